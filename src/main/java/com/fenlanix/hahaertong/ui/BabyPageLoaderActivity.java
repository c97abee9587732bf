/*
 * Provides an abstract base for paged lists loaded from a URL. Subclasses supply the ListView,
 * adapter, URL, a bean factory and an optional disconnect view and pull-to-refresh view. init
 * builds the footer views and creates a ListPageLoader around the shared list. It also wires the
 * loader's before, complete and error hooks to show a loading, empty or error footer. Further
 * loads come from scrolling near the end, from pull-to-refresh, and from tapping the error footer
 * or the disconnect view. At most one footer of these is attached at a time, through
 * setCurrentView.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.ListPageLoader;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页加载数据列表界面
 */
public abstract class BabyPageLoaderActivity extends Activity {
	/**
	 * 适配器
	 */
	public BaseAdapter adapter;
	/**
	 * 预先加载的加载中布局
	 */
	protected View loadingView;
	/**
	 * 预先加载的无数据布局
	 */
	protected View nodataView;
	/**
	 * 预先加载的错误界面
	 */
	protected View errorView;
	/**
	 * 数据加载器
	 */

	ListPageLoader<JsonParser> pageLoader;
	/**
	 * 列表
	 */
	protected List<JsonParser> list;
	/**
	 * 对话框
	 */
	CustomProgressDialog cpdialog;

	/**
	 * This stays null when the subclass returns null, and each use checks for that.
	 */
	RelativeLayout duanView;
	/**
	 * 假清空
	 */
	View clearView;
	/**
	 * 请求参数
	 */
	public Map<String, String> params = new HashMap<String, String>();
	/**
	 * listView列表视图
	 */
	protected ListView listView;
	/**
	 * This is the footer last attached by setCurrentView, which removes it before adding another.
	 */
	private View currentFooterView;
	/**
	 * 下拉刷新控件
	 */
	SwipeRefreshLayout swiprefresh;

	View view;

