/*
 * Search-filter form for car park records, shown as soon as it is constructed: a type spinner, a
 * start and end date and time, a plate number and an ed_pass text field. initData fills type_list,
 * initView binds the views, gives the list to the spinner and writes the default window, and
 * setOnClickListener routes the clickable fields to onClick. A click on the plate or a time field
 * opens another screen and registers a receiver whose onReceive writes the returned value back
 * into that field. Dates go through the inherited doDateSelectOnClick, and tv_clear restores the
 * defaults.
 */
package com.weltadex.carpark.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.activity.PlateNumberActivity;

import java.util.ArrayList;
import java.util.List;

public class CarParkQueryDialog extends MyBaseDialog implements View.OnClickListener {

	/**
	 * Spinner choices in display order, so a selected position means the entry at that index, with
	 * "全部" at 0.
	 */
	private List<String> type_list;
	
	private TextView tv_clear;
	
	private ImageView close;
	
	/**
	 * Public, so the chosen values can be read from outside the dialog once the user has edited
	 * them.
	 */
	public TextView tv_start_time_select,tv_end_time_select;
	
	public TextView tv_start_date_select,tv_end_date_select;
	
	public TextView tv_plate_number;
	
	public Spinner spinner_type;
	
	public EditText ed_pass;
	
	/**
	 * Used by onClick to start activities and register receivers; it is assigned only after
	 * super(context) returns.
	 */
	Context context;

	/**
	 * 无标题栏显示的Dialog
	 * @param context
	 */
	public CarParkQueryDialog(Context context) {
		super(context);
		this.context = context;
		// 没有标题栏的dialog
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features must be requested before content is added, so the no-title request comes
		// before show(); constructing the dialog is enough to display it.
		show();
	}

	@Override
	protected void initData() {
		type_list = new ArrayList<String>();
		type_list.add("全部");
		type_list.add("月卡");
		type_list.add("临时卡");
	}

	@Override
	protected void initView() {
		tv_start_time_select = (TextView) findViewById(R.id.tv_start_time_select);
		tv_end_time_select = (TextView) findViewById(R.id.tv_end_time_select);
		tv_start_date_select = (TextView) findViewById(R.id.tv_start_date_select);
		tv_end_date_select = (TextView) findViewById(R.id.tv_end_date_select);
		tv_plate_number = (TextView) findViewById(R.id.tv_plate_number);
		spinner_type = (Spinner) findViewById(R.id.spinner_type);
		ed_pass = (EditText) findViewById(R.id.ed_pass);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		close = (ImageView) findViewById(R.id.close);
		
		// initView reads type_list here, so initData has to have run before it.
		setSpinnerAdapter(spinner_type,type_list);
		
		// 设置起止时间
		tv_start_date_select.setText(year + "-" + sIntMonth + "-"
				+ sIntDay);
		// Both ends get the same date, so with 00:00:00 and 23:59:59 the default window covers
		// that one day from its first second to its last.
		tv_start_time_select.setText("00:00:00");
		tv_end_date_select.setText(year + "-" + sIntMonth + "-"
				+ sIntDay);
		tv_end_time_select.setText("23:59:59");
	}

	@Override
	protected void setOnClickListener() {
		tv_start_time_select.setOnClickListener(this);
		tv_end_time_select.setOnClickListener(this);
		tv_start_date_select.setOnClickListener(this);
		tv_end_date_select.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
		tv_plate_number.setOnClickListener(this);
		close.setOnClickListener(this);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.dialog_car_park_query;
	}
	
	// 清空
	private void doClear(){
		// Writes the same defaults as initView, then empties the plate and ed_pass text.
		tv_end_date_select.setText(year + "-" + sIntMonth + "-"
				+ sIntDay);
		tv_start_date_select.setText(year + "-" + sIntMonth + "-"
				+ sIntDay);
		tv_start_time_select.setText("00:00:00");
		tv_end_time_select.setText("23:59:59");
		tv_plate_number.setText("");
		ed_pass.setText("");
	}

	BroadcastReceiver plateNumberReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The "number" extra of a broadcast with action "broadcast.action" becomes the
			// displayed plate.
			tv_plate_number.setText(intent.getExtras().getString("number"));
		}

	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case (R.id.tv_plate_number):
			// The plate comes back only through plateNumberReceiver, which this case registers on
			// the dialog's context right after the activity is started.
			Intent intent = new Intent(context, PlateNumberActivity.class);// 跳转Activity
			context.startActivity(intent);
			IntentFilter filter = new IntentFilter("broadcast.action");
			context.registerReceiver(plateNumberReceiver, filter);
			break;
		case (R.id.close):
			this.dismiss();
			break;
		case (R.id.tv_end_date_select):
			doDateSelectOnClick(tv_end_date_select);
			break;
		case (R.id.tv_end_time_select):
			// The picked time is expected on "Timebroadcast.action" with a "time" extra.
			// endTimeReceiver writes it to the end time.
			new TimeDialog(context);// 初始化显示对话框页面
			IntentFilter filter2 = new IntentFilter("Timebroadcast.action");
			context.registerReceiver(endTimeReceiver, filter2);
			break;
		case (R.id.tv_clear):
			doClear();
			break;
		case (R.id.tv_start_date_select):
			doDateSelectOnClick(tv_start_date_select);
			break;
		case (R.id.tv_start_time_select):
			new TimeDialog(context);// 初始化显示对话框页面
			// Both time fields listen on the same action, so the field that gets the picked time
			// depends only on which receiver this click registered; the broadcast carries nothing
			// but the time.
			IntentFilter filter1 = new IntentFilter("Timebroadcast.action");
			context.registerReceiver(startTimeReceiver, filter1);
			break;
		}
	}

	BroadcastReceiver startTimeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			tv_start_time_select.setText(intent.getExtras().getString("time"));
		}

	};
	
	BroadcastReceiver endTimeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			tv_end_time_select.setText(intent.getExtras().getString("time"));
		}

	};
}
