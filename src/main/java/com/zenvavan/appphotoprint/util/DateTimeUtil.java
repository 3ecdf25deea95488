/*
 * Formats the current time, the current time shifted by whole days, or a parsed date shifted by
 * days, and counts whole days between two dates. Each call builds its own SimpleDateFormat in the
 * device's default time zone and locale, except the day count, which reads its dates in UTC.
 */
package com.zenvavan.appphotoprint.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtil {

    public static String getNowDateTime(){
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String getNowDateTime(String dateFormat){
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(date);
    }

    /**
     * Adds addDate days to now before formatting; a negative value goes back, so 1 with "yyyy-MM-dd"
     * gives tomorrow.
     */
    public static String getNowDateTime(String dateFormat , int addDate ){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, addDate);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(calendar.getTime());
    }


    public static String getDateTime(String dateFormat , String date , int addDate ) throws ParseException {
        SimpleDateFormat formatDate = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(formatDate.parse(date));
        // The date is printed again with the same pattern it was parsed with, and Calendar.DATE
        // rolls over month and year ends.
        calendar.add(Calendar.DATE, addDate);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(calendar.getTime());
    }

    public static long getSubtractDay(String startDay , String endDay ) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Read in UTC, where every day has 24 hours, so a daylight-saving change between the
        // dates does not shorten the gap.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = sdf.parse(startDay);
        Date endDated = sdf.parse(endDay);
        // Both arguments are parsed as yyyy-MM-dd. The millisecond gap is
        // divided by 86,400,000 and truncated toward zero, so the result is negative when the
        // second date is earlier.
        return (endDated.getTime() - date.getTime()) / (1000 * 60 * 60 * 24);
    }


}
