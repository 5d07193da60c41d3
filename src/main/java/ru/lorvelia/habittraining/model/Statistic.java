/*
 * Derives progress figures for one habit from its events: the constructors take a Habit or look
 * one up by id, then sort the events by date and walk them once. learnDays counts every event,
 * retries counts failed ones, and progress_day is the run of successes since the last failure. The
 * target day count and the month and year of the last edit date are copied alongside for display.
 */
package ru.lorvelia.habittraining.model;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.lorvelia.habittraining.db.HelperFactory;

public class Statistic {

    private int progress_day;
    private int retries;
    private int count_day;
    private int learnDays;
    private int monthCreate;
    private int yearCreate;
    private Collection<Event> eventCollection;

    public Statistic(Habit habit) {
        initStatistic(habit);
    }

    /**
     * On SQLException the trace is printed and the failure is rethrown. An unknown id gives a null
     * habit and initStatistic then throws.
     */
    public Statistic(int idHabit) {
        try {
            Habit habit = HelperFactory.getHelper().getHabitDAO().queryForId(idHabit);
            initStatistic(habit);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    private void initStatistic(Habit habit) {
        Calendar cal=Calendar.getInstance();
        SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
        count_day = habit.getCountDays();
        eventCollection = habit.getEventList();
        // With no events all counters and the month and year stay 0. Example: events true, true,
        // false, true give learnDays 4, retries 1, progress_day 1.
        if(eventCollection!=null && eventCollection.size()>0){
            List<Event> eventList = convertCollectionToList(eventCollection);
            // When the habit's collection is already a List it is sorted in place, reordering the
            // habit's own events.
            Collections.sort(eventList, Event.sortByDate());

            cal.setTime(habit.getLastEditDate());
            // Calendar months start at 0, so 1 is added to get 1 for January.
            monthCreate=cal.get(Calendar.MONTH)+1;
            yearCreate=cal.get(Calendar.YEAR);

            // A failed day resets the current streak
            for(Event event: eventList){
                learnDays++;
                if(event.isEvent()){
                    progress_day++;
                } else {
                    retries++;
                    progress_day=0;
                }
            }
        }
    }

    public int getProgress_day() {
        return progress_day;
    }

    public int getRetries() {
        return retries;
    }

    public int getCount_day() {
        return count_day;
    }

    public int getMonthCreate() {
        return monthCreate;
    }

    public int getYearCreate() {
        return yearCreate;
    }

    /**
     * Returns the same object when it is a List, otherwise a new ArrayList copy.
     */
    public <E> List<E> convertCollectionToList(Collection<E> collection) {
        List<E> list;
        if (collection instanceof List) {
            list = (List<E>)collection;
        } else {
            list = new ArrayList<E>(collection);
        }
        return list;
    }

    public int getLearnDays() {
        return learnDays;
    }
}
