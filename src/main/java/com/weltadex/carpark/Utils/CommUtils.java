/*
 * Static helpers shared by screens: date string and seconds conversions, two-decimal formatting,
 * an MD5 hex digest, a mobile number check and a popup toggle. setOnDismissListener and
 * showPopupWindow work as a pair. Showing the popup dims the activity window to half alpha, and
 * only the listener installed by setOnDismissListener restores full alpha on dismiss, so it should
 * be installed before the popup is first shown.
 */
package com.weltadex.carpark.Utils;

import android.app.Activity;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 公用的类
 */
public class CommUtils {

	/**
	 * 将字符串转为时间戳（秒），格式 yyyy-MM-dd HH:mm:ss
	 */

	public static long StringStamp2Time(String user_time)
	{
		String date=user_time;
		long l =0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d;
		try {
			// An empty string skips parsing and returns 0; text that does not fit the pattern
			// prints the error and also returns 0.
			if(!user_time.equals("")){
				d = sdf.parse(date);
				// Milliseconds become whole seconds, e.g. 1500 ms gives 1, and the value passes
				// through int before it widens to long.
				l = (int) (d.getTime()/1000);
				      }
			}catch (ParseException e) {
					e.printStackTrace();
		}
		return l;

	}
	/**
	 * 将字符串转为时间戳（秒），格式 yyyy-MM-dd
	 */
	public static long StringStamp2Time1(String user_time)
	{
		String date=user_time;
		long l=0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		try {
			// With no empty check here, an empty string fails to parse and returns 0 through the
			// catch.
			d = sdf.parse(date);
			l = (int) (d.getTime()/1000);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return l;

	}
	/**
	 * 将时间戳转为字符串
	 */
	public static String TimeStamp2Date(long timestamp){
		String date="";
		// Zero or negative seconds give an empty string; other values are scaled back to
		// milliseconds for Date.
		if(timestamp>0) {
			String formats = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat Format = new SimpleDateFormat(formats);
			date = Format.format(new Date(timestamp * 1000L));
		}
		return date;
	}
	/**
	 * 保留两位小数点
     */
	public static String setDoubleNumber(Double s){
		DecimalFormat  df   = new DecimalFormat("0.00");
		// BigDecimal keeps the double's exact binary value before rounding to two places, and the
		// leading 0 in the pattern keeps a digit before the point, so 0.5 gives "0.50".
		String formatted = df.format(new BigDecimal(s));
		if("".equals(formatted)||formatted==null){
			formatted="0.00";
		}
		return formatted;
	}

	public static void setOnDismissListener(final Activity context,PopupWindow popupWindow){
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		// 消失时恢复背景透明度
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = context
						.getWindow().getAttributes();
				params.alpha = 1f;
				context.getWindow().setAttributes(
						params);
			}
		});
	}
	/**
	 *	显示弹窗
	 * @param v	控制的控件
	 */
	public static void showPopupWindow(View v,PopupWindow popupWindow,BaseAdapter adapter,final Activity context,ListView lv_popup_window ){

		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				lv_popup_window.setAdapter(adapter);
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				// / 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
				popupWindow.showAtLocation(v, Gravity.NO_GRAVITY ,
						location[0], location[1]
								- popupWindow.getHeight());
				// /设置popupWindow的背景透明度
				WindowManager.LayoutParams params = context
						.getWindow().getAttributes();
				params.alpha = 0.5f;
				context.getWindow().setAttributes(
						params);

			}
		}
	}
	/**
	 * 计算MD5摘要（大写十六进制）
     */
	public static String stringToMd5(String sign) {
		StringBuffer buf = new StringBuffer("");
		try {
			MessageDigest md =MessageDigest.getInstance("MD5");
			md.update(sign.getBytes("utf-8"));
			byte[] b = md.digest();
			int i;
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed, so adding 256 maps -1 to 255, printed "FF"; values under
				// 16 get a leading zero, e.g. 10 gives "0A", so each byte takes two characters.
				i = b[offset];
				if(i<0){
					i+=256;
				}
				if(i<16){
					buf.append("0");
				}
				buf.append(Integer.toHexString(i).toUpperCase());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return buf.toString(); // 32位
	}
	public static boolean isMobile(String m) {
		// Accepts 11 characters: "1", then one of 3, 5 or 8, then nine digits.
		Pattern p = Pattern.compile("^[1][358][0-9]{9}$"); // 验证手机号
		return p.matcher(m).matches();
	}
}
