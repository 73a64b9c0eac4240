/*
 * Forms the shared setup for the query dialogs. onCreate sets the layout from getLayoutResID and
 * calls initData. It then records the current date, time and end of month in fields and calls
 * initView and setOnClickListener. As a result, year, sIntMonth, sIntDay and last can be read in
 * initView but not in initData. The class also builds spinner adapters and opens date and time
 * pickers that write formatted text into a given TextView. When the dialog stops, it asks a
 * BaseRecordsActivity context to drop its receivers.
 */
package com.weltadex.carpark.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.weltadex.carpark.R;
import com.weltadex.carpark.activity.BaseRecordsActivity;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public abstract class MyBaseDialog extends Dialog {
	// 实时时分秒
	protected int second = 0;
	// 日期部分
	int year, month, date;
	int hour, minute;

	/**
	 * Pads to two digits: 3 becomes "03" and 12 stays "12".
	 */
	DecimalFormat dfInt = new DecimalFormat("00");
	String sIntMonth, sIntDay;
	Context context;
	/**
	 * The last day of the current month as yyyy-MM-dd, so in a 30-day month it ends in "-30".
	 */
	String last;

	public MyBaseDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResID());

		initData();
		Calendar ca = Calendar.getInstance();
		// Moving the calendar to the month's actual maximum day gives the end of the month,
		// including 29 in a leap-year February.
		ca.set(Calendar.DATE, ca.getActualMaximum(Calendar.DATE));
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		last = format.format(ca.getTime());
		Time t = new Time();
		t.setToNow();
		year = t.year;
		// Time.month counts from 0, which is why 1 is added when sIntMonth is formatted.
		month = t.month;
		date = t.monthDay;
		hour = t.hour; // 0-23
		minute = t.minute;
		second = t.second;
		sIntMonth = dfInt.format(month + 1);
		sIntDay = dfInt.format(date);
		// Runs after the date fields are filled, because subclasses build their default dates from
		// them.
		initView();
		setOnClickListener();
	}

	/** 初始化spinner数据 */
	protected void setSpinnerAdapter(Spinner spinner, List<String> data_list) {
		ArrayAdapter<String> spinner_adapter = new ArrayAdapter<String>(
				context, R.layout.spinner_item, data_list);
		spinner_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinner_adapter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing a dialog passes through onStop, so this is where receiver cleanup starts.
		unregisterReceivers();
	}

	/** A query dialog that closes takes the plate and time receivers its fields registered. */
	protected void unregisterReceivers() {
		// Only a BaseRecordsActivity context is asked to unregister; with any other context this
		// does nothing.
		if (context instanceof BaseRecordsActivity) {
			((BaseRecordsActivity) context).unregisterReceivers();
		}
	}

	/** 选择日期 */
	protected void doDateSelectOnClick(final TextView tv_select) {
		// The picker opens on the date recorded in onCreate, not on the text already shown in
		// tv_select.
		new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// monthOfYear is 0-based, so 0 becomes "01".
						String sIntOfMonth = dfInt.format(monthOfYear + 1);
						String sIntOfDay = dfInt.format(dayOfMonth);
						tv_select.setText(year + "-" + sIntOfMonth + "-"
								+ sIntOfDay);
					}
				}, year, month, date).show();
	}

	/** 选择时间 */
	protected void doTimeSelectOnClick(final TextView tv_select) {
		new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String sIntOfHour = dfInt.format(hourOfDay);
				String sIntOfMinute = dfInt.format(minute);
				// Writes a 24-hour HH:mm value without seconds, unlike the HH:mm:ss defaults the
				// subclasses preset.
				tv_select.setText(sIntOfHour + ":" + sIntOfMinute);
			}
		}, hour, minute, true).show();
	}

	/** 初始化数据 */
	protected abstract void initData();

	/** 初始化视图 */
	protected abstract void initView();

	/** 设置监听器 */
	protected abstract void setOnClickListener();

	/** 布局文件的id */
	protected abstract int getLayoutResID();
}
