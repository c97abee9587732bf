/*
 * Loads the signed-in user's cards from a card service and lists them with remaining points or
 * coupons and a per-card state, and lets the user activate cards marked inactive. initData runs
 * once after the activity is created, and the pull-to-refresh listener repeats the same POST. Both
 * parse a JSON array into KaBaoModel objects, append them to the shared mkaList and hand that list
 * to a new KaBaoAdapter. Taps on a row go through YuYueOrKaiKaListener, which either opens
 * bangkaDialog or starts CardBindChildActivity for a result. Confirming the dialog calls kaika,
 * whose 200 reply opens MyKaBaoUI and finishes the host activity.
 */
package com.fenlanix.hahaertong.fragment.kabao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.PostRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.modle.KaBaoModel;
import com.fenlanix.hahaertong.ui.CardBindChildActivity;
import com.fenlanix.hahaertong.ui.MyKaBaoUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;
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

public class WeiKaiKaFragment extends Fragment {
    /**
     * Set when the activation dialog opens and cleared by either dialog button, which keeps
     * repeated taps from stacking dialogs. The dialog is not cancelable, so a button is the only
     * way to clear it; a fragment made again (after a rotation) starts with it clear.
     */
    public boolean dialoging = false;

    /**
     * One list object shared by both loaders and passed by reference to every adapter. Each loader
     * clears it before its request, so rows are appended to the list the adapter may already be
     * showing.
     */
    private List<KaBaoModel> mkaList = new ArrayList<>();
    private RefreshListView listView;
    private Context mContext;
    private SwipeRefreshLayout swiprefresh;
    /**
     * Used by both routes to CardBindChildActivity. Both start it through an Activity rather than
     * the fragment, so the result is delivered to that activity's onActivityResult.
     */
    private final int REQUEST_CODE = 1006;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached so that kaika and the list's answers can cast it to Activity after the request
        // returns, when the page may be gone. It is the host activity, and kaika finishes it on success.
        mContext = getContext();
        return inflater.inflate(R.layout.article_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initData uses swiprefresh and listView.
        initView();
        initData();
    }

    private void initView() {
        // getView() returns the view made in onCreateView, which is why lookups happen here and
        // not earlier.
        swiprefresh = (SwipeRefreshLayout) getView().findViewById(R.id.verticalSwipeRefreshLayout);
        listView = (RefreshListView) getView().findViewById(R.id.list_view);

        swiprefresh.setOnRefreshListener(onRefreshListener);

    }

