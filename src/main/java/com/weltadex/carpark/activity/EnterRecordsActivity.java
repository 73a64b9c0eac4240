/*
 * Lists in-park entry records page by page. initData reads the card type and plate number from the
 * Intent, fixes the time window and calls doThread. The query dialog lets the user replace every
 * filter and restart at page 1. setJsonObject turns the filters into the request and leaves out
 * each one that is null, and getJsonObject turns the reply's Result rows into CarInfoBeans, wraps
 * them in a ListAdapter and posts that adapter to myHandler as code 17, along with the page count
 * and current page.
 */
package com.weltadex.carpark.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.adapter.ListAdapter;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.dialog.EnterQueryDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 在场记录查询 **/
public class EnterRecordsActivity extends BaseRecordsActivity {
	/**
	 * Each filter is null when unset, and JSONObject.put drops a null value from the request, so
	 * the server gets no constraint for that field.
	 */
	String PlateNumber = null; /** 车牌号 **/
	String EnterChannel = null; /** 入场通道**/
	String ExitChannel = null; /** 出场通道**/
	String Type = null; /** 卡类型 **/
	String FactMoney = null;
	EnterQueryDialog enterQueryDialog = null;
	@Override
	protected void initData() {
		// Read before super.initData() runs, so BackType is already set while the base
		// initialisation executes, and the Intent must carry extras.
		BackType = getIntent().getExtras().getInt("BackType");
		super.initData();
		// The end of the window is 23:59:59 of the day held in year, sIntMonth and sIntDay.
		EndTime = year + "-" + sIntMonth + "-" + sIntDay + " 23:59:59";
		Type = getIntent().getStringExtra("Type");
		PlateNumber = getIntent().getStringExtra("PlateNumber");
		// An empty extra becomes null so the filter is left out, and a missing extra is already
		// null from getStringExtra.
		if("".equals(Type)){
			Type = null;
		}
		// Only an empty plate number resets BeginTime to 00:00:00 of the same day, and with a
		// plate number or no PlateNumber extra, BeginTime keeps the value super.initData() left.
		if("".equals(PlateNumber)){
			PlateNumber= null;
			BeginTime = year+"-"+sIntMonth+"-"+sIntDay+" 00:00:00";
		}

		// The converted values, not the strings, are what setJsonObject sends.
		BTime = CommUtils.StringStamp2Time(BeginTime);
		ETime = CommUtils.StringStamp2Time(EndTime);
		doThread();
	}

	@Override
	protected void baseOnClick(View v) {
		super.baseOnClick(v);
		switch (v.getId()) {
			case R.id.tv_query:
				// tv_query must be clicked first, because it creates the dialog and wires that
				// dialog's txt_query to this activity, which the next case relies on.
				enterQueryDialog = new EnterQueryDialog(this);
				txt_query = (TextView)enterQueryDialog.findViewById(R.id.txt_query);
				txt_query.setOnClickListener(this);
				break;
			case R.id.txt_query:
				initDialog(enterQueryDialog);
				// The page resets to 1 so a new set of filters starts on its first page, and the
				// dialog closes after the fetch has been started.
				pager = 1;
				doThread();
				enterQueryDialog.dismiss();
				break;

		}
	}

	private void  initDialog(EnterQueryDialog enterQueryDialog){
		// Each bound is the dialog's date text, a space and its time text, the same layout as the
		// strings built in initData.
		BeginTime = enterQueryDialog.tv_start_date_select.getText().toString()+" "+ enterQueryDialog.tv_start_time_select.getText().toString();
		EndTime = enterQueryDialog.tv_end_date_select.getText().toString()+" "+ enterQueryDialog.tv_end_time_select.getText().toString();
		BTime = CommUtils.StringStamp2Time(BeginTime);
		ETime = CommUtils.StringStamp2Time(EndTime);
		FactMoney = enterQueryDialog.et_paid_in.getText().toString();
		if("".equals(FactMoney)){
			FactMoney = null;
		}
		PlateNumber = enterQueryDialog.tv_plate_number.getText().toString();
		if("".equals(PlateNumber)){
			PlateNumber = null;
		}
		EnterChannel = enterQueryDialog.ed_pass.getText().toString();
		if("".equals(EnterChannel)){
			EnterChannel = null;
		}
		ExitChannel = enterQueryDialog.ed_pass_out.getText().toString();
		if("".equals(ExitChannel)){
			ExitChannel =null;
		}
		Type = enterQueryDialog.spinner_type.getSelectedItem().toString();
		// 全部 on the spinner means no card-type filter, so it maps to null like the empty text
		// fields.
		if("全部".equals(Type)){
			Type = null;
		}
	}

	@Override
	protected String setJsonObject() {
		super.setJsonObject();
		JSONObject jsonObject1 = new JSONObject();
		try {
			jsonObject1.put("SessionNumber", ++sessionNumber);
			jsonObject1.put("SessionType",8193);
			jsonObject1.put("ParkNumber",ParkNumber);
			jsonObject1.put("BeginTime", BTime);
			jsonObject1.put("EndTime", ETime);
			jsonObject1.put("PlateNumber", PlateNumber);
			jsonObject1.put("EnterChannel", EnterChannel);
			jsonObject1.put("ExitChannel", ExitChannel);
			jsonObject1.put("FactMoney", FactMoney);
			jsonObject1.put("CardType", Type);
			// Asks for page pager, which getJsonObject then overwrites with the page the server
			// reports.
			jsonObject1.put("CurrentPageNumber", pager);
			jsonObject1.put("ReserveName","保留");
			jsonObject1.put("ReserveInt", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject1.toString() + "eof";
	}

	@Override
	protected void getJsonObject(String result) {
		super.getJsonObject(result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			Message msg = new Message();
			msg.what = 17;
			if(jsonObject.has("TotalPageNumber")){
				// Count and pager change only when the reply carries them, and otherwise the
				// earlier values are posted again.
				Count = jsonObject.getInt("TotalPageNumber");
			}
			if(jsonObject.has("CurrentPageNumber")){
				pager = jsonObject.getInt("CurrentPageNumber");
			}
			// Result is read as a string and reparsed, and a missing Result throws, in which case
			// no message is posted.
			JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
				CarInfoBean bean = new CarInfoBean();
				if(jsonObject2.has("PlateNumber")){
					bean.setPlateNumber(jsonObject2.getString("PlateNumber"));
				}
				if(jsonObject2.has("VehicleTypes")){
					bean.setVehicleTypes(jsonObject2.getString("VehicleTypes"));
				}
				if (jsonObject2.has("FactMoney")) {
					bean.setFactMoney(jsonObject2.getDouble("FactMoney"));
				}
				if (jsonObject2.has("ExitTime")) {
					long  ExitTime = jsonObject2.getInt("ExitTime");
					bean.setExitTime(CommUtils.TimeStamp2Date(ExitTime));
				}
				if (jsonObject2.has("CardType")) {
					bean.setType(jsonObject2.getString("CardType"));
				}
				if(jsonObject2.has("EnterExitKey")){
					// The row's EnterExitKey is stored as its AssociateKey.
					bean.setAssociateKey(jsonObject2.getLong("EnterExitKey"));
				}
				// Rows go into the new list that doThread made for this reply.
				list.add(bean);
			}
			// A new adapter is built over list and num on every reply and posted in msg.obj, with
			// Count in arg1 and pager in arg2.
			adapter = new ListAdapter<CarInfoBean>(list,num);
			adapter.notifyDataSetChanged();
			msg.obj = adapter;
			msg.arg1 = Count;
			msg.arg2 = pager;
			myHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
