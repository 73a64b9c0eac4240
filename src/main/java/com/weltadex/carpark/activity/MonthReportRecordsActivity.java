/*
 * Shows a parking lot's charge report as a list of rows plus totals for a date range and grouping
 * type, defaulting to the month held in year and sIntMonth. initData fixes the park number and the
 * date strings, and initView turns those strings into the BTime/ETime bounds and starts the first
 * query. setJsonObject builds each request from these fields. getJsonObject parses a reply into a
 * fresh list and an adapter, then posts them with the totals to myHandler, which fills the views.
 * The search dialog rewrites the range and type before a new query, and the tv_click row opens a
 * graph of the current list.
 */
package com.weltadex.carpark.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.adapter.MonthRePortListAdapter;
import com.weltadex.carpark.app.ExitApplication;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.dialog.TemporaryReportQueryDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 临时车收费日报/月报详细-记录
 * 
 */

public class MonthReportRecordsActivity extends BaseActivity{

	/**
	 * Views for the seven totals follow, each filled from the key of the same meaning in the
	 * Bundle that myHandler receives.
	 */
	private TextView tv_query;
	private RelativeLayout rl_back;
	private TextView tv_title;
	private String title=null;
	private TextView tv_refresh;
	private TextView tv_count;
	private TextView tv_yingshou;
	private TextView tv_youhui;
	private TextView tv_shishou;
	private TextView tv_xianjin;
	private TextView tv_yinghangkai;
	private TextView tv_wanglou;
	private TextView tv_click;
	private ListView  lv_carinfo;
	
	/**
	 * Text form of the range; BTime and ETime below hold the converted values that are actually
	 * sent.
	 */
	String BeginTime="1970-01-01";
	String EndTime="1970-01-01";
	/**
	 * Grouping type sent with each request and given to the adapter; only the value "日期" lets
	 * tv_click open the graph screen.
	 */
	String StatisticsType="日期";
	long BTime=0;
	long ETime=0;
	TemporaryReportQueryDialog temporaryReportQueryDialog=null;
	private TextView txt_query;
	private TextView text;
	int Count=0;
	/**
	 * Kept from the last reply so the graph screen can be given the total alongside the rows.
	 */
	double CountFactMoney=0;//实收
	
	/**
	 * Read once from the "config" preferences; 0 when no park number was ever saved.
	 */
	private long ParkNumber=0;
	
	List<CarInfoBean> list;
	MonthRePortListAdapter adapter;
	
	/**
	 * Taken from the "NUM" intent extra and passed to every adapter built here.
	 */
	int num=0;
	/**
	 * Counts the requests built so far; see setJsonObject.
	 */
	int sessionNumber = 0;
	
	@Override
	protected void initData() {
		ExitApplication.getInstance().addActivity(this); 
		// Read before super.initData() runs, so this value does not depend on anything the base
		// class sets up.
		ParkNumber=getSharedPreferences("config", Context.MODE_PRIVATE).getLong("ParkNumber", 0);
		Bundle bundle=getIntent().getExtras();
		num=bundle.getInt("NUM");
		super.initData();
		list=new ArrayList<CarInfoBean>();
		// Built only after super.initData() returns, from the base fields year, sIntMonth and
		// sIntDay: the range runs from day 01 of that month to day sIntDay.
		BeginTime=year+"-"+sIntMonth+"-01";
		EndTime=year+"-"+sIntMonth+"-"+sIntDay;
	}

	@Override
	protected void initView() {
		title=getIntent().getStringExtra("TITLE");
		tv_query=(TextView) findViewById(R.id.tv_query);
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_refresh=(TextView) findViewById(R.id.tv_refresh);
		tv_count=(TextView) findViewById(R.id.tv_count);
		tv_yingshou=(TextView) findViewById(R.id.tv_yingshou);
		tv_youhui=(TextView) findViewById(R.id.tv_youhui);
		tv_shishou=(TextView) findViewById(R.id.tv_shishou);
		tv_xianjin=(TextView) findViewById(R.id.tv_xianjin);
		tv_yinghangkai=(TextView) findViewById(R.id.tv_yinghangkai);
		tv_wanglou=(TextView) findViewById(R.id.tv_wanglou);
		tv_click=(TextView) findViewById(R.id.tv_click);
		
		tv_title.setText(title);
		tv_query.setText("查找");
		tv_refresh.setText("刷新");
		
		text=(TextView) findViewById(R.id.text);
		
		lv_carinfo=(ListView) findViewById(R.id.lv_carinfo);

		// Converts the strings set in initData, so it relies on initData having run first;
		// otherwise the "1970-01-01" defaults would be sent.
		BTime=CommUtils.StringStamp2Time1(BeginTime);
		ETime=CommUtils.StringStamp2Time1(EndTime);
		
		// First query for the default range, sent as soon as the views exist, because the handler
		// writes into them.
		doThread();
	}
	
