/*
 * Search-filter form for temporary card payment records, shown as soon as it is constructed.
 * initData builds the payment-type and record-range lists, and initView binds the views from
 * dialog_charge_tempary_query, attaches the lists to two spinners, relabels one label and writes a
 * one-day default window. onClick starts PlateNumberActivity or a TimeDialog for the plate and the
 * two times and registers the receiver that copies the broadcast extra back into that field.
 * tv_clear empties the text inputs and returns both spinners to position 0.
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
 * 临时卡缴费查询
 */
public class ChargeTemporaryQueryDialog extends MyBaseDialog implements View.OnClickListener {
	
	/**
	 * Choices for spinner_pass_out in display order: four entries, "全部" at 0, then the three
	 * payment types.
	 */
	private List<String> pay_type_list;

	/**
	 * Choices for spinner_range, three entries with "全部记录" at 0.
	 */
	private List<String> range_list;
	
	private TextView tv_clear;

	private ImageView close;
	
	private TextView pass;
	
	private TextView text;
	
	public TextView tv_start_time_select, tv_end_time_select;

	public TextView tv_start_date_select, tv_end_date_select;

	public TextView tv_plate_number;

	public Spinner spinner_pass_out;
	
	public Spinner spinner_range;

	public EditText ed_pass;
	
	public EditText et_paid_in;
	
	/**
	 * Public, like the other inputs, so its text can be read from outside the dialog.
	 */
	public EditText et_charge_standard;

	Context context;

	/**
	 * 无标题栏显示的Dialog
	 * @param context
	 */
	public ChargeTemporaryQueryDialog(Context context) {
		super(context);
		this.context = context;
		// 没有标题栏的dialog
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request must come before the window gets its content, so it precedes
		// show(); creating the dialog displays it.
		show();
	}
	
    /**
     * Must run only after a tv_plate_number click has registered plateNumberReceiver, because
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    protected void onDestroy() {
        context.unregisterReceiver(plateNumberReceiver);
    }

	@Override
	protected void initData() {
		pay_type_list = new ArrayList<String>();
		pay_type_list.add("全部");
		pay_type_list.add("现金");
		pay_type_list.add("银行卡");
		pay_type_list.add("网络支付");
		
		range_list = new ArrayList<String>();
		range_list.add("全部记录");
		range_list.add("优惠记录");
		range_list.add("免费记录");
	}

	@Override
	protected void initView() {
		tv_start_time_select = (TextView) findViewById(R.id.tv_start_time_select);
		tv_end_time_select = (TextView) findViewById(R.id.tv_end_time_select);
		tv_start_date_select = (TextView) findViewById(R.id.tv_start_date_select);
		tv_end_date_select = (TextView) findViewById(R.id.tv_end_date_select);
		tv_plate_number = (TextView) findViewById(R.id.tv_plate_number);
		et_paid_in = (EditText) findViewById(R.id.et_paid_in);
		spinner_pass_out = (Spinner) findViewById(R.id.spinner_pass_out);
		ed_pass = (EditText) findViewById(R.id.ed_pass);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		pass = (TextView) findViewById(R.id.pass);
		text = (TextView) findViewById(R.id.text);
		close = (ImageView) findViewById(R.id.close);
		spinner_range = (Spinner) findViewById(R.id.spinner_range);
		et_charge_standard = (EditText) findViewById(R.id.et_charge_standard);

		// Both lists come from initData, which therefore has to have run before this call.
		setSpinnerAdapter(spinner_range, range_list);
		setSpinnerAdapter(spinner_pass_out, pay_type_list);
		// The layout label text is replaced here, so the wording shown comes from code.
		text.setText("支付类型");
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
		return R.layout.dialog_charge_tempary_query;
	}

	// 清空
	private void doClear() {
		tv_end_date_select.setText(year + "-" + sIntMonth + "-" + sIntDay);
		tv_start_date_select.setText(year + "-" + sIntMonth + "-" + sIntDay);
		tv_start_time_select.setText("00:00:00");
		tv_end_time_select.setText("23:59:59");
		tv_plate_number.setText("");
		et_paid_in.setText("");
		et_charge_standard.setText("");
		// Position 0 is the first entry of each list: "全部" for the payment type and "全部记录" for the
		// range.
		spinner_pass_out.setSelection(0);
		spinner_range.setSelection(0);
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
			// After the activity starts, plateNumberReceiver is registered on "broadcast.action",
			// and its "number" extra becomes the plate shown.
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
			// Registering startTimeReceiver rather than endTimeReceiver here is what sends the
			// time picked in this TimeDialog to the start field.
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
