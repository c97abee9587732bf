/*
 * Lets a user add a child record, or edit an existing one, by filling in an ID or passport number,
 * name, sex, birth date and relationship, with an optional avatar photo, and then posting the form
 * to the server. onCreate binds views and reads the launch mode before it pre-fills fields, and it
 * adds a text watcher that derives sex and birth date from an 18-character ID number. The avatar
 * path runs from the permission check to a gallery or camera choice, then through
 * onActivityResult, which decodes, crops and uploads the image and keeps the server's reply in
 * heareError for post() to send later. Sex is chosen in a PopupWindow list, while card type and
 * relationship come from a bottom RelationShipDialog whose rows write straight back into this
 * activity's TextViews.
 */
package com.fenlanix.hahaertong.ui.growthrecord;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.PickerAdapter;
import com.fenlanix.hahaertong.bean.GrowthRecordBean;
import com.fenlanix.hahaertong.modle.Pickers;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.HttpMultipartPost;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launching Intent must carry a ChildClassType extra; the value UpdateChildIngfo also requires
 * a serializable GrowthRecord extra. The activity sets RESULT_OK and finishes after any server
 * reply to post(), whether it reports success or failure.
 */
public class AddChildActivity extends Activity {
    private TextView text_card_type, Relationship, txt_post, sexgroup, birthday;
    private EditText eit_card, eit_name;
    private LinearLayout sex, type, birthdayItem, lrl_Relationship;
    private ArrayList<Pickers> list;
    private PickerAdapter pickeradapter;
    private View pickers;
    private PopupWindow window;
    private ImageView headerIcon, img_cancel, img_save;
    private ListView pickerscrlllview;
    private RelativeLayout rel_headicon;
    /**
     * Picker mode for the shared popup: 0 shows the sex list, any other value shows the
     * adult/child list. initData reads it to fill the list, and the save button reads it to decide
     * whether to apply the choice.
     */
    private int leixing;
    private Activity mContext;//上下文
    private String[] reletionShip = {"爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他"};//亲属关系
    private List<String> reletionShipList = new ArrayList<>();//亲属关系数组
    private String[] Card_Type = {"身份证号", "护照/其他"};//证件类型
    private List<String> CardTypeList = new ArrayList<>();//证件类型
    private RelationShipDialog relationShipDialog;
    private static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    /**
     * Holds the "success" value from the avatar upload reply, and stays empty until an upload has
     * been answered. post() sends it as the touxiang field, falling back to the stored avatar in
     * edit mode while it is still empty.
     */
    private String heareError = "";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell
     * gallery, camera and crop results apart.
     */
    private int PHOTO_REQUEST_CAREMA = 1;
    private int PHOTO_REQUEST_GALLERY = 2;
    private int PHOTO_REQUEST_CUT = 3;
    /**
     * Set by both camera paths to the fixed capture file and cleared by gallery().
     * onActivityResult decodes it only when the result Intent is null, which happens when the
     * camera wrote straight to EXTRA_OUTPUT.
     */
    private File tempFile;
    /**
     * Holds the pending popup selection, which is defaulted by initData and changed by row taps.
     * It is copied to the sex label only when save is pressed in mode 0.
     */
    private String sex_txt = null;
    private GrowthRecordBean growthRecordBean;
    /**
     * Launch mode read in initView. The value UpdateChildIngfo switches the title, pre-fill and
     * post fields to edit mode. Because equals is called on it directly, the extra must not be
     * absent.
     */
    private String ChildClassType;

