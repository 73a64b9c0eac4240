/*
 * Lists charge-exit records one page at a time. initData sets the search window to the whole of
 * the current day and starts doThread. The query dialog can replace the window and add
 * plate-number and exit-channel filters, after which the search restarts at page 1. setJsonObject
 * turns these inherited and local fields into a request of session type 8199. getJsonObject parses
 * one page of rows into CarInfoBean objects, wraps them in a new ListAdapter and posts it with the
 * page counts through myHandler.
 */
package com.weltadex.carpark.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.adapter.ListAdapter;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.dialog.ChargeExitQueryDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeExitRecordsActivity extends BaseRecordsActivity implements View.OnClickListener {
	/**
	 * Both filters stay null until the dialog sets them, and null values are left out of the
	 * request.
	 */
	String PlateNumber = null;
	String ExitChannel = null;
	ChargeExitQueryDialog chargeExitQueryDialog = null;
	
	@Override
	protected void initData() {
		super.initData();
		// The window covers the day given by year, sIntMonth and sIntDay, from Y-M-D 00:00:00 to
		// Y-M-D 23:59:59. CommUtils.StringStamp2Time then converts both strings to the values sent
		// as BeginTime and EndTime.
		BeginTime = year + "-" + sIntMonth + "-" + sIntDay +" 00:00:00";
		EndTime = year + "-" + sIntMonth + "-" + sIntDay +" 23:59:59";
		BTime = CommUtils.StringStamp2Time(BeginTime);
		ETime = CommUtils.StringStamp2Time(EndTime);
		doThread();
	}
	
	
	@Override
	protected void baseOnClick(View v) {
		super.baseOnClick(v);
		switch (v.getId()) {
		case R.id.tv_query://收费查询
			// A new dialog is made on each press. Registering this activity as the listener on the
			// dialog's query text routes that tap back into the click handling here, to the
			// txt_query case.
			chargeExitQueryDialog = new ChargeExitQueryDialog(this);
			txt_query = (TextView) chargeExitQueryDialog.findViewById(R.id.txt_query);
			txt_query.setOnClickListener(this);
			break;
		case R.id.txt_query://查询
			// The dialog's fields must be read before the dialog is dismissed below.
			initDialog(chargeExitQueryDialog);
			// Without the reset, the request would ask for the page number left by the previous
			// reply, which may not exist under the new filters.
			pager = 1;						//新的查询条件需设置
			doThread();
			chargeExitQueryDialog.dismiss();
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
			jsonObject1.put("SessionType", 8199);
			jsonObject1.put("ParkNumber", ParkNumber);
			jsonObject1.put("BeginTime", BTime);
			jsonObject1.put("EndTime", ETime);
			// JSONObject.put with a null value removes the key, so an empty plate or channel
			// filter is left out of the request rather than sent as an empty string.
			jsonObject1.put("PlateNumber", PlateNumber);
			jsonObject1.put("ExitChannel", ExitChannel);
			// pager is 1 after a new query and otherwise whatever page getJsonObject last stored.
			jsonObject1.put("CurrentPageNumber", pager);
			jsonObject1.put("ReserveName", "保留");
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
			msg.what = 0x11;
			if (jsonObject.has("TotalPageNumber")) {
				Count = jsonObject.getInt("TotalPageNumber");
			}
			if (jsonObject.has("CurrentPageNumber")) {
				// The server's page number overwrites pager, so the next request starts from the
				// page the server reports.
				pager = jsonObject.getInt("CurrentPageNumber");
			}
			// Result is required: if it is absent, getString throws, the catch prints the error
			// and no message reaches myHandler.
			JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				CarInfoBean bean = new CarInfoBean();
				// Each array element must be a JSON object; the cast fails on any other value.
				JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
				if (jsonObject2.has("PlateNumber")) {
					bean.setPlateNumber(jsonObject2.getString("PlateNumber"));
				}
				if (jsonObject2.has("AssociateKey")) {
					bean.setAssociateKey(jsonObject2.getLong("AssociateKey"));
				}
				if (jsonObject2.has("EnterOfficerID")) {
					bean.setEnterOfficerID(jsonObject2.getString("EnterOfficerID"));
				}
				if (jsonObject2.has("ExitTime")) {
					long ExitTime = jsonObject2.getInt("ExitTime");
					bean.setExitTime(CommUtils.TimeStamp2Date(ExitTime));
				}
				if (jsonObject2.has("ReceiveMoney")) {
					bean.setReceiveMoney(jsonObject2.getDouble("ReceiveMoney"));
				}
				// Rows go into the new list that doThread made for this reply.
				list.add(bean);
			}
			// A new adapter is built around list for every reply. msg carries it, with the total
			// page count in arg1 and the current page in arg2.
			adapter = new ListAdapter<>(list,num);
			adapter.notifyDataSetChanged();
			msg.obj = adapter;
			msg.arg1 = Count;
			msg.arg2 = pager;
			myHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initDialog(ChargeExitQueryDialog chargeExitQueryDialog) {
		/** 开始时间*/
		BeginTime = chargeExitQueryDialog.tv_start_date_select.getText().toString() + " " + chargeExitQueryDialog.tv_start_time_select.getText().toString();
		/** 结束时间*/
		EndTime = chargeExitQueryDialog.tv_end_date_select.getText().toString() + " " + chargeExitQueryDialog.tv_end_time_select.getText().toString();
		/** 车牌号码*/
		PlateNumber = chargeExitQueryDialog.tv_plate_number.getText().toString();
		/** 出场通道*/
		ExitChannel = chargeExitQueryDialog.ed_pass.getText().toString();
		if ("".equals(ExitChannel)) {
			ExitChannel = null;
		}
		if ("".equals(PlateNumber)) {
			PlateNumber = null;
		}
		/** 开始时间*/
		BTime = CommUtils.StringStamp2Time(BeginTime);
		/** 结束时间*/
		ETime = CommUtils.StringStamp2Time(EndTime);
	}
}
