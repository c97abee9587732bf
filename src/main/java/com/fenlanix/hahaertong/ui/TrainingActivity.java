/*
 * Shows a paged, pull-to-refresh list of after-school courses with three dropdown filters: course
 * category, region or distance, and age range. On creation it attaches the base class's page
 * loader callbacks and requests the course properties. It collects the age ranges, takes the root
 * categories from DataCache and waits for the region data before initData builds the three panels,
 * because each panel reads the first entry or the size of its list. Picking a child row, or the
 * all-ages row, writes into the inherited params map and calls reload. The header labels and
 * arrows sit in static fields so the static nearbymoRen can reset them whenever a panel opens or
 * closes.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.NearbysGengDuoAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.modle.ItemModel;
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.search.SearchActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataCache;
import com.fenlanix.hahaertong.utils.ListPageLoader;
import com.fenlanix.hahaertong.view.PopupWindow7;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课外
 */

public class TrainingActivity extends PageLoaderActivity {
    private View line;
    private View nearby_list_fenlei;
    private View nearby_list_diqu;
    private View nearby_list_server;
    private View cate;
    /**
     * Static, like the three header TextViews, so the static nearbymoRen can reach them; they are
     * assigned only in initData, so nothing may call nearbymoRen before that runs.
     */
    private static ImageView img1;
    private static ImageView img2;
    private static ImageView img3;
    private View region;
    private View server;
    private ListView fenlei_list_right,list_right_diqu,server_list_right;
    private ListView fenlei_list_left,list_left_diqu,server_list_left;
    private RightAdapter fenleirightadapter,arddessrightadapter;
    private RightAdapter fenleileftadapter,addrssleftadapter;
    private ServerLeftAdapter serverleftadapter;
    private ServerRightAdapter serverrightadapter;
    /**
     * Children of the currently chosen root category; the same list object stays bound to
     * fenleileftadapter and is refilled in place.
     */
    private List<ItemBean> feileileftlistdata;
    /**
     * Region entries from DataCache.getRegionData, minus the entry removed at index 1; each
     * entry's children fill the region child list.
     */
    private List<ItemBean> addrssleftlistdata = new ArrayList<>();
    /**
     * Children of the chosen region entry, bound to addrssleftadapter and refilled in place on
     * each parent click.
     */
    private List<ItemBean> arddessleftlistdata;
    /**
     * Root course categories from DataCache; initially empty, replaced before initData runs.
     */
    private List<ItemBean> fenleftlistdata=new ArrayList<>();
    /**
     * The single entry shown in the age panel's parent list; picking it clears the age filter.
     */
    private static String[] leftServer = {"全部年龄"};
    private String[] titleArray;
    /**
     * Age ranges parsed from the "age_range" object of the properties response, one ItemModel per
     * JSON key.
     */
    private List<ItemModel> serverlistdata=new ArrayList<>();
    private List<String> serverlist=new ArrayList<>();
    private List<String> serverleftlistdata=new ArrayList<>();
    private PopupWindow7 windowregion;
    /**
     * The category and age popups, like windowregion, are created anew each time their header is
     * tapped, so these fields point at the most recently opened window.
     */
    private PopupWindow7 window,serverwindow;
    private static TextView cateName;
    private static TextView regionName;
    private static TextView sortText;
    private RefreshListView listview;
    private ImageView top;
    private Activity context;
    CustomProgressDialog dialog;
    private RelativeLayout rel_duanwang;
    /**
     * Builds the screen, attaches the page loader callbacks and starts the properties request
     * whose success eventually builds the filter panels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nearbys_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e),0);
        context=this;
        final TextView header = (TextView) findViewById(R.id.header);
        sortText= (TextView) findViewById(R.id.sortText);
        sortText.setText("年龄");
        header.setText("课外班");
        CommonUtil.back(context);
        listview = (RefreshListView)findViewById(R.id.listview);
        line= findViewById(R.id.line);
        swiprefresh = (SwipeRefreshLayout) findViewById(R.id.swiprefresh);
        rel_duanwang= (RelativeLayout) findViewById(R.id.rel_duanwang);
        top= (ImageView) findViewById(R.id.top);
        init();
        // The base class's page loader reports each finished or failed page load here.
        pageLoader.setComplete(new ListPageLoader.LoaderComplete() {
            @Override
            public void execute(JSONObject object) {
                // On success the offline banner is hidden, the overlay view and progress dialog
                // are removed, and the adapter is told the inherited list has changed.
                is_duanwang(false);
                removeCurrentView();
                cpdialog.dismiss();
                if (swiprefresh!=null){
                    swiprefresh.setRefreshing(false);
                }
                adapter.notifyDataSetChanged();
                // An empty result after a load shows nodataView in place of the list.
                if (list.size()==0){
                    setCurrentView(nodataView);
                }
            }

            @Override
            public void onError(Context mContext) {
                // On failure the offline banner is shown, with errorView, so a tap on the banner
                // can retry through is_duanwang's listener.
                is_duanwang(true);
                cpdialog.dismiss();
                Toast.makeText(mContext, "网络中断，请稍后再试", Toast.LENGTH_SHORT).show();
                if (swiprefresh!=null){
                    swiprefresh.setRefreshing(false);
                }
                setCurrentView(errorView);
            }
        });
        // This request supplies only the age ranges; the course list itself comes from getUrl
        // through the base class.
        String url = "http://www.hahaertong.com/index.php?app=listcourse&act=properties";
        OkHttpUtils
                .get(url)
                .tag(this)
                .execute(new BeanCallBack<String>(){
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("TrainingActivity","key=11111=");
                        try {
                            Log.e("TrainingActivity","key=22222=");
                            new ItemBean();
                                JSONObject json = new JSONObject(s);
                                // The "age_range" value is turned back into a string and parsed
                                // again, so a missing key throws JSONException and skips
                                // everything below.
                                JSONObject obj = new JSONObject(json.get("age_range").toString());
                                ItemModel serverModel = null;
                                if(obj!=null && !obj.equals("")){
                                    Iterator it = obj.keys();
                                    while(it.hasNext()) {
                                        String key = ""+it.next();
                                        // Each value under age_range must be a JSON object; the
                                        // model gets its key first, and that key is what is later
                                        // sent as "ar".
                                        JSONObject childObj = (JSONObject)obj.get(key);
                                        serverModel = new ItemModel();
                                        serverModel.setKey(key);
                                        serverModel.parseJson(childObj);
                                        serverlistdata.add(serverModel);
                                        Log.e("TrainingActivity","key=="+key);
                                    }
                                }
                            // Categories come from DataCache synchronously, but regions arrive
                            // through a callback, so initData runs only once both are in hand.
                            fenleftlistdata= DataCache.getCourseRootCate();
                            DataCache.getRegionData(context, new DataCache.DataCacheInvoker() {
                                @Override
                                public void invoke(List<ItemBean> list) {
                                    addrssleftlistdata.addAll(list);
                                    // Drops the second region entry before the panels are built;
                                    // the region list therefore needs at least two entries or this
                                    // throws IndexOutOfBoundsException.
                                    addrssleftlistdata.remove(1);
                                    initData();
                                }
                            });
                        } catch (JSONException e) {
                            // After a parse error initData is never reached, so the three filter
                            // headers get no click listeners.
                            e.printStackTrace();
                        }
                    }
                });
        // Tapping the back-to-top button hides it and jumps the list to its first row.
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTopview().setVisibility(View.GONE);
                listView.setSelection(0);
            }
        });
        //搜索
        ImageView sousuo= (ImageView) findViewById(R.id.sousuo);
        // Opens search with fromType "course" so the search screen knows which kind of results to
        // show.
        sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("fromType", "course");
                GOTO.execute(context, SearchActivity.class, intent);

            }
        });
    }

    /**
     * 解决XML属性修改字体大小无效的问题
     * @return
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            // Forces the font scale back to 1 on every lookup, so sp sizes from XML ignore the
            // system font-size setting; for example a user scale of 1.3 is reset to 1.0 before the
            // resources are returned.
            if (res.getConfiguration().fontScale != 1f) {// 非默认值
                Configuration newConfig = res.getConfiguration();
                newConfig.fontScale = 1f;// 设置默认
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;
    }
    /**
     * Shows the offline banner when true and hides it when false; each call re-attaches a click
     * listener that shows the progress dialog and calls refresh.
     */
    private void is_duanwang(boolean is){
        if (is==true){
            rel_duanwang.setVisibility(View.VISIBLE);
        }else{
            rel_duanwang.setVisibility(View.GONE);
        }
        rel_duanwang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cpdialog.show();
                refresh();
            }
        });
    }

    /**
     * Only delegates to the base class setup.
     */
    @Override
    public void init() {
        super.init();
    }

    /**
     * Looks up the three filter headers, seeds location parameters and builds the region, category
     * and age panels; it must run after serverlistdata, fenleftlistdata and addrssleftlistdata are
     * filled.
     */
    private void initData() {
        cateName = (TextView) findViewById(R.id.cateName);
        img1= (ImageView) findViewById(R.id.img1);
        cate= findViewById(R.id.cate);

        regionName = (TextView) findViewById(R.id.regionName);
        img2= (ImageView) findViewById(R.id.img2);
        region= findViewById(R.id.region);

        sortText= (TextView) findViewById(R.id.sortText);
        img3= (ImageView) findViewById(R.id.img3);
        server= findViewById(R.id.sort);

        //获取本地定位
        BDLocation location = DataCache.location;
        // With a known location the list is sorted around the user: lat, lng and the "zh" flag are
        // sent and the region header shows the street name.
        if (location != null) {
            params.put("lat", String.valueOf(location.getLatitude()));
            params.put("lng", String.valueOf(location.getLongitude()));
            String addr = location.getStreet();
            // A location without a street name falls back to the generic region label.
            if (addr == null) {
                addr = "地区";
            }
            regionName.setText(addr);

            params.put("zh", "zh");
        } else {
            // Without a location, no coordinate or distance parameter may remain, since distance
            // filtering needs lat and lng.
            params.remove("lat");
            params.remove("lng");
            params.remove("distance");
        }

            // ard and fenLei index their lists at 0 and myServer sizes its title array from
            // serverlistdata, so all three need their data already loaded.
            ard();
            fenLei();
            myServer();

    }

    /**
     * Builds the two-column region panel: the list_right view shows region entries and list_left
     * shows the chosen entry's children.
     */
    private void ard(){
        //地区
        nearby_list_diqu= LayoutInflater.from(context).inflate(R.layout.nearby_list,null);
        list_right_diqu= (ListView) nearby_list_diqu.findViewById(R.id.list_right);
        arddessrightadapter=new RightAdapter(context,addrssleftlistdata,0);
        list_right_diqu.setAdapter(arddessrightadapter);
        // The first region entry starts highlighted, matching the children copied just below.
        arddessrightadapter.setSelectedPosition(0);
        list_left_diqu= (ListView) nearby_list_diqu.findViewById(R.id.list_left);
        arddessleftlistdata=new ArrayList<>();
        // Needs at least one region entry; the children list is a copy, so refilling it never
        // alters addrssleftlistdata.
        arddessleftlistdata.addAll(addrssleftlistdata.get(0).getChilds());
        addrssleftadapter=new RightAdapter(context,arddessleftlistdata,1);
        list_left_diqu.setAdapter(addrssleftadapter);
        list_right_diqu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new parent clears the child highlight, because the old position would point
                // into a different children list.
                addrssleftadapter.setSelectedPosition(-1);
                arddessrightadapter.setSelectedPosition(position);
                arddessrightadapter.notifyDataSetChanged();
                // Clear and addAll, rather than assigning a new list, keep addrssleftadapter bound
                // to the same object so notifyDataSetChanged shows the new children.
                arddessleftlistdata.clear();
                arddessleftlistdata.addAll(addrssleftlistdata.get(position).getChilds());
                addrssleftadapter.notifyDataSetChanged();
            }
        });
        list_left_diqu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addrssleftadapter.setSelectedPosition(position);
                addrssleftadapter.notifyDataSetChanged();
                // A filter pick drops any search keyword so the reload is not narrowed by an
                // earlier search.
                params.remove("keyword");
                // A child whose type is "region_id" filters by region id and drops "distance". Any other type is
                // treated as a radius around the user: it sends "distance" and drops both "zh" and
                // region_id, so the two filters are never sent together.
                if (arddessleftlistdata.get(position).getType().equals("region_id")) {
                    params.remove("distance");
                    params.put("region_id", arddessleftlistdata.get(position).getId());
                    regionName.setText(arddessleftlistdata.get(position).getName());
                } else {
                    params.remove("zh");
                    params.remove("region_id");
                    params.put("distance", arddessleftlistdata.get(position).getId());
                    regionName.setText("我附近" + arddessleftlistdata.get(position).getName());
                }
                // Dismissing after reload fires the dismiss listener, which greys the header
                // again.
                reload();
                windowregion.dismiss();
            }
        });

        region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the region panel keeps region_id in the request parameters until a row
                // is picked, so dismissing without a pick leaves the region filter in place.
                nearbymoRen();
                // nearbymoRen first greys all three headers, then only the region header is tinted
                // as open.
                regionName.setTextColor(Color.parseColor("#4fc3f7"));
                img2.setImageResource(R.drawable.home_icon_select2);
                windowregion = new PopupWindow7(nearby_list_diqu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                windowregion.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        nearbymoRen();
                    }
                });
                // Focusable and outside-touchable with a background drawable let a tap outside the
                // popup dismiss it; ColorDrawable(0) keeps that background transparent.
                windowregion.setFocusable(true);
                windowregion.setOutsideTouchable(true);
                ColorDrawable dw = new ColorDrawable(0);
                windowregion.setBackgroundDrawable(dw);
                windowregion.showAsDropDown(line);
                arddessrightadapter.notifyDataSetChanged();
                // A tap on the panel's "view" area also closes the popup.
                nearby_list_diqu.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        windowregion.dismiss();
                    }
                });
            }
        });
    }
    /**
     * Builds the category panel the same way as ard: the list_right view shows root categories and
     * list_moddle shows the chosen root's children.
     */
    private void fenLei(){
        //课程分类
        nearby_list_fenlei= LayoutInflater.from(context).inflate(R.layout.nearby_list_fenlei,null);
        fenlei_list_right= (ListView) nearby_list_fenlei.findViewById(R.id.list_right);
        fenleirightadapter=new RightAdapter(context,fenleftlistdata,0);
        fenlei_list_right.setAdapter(fenleirightadapter);
        fenleirightadapter.setSelectedPosition(0);
        fenlei_list_left= (ListView) nearby_list_fenlei.findViewById(R.id.list_moddle);
        feileileftlistdata=new ArrayList<>();
        // Needs at least one root category from DataCache, or get(0) throws.
        feileileftlistdata.addAll(fenleftlistdata.get(0).getChilds());
        fenleileftadapter=new RightAdapter(context,feileileftlistdata,1);
        fenlei_list_left.setAdapter(fenleileftadapter);
        fenlei_list_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Switching root category clears the child highlight and refills the bound
                // children list in place.
                fenleileftadapter.setSelectedPosition(-1);
                fenleirightadapter.setSelectedPosition(i);
                fenleirightadapter.notifyDataSetChanged();
                feileileftlistdata.clear();
                feileileftlistdata.addAll(fenleftlistdata.get(i).getChilds());
                fenleileftadapter.notifyDataSetChanged();
            }
        });
        fenlei_list_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a child category sends its id as cate_id, drops zh and keyword, updates
                // the header text and reloads.
                fenleileftadapter.setSelectedPosition(position);
                fenleileftadapter.notifyDataSetChanged();
                params.remove("zh");
                params.remove("keyword");
                params.put("cate_id", feileileftlistdata.get(position).getId());
                cateName.setText(feileileftlistdata.get(position).getName());
                reload();
                window.dismiss();
            }
        });

        // Opening the category panel already drops the search keyword, before any row is picked.
        cate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                params.remove("keyword");
                nearbymoRen();
                cateName.setTextColor(Color.parseColor("#4fc3f7"));
                img1.setImageResource(R.drawable.home_icon_select2);
                window = new PopupWindow7(nearby_list_fenlei, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        nearbymoRen();
                    }
                });
                window.setFocusable(true);
                window.setOutsideTouchable(true);
                ColorDrawable dw = new ColorDrawable(0);
                window.setBackgroundDrawable(dw);
                window.showAsDropDown(line);
                nearby_list_fenlei.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        window.dismiss();
                    }
                });
            }
        });
    }
    /**
     * Builds the age panel: the list_right view holds the single all-ages row and list_moddle
     * holds the parsed age ranges.
     */
    private void myServer(){
        //年龄
        nearby_list_server= LayoutInflater.from(context).inflate(R.layout.nearby_list_fenlei,null);
        serverleftlistdata=new ArrayList<>();
        // With leftServer holding one entry, this adds exactly one row.
        for (int i=0;i<leftServer.length;i++){
            serverleftlistdata.add(leftServer[0]);
        }
        server_list_right= (ListView) nearby_list_server.findViewById(R.id.list_right);
        serverleftadapter=new ServerLeftAdapter(context,serverleftlistdata,0);
        server_list_right.setAdapter(serverleftadapter);
        serverleftadapter.setSelectedPosition(0);
        // Holds "全部年龄" followed by each age name; for three ranges a, b, c it becomes ["全部年龄", a,
        // b, c], and these titles are appended to serverlist.
        titleArray = new String[serverlistdata.size()+1];
        for (int i=0;i<serverlistdata.size();i++){
            titleArray[0] ="全部年龄";
            titleArray[i+1] = serverlistdata.get(i).getName();
        }
        Collections.addAll(serverlist,titleArray);
        server_list_left= (ListView) nearby_list_server.findViewById(R.id.list_moddle);
        // The age rows are drawn from serverlistdata directly, in type 1 style with a transparent
        // background.
        serverrightadapter=new ServerRightAdapter(context,serverlistdata,1);
        server_list_left.setAdapter(serverrightadapter);
        // Picking all ages sends "ar" as an empty string instead of removing it, then reloads and
        // closes the panel.
        server_list_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Highlights the single all-ages row and moves the age list highlight to its first
                // row.
                serverleftadapter.setSelectedPosition(0);
                serverrightadapter.setSelectedPosition(0);
                serverrightadapter.notifyDataSetChanged();
                params.remove("zh");
                params.remove("keyword");
                params.put("ar", "");
                reload();
                serverleftadapter.notifyDataSetChanged();
                serverwindow.dismiss();
            }
        });
        // Picking an age range keeps the all-ages row highlighted, highlights the chosen range and
        // sends that range's JSON key as "ar".
        server_list_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                serverleftadapter.setSelectedPosition(0);
                serverleftadapter.notifyDataSetChanged();
                serverrightadapter.setSelectedPosition(i);
                serverrightadapter.notifyDataSetChanged();
                params.remove("zh");
                params.remove("keyword");
                params.put("ar",serverlistdata.get(i).getKey());
                sortText.setText(serverlistdata.get(i).getName());
                reload();
                serverwindow.dismiss();
            }
        });

        // Opening the age panel drops the search keyword and tints only the age header, the same
        // way as the other two headers.
        server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                params.remove("keyword");
                nearbymoRen();
                sortText.setTextColor(Color.parseColor("#4fc3f7"));
                img3.setImageResource(R.drawable.home_icon_select2);
                serverwindow = new PopupWindow7(nearby_list_server, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                serverwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        nearbymoRen();
                    }
                });
                serverwindow.setFocusable(true);
                serverwindow.setOutsideTouchable(true);
                ColorDrawable dw = new ColorDrawable(0);
                serverwindow.setBackgroundDrawable(dw);
                serverwindow.showAsDropDown(line);
                nearby_list_server.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        serverwindow.dismiss();
                    }
                });
            }
        });

    }
    /**
     * Resets all three filter headers to grey text with the down arrow; it runs on every panel
     * open and on every dismiss.
     */
    public static void nearbymoRen(){
        cateName.setTextColor(Color.parseColor("#666666"));
        regionName.setTextColor(Color.parseColor("#666666"));
        sortText.setTextColor(Color.parseColor("#666666"));
        img1.setImageResource(R.drawable.piaowu_icon_xia);
        img2.setImageResource(R.drawable.piaowu_icon_xia);
        img3.setImageResource(R.drawable.piaowu_icon_xia);
    }

    /**
     * Hands the base class the parser used for each course item in the paged response.
     */
    @Override
    public JsonParser getInstanceBean() {
        return new NearbysXiangQingModel.Shop_act();
    }

    /**
     * The adapter wraps the inherited list that the page loader fills; its third argument is
     * passed as 1.
     */
    @Override
    public BaseAdapter getAdapter() {
        return new NearbysGengDuoAdapter(context, list,1);
    }
    /**
     * The back-to-top button, which the click listener in onCreate hides once the list scrolls
     * back to the top.
     */
    @Override
    public View getTopview() {
        return top;
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return swiprefresh;
    }

    /**
     * Looks up the same view as the listview field on each call.
     */
    @Override
    public ListView getListView() {
        return (ListView)findViewById(R.id.listview);
    }

    /**
     * The paged course list is fetched from this address with the params set by the filters.
     */
    @Override
    public String getUrl() {
        return "http://www.hahaertong.com/index.php?app=listcourse";
    }

    /**
     * Supplies no extra view to the base class.
     */
    @Override
    protected View getView() {
        return null;
    }

    /**
     * Caches each row's TextView on the recycled view so findViewById runs only when a row is
     * first inflated.
     */
    static class viewHolder
    {
        TextView textView;
    }

    /**
     * Draws region or category rows from a list of ItemBean, with at most one row highlighted.
     */
    class RightAdapter extends BaseAdapter {
        /**
         * -1 means no row is highlighted; any position beyond the list simply matches nothing.
         */
        private int selectedPosition = -1;
        Context context;
        List<ItemBean> list_data;
        int istype=0;
        RightAdapter(Context context, List<ItemBean> list_data,int type){
            this.context=context;
            this.list_data=list_data;
            istype=type;
        }

        @Override
        public int getCount() {
            return list_data.size();
        }

        /**
         * Returns the position, not the bean, so the click handlers read their rows from the
         * backing lists directly.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            viewHolder holder;
            // A new row is inflated only when no recycled view is offered; otherwise its cached
            // holder is reused.
            if (view == null)
            {
                view = LayoutInflater.from(context).inflate(R.layout.nearby_list_item, null);
                holder = new viewHolder();
                holder.textView = (TextView) view.findViewById(R.id.textview);
                view.setTag(holder);
            }
            else
            {
                holder = (viewHolder) view.getTag();
            }

            // The selected row gets blue text on white, the rest grey text on light grey.
            if (this.selectedPosition == i) {
                holder.textView.setTextColor(Color.parseColor("#4fc3f7"));// 文字颜色
                holder.textView.setBackgroundColor(Color.parseColor("#ffffff"));// 设置TextView背景色
            } else {
                holder.textView.setTextColor(Color.parseColor("#666666"));// 文字颜色
                holder.textView.setBackgroundColor(Color.parseColor("#f3f5f7"));// 设置TextView背景色
            }
            // Type 1 lists override either background with transparent, so only the text colour
            // marks the selection there.
            if (istype == 1) {
                holder.textView.setBackgroundColor(Color.parseColor("#00000000"));// 设置TextView背景色
            }
            holder.textView.setText(list_data.get(i).getName());
            return view;
        }
        void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }
    }

    /**
     * Same row drawing as RightAdapter, but over plain strings, for the all-ages row.
     */
    class ServerLeftAdapter extends BaseAdapter {
        private int selectedPosition=-1;
        private Activity context;
        private List<String> list;
        private int istype=0;
        ServerLeftAdapter(Activity context, List<String> list,int type) {
            this.context=context;
            this.list=list;
            this.istype=type;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Unlike the other two adapters, this one returns the row's string.
         */
        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            viewHolder holder;
            if (view == null)
            {
                view = LayoutInflater.from(context).inflate(R.layout.nearby_list_item, null);
                holder = new viewHolder();
                holder.textView= (TextView) view.findViewById(R.id.textview);
                view.setTag(holder);
            }
            else
            {
                holder = (viewHolder) view.getTag();
            }

            if (this.selectedPosition == i) {
                holder.textView.setTextColor(Color.parseColor("#4fc3f7"));// 文字颜色
                holder.textView.setBackgroundColor(Color.parseColor("#ffffff"));// 设置TextView背景色
            } else {
                holder.textView.setTextColor(Color.parseColor("#666666"));// 文字颜色
                holder.textView.setBackgroundColor(Color.parseColor("#f3f5f7"));// 设置TextView背景色
            }
            if (this.istype == 1) {
                holder.textView.setBackgroundColor(Color.parseColor("#00000000"));// 设置TextView背景色
            }
            holder.textView.setText(list.get(i));
            return view;
        }
        void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }
    }

    /**
     * Same row drawing again, over the parsed age ranges, showing each model's name.
     */
    class ServerRightAdapter extends BaseAdapter {
        private int selectedPosition=-1;
        Context context;
        int istype=0;
        private List<ItemModel> list_data;
        ServerRightAdapter(Context context, List<ItemModel> list_data,int type) {
            this.context=context;
            this.list_data=list_data;
            this.istype=type;
        }

        @Override
        public int getCount() {
            return list_data.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            viewHolder holder;
            if (view == null)
            {
                view = LayoutInflater.from(context).inflate(R.layout.nearby_list_item, null);
                holder = new viewHolder();
                holder.textView= (TextView) view.findViewById(R.id.textview);
                view.setTag(holder);
            }
            else
            {
                holder = (viewHolder) view.getTag();
            }

            if (this.selectedPosition == i) {
                holder.textView.setTextColor(Color.parseColor("#4fc3f7"));// 文字颜色
                holder.textView.setBackgroundColor(Color.parseColor("#ffffff"));// 设置TextView背景色
            } else {
                holder.textView.setTextColor(Color.parseColor("#666666"));// 文字颜色
                holder.textView.setBackgroundColor(Color.parseColor("#f3f5f7"));// 设置TextView背景色
            }
            if (this.istype == 1) {
                holder.textView.setBackgroundColor(Color.parseColor("#00000000"));// 设置TextView背景色
            }
            holder.textView.setText(list_data.get(i).getName());
            return view;
        }
        void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }
    }
}