    /**
     * Pins fontScale to 1 so the system font-size setting does not enlarge this screen's text. It
     * changes the shared Configuration and pushes it back with updateConfiguration only when the
     * scale differs, so later calls return early.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration conf = res.getConfiguration();
            conf.fontScale = 1;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_childs);
        mContext = this;
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(mContext);
        // initView must run first because it assigns the views and ChildClassType that
        // initUpdataInfo reads.
        initView();
        initUpdataInfo();

        //监听身份证或者护照号
        eit_card.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Derivation applies only while the card type label reads the ID-card option and
                // the text is exactly 18 characters long. The 17th character (index 16) gives the
                // sex by parity, and characters 6 to 13 give the birth date.
                if (text_card_type.getText().toString().trim().equals("身份证号")) {
                    if (s.length() == 18) {
                        //奇数为男性，偶数为女性
                        String girls = s.toString().substring(16, 17);
                        // An "x" or "X" at index 16 cannot be parsed as a digit, so it is rejected
                        // before Integer.parseInt, as is any other non-digit at that position.
                        if (girls.equals("x") || girls.equals("X") || !Character.isDigit(girls.charAt(0))) {
                            ToastUtil.show(mContext, "请输入正确的身份证号码", Toast.LENGTH_SHORT);
                            return;
                        }
                        int girl = Integer.parseInt(girls);

                        // Characters at indices 6–9 form the year, 10–11 the month and 12–13 the
                        // day. For example, if those eight characters are 20150302, the date
                        // becomes "2015-03-02"; an index-16 character of 3 is odd, so the sex
                        // becomes 男.
                        String ebrth = s.toString().substring(6, 10) + "-" +
                                s.toString().substring(10, 12) + "-" +
                                s.toString().substring(12, 14);
                        birthday.setText(ebrth);
                        if (girl % 2 == 0) {
                            sexgroup.setText("女");
                        } else {
                            sexgroup.setText("男");
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Runs after onTextChanged for the same edit and writes the same fields again from the
            // trimmed text. It does so only when CommonUtil.isCard also accepts the number.
            @Override
            public void afterTextChanged(Editable s) {

                String cards = eit_card.getText().toString().trim();
                if (text_card_type.getText().toString().trim().equals("身份证号") && cards != null && cards.length() == 18 && CommonUtil.isCard(cards, mContext)) {
                    //奇数为男性，偶数为女性
                    String girls = cards.substring(16, 17);
                    if (girls.equals("x") || girls.equals("X")) {
                        ToastUtil.show(mContext, "请输入正确的身份证号码", Toast.LENGTH_SHORT);
                        return;
                    }
                    int girl = Integer.parseInt(girls);

                    String ebrth = cards.substring(6, 10) + "-" +
                            cards.substring(10, 12) + "-" +
                            cards.substring(12, 14);
                    birthday.setText(ebrth);
                    if (girl % 2 == 0) {
                        sexgroup.setText("女");
                    } else {
                        sexgroup.setText("男");
                    }
                }

            }
        });

        // initWindows and initListener depend on the popup view and the widgets that initView
        // inflated and bound.
        initWindows();
        initListener();
    }

    /**
     * In edit mode this fills the form from the GrowthRecord extra. A card_type of "2" shows the
     * passport number under the passport label, and any other value shows card_num under the ID
     * label. The avatar is loaded asynchronously through the shared ImageLoader with the default
     * avatar options.
     */
    private void initUpdataInfo() {
        if (ChildClassType.equals("UpdateChildIngfo")) {
            growthRecordBean = (GrowthRecordBean) getIntent().getSerializableExtra("GrowthRecord");
            growthRecordBean.getSex();
            if (growthRecordBean.getCard_type().equals("2")) {
                eit_card.setText(growthRecordBean.getPassport());
                text_card_type.setText("护照/其他");
            } else {
                eit_card.setText(growthRecordBean.getCard_num());
                text_card_type.setText("身份证号");
            }
            eit_name.setText(growthRecordBean.getChild_name());
            sexgroup.setText(growthRecordBean.getSex());
            birthday.setText(growthRecordBean.getBirth());
            Relationship.setText(growthRecordBean.getRelationship());
            ImageLoader.getInstance().displayImage(growthRecordBean.getTouxiang(), headerIcon, ImageConfig.defaulttouxiang);
        }
    }

