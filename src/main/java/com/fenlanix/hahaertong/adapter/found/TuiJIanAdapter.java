/*
 * Binds a list of recommendation cards from TuiJianModel items, changing text, images and visible
 * sections by each item's dis_type (reservation, review, article, babyshow, share). getView fills
 * a cached ViewHolder and then attaches per-row listeners. A single tap on the card, or a
 * debounced tap on the goods area, opens the detail screen chosen by type. A double tap or a tap
 * on the like count sends a like request; on success it updates the model and the row in place.
 * The first successful like for each app version also shows the guide view passed in by the
 * caller, tracked in SharedPreferences by setGuided.
 */
package com.fenlanix.hahaertong.adapter.found;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.modle.TuiJianModel;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.FoundWebActivity;
import com.fenlanix.hahaertong.ui.ImagePagerUI;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordPlayUI;
import com.fenlanix.hahaertong.ui.weike.WeikeAudioUI;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.widget.RoundImageView;
import com.fenlanix.xc.usercenter.UserActivity;
import com.fenlanix.xc.widget.ShadowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TuiJIanAdapter extends BaseAdapter {

    /**
     * Kept as an Activity because the adapter starts activities and opens SharedPreferences
     * through it.
     */
    private Activity mContext;
    /**
     * Holds the caller's list reference itself, so the caller's later changes show once the list
     * view redraws.
     */
    private List<TuiJianModel> list;
    private LayoutInflater inflater;
    /**
     * Guide view owned by the caller; setGuided makes it visible after a successful like and hides
     * it again when tapped.
     */
    private ImageView dianzan_ydy;
    /**
     * Name of the preferences file where setGuided stores the app version that last showed the
     * like guide.
     */
    private final static String SHAREDPREFERENCES_NAME = "TuiJianFragment";

    /**
     * The list parameter is raw, so elements that are not TuiJianModel are accepted here and only
     * fail at the cast when getView binds them.
     */
    public TuiJIanAdapter(Activity mContext, List list, ImageView dianzan_ydy) {
        this.mContext = mContext;
        this.list = list;
        this.dianzan_ydy = dianzan_ydy;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Uses the position as the id, so ids are not stable when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView and its tagged ViewHolder when one is given. It resets the shared
     * sections, fills them for the item's type and rebinds every listener to this position's
     * model, because a recycled view still carries the previous row's listeners and state.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.tuijian_item, null);
            holder.view = (View) convertView
                    .findViewById(R.id.view);
            holder.headerIcon = (RoundImageView) convertView
                    .findViewById(R.id.headerIcon);
            holder.username = (TextView) convertView
                    .findViewById(R.id.username);
            holder.joinnum = (TextView) convertView
                    .findViewById(R.id.joinnum);
            holder.text_tishi = (TextView) convertView
                    .findViewById(R.id.text_tishi);
            holder.pinglunContent = (TextView) convertView
                    .findViewById(R.id.pinglun_content);
            holder.text_pinglun02 = (TextView) convertView
                    .findViewById(R.id.text_pinglun);
            holder.text_fabu = (TextView) convertView
                    .findViewById(R.id.text_fabu);
            holder.goodsName = (TextView) convertView
                    .findViewById(R.id.goods_name);
            holder.textCommentNum = (TextView) convertView
                    .findViewById(R.id.text_comment_num);
            holder.textFaverNum = (TextView) convertView
                    .findViewById(R.id.text_faver_num);
            holder.image_pinglun_01 = (ImageView) convertView
                    .findViewById(R.id.image_pinglun_01);
            holder.image_pinglun_02 = (ImageView) convertView
                    .findViewById(R.id.image_pinglun_02);
            holder.image_fabu = (ImageView) convertView
                    .findViewById(R.id.image_fabu);
            holder.image_punglun = (ImageView) convertView
                    .findViewById(R.id.image_punglun);
            holder.image_goods = (ImageView) convertView
                    .findViewById(R.id.image_goods);
            holder.lrl_image_pinglun = (LinearLayout) convertView
                    .findViewById(R.id.lrl_image_pinglun);
            holder.lrl_goods = (LinearLayout) convertView
                    .findViewById(R.id.lrl_goods);
            holder.rel_fabu = (RelativeLayout) convertView
                    .findViewById(R.id.rel_fabu);
            holder.sl_radius = (ShadowLayout) convertView
                    .findViewById(R.id.sl_radius);
            // Storing the holder as the tag lets later calls skip the findViewById lookups when
            // this view is recycled.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // A recycled row may still show a single review image from its last binding, so it is
        // hidden before the type switch decides again.
        holder.image_punglun.setVisibility(View.GONE);
        final TuiJianModel tuiJianModel = (TuiJianModel) list.get(position);
        // The avatar URL is built from the poster's user id at the "middle" size, and a default
        // avatar image is passed to ImageLoader for it.
        String face = CommonUtil.get_face(tuiJianModel.getUser_id(), "middle");
        ImageLoader.getInstance().displayImage(face, holder.headerIcon,
                ImageConfig.defaulttouxiang);
        holder.username.setText(tuiJianModel.getUser_name());
        holder.textFaverNum.setText(tuiJianModel.getDis_zan());
        // A row counts as liked when the model's isZanId equals its own id. It then gets the
        // filled icon; otherwise it gets the outline icon. The like count text is the same in both
        // cases.
        if (list.get(position).getId().equals(
                tuiJianModel.getIsZanId())) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_tj_sc);
            holder.textFaverNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.textFaverNum.setText(tuiJianModel.getDis_zan());
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_tj_xh);
            holder.textFaverNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.textFaverNum.setText(tuiJianModel.getDis_zan());
        }
        // When r_num is "0", only the add time is shown. With r_num "3", for example, the text
        // becomes the add time followed by " 累计参加过3次".
        if (tuiJianModel.getR_num().equals("0")) {
            holder.joinnum.setText(tuiJianModel.getDis_add_time());
        } else {
            holder.joinnum.setText(tuiJianModel.getDis_add_time() + " 累计参加过" + tuiJianModel.getR_num() + "次");
        }
        // These resets undo what a recycled row may still show; each case below then makes visible
        // only the sections its type uses. A dis_type matching no case leaves the goods name and
        // image from the view's previous binding.
        holder.text_tishi.setVisibility(View.VISIBLE);
        holder.lrl_image_pinglun.setVisibility(View.GONE);
        holder.image_punglun.setVisibility(View.GONE);
        holder.rel_fabu.setVisibility(View.GONE);
        // A switch on a String throws NullPointerException when dis_type is null.
        switch (tuiJianModel.getDis_type()) {
            // Reservation cards show the tip text, plus a goods image whose URL is the fixed host
            // prefix joined to the relative goods image path.
            case "reservation":
                holder.pinglunContent.setVisibility(View.GONE);
                holder.text_tishi.setText(tuiJianModel.getReservation_tip());
                String path = "http://www.app-host.example/"
                        + tuiJianModel.getGoods_default_image();
                ImageLoader.getInstance().displayImage(path, holder.image_goods,
                        ImageConfig.options);
                holder.goodsName.setText(tuiJianModel.getGoods_name());
                break;
            // Review cards hide the tip, show the review text and lay out the review images by
            // count. None are shown for a null or empty list, one uses the large single view, and
            // two or more use the side-by-side pair.
            case "review":
                holder.text_tishi.setVisibility(View.GONE);
                holder.pinglunContent.setVisibility(View.VISIBLE);
                holder.pinglunContent.setText(tuiJianModel.getReview_content());
                String url;
                if (tuiJianModel.getReview_img() != null) {
                    if (tuiJianModel.getReview_img().size() == 1) {
                        holder.image_punglun.setVisibility(View.VISIBLE);
                        url = ((TuiJianModel.ReviewImgEntity) tuiJianModel
                                .getReview_img().get(0)).getFile_path();
                        ImageLoader.getInstance().displayImage(url,
                                holder.image_punglun, ImageConfig.options);
                    } else if (tuiJianModel.getReview_img().size() >= 2) {
                        holder.lrl_image_pinglun.setVisibility(View.VISIBLE);
                        url = ((TuiJianModel.ReviewImgEntity) tuiJianModel
                                .getReview_img().get(0)).getFile_path();
                        ImageLoader.getInstance().displayImage(url,
                                holder.image_pinglun_01, ImageConfig.options);
                        url = ((TuiJianModel.ReviewImgEntity) tuiJianModel
                                .getReview_img().get(1)).getFile_path();
                        ImageLoader.getInstance().displayImage(url,
                                holder.image_pinglun_02, ImageConfig.options);
                        // The "+n" badge is hidden first, so that a recycled row that had more
                        // than two images does not keep its badge.
                        holder.text_pinglun02.setVisibility(View.GONE);
                        // With five images, for example, the first two are shown and the badge
                        // reads "+3" (5 - 2).
                        if (tuiJianModel.getReview_img().size() > 2) {
                            holder.text_pinglun02.setVisibility(View.VISIBLE);
                            // An alpha of 135 out of 255 makes the badge background partly
                            // see-through over the second image.
                            holder.text_pinglun02.getBackground().setAlpha(135);
                            holder.text_pinglun02.setText("+" + (tuiJianModel.getReview_img().size() - 2));
                        }
                    }
                }
                // The goods image and name are still shown for reviews, using the same host-prefix
                // URL rule as reservations.
                String path_p = "http://www.app-host.example/"
                        + tuiJianModel.getGoods_default_image();
                ImageLoader.getInstance().displayImage(path_p,
                        holder.image_goods, ImageConfig.options);
                holder.goodsName.setText(tuiJianModel.getGoods_name());
                break;
            // Article cards show the publish section and load the same article image into both the
            // publish and goods image views. The goods view is set to CENTER_CROP so the cover
            // fills it.
            case "article":
                holder.rel_fabu.setVisibility(View.VISIBLE);
                holder.text_tishi.setText(tuiJianModel.getArticle_tips());
                holder.pinglunContent.setVisibility(View.GONE);
                String path_f = "http://www.app-host.example/"
                        + tuiJianModel.getArticle_img();
                ImageLoader.getInstance().displayImage(path_f,
                        holder.image_fabu, ImageConfig.options);
                ImageLoader.getInstance().displayImage(path_f,
                        holder.image_goods, ImageConfig.options);
                holder.image_goods.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.goodsName.setText(tuiJianModel.getArticle_title());
                // This is the same 135-of-255 translucency as the review badge, applied here to
                // the publish label background.
                holder.text_fabu.getBackground().setAlpha(135);
                break;
            // The babyshow field is a JSON string whose item_name becomes the card title, shown
            // with a fixed local image. If parsing fails or the key is missing, the exception is
            // only printed, and the title and image keep their previous values.
            case "babyshow":
                holder.pinglunContent.setVisibility(View.GONE);
                holder.text_tishi.setText(tuiJianModel.getBabyshow_tips());
                try {
                    String stringbabybshow = tuiJianModel.getBabyshow();
                    JSONObject babyshow = new JSONObject(stringbabybshow);
                    String name = babyshow.getString("item_name");
                    holder.goodsName.setText(name);
                    holder.image_goods.setImageResource(R.drawable.fb_bbx);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Share cards show the share tips, plus a header image from the host prefix and the
            // share title.
            case "share":
                holder.pinglunContent.setVisibility(View.GONE);
                holder.text_tishi.setText(tuiJianModel.getShare_tips());
                String path_s = "http://www.app-host.example/"
                        + tuiJianModel.getShare_header_img();
                ImageLoader.getInstance().displayImage(path_s,
                        holder.image_goods, ImageConfig.options);
                holder.goodsName.setText(tuiJianModel.getShare_title());
                break;
        }
        holder.textCommentNum.setText("" + tuiJianModel.getDis_comment_num());
        // A count of 0 hides the comment count entirely rather than showing "0".
        if (tuiJianModel.getDis_comment_num() == 0) {
            holder.textCommentNum.setVisibility(View.GONE);
        } else {
            holder.textCommentNum.setVisibility(View.VISIBLE);
        }
        // holder is assigned on two paths, so it is not effectively final; this copy lets the
        // network callbacks below reach the row's views.
        final ViewHolder finalHolder = holder;
        // A new ItemTouchListener is attached on every bind, so the card's click timing and its
        // captured model always belong to the current item. A single tap routes through
        // initListener, and a double tap sends a like.
        holder.sl_radius.setOnClickListener(new ItemTouchListener(new ItemTouchListener.MyClickCallBack() {
            @Override
            public void oneClick() {
                initListener(tuiJianModel);
            }

            @Override
            public void doubleClick() {
                // Logs a custom analytics event for a like from the list before the login check,
                // so taps by users who are not logged in are counted too.
                StatService.trackCustomEvent(mContext, "tjdz", "推荐列表点赞");
                // Users who are not logged in are sent to the login screen, and no request is
                // made.
                if (AuthenticationContext.isAuthenticated()) {
                    // The like request carries the item id and the current user id as query
                    // parameters.
                    String url = "http://www.app-host.example/index.php?app=discovery&client_type=APP&act=updateZan&id="
                            + tuiJianModel.getId()
                            + "&user_id="
                            + AuthenticationContext.getUserAuthentication().getUserId();
                    Http.get(mContext, url, new JsonDataInvoker() {
                        @Override
                        public void onError(Context context) {
                            super.onError(context);
                        }

                        @Override
                        public void invoke(JSONObject jsonObject) throws JSONException {
                            // On code 200 the guide check runs, the server's data message is shown
                            // and the row switches to the filled icon. The count string is then
                            // raised by one, for example "12" becomes "13". A count that is not
                            // numeric makes parseInt throw NumberFormatException.
                            if (jsonObject.getInt("code") == 200) {
                                setGuided();
                                ToastUtil.show(mContext, jsonObject.getString("data"), Toast.LENGTH_SHORT);
                                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_tj_sc);
                                finalHolder.textFaverNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                tuiJianModel.setDis_zan("" + (Integer.parseInt(tuiJianModel.getDis_zan()) + 1));
                                finalHolder.textFaverNum.setText(tuiJianModel.getDis_zan());
                                // Recording the item's own id in isZanId makes later binds of this
                                // model draw the liked icon.
                                tuiJianModel.setIsZanId(tuiJianModel.getId());
                            } else {
                                ToastUtil.show(mContext, jsonObject.getString("data"), Toast.LENGTH_SHORT);
                            }
                        }
                    });
                } else {
                    GOTO.execute(mContext, LoginHomeActivity.class, new Intent());
                }
            }
        }));
        // The goods area uses the debounced listener, so repeated quick taps open at most one
        // detail screen per second.
        holder.lrl_goods.setOnClickListener(new ItemClickListener(tuiJianModel));
        // Tapping the like count sends the same like request with the same success handling as the
        // double-tap path.
        holder.textFaverNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tuiJianModel.setIsZanId((((TuiJianModel) list.get(position)).getId()));
                StatService.trackCustomEvent(mContext, "tjdz", "推荐列表点赞");
                if (AuthenticationContext.isAuthenticated()) {
                    String url = "http://www.app-host.example/index.php?app=discovery&client_type=APP&act=updateZan&id="
                            + tuiJianModel.getId()
                            + "&user_id="
                            + AuthenticationContext.getUserAuthentication().getUserId();
                    Http.get(mContext, url, new JsonDataInvoker() {
                        @Override
                        public void onError(Context context) {
                            super.onError(context);
                        }

                        @Override
                        public void invoke(JSONObject jsonObject) throws JSONException {
                            if (jsonObject.getInt("code") == 200) {
                                setGuided();
                                ToastUtil.show(mContext, jsonObject.getString("data"), Toast.LENGTH_SHORT);
                                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_tj_sc);
                                finalHolder.textFaverNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                tuiJianModel.setDis_zan("" + (Integer.parseInt(tuiJianModel.getDis_zan()) + 1));
                                finalHolder.textFaverNum.setText(tuiJianModel.getDis_zan());
                                tuiJianModel.setIsZanId(tuiJianModel.getId());
                            } else {
                                ToastUtil.show(mContext, jsonObject.getString("data"), Toast.LENGTH_SHORT);
                            }
                        }
                    });
                } else {
                    GOTO.execute(mContext, LoginHomeActivity.class, new Intent());
                }
            }
        });
        // Tapping the avatar opens the poster's user page, passing their user_id.
        holder.headerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("user_id", tuiJianModel.getUser_id());
                GOTO.execute(mContext, UserActivity.class, intent);
            }
        });
        // The paired review images open the image pager at the tapped image, index 0 or 1, with
        // the full review image list.
        holder.image_pinglun_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageBrower(0, tuiJianModel.getReview_img());
            }
        });
        holder.image_pinglun_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageBrower(1, tuiJianModel.getReview_img());
            }
        });
        holder.image_punglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageBrower(0, tuiJianModel.getReview_img());
            }
        });
        return convertView;
    }

    /**
     * Chooses the target screen for a single tap from dis_type; any other type opens nothing.
     * Reservation passes only the goods id, while review also sends isyouhuiquan "0".
     */
    private void initListener(TuiJianModel tuiJianModel) {
        switch (tuiJianModel.getDis_type()) {
            case "reservation":
                Intent intent_a = new Intent();
                intent_a.putExtra("id", tuiJianModel.getGoods_id());
                GOTO.execute(mContext, ActivityActivity.class, intent_a);

                break;
            case "review":
                Intent intent_r = new Intent();
                intent_r.putExtra("id", tuiJianModel.getGoods_id());
                intent_r.putExtra("isyouhuiquan", "0");
                GOTO.execute(mContext, ActivityActivity.class, intent_r);
                break;
            case "article":
                Intent intent_b = new Intent();
                intent_b.putExtra("topic_id", tuiJianModel.getArticle_id());
                // The article detail URL is built from the article id. The extras that follow pass
                // the title, summary, view count, cover paths and comment count, with empty author
                // and from values.
                intent_b.putExtra(
                        "url",
                        "http://www.app-host.example/index.php?app=evaluat&act=getDetails&topic_id="
                                + tuiJianModel.getArticle_id());
                intent_b.putExtra("title", tuiJianModel.getArticle_title());
                intent_b.putExtra("author", "");
                intent_b.putExtra("content", tuiJianModel.getArticle_summary());
                intent_b.putExtra("views", tuiJianModel.getArticle_views());
                intent_b.putExtra("rcover_path", tuiJianModel.getRcover_path());
                intent_b.putExtra("picture", tuiJianModel.getScover_path());
                intent_b.putExtra("comment_num", tuiJianModel.getArticle_comment_num());
                intent_b.putExtra("from", "");
                GOTO.execute(mContext, FoundWebActivity.class,
                        intent_b);
                break;
            // The record id comes from the babyshow JSON string; if parsing fails, nothing is
            // opened.
            case "babyshow":
                try {
                    String babyshow = tuiJianModel.getBabyshow();
                    JSONObject json_babyshow = new JSONObject(babyshow);
                    Intent intent_c = new Intent();
                    intent_c.putExtra("id", json_babyshow.getString("record_id"));
                    intent_c.putExtra("like", "0");
                    GOTO.execute(mContext, RecordPlayUI.class, intent_c);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "share":
                Intent intent_d = new Intent();
                intent_d.putExtra("id", tuiJianModel.getShare_id());
                GOTO.execute(mContext, WeikeAudioUI.class, intent_d);
                break;
        }
    }

    /**
     * Collects every review image path in list order and opens the pager at the given index. The
     * index refers to that same order, so 1 is the second image.
     */
    private void imageBrower(int position, List<TuiJianModel.ReviewImgEntity> reviewImgEntities) {
        // 启动图片浏览器
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 0; i < reviewImgEntities.size(); i++) {
            urls.add(reviewImgEntities.get(i).getFile_path());
        }
        Intent intent = new Intent(mContext, ImagePagerUI.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    /**
     * Ignores clicks that come within 1000 ms of the last accepted click. For example, clicks at
     * 0, 600 and 1200 ms run at 0 and 1200, since 600 is not more than 1000 after 0. getView
     * creates a new instance on every bind, so the timer starts over whenever the row is rebound.
     */
    private class ItemClickListener implements View.OnClickListener {
        private long lastClickTime = 0;
        static final int MIN_CLICK_DELAY_TIME = 1000;
        private TuiJianModel tuiJianModel;

        ItemClickListener(TuiJianModel tuiJianModel) {
            this.tuiJianModel = tuiJianModel;
        }

        @Override
        public void onClick(View v) {
            // Wall-clock milliseconds are used, so a change of the device clock shifts the
            // debounce window.
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                // Only accepted clicks move lastClickTime, so a stream of quick taps cannot keep
                // pushing the window forward.
                lastClickTime = currentTime;
                switch (tuiJianModel.getDis_type()) {
                    // Unlike the single-tap path in initListener, both goods types here log a
                    // detail-view analytics event, and reservation also sends isyouhuiquan "0".
                    case "reservation":
                        StatService.trackCustomEvent(mContext, "tjxq", "进入推荐详情");
                        Intent intent_a = new Intent();
                        intent_a.putExtra("id", tuiJianModel.getGoods_id());
                        intent_a.putExtra("isyouhuiquan", "0");
                        GOTO.execute(mContext, ActivityActivity.class,
                                intent_a);
                        break;
                    case "review":
                        StatService.trackCustomEvent(mContext, "tjxq", "进入推荐详情");
                        Intent intent_r = new Intent();
                        intent_r.putExtra("id", tuiJianModel.getGoods_id());
                        intent_r.putExtra("isyouhuiquan", "0");
                        GOTO.execute(mContext, ActivityActivity.class,
                                intent_r);
                        break;
                    case "article":
                        Intent intent_b = new Intent();
                        intent_b.putExtra("topic_id", tuiJianModel.getArticle_id());
                        intent_b.putExtra(
                                "url",
                                "http://www.app-host.example/index.php?app=evaluat&act=getDetails&topic_id="
                                        + tuiJianModel.getArticle_id());
                        intent_b.putExtra("title", tuiJianModel.getArticle_title());
                        intent_b.putExtra("author", "");
                        intent_b.putExtra("content", tuiJianModel.getArticle_summary());
                        intent_b.putExtra("views", tuiJianModel.getArticle_views());
                        intent_b.putExtra("rcover_path", tuiJianModel.getRcover_path());
                        intent_b.putExtra("picture", tuiJianModel.getScover_path());
                        intent_b.putExtra("comment_num", tuiJianModel.getArticle_comment_num());
                        intent_b.putExtra("from", "");
                        GOTO.execute(mContext, FoundWebActivity.class,
                                intent_b);
                        break;
                    case "babyshow":
                        try {
                            String babyshow = tuiJianModel.getBabyshow();
                            JSONObject json_babyshow = new JSONObject(babyshow);
                            Intent intent_c = new Intent();
                            intent_c.putExtra("id", json_babyshow.getString("record_id"));
                            intent_c.putExtra("like", "0");
                            GOTO.execute(mContext, RecordPlayUI.class, intent_c);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "share":
                        Intent intent_d = new Intent();
                        intent_d.putExtra("id", tuiJianModel.getShare_id());
                        GOTO.execute(mContext, WeikeAudioUI.class, intent_d);
                        break;
                }
            }
        }
    }

    /**
     * Caches one row's child views so that getView finds each of them only once per inflated view.
     */
    class ViewHolder {
        View view;
        RoundImageView headerIcon;
        TextView username;
        TextView joinnum;
        TextView pinglunContent;
        TextView text_pinglun02;
        TextView goodsName;
        TextView text_fabu;
        TextView textCommentNum;
        TextView textFaverNum;
        ImageView image_fabu;
        ImageView image_goods;
        ImageView image_pinglun_01;
        ImageView image_pinglun_02;
        ImageView image_punglun;
        LinearLayout lrl_image_pinglun;
        LinearLayout lrl_goods;
        TextView text_tishi;
        RelativeLayout rel_fabu;
        ShadowLayout sl_radius;
    }

    /**
     * Compares the app version stored under isFirstInZan (0 when absent) with the current version
     * code. When they differ, it shows the guide view, which hides itself on tap. It then always
     * stores the current version, so the guide appears on the first successful like after each
     * install or upgrade. For example, a stored 0 against version 25 shows the guide and stores
     * 25; the next like finds 25 and does not show it.
     */
    private void setGuided() {

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHAREDPREFERENCES_NAME,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        int versionCode = CommonUtil.getVersionCode(mContext);
        if (sharedPreferences.getInt("isFirstInZan", 0) != versionCode) {
            dianzan_ydy.setVisibility(View.VISIBLE);
            dianzan_ydy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dianzan_ydy.setVisibility(View.GONE);
                }
            });
        }
        editor.putInt("isFirstInZan", versionCode);
        // commit writes synchronously on the calling thread, so the stored version is saved before
        // the next like response is handled.
        editor.commit();
    }

}
