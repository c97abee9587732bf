/*
 * Review form for a course or store. It reads goods_id, shop_id, store_id and title from the
 * intent. Init binds the views, hides the photo grid, and wires a remaining-characters counter
 * plus a rating listener that stores the whole-star rating in consult. On submit, a user who is
 * not logged in is sent to the login screen. Otherwise the rating must be nonzero and the trimmed
 * text at least 10 characters; the endpoint is chosen from whichever ids are present, and the form
 * is posted with the token fields, user_id, content and sort1. A "return" reply closes the screen
 * with RESULT_OK, and an "error" reply shows its message.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.PostRequest;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程评价
 */

public class NearbysPingJiaActivity extends Activity {
    Activity context;
    TextView txt_title, txt_fen, txt_pingjia, post, txt_zi;
    RatingBar ratingbarId;
    EditText edt_pingjia;
    /**
     * consult holds the rating as a whole-star string and stays "0" until the user rates; submit
     * refuses "0". cont holds the trimmed text taken at submit time.
     */
    String consult = "0",cont;
    /**
     * Latest text seen by onTextChanged, read in afterTextChanged to compute the remaining count.
     */
    private CharSequence temp;
    String title;
    /**
     * Any of these may be null; which of goodsid and shop_id are present decides the review
     * endpoint.
     */
    String goodsid, shop_id, store_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_selectimg);
        context = this;
        goodsid = getIntent().getStringExtra("goods_id");
        shop_id = getIntent().getStringExtra("shop_id");
        store_id = getIntent().getStringExtra("store_id");
        title = getIntent().getStringExtra("title");
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(title);
        findViewById(R.id.img_shangyiji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run before the submit listener is set, because post is assigned inside Init.
        Init();
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AuthenticationContext.isAuthenticated()) {
                    GOTO.execute(context, LoginHomeActivity.class, new Intent(), true);
                } else {
                    // Trimmed length is used, so leading and trailing spaces do not count toward
                    // the 10-character minimum.
                    cont = edt_pingjia.getText().toString().trim();
                        // The rating is checked first: a rating of 0 is rejected even with 30
                        // characters of text.
                        if (consult.equals("0")) {
                            ToastUtil.show(context, "请选择总体评价", 1);
                            return;
                        } else {
                            if (cont.length() < 10) {
                                ToastUtil.show(context, "内容请输入10字以上", 1);
                                return;
                            } else {
                                final CustomProgressDialog dialog = new CustomProgressDialog(context, "正在提交", R.anim.hei_loading);
                                dialog.show();
                                String review;
                                // Only shop_id gives the shop-review endpoint; only goods_id gives
                                // the course-review endpoint with goods_id; both present, or both
                                // absent, gives the course-review endpoint with both parameters.
                                // store_id is appended in every case.
                                if (goodsid == null && shop_id != null) {
                                    review = "http://www.kids-store.example/index.php?app=store_api&act=shop_review_add&client_type=APP&shop_id=" + shop_id+"&store_id="+store_id;
                                    }else if (shop_id == null&& goodsid !=null) {
                                    review = "http://www.kids-store.example/index.php?app=store_api&act=course_review_add&client_type=APP&goods_id=" + goodsid+"&store_id="+store_id;
                                    }else {
                                    review = "http://www.kids-store.example/index.php?app=store_api&act=course_review_add&client_type=APP&shop_id=" + shop_id+"&goods_id="+goodsid+"&store_id="+store_id;
                                  }
                                Log.e("NearbysPingJiaActivity"," review == "+review);
                                // Starts from the authentication token form fields, then adds the
                                // user id, the review text and the rating as sort1.
                                FormBody.Builder tokenBodyParams = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
                                tokenBodyParams.add("user_id", AuthenticationContext.getUserAuthentication().getUserId());
                                tokenBodyParams.add("content", cont);
                                tokenBodyParams.add("sort1", consult);
                                PostRequest tag = (PostRequest) OkHttpUtils.post(review)
                                        .tag(this)
                                        .requestBody(tokenBodyParams.build());
                                tag.execute(new BeanCallBack<String>() {
                                    @Override
                                    public void onSuccess(String texts, Call call, Response response) {
                                        Log.e("NearbysPingJiaActivity", "response == " + texts);
                                        // The dialog is dismissed before parsing, so it closes
                                        // whether or not the reply is valid JSON.
                                        dialog.dismiss();
                                        try {
                                            JSONObject jsonObject = new JSONObject(texts);
                                            // A "return" object counts as success: its errorinfo
                                            // text is shown, RESULT_OK is handed back to the
                                            // caller and the activity finishes.
                                            if (jsonObject.has("return")) {
                                                JSONObject ww = (JSONObject) jsonObject.get("return");
                                                String errorinfo = ww.get("errorinfo").toString();
                                                ToastUtil.show(context, errorinfo, 0);
                                                setResult(RESULT_OK, new Intent());
                                                finish();
                                            }
                                            // Checked independently of "return". The message comes
                                            // from the top-level "content" field, and the screen
                                            // stays open so the user can try again.
                                            if (jsonObject.has("error")) {
                                                String content = jsonObject.get("content").toString();
                                                ToastUtil.show(context, content, 0);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        // After the base class has handled the failure, only the
                                        // dialog is closed; the form and its input stay as they
                                        // were.
                                        super.onError(call, response, e);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                }
            }
        });
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Binds the form views, hides the image grid in the shared layout, starts the rating at
     * consult's value, and attaches the text and rating listeners.
     */
    public void Init() {
        post = (TextView) findViewById(R.id.txt_queding);
        ratingbarId = (RatingBar) findViewById(R.id.ratingbarId);
        txt_fen = (TextView) findViewById(R.id.txt_fen);
        txt_pingjia = (TextView) findViewById(R.id.txt_pingjia);
        edt_pingjia = (EditText) findViewById(R.id.edt_pingjia);
        txt_zi = (TextView) findViewById(R.id.txt_zi);
        // consult is still "0" here, so the rating bar starts empty.
        ratingbarId.setRating(Float.parseFloat(consult));
        GridView noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setVisibility(View.GONE);
        edt_pingjia.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Remaining characters, clamped at zero: 4 characters typed shows 6, and 12 typed
                // shows 0. The count uses the raw text length, spaces included.
                int i = 10 - temp.length();
                if (i < 0) {
                    i = 0;
                }
                txt_zi.setText("还需" + i + "个字");

            }
        });
        ratingbarId.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is truncated to whole stars, so a rating of 3.5 is stored as "3" and
                // shown as 3 points.
                consult = (int) rating + "";
                txt_fen.setText((int) rating + "分");
                // 0 hides the score and shows the rating prompt; 1 to 5 show the score with a
                // label running from very poor to perfect; any other value leaves both views
                // unchanged.
                switch ((int) ratingBar.getRating()) {
                    case 0:
                        txt_fen.setVisibility(View.GONE);
                        txt_pingjia.setText("点亮星星评分");
                        break;
                    case 1:
                        txt_fen.setVisibility(View.VISIBLE);
                        txt_pingjia.setText(" 很差");
                        break;
                    case 2:
                        txt_fen.setVisibility(View.VISIBLE);
                        txt_pingjia.setText(" 较差");
                        break;
                    case 3:
                        txt_fen.setVisibility(View.VISIBLE);
                        txt_pingjia.setText(" 一般");
                        break;
                    case 4:
                        txt_fen.setVisibility(View.VISIBLE);
                        txt_pingjia.setText(" 较好");
                        break;
                    case 5:
                        txt_fen.setVisibility(View.VISIBLE);
                        txt_pingjia.setText(" 完美");
                        break;
                    default:
                        break;
                }
            }
        });
    }

}
