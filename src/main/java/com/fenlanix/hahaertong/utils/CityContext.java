/*
 * Derives the current city name from the last location stored in DataCache and trims a trailing 市.
 * Both public methods return the same string.
 */
package com.fenlanix.hahaertong.utils;

import com.baidu.location.BDLocation;

/**
 * 当前城市，取自最近一次定位；没有定位时为空字符串
 */
public class CityContext {

    /**
     * 城市名，去掉末尾的“市”，例如“上海市”为“上海”
     */
    public static String getCurrentCityName() {
        BDLocation location = DataCache.location;
        if (location == null || location.getCity() == null) {
            return "";
        }
        String city = location.getCity();
        // At most one trailing 市 is removed, and a name without it is returned unchanged. A
        // missing location or city gives "".
        if (city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }
        return city;
    }

    /**
     * 请求里用的城市参数，与城市名相同
     */
    public static String getCurrentCity() {
        return getCurrentCityName();
    }
}
