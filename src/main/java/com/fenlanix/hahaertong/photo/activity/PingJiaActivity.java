/*
 * Lets the user give an order a star score, write a review of at least ten characters and attach
 * photos; it then sends the review and uploads the photos one by one. onCreate reads the order
 * keys and a default score from PreferencesUtil, and init wires up the rating bar, the character
 * counter and the photo grid, which share the consult, cont and images fields. The send button
 * checks login, score and length before calling postReview. A reply with "return" starts
 * uploadImage at index 0, each upload starts the next, and after the last one the activity
 * finishes.
 */
package com.fenlanix.hahaertong.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.PostRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.photo.adapter.FolderAdapter;
import com.fenlanix.hahaertong.photo.util.PublicWay;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.HttpMultipartPost;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 订单评价（订单列表“去评价”）：打分、写评价，可附照片（从相册文件夹选）。
 * 订单的 store_id、goods_id、rid 和默认分数由订单列表事先存在 PreferencesUtil 里
 * （"ord" 和 "pingjia"）。评价成功后返回 RESULT_OK，订单列表据此刷新。
 */
public class PingJiaActivity extends Activity {

    /**
     * 订单评价
     */
    private static final String REVIEW_URL = "http://www.kids-store.example/index.php?app=store_api&act=order_review_add&client_type=APP";
    /**
     * 评价图片，每张一次，带上订单 rid
     */
    private static final String REVIEW_IMAGE_URL = "http://www.kids-store.example/index.php?app=store_api&act=order_review_image&client_type=APP";

    /**
     * Request code for the ImageFile picker; onActivityResult accepts a result only under this
     * code.
     */
    private static final int REQUEST_IMAGE = 1;

