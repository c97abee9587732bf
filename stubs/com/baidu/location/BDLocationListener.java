/*
 * Stand-in for the Baidu location SDK: told each location fix LocationClient makes.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
