/*
 * Lists park records with their last update time and lets the user filter by park name through a
 * query dialog. Requests go out only when the ManagentRole value stored in shared preferences is
 * 3, both on start and after a query. setJsonObject sends pager and the optional park name.
 * getJsonObject appends each reply row to the inherited list, wraps the list in a ListAdapter and
 * posts it with the page totals to the inherited myHandler.
 */
package com.weltadex.carpark.activity;

import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.adapter.ListAdapter;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.dialog.SubmitDateQueryDialog;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitDataRecordsActivity extends BaseRecordsActivity {
	SubmitDateQueryDialog submitDateQueryDialog;
	String ParkName = null;
	private int ManagentRole = 0;

	@Override
	protected void initData() {
		super.initData();
		
		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		// A missing key reads as role 0, so no request is sent.
		ManagentRole = sp.getInt("ManagentRole", 0);
		if (ManagentRole == 3) {
			doThread();
		} 
		
	}

	@Override
	protected void baseOnClick(View v) {
		super.baseOnClick(v);
		switch (v.getId()) {
		case R.id.tv_query:
			// Creates a new dialog for each query click. Its txt_query view is wired to this
			// activity, so clicking it comes back to baseOnClick under the txt_query case.
			submitDateQueryDialog = new SubmitDateQueryDialog(this);
			txt_query = (TextView) submitDateQueryDialog
					.findViewById(R.id.txt_query);
			txt_query.setOnClickListener(this);
			break;
		case R.id.txt_query:
			initDialog(submitDateQueryDialog);
			// A new filter starts again from the first page.
			pager = 1;
			if (ManagentRole == 3) {
				doThread();
			}
			submitDateQueryDialog.dismiss();
			break;
		}

	}

	private void initDialog(SubmitDateQueryDialog submitDateQueryDialog) {
		ParkName = submitDateQueryDialog.ed_parkname.getText().toString();
		// An empty name becomes null rather than an empty filter.
		if ("".equals(ParkName))
			ParkName = null;
	}

	@Override
	protected String setJsonObject() {
		super.setJsonObject();
		JSONObject jsonObject1 = new JSONObject();

		try {
			jsonObject1.put("SessionNumber", ++sessionNumber);
			jsonObject1.put("SessionType", 8330);
			jsonObject1.put("CurrentPageNumber", pager);
			// Android's JSONObject.put removes the key when given a null value, so a null ParkName
			// leaves the key out of the request entirely.
			jsonObject1.put("ParkName", ParkName);
			jsonObject1.put("ReserveName", "保留");
			jsonObject1.put("ReserveInt", 0);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject1.toString()+"eof";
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
				pager = jsonObject.getInt("CurrentPageNumber");
			}

			JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
				CarInfoBean carInfo = new CarInfoBean();
				if (jsonObject2.has("ParkNO")) {
					// ParkNO is stored through setVehicleTypes; the bean's fields are reused for
					// this screen's columns.
					carInfo.setVehicleTypes(jsonObject2.getString("ParkNO"));
				}
				if (jsonObject2.has("ParkName")) {
					carInfo.setParkName(jsonObject2.getString("ParkName"));
				}
				if (jsonObject2.has("LastUpdateTime")) {// 得到的值是从1970年1月1日
														// 00:00:00开始的UTC时间
					long Time = jsonObject2.getInt("LastUpdateTime");
					Date date = new Date();
					// Whole hours since the update, by integer division. An update 9000 s ago
					// gives 9000000 ms / 1000 / 60 / 60 = 2, which is stored as the text "2"
					// through setName.
					String ExpiredTime = String.valueOf((date.getTime() - 1000L
							* Time) / 1000L / 60L / 60L);
					carInfo.setEnterTime(CommUtils.TimeStamp2Date(Time));
					carInfo.setName(ExpiredTime);
				}
				if (jsonObject2.has("AssociateKey")) {
					carInfo.setAssociateKey(jsonObject2
							.getLong("AssociateKey"));
				}
				list.add(carInfo);
			}
			adapter = new ListAdapter<CarInfoBean>(list, num);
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
