/*
 * Backs the habit list: setListHabit(Fragment, List) must run first, because it stores the host
 * fragment, reads the compact-UI setting and casts the fragment to OnCallRowListener, all of which
 * getView uses. getView inflates a full or compact row, builds a Statistic per habit for the
 * progress bar, sets the thumb buttons from today's event found by getEventToDay, and wires the
 * clicks. Good and bad clicks write today's event to the database and report CLICK_UPDATE; remove,
 * edit and calendar clicks are handed to the fragment. A habit whose progress reaches its day
 * count is moved into history during getView.
 */
package ru.lorvelia.habittraining.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import ru.lorvelia.habittraining.R;
import ru.lorvelia.habittraining.alarm.Alarm;
import ru.lorvelia.habittraining.alarm.AlarmReceiver;
import ru.lorvelia.habittraining.db.HelperFactory;
import ru.lorvelia.habittraining.db.UtilsDB;
import ru.lorvelia.habittraining.model.Event;
import ru.lorvelia.habittraining.model.Habit;
import ru.lorvelia.habittraining.model.History;
import ru.lorvelia.habittraining.model.Statistic;
import ru.lorvelia.habittraining.ui.RaindropFlatProgressbar;
import ru.lorvelia.habittraining.utils.SettingUtils;

/**
 * Адаптер для работы с привычками
 */
public class HabitListAdapter extends BaseAdapter {

    // действие на которое будет реагировать CallBack
    public final static int CLICK_REMOVE = 1;
    public final static int CLICK_EDIT = 2;
    public final static int CLICK_CALENDAR = 3;
    public final static int CLICK_GOOD = 4;
    public final static int CLICK_BAD = 5;
    /**
     * Sent with a null habit after today's event was saved, so the listener must not rely on the
     * habit argument for this code.
     */
    public final static int CLICK_UPDATE = 6;
    /**
     * Sent from getView when a habit has finished, after it has been stored in history and
     * removed; the finished habit is passed along.
     */
    public final static int CLICK_CONGRATULATION = 7;

    private boolean flagDataChange = false;
    /**
     * Read from the settings only in setListHabit(Fragment, List); a later change to the setting
     * takes effect when that method runs again.
     */
    private boolean flagCompactMode = false;
    private OnCallRowListener callback;

    /**
     * Массив со списком привычек которые необходимо отобразить
     */
    private List<Habit> listHabit;

    /**
     * Фрагмент, на котором используется данный адаптер
     */
    private Fragment mFragment;

    /**
     * Установим список на вывод
     */
    public void setListHabit(Fragment fragment, List<Habit> listHabit) {
        mFragment = fragment;
        this.listHabit = listHabit;

        flagCompactMode = SettingUtils.getPrefCompactUi(fragment.getContext());

        try {
            // The cast makes the fragment the receiver of every row action; a fragment that does
            // not implement OnCallRowListener fails here rather than on the first click.
            callback = (OnCallRowListener) mFragment;
        } catch (Exception e) {
            throw new ClassCastException("Calling Fragment must implement OnCallIconListener");
        }
    }

    /**
     * Заменим список привычек
     */
    public void setListHabit(List<Habit> list) {
        // Swaps only the list, so the fragment and callback from the two-argument setListHabit
        // stay in use; unlike remove and insert, no notifyDataSetChanged is called here.
        listHabit = list;
        flagDataChange = true;
    }

    public List<Habit> getListHabit() {
        return listHabit;
    }

    /**
     * Возвращаем колличество объектов в адаптере
     *
     * @return int
     */
    @Override
    public int getCount() {
        // Throws if no list has been set yet.
        return listHabit.size();
    }

    /**
     * Возвращаем объект по его позиции
     *
     * @param position позиция
     */
    @Override
    public Object getItem(int position) {
        return listHabit.get(position);
    }

    /**
     * Удаляем запись из списка
     */
    public void remove(Habit habit) {
        // Removes by equals; if the habit is not in the list, nothing is removed, but the view is
        // still refreshed.
        listHabit.remove(habit);
        notifyDataSetChanged();
    }

