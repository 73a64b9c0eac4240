/*
 * Shows one submitted record, chosen by the inherited key, and lets the user send an exception
 * reason for it. requestType decides what setJsonObject sends and how getJsonObject reads the
 * reply: type 1 loads the record and posts 0x11, and type 2 submits the result field's text and
 * posts 0x22. getJsonObject checks requestType when the reply is handled, so it must still hold
 * the value used for the request. myHandler fills the labels for 0x11; for 0x22 it either shows
 * the description as a toast or shows the returned reason.
 */
package com.weltadex.carpark.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.app.ExitApplication;
import com.weltadex.carpark.bean.CarInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitDataRecordsDetailActivity extends BaseRecordDetailActivity {
	private TextView xuhao, parkno, parkname, lastupdate;
	private Button btn_query_image;
	private EditText result;
	/**
	 * Starts at 1 so the load from initView fetches the record. The image button sets it to 2, and
	 * it stays 2 until a refresh click.
	 */
	int requestType = 1;

	@Override
	protected void initView() {
		super.initView();
		btn_query_image = (Button) findViewById(R.id.btn_query_image);
		xuhao = (TextView) findViewById(R.id.xuhao);
		parkno = (TextView) findViewById(R.id.parkno);
		parkname = (TextView) findViewById(R.id.parkname);
		lastupdate = (TextView) findViewById(R.id.lastupdate);
		result = (EditText) findViewById(R.id.result);
		// The first load is sent only after every view is found, because the handler writes to
		// them.
		doThread();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_submit_data_records_detail;
	}

	@Override
	protected void setOnClickListener() {
		super.setOnClickListener();
		btn_query_image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 刷新 reloads the record, whatever the last request was.
		if (v.getId() == R.id.tv_refresh) {
			requestType = 1;
		}
		super.onClick(v);
	}

	@Override
	protected void baseOnClick(View v) {
		super.baseOnClick(v);
		switch (v.getId()) {
		case R.id.btn_query_image:
			requestType = 2;
			doThread();
			break;
		}

	}

	@Override
	protected String setJsonObject() {
		super.setJsonObject();
		JSONObject jsonObject1 = new JSONObject();

		try {
			if (requestType == 1) {
				jsonObject1.put("SessionNumber", ++sessionNumber);
				jsonObject1.put("SessionType", 8331);
				jsonObject1.put("AssociateKey", key);
				jsonObject1.put("ReserveName", "保留");
				jsonObject1.put("ReserveInt", 0);

			} else if (requestType == 2) {
				jsonObject1.put("SessionNumber", ++sessionNumber);
				jsonObject1.put("SessionType", 8332);
				jsonObject1.put("AssociateKey", key);
				// replace strips every space, including the three-space prefix the handler adds
				// before the shown reason; spaces inside the reason are removed too.
				jsonObject1.put("ExceptReason", result.getText().toString()
						.replace(" ", ""));
				jsonObject1.put("ReserveName", "保留");
				jsonObject1.put("ReserveInt", 0);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject1.toString()+"eof";
	}

	@Override
	protected void getJsonObject(String result) {
		// Inside this method, result is the reply text parameter, which hides the result EditText
		// field.
		super.getJsonObject(result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			Message msg = new Message();
			if (requestType == 1) {
				msg.what = 0x11;

				// Bean fields are reused: ParkNO goes to vehicleTypes, ParkName to enterTime and
				// the formatted update time to enterChannel. handleMessage reads them back the
				// same way.
				bean = new CarInfoBean();

				if (jsonObject.has("ParkNO")) {
					bean.setVehicleTypes(jsonObject.getString("ParkNO"));
				}
				if (jsonObject.has("ParkName")) {
					bean.setEnterTime(jsonObject.getString("ParkName"));
				}
				if (jsonObject.has("LastUpdateTime")) {// 得到的值是从1970年1月1日
														// 00:00:00开始的UTC时间
					long Time = jsonObject.getInt("LastUpdateTime");

					bean.setEnterChannel(CommUtils.TimeStamp2Date(Time));
				}

				if (jsonObject.has("ExceptReason")) {
					bean.setRemark(jsonObject.getString("ExceptReason"));
				}
				// The key comes from the screen's own value, not from the reply.
				bean.setAssociateKey(key);
				msg.obj = bean;
				myHandler.sendMessage(msg);
			} else if (requestType == 2) {
				msg.what = 0x22;
				bean = new CarInfoBean();
				if (jsonObject.has("OperateResult")) {
					// The result code is carried as text in plateNumber, and the handler compares
					// it with "0".
					bean.setPlateNumber((jsonObject.getInt("OperateResult")) + "");
				}

				if (jsonObject.has("ResultDiscription")) {
					bean.setVehicleTypes(jsonObject.getString("ResultDiscription"));
				}
				if (jsonObject.has("ExceptReason")) {
					bean.setRemark(jsonObject.getString("ExceptReason"));
				}
				msg.obj = bean;
				myHandler.sendMessage(msg);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Handler myHandler = new Handler() {
		// 重写消息处理函数
		public void handleMessage(Message msg) {
			if (msg.what == 0x11) {
				CarInfoBean bean = (CarInfoBean) msg.obj;
				xuhao.setText(":  " + bean.getAssociateKey());
				parkno.setText(":  " + bean.getVehicleTypes());
				parkname.setText(":  " + bean.getEnterTime());
				lastupdate.setText(":  " + bean.getEnterChannel());
				result.setText("   " + bean.getRemark());
			} else if (msg.what == 0x22) {
				CarInfoBean bean = (CarInfoBean) msg.obj;
				// Code 0 shows ResultDiscription as a toast; any other code puts the returned
				// ExceptReason into the result field.
				if ("0".equals(bean.getPlateNumber())) {
					ExitApplication.getInstance().showToast(
							SubmitDataRecordsDetailActivity.this,
							bean.getVehicleTypes());
				} else {
					result.setText("   " + bean.getRemark());
				}
			}
		}

	};

}
