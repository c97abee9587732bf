/*
 * Shows the signed-in user's children as a grid built from a server list, with one extra trailing
 * cell for adding a child. onCreate sends an unauthenticated user to the login screen; otherwise
 * it fetches the list, and the callback parses the "data" array into recordBeanList and sets a
 * fresh adapter. Add and edit cells launch AddChildActivity with request code SUCCESS, and
 * onActivityResult reloads the whole list when that screen returns RESULT_OK. The request is
 * tagged with this activity so that onDestroy can cancel it, and getResources pins the font scale
 * at 1.0.
 */
package com.fenlanix.hahaertong.ui.growthrecord;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.GrowthRecordBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.widget.RoundImageView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrowthRecordActivity extends Activity {
    private static final String TAG = "GrowthRecordActivity";
    private Activity mContext;
    private GridView gridView;
    /**
     * The adapter holds this same list reference, and initAdapter clears and refills it on every
     * load.
     */
    private List<GrowthRecordBean> recordBeanList = new ArrayList<GrowthRecordBean>();
    /**
     * The same request code is used for both the add and the edit launches, so onActivityResult
     * reloads after either one.
     */
    private final int SUCCESS = 10010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_growth_record);
        mContext = this;
        StatusBarUtil.setColor(GrowthRecordActivity.this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(mContext);
        // On the login branch gridView stays null and initData is never called, so no cell is ever
        // built in this instance.
        if (!AuthenticationContext.isAuthenticated()) {
            HistoryActivityStack.setLoginBack(GrowthRecordActivity.class, getIntent());
            GOTO.execute(mContext, LoginHomeActivity.class, new Intent(), true);
        } else {
            gridView = (GridView) findViewById(R.id.gridView);
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        // The list's answer is not handed to a closed screen.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as a cancelled edit, leaves the grid unchanged.
        if (requestCode == SUCCESS && resultCode == Activity.RESULT_OK) {
            initData();
        }
    }

    @Override
    public Resources getResources() {//还原字体大小，防止手机放大字体
        Resources res = super.getResources();
        // The check is for exactly 1.0f, so a system scale of 1.3 is reset to 1.0 and sp text
        // renders at its default size. Later calls then skip the update.
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = res.getConfiguration();
            configuration.fontScale = 1.0f;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

    private void initData() {
        // The dialog is dismissed on both the error path and the success path, so the screen is
        // never left blocked.
        final CustomProgressDialog markdialog = new CustomProgressDialog(this);
        markdialog.show();
        // The username and token are sent as query parameters, so the URL carries the credentials.
        String url = "https://www.app-server.example/mobile/index.php?app=group_record&client_type=APP&username=" + AuthenticationContext.getUserAuthentication().getUsername() + "&token=" + AuthenticationContext.getUserAuthentication().getToken();
        // The regex replaces everything from token= up to the next & or the end of the string. For
        // example, "...&token=abc" is logged as "...&token=***".
        Log.e(" GrowthRecordActivity ", "url == " + url.replaceAll("token=[^&]*", "token=***"));
        OkHttpUtils
                .get(url)
                .tag(this)
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        markdialog.dismiss();
                        super.onError(call, response, e);
                        // The error path shows only a generic network-error toast and keeps
                        // whatever the grid already showed.
                        ToastUtil.show(mContext, "网络异常，请稍后再试", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        markdialog.dismiss();
                        try {
                            // The body must be an object with a "data" key, and get throws
                            // JSONException when that key is missing. That exception is caught
                            // here, so no new adapter is set.
                            JSONObject jsonObject = new JSONObject(s);
                            // The value is passed on as text and parsed again as an array in
                            // initAdapter. If it is not an array, that parse throws and the
                            // exception is caught there.
                            initAdapter(jsonObject.get("data").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initAdapter(String data) {
        // Clearing first stops a reload after onActivityResult from appending duplicates of the
        // existing children.
        recordBeanList.clear();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                GrowthRecordBean bean = new GrowthRecordBean();
                bean.parseJson(array.getJSONObject(i));
                recordBeanList.add(bean);
            }
            // Each load replaces the adapter outright rather than notifying the old one of
            // changes.
            gridView.setAdapter(new ChildGrowthRecordAdapter(mContext, recordBeanList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The class is an inner (non-static) class so that its click listeners can call the outer
     * activity's startActivityForResult and read SUCCESS.
     */
    private class ChildGrowthRecordAdapter extends BaseAdapter {
        private Activity mContext;
        private List<GrowthRecordBean> list;

        ChildGrowthRecordAdapter(Activity mContext, List<GrowthRecordBean> list) {
            this.mContext = mContext;
            this.list = list;
        }

        // One extra cell at the end for the "add child" entry
        @Override
        public int getCount() {
            // For example, two children give three cells: positions 0 and 1 are children and
            // position 2 is the add cell.
            return list.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // This is valid only for positions below list.size(). The trailing add position has no
            // bean behind it.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The child views are looked up once per inflated row and cached in the tag, so
            // recycled rows reuse the holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.child_growth_record_item, null);
                holder.rel_add = (LinearLayout) convertView.findViewById(R.id.rel_add);
                holder.rel_child = (RelativeLayout) convertView.findViewById(R.id.rel_child);
                holder.image_edit = (ImageView) convertView.findViewById(R.id.image_edit);
                holder.headicon = (RoundImageView) convertView.findViewById(R.id.headicon);
                holder.child_sex = (ImageView) convertView.findViewById(R.id.child_sex);
                holder.child_name = (TextView) convertView.findViewById(R.id.child_name);
                holder.child_age = (TextView) convertView.findViewById(R.id.child_age);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both panels get an explicit visibility on every bind, because a recycled view may
            // arrive in either state.
            if (position == list.size()) {
                holder.rel_add.setVisibility(View.VISIBLE);
                holder.rel_child.setVisibility(View.GONE);
            } else {
                holder.rel_add.setVisibility(View.GONE);
                holder.rel_child.setVisibility(View.VISIBLE);
                holder.rel_add.setVisibility(View.GONE);
                holder.rel_child.setVisibility(View.VISIBLE);
                holder.child_name.setText(list.get(position).getChild_name());
                holder.child_age.setText(list.get(position).getNianling());
                // Only the exact value "女" selects the cz_nv icon, and any other value shows
                // cz_nan.
                if (list.get(position).getSex().equals("女")) {
                    holder.child_sex.setImageResource(R.drawable.cz_nv);
                } else {
                    holder.child_sex.setImageResource(R.drawable.cz_nan);
                }
                // The avatar is loaded from its URL into the round view, using the defaulttouxiang
                // display options.
                ImageLoader.getInstance().displayImage(list.get(position).getTouxiang(), holder.headicon, ImageConfig.defaulttouxiang);
            }
            // The listeners are reattached on every bind so they capture this call's position
            // rather than the position of the row the view was recycled from.
            holder.image_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AddChildActivity.class);
                    intent.putExtra("ChildClassType", "UpdateChildIngfo");
                    // Edit mode is signalled by the "UpdateChildIngfo" type plus the serialized
                    // bean. The add cell sends an empty type and no bean.
                    intent.putExtra("GrowthRecord", (Serializable) list.get(position));
                    startActivityForResult(intent, SUCCESS);
                }
            });
            holder.rel_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AddChildActivity.class);
                    intent.putExtra("ChildClassType", "");
                    startActivityForResult(intent, SUCCESS);
                }
            });
            holder.rel_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Only the child's id is handed to the details screen. It is opened through
                    // GOTO rather than for a result, so returning from it does not reload the
                    // grid.
                    intent.putExtra("childs_id", list.get(position).getChilds_id());
                    GOTO.execute(mContext, GrowthDetailsActivity.class, intent, false);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView child_name, child_age;
            ImageView child_sex;
            ImageView xiala;
            ImageView image_edit;
            RoundImageView headicon;
            LinearLayout rel_add;
            RelativeLayout rel_child;
        }
    }
}
