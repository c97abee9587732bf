/*
 * Shows a promotion page for one activity item: it moves the header below the status bar, loads a
 * title image and a coin image from the server and sizes each to the screen width, and lets the
 * user share a link built from the item's goods id and the signed-in user's id. It overrides
 * BaseActivity's init methods. initListener reads the ActivityBean passed under the extra key
 * "bean", and initData fetches the page content. The rules dialog and the image sizing only happen
 * after a reply with code 200. The share row is made visible only once the coin image has loaded.
 */
package com.fenlanix.hahaertong.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.fenlanix.android.core.data.JsonDataInvoker
import com.fenlanix.android.core.http.Http
import com.fenlanix.android.core.security.authentication.AuthenticationContext
import com.fenlanix.hahaertong.bean.ActivityBean
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil
import com.fenlanix.hahaertong.ui.base.BaseActivity
import com.fenlanix.hahaertong.utils.CommonUtil
import com.fenlanix.hahaertong.utils.ScreeUtils
import com.fenlanix.hahaertong.utils.ShareUtil
import com.fenlanix.lgc.view.TextViewDialog
import com.fenlanix.lgc.view.ToolUitl
import org.json.JSONException
import org.json.JSONObject

class PromoteInfoUI : BaseActivity() {

    public override fun initLayout(): Int {
        return R.layout.promote_info_ui
    }

    public override fun initView() {

        CommonUtil.back(this)

    }


    /**
     * Makes the status bar see-through and pushes the top bar (rel_top) down by the cutout or
     * status-bar height, so the header content does not sit under the system bar.
     */
    override fun initStatus() {

        //透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        }
        // On API 21 and above, the translucent flag set just before is cleared again. The layout
        // is instead drawn fullscreen behind a transparent status bar, which is why the top margin
        // below is needed.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT

        }

        //为了适配刘海屏
        if (Build.VERSION.SDK_INT >= 19) {

            val rel_top = findViewById(R.id.rel_top) as RelativeLayout
            // The cast requires rel_top's parent to be a RelativeLayout; any other parent throws
            // ClassCastException here.
            val params = rel_top.layoutParams as RelativeLayout.LayoutParams

            //刘海屏适配
            if (Build.VERSION.SDK_INT >= 26) {

                // The EMUI cutout check runs before the MIUI one; a device matched by neither
                // falls back to the plain status bar height.
                if (ToolUitl.isEMUINotchScreen(window)) {
                    params.topMargin = ToolUitl.getEMUINotchHeight(window)
                }
                else if (ToolUitl.isMIUINotchScreen(window)) {
                    params.topMargin = ToolUitl.getMIUINotchHeight(window)
                }
                else {
                    params.topMargin = StatusBarUtil.getStatusBarHeight(this)
                }

            }
            else {
                params.topMargin = StatusBarUtil.getStatusBarHeight(this)
            }

            // Assigning layoutParams back is what applies the changed margin to the view.
            rel_top.layoutParams = params
        }

