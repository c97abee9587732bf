/*
 * Collects a child's name, ID type, ID number and a square photo, then uploads them as a multipart
 * form to open a card. The photo path runs from a click through requestPermission and
 * onRequestPermissionsResult to a chooser, then to the gallery or camera, and then to one of three
 * crop requests; the crop result in onActivityResult becomes the bitmap field and is shown in the
 * avatar. tempFile and uritempFile carry the camera and crop file locations between these calls.
 * post() checks the inputs, writes bitmap to a PNG file, sends it with the token parameters, and
 * deletes the files when the reply arrives.
 */
package com.fenlanix.hahaertong.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.HttpMultipartPost;
import com.fenlanix.hahaertong.utils.PermissionPageUtils;
import com.fenlanix.hahaertong.widget.RoundImageView;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.xc.widget.SelectCardTypeDialog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑卡添加孩子
 */
public class CardBindChildActivity extends Activity implements View.OnClickListener {
    /**
     * Request code for the combined camera and storage permission request;
     * onRequestPermissionsResult only reacts to this code.
     */
    private static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    /**
     * The activity itself, used as the Context for dialogs, toasts, permission checks and
     * FileProvider lookups.
     */
    private Activity mContext;
    private RoundImageView roundImage;
    private EditText childName,idNumber;
    private TextView typeName;
    /**
     * Taken from the launching intent's "id" extra and sent unchanged as the "id" form field.
     */
    private String id;
    private PermissionPageUtils permissionPageUtils;
    /**
     * bitmap is the chosen photo that post() uploads and must be non-null there; bmp is the latest
     * square made by ImageCrop, often the same object as bitmap. onDestroy recycles both.
     */
    private Bitmap bitmap,bmp;
    /**
     * Where the crop activity is told to write its output; set by crop() and cropSDK24() and read
     * back when the crop result arrives.
     */
    private Uri uritempFile;
    /**
     * Camera output file; gallery() sets it to null so the crop-result handler does not decode a
     * camera shot left over from an earlier run.
     */
    private File  tempFile;
    /**
     * Holds "1" for an ID card and "2" for other documents; if the type text matches neither, it
     * keeps its previous value, which starts as the empty string.
     */
    private  String ic_type="";
    /**
     * These three request codes tell onActivityResult which launched activity is returning.
     */
    private  int  PHOTO_REQUEST_CAREMA = 1;// 相机请求
    private  int  PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private  int  PHOTO_REQUEST_CUT = 3;// 结果
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_card_bind_child);
        mContext=this;
        StatusBarUtil.setColor(this,this.getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);
        // When not logged in, this screen and its intent are recorded as the login return target
        // and the method returns before initView, so no listeners or id are set up.
        if (!AuthenticationContext.isAuthenticated()) {// 未登录转至登录
            HistoryActivityStack.setLoginBack(CardBindChildActivity.class, getIntent());
            GOTO.execute(this, LoginHomeActivity.class, new Intent(), true);
            return ;
        }
        permissionPageUtils=new PermissionPageUtils(mContext);
        initView();
    }
    @Override
    public Resources getResources() {//限制字体大小，让其不随着系统字体的调整而变化
        Resources res = super.getResources();
        if (res != null) {
            if (res.getConfiguration().fontScale != 1){
                Configuration newConfig = res.getConfiguration();
                newConfig.fontScale = 1;
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;
    }
    private void initView() {
        roundImage=findViewById(R.id.roundImage);
        TextView headerIcon_post=findViewById(R.id.headerIcon_post);
        childName=findViewById(R.id.child_name);
        typeName=findViewById(R.id.typename);
        ImageView image_type_select=findViewById(R.id.image_type_select);
        idNumber=findViewById(R.id.id_number);
        TextView post=findViewById(R.id.post);
        roundImage.setOnClickListener(this);
        headerIcon_post.setOnClickListener(this);
        typeName.setOnClickListener(this);
        image_type_select.setOnClickListener(this);
        post.setOnClickListener(this);
        // The launching intent must carry extras; the "id" value is kept for post().
        Bundle bundle=getIntent().getExtras();
        id=bundle.getString("id");
    }


    @Override
    public void onClick(View v) {
        // The avatar and its upload label both start the permission-then-pick flow, and the type
        // label and its arrow both open the type picker.
        switch (v.getId()){
            case  R.id.roundImage:
                  requestPermission();
                  break;
            case  R.id.headerIcon_post:
                requestPermission();
                break;
            case  R.id.typename:
                  initType();
                  break;
            case  R.id.image_type_select:
                initType();
                break;
            case  R.id.post:
                 post();
                 break;
        }

    }



    /**
     * 证件类型
     */
    private void initType() {
        // The dialog receives the typeName view, and post() later reads that view's text to choose
        // the checks and ic_type.
        SelectCardTypeDialog dialog=new SelectCardTypeDialog(mContext,typeName);
        Window dialogWindow = dialog.getWindow();
        // The dialog is shown, anchored to the bottom, only when it has a window.
        if(dialogWindow != null){
            dialogWindow.setGravity(Gravity.BOTTOM);//显示在底部
            dialog.show();
        }
    }

    /**
     * 开卡
     */
    private void post(){
        // Checks run in order: name, then the number according to the type, then the photo. The
        // first failure shows a toast and stops.
        String temp_name=childName.getText().toString().trim();
        if (TextUtils.isEmpty(temp_name)){
            ToastUtil.show(mContext,"请输入孩子的真实姓名",Toast.LENGTH_SHORT);
            return;
        }
        String temp_idNum=idNumber.getText().toString().trim();
        String temp_type=typeName.getText().toString().trim();
        // An ID card number must be non-empty and pass CommonUtil.isCard. Other documents only
        // need a non-empty number. Any other type text passes without checking the number at all.
        if (temp_type.equals("身份证号")) {
            if (TextUtils.isEmpty(temp_idNum)) {
                ToastUtil.show(mContext, "请输入正确的证件号码", Toast.LENGTH_SHORT);
                return;
            }
            boolean is_card = CommonUtil.isCard(temp_idNum,mContext);
            if (!is_card){
             return; }
        }else if (temp_type.equals("其他证件")){
           if (TextUtils.isEmpty(temp_idNum)){
               ToastUtil.show(mContext, "请输入正确的证件号码", Toast.LENGTH_SHORT);
               return;
           }
        }

        if (temp_type.equals("身份证号")) {
            ic_type = "1";
        }else if (temp_type.equals("其他证件")){
            ic_type = "2";
        }
        // Four form fields are appended to the authentication token parameters.
        final List<NameValuePair> params =AuthenticationContext.getUserAuthentication().getTokenParams();
        params.add(new BasicNameValuePair ("id",id));
        params.add(new BasicNameValuePair ("name",temp_name));
        params.add(new BasicNameValuePair ("ic",temp_idNum));
        params.add(new BasicNameValuePair ("ic_type",ic_type));

        // The photo always goes to one fixed file at the external storage root, overwriting any
        // earlier one. The PNG format is lossless, so the quality value of 100 has no effect.
        String fileName = Environment.getExternalStorageDirectory() + "/cut.png";
        if (bitmap==null){
            ToastUtil.show(mContext,"请上传孩子的照片", Toast.LENGTH_SHORT);
            return;
        }
        FileOutputStream fileOutputStream;
        // A failed write is only logged, and the upload still starts with whatever the file holds.
        try {
            fileOutputStream = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);// 把数据写入文件
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("CardBindChildActivity","  path=== "+fileName);
        // The progress dialog stays up until the reply callback dismisses it.
        final CustomProgressDialog dialog =new CustomProgressDialog(this, "提交中", R.anim.hei_loading);
        dialog.show();
        // The file at fileName is sent under the form field "picture", together with params.
        HttpMultipartPost post=new HttpMultipartPost(mContext,fileName,
                "https://www.kidcard.example/mobile/index.php?app=mmy_card&act=kaika&client_type=APP", params, "picture",false);
        post.setOnPostExecuteListener(new HttpMultipartPost.OnPostExecuteListener() {
            @Override
            public void onPostExecute(String str) {
                dialog.dismiss();
                Log.e("CardBindChildActivity","  str=== "+str);
                File file=new File(fileName);
                if (file.exists()){
                    file.delete();
                }
                if (tempFile!=null){
                    tempFile.delete();
                }
                try {
                    if (str!=null) {
                        JSONObject jsonObject = new JSONObject(str);
                        int code = jsonObject.getInt("code");
                        // Code 200 returns RESULT_OK to the caller and closes this screen. Any
                        // other code shows the server's "data" text. A null reply gets a generic
                        // retry toast, and malformed JSON is only logged.
                        if (code == 200) {
                            ToastUtil.show(mContext,"开卡成功",Toast.LENGTH_SHORT);
                            setResult(RESULT_OK);
                            mContext.finish();
                        } else {
                            ToastUtil.show(mContext,jsonObject.getString("data"), Toast.LENGTH_SHORT);
                        }
                    }else {
                        ToastUtil.show(mContext,"开卡失败，请重试", Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Starts the request; the listener above runs once it completes.
        post.execute();
    }


    /**
     * 权限处理
     */
    private void requestPermission(){
        //检查权限是否已经授权 PERMISSION_GRANTED表示已经授权，PERMISSION_DENIED表示没有授权
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                &&ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED&&
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED){
            // When all three permissions are already held, the chooser opens directly.
            showSetHeaherWay();
        }else {//授权
            if (ActivityCompat.shouldShowRequestPermissionRationale(mContext,
                    Manifest.permission.CAMERA) ||
              ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                      ||ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)){
            }
            // Requests all three permissions in one call. The answer arrives in
            // onRequestPermissionsResult in the same order: camera, write, read.
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                    EXTERNAL_STORAGE_REQ_CODE);
        }
    }

    /**
     * 权限回调
     * @param requestCode
     *            相关请求
     * @param permissions
     *            权限
     * @param grantResults
     *            授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // The chooser opens only when the camera, write and read results are all granted.
        // Otherwise a dialog offers to open the app's permission settings page.
        if (requestCode == EXTERNAL_STORAGE_REQ_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED&&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                showSetHeaherWay();
            } else {
                XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(mContext);
                builder.setTitle("提示").setMessage("上传头像需要获取手机存储权限～")
                        .setPositiveButton("请到权限管理设置", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // 跳转权限页面
                                permissionPageUtils.jumpPermissionPage();
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        }
    }

    //弹出方式上传图片
    private void showSetHeaherWay(){
        new AlertDialog.Builder(mContext)
                .setTitle("选择上传照片方式")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setItems(new String[]{"从相册中选择", "拍摄照片"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                gallery();
                                break;
                            case 1:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    camera7();
                                }else {
                                    camera();
                                }
                                break;
                        }
                    }
                }).create().show();
    }

    /**
     * 相册
     */
    private void gallery() {
        // Gallery results go to crop(), which picks its own output file from the Uri scheme.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");// 相片类型
        tempFile = null;
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 表示N以下版本的拍照
     */
    private void camera() {
        // If storage is mounted, the camera is told to write to child.png. Otherwise a toast is
        // shown and the camera is still launched, with no output file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//action site  是隐式自动查找关联的intent
        // 判断存储卡是否可用，存储照片文件
        if (hasSdcard()) {
            tempFile = new File(Environment.getExternalStorageDirectory() + "/hahaertong/child","child.png");
            if (!tempFile.getParentFile().exists()){
                tempFile.getParentFile().mkdirs();
            }
            tempFile.deleteOnExit();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }else {
            ToastUtil.show(mContext,"无法读取照片！",1);
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }
    /**
     * 7.0及以上拍照
     *
     */
    private void camera7() {
        // Uses the same fixed path as camera(), so each capture overwrites the last child.png.
        tempFile = new File(Environment.getExternalStorageDirectory() + "/hahaertong/child","child.png");
        if (!tempFile.getParentFile().exists()){
            tempFile.getParentFile().mkdirs();// 若目录不存在，创建目录
        }
        tempFile.deleteOnExit();// 退出后删除
        // The authority must match the FileProvider declared for the app. getUriForFile throws
        // IllegalArgumentException for a file outside the provider's configured paths.
        Uri photoUri = FileProvider.getUriForFile(mContext,
                "com.fenlanix.hahaertong.ui.fileprovider", tempFile);// 通过FileProvider创建一个content类型的Uri
        Intent intent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//action site  是隐式自动查找关联的intent
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }




    /**
     * Crops the camera shot on API 24 and above. Read and write grants let the crop activity open
     * the content Uri, and the output is a 250 by 250 square.
     */
    private void cropSDK24() {
        Uri uri = FileProvider.getUriForFile(mContext,
                "com.fenlanix.hahaertong.ui.fileprovider", tempFile);
        Intent intent =new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// 可裁剪
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);// 支持缩放
        intent.putExtra("outputX", 250);// 输出图片大小
        intent.putExtra("outputY", 250);
        // The output points at the same path as the input, so the crop overwrites the captured
        // photo. With return-data false, the result is read back from this file.
        uritempFile=Uri.parse("file://" + tempFile.getPath());
        Log.e("cropSDK24"," uritempFile== "+uritempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);// no face detection
        intent.putExtra("return-data", false);// 不在数据中返回
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }




    /**
     * 裁剪
     *
     *            裁剪图片uri
     */
    private void crop(Uri uri) {
        // Crops a gallery pick into a 250 by 250 square and sets uritempFile to an output location
        // chosen by the Uri scheme.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
        intent.putExtra("crop", "true");// 可裁剪
        // aspectX aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        String scheme = uri.getScheme();
        switch (scheme) {
            case ContentResolver.SCHEME_CONTENT:
                String[] proj = { MediaStore.Images.Media.DATA };
                // For content Uris, the DATA column gives the file path on disk. The crop output
                // goes to a separate file, so the picked image itself is left untouched.
                Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
                actualimagecursor.moveToFirst();
                int actual_image_column_index = actualimagecursor.getColumnIndex(proj[0]);
                // The name comes from the current time in milliseconds, so each gallery crop gets
                // its own file instead of reusing child.png.
                File file = new File(Environment.getExternalStorageDirectory() + "/hahaertong/child", System.currentTimeMillis()+"child"+".png");
                if (!file.getParentFile().exists()){
                    file.getParentFile().mkdirs();
                }
                file.deleteOnExit();// 退出后删除
                uritempFile = Uri.fromFile(file);
                actualimagecursor.close();
                break;
            // For a file Uri, the output is the picked file's own path, so the crop writes over
            // the source image.
            case "file":
                File file01 = new File(uri.getPath());
                if (!file01.exists() && file01 != null) {
                    file01.mkdirs();
                }
                file01.deleteOnExit();// 退出后删除
                uritempFile = Uri.fromFile(file01);
                break;
            // For any other scheme, the timestamped name is appended directly to the storage root
            // path string.
            default:
                uritempFile=Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + System.currentTimeMillis()+"child"+".PNG");
                break;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);// no face detection
        // The result intent may then carry the cropped bitmap in "data", which the result handler
        // tries before any file.
        intent.putExtra("return-data", true);// 在数据中返回
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 裁剪23
     *
     * @param uri
     *            裁剪图片uri
     */
    private void cropSDK23(Uri uri) {
        // Used after a pre-N camera shot. It sets no output file, so the handler relies on the
        // "data" extra or the result's Uri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
        intent.putExtra("crop", "true");// 可裁剪
        // aspectX aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "PNG");
        intent.putExtra("noFaceDetection", true);// no face detection
        intent.putExtra("return-data", true);// 在数据中返回
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Only MEDIA_MOUNTED counts; read-only or removed storage returns false.
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }else{
            return false;
        }
    }


    /***
     * 压缩图片
     *
     * @return
     */
    private Bitmap getSmallBitmap(String filePath) {
        // The first decode only fills in the image size and returns no pixels. The second decode
        // downsamples by a fixed factor. The decoder rounds 3 down to a power of two, so a 3000 by
        // 4000 photo decodes at 1500 by 2000.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 只是解码边缘
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = 3;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }



    //返回图片
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //相册
         if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                Log.e("CardBindChildActivity "," 相册返回的数据 data=== "+data.getData());
                Uri uri = data.getData();// 得到uri，后面就是将uri转化成file的过程
                crop(uri);// 裁剪
            }
        }else  if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
            if (hasSdcard()) {
                // On API 24 and above, the shot is cropped through a FileProvider Uri; below that,
                // through a plain file Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cropSDK24();
                }else {
                    cropSDK23(Uri.fromFile(tempFile));
                }
            } else{
                ToastUtil.show(mContext, "未找到存储卡，无法存储照片！", 1);
            }
        }else if (requestCode == PHOTO_REQUEST_CUT) {
            Log.e("CardBindChildActivity "," CAREMA_AND_CUT uritempFile=== "+uritempFile);
            Log.e("CardBindChildActivity "," CAREMA_AND_CUT data=== "+data);
            // When a result intent exists, the photo comes from the first source that works: the
            // "data" extra, then the intent's Uri through a file descriptor, then uritempFile. Any
            // exception leaves bitmap as the extra made it.
            if (data != null) {
                bitmap = data.getParcelableExtra("data");
                Uri uri = data.getData();
                try {
                    if (bitmap == null) {
                        if(uri!=null){
                            ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
                            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                            bitmap = BitmapFactory.decodeStream(new FileInputStream(fileDescriptor));
                        }else{
                            Log.e("CardBindChildActivity "," inputStream uritempFile=== "+uritempFile);
                            InputStream inputStream = getContentResolver().openInputStream(uritempFile);
                            bitmap=BitmapFactory.decodeStream(inputStream);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                // With no result intent, the crop output at uritempFile is decoded and squared.
                // When tempFile is set (camera path), the downsampled camera file then replaces
                // that result, squared as well.
                try {
                    if (uritempFile!=null) {
                        InputStream inputStream = getContentResolver().openInputStream(uritempFile);
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        bitmap = ImageCrop(bitmap, true);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (tempFile!=null){
                    Log.e("CardBindChildActivity "," CAREMA_AND_CUT tempFile.getPath()=== "+tempFile.getPath());
                    bitmap = getSmallBitmap(tempFile.getPath());
                    bitmap = ImageCrop(bitmap, true);
                }
            }
            // If every decode failed, bitmap is null and the avatar keeps its old image, so post()
            // will ask for a photo again.
            if (bitmap==null){
                return ;
            }
            roundImage.setImageBitmap(bitmap);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 将图片居中裁剪为正方形
     *
     * @param bitmap_pth
     *            :要裁剪的图片
     * @param isRecycled
     *            :是否回收图片
     * @return 裁剪后的图片
     */
    private Bitmap ImageCrop(Bitmap bitmap_pth, boolean isRecycled) {
        // Cuts the largest centred square from the image. For 400 by 300, r is 300, retX is 50 and
        // retY is 0. For 300 by 400, r is 300, retX is 0 and retY is 50. A null input returns
        // null.
        if (bitmap_pth == null) {
            return null;
        }
        int w = bitmap_pth.getWidth();
        int h = bitmap_pth.getHeight();
        // 生成宽高为r的矩形图片
        int r;
        int retX;
        int retY;
        if (w > h) {
            r = h;
            retX = (w - h) / 2;
            retY = 0;
        } else {
            r = w;
            retX = 0;
            retY = (h - w) / 2;
        }
        // createBitmap can return the source itself when the region covers it entirely, as it does
        // for an already square image. That is why the source is recycled only when it is a
        // different object from the result.
        bmp = Bitmap.createBitmap(bitmap_pth, retX, retY, r, r, null, false);

        if (isRecycled && bitmap_pth != null && !bitmap_pth.equals(bmp)
                && !bitmap_pth.isRecycled()) {
            bitmap_pth.recycle();
            bitmap_pth = null;
        }
        return bmp;
    }



    @Override
    protected void onDestroy() {
        // Both bitmaps are released when the screen is destroyed. Calling recycle on a bitmap that
        // is already recycled does nothing, so it is harmless when bitmap and bmp are the same
        // object.
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (bmp != null) {
            bmp.recycle();
            bmp = null;
        }
    }
}
