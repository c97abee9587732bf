/*
 * Shows an AlertDialog with a custom layout holding a SeekBar and a percentage label. The dialog
 * can be configured before it is created or started. setMax keeps its value in mMax until onCreate
 * has found the views. setProgress keeps its value in mProgressVal unless the dialog is between
 * onStart and onStop. onCreate builds a WeakHandler whose message recomputes the label from the
 * SeekBar. It then applies any stored positive max and progress. Each applied change posts an
 * empty message to that handler, so the label always reflects the SeekBar's current values.
 */
package com.fenlanix.hahaertong.view.baby;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.WeakHandler;

import java.text.NumberFormat;

/**
 * 类描述: 进度条对话框
 */
public class CommonProgressDialog extends AlertDialog {
    private String TAG = "CommonProgressDialog";

    private SeekBar mProgress;
    private TextView mProgressPercent;
    private NumberFormat mProgressPercentFormat;
    /**
     * Created in onCreate; onProgressChanged posts to it, so that method must not run before
     * onCreate.
     */
    private WeakHandler mViewUpdateHandler;
    private CharSequence mMessage;
    private int mMax;
    private int mProgressVal;
    /**
     * True only between onStart and onStop; setProgress uses it to decide between updating the
     * SeekBar and storing the value.
     */
    private boolean mHasStarted;


    public CommonProgressDialog(Context context) {
        super(context);
        initFormats();
    }

    public void setProgressStyle(int style) {
    }

    @Override
    public void setMessage(CharSequence message) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Use a custom layout file.
        setContentView(R.layout.file_progress_dialog);
        mProgress = (SeekBar) findViewById(R.id.progress);
        Button btn =(Button) findViewById(R.id.negativeButton);
         mProgressPercent =(TextView) findViewById(R.id.jindu);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The label is read back from the SeekBar rather than from mMax or mProgressVal, so it
        // matches whatever was last applied to the view.
        mViewUpdateHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Update the percentage text
                int progress = mProgress.getProgress();
                int max = mProgress.getMax();
                if (mProgressPercentFormat != null) {
                    // For example, progress 30 with max 120 gives 0.25, which the percent format
                    // shows as "25%".
                    double percent = (double) progress / (double) max;
                    mProgressPercent.setText(mProgressPercentFormat.format(percent));

                } else {
                    mProgressPercent.setText("0%");

                }
                return false;
            }
        });

        // Show the initial percentage
        onProgressChanged();

        // These replay values given before the views existed; a stored max or progress of zero or
        // less is not applied.
        if (mMessage != null) {
            setMessage(mMessage);
        }
        if (mMax > 0) {
            setMax(mMax);
        }
        if (mProgressVal > 0) {
            setProgress(mProgressVal);
        }
    }

    private void initFormats() {
        // A percent instance multiplies by 100 and adds the locale's percent sign; with zero
        // fraction digits the label shows whole percentages only.
        mProgressPercentFormat = NumberFormat.getPercentInstance();
        mProgressPercentFormat.setMaximumFractionDigits(0);

    }

    private void onProgressChanged() {

        mViewUpdateHandler.sendEmptyMessage(0);
    }

    public int getMax() {
        if (mProgress != null) {
            return mProgress.getMax();
        }
        return mMax;
    }

    /**
     * Before onCreate mProgress is null, so the value waits in mMax and is applied at the end of
     * onCreate.
     */
    public void setMax(int max) {
        if (mProgress != null) {
            mProgress.setMax(max);
            onProgressChanged();
        } else {
            mMax = max;
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        if (mProgress != null) {
            mProgress.setIndeterminate(indeterminate);
        }
    }

    public void setProgress(int value) {
        if (mHasStarted) {
            mProgress.setProgress(value);
            onProgressChanged();
        } else {
            mProgressVal = value;
        }
    }

    protected void onStart() {
        super.onStart();
        mHasStarted = true;
    }

    protected void onStop() {
        super.onStop();
        mHasStarted = false;
    }
}