    private void initData() {
        // The spinner stays on until one of the two callbacks turns it off.
        swiprefresh.setRefreshing(true);
        mkaList.clear();

        // The form body carries the token fields from the authentication context. The list request
        // sends nothing else.
        FormBody.Builder builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        OkHttpUtils.post("https://www.cardservice.example/mobile/index.php?app=mmy_card&act=get_json&client_type=APP")
                .requestBody(builder.build())
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        swiprefresh.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        Log.d("WeiKaiKaFragment", "o22222: " + json);
                        swiprefresh.setRefreshing(false);
                        try {
                            // A reply that is not a top-level array throws JSONException, which is
                            // only logged. In that case the list stays empty and no adapter is
                            // set.
                            JSONArray array = new JSONArray(json);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                KaBaoModel model = new KaBaoModel();
                                model.parseJson(jsonObject);
                                mkaList.add(model);
                            }
                            // An empty array sets no adapter, so on first load the list view stays
                            // without one.
                            if (mkaList.size() > 0) {
                                listView.setAdapter(new KaBaoAdapter((Activity) mContext, mkaList));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /*下拉刷新的监听*/
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mkaList.clear();
            // Showing an adapter over the just-cleared list empties the screen while the request
            // runs. With this adapter set, an empty reply leaves an empty list rather than the old
            // rows.
            listView.setAdapter(new KaBaoAdapter(getActivity(), mkaList));
            FormBody.Builder builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            OkHttpUtils.post("https://www.cardservice.example/mobile/index.php?app=mmy_card&act=get_json&client_type=APP")
                    .requestBody(builder.build())
                    .execute(new BeanCallBack<String>() {
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            swiprefresh.setRefreshing(false);
                        }

                        @Override
                        public void onSuccess(String json, Call call, Response response) {
                            Log.d("WeiKaiKaFragment", "oqqqq: " + json);
                            swiprefresh.setRefreshing(false);
                            try {
                                JSONArray array = new JSONArray(json);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    KaBaoModel model = new KaBaoModel();
                                    model.parseJson(jsonObject);
                                    mkaList.add(model);
                                }
                                if (mkaList.size() > 0) {
                                    // mContext and getActivity() both refer to the host activity
                                    // here, so this adapter matches the one set before the
                                    // request.
                                    listView.setAdapter(new KaBaoAdapter((Activity) mContext, mkaList));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    };

    /**
     * An inner class, so it can read the fragment's resources and call bangkaDialog and
     * REQUEST_CODE directly.
     */
    class KaBaoAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<KaBaoModel> mkaList;
        private Activity context;

        KaBaoAdapter(Activity context, List<KaBaoModel> mkaList) {
            inflater = LayoutInflater.from(context);
            // Holds the caller's list itself, so getCount and getView always read its current
            // contents.
            this.mkaList = mkaList;
            this.context = context;
        }


        @Override
        public int getCount() {
            return mkaList.size();
        }

        @Override
        public Object getItem(int position) {
            return mkaList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they are not stable across reloads.
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view gets its children looked up once and stored as a tag. A recycled view
            // reuses that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.kabao_list_item, null);
                holder.shadow = (StudyShadowLayout) convertView.findViewById(R.id.shadow);
                holder.lrl = (LinearLayout) convertView.findViewById(R.id.lrl);
                holder.card_number = (TextView) convertView.findViewById(R.id.card_number);
                holder.use_period = (TextView) convertView.findViewById(R.id.use_period);
                holder.surplus_nums = (TextView) convertView.findViewById(R.id.surplus_nums);
                holder.card_name = (TextView) convertView.findViewById(R.id.card_name);
                holder.tishi = (TextView) convertView.findViewById(R.id.tishi);
                holder.post = (TextView) convertView.findViewById(R.id.post);
                holder.image = (CardImageView) convertView.findViewById(R.id.image);
                holder.image_foreground = (CardImageView) convertView.findViewById(R.id.image_foreground);

                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final KaBaoModel person = mkaList.get(position);
            // Set on every bind so every row's foreground looks the same, whether recycled or new.
            holder.image_foreground.setAlpha(0.5f);
            ImageLoader.getInstance().displayImage(person.getCard_image(), holder.image);
            holder.card_name.setText(person.getCard_name());
            holder.use_period.setText("有效期至：" + person.getEnd_time());
            holder.card_number.setText("NO." + person.getCard_num());
            // Points win when nums is set and not "0". For example, nums "5" shows "剩余卡点：5卡点".
            // With nums "0" and one coupon of count 2, the text becomes "剩余抵用券：2张" plus the amount
            // and a trailing space.
            if (person.getNums() != null && !person.getNums().equals("")&&!person.getNums().equals("0")) {
                holder.surplus_nums.setText("剩余卡点：" + person.getNums() + "卡点");
            } else {
                StringBuilder sb = new StringBuilder("剩余抵用券：");
                if (person.getCoupons() != null) {
                    for (int j = 0; j < person.getCoupons().size(); j++) {
                        sb.append(person.getCoupons().get(j).getCount());
                        sb.append("张");
                        sb.append(person.getCoupons().get(j).getAmount());
                        sb.append(" ");

                    }
                } else {
                    // A null coupon list falls back to zero points. An empty coupon list instead
                    // leaves just the "剩余抵用券：" prefix.
                    sb = new StringBuilder("剩余卡点：0卡点");
                }
                holder.surplus_nums.setText(sb.toString());
            }

            // Assumes getInvalid() is non-null; the equals call is made on it directly.
            if (person.getInvalid().equals("valid")) {

                holder.shadow.setVisibility(View.GONE);
            } else {
                // Reset before the switch because a recycled row may have had post hidden and
                // tishi shown by case "2".
                holder.post.setVisibility(View.VISIBLE);
                holder.tishi.setVisibility(View.GONE);
                holder.shadow.setVisibility(View.VISIBLE);
                // Code "1" turns the button into an activate prompt and blanks the expiry. Code
                // "2" swaps the button for the tip text. Any other code hides the shadow as a
                // valid card would.
                switch (person.getInvalid_code()) {
                    case "1":
                        holder.post.setBackground(getResources().getDrawable(R.drawable.record_enter_bg));
                        holder.post.setTextColor(getResources().getColor(R.color.zhuse2));
                        holder.card_name.setTextColor(getResources().getColor(R.color.dis_button));
                        holder.post.setText("立即开卡");
                        holder.use_period.setText("有效期至：——");
                        break;

                    case "2":
                        holder.tishi.setText(person.getInvalid_tip());
                        holder.tishi.setVisibility(View.VISIBLE);
                        holder.post.setVisibility(View.GONE);
                        break;
                    default:

                        holder.shadow.setVisibility(View.GONE);

                        break;
                }

            }
            // A new listener on each bind captures this position's model, so a recycled row never
            // acts on the card it showed before.
            holder.lrl.setOnClickListener(new YuYueOrKaiKaListener(person));
            holder.post.setOnClickListener(new YuYueOrKaiKaListener(person));
            return convertView;
        }

        private class YuYueOrKaiKaListener implements View.OnClickListener {
            private KaBaoModel person;

            YuYueOrKaiKaListener(KaBaoModel person) {
                this.person = person;
            }

            @Override
            public void onClick(View v) {
                Log.d("WeiKaiKaFragment", "person.getIs_bang(): " + person.getIs_bang());
                // Taps on valid cards do nothing.
                if (!person.getInvalid().equals("valid")) {
                    if (person.getInvalid_code().equals("1")) {
                        // Written as "0".equals so a null is_bang is handled: null and every value
                        // other than "0" go straight to the binding screen.
                        if ("0".equals(person.getIs_bang())) {
                            bangkaDialog(person.getId());
                        } else {
                            Intent intent1 = new Intent(context, CardBindChildActivity.class);

                            intent1.putExtra("id", person.getId());
                            context.startActivityForResult(intent1, REQUEST_CODE);
                        }
                    } else {
                        // Inactive cards with any code other than "1" only show their
                        // server-supplied tip.
                        ToastUtil.show(context, person.getInvalid_tip(), Toast.LENGTH_SHORT);
                    }
                }


            }
        }


        /**
         * Stored as the row view's tag so recycled rows skip the findViewById calls.
         */
        private class ViewHolder {
            LinearLayout lrl;
            private StudyShadowLayout shadow;
            private CardImageView image;

            private CardImageView image_foreground;
            private TextView card_name;
            private TextView use_period;
            private TextView card_number;
            private TextView surplus_nums;
            private TextView post;
            private TextView tishi;

        }
    }

    /**
     * Builds a non-cancelable confirm dialog for card id. The positive button activates the card
     * directly through kaika, and the negative button opens the binding screen with the same
     * request code as a direct tap.
     */
    private void bangkaDialog(final String id) {
        // Leaves the flag set if this fragment is destroyed while the dialog is open; later
        // instances have their own flag.
        if (dialoging) {
            return;
        }
        dialoging = true;
        XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(getContext());
        builder.setMessage("此卡不需要绑定信息，直接开卡吗？");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确定开卡",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is cleared before kaika starts, so another dialog can open
                        // while the activation request is still pending.
                        dialog.dismiss();
                        dialoging = false;
                        kaika(id);
                    }
                });
        builder.setNegativeButton("返回绑定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialoging = false;
                        dialog.dismiss();
                        Intent intent1 = new Intent(getContext(), CardBindChildActivity.class);

                        intent1.putExtra("id", id);
                        // Started on the host activity, so the result goes to the activity, as in
                        // YuYueOrKaiKaListener.
                        getActivity().startActivityForResult(intent1, REQUEST_CODE);
                    }
                });

        XuanzZeDialog dialog = builder.create();

        dialog.setCancelable(false);

        dialog.show();

    }

    /**
     * Sends user name, token and card id as query parameters of a GET, concatenated without
     * encoding.
     */
    private void kaika(final String id) {
        Log.d("WeiKaiKaFragment", "id: " + id);
        String url = "https://www.cardservice.example/mobile/index.php?app=mmy_card&act=kaika&client_type=APP&username=" + AuthenticationContext.getUserAuthentication().getUsername() + "&token=" + AuthenticationContext.getUserAuthentication().getToken() + "&id=" + id;

        Http.get(getContext(), url, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                // Uses the context passed to the callback, not the fragment's, to show the network
                // error.
                ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);

            }

            @Override
            public void invoke(JSONObject response) throws JSONException {
                // optInt yields 0 when code is missing or not numeric, so such replies count as
                // failure. Any code other than 200 shows nothing.
                int code = response.optInt("code");
                if (200 == code) {
                    ToastUtil.show(getContext(), "开卡成功", Toast.LENGTH_LONG);
                    // Opens the card wallet screen and then finishes the host activity, so Back
                    // does not return to this list.
                    GOTO.execute((Activity) mContext, MyKaBaoUI.class);
                    ((Activity) mContext).finish();
                }
            }
        });
    }


}
