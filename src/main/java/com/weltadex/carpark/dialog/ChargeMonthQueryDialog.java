/*
 * Search-filter form for month card charge records, shown as soon as it is constructed. initData
 * builds the lists for two spinners, an authorization type and a record range, and initView binds
 * the views from dialog_charge_month_query, attaches the lists, relabels two shared layout labels
 * and writes a one-day default window. The plate number and both times are filled asynchronously:
 * onClick starts PlateNumberActivity or a TimeDialog and registers a receiver whose onReceive
 * copies the broadcast extra into the field. tv_clear empties the text inputs and returns both
 * spinners to their first entry.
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

/**
 * 月卡收费查询
 */
public class ChargeMonthQueryDialog extends MyBaseDialog implements View.OnClickListener {
	
	/**
	 * Choices for spinner_pass, eight entries at positions 0 to 7 with "全部" at 0; a selected
	 * position maps to its label only through this order.
	 */
	private List<String> empower_type_list;
	
	/**
	 * Two choices for spinner_isFree; position 0, "全部记录", is where doClear returns it.
	 */
	private List<String> isFree_list;

	private TextView tv_clear;

	private ImageView close;

	public TextView tv_start_time_select, tv_end_time_select;

	public TextView tv_start_date_select, tv_end_date_select;

	public TextView tv_plate_number;
	
	public EditText et_paid_in;
	
	public Spinner spinner_pass;
	
	/**
	 * A label bound only so initView can replace its text; it is not an input.
	 */
	private TextView pass;
	
	public EditText ed_pass_out;
	
	public EditText et_pay_man;
	
	public Spinner spinner_isFree;
	
	private TextView tv_paid_in;

	/**
	 * Used by onClick for startActivity and registerReceiver; set after super(context) returns.
	 */
	Context context;

	/**
	 * 无标题栏显示的Dialog
	 * @param context
	 */
	public ChargeMonthQueryDialog(Context context) {
		super(context);
		this.context = context;
		// 没有标题栏的dialog
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features must be requested before content is added, so the no-title request
		// precedes show(), and creating the dialog displays it.
		show();
	}

	@Override
	protected void initData() {
		empower_type_list = new ArrayList<String>();
		empower_type_list.add("全部");
		empower_type_list.add("年卡");
		empower_type_list.add("月卡");
		empower_type_list.add("日卡");
		empower_type_list.add("私家车位卡");
		empower_type_list.add("免费卡");
		empower_type_list.add("充值卡");
		empower_type_list.add("免费时段卡");
		
		isFree_list = new ArrayList<String>();
		isFree_list.add("全部记录");
		isFree_list.add("优惠记录");
	}

	@Override
	protected void initView() {
		tv_start_time_select = (TextView) findViewById(R.id.tv_start_time_select);
		tv_end_time_select = (TextView) findViewById(R.id.tv_end_time_select);
		tv_start_date_select = (TextView) findViewById(R.id.tv_start_date_select);
		tv_end_date_select = (TextView) findViewById(R.id.tv_end_date_select);
		tv_plate_number = (TextView) findViewById(R.id.tv_plate_number);
		et_paid_in = (EditText) findViewById(R.id.et_paid_in);
		spinner_pass = (Spinner) findViewById(R.id.spinner_pass);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		close = (ImageView) findViewById(R.id.close);
		pass = (TextView) findViewById(R.id.pass);
		ed_pass_out = (EditText) findViewById(R.id.ed_pass_out);
		et_pay_man = (EditText) findViewById(R.id.et_pay_man);
		spinner_isFree = (Spinner) findViewById(R.id.spinner_isFree);
		tv_paid_in = (TextView) findViewById(R.id.tv_paid_in);
		
		// initData has to have filled both lists before this point, since they are handed to the
		// spinners here.
		setSpinnerAdapter(spinner_pass, empower_type_list);
		setSpinnerAdapter(spinner_isFree, isFree_list);
		// setText replaces whatever the layout put in these two labels, so the wording shown comes
		// from here.
		pass.setText("授权类型");
		tv_paid_in.setText("收款金额");
		// 设置起止时间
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
		return R.layout.dialog_charge_month_query;
	}

	// 清空
	private void doClear() {
		tv_end_date_select.setText(year + "-" + sIntMonth + "-" + sIntDay);
		tv_start_date_select.setText(year + "-" + sIntMonth + "-" + sIntDay);
		tv_start_time_select.setText("00:00:00");
		tv_end_time_select.setText("23:59:59");
		tv_plate_number.setText("");
		et_paid_in.setText("");
		et_pay_man.setText("");
		// Position 0 is the first list entry: "全部" for spinner_pass here and "全部记录" for
		// spinner_isFree below.
		spinner_pass.setSelection(0);
		ed_pass_out.setText("");
		spinner_isFree.setSelection(0);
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
			Intent intent = new Intent(context, PlateNumberActivity.class);// 跳转Activity
			context.startActivity(intent);
			IntentFilter filter = new IntentFilter("broadcast.action");
			// The plate only comes back through plateNumberReceiver, which reads the "number"
			// extra of a "broadcast.action" broadcast.
			context.registerReceiver(plateNumberReceiver, filter);
			break;
		case (R.id.close):
			this.dismiss();
			break;
		case (R.id.tv_end_date_select):
			doDateSelectOnClick(tv_end_date_select);
			break;
		case (R.id.tv_end_time_select):
			new TimeDialog(context);// 初始化显示对话框页面
			// The end time is chosen by registering endTimeReceiver on "Timebroadcast.action"; the
			// broadcast itself carries only a "time" extra.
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
			// Copies the "time" extra into the end time field.
			tv_end_time_select.setText(intent.getExtras().getString("time"));
		}

	};
}
