/*
 * Static helpers shared by the app's screens: they validate ID card and phone numbers, format
 * times, money and distances, size views from the screen width, pick a writable storage root, and
 * route links to screens. The favourite helpers form one flow: doFavor reads the Activity's Favor
 * state and calls favor or unfavor. Those send an authenticated GET request, then switch the star
 * icon through favorIcon and write the new state back to the Activity. The call helpers split a
 * raw phone string with parseTel and open the dialer. Nothing is kept between calls except two
 * constants and the phone pattern.
 */
package com.fenlanix.hahaertong.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AmrInputStream;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.ListenUI;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.TopicDetailUI;
import com.fenlanix.hahaertong.ui.WebUI;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {

	/**
	 * 身份证号验证
	 * 
	 * @param card
	 * @return
	 */
	public static boolean isCard(String card, Context context) {
		// Shows a toast on every rejection and returns false. Fifteen-digit numbers are rejected
		// outright. Empty input is accepted, so an optional field passes.
		if (card.length() == 15) {
			ToastUtil.show(context, "身份证号码无效，请重新输入！！！",
					Toast.LENGTH_SHORT);
			return false;
		} else if (card.length() == 18) {
			// 省份代码
			String code = card.substring(0, 6);

			// 年月日
			String birthday = card.substring(6, 14);
			// 顺序码
			String s = card.substring(14, 17);

			// The last character is never read from this variable. The checksum below reads it
			// through nums[17].
			String last = card.substring(17);
			String cityCode[] = { "11:北京", "12:天津", "13:河北", "14:山西",
					"15:内蒙古", "21:辽宁", "22:吉林", "23:黑龙江", "31:上海", "32:江苏",
					"33:浙江", "34:安徽", "35:福建", "36:江西", "37:山东", "41:河南",
					"42:湖北 ", "43:湖南", "44:广东", "45:广西", "46:海南", "50:重庆",
					"51:四川", "52:贵州", "53:云南", "54:西藏 ", "61:陕西", "62:甘肃",
					"63:青海", "64:宁夏", "65:新疆", "71:台湾", "81:香港", "82:澳门",
					"91:国外" };

			// Becomes true when the first two digits match any region prefix in the table. The
			// text after each colon is never used.
			boolean flag = false;

			for (int i = 0; i < cityCode.length; i++) {
				String cityNum = cityCode[i].split(":")[0];
				if (cityNum.equals(code.substring(0, 2))) {
					flag = true;
				}
			}
			// All of the first 17 characters must be digits. The 18th is checked only by the
			// checksum, which accepts a digit or x/X.
			if (flag && card.substring(0, 17).matches("\\d{17}")) {
				String meday = birthday.substring(0, 4); // 年
				String myue = birthday.substring(4, 6); // 月
				String mday = birthday.substring(6); // 日
				// The deprecated Date constructor treats its year as an offset from 1900, and
				// getYear reads it back the same way, so the round trip stays consistent.
				Date date = new Date(Integer.parseInt(meday),
						Integer.parseInt(myue) - 1, Integer.parseInt(mday));
				// Date rolls invalid fields into the next month. A day 31 in month 02 comes back
				// with a different month, so a changed field means the date does not exist.
				if (date.getYear() == Integer.parseInt(meday)
						&& date.getMonth() == Integer.parseInt(myue) - 1
						&& date.getDate() == Integer.parseInt(mday)) {
					// arr holds the weights for the 17 body digits, and arr2 maps total % 11 to
					// the expected check value. Only the first 17 entries of arr are read.
					int arr[] = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5,
							8, 4, 2, 1 };
					int arr2[] = { 1, 0, 10, 9, 8, 7, 6, 5, 4, 3, 2 };
					int total = 0;
					String[] nums = new String[card.length()];
					for (int i = 0; i < nums.length; i++) {
						nums[i] = String.valueOf(card.charAt(i));
					}
					// Turns a trailing x or X into 10 so it can be compared with arr2, where index
					// 2 expects 10.
					if ("x".equals(nums[17].toLowerCase()))
						nums[17] = "10";
					for (int i = 0; i < 17; i++) {
						total = total + arr[i] * Integer.parseInt(nums[i]);
					}

					// Example: a weighted total of 189 gives 189 % 11 = 2, and arr2[2] = 10, so
					// the last character must be X.
					int y = total % 11;

					if (Integer.parseInt(nums[17]) == arr2[y]) {
						// 顺序码奇偶表示性别
						int sex = Integer.parseInt(s) % 2;
						return true;
					} else {
						ToastUtil.show(context, "身份证号码无效，请重新输入！！！",
								Toast.LENGTH_SHORT);
						return false;
					}
				} else {
					ToastUtil.show(context, "身份证号码无效，请重新输入！！！",
							Toast.LENGTH_SHORT);
					return false;
				}
			} else {
				ToastUtil.show(context, "身份证号码无效，请重新输入！！！",
						Toast.LENGTH_SHORT);
				return false;
			}
		} else if (card.length() == 0) {
			// An empty string is the only length that returns true without any check.
			return true;
		} else {
			ToastUtil.show(context, "非身份证号码，请输入身份证号码！！！",
					Toast.LENGTH_SHORT);
			return false;
		}
	}

	/**
	 * 时间差
	 * 
	 * @param DATE1
	 * @param DATE2
	 * @return
	 * @throws Exception
	 */
	public static int getDistanceDays(String DATE1, String DATE2)
			throws Exception {
		// Both strings must be yyyy-MM-dd. A parse failure is printed and the method returns 0.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		int days = 0;
		try {
			Date date1 = df.parse(DATE1);
			Date date2 = df.parse(DATE2);
			long diff = 0;

			// Subtracts the smaller time from the larger, so the result never depends on argument
			// order.
			if (date1.getTime() < date2.getTime()) {
				diff = date2.getTime() - date1.getTime();
			} else {
				diff = date1.getTime() - date2.getTime();
			}

			// Integer division by 86,400,000 ms drops partial days, so a 36-hour gap gives 1.
			days = (int) (diff / (1000 * 60 * 60 * 24));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}

	/**
	 * 线性布局按屏幕宽度设置控件高度
	 * 
	 * @param act
	 *            activity
	 * @param view
	 *            页面控件
	 * @param lscale
	 *            页面控件占屏幕的百分比
	 */
	public static void imgLHeight(Activity act, View view, double lscale) {
		// The view's layout params must be LinearLayout.LayoutParams, or the cast throws
		// ClassCastException. Only the height changes.
		int width = act.getWindowManager().getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		// The height comes from the screen width, not the height. For example, a scale of 0.5 on a
		// 720 px wide screen gives 360 px.
		double lh = lscale * width;
		linearParams.height = (int) lh;
		view.setLayoutParams(linearParams);
	}

	/**
	 * 相对布局按屏幕宽度设置控件高度
	 * 
	 * @param act
	 *            activity
	 * @param view
	 *            页面控件
	 * @param rscale
	 *            页面控件占屏幕的百分比
	 */
	public static void imgRHeight(Activity act, View view, double rscale) {
		// Same as imgLHeight, but the view must sit in a RelativeLayout.
		int width = act.getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		double rh = rscale * width;
		relativeParams.height = (int) rh;
		view.setLayoutParams(relativeParams);
	}

	/**
	 * 时间戳转换
	 * 
	 * @param timLong
	 *            时间戳
	 * @return
	 */
	public static String timeZuanHuan(String parm, String timLong) {
		// parm is a SimpleDateFormat pattern, applied in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat(parm);
		// Appending three zeros turns a seconds timestamp into milliseconds, so "1500" becomes
		// 1,500,000 ms. A non-numeric string makes the Long constructor throw
		// NumberFormatException.
		String timeLong = timLong + "000";
		long lt = new Long(timeLong);
		Date date = new Date(lt);
		return format.format(date);

	}

	/**
	 * 获取当前应用版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			// Looks up the package by a fixed name rather than context.getPackageName().
			PackageInfo pi = pm.getPackageInfo("com.fenlanix.hahaertong.ui", 0);
			return pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns 0 when the package is not installed under that name.
		return 0;
	}

	/**
	 * 提供（相对）精确的乘法运算，结果保留4位小数。
	 * 
	 * @param double1
	 *            被乘数
	 * @param double2
	 *            乘数
	 * @return 两个参数的积
	 */
	public static Double multiply(Double double1, Double double2) {

		// A null factor counts as 0, so the product is 0 instead of a NullPointerException.
		if (double1 == null)
			double1 = 0.0;

		if (double2 == null)
			double2 = 0.0;

		// Building the BigDecimal from Double.toString keeps the short decimal form. For example,
		// 0.1 * 0.2 gives exactly 0.02 instead of a long binary expansion.
		BigDecimal multiplyprice = new BigDecimal(Double.toString(double1));

		BigDecimal bp1 = multiplyprice.multiply(new BigDecimal(Double
				.toString(double2)));

		// The product is rounded half-up to four places: 1.23456 becomes 1.2346.
		return bp1.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

	}

	/**
	 * 减法运算。
	 * 
	 * @param v1
	 *            被减数
	 * @param v2
	 *            减数
	 * @return 两个参数的差。
	 */
	public static String sub(double v1, double v2) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Unlike multiply, this uses the exact binary value of each double. Then DecimalFormat
		// rounds the difference to two places, with its default half-even mode.
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return df.format(b1.subtract(b2));
	}

	/**
	 * 提供（相对）精确的乘法运算，结果格式化为两位小数。
	 * 
	 * @param double1
	 *            被乘数
	 * @param double2
	 *            乘数
	 * @return 两个参数的积
	 */
	public static String multiplyTwo(Double double1, Double double2) {

		DecimalFormat format = new DecimalFormat("0.00");
		if (double1 == null)
			double1 = 0.0;
		if (double2 == null)
			double2 = 0.0;

		BigDecimal multiplyprice = new BigDecimal(Double.toString(double1));

		BigDecimal bp1 = multiplyprice.multiply(new BigDecimal(Double
				.toString(double2)));

		// Rounds half-up to two places before formatting, so 1.005 * 1 gives "1.01".
		return format.format(bp1.setScale(2, BigDecimal.ROUND_HALF_UP));

	}

	/**
	 * 两数相减法
	 */
	public static String multiplyAll(Double b, Double v) {

		DecimalFormat format = new DecimalFormat("0.00");
		if (b == null)
			b = 0.0;
		if (v == null)
			v = 0.0;

		// Despite the name, this subtracts with plain double arithmetic. Null operands count as 0.
		return format.format(b - v);

	}

	/**
	 * 两数相减法
	 */
	public static String multiplyAllTwo(double b, int v) {

		DecimalFormat format = new DecimalFormat("0.00");

		// The difference is narrowed to float before formatting, which can shift very large or
		// very precise values.
		return format.format((float) (b - v));

	}

	/**
	 * 解析JSONArray数据
	 * 
	 * @param json
	 * @param creator
	 * @return
	 * @throws JSONException
	 */
	public static List<JsonParser> parseJsonList(JSONArray json,
			JsonParserCreator creator) throws JSONException {
		int length = json.length();
		List<JsonParser> result = new ArrayList<JsonParser>();

		for (int i = 0; i < length; i++) {
			JSONObject object = json.getJSONObject(i);
			// The creator must return a new parser on each call, because every instance is filled
			// and kept in the list. Order follows the array. A non-object element makes
			// getJSONObject throw.
			JsonParser parser = creator.create();
			parser.parseJson(object);
			result.add(parser);
		}
		return result;
	}

	/**
	 * 网络类型
	 * 
	 * @param context
	 * @return -1：没有网络
	 */
	public static int getConnectedType(Context context) {
		// Returns -1 for a null context, no active network, or an unavailable one.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				// The value is one of the ConnectivityManager TYPE_ constants, such as TYPE_WIFI
				// or TYPE_MOBILE.
				return mNetworkInfo.getType();
			}
		}
		return -1;
	}

	/**
	 * 秒转为00:00时间格式
	 * 
	 * @param i
	 * @return
	 */
	public static String toTimeFormat(int i) {
		// Minutes are not capped at 59: 125 gives "02:05", and 3600 gives "60:00".
		int min = 0;
		if (i > 59) {
			min = i / 60;
		}
		// Negative input gives a negative remainder, which the zero padding does not handle.
		int sec = i % 60;
		StringBuilder str = new StringBuilder();
		str.append(min < 10 ? "0" + min : min + "").append(":");
		str.append(sec < 10 ? "0" + sec : sec + "");
		return str.toString();
	}

	/**
	 * 把wav 转换为 amr
	 * 
	 * @param wavFile
	 *            wav文件路径
	 * @return amr 文件路径
	 */
	public static String wav2amr(String wavFile) throws IOException {
		// 从制定路径加载对应文件
		FileInputStream stream = new FileInputStream(wavFile);

		// 声明转换对象
		AmrInputStream amr = new AmrInputStream(stream);

		// 设置目标路径
		String amrPath = wavFile.replace(".wav", ".amr");

		// 创建目标文件
		File amrFile = new File(amrPath);
		// The target path comes from replacing ".wav" with ".amr" in the given path. createNewFile
		// does nothing if the file already exists.
		amrFile.createNewFile();

		// 声明目标文件
		OutputStream out = new FileOutputStream(amrFile);
		byte[] buf = new byte[1024];

		// 写入amr文件头
		out.write('#');
		// These six bytes form the single-channel AMR file header that must come before the
		// encoded frames.
		out.write('!');
		out.write('A');
		out.write('M');
		out.write('R');
		out.write('\n');

		int read;
		// Copies encoded frames through a 1 KB buffer until read returns 0 or -1.
		while ((read = amr.read(buf)) > 0) {
			out.write(buf, 0, read);
		}

		// Both streams are closed only on the normal path.
		out.close();
		amr.close();
		return amrPath;
	}

	/**
	 * Maps a site link to a native screen when the host and path match the pattern. Otherwise the
	 * whole URL is opened in WebUI.
	 */
	public static void executeUrl(Activity act, String url) {
		Map<String, Class<?>> routeMap = new HashMap<String, Class<?>>();
		routeMap.put("www|goods", ActivityActivity.class);
		routeMap.put("www|topic", TopicDetailUI.class);
		routeMap.put("xue|course", ListenUI.class);

		// Group 1 captures the subdomain, group 2 the section, and group 3 the numeric id. The
		// trailing slash is optional.
		StringBuffer urlPatternStr = new StringBuffer()
				.append("http://")
				.append("(xue|www)")
				.append(".kidsapp.example")
				.append("/(topic|goods|tuan|class|course)")
				.append("/([0-9]+)/?");

		PatternCompiler pm = new Perl5Compiler();
		Pattern pattern;
		try {
			pattern = pm.compile(urlPatternStr.toString());
			Perl5Matcher pm2 = new Perl5Matcher();
			// contains looks for a match anywhere in the URL, so query strings or prefixes do not
			// stop a match.
			if (pm2.contains(url, pattern)) {
				MatchResult mr = pm2.getMatch();
				String subDomain = mr.group(1);
				String controller = mr.group(2);
				String id = mr.group(3);
				String key = subDomain + "|" + controller;
				// The key joins the subdomain and section with "|", such as www|topic. A match
				// with no entry in routeMap, such as www with tuan, starts nothing and does not
				// fall back to WebUI.
				if (routeMap.containsKey(subDomain + "|" + controller)) {
					Intent intent = new Intent();
					intent.putExtra("id", id);
					GOTO.execute(act, routeMap.get(key), intent);
				}
			} else {
				// Unmatched links go to WebUI with the full URL in the "url" extra.
				Intent intent = new Intent();
				intent.putExtra("url", url);
				GOTO.execute(act, WebUI.class, intent);
			}

		} catch (MalformedPatternException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns a storage root ending in "/" that is writable and has at least 30 MB free, or null
	 * after a toast.
	 */
	public static String getSDPATH(Context cxt) {
		String path = Environment.getExternalStorageDirectory() + "/";
		if (new File(path).canWrite() && availaBlock(path)) {
			if (!availaBlock(path)) {
				ToastUtil.show(cxt, "对不起，你的SDCard空间不足30MB",
						Toast.LENGTH_LONG);
				return null;
			}
		} else {
			// When the primary external storage fails either check, the other mounted volumes are
			// tried.
			StorageManager sStorageManager = (StorageManager) cxt
					.getSystemService(Context.STORAGE_SERVICE);
			String[] paths = null;
			boolean flag = false;
			try {
				// getVolumePaths is looked up by reflection. If it is missing or fails, the
				// exception is printed, flag stays false, and the method returns null.
				Method method = sStorageManager.getClass().getMethod(
						"getVolumePaths");
				paths = (String[]) method.invoke(sStorageManager);
				for (String sPath : paths) {
					if (new File(sPath).canWrite() && availaBlock(sPath)) {
						path = sPath + "/";
						flag = true;
						break;
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			// flag is true only when some volume passed both the write and the space test.
			if (flag == false) {
				ToastUtil.show(cxt, "对不起，你的SDCard不可写",
						Toast.LENGTH_LONG);
				return null;
			}
			if (!availaBlock(path)) {
				ToastUtil.show(cxt, "对不起，你的SDCard空间不足30MB",
						Toast.LENGTH_LONG);
				return null;
			}
		}
		return path;
	}

	/**
	 * 判断有没有30兆剩余空间
	 * 
	 * @param path
	 * @return
	 */
	private static boolean availaBlock(String path) {
		StatFs statFs = new StatFs(path);
		long blocSize = statFs.getBlockSize();
		long blocks = statFs.getAvailableBlocks();
		// Free space is computed in whole MB with integer division. For example, 4096-byte blocks
		// × 7680 gives exactly 30 MB and passes, while 7679 blocks gives 29 MB and fails.
		long size = (blocSize * blocks) / (1024 * 1024);
		if (size < 30) {
			return false;
		}
		return true;
	}

	/**
	 * 地球半径
	 */
	private final static double PR = 6371229;
	/**
	 * pi
	 */
	private final static double PI = 3.141592653589793;

	/**
	 * 通过经纬度获取距离(单位：米)
	 * 
	 * @param lng1
	 * @param lat1
	 * @param lng2
	 * @param lat2
	 * @return 距离（米）
	 */
	public static double getDistance(double lng1, double lat1, double lng2,
			double lat2) {
		// Uses a flat-earth approximation in metres. Degrees become radians through PI/180, and
		// the longitude gap is scaled by the cosine of the mean latitude. One degree of latitude
		// gives about 111,199 m.
		return Math
				.hypot((lng2 - lng1)
						* PI
						* PR
						* Math.cos((lat1 + lat2) / 2 * PI / 180) / 180, (lat2
						- lat1)
						* PI * PR / 180);
	}

	/**
	 * Under 100 m gives "<100m", under 1 km gives whole metres such as "550m", and farther values
	 * give km rounded half-up to one place, so 1234 gives "1.2km".
	 */
	public static String parseDistance(double distance) {
		if (distance < 100) {
			return "<100m";
		} else if (distance < 1000) {
			return ((int) distance) + "m";
		} else {
			double n = new BigDecimal(distance / 1000).setScale(1,
					BigDecimal.ROUND_HALF_UP).doubleValue();
			// Distances above 10,000 km come back as an empty string.
			if (n > 10000) {
				return "";
			} else {
				return n + "km";
			}
		}
	}

	/**
	 * 标准ldpi为120，hdpi为240，xhdpi为320
	 * 
	 * @param dp
	 * @param act
	 * @return
	 */
	public static int transferPX(int dp, Activity act) {
		DisplayMetrics metrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Integer math truncates. 10 dp at 240 dpi gives 15 px, but 1 dp at 120 dpi gives 0.
		int px = (dp * metrics.densityDpi) / 160;
		return px;
	}

	/**
	 * 重新计算listview高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each row is built with no recycled view and measured with an unspecified size, so the
		// whole adapter is inflated once per call.
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows. The ListView must already have layout
		// params, or params is null.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * The layout must contain a view with id topback. Call this after setContentView, or
	 * findViewById returns null.
	 */
	public static void back(final Activity context) {
		context.findViewById(R.id.topback)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						context.finish();
					}
				});
	}

	/**
	 * Matches exactly 11 digits whose first three come from the listed prefixes. For example, "15"
	 * followed by any digit except 4.
	 */
	public static final String PHONE_PATTERN = "^((13[0-9])|(14[579])|(15[^4])|(18[0-9])|(17[0135678]))\\d{8}$";

	/**
	 * The two short overloads bind to the monzi_share view with a fixed image URL and differ only
	 * in the type passed on.
	 */
	public static void share(final Activity context) {
		share(context, R.id.monzi_share,
				"http://www.qq.com", null);
	}

	public static void share(final Activity context, final String type) {
		share(context, R.id.monzi_share,
				"http://www.qq.com", type);
	}

	/**
	 * Sets only a click handler. The share happens through ShareUtil when the view with id vid is
	 * tapped, using fixed title, text and link.
	 */
	public static void share(final Activity context, final int vid,
			final String img_url, final String type) {
		context.findViewById(vid).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				ShareUtil
						.share(context, "推荐一个找儿童游玩、培训、学习的应用",
								"附近课外班，周末精彩亲子活动，游乐场、儿童剧票优惠，听课文朗读、儿歌故事,星苗网帮助孩子成长的平台",
								"http://www.kidsapp.example/index.php?app=mobile", img_url,type);
			}
		});
	}

	/**
	 * Builds the middle-size avatar URL from user_id.
	 */
	public static String get_face(String user_id, String app_version) {
		return "http://shequ.kidsapp.example"
				+ "/uc_server/avatar.php?uid="
				+ user_id
				+ "&type=virtual&size=middle";
	}

	/**
	 * Passes the signed-in user's id as the first argument. It needs an active authentication, or
	 * getUserAuthentication may not supply an id.
	 */
	public static String get_face(String user_id) {
		return get_face(AuthenticationContext.getUserAuthentication()
				.getUserId(), user_id);
	}

	/**
	 * 收藏
	 */
	public static void favor(final Activity activity, final String type,
			final String itemId) {
		favor(activity, type, itemId, null);
	}

	/**
	 * 收藏
	 */
	public static void favor(final Activity context, final String type,
			final String itemId, String url) {
		// When not signed in, this opens the login screen and sends no request.
		if (!AuthenticationContext.isAuthenticated()) {
			HistoryActivityStack.setLoginBack(null);
			GOTO.execute(context, LoginHomeActivity.class);
			return;
		}
		// The progress dialog is dismissed in both the error and success callbacks.
		final CustomProgressDialog dialog = new CustomProgressDialog(
				context, "添加收藏中", R.anim.hei_loading);
		dialog.show();
		UserAuthentication userAuth = AuthenticationContext
				.getUserAuthentication();
		url = url == null ? "http://www.kidsapp.example/index.php?app=mmy_favorite&act=add"
				: url;
		// The default URL already contains a query, so parameters are added with "&". A custom url
		// must also carry a "?".
		String favUrl = url + "&type=" + type + "&item_id=" + itemId;
		favUrl += "&username=" + userAuth.getUsername();
		Http.get(context, favUrl + "&token=" + userAuth.getToken(),
				new JsonDataInvoker() {
					@Override
					public void onError(Context c) {
						ToastUtil.show(c, "网络中断，请稍后再试",
								Toast.LENGTH_LONG);
						dialog.dismiss();
					}

					@Override
					public void invoke(JSONObject jsonObject)
							throws JSONException {
						dialog.dismiss();
						// After the icon changes, the Activity is cast to Favor. Any Activity
						// passed here must implement Favor, or the success callback throws
						// ClassCastException.
						favorIcon(context, true);
						((Favor) context).setFavor(true);
						ToastUtil.show(context, "收藏成功", Toast.LENGTH_SHORT);

					}
				});
	}

	/**
	 * Uses the upcar image as the favourite icon. That view must exist in the current layout.
	 */
	public static void favorIcon(final Activity context, boolean isFavor) {
		favorIcon(context, isFavor, R.id.upcar);
	}

	/**
	 * Swaps between the hover and normal favourite drawables by isFavor.
	 */
	public static void favorIcon(final Activity context, boolean isFavor,
			int valueId) {
		ImageView img = (ImageView) context.findViewById(valueId);
		if (isFavor) {
			img.setImageResource(R.drawable.huodong_icon_shoucang_hover);
		} else {
			img.setImageResource(R.drawable.huodong_icon_shoucang_nor);
		}

	}
	
	/**
	 * Like favorIcon but with other drawables, and it also sets the label text for the album
	 * button.
	 */
	public static void favorIcons(final Activity context, boolean isFavor,
			int valueId,int tvId) {
		ImageView img = (ImageView) context.findViewById(valueId);
		TextView tv = (TextView) context.findViewById(tvId);
		if (isFavor) {
			tv.setText("已收藏");
			img.setImageResource(R.drawable.icon_shoucang_hover);
		} else {
			tv.setText("收藏专辑");
			img.setImageResource(R.drawable.icon_shoucang_nor);
		}

	}
	/**
	 * Same drawables as the four-argument favorIcons, without a label.
	 */
	public static void favorIcons(final Activity context, boolean isFavor,
			int valueId) {
		ImageView img = (ImageView) context.findViewById(valueId);
		if (isFavor) {
			img.setImageResource(R.drawable.icon_shoucang_hover);
		} else {
			img.setImageResource(R.drawable.icon_shoucang_nor);
		}

	}
	/**
	 * Player-screen variant: solid or hollow icon by isFavor.
	 */
	public static void favorIconpaly(final Activity context, boolean isFavor,
			int valueId) {
		ImageView img = (ImageView) context.findViewById(valueId);
		if (isFavor) {
			img.setImageResource(R.drawable.player_3shixin);
		} else {
			img.setImageResource(R.drawable.player_3kongxin);
		}

	}

	/**
	 * 收藏或取消收藏
	 */
	public static void doFavor(final Activity context, final String type,
			final String itemId) {
		doFavor(context, type, itemId, null);
	}

	/**
	 * 收藏或取消收藏
	 */
	public static void doFavor(final Activity context, final String type,
			final String itemId, String url) {
		// Toggles based on the Activity's own Favor state, so the Activity must implement Favor.
		// Only adding a favourite records a statistics event.
		if (((Favor) context).isFavor()) {
			unfavor(context, type, itemId, url);
		} else {
			// 统计
			StatService.trackCustomEvent(context, "collectID", "点击收藏");
			favor(context, type, itemId, url);
		}
	}

	public static void unfavor(final Activity context, final String type,
			final String itemId) {
		unfavor(context, type, itemId, null);
	}

	/**
	 * Mirrors favor with the drop URL. On success it sets the icon and Favor state to false.
	 */
	public static void unfavor(final Activity context, final String type,
			final String itemId, String url) {
		// Login is checked before the progress dialog appears, so an unauthenticated call shows no
		// dialog.
		if (!AuthenticationContext.isAuthenticated()) {
			HistoryActivityStack.setLoginBack(null);
			GOTO.execute(context, LoginHomeActivity.class);
			return;
		}
		UserAuthentication userAuth = AuthenticationContext
				.getUserAuthentication();
		final CustomProgressDialog dialog = new CustomProgressDialog(
				context, "取消收藏中", R.anim.hei_loading);
		dialog.show();
		url = url == null ? "http://www.kidsapp.example/index.php?app=mmy_favorite&act=drop"
				: url;
		String favUrl = url + "&type=" + type + "&item_id=" + itemId;
		favUrl += "&username=" + userAuth.getUsername();
		Http.get(context, favUrl + "&token=" + userAuth.getToken(),
				new JsonDataInvoker() {
					@Override
					public void onError(Context c) {
						ToastUtil.show(c, "网络中断，请稍后再试",
								Toast.LENGTH_LONG);
						dialog.dismiss();
					}

					@Override
					public void invoke(JSONObject jsonObject)
							throws JSONException {
						dialog.dismiss();
						favorIcon(context, false);
						((Favor) context).setFavor(false);
						ToastUtil.show(context, "取消收藏成功",
								Toast.LENGTH_SHORT);

					}
				});
	}

	/**
	 * Returns null when the key is absent, and "" when the value is JSON null or the literal text
	 * "null".
	 */
	public static String getProString(JSONObject jsonObject, String proName)
			throws JSONException {
		if (jsonObject.has(proName)) {
			// getString turns JSON null into the text "null", so both cases land here.
			if (jsonObject.getString(proName).equals("null")) {
				return "";
			} else {
				return jsonObject.getString(proName);
			}
		} else {
			return null;
		}
	}

	/**
	 * A missing key gives false. A present value that cannot be read as a boolean throws
	 * JSONException.
	 */
	public static boolean getProBoolean(JSONObject jsonObject, String proName)
			throws JSONException {
		if (jsonObject.has(proName)) {
			return jsonObject.getBoolean(proName);
		}
		return false;
	}

	/**
	 * A missing key gives 0. getInt truncates doubles such as 3.9 to 3.
	 */
	public static int getProInt(JSONObject jsonObject, String proName)
			throws JSONException {
		if (jsonObject.has(proName)) {
			return jsonObject.getInt(proName);
		}
		return 0;
	}

	public static double getProDouble(JSONObject jsonObject, String proName)
			throws JSONException {
		if (jsonObject.has(proName)) {
			return jsonObject.getDouble(proName);
		}
		return 0.0;
	}

	public static String[] parseTel(String tel) {
		// Periods, whitespace, full-width spaces and punctuation, "&nbsp;" and semicolons all
		// become commas. A null tel throws NullPointerException.
		tel = tel.trim().replaceAll("\\.", ",").replaceAll("\\s", ",")
				.replaceAll("　", ",").replaceAll("。", ",").replaceAll("，", ",")
				.replaceAll("&nbsp;", ",").replaceAll(";", ",");
		// Adjacent separators leave empty entries: "123, 456" gives ["123", "", "456"]. Trailing
		// empties are dropped by split.
		return tel.split(",");
	}

	public static void callTel(String tel, final Context context) {
		callTel(tel, context, null);
	}

	/**
	 * Dialer opening needs user confirmation first. Numbers with two characters or fewer only show
	 * a toast.
	 */
	public static void callTel(final String tel,
			final Context context, final String shopId) {
		final XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(context);
		if (tel.length() <= 2) {
			ToastUtil.show(context, "该商户的电话设置有点小问题，推荐您在线预约！",
					Toast.LENGTH_SHORT);
		} else {
			// Longer strings probably hold several numbers or extra text, so the prompt invites
			// manual entry.
			if (tel.length() > 12) {
				builder.setMessage("确认要拨打" + tel + "吗?(如果号码格式不正确请手动输入)");
			} else {
				builder.setMessage("确认要拨打" + tel + "吗?");
			}
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							StatService.trackCustomEvent(context, "phoneID",
									"拨打电话");
							// The raw string is split only after confirmation. More than one part
							// opens a chooser list.
							final String[] tels = parseTel(tel);
							if (tels.length > 1) {
								final android.app.AlertDialog.Builder listBuilder = new AlertDialog.Builder(
										context);
								listBuilder
										.setTitle("拨打电话")
										.setItems(
												tels,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// The call log request is sent only from the chooser
														// branch and only when shopId is given.
														if (shopId != null) {
															Http.get(
																	context,
																	SiteUrl.TEL_LOG
																			+ "&id="
																			+ shopId
																			+ "&type=shop");
														}

														// ACTION_DIAL opens the dialer with the number
														// filled in. It does not place the call, so no call
														// permission is needed.
														Intent intent = new Intent(
																Intent.ACTION_DIAL,
																Uri.parse("tel:"
																		+ tels[which]));
														context.startActivity(intent);
													}
												});
								listBuilder.show();
							} else {
								Intent intent = new Intent(Intent.ACTION_DIAL,
										Uri.parse("tel:" + tel));
								context.startActivity(intent);
							}

						}

					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}

	}

	public static boolean validateMobile(String phone) {
		if (phone == null || phone.equals(""))
			return false;
		// matches() tests the whole string, so the input must be exactly "1" followed by ten
		// digits.
		String reg = "\\b1[0-9]{10}\\b";
		java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(reg);
		Matcher matcher = pattern.matcher(phone);
		if (matcher.matches()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the last tab-separated field: "a\tb\tc" gives "c". Input without a tab, or with only
	 * a trailing tab, comes back unchanged.
	 */
	public static String getLastItem(String s) {
		if (s == null)
			return "";
		String temp[] = s.split("\t");
		if (temp.length > 1) {
			return temp[temp.length - 1];
		}
		return s;
	}

	/**
	 * Keeps the first length characters. A shorter string is returned as is.
	 */
	public static String subString(String s, int length) {
		if (s == null)
			return "";
		if (s.length() <= length)
			return s;
		return s.substring(0, length);
	}

	/**
	 * True only when the list is non-empty and every entry is "0", because the distinct set then
	 * holds exactly "0". An empty list gives false, and a null list throws.
	 */
	public static boolean getHsehSet(List<String> sList) {
		HashSet<String> hs = new HashSet<String>(sList);
		Iterator<String> it = hs.iterator();
		if (hs.size() == 1) {
			while (it.hasNext()) {
				if (it.next().equals("0"))
					return true;
			}
		}
		return false;
	}

	public static String decodeString(String str) {
		if (str == null)
			return "转换失败";
		// Hex text is packed into bytes and read as GBK. Null input or a missing charset gives
		// "转换失败".
		byte[] bs = pack(str);
		try {
			return new String(bs, "gbk");
		} catch (UnsupportedEncodingException e) {
		}
		return "转换失败";
	}

	/**
	 * 
	 * 得到一个二进制Byte的数组，把两个16进制数字单位组成一个2进制数据值 高位前，低位后。 将16进制化字符串打包方法
	 * 
	 * @param hexstr
	 *            16进制字串
	 * @return byte[] 返回二进制 结果
	 * 
	 */
	public static byte[] pack(String hexstr) {
		// The array holds one byte per two characters, plus one for an odd count. Skipped non-hex
		// characters leave zero bytes at the end: "4a 5b" gives {0x4A, 0x5B, 0x00}.
		byte[] b = new byte[hexstr.length() / 2 + hexstr.length() % 2]; // 保存二进制结果的数组
		char[] hc = hexstr.toCharArray();

		byte uc = 0;
		int k = 4;
		int l = 0;
		// Characters above 0xFF are cast to byte first, so their low bits decide whether they
		// count as hex.
		for (char h : hc) {
			byte c = (byte) h;
			if ((c >= 48) && (c <= 57))
				uc = (byte) (c - 48);
			else if ((c >= 65) && (c <= 70)) // A---->10
				uc = (byte) (c - 55);
			else if ((c >= 97) && (c <= 102)) // a---->10
				uc = (byte) (c - 87);
			else
				continue;

			// k alternates between 4 and 0, so the first digit fills the high nibble and the
			// second the low one. "4a" gives 0x4A, and an odd "abc" gives {0xAB, 0xC0}.
			b[l] = (byte) (b[l] | (uc << k));
			if (k == 0)
				l += 1;
			// Adding 4 and masking with 7 turns 4 into 0 and 0 into 4.
			k += 4;
			k &= 0x07;
		}
		return b;
	}

	/**
	 * 把字符串的GBK编码转为16进制字串
	 * 
	 * @param hexString
	 * @return
	 */
	public static String decodeShiLiu(String hexString) {
		// Encodes the text as GBK and returns lowercase hex. Empty input gives null, because
		// unpack returns null for no bytes.
		if (hexString == null)
			return "转换失败";
		String result = "转换失败";
		try {
			result = unpack(hexString.getBytes("GBK"));
		} catch (Exception localException) {
		}
		return result;
	}

	public static String unpack(byte[] result) {
		StringBuilder sb = new StringBuilder("");
		// Null or empty input gives null, not "".
		if ((result == null) || (result.length <= 0)) {
			return null;
		}
		for (int i = 0; i < result.length; i++) {
			// Masking with 0xFF makes negative bytes positive, so 0xC4 gives "c4" and not a
			// sign-extended value.
			int n = result[i] & 0xFF;
			String hexStr = Integer.toHexString(n);
			// Pads single digits so every byte takes two characters: 0x0A gives "0a".
			if (hexStr.length() < 2) {
				sb.append(0);
			}
			sb.append(hexStr);
		}
		return sb.toString();
	}

	/**
	 * Compiles PHONE_PATTERN on each call. A null phone throws NullPointerException.
	 */
	public static boolean isMatchPhone(String phone) {
		java.util.regex.Pattern p = java.util.regex.Pattern.compile(PHONE_PATTERN);
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	/**
	 * Maps a 0–100 score to a star image resource. Bands are checked from the top, so 94 gives
	 * four and a half stars and 50–59 gives two. Anything below 1, including negatives, gives zero
	 * stars.
	 */
	public static int getLevelStart(final int S) {

		if (S >= 95)// 95-100
		{
			return R.raw.star5;
		} else if (S >= 90)// 90-94
		{
			return R.raw.star4_5;
		} else if (S >= 80)// 80-89
		{
			return R.raw.star4;
		} else if (S >= 70)// 70-79
		{
			return R.raw.star3_5;
		} else if (S >= 60)// 60-69
		{
			return R.raw.star3;
		} else if (S >= 50)// 50-59
		{
			return R.raw.star2;
		}

		else if (S >= 20)// 20-49
		{
			return R.raw.star1;
		} else if (S >= 1)// 1-19
		{
			return R.raw.star0_5;
		} else// 0
		{
			return R.raw.star0;
		}
	}
}
