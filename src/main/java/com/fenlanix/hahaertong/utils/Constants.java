/*
 * Holds shared keys, status codes and filter option lists, together with static helpers for dip/px
 * conversion, "yyyy-MM-dd" date parsing, comparison and formatting, seconds-to-minutes formatting
 * and reading a file into bytes. The option lists are public, mutable and filled once in the
 * static block when the class is first used. Each date helper creates its own SimpleDateFormat on
 * every call.
 */
package com.fenlanix.hahaertong.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.fenlanix.hahaertong.bean.ItemBean;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 常量
 */
public class Constants {
    public static final String STATE_POSITION = "state_position";

    public static final String EMAIL = "email";
    public static final String CHILD_NAME = "child_name";
    public static final String BIRTH_YEAR = "birth_year";
    public static final String CONTACT_NAME = "contact_name";
    public static final String MOBILE = "mobile";
    public static final String IMAGES = "images";
    public static final String BD_KEY = "YOUR_BD_KEY";
    /**
     * 365 × 24 × 3600 = 31536000 seconds.
     */
    public static final long LONG_TIME = 31536000; // 一年（秒）

    //各种选项的值和名称
    //排序规则表
    public final static List<ItemBean> Tickets_SORTS = new ArrayList<ItemBean>();
    public final static List<ItemBean> SHOP_SORTS = new ArrayList<ItemBean>();
    public final static List<ItemBean> ACTIVITY_SORTS = new ArrayList<ItemBean>();
    public static final List<ItemBean> AGE_RANGE = new ArrayList<ItemBean>();
    /**
     * Not filled in the static block, so it stays empty unless a caller adds entries.
     */
    public static final List<ItemBean> DISTANCE_RANGE = new ArrayList<ItemBean>();
    public final static List<ItemBean> DIQU_PAIXUN = new ArrayList<ItemBean>(); // 地区排序


    /**
     * 送达时间
     */

    public static final String[] DELIVER_TIME_VALUES = {"工作日、休息日收货", "只工作日送货", "只双休日、假日送货"};

    public static final String TO_PAYPENDING = "10"; //等待付款
    public static final String TO_FINISHED = "40"; //已完成订单

    public static final String TOSN_UNUSED = "0"; //未使用
    public static final String TOSN_UESED = "1"; //已使用
    public static final String TOSN_EXPIRE = "2"; //已过期

    public static String zYear = "";
    public static String zMonth = "";
    public static String zDay = "";

    static {

        Tickets_SORTS.add(new ItemBean(null, "智能排序"));
        Tickets_SORTS.add(new ItemBean("o1", "最新上架"));
        Tickets_SORTS.add(new ItemBean("o2", "销量"));
        Tickets_SORTS.add(new ItemBean("o3", "价格"));

        ACTIVITY_SORTS.add(new ItemBean(null, "默认"));
        ACTIVITY_SORTS.add(new ItemBean("o1", "最新"));
        ACTIVITY_SORTS.add(new ItemBean("o2", "热度"));
        ACTIVITY_SORTS.add(new ItemBean("o3", "费用"));


        //地区排序
        DIQU_PAIXUN.add(new ItemBean("zh", "综合排序"));
        DIQU_PAIXUN.add(new ItemBean("jl", "距离最近"));
        DIQU_PAIXUN.add(new ItemBean("hp", "好评最多"));

        //年龄段 的排序
        AGE_RANGE.add(new ItemBean(null, "全部年龄段"));
        AGE_RANGE.add(new ItemBean("a1", "0-3岁"));
        AGE_RANGE.add(new ItemBean("a2", "3-6岁"));
        AGE_RANGE.add(new ItemBean("a3", "6-9岁"));
        AGE_RANGE.add(new ItemBean("a4", "9-12岁"));
        AGE_RANGE.add(new ItemBean("a5", "12岁以上"));

        //start 商家列表- 筛选
        SHOP_SORTS.add(new ItemBean("o0", "智能排序"));
        SHOP_SORTS.add(new ItemBean("o1", "距离最近"));
        SHOP_SORTS.add(new ItemBean("o2", "按好评排序"));
        SHOP_SORTS.add(new ItemBean("o3", "按评论数排序"));



    }

