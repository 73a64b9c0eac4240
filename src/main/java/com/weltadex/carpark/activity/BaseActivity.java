/*
 * Gives its subclasses a fixed start-up sequence and a request helper. onCreate sets the layout
 * from getLayoutResID, then runs initData, initView and setOnClickListener in that order, so
 * initView may use the date fields initData fills. Clicks go through onClick to baseOnClick.
 * doThread sends the setJsonObject text through CommThread, whose getJsonDate callback hands the
 * reply to getJsonObject.
 */
package com.weltadex.carpark.activity;

import android.os.Bundle;
import android.text.format.Time;
import android.view.View;

import com.weltadex.carpark.Utils.CommThread;
import com.zhy.autolayout.AutoLayoutActivity;

import java.text.DecimalFormat;

public abstract class BaseActivity extends AutoLayoutActivity implements
		View.OnClickListener {
	protected abstract int getLayoutResID();
	protected abstract void initView();
	DecimalFormat dfInt = new DecimalFormat("00");
	int year;
	int month;
	int date;
	int hour;
	int minute;
	String sIntMonth;
	String sIntDay;
	String sIntOfHour;
	String sIntOfMinute;
	protected String result="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResID());
		initData();
		initView();
		setOnClickListener();
	}
	protected void initData(){
		Time t = new Time();
		t.setToNow();
		year = t.year;
		month = t.month;
		date = t.monthDay;
		hour = t.hour;
		minute = t.minute;
		// Time counts months from 0, hence the +1; the "00" pattern pads to two digits, so month 2
		// becomes "03".
		sIntMonth = dfInt.format(month + 1);
		sIntDay = dfInt.format(date);
		sIntOfHour = dfInt.format(hour);
		sIntOfMinute = dfInt.format(minute);	
	}
	protected void setOnClickListener(){};
	@Override
	public void onClick(View v) {
		baseOnClick(v);
	}
	protected void baseOnClick(View v) {};
	protected String setJsonObject() {
		return null;
	};
	public void doThread() {
		new CommThread(setJsonObject(), this) {
			@Override
			protected void getJsonDate(String result) {
				super.getJsonDate(result);
				getJsonObject(result);
			}
		}.start();
	};
	protected void getJsonObject(String result){
		
	};
}
