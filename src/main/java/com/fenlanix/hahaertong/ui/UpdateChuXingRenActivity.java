/*
 * Shows an edit form for one traveller, prefilled from Intent extras and from values saved under
 * childs_id, and posts the edited record to a server. onCreate parses the JSON text passed as the
 * url extra into list_childname, a field list whose positions decide which form rows are shown and
 * how they are labelled. The save handler reads the same positions again to validate the form.
 * Values keyed by each field's label are kept in XinXi: they are merged from storage at start and
 * written back on save, together with an EditModel. Two popups choose the person type and the card
 * type, and a date dialog fills the birth field.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.PickerAdapter;
import com.fenlanix.hahaertong.modle.ActivityFalseModel;
import com.fenlanix.hahaertong.modle.ActivityModel;
import com.fenlanix.hahaertong.modle.EditModel;
import com.fenlanix.hahaertong.modle.Pickers;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 编辑儿童信息
 */
public class UpdateChuXingRenActivity extends Activity implements
        OnClickListener {

    /**
     * Same object as this; assigned in onCreate and used wherever a Context is needed, including
     * inside listeners and callbacks.
     */
    Activity context;
    /**
     * Root of the picker_layout popup. It is inflated in onCreate before init(), so that init()
     * can find the picker ListView inside it.
     */
    private View pickers;
    private ListView pickerscrlllview;
    /**
     * Backing rows of the type picker, shared with pickeradapter. The list stays empty until
     * initData() fills it each time the type row is tapped.
     */
    private ArrayList<Pickers> list;
    PickerAdapter pickeradapter;
    /**
     * id and name are parallel arrays rebuilt by initData(); entry i of each becomes one Pickers
     * row.
     */
    private String[] id;
    private String[] name;
    LinearLayout birthdayItem;
    LinearLayout type;
    LinearLayout lrl_card;
    TextView text_adult;
    TextView text_children;
    TextView txt_card;
    EditText edt_name;
    EditText edt_card;
    TextView txt_type;
    TextView edt_time;
    TextView txt_time;
    TextView txt_name;
    private TextView txt_num;
    private TextView txt_che;
    private TextView txt_beizhu;
    TextView txt_beizhu1;
    TextView txt_beizhu2;
    TextView txt_beizhu3;
    TextView txt_beizhu4;
    TextView txt_beizhu5;
    TextView txt_beizhu6;
    /**
     * Full-screen popup holding the type picker; it is created once in onCreate and shown when the
     * type row is clicked.
     */
    PopupWindow window;
    /**
     * Text of the row last chosen in the type picker. It reaches txt_type only when the picker's
     * save image is tapped, so cancelling leaves the shown type unchanged.
     */
    String sex_txt = null;
    /**
     * Matches exactly eleven characters: one of the listed prefixes followed by eight digits. For
     * example 13812345678 matches through 13[0-9], while 14612345678 fails because 14 must be
     * followed by 5, 7 or 9.
     */
    public static final String PHONE_PATTERN = "^((13[0-9])|(14[579])|(15[^4])|(18[0-9])|(17[0135678]))\\d{8}$";
    /**
     * Holds the chuxingren_type extra. The value my makes onCreate label the card row from
     * CardType alone, without consulting the field list.
     */
    private String chuXingRenType;
    private String CardType;//用來區分身份證類型 1:身份證 2:其他證件
    /**
     * The type extra, read once in onCreate to decide which of the two type toggles starts
     * highlighted.
     */
    private String IdentityType;
    /**
     * The launching Intent. It is kept so the card-type popup can reload the stored card_num or
     * passport extras, and so the save handler can read user_id and childs_id.
     */
    Intent intent;
    /**
     * addnum and passport hold the card text read at save time; which one is filled depends on the
     * card row's label.
     */
    private String addnum;
    private String passport;
    LinearLayout lrl_num;
    LinearLayout lrl_che;
    LinearLayout lrl_beizhu;
    LinearLayout lrl_beizhu1;
    LinearLayout lrl_beizhu2;
    LinearLayout lrl_beizhu3;
    LinearLayout lrl_beizhu4;
    LinearLayout lrl_beizhu5;
    LinearLayout lrl_beizhu6;
    LinearLayout lrl_name;
    View view_birthdayItem;
    View view_lrl_beizhu;
    View view_lrl_beizhu1;
    View view_lrl_beizhu2;
    View view_lrl_beizhu3;
    View view_lrl_beizhu4;
    View view_lrl_beizhu5;
    View view_lrl_beizhu6;
    View view_lrl_card;
    View view_lrl_che;
    View view_lrl_num;
    View view_type;
    /**
     * JSON parsed from the url extra; its ufield entry decides between the placeholder field list
     * and the ActivityModel field list.
     */
    JSONObject result;
    EditText edt_beizhu;
    EditText edt_beizhu1;
    EditText edt_beizhu2;
    EditText edt_beizhu3;
    EditText edt_beizhu4;
    EditText edt_beizhu5;
    EditText edt_beizhu6;
    EditText edt_che;
    EditText edt_num;
    /**
     * Key for stored values: it is used to load XinXi, to save EditModel and the map, and it is
     * set on EditModel.
     */
    String childs_id;
    /**
     * Field definitions in fixed positions; a null entry means the field is not asked for, and its
     * row is hidden. With both idcard and passport requested there are 13 entries: 0 name, 1
     * idcard, 2 passport, 3 mobile, 4 month, 5 to 12 field1 to field8. Otherwise there are 12
     * entries without the passport slot, so each later index is one lower.
     */
    ArrayList<ActivityModel.Ufield.Child_name> list_childname;
    /**
     * Filled by Gson only when ufield is not false; it is then the source of the field definitions
     * in list_childname.
     */
    ActivityModel model;
    //偽數據
    ActivityFalseModel falsemodel;
    /**
     * Values entered earlier, keyed by each field's display name rather than by position, so a
     * value follows its label even if the field's index changes. The map is loaded in onCreate and
     * saved again on submit.
     */
    Map<String,String> XinXi=new HashMap<>();
    // 防止重复提交，1 表示可以提交
    int num = 1;

    /**
     * Builds the screen in a fixed order: window setup, inflating the picker layout, binding
     * views, prefilling from extras, building list_childname, showing or hiding rows from it, then
     * wiring the popups and the save button. Later steps read fields set by earlier ones, so the
     * steps cannot be freely reordered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested after content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.updatechuxingren_activity);
        /****修改状态栏的颜色****/
        StatusBarUtil.setColor(UpdateChuXingRenActivity.this, getResources().getColor(R.color.daohanglan_e), 0);
        context = this;
        CommonUtil.back(this);

        // Inflated before init() because init() looks up pickerscrlllview inside this view rather
        // than in the activity layout.
        pickers = LayoutInflater.from(context).inflate(
                R.layout.picker_layout, null);
        ImageView img_cancel = (ImageView) pickers.findViewById(R.id.img_cancel);
        ImageView img_save = (ImageView) pickers.findViewById(R.id.img_save);
        // Binds the views; the prefill below relies on these references already being set.
        init();
        intent = getIntent();
        childs_id = intent.getStringExtra("childs_id");
        // Restores the values saved for this childs_id under their field labels; the row setup
        // below copies them into the edit boxes.
        XinXi.putAll(PreferencesUtil.getInfo(context,childs_id));
        edt_name.setText(intent.getStringExtra("child_name"));
        txt_type.setText(intent.getStringExtra("type"));
        // The birth extra goes into edt_time. Afterwards only the date dialog changes it; no saved
        // value from XinXi is applied to this field.
        edt_time.setText(intent.getStringExtra("birth"));
        String url = intent.getStringExtra("url");
        // Names of the fields the event asks for. Whether the list contains idcard, passport or
        // both picks the layout of list_childname and the card row labels throughout onCreate and
        // the save handler.
        List<String> date_ufield_fields = intent.getExtras().getStringArrayList("date_ufield_fields");
        chuXingRenType = intent.getStringExtra("chuxingren_type");
        CardType = intent.getStringExtra("card_type");
        // For my, the label follows CardType only: 1 shows 身份证号 with card_num, and 2 shows 其他证件
        // with passport. Other types consult the field list first; the one difference is that a
        // passport-only list labels type 2 as 护照号码.
        if (chuXingRenType.equals("my")) {
            if (CardType.equals("1")) {
                txt_card.setText("身份证号");
                edt_card.setText(intent.getStringExtra("card_num"));
            } else if (CardType.equals("2")) {
                txt_card.setText("其他证件");
                edt_card.setText(intent.getStringExtra("passport"));
            }
        } else {
            if (date_ufield_fields.contains("idcard") && !date_ufield_fields.contains("passport")) {
                if (CardType.equals("1")) {
                    txt_card.setText("身份证号");
                    edt_card.setText(intent.getStringExtra("card_num"));
                } else if (CardType.equals("2")) {
                    txt_card.setText("其他证件");
                    edt_card.setText(intent.getStringExtra("passport"));
                }
            } else if (date_ufield_fields.contains("passport") && !date_ufield_fields.contains("idcard")) {
                if (CardType.equals("1")) {
                    txt_card.setText("身份证号");
                    edt_card.setText(intent.getStringExtra("card_num"));
                } else if (CardType.equals("2")) {
                    txt_card.setText("护照号码");
                    edt_card.setText(intent.getStringExtra("passport"));
                }
            } else if (date_ufield_fields.contains("passport") && date_ufield_fields.contains("idcard")) {
                if (CardType.equals("1")) {
                    txt_card.setText("身份证号");
                    edt_card.setText(intent.getStringExtra("card_num"));
                } else if (CardType.equals("2")) {
                    txt_card.setText("其他证件");
                    edt_card.setText(intent.getStringExtra("passport"));
                }
            }
        }
        // Highlights the toggle matching the stored type. moRen() first resets both toggles to the
        // unselected look, so only one stays highlighted.
        IdentityType = intent.getStringExtra("type");
        if (IdentityType.equals("儿童")) {
            text_children.setClickable(true);
            moRen();
            text_children.setTextColor(getResources().getColor(R.color.baise));
            text_children.setBackgroundResource(R.drawable.addcxr_ertonghong_bg);
            text_adult.setBackgroundResource(R.drawable.addcxr_chengrenbai_bg);
            txt_type.setText("儿童");
        } else if (IdentityType.equals("大人")) {
            text_adult.setClickable(true);
            moRen();
            text_adult.setTextColor(getResources().getColor(R.color.baise));
            text_adult.setBackgroundResource(R.drawable.lrl_addchuxingrenhong_bg);
            txt_type.setText("大人");
        }
        // The url extra carries JSON text, not an address; it is parsed here to choose the field
        // source.
        try {
            result = new JSONObject(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        list_childname = new ArrayList<>();
        try {
            // When ufield is the literal false there is no field definition. A placeholder list is
            // then built by hand, with labels at positions 0, 2 and 5 and nulls elsewhere, 14
            // entries in total.
            if (result.get("ufield").toString().equals("false")) {
                falsemodel = gson.fromJson(result.toString(), ActivityFalseModel.class);
                //宝宝姓名
                ActivityModel.Ufield.Child_name childName = new ActivityModel.Ufield.Child_name();
                childName.setName("宝宝姓名");
                ActivityModel.Ufield.Child_name birth = new ActivityModel.Ufield.Child_name();
                birth.setName("出生日期");
                ActivityModel.Ufield.Child_name beizhu = new ActivityModel.Ufield.Child_name();
                beizhu.setName("备注");
                list_childname.add(childName);
                list_childname.add(null);
                list_childname.add(birth);
                list_childname.add(null);
                list_childname.add(null);
                list_childname.add(beizhu);
                // Eight trailing nulls extend the list to 14 entries, past index 12, the highest
                // index read below.
                for (int i = 0; i < 8; i++) {
                    list_childname.add(null);
                }
            } else {
                // Each branch copies fields from the model in the positional order described at
                // list_childname. Only the both-cards branch adds the passport slot, which moves
                // every later field up by one.
                model = gson.fromJson(result.toString(), ActivityModel.class);
                if (date_ufield_fields.contains("idcard") && !date_ufield_fields.contains("passport")) {
                    Log.e("date_ufield_fields",  "idcard______________________");
                    list_childname.add(model.getUfield().getFields().getChild_name());
                    list_childname.add(model.getUfield().getFields().getIdcard());
                    list_childname.add(model.getUfield().getFields().getMobile());
                    list_childname.add(model.getUfield().getFields().getMonth());
                    list_childname.add(model.getUfield().getFields().getField1());
                    list_childname.add(model.getUfield().getFields().getField2());
                    list_childname.add(model.getUfield().getFields().getField3());
                    list_childname.add(model.getUfield().getFields().getField4());
                    list_childname.add(model.getUfield().getFields().getField5());
                    list_childname.add(model.getUfield().getFields().getField6());
                    list_childname.add(model.getUfield().getFields().getField7());
                    list_childname.add(model.getUfield().getFields().getField8());
                } else if (date_ufield_fields.contains("passport") && !date_ufield_fields.contains("idcard")) {
                    Log.e("date_ufield_fields", "passport______________________");
                    list_childname.add(model.getUfield().getFields().getChild_name());
                    list_childname.add(model.getUfield().getFields().getPassport());
                    list_childname.add(model.getUfield().getFields().getMobile());
                    list_childname.add(model.getUfield().getFields().getMonth());
                    list_childname.add(model.getUfield().getFields().getField1());
                    list_childname.add(model.getUfield().getFields().getField2());
                    list_childname.add(model.getUfield().getFields().getField3());
                    list_childname.add(model.getUfield().getFields().getField4());
                    list_childname.add(model.getUfield().getFields().getField5());
                    list_childname.add(model.getUfield().getFields().getField6());
                    list_childname.add(model.getUfield().getFields().getField7());
                    list_childname.add(model.getUfield().getFields().getField8());
                } else if (date_ufield_fields.contains("passport") && date_ufield_fields.contains("idcard")) {
                    Log.e("date_ufield_fields",  "idcard______________________passport");
                    list_childname.add(model.getUfield().getFields().getChild_name());
                    list_childname.add(model.getUfield().getFields().getIdcard());
                    list_childname.add(model.getUfield().getFields().getPassport());
                    list_childname.add(model.getUfield().getFields().getMobile());
                    list_childname.add(model.getUfield().getFields().getMonth());
                    list_childname.add(model.getUfield().getFields().getField1());
                    list_childname.add(model.getUfield().getFields().getField2());
                    list_childname.add(model.getUfield().getFields().getField3());
                    list_childname.add(model.getUfield().getFields().getField4());
                    list_childname.add(model.getUfield().getFields().getField5());
                    list_childname.add(model.getUfield().getFields().getField6());
                    list_childname.add(model.getUfield().getFields().getField7());
                    list_childname.add(model.getUfield().getFields().getField8());
                } else {
                    // With neither card field requested, the idcard slot is still copied from the
                    // model, so index 1 keeps the same meaning as in the single-card layouts.
                    list_childname.add(model.getUfield().getFields().getChild_name());
                    list_childname.add(model.getUfield().getFields().getIdcard());
                    list_childname.add(model.getUfield().getFields().getMobile());
                    list_childname.add(model.getUfield().getFields().getMonth());
                    list_childname.add(model.getUfield().getFields().getField1());
                    list_childname.add(model.getUfield().getFields().getField2());
                    list_childname.add(model.getUfield().getFields().getField3());
                    list_childname.add(model.getUfield().getFields().getField4());
                    list_childname.add(model.getUfield().getFields().getField5());
                    list_childname.add(model.getUfield().getFields().getField6());
                    list_childname.add(model.getUfield().getFields().getField7());
                    list_childname.add(model.getUfield().getFields().getField8());
                }

            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null card definition hides the card row and its divider. The field-list checks that
        // follow can make lrl_card visible again, but the divider stays hidden.
        if (list_childname.get(1) == null) {
            view_lrl_card.setVisibility(View.GONE);
            lrl_card.setVisibility(View.GONE);
        }
        if (date_ufield_fields.contains("passport") && date_ufield_fields.contains("idcard")){
        }else {
        }

        //根据字段决定是否显示证件类型
        if (date_ufield_fields.contains("idcard") && !date_ufield_fields.contains("passport")) {
            // Only idcard requested: the row is forced to 身份证号 with CardType 1, overriding what
            // the extras chose above. An empty stored number leaves just a hint.
            Log.e("date_ufield_fields",  "idcard______________________01");
            lrl_card.setVisibility(View.VISIBLE);
            CardType = "1";
            txt_card.setText("身份证号");
            if (intent.getStringExtra("card_num").equals("") || intent.getStringExtra("card_num") == null) {
                edt_card.setHint("(请输入您的证件号码)");
            } else {
                edt_card.setText(intent.getStringExtra("card_num"));
            }
        } else if (date_ufield_fields.contains("passport") && !date_ufield_fields.contains("idcard")) {
            // Only passport requested: the row is forced to 其他证件 with CardType 2, replacing the
            // 护照号码 label set earlier for this case.
            Log.e("date_ufield_fields",  "passport");

            lrl_card.setVisibility(View.VISIBLE);
            CardType = "2";
            txt_card.setText("其他证件");
            if (intent.getStringExtra("passport").equals("") || intent.getStringExtra("passport") == null) {
                edt_card.setHint("(请输入您的证件号码)");
            } else {
                edt_card.setText(intent.getStringExtra("passport"));
            }
        } else if (date_ufield_fields.contains("passport") && date_ufield_fields.contains("idcard")){
            // With both fields requested, CardType keeps the extra's value, and the user can
            // switch it through the txt_card popup.
            lrl_card.setVisibility(View.VISIBLE);
            Log.e("date_ufield_fields",  "idcard / passport______________________03");
        } else {
            // Neither card field requested: the row is hidden, and CardType is left as the extra
            // gave it.
            lrl_card.setVisibility(View.GONE);
        }
        // These three views share the activity's onClick, which switches on the view id.
        text_adult.setOnClickListener(this);
        text_children.setOnClickListener(this);
        txt_card.setOnClickListener(this);
        // Rows are filled from list_childname. In the both-cards layout each row is read one index
        // higher, because index 2 holds passport. A present entry labels its row, restores a saved
        // value looked up by that label, and builds a 请填写 hint from it; a null entry hides the row
        // and its divider.
        if (date_ufield_fields.contains("passport") && date_ufield_fields.contains("idcard")) {
            //初始化界面
            if (list_childname.get(3) != null) {
                txt_num.setText(list_childname.get(3).getName());
                if (XinXi.containsKey(list_childname.get(3).getName())){
                    edt_num.setText(XinXi.get(list_childname.get(3).getName()));
                }
                edt_num.setHint("(请填写" + list_childname.get(3).getName() + ")");
            } else {
                view_lrl_num.setVisibility(View.GONE);
                lrl_num.setVisibility(View.GONE);
            }
            // The birthday row only gets its label and hint here; its value came from the birth
            // extra.
            if (list_childname.get(4) != null) {
                txt_time.setText(list_childname.get(4).getName());
                edt_time.setHint("(点击选择出生日期)");
            } else {
                view_birthdayItem.setVisibility(View.GONE);
                birthdayItem.setVisibility(View.GONE);
            }
            if (list_childname.get(5) != null) {
                txt_che.setText(list_childname.get(5).getName());
                if (XinXi.containsKey(list_childname.get(5).getName())){
                    edt_che.setText(XinXi.get(list_childname.get(5).getName()));
                }
                edt_che.setHint("(请填写" + list_childname.get(5).getName() + ")");
            } else {
                view_lrl_che.setVisibility(View.GONE);
                lrl_che.setVisibility(View.GONE);
            }
            if (list_childname.get(6) != null) {
                txt_beizhu.setText(list_childname.get(6).getName());
                if (XinXi.containsKey(list_childname.get(6).getName())){
                    edt_beizhu.setText(XinXi.get(list_childname.get(6).getName()));
                }
                edt_beizhu.setHint("(请填写" + list_childname.get(6).getName() + ")");
            } else {
                view_lrl_beizhu.setVisibility(View.GONE);
                lrl_beizhu.setVisibility(View.GONE);
            }
            //备注1-6
            if (list_childname.get(7) != null) {
                txt_beizhu1.setText(list_childname.get(7).getName());
                if (XinXi.containsKey(list_childname.get(7).getName())){
                    edt_beizhu1.setText(XinXi.get(list_childname.get(7).getName()));
                }
                edt_beizhu1.setHint("(请填写" + list_childname.get(7).getName() + ")");
            } else {
                view_lrl_beizhu1.setVisibility(View.GONE);
                lrl_beizhu1.setVisibility(View.GONE);
            }
            if (list_childname.get(8) != null) {
                txt_beizhu2.setText(list_childname.get(8).getName());
                if (XinXi.containsKey(list_childname.get(8).getName())){
                    edt_beizhu2.setText(XinXi.get(list_childname.get(8).getName()));
                }
                edt_beizhu2.setHint("(请填写" + list_childname.get(8).getName() + ")");
            } else {
                view_lrl_beizhu2.setVisibility(View.GONE);
                lrl_beizhu2.setVisibility(View.GONE);
            }
            if (list_childname.get(9) != null) {
                txt_beizhu3.setText(list_childname.get(9).getName());
                if (XinXi.containsKey(list_childname.get(9).getName())){
                    edt_beizhu3.setText(XinXi.get(list_childname.get(9).getName()));
                }
                edt_beizhu3.setHint("(请填写" + list_childname.get(9).getName() + ")");
            } else {
                view_lrl_beizhu3.setVisibility(View.GONE);
                lrl_beizhu3.setVisibility(View.GONE);
            }
            if (list_childname.get(10) != null) {
                txt_beizhu4.setText(list_childname.get(10).getName());
                if (XinXi.containsKey(list_childname.get(10).getName())){
                    edt_beizhu4.setText(XinXi.get(list_childname.get(10).getName()));
                }
                edt_beizhu4.setHint("(请填写" + list_childname.get(10).getName() + ")");
            } else {
                view_lrl_beizhu4.setVisibility(View.GONE);
                lrl_beizhu4.setVisibility(View.GONE);
            }
            if (list_childname.get(11) != null) {
                txt_beizhu5.setText(list_childname.get(11).getName());
                if (XinXi.containsKey(list_childname.get(11).getName())){
                    edt_beizhu5.setText(XinXi.get(list_childname.get(11).getName()));
                }
                edt_beizhu5.setHint("(请填写" + list_childname.get(11).getName() + ")");
            } else {
                view_lrl_beizhu5.setVisibility(View.GONE);
                lrl_beizhu5.setVisibility(View.GONE);
            }
            if (list_childname.get(12) != null) {
                txt_beizhu6.setText(list_childname.get(12).getName());
                if (XinXi.containsKey(list_childname.get(12).getName())){
                    edt_beizhu6.setText(XinXi.get(list_childname.get(12).getName()));
                }
                edt_beizhu6.setHint("(请填写" + list_childname.get(12).getName() + ")");
            } else {
                view_lrl_beizhu6.setVisibility(View.GONE);
                lrl_beizhu6.setVisibility(View.GONE);
            }
        } else {
            //初始化界面
            if (list_childname.get(2) != null) {
                // In this layout index 2 drives the edt_num row. In the placeholder list index 2
                // holds the 出生日期 label, so that label appears on this row.
                txt_num.setText(list_childname.get(2).getName());
                if (XinXi.containsKey(list_childname.get(2).getName())){
                    edt_num.setText(XinXi.get(list_childname.get(2).getName()));
                }
                edt_num.setHint("(请填写" + list_childname.get(2).getName() + ")");
            } else {
                view_lrl_num.setVisibility(View.GONE);
                lrl_num.setVisibility(View.GONE);
            }
            if (list_childname.get(3) != null) {
                // Index 3 is the birth-date row in this layout; in the placeholder list it is
                // null, so the row is hidden.
                txt_time.setText(list_childname.get(3).getName());
                edt_time.setHint("(点击选择出生日期)");
            } else {
                view_birthdayItem.setVisibility(View.GONE);
                birthdayItem.setVisibility(View.GONE);
            }
            if (list_childname.get(4) != null) {
                txt_che.setText(list_childname.get(4).getName());
                if (XinXi.containsKey(list_childname.get(4).getName())){
                    edt_che.setText(XinXi.get(list_childname.get(4).getName()));
                }
                edt_che.setHint("(请填写" + list_childname.get(4).getName() + ")");
            } else {
                view_lrl_che.setVisibility(View.GONE);
                lrl_che.setVisibility(View.GONE);
            }
            if (list_childname.get(5) != null) {
                txt_beizhu.setText(list_childname.get(5).getName());
                if (XinXi.containsKey(list_childname.get(5).getName())){
                    edt_beizhu.setText(XinXi.get(list_childname.get(5).getName()));
                }
                edt_beizhu.setHint("(请填写" + list_childname.get(5).getName() + ")");
            } else {
                view_lrl_beizhu.setVisibility(View.GONE);
                lrl_beizhu.setVisibility(View.GONE);
            }
            //备注1-6
            if (list_childname.get(6) != null) {
                txt_beizhu1.setText(list_childname.get(6).getName());
                if (XinXi.containsKey(list_childname.get(6).getName())){
                    edt_beizhu1.setText(XinXi.get(list_childname.get(6).getName()));
                }
                edt_beizhu1.setHint("(请填写" + list_childname.get(6).getName() + ")");
            } else {
                view_lrl_beizhu1.setVisibility(View.GONE);
                lrl_beizhu1.setVisibility(View.GONE);
            }
            if (list_childname.get(7) != null) {
                txt_beizhu2.setText(list_childname.get(7).getName());
                if (XinXi.containsKey(list_childname.get(7).getName())){
                    edt_beizhu2.setText(XinXi.get(list_childname.get(7).getName()));
                }
                edt_beizhu2.setHint("(请填写" + list_childname.get(7).getName() + ")");
            } else {
                view_lrl_beizhu2.setVisibility(View.GONE);
                lrl_beizhu2.setVisibility(View.GONE);
            }
            if (list_childname.get(8) != null) {
                txt_beizhu3.setText(list_childname.get(8).getName());
                if (XinXi.containsKey(list_childname.get(8).getName())){
                    edt_beizhu3.setText(XinXi.get(list_childname.get(8).getName()));
                }
                edt_beizhu3.setHint("(请填写" + list_childname.get(8).getName() + ")");
            } else {
                view_lrl_beizhu3.setVisibility(View.GONE);
                lrl_beizhu3.setVisibility(View.GONE);
            }
            if (list_childname.get(9) != null) {
                txt_beizhu4.setText(list_childname.get(9).getName());
                if (XinXi.containsKey(list_childname.get(9).getName())){
                    edt_beizhu4.setText(XinXi.get(list_childname.get(9).getName()));
                }
                edt_beizhu4.setHint("(请填写" + list_childname.get(9).getName() + ")");
            } else {
                view_lrl_beizhu4.setVisibility(View.GONE);
                lrl_beizhu4.setVisibility(View.GONE);
            }
            if (list_childname.get(10) != null) {
                txt_beizhu5.setText(list_childname.get(10).getName());
                if (XinXi.containsKey(list_childname.get(10).getName())){
                    edt_beizhu5.setText(XinXi.get(list_childname.get(10).getName()));
                }
                edt_beizhu5.setHint("(请填写" + list_childname.get(10).getName() + ")");
            } else {
                view_lrl_beizhu5.setVisibility(View.GONE);
                lrl_beizhu5.setVisibility(View.GONE);
            }
            if (list_childname.get(11) != null) {
                txt_beizhu6.setText(list_childname.get(11).getName());
                if (XinXi.containsKey(list_childname.get(11).getName())){
                    edt_beizhu6.setText(XinXi.get(list_childname.get(11).getName()));
                }
                edt_beizhu6.setHint("(请填写" + list_childname.get(11).getName() + ")");
            } else {
                view_lrl_beizhu6.setVisibility(View.GONE);
                lrl_beizhu6.setVisibility(View.GONE);
            }
        }

        // Starts empty; initData() fills it when the type row is tapped.
        list = new ArrayList<Pickers>();

        pickeradapter = new PickerAdapter(context, list);
        pickerscrlllview.setAdapter(pickeradapter);

        // Full-screen popup in which the outer layout lrlt receives touches that land outside the
        // inner box lrl. It is focusable so it takes input first, and it gets a transparent
        // background (color 0) so that outside-touch handling takes effect.
        window = new PopupWindow(pickers,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        // 设置外部可触摸
        window.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0);
        window.setBackgroundDrawable(colorDrawable);

        pickers.findViewById(R.id.lrlt).setOnTouchListener(
                new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Takes the inner box's screen position and dismisses the popup when the
                        // touch falls outside the box's width and height. Returning false leaves
                        // the event unconsumed, so lrlt's own touch handling still runs.
                        int[] location = new int[2];
                        LinearLayout myView = (LinearLayout) pickers.findViewById(R.id.lrl);
                        myView.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        if (event.getX() < x
                                || event.getX() > x + myView.getWidth()
                                || event.getY() < y
                                || event.getY() > y + myView.getHeight()) {
                            window.dismiss();
                        }
                        return false;
                    }
                });

        // Cancel closes the picker without copying sex_txt, so txt_type keeps its previous text.
        img_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        img_save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the picked row. If nothing was tapped after opening, sex_txt holds the
                // first row that initData() preselected.
                txt_type.setText(sex_txt);
                window.dismiss();
            }
        });

        // Each opening rebuilds the list and reselects the first row, so an earlier pick is not
        // kept between openings.
        type.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
                window.showAtLocation(type, Gravity.CENTER, 0, 0);
            }
        });

        pickerscrlllview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Single selection: clear every flag, mark the tapped row and remember its text;
                // the adapter then redraws so the mark moves.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setXuanZhong(false);
                }
                list.get(position).setXuanZhong(true);
                sex_txt = list.get(position).getShowConetnt();

                pickeradapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.birthdayItem).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // Validates the form in this order: card, phone, birth date, extra fields, name, type. The
        // first failure returns, mostly with a toast, before anything is stored or sent. Each
        // accepted value goes both onto editModel and into XinXi under its field label.
        findViewById(R.id.addAdultSave).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collects the values that are saved locally for this childs_id.
                EditModel editModel = new EditModel();
                String card="";
                String che = "";
                String beizhu = "";
                String birth="";
                String phone = "";
                // Uses the same index offset as the row setup: with both cards requested, the
                // phone definition is at 3, birth at 4 and the extra fields at 5 to 12.
                if (date_ufield_fields.contains("passport") && date_ufield_fields.contains("idcard")) {
                    card = edt_card.getText().toString().trim();
                    // For CardType 1, an empty number is accepted and skipped, and a non-empty one
                    // must pass CommonUtil.isCard. For CardType 2, an empty entry returns without
                    // a toast.
                    if (CardType.equals("1")) {//判断身份证号
                        if (card.length() == 0 || card.equals("") || card.length() <= 0) {
                        } else if (CommonUtil.isCard(card, context) == false) {
                            return;
                        } else {
                            // The card value is stored under the label at index 1 even when
                            // passport is chosen, so switching the type overwrites the same XinXi
                            // key.
                            XinXi.put(list_childname.get(1).getName(),card);
                            editModel.setIdcard(card);
                        }
                    } else if (CardType.equals("2")) {//护照号码
                        if (card.length() <= 0) {
                            return;
                        } else {
                            XinXi.put(list_childname.get(1).getName(),card);
                            editModel.setPassport(card);
                        }
                    }

                    //信息录入
                    if (list_childname.get(3) != null) {
                        phone = edt_num.getText().toString().trim();
                        // The length filter is attached only now, so text already typed is not
                        // cut; afterwards the box accepts at most 11 characters.
                        edt_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        // Fewer than 11 characters fails here. Exactly 11 goes on to the pattern,
                        // and more than 11 fails there, because PHONE_PATTERN is anchored to
                        // eleven characters.
                        if (phone.length() < 11) {
                            ToastUtil.show(context, "请填写正确手机号码", Toast.LENGTH_SHORT);
                            return;
                        }
                        if (phone.equals("")) {
                            ToastUtil.show(context, "请填写" + list_childname.get(3).getName(), Toast.LENGTH_SHORT);
                            return;
                        }else {
                            if (!isMatchPhone(phone)){
                                ToastUtil.show(context, "请填写正确手机号码", Toast.LENGTH_SHORT);
                                return;
                            }
                            XinXi.put(list_childname.get(3).getName(),phone);
                            // The phone value is stored through setMonth, while the birth date
                            // below is stored through setMobile.
                            editModel.setMonth(phone);
                        }
                    }
                    if (list_childname.get(4) != null) {
                        // The birth text comes from edt_time, which is filled by the extra or the
                        // date dialog; it must be non-empty but is not otherwise checked.
                        birth = edt_time.getText().toString().trim();
                        if (birth.equals("")) {
                            ToastUtil.show(context, "请选择出生日期", Toast.LENGTH_SHORT);
                            return;
                        }
                        editModel.setMobile(birth);
                        XinXi.put(list_childname.get(4).getName(),birth);
                    }
                    if (list_childname.get(5) != null) {
                        // Each remaining field follows the same rule: trimmed text must be
                        // non-empty, or a toast names the field and the handler returns. The
                        // values go to field1 to field8 in index order.
                        che = edt_che.getText().toString().trim();
                        if (che.equals("")) {
                            ToastUtil.show(context, "请填写" + list_childname.get(5).getName(), Toast.LENGTH_SHORT);
                            return;
                        }
                        editModel.setField1(che);
                        XinXi.put(list_childname.get(5).getName(),che);
                    }
                    if (list_childname.get(6) != null) {
                        beizhu = edt_beizhu.getText().toString().trim();
                        if (beizhu.equals("")) {
                            ToastUtil.show(context, "请填写" + list_childname.get(6).getName(), Toast.LENGTH_SHORT);
                            return;
                        }
                        editModel.setField2(beizhu);
                        XinXi.put(list_childname.get(6).getName(),beizhu);
                    }
                    if (list_childname.get(7) != null) {
                        String beizhu1 = edt_beizhu1.getText().toString().trim();
                        if (beizhu1.equals("")) {
                            ToastUtil.show(context, "请填写" + list_childname.get(7).getName(), Toast.LENGTH_SHORT);
                            return;
                        }
                        editModel.setField3(beizhu1);
                        XinXi.put(list_childname.get(7).getName(),beizhu1);
                    }
                    if (list_childname.get(8) != null) {
                        String beizhu2 = edt_beizhu2.getText().toString().trim();
                        if (beizhu2.equals("")) {
                            ToastUtil.show(context, "请填写" + list_childname.get(8).getName(), Toast.LENGTH_SHORT);
                            return;
                        }
                        editModel.setField4(beizhu2);
                        XinXi.put(list_childname.get(8).getName(),beizhu2);
                    }
                    if (list_childname.get(9) != null) {
                        String beizhu3 = edt_beizhu3.getText().toString().trim();
                        if (edt_beizhu3.getText().toString().trim().equals("")) {
                            ToastUtil.show(context, "请填写" + list_childname.get(9).getName(), Toast.LENGTH_SHORT);
                            return;
                        }
                        editModel.setField5(beizhu3);
                        XinXi.put(list_childname.get(9).getName(),beizhu3);
                    }
                    if (list_childname.get(10) != null) {
                        String beizhu4 = edt_beizhu4.getText().toString().trim();
                        if (beizhu4.equals("")) {
                            ToastUtil.show(context, "请填写" + list_childname.get(10).getName(), Toast.LENGTH_SHORT);
                            return;
                        }
                        editModel.setField6(beizhu4);
                        XinXi.put(list_childname.get(10).getName(),beizhu4);
                    }
                    if (list_childname.get(11) != null) {
                        String beizhu5 = edt_beizhu5.getText().toString().trim();
                        if (beizhu5.equals("")) {
                            ToastUtil.show(context, "请填写" + list_childname.get(11).getName(), Toast.LENGTH_SHORT);
                            return;
                        }
                        editModel.setField7(beizhu5);
                        XinXi.put(list_childname.get(11).getName(),beizhu5);

                    }
                    if (list_childname.get(12) != null) {
                        String beizhu6 = edt_beizhu6.getText().toString().trim();
                        if (beizhu6.equals("")) {
                            ToastUtil.show(context, "请填写" + list_childname.get(12).getName(), Toast.LENGTH_SHORT);
                            return;
                        }
                        editModel.setField8(beizhu6);
                        XinXi.put(list_childname.get(12).getName(),beizhu6);
                    }
                }else {
                    // Other layouts: the card slot is checked only when it has a definition, and
                    // each later index is one lower than in the branch above.
                    if (list_childname.get(1) != null) {
                        card = edt_card.getText().toString().trim();
                        if (CardType.equals("1")) {//判断身份证号
                            if (card.length() == 0 || card.equals("") || card.length() <= 0) {
                            } else if (CommonUtil.isCard(card, context) == false) {
                                return;
                            } else {
                                XinXi.put(list_childname.get(1).getName(),card);
                                editModel.setIdcard(card);
                            }
                        } else if (CardType.equals("2")) {//护照号码
                            if (card.length() <= 0) {
                                return;
                            } else {
                                XinXi.put(list_childname.get(1).getName(),card);
                                editModel.setPassport(card);
                            }
                        }
                    }

                    //信息录入
                    if (list_childname.get(2) != null) {
                        phone = edt_num.getText().toString().trim();
                        edt_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        if (phone.length() < 11) {
                            ToastUtil.show(context, "请填写正确手机号码", Toast.LENGTH_SHORT);
                            return;
                        }
                        if (phone.equals("")) {
                            ToastUtil.show(context, "请填写" + list_childname.get(2).getName(), Toast.LENGTH_SHORT);
                            return;
                        }else {
                            if (!isMatchPhone(phone)){
                                ToastUtil.show(context, "请填写正确手机号码", Toast.LENGTH_SHORT);
                                return;
                            }
                            XinXi.put(list_childname.get(2).getName(),phone);
                            editModel.setMonth(phone);
                        }
                    }
                    if (list_childname.get(3) != null) {
                        // Index 3 is the birth-date row in this layout.
                        birth = edt_time.getText().toString().trim();
                        if (birth.equals("")) {
                            ToastUtil.show(context, "请选择出生日期", Toast.LENGTH_SHORT);
                            return;
                        }
                        editModel.setMobile(birth);
                        XinXi.put(list_childname.get(3).getName(),birth);
                    }
                    if (list_childname.get(4) != null) {
                        che = edt_che.getText().toString().trim();
                        if (che.equals("")) {
                            ToastUtil.show(context, "请填写" + list_childname.get(4).getName(), Toast.LENGTH_SHORT);
                            return;
                        }
                        editModel.setField1(che);
                        XinXi.put(list_childname.get(4).getName(),che);
                    }
                    if (list_childname.get(5) != null) {
                        beizhu = edt_beizhu.getText().toString().trim();
                        if (beizhu.equals("")) {
                            ToastUtil.show(context, "请填写" + list_childname.get(5).getName(), Toast.LENGTH_SHORT);
                            return;
                        }
                        editModel.setField2(beizhu);
                        XinXi.put(list_childname.get(5).getName(),beizhu);
                    }
                    if (list_childname.get(6) != null) {
                        String beizhu1 = edt_beizhu1.getText().toString().trim();
                        if (beizhu1.equals("")) {
                            ToastUtil.show(context, "请填写" + list_childname.get(6).getName(), Toast.LENGTH_SHORT);
                            return;
                        }
                        editModel.setField3(beizhu1);
                        XinXi.put(list_childname.get(6).getName(),beizhu1);
                    }
                    if (list_childname.get(7) != null) {
                        String beizhu2 = edt_beizhu2.getText().toString().trim();
                        if (beizhu2.equals("")) {
                            ToastUtil.show(context, "请填写" + list_childname.get(7).getName(), Toast.LENGTH_SHORT);
                            return;
                        }
                        editModel.setField4(beizhu2);
                        XinXi.put(list_childname.get(7).getName(),beizhu2);
                    }
                    if (list_childname.get(8) != null) {
                        String beizhu3 = edt_beizhu3.getText().toString().trim();
                        if (edt_beizhu3.getText().toString().trim().equals("")) {
                            ToastUtil.show(context, "请填写" + list_childname.get(8).getName(), Toast.LENGTH_SHORT);
                            return;
                        }
                        editModel.setField5(beizhu3);
                        XinXi.put(list_childname.get(8).getName(),beizhu3);
                    }
                    if (list_childname.get(9) != null) {
                        String beizhu4 = edt_beizhu4.getText().toString().trim();
                        if (beizhu4.equals("")) {
                            ToastUtil.show(context, "请填写" + list_childname.get(9).getName(), Toast.LENGTH_SHORT);
                            return;
                        }
                        editModel.setField6(beizhu4);
                        XinXi.put(list_childname.get(9).getName(),beizhu4);
                    }
                    if (list_childname.get(10) != null) {
                        String beizhu5 = edt_beizhu5.getText().toString().trim();
                        if (beizhu5.equals("")) {
                            ToastUtil.show(context, "请填写" + list_childname.get(10).getName(), Toast.LENGTH_SHORT);
                            return;
                        }
                        editModel.setField7(beizhu5);
                        XinXi.put(list_childname.get(10).getName(),beizhu5);

                    }
                    if (list_childname.get(11) != null) {
                        String beizhu6 = edt_beizhu6.getText().toString().trim();
                        if (beizhu6.equals("")) {
                            ToastUtil.show(context, "请填写" + list_childname.get(11).getName(), Toast.LENGTH_SHORT);
                            return;
                        }
                        editModel.setField8(beizhu6);
                        XinXi.put(list_childname.get(11).getName(),beizhu6);
                    }
                }
                // Name and type are checked after the field rows, so their toasts appear only once
                // everything above has passed.
                String name = edt_name.getText().toString().trim();
                if (name.equals("") || name == null) {
                    ToastUtil.show(context, "请填写姓名", Toast.LENGTH_SHORT);
                    return;
                } else {
                    editModel.setChild_name(name);
                }
                String type = txt_type.getText().toString().trim();
                // The picker placeholder 点击选择身份类型 counts as no choice.
                if (type.equals("点击选择身份类型") || type == null) {
                    ToastUtil.show(context, "请选择类型", Toast.LENGTH_SHORT);
                    return;
                } else {
                    editModel.setType(type);
                }
                // The card value is read again, chosen by the row label: 身份证号 sets idcard and
                // childs_id, and 其他证件 sets passport and childs_id. Any other label, such as 护照号码,
                // sets neither.
                if (txt_card.getText().toString().trim().equals("身份证号")) {
                    addnum = edt_card.getText().toString().trim();
                    editModel.setChilds_id(childs_id);
                    editModel.setIdcard(addnum);
                } else if (txt_card.getText().toString().trim().equals("其他证件")) {
                    passport = edt_card.getText().toString().trim();
                    editModel.setChilds_id(childs_id);
                    editModel.setPassport(passport);
                }
                // num is 1 while no request is in flight. It is raised before posting and reset to
                // 1 by both callbacks, so repeated taps meanwhile send nothing.
                if (num == 1) {
                    // The dialog is final so the callbacks can dismiss it.
                    final CustomProgressDialog dialog = new CustomProgressDialog(
                            UpdateChuXingRenActivity.this, "加载中...",
                            R.anim.hei_loading);
                    dialog.show();
                FormBody.Builder params;
                // Both the model and the label map are saved before the request, so they persist
                // even if the post fails.
                PreferencesUtil.saveInfo(context, childs_id, editModel);
                Gson gson = new Gson();
                String detailsInfo = gson.toJson(editModel);
                String Cardtype = "";
                PreferencesUtil.saveMapInfo(context,childs_id,XinXi);
                // Starts from the authenticated user's token parameters and appends the form
                // fields.
                params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
                params.add("child_name", name);
                params.add("type", type);
                // birth stays empty when the layout has no birth-date definition.
                params.add("birth", birth);
                // card_type follows the label the same way: 1 for 身份证号, 2 for 其他证件, and empty
                // otherwise.
                if (txt_card.getText().toString().trim().equals("身份证号")) {
                    Cardtype = "1";
                    params.add("card_num", addnum);
                } else if (txt_card.getText().toString().trim().equals("其他证件")) {
                    Cardtype = "2";
                    params.add("passport", passport);
                }
                params.add("card_type", Cardtype);
                params.add("user_id", AuthenticationContext.getUserAuthentication().getUserId());
                // childs_id is sent only when the launching Intent carries a user_id extra; the
                // value itself comes from the childs_id extra.
                if (intent.getStringExtra("user_id") != null) {
                    params.add("childs_id", intent.getStringExtra("childs_id"));
                }
                num++;
                String url="https://www.shop.example/index.php?app=shop_api&act=app_add_child&client_type=APP";
                Http.post(context,url, params, new JsonDataInvoker() {
                    @Override
                    public void onError(Context context) {
                        // A network failure re-enables submission and leaves the screen open for
                        // another try.
                        ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_SHORT);
                        dialog.dismiss();
                        num = 1;
                    }
                    @Override
                    public void invoke(JSONObject result) {
                        Log.e("Updateinvoke", "result=== "+result);
                        dialog.dismiss();
                        num = 1;
                        try {
                            // "error" reads "1" when the server saved the traveller. Any other
                            // value shows the server's errorinfo and keeps the screen open;
                            // otherwise the screen returns result code 102 and closes.
                            if (result.has("error") && !result.get("error").toString().equals("1")) {
                                ToastUtil.show(context, result.get("errorinfo").toString(), Toast.LENGTH_SHORT);
                            } else {
                                setResult(102);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                }
            }
        });
    }

    /**
     * Every resource lookup, including the colours read in onCreate, goes through here. A system
     * font scale other than 1 is reset to 1 on the shared Configuration, so text sizes ignore the
     * user's font setting; for example, a scale of 1.3 becomes 1 before the resources are
     * returned.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration.fontScale != 1) {
                //非默认值
                configuration.fontScale = 1;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    /**
     * Refills the shared picker list with two rows, 大人 with id 1 and 儿童 with id 2, marks the first
     * as selected, sets sex_txt to it and refreshes the adapter. Clearing first keeps the list at
     * two rows on repeated openings instead of appending duplicates.
     */
    private void initData() {
        list.clear();
        id = new String[]{"1", "2"};
        name = new String[]{"大人", "儿童"};

        for (int i = 0; i < name.length; i++) {
            list.add(new Pickers(name[i], id[i]));
        }
        sex_txt = list.get(0).getShowConetnt();
        list.get(0).setXuanZhong(true);
        pickeradapter.notifyDataSetChanged();
    }

    /**
     * Binds the activity-layout views and the picker ListView. It must run after setContentView
     * and after pickers is inflated, because pickerscrlllview is looked up in the popup layout.
     */
    private void init() {
        view_lrl_card = findViewById(R.id.view_lrl_card);
        view_lrl_num = findViewById(R.id.view_lrl_num);
        view_lrl_che = findViewById(R.id.view_lrl_che);
        view_lrl_beizhu = findViewById(R.id.view_lrl_beizhu);
        view_birthdayItem = findViewById(R.id.view_birthdayItem);
        view_type = findViewById(R.id.view_type);
        view_lrl_beizhu1 = findViewById(R.id.view_lrl_beizhu1);
        view_lrl_beizhu2 = findViewById(R.id.view_lrl_beizhu2);
        view_lrl_beizhu3 = findViewById(R.id.view_lrl_beizhu3);
        view_lrl_beizhu4 = findViewById(R.id.view_lrl_beizhu4);
        view_lrl_beizhu5 = findViewById(R.id.view_lrl_beizhu5);
        view_lrl_beizhu6 = findViewById(R.id.view_lrl_beizhu6);

        pickerscrlllview = (ListView) pickers.findViewById(R.id.pickerscrlllview);
        edt_name = (EditText) findViewById(R.id.edt_name);
        txt_name = (TextView) findViewById(R.id.txt_name);
        lrl_name = (LinearLayout) findViewById(R.id.lrl_name);
        txt_type = (TextView) findViewById(R.id.txt_type);
        type = (LinearLayout) findViewById(R.id.type);
        birthdayItem = (LinearLayout) findViewById(R.id.birthdayItem);
        lrl_card = (LinearLayout) findViewById(R.id.lrl_card);
        edt_card = (EditText) findViewById(R.id.edt_card);
        txt_card = (TextView) findViewById(R.id.txt_card);
        edt_time = (TextView) findViewById(R.id.edt_time);
        txt_time = (TextView) findViewById(R.id.txt_time);
        edt_num = (EditText) findViewById(R.id.edt_num);
        txt_num = (TextView) findViewById(R.id.txt_num);
        lrl_num = (LinearLayout) findViewById(R.id.lrl_num);

        edt_che = (EditText) findViewById(R.id.edt_che);
        txt_che = (TextView) findViewById(R.id.txt_che);
        lrl_che = (LinearLayout) findViewById(R.id.lrl_che);
        edt_beizhu = (EditText) findViewById(R.id.edt_beizhu);
        txt_beizhu = (TextView) findViewById(R.id.txt_beizhu);
        lrl_beizhu = (LinearLayout) findViewById(R.id.lrl_beizhu);
        edt_beizhu1 = (EditText) findViewById(R.id.edt_beizhu1);
        txt_beizhu1 = (TextView) findViewById(R.id.txt_beizhu1);
        lrl_beizhu1 = (LinearLayout) findViewById(R.id.lrl_beizhu1);
        edt_beizhu2 = (EditText) findViewById(R.id.edt_beizhu2);
        txt_beizhu2 = (TextView) findViewById(R.id.txt_beizhu2);
        lrl_beizhu2 = (LinearLayout) findViewById(R.id.lrl_beizhu2);
        edt_beizhu3 = (EditText) findViewById(R.id.edt_beizhu3);
        txt_beizhu3 = (TextView) findViewById(R.id.txt_beizhu3);
        lrl_beizhu3 = (LinearLayout) findViewById(R.id.lrl_beizhu3);
        edt_beizhu4 = (EditText) findViewById(R.id.edt_beizhu4);
        txt_beizhu4 = (TextView) findViewById(R.id.txt_beizhu4);
        lrl_beizhu4 = (LinearLayout) findViewById(R.id.lrl_beizhu4);
        edt_beizhu5 = (EditText) findViewById(R.id.edt_beizhu5);
        txt_beizhu5 = (TextView) findViewById(R.id.txt_beizhu5);
        lrl_beizhu5 = (LinearLayout) findViewById(R.id.lrl_beizhu5);
        edt_beizhu6 = (EditText) findViewById(R.id.edt_beizhu6);
        txt_beizhu6 = (TextView) findViewById(R.id.txt_beizhu6);
        lrl_beizhu6 = (LinearLayout) findViewById(R.id.lrl_beizhu6);
        text_adult = (TextView) findViewById(R.id.text_adult);
        text_children = (TextView) findViewById(R.id.text_children);
    }

    /**
     * Handles the two type toggles and the card label. Each toggle resets both with moRen(), then
     * highlights itself and writes its type into txt_type. Tapping the card label builds and shows
     * the card-type popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_adult:
                moRen();
                text_adult.setTextColor(getResources().getColor(R.color.baise));
                text_adult.setBackgroundResource(R.drawable.lrl_addchuxingrenhong_bg);
                txt_type.setText("大人");
                break;
            case R.id.text_children:
                moRen();
                text_children.setTextColor(getResources().getColor(R.color.baise));
                text_children.setBackgroundResource(R.drawable.addcxr_ertonghong_bg);
                // The children case also repaints the adult toggle with its own background after
                // moRen().
                text_adult.setBackgroundResource(R.drawable.addcxr_chengrenbai_bg);
                txt_type.setText("儿童");
                break;
            case R.id.txt_card:
                initIDCardType();
                // initIDCardType() must run first, because it creates windowIdCardType and
                // id_card_type.
                windowIdCardType.showAtLocation(id_card_type, Gravity.CENTER, 0, 0);
                break;
        }
    }

    /**
     * Set by initIDCardType(); both stay null until txt_card is first tapped.
     */
    View id_card_type;
    PopupWindow windowIdCardType;

    /**
     * Inflates a new card-type layout and popup on each call. Choosing an option closes the popup,
     * relabels the card row, sets CardType, clears the box, and then reloads the matching stored
     * number from the Intent, or shows a hint when none was stored.
     */
    private void initIDCardType() {
        id_card_type = LayoutInflater.from(context).inflate(
                R.layout.id_card_type, null);
        final TextView text_idcard = (TextView) id_card_type.findViewById(R.id.text_idcard);
        final TextView text_passport = (TextView) id_card_type.findViewById(R.id.text_passport);

        windowIdCardType = new PopupWindow(id_card_type,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        windowIdCardType.setFocusable(true);
        // 设置外部可触摸
        windowIdCardType.setOutsideTouchable(true);
        // Transparent background, matching the type picker popup.
        ColorDrawable Drawable = new ColorDrawable(0);
        windowIdCardType.setBackgroundDrawable(Drawable);

        id_card_type.findViewById(R.id.rel_xuanze_card_window).setOnTouchListener(
                new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Every touch that reaches this backdrop listener ends with the popup
                        // dismissed; returning false leaves the event unconsumed.
                        int[] location = new int[2];
                        LinearLayout myView = (LinearLayout) id_card_type.findViewById(R.id.lrl_xuanze_card_window);

                        myView.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];

                        if (v.getX() < x
                                || v.getX() > x + myView.getWidth()
                                || v.getY() < y
                                || v.getY() > y + myView.getHeight()) {
                            windowIdCardType.dismiss();
                        }
                        windowIdCardType.dismiss();
                        return false;
                    }
                });
        //选择身份证
        text_idcard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                windowIdCardType.dismiss();
                // The label uses the option's own text, so the save handler's label checks depend
                // on that text reading 身份证号 or 其他证件.
                txt_card.setText(text_idcard.getText().toString().trim());
                CardType = "1";
                // Clearing first means that switching type drops whatever the user typed and shows
                // the stored number for the chosen type instead.
                edt_card.setText("");
                if (intent.getStringExtra("card_num").equals("") || intent.getStringExtra("card_num") == null || intent.getStringExtra("card_num").length() <= 0) {
                    edt_card.setHint("(请输入您的证件号码)");
                } else {
                    edt_card.setText(intent.getStringExtra("card_num"));
                }
            }
        });
        //选择其他证件
        text_passport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                windowIdCardType.dismiss();
                txt_card.setText(text_passport.getText().toString().trim());
                CardType = "2";
                edt_card.setText("");
                if (intent.getStringExtra("passport").equals("") || intent.getStringExtra("passport") == null || intent.getStringExtra("passport").length() <= 0) {
                    edt_card.setHint("(请输入您的证件号码)");
                } else {
                    edt_card.setText(intent.getStringExtra("passport"));
                }
            }
        });
    }

    /**
     * Resets both toggles to the unselected colour and background; the callers then highlight one,
     * so only that one looks selected.
     */
    private void moRen() {
        text_adult.setTextColor(getResources().getColor(R.color.zhuse2));
        text_children.setTextColor(getResources().getColor(R.color.zhuse2));
        text_adult.setBackgroundResource(R.drawable.lrl_addchuxingrenbai_bg);
        text_children.setBackgroundResource(R.drawable.lrl_addchuxingrenbai_bg);
    }

    /**
     * Opens a date dialog starting at today's date and writes the pick into edt_time as
     * year-month-day, with a two-digit month and day. DatePicker months count from 0, hence month
     * + 1: month 0 and day 5 in year Y give Y-01-05.
     */
    public void showDatePicker() {
        // 通过Calendar获取系统时间
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // 生日的Picker，并设置默认参数
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int month, int dayOfMonth) {
                StringBuffer date = new StringBuffer();
                date.append(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
                edt_time.setText(date.toString());
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Returns whether the whole text matches PHONE_PATTERN; the parameter is the phone text, not a
     * pattern. The pattern is compiled on each call.
     */
    private boolean isMatchPhone(String regex){
        Pattern phone = Pattern.compile(PHONE_PATTERN);
        final Matcher matcher = phone.matcher(regex);
        return matcher.matches();
    }

}
