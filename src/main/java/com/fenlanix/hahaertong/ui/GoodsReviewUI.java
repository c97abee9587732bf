/*
 * Shows every review of one activity. The id from the "id" extra is sent to the review-list
 * endpoint, and the JSON array is parsed into ReviewModel objects that replace the contents of
 * list. ReviewAdapter draws list one row at a time. After each response the title count is worked
 * out again, and the screen chooses to show the list or the empty view. Tapping one of a row's
 * thumbnails opens ImagePagerUI at that picture, paging through all of the row's picture URLs.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.modle.ReviewModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.lgc.view.BeanCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 活动的全部评论（活动详情里“查看全部评论”）：调用方给活动 id，
 * 每条显示头像、昵称、评分、内容、时间和前三张图片，点图片看大图。
 */
public class GoodsReviewUI extends Activity {

    private Activity context;
    /**
     * Shared with ReviewAdapter, which reads it directly, so any change must be followed by
     * notifyDataSetChanged on the UI thread.
     */
    private List<ReviewModel> list = new ArrayList<>();
    private ReviewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_review_ui);
        context = this;
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);
        ListView listView = (ListView) findViewById(R.id.review_list);
        adapter = new ReviewAdapter();
        listView.setAdapter(adapter);
        loadData(getIntent().getStringExtra("id"));
    }

    /**
     * Forces fontScale back to 1 whenever resources are requested, so the system font-size setting
     * does not change text sizes here; it changes the returned Configuration and applies it with
     * updateConfiguration.
     */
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
     * 与活动详情页读评论的是同一个接口
     */
    private void loadData(String id) {
        // A missing "id" extra becomes the text "null" in the URL, because string concatenation
        // turns null into "null".
        OkHttpUtils.get("http://www.portal.example/index.php?app=shop_api&act=get_review_list&client_type=APP&id=" + id).tag(this)
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // The TypeToken carries the generic element type, so Gson builds
                            // ReviewModel objects rather than maps; for empty input fromJson
                            // returns null, which the check below handles.
                            ArrayList<ReviewModel> result = new Gson().fromJson(s, new TypeToken<ArrayList<ReviewModel>>() {
                            }.getType());
                            // The list is cleared only after parsing succeeds, so a thrown parse
                            // error keeps the rows already shown.
                            list.clear();
                            if (result != null) {
                                list.addAll(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs whether or not parsing succeeded, so the title count and the empty
                        // view always match list.
                        adapter.notifyDataSetChanged();
                        ((TextView) findViewById(R.id.review_title)).setText("活动评论(" + list.size() + ")");
                        // Exactly one of the empty view and the list is visible: an empty list
                        // shows only the empty view.
                        findViewById(R.id.review_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        findViewById(R.id.review_list).setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                });
    }

    /**
     * Collects the file_path of every picture in the review, not only the three thumbnails, so the
     * pager can go past the third; position is the tapped thumbnail's index, 0 to 2.
     */
    private void imageBrower(int position, List<ReviewModel.ImgBean> picList) {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            urls.add(picList.get(i).getFile_path());
        }
        Intent intent = new Intent(context, ImagePagerUI.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Rows are reused through convertView, so each call sets every view in the row, including
     * hiding unused thumbnails and clearing their listeners; otherwise a reused row would still
     * show the previous review's pictures and clicks.
     */
    private class ReviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflating with a null parent drops the root's layout_* attributes, so the
                // ListView gives the row its default layout params.
                convertView = getLayoutInflater().inflate(R.layout.goods_review_item, null);
            }
            final ReviewModel model = list.get(position);
            ImageLoader.getInstance().displayImage(model.getUser_face(),
                    (ImageView) convertView.findViewById(R.id.review_icon), ImageConfig.defaulttouxiang);
            ((TextView) convertView.findViewById(R.id.review_username)).setText(model.getUser_name());
            ((TextView) convertView.findViewById(R.id.review_content)).setText(model.getContent());
            RatingBar rating = (RatingBar) convertView.findViewById(R.id.review_rating);
            // sort1 holds the rating as text; a value that is not an integer, such as "4.5", "" or
            // null, shows zero stars.
            try {
                rating.setRating(Integer.parseInt(model.getSort1()));
            } catch (NumberFormatException e) {
                rating.setRating(0);
            }
            TextView time = (TextView) convertView.findViewById(R.id.review_time);
            try {
                // add_time is in seconds, and appending "000" turns it into milliseconds:
                // "1500000000" becomes 1500000000000. A null add_time becomes "null000", which
                // fails to parse and leaves the time empty.
                time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(model.getAdd_time() + "000"))));
            } catch (NumberFormatException e) {
                time.setText("");
            }
            int[] imageIds = {R.id.review_image1, R.id.review_image2, R.id.review_image3};
            List<ReviewModel.ImgBean> imgs = model.getImg();
            // A null picture list counts as zero pictures, which hides the whole image row.
            int count = imgs == null ? 0 : imgs.size();
            convertView.findViewById(R.id.review_images).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < imageIds.length; i++) {
                ImageView image = (ImageView) convertView.findViewById(imageIds[i]);
                // Only the first three pictures get thumbnails; any further ones can be reached
                // only by swiping in the pager.
                if (i < count) {
                    image.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(imgs.get(i).getFile_path(), image);
                    // The anonymous listener can only capture a final local, and the loop variable
                    // i keeps changing, so i is copied here.
                    final int index = i;
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageBrower(index, model.getImg());
                        }
                    });
                } else {
                    // INVISIBLE keeps the slot's space in the layout, so the visible thumbnails do
                    // not move.
                    image.setVisibility(View.INVISIBLE);
                    image.setOnClickListener(null);
                }
            }
            return convertView;
        }
    }
}
