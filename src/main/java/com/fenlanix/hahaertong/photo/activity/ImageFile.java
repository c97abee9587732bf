/*
 * Shows a grid of folders supplied by FolderAdapter under a header set to the photo string
 * resource. The activity adds itself to the shared PublicWay.activityList when created, and its
 * cancel button finishes it.
 */
package com.fenlanix.hahaertong.photo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fenlanix.hahaertong.photo.adapter.FolderAdapter;
import com.fenlanix.hahaertong.photo.util.PublicWay;
import com.fenlanix.hahaertong.ui.R;

/**
 * 负责显示手机本地所有存放照片的文件夹
 */
public class ImageFile extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_image_file);
		// Registers this instance in a static list that other code shares, so that code can reach
		// this screen after it is created.
		PublicWay.activityList.add(this);
		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new CancelListener());
		GridView gridView = (GridView) findViewById(R.id.fileGridView);
		TextView textView = (TextView) findViewById(R.id.headerTitle);
		textView.setText(R.string.photo);
		gridView.setAdapter(new FolderAdapter(this));
	}

	private class CancelListener implements View.OnClickListener {// 取消按钮的监听器
		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
