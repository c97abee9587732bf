/*
 * Shows a recording activity's rules from the bean passed by the caller. It shows the activity's
 * image through Universal Image Loader, its title, its start and end times joined by a dash, and
 * its description rendered from HTML. getResources pins the font scale to 1, as on the recording
 * screens.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.bean.VoiceActivityBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

/**
 * 录音活动的规则详情（活动页点“规则”进入）：调用方给活动 bean，显示图片、名称、时间和完整说明。
 */
public class VoiceActivityDetailUI extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_activity_detail);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);
        // The bean extra is required; every field below is read from it.
        VoiceActivityBean bean = (VoiceActivityBean) getIntent().getSerializableExtra("bean");
        ImageLoader.getInstance().displayImage(bean.getDefaultImage(), (ImageView) findViewById(R.id.voice_image));
        ((TextView) findViewById(R.id.voice_title)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.voice_time)).setText(bean.getStart_time() + " - " + bean.getEnd_time());
        // A null description shows as empty text rather than being passed to Html.fromHtml.
        String description = bean.getDescription();
        ((TextView) findViewById(R.id.voice_description)).setText(description == null ? "" : Html.fromHtml(description));
    }

    /**
     * Keeps text at its designed size by resetting any other font scale to 1.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
