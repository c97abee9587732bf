/*
 * Lists recorded audio items and gives each row upload, share, delete and play actions. getView
 * fills a recycled row with the record's name, an uploaded or not-uploaded icon and the signed-in
 * user's avatar, and it attaches click listeners that capture that row's record. Delete first asks
 * for confirmation in an XuanzZeDialog and then calls dropRecord. An uploaded record is deleted on
 * the server first, and drop then clears the local copy only after the server confirms. Upload and
 * share clicks are passed to the two listeners given to the constructor, and tapping a row opens
 * either the local player or the online player.
 */
package com.fenlanix.hahaertong.adapter

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.fenlanix.android.core.GOTO
import com.fenlanix.android.core.data.JsonDataInvoker
import com.fenlanix.android.core.db.SQLiteClientFactory
import com.fenlanix.android.core.http.Http
import com.fenlanix.android.core.security.authentication.AuthenticationContext
import com.fenlanix.hahaertong.bean.RecordDataBean
import com.fenlanix.hahaertong.ui.R
import com.fenlanix.hahaertong.ui.RecordPlayLocalUI
import com.fenlanix.hahaertong.ui.RecordPlayUI
import com.fenlanix.hahaertong.utils.CommonUtil
import com.fenlanix.hahaertong.view.PreferencesUtil
import com.fenlanix.hahaertong.widget.XuanzZeDialog

import java.io.File
import java.io.Serializable

import okhttp3.FormBody

import org.json.JSONObject

/**
 * The adapter keeps a reference to the caller's list, so drop removes entries from that same list
 * object.
 */
