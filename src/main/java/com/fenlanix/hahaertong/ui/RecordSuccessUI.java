/*
 * Screen shown after a recording is finished: it reads the recording's RecordDataBean from the
 * launching Intent and wires three buttons for upload, share and finish. Both upload and share
 * check the inherited uploaded flag, so a recording already sent is not passed to doUpload again.
 * When an upload is needed, update(result) runs in the post-execute callback before the next step.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.HttpMultipartPost;
import com.fenlanix.hahaertong.view.PreferencesUtil;

/**
 * 录制宝贝秀成功
 */
public class RecordSuccessUI extends RecordUploadUI {


	@Override
    public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        // The findViewById calls below depend on this layout being set first.
        setContentView(R.layout.record_success);

        // 状态栏颜色
        StatusBarUtil.setColor(RecordSuccessUI.this , Color.parseColor("#474751"), 1);


        context = this;

        CommonUtil.back(context);

		// The caller must put the bean under the "bean" key; otherwise it is null here.
		bean = (RecordDataBean) getIntent().getSerializableExtra("bean");

        findViewById(R.id.upload).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View p1) {

				// Once uploaded, this button skips uploading and just opens MyRecordUI.
				if (uploaded) {
					ToastUtil.show(context, "上传成功", Toast.LENGTH_LONG);
					GOTO.execute(context, MyRecordUI.class, new Intent(), true);
					return;
				}

				doUpload(new HttpMultipartPost.OnPostExecuteListener() {
					@Override
					public void onPostExecute(String result) {
						update(result);
                        // Same "localRefresh" flag that the finish button writes, so both exits
                        // set it.
                        PreferencesUtil.saveString(context, "localRefresh", "yes", "localRefresh");
						ToastUtil.show(context, "上传成功", Toast.LENGTH_LONG);
						finish();
					}
				});

			}
		});


		findViewById(R.id.layout_fenxiang).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View p1) {

				StatService.trackCustomEvent(context,"saveShareID", "录音保存分享");

				if (uploaded) {
					share();
					return;
				}

				// Sharing waits for the upload callback, so share() only runs after
				// update(result).
				doUpload(new HttpMultipartPost.OnPostExecuteListener() {
					@Override
					public void onPostExecute(String result) {
						update(result);
						share();

					}
				});


			}
		});

		findViewById(R.id.finish).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View p1) {

                PreferencesUtil.saveString(context, "localRefresh", "yes", "localRefresh");
				finish();

			}
		});
		
	}

}
