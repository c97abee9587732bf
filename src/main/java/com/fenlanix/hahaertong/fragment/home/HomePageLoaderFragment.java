/*
 * Base fragment for a home screen that shows a paged list with pull-to-refresh, infinite scroll
 * and a toolbar that changes its look as the list scrolls. init() takes views and settings from
 * the subclass's abstract getters and builds a HomeListPageLoader over a shared list. It wires the
 * loader's hooks so a loading footer shows before each request and is swapped afterwards for a
 * no-data or error footer. Scrolling near the end asks the loader for the next page, and refresh()
 * or a tap on the error footer resets it. A feature-guide image is shown once per app version,
 * tracked in shared preferences.
 */
package com.fenlanix.hahaertong.fragment.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.widget.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HomePageLoaderFragment extends Fragment {
	public Context mContext;
	public HomeListPageLoader<JsonParser> pageLoader;
	public BaseAdapter adapter;
	public RefreshListView listView;
	public View loadingView;
	public View nodataView;
	public View errorView;
	/**
	 * Extra query parameters sent with every page request made from this class.
	 */
	public Map<String, String> params = new HashMap<>();
	public List<JsonParser> list;
	public SwipeRefreshLayout swiprefresh;
	public View view_st;
	public TextView adress;
	public LinearLayout sousuo;
	public ImageView bofang;
	public View toobarBg;
	/**
	 * The footer currently attached to the list. setCurrentView swaps it, so only one tracked
	 * footer is attached at a time.
	 */
	public View currentFooterView;
	View clearView;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * Holds the version code last saved under the "isFirst" key, as read by setGuided.
	 */
	int isFirstIn = 0;
	
	SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			refresh();
		}
	};
	
	public void init() {
		this.init(false);
	}

	/**
	 * Every abstract getter is called here, so the subclass's views must exist before init runs.
	 * getListView must return a RefreshListView or the cast fails.
	 */
	public void init(boolean showLabel) {

		// The guide check runs here and again after every load. Its first call saves the current
		// version, so later calls find a match and do nothing.
		if (getXingNengView() != null){
			setGuided();
		}
		nodataView = LayoutInflater.from(getActivity()).inflate(
				R.layout.no_data, null);
		listView = (RefreshListView) getListView();
		loadingView = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_loading, null);
		errorView = LayoutInflater.from(getActivity()).inflate(
				R.layout.connect_error, null);
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});

		swiprefresh = getRefreshView();
		if (swiprefresh != null) {
			swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"),
					Color.parseColor("#ff6634"));
			swiprefresh.setOnRefreshListener(refreshListener);
		}

		adress = getAdress();
		sousuo = getSousuo();
		bofang = getBofang();
		toobarBg = getToolbar();
		view_st = getViewSt();

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			boolean isState = true;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.d("HomePageLoaderFragment", "onScrollStateChanged listview.getFirstVisiblePosition(): " + listView.getFirstVisiblePosition() + ", scrollState: " + scrollState);
				if (getTopview() != null) {
					switch (scrollState) {
					case SCROLL_STATE_IDLE:// 状态空闲时
						if (isState) {
							getTopview().setVisibility(View.GONE);
						} else {
							getTopview().setVisibility(View.GONE);
						}
						break;
					case SCROLL_STATE_FLING:// 手指离开时并且屏幕猛滑几下
						getTopview().setVisibility(View.GONE);
						break;
					case SCROLL_STATE_TOUCH_SCROLL:// 正滑动时
						getTopview().setVisibility(View.GONE);
						break;
					}
				}
				// The back-to-top button is updated only when scrolling stops: it is shown unless
				// the first row is at the top.
				if (scrollState == SCROLL_STATE_IDLE) {
					Log.d("HomePageLoaderFragment", "onScrollStateChanged listview.getFirstVisiblePosition(): " + listView.getFirstVisiblePosition());
					if (listView.getFirstVisiblePosition() != 0) {
						getToTopView().setVisibility(View.VISIBLE);// 回到顶部按钮显示
					} else {
						getToTopView().setVisibility(View.GONE);// 隐藏“返回顶部”
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads the next page once the last visible row is within three rows of the end.
				// With 20 rows, reaching position 17 triggers it. This runs on every scroll event,
				// so it relies on loadData returning false while a request is running or after the
				// last page.
				if (view.getLastVisiblePosition() >= (totalItemCount - 3)) {
					if (pageLoader != null) {
						if (swiprefresh != null) {
							swiprefresh.setRefreshing(false);
						}
						pageLoader.loadData(params);
					}
				}
				if (getTopview() != null) {
					// Once row 2 or beyond is visible, the toolbar is forced to opaque white.
					if (view.getLastVisiblePosition() >= 2) {
						isState = true;
						toobarBg.setAlpha(1.0f);
						toobarBg.setBackgroundColor(getResources().getColor(R.color.baise));
					} else {
						isState = false;
					}
				}

				// Near the top, the toolbar style follows how far the first row has scrolled. Up
				// to 100 pixels the toolbar is transparent with light icons; beyond that it is
				// opaque white with dark icons. For example, a first-row top of -150 gives 150,
				// which selects the opaque style. adress, sousuo, bofang and view_st are used
				// without null checks, so they must be non-null whenever the toolbar is.
				if (firstVisibleItem <= 1) {
					if (toobarBg != null) {
						View firstView = listView.getChildAt(0);
						if (null != firstView) {
							int top = -firstView.getTop();
							if (top <=100) {
								adress.setTextColor(getResources().getColor(
										R.color.baise));
								Drawable drawable = getResources()
										.getDrawable(R.drawable.sy1_xiala);
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());
								adress.setCompoundDrawables(null, null,
										drawable, null);
								sousuo.setBackgroundResource(R.drawable.sousuo_bg);
								sousuo.setAlpha(0.9f);
								bofang.setImageResource(R.drawable.sy1_bofang);
								toobarBg.setAlpha(0f);
								StatusBarUtil.setColor(getActivity(),getResources().getColor(com.uuzuche.lib_zxing.R.color.transparent));
								// On API 19 and 20 the view_st strip is also made transparent.
								if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
										&& android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
									view_st.setAlpha(0f);
									view_st.setBackgroundColor(getResources().getColor(com.uuzuche.lib_zxing.R.color.transparent));
								}

							}else if (top > 100){
								toobarBg.setAlpha(1f);
								toobarBg.setBackgroundColor(getResources().getColor(R.color.baise));
								adress.setTextColor(getResources().getColor(
										R.color.tongzhilan));
								Drawable drawable = getResources()
										.getDrawable(R.drawable.sy1_xiala2);
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());
								adress.setCompoundDrawables(null, null,
										drawable, null);
								sousuo.setBackgroundResource(R.drawable.sousuo_bg2);
								bofang.setImageResource(R.drawable.sy1_bofang2);
								if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
										&& android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
									view_st.setAlpha(1f);
									view_st.setBackgroundColor(getResources().getColor(R.color.baise));
								}

								if (Build.VERSION.SDK_INT<23){
									StatusBarUtil.setColor(getActivity(),getResources().getColor(R.color.daohanglan_e));
								}else {
									StatusBarUtil.setColor(getActivity(),getResources().getColor(R.color.baise));
								}


							}

						}
					}
				} else if (firstVisibleItem > 1) {
					if (toobarBg != null) {
						toobarBg.setAlpha(1f);
						toobarBg.setBackgroundColor(getResources().getColor(R.color.baise));
						adress.setTextColor(getResources().getColor(
								R.color.tongzhilan));
						Drawable drawable = getResources().getDrawable(
								R.drawable.sy1_xiala2);
						drawable.setBounds(0, 0,
								drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						adress.setCompoundDrawables(null, null, drawable,
								null);
						sousuo.setBackgroundResource(R.drawable.sousuo_bg2);
						bofang.setImageResource(R.drawable.sy1_bofang2);
						if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
								&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							view_st.setAlpha(1f);
							view_st.setBackgroundColor(getResources().getColor(R.color.baise));
						}
					}
				}
			}

		});

		// A new list is made on each init and passed to the loader, which fills it in place. The
		// complete hook then only calls notifyDataSetChanged.
		list = new ArrayList<JsonParser>();

		// If this block throws, pageLoader may stay null, so init stops after the toast, before
		// setComplete.
		try {
			HomeListPageLoader.DataWrapper<JsonParser> dataWrapper = new HomeListPageLoader.DataWrapper<JsonParser>() {
				@Override
				public JsonParser wrapper(JSONObject json) throws JSONException {
					// A new bean is requested for each JSON object. getInstanceBean must return a
					// fresh instance on every call, or all items would share one object.
					JsonParser bean = getInstanceBean();
					bean.parseJson(json);
					return bean;
				}
			};
			adapter = getAdapter();
			listView.setAdapter(adapter);
			pageLoader = new HomeListPageLoader<JsonParser>(getActivity(), getUrl(), list, dataWrapper);
			pageLoader.setBefor(new HomeListPageLoader.LoaderBefor() {
				@Override
				public void execute() {
					// Each request attaches the loading footer, replacing whatever footer was
					// there before.
					setCurrentView(loadingView);
				}
			});
		} catch (Exception e) {
			ToastUtil.show(getActivity(), "网络中断，请稍后再试", 1);
			return;
		}

		pageLoader.setComplete(new HomeListPageLoader.LoaderComplete() {
			@Override
			public void execute(JSONObject json) {
				if (swiprefresh != null) {
					swiprefresh.setRefreshing(false);
				}
				// Removes the loading footer. If the list is still empty, the no-data footer is
				// shown instead.
				removeCurrentView();
				adapter.notifyDataSetChanged();
				if (getXingNengView()!=null ){
						setGuided();
				}

				if (list.size() == 0) {
					setCurrentView(nodataView);
				}
			}

			@Override
			public void onError(Context context) {
				if (swiprefresh != null) {
					swiprefresh.setRefreshing(false);

				}
				// The error footer's click listener calls refresh, so the footer also serves as a
				// retry button.
				setCurrentView(errorView);
				if (getXingNengView()!=null ){
						setGuided();
				}
			}
		});
	}

	/**
	 * 设置当前的FooterView为指定的View
	 * 
	 * @param view
	 */
	public void setCurrentView(View view) {
		// Removing the old footer first keeps only one tracked footer attached.
		removeCurrentView();
		this.currentFooterView = view;
		listView.addFooterView(view);
	}

	/**
	 * 移除当前正在显示的FooterView
	 */
	public void removeCurrentView() {
		if (currentFooterView != null) {
			listView.removeFooterView(currentFooterView);
		}
		if (clearView != null) {
			listView.removeFooterView(clearView);
		}
	}

	/**
	 * 清除历史后执行刷新
	 */
	protected void refresh() {
		// reset increments the loader's generation, so any response still in flight is ignored.
		// The old rows stay on screen until the first new response clears them.
		pageLoader.reset();
		pageLoader.loadData(params);
	}

	protected void reload() {
		// Unlike refresh, this clears the rows at once, so the list is empty while the new first
		// page loads.
		list.clear();
		adapter.notifyDataSetChanged();
		refresh();
	}

	public abstract ListView getListView();

	public abstract SwipeRefreshLayout getRefreshView();

	public abstract BaseAdapter getAdapter();

	public abstract String getUrl();

	public abstract JsonParser getInstanceBean();

	protected abstract TextView getAdress();

	protected abstract LinearLayout getSousuo();

	protected abstract ImageView getBofang();

	public abstract View getTopview();

	public abstract View getToolbar();

	protected abstract View getViewSt();

	public abstract ImageView getToTopView();

	/**
	 * May return null. When it is non-null, the guide is checked at init and after each load.
	 */
	public abstract ImageView getXingNengView();

	public String getNoMessage() {
		return "此条件下没有数据哦，换个查询条件试试吧";
	}

	/**
	 * Shows the guide when the saved version differs from the current version code, then saves the
	 * current version right away. The guide therefore appears once per installed version, even if
	 * the user never clicks through it.
	 */
	private void setGuided() {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(SHAREDPREFERENCES_NAME,
	        Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		final int currentVersion = CommonUtil.getVersionCode(getActivity());
		isFirstIn = sharedPreferences.getInt("isFirst", 0);
		if (isFirstIn !=(currentVersion)){
			final ImageView xingongneng = getXingNengView();
			xingongneng.setVisibility(View.VISIBLE);
			xingongneng.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap advances the guide: the first three taps swap in the next picture
					// and the fourth hides it. firstClick is a field, so the count carries over
					// between taps.
					switch (firstClick){
						case 0:
							xingongneng.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ydy2));
							break;
						case 1:
							xingongneng.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ydy3));
							break;
						case 2:
							xingongneng.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ydy4));
							break;
						default:
							xingongneng.setVisibility(View.GONE);
							break;
					}
					firstClick++;
				}
			});
		}
		editor.putInt("isFirst", currentVersion);
		editor.commit();
	}
	/**
	 * Counts taps on the guide image and is never reset.
	 */
	int firstClick=0;
}
