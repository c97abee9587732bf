/*
 * Binds each ChildModel in the list to an editable child_item row and writes the user's edits
 * straight back into that model. The two text fields get their watchers only when they gain focus.
 * The sex row, birthday row and card-type label open a popup picker, a date dialog or
 * CardTypeDialog, and each of these updates both the view and the model. Every bind also stores
 * the model in the caller's position-keyed map. The delete confirmation posts the removal to the
 * server, drops the row and shifts the later map keys down by one.
 */
package com.fenlanix.hahaertong.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.fenlanix.android.core.data.JsonDataInvoker
import com.fenlanix.android.core.http.Http
import com.fenlanix.android.core.security.authentication.AuthenticationContext
import com.fenlanix.android.core.tools.ToastUtil
import com.fenlanix.hahaertong.modle.ChildModel
import com.fenlanix.hahaertong.modle.Pickers
import com.fenlanix.hahaertong.ui.R
import com.fenlanix.hahaertong.utils.CommonUtil
import com.fenlanix.hahaertong.widget.CardTypeDialog
import com.fenlanix.hahaertong.widget.NormalDialog

import java.util.Calendar

import org.json.JSONObject

/**
 * The list and childMap are the caller's own collections, assigned without copying, so changes
 * made here are visible to the caller. The strings list is only handed on to CardTypeDialog.
 */
class ChildInfoAdapter(context: Activity, private val strings: ArrayList<String>, items: ArrayList<ChildModel>, childUpdateMap: HashMap<Int, ChildModel>) : BaseAdapter() {
    var mContext: Activity = context
    var list: ArrayList<ChildModel> = items
    private var childMap: HashMap<Int, ChildModel> = childUpdateMap

    /**
     * Holds the row's views, found once per inflated layout and kept in the root view's tag so
     * recycled rows skip the lookups.
     */
    class ViewHolder(v: View) {
        var childName: EditText = v.findViewById(R.id.child_name)
        var sex: LinearLayout = v.findViewById(R.id.sex)
        var sex_group: TextView = v.findViewById(R.id.sex_group)
        var cardType: TextView = v.findViewById(R.id.card_type)
        var childCard: EditText = v.findViewById(R.id.child_card)
        var birthdayItem: LinearLayout = v.findViewById(R.id.birthdayItem)
        var birthday: TextView = v.findViewById(R.id.birthday)
        var delete: TextView = v.findViewById(R.id.delete)
    }

