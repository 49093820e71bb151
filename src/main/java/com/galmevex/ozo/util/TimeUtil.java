/*
 * Static helpers that format Unix-second strings, today's date or a Date as text, parse yyyy-MM-dd
 * strings, name today's weekday in Chinese and compute an age from a birthday. Each call builds
 * its own SimpleDateFormat in the default time zone and locale, so no formatter is shared between
 * calls.
 */
package com.galmevex.ozo.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期相关的工具类
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtil {
    public static String timedate(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // time is in seconds since the epoch. Long.valueOf throws NumberFormatException for null
        // or non-numeric text. The value is scaled to milliseconds, so "1600000000" becomes
        // 1600000000000.
        long lcc = Long.valueOf(time);
        String times = sdr.format(new Date(lcc * 1000L));
        return times;

    }

    public static String timedate1(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        long lcc = Long.valueOf(time);
        String times = sdr.format(new Date(lcc * 1000L));
        return times;

    }

    public static String timeYear(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy");
        long lcc = Long.valueOf(time);
        String times = sdr.format(new Date(lcc * 1000L));
        return times;

    }

    public static String timeYear() {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年");
        String times = sdr.format(new Date());
        return times;

    }

    /**
     * Same as timedate1(String) but with a caller-supplied pattern. An invalid pattern throws
     * IllegalArgumentException.
     */
    public static String timedate1(String time, String formol) {
        SimpleDateFormat sdr = new SimpleDateFormat(formol);
        long lcc = Long.valueOf(time);
        String times = sdr.format(new Date(lcc * 1000L));
        return times;

    }

    /**
     * 将日期转换为yyyy年MM月dd日字符串
     */
    public static String dateToString(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        String strDate = format.format(date);
        return strDate;
    }

    public static Date stringToDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Returns null instead of throwing when the text does not match yyyy-MM-dd.
        Date strDate = null;
        try {
            strDate = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * 获取今天是星期几
     *
     * @return 星期名称
     */
    public static String dayForWeek() {
        String Week = null;
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dayForWeek = 0;
        // Calendar numbers days from SUNDAY = 1 to SATURDAY = 7, so the switch maps 1 to Sunday.
        // The default branch leaves the result null.
        dayForWeek = c.get(Calendar.DAY_OF_WEEK);

        switch (dayForWeek) {
            case 1:
                Week = "星期日";
                break;
            case 2:
                Week = "星期一";
                break;
            case 3:
                Week = "星期二";
                break;
            case 4:
                Week = "星期三";
                break;
            case 5:
                Week = "星期四";
                break;
            case 6:
                Week = "星期五";
                break;
            case 7:
                Week = "星期六";
                break;
            default:
                break;
        }
        return Week;
    }

    /**
     * 根据生日字符串(yyyy-MM-dd)计算年龄
     *
     * @param birthDayStr 生日
     * @return 年龄，解析失败或生日在未来时为0
     */
    public static int getAge(String birthDayStr) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date birthDay = sd.parse(birthDayStr);
            Calendar cal = Calendar.getInstance();
            // A birthday in the future returns 0 before the year subtraction could go negative.
            if (cal.getTime().before(birthDay)) {
                return 0;
            }
            int yearNow = cal.get(Calendar.YEAR);
            int monthNow = cal.get(Calendar.MONTH);
            int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
            cal.setTime(birthDay);
            int yearBirth = cal.get(Calendar.YEAR);
            int monthBirth = cal.get(Calendar.MONTH);
            int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
            int age = yearNow - yearBirth;
            // Subtracts one year unless this year's birthday has passed or is today. Example:
            // yearNow minus yearBirth is 24, the months are equal, and dayOfMonthNow 14 <
            // dayOfMonthBirth 15, so age becomes 23.
            if (monthNow <= monthBirth) {
                if (monthNow == monthBirth) {
                    if (dayOfMonthNow < dayOfMonthBirth) {
                        age--;
                    }
                } else {
                    age--;
                }
            }
            System.out.println("age:" + age);
            return age;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Unparseable input also returns 0, the same as a future birthday.
        return 0;
    }
}
