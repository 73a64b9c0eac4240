/*
 * Lists operation log entries page by page for a time range, with an optional plate number and
 * operation type filter, on top of the paging screen in BaseRecordsActivity. initData starts with
 * the whole of one day and queries at once. The search dialog replaces the range and filters and
 * restarts from page 1. Each reply's rows are appended to list and posted with the total page
 * count and current page to the base handler.
 */
package com.weltadex.carpark.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.adapter.ListAdapter;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.dialog.OperationLogsQueryDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作日志记录
 * 
 */

public class OperationLogsRecordsActivity  extends BaseRecordsActivity{

	/**
	 * Null means no filter; see initDialog and setJsonObject.
	 */
	String PlateNumber=null;
	String OperateType=null;//操作类型
	
	OperationLogsQueryDialog operationLogsQueryDialog=null;
	
	@Override
	protected void initData() {
		super.initData();
		// Covers the whole day from 00:00:00 to 23:59:59. Because of the time part,
		// StringStamp2Time is used here, not StringStamp2Time1.
		BeginTime=year+"-"+sIntMonth+"-"+sIntDay+" 00:00:00";
		EndTime=year+"-"+sIntMonth+"-"+sIntDay+" 23:59:59";
		BTime=CommUtils.StringStamp2Time(BeginTime);
		ETime=CommUtils.StringStamp2Time(EndTime);
		doThread();
	}

	@Override
	protected void baseOnClick(View v) {
		super.baseOnClick(v);
		switch (v.getId()) {
		case R.id.tv_query:
			operationLogsQueryDialog=new OperationLogsQueryDialog(OperationLogsRecordsActivity.this,2);
			txt_query=(TextView) operationLogsQueryDialog.findViewById(R.id.txt_query);
			txt_query.setOnClickListener(this);
			break;
		case R.id.txt_query:
			initDialog(operationLogsQueryDialog);
			// A new search always starts from the first page.
			pager=1;
			doThread();
			operationLogsQueryDialog.dismiss();
			break;
		default :
			break;
		}
	}
	private void initDialog(OperationLogsQueryDialog operationLogsQueryDialog) {
		BeginTime=operationLogsQueryDialog.tv_start_date_select.getText().toString()
				+" "+operationLogsQueryDialog.tv_start_time_select.getText().toString();
		EndTime=operationLogsQueryDialog.tv_end_date_select.getText().toString()
				+" "+operationLogsQueryDialog.tv_end_time_select.getText().toString();
		PlateNumber=operationLogsQueryDialog.tv_plate_number.getText().toString();
		OperateType=operationLogsQueryDialog.spinner_pass.getSelectedItem().toString();
		BTime=CommUtils.StringStamp2Time(BeginTime);
		ETime=CommUtils.StringStamp2Time(EndTime);
		
		// An empty plate field and the "全部" option both become null, and Android's JSONObject.put
		// with a null value removes the key, so that filter is left out of the request.
		if("".equals(PlateNumber)){
			PlateNumber=null;
		}
		
		if("全部".equals(OperateType)){
			OperateType=null;
		}
	}
	
	@Override
	protected String setJsonObject(){
		super.setJsonObject();
		
		JSONObject jsonObject1 = new JSONObject();
		try {
			// SessionNumber rises by one with each request; CurrentPageNumber sends the page held
			// in pager.
			jsonObject1.put("SessionNumber", ++sessionNumber);
			jsonObject1.put("SessionType", 8202);
			jsonObject1.put("ParkNumber", ParkNumber);
			jsonObject1.put("BeginTime", BTime);
			jsonObject1.put("EndTime", ETime);
			jsonObject1.put("PlateNumber", PlateNumber);
			jsonObject1.put("OperateType", OperateType);
			jsonObject1.put("CurrentPageNumber", pager);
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
			msg.what = 17;
			
			// Count holds the total number of pages here, not the number of rows; it goes to the
			// handler as arg1.
			if(jsonObject.has("TotalPageNumber")){
				Count = jsonObject.getInt("TotalPageNumber");
			}
			
			if(jsonObject.has("CurrentPageNumber")){
				// The page the reply reports replaces pager, so the next request follows the
				// server's page.
				pager = jsonObject.getInt("CurrentPageNumber");
			}
			
			JSONArray jsonArray=new JSONArray(jsonObject.getString("Result"));
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject2= (JSONObject) jsonArray.get(i);
				CarInfoBean bean=new CarInfoBean();
				if(jsonObject2.has("PlateNumber")){
					bean.setPlateNumber(jsonObject2.getString("PlateNumber"));
				}
				if(jsonObject2.has("AssociateKey")){
					bean.setAssociateKey(jsonObject2.getLong("AssociateKey"));
				}
				
				if(jsonObject2.has("OperateTime")){
					// Read as an int and widened to long before it is turned into display text.
					long OperateTime = jsonObject2.getInt("OperateTime");
					bean.setOperateTime(CommUtils.TimeStamp2Date(OperateTime));
				}
				
				if(jsonObject2.has("OperateType")){
					bean.setOperateType(jsonObject2.getString("OperateType"));
				}
				// Rows are added to list, which is not recreated in this method, so each page adds
				// to the rows already held.
				list.add(bean);
			}
			adapter=new ListAdapter<CarInfoBean>(list,num);
			adapter.notifyDataSetChanged();
			msg.obj=adapter;
			msg.arg1=Count;
			msg.arg2=pager;
			myHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