    /**
     * Sends childs_id together with the token body parameters from the authentication context. The
     * outcome is shown only as a toast, and the local list is changed separately by the caller of
     * this method.
     */
    private fun delete(childs_id: String) {
        val data = AuthenticationContext.userAuthentication.tokenBodyParams
        data.add("childs_id", childs_id)
        Http.post(mContext, "https://www.api-host.example/index.php?app=mmember&act=delete_ziliao", data,
                object : JsonDataInvoker() {

                    override fun onError(context: Context?) {
                        ToastUtil.show(mContext, "删除孩子失败", Toast.LENGTH_SHORT)
                    }

                    // The toast text is whatever the response carries under "msg".
                    override fun invoke(result: JSONObject) {
                        Log.e("ChildInfo", " result=== $result")
                        ToastUtil.show(mContext, result["msg"].toString(), Toast.LENGTH_SHORT)
                    }
                })
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    /**
     * Uses the position as the id, so the ids of later rows change after a deletion.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    override fun getCount(): Int {
        return list.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val root: View
        val holder: ViewHolder
        // A recycled row reuses its holder, which means its fields may still carry listeners bound
        // to the model of a previous position.
        if (convertView == null) {
            root = View.inflate(mContext, R.layout.child_item, null)
            holder = ViewHolder(root)
            root.tag = holder
        } else {
            root = convertView
            holder = root.tag as ViewHolder
        }
        val childModel = list[position]
        // Detaches the watcher left by the previous bind before setText runs below, so the new
        // text is not written into the old row's model.
        if (holder.childName.tag is TextWatcher) {
            holder.childName.removeTextChangedListener(holder.childName.tag as TextWatcher)
        }

        if (holder.childCard.tag is TextWatcher) {
            holder.childCard.removeTextChangedListener(holder.childCard.tag as TextWatcher)
        }
        // Until a field gains focus, its tag holds the model. On focus it is replaced by the
        // watcher, and the "is TextWatcher" checks tell the two cases apart.
        holder.childName.tag = childModel
        holder.childCard.tag = childModel
        holder.sex_group.tag = childModel
        // Created fresh on each bind, so the watchers it attaches capture this position's
        // childModel and holder.
        val listener: View.OnFocusChangeListener = View.OnFocusChangeListener { v, _ ->
            val textWatcher1: TextWatcher = object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    // The trim removes every leading and trailing character at or below a space,
                    // not just whitespace.
                    childModel.child_name = s.toString().trim { it <= ' ' }
                }

            }
            val textWatcher2: TextWatcher = object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    // 输入结束后，再处理文本
                    val card = s.toString().trim { it <= ' ' }
                    // When the card field shows the first card-type label, the value becomes
                    // card_num, passport is cleared and card_type is set to "1". Birth and sex are
                    // derived only for 18-character values that pass CommonUtil.isCard.
                    if (holder.cardType.text == "身份证号" && !TextUtils.isEmpty(card)) {
                        childModel.card_num = card
                        childModel.passport = ""
                        childModel.card_type = "1"
                        if (card.length == 18 && CommonUtil.isCard(card, mContext)) {//如果为身份证
                            // For example, if characters 6 to 13 are "20150309" and character 16
                            // is "3", birth becomes "2015-03-09". Because 3 is odd, sex becomes
                            // "1".
                            val yf_num = card.substring(16, 17)
                            // An x at index 16 shows a toast and returns early, after card_num has
                            // been set but before birth and sex are filled in.
                            if (yf_num == "x" || yf_num == "X") {
                                ToastUtil.show(mContext, "请输入正确的身份证号码", Toast.LENGTH_SHORT)
                                return
                            }
                            val numYuFen = yf_num.toInt()
                            val birthday = StringBuilder()
                            birthday.append(card.substring(6, 10)).append("-")
                                    .append(card.substring(10, 12)).append("-")
                                    .append(card.substring(12, 14))
                            holder.birthday.text = birthday.toString()
                            childModel.birth = birthday.toString()
                            if (numYuFen % 2 == 0) { //偶数，女
                                holder.sex_group.text = "女"
                                childModel.sex = "2"
                            } else {//男
                                holder.sex_group.text = "男"
                                childModel.sex = "1"
                            }
                        }
                    }

                    // With the second label, the same text goes into passport instead, and
                    // card_num is cleared.
                    if (holder.cardType.text == "其他证件" && !TextUtils.isEmpty(card)) {
                        childModel.passport = card
                        childModel.card_num = ""
                        childModel.card_type = "2"
                    }
                }

            }

            // One listener serves both fields, and v selects which watcher to attach. Any earlier
            // watcher on that field is removed first, so repeated focus changes never stack
            // duplicates.
            when (v) {
                holder.childName -> {
                    if (holder.childName.tag is TextWatcher) {
                        holder.childName.removeTextChangedListener(holder.childName.tag as TextWatcher)
                    }
                    holder.childName.addTextChangedListener(textWatcher1)
                    holder.childName.tag = textWatcher1
                }
                holder.childCard -> {
                    if (holder.childCard.tag is TextWatcher) {
                        holder.childCard.removeTextChangedListener(holder.childCard.tag as TextWatcher)
                    }
                    holder.childCard.addTextChangedListener(textWatcher2)
                    holder.childCard.tag = textWatcher2
                }
            }

        }

        holder.childName.onFocusChangeListener = listener
        holder.childCard.onFocusChangeListener = listener
        holder.sex.setOnClickListener {
            initSexPickers(holder.sex_group, holder.sex, childModel)
        }

        holder.birthdayItem.setOnClickListener {
            showDatePicker(holder.birthday, childModel)
        }

        holder.cardType.setOnClickListener {
            showTextDialog(holder.cardType, childModel, holder.childCard)
        }
        // Every bind resets option_type to 0 and records the model under its position in the
        // shared map.
        childModel.option_type = 0
        childMap[position] = childModel
        Log.e("ChildInfoAdapter", " toJson== " + Gson().toJson(list))
        holder.childName.setText(list[position].child_name)
        // card_type "1" shows card_num under the first label. Any other value, including empty,
        // shows passport under the second label.
        if (list[position].card_type == "1") {
            holder.childCard.setText(list[position].card_num)
            holder.cardType.text = "身份证号"
        } else {
            holder.childCard.setText(list[position].passport)
            holder.cardType.text = "其他证件"
        }
        // Any sex other than "1", including an empty one, is shown with the second label.
        if (list[position].sex == "1") {
            holder.sex_group.text = "男"
        } else {
            holder.sex_group.text = "女"
        }
        holder.birthday.text = list[position].birth
        // A blank birth is replaced by placeholder text, and the model itself is left unchanged.
        if (TextUtils.isEmpty(list[position].birth.trim().toString())) {
            holder.birthday.text = "请选择出生日期"
        }
        // The dialog cannot be cancelled by tapping outside it, so only its two buttons close it.
        holder.delete.setOnClickListener {
            val dialog = NormalDialog.Builder(mContext)
            dialog.setMessage("确定删除孩子信息？")
            dialog.setTitle("提示")
            dialog.setPositiveButton("确定"
            ) { dialog, _ ->
                delete(list[position].childs_id)
                dialog.dismiss()
                // Example: with four rows, deleting position 1 removes key 1. The loop then runs
                // for i = 1 and 2, moving key 2 to 1 and key 3 to 2.
                list.removeAt(position)
                childMap.remove(position)
                for (i in position until list.size) {
                    val moved = childMap.remove(i + 1)
                    if (moved != null) {
                        childMap[i] = moved
                    }
                }
                notifyDataSetChanged()
            }.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            val dialog2 = dialog.create()
            dialog2.setCancelable(false)
            dialog2.show()

        }
        return root
    }

    /**
     * Passes the label, model and card field to CardTypeDialog and anchors its window to the
     * bottom of the screen.
     */
    private fun showTextDialog(cardType: TextView, childModel: ChildModel, childCard: EditText) {
        val dialog = CardTypeDialog(mContext, strings, cardType, childModel, childCard)
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM) // 此处可以设置dialog显示的位置
        }
        dialog.show()
    }

    private fun showDatePicker(birthday: TextView, childModel: ChildModel) {

        // The dialog opens on today's date.
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR) //获取年份
        val month = c.get(Calendar.MONTH) //获取月份
        val day = c.get(Calendar.DATE) //获取日
        val dialog = DatePickerDialog(mContext, DatePickerDialog.OnDateSetListener { _, year2, monthOfYear, dayOfMonth ->
            val dateStr = StringBuffer()
            // The month from the picker is zero-based, hence the +1. For example, picking 9 March
            // 2015 gives monthOfYear 2 and produces "2015-03-09", which is written to both the
            // model and the label.
            dateStr.append(String.format("%d-%02d-%02d", year2, monthOfYear + 1, dayOfMonth))
            childModel.birth = dateStr.toString()
            birthday.text = dateStr.toString()
        }, year, month, day)
        dialog.show()
    }

    /**
     * Shows a full-screen popup listing two sex options. The choice reaches the model and
     * sex_group only when the save button is pressed; cancelling or dismissing the popup leaves
     * both unchanged.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initSexPickers(sex_group: TextView, layout: LinearLayout, childModel: ChildModel) {
        val pickerView = LayoutInflater.from(mContext).inflate(R.layout.picker_layout, null)
        //取消按钮
        val imgCancel = pickerView.findViewById(R.id.img_cancel) as ImageView
        //完成按钮
        val imgSave = pickerView.findViewById(R.id.img_save) as ImageView
        //显示pickerview布局
        val lrlt = pickerView.findViewById(R.id.lrlt) as LinearLayout
        //pickerview出现进入的布局
        val lrl = pickerView.findViewById(R.id.lrl) as LinearLayout
        //选择器
        val pickerList = pickerView.findViewById(R.id.pickerscrlllview) as ListView
        // s starts as the preselected row's label and changes when a row is tapped.
        var s: String? = "男"
        val mList: ArrayList<Pickers> = ArrayList()
        val a2s = arrayOf("1", "2")
        val a1s = arrayOf("男", "女")
        // The two arrays are index-aligned, so each row pairs a label with its code: the first
        // label with "1" and the second with "2".
        for (i in a1s.indices) {
            mList.add(Pickers(a1s[i], a2s[i]))
        }
        // The first row is preselected to match the initial value of s.
        mList[0].isXuanZhong = true
        val mAdapter = PickerAdapter(mContext, mList)
        pickerList.adapter = mAdapter
        // The popup is focusable, touchable outside and given a transparent background.
        val popupWindow = PopupWindow(pickerView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        // Dismisses the popup when a touch falls outside the rectangle built from lrl's screen
        // position and size. Returning false lets the touch continue to other handlers.
        lrlt.setOnTouchListener { _, event ->
            val locate = IntArray(2)
            lrl!!.getLocationOnScreen(locate) // 获取lrl在整个屏幕内的绝对坐标
            val l = locate[0]
            val t = locate[1]
            if (event.x < l || event.x > l + lrl!!.width || event.y < t || event.y > t + lrl!!.height) {
                popupWindow.dismiss()
            }

            false
        }
        imgCancel.setOnClickListener { popupWindow.dismiss() }
        // Only the first label maps to "1"; every other value of s is saved as "2".
        imgSave.setOnClickListener {

            if (s == "男") {
                childModel.sex = "1"
            } else {
                childModel.sex = "2"
            }

            sex_group.text = s
            popupWindow.dismiss()
        }
        // Keeps exactly one row marked, then redraws so PickerAdapter shows the new selection.
        pickerList.setOnItemClickListener { _, _, position, _ ->
            for (i in mList.indices) {
                mList[i].isXuanZhong = false
            }
            mList[position].isXuanZhong = true
            s = mList[position].showConetnt
            mAdapter.notifyDataSetChanged()
        }
        // The popup is centred on the window, and the layout argument only supplies the window to
        // attach it to.
        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0)

    }


}
