/*
 * Shows a full-width search dialog at the top of the screen with the keyboard open. When the
 * search button or the keyboard's search action is used, it hands the trimmed keyword to its
 * listener. Empty or blank input shows a toast instead of calling the listener. The dialog does
 * not close itself after a search; the cancel button dismisses it, and so does a tap outside when
 * that is allowed.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.ui.R;

/**
 * 搜索框：输入关键字后点“搜索”或键盘的搜索键，把关键字交给 OnSearchListener
 */
public class SearchDialog extends Dialog {

    /**
     * Stored by the constructor and applied in onCreate.
     */
    private final boolean cancelOnTouchOutside;
    private final OnSearchListener listener;

    /**
     * @param cancelOnTouchOutside 点对话框外是否关闭
     */
    public SearchDialog(Context context, boolean cancelOnTouchOutside, OnSearchListener listener) {
        super(context, R.style.MyDialog);
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utils_search_dialog);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Opens the soft keyboard together with the dialog so the user can type at once.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        final EditText keyword = (EditText) findViewById(R.id.utils_search_keyword);
        keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other editor action returns false so its
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(keyword.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.utils_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keyword.getText().toString());
            }
        });
        findViewById(R.id.utils_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void search(String kw) {
        // Trims first, so input made only of spaces counts as empty and "  cat " reaches the
        // listener as "cat".
        kw = kw.trim();
        if (kw.length() == 0) {
            ToastUtil.show(getContext(), "请输入关键字", Toast.LENGTH_SHORT);
            return;
        }
        listener.onSearch(kw);
    }

    /**
     * Receives a keyword that is trimmed and never empty.
     */
    public interface OnSearchListener {
        void onSearch(String keyword);

        /**
         * 搜索的类别，如 "activity"
         */
        String getType();
    }
}
