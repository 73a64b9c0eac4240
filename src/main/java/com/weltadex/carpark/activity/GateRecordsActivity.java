/*
 * Lists gate-opening records page by page for a chosen time range. initData asks for the current
 * day. The query dialog lets the user set a new range, operator and channel, and restarts at page
 * 1. Each request goes out through doThread with the text built by setJsonObject. getJsonObject
 * turns the reply into CarInfoBean rows, rebuilds the adapter and posts it with the page counts to
 * myHandler. BTime, ETime, pager, OfficerID and EnterChannel are the state shared between the
 * dialog and the request builder.
 */
package com.weltadex.carpark.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.adapter.ListAdapter;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.dialog.QueryDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GateRecordsActivity extends BaseRecordsActivity {
	/**
	 * Null means no operator filter; initDialog sets it back to null for a blank box.
	 */
	String OfficerID = null;
	String EnterChannel = null;
	QueryDialog dialog = null;

	@Override
	protected void initData() {
		super.initData();
		// For year Y, month M and day D the range runs from "Y-M-D 00:00:00" to "Y-M-D 23:59:59",
		// the whole day. CommUtils.StringStamp2Time turns both into the numbers actually sent.
		BeginTime = year + "-" + sIntMonth + "-" + sIntDay + " 00:00:00";
		EndTime = year + "-" + sIntMonth + "-" + sIntDay + " 23:59:59";

		BTime = CommUtils.StringStamp2Time(BeginTime);
		ETime = CommUtils.StringStamp2Time(EndTime);

		doThread();
	}

	@Override
	protected void baseOnClick(View v) {
		super.baseOnClick(v);
		switch (v.getId()) {
		case R.id.tv_query:

			// The dialog's confirm button is routed back to this activity, so the txt_query case
			// below only works after this case has created dialog.
			dialog = new QueryDialog(this, 1);
			txt_query = (TextView) dialog.findViewById(R.id.txt_query);
			txt_query.setOnClickListener(this);
			break;
		case R.id.txt_query:

			// The dialog fields are read before dismiss. pager is reset so a new filter starts
			// from the first page.
			initDialog(dialog);
			pager = 1;
			doThread();
			dialog.dismiss();
			break;
		}

	}

	private void initDialog(QueryDialog dialog) {
		BeginTime = dialog.tv_start_date_select.getText().toString() + " "
				+ dialog.tv_start_time_select.getText().toString();
		EndTime = dialog.tv_end_date_select.getText().toString() + " "
				+ dialog.tv_end_time_select.getText().toString();

		BTime = CommUtils.StringStamp2Time(BeginTime);
		ETime = CommUtils.StringStamp2Time(EndTime);

		OfficerID = dialog.ed_officer.getText().toString();
		// Blank fields become null, and JSONObject.put with a null value leaves the key out, so an
		// empty box drops that filter from the request.
		if ("".equals(OfficerID)){
			OfficerID = null;
		}
		
		EnterChannel = dialog.ed_pass.getText().toString();
		if ("".equals(EnterChannel)){
			EnterChannel = null;
		}
	}

	@Override
	protected String setJsonObject() {
		super.setJsonObject();
		JSONObject jsonObject = new JSONObject();
		try {
			// The counter is incremented before it is written, so each request carries a new
			// session number.
			jsonObject.put("SessionNumber", ++sessionNumber);
			jsonObject.put("SessionType", 8191);
			jsonObject.put("ParkNumber", ParkNumber);
			jsonObject.put("BeginTime", BTime);
			jsonObject.put("EndTime", ETime);
			jsonObject.put("OperateName", OfficerID);
			jsonObject.put("ChannelName", EnterChannel);
			jsonObject.put("CurrentPageNumber", pager);
			jsonObject.put("ReserveName", "保留");
			jsonObject.put("ReserveInt", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The literal eof is appended after the JSON text.
		return jsonObject.toString() + "eof";
	}

	@Override
	protected void getJsonObject(String result) {
		super.getJsonObject(result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			Message msg = new Message();
			msg.what = 17;
			// Both counts keep their previous values when the reply lacks them.
			if (jsonObject.has("TotalPageNumber"))
				Count = jsonObject.getInt("TotalPageNumber");
			if (jsonObject.has("CurrentPageNumber"))
				pager = jsonObject.getInt("CurrentPageNumber");
			// A reply without Result throws here, so the catch below runs and no message is
			// posted.
			JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
				CarInfoBean bean = new CarInfoBean();
				if (jsonObject2.has("ChannelName"))
					bean.setEnterChannel(jsonObject2.getString("ChannelName"));
				if (jsonObject2.has("OperateName"))
					bean.setEnterOfficerID(jsonObject2.getString("OperateName"));
				if (jsonObject2.has("OperateTime")) {
					long OperateTime = jsonObject2.getInt("OperateTime");
					bean.setEnterTime(CommUtils.TimeStamp2Date(OperateTime));
				}
				if (jsonObject2.has("UpGateKey"))
					bean.setAssociateKey(jsonObject2.getLong("UpGateKey"));
				// Rows are appended to list; this method never clears it.
				list.add(bean);
			}
			adapter = new ListAdapter<CarInfoBean>(list, num);
			adapter.notifyDataSetChanged();

			msg.obj = adapter;
			// arg1 carries the total page count and arg2 the current page for myHandler.
			msg.arg1 = Count;
			msg.arg2 = pager;
			myHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
