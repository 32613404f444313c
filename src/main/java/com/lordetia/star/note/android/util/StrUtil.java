/*
 * Formats numbers as display strings: distances in metres or whole kilometres, durations in
 * seconds as zero-padded hour and minute text, and fractions as percentages. Also offers a lenient
 * integer parse and a per-user path builder. The methods are independent except that secToTime
 * pads with unitFormat.
 */
package com.lordetia.star.note.android.util;

import java.text.DecimalFormat;

/**
 * 字符串工具
 *
 */
public class StrUtil {


    /**
     * 格式化距离为xxx米或xx千米，大于100公里则为>100km
     * @param distance 距离,单位米
     * @return
     */
    public static String getDistance(int distance){
        String distanceText="";
        if (distance<0){
            distanceText= "";
        }else if(distance<10){
            distanceText= "<10m";
        }else if (distance< 1000){
            distanceText=distance+"m";
        }else if (distance> 100000){
            distanceText=">100km";
        }else {
            // Integer division truncates: 1999 gives "1km" and 100000 gives "100km"; only values
            // above 100000 give ">100km".
            distanceText=distance/1000+"km";
        }
        return distanceText;
    }


    public static String secToTime(int time) {
        String timeStr = null;
        int hour;
        int minute;
        if (time <= 0)
            return "00:00";
        else {
            // Leftover seconds are dropped: 59 gives "00分钟", while 3725 gives 62 minutes, so hour
            // 1 and minute 2, "01小时02分钟".
            minute = time / 60;
            if (minute < 60) {
                timeStr = unitFormat(minute) + "分钟";
            } else {
                hour = minute / 60;
                // 100 hours (360000 s) or more returns the fixed cap.
                if (hour > 99)
                    return "99小时59分钟";
                minute = minute % 60;
                timeStr = unitFormat(hour) + "小时" + unitFormat(minute) + "分钟";
            }
        }
        return timeStr;
    }

    public static String unitFormat(int i) {
        String retStr = null;
        // Only 0 to 9 get a leading zero; negatives and values of 10 or more print as they are.
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * null stays null, while text that is not an integer, such as "1.5", yields 0.
     */
    public static Integer getInteger(String intString) {
        Integer reInt = 0;

        try {
            if (intString == null) {
                reInt = null;
            } else
                reInt = Integer.parseInt(intString);
        } catch (Exception e) {
            reInt = 0;
        }
        return reInt;
    }

    /**
     * 获取格式化进度
     *
     * @param completionNum
     * @return
     */
    public static String completionNumStr(float completionNum) {
        //百分比格式化类
        DecimalFormat decimalFormat = new DecimalFormat("0%");
        // "0%" multiplies by 100 and rounds half-even with no decimals: 0.5f gives "50%" and
        // 0.125f gives "12%".
        String num = decimalFormat.format(completionNum);
        return num;
    }

    /**
     * 指定用户的文件目录
     *
     * @param userId
     * @return
     */
    public static String getFileDir(String userId) {
        return "/" + userId + "/";
    }
}
