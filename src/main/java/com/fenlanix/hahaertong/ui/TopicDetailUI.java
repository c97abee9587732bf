/*
 * Shows one discussion topic: its title, time, author, comment count and a WebView with the body,
 * plus three requested comments below. The topic comes either from a serialized "bean" extra or
 * from a fetch by id, and onCreate chooses between these paths. onResume fetches the topic again
 * and refills the views each time the screen is shown, including right after creation. Tapping the
 * comment count, tapping the footer link under the comments, or posting a comment successfully
 * through TopicResponseModel each opens ListTopicResponseUI with the current bean.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.ListTopicResponseAdapter;
import com.fenlanix.hahaertong.bean.TopicBean;
import com.fenlanix.hahaertong.bean.TopicResponseBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.widget.TopicResponseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailUI extends Activity {
	/**
	 * The activity itself, kept for callbacks that need a Context or an Activity.
	 */
	Activity context;
	/**
	 * Replaced by every successful load; stays null until then when the intent carries only an
	 * "id" extra.
	 */
	TopicBean bean;
	String id;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.topic_detail);
		CommonUtil.back(context);
		Bundle extras = getIntent().getExtras();
		// Case one: with no "bean" key, the id comes from the "id" extra and the topic is fetched.
		// Case two: a bean without a title is refetched by its topic id. Case three: a complete
		// bean is shown at once.
		bean = (TopicBean) extras.getSerializable("bean");
		if (!extras.containsKey("bean")) {
			id = extras.getString("id");
			load( id);
		} else if (bean.getTitle() == null) {
			load(bean.getTopicId());
			id = bean.getTopicId();
		} else {
			init();
			id = bean.getTopicId();
		}
		findViewById(R.id.share_topic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sharing does nothing until a topic bean exists.
				if (bean == null) {
					return;
				}
				ShareUtil.share(context, bean.getTitle(), "附近课外班，周末精彩亲子活动，游乐场、儿童剧票优惠，听课文朗读、儿歌故事,小星星网帮助孩子成长的平台", "http://www.kidsite.example/index.php?app=topic&act=view&id="+bean.getTopicId(), "http://www.qq.com",null);
			}
		});
		findViewById(R.id.responses).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("bean", bean);
				GOTO.execute(context, ListTopicResponseUI.class, intent);
			}
		});

		// Final so the comment callback can fill it.
		final List<TopicResponseBean> list = new ArrayList<TopicResponseBean>();
		final ListView listView = (ListView) findViewById(R.id.list_topics);
		SiteUrl.url();
		// id has been set on every branch above, so the comment request always carries a topic id.
		DataContext.getJson(this,
				"http://www.kidsite.example/index.php?app=topic&act=load_comment&page_size=3&id=" + id,
				0L, new JsonDataInvoker() {
					@Override
					public void invoke(JSONObject json) throws JSONException {

						JSONArray responses = json.getJSONArray("data");
						// Example: with three elements where the second fails to parse, the loop
						// stops and the list keeps only the first comment.
						for (int i = 0, len = responses.length(); i < len; i++) {
							try {
								JSONObject jsonObject = responses.getJSONObject(i);
								TopicResponseBean responseBean = new TopicResponseBean();
								responseBean.parseJson(jsonObject);
								list.add(responseBean);
							} catch (JSONException e) {
								e.printStackTrace();
								break;
							}

						}
						// A non-empty list gets an adapter plus a footer link to the full comment
						// list; an empty one shows the noData view instead.
						if (list.size() > 0) {
							listView.setAdapter(new ListTopicResponseAdapter(context, list));
							View view = context.getLayoutInflater().inflate(R.layout.bottom_link, null);
							view.findViewById(R.id.link).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent();
									intent.putExtra("bean", bean);
									GOTO.execute(context, ListTopicResponseUI.class, intent);
								}
							});
							listView.addFooterView(view);
						} else {
							findViewById(R.id.noData).setVisibility(View.VISIBLE);
						}
					}
				});
		// On a successful post, the full comment list for this topic is opened.
		new TopicResponseModel(this, bean, new TopicResponseModel.PostComplete() {
			@Override
			public void onSuccess() {
				Intent intent = new Intent();
				intent.putExtra("bean", bean);
				GOTO.execute(context, ListTopicResponseUI.class, intent);
			}
		});

	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		if (res != null) {
			if (res.getConfiguration().fontScale != 1.0f) {
				android.content.res.Configuration config = res.getConfiguration();
				config.fontScale = 1.0f;
				res.updateConfiguration(config, res.getDisplayMetrics());
			}
		}
		return res;
	}

	public void load(String id) {
		// Each fetch builds a new bean from the response's "data" object and then calls init, so
		// the views always reflect the latest fetch.
		Http.get(context, "http://www.kidsite.example/index.php?app=topic&act=load&id=" + id, new JsonDataInvoker() {
			@Override
			public void invoke(JSONObject json) throws JSONException {
				bean = new TopicBean();
				bean.parseJson(json.getJSONObject("data"));
				init();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreate as well, so the topic is also fetched once on first display.
		load(id);
	}

	public void init() {
		TextView title = (TextView) findViewById(R.id.title);
		TextView time = (TextView) findViewById(R.id.time);
		TextView author = (TextView) findViewById(R.id.author);
		TextView responses = (TextView) findViewById(R.id.responses);
		// Example: a topic with 12 comments shows "12讨论".
		responses.setText(bean.getComments()+"讨论");
		title.setText(bean.getTitle());
		time.setText(bean.getAddTime());
		author.setText(bean.getAuthor());
		WebView description = (WebView) findViewById(R.id.description);
		// The body is rendered from a page addressed by topic id, not from text held in the bean.
		description.loadUrl("http://www.kidsite.example/index.php?app=topic&act=detail&id="+bean.getTopicId());

	}
}
