/*
 * Backs a list of course items in one of two modes, picked by whether ismylisten equals "yes". In
 * that mode rows show only the item name and a delete control, and a shared delete button flips
 * the drop flag that shows or hides those controls on every row. Otherwise rows show the play
 * count, an mm:ss duration and a record button that opens a full-screen popup to download or
 * share. Downloading checks the storage write permission before opening the download dialog for
 * the one chosen item. Deleting removes the matching local files and database rows, then removes
 * the item from the shared list and redraws.
 */
package com.fenlanix.hahaertong.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.bean.ListenItemDataBean;
import com.fenlanix.hahaertong.ui.ListenDownloadStudyUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.widget.ListenDownLoaderDangeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Function:(课程列表适配器)
 */
public class ListenItemAdapter extends BaseAdapter {

	private Activity context;

	private List<ListenItemBean> list;

	/**
	 * True while delete mode is on. getView reads it for every row to decide whether the delete
	 * control is visible, and the shared delete button's listener flips it.
	 */
	private boolean drop = false;

	/**
	 * equals is called on this in both the constructor and getView, so it must not be null.
	 */
	private String ismylisten;

	/**
	 * Sent with the permission request; the grant result is delivered to the hosting activity's
	 * onRequestPermissionsResult, not to the adapter.
	 */
	private static final int EXTERNAL_STORAGE_REQ_CODE = 10;

	/**
	 * Supplies the course-level name, description, id and image for sharing, and is passed to the
	 * download dialog.
	 */
	private ListenBean listenBean;

	private OnListenItemClickListener mOnListenItemClickListener;

	public boolean isDrop() {
		return drop;
	}

	/**
	 * This only sets the flag. The caller must call notifyDataSetChanged for visible rows to show
	 * or hide their delete controls.
	 */
	public void setDrop(boolean drop) {
		this.drop = drop;
	}
	

