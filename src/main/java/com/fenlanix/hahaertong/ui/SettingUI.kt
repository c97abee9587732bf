/*
 * Runs the settings screen. It shows the app version name, shows the logout row only to a
 * signed-in user, and labels the cache directory's size in MB. It also wires the rows to
 * navigation, the update check, cache clearing and logout. The cache size comes from
 * getFileOrFilesSize, which walks the directory through getFileSizes and getFileSize and turns the
 * byte total into MB with forMetFileSize. The same size is recomputed after a clear so the label
 * tracks what is left.
 */
package com.fenlanix.hahaertong.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.utils.StorageUtils
import com.tencent.tauth.Tencent
import com.fenlanix.android.core.GOTO
import com.fenlanix.android.core.data.JsonDataInvoker
import com.fenlanix.android.core.http.Http
import com.fenlanix.android.core.security.authentication.AuthenticationContext
import com.fenlanix.android.core.tools.ToastUtil
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil
import com.fenlanix.hahaertong.ui.base.BaseActivity
import com.fenlanix.hahaertong.utils.CommonUtil
import com.fenlanix.hahaertong.utils.DataContext
import com.fenlanix.hahaertong.utils.MessageEvent
import com.fenlanix.hahaertong.utils.UpdateManager
import com.fenlanix.hahaertong.widget.XuanzZeDialog
import com.fenlanix.lgc.fastscroll.CustomProgressDialog

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlinx.android.synthetic.main.my_fragment_setting.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class SettingUI : BaseActivity() {

    override fun initLayout(): Int {
        return R.layout.my_fragment_setting
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        CommonUtil.back(this)
        val content = findViewById<TextView>(R.id.date)
        // getVersionCode returns the version name, not a number, so the label reads just "V " when
        // the name is null or empty or the lookup fails.
        content.text = "V " + getVersionCode(this)
        // The logout row is shown only to an authenticated user; its click handler is set up in
        // initListener.
        if (AuthenticationContext.isAuthenticated()) {

            txt_logingout.visibility = View.VISIBLE

        } else
            txt_logingout.visibility = View.GONE

    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        val imageLoader = ImageLoader.getInstance()
        val fileDir = StorageUtils.getCacheDirectory(this@SettingUI)
        // The size is read once when listeners are set up, e.g. 3670016 bytes shows as "3.5M", and
        // refreshed only by the clear-cache confirm button.
        huancun.text = getFileOrFilesSize(fileDir).toString() + "M"

        Tencent.createInstance("YOUR_QQ_APP_ID", applicationContext)

        findViewById<RelativeLayout>(R.id.checkUpdate).setOnClickListener { checkUpdate() }
        findViewById<RelativeLayout>(R.id.xuexi).setOnClickListener(View.OnClickListener {
            GOTO.execute(this@SettingUI, MyListenUI::class.java)
        })
        findViewById<RelativeLayout>(R.id.favor).setOnClickListener({
            GOTO.execute(this@SettingUI, MyFavorUI::class.java)
        })
        findViewById<RelativeLayout>(R.id.lianxi).setOnClickListener({
            GOTO.execute(this@SettingUI, LianXiUI::class.java)
        })
        // The clear-cache dialog is built once here and shown again on each tap of the clear row.
        val builder = XuanzZeDialog.Builder(this)
        builder.setMessage("是否清空缓存？")
        builder.setTitle("提示")
        // Confirming clears the data provider, the image loader's memory cache, each direct entry
        // of the cache directory and then the disk cache, in that order, before re-reading the
        // size for the label.
        builder.setPositiveButton("确认", DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            DataContext.getDataProvider().clear()
            imageLoader.clearMemoryCache()
            if (fileDir.exists()) {
                for (file in fileDir.listFiles()) {
                    file.delete()
                }
            }
            imageLoader.clearDiskCache()
            // Measured after deletion, so the label reflects whatever the loop and clearDiskCache
            // left behind.
            huancun.text = "" + getFileOrFilesSize(fileDir) + "M"
            ToastUtil.show(this@SettingUI, "清理成功", 1)
        })
        builder.setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
        val scanDialog = builder.create()
        findViewById<RelativeLayout>(R.id.clear).setOnClickListener {
            scanDialog.setOnCancelListener {
                scanDialog.dismiss()
            }
            scanDialog.show()
        }

        // Confirming closes this screen and posts MessageEvent("1", "") on the default EventBus;
        // no sign-out call is made here, only the event is posted.
        txt_logingout.setOnClickListener({
            val builder = XuanzZeDialog.Builder(
                    this@SettingUI)
            builder.setMessage("确定要退出登录吗?")
            builder.setTitle("提示")
            builder.setPositiveButton("确认", DialogInterface.OnClickListener { dialog, which ->
                finish()
                EventBus.getDefault().post(MessageEvent("1", ""))
                dialog.dismiss()
            })
            builder.setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            builder.create().show()
        })

    }

    override fun initData() {}

    override fun initStatus() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.daohanglan_e), 0)
    }

    /**
     * 取得文件或文件夹大小（MB）
     */

    private fun getFileOrFilesSize(f: File): Double {
        // Chooses between a recursive directory sum and a single-file size, then converts bytes to
        // MB.
        var blockSize: Long = 0
        if (f.isDirectory) {
            blockSize = getFileSizes(f)
        } else {
            blockSize = getFileSize(f)
        }

        return forMetFileSize(blockSize)
    }

    /**
     * 取得文件大小，文件不存在时创建该文件
     */
    private fun getFileSize(f: File): Long {
        // The size is the stream's available() count; a missing file is created and reports 0, and
        // an IOException also leaves 0.
        var size: Long = 0
        try {
            if (f.exists()) {
                size = FileInputStream(f).use { it.available().toLong() }
            } else {
                f.createNewFile()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * 取得文件夹大小
     */
    private fun getFileSizes(f: File): Long {
        // Sums files at every depth through recursion; any exception stops the walk, shows a toast
        // and returns the partial sum collected so far.
        var size: Long = 0
        try {
            for (currentFile in f.listFiles()) {
                if (currentFile.isDirectory) {
                    size += getFileSizes(currentFile)
                } else {
                    size += getFileSize(currentFile)
                }
            }
        } catch (e: Exception) {
            ToastUtil.show(this, "程序异常，查询缓存失败", 1)
        }

        return size
    }

    /**
     * 转换文件大小（字节转为MB）
     */
    private fun forMetFileSize(fileS: Long): Double {
        val df = DecimalFormat("#.00", DecimalFormatSymbols(Locale.US))
        // Bytes are divided by 1048576 and the result goes through "#.00" and back to a double,
        // e.g. 3670016 bytes gives 3.5. The format always uses a dot as decimal separator so the
        // text parses back in any device locale.
        val fileSizeM = java.lang.Double.parseDouble(df.format(fileS.toDouble() / (1024 * 1024)))

        // A size under 1 MB formats without a leading zero, e.g. 262144 bytes gives ".25", which
        // parseDouble still reads as 0.25; zero bytes gives ".00" and returns 0.0, shown as
        // "0.0M".
        return fileSizeM
    }

    //获取版本号
    private fun getVersionCode(context: Context): String {
        // Stays empty unless the package manager returns a non-empty versionName; any exception is
        // logged and the empty string is returned.
        var versionArray = ""
        try {
            val pm = context.packageManager
            val packageName = context.packageName
            val packageInfo = pm.getPackageInfo(packageName, 0)
            val versionName = packageInfo.versionName
            if (versionName != null) {
                if (!versionName.isEmpty()) {
                    versionArray = versionName
                }
            }
        } catch (e: Exception) {
            Log.e("VersionInfo", "Exception", e)
        }
        return versionArray
    }

    /**
     * 检查更新
     */
    private fun checkUpdate() {
        // The progress dialog is dismissed in both onError and invoke, so it closes whether or not
        // the request succeeds.
        val dialog = CustomProgressDialog(this, R.style.CuProgressDialog)
        dialog.show()
        Http.get(
                this@SettingUI, "https://www.service-host.example/index.php?app=default&act=get_hahaertong_version",
                object : JsonDataInvoker() {

                    override fun onError(context: Context) {
                        super.onError(context)
                        dialog.dismiss()
                    }

                    override fun invoke(result: JSONObject) {
                        dialog.dismiss()
                        try {
                            // All three keys must be present; if any is missing the user is told
                            // the app is already up to date.
                            if (result.has("apk_version") && result.has("url") && result.has("name")) {
                                val url = result.getString("url")
                                val name = result.getString("name")
                                val apk_version = result.getString("apk_version")
                                val updateManager = UpdateManager(this@SettingUI, url, name)
                                // apk_version is parsed as an integer and handed, with url, name
                                // and true, to UpdateManager.checkUpdate.
                                updateManager.checkUpdate(Integer.parseInt(apk_version), true)
                            } else {
                                ToastUtil.show(this@SettingUI, "已是最新版本", 1)
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
        )

    }
}
