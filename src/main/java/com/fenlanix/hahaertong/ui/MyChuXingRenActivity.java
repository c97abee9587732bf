/*
 * Shows the signed-in user's list of travellers (ChuXingRenModel entries) from the shop API, and
 * lets the user open one for editing, add one, or select several and delete them. A user who is
 * not signed in is sent to the login screen with this screen recorded as the return target, and no
 * views are set up. notifyData refills the single lists instance that the adapter was built with.
 * It runs on creation and again whenever the edit or add screen returns. The static ISSHOW flag
 * holds whether selection mode is on and is reset to false in each onCreate.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.ChuXingRenAdapter;
import com.fenlanix.hahaertong.modle.ChuXingRenModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyChuXingRenActivity extends Activity {
    /**
     * Holds this activity, which serves as the Context for the adapter, the delete requests and
     * their failure toasts.
     */
    Activity content;
    ArrayList<ChuXingRenModel> lists;
    ChuXingRenAdapter adapter;
    ListView chuxingrenlist;
    Button btn_delete;
    TextView txt_delete, zero;
    /**
     * True while selection mode is on: a row tap toggles that row's selection instead of opening
     * the editor, and the batch delete button is visible. It is static, so every instance of this
     * class shares it.
     */
    public static boolean ISSHOW = false;
    ChuXingRenModel model;
    /**
     * Loop index for the delete button's pass over lists; it is reset to 0 at the start of each
     * delete.
     */
    int biao = 0;

    /**
     * Pins the font scale to 1 so the system text-size setting does not enlarge this screen's
     * text. For example, a fontScale of 1.3 is overwritten with 1 and pushed back through
     * updateConfiguration. The Configuration is changed in place, so later calls find the scale
     * already at 1 and skip the update.
     */
    @Override
    public Resources getResources() {

        Resources res = super.getResources();

        if (res != null) {

            if (res.getConfiguration().fontScale != 1) { // 非默认值

                Configuration newConfig = res.getConfiguration();

                newConfig.fontScale = 1;

                res.updateConfiguration(newConfig, res.getDisplayMetrics());

            }

        }

        return res;



    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unauthenticated users are redirected, and the layout and every listener below are set up
        // only in the else branch.
        if(!AuthenticationContext.isAuthenticated()){
            HistoryActivityStack.setLoginBack(MyChuXingRenActivity.class,getIntent());
            GOTO.execute(this, LoginHomeActivity.class, new Intent(), true);
        }else {

            setContentView(R.layout.my_changyong_activity);
            StatusBarUtil.setColor(MyChuXingRenActivity.this, getResources().getColor(R.color.daohanglan_e),0);
            content = this;
            ISSHOW = false;
            CommonUtil.back(MyChuXingRenActivity.this);
            btn_delete = (Button) findViewById(R.id.btn_delete);
            txt_delete = (TextView) findViewById(R.id.txt_delete);
            zero = (TextView) findViewById(R.id.zero);
            chuxingrenlist = (ListView) findViewById(R.id.listview);
            // The adapter keeps this list instance, so notifyData refills it in place rather than
            // assigning a new list.
            lists = new ArrayList<>();
            adapter = new ChuXingRenAdapter(content, lists, "my");
            chuxingrenlist.setAdapter(adapter);
            notifyData();
		/*
         * 切换删除模式，退出时清除选中
		 */
            txt_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ISSHOW = !ISSHOW;
                    if (ISSHOW) {
                        txt_delete.setText("取消");
                        btn_delete.setVisibility(View.VISIBLE);

                    } else {
                        txt_delete.setText("删除");
                        btn_delete.setVisibility(View.GONE);
                        // Leaving selection mode also clears every row's selection, so the next
                        // entry into the mode starts with nothing selected.
                        for (int i = 0; i < lists.size(); i++) {
                            lists.get(i).setXuanzhong(false);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            });
        /*
         * 单个操作
		 */

            chuxingrenlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // In selection mode a tap only flips that row's flag. Otherwise the row's
                    // fields are passed to AddChuXingRenActivity for editing, with UserUi set to
                    // an empty string, whereas the add button passes "Add".
                    if (ISSHOW) {
                        lists.get(arg2).setXuanzhong(!lists.get(arg2).isXuanzhong());
                        adapter.notifyDataSetChanged();
                    } else {
                        Intent intent = new Intent(MyChuXingRenActivity.this, AddChuXingRenActivity.class);
                        intent.putExtra("child_name", lists.get(arg2).getChild_name());
                        intent.putExtra("sex", lists.get(arg2).getSex());
                        intent.putExtra("type", lists.get(arg2).getType());
                        intent.putExtra("birth", lists.get(arg2).getBirth());
                        intent.putExtra("user_id", lists.get(arg2).getUser_id());
                        intent.putExtra("childs_id", lists.get(arg2).getChilds_id());
                        intent.putExtra("card_type", lists.get(arg2).getCard_type());
                        intent.putExtra("passport", lists.get(arg2).getPassport());
                        intent.putExtra("card_num", lists.get(arg2).getCard_num());
                        intent.putExtra("UserUi", "");
                        Log.e("sex", " sex=== " + lists.get(arg2).getSex());
                        // Request code 1001 is also used by the add button; onActivityResult
                        // reloads the list whatever the code or result.
                        startActivityForResult(intent, 1001);

                    }

                }
            });
        /*
		 * 删除选中的
		 */
            btn_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {


                    biao = 0;
                    // Sends one delete request for each selected row, with its childs_id in the
                    // query string. The requests are asynchronous, and their replies do not affect
                    // the local removal below. A reply whose error value is not "1" later shows a
                    // failure toast.
                    while (biao < lists.size()) {
                        if (lists.get(biao).isXuanzhong() == true) {
                            ArrayList<BasicNameValuePair> params = new ArrayList<>();
                            params.add(new BasicNameValuePair("childs_id", lists.get(biao).getChilds_id()));
                            Http.get(content,
                                    "http://www.kidsapp.example/index.php?app=shop_api&act=app_delete_child&client_type=APP&childs_id=" + lists.get(biao).getChilds_id(), new JsonDataInvoker() {

                                        @Override
                                        public void invoke(JSONObject result) throws JSONException {
                                            if (result.get("error").toString().equals("1")) {

                                            } else {
                                                ToastUtil.show(content, "删除出行人失败", Toast.LENGTH_LONG);
                                            }

                                        }
                                    });
                        }
                        biao++;
                    }
                    // Removes selected rows in place, stepping i back after each removal so the
                    // item that shifts into slot i is checked too. For example, with [A selected,
                    // B selected, C], A is removed at i=0, i returns to 0, B is removed, and C
                    // remains.
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).isXuanzhong()) {
                            lists.remove(i);
                            i--;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Leaves selection mode the same way the toggle does: it restores the label
                    // and hides the delete button.
                    ISSHOW = false;
                    txt_delete.setText("删除");
                    btn_delete.setVisibility(View.GONE);
                }
            });
            findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent it = new Intent(MyChuXingRenActivity.this, AddChuXingRenActivity.class);
                    it.putExtra("UserUi", "Add");
                    startActivityForResult(it, 1001);
                }
            });
        }
    }

    /**
     * Loads the travellers for the current user id. An error value of "1" is treated as success:
     * the response is parsed into a fresh ChuXingRenModel, and its getCxrs() list replaces the
     * contents of lists. Any other value shows the server's errorinfo text as a toast.
     */
    private void notifyData() {
        Http.get(this, "http://www.kidsapp.example/index.php?app=shop_api&act=app_list_child&client_type=APP&user_id=" + AuthenticationContext.getUserAuthentication().getUserId(), new JsonDataInvoker() {

            @Override
            public void invoke(JSONObject result) throws JSONException {
                Log.e("notifyData_url", "url==http://www.kidsapp.example/index.php?app=shop_api&act=app_list_child&client_type=APP&user_id=" + AuthenticationContext.getUserAuthentication().getUserId());
                Log.e("notifyData_result", "result" + result);
                if (result.get("error").toString().equals("1")) {
                    ChuXingRenModel model = new ChuXingRenModel();

                    model.parseJson(result);
                    lists.clear();
                    lists.addAll(model.getCxrs());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(MyChuXingRenActivity.this, result.get("errorinfo").toString(), Toast.LENGTH_SHORT);
                }

            }
        });
    }

    /**
     * Reloads the list after any started activity returns, including a cancel, so edits and
     * additions appear.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        notifyData();
    }

}
