package ru.lorvelia.habittraining.utils;

import java.util.Calendar;

public class ConvertTime {
    private static final String TAG = "ConvertTimeToString.class";

    /**
     * Convert hour and minutes to format 0:00
     *
     * @param hour - the hour of the day
     * @param min - the number of minutes after the hour
     */
    public static String convertToString(int hour, int min) {
        // Packs the time into one number, so min must be 0–59. Example: 9:05 gives 905 and then
        // "9:05"; 14:30 gives "14:30"; 0:05 gives "5", padded to "005", then "0:05".
        String strTime = Integer.toString(hour * 100 + min);
        // Times before 1:00 get leading zeros so they keep the h:mm form
        while (strTime.length() < 3 && !strTime.startsWith("-")) {
            strTime = "0" + strTime;
        }
        if(strTime.length() == 3){
            strTime = strTime.substring(0,1) + ":" + strTime.substring(1,3);
        } else if (strTime.length() == 4){
            strTime = strTime.substring(0,2) + ":" + strTime.substring(2,4);
        }
        return strTime;
    }

    /**
     * Convert string time format 00:00 to Calendar format
     * @param time - time is format 00:00
     * @return calendar
     */
    public static Calendar convertToCalendar(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.SECOND, 0);
        String[] parts = time.split(":");
        // Input without exactly one colon leaves the current time with seconds zeroed. Non-numeric
        // parts throw NumberFormatException.
        if (parts.length == 2) {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        }
        return calendar;
    }
}