    /**
     * Вставляем запись на новое место
     */
    public void insert(Habit habit, int pos) {
        // pos must be within 0..size, or List.add throws. Every listed habit is then deleted and
        // re-created in list order, so the stored order follows the new position; each habit's
        // events and reminder move to its new id. On SQLException the error is only logged, while
        // the in-memory list keeps the new order.
        listHabit.add(pos, habit);
        notifyDataSetChanged();
        try {
            HelperFactory.getHelper().getHabitDAO().delete(listHabit);
            for (Habit h : listHabit) {
                // The id is read before create, which gives the habit a new id; the old one is
                // needed to find its events and its scheduled alarm.
                int oldId = h.getId();
                HelperFactory.getHelper().getHabitDAO().create(h);
                UpdateBuilder<Event, Integer> moveEvents = HelperFactory.getHelper().getEventDAO().updateBuilder();
                moveEvents.updateColumnValue(Event.FIELD_HABIT_ID, new SelectArg(h.getId()))
                        .where().eq(Event.FIELD_HABIT_ID, new SelectArg(oldId));
                moveEvents.update();
                new AlarmReceiver().cancelAlarmFromId(mFragment.getActivity(), oldId);
                new Alarm().setAlarm(mFragment.getActivity(), h, false);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * view holder
     */
    public class ViewHolder {
        public int id;
        public TextView habitText;
        public TextView motivationText;
        public TextView retriesText;
        public TextView alarmText;
        public ImageView icon;
        public ImageView buttonBad;
        public ImageView buttonGood;
        public ImageView buttonCalendar;
        public ImageView buttonRemove;
        public ImageView buttonEdit;
        public ImageView alarmIcon;
        public RaindropFlatProgressbar progressbar;
        public Statistic statistic;
        public int position;
    }

    /**
     * Возвращаем id
     *
     * @param position позиция
     * @return id
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Возвращаем View элемента
     *
     * @param position    позиция
     * @param convertView полученный view
     * @param parent      родительский view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        LayoutInflater inflater = mFragment.getActivity().getLayoutInflater();
        final Habit habit = listHabit.get(position);

        // A new row is inflated only when no recycled view is offered; a recycled view reuses its
        // holder, so its layout kind follows flagCompactMode as it was when the row was inflated.
        if (convertView == null) {
            if (!flagCompactMode) {
                view = inflater.inflate(R.layout.row_habit, null);
            } else {
                view = inflater.inflate(R.layout.row_habit_compact, null);
            }

            holder = new ViewHolder();

            holder.habitText = (TextView) view.findViewById(R.id.tv_row_habit);
            holder.buttonGood = (ImageButton) view.findViewById(R.id.btn_row_good);
            holder.buttonBad = (ImageButton) view.findViewById(R.id.btn_row_bad);
            holder.progressbar = (RaindropFlatProgressbar) view.findViewById(R.id.progress_bar);
            holder.buttonCalendar = (ImageView) view.findViewById(R.id.btn_row_calendar);
            holder.alarmIcon = (ImageView) view.findViewById(R.id.iv_alarm_indicator);

            // Compact rows lack motivation, icon, remove, edit and alarm-text views, so these
            // holder fields stay null, and every later use of them is guarded by the same flag.
            if (!flagCompactMode) {
                holder.motivationText = (TextView) view.findViewById(R.id.tv_row_motivation);
                holder.icon = (ImageView) view.findViewById(R.id.row_icon);
                holder.buttonRemove = (ImageButton) view.findViewById(R.id.btn_row_remove);
                holder.buttonEdit = (ImageButton) view.findViewById(R.id.btn_row_edit);
                holder.alarmText = (TextView) view.findViewById(R.id.tv_alarm_text);
                holder.position = position;
            }

            holder.statistic = new Statistic(habit);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A fresh Statistic is built on each bind, since a recycled holder may have belonged
            // to another habit.
            holder.statistic = new Statistic(habit);
            view = convertView;
        }

        // Looked up once per bind; null means nothing has been recorded for today.
        Event event = getEventToDay(habit);

        holder.id = habit.getId();

        holder.habitText.setText(habit.getHabitName());
        holder.progressbar.setValues(holder.statistic.getProgress_day(), holder.statistic.getCount_day());

        if (!flagCompactMode) {
            holder.motivationText.setText(habit.getMotivation());

            // Присвоим иконку
            int resId = mFragment.getResources().getIdentifier(
                    habit.getIcon(),
                    "drawable",
                    mFragment.getActivity().getPackageName());

            // resId comes from the habit's drawable name; getIdentifier returns 0 when no drawable
            // has that name.
            holder.icon.setImageResource(resId);
            holder.alarmText.setText(habit.getReminderText());
        }

        if (habit.getReminderCheck()) {
            holder.alarmIcon.setImageResource(R.drawable.ic_alarm_on);
        } else {
            holder.alarmIcon.setImageResource(R.drawable.ic_alarm_off);
        }


        // Если запись есть на текущую дату, то мы делаем активной или не активной кнопку на добавление записи в календарь
        if (event != null) {
            // Today's event decides which thumb is locked: a done event disables good and colours
            // it green, and a missed one does the same for bad in red, so only the opposite answer
            // can still be chosen.
            boolean eventStatus = event.isEvent();
            if (eventStatus) {
                holder.buttonGood.setEnabled(false);
                holder.buttonGood.setImageResource(R.drawable.ic_action_thumb_up_green);
                holder.buttonBad.setEnabled(true);
                holder.buttonBad.setImageResource(R.drawable.ic_action_thumb_down);

            } else {
                holder.buttonBad.setEnabled(false);
                holder.buttonBad.setImageResource(R.drawable.ic_action_thumb_down_red);
                holder.buttonGood.setEnabled(true);
                holder.buttonGood.setImageResource(R.drawable.ic_action_thumb_up);
            }
        } else {
            // With no event yet, both answers are open.
            holder.buttonGood.setEnabled(true);
            holder.buttonGood.setImageResource(R.drawable.ic_action_thumb_up);
            holder.buttonBad.setEnabled(true);
            holder.buttonBad.setImageResource(R.drawable.ic_action_thumb_down);
        }

        // Runs on every bind, so a finished habit is archived as soon as its row is drawn; it must
        // come after holder.statistic is built.
        checkCongratulation(holder, habit);
        setOnClickButtons(holder, habit);

        return view;
    }

    /**
     * Если текущая привычка выполнила все дни, переносим её в историю и сообщаем фрагменту
     *
     * @param holder holder
     * @param habit  привычка
     */
    private void checkCongratulation(ViewHolder holder, Habit habit) {
        // Example: a habit with count_day 21 is archived once progress_day reaches 21; the history
        // row keeps its name, retries and learned days, and the habit is then removed through
        // UtilsDB.removeHabitFull.
        if (holder.statistic.getProgress_day() >= holder.statistic.getCount_day()) {
            try {
                History history = new History();
                history.setHabitName(habit.getHabitName());
                history.setRetries(holder.statistic.getRetries());
                history.setLearn_days(holder.statistic.getLearnDays());

                HelperFactory.getHelper().getHistroryDAO().create(history);
                UtilsDB.removeHabitFull(habit);

                // Reached only when both calls above succeed; on a SQLException the trace is
                // printed and the fragment is not notified.
                callback.onCallRowButton(CLICK_CONGRATULATION, habit);

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Назначаем слушателя на кнопки и обрабатываем все события
     *
     * @param holder holder
     * @param habit  привычка
     */
    private void setOnClickButtons(ViewHolder holder, final Habit habit) {
        // Реализация callback
        // Удаление записи
        if (!flagCompactMode) {
            // Remove and edit buttons exist only in the full row, hence the compact-mode check.
            holder.buttonRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onCallRowButton(CLICK_REMOVE, habit);
                }
            });

            holder.buttonEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onCallRowButton(CLICK_EDIT, habit);
                }
            });
        }

        // Listeners are set on every bind, replacing those for the habit the recycled row showed
        // before.
        holder.buttonGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodOrBadButtonOnClick(habit, true);
            }
        });

        holder.buttonBad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodOrBadButtonOnClick(habit, false);
            }
        });

        holder.buttonCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCallRowButton(CLICK_CALENDAR, habit);
            }
        });
    }

    /**
     * Отмечаем выполнение (или невыполнение) привычки на текущую дату
     *
     * @param habit привычка
     */
    private void goodOrBadButtonOnClick(Habit habit, boolean flag) {
        // The lookup is repeated at click time, so a second click on the same day updates today's
        // event instead of adding another.
        Event eventToday = getEventToDay(habit);

        // Если записи нет, то добавляем новую
        if (eventToday == null) {
            // Example: the first good click of the day adds Event(true, now) through
            // habit.addEvent.
            Event event = new Event(flag, new Date());
            try {
                habit.addEvent(event);
                callback.onCallRowButton(CLICK_UPDATE, null);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            // The in-memory event is changed as well, so the habit's cached event matches the
            // stored status.
            eventToday.setEvent(flag);
            try {
                HelperFactory.getHelper().getEventDAO().updateEventStatus(eventToday, flag);
                callback.onCallRowButton(CLICK_UPDATE, null);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Метод возвращает event для текущей даты
     *
     * @param habit привычка
     * @return event
     */
    public static Event getEventToDay(Habit habit) {

        if (habit != null) {
            Collection<Event> events = habit.getEventList();
            // Days are compared as yyyy-MM-dd strings in the default time zone, so an event at
            // 23:59 and a current time of 00:01 on the next day do not match.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            if (events != null && events.size() > 0) {
                // Returns the first event found for today; if several exist, which one is returned
                // depends on the collection's iteration order.
                Iterator<Event> iterator = events.iterator();
                while (iterator.hasNext()) {
                    Event event = iterator.next();
                    Date dateEvent = event.getDateEvent();
                    if (sdf.format(dateEvent).equals(sdf.format(new Date()))) {
                        return event;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Интерфейс взаимодействия с нажатиями на кнопке
     */
    public interface OnCallRowListener {
        /**
         * tag is one of the CLICK_ constants; habit is null for CLICK_UPDATE.
         */
        void onCallRowButton(int tag, Habit habit);
    }
}
