/*
 * Lists client-side user registrations page by page for the SearchName saved in config.
 * BaseRecordsActivity supplies the shared state (pager, Count, list, adapter, sessionNumber) and
 * doThread. setJsonObject sends the saved name and the current page, and getJsonObject stores the
 * page counts and maps each record into a CarInfoBean before posting an adapter to myHandler.
 */
package com.weltadex.carpark.activity;

import android.content.SharedPreferences;
import android.os.Message;

import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.adapter.ListAdapter;
import com.weltadex.carpark.bean.CarInfoBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服端用户注册记录
 *
 */

public class UserRegisterRecordsActivity extends BaseRecordsActivity{

	private int ManagentRole = 0;//操作员级别
	private String SearchName = "";
	
	
	@Override
	protected void initData() {
		super.initData();
		SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
		ManagentRole = preferences.getInt("ManagentRole", 0);
		SearchName = preferences.getString("SearchName", "");
		
		tv_query.setText("");
		// The first request is sent automatically only for ManagentRole 1; for other roles this
		// method sends none.
		if(ManagentRole == 1){
			
			doThread();
		}
		
	}
	
	@Override
	protected String setJsonObject() {
		super.setJsonObject();
		JSONObject jsonObject1 = new JSONObject();
		try {

			jsonObject1.put("SessionNumber", ++sessionNumber);
			jsonObject1.put("SessionType", 8209);
			jsonObject1.put("SearchName", SearchName);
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
			msg.what = 17;
			// Here Count holds the total page count, not a record count; both Count and pager keep
			// their old values when the reply omits them.
			if(jsonObject.has("TotalPageNumber")){
				Count = jsonObject.getInt("TotalPageNumber");
			}
			if(jsonObject.has("CurrentPageNumber")){
				pager = jsonObject.getInt("CurrentPageNumber");
			}
			JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));
			
			// Rows go into the new list that doThread made for this reply.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
				CarInfoBean carInfoBean = new CarInfoBean();
				if (jsonObject2.has("UserName")) {
					// Record fields reuse CarInfoBean slots under other names: the user name goes
					// into ParkName and the real name into Operator.
					carInfoBean.setParkName(jsonObject2.getString("UserName"));
				}
				if (jsonObject2.has("UserFactName")) {
					carInfoBean.setOperator(jsonObject2.getString("UserFactName"));
				}
				if (jsonObject2.has("RegisterTime")) {
					// Read as an int and widened to long before CommUtils.TimeStamp2Date formats
					// it as OperateTime.
					long RegisterTime = jsonObject2.getInt("RegisterTime");
					carInfoBean.setOperateTime(CommUtils.TimeStamp2Date(RegisterTime));
				}
				if (jsonObject2.has("ExaMine")) {
					carInfoBean.setExaMine(jsonObject2.getString("ExaMine"));
				}
				if (jsonObject2.has("AssociateKey")) {
					carInfoBean.setAssociateKey(jsonObject2.getLong("AssociateKey"));
				}

				list.add(carInfoBean);

			}
			adapter = new ListAdapter<CarInfoBean>(list,num);
			adapter.notifyDataSetChanged();
			msg.obj  = adapter;
			// arg1 carries the total page count and arg2 the current page, alongside the adapter
			// in obj.
			msg.arg1 = Count;
			msg.arg2 = pager;
			myHandler.sendMessage(msg);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
