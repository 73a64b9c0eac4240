/*
 * Shows one exit record with its entry details, exit details and money fields. initView binds the
 * text views and starts doThread. setJsonObject asks for the record with the inherited key using
 * session type 8200. getJsonObject builds a new CarInfoBean from the JSON reply and posts it
 * through myHandler, whose handler writes each field into its view.
 */
package com.weltadex.carpark.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.bean.CarInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeExitRecordsDetailActivity extends BaseRecordDetailActivity {
	private TextView xuhao, chepaihao, ruchangshijian, ruchangtongdao,
			ruchangcaozuoyuan, yingshoujine, youhuijine, shishoujine,
			chuchangshijian, chuchangtongdao, chuchangcaozuoyuan;
	String PlateNumber = null;

	/**
	 * Bound to the thread that constructs the activity, so the text views are set there whatever
	 * thread delivers the reply.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x11:
				CarInfoBean bean = (CarInfoBean) msg.obj;
				xuhao.setText(":  " + bean.getAssociateKey());
				chepaihao.setText(":  " + bean.getPlateNumber());
				ruchangshijian.setText(":  " + bean.getEnterTime());
				ruchangtongdao.setText(":  " + bean.getEnterChannel());
				ruchangcaozuoyuan.setText(":  " + bean.getEnterOfficerID());
				yingshoujine.setText(":  " + bean.getReceiveMoney());
				youhuijine.setText(":  " + bean.getFreeMoney());
				shishoujine.setText(":  " + bean.getFactMoney());
				chuchangshijian.setText(":  " + bean.getExitTime());
				chuchangtongdao.setText(":  " + bean.getExitChannel());
				chuchangcaozuoyuan.setText(":  " + bean.getExitOfficerID());
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {
		super.initView();
		xuhao = (TextView) findViewById(R.id.xuhao);
		chepaihao = (TextView) findViewById(R.id.chepaihao);
		ruchangshijian = (TextView) findViewById(R.id.ruchangshijian);
		ruchangtongdao = (TextView) findViewById(R.id.ruchangtongdao);
		ruchangcaozuoyuan = (TextView) findViewById(R.id.ruchangcaozuoyuan);
		yingshoujine = (TextView) findViewById(R.id.yingshoujine);
		youhuijine = (TextView) findViewById(R.id.youhuijine);
		shishoujine = (TextView) findViewById(R.id.shishoujine);
		chuchangshijian = (TextView) findViewById(R.id.chuchangshijian);
		chuchangtongdao = (TextView) findViewById(R.id.chuchangtongdao);
		chuchangcaozuoyuan = (TextView) findViewById(R.id.chuchangcaozuoyuan);
		// Called only after every view is found, so the reply handled later finds them all bound.
		doThread();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_charge_exit_records_detail;
	}

	@Override
	protected String setJsonObject() {
		super.setJsonObject();
		JSONObject jsonObject1 = new JSONObject();
		try {
			// Pre-increment gives each request the next number: from 7, the request carries 8.
			jsonObject1.put("SessionNumber", ++sessionNumber);
			jsonObject1.put("SessionType", 8200);
			jsonObject1.put("AssociateKey", key);
			jsonObject1.put("ReserveName", "保留");
			jsonObject1.put("ReserveInt", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The JSON text is followed by the literal eof, so it ends like ..."ReserveInt":0}eof.
		return jsonObject1.toString() + "eof";
	}

	@Override
	protected void getJsonObject(String result) {
		super.getJsonObject(result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			Message msg = new Message();
			msg.what = 0x11;
			// A fresh bean is made for each reply, so no field is carried over from an earlier
			// reply.
			bean = new CarInfoBean();
			if (jsonObject.has("PlateNumber")) {
				bean.setPlateNumber(jsonObject.getString("PlateNumber"));
			}
			if (jsonObject.has("EnterTime")) {
				// Read as an int, widened to long and formatted by CommUtils.TimeStamp2Date; the
				// exit time below is handled the same way.
				long EnterTime = jsonObject.getInt("EnterTime");
				bean.setEnterTime(CommUtils.TimeStamp2Date(EnterTime));
			}
			if (jsonObject.has("EnterChannel")) {
				bean.setEnterChannel(jsonObject.getString("EnterChannel"));
			}
			if (jsonObject.has("EnterOfficerID")) {
				bean.setEnterOfficerID(jsonObject.getString("EnterOfficerID"));
			}
			if (jsonObject.has("ExitTime")) {
				long ExitTime = jsonObject.getInt("ExitTime");
				bean.setExitTime(CommUtils.TimeStamp2Date(ExitTime));
			}
			if (jsonObject.has("ExitChannel")) {
				bean.setExitChannel(jsonObject.getString("ExitChannel"));
			}
			if (jsonObject.has("ExitOfficerID")) {
				bean.setExitOfficerID(jsonObject.getString("ExitOfficerID"));
			}
			if (jsonObject.has("ReceiveMoney")) {
				bean.setReceiveMoney(jsonObject.getDouble("ReceiveMoney"));
			}
			if (jsonObject.has("FreeMoney")) {
				bean.setFreeMoney(jsonObject.getDouble("FreeMoney"));
			}
			if (jsonObject.has("FactMoney")) {
				CommUtils.setDoubleNumber(jsonObject.getDouble("FactMoney"));
				bean.setFactMoney(jsonObject.getDouble("FactMoney"));
			}
			// The photo file and length are stored in the bean, but this screen's handler shows
			// neither.
			if (jsonObject.has("EnterPhotoFile")) {
				bean.setEnterPhotoFile(jsonObject.getString("EnterPhotoFile"));
			}
			if (jsonObject.has("EnterPhotoLength")) {
				bean.setEnterPhotoLength(jsonObject
						.getInt("EnterPhotoLength"));
			}
			// The key this screen sent becomes the bean's associate key, which the handler shows
			// as the record number.
			bean.setAssociateKey(key);
			msg.obj = bean;
			// A reply that fails to parse never reaches this line, so the views keep their earlier
			// text.
			myHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