    private Activity context;
    private TextView txt_fen, txt_pingjia, post, txt_zi;
    private RatingBar ratingbarId;
    private EditText edt_pingjia;
    /**
     * consult is the whole-number score sent as sort1, where "0" means no stars and blocks
     * sending; cont is the trimmed text, taken only when send is tapped.
     */
    private String consult = "0", cont;
    private String store_id, goods_id, rid;
    /**
     * Local file paths of the chosen photos in pick order, with no duplicates and at most
     * PublicWay.num entries; the grid, the picker result and the uploads all use this list.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ImageGridAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_selectimg);
        context = this;
        store_id = PreferencesUtil.getString(context, "store_id", "ord");
        goods_id = PreferencesUtil.getString(context, "goods_id", "ord");
        rid = PreferencesUtil.getString(context, "rid", "ord");
        // Read before init because init ends by putting consult on the rating bar; an empty stored
        // value keeps the "0" default.
        String defaultConsult = PreferencesUtil.getString(context, "consult", "pingjia");
        if (defaultConsult.length() > 0) {
            consult = defaultConsult;
        }
        ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("type"));
        findViewById(R.id.img_shangyiji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run before the listener below, because init is what assigns post.
        init();
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to LoginHomeActivity and this tap sends nothing; the
                // button must be tapped again afterwards.
                if (!AuthenticationContext.isAuthenticated()) {
                    GOTO.execute(context, LoginHomeActivity.class, new Intent(), true);
                    return;
                }
                cont = edt_pingjia.getText().toString().trim();
                // The checks run in order: with no stars only the score prompt shows, and with 3
                // stars and 9 characters only the length prompt shows.
                if (consult.equals("0")) {
                    ToastUtil.show(context, "请选择总体评价", 1);
                } else if (cont.length() < 10) {
                    ToastUtil.show(context, "内容请输入10字以上", 1);
                } else {
                    postReview();
                }
            }
        });
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Forces a font scale of 1 on every lookup so text sizes ignore the system font setting;
        // the configuration that getConfiguration returns is edited in place and then reapplied
        // with updateConfiguration.
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    private void init() {
        post = (TextView) findViewById(R.id.txt_queding);
        ratingbarId = (RatingBar) findViewById(R.id.ratingbarId);
        txt_fen = (TextView) findViewById(R.id.txt_fen);
        txt_pingjia = (TextView) findViewById(R.id.txt_pingjia);
        edt_pingjia = (EditText) findViewById(R.id.edt_pingjia);
        txt_zi = (TextView) findViewById(R.id.txt_zi);
        GridView noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        imageAdapter = new ImageGridAdapter();
        noScrollgridview.setAdapter(imageAdapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With 2 photos and room for more, positions 0 and 1 remove a photo and position 2
                // opens the picker; once the list is full there is no add cell, so every tap
                // removes a photo.
                if (position == images.size()) {
                    // 最后一格是“添加图片”
                    PublicWay.finishAll();
                    startActivityForResult(new Intent(context, ImageFile.class), REQUEST_IMAGE);
                } else {
                    images.remove(position);
                    imageAdapter.notifyDataSetChanged();
                }
            }
        });
        edt_pingjia.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining characters, never below zero: 7 typed shows 3, and 12 typed shows 0.
                // It counts the raw length including spaces, while the send check trims first.
                int i = Math.max(0, 10 - s.length());
                txt_zi.setText("还需" + i + "个字");
            }
        });
        ratingbarId.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is cut to a whole number, so 3.5 becomes "3"; a score of 0
                // hides the score text and shows the prompt, and 5 or any higher value takes the
                // default label.
                consult = (int) rating + "";
                txt_fen.setText((int) rating + "分");
                txt_fen.setVisibility((int) rating == 0 ? View.GONE : View.VISIBLE);
                switch ((int) rating) {
                    case 0:
                        txt_pingjia.setText("点亮星星评分");
                        break;
                    case 1:
                        txt_pingjia.setText(" 很差");
                        break;
                    case 2:
                        txt_pingjia.setText(" 较差");
                        break;
                    case 3:
                        txt_pingjia.setText(" 一般");
                        break;
                    case 4:
                        txt_pingjia.setText(" 较好");
                        break;
                    default:
                        txt_pingjia.setText(" 完美");
                        break;
                }
            }
        });
        // Applied after the listener is attached, so a non-zero stored score moves the bar and
        // runs the listener, which fills consult and the labels; with "0" the bar does not change
        // and the layout's own labels stay.
        ratingbarId.setRating(Float.parseFloat(consult));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(FolderAdapter.IMAGE_PATHS);
            if (paths != null) {
                for (String path : paths) {
                    // Paths already chosen are skipped, and nothing more is added once the cap is
                    // reached: with a and b chosen, a result of b and c adds only c.
                    if (images.size() < PublicWay.num && !images.contains(path)) {
                        images.add(path);
                    }
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    private void postReview() {
        final CustomProgressDialog dialog = new CustomProgressDialog(context, "正在提交", R.anim.hei_loading);
        dialog.show();
        // The form starts from the token parameters that the authentication context supplies;
        // content carries the trimmed text and sort1 carries the score.
        FormBody.Builder body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        body.add("user_id", AuthenticationContext.getUserAuthentication().getUserId());
        body.add("rid", rid);
        body.add("goods_id", goods_id);
        body.add("store_id", store_id);
        body.add("content", cont);
        body.add("sort1", consult);
        PostRequest request = (PostRequest) OkHttpUtils.post(REVIEW_URL).tag(this).requestBody(body.build());
        request.execute(new BeanCallBack<String>() {
            @Override
            public void onSuccess(String texts, Call call, Response response) {
                // Closed before parsing, so a reply that is not JSON still closes it; the
                // JSONException is only printed, and the user stays on the page.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(texts);
                    // A "return" object is taken as success: its errorinfo is shown and the photo
                    // uploads start. An "error" key shows content instead, and a reply with
                    // neither only closes the dialog.
                    if (jsonObject.has("return")) {
                        JSONObject ww = (JSONObject) jsonObject.get("return");
                        ToastUtil.show(context, ww.get("errorinfo").toString(), 0);
                        uploadImage(0);
                    }
                    if (jsonObject.has("error")) {
                        ToastUtil.show(context, jsonObject.get("content").toString(), 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                dialog.dismiss();
            }
        });
    }

    /**
     * 依次上传评价图片，传完后返回
     */
    private void uploadImage(final int index) {
        // Stops once the index passes the last photo: with no photos the first call finishes at
        // once, and with 2 photos it uploads 0, then 1, then finishes at index 2 with the only
        // RESULT_OK this activity sets.
        if (index >= images.size()) {
            setResult(RESULT_OK, new Intent());
            finish();
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("username", AuthenticationContext.getUserAuthentication().getUsername()));
        params.add(new BasicNameValuePair("token", AuthenticationContext.getUserAuthentication().getToken()));
        params.add(new BasicNameValuePair("rid", rid));
        HttpMultipartPost upload = new HttpMultipartPost(context, images.get(index), REVIEW_IMAGE_URL, params, "picture");
        upload.setOnPostExecuteListener(new HttpMultipartPost.OnPostExecuteListener() {
            @Override
            public void onPostExecute(String result) {
                // The result string is not checked, so the next upload starts whatever this one
                // returned, which keeps uploads one at a time and in list order.
                uploadImage(index + 1);
            }
        });
        upload.execute();
    }

    /**
     * 已选图片，最后一格为添加（满 PublicWay.num 张后不再显示）；点已选的图片去掉它
     */
    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With 3 photos and room for more the count is 4; once the list is full the count
            // equals the photo count.
            return images.size() < PublicWay.num ? images.size() + 1 : images.size();
        }

        @Override
        public Object getItem(int position) {
            return position < images.size() ? images.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.pingjia_image_item, null);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.pingjia_image);
            if (position < images.size()) {
                ImageLoader.getInstance().displayImage("file://" + images.get(position), image);
            } else {
                image.setImageResource(android.R.drawable.ic_input_add);
            }
            return convertView;
        }
    }
}
