/*
 * Shows a fee summary for temporary parking over a date range. initData sets the range to the
 * first of the current month through today, and initView turns those dates into BTime and ETime
 * before calling doThread, which sends the text from setJsonObject and passes the reply to
 * getJsonObject. getJsonObject parses the totals and per-row figures, wraps the rows in a new
 * adapter and posts both to myHandler, which fills the list and the total fields. The query dialog
 * replaces the range and grouping type before a new request, and the chart button passes on the
 * last parsed rows and the actual-paid total.
 */
package com.weltadex.carpark.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.weltadex.carpark.adapter.TemporaryReportListAdapter;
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
 * 临停车收费记录
 *
 */

public class TemporaryReportRecordsActivity extends BaseActivity {

	private RelativeLayout rl_back;
	private TextView tv_title;
	private String title = null;
	
	private ListView lv_carinfo;
	private TextView tv_query,tv_refresh,tv_click;
	private TextView text;
	private TextView txt_query;
	
	/**
	 * Placeholder range: initData overwrites both before initView converts them, so initData must
	 * run first.
	 */
	String BeginTime = "1970-01-01";
	String EndTime = "1970-01-01";
	/**
	 * Grouping type sent with each request and shown in text; only the value "日期" lets the chart
	 * button open the chart.
	 */
	String StatisticsType = "日期";
	TemporaryReportQueryDialog temporaryReportQueryDialog = null;
	
	/**
	 * Rows of the latest reply. A new list replaces it on each reply, and this same list is what
	 * the chart receives.
	 */
	List<CarInfoBean> list;
	TemporaryReportListAdapter adapter;
	/**
	 * Totals for the handler; one Bundle is reused across replies and cleared at the start of
	 * each.
	 */
	Bundle data = new Bundle();
	
	int num = 0;//临停收费记录标示
	
	//收费详情
	private TextView tv_number;//车辆数量
	private TextView tv_yingshou;//应收
	private TextView tv_youhui;//优惠
	private TextView tv_shishou;//实收
	private TextView tv_yufu;//预付
	private TextView tv_xianfu;//现付
	
	 /**
	  * Incremented before each request is built, so the first request carries 1 and each later one
	  * a higher number.
	  */
	 int sessionNumber = 0;
	 long BTime = 0;
	 long ETime = 0; 
	 
	 /**
	  * Keeps the last value received; a reply without CountFactMoney leaves the earlier figure
	  * here for the chart.
	  */
	 double CountFactMoney = 0;//统计实收
	 private long ParkNumber = 0;
	 
	 
	@Override
	protected void initData() {
		ExitApplication.getInstance().addActivity(this);
		SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
		ParkNumber = preferences.getLong("ParkNumber", 0);
		
		list = new ArrayList<CarInfoBean>();
		// The launching Intent must carry extras, since getExtras() is dereferenced directly.
		num = getIntent().getExtras().getInt("NUM");
		// The base class supplies year, sIntMonth and sIntDay used just below.
		super.initData();
		BeginTime = year + "-" + sIntMonth + "-01";
		EndTime = year + "-" + sIntMonth + "-" + sIntDay;
	}

	@Override
	protected void initView() {
		title = getIntent().getStringExtra("TITLE");
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_yingshou = (TextView) findViewById(R.id.tv_yingshou);
		tv_youhui = (TextView) findViewById(R.id.tv_youhui);
		tv_shishou = (TextView) findViewById(R.id.tv_shishou);
		tv_yufu = (TextView) findViewById(R.id.tv_yufu);
		tv_xianfu = (TextView) findViewById(R.id.tv_xianfu);
		lv_carinfo = (ListView) findViewById(R.id.lv_carinfo);
		text = (TextView) findViewById(R.id.text);
		tv_query = (TextView) findViewById(R.id.tv_query);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		tv_click = (TextView) findViewById(R.id.tv_click);
		
		tv_title.setText(title);
		tv_query.setText("查找");
		tv_refresh.setText("刷新");
		// Converts the default range to the numeric form sent as BeginDate and EndDate; this must
		// happen before doThread, which builds the request from these fields.
		BTime = CommUtils.StringStamp2Time1(BeginTime);
		ETime = CommUtils.StringStamp2Time1(EndTime);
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
		return R.layout.activity_temporary_report_records;
	}
	
