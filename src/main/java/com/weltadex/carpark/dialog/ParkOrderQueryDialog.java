/*
 * Shows a query form for parking orders, with no title bar: date/time fields preset to today from
 * 00:00:00 to 23:59:59, a plate field and a phone input. The base onCreate computes year,
 * sIntMonth and sIntDay and then calls initView and setOnClickListener in that order. Dates are
 * written back by the base date picker. Plate numbers and times arrive as broadcasts that
 * receivers, registered on field clicks, copy into the view fields.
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

public class ParkOrderQueryDialog extends MyBaseDialog implements View.OnClickListener{
	
	public TextView tv_start_time_select, tv_end_time_select,tv_start_date_select,tv_end_date_select;
	public TextView tv_plate_number;
	private TextView tv_clear;
	private ImageView close;
	public EditText ed_phone;
	/**
	 * Hides the base class context field; both hold the constructor's argument.
	 */
	Context context;
	public ParkOrderQueryDialog(Context context) {
		super(context);
		this.context=context;
		// Title removal has to happen before show(), which runs onCreate and its setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.show();
	}	
	protected void onDestroy()
	{
		context.unregisterReceiver(plateNumberReceiver);
	}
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
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		close = (ImageView) findViewById(R.id.close);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		
		// sIntMonth and sIntDay are zero-padded, so day 5 of month index 2 reads year + "-03-05".
		tv_start_date_select.setText(year + "-" + sIntMonth + "-" + sIntDay);
		tv_start_time_select.setText("00:00:00");
		tv_end_date_select.setText(year + "-" + sIntMonth + "-" + sIntDay);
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
		return R.layout.dialog_park_order_query;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_plate_number:
			// The plate comes back as "broadcast.action" with a "number" extra, handled by
			// plateNumberReceiver.
			Intent intent=new Intent(context,PlateNumberActivity.class);
    		context.startActivity(intent);
			IntentFilter filter = new IntentFilter("broadcast.action");
			context.registerReceiver(plateNumberReceiver, filter);
			break;
		case R.id.close:
			dismiss();
			break;
		case R.id.tv_end_date_select:
			doDateSelectOnClick(tv_end_date_select);
			break;
		case R.id.tv_end_time_select:
			// A "Timebroadcast.action" broadcast with a "time" extra is written into the end time
			// by endTimeReceiver.
			new TimeDialog(context);
			IntentFilter filter2 = new IntentFilter("Timebroadcast.action");
			context.registerReceiver(endTimeReceiver, filter2);
			break;
		case R.id.tv_clear:
			doClear();
			break;
		case R.id.tv_start_date_select:
			doDateSelectOnClick(tv_start_date_select);
			break;
		case R.id.tv_start_time_select:
			// This is the same action as the end time, but startTimeReceiver writes into the
			// start time.
			new TimeDialog(context);
			IntentFilter filter1 = new IntentFilter("Timebroadcast.action");
			context.registerReceiver(startTimeReceiver, filter1);
			break;
		default:
			break;
		}
	}
	/**
	 * Restores the defaults set in initView and empties the plate and phone fields.
	 */
	private void doClear() {
		tv_end_date_select.setText(year + "-" + sIntMonth + "-" + sIntDay);
		tv_start_date_select.setText(year + "-" + sIntMonth + "-" + sIntDay);
		tv_start_time_select.setText("00:00:00");
		tv_end_time_select.setText("23:59:59");
		tv_plate_number.setText("");
		ed_phone.setText("");
	}
	/**
	 * Copies the "number" extra of a "broadcast.action" broadcast into the plate field.
	 */
	BroadcastReceiver plateNumberReceiver = new BroadcastReceiver() {

		// 接收选中的车牌号
		@Override
		public void onReceive(Context context, Intent intent) {

			tv_plate_number.setText(intent.getExtras().getString(
					"number"));
		}
	};

	/**
	 * Writes the "time" extra into the start time field; it is registered when that field is
	 * clicked.
	 */
	BroadcastReceiver startTimeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			tv_start_time_select
					.setText(intent.getExtras().getString("time"));
		}
	};

	/**
	 * Registered from the end time click; writes the "time" extra into tv_end_time_select.
	 */
	BroadcastReceiver endTimeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			tv_end_time_select.setText(intent.getExtras().getString(
					"time"));
		}
	};

}