class BabyLocalAdapter(private var context: Activity, private var lists: MutableList<RecordDataBean>,
                       private var mUploadClickListener: UploadClickListener, private var mShareClickListener: UploadClickListener) : BaseAdapter() {

    /**
     * Listeners are reassigned on every bind, so a reused row always acts on the record at its
     * current position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertViews = convertView
        val viewHolder: ViewHolder
        if (convertViews == null) {
            // The row is inflated with no parent, so the layout params of its root are not taken
            // from the ListView.
            convertViews = LayoutInflater.from(context).inflate(R.layout.baby_local_item_listview, null)!!
            viewHolder = ViewHolder(convertViews)
            //缓存复合视图
            convertViews.tag = viewHolder
        } else {
            viewHolder = convertViews.tag as ViewHolder
        }
        //一个Item所加载的数据在一个bean创建的对象伍种
        val record = lists[position]

        // Only the value 1 shows the uploaded icon, and any other value shows the not-uploaded
        // icon.
        if (record.isUpload == 1) {
            viewHolder.shanchuan.setImageResource(R.drawable.yishang)
        } else {
            viewHolder.shanchuan.setImageResource(R.drawable.weishang)
        }
        viewHolder.itemName.text = record.getItemName()
        viewHolder.drop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val builder = XuanzZeDialog.Builder(context)
                builder.setMessage("确定要删除录音吗?")
                builder.setTitle("提示")
                // dropRecord runs before the dialog is dismissed, and for uploaded records the
                // actual removal happens later in the HTTP callback.
                builder.setPositiveButton("确认", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        dropRecord(record)
                        di.dismiss()
                    }
                })

                builder.setNegativeButton("取消", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                    }
                })
                builder.create().show()
            }
        })
        // The upload and share buttons share one interface and both call onUploadClick, so the two
        // constructor listeners tell the actions apart.
        viewHolder.shang.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mUploadClickListener.onUploadClick(record)
            }
        })

        viewHolder.share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mShareClickListener.onUploadClick(record)
            }
        })
        convertViews.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Four play flags are cleared in two preference groups before a player screen
                // opens.
                PreferencesUtil.savePlay(context, "isplay", false)
                PreferencesUtil.savePlay(context, "isResumeplay", false)
                PreferencesUtil.saveAudioPlay(context, "isplay", false)
                PreferencesUtil.saveAudioPlay(context, "isResumeplay", false)
                val intent = Intent()
                intent.putExtra("bean", record as Serializable)
                // The checks differ: 0 opens the local player with only the bean, and any other
                // value opens RecordPlayUI with an extra "id". For example, isUpload 2 shows the
                // not-uploaded icon but still opens RecordPlayUI.
                if (record.isUpload == 0) {
                    GOTO.execute(context, RecordPlayLocalUI::class.java, intent)
                } else {
                    intent.putExtra("id", record.recordId)
                    //进入播放界面
                    GOTO.execute(context, RecordPlayUI::class.java, intent)
                }
            }
        })

        // Every row shows the same avatar, the current user's "big" face. When no one is signed
        // in, the image view keeps whatever the recycled row last displayed.
        if (AuthenticationContext.isAuthenticated()) {
            val face = CommonUtil.get_face("big")
            val options = DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.touxiangmoren).showImageOnFail(R.drawable.touxiangmoren)
                    .showImageOnLoading(R.drawable.touxiangmoren).cacheInMemory(false).cacheOnDisk(false).build()
            ImageLoader.getInstance().displayImage(face, viewHolder.headerIcon, options)
        }

        return convertViews
    }

    /**
     * Uploaded records (isUpload == 1) are deleted on the server first, and all other records are
     * removed locally right away.
     */
    internal fun dropRecord(record: RecordDataBean) {
        if (record.isUpload == 1) {
            val UrlString = "http://api.example/index.php?app=record&act=drop_record&id=" + record.recordId
            var requestBody: FormBody.Builder = FormBody.Builder()
            // A signed-in user's token parameters become the form body; otherwise an empty form is
            // posted.
            if (AuthenticationContext.isAuthenticated()) {
                val authentication = AuthenticationContext.getUserAuthentication()
                requestBody = authentication.tokenBodyParams
            }
            Http.post(context, UrlString, requestBody, object : JsonDataInvoker() {
                override fun invoke(jsStr: JSONObject) {
                    // Local removal happens only when the response has "status" equal to 1. Any
                    // other reply leaves the database, the file and the list unchanged.
                    if (jsStr.has("status") && jsStr.getInt("status") == 1) {
                        drop(record)
                    }
                }
            })
        } else {
            drop(record)
        }
    }

    /**
     * Runs in this order: database row, audio file, list entry, then notifyDataSetChanged so the
     * ListView redraws without the removed row.
     */
    private fun drop(record: RecordDataBean) {
        // Rows are matched by add_time, so every row sharing that timestamp is deleted together.
        SQLiteClientFactory.getClient(context).delete("record", "add_time='" + record.getAddTime() + "'")
        val path = record.getFilePath()
        val file = File(path)
        // A missing file is skipped, so deleting still finishes when the recording was already
        // removed from disk.
        if (file.exists()) {
            file.delete()
        }
        // remove drops the first element equal to this record.
        lists.remove(record)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Any {
        return lists[position]
    }

    override fun getCount(): Int {
        return lists.size
    }

    /**
     * The position doubles as the id, so ids are not stable across removals.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Looks up the row's child views once per inflated row, and getView reuses the holder through
     * the view tag.
     */
    private inner class ViewHolder(v: View) {
        internal var itemName: TextView = v.findViewById(R.id.itemName) as TextView
        internal var playss: TextView = v.findViewById(R.id.playsss) as TextView
        internal var baby_pinglunnum: TextView = v.findViewById(R.id.baby_pinglunnum) as TextView
        internal var shanchuan: ImageView = v.findViewById(R.id.shanchuan) as ImageView
        internal var headerIcon: ImageView = v.findViewById(R.id.headerIcon) as ImageView
        internal var share = v.findViewById(R.id.geili_ll) as LinearLayout
        internal var drop: LinearLayout = v.findViewById(R.id.drop) as LinearLayout
        internal var shang: LinearLayout = v.findViewById(R.id.shang) as LinearLayout
    }

    /**
     * Callback that receives the record whose upload or share button was clicked.
     */
    interface UploadClickListener {
        fun onUploadClick(bean: RecordDataBean)
    }
}
