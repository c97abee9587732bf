/*
 * Shows an address and its coordinates, then hands the point to whatever installed app handles geo
 * URIs. The map app is opened once on start and again on each tap of the map button.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

/**
 * 地址位置：商家或课程的地址经百度地理编码得到的经纬度（extras lat、lng、address），
 * 应用里没有地图 SDK，交给手机上的地图应用显示
 */
public class PositionMapUI extends Activity {

    private double lat;
    private double lng;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_map);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);

        // Callers must pass extras, and the code reads them right away; a missing lat or lng reads
        // as 0.0.
        Bundle extras = getIntent().getExtras();
        lat = extras.getDouble("lat");
        lng = extras.getDouble("lng");
        address = extras.getString("address");

        ((TextView) findViewById(R.id.txt_address)).setText(address);
        ((TextView) findViewById(R.id.txt_location)).setText("经度：" + lng + "  纬度：" + lat);
        findViewById(R.id.btn_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMap();
            }
        });
        showMap();
    }

    private void showMap() {
        // The point goes into the URI both as the geo position and as a labelled query. For
        // example, lat 31.2, lng 121.5 and address "A B" give geo:31.2,121.5?q=31.2,121.5(A%20B).
        // A null address gives empty parentheses.
        Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(address == null ? "" : address) + ")");
        try {
            // When no app handles ACTION_VIEW for a geo URI, startActivity throws and a toast is
            // shown instead of crashing.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(this, "没有找到可以打开地图的应用", 1);
        }
    }
}
