/*
 * Collects a delivery address (phone, consignee, province/city/district and street) in a
 * full-height dialog, posts it to the server and hands the saved address back through
 * OnAddressAdded. The inner UI class binds the views and holds the chosen region ids, which are
 * shared state across the three pickers: province, then city, then district. Each picker loads its
 * region list as JSON, and parse turns it into parallel id/name arrays for showSelector. Picking a
 * higher level clears the levels below it. save validates the fields, posts them with the user's
 * token parameters and, when the server answers status "1", fills in the returned id before
 * notifying the caller.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.AddressBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址表单
 * */
class AddressFormDialog extends Dialog {
    /**
     * Created in onCreate after the layout is set, because its constructor looks up views and
     * wires their listeners; it is null before that.
     */
    private UI ui;
    private Activity context;
    /**
     * Default-address flag sent as "0" or "1"; the isDefault icon toggles it.
     */
    private String isdefault = "0";
    private OnAddressAdded mOnAddressAdded;

    public AddressFormDialog(Activity context, OnAddressAdded onAddressAdd) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.mOnAddressAdded = onAddressAdd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_form);
        // Height left below the status bar, e.g. 1920 - 72 = 1848; a result of 0 falls back to
        // MATCH_PARENT on the next line.
        int with = StatusBarUtil.getScreenHeight(context) - StatusBarUtil.getStatusBarHeight(context);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, with == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : with);
        // Must follow setContentView, since UI's constructor calls findViewById on this dialog's
        // layout.
        ui = new UI();

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Reads every field, shows a toast for the first failing check in the order phone, region,
     * consignee, address, and sends nothing until all of them pass.
     */
    private void save() {
        String fMobile = ui.mobile.getText().toString();
        String fConsignee = ui.consignee.getText().toString();
        String fZoneId = ui.zoneId;
        String fAddress = ui.address.getText().toString();
        String province = ui.province.getText().toString();
        String zone = ui.zone.getText().toString();
        String city = ui.city.getText().toString();
        // The phone must be exactly 11 characters; no digit check is made, so "1380013800a"
        // passes.
        if (fMobile == null || fMobile.equals("") || fMobile.length() != 11) {
            ToastUtil.show(context, "请填写电话", 1);
        } else if (fZoneId == null || fZoneId.equals("")) {
            ToastUtil.show(context, "请选择地区", 1);
        } else if (fConsignee == null || fConsignee.equals("")) {
            ToastUtil.show(context, "请填写收货人", 1);
        } else if (fAddress == null || fAddress.equals("")) {
            ToastUtil.show(context, "请填写地址", 1);
        } else {
            // The form starts from the token parameters of the current authentication, and the
            // address fields are appended to it.
            FormBody.Builder builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            builder.add("consignee", fConsignee);//姓名
            builder.add("zone", fZoneId);        //地区
            builder.add("address", fAddress);    //地址
            builder.add("phone_mob", fMobile);  //电话
            builder.add("is_default", isdefault);

            // Built before the request so the callback can return it; it carries display names,
            // while the server gets only the district id.
            final AddressBean fillItem = new AddressBean();
            // Joins the three shown names with spaces, e.g. "Guangdong Shenzhen Nanshan".
            fillItem.setRegionName(province + " " + city + " " + zone);
            fillItem.setAddress(fAddress);
            fillItem.setMobile(fMobile);
            fillItem.setConsignee(fConsignee);
            fillItem.setIsDefault(isdefault);
            final CustomProgressDialog dialog = new CustomProgressDialog(context, "保存中", R.anim.hei_loading);
            dialog.show();
            Http.post(context, "https://www.kidsevents.example/index.php?app=mmember&act=add_address", builder, new JsonDataInvoker() {
                @Override
                public void invoke(JSONObject object) throws JSONException {
                    // The progress dialog is closed first, so it goes away on both outcomes.
                    dialog.dismiss();
                    String status = object.getString("status");
                    // Only status "1" counts as success; any other value keeps the form open with
                    // a generic error toast.
                    if (status.equals("1")) {
                        //添加成功
                        String address_id = object.getString("address_id");
                        // The id comes only from the server reply, so the listener gets the bean
                        // complete with its new address_id.
                        fillItem.setAddressId(address_id);
                        mOnAddressAdded.onAdded(fillItem);
                        dismiss();
                    } else {
                        ToastUtil.show(context, "信息填写错误，请检查", 0);
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is checked only on its first press, not on auto-repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            context.getIntent();
        }
        // Returns false for every key, so this override never reports a key event as handled.
        return false;
    }

    /**
     * Shows a list dialog of region names and passes the tapped entry's id and name to call;
     * nothing opens when parse returns null.
     */
    private void showSelector(String title, JSONObject region, final SelectorCall call) throws JSONException {
        String[][] value = parse(region);
        // parse has already shown the error message
        if (value == null) {
            return;
        }
        final String[] texts = value[1];
        // ids and texts share indices, so which selects the matching pair.
        final String[] ids = value[0];
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setItems(texts, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        call.call(ids[which], texts[which]);
                    }
                })
                .create()
                .show();
    }

    /**
     * Returns {ids, names} built from the "retval" array when the response has a "done" key, and
     * otherwise shows the "msg" text as a toast and returns null.
     */
    private String[][] parse(JSONObject data) throws JSONException {
        if (data.has("done")) {
            JSONArray retVal = data.getJSONArray("retval");
            int length = retVal.length();


            String[] texts = new String[length];
            String[] ids = new String[length];

            String[][] retArr = new String[2][length];
            int idx = 0;

            // A malformed item stops the loop; arrays keep their full length, so that item and
            // every later one stay null.
            try {
                while (idx < length) {
                    JSONObject obj = retVal.getJSONObject(idx);
                    texts[idx] = obj.getString("name");
                    ids[idx] = obj.getString("id");
                    idx++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            retArr[0] = ids;
            retArr[1] = texts;
            return retArr;
        } else {
            ToastUtil.show(context, data.getString("msg"), 1);
        }
        return null;
    }

    class UI {
        EditText mobile;
        EditText consignee;
        EditText address;
        TextView province;
        TextView city;
        TextView zone;
        ImageView isDefault;
        /**
         * Selected region ids; null until picked, and reset to null when a higher level changes.
         */
        String zoneId;
        String cityId;
        String provinceId;

        UI() {
            mobile = AddressFormDialog.this.findViewById(R.id.mobile);
            consignee = AddressFormDialog.this.findViewById(R.id.consignee);
            address = AddressFormDialog.this.findViewById(R.id.address);
            province = AddressFormDialog.this.findViewById(R.id.province);
            city = AddressFormDialog.this.findViewById(R.id.city);
            zone = AddressFormDialog.this.findViewById(R.id.zone);
            isDefault = AddressFormDialog.this.findViewById(R.id.is_default);
            isDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isdefault.equals("0")) {
                        isdefault = "1";
                        isDefault.setImageResource(R.drawable.xuanzechuxingren_icon_gouxuan);
                    } else {
                        isdefault = "0";
                        isDefault.setImageResource(R.drawable.xuanzechuxingren_icon_weigouxuan);
                    }
                }
            });
            // The whole province, city and district rows are clickable, not just their text views.
            findViewById(R.id.provinceWrapper).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProvince();
                }
            });
            findViewById(R.id.cityWrapper).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCity();
                }
            });
            findViewById(R.id.zoneWrapper).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showZone();
                }
            });
            findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    save();
                }
            });
        }

        /**
         * Loads the province list and opens the picker; a choice resets city and district ids and
         * text so stale children cannot be submitted.
         */
        void showProvince() {
            final CustomProgressDialog dialog = new CustomProgressDialog(context, "加载中", R.anim.hei_loading);
            dialog.show();
            // 24 * 60 * 60 * 365 = 31,536,000, the number of seconds in a 365-day year.
            DataContext.getJson(context, SiteUrl.url().REGION_PROVINCES, 24 * 60 * 60 * 365, new JsonDataInvoker() {
                @Override
                public void invoke(JSONObject data) throws JSONException {
                    dialog.dismiss();
                    showSelector("请选择省份", data, new SelectorCall() {
                        @Override
                        public void call(String id, String text) {
                            provinceId = id;
                            province.setText(text);
                            cityId = null;
                            city.setText("");
                            zoneId = null;
                            zone.setText("");
                        }
                    });
                }
            });

        }

        /**
         * Requires a province; the province id is appended to the city list URL, and a choice
         * clears the district.
         */
        void showCity() {
            if (provinceId == null) {
                ToastUtil.show(context, "请先选择省份", 1);
                return;
            }
            final CustomProgressDialog dialog = new CustomProgressDialog(context, "加载中", R.anim.hei_loading);
            dialog.show();
            DataContext.getJson(context, SiteUrl.url().REGION_CITY + "&province_id=" + provinceId, 24 * 60 * 60 * 365, new JsonDataInvoker() {
                @Override
                public void invoke(JSONObject data) throws JSONException {
                    dialog.dismiss();
                    showSelector("请选择城市", data, new SelectorCall() {
                        @Override
                        public void call(String id, String text) {
                            cityId = id;
                            city.setText(text);
                            zoneId = null;
                            zone.setText("");
                        }
                    });
                }
            });

        }

        /**
         * Requires a city; the city id is appended to the district URL, and a choice sets zoneId,
         * the id that save sends as "zone".
         */
        void showZone() {
            if (cityId == null) {
                ToastUtil.show(context, "请先选择城市", 1);
                return;
            }
            final CustomProgressDialog dialog = new CustomProgressDialog(context, "加载中", R.anim.hei_loading);
            dialog.show();
            DataContext.getJson(context, SiteUrl.url().REGION_ZONE + "&city_id=" + cityId, 24 * 60 * 60 * 365, new JsonDataInvoker() {
                @Override
                public void invoke(JSONObject data) throws JSONException {
                    dialog.dismiss();
                    showSelector("请选择区", data, new SelectorCall() {
                        @Override
                        public void call(String id, String text) {
                            zoneId = id;
                            zone.setText(text);
                        }
                    });
                }
            });

        }
    }

    /**
     * Receives the id and display name of the entry tapped in showSelector.
     */
    interface SelectorCall {
        void call(String id, String text);
    }

    /**
     * Called once after a successful save, before the dialog dismisses itself.
     */
    interface OnAddressAdded {
        void onAdded(AddressBean address);
    }


}
