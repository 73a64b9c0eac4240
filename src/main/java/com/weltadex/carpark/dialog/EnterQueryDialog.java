/*
 * Shows a query form for entry records, with no title bar: start and end date/time fields preset
 * to today from 00:00:00 to 23:59:59, a type spinner, a plate field and three text inputs.
 * MyBaseDialog.onCreate runs initData, then initView, then setOnClickListener, so type_list exists
 * before its adapter is built. Dates are written back by the base date picker. Plate numbers and
 * times arrive as broadcasts, which receivers registered in onClick copy into the fields.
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

public class EnterQueryDialog extends MyBaseDialog implements View.OnClickListener{
	public Spinner spinner_type;
	public TextView tv_start_time_select, tv_end_time_select,tv_start_date_select,tv_end_date_select,tv_clear;
	public TextView tv_plate_number;
	public EditText ed_pass, ed_pass_out,et_paid_in;
	private ImageView close;
	private List<String> type_list;
	/**
	 * Holds the same context given to MyBaseDialog but hides the base field of that name; it is
	 * assigned before show(), so it is set before onCreate runs.
	 */
	Context context;
	public EnterQueryDialog(Context context) {
		super(context);
		this.context=context;
		// The title must be removed before show(), because show() runs onCreate, and with it
		// setContentView, on the first display.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Because the constructor shows the dialog, building one is enough to display it and run
		// the whole setup chain.
		this.show();
	}	
	protected void onDestroy()
	{
		context.unregisterReceiver(plateNumberReceiver);
	}

	@Override
	protected void initData() {
		// This list is the adapter data for spinner_type; index 0, "全部", is the unfiltered choice.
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
		et_paid_in = (EditText) findViewById(R.id.et_paid_in);
		close = (ImageView) findViewById(R.id.close);
		ed_pass = (EditText) findViewById(R.id.ed_pass);
		ed_pass_out = (EditText) findViewById(R.id.ed_pass_out);
		spinner_type = (Spinner) findViewById(R.id.spinner_type);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		
		// 初始化spinner数据
		setSpinnerAdapter(spinner_type, type_list);
		
		// sIntMonth and sIntDay are zero-padded, so day 5 of month index 2 gives year + "-03-05".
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
		return R.layout.dialog_enter_query;
	}
	/**
	 * Restores the defaults that initView sets and empties the plate and text inputs; the spinner
	 * keeps its current selection.
	 */
	private void doClear(){
		tv_end_date_select.setText(year + "-" + sIntMonth + "-" + sIntDay);
		tv_start_date_select.setText(year + "-" + sIntMonth + "-" + sIntDay);
		tv_start_time_select.setText("00:00:00");
		tv_end_time_select.setText("23:59:59");
		tv_plate_number.setText("");
		et_paid_in.setText("");
		ed_pass.setText("");
		ed_pass_out.setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_plate_number:
			// The chosen plate comes back as a "broadcast.action" broadcast with a "number" extra,
			// and plateNumberReceiver copies it into tv_plate_number.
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
			// Only the TimeDialog is created here; the chosen time reaches the field through
			// endTimeReceiver, not through doTimeSelectOnClick.
			new TimeDialog(context);
			// A "Timebroadcast.action" broadcast carrying a "time" extra is written into the end
			// time field by endTimeReceiver.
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
			new TimeDialog(context);
			// This uses the same action as the end time, but startTimeReceiver writes into the
			// start time field.
			IntentFilter filter1 = new IntentFilter("Timebroadcast.action");
			context.registerReceiver(startTimeReceiver, filter1);
			break;
		default:
			break;
		}
	}

	/**
	 * Registered on each click of the plate field; it reads the "number" string from the
	 * broadcast's extras bundle.
	 */
	BroadcastReceiver plateNumberReceiver = new BroadcastReceiver() {

		// 接收选中的车牌号
		@Override
		public void onReceive(Context context, Intent intent) {

			tv_plate_number.setText(intent.getExtras().getString("number"));
		}
	};

	/**
	 * Receives "Timebroadcast.action" broadcasts once the start time field has been clicked, and
	 * writes the "time" extra into that field.
	 */
	BroadcastReceiver startTimeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			tv_start_time_select
					.setText(intent.getExtras().getString("time"));
		}
	};

	/**
	 * Set up like startTimeReceiver, but registered from the end time click and writing into
	 * tv_end_time_select.
	 */
	BroadcastReceiver endTimeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			tv_end_time_select.setText(intent.getExtras().getString(
					"time"));
		}
	};
}