    /**
     * Builds a full-screen PopupWindow around the inflated picker layout and wires its list, save
     * and cancel controls. It also wires the two rows that open it. The transparent ColorDrawable
     * gives the window a background, which outside-touch dismissal relies on.
     */
    private void initWindows() {
        list = new ArrayList<>();
        pickeradapter = new PickerAdapter(mContext, list);
        pickerscrlllview.setAdapter(pickeradapter);
        window = new PopupWindow(pickers, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);//设置PopupWindow可获得焦点
        window.setOutsideTouchable(true);//设置PopupWindow可触摸补充
        ColorDrawable dw = new ColorDrawable(0);//实例化一个ColorDrawable颜色为透明
        window.setBackgroundDrawable(dw);//设置弹出窗体的背景
        // Dismisses the popup when a touch on the outer layout falls outside the inner panel's
        // rectangle, whose position comes from getLocationOnScreen. Returning false leaves the
        // touch free to reach other handlers.
        pickers.findViewById(R.id.lrlt).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int xx[] = new int[2];
                pickers.findViewById(R.id.lrl).getLocationOnScreen(xx);
                int x = xx[0];
                int y2 = xx[1];
                if (event.getX() < x || event.getX() > (x + pickers.findViewById(R.id.lrl).getWidth())) {
                    window.dismiss();
                } else if (event.getY() < y2 || event.getY() > (y2 + pickers.findViewById(R.id.lrl).getHeight())) {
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
        // In mode 1 the selection is discarded and the popup only closes, because only mode 0 has
        // a field to write.
        img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leixing == 0) {//性别
                    sexgroup.setText(sex_txt);
                }
                window.dismiss();
            }
        });
        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // leixing must be set before initData, which picks the option labels from it.
                leixing = 0;
                initData();
                window.showAtLocation(sex, Gravity.CENTER, 0, 0);

            }
        });
        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leixing = 1;
                initData();
                window.showAtLocation(type, Gravity.CENTER, 0, 0);
            }
        });
        // Enforces a single selection by clearing every flag, marking the tapped row and storing
        // its text. notifyDataSetChanged then redraws the highlight.
        pickerscrlllview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (int index = 0; index < list.size(); index++) {
                    list.get(index).setXuanZhong(false);
                }
                list.get(i).setXuanZhong(true);
                sex_txt = list.get(i).getShowConetnt();
                pickeradapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 各个按钮的点击事件
     */
    private void initListener() {
        // A new dialog is built on each tap and kept in the relationShipDialog field. The row
        // click listener dismisses it through that field, so the field must point at the dialog
        // currently showing.
        text_card_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationShipDialog = new RelationShipDialog(mContext, CardTypeList, "card_type");
                relationShipDialog.getWindow().setGravity(Gravity.BOTTOM);
                relationShipDialog.show();
            }
        });

        birthdayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        lrl_Relationship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relationShipDialog = new RelationShipDialog(mContext, reletionShipList, "Relationship");
                relationShipDialog.getWindow().setGravity(Gravity.BOTTOM);
                relationShipDialog.show();
            }
        });

        txt_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                post();
            }
        });
        rel_headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermission();
            }
        });
    }

    /**
     * 动态请求相机权限
     */
    private void requestPermission() {
        // The photo-source dialog opens only when both CAMERA and WRITE_EXTERNAL_STORAGE are
        // granted. Otherwise both permissions are requested with code 10, and this method does not
        // open the dialog afterwards.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {//已有权限
            showSetHeaherWay();
        } else {//未获取权限，申请权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.CAMERA) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(mContext, new String[]{
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQ_CODE);
            } else {
                //申请权限，字符串数组内是一个或多个要申请的权限
                ActivityCompat.requestPermissions(mContext, new String[]{
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQ_CODE);
            }

        }
    }


    private void showSetHeaherWay() {
        new AlertDialog.Builder(mContext)
                .setTitle("选择上传照片方式").setIcon(android.R.drawable.ic_dialog_info)
                .setItems(new String[]{"从相册中选择", "拍摄照片"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                gallery();
                                break;
                            case 1:
                                if (Build.VERSION.SDK_INT >= 24) {//拍照适配Android 7.0
                                    camera7();
                                } else
                                    camera();
                                break;
                        }
                    }
                }).create().show();

    }

    /**
     * 从相册获得
     */
    private void gallery() {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        // Clearing tempFile stops onActivityResult from falling back to an earlier camera capture
        // if the gallery result carries no image.
        tempFile = null;
        startActivityForResult(i, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 拍照获得
     */
    private void camera() {
        // When external storage is not mounted, the camera is still launched, but without
        // EXTRA_OUTPUT. The capture app then typically returns a small thumbnail in the "data"
        // extra, which onActivityResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            // Uses one fixed file name, so each capture overwrites the previous one. deleteOnExit
            // only registers deletion for when the process exits.
            tempFile = new File(Environment.getExternalStorageDirectory() + "/hahaertong/header", "hahaertong_childs_header.png");
            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
            tempFile.deleteOnExit();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        } else {
            ToastUtil.show(mContext, "无法读取照片！", Toast.LENGTH_LONG);
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 拍照获得（兼容Android 7.0）
     */
    private void camera7() {
        tempFile = new File(Environment.getExternalStorageDirectory() + "/hahaertong/header", "hahaertong_childs_header.png");
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        tempFile.deleteOnExit();
        // The authority string must match a FileProvider declared for this app whose paths cover
        // this file, or getUriForFile throws IllegalArgumentException.
        Uri imageUri = FileProvider.getUriForFile(mContext, "com.fenlanix.hahaertong.ui.fileprovider", tempFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 剪切图片(兼容Android 7.0)
     */
    private void crop7() {
        // Input and output both point at tempFile, so the cropped 250×250 square PNG replaces the
        // photo in place. The read and write grant flags let the crop app open the content Uri.
        Uri imageUri_out = FileProvider.getUriForFile(mContext, "com.fenlanix.hahaertong.ui.fileprovider", tempFile);
        Uri imageUri_in = FileProvider.getUriForFile(mContext, "com.fenlanix.hahaertong.ui.fileprovider", tempFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(imageUri_in, "image/*");
        // 下面这句指定调用动作为裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);  //宽高等比
        // outputX outputY 是裁剪后图片的宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_out);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 剪切图片
     */
    private void crop(Uri imageUri) {

        // Asks the crop activity for a 1:1 crop scaled to 250×250. "return-data" requests the
        // result as a Bitmap in the "data" extra, which onActivityResult checks first.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        // 下面这句指定调用动作为裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪后图片的宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 检查是否存在SDCard
     */
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED, which means read-write access, counts as available. Read-only and
        // unmounted states return false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 图片处理返回bitmap
     */
    private Bitmap getSmallBitmap(String imagePath) {
        // The first decode with inJustDecodeBounds reads only the dimensions, and its result is
        // unused. BitmapFactory rounds an inSampleSize of 3 down to 2, so a 4000×3000 photo
        // decodes to about 2000×1500.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = 3;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A gallery pick is sent to crop(). The crop result then returns here under
        // PHOTO_REQUEST_CUT.
        if (requestCode == PHOTO_REQUEST_GALLERY) {      // 从相册返回的数据
            if (intent != null) {
                crop(intent.getData());
            }
        } else if (requestCode == PHOTO_REQUEST_CUT || requestCode == PHOTO_REQUEST_CAREMA) {  // 从剪切图片返回的数据
            Bitmap bitmap = null;
            if (intent != null) {
                bitmap = intent.getParcelableExtra("data");
                if (bitmap == null) {
                    Uri mImageCaptureUri = intent.getData();
                    ParcelFileDescriptor parcelFileDescriptor = null;//对文件描述封装的类
                    if (mImageCaptureUri != null) {
                        try {
                            parcelFileDescriptor = getContentResolver().openFileDescriptor(mImageCaptureUri, "r");
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if (parcelFileDescriptor != null) {
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        bitmap = BitmapFactory.decodeStream(new FileInputStream(fileDescriptor));
                    }
                }
            } else if (tempFile != null) {
                Bitmap b = getSmallBitmap(tempFile.getPath());
                bitmap = ImageCrop(b, true);
            }
            // The method stops without saving or uploading if no source produced a bitmap.
            // resultCode is not consulted.
            if (bitmap == null) {
                return;
            }
            headerIcon.setImageBitmap(bitmap);
            // Writes the bitmap as a full-quality PNG named childs.png at the root of external
            // storage. That file is the one HttpMultipartPost uploads under the form field
            // touxiang, with the user's token parameters attached.
            String headerPath = Environment.getExternalStorageDirectory() + "/";  // 获取图片的路径
            try {
                final String path = headerPath + "childs.png";
                FileOutputStream b1 = new FileOutputStream(path);
                // 把数据写入文件
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, b1);
                // 关闭流
                b1.flush();
                b1.close();
                List<NameValuePair> valuePairs = AuthenticationContext.getUserAuthentication().getTokenParams();
                HttpMultipartPost post = new HttpMultipartPost(
                        mContext,
                        path,
                        "https://www.app.example/index.php?app=default&act=upload_child_header&client_type=APP",
                        valuePairs, "touxiang");
                post.setOnPostExecuteListener(new HttpMultipartPost.OnPostExecuteListener() {
                    @Override
                    public void onPostExecute(String str) {
                        Log.e(" AddChildActivity ", " str == " + str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            heareError = jsonObject.getString("success");
                            // The reply's "success" value is turned into the medium-size avatar
                            // URL. Evicting that URL from the disk and memory caches, and loading
                            // it with caching off, keeps an older image stored under the same URL
                            // from being shown.
                            String url = CommonUtil.get_face(heareError, "middle");
                            // 清除旧头像的缓存
                            DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
                            MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .cacheInMemory(false)
                                    .cacheOnDisk(false).build();
                            ImageLoader.getInstance().displayImage(url, headerIcon, options);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs whether or not the JSON parse succeeded, so both the uploaded PNG
                        // and the capture file are deleted after every reply.
                        File file = new File(path);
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
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 剪切图片
     *
     * @return 将bitmap裁剪成宽高一样后的bitmap
     */
    private Bitmap ImageCrop(Bitmap bitmap, boolean isRecycled) {
        // Crops the largest centred square out of the bitmap. For 2000×1500, retX is (2000−1500)/2
        // = 250, retY is 0 and the side is 1500; for 1500×2000, retY is 250 instead. A square
        // input takes the else branch with zero offsets and keeps its full size.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        int retX;
        int retY;
        int nw;
        int nh;
        if (w > h) {
            retX = w > h ? (w - h) / 2 : 0;//从图片中截取正方形图片
            retY = 0;
            nw = h;
            nh = h;
        } else {
            retX = 0;
            retY = w > h ? 0 : (h - w) / 2;
            nw = w;
            nh = w;
        }
        Bitmap bmp = Bitmap.createBitmap(bitmap, retX, retY, nw, nh,
                null, false);
        // The source is recycled only when createBitmap returned a different object, so the bitmap
        // handed back is never recycled here. For example, createBitmap can return the source
        // itself when the region covers the whole image.
        if (isRecycled && bitmap != null && !bitmap.equals(bmp)
                && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bmp;
    }

    /**
     * Validates the form, builds the request on top of the token form fields and posts it. A
     * progress dialog is shown until the reply or an error arrives.
     */
    private void post() {
        FormBody.Builder builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        String card_num_txt = eit_card.getText().toString().trim();

        // In ID-card mode an empty number shows a toast, while a non-empty number rejected by
        // CommonUtil.isCard stops here without a toast of its own. The check at 622 also covers
        // passport mode.
        if (text_card_type.getText().toString().trim().equals("身份证号")) {
            if (card_num_txt.length() == 0 && card_num_txt.equals("")) {
                ToastUtil.show(mContext, "请输入正确的证件号码", Toast.LENGTH_SHORT);
                return;
            } else if (card_num_txt.length() > 0 && !CommonUtil.isCard(card_num_txt, mContext)) {
                return;
            }
        }
        if (card_num_txt.equals("") || TextUtils.isEmpty(card_num_txt)) {
            ToastUtil.show(mContext, "请输入对应的的证件号码", Toast.LENGTH_SHORT);
            return;
        }

        String child_name_txt = eit_name.getText().toString().trim();
        // card_num_txt is already known to be non-empty at this point, so in this check and the
        // three below only the field's own emptiness can stop the post.
        if (child_name_txt.trim().equals("") || TextUtils.isEmpty(card_num_txt)) {
            ToastUtil.show(mContext, "请输入孩子的姓名", Toast.LENGTH_SHORT);
            return;
        }

        String sex_txt = sexgroup.getText().toString().trim();
        if (sex_txt.trim().equals("") || TextUtils.isEmpty(card_num_txt)) {
            ToastUtil.show(mContext, "请选择孩子的性别", Toast.LENGTH_SHORT);
            return;
        }

        String birthday_txt = birthday.getText().toString().trim();
        if (birthday_txt.trim().equals("") || TextUtils.isEmpty(card_num_txt)) {
            ToastUtil.show(mContext, "请选择出生日期", Toast.LENGTH_SHORT);
            return;
        }

        String Relationship_txt = Relationship.getText().toString().trim();
        if (Relationship_txt.trim().equals("") || TextUtils.isEmpty(card_num_txt)) {
            ToastUtil.show(mContext, "请选择亲属关系", Toast.LENGTH_SHORT);
            return;
        }

        // Maps the visible card-type label to the server code "idcard" or "passport". Any other
        // label leaves the value empty.
        String card_type_txt = "";
        if (text_card_type.getText().toString().trim().equals("身份证号")) {
            card_type_txt = "idcard";
        } else if (text_card_type.getText().toString().trim().equals("护照/其他")) {
            card_type_txt = "passport";
        }

        builder.add("card_type", card_type_txt);
        builder.add("card_num", card_num_txt);
        builder.add("child_name", child_name_txt);
        builder.add("sex", sex_txt);
        builder.add("birth", birthday_txt);
        builder.add("relationship", Relationship_txt);
        // Edit mode adds child_id and keeps the stored avatar unless a new upload has filled
        // heareError. Add mode sends heareError as it is, which is empty when no photo was
        // uploaded.
        if (ChildClassType.equals("UpdateChildIngfo")) {//编辑孩子信息
            builder.add("child_id", growthRecordBean.getChilds_id());
            if (heareError.trim().equals("")) {
                builder.add("touxiang", growthRecordBean.getTouxiang());
            } else {
                builder.add("touxiang", heareError);
            }
        } else {//添加孩子信息
            builder.add("touxiang", heareError);
        }

        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();

        Http.post(mContext,
                "https://www.app.example/mobile/index.php?app=group_record&act=getchild&client_type=APP",
                builder, new JsonDataInvoker() {
                    @Override
                    public void onError(Context context) {
                        progressDialog.dismiss();
                        super.onError(context);
                    }

                    @Override
                    public void invoke(JSONObject result) throws JSONException {
                        progressDialog.dismiss();
                        Log.e("AddChildActivity", "AddChildActivity result == " + result.toString());
                        // A status of "1" shows the server's own message, and any other status
                        // shows a fixed failure toast. Both cases still set RESULT_OK and close
                        // the screen, while onError only dismisses the progress dialog.
                        if (result.get("status").toString().equals("1")) {
                            ToastUtil.show(mContext, result.get("success").toString(), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.show(mContext, "添加失败", Toast.LENGTH_SHORT);
                        }
                        AddChildActivity.this.setResult(RESULT_OK);
                        AddChildActivity.this.finish();
                    }
                });
    }

    /**
     * Rebuilds the popup list for the current mode, pairing the two labels with ids "1" and "2".
     * The first item is preselected and copied into sex_txt, so pressing save without tapping a
     * row applies the first option.
     */
    private void initData() {
        list.clear();
        String[] name_str = null;
        String[] id_str = {"1", "2"};
        if (leixing == 0) {
            name_str = new String[]{"男", "女"};
        } else {
            name_str = new String[]{"大人", "儿童"};
        }
        for (int i = 0; i < name_str.length; i++) {
            list.add(new Pickers(name_str[i], id_str[i]));
        }
        sex_txt = list.get(0).getShowConetnt();
        list.get(0).setXuanZhong(true);
        pickeradapter.notifyDataSetChanged();
    }

    /**
     * The picker opens on today's date. DatePicker months are zero-based, so the +1 turns month
     * index 2 into "03", and %02d pads single-digit days the same way.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                StringBuffer data = new StringBuffer();
                String ymd = String.format("%d-%02d-%02d", year, month + 1, day);//每次选择时间的都是上一个月
                data.append(ymd);
                birthday.setText(data.toString());
            }
        }, year, month, day).show();

    }

    /**
     * The picker layout is inflated with a null parent because it becomes the PopupWindow's
     * content rather than part of the activity's view tree. This method also reads ChildClassType,
     * fills the two option lists from their arrays and sets the edit-mode title.
     */
    @SuppressLint("InflateParams")
    private void initView() {
        TextView txt_title = findViewById(R.id.txt_title);
        text_card_type = findViewById(R.id.text_card_type);
        eit_card = findViewById(R.id.eit_card);
        eit_name = findViewById(R.id.eit_name);
        sexgroup = findViewById(R.id.sexgroup);
        birthday = findViewById(R.id.birthday);
        Relationship = findViewById(R.id.Relationship);
        txt_post = findViewById(R.id.txt_post);
        sex = findViewById(R.id.sex);
        type = findViewById(R.id.type);
        birthdayItem = findViewById(R.id.birthdayItem);
        birthdayItem = findViewById(R.id.birthdayItem);
        lrl_Relationship = findViewById(R.id.lrl_Relationship);
        rel_headicon = findViewById(R.id.rel_headicon);
        headerIcon = findViewById(R.id.headerIcon);
        pickers = LayoutInflater.from(mContext).inflate(R.layout.picker_layout, null);
        pickerscrlllview = pickers.findViewById(R.id.pickerscrlllview);
        img_cancel = pickers.findViewById(R.id.img_cancel);
        img_save = pickers.findViewById(R.id.img_save);
        ChildClassType = getIntent().getStringExtra("ChildClassType");
        if (ChildClassType.equals("UpdateChildIngfo")) {
            txt_title.setText("编辑小孩信息");
        }
        Collections.addAll(reletionShipList, reletionShip);
        Collections.addAll(CardTypeList, Card_Type);
    }

    /**
     * An inner, non-static dialog, so its row clicks can write to this activity's card-type and
     * relationship labels. The type string "Relationship" selects the relationship title, and any
     * other value selects the card-type title.
     */
    class RelationShipDialog extends Dialog {
        private Activity mContext;
        ListView RelationshipList;
        private List<String> reletionShipList;
        private String type;

        RelationShipDialog(Activity mContext, List<String> reletionShipList, String type) {
            super(mContext, R.style.MyDialog);
            this.mContext = mContext;
            this.reletionShipList = reletionShipList;
            this.type = type;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.relationshipdialog);
            //设置window属性
            int heightPixels = getScreenHeight(mContext) - getStatusBarHeight(mContext);
            int i = heightPixels == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : heightPixels;
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, i);
            this.getWindow().setWindowAnimations(R.style.PopupAnimation); // 添加动画
            this.setCanceledOnTouchOutside(true);
            TextView title = findViewById(R.id.title);
            findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelationShipDialog.this.dismiss();
                }
            });
            findViewById(R.id.view_dismiss_out).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RelationShipDialog.this.dismiss();
                }
            });
            if (type.equals("Relationship")) {
                title.setText("选择亲属关系");
            } else {
                title.setText("选择证件类型");
            }

            RelationshipList = findViewById(R.id.relationship_dialog_list);
            // With an empty list no adapter is set, and the dialog shows only its title and cancel
            // controls.
            if (reletionShipList.size() > 0) {
                RelationShipDialogAdapter dialogAdapter = new RelationShipDialogAdapter(mContext, type, reletionShipList, R.layout.contract_sign_meber_item);
                RelationshipList.setAdapter(dialogAdapter);
            }
        }

        /**
         * 获取屏幕高度
         *
         * @param activity Activity上下文
         * @return 屏幕高度
         */
        private int getScreenHeight(Activity activity) {
            DisplayMetrics outMetrics = new DisplayMetrics();

            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.heightPixels;
        }

        /**
         * 获取状态栏高度
         *
         * @param context context
         * @return 状态栏高度
         */
        private int getStatusBarHeight(Activity context) {
            // Looks up the platform's status_bar_height dimension by name. When the resource is
            // not found, it returns 0.
            Resources  resources = context.getResources();
            int result = 0;
                /*获取status_bar_height资源的ID*/
            int resourceId =  resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                result =  resources.getDimensionPixelSize(resourceId);
            }
            return result;
        }

        /**
         * 弹窗列表适配器
         */
        class RelationShipDialogAdapter extends MyLBaseAdapter<String> {
            TextView relationShipName;
            private String type;

            RelationShipDialogAdapter(Context context, String type, List<String> mData, int id) {
                super(context, mData, id);
                this.type = type;
            }

            @Override
            public void convert(ViewHolder helper, String item, int pos) {
                // Each row binds its text and colour and gets a listener holding that row's
                // string. relationShipName is reassigned on every call and so refers only to the
                // row most recently bound.
                relationShipName = (TextView) helper.findViewById(R.id.relation_name);
                relationShipName.setText(item);
                relationShipName.setTextColor(mContext.getResources().getColor(R.color.hei222));
                View.OnClickListener Click = new RelationShipClick(mList.get(pos));
                relationShipName.setOnClickListener(Click);
            }

            /**
             * 点击监听器
             */
            private class RelationShipClick implements View.OnClickListener {
                private String Name;

                RelationShipClick(String Name) {
                    this.Name = Name;
                }

                @Override
                public void onClick(View v) {
                    // A card_type choice rewrites the label that the text watcher and post() test,
                    // which switches ID parsing and the card_type field. A Relationship choice
                    // fills the relationship label, and either way the dialog is closed through
                    // the outer field.
                    if (type.equals("card_type")) {
                        text_card_type.setText(Name);
                    } else if (type.equals("Relationship")) {
                        Relationship.setText(Name);
                    }
                    relationShipDialog.dismiss();
                }
            }
        }
    }

}
