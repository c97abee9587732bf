/*
 * Shows a form for adding or editing a traveller (name, sex, birth date, and an ID card or other
 * document number) and posts it, together with the user's token parameters, to a server endpoint.
 * When the start intent carries a user_id extra, the form is prefilled from its extras and the
 * save also sends childs_id. Typing an 18-character ID number fills in the birth date and sex from
 * its digits. A full-screen picker popup chooses the sex, a second popup chooses the document
 * type, and a date dialog sets the birth date. The save handler checks the fields in a fixed
 * order, maps labels to codes, and uses isfrist to hold back a second post until the first one
 * answers.
 */
package com.fenlanix.hahaertong.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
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

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.PickerAdapter;
import com.fenlanix.hahaertong.modle.Pickers;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class AddChuXingRenActivity extends Activity implements OnClickListener{
	private ListView pickerscrlllview;
	private PopupWindow window;
	private TextView sexgroup,txt_title,birthday,cardtype;
	private LinearLayout sex,type;
	private View pickers;
	private EditText eit_num,eit_name;
	private Activity context;
	private ArrayList<Pickers> list;
	private PickerAdapter pickeradapter;
	/**
	 * Label of the picker row currently marked; img_save copies it into sexgroup only when leixing
	 * is 0.
	 */
	private String sex_txt=null;
	private Intent intent;
	/**
	 * Selects what the shared picker popup shows: 0 builds the 男/女 rows, any other value builds
	 * the 大人/儿童 rows.
	 */
	private int leixing;
	/**
	 * True while no save request is in flight; cleared just before posting and set again in both
	 * the error and the response callbacks.
	 */
	private boolean isfrist=true;
	/**
	 * Code sent as card_type: "1" for 身份证号 and "2" for 其他证件; recomputed from the cardtype label on
	 * every save.
	 */
	private String card_type="";
	private View id_card_type;
	private PopupWindow windowIdCardType;
	/**
	 * UserUi extra; when it is empty, switching the document type restores the matching number
	 * from the intent.
	 */
	private String fromUserUi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addchuxingren_activity);
		//顶部标题栏
		StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
		context = this;
		CommonUtil.back(this);
		// Inflated before init() because init looks up pickerscrlllview inside this view, so the
		// order of these two steps matters.
		pickers = LayoutInflater.from(context).inflate(R.layout.picker_layout, null);
		ImageView img_cancel = (ImageView) pickers.findViewById(R.id.img_cancel);
		ImageView img_save = (ImageView) pickers.findViewById(R.id.img_save);
		intent = getIntent();
		init();
		fromUserUi = intent.getStringExtra("UserUi");
		// A user_id extra marks edit mode: the title changes, the fields come from the extras, and
		// the save adds childs_id.
		if(intent.getStringExtra("user_id") != null){
			txt_title.setText("编辑出行人");
			eit_name.setText(intent.getStringExtra("child_name"));
			sexgroup.setText(intent.getStringExtra("sex"));

			// Only card_type "1" or "2" fills the number field, taking card_num or passport
			// respectively; any other value leaves cardtype and eit_num as laid out.
			if (intent.getStringExtra("card_type").equals("1")) {
				cardtype.setText("身份证号");
				eit_num.setText(intent.getStringExtra("card_num"));
			} else if (intent.getStringExtra("card_type").equals("2")) {
				cardtype.setText("其他证件");
				eit_num.setText(intent.getStringExtra("passport"));
			}
			birthday.setText(intent.getStringExtra("birth"));
		}
		eit_num.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Derives data only while the type label reads 身份证号 and exactly 18 characters are
				// present. For example, characters 7–14 "20150309" become "2015-03-09", and a 17th
				// digit of 3, being odd, sets 男.
				if(cardtype.getText().toString().trim().equals("身份证号")) {
					if (s.length() == 18) {
						// 第17位奇数为男，偶数为女；第7-14位为出生日期
						String sex_string = s.toString().substring(16, 17);
						// An X, or any other non-digit, in position 17 cannot be parsed, so it is
						// reported here instead of letting parseInt throw.
						if (!sex_string.equals("x") && !sex_string.equals("X") && Character.isDigit(sex_string.charAt(0))) {
							int sex_int = Integer.parseInt(sex_string);
							String sex;

							String birthdays = s.toString().substring(6, 10) + "-" + s.toString().substring(10, 12) + "-" + s.toString().substring(12, 14);
							birthday.setText(birthdays);

							if (sex_int % 2 == 0) {
								sex = "女";
							} else {
								sex = "男";
							}
							sexgroup.setText(sex);
						} else {
							ToastUtil.show(context, "请输入正确的身份证号码", 0);
						}
					}
				}

				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Repeats the derivation for any 18-character entry, whatever the type label says, but
			// only after CommonUtil.isCard accepts the number.
			@Override
			public void afterTextChanged(Editable s) {
				String  num = eit_num.getText().toString().trim();
				if (!TextUtils.isEmpty(num)) {
					boolean jieguo = false;
					if (num.length() == 18) {
						jieguo = CommonUtil.isCard(num,context);
						
						if (jieguo) {
							String sex_string = num.substring(16, 17);
							if (!sex_string.equals("x") && !sex_string.equals("X")) {
								int sex_int = Integer.parseInt(sex_string);
								String sex;
								
								 String birthdays = num.substring(6, 10) +"-"+ num.substring(10, 12)
								+"-"+ num.substring(12, 14);
								birthday.setText(birthdays);
								
								if(sex_int%2 == 0){
									sex = "女";
								}else {
									sex = "男";
								}
								sexgroup.setText(sex);
							}else {
								ToastUtil.show(context, "请输入正确的身份证号码", 0);
							}
						}
					}
				}
				
				
			}
		});
		list = new ArrayList<Pickers>();
		pickeradapter = new PickerAdapter(context, list);
		pickerscrlllview.setAdapter(pickeradapter);
		// The popup fills the screen, so taps outside the visible panel still land on its own
		// layout; the transparent background and outside-touchable setting let it close on the
		// back key and on outside touches.
		window = new PopupWindow(pickers,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);  //设置弹出窗体的背景  
		window.setBackgroundDrawable(dw);  
		// Dismisses the picker when a touch falls outside the screen rectangle of the inner lrl
		// panel; returning false leaves the event unconsumed.
		pickers.findViewById(R.id.lrlt).setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int[] location = new int[2];  
                LinearLayout ll_popup = (LinearLayout) pickers.findViewById(R.id.lrl);  
  
                ll_popup.getLocationOnScreen(location);  
                int left = location[0];  
                int top = location[1];  
                int right = left + ll_popup.getWidth();  
                int bottom = top + ll_popup.getHeight();  
                if (event.getX() < left || event.getX() > right || event.getY() < top || event.getY() > bottom) {  
                	window.dismiss();
                }  
                return false;
			}
		});
		
		img_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				window.dismiss();
			}
		});
		
		// For the sex picker, the chosen label is written to sexgroup; for the type picker, the
		// popup just closes.
		img_save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(leixing == 0){
					sexgroup.setText(sex_txt);
				}
				window.dismiss();
			}
		});
		cardtype.setOnClickListener(this);
		sex.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// leixing must be set before initData, because initData picks the row labels from
				// it.
				leixing = 0;
				initData();
				window.showAtLocation(sex, Gravity.CENTER, 0, 0);
			}
		});
		type.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				leixing = 1;
				initData();
				window.showAtLocation(type, Gravity.CENTER, 0, 0);
			}
		});
		
		// Keeps a single selection: every row is unmarked, then the tapped row is marked and its
		// label is remembered in sex_txt.
		pickerscrlllview.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for(int i = 0;i<list.size();i++){
					list.get(i).setXuanZhong(false);
				}
				list.get(position).setXuanZhong(true);
				sex_txt = list.get(position).getShowConetnt();
				pickeradapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.layer_save_share).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Checks run in order (name, sex, birth date, number), and the first failure shows
				// a toast and stops the save.
				String  name = eit_name.getText().toString().trim();
				if(name.equals("") || TextUtils.isEmpty(name)){
					ToastUtil.show(context, "请填写姓名", 0);
					return;
				}
				String sex = sexgroup.getText().toString().trim();
				// The placeholder texts shown before a choice are treated the same as an empty
				// value.
				if(sex.equals("点击选择性别") || TextUtils.isEmpty(sex)){
					ToastUtil.show(context, "请选择性别", 0);
					return;
				}
				String birth = birthday.getText().toString().trim();
				if(birth.equals("点击选择出生日期") || TextUtils.isEmpty(birth)){
					ToastUtil.show(context, "请选择出生日期", 0);
					return;
				}
				String num = eit_num.getText().toString().trim();
				// num and passport come from the same field; which one is sent depends on the
				// document type label.
				String passport = eit_num.getText().toString().trim();
				// A number that CommonUtil.isCard rejects stops the save here without a toast from
				// this method.
				if(cardtype.getText().toString().trim().equals("身份证号")){
					if (TextUtils.isEmpty(num)) {
						ToastUtil.show(context, "请输入正确的证件号码", 0);
						return;
					}else {
						if(!CommonUtil.isCard(num, context)){
							return;
						}
					}
				}else if(cardtype.getText().toString().trim().equals("其他证件")){
					if (TextUtils.isEmpty(passport)) {
						ToastUtil.show(context, "请输入正确的证件号码", 0);
						return;
					}
				}
				
				// Maps 男 to "1"; every other label is sent as "2".
				if(sex.equals("男")){
					sex = "1";
				}else {
					sex = "2";
				}
				FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
				params.add("child_name",name);
				params.add("sex", sex);
				params.add("birth", birth);
				// If the label matches neither type, card_type keeps its previous value (initially
				// ""), and neither card_num nor passport is added.
				if (cardtype.getText().toString().trim().equals("身份证号")) {
					card_type = "1";
				} else if (cardtype.getText().toString().trim().equals("其他证件")) {
					card_type = "2";
				}
				if (card_type.equals("1")) {
					params.add("card_num", num);
				} else if (card_type.equals("2")) {
					params.add("passport", passport);
				}

				params.add("card_type", card_type);
				params.add("user_id", AuthenticationContext.getUserAuthentication().getUserId());
				if(intent.getStringExtra("user_id") != null){
					params.add("childs_id",intent.getStringExtra("childs_id"));//出行人id
				}
				// Blocks repeated taps from sending duplicate posts; isfrist becomes true again
				// whether the request fails or returns.
				if (isfrist) {
					isfrist = false;
					Http.post(context, "https://www.shop-api.example/index.php?app=shop_api&act=app_add_child&client_type=APP", params, new JsonDataInvoker() {
                        @Override
                        public void onError(Context context) {
                            super.onError(context);
                            isfrist = true;
                        }

                        @Override
							public void invoke(JSONObject response) throws JSONException {
								Log.e("result", "result==" + response);
								Log.e("errorinfo", "errorinfo==" + response.get("errorinfo").toString());
								// The server's errorinfo text is shown for every response, success
								// or not.
								ToastUtil.show(context, response.get("errorinfo").toString() , 0);
                            isfrist = true;
                            // An "error" value of "1" is treated as success: RESULT_OK is returned
                            // to the caller and the form closes.
                            if (response.get("error").toString().equals("1")) {
                                setResult(RESULT_OK);
                                finish();
                            }

                        }
                    });
				}

				
			}
		});

		//设置生日
		findViewById(R.id.birthdayItem).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
	}

	@Override
	public Resources getResources() {
	    // Pins fontScale to 1.0 so the system font-size setting does not enlarge this screen's
	    // text; the shared configuration is updated in place whenever it differs.
	    Resources resources = super.getResources();
	    if (resources != null && resources.getConfiguration().fontScale != 1.0f){
	        Configuration configuration = resources.getConfiguration();
	        configuration.fontScale = 1.0f;
	        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
	    }
	    return  resources;
	}

	@Override
	public void onClick(View view) {
		// The activity is registered only on cardtype (text_id_number), so this branch opens the
		// document-type popup.
		if (view.getId() == R.id.text_id_number){
			initIDCardType();
			windowIdCardType.showAtLocation(id_card_type, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Builds a new popup and view on each call, so the selection listeners below always refer to
	 * the current instances.
	 */
	private void initIDCardType(){
		id_card_type = LayoutInflater.from(context).inflate(R.layout.id_card_type, null);
		final TextView text_idcard = (TextView) id_card_type.findViewById(R.id.text_idcard);
		final TextView text_passport = (TextView) id_card_type.findViewById(R.id.text_passport);

		windowIdCardType = new PopupWindow(id_card_type,
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		windowIdCardType.setFocusable(true);
		windowIdCardType.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);  //设置弹出窗体的背景
		windowIdCardType.setBackgroundDrawable(dw);
		// Any touch on the lrl_idcard area closes the popup; returning false leaves the event
		// unconsumed.
		id_card_type.findViewById(R.id.lrl_idcard).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (windowIdCardType.isShowing()) {
					windowIdCardType.dismiss();
				}


				return false;
			}
		});

		text_idcard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				windowIdCardType.dismiss();
				cardtype.setText(text_idcard.getText().toString().trim());
				// Choosing a type clears the number field, so a number entered under the other
				// type is not carried over.
				card_type = "1";
				eit_num.setText("");
				// When UserUi is empty, the stored number for this type is restored from the
				// intent, or a hint is shown if it is missing or blank.
				if (fromUserUi.length() == 0) {
					if (intent.getStringExtra("card_num") != null && !intent.getStringExtra("card_num").equals("")) {
						eit_num.setText(intent.getStringExtra("card_num"));
					}else {
						eit_num.setHint("(请输入您的证件号码)");
					}
				}
			}
		});

		text_passport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				windowIdCardType.dismiss();
				cardtype.setText(text_passport.getText().toString().trim());
				card_type = "2";
				eit_num.setText("");
				if (fromUserUi.length() == 0) {
					if (intent.getStringExtra("passport") != null && !intent.getStringExtra("passport").equals("")) {
						eit_num.setText(intent.getStringExtra("passport"));
					}else {
						eit_num.setHint("(请输入您的证件号码)");
					}
				}
			}
		});

	}
	
	/**
	 * Rebuilds the two picker rows, pairing each label with the codes "1" and "2" by index, and
	 * preselects the first row so that saving without a tap still yields a label.
	 */
	private void initData(){
		list.clear();

		String[] titls;
		String[] nums={"1","2"};
		if(leixing == 0){
			titls = new String[] { "男", "女" };
		}else {
			titls = new String[] { "大人", "儿童"};
		}
		for(int i = 0;i<titls.length;i++){
			Pickers p = new Pickers(titls[i], nums[i]);
			list.add(p);
		}
		sex_txt = list.get(0).getShowConetnt();
		list.get(0).setXuanZhong(true);
		pickeradapter.notifyDataSetChanged();
	}
	
	/**
	 * Binds the form views; pickerscrlllview is looked up in the inflated pickers layout, not in
	 * the activity content.
	 */
	private void init(){
		eit_num = (EditText) findViewById(R.id.eit_num);
		eit_name = (EditText) findViewById(R.id.eit_name);
		txt_title =(TextView) findViewById(R.id.txt_title);
		sexgroup = (TextView) findViewById(R.id.sexgroup);
		sex = (LinearLayout) findViewById(R.id.sex);
		type = (LinearLayout) findViewById(R.id.type);
		pickerscrlllview = (ListView) pickers.findViewById(R.id.pickerscrlllview);
		birthday = (TextView) findViewById(R.id.birthday);
		cardtype = (TextView) findViewById(R.id.text_id_number);
	}


	/**
	 * 显示时间选择器
	 */
	private void showDatePicker(){
		// The dialog opens on today's date unless the intent supplies a usable birth date.
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR); // 获取当前年份
		int mMonth = c.get(Calendar.MONTH);// 获取当前月份
		int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		String birth = intent.getStringExtra("birth");

		// The intent birth date is parsed as yyyy-MM-dd unless it is the placeholder text, which
		// leaves the dialog on today.
		if(birth != null && !birth.equals("点击选择出生日期")){
			try {
				// Reads yyyy-MM-dd by fixed positions. For example, "2015-03-09" gives year 2015,
				// month 3 − 1 = 2 (Calendar months start at 0), and day 9.
				mYear = Integer.parseInt(birth.substring(0, 4));
				mMonth = Integer.parseInt(birth.substring(5,7)) - 1;
				mDay = Integer.parseInt(birth.substring(8, 10));
			}catch (NumberFormatException e){
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				ToastUtil.show(context, "请输入正确的出生日期", Toast.LENGTH_SHORT);
			}

		}
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
				// The picked values are written as zero-padded yyyy-MM-dd; for example, 2015,
				// month index 2 and day 9 become "2015-03-09", the same form the save handler
				// sends.
				StringBuffer sb = new StringBuffer();

				// 月份从0开始，需要+1
				sb.append(String.format("%d-%02d-%02d", i,i1 + 1,i2));
				birthday.setText(sb.toString());
			}
		}, mYear, mMonth, mDay).show();
	}
}
