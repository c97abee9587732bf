/*
 * Binds article beans to list rows that show a title, author, read count, a cover image and a pin
 * marker, caching the row views in a ViewHolder stored as the tag. Tapping a row builds an intent
 * and opens the web detail screen through GOTO.execute. The intent carries the article's topic id,
 * a details-page URL built from that id, and its title, author, summary, views, both covers and
 * comment count.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.FoundBean;
import com.fenlanix.hahaertong.ui.FoundWebActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

public class FoundAdapter extends BaseAdapter {
	private Activity context;
	private List<FoundBean> list;

	public FoundAdapter(Activity context, List list) {
		this.context = context;
		this.list = list;
	}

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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.found_adapter, null);
			holder.txt_content = (TextView) convertView
					.findViewById(R.id.txt_content);
			// The layout id spelled txt_autor is the author text view.
			holder.txt_author = (TextView) convertView
					.findViewById(R.id.txt_autor);
			holder.txt_reade_num = (TextView) convertView
					.findViewById(R.id.txt_reade_num);
			holder.image_found_item = (ImageView) convertView
					.findViewById(R.id.image_found_item);
			holder.article_zhiding=(ImageView)convertView.findViewById(R.id.article_zhiding);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FoundBean foundBean = list.get(position);
		holder.txt_content.setText(foundBean.getTitle());
		holder.txt_author.setText(foundBean.getAuthor());
		// Appends the label "阅读" to the raw view count, e.g. "120" shows as "120阅读".
		holder.txt_reade_num.setText(foundBean.getViews() + "阅读");
		// Zhiding "1" shows the pin marker. Both branches set visibility, so a recycled row does
		// not keep the marker of an earlier article.
		if(foundBean.getZhiding().equals("1")){
			holder.article_zhiding.setVisibility(View.VISIBLE);
		}
		else {
			holder.article_zhiding.setVisibility(View.GONE);
		}
		// The list thumbnail comes from scover_path and is loaded with the shared ImageConfig
		// options.
		ImageLoader.getInstance().displayImage(foundBean.getScover_path(),
				holder.image_found_item, ImageConfig.options);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("topic_id", foundBean.getTopic_id());
				// The URL ends with the topic id, so each article opens its own details page. The
				// same id is also sent separately as topic_id.
				intent.putExtra(
						"url",
						"http://www.parenting-portal.example/index.php?app=evaluat&act=getDetails&topic_id="
								+ foundBean.getTopic_id());
				intent.putExtra("title", foundBean.getTitle());
				intent.putExtra("author", foundBean.getAuthor());
				intent.putExtra("content", foundBean.getSummary());
				intent.putExtra("views", foundBean.getViews());
				// Both covers are passed: rcover_path under its own name, and scover_path, the
				// image shown in the list, under the key picture.
				intent.putExtra("rcover_path", foundBean.getRcover_path());
				intent.putExtra("picture", foundBean.getScover_path());
				intent.putExtra("comment_num", foundBean.getComment_num());
				intent.putExtra("from", "");
				GOTO.execute(context, FoundWebActivity.class, intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView txt_content;// 发现内容
		TextView txt_author;// 作者
		TextView txt_reade_num;// 阅读数量
		ImageView image_found_item;// 照片
		ImageView article_zhiding; //置顶的标签
	}

}