	/**
	 * The list is kept by reference, so drop() removing an item also changes the caller's list. In
	 * "yes" mode the static ListenDownloadStudyUI.delete view must already exist, because a
	 * listener is attached to it here.
	 */
	public ListenItemAdapter(String ismylisten, Activity context,
			final ListenBean listenBean, List list,
			OnListenItemClickListener onListenItemClickListener) {
		this.context = context;
		this.list = list;
		this.ismylisten = ismylisten;
		this.listenBean = listenBean;
		this.mOnListenItemClickListener = onListenItemClickListener;
		if ((ismylisten).equals("yes")) {

			ListenDownloadStudyUI.delete
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Each click toggles delete mode and swaps the button label.
							// notifyDataSetChanged then rebinds every row so all delete controls
							// appear or hide together.
							if (drop) {
								drop = false;
								ListenDownloadStudyUI.delete.setText("删除");

							} else {
								drop = true;

								ListenDownloadStudyUI.delete.setText("取消");
							}
							notifyDataSetChanged();
						}

					});
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		// No holder is used, so findViewById runs on every bind. Each branch below sets the
		// visibility of every toggled view, so a recycled row does not keep the previous item's
		// layout.
		if (view == null) {
			view = context.getLayoutInflater().inflate(R.layout.listen_item,
					null);
		}
		final ListenItemBean bean = list.get(i);
		bean.toView(view);
		view.setTag(bean.getItemId());
		final TextView views = (TextView) view.findViewById(R.id.playCount);
		final TextView time = (TextView) view.findViewById(R.id.itemPlayTime);
		final TextView itemName = (TextView) view.findViewById(R.id.itemName);
		itemName.setText(bean.getItemName());
		if (ismylisten.equals("yes")) {
			if (drop) {
				view.findViewById(R.id.delect)
						.setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.delect)
						.setVisibility(View.GONE);
			}
			view.findViewById(R.id.li_1).setVisibility(
					View.GONE);
			view.findViewById(R.id.lin_time).setVisibility(
					View.GONE);
			view.findViewById(R.id.itemRecord).setVisibility(View.GONE);
			// The listener captures this position's bean, and every bind replaces it, so a
			// recycled row always deletes the item it currently shows.
			view.findViewById(R.id.delect).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					drop(bean);
				}
			});
		} else {
			views.setText(bean.getViews());
			time.setText(formatTime(bean.getTime()));
			view.findViewById(R.id.itemRecord).setVisibility(View.VISIBLE);
			view.findViewById(R.id.delect).setVisibility(View.GONE);
			view.findViewById(R.id.li_1).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.lin_time).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.itemRecord).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					View viewPop = LayoutInflater.from(context).inflate(R.layout.listen_item_pupowindow, null);
					TextView popTitle = (TextView) viewPop.findViewById(R.id.txt_shabi);
					TextView txt_down = (TextView) viewPop.findViewById(R.id.txt_down);
					TextView txt_fenxiang = (TextView) viewPop.findViewById(R.id.txt_fenxiang);
					TextView txt_quxiao = (TextView) viewPop.findViewById(R.id.txt_quxiao);
					View view_pup = viewPop.findViewById(R.id.view);
					popTitle.setText(bean.getItemName());
					// The popup fills the screen. view_pup, the cancel text, an outside touch or
					// the back key all dismiss it.
					final PopupWindow popupWindow = new PopupWindow(viewPop, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					popupWindow.setFocusable(true);
					popupWindow.setOutsideTouchable(true);
					// A background drawable is needed for focus and outside-touch dismissal to
					// work with PopupWindow on older platform versions.
					popupWindow.setBackgroundDrawable(new ColorDrawable(0));
					//全屏 居中
					popupWindow.showAtLocation(viewPop, Gravity.CENTER,0,0);
					txt_down.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// The download dialog takes a list, so the single tapped bean is
							// marked selected and wrapped in a one-element list.
							List<ListenItemBean> l = new ArrayList<>();
							bean.setSelected(true);
							l.add(bean);
							requestPermission(l);
							popupWindow.dismiss();
						}
					});
					txt_fenxiang.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Sharing uses the course's fields from listenBean, not those of the
							// tapped item.
							ShareUtil.share(context, listenBean.getCourseName(), listenBean.getDescription(), "http://learn.example/course/"+listenBean.getCourseId(), "http://learn.example/"+listenBean.getImage(), null);
							popupWindow.dismiss();// 隐藏窗口
						}
					});
					view_pup.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							popupWindow.dismiss(); //隐藏窗口
						}
					});
					txt_quxiao.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							popupWindow.dismiss(); //隐藏窗口
						}
					});


				}
			});
		}
		// Every row tap goes to the listener, which must be non-null or the tap throws.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnListenItemClickListener.onItemClick(bean, v);
			}
		});
		return view;
	}

	/**
	 * The dialog opens only when permission is already granted. In both denied branches the
	 * permission is requested again, and this method does not open the dialog after a later grant,
	 * so the user has to tap download again. The toast appears only when the system gives no
	 * rationale.
	 */
	private void requestPermission(List<ListenItemBean> selectedItems) {
		if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat
					.shouldShowRequestPermissionRationale(
							context,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// 授权失败之后的处理（可选）
				ActivityCompat.requestPermissions(
						context,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						EXTERNAL_STORAGE_REQ_CODE);
			} else {
				ActivityCompat.requestPermissions(
						context,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						EXTERNAL_STORAGE_REQ_CODE);
				Toast.makeText(context, "请去设置开启权限", Toast.LENGTH_SHORT).show();
			}
		} else {
			new ListenDownLoaderDangeDialog(context, selectedItems, listenBean)
					.show();

		}
	}

	/**
	 * Treats the input as seconds. An empty string becomes "0" and gives "00:00". "125.7" is
	 * truncated to 125, which gives 2 min 5 s, or "02:05". Minutes are not capped, so 6000 gives
	 * "100:00". Non-numeric text throws NumberFormatException.
	 */
	private  String formatTime(String time) {
		time = time.equals("") ? "0" : time;

		int totalTime = (int) Double.parseDouble(time);
		String shifenTime = totalTime / 60 + "";
		String miaoTime = totalTime % 60 + "";
		shifenTime = shifenTime.length() < 2 ? "0" + shifenTime : shifenTime;
		miaoTime = miaoTime.length() < 2 ? "0" + miaoTime : miaoTime;
		return shifenTime + ":" + miaoTime;
	}
	/**
	 * Runs on the UI thread from a click, so the progress dialog stays up only while files and
	 * rows are deleted synchronously. Files are matched by item name within the bean's course, but
	 * the database delete filters on item name alone.
	 */
	private void drop(ListenItemBean b) {
		ProgressDialog pd = ProgressDialog
				.show(context, "", "删除中...", true, true);
		List<ListenItemDataBean> localData = getLocalData(b
				.getCourseId());
		for(int i = 0; i < localData.size(); i ++) {
			if (localData.get(i).getItemName().equals(b.getItemName())) {
				// Stored file paths are relative to the external storage root.
				String folderUrl = Environment.getExternalStorageDirectory()
						+ "/";
				String path = folderUrl + localData.get(i).getFilePath();
				// The result of delete is ignored, so a missing file does not stop the loop or the
				// row deletion.
				new File(path).delete();
			}
		}

		SQLiteClientFactory.getClient(context).delete(
				"listen_item_data",
				"item_name ='" + escapeSql(b.getItemName()) + "' ");
		list.remove(b);
		notifyDataSetChanged();
		pd.dismiss();
	}


	/**
	 * The column list comes from toSelect. The rows are limited to one course and ordered newest
	 * first by add_time.
	 */
	private List<ListenItemDataBean> getLocalData( String courseId) {
		ListenItemDataBean bean = new ListenItemDataBean();
		StringBuffer sb = new StringBuffer();
		sb.append("select ").append(bean.toSelect())
				.append(" from listen_item_data").append(" where course_id=")
				.append("'").append(escapeSql(courseId))
				.append("'").append(" order by add_time desc");
		List<ListenItemDataBean> localData = SQLiteClientFactory.getClient(
				context).queryForList(sb.toString(),ListenItemDataBean.class);
		return localData;
	}

	// 转义单引号，避免拼接进 SQL 的值破坏语句
	private static String escapeSql(String value) {
		// Doubling each quote keeps the value inside its quoted SQL literal, e.g. Tom's becomes
		// Tom''s. A null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * onItemClick receives the row's bean and the tapped row view.
	 */
	public interface OnListenItemClickListener {
		public void onItemClick(ListenItemBean bean, View v);

		public void onClose();
	}
}