	/**
	 * Pull-to-refresh installs an empty before hook in place of the loading-footer hook, so the
	 * swipe spinner is the only progress shown during this refresh.
	 */
	SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			pageLoader.setBefor(new ListPageLoader.LoaderBefor() {
				@Override
				public void execute() {
				}

			});
			refresh();
		}
	};

	private GoogleApiClient client;

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		if (res != null) {
			Configuration cfg = res.getConfiguration();
			if (cfg.fontScale != 1) {
				cfg.fontScale = 1;
				res.updateConfiguration(cfg, res.getDisplayMetrics());
			}
		}
		return res;
	}

	/**
	 * 初始化
	 */
	public void init() {
		init(false);
	}

	/**
	 * 初始化
	 * 
	 * @param para
	 *            参数
	 */
	public void init(boolean para) {
		// The subclass getters are called during init, so a subclass must call init only after its
		// views exist, for example after setContentView.
		cpdialog = new CustomProgressDialog(this, "加载中...", R.anim.hei_loading);
		nodataView = LayoutInflater.from(this).inflate(R.layout.no_data, null);
		TextView message = (TextView) nodataView.findViewById(R.id.message);
		message.setText(this.getNoMessage());
		listView = this.getListView();
		view = this.getView();
		duanView = this.getDuanView();
		loadingView = LayoutInflater.from(this).inflate(R.layout.list_loading, null);
		errorView = LayoutInflater.from(this).inflate(R.layout.connect_error, null);
		// Tapping the error footer starts loading again from the first page.
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BabyPageLoaderActivity.this.refresh();
			}
		});

		if (duanView != null) {
			duanView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog shown here is dismissed by the complete or error hook.
					cpdialog.show();
					BabyPageLoaderActivity.this.refresh();
				}
			});
		}
		swiprefresh = this.getRefreshView();
		if (swiprefresh != null) {
			swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"), Color.parseColor("#ff6634"));
			swiprefresh.setOnRefreshListener(refreshListener);
		}
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 判断是否滚到最后
				if (view.getLastVisiblePosition() >= totalItemCount - 4) {
					if (pageLoader != null) {
						// A scroll-triggered load restores the loading-footer hook that
						// pull-to-refresh replaced with an empty one.
						pageLoader.setBefor(new ListPageLoader.LoaderBefor() {
							@Override
							public void execute() {
								BabyPageLoaderActivity.this.setCurrentView(loadingView);
							}
						});
						if (swiprefresh != null) {
							swiprefresh.setRefreshing(false);
						}
						pageLoader.loadData(params);
					}
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});

		list = new ArrayList<JsonParser>();
		ListPageLoader.DataWrapper<JsonParser> wrapper = new ListPageLoader.DataWrapper<JsonParser>() {
			@Override
			public JsonParser wrapper(JSONObject object) throws JSONException {
				// Every row gets its bean from getInstanceBean, so that method must return a new
				// object on each call or all rows would share one.
				JsonParser bean = getInstanceBean();
				bean.parseJson(object);
				return bean;
			}
		};
		adapter = getAdapter();
		listView.setAdapter(adapter);
		// If building the loader fails, pageLoader stays null, which is why the scroll listener
		// checks it before use.
		try {
			pageLoader = new ListPageLoader<>(this, getUrl(), list, wrapper);
			pageLoader.setBefor(new ListPageLoader.LoaderBefor() {
				@Override
				public void execute() {
					BabyPageLoaderActivity.this.setCurrentView(BabyPageLoaderActivity.this.loadingView);
				}
			});

			pageLoader.setComplete(new ListPageLoader.LoaderComplete() {
				@Override
				public void execute(JSONObject object) {
					// A successful load hides the disconnect view, clears the footer, stops both
					// progress indicators and refreshes the adapter. The empty footer appears only
					// if the shared list is still empty afterwards.
					if (duanView != null) {
						duanView.setVisibility(View.GONE);
					}
					BabyPageLoaderActivity.this.removeCurrentView();

					cpdialog.dismiss();
					if (swiprefresh != null) {
						swiprefresh.setRefreshing(false);
					}
					adapter.notifyDataSetChanged();
					if (list.size() == 0) {

						BabyPageLoaderActivity.this.setCurrentView(nodataView);
					}
				}

				@Override
				public void onError(Context context) {
					cpdialog.dismiss();
					Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_SHORT).show();
					// On failure the disconnect view is shown again, so it can be tapped to retry,
					// and the error footer replaces the loading one.
					if (duanView != null) {
						duanView.setVisibility(View.VISIBLE);
					}
					if (swiprefresh != null) {
						swiprefresh.setRefreshing(false);
					}
					BabyPageLoaderActivity.this.setCurrentView(errorView);
				}
			});
		} catch (Exception e) {
			if (swiprefresh != null) {
				swiprefresh.setRefreshing(false);
			}
			cpdialog.dismiss();
			ToastUtil.show(this, "网络中断，请稍后再试", 1);
		}
	}

	/**
	 * 设置当前底部视图
	 * 
	 * @param view
	 *            视图对象
	 */
	public void setCurrentView(View view) {
		// Removing the previous footer first keeps at most one status footer in the list.
		removeCurrentView();
		this.currentFooterView = view;
		listView.addFooterView(view);
	}

	/**
	 * 移除底部视图
	 */
	public void removeCurrentView() {
		if (currentFooterView != null) {
			listView.removeFooterView(currentFooterView);
		}
		// clearView is removed too whenever one has been set.
		if (clearView != null) {
			listView.removeFooterView(clearView);
		}
	}

	/**
	 * 重置加载器并重新加载数据
	 */
	protected void refresh() {
		// reset comes before loadData so the load starts over rather than continuing from the next
		// page.
		pageLoader.reset();
		pageLoader.loadData(params);
	}

	/**
	 * 清空列表后重新加载数据
	 */
	protected void reload() {
		// The list is cleared and the adapter notified before reloading, so old rows disappear at
		// once instead of staying until the response arrives.
		list.clear();
		adapter.notifyDataSetChanged();
		refresh();
	}

	/**
	 * 获取适配器
	 * 
	 * @return 返回适配器
	 */
	public abstract BaseAdapter getAdapter();

	/**
	 * 获取列表
	 *
	 * @return 返回ListView
	 */
	public abstract ListView getListView();

	/**
	 * 得到内容页面
	 *
	 * @return 返回内容视图
	 */
	protected abstract View getView();

	/**
	 * 获取断开连接视图
	 *
	 * @return 返回view组件
	 */
	public abstract RelativeLayout getDuanView();

	/**
	 * 获取刷新窗体
	 * 
	 * @return 返回view组件
	 */
	public abstract SwipeRefreshLayout getRefreshView();

	/**
	 * 获取实例
	 * 
	 * @return 返回实体
	 */
	public abstract JsonParser getInstanceBean();

	/**
	 * 获取URL
	 * 
	 * @return URL字符串
	 */
	public abstract String getUrl();

	/**
	 * 无数据提示
	 * 
	 * @return 提示文字
	 */
	public String getNoMessage() {
		// This default text appears in the empty footer; subclasses can override it with their own
		// message.
		return "已经没有数据了";
	}

}
