/*
 * Car park records list. It builds the query request from the park number, a time range, optional
 * plate, entry channel and card type, and the page, and turns each reply into CarInfoBean rows.
 * initData sets the default range ending today at 23:59:59 and sends the first request at once.
 * The query dialog then replaces the filters and restarts at page 1.
 */
package com.weltadex.carpark.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.adapter.ListAdapter;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.dialog.CarParkQueryDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarParkRecordsActivity extends BaseRecordsActivity{

	CarParkQueryDialog carParkQueryDialog=null;
	String PlateNumber=null;
	String EnterChannel=null;
	String Type=null;
	@Override
	protected void initData() {
		super.initData();
		EndTime = year + "-" + sIntMonth + "-" + sIntDay + " 23:59:59";
		Type=getIntent().getStringExtra("Type");
		// An empty Type extra means no card-type filter, the same as null.
		if("".equals(Type)){
			Type=null;
		}
		BTime=CommUtils.StringStamp2Time(BeginTime);
		ETime=CommUtils.StringStamp2Time(EndTime);
		doThread();
	}

	@Override
	protected void baseOnClick(View v) {
		super.baseOnClick(v);
		switch (v.getId()) {
		case R.id.tv_query:
			carParkQueryDialog=new CarParkQueryDialog(this);
			txt_query=(TextView) carParkQueryDialog.findViewById(R.id.txt_query);
			txt_query.setOnClickListener(this);
			break;
		case R.id.txt_query:
			// The dialog's values are read before doThread, since setJsonObject builds the request
			// from these fields.
			initDialog(carParkQueryDialog);
			pager=1;
			doThread();
			carParkQueryDialog.dismiss();
			break;

		default:
			break;
		}
	}

	private void initDialog(CarParkQueryDialog dialog) {
		BeginTime = dialog.tv_start_date_select.getText().toString()+" "+dialog.tv_start_time_select.getText().toString();
		EndTime = dialog.tv_end_date_select.getText().toString()+" "+dialog.tv_end_time_select.getText().toString();
		BTime=CommUtils.StringStamp2Time(BeginTime);
		ETime=CommUtils.StringStamp2Time(EndTime);
		PlateNumber=dialog.tv_plate_number.getText().toString();
		if("".equals(PlateNumber)){
			PlateNumber=null;
		}
		EnterChannel=dialog.ed_pass.getText().toString();
		if("".equals(EnterChannel)){
			EnterChannel=null;
		}
		Type=dialog.spinner_type.getSelectedItem().toString();
		// The "全部" (all) choice maps to null, so no card type is sent.
		if ("全部".equals(Type)) {
			Type=null;
		}
	}
	@Override
	protected String setJsonObject() {
		super.setJsonObject();
		// org.json drops a key whose value is put as null, so cleared filters are left out of the
		// request.
		JSONObject jsonObject1 = new JSONObject();
		try {
			// Each request takes the next session number, so the first one sent carries 1.
			jsonObject1.put("SessionNumber", ++sessionNumber);
			jsonObject1.put("SessionType", 8195);
			jsonObject1.put("ParkNumber", ParkNumber);
			jsonObject1.put("BeginTime", BTime);
			jsonObject1.put("EndTime", ETime);
			jsonObject1.put("PlateNumber", PlateNumber);
			jsonObject1.put("EnterChannel", EnterChannel);
			jsonObject1.put("CardType", Type);
			jsonObject1.put("CurrentPageNumber", pager);
			jsonObject1.put("ReserveName", "保留");
			jsonObject1.put("ReserveInt",0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The JSON text is followed by the "eof" marker; if a put fails, the fields put so far are
		// still sent.
		return jsonObject1.toString() + "eof";
	}
	@Override
	protected void getJsonObject(String result) {
		super.getJsonObject(result);
		try {
			final JSONObject jsonObject = new JSONObject(result);
			final Message msg = new Message();
			msg.what = 0x011;
			// The reply's page numbers overwrite Count and pager, so the paging buttons follow
			// what the server returned rather than what was asked for.
			if (jsonObject.has("TotalPageNumber")) {
				Count=jsonObject.getInt("TotalPageNumber");
			} 
			if (jsonObject.has("CurrentPageNumber")) {
				pager = jsonObject.getInt("CurrentPageNumber");
			} 
			// Result holds the rows as a JSON string that is parsed again. Without it, a
			// JSONException skips the handler message, leaving the old rows shown while Count and
			// pager may already be updated.
			final JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));
			for (int i = 0; i < jsonArray.length(); i++) {
				final JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
				CarInfoBean bean = new CarInfoBean();
				if (jsonObject2.has("PlateNumber")) {
					bean.setPlateNumber(jsonObject2.getString("PlateNumber"));
				}
				if (jsonObject2.has("VehicleTypes")) {
					bean.setVehicleTypes(jsonObject2.getString("VehicleTypes"));
				}
				if (jsonObject2.has("EnterTime")) {
					long EnterTime = jsonObject2.getInt("EnterTime");
					bean.setEnterTime(CommUtils.TimeStamp2Date(EnterTime));
				}
				if (jsonObject2.has("KeepTime")) {
					bean.setKeepTime(jsonObject2.getInt("KeepTime"));
				}
				if (jsonObject2.has("CardType")) {
					bean.setType(jsonObject2.getString("CardType"));
				}
				if (jsonObject2.has("EnterRecordKey")) {
					bean.setAssociateKey(jsonObject2.getLong("EnterRecordKey"));
				}
				list.add(bean);
			}
			// A new adapter wraps this reply's list on each response. It reaches the list view only
			// through myHandler.
			adapter = new ListAdapter<CarInfoBean>(list,num);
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
