/*
 * Formats timestamps for display: formatData turns a Unix time in seconds into a full date-time
 * string, and getDistanceTime turns the gap between two millisecond times into a relative label.
 */
package com.fenlanix.hahaertong.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String formatData(long time){
        if(time==0){
            return "";
        }else{
            SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
            long times=time*1000;
            return sdf.format(new Date(times));//时间戳转换成时间
        }
    }



    public static String getDistanceTime(long time1, long time2) {

        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        String ss=sdf.format(new Date(time1));

        long time =time2-time1;
        long day = time / (24 * 60 * 60 * 1000);
        long hour = (time / (60 * 60 * 1000) - day * 24);
        long min = ((time / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (time / 1000);
        // Units are checked from largest down: a gap of a day or more gives time1 as MM-dd, 90
        // minutes gives 1小时前, and 30 seconds gives 刚刚.
        if(day!=0){
        	
            return ss;
            
        }
        if(hour!=0){
        	if(hour>=1&&hour<24){
        		return hour+"小时前";
        	}
        }
        if (min!=0){
        	if(min>=1&&min<60){  
        		return min+"分钟前";	
        	}
           
        }
        return "刚刚";
    }

}
