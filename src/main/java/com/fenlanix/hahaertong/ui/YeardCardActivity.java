/*
 * Screen that fetches a card's current activities from a remote endpoint and lists them in a
 * pull-to-refresh list, with a share button and a retry panel shown when the request fails.
 * onCreate sets up views and reads the "id" and "goods_id" extras in initView before initData,
 * because initData builds its query from those two fields. The first load, the pull-to-refresh
 * listener and the retry panel all send the same request and handle the reply the same way. A
 * reply with code 200 sets the share target, the title and the "data" array, which
 * initChangWanKaAct parses into beans for the inner adapter.
 */
package com.fenlanix.hahaertong.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.hahaertong.bean.ChangWanKaActBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.widget.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning for building setText values by string concatenation, as the title
 * and row texts do.
 */
@SuppressLint("SetTextI18n")
public class YeardCardActivity extends Activity {
    private RefreshListView listview;
    private TextView Title;
    private Activity mContext;
    private SwipeRefreshLayout swiprefresh;
    private ImageLoader loader;
    /**
     * Card id from the "id" extra; used as card_id in the query only when goods_id is blank.
     */
    private String id;
    private RelativeLayout relDuanwang;
    private ImageView share;
    /**
     * Goods id from the "goods_id" extra; used as goods_id in the query only when id is blank.
     */
    private String goods_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the window feature to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_yearcard);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.daohanglan_e),0);
        CommonUtil.back(this);
        // mContext and loader must be set before initData and the adapter run, since the request
        // and row binding use them.
        mContext = this;
        loader = ImageLoader.getInstance();
        initView();
        initData();
        initListener();
    }

    /**
     * Forces fontScale back to 1.0 on every lookup, so the user's system font size setting does
     * not enlarge this screen's text; the StatusBarUtil call in onCreate already goes through this
     * override.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = (float) 1.0;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Tapping the retry panel reruns the full load, including the refresh spinner.
     */
    private void initListener() {
        relDuanwang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    /**
     * Pull-to-refresh handler; it skips setRefreshing(true) because the layout already shows its
     * spinner when the user pulls.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            String url = "http://www.kids-activity.example/mobile/index.php?app=mmy_card&act=getCurrentAct&client_type=APP";
            // Query choice: only goods_id set gives goods_id=..., only id set gives card_id=...,
            // both set or both blank keeps the base query. E.g. goods_id "12", id "" appends
            // goods_id=12.
            if (!TextUtils.isEmpty(goods_id.trim()) && TextUtils.isEmpty(id.trim())){
                url = "http://www.kids-activity.example/mobile/index.php?app=mmy_card&act=getCurrentAct&client_type=APP&goods_id=" +goods_id;
            }else if (!TextUtils.isEmpty(id.trim()) && TextUtils.isEmpty(goods_id.trim())){
                url = "http://www.kids-activity.example/mobile/index.php?app=mmy_card&act=getCurrentAct&client_type=APP&card_id="+id;
            }
            Http.get(mContext,url , new JsonDataInvoker() {
                @Override
                public void onError(Context context) {
                    // On failure the spinner stops, the list is hidden and the retry panel
                    // appears.
                    swiprefresh.setRefreshing(false);
                    relDuanwang.setVisibility(View.VISIBLE);
                    swiprefresh.setVisibility(View.GONE);
                    super.onError(context);
                }

                @Override
                public void invoke(JSONObject jsonobject) throws JSONException {
                    // The list and panel are swapped back on any reply, before the code is
                    // checked, so a non-200 reply shows the old list.
                    swiprefresh.setRefreshing(false);
                    relDuanwang.setVisibility(View.GONE);
                    swiprefresh.setVisibility(View.VISIBLE);
                    if (jsonobject.getInt("code") == 200){
                        JSONObject obj = jsonobject.getJSONObject("share");
                        final String title = obj.getString("title");
                        final String describe = obj.getString("describe");
                        final String link = obj.getString("link");
                        final String imgUrl = obj.getString("imgUrl");
                        // The share icon is made visible only for a non-blank link.
                        if (!TextUtils.isEmpty(link.trim())){
                            share.setVisibility(View.VISIBLE);
                        }
                        // The listener captures this reply's values, so each later successful
                        // reply replaces what sharing sends.
                        share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtil.share(mContext, title, describe, link, imgUrl, null);
                            }
                        });

                        // In org.json, JSONObject.NULL.equals(null) is true, so a JSON null
                        // ka_name falls back to the fixed title just like a missing key.
                        if (jsonobject.has("ka_name")&&!jsonobject.get("ka_name").equals(null)){
                            Title.setText(jsonobject.get("ka_name")+"活动");
                        }else{
                            Title.setText("童粉卡活动");
                        }
                        // "data" is read as a string and parsed again as an array in
                        // initChangWanKaAct.
                        initChangWanKaAct(jsonobject.getString("data"));

                    }

                }
            });
        }
    };

	private void initData() {
			// Shows the spinner at once, since this path runs on first load and on retry rather
			// than from a pull gesture.
			swiprefresh.setRefreshing(true);
			String url = "http://www.kids-activity.example/mobile/index.php?app=mmy_card&act=getCurrentAct&client_type=APP";
			if (!TextUtils.isEmpty(goods_id.trim()) && TextUtils.isEmpty(id.trim())){
				url = "http://www.kids-activity.example/mobile/index.php?app=mmy_card&act=getCurrentAct&client_type=APP&goods_id=" +goods_id;
			}else if (!TextUtils.isEmpty(id.trim()) && TextUtils.isEmpty(goods_id.trim())){
				url = "http://www.kids-activity.example/mobile/index.php?app=mmy_card&act=getCurrentAct&client_type=APP&card_id="+id;
			}
			Http.get(mContext,url, new JsonDataInvoker() {
		    	@Override
		    	public void onError(Context context) {
		    		swiprefresh.setRefreshing(false);
		    		swiprefresh.setVisibility(View.GONE);
					relDuanwang.setVisibility(View.VISIBLE);
		    		super.onError(context);
		    	}
		    	
		    	@Override
		    	public void invoke(JSONObject jsonobject) throws JSONException {
		    		swiprefresh.setRefreshing(false);
		    		relDuanwang.setVisibility(View.GONE);
		    		swiprefresh.setVisibility(View.VISIBLE);
					if (jsonobject.getInt("code") == 200){
						JSONObject obj = jsonobject.getJSONObject("share");
						final String title = obj.getString("title");
						final String describe = obj.getString("describe");
						final String link = obj.getString("link");
						final String imgUrl = obj.getString("imgUrl");
						// Logs the share link at error level on every successful first load or
						// retry.
						Log.e("YeardeCardActivity", " link== "+link);
						if (!TextUtils.isEmpty(link.trim())){
							share.setVisibility(View.VISIBLE);
						}

						share.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ShareUtil.share(mContext, title, describe, link, imgUrl, null);
							}
						});
						if (jsonobject.has("ka_name")&&!jsonobject.get("ka_name").equals(null)){
							Title.setText(jsonobject.get("ka_name")+"活动");
						}else{
							Title.setText("童粉卡活动");
						}
						// Same parsing as the refresh handler; a non-200 code leaves title, share
						// and list untouched.
						initChangWanKaAct(jsonobject.getString("data"));
					}

		    	}
		    });
		
		    
	}
	
    /**
     * Builds one bean per array element via parseJson, then installs a fresh adapter. An empty
     * array keeps whatever adapter was set before; a JSONException anywhere in the array is
     * printed and no adapter is set.
     */
    private void initChangWanKaAct(String data) {
        try {
            ArrayList<ChangWanKaActBean> changWanKaActbeanlist = new ArrayList<ChangWanKaActBean>();
            JSONArray jsonarray = new JSONArray(data);
            for (int i = 0; i < jsonarray.length(); i++) {
                ChangWanKaActBean cwkab = new ChangWanKaActBean();
                JSONObject o = jsonarray.getJSONObject(i);
                cwkab.parseJson(o);
                changWanKaActbeanlist.add(cwkab);
            }
            if (changWanKaActbeanlist.size() > 0) {
                listview.setAdapter(new YearCardActAdapter(mContext, changWanKaActbeanlist));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


	/**
	 * Looks up views, wires the refresh listener and reads the two ids from the launching intent's
	 * extras.
	 */
	private void initView() {
		share = (ImageView) findViewById(R.id.share);
		Title = (TextView) findViewById(R.id.title);
        swiprefresh = (SwipeRefreshLayout) findViewById(R.id.swiprefresh);
		listview = (RefreshListView) findViewById(R.id.listview);
		relDuanwang = (RelativeLayout) findViewById(R.id.rel_duanwang);
        // Both spinner colours are the same, so the indicator stays a single colour.
        swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"),Color.parseColor("#ff6634"));
        swiprefresh.setOnRefreshListener(onRefreshListener);
        Bundle extras = getIntent().getExtras();
        id = extras.getString("id");
        goods_id = extras.getString("goods_id");
	}

	/**
	 * Turns a seconds timestamp string into a yyyy/MM/dd date in the device's default time zone by
	 * appending "000" to get milliseconds. E.g. "86400" becomes 86400000 ms, one day after the
	 * epoch, 1970/01/02 in UTC. A non-numeric string throws NumberFormatException from
	 * Long.parseLong.
	 */
	private String forMatData(String timet) {
		String time = timet+"000";
        long a = Long.parseLong(time);
        Date date = new Date(a);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String format = sdf.format(date);
        return format;
    }

    /**
     * List adapter over the parsed beans; the item id is just the position.
     */
    private class YearCardActAdapter extends BaseAdapter {

        private Activity mContext;
        private ArrayList<ChangWanKaActBean> list;
        private LayoutInflater inflater;

        YearCardActAdapter(Activity context, ArrayList<ChangWanKaActBean> list) {
            this.mContext = context;
            this.list = list;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through a ViewHolder stored as the view tag; lookups and image
         * sizing happen only when a row is first inflated.
         */
        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            if (v == null) {
                holder = new ViewHolder();
                v = inflater.inflate(R.layout.good_recommend_item, null);
                holder.date = (TextView) v.findViewById(R.id.date);
				holder.reservations = (TextView) v.findViewById(R.id.reservations);
                holder.txt_pingtuan = (TextView) v.findViewById(R.id.txt_pingtuan);
                holder.qi = (TextView) v.findViewById(R.id.qi);
				holder.defaultImage = (ImageView) v.findViewById(R.id.defaultImage);
				holder.itemView = v.findViewById(R.id.itemView);
				holder.place = (TextView) v.findViewById(R.id.place);
				holder.goodsName = (TextView) v.findViewById(R.id.goodsName);
				holder.txt_nianling = (TextView) v.findViewById(R.id.txt_nian);
				holder.cateshulaing = (TextView) v.findViewById(R.id.cateshulaing);
				holder.price = (TextView) v.findViewById(R.id.price);
				holder.text = (TextView) v.findViewById(R.id.text);
                holder.txt_nianka = (TextView) v.findViewById(R.id.txt_nianka);
                holder.joinsnumber = (TextView) v.findViewById(R.id.joinsnumber);
                holder.fuhao = (TextView) v.findViewById(R.id.fuhao);
                //设置图片尺寸
				int Dpi = (int) (mContext.getWindowManager().getDefaultDisplay().getHeight() / 2.8);
				ViewGroup.LayoutParams params = holder.defaultImage.getLayoutParams();
				params.height = Dpi;
				holder.defaultImage.setLayoutParams(params);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // A null entry is removed and the list refreshed; the row returned for it keeps
            // whatever it showed before.
            if (list.get(position) != null) {
            	final ChangWanKaActBean bean = list.get(position);
            	holder.goodsName.setText(bean.getGoods_name());
            	holder.place.setText(bean.getPlace());
            	// Shows the age range as min, a dash, max and a suffix.
            	holder.txt_nianling.setText(bean.getMin_age()+"—"+bean.getMax_age()+"岁");
                holder.text.setText(bean.getCate_name());

				String start_time = bean.getStart_time().trim();
				String end_time = bean.getEnd_time().trim();

				String start = forMatData(start_time);
				String end = forMatData(end_time);

				holder.date.setText(start + "—" + end);
                holder.txt_nianka.setVisibility(View.VISIBLE);
                holder.txt_nianka.setText("支持童粉卡");

                // For these two non-numeric price strings the qi and fuhao views are hidden; any
                // other price shows them.
                if (bean.getPrice().equals("免费")||bean.getPrice().equals("面议")){
                	holder.qi.setVisibility(View.GONE);
                	holder.fuhao.setVisibility(View.GONE);
                }else{
                	holder.qi.setVisibility(View.VISIBLE);
                	holder.fuhao.setVisibility(View.VISIBLE);
                }
				// A reservation count of "0" is displayed as "1"; other values are shown
				// unchanged.
				if (bean.getReservations().equals("0")) {
					holder.cateshulaing.setText("1");
				} else {
					holder.cateshulaing.setText(bean.getReservations());
				}

				holder.price.setText(bean.getPrice());
                holder.txt_pingtuan.setVisibility(View.VISIBLE);
                holder.txt_pingtuan.setText(bean.getNum_tip());
				// Loads the goods image asynchronously with the shared display options.
				loader.displayImage(bean.getGoods_img(), holder.defaultImage, ImageConfig.options);
				//商品item点击
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("id", bean.getGoods_id());
                        intent.putExtra("isyouhuiquan",bean.getUse_coupon());
						GOTO.execute(mContext, ActivityActivity.class, intent);
					}
				});
            } else {
                list.remove(position);
                notifyDataSetChanged();
            }
            return v;
        }

        /**
         * Caches the row's child views so getView avoids repeated findViewById calls on recycled
         * rows.
         */
        private class ViewHolder {
            TextView date;
            TextView reservations;
            ImageView defaultImage;
            TextView goodsName;
            TextView place;
            TextView txt_nianling;
            View itemView;
            TextView cateshulaing;
            TextView price;
            TextView text;
            TextView txt_nianka;
            TextView joinsnumber;
            TextView txt_pingtuan;
            TextView qi;
            TextView fuhao;
        }
    }

}