    /**
     * dip转px
     *
     * @param context
     * @param dipValue
     * @return
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 3 dip at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * px转dip
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding the other way: 5 px at density 1.5 gives 3.33 + 0.5 = 3.83, truncated to
        // 3.
        return (int) (pxValue / scale + 0.5f);
    }

    //按比例缩放图片

    public static float scale = 0.2f;

    /**
     * 确定start是否比end大或等于
     *
     * @param start
     * @param end
     * @return 如果start>=end 返回true
     */
    public static boolean isDateOneBigger(String start, String end) {
        boolean isBigger = false;

        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing, and text after the day is ignored.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dateStart = null;
        Date dateEnd = null;
        try {
            dateStart = sdf.parse(start);
            dateEnd = sdf.parse(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If either string fails to parse, its Date stays null after the printed ParseException
        // and getTime throws NullPointerException; equal days give true.
        if (dateStart.getTime() >= dateEnd.getTime()) {
            isBigger = true;

        } else if (dateStart.getTime() < dateEnd.getTime()) {
            isBigger = false;

        }
        return isBigger;

    }

    /**
     * 确定start是否小于或等于end
     *
     * @param start
     * @param end
     * @return
     */
    public static boolean isDate2Bigger(String start, String end) {
        boolean isBigger = false;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dateStart = null;
        Date dateEnd = null;
        try {
            dateStart = sdf.parse(start);
            dateEnd = sdf.parse(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // True when start is on or before end, so equal days give true here as well as in
        // isDateOneBigger.
        if (dateStart.getTime() <= dateEnd.getTime() && dateStart.getTime() <= dateEnd.getTime()) {
            isBigger = true;
        }
        return isBigger;

    }


    /**
     * 将日期字符串转换成java.util.date类型
     */
    public static Date ConverToData(String string_date) {
        Date date = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Unlike the comparison helpers, a parse failure here just yields null.
            date = sdf.parse(string_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 将日期字符串转换成“月-日”格式
     */
    public static String ConverToMonthDay(String string_date) {
        String Month_Day = "";
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = sdf.parse(string_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // MONTH counts from 0, hence the +1; the int addition happens before the string joins
        // because evaluation runs left to right, and neither part is zero-padded.
        Month_Day = calendar.get(Calendar.MONTH) + 1 + "-" + calendar.get(Calendar.DATE);
        return Month_Day;
    }

    /**
     * 根据字符串转的Date型的时间获取该时间是星期几
     */
    @SuppressLint("SimpleDateFormat")
    public static String getWeek(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Date date = null;
        try {
            date = format.parse(strDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        // If parsing failed, date is null and setTime throws NullPointerException.
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes weeks, which
        // starts with Sunday.
        int weekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;// 指示一个星期中的某天。
        if (weekDay < 0) {
            weekDay = 0;
        }

        return weeks[weekDay];
    }

    /**
     * 日期格式转换为String类型
     */
    public static String DateToString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }


    /**
     * 将秒数格式化为“分:秒”
     */
    public static String formatXueHahaTime(String time) {
        double aDouble = Double.parseDouble(time);
        // The fraction is dropped, not rounded: "125.7" gives 125 seconds, 125 / 60 = 2 and 125 %
        // 60 = 5, padded to "02:05". Minutes of 100 or more keep all digits, so 6000 gives
        // "100:00"; a non-numeric string makes parseDouble throw NumberFormatException.
        int aInt = (int) aDouble;
        String time1 = aInt / 60 + "";
        String time2 = aInt % 60 + "";
        if (time1.length() < 2) {
            time1 = "0" + time1;
        }
        if (time2.length() < 2) {
            time2 = "0" + time2;
        }
        return time1 + ":" + time2;

    }


    /**
     * 将文件内容读为bytes
     *
     * @param path
     * @return
     */
    public static byte[] readStream(String path) {
        FileInputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            inputStream = new FileInputStream(path);
            byteArrayOutputStream = new ByteArrayOutputStream();
            int len = -1;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of file; only len bytes are copied because the last chunk is
            // usually short, so a 2500-byte file is read as 1024, 1024 and 452.
            while (-1 != (len = inputStream.read(buffer))) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            byteArrayOutputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the file cannot be opened the output stream is still null here and null is
        // returned; a read error midway also skips the close calls.
        if (byteArrayOutputStream == null) {
            return null;
        }
        return byteArrayOutputStream.toByteArray();
    }
}