	@Override
	protected void baseOnClick(View view) {
		super.baseOnClick(view);
		switch (view.getId()) {
		case R.id.rl_back:
			close();
			break;
		case R.id.tv_refresh:
			doThread();
			break;
		case R.id.tv_click:
			if(StatisticsType.equals("日期")){
				Intent intent = new Intent(TemporaryReportRecordsActivity.this,LineGraphicActivity.class);
				// Passes the list from the most recent reply, or the empty list made in initData
				// if no reply has arrived yet.
				intent.putExtra("list",(Serializable)list);
				intent.putExtra("CountFactMoney", CountFactMoney);
				intent.putExtra("type", 0);
				startActivity(intent);
			}
			break;
		case R.id.tv_query:
			// Builds the dialog and makes this activity the listener of its query button, so that
			// button's click comes back to baseOnClick as R.id.txt_query.
			temporaryReportQueryDialog = new TemporaryReportQueryDialog(this,2);
			txt_query = (TextView) temporaryReportQueryDialog.findViewById(R.id.txt_query);
			txt_query.setOnClickListener(this);
			break;
		case R.id.txt_query:
			// The dialog's values are read first so that the request doThread builds already uses
			// the new range and type.
			initDialog(temporaryReportQueryDialog);
			doThread();
			temporaryReportQueryDialog.dismiss();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected String setJsonObject() {
		super.setJsonObject();
		JSONObject jsonObject1 = new JSONObject();
		try {

			jsonObject1.put("SessionNumber", ++sessionNumber);
			jsonObject1.put("SessionType", 8206);
			jsonObject1.put("ParkNumber", ParkNumber);
			jsonObject1.put("BeginDate", BTime);
			jsonObject1.put("EndDate", ETime);
			jsonObject1.put("StatisticsType", StatisticsType);
			jsonObject1.put("ReserveName", "保留");
			jsonObject1.put("ReserveInt", 0);

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject1.toString() + "eof";
	}
	@Override
	protected synchronized void getJsonObject(String result) {
		super.getJsonObject(result);
		// Both are emptied so rows and totals from an earlier query do not remain after a new
		// reply. The list is a new one, so the rows shown keep theirs until then.
		list = new ArrayList<CarInfoBean>();
		data.clear();
		try {
			JSONObject jsonObject = new JSONObject(result);
			Message msg = new Message();
			msg.what = 17;
			// getString returns the value's text, so Result is accepted either as a JSON array or
			// as a string holding one; if Result is missing, parsing stops here.
			JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));

			// Each total is stored only when present. An absent key stays out of data, and the
			// handler then shows the text "null" for it.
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
				CountFactMoney = jsonObject.getDouble("CountFactMoney");
				data.putDouble("CountFactMoney", CountFactMoney);
			}
			if(jsonObject.has("CountPrepayMoney")){
				data.putDouble("CountPrepayMoney", jsonObject.getDouble("CountPrepayMoney"));
			}
			if(jsonObject.has("CountNowpayMoney")){
				data.putDouble("CountNowpayMoney",jsonObject.getDouble("CountNowpayMoney"));
			}

			// Each element is cast to JSONObject, and fields missing from a row keep the
			// CarInfoBean defaults.
			for (int i = 0; i < jsonArray.length(); i++) {
				CarInfoBean carInfoBean = new CarInfoBean();

				JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
				// 停车信息
				if (jsonObject2.has("StatisticsType")) {
					carInfoBean.setStatisticsType(jsonObject2.getString("StatisticsType"));
				}
				if (jsonObject2.has("Number")) {
					carInfoBean.setNumber(jsonObject2.getInt("Number"));
				}
				if (jsonObject2.has("ReceiveMoney")) {
					carInfoBean.setReceiveMoney(jsonObject2.getDouble("ReceiveMoney"));
				}
				if (jsonObject2.has("FreeMoney")) {
					carInfoBean.setFreeMoney(jsonObject2.getDouble("FreeMoney"));
				}
				if (jsonObject2.has("FactMoney")) {
					carInfoBean.setFactMoney(jsonObject2.getDouble("FactMoney"));
				}
				if (jsonObject2.has("PrepayMoney")) {
					carInfoBean.setPrepayMoney(jsonObject2.getDouble("PrepayMoney"));
				}
				if (jsonObject2.has("NowpayMoney")) {
					carInfoBean.setNowpayMoney(jsonObject2.getDouble("NowpayMoney"));
				}
				list.add(carInfoBean);

			}
			// A fresh adapter is built for each reply and sent inside the message, so the ListView
			// itself is only changed on the handler's thread.
			adapter = new TemporaryReportListAdapter(list);
			adapter.notifyDataSetChanged();
			msg.obj  = adapter;
			msg.setData(data);
			myHandler.sendMessage(msg);

		} catch (JSONException e) {
			// When any step throws, no message is sent: the screen keeps its previous rows and
			// totals, while list and data already hold the cleared or partly filled state.
			e.printStackTrace();
		}
	}
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * handleMessage runs there and may touch views; getJsonObject reaches the views only through
	 * it.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 17) {
				lv_carinfo.setAdapter((ListAdapter) msg.obj);
				// Concatenating with "" turns a missing entry into "null" and a double such as
				// 12.5 into "12.5".
				tv_number.setText(""+msg.getData().get("Count"));
				tv_yingshou.setText(""+msg.getData().get("CountReceiveMoney"));
				tv_youhui.setText(""+msg.getData().get("CountFreeMoney"));
				tv_shishou.setText(""+msg.getData().get("CountFactMoney"));
				tv_yufu.setText(""+msg.getData().get("CountPrepayMoney"));
				tv_xianfu.setText(""+msg.getData().get("CountNowpayMoney"));
				
			}
		};
	};
	
	/**
	 * Takes the dates as the text shown in the dialog's fields and the spinner's current item,
	 * then recomputes BTime and ETime from those strings; the grouping label changes at once,
	 * before any reply arrives.
	 */
	private void initDialog(TemporaryReportQueryDialog dialog){
		BeginTime = dialog.tv_start_date_select.getText().toString();
		EndTime = dialog.tv_end_date_select.getText().toString();
		
		StatisticsType = dialog.spinner_count_type.getSelectedItem().toString();
		BTime = CommUtils.StringStamp2Time1(BeginTime);
		ETime = CommUtils.StringStamp2Time1(EndTime);
		text.setText(StatisticsType);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of Back (repeat count 0) closes the screen. False is returned for
		// every key, so the event is reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			close();
		}
		return false;
	}

	/**
	 * Finishes this screen, removes it from the ExitApplication registry and opens MainActivity in
	 * its place.
	 */
	private void close() {
		Intent intent = new Intent(this,MainActivity.class);
		finish();
		ExitApplication.getInstance().finishActivity(this);
		
		startActivity(intent);
		
	}
	
}
