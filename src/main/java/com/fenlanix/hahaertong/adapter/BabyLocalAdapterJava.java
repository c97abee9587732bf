/*
 * Lists the user's recordings stored on the device. Each row has delete, upload and share controls
 * and opens a player when tapped. Upload and share are passed to two caller-supplied callbacks of
 * the same UploadClickListener type. Delete asks for confirmation first. For an uploaded recording
 * it must be confirmed by the server before the local database row, the audio file and the list
 * entry are removed. The user's avatar is shown in each row only while someone is logged in.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordPlayLocalUI;
import com.fenlanix.hahaertong.ui.RecordPlayUI;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyLocalAdapterJava extends BaseAdapter {

    private Activity context;
    private List<RecordDataBean> list;
    /**
     * Receives the row's bean when its upload control is tapped.
     */
    private UploadClickListener mUploadClickListener;
    /**
     * Uses the same interface as upload, but is fired by the share control.
     */
    private UploadClickListener mShareClickListener;

    /**
     * 本地录音适配器构造方法
     *
     * @param context               上下文
     * @param list                  数据源
     * @param mUploadClickListener  上传接口
     * @param mShareClickListener   分享接口
     */
    public BabyLocalAdapterJava(Activity context, List<RecordDataBean> list, UploadClickListener mUploadClickListener, UploadClickListener mShareClickListener) {
        // A null list is swapped for an empty one, so getItem and remove always work on a real
        // list.
        this.list = list == null ? new ArrayList<>() : list;
        this.context = context;
        this.mUploadClickListener = mUploadClickListener;
        this.mShareClickListener = mShareClickListener;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View view;
        // The holder caches every child view on the first inflate. Recycled rows reuse it through
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.baby_local_item_listview, null);
            viewHolder.itemName = (TextView) view
                    .findViewById(R.id.itemName);
            viewHolder.playss = (TextView) view.findViewById(R.id.playsss);
            viewHolder.baby_pinglunnum = (TextView) view
                    .findViewById(R.id.baby_pinglunnum);
            viewHolder.shanchuan = (ImageView) view.findViewById(R.id.shanchuan);
            viewHolder.headerIcon = (ImageView) view.findViewById(R.id.headerIcon);
            viewHolder.share = (LinearLayout) view.findViewById(R.id.share);
            viewHolder.drop = (LinearLayout) view.findViewById(R.id.drop);
            viewHolder.shang = (LinearLayout) view.findViewById(R.id.shang);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // The bean is final so that the click listeners below refer to this row's item, even after
        // the row view is reused for another position.
        final RecordDataBean bean = list.get(position);
        // An isUpload of 1 picks the uploaded icon. Any other value picks the not-uploaded one.
        if (bean.getIsUpload() == 1) {
            viewHolder.shanchuan.setImageResource(R.drawable.yishang);
        } else {
            viewHolder.shanchuan.setImageResource(R.drawable.weishang);
        }
        viewHolder.itemName.setText(bean.getItemName());

        //删除录音
        viewHolder.drop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirmation dialog asks whether to delete the recording. Only the confirm
                // button goes on to dropRecord. Cancel just closes the dialog.
                XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(context);
                builder.setMessage("确定要删除录音吗?");
                builder.setTitle("提示");
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dropRecord(bean);
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
        //上传接口回调
        viewHolder.shang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both callbacks are called without a null check, so the constructor needs
                // non-null listeners.
                mUploadClickListener.onUploadClick(bean);
            }
        });
        //分享接口回调
        viewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareClickListener.onUploadClick(bean);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Four stored play flags are cleared under the two preference groups before a
                // player screen opens.
                PreferencesUtil.savePlay(context, "isplay", false);
                PreferencesUtil.savePlay(context, "isResumeplay", false);
                PreferencesUtil.saveAudioPlay(context, "isplay", false);
                PreferencesUtil.saveAudioPlay(context, "isResumeplay", false);
                Intent intent = new Intent();
                intent.putExtra("bean", bean);
                // An isUpload of 0 opens the local player with just the bean. Any other value
                // opens the online player and also passes the server record id.
                if (bean.getIsUpload() == 0) {
                    GOTO.execute(context, RecordPlayLocalUI.class,
                            intent);
                } else {
                    intent.putExtra("id", bean.getRecordId());
                    GOTO.execute(context, RecordPlayUI.class,
                            intent);
                }
            }
        });
        // The avatar is loaded only when logged in. Otherwise the header view keeps whatever image
        // it already has.
        if (AuthenticationContext.isAuthenticated()) {
            String url = CommonUtil.get_face("big");
            // Memory and disk caching are both off, so the avatar is fetched again on every bind.
            // The default avatar covers empty, failed and loading states.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.touxiangmoren)
                    .showImageOnFail(R.drawable.touxiangmoren)
                    .showImageOnLoading(R.drawable.touxiangmoren)
                    .cacheInMemory(false).cacheOnDisk(false).build();
            ImageLoader.getInstance().displayImage(url, viewHolder.headerIcon, options);
        }
        return view;
    }

    /**
     * An uploaded recording (isUpload 1) must be deleted on the server first. Any other recording
     * is removed locally straight away.
     */
    private void dropRecord(final RecordDataBean bean) {
        if (bean.getIsUpload() == 1) {
            // 发送到服务器删除
            String url = "http://learn.kidsapp.example/index.php?app=record&act=drop_record&id="
                    + bean.getRecordId();
            // Starts with an empty form. When logged in, it is replaced by the authentication's
            // token parameters, so the server can identify the user.
            FormBody.Builder builder = new FormBody.Builder();
            if (AuthenticationContext.isAuthenticated()) {
                builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            }

            Http.post(context, url, builder, new JsonDataInvoker() {

                @Override
                public void invoke(JSONObject jsonObject) throws JSONException {
                    // Local removal happens only when the reply has a status of 1. A missing or
                    // different status leaves the recording in place with no feedback.
                    if (jsonObject.has("status")
                            && jsonObject.getInt("status") == 1) {
                        drop(bean);
                    }
                }
            });
        } else {
            drop(bean);
        }
    }

    private void drop(RecordDataBean bean) {
        // The database row in table "record" is matched by its add_time value, not by an id.
        SQLiteClientFactory.getClient(context).delete("record", "add_time='" + bean.getAddTime() + "'");
        // The audio file is deleted only if it still exists, so a missing file does not stop the
        // cleanup.
        File file = new File(bean.getFilePath());
        if (file.exists()) {
            file.delete();
        }
        // Removing the bean and notifying the list refreshes the view without reloading the data.
        list.remove(bean);
        notifyDataSetChanged();
    }

    /**
     * 上传和分享的回调接口
     */
    public interface UploadClickListener {
        /**
         * Receives the bean of the row whose control was tapped.
         */
        void onUploadClick(RecordDataBean bean);
    }

    private class ViewHolder {
        TextView itemName;
        TextView playss;
        TextView baby_pinglunnum;
        ImageView shanchuan;
        ImageView headerIcon;
        LinearLayout drop, shang;
        LinearLayout share;
    }
}
