/*
 * Shows the full details of one record, picked by the inherited key. initView binds the text
 * views, puts an empty CarInfoBean in the inherited bean field and starts doThread. setJsonObject
 * builds a request of session type 8196 for that key. getJsonObject fills the bean from the JSON
 * reply and posts it through myHandler, whose handler writes each field into its view. The image
 * button passes the bean's photo and plate data on to ModifyRecordsImageActivity.
 */
package com.weltadex.carpark.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.bean.CarInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

public class CarParkRecordsDetailActivity extends BaseRecordDetailActivity{
	private TextView xuhao,chepaihao,
	cheliangleixing,ruchangshijian,ruchangtongdao,
	ruchangcaozuoyuan,tingcheshijian,shoufeileixing,
	zidongkoufei,wangluojine,yufujine,yingshoujine,
	youhuijine,shishoujine,xianfujine,cheliangzhuangtai;
	private Button btn_query_image;
	/**
	 * Built without a Looper argument, so it binds to the thread that constructs the activity; the
	 * views are therefore set on that thread whatever thread getJsonObject runs on.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// getJsonObject sends this code together with the filled bean; every other code is
			// ignored.
			case 0x11:
				CarInfoBean bean = (CarInfoBean) msg.obj;
				xuhao.setText(":  " + bean.getAssociateKey());
				chepaihao.setText(":  " + bean.getPlateNumber());
				cheliangleixing.setText(":  " + bean.getVehicleTypes());
				ruchangshijian.setText(":  " + bean.getEnterTime());
				ruchangtongdao.setText(":  " + bean.getEnterChannel());
				ruchangcaozuoyuan.setText(":  " + bean.getEnterOfficerID());
				tingcheshijian.setText(":  " + bean.getKeepTime());
				shoufeileixing.setText(":  " + bean.getChargeType());
				zidongkoufei.setText(":  " + bean.getAutoSettlement());
				wangluojine.setText(":  " + bean.getNetworkMoney());
				yufujine.setText(":  " + bean.getPrepayMoney());
				yingshoujine.setText(":  " + bean.getReceiveMoney());
				youhuijine.setText(":  " + bean.getFreeMoney());
				shishoujine.setText(":  " + bean.getFactMoney());
				xianfujine.setText(":  " + bean.getNowpayMoney());
				cheliangzhuangtai.setText(":  " + bean.getCarsState());
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void initView() {
		super.initView();
		// Set before doThread so the image button's plate check has a bean to read even before any
		// reply. getJsonObject later fills this same object rather than a new one, so a field
		// missing from a reply keeps its earlier value.
		bean = new CarInfoBean();
		btn_query_image = (Button) findViewById(R.id.btn_query_image);
		xuhao = (TextView) findViewById(R.id.xuhao);
		chepaihao = (TextView) findViewById(R.id.chepaihao);
		cheliangleixing = (TextView) findViewById(R.id.cheliangleixing);
		ruchangshijian = (TextView) findViewById(R.id.ruchangshijian);
		ruchangtongdao = (TextView) findViewById(R.id.ruchangtongdao);
		ruchangcaozuoyuan = (TextView) findViewById(R.id.ruchangcaozuoyuan);
		tingcheshijian = (TextView) findViewById(R.id.tingcheshijian);
		shoufeileixing = (TextView) findViewById(R.id.shoufeileixing);
		zidongkoufei = (TextView) findViewById(R.id.zidongkoufei);
		wangluojine = (TextView) findViewById(R.id.wangluojine);
		yufujine = (TextView) findViewById(R.id.yufujine);
		yingshoujine = (TextView) findViewById(R.id.yingshoujine);
		youhuijine = (TextView) findViewById(R.id.youhuijine);
		shishoujine = (TextView) findViewById(R.id.shishoujine);
		xianfujine = (TextView) findViewById(R.id.xianfujine);
		cheliangzhuangtai = (TextView) findViewById(R.id.cheliangzhuangtai);
		// Called last, after every view is found, so a reply handled later finds all views bound.
		doThread();
	}
	
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_car_park_records_detail;
	}
	
	@Override
	protected void setOnClickListener() {
		super.setOnClickListener();
		btn_query_image.setOnClickListener(this);
	}
	
	@Override
	protected void baseOnClick(View v) {
		super.baseOnClick(v);
		switch (v.getId()) {
		case R.id.btn_query_image:
			// The button does nothing until a reply has set a non-empty plate number, so the image
			// screen never opens with the empty bean built in initView.
			if (bean.getPlateNumber() != null
					&& !"".equals(bean.getPlateNumber())) {
				Intent intent = new Intent(this,ModifyRecordsImageActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("TITLE", "场内车辆查询");
				intent.putExtra("EnterPhotoFile", bean.getEnterPhotoFile());
				intent.putExtra("EnterPhotoLength", bean.getEnterPhotoLength());
				intent.putExtra("PlateNumber", bean.getPlateNumber());
				intent.putExtra("EnterTime", bean.getEnterTime());
				intent.putExtra("AssociateKey", bean.getAssociateKey());
				startActivity(intent);
			}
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
			// Pre-increment: if sessionNumber is 4, this request carries 5 and the field stays at
			// 5 for the next call to raise to 6.
			jsonObject1.put("SessionNumber", ++sessionNumber);
			jsonObject1.put("SessionType", 8196);
			// This screen sends the key as EnterRecordKey, while the exit detail screen sends the
			// same inherited key as AssociateKey.
			jsonObject1.put("EnterRecordKey",key);
			jsonObject1.put("ReserveName","保留");
			jsonObject1.put("ReserveInt",0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The literal eof is appended after the JSON, so the text sent ends like
		// ..."ReserveInt":0}eof.
		return jsonObject1.toString() + "eof";
	}

	@Override
	protected void getJsonObject(String result) {
		super.getJsonObject(result);
		try {
			// A reply that is not valid JSON throws here; the catch only prints it, so no message
			// is sent and the views keep their previous text.
			JSONObject jsonObject = new JSONObject(result);
			Message msg = new Message();
			msg.what = 0x11;
			if (jsonObject.has("PlateNumber")) {
				bean.setPlateNumber(jsonObject.getString("PlateNumber"));
			}
			if (jsonObject.has("VehicleTypes")) {
				bean.setVehicleTypes(jsonObject.getString("VehicleTypes"));
			}
			if (jsonObject.has("EnterTime")) {
				// Read as an int and widened to long, then turned into display text by
				// CommUtils.TimeStamp2Date.
				long EnterTime = jsonObject.getInt("EnterTime");
				bean.setEnterTime(CommUtils.TimeStamp2Date(EnterTime));
			}
			if (jsonObject.has("EnterChannel")) {
				bean.setEnterChannel(jsonObject.getString("EnterChannel"));
			}
			if (jsonObject.has("AuthorizeType")) {
				bean.setAuthorizeType(jsonObject.getString("AuthorizeType"));
			}
			// The reply key EnterOfficer is stored as the enter officer ID; several reply keys
			// differ from the bean names, such as LockState for the car state and PhotoFile for
			// the enter photo file.
			if (jsonObject.has("EnterOfficer")) {
				bean.setEnterOfficerID(jsonObject.getString("EnterOfficer"));
			}
			if (jsonObject.has("KeepTime")) {
				bean.setKeepTime(jsonObject.getInt("KeepTime"));
			}
			if (jsonObject.has("ChargeType")) {
				bean.setChargeType(jsonObject.getString("ChargeType"));
			}
			if (jsonObject.has("AutoSettlement")) {
				bean.setAutoSettlement(jsonObject.getString("AutoSettlement"));
			}
			if (jsonObject.has("NetworkMoney")) {
				bean.setNetworkMoney(jsonObject.getDouble("NetworkMoney"));
			}
			if (jsonObject.has("ReceiveMoney")) {
				bean.setReceiveMoney(jsonObject.getDouble("ReceiveMoney"));
			}
			if (jsonObject.has("FreeMoney")) {
				CommUtils.setDoubleNumber(jsonObject.getDouble("FreeMoney"));
				bean.setFreeMoney(jsonObject.getDouble("FreeMoney"));
			}
			if (jsonObject.has("FactMoney")) {
				bean.setFactMoney(jsonObject.getDouble("FactMoney"));
			}
			if (jsonObject.has("PrepayMoney")) {
				bean.setPrepayMoney(jsonObject.getDouble("PrepayMoney"));
			}
			if (jsonObject.has("NowpayMoney")) {
				CommUtils.setDoubleNumber(jsonObject.getDouble("NowpayMoney"));
				bean.setNowpayMoney(jsonObject.getDouble("NowpayMoney"));
			}
			if (jsonObject.has("LockState")) {
				bean.setCarsState(jsonObject.getString("LockState"));
			}
			if (jsonObject.has("PhotoFile")) {
				bean.setEnterPhotoFile(jsonObject.getString("PhotoFile"));
			}
			if (jsonObject.has("PhotoLength")) {
				bean.setEnterPhotoLength(jsonObject.getInt("PhotoLength"));
			}
			// The record number shown is the key this screen asked for, not a value from the
			// reply.
			bean.setAssociateKey(key);
			msg.obj = bean;
			// Hands the bean to myHandler, which sets the text views on its own thread.
			myHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
