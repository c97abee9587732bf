/*
 * A list screen of nearby shops, filtered by category, region and sort order, with a header grid
 * of up to four VIP stores above the paged list. The base page loader does the paging: it gets its
 * URL, item bean and adapter from the overrides at the bottom and reads the inherited params map.
 * Each filter choice edits that map and then calls reload(). The category and region dropdowns are
 * built only after the get_cate response and then the cached region data both arrive. Until then
 * the cate and region bars have no click listener. The header labels and arrows live in static
 * fields so the static nearbymoRen() can reset their highlight from any listener.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.ListCourseAdapter;
import com.fenlanix.hahaertong.adapter.NearbyFeiLeiAdapter;
import com.fenlanix.hahaertong.adapter.NearbyGridviewAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.NearbyBean;
import com.fenlanix.hahaertong.bean.ShopBean;
import com.fenlanix.hahaertong.modle.NearbyModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.search.SearchActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.Constants;
import com.fenlanix.hahaertong.utils.DataCache;
import com.fenlanix.hahaertong.utils.ListPageLoader;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.view.PopupWindow7;
import com.fenlanix.hahaertong.widget.FilterDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbysActivity extends PageLoaderActivity {
    private View nearby_list_fenlei;
    private ListView fenlei_list_right;
    private ListView fenlei_list_moddle;
    private ListView fenlei_list_left;
    private PopupWindow7 window;
    private ListView listView;
    private Activity context;
    private View line;
    private ListView list_right_diqu;
    private ListView list_left_diqu;
    private View nearby_list_diqu;
    private List<ItemBean> addrssleftlistdata = new ArrayList<>();
    private List<ItemBean> arddessleftlistdata;
    private RightAdapter arddessrightadapter;
    private RightAdapter addrssleftadapter;
    private static ImageView img1;
    private static ImageView img2;
    private static ImageView img3;
    private static TextView cateName;
    private static TextView regionName;
    private static TextView sortText;
    private List<ItemBean> ageRanges;
    private List<ItemBean> sorts;
    private NearbyFeiLeiAdapter feileirightadapter;
    private NearbyFeiLeiAdapter feileimoddleadapter;
    private NearbyFeiLeiAdapter feileileftadapter;
    private View region;
    private View cate;
    private SwipeRefreshLayout swiprefresh;
    private PopupWindow7 windowregion;
    private ImageView top;
    private GridView gridView;
    private ArrayList<NearbyModel> nearbyModels;
    private NearbyGridviewAdapter gridviewAdapter;
    private RelativeLayout rel_duanwang;
    private  ArrayList<NearbyBean> nearbyrightBeans ;
    private  ArrayList<NearbyBean> nearbymoddleBeans;
    private  ArrayList<NearbyBean> nearbyleftBeans;
    /**
     * Forces the font scale back to 1.0 whenever the configuration differs, so text in this screen
     * keeps its designed size even when the user picks a larger system font. It edits the
     * Configuration returned by the resources and pushes it back with updateConfiguration before
     * returning the same Resources object.
     */
    @Override
    public Resources getResources() {//设置系统字体大小跟随系统尺寸默认为：1；例如选择大字体这设置为应用字体大小为“1”

        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect before content is added, so it must come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nearbys_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        this.context = this;
        ageRanges = Constants.DIQU_PAIXUN;
        CommonUtil.back(context);
        getIntent();
        listView = findViewById(R.id.listview);
        line = findViewById(R.id.line);
        swiprefresh = findViewById(R.id.swiprefresh);
        rel_duanwang = findViewById(R.id.rel_duanwang);
        // The inflated layout holds the VIP grid and is added as a list header, so the grid
        // scrolls as row 0 of the list instead of sitting above it.
        View view = LayoutInflater.from(context).inflate(R.layout.nearby_activity_recycler, null);
        listView.addHeaderView(view);
        top = findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumping to position 0 scrolls back to the header grid; the button hides itself
                // because it is only wanted while scrolled down.
                getTopview().setVisibility(View.GONE);
                listView.setSelection(0);
            }
        });
        gridView = view.findViewById(R.id.recy_jigou);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The position indexes nearbyModels directly; that list is filled only when the
                // vip_store response arrives, and the grid has no adapter before then, so no item
                // can be tapped earlier.
                intent.putExtra("id", nearbyModels.get(i).getStore_id());
                GOTO.execute(context, NearbysIntroduceActivity.class, intent);
            }
        });
        initData();
        // Completion callbacks for every page load: success hides the offline banner and progress
        // dialog, stops the pull-to-refresh spinner and refreshes the adapter; an empty result
        // list swaps in nodataView.
        pageLoader.setComplete(new ListPageLoader.LoaderComplete() {
            @Override
            public void execute(JSONObject findObj) {
                is_duanwang(false);
                removeCurrentView();
                cpdialog.dismiss();
                if (swiprefresh != null)
                    swiprefresh.setRefreshing(false);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    setCurrentView(nodataView);
                }
            }

            @Override
            public void onError(Context context) {
                is_duanwang(true);
                cpdialog.dismiss();
                Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_SHORT).show();
                if (swiprefresh != null)
                    swiprefresh.setRefreshing(false);
                setCurrentView(errorView);
            }

        });
        Http.get(context, "http://www.shop-host.example/index.php?app=store_api&act=vip_store",
                new JsonDataInvoker() {

                    @Override
                    public void invoke(JSONObject result) throws JSONException {
                        nearbyModels = new ArrayList<>();
                        JSONArray vipList = (JSONArray) result.get("vipList");
                        // Only the first four VIP entries are kept: a response with 6 entries
                        // yields 4 grid cells, one with 2 yields 2. A missing "vipList" key makes
                        // get throw JSONException out of invoke.
                        for (int i = 0; i < vipList.length() && i < 4; i++) {
                            NearbyModel nearbyModel = new NearbyModel();
                            nearbyModel.parseJson(vipList.getJSONObject(i));
                            nearbyModels.add(nearbyModel);
                        }
                        gridviewAdapter = new NearbyGridviewAdapter(context, nearbyModels);
                        gridView.setAdapter(gridviewAdapter);
                    }
                });
        OkHttpUtils.get("http://www.shop-host.example/index.php?app=store_api&act=get_cate")// 请求方式和请求url和Tag
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        // The raw response body is handed over as a string; loadingdata parses it
                        // as a JSON array.
                        loadingdata(s);

                    }
                });

    }
