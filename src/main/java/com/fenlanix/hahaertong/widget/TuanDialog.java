/*
 * Shows a full-width dialog that lists the given groups through AllOtherTuanAdapter. Tapping a row
 * closes this dialog and opens a PinTuanDialog for that group at the bottom of the screen. The
 * close button only dismisses.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenlanix.hahaertong.adapter.AllOtherTuanAdapter;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.bean.OtherTuanBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;

/**
 * 正在拼的团的完整列表；点一个团打开参团的 PinTuanDialog
 */
public class TuanDialog extends Dialog {

    private final Activity context;
    private final ActivityBean bean;
    private final ArrayList<OtherTuanBean> tuanList;

    public TuanDialog(Activity context, ActivityBean bean, ArrayList<OtherTuanBean> tuanList) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.bean = bean;
        this.tuanList = tuanList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utils_tuan_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        ListView listView = (ListView) findViewById(R.id.utils_tuan_list);
        // The same list backs the adapter and the click lookup, so each row position is used
        // directly as a tuanList index.
        listView.setAdapter(new AllOtherTuanAdapter(context, bean, tuanList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses first so the two dialogs are never shown together.
                dismiss();
                // The new dialog is built on the activity rather than on this dialog, so it does
                // not depend on the list that was just dismissed.
                PinTuanDialog pinTuanDialog = new PinTuanDialog(context, bean, tuanList.get(position));
                Window mWindow = pinTuanDialog.getWindow();
                if (mWindow != null) {
                    // Gravity is set on the window before show, so the dialog opens at the bottom
                    // of the screen.
                    mWindow.setGravity(Gravity.BOTTOM);
                }
                pinTuanDialog.show();
            }
        });
        findViewById(R.id.utils_tuan_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
