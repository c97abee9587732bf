/*
 * Shows one course's details from a NearbyYuYueModel handed in through xiangQingValue, and reads
 * shop_id, goods_id and a region flag from the host activity's intent extras. onActivityCreated
 * fills the detail views and hooks reserve, review and call buttons on the host activity, and a
 * map button on the fragment's own view. Reserving goes through yuyue(): logged-out users are sent
 * to login. Logged-in users get a popup prefilled from their member info, can pick a shop from a
 * fetched list, and submit a reservation. shop_id is shared state: it starts from the extras, is
 * overwritten by a shop pick, and is sent with the submission.
 */
package com.fenlanix.hahaertong.verticalslide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.GiftAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.modle.NearbyYuYueModel;
import com.fenlanix.hahaertong.ui.JoinSuccessActivity;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.NearbysPingJiaActivity;
import com.fenlanix.hahaertong.ui.PositionMapUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.widget.FilterDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbysVerticalFragment1 extends Fragment{

	/**
	 * Inflated in onCreateView; init() and the map click listener look up their views in it, so
	 * both need onCreateView to have run first.
	 */
	private View rootView;

	private Activity context;
	/**
	 * shop_id starts from the intent extras and is replaced when the user picks a shop in the
	 * filter dialog. store_id comes from the model and only goes to the review screen.
	 */
	private String goods_id, shop_id,store_id;
	String url;
	private ListView list_gift;
	/**
	 * Popup content inflated once per onActivityCreated and reused by every yuyue() call, so typed
	 * name and phone survive between openings.
	 */
	private View nearby_list_diqu;
	/**
	 * Recreated on each yuyue() call; the cancel and submit callbacks dismiss whichever popup this
	 * field holds at that moment.
	 */
	private PopupWindow window;
	private EditText name,tel;
	/**
	 * Shop choices for the filter dialog, cleared and refilled on every shop-list response.
	 */
	private List<ItemBean> timestring=new ArrayList<ItemBean>();
	private TextView txt_region;
	/**
	 * Extra that controls the region row in the popup: 0 (also the default when absent) hides it,
	 * any other value shows it.
	 */
	private int isnearbysxiangqing;
	private LinearLayout lin_region;

	private ImageView img_shop;//
	private TextView txt_title;//
	private TextView age;//
	private TextView teach;//
	private TextView period;//
	private TextView course_type;//
	private TextView txt_price;//
	private NearbyYuYueModel model;
	private TextView student;
	private TextView numact;
	private TextView numcourse;
	private TextView reservationnum;
	private TextView txt_address;
	/**
	 * Must be called before onActivityCreated, which dereferences model without a null check.
	 */
	public void xiangQingValue(NearbyYuYueModel model) {
		this.model = model;

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.nearbyscours_vertical_fragment,
				null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// The host activity must be started with extras; getExtras() returns null otherwise and
		// the following getInt would throw.
		Bundle bundle = context.getIntent().getExtras();
		isnearbysxiangqing = bundle.getInt("isnearbysxiangqing", 0);
		shop_id = bundle.getString("shop_id");
		goods_id = bundle.getString("goods_id");

		store_id=model.getStore_id();

		Log.e("NearbysVertical","shop_id===" + shop_id);
		Log.e("NearbysVertical","goods_id==" + goods_id);
		nearby_list_diqu = LayoutInflater.from(context).inflate(
				R.layout.nearbys_xiangqing_tankuang, null);
		name = (EditText) nearby_list_diqu.findViewById(R.id.parent_name);
		tel = (EditText) nearby_list_diqu.findViewById(R.id.tel);
		txt_region = (TextView) nearby_list_diqu.findViewById(R.id.txt_region);
		lin_region = (LinearLayout) nearby_list_diqu.findViewById(R.id.lin_region);
		if (isnearbysxiangqing == 0) {
			lin_region.setVisibility(View.GONE);
		} else {
			lin_region.setVisibility(View.VISIBLE);
		}

		// Must precede the setText calls below, because init() is what assigns those view fields.
		init();
		ImageLoader.getInstance().displayImage(model.getDefault_image(), img_shop);
		txt_title.setText(model.getGoods_name());
		txt_price.setText("¥"+model.getPrice());
		txt_address.setText(model.getAddress());
		course_type.setText(model.getCourse_type());
		// Builds an age range, e.g. min 3 and max 6 give "3—6" followed by the age unit.
		age.setText(model.getMin_age()+"—"+model.getMax_age()+"岁");
		period.setText(model.getPeriod_num()+"节");
		teach.setText(model.getTeach_duration()+"分/节");
		student.setText(model.getStudent_num()+"人");
		numact.setText(model.getNumact());
		numcourse.setText(model.getNumcourse());
		reservationnum.setText(model.getReservationnun());

		list_gift = (ListView) rootView.findViewById(R.id.list_gift);
		// The gift list is wired only when gifts are non-null. Tapping any gift starts the same
		// reservation flow as the reserve button.
		if (model.getGifts() != null) {
			GiftAdapter adapter = new GiftAdapter(context, model.getGifts());
			list_gift.setAdapter(adapter);
			list_gift.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					yuyue();

				}
			});
		}
		// These buttons are looked up on the host activity, not rootView, so the activity layout
		// must contain txt_yuyue, txt_pinglun and iv_tel.
		context.findViewById(R.id.txt_yuyue).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						yuyue();

					}

				});
		context.findViewById(R.id.txt_pinglun).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the review screen with the current shop_id, which may already be
						// the user's filter choice, plus goods_id and store_id.
						Intent intent = new Intent(context,
								NearbysPingJiaActivity.class);
						intent.putExtra("shop_id", shop_id);
						intent.putExtra("goods_id", goods_id);
						intent.putExtra("store_id",store_id);
						intent.putExtra("title", "课程评价");
						startActivityForResult(intent, 10010);
					}
				});

		//拨打电话
		context.findViewById(R.id.iv_tel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.callTel(model.getTel(),context);
			}
		});
		//地图定位
		rootView.findViewById(R.id.lrl).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The loading dialog is dismissed in both the error and the success callbacks.
				final CustomProgressDialog dialog=new CustomProgressDialog(context,"加载中",R.anim.hei_loading);
				dialog.show();
				try {
					// The address is URL-encoded and appended to the geocoder base URL. UTF-8 is a
					// charset every Java platform must support, so the catch below only satisfies
					// the checked exception.
					String url= SiteUrl.BAIDU_GEOCODER+ URLEncoder.encode(model.getAddress(),"UTF-8");
					Http.get(context,url,new JsonDataInvoker() {
						@Override
						public void onError(Context context) {
							ToastUtil.show(context, "网络中断，请稍后再试", 1);
							dialog.dismiss();
						}
						@Override
						public void invoke(JSONObject data)
								throws JSONException {
							dialog.dismiss();
							Intent intent= new Intent();
							// A status of "0" means a location was found: lat and lng are parsed
							// from strings to doubles and passed with the address to the map
							// screen. Any other status shows a toast instead.
							if (data.get("status").toString().equals("0")){
								JSONObject location=(JSONObject)((JSONObject)data.get("result")).get("location");
								intent.putExtra("lat", Double.parseDouble(location.get("lat").toString()));
								intent.putExtra("lng", Double.parseDouble(location.get("lng").toString()));
								intent.putExtra("address", model.getAddress());
								GOTO.execute(context, PositionMapUI.class, intent);
							}else {
								ToastUtil.show(context, "此地址可能不在地球上！",1);
							}
						}});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Without authentication, only the login screen opens and no popup is shown. With
	 * authentication, it fires an async member-info request and immediately shows the popup. It
	 * then re-registers the cancel, region and submit listeners on the shared popup view.
	 */
	private void yuyue() {
		if (!AuthenticationContext.isAuthenticated()) {
			HistoryActivityStack.setLoginBack(null);
			GOTO.execute(context, LoginHomeActivity.class);
		}else{
			// The member-info response arrives asynchronously and may fill the name and phone
			// fields after the popup is already visible.
			FormBody.Builder builders = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
			Http.post(
					context,
					"https://www.course-portal.example/index.php?app=mmember&act=load_member_info",
					builders, new JsonDataInvoker() {

						@Override
						public void invoke(JSONObject data)
								throws JSONException {

							//获取姓名
							String real_name = CommonUtil.getProString(data,
									"real_name");
							//获取手机号
							String phone_mob = CommonUtil.getProString(data,
									"phone_mob");
							//获取电话
							String phone_tel = CommonUtil.getProString(data,
									"phone_tel");
							//如果有固定电话默认设置为固定电话
							if (phone_tel!=null && !phone_tel.equals("")) {
								// A landline wins over a mobile number. For example, an empty
								// phone_tel and a set phone_mob puts the mobile in the field. A
								// prefilled landline only passes submit validation if it is
								// exactly 11 characters.
								tel.setText(phone_tel);
							} else if (phone_mob!=null && !phone_mob.equals("")) {
								tel.setText(phone_mob);
							}

							if (real_name!=null && !real_name.equals("")) {
								name.setText(real_name);
							}


						}
					});


			// Full-screen popup. Being focusable lets its EditTexts take keyboard input, and color
			// 0 gives a fully transparent background.
			window = new PopupWindow(nearby_list_diqu, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			window.setFocusable(true);
			window.setOutsideTouchable(true);
			ColorDrawable dw = new ColorDrawable(0);
			window.setBackgroundDrawable(dw);

			window.setAnimationStyle(R.style.popwin_anim_style);
			// Anchored to its own content view at the bottom with zero offsets; the animation
			// style set above applies when it shows and hides.
			window.showAtLocation(nearby_list_diqu, Gravity.BOTTOM, 0, 0);

			nearby_list_diqu.findViewById(R.id.view).setOnClickListener(//popmenu取消按钮
					new View.OnClickListener() {
						public void onClick(View v) {
							window.dismiss();
						}
					});

			txt_region.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final CustomProgressDialog diqudialog=new CustomProgressDialog(context,"提交中",R.anim.hei_loading);
					diqudialog.show();
					// Each tap refetches the shop list for goods_id. The error path only closes
					// the progress dialog, leaving the previous list untouched.
					Http.get(context, "http://www.course-portal.example/index.php?app=store_api&act=select_shop&id=" + goods_id,
							new JsonDataInvoker() {

								@Override
								public void onError(Context context) {
									diqudialog.dismiss();
								}
								@Override
								public void invoke(JSONObject data)
										throws JSONException {
									diqudialog.dismiss();
									timestring.clear();
									// The keys themselves are ignored. Each top-level value is
									// re-parsed as an object, and its shop_name and shop_id become
									// one choice, in the JSONObject's key order.
									Iterator<String> iterator = data.keys();
									while (iterator.hasNext()) {
										String key = "" + iterator.next();
										JSONObject data2 = new JSONObject(data.getString(key));
										ItemBean item=new ItemBean();
										item.setName(data2.getString("shop_name"));
										item.setId(data2.getString("shop_id"));
										timestring.add(item);
									}
									showFilter(timestring, new FilterDialog.OnFilterItemClickListener() {

										@Override
										public void onClick(ItemBean item) {
											// Replaces shop_id, so the submission goes to the
											// picked shop rather than the one from the intent.
											txt_region.setText(item.getName());
											shop_id=item.getId();
										}

										@Override
										public int getIcon() {
											return com.youth.banner.R.id.center;
										}

										@Override
										public int paddingTop() {
											return 0;
										}
									});
								}
							});


				}
			});

			nearby_list_diqu.findViewById(R.id.txtpost).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							String parent_name = name.getText().toString();
							String parent_tel = tel.getText().toString();
							// Checks run in order: a non-empty name, a phone of exactly 11
							// characters (only the length is checked, not the digits), then a
							// non-null shop_id. The first failure toasts and stops.
							if (parent_name.equals("")) {
								ToastUtil.show(context, "请填写姓名", 1);
								return;
							}
							if (parent_tel.length() != 11) {
								ToastUtil.show(context, "请输入11手机号", 1);
								return;
							}
							if (shop_id == null) {
								ToastUtil.show(context, "请选择地区", 1);
								return;
							}

							UserAuthentication auth = AuthenticationContext.getUserAuthentication();
							// A fresh token form gets user_id, linkman and phone_mob, while
							// goods_id and shop_id travel in the query string.
							FormBody.Builder build = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
							build.add("user_id", auth.getUserId());
							build.add("linkman", parent_name);
							build.add("phone_mob", parent_tel);
							final CustomProgressDialog dialog=new CustomProgressDialog(context,"提交中",R.anim.hei_loading);
							dialog.show();
							OkHttpUtils.post("https://www.course-portal.example/index.php?app=reservation&act=app_post&client_type=APP&id=" + goods_id + "&shop_id=" + shop_id)//
									.tag(this)//
									.requestBody(build.build())//
									.execute(
											new BeanCallBack<String>() {

												@Override
												public void onError(Call call,
																	Response response,
																	Exception e) {
													ToastUtil.show(context, "网络中断，请稍后再试", 1);
													dialog.dismiss();
												}

												@Override
												public void onSuccess(
														String s, Call call,
														Response response) {

													// On any HTTP success, the submit button is disabled
													// and greyed and the popup closes before the body is
													// parsed. It is re-enabled only for a non-success
													// status or a parse failure; a body without a status
													// key leaves it disabled.
													nearby_list_diqu
															.findViewById(
																	R.id.txtpost)
															.setClickable(
																	false);
													nearby_list_diqu
															.findViewById(
																	R.id.txtpost)
															.setBackgroundColor(
																	getResources()
																			.getColor(
																					R.color.grey));
													window.dismiss();
													try {
														JSONObject data = new JSONObject(s);
														if(data.has("status")){
															// Only the exact status "success" opens
															// JoinSuccessActivity, passing the course string
															// under "successlist". Any other status shows the
															// server's msg.
															if (data.get("status").equals("success")) {
																Intent intent = new Intent();
																intent.putExtra("successlist", CommonUtil.getProString(data, "course"));
																GOTO.execute(context,JoinSuccessActivity.class, intent);
															} else {
																ToastUtil.show(context, CommonUtil.getProString(data, "msg"), 1);
																nearby_list_diqu.findViewById(R.id.txtpost).setClickable(true);
																nearby_list_diqu.findViewById(R.id.txtpost).setBackground(getResources().getDrawable(R.drawable.ec7349));
															}

														}
														dialog.dismiss();

													} catch (JSONException e) {
														nearby_list_diqu
																.findViewById(
																		R.id.txtpost)
																.setClickable(
																		true);
														nearby_list_diqu
																.findViewById(
																		R.id.txtpost)
																.setBackground(
																		getResources()
																				.getDrawable(
																						R.drawable.ec7349));
													}
												}
											});

						}
					});

		}
	}
	/**
	 * Shows the shop choices with the tickets_list_date layout on the host activity; the picked
	 * item goes to listener.onClick.
	 */
	private void showFilter(List<ItemBean> itemBeans,
							FilterDialog.OnFilterItemClickListener listener) {
		new FilterDialog(getActivity(), R.layout.tickets_list_date,
				itemBeans, listener, false, null, 0).show();
	}

	/**
	 * Binds the detail views from rootView; it needs onCreateView to have run.
	 */
	private void init() {
		img_shop = (ImageView) rootView.findViewById(R.id.img_shop);
		txt_title = (TextView)rootView.findViewById(R.id.txt_title);
		txt_price = (TextView)rootView.findViewById(R.id.txt_price);
		course_type = (TextView)rootView.findViewById(R.id.course_type);
		txt_address = (TextView)rootView.findViewById(R.id.txt_address);
		age= (TextView) rootView.findViewById(R.id.age);
		period= (TextView) rootView.findViewById(R.id.period);
		teach= (TextView) rootView.findViewById(R.id.teach);
		student= (TextView) rootView.findViewById(R.id.student);
		numact=(TextView)rootView.findViewById(R.id.numact);
		numcourse=(TextView)rootView.findViewById(R.id.numcourse);
		reservationnum=(TextView)rootView.findViewById(R.id.reservationnum);
	}
}
