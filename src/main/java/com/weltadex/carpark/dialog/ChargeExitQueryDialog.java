/*
 * Search-filter form for exit charge records, shown as soon as it is constructed: a start and end
 * date and time, a plate number and an ed_pass text field, with no spinner. initView binds the
 * views from dialog_charge_exit_query and writes a one-day default window, and setOnClickListener
 * sends the clickable fields to onClick. The plate and the two times are filled asynchronously:
 * onClick opens PlateNumberActivity or a TimeDialog and registers the matching receiver, whose
 * onReceive copies the broadcast extra into the field. tv_clear puts every field back to the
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
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.activity.PlateNumberActivity;

public class ChargeExitQueryDialog extends MyBaseDialog implements View.OnClickListener {
	
	private TextView tv_clear;
	
	private ImageView close;
	
	public TextView tv_start_time_select,tv_end_time_select;
	
	public TextView tv_start_date_select,tv_end_date_select;
	
	public TextView tv_plate_number;
	
	/**
	 * Public like the other inputs so their contents can be read from outside the dialog.
	 */
	public EditText ed_pass;
	
	Context context;

	/**
	 * 无标题栏显示的Dialog
	 * @param context
	 */
	public ChargeExitQueryDialog(Context context) {
		super(context);
		this.context = context;
		// 没有标题栏的dialog
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature has to be requested before content is added to the window, which is
		// why it precedes show().
		show();
	}

	/**
	 * Nothing to prepare: this form has no spinner, so no list is built.
	 */
	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		tv_start_time_select = (TextView) findViewById(R.id.tv_start_time_select);
		tv_end_time_select = (TextView) findViewById(R.id.tv_end_time_select);
		tv_start_date_select = (TextView) findViewById(R.id.tv_start_date_select);
		tv_end_date_select = (TextView) findViewById(R.id.tv_end_date_select);
		tv_plate_number = (TextView) findViewById(R.id.tv_plate_number);
		ed_pass = (EditText) findViewById(R.id.ed_pass);
		close = (ImageView) findViewById(R.id.close);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		
		// 设置起止时间
		tv_start_date_select.setText(year + "-" + sIntMonth + "-"
				+ sIntDay);
		// Same date at both ends plus 00:00:00 and 23:59:59 gives a default window of that whole
		// day.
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
		return R.layout.dialog_charge_exit_query;
	}
	
	// 清空
	private void doClear(){
		// Restores the initView defaults and empties the plate and ed_pass text.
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
			tv_plate_number.setText(intent.getExtras().getString("number"));
		}

	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case (R.id.tv_plate_number):
			// After the activity starts, plateNumberReceiver is registered for "broadcast.action";
			// its "number" extra is what lands in tv_plate_number.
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
			// A time picked in the TimeDialog arrives on "Timebroadcast.action"; registering
			// endTimeReceiver here rather than startTimeReceiver is what routes it to the end
			// time.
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
			// Writes the "time" extra into the end time field.
			tv_end_time_select.setText(intent.getExtras().getString("time"));
		}

	};
}
