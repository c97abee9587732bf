/*
 * Shows the user's opened cards in a pull-to-refresh list loaded from a server, and lets the user
 * book with a card whose status is "valid". Once the activity is created, the views are found, the
 * refresh listener is attached, and a POST carrying the user's token form parameters is sent; a
 * pull-to-refresh sends the same request. Both success callbacks parse a JSON array into
 * KaBaoModel objects, append them to the shared mkaList, and set a new KaBaoAdapter over that list
 * only when it is non-empty. The adapter binds each model into a recycled row, and each row's
 * click listener opens YeardCardActivity with the card's ID.
 */
package com.fenlanix.hahaertong.fragment.kabao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.modle.KaBaoModel;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.YeardCardActivity;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.xc.widget.CardImageView;
import com.fenlanix.xc.widget.StudyShadowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YiKaiKaFragment extends Fragment {

    private SwipeRefreshLayout swiprefresh;
    private RefreshListView listView;

    /**
     * Shared by both requests and by every adapter built here; the adapter keeps this same
     * reference, so clearing the list also empties what the current adapter reports.
     */
    private List<KaBaoModel> mkaList = new ArrayList<>();

    // 下拉刷新
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        public void onRefresh() {
            // Clearing first and then setting an adapter over the empty list blanks the visible
            // rows while the request is in flight.
            mkaList.clear();
            listView.setAdapter(new KaBaoAdapter(getActivity(), mkaList));
            // The form body carries the signed-in user's token parameters from
            // AuthenticationContext, the same as in initData.
            FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            OkHttpUtils
                    .post("https://www.kidcard.example/mobile/index.php?app=mmy_card&act=get_json&client_type=APP")
                    .requestBody(params.build())
                    .execute(new BeanCallBack<String>() {
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // On failure only the spinner stops, so after a pull-to-refresh the
                            // list stays empty.
                            swiprefresh.setRefreshing(false);
                        }

                        @Override
                        public void onSuccess(String json, Call call, Response response) {
                            // The spinner is stopped before parsing so that it also stops when the
                            // JSON is malformed.
                            swiprefresh.setRefreshing(false);
                            try {
                                JSONArray jsonArray = new JSONArray(json);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    KaBaoModel kaBaoModel = new KaBaoModel();
                                    kaBaoModel.parseJson(object);
                                    mkaList.add(kaBaoModel);
                                }
                                // For a response of "[]" the loop never runs and the size stays 0,
                                // so no adapter is set and the empty adapter from the start of the
                                // refresh stays in place.
                                if (mkaList.size() > 0) {
                                    listView.setAdapter(new KaBaoAdapter((Activity) listView.getContext(), mkaList));
                                }
                            } catch (JSONException e) {
                                // If a later element fails to parse, the earlier elements stay in
                                // mkaList but no new adapter is set for them.
                                e.printStackTrace();
                            }
                        }
                    });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and not attached; the fragment machinery adds the returned view
        // itself.
        return inflater.inflate(R.layout.article_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because initData uses swiprefresh, and both need getView(),
        // which is non-null only after onCreateView has returned.
        initView();
        initData();
    }

    private void initView() {
        swiprefresh = (SwipeRefreshLayout) getView().findViewById(R.id.verticalSwipeRefreshLayout);
        listView = (RefreshListView) getView().findViewById(R.id.list_view);
        // Only user pulls reach this listener; the first load goes through initData.
        swiprefresh.setOnRefreshListener(onRefreshListener);
    }

    private void initData() {
        // Calling setRefreshing(true) in code shows the spinner without triggering onRefresh, so
        // the first load is started by hand below.
        swiprefresh.setRefreshing(true);
        // Clearing here keeps a repeated initData call from appending duplicate cards.
        mkaList.clear();
        FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        OkHttpUtils
                .post("https://www.kidcard.example/mobile/index.php?app=mmy_card&act=get_json&client_type=APP")
                .requestBody(params.build())
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        swiprefresh.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        swiprefresh.setRefreshing(false);
                        try {
                            JSONArray jsonArray = new JSONArray(json);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                KaBaoModel kaBaoModel = new KaBaoModel();
                                kaBaoModel.parseJson(object);
                                mkaList.add(kaBaoModel);
                            }
                            if (mkaList.size() > 0) {
                                listView.setAdapter(new KaBaoAdapter((Activity) listView.getContext(), mkaList));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 已开卡适配器
    private class KaBaoAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<KaBaoModel> mkaList;
        private Activity context;


        /**
         * Holds the caller's list by reference, so getCount and getView always reflect its current
         * contents.
         */
        KaBaoAdapter(Activity context, List<KaBaoModel> mkaList) {
            this.inflater = LayoutInflater.from(context);
            this.mkaList = mkaList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mkaList.size();
        }

        @Override
        public Object getItem(int i) {
            return mkaList.get(i);
        }


        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A null view means no row is being recycled; the looked-up children are cached in a
            // ViewHolder stored as the view's tag so later binds skip findViewById.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.kabao_list_item, null);
                viewHolder.shadowLayout = (StudyShadowLayout) view.findViewById(R.id.shadow);
                viewHolder.lrl = (LinearLayout) view.findViewById(R.id.lrl);
                viewHolder.card_number = (TextView) view.findViewById(R.id.card_number);
                viewHolder.use_period = (TextView) view.findViewById(R.id.use_period);
                viewHolder.surplus_nums = (TextView) view.findViewById(R.id.surplus_nums);
                viewHolder.card_name = (TextView) view.findViewById(R.id.card_name);
                viewHolder.tishi = (TextView) view.findViewById(R.id.tishi);

                viewHolder.post = (TextView) view.findViewById(R.id.u_post);
                viewHolder.image = (CardImageView) view.findViewById(R.id.image);
                viewHolder.image_foreground = (CardImageView) view.findViewById(R.id.image_foreground);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            KaBaoModel person = mkaList.get(i);
            // The foreground card image is drawn half-transparent over the cover image on every
            // bind.
            viewHolder.image_foreground.setAlpha(0.5f);

            // ImageLoader loads the cover URL asynchronously into the recycled image view.
            ImageLoader.getInstance().displayImage(person.getCard_image(), viewHolder.image);
            viewHolder.card_name.setText(person.getCard_name());
            viewHolder.use_period.setText("有效期至：" + person.getEnd_time());
            viewHolder.card_number.setText("NO." + person.getCard_num());
            // A null, empty or "0" card-point count switches the label to coupons. Two coupons
            // with counts 3 and 1 and amounts A and B give "剩余抵用券：3张A 1张B ". A null coupon list
            // gives "剩余卡点：0卡点", and an empty coupon list leaves just "剩余抵用券：".
            if (person.getNums() == null || person.getNums().equals("") || person.getNums().equals("0")) {
                StringBuilder sb = new StringBuilder();
                sb.append("剩余抵用券：");
                if (person.getCoupons() != null) {
                    for (int j = 0; j < person.getCoupons().size(); j++) {
                        sb.append(person.getCoupons().get(j).getCount());
                        sb.append("张");
                        sb.append(person.getCoupons().get(j).getAmount());
                        sb.append(" ");
                    }
                } else {
                    sb = new StringBuilder("剩余卡点：0卡点");
                }

                viewHolder.surplus_nums.setText(sb.toString());
            } else {
                // A non-zero count such as "5" gives "剩余卡点：5卡点".
                viewHolder.surplus_nums.setText("剩余卡点：" + person.getNums() + "卡点");
            }
            // Visibility is set on every bind because a recycled row keeps whatever state its
            // previous item left.
            viewHolder.post.setVisibility(View.VISIBLE);
            viewHolder.tishi.setVisibility(View.GONE);
            // Only an exact "valid" status gets the blue booking button, the orange title and the
            // visible shadow layout; any other status hides the shadow layout.
            if (person.getInvalid().equals("valid")) {
                viewHolder.post.setBackground(getResources().getDrawable(R.drawable.lanse4fc3f7));
                viewHolder.post.setTextColor(getResources().getColor(R.color.baise));
                viewHolder.card_name.setTextColor(Color.parseColor("#ff6634"));
                viewHolder.post.setText("马上预约");
                viewHolder.shadowLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.shadowLayout.setVisibility(View.GONE);
            }
            // The row and its button each get a new listener bound to this position's model, so a
            // recycled row never opens an older item's card.
            viewHolder.lrl.setOnClickListener(new YuYueOrKaiKaListener(person));
            viewHolder.post.setOnClickListener(new YuYueOrKaiKaListener(person));
            return view;
        }

        /**
         * Caches one row's child views; one instance is created per inflated row and reused
         * through the view's tag.
         */
        class ViewHolder {
            CardImageView image, image_foreground;    // 封面图片
            private TextView tishi;  // 提示
            private StudyShadowLayout shadowLayout;    // ShadowLayout
            LinearLayout lrl;    // 列表项
            private TextView card_number;    // NO.
            private TextView use_period;    // 有效期至
            private TextView surplus_nums;    // 剩余抵用券：张    剩余卡点：卡点
            private TextView card_name;    // 卡名称
            private TextView post;    // 马上预约
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item ID; the adapter does not use stable IDs.
            return i;
        }
    }

    // 已开卡监听
    private class YuYueOrKaiKaListener implements View.OnClickListener {
        /**
         * Captured at bind time, so a click opens the card the row showed when it was bound.
         */
        private KaBaoModel person;

        YuYueOrKaiKaListener(KaBaoModel person) {
            this.person = person;
        }

        @Override
        public void onClick(View view) {
            // Clicks on cards whose status is not "valid" do nothing.
            if (person.getInvalid().equals("valid")) {
                Intent intent = new Intent();
                intent.putExtra("id", person.getCard_id());    // 卡ID
                // An empty goods_id is passed along with the card ID under "id".
                intent.putExtra("goods_id", "");
                // The current activity, the target class and the prepared extras are handed to
                // GOTO.execute.
                GOTO.execute(getActivity(), YeardCardActivity.class, intent);
            }
        }
    }


}