	@Override
	protected void setOnClickListener() {
		super.setOnClickListener();
		
		tv_query.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		tv_refresh.setOnClickListener(this);
		tv_click.setOnClickListener(this);
	}
	@Override
	protected int getLayoutResID() {
		
		return R.layout.activity_month_report_records;
	}

	@Override
	protected void baseOnClick(View v) {
		super.baseOnClick(v);
		switch (v.getId()) {
		case R.id.rl_back:
			close();
			break;
		case R.id.tv_refresh:
			doThread();
			break;
		case R.id.tv_click:
			// Only a report grouped by date is handed to the graph screen, with type 1; for any
			// other grouping the click does nothing.
			if(StatisticsType.equals("日期")){
				Intent intent=new Intent(this,LineGraphicActivity.class);
				intent.putExtra("list", (Serializable)list);
				intent.putExtra("CountFactMoney", CountFactMoney);
				intent.putExtra("type", 1);//按日期查找
				startActivity(intent);
			}
			break;
		case R.id.tv_query://查找
			// A new dialog is made for each search, and its confirm button is wired back to this
			// activity, so that click arrives below as the txt_query case.
			temporaryReportQueryDialog=new TemporaryReportQueryDialog(MonthReportRecordsActivity.this,1);
			txt_query=(TextView) temporaryReportQueryDialog.findViewById(R.id.txt_query);
			txt_query.setOnClickListener(this);
			break;
		case R.id.txt_query:
			// Reads the dialog before the request is sent so the new range and type go into it;
			// the dialog is closed only after that.
			initDialog(temporaryReportQueryDialog);
			doThread();
			temporaryReportQueryDialog.dismiss();
			break;
		default :
			break;
		}
		
	}
	@Override
	protected String setJsonObject(){
		// The base result is not used; the request text is built entirely from this activity's
		// fields.
		super.setJsonObject();
		
		JSONObject jsonObject1 = new JSONObject();
		try {
			// The pre-increment gives each request a session number one higher than the last,
			// starting at 1.
			jsonObject1.put("SessionNumber", ++sessionNumber);
			jsonObject1.put("SessionType", 8207);
			jsonObject1.put("ParkNumber", ParkNumber);
			jsonObject1.put("BeginDate", BTime);
			jsonObject1.put("EndDate", ETime);
			jsonObject1.put("StatisticsType", StatisticsType);
			jsonObject1.put("ReserveName", "保留");
			jsonObject1.put("ReserveInt", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A literal "eof" is appended after the JSON text of the request.
		return jsonObject1.toString()+"eof";
	}
	
	@Override
	protected synchronized void getJsonObject(String result) {
		super.getJsonObject(result);
		// A new list before parsing, so a refresh or a new query replaces the rows instead of
		// adding to them, and the rows shown keep their own list until then.
		list=new ArrayList<CarInfoBean>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			Message msg = new Message();
			msg.what = 17;
			Bundle data=new Bundle();
			// A reply with no "Result" entry throws here, so no message is posted and the views
			// keep their last values.
			JSONArray jsonArray=new JSONArray(jsonObject.getString("Result"));
			
			// Each total is copied only when the reply has it. A missing key is absent from the
			// Bundle, so the handler's get returns null and the view shows the text "null".
			if(jsonObject.has("Count")){
				data.putInt("Count", jsonObject.getInt("Count"));
			}
			if(jsonObject.has("CountReceiveMoney")){
				data.putDouble("CountReceiveMoney", jsonObject.getDouble("CountReceiveMoney"));
			}
			if(jsonObject.has("CountFreeMoney")){
				data.putDouble("CountFreeMoney", jsonObject.getDouble("CountFreeMoney"));
			}
			if(jsonObject.has("CountFactMoney")){
				CountFactMoney=jsonObject.getDouble("CountFactMoney");
				data.putDouble("CountFactMoney", CountFactMoney);
			}
			if(jsonObject.has("CountCashMoney")){
				data.putDouble("CountCashMoney", jsonObject.getDouble("CountCashMoney"));
			}
			if(jsonObject.has("CountBankMoney")){
				data.putDouble("CountBankMoney", jsonObject.getDouble("CountBankMoney"));
			}
			if(jsonObject.has("CountInternetPayMoney")){
				data.putDouble("CountInternetPayMoney", jsonObject.getDouble("CountInternetPayMoney"));
			}
			
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject2= (JSONObject) jsonArray.get(i);
				CarInfoBean bean=new CarInfoBean();
				if(jsonObject2.has("StatisticsType")){
					bean.setStatisticsType(jsonObject2.getString("StatisticsType"));
				}
				if(jsonObject2.has("Number")){
					bean.setNumber(jsonObject2.getInt("Number"));
				}
				if(jsonObject2.has("ReceiveMoney")){
					bean.setReceiveMoney(jsonObject2.getDouble("ReceiveMoney"));
				}
				if(jsonObject2.has("FreeMoney")){
					bean.setFreeMoney(jsonObject2.getDouble("FreeMoney"));
				}
				if(jsonObject2.has("FactMoney")){
					bean.setFactMoney(jsonObject2.getDouble("FactMoney"));
				}
				if(jsonObject2.has("CashMoney")){
					// The reply's CashMoney value is stored in the bean's NowpayMoney field.
					bean.setNowpayMoney(jsonObject2.getDouble("CashMoney"));
				}
				
				if(jsonObject2.has("BankMoney")){
					bean.setBankMoney(jsonObject2.getDouble("BankMoney"));
				}
				if(jsonObject2.has("InternetPayMoney")){
					bean.setInternetPayMoney(jsonObject2.getDouble("InternetPayMoney"));
				}
				list.add(bean);
			}
			
			// The adapter is built here and passed through msg.obj, so the ListView itself is only
			// touched inside myHandler.
			adapter=new MonthRePortListAdapter(list,num,StatisticsType);
			msg.obj=adapter;
			msg.setData(data);
			myHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			if (msg.what == 17) {
				lv_carinfo.setAdapter((ListAdapter) msg.obj);
				tv_count.setText(msg.getData().get("Count")+"");
				tv_yingshou.setText(msg.getData().get("CountReceiveMoney")+"");
				tv_youhui.setText(msg.getData().get("CountFreeMoney")+"");
				tv_shishou.setText(msg.getData().get("CountFactMoney")+"");
				tv_xianjin.setText(msg.getData().get("CountCashMoney")+"");
				tv_yinghangkai.setText(msg.getData().get("CountBankMoney")+"");
				tv_wanglou.setText(msg.getData().get("CountInternetPayMoney")+"");
			}
		}
	};
	private void initDialog(
			TemporaryReportQueryDialog temporaryReportQueryDialog) {
		BeginTime=temporaryReportQueryDialog.tv_start_date_select.getText().toString();
		EndTime=temporaryReportQueryDialog.tv_end_date_select.getText().toString();
		StatisticsType=temporaryReportQueryDialog.spinner_count_type.getSelectedItem().toString();
		BTime=CommUtils.StringStamp2Time1(BeginTime);
		ETime=CommUtils.StringStamp2Time1(EndTime);
		text.setText(StatisticsType);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeated events from a held key are ignored, so close runs once per press. False is
		// returned in every case, including after close.
		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) {
			close();
		}
		return false;
	}
	
	private void close() {
		// Finishes this screen and removes it from ExitApplication's set before opening
		// MainActivity, so back always leads to the main screen rather than to the previous one.
		Intent intent=new Intent(MonthReportRecordsActivity.this, MainActivity.class);
		finish();
		ExitApplication.getInstance().finishActivity(this);
		startActivity(intent);
	}
}
