/*
 * Downloads the selected items of one course on a worker thread as soon as the dialog is created,
 * storing each fetched item in listen_item_data and, when at least one arrived, the course in
 * listen_data. The dialog is owned by a ListenStudyUI, whose loadData it calls after a successful
 * save, after the back key, and on a body tap before the worker starts. Progress reaches the views
 * only through startHandler, the downloader's ProgressHander and completeHandler, since the worker
 * cannot touch views directly. Dismissing interrupts the worker, and completeHandler ignores the
 * final count once the dialog no longer shows. availaBlock separately reports whether a path has
 * at least 30 MB free.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.db.SQLiteClient;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.tools.MD5;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenDataBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.bean.ListenItemDataBean;
import com.fenlanix.hahaertong.ui.ListenStudyUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.HttpDownloader;

import java.util.List;

class ListenDownLoaderDialog extends Dialog
{
    private SQLiteClient client;
    private ListenStudyUI context;
    private List<ListenItemBean> downItems;
    private ListenBean listenBean;

    private HttpDownloader httpDownloader;

    private ProgressBar progressBar;

    private TextView tip;

    private Thread downdThread;

    /**
     * Becomes true as soon as the worker starts; after that, body taps neither reload nor close
     * the dialog.
     */
    private boolean started = false;
    int length = 0;

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that built the dialog and can safely set the tip text sent by the worker.
     */
    private Handler startHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            String tipMessage = (String) msg.obj;
            tip.setText(tipMessage);
        }
    };

    private Handler completeHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {

            // A dialog closed by cancel or back no longer shows: the course is not saved then.
            if (isShowing())
            {
                // No file came in: the course is not saved.
                if (msg.arg1 == 0)
                {
                    ToastUtil.show(context, "下载失败,请稍后再试", Toast.LENGTH_SHORT);
                    dismiss();
                    return;
                }
                // Runs only when arg1, the count of stored items, is at least one. For example, 4
                // selected items with 1 download returning zero or more give arg1 = 1, which still
                // writes the course row.
                ListenDataBean dataBean = new ListenDataBean();
                dataBean.setAddTime(System.currentTimeMillis());
                dataBean.setCourseId(listenBean.getCourseId());
                dataBean.setCourseName(listenBean.getCourseName());
                dataBean.setData("");
                dataBean.setDefaultImage(listenBean.getDefaultImage());

                client.replace("listen_data", dataBean);

                ToastUtil.show(context, "下载完毕,可以离线播放", Toast.LENGTH_LONG);
                // loadData runs only on this success path, before the dialog closes; the
                // zero-count branch above and the cancel button close the dialog without it.
                context.loadData();

                dismiss();
            }

        }

    };

    /**
     * Requires a ListenStudyUI rather than any Activity, because loadData is called on it from
     * several paths.
     */
    public ListenDownLoaderDialog(ListenStudyUI context, List<ListenItemBean> downItems,
            ListenBean listenBean)
    {
        super(context, R.style.MyDialog);
        this.context = context;
        this.downItems = downItems;
        this.listenBean = listenBean;
    }

    @Override
    public void dismiss()
    {
        // The interrupt lets the worker break after its current download instead of storing
        // further items.
        if (downdThread != null && downdThread.isAlive())
        {
            downdThread.interrupt();
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed()
    {
        if (downdThread != null && downdThread.isAlive())
        {
            downdThread.interrupt();
        }
        super.onBackPressed();
        // Runs after the back key closes the dialog, even when a download was cut short.
        context.loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        client = SQLiteClientFactory.getClient(context);
        setContentView(R.layout.listen_downloader_dialog);
        tip = (TextView) this.findViewById(R.id.tip);
        progressBar = (ProgressBar) this.findViewById(R.id.progress);
        TextView jinDuTextView = (TextView) this.findViewById(R.id.jindu);
        HttpDownloader.ProgressHander progressHander = new HttpDownloader.ProgressHander(progressBar);
        httpDownloader = new HttpDownloader(progressHander, jinDuTextView);

        // Built here but started only after the storage root check below succeeds.
        downdThread = new Thread()
        {
            public void run()
            {
                // Becomes arg1 of the final message; an item adds one only if its download
                // returned zero or more and it was not interrupted.
                int saved = 0;
                if (downItems != null)
                {
                    for (ListenItemBean item : downItems)
                    {
                        if (!item.isSelected())
                        {
                            continue;
                        }

                        String tipString = item.getItemName() + "下载中...";
                        Message msg = new Message();
                        msg.obj = tipString;
                        startHandler.sendMessage(msg);

                        // Deriving the file name from the item id keeps one file per item, and the
                        // same relative path is stored by doAfter.
                        String fileName = MD5.to16MD5(item.getItemId()) + ".data";
                        int result = httpDownloader.downFile(item.getFilePath(), "hahaertong/listen/",
                                fileName);

                        String filePath = "hahaertong/listen/" + fileName;

                        // Cancelled: this file is not recorded and the rest are not fetched.
                        if (isInterrupted())
                        {
                            break;
                        }
                        if (result >= 0)
                        {
                            doAfter(item, filePath);
                            saved++;
                        }
                    }
                }

                // Always sent once, even after a break or with no selected items; completeHandler
                // acts on it only if the dialog still shows.
                completeHandler.sendMessage(completeHandler.obtainMessage(0, saved, 0));

            }
        };

        Button cancel = (Button) this.findViewById(R.id.negativeButton);

        String sdpath = CommonUtil.getSDPATH(context);

        // Without a storage root nothing is started and no click listener is set.
        if (sdpath == null)
        {
            return;
        }

        httpDownloader.setSDPATH(sdpath);
        LinearLayout dLayout = (LinearLayout) this.findViewById(R.id.dialog);

        dLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (started)
                {
                    return;
                }
                // Only while the worker has not started does a body tap reload the owning screen
                // and then close the dialog.
                context.loadData();
                dismiss();
            }

        });

        downdThread.start();
        started = true;

        cancel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    /**
     * Free space in whole megabytes is available blocks times block size, divided by 1024 * 1024
     * with integer division. For example, 5000 blocks of 4096 bytes give 20,480,000 bytes, which
     * is 19 MB; that is below 30, so the method returns false.
     */
    public boolean availaBlock(String path)
    {
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();

        long availableSpare = (blocks * blockSize) / (1024 * 1024);

        if (availableSpare < 30)
        {
            return false;
        }

        return true;
    }

    /**
     * Called from the worker thread for each fetched item. It writes the course id, item id, item
     * name, relative file path and current time to listen_item_data through client.replace.
     */
    private void doAfter(ListenItemBean bean, String filePath)
    {
        ListenItemDataBean dataBean = new ListenItemDataBean();
        dataBean.setAddTime(System.currentTimeMillis());
        dataBean.setCourseId(listenBean.getCourseId());
        dataBean.setFilePath(filePath);
        dataBean.setItemId(bean.getItemId());
        dataBean.setItemName(bean.getItemName());

        client.replace("listen_item_data", dataBean);
    }

}
