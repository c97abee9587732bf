/*
 * Edits the signed-in user's profile and children, and uploads a new head photo. init fetches the
 * profile from the server, fills the nickname, phone, birthday and gender views, and loads
 * existing children into childList for the update list. save gathers children from the two maps
 * shared with the adapters, checks them and the profile fields, and posts everything as one form.
 * The head icon asks for camera and storage permission, then takes a gallery or camera image,
 * crops it, writes it to cut.png, uploads it and reloads the avatar without caches. The Pickers
 * list and tempFile are shared across these steps.
 */
package com.fenlanix.hahaertong.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.ChildInfoAdapter;
import com.fenlanix.hahaertong.adapter.NewChildAdapter;
import com.fenlanix.hahaertong.adapter.PickerAdapter;
import com.fenlanix.hahaertong.bean.UserBean;
import com.fenlanix.hahaertong.modle.ChildModel;
import com.fenlanix.hahaertong.modle.Pickers;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.HttpMultipartPost;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.ListViewForScrollView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.FormBody;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides getResources, so any resource lookup through this activity, including the color read
 * in onCreate, sees a font scale of 1.0.
 */
public class NewUserUI extends FragmentActivity {

    /**
     * Sent by requestPermission and matched again in onRequestPermissionsResult; any other request
     * code is ignored there.
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    private LinearLayout sex;
    private PopupWindow window;
    private View pickers;
    private ListView pickerScrollview;
    private ChildInfoAdapter adapter;
    /**
     * Pending gender label in the popup: item clicks set it and the save icon copies it to
     * sexgroup. The dismiss listener resets it to whatever sexgroup shows. It stays null until one
     * of these runs.
     */
    private String sex_txt = null;
    private TextView sexgroup;
    private PickerAdapter pickeradapter;
    private TextView nickname;
    private TextView telPhone;
    private TextView birthday;
    private ImageView headerIcon;
    private LinearLayout addChild;
    private NewChildAdapter newChildAdapter;
    /**
     * Keyed by row position and given to NewChildAdapter. save reads it with get(0) through
     * get(size-1), so only entries under contiguous keys from 0 are collected, in key order; a
     * missing key adds null to the list.
     */
    private HashMap<Integer, ChildModel> childNewMap;
    /**
     * Same key rule as childNewMap, but shared with ChildInfoAdapter for children loaded from the
     * server. save adds these entries before the new ones.
     */
    private HashMap<Integer, ChildModel> childUpdateMap;
    /**
     * Children parsed from the server. init clears and refills it, and the update list's adapter
     * holds this same instance.
     */
    private ArrayList<ChildModel> childList = new ArrayList<>();
    /**
     * Exactly two entries: index 0 is 男 with code "1", index 1 is 女 with code "2". save derives
     * the gender from whether index 0 is selected, so this order must stay fixed.
     */
    private ArrayList<Pickers> list;
    private ListViewForScrollView updateList;
    private ListViewForScrollView newList;
    /**
     * Rows in the new-child list; each add-child tap appends an empty ChildModel.
     */
    private List<ChildModel> newChild = new ArrayList<>();
    private Activity context;
    /**
     * Card type labels handed to both child adapters; initAdapter refills it from cardTypeList.
     */
    private ArrayList<String> array = new ArrayList<>();
    private String[] cardTypeList = {"身份证号", "其他证件"};
    /**
     * Camera output file read back when a result arrives with no intent. gallery sets it to null
     * so a cancelled gallery crop cannot decode an earlier photo.
     */
    private File tempFile;
    /**
     * Request codes for camera, gallery and crop results; onActivityResult also handles 1666, the
     * phone rebinding screen.
     */
    private int PHOTO_REQUEST_CAREMA = 1;
    private int PHOTO_REQUEST_GALLERY = 2;
    private int PHOTO_REQUEST_CUT = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        setContentView(R.layout.user_ui);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.daohanglan_e),0);
        CommonUtil.back(this);
        // The order matters: initView binds the views, initSexPickers creates pickerScrollview,
        // initData then sets its adapter, and initAdapter needs both list views. init runs last
        // because its callback uses list, pickeradapter and adapter.
        initView();
        initSexPickers();
        initData();
        initAdapter();
        init();
        telPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rebinding screen with the current number; onActivityResult sees code
                // 1666 and calls init to reload the profile.
                Intent intent = new Intent(context, LoginBind.class);
                intent.putExtra("activity", "usreUI");
                intent.putExtra("haoma", telPhone.getText().toString());
                startActivityForResult(intent, 1666);
            }
        });
        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.showAtLocation(sex, Gravity.CENTER, 0, 0);
            }
        });

        findViewById(R.id.birthdayItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        addChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newChild.add(new ChildModel());
                newChildAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updated children are collected before new ones, each in key order 0 to size-1,
                // and the combined list goes to save for checking and upload.
                newChildAdapter.notifyDataSetChanged();
                ArrayList<ChildModel> child = new ArrayList<>();
                for (int i = 0; i < childUpdateMap.size(); i++) {
                    ChildModel childModel = childUpdateMap.get(i);
                    child.add(childModel);
                }
                for (int i = 0; i < childNewMap.size(); i++) {
                    ChildModel childModel = childNewMap.get(i);
                    child.add(childModel);
                }
                Log.e("NewUserUI", " child== " + child.size());
                save(child);
            }
        });
    }

    private void initAdapter() {
        array.clear();
        Collections.addAll(array, cardTypeList);
        // Each adapter gets the same map and list instances that save reads later, so these fields
        // must not be replaced after this call.
        childNewMap = new LinkedHashMap<>();
        childUpdateMap = new LinkedHashMap<>();
        childNewMap.clear();
        newChild.clear();
        childUpdateMap.clear();
        adapter = new ChildInfoAdapter(this, array, childList, childUpdateMap);
        updateList.setAdapter(adapter);
        newChildAdapter = new NewChildAdapter(this, array, newChild, childNewMap);
        newList.setAdapter(newChildAdapter);
    }

    private void initSexPickers() {
        // Inflated with a null parent, so the popup fills the whole screen. The inner lrl box is
        // the visible panel, and touches around it close the popup.
        pickers = LayoutInflater.from(this).inflate(R.layout.picker_layout, null);
        ImageView img_cancel = (ImageView) pickers.findViewById(R.id.img_cancel);
        ImageView img_save = (ImageView) pickers.findViewById(R.id.img_save);
        pickerScrollview = (ListView) pickers.findViewById(R.id.pickerscrlllview);
        window = new PopupWindow(pickers, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // A transparent background lets the focusable popup take outside touches and the back key
        // without darkening or tinting the screen.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        // Re-syncs the picker with the committed text. The entry whose label equals sexgroup's
        // text becomes the only selection and sex_txt. For example, if sexgroup shows 女 and the
        // user taps 男 then cancels, the selection returns to 女. If no label matches, such as empty
        // text before loading, nothing changes.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                String shown = sexgroup.getText().toString();
                for (Pickers p : list) {
                    if (p.getShowConetnt().equals(shown)) {
                        sex_txt = shown;
                        for (Pickers q : list) {
                            q.setXuanZhong(q == p);
                        }
                        pickeradapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
        // Compares the touch point with lrl's on-screen bounds and dismisses when the touch falls
        // outside them. It returns false so the event still reaches other handlers.
        pickers.findViewById(R.id.lrlt).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int[] location = new int[2];
                LinearLayout ll = (LinearLayout) pickers.findViewById(R.id.lrl);
                ll.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                if (event.getX() < left
                        || event.getX() > left + ll.getWidth()
                        || event.getY() < top
                        || event.getY() > top + ll.getHeight()) {
                    window.dismiss();
                }
                return false;
            }
        });
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits the pending choice only if one exists; the dismiss that follows then
                // matches the new text and keeps the selection.
                if (sex_txt != null) {
                    sexgroup.setText(sex_txt);
                }
                window.dismiss();
            }
        });
        pickerScrollview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every entry before marking the tapped one, so exactly one Pickers is
                // selected afterwards.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setXuanZhong(false);
                }
                list.get(position).setXuanZhong(true);
                sex_txt = list.get(position).getShowConetnt();
                pickeradapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public Resources getResources() {
        // Resets any system font scale to 1.0 on each lookup, so text sizes do not follow the
        // user's font setting. updateConfiguration changes the Resources object that super
        // returns.
        Resources resources = super.getResources();
        if (null != resources) {
            if (resources.getConfiguration().fontScale != 1.0f) {
                Configuration newConfig = resources.getConfiguration();
                newConfig.fontScale = 1.0f;
                resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    private void initData() {
        list = new ArrayList<>();
        // The codes are what save sends as gender. Index 0 is preselected, so gender defaults to
        // "1" until server data or a pick changes it.
        String[] sex = {"1", "2"};
        String[] content = {"男", "女"};
        for (int i = 0; i < sex.length; i++) {
            list.add(new Pickers(content[i], sex[i]));
        }
        list.get(0).setXuanZhong(true);
        pickeradapter = new PickerAdapter(NewUserUI.this, list);
        pickerScrollview.setAdapter(pickeradapter);
    }

    private void showDatePicker() {
        // The dialog opens on today's date.
        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @SuppressLint("DefaultLocale")
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                StringBuffer sb = new StringBuffer();
                // DatePicker months start at 0, so one is added, and month and day are
                // zero-padded: month index 0 and day 5 give "-01-05".
                sb.append(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
                birthday.setText(sb.toString());
            }
        }
                // 设置初始日期
                , mYear, mMonth, mDay).show();
    }

    private void initView() {
        sexgroup = (TextView) findViewById(R.id.sex_group);
        nickname = (TextView) findViewById(R.id.nickname);
        telPhone = (TextView) findViewById(R.id.tel_phone);
        birthday = (TextView) findViewById(R.id.birthday);
        headerIcon = (ImageView) findViewById(R.id.headerIcon);
        sex = (LinearLayout) findViewById(R.id.sex);
        updateList = (ListViewForScrollView) findViewById(R.id.update_list);
        newList = (ListViewForScrollView) findViewById(R.id.new_list);
        addChild = (LinearLayout) findViewById(R.id.add_child);
    }

    @Override
    protected void onRestart() {
        // Reloads the profile and children each time the activity comes back after being stopped.
        super.onRestart();
        init();
    }

    /**
     * Checks each child in order, and the first failure shows a toast and returns without any
     * request. Name, birth and sex must be non-null and non-empty. Card type "1" needs a card
     * number that CommonUtil.isCard accepts, and any other non-null type needs a passport value.
     */
    private void save(ArrayList<ChildModel> list) {
        for (int i = 0; i < list.size(); i++) {
            ChildModel model = list.get(i);
            if (model.getChild_name() != null) {
                if (TextUtils.isEmpty(model.getChild_name())) {
                    ToastUtil.show(NewUserUI.this, "请输入孩子的姓名", 0);
                    return;
                }
            } else {
                ToastUtil.show(NewUserUI.this, "请输入孩子的姓名", 0);
                return;
            }
            if (model.getBirth() != null) {
                if (TextUtils.isEmpty(model.getBirth())) {
                    ToastUtil.show(NewUserUI.this, "请输入孩子出生日期", 0);
                    return;
                }
            } else {
                ToastUtil.show(NewUserUI.this, "请输入孩子出生日期", 0);
                return;
            }
            if (model.getCard_type() != null) {
                if (model.getCard_type().equals("1")) {
                    if (TextUtils.isEmpty(model.getCard_num())) {
                        ToastUtil.show(NewUserUI.this, "请选择并输入孩子的证件号码", 0);
                        return;
                    } else if (!TextUtils.isEmpty(model.getCard_num()) && !CommonUtil.isCard(model.getCard_num(), context)) {
                        ToastUtil.show(NewUserUI.this, "请选择并输入孩子的证件号码", 0);
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(model.getPassport())) {
                        ToastUtil.show(NewUserUI.this, "请选择并输入孩子的证件号码", 0);
                        return;
                    }
                }
            } else {
                ToastUtil.show(NewUserUI.this, "请选择并输入孩子的证件号码", 0);
                return;
            }
            if (model.getSex() != null) {
                if (TextUtils.isEmpty(model.getSex())) {
                    ToastUtil.show(NewUserUI.this, "请选择孩子性别", 0);
                    return;
                }
            } else {
                ToastUtil.show(NewUserUI.this, "请选择孩子性别", 0);
                return;
            }
        }

        // The whole checked list, updated children first, is serialized by Gson into one JSON
        // array string and sent as the child field.
        String child = new Gson().toJson(list);
        final String nick_name = nickname.getText().toString();
        // Profile checks run after the children's, so a child error is reported first even when
        // the nickname is also empty.
        if (TextUtils.isEmpty(nick_name)) {
            ToastUtil.show(NewUserUI.this, "昵称不能为空！", 1);
            return;
        }
        String birtth = birthday.getText().toString().trim();
        if (TextUtils.isEmpty(birtth)) {
            ToastUtil.show(NewUserUI.this, "出生日期为空！", 1);
            return;
        }
        final String gender;
        // Gender comes from the picker selection, not from sexgroup's text: index 0 selected gives
        // "1", and anything else, including no selection, gives "2".
        boolean isBoy = this.list.get(0).isXuanZhong();
        if (isBoy) {
            gender = "1";
        } else {
            gender = "2";
        }
        // The form starts from the authentication token parameters, and the profile fields are
        // appended to them.
        FormBody.Builder tokenBodyParams = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        tokenBodyParams.add("user_id", AuthenticationContext.getUserAuthentication().getUserId());
        tokenBodyParams.add("birthday", birtth);
        tokenBodyParams.add("nick_name", nick_name);
        tokenBodyParams.add("gender", gender);
        tokenBodyParams.add("child", child);

        // Built before the request but stored through UserBean.init only when the server answers
        // status 200.
        final UserBean userbean = new UserBean();
        userbean.setBirthday(birtth);
        userbean.setNickname(nick_name);
        userbean.setGender(gender);
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "提交中", R.anim.hei_loading);
        dialog.show();
        Http.post(this, "http://www.api-host.example/index.php?app=mmember&act=update_ziliao", tokenBodyParams, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                // On a network error only the dialog closes; the activity and its input stay open
                // for another try.
                super.onError(context);
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject object) {
                Log.e("NewUserUI", " result== " + object);
                dialog.dismiss();
                String status;
                try {
                    status = object.getString("status");
                    // Status "200" stores the new bean, shows the server's mesg, sets
                    // HaHaErTongActivity.NUM to 1 and closes. Any other status also closes, with a
                    // generic toast. A missing status or mesg throws JSONException, which is only
                    // printed, so the activity stays open.
                    switch (status) {
                        case "200":
                            UserBean.init(context, userbean);
                            String mesg = object.getString("mesg");
                            ToastUtil.show(context, mesg, 1);
                            HaHaErTongActivity.NUM = 1;
                            finish();
                            break;
                        default:
                            ToastUtil.show(context, "提交失败,请稍后再试", 1);
                            finish();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void init() {
        // Cleared before the request, so the update list is empty until the response arrives.
        childList.clear();
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "加载中...", R.anim.hei_loading);
        dialog.show();
        String url = "https://www.api-host.example/index.php?app=mmember&act=gerenziliao" +
                "&user_name=" + AuthenticationContext.getUserAuthentication().getUsername() +
                "&token=" + AuthenticationContext.getUserAuthentication().getToken();
        // 日志中不输出token
        Log.e("NewUserUi_url", " url=== " + url.substring(0, url.indexOf("&token=")));
        // The token travels in the query string, and the log line above cuts the URL at "&token=".
        Http.get(this, url, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                ToastUtil.show(context, "网络中断，请稍后再试", 1);
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject object) throws JSONException {
                dialog.dismiss();
                // A response without msg throws JSONException from getJSONObject; invoke declares
                // it, so nothing after this line runs.
                JSONObject msg = object.getJSONObject("msg");
                if (msg.has("user")) {
                    JSONObject user = msg.getJSONObject("user");
                    UserBean bean = new UserBean();
                    bean.setRegion("123");
                    bean.setBirthday(CommonUtil.getProString(user, "birthday"));
                    bean.setGender(CommonUtil.getProString(user, "gender"));
                    bean.setNickname(CommonUtil.getProString(user, "nick_name"));
                    bean.setProvinceId(CommonUtil.getProString(user, "province_id"));
                    bean.setCityId(CommonUtil.getProString(user, "city_id"));
                    bean.setZoneId(CommonUtil.getProString(user, "zone_id"));
                    bean.setPhone_mod(CommonUtil.getProString(user, "phone_mob"));
                    // The bean is stored first and then read back through UserBean.getBean, so the
                    // views show the stored values.
                    UserBean.init(NewUserUI.this, bean);
                    UserBean userbean = UserBean.getBean();
                    nickname.setText(userbean.getNickname());
                    telPhone.setText(userbean.getPhone_mod());
                    birthday.setText(userbean.getBirthday());
                    // All entries are cleared first, then "1" selects index 0 and "2" selects
                    // index 1. Any other value leaves nothing selected and sexgroup unchanged, so
                    // a later save would send "2".
                    if (userbean.getGender() != null) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setXuanZhong(false);
                        }
                        if (userbean.getGender().equals("1")) {
                            list.get(0).setXuanZhong(true);
                            sexgroup.setText("男");
                        }
                        if (userbean.getGender().equals("2")) {
                            list.get(1).setXuanZhong(true);
                            sexgroup.setText("女");
                        }
                        pickeradapter.notifyDataSetChanged();
                    }
                    // The avatar URL is removed from both caches and loaded with caching off, so a
                    // newly uploaded head photo shows instead of an old copy.
                    String url = CommonUtil.get_face("middle");
                    DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());// 清除磁盘缓存
                    MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());// 清除内存缓存
                    DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                            .cacheInMemory(false)//设置图片不缓存于内存中
                            .cacheOnDisk(false)//设置图片不缓存于硬盘中
                            .build();
                    ImageLoader.getInstance().displayImage(url, headerIcon, mOptions);
                    // The head icon becomes clickable only after a response that contains user.
                    headerIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestPermission();
                        }
                    });
                }
                // Parsed children are appended to childList, which init cleared, and the update
                // list is then refreshed.
                if (msg.has("child")) {
                    JSONArray child = msg.getJSONArray("child");
                    for (int i = 0; i < child.length(); i++) {
                        JSONObject jsonChild = child.getJSONObject(i);
                        ChildModel childModel = new ChildModel();
                        childModel.parseJson(jsonChild);
                        childList.add(childModel);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void requestPermission() {
        // The source chooser opens at once only when both CAMERA and WRITE_EXTERNAL_STORAGE are
        // granted; otherwise both are requested together with EXTERNAL_STORAGE_REQ_CODE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showSetHeaderWay();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQ_CODE);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQ_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CODE:
                // Only the first result is checked, which is CAMERA because of the order in
                // requestPermission, before the chooser is shown.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 获取到权限后所作的操作
                    showSetHeaderWay();
                } else {
                    // 没有获取到权限所作的操作
                    Toast.makeText(this, "权限已关闭", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // 设置头像图片
    private void showSetHeaderWay() {
        new AlertDialog.Builder(this).setTitle("选择上传照片方式").setIcon(
                android.R.drawable.ic_dialog_info).setItems(
                new String[]{
                        "从相册中选择", "拍摄照片"
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(
                            DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                gallery();
                                break;
                            case 1:
                                if (Build.VERSION.SDK_INT >= 24) {
                                    camera7();
                                } else {
                                    camera();
                                }
                                break;
                        }
                    }
                }).create().show();
    }

    /**
     * 从相册中获取图片
     */
    public void gallery() {
        // The picked image comes back under PHOTO_REQUEST_GALLERY and is passed on to crop.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        tempFile = null;
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 从相机中获取图片，有sd卡时保存至sd卡中
     */
    public void camera() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without mounted storage the toast is shown, but the capture still starts with no
        // EXTRA_OUTPUT. The camera may then return only a small bitmap in the data extra.
        if (hasSdcard()) {
            // 保存路径保存为hahaertong/header/hahaertong_header.png
            tempFile = new File(Environment.getExternalStorageDirectory() + "/hahaertong/header", "hahaertong_header.png");
            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
            // deleteOnExit only runs at normal VM exit; the upload callback deletes the file
            // explicitly.
            tempFile.deleteOnExit();
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        } else {
            ToastUtil.show(context, "无法读取照片！", 1);
        }
        startActivityForResult(camera, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 针对Android7.0，通过FileProvider共享拍照文件
     */
    public void camera7() {
        // Uses the same path as camera. The authority string must match a FileProvider declared
        // for this package, or getUriForFile throws IllegalArgumentException.
        tempFile = new File(Environment.getExternalStorageDirectory() + "/hahaertong/header", "hahaertong_header.png");
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        tempFile.deleteOnExit();
        Uri photoURI = FileProvider.getUriForFile(context, "com.fenlanix.hahaertong.ui.fileprovider", tempFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The read grant lets the camera app open the content URI it is given as output.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 7.0处理切图回调逻辑
     */
    private void crop7() {
        // Input and output are the same tempFile URI, so the crop overwrites the photo. Read and
        // write grants let the crop app open the shared URI in both directions.
        Uri photoURI = FileProvider.getUriForFile(this, "com.fenlanix.hahaertong.ui.fileprovider", tempFile);
        Uri inputUri = FileProvider.getUriForFile(this, "com.fenlanix.hahaertong.ui.fileprovider", tempFile);
        Intent intent = new Intent("com.android.camera.action.CROP");// 调用Android系统自带的一个图片剪裁页面
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");// 进行修剪
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);// aspectX aspectY 是宽高的比例
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250); // outputX,outputY 是剪裁图片的宽高
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        intent.putExtra("outputFormat", "PNG");
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_REQUEST_CUT);// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
    }

    /**
     * 调用系统的裁剪
     */
    private void crop(Uri uri) {
        // return-data asks the cropper to send back the 250 by 250 result as a bitmap in the data
        // extra, which onActivityResult reads first.
        Intent intent = new Intent("com.android.camera.action.CROP");// 调用Android系统自带的一个图片剪裁页面
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// 进行修剪
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);// aspectX aspectY 是宽高的比例
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250); // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputFormat", "PNG");
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
    }

    /**
     * 判断sdcard是否被挂载
     */
    private boolean hasSdcard() {
        // Storage counts as usable only in the MEDIA_MOUNTED state; read-only or removed storage
        // returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    private Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // A fixed sample size of 3 reduces memory. The decoder may round it down to a power of
        // two, so a 4000 by 3000 photo can come back as 2000 by 1500.
        options.inSampleSize = 3;
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Reloads after the rebinding screen returns, whatever its result code.
        if (requestCode == 1666) {
            init();
        }
        // Only the request code is checked, not resultCode. A cancelled screen usually returns a
        // null intent, which the branches below handle.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (intent != null) {
                crop(intent.getData());
            }
        } else if (requestCode == PHOTO_REQUEST_CUT || requestCode == PHOTO_REQUEST_CAREMA) {// 从剪切图片返回的数据
            Bitmap bitmap = null;
            if (intent != null) {
                // The crop may return the image as a bitmap extra or as a URI. The bitmap is tried
                // first, then the URI is opened read-only and decoded.
                bitmap = intent.getParcelableExtra("data");
                if (bitmap == null) {
                    Uri uri2 = intent.getData();
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    try {
                        if (uri2 != null) {
                            parcelFileDescriptor = getContentResolver().openFileDescriptor(uri2, "r");
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (parcelFileDescriptor != null) {
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        bitmap = BitmapFactory.decodeStream(new FileInputStream(fileDescriptor));
                    }
                }
            } else {
                // A null intent is what a camera started with EXTRA_OUTPUT returns, so the photo
                // is read from tempFile, downsampled and center-cropped to a square. After
                // gallery, tempFile is null, so a cancelled crop ends in the toast below.
                if (tempFile != null) {
                    bitmap = getSmallBitmap(tempFile.getPath());
                    bitmap = ImageCrop(bitmap);
                }
            }
            if (bitmap != null) {
                headerIcon.setImageBitmap(bitmap);
            } else {
                Toast.makeText(context, "文件获取失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // The bitmap is written as cut.png in the external storage root at quality 100, a
            // value PNG ignores because it is lossless. The file is then uploaded with the token
            // parameters under the field name touxiang.
            String path = Environment.getExternalStorageDirectory() + "/";
            FileOutputStream out;
            try {
                final String cutPath = path + "cut.png";
                out = new FileOutputStream(cutPath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                List<NameValuePair> param = AuthenticationContext.getUserAuthentication().getTokenParams();
                HttpMultipartPost post = new HttpMultipartPost(context, cutPath,
                        "http://www.api-host.example/index.php?app=default&act=upload_header&client_type=APP", param, "touxiang");
                post.setOnPostExecuteListener(new HttpMultipartPost.OnPostExecuteListener() {
                    @Override
                    public void onPostExecute(String result) {
                        // Runs when the upload task finishes, without inspecting result. It
                        // reloads the avatar past both caches and deletes cut.png and the camera
                        // file.
                        String url = CommonUtil.get_face("middle");
                        DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());// 清除磁盘缓存
                        MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());// 清除内存缓存
                        DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                                .cacheInMemory(false)//设置图片不缓存于内存中
                                .cacheOnDisk(false)//设置图片不缓存于硬盘中
                                .build();
                        ImageLoader.getInstance().displayImage(url, headerIcon, mOptions);
                        File file = new File(cutPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        if (tempFile != null) {
                            tempFile.delete();
                        }
                    }
                });
                post.execute();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The superclass gets the result last, after every branch above except the early return
        // for a missing bitmap.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Cuts the largest centered square. For 2000 by 1500, wh is 1500, retX is (2000-1500)/2 = 250
     * and retY is 0; a portrait image uses retY instead.
     */
    private Bitmap ImageCrop(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int wh = w > h ? h : w;// 裁切后所取的正方形区域边长
        int retX = w > h ? (w - h) / 2 : 0;//基于原图，取正方形左上角x坐标
        int retY = w > h ? 0 : (h - w) / 2;
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, retX, retY, wh, wh, null, false);
        // createBitmap can return the source itself when the region covers the whole bitmap, as
        // with square input. In that case it is returned unrecycled, because recycling it would
        // also ruin the result.
        if (bitmap.equals(bitmap1)) {
            return bitmap;
        }
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bitmap1;
    }
}