        else run {

            // The same margin logic as the branch above, reached on API levels below 19.
            val rel_top = findViewById(R.id.rel_top) as RelativeLayout
            val params = rel_top.layoutParams as RelativeLayout.LayoutParams

            //刘海屏适配
            if (Build.VERSION.SDK_INT >= 26) {

                if (ToolUitl.isEMUINotchScreen(window)) {
                    params.topMargin = ToolUitl.getEMUINotchHeight(window)

                }
                else if (ToolUitl.isMIUINotchScreen(window)) {
                    params.topMargin = ToolUitl.getMIUINotchHeight(window)
                }
                else {
                    params.topMargin = StatusBarUtil.getStatusBarHeight(this)
                }

            }
            else {
                params.topMargin = StatusBarUtil.getStatusBarHeight(this)
            }

            rel_top.layoutParams = params
        }

    }

    public override fun initListener() {

        val bundle = intent.extras
        // The activity must be started with a Serializable ActivityBean under "bean"; a missing
        // extras bundle or a missing or wrong-typed value throws here.
        val activityBean = bundle.getSerializable("bean") as ActivityBean

        val authentication = AuthenticationContext.getUserAuthentication()
        val uid = authentication.userId

        // The link carries the goods id and the current user's id, so each user gets a distinct
        // link for the same item.
        val url = "http://www.kidshop.example/mobile/index.php?app=couponget&act=tuiguangfanxian&id=" + activityBean.getGoodsId() + "&s=" + uid

        // All three share buttons send the same title, description, link and image.
        findViewById<View>(R.id.share).setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View?) {
                ShareUtil.share(this@PromoteInfoUI,activityBean.getGoodsName(),activityBean.getActivityDescription(),url,activityBean.getDefaultImage(),null)
            }
        })


        findViewById<View>(R.id.share_1).setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View?) {

                ShareUtil.share(this@PromoteInfoUI,activityBean.getGoodsName(),activityBean.getActivityDescription(),url,activityBean.getDefaultImage(),null)

            }
        })

        findViewById<View>(R.id.share_2).setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View?) {

                ShareUtil.share(this@PromoteInfoUI,activityBean.getGoodsName(),activityBean.getActivityDescription(),url,activityBean.getDefaultImage(),null)

            }
        })


    }


    public override fun initData() {

        // Screen width is read once here and captured by both image callbacks below.
        val width = ScreeUtils.getScreenWidth(this)
        Http.get(this,"http://www.kidshop.example/mobile/index.php?app=activity&act=tgfx_guize",object:JsonDataInvoker() {

            override fun invoke(result:JSONObject) {

                try {

                    // A missing code or any code other than 200 leaves the images, the rules
                    // button and the share row as the layout defines them.
                    if(result.has("code") && result.getInt("code") == 200) {

                        var msg = CommonUtil.getProString(result, "msg")
                        // get throws JSONException when a key is missing. That exception is caught
                        // below and skips the rest of this block, so both image keys must be
                        // present.
                        var title_img = result.get("title_img").toString()
                        var coin_img = result.get("coin_img").toString()


                        // The image is loaded as a raw Bitmap into a custom target, so the view
                        // can be resized from the real pixel size before the bitmap is set.
                        Glide.with(this@PromoteInfoUI).load(title_img).asBitmap().placeholder(R.drawable.tudiushi).error(R.drawable.tudiushi).into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                                val imageWidth = resource.width

                                val imageHeight = resource.height


                                val lp = findViewById<View>(R.id.image_title).layoutParams

                                // Width scales the image by screen width over 750 in integer math.
                                // For example, a 375-pixel-wide image on a 1080-pixel screen gets
                                // 1080 * 375 / 750 = 540.
                                lp.width = width * imageWidth / 750


                                // Height keeps the aspect ratio. For that image at 200 pixels
                                // high, 200 * (540 / 375) = 288.
                                lp.height = (imageHeight * (lp.width.toFloat() / imageWidth)).toInt()

                                // Padding is cleared so the computed box holds only the bitmap.
                                findViewById<View>(R.id.image_title).setPadding(0, 0, 0, 0)
                                findViewById<View>(R.id.image_title).layoutParams = lp
                                (findViewById(R.id.image_title) as ImageView).setImageBitmap(resource)
                            }
                        })

                        Glide.with(this@PromoteInfoUI).load(coin_img).asBitmap().placeholder(R.drawable.tudiushi).error(R.drawable.tudiushi).into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                                val imageWidth = resource.width

                                val imageHeight = resource.height


                                val lp = findViewById<View>(R.id.image_coin).layoutParams

                                lp.width = width * imageWidth / 750


                                lp.height = (imageHeight * (lp.width.toFloat() / imageWidth)).toInt()

                                findViewById<View>(R.id.image_coin).setPadding(0, 0, 0, 0)
                                findViewById<View>(R.id.image_coin).layoutParams = lp
                                (findViewById(R.id.image_coin) as ImageView).setImageBitmap(resource)

                                // The share row is shown only from the coin image's callback, so
                                // if the coin image never loads, the row keeps its layout
                                // visibility.
                                findViewById<View>(R.id.lrl_share).visibility = View.VISIBLE
                            }
                        })

                        // The rules listener is attached only after a successful reply, and it
                        // captures msg for the dialog.
                        findViewById<View>(R.id.rules).setOnClickListener(object:View.OnClickListener {
                            override fun onClick(view: View?) {

                                showRules(msg)
                            }
                        })

                    }
                } catch (e: JSONException) {
                    // A parse failure is only logged, and the page stays as far as it got.
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * 显示遮罩层
     */
    fun showRules(rule:String){

        // Title and button label are fixed; rule is the msg text taken from the initData reply.
        val textViewDialog = TextViewDialog(this,R.layout.textview_dialog_layout,"活动规则",rule,"我知道了","fromPromote")

        textViewDialog.show()

    }


}