//判断是否断网

    private void is_duanwang(boolean b) {
        if (b) {
            rel_duanwang.setVisibility(View.VISIBLE);
        } else {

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
     * Builds the category tree that fenlei() displays, then starts the region fetch; both popups
     * are constructed only in the region callback, so the category popup also waits for region
     * data.
     */
    private void loadingdata(String result) {
//分类数据
         nearbyrightBeans = new ArrayList<>();
        // Entry 0 is a synthetic "all categories" item with a null cate_id whose only child is
        // another null-id "all" entry; fenlei() relies on index 0 existing when it preselects the
        // first row.
        NearbyBean nearbyBean = new NearbyBean();
        nearbyBean.setCate_id(null);
        nearbyBean.setCate_name("全部分类");

        ArrayList<NearbyBean> group = new ArrayList<>();
        NearbyBean nearbyBean2 = new NearbyBean();
        nearbyBean2.setCate_id(null);
        nearbyBean2.setCate_name("全部分类");
        group.add(nearbyBean2);
        nearbyBean.setChild2(group);
        nearbyrightBeans.add(nearbyBean);
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                NearbyBean nearbyBean1 = new NearbyBean();
                nearbyBean1.parseJson(jsonArray.getJSONObject(i));
                nearbyrightBeans.add(nearbyBean1);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //地区数据
        DataCache.getRegionData(context, new DataCache.DataCacheInvoker() {
            @Override
            public void invoke(List<ItemBean> data) {
                // addAll appends to a list created with the field, so this callback is expected
                // once per activity; a second call would duplicate the region groups.
                addrssleftlistdata.addAll(data);
                ard();
                fenlei();
            }
        });
    }

    /**
     * Binds the three filter headers (category, region, sort) to the static fields used by
     * nearbymoRen(), seeds the location filter, and wires the sort and search buttons.
     */
    private void initData() {
        ImageView sousuo = findViewById(R.id.sousuo);
        cateName =  findViewById(R.id.cateName);
        img1 =  findViewById(R.id.img1);
        cate =  findViewById(R.id.cate);

        regionName = findViewById(R.id.regionName);
        img2 =  findViewById(R.id.img2);
        region =  findViewById(R.id.region);

        sortText =  findViewById(R.id.sortText);
        img3 =  findViewById(R.id.img3);
        View sort =  findViewById(R.id.sort);
        //默认坐标
        BDLocation location = DataCache.getLocation();
        // With a cached location, the first load is filtered by coordinates with zh set to "zh",
        // and the region label shows the street or the fallback "地区" when the street is null.
        // Without a location none of these params are set and the label keeps its layout text.
        if (location != null) {
            params.put("lat", String.valueOf(location.getLatitude()));
            params.put("lng", String.valueOf(location.getLongitude()));
            String street = location.getStreet();
            location.getCity();
            if (street == null)
                street = "地区";
            regionName.setText(street);
            params.put("zh", "zh");
        }
        init();
        sort.setOnClickListener(new View.OnClickListener() {//综合排序
            @Override
            public void onClick(View view) {
                // Every label is reset first, so only the tapped filter header ends up
                // highlighted.
                nearbymoRen();
                sortText.setTextColor(Color.parseColor("#4fc3f7"));
                img3.setImageResource(R.drawable.home_icon_select2);
                showFilter1(ageRanges,
                        new FilterDialog.OnFilterItemClickListener() {
                            @Override
                            public int getIcon() {
                                return R.id.left;
                            }

                            @Override
                            public void onClick(ItemBean item) {
                                // A sort choice clears any search keyword. The "hp" option drops
                                // the coordinates entirely; every other option restores lat/lng
                                // from the cached location, if one exists, before setting zh to
                                // the option id.
                                params.remove("keyword");
                                BDLocation location = DataCache.location;
                                nearbymoRen();
                                if (item.getId().equals("hp")) {
                                    params.remove("lat");
                                    params.remove("lng");
                                    params.put("zh", item.getId());
                                } else {
                                    if (location != null) {
                                        params.put("lat", String.valueOf(location.getLatitude()));
                                        params.put("lng", String.valueOf(location.getLongitude()));
                                    }
                                    params.put("zh", item.getId());
                                }
                                sortText.setText(item.getName());
                                reload();
                            }
                        });
            }
        });
        sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "organ" fromType is passed to the search screen as an extra.
                Intent intent = new Intent();
                intent.putExtra("fromType", "organ");
                GOTO.execute(context, SearchActivity.class, intent);

            }
        });

    }

    /**
     * Builds the two-column region popup. list_right_diqu shows the top-level groups (adapter mode
     * 0), and list_left_diqu shows the children of the selected group (mode 1, transparent rows).
     * It requires at least one region group, because group 0 is preselected and its children are
     * loaded up front.
     */
    private void ard() {//地区
        nearby_list_diqu = LayoutInflater.from(context).inflate(R.layout.nearby_list, null);
        list_right_diqu =  nearby_list_diqu.findViewById(R.id.list_right);
        arddessrightadapter = new RightAdapter(context, addrssleftlistdata, 0);
        list_right_diqu.setAdapter(arddessrightadapter);
        arddessrightadapter.setSelectedPosition(0);
        list_left_diqu =  nearby_list_diqu.findViewById(R.id.list_left);
        arddessleftlistdata = new ArrayList<>();

        arddessleftlistdata.addAll(addrssleftlistdata.get(0).getChilds());
        addrssleftadapter = new RightAdapter(context, arddessleftlistdata, 1);
        list_left_diqu.setAdapter(addrssleftadapter);

        list_right_diqu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The child list is refilled in place with clear/addAll because its adapter holds
                // this same list object. The child highlight is cleared with -1, because the old
                // selected index would point at an unrelated row of the new group.
                addrssleftadapter.setSelectedPosition(-1);
                arddessrightadapter.setSelectedPosition(i);
                arddessrightadapter.notifyDataSetChanged();
                arddessleftlistdata.clear();
                arddessleftlistdata.addAll(addrssleftlistdata.get(i).getChilds());
                addrssleftadapter.notifyDataSetChanged();
            }
        });
        list_left_diqu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                addrssleftadapter.setSelectedPosition(i);
                addrssleftadapter.notifyDataSetChanged();
                params.remove("keyword");
                // A child of type "region_id" filters by region and drops the distance filter. Any
                // other type is treated as a radius: its id goes into "distance", region_id is
                // dropped, and the label reads "我附近" (near me) plus the name. Both branches clear
                // zh and keyword before reloading.
                if (arddessleftlistdata.get(i).getType().equals("region_id")) {
                    params.remove("zh");
                    params.remove("distance");
                    params.put("region_id", arddessleftlistdata.get(i).getId());
                    regionName.setText(arddessleftlistdata.get(i).getName());
                } else {
                    params.remove("zh");
                    params.remove("region_id");
                    params.put("distance", arddessleftlistdata.get(i).getId() );
                    regionName.setText("我附近" + arddessleftlistdata.get(i).getName());
                }
                reload();
                // windowregion is non-null here because this list is only visible inside the popup
                // created by the region header click.
                windowregion.dismiss();
            }
        });

        region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nearbymoRen();
                regionName.setTextColor(Color.parseColor("#4fc3f7"));
                img2.setImageResource(R.drawable.home_icon_select2);
                // A new popup is created on each tap around the same nearby_list_diqu view, so the
                // selection state of the lists survives between openings.
                windowregion = new PopupWindow7(nearby_list_diqu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                windowregion.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        nearbymoRen();
                    }
                });
                // Focusable plus outside-touchable with a background drawable lets a tap outside
                // close the popup. The drawable is fully transparent so only the list content
                // shows. Dismissing resets the header highlight.
                windowregion.setFocusable(true);
                windowregion.setOutsideTouchable(true);
                ColorDrawable cd = new ColorDrawable(0x00000000); //背景颜色
                windowregion.setBackgroundDrawable(cd); //设置背景透明

                windowregion.showAsDropDown(line);

                arddessrightadapter.notifyDataSetChanged();
                // The element with id "view" in the popup layout closes it when tapped.
                nearby_list_diqu.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        windowregion.dismiss();
                    }
                });

            }
        });


    }

    /**
     * Builds the three-level category popup. fenlei_list_right holds top-level entries,
     * fenlei_list_moddle the child2 list of the selected top entry, and fenlei_list_left the
     * child3 list of the selected middle entry. Each level starts at index 0.
     */
    private void fenlei() {//分类

        nearby_list_fenlei = LayoutInflater.from(context).inflate(R.layout.nearby_list_fenlei, null);
        fenlei_list_right =  nearby_list_fenlei.findViewById(R.id.list_right);
        fenlei_list_moddle =  nearby_list_fenlei.findViewById(R.id.list_moddle);
        fenlei_list_left =  nearby_list_fenlei.findViewById(R.id.list_left);
        feileirightadapter = new NearbyFeiLeiAdapter(context, nearbyrightBeans, 0);
        fenlei_list_right.setAdapter(feileirightadapter);
        feileirightadapter.setSelectedPosition(0);

        nearbymoddleBeans = new ArrayList<>();
        nearbymoddleBeans.addAll(nearbyrightBeans.get(0).getChild2());
        feileimoddleadapter = new NearbyFeiLeiAdapter(context, nearbymoddleBeans, 1);
        fenlei_list_moddle.setAdapter(feileimoddleadapter);
        if (nearbymoddleBeans != null) {
            nearbyleftBeans = new ArrayList<>();
            nearbyleftBeans.addAll(nearbymoddleBeans.get(0).getChild3());
            feileileftadapter = new NearbyFeiLeiAdapter(context, nearbyleftBeans, 1);
            fenlei_list_left.setAdapter(feileileftadapter);
        }
        fenlei_list_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                feileirightadapter.setSelectedPosition(-1);
                feileirightadapter.setSelectedPosition(i);
                feileirightadapter.notifyDataSetChanged();
                // Only the middle level is swapped when a top entry is tapped; the left list keeps
                // its previous contents until a middle entry is chosen.
                nearbymoddleBeans.clear();
                nearbymoddleBeans.addAll(nearbyrightBeans.get(i).getChild2());
                feileimoddleadapter.notifyDataSetChanged();
            }
        });


        fenlei_list_moddle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                feileimoddleadapter.setSelectedPosition(i);
                feileimoddleadapter.notifyDataSetChanged();
                // The left list is refilled in place so its adapter, which shares this list, sees
                // the new grandchildren.
                nearbyleftBeans.clear();
                nearbyleftBeans.addAll(nearbymoddleBeans.get(i).getChild3());
                feileileftadapter.notifyDataSetChanged();
                // The filter is applied immediately when the left column is hidden or the first
                // middle row is tapped. The visibility read here is from before this tap's own
                // toggle below, so it reflects the previous tap. For example, after picking a
                // middle entry with grandchildren, tapping a leaf at index 3 only switches the
                // layout, and the next tap on it applies the filter.
                if (fenlei_list_left.getVisibility() == View.GONE || i == 0) {
                    params.remove("zh");
                    params.remove("keyword");
                    params.put("cate_id", nearbymoddleBeans.get(i).getCate_id());

                    cateName.setText(nearbymoddleBeans.get(i).getCate_name());
                    reload();
                    window.dismiss();
                }

                // Middle entries with grandchildren switch to a two-column view: the middle
                // becomes grey without dividers, the left column appears, and the top column
                // hides. Leaf entries restore grey dividers, a white middle column and the top
                // column. The adapter's istype field is set to match each layout.
                if (nearbymoddleBeans.get(i).getChild3().size() > 0) {
                    feileimoddleadapter.istype = 0;
                    fenlei_list_moddle.setDivider(null);
                    fenlei_list_moddle.setDividerHeight(1);
                    fenlei_list_moddle.setBackgroundColor(Color.parseColor("#f3f5f7"));
                    fenlei_list_left.setVisibility(View.VISIBLE);
                    fenlei_list_right.setVisibility(View.GONE);

                } else {
                    fenlei_list_moddle.setDivider(new ColorDrawable(Color.parseColor("#d7d7d7")));
                    fenlei_list_moddle.setDividerHeight(1);
                    feileimoddleadapter.istype = 1;
                    fenlei_list_moddle.setBackgroundColor(Color.parseColor("#ffffff"));
                    fenlei_list_left.setVisibility(View.GONE);
                    fenlei_list_right.setVisibility(View.VISIBLE);
                }

            }
        });
        fenlei_list_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A leaf pick always applies its cate_id, clears zh and keyword, reloads and
                // closes the popup.
                feileileftadapter.setSelectedPosition(i);
                feileileftadapter.notifyDataSetChanged();
                params.remove("zh");
                params.remove("keyword");
                params.put("cate_id", nearbyleftBeans.get(i).getCate_id());
                cateName.setText(nearbyleftBeans.get(i).getCate_name());
                reload();
                window.dismiss();

            }
        });
        cate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the category popup clears any search keyword before a category is even
                // chosen.
                params.remove("keyword");
                nearbymoRen();
                cateName.setTextColor(Color.parseColor("#4fc3f7"));
                img1.setImageResource(R.drawable.home_icon_select2);
                // As with the region popup, a new popup wraps the same content view on every tap,
                // and dismissing it resets the header highlight.
                window = new PopupWindow7(nearby_list_fenlei, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        nearbymoRen();
                    }
                });
                window.setFocusable(true);
                window.setOutsideTouchable(true);
                ColorDrawable cd = new ColorDrawable(0x00000000); //背景颜色
                window.setBackgroundDrawable(cd); //设置背景透明
                window.showAsDropDown(line);
                nearby_list_fenlei.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        window.dismiss();
                    }
                });


            }
        });
    }

    /**
     * Static so it can be called from any listener, it returns all three filter headers to grey
     * text with a down arrow. It reads the static view fields, so it acts on the views bound by
     * the most recent initData call.
     */
    public static void nearbymoRen() {
        cateName.setTextColor(Color.parseColor("#666666"));
        regionName.setTextColor(Color.parseColor("#666666"));
        sortText.setTextColor(Color.parseColor("#666666"));
        img1.setImageResource(R.drawable.piaowu_icon_xia);
        img2.setImageResource(R.drawable.piaowu_icon_xia);
        img3.setImageResource(R.drawable.piaowu_icon_xia);
    }

    /**
     * Shows the sort options in a FilterDialog using the filter_3_dialog layout; the selected item
     * is delivered to the listener built in initData.
     */
    private void showFilter1(List<ItemBean> ranges, FilterDialog.OnFilterItemClickListener listener) {
        FilterDialog filter = new FilterDialog(
                context,
                R.layout.filter_3_dialog, ranges, listener,
                false, null, 2);
        filter.show();
    }

    /**
     * Gives the base loader a new ShopBean on each call.
     */
    @Override
    public JsonParser getInstanceBean() {
        return new ShopBean();
    }

    /**
     * The adapter wraps the inherited list, the same list whose size the load-complete callback
     * checks to decide on nodataView.
     */
    @Override
    public BaseAdapter getAdapter() {
        return new ListCourseAdapter(context, list);
    }

    @Override
    public String getUrl() {
        return SiteUrl.LIST_COURSE;
    }

    /**
     * Exposes the back-to-top button to the base class; the button's own click handler hides it
     * again.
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
     * Looks the list up by id again instead of returning the field; both refer to the same
     * R.id.listview view.
     */
    @Override
    public ListView getListView() {

        return (ListView) findViewById(R.id.listview);
    }

    @Override
    protected View getView() {
        return null;
    }

    /**
     * Adapter for both region columns. selectedPosition -1 means no row is highlighted, and istype
     * 1 drops the row background so only the text colour marks the selection.
     */
    class RightAdapter extends BaseAdapter {
        Context context;
        List<ItemBean> list_data;
        private int selectedPosition = -1;
        int istype = 0;

        RightAdapter(Context context, List<ItemBean> list_data, int istype) {
            this.context = context;
            this.list_data = list_data;
            this.istype = istype;
        }

        void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public int getCount() {
            return list_data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the ItemBean; callers read the data from the
            // backing lists directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            viewHolder viewHolder;
            // Recycled rows reuse their holder. Both colour branches below always run, so a
            // recycled row never keeps a stale highlight.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.nearby_list_item, null);
                viewHolder = new viewHolder();
                viewHolder.textView = view.findViewById(R.id.textview);
                view.setTag(viewHolder);
            } else {
                viewHolder = (viewHolder) view.getTag();
            }
            if (selectedPosition == position) {
                viewHolder.textView.setTextColor(Color.parseColor("#4fc3f7"));
                viewHolder.textView.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                viewHolder.textView.setTextColor(Color.parseColor("#666666"));
                viewHolder.textView.setBackgroundColor(Color.parseColor("#f3f5f7"));
            }
            // Applied after the selection colours, this transparent background overrides the white
            // or grey set above, leaving only the text colour to mark the selected row.
            if (istype == 1) {
                viewHolder.textView.setBackgroundColor(Color.parseColor("#00000000"));
            }
            viewHolder.textView.setText(list_data.get(position).getName());
            return view;
        }

        class viewHolder {
            TextView textView;
        }
    }


}
