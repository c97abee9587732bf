/*
 * Supplies the title, description and button texts of the success screen shown after feedback is
 * sent. The button returns to the feedback screen.
 */
package com.fenlanix.hahaertong.ui;

import com.fenlanix.android.core.GOTO;

import android.content.Intent;

/**
 * 意见反馈提交成功
 */
public class SuggestSuccessUI extends SuccessUI {

    @Override
    public String getTitleText() {
        return "提交成功";
    }

    @Override
    public String getDescText() {
        return "感谢您的反馈，我们会尽快处理";
    }

    @Override
    public String getButtonText() {
        return "查看反馈";
    }

    @Override
    public void onForwardClick() {
        // context here is the field inherited from SuccessUI.
        GOTO.execute(context, SuggestUI.class, new Intent(), true);
    }
}
