/*
 * Shows a dialog that lists downloadable listen items, with per-item selection, a select-all
 * toggle and a download button whose label shows the total size of the chosen items. The adapter
 * reports each item click back, and selectAll() changes every item at once. Both paths keep
 * selectedMap in step with the items' selected flags, then call setButtonCanDown() to restyle and
 * relabel the button. Tapping download with at least one selection checks the storage write
 * permission, and only when it is already granted does the dialog close and open
 * ListenDownLoaderDialog.
 */
package com.fenlanix.hahaertong.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.hahaertong.adapter.ListenDownListAdapter;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.ListenStudyUI;
import com.fenlanix.hahaertong.ui.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenDownListDialog extends Dialog
{
    private ListenStudyUI context;
    private ListenBean listenBean;

    private ListenDownListAdapter adapter;

    private List<ListenItemBean> downItems;

    /**
     * True when the next tap on the select-all label should select everything; selectAll() flips
     * it after each use.
     */
    private boolean isAll = true;

    private TextView selectAll;

    private Button downButton;

    /**
     * Selected items keyed by item id, so selecting the same id twice keeps one entry; its size
     * decides whether the download button is active, and its values are summed for the size label.
     */
    private Map<String, ListenItemBean> selectedMap = new HashMap<String, ListenItemBean>();

    /**
     * Request code sent with the storage permission request; the grant result is delivered to the
     * activity, not to this dialog.
     */
    private final static int EXTERNAL_STORAGE_REQ_CODE = 10;

    public ListenDownListDialog(ListenStudyUI context, final List<ListenItemBean> downItems,
            ListenBean listenBean)
    {
        // The host must be a ListenStudyUI activity because the permission calls below take an
        // Activity.
        super(context, R.style.MyDialog);

        this.context = context;
        this.downItems = downItems;
        this.listenBean = listenBean;

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(context, context.getResources().getColor(R.color.tongzhilan), 1);
        setContentView(R.layout.listen_downlist_dialog);

        View closebButton = findViewById(R.id.closeb);
        closebButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dismiss();
            }
        });

        ListView listView = (ListView) findViewById(R.id.paidlesson_listView);
        downButton = (Button) findViewById(R.id.downButton);
        selectAll = (TextView) findViewById(R.id.selectAll);

        adapter = new ListenDownListAdapter(context, downItems, new ListenDownListAdapter.OnListenItemClickListener()
        {

            @Override
            public void onItemClick(ListenItemBean item, View view)
            {
                // Mirrors the item's current selected flag into selectedMap, then refreshes the
                // button so the total size follows every single click.
                if (item.isSelected())
                {
                    selectedMap.put(item.getItemId(), item);
                }
                else
                {
                    selectedMap.remove(item.getItemId());
                }

                setButtonCanDown();
            }
        });

        listView.setAdapter(adapter);
        // Called once before any click so the button starts in its inactive style with the plain
        // label.
        setButtonCanDown();

        selectAll.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                selectAll();
            }
        });

        downButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // With nothing selected the tap is ignored, matching the inactive button style.
                if (selectedMap.size() <= 0)
                {
                    return;
                }

                requestPermission();

            }
        });

    }

    private void requestPermission()
    {
        int permission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Without the grant the permission is requested and the method returns; this dialog stays
        // open and does not continue the download on its own, so the user has to tap download
        // again.
        if (permission != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {

                ActivityCompat.requestPermissions(context, new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE }, EXTERNAL_STORAGE_REQ_CODE);

            }
            else
            {
                ActivityCompat.requestPermissions(context, new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE }, EXTERNAL_STORAGE_REQ_CODE);

                // The toast asks the user to turn the permission on in settings, and is shown
                // alongside the request in this branch.
                Toast.makeText(context, "请去设置开启权限", Toast.LENGTH_SHORT).show();
            }

            return;
        }
        else
        {
            // Permission already held: this dialog closes first, then the downloader dialog opens
            // with the full downItems list and listenBean.
            dismiss();
            new ListenDownLoaderDialog(context, downItems, listenBean).show();
        }
    }

    private void selectAll()
    {
        // When isAll is true, every item is put into selectedMap and flagged. When it is false,
        // every flag and the map are cleared. Each tap therefore toggles the whole list and the
        // label text.
        if (isAll)
        {
            for (ListenItemBean item : downItems)
            {
                selectedMap.put(item.getItemId(), item);
                item.setSelected(true);
            }

            selectAll.setText("取消全选");
            isAll = false;
        }
        else
        {
            for (ListenItemBean item : downItems)
            {
                item.setSelected(false);

            }

            selectAll.setText("全选");
            selectedMap.clear();
            isAll = true;
        }

        // The adapter must redraw because the items' flags changed outside its own click handling.
        adapter.notifyDataSetChanged();
        setButtonCanDown();
    }

    private String formatSize(double size)
    {
        // Values under 100 are printed raw with K. Larger ones are divided by 1000 and shown with
        // two decimals and M: 42.5 gives 42.5K, 150 gives 0.15M and 2500 gives 2.50M.
        if (size < 100)
        {
            return size + "K";
        }
        else
        {
            DecimalFormat formatter = new DecimalFormat("##0.00");

            return formatter.format((float) (size / 1000)) + "M";
        }
    }

    private void setButtonCanDown()
    {
        if (selectedMap.size() > 0)
        {
            downButton.setBackgroundResource(R.xml.master_button_selector);
            downButton.setTextColor(Color.parseColor("#FFFFFF"));
            double downSize = 0;

            for (Map.Entry<String, ListenItemBean> entry : selectedMap.entrySet())
            {
                // Each selected item's filesize string is parsed and summed, and a non-numeric
                // string throws NumberFormatException here; two items of 800 and 1700 give 2500,
                // labelled 下载(2.50M).
                downSize += Double.parseDouble(entry.getValue().getFilesize());
            }

            downButton.setText("下载(" + formatSize(downSize) + ")");
        }
        else
        {
            downButton.setBackgroundResource(R.xml.slave_button);
            downButton.setTextColor(Color.parseColor("#FFFFFF"));
            downButton.setText("下载");
        }
    }
}
