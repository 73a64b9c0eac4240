/*
 * Shows the detail of one temporary-card charge record. initView binds the views, gives the screen
 * a fresh bean and calls doThread. setJsonObject builds the request from the inherited key, and
 * getJsonObject parses the reply into that same bean and posts it with code 17 to myHandler, which
 * copies each field into its TextView. The image button passes the bean's photo, time and key
 * fields to ModifyRecordsImageActivity, but only once a non-empty plate number is present.
 */
package com.weltadex.carpark.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.bean.CarInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * [临卡收费查询]
 */
public class ChargeTemporaryRecordsDetailActivity extends BaseRecordDetailActivity{
	/** 查询图像 **/
	private Button btn_query_image;
	private TextView xuhao; /**流水号*/
	private TextView chepaihao; /**车牌号*/
	private TextView cheliangleixing; /**车辆类型*/
	private TextView ruchangshijian; /**入场时间*/
	private TextView ruchangtongdao; /**入场通道*/
	private TextView tingcheshijian; /**停车时间*/
	private TextView chuchangshijian; /**出场时间*/
	private TextView chuchangtongdao; /**出场通道*/
	private TextView chuchangcaozuoyuan; /**出场操作员*/
	private TextView zhifuleixing; /**支付类型*/
	private TextView youhuidanwei; /**优惠单位*/
	private TextView yingshoujine; /**应收金额*/
	private TextView youhuijine; /**优惠金额*/
	private TextView shishoujine; /**实收金额*/
	private TextView yufujine; /**预付金额*/
	private TextView xianfujine; /**现付金额*/
	private TextView mianfeiyuanyin; /**免费原因*/
	private TextView jiesuan; /**结算金额*/
	@Override
	protected void initView() {
		super.initView();
		// Replaces the inherited bean with a fresh CarInfoBean that getJsonObject fills and the
		// image button reads.
		bean = new CarInfoBean();
		btn_query_image = (Button)findViewById(R.id.btn_query_image);
		xuhao = (TextView)findViewById(R.id.xuhao);
		chepaihao = (TextView)findViewById(R.id.chepaihao);
		cheliangleixing = (TextView)findViewById(R.id.cheliangleixing);
		ruchangshijian = (TextView)findViewById(R.id.ruchangshijian);
		ruchangtongdao = (TextView)findViewById(R.id.ruchangtongdao);
		tingcheshijian = (TextView)findViewById(R.id.tingcheshijian);
		chuchangshijian = (TextView)findViewById(R.id.chuchangshijian);
		chuchangtongdao = (TextView)findViewById(R.id.chuchangtongdao);
		chuchangcaozuoyuan = (TextView)findViewById(R.id.chuchangcaozuoyuan);
		zhifuleixing = (TextView)findViewById(R.id.zhifuleixing);
		youhuidanwei = (TextView)findViewById(R.id.youhuidanwei);
		yingshoujine= (TextView)findViewById(R.id.yingshoujine);
		youhuijine = (TextView)findViewById(R.id.youhuijine);
		shishoujine = (TextView)findViewById(R.id.shishoujine);
		yufujine = (TextView)findViewById(R.id.yufujine);
		xianfujine = (TextView)findViewById(R.id.xianfujine);
		mianfeiyuanyin = (TextView)findViewById(R.id.mianfeiyuanyin);
		jiesuan = (TextView)findViewById(R.id.jiesuan);
		// Called last, so every view field above is already bound before any reply can reach
		// myHandler.
		doThread();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_charge_temporary_records_detail;
	}

	@Override
	protected void setOnClickListener() {
		super.setOnClickListener();
		// Keeps whatever super registers and adds the activity itself as listener for the image
		// button.
		btn_query_image.setOnClickListener(this);
	}
	@Override
	protected void baseOnClick(View v) {
		super.baseOnClick(v);
		switch (v.getId()) {
			case R.id.btn_query_image:
				Log.e("1111111111111",String.valueOf(bean.getPlateNumber()));
				// Only a plate number that is neither null nor empty opens the image screen, so
				// the click does nothing until a reply has set a PlateNumber.
				if((bean.getPlateNumber() != null) && (!"".equals(bean.getPlateNumber()))){
					Intent intent = new Intent(this,ModifyRecordsImageActivity.class);
					// Sends the three photo file and length pairs, the plate number, both times
					// and the key straight from the bean, along with type 1 and the title text.
					intent.putExtra("type", 1);
					intent.putExtra("EnterPhotoFile", bean.getEnterPhotoFile());
					intent.putExtra("EnterPhotoLength", bean.getEnterPhotoLength());
					intent.putExtra("ExitPhotoFile", bean.getExitPhotoFile());
					intent.putExtra("ExitPhotoLength", bean.getExitPhotoLength());
					intent.putExtra("IDPhotoFile", bean.getIDPhotoFile());
					intent.putExtra("IDPhotoLength", bean.getIDPhotoLength());
					intent.putExtra("PlateNumber", bean.getPlateNumber());
					intent.putExtra("EnterTime", bean.getEnterTime());
					intent.putExtra("AssociateKey", bean.getAssociateKey());
					intent.putExtra("ExitTime",bean.getExitTime());
					intent.putExtra("TITLE", "临卡收费查询");
					startActivity(intent);
				}
				break;
		}
	}

	@Override
	protected String setJsonObject() {
		super.setJsonObject();
		JSONObject jsonObject1 = new JSONObject();
		try {
			// Pre-increments the inherited counter, so each request carries a number one higher
			// than the previous one.
			jsonObject1.put("SessionNumber", ++sessionNumber);
			jsonObject1.put("SessionType",8188);
			// The record is chosen by the inherited key, the same value getJsonObject later stores
			// as AssociateKey, while 8188 is sent unchanged.
			jsonObject1.put("EnterExitKey",key);
			jsonObject1.put("ReserveName","保留");
			jsonObject1.put("ReserveInt", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request is the JSON text followed by the literal eof, so the sent string is not JSON
		// on its own.
		return jsonObject1.toString() + "eof";
	}

	/**
	 * Built with no Looper while the activity is constructed, so handleMessage runs on the thread
	 * that created the activity.
	 */
	public  Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only code 17, the code getJsonObject sends, updates the views, and other codes are
			// ignored.
			if (msg.what == 17) {
				// This local shadows the field, but it is the same object getJsonObject put in
				// msg.obj.
				CarInfoBean bean = (CarInfoBean)msg.obj;
				// Every value gets the same colon-and-two-spaces prefix, and string concatenation
				// shows a null object field as the text null.
				xuhao.setText(":  "+bean.getAssociateKey());
				chepaihao.setText(":  "+bean.getPlateNumber());
				cheliangleixing.setText(":  "+bean.getVehicleTypes());
				ruchangshijian.setText(":  "+bean.getEnterTime());
				ruchangtongdao.setText(":  "+bean.getEnterChannel());
				tingcheshijian.setText(":  "+bean.getKeepTime());
				chuchangshijian.setText(":  "+bean.getExitTime());
				chuchangtongdao.setText(":  "+bean.getExitChannel());
				chuchangcaozuoyuan.setText(":  "+bean.getExitOfficerID());
				zhifuleixing.setText(":  "+bean.getPayType());
				youhuidanwei.setText(":  "+bean.getFreeUnit());
				yingshoujine.setText(":  "+bean.getReceiveMoney());
				youhuijine.setText(":  "+bean.getFreeMoney());
				shishoujine.setText(":  "+bean.getFactMoney());
				yufujine.setText(":  "+bean.getPrepayMoney());
				xianfujine.setText(":  "+bean.getNowpayMoney());
				mianfeiyuanyin.setText(":  "+bean.getFreeReason());
				jiesuan.setText(":  "+bean.getSegMoney());
			}
		}
	};

	@Override
	protected void getJsonObject(String result) {
		super.getJsonObject(result);
		try {
			// A reply that is not a JSON object throws here, so no message is sent and the views
			// keep their old text.
			JSONObject jsonObject = new JSONObject(result);
			Message msg = new Message();
			msg.what=17;
			// Each key is copied only when present, so a missing key leaves whatever the bean
			// already held, and that bean is the one created in initView and reused for every
			// reply.
			if (jsonObject.has("PlateNumber")) {
				bean.setPlateNumber(jsonObject.getString("PlateNumber"));
			}
			if (jsonObject.has("VehicleTypes")) {
				bean.setVehicleTypes(jsonObject.getString("VehicleTypes"));
			}
			if (jsonObject.has("FreeReason")) {
				bean.setFreeReason(jsonObject.getString("FreeReason"));
			}
			if (jsonObject.has("EnterTime")) {
				// Times are read with getInt, widened to long and stored as the text that
				// CommUtils.TimeStamp2Date returns.
				long EnterTime = jsonObject.getInt("EnterTime");
				bean.setEnterTime(CommUtils.TimeStamp2Date(EnterTime));
			}
			if (jsonObject.has("EnterChannel")) {
				bean.setEnterChannel(jsonObject.getString("EnterChannel"));
			}
			if (jsonObject.has("KeepTime")) {
				bean.setKeepTime(jsonObject.getInt("KeepTime"));
			}
			if (jsonObject.has("ExitTime")) {
				long ExitTime = jsonObject.getInt("ExitTime");
				bean.setExitTime(CommUtils.TimeStamp2Date(ExitTime));
			}
			if (jsonObject.has("ExitChannel")) {
				bean.setExitChannel(jsonObject.getString("ExitChannel"));
			}
			if (jsonObject.has("ExitOfficer")) {
				// ExitOfficer goes into the exit operator ID and ChargeType into the payment type,
				// which handleMessage shows on those two lines.
				bean.setExitOfficerID(jsonObject.getString("ExitOfficer"));
			}
			if (jsonObject.has("ChargeType")) {
				bean.setPayType(jsonObject.getString("ChargeType"));
			}
			if (jsonObject.has("FreeMoney")) {
				bean.setFreeMoney(jsonObject.getDouble("FreeMoney"));
			}
			if (jsonObject.has("FreeReason")) {
				bean.setFreeReason(jsonObject.getString("FreeReason"));
			}
			if (jsonObject.has("FreeUnit")) {
				bean.setFreeUnit(jsonObject.getString("FreeUnit"));
			}

			if (jsonObject.has("ReceiveMoney")) {
				bean.setReceiveMoney(jsonObject.getDouble("ReceiveMoney"));
			}
			if (jsonObject.has("PrepayMoney")) {
				bean.setPrepayMoney(jsonObject.getDouble("PrepayMoney"));
			}
			if (jsonObject.has("FactMoney")){
				bean.setFactMoney(jsonObject.getDouble("FactMoney"));
			}
			if (jsonObject.has("NowpayMoney")) {
				bean.setNowpayMoney(jsonObject.getDouble("NowpayMoney"));
			}
			if (jsonObject.has("EnterPhotoFile")) {
				bean.setEnterPhotoFile(jsonObject.getString("EnterPhotoFile"));
			}
			if (jsonObject.has("EnterPhotoLength")) {
				bean.setEnterPhotoLength(jsonObject.getInt("EnterPhotoLength"));
			}
			if (jsonObject.has("ExitPhotoFile")) {
				bean.setExitPhotoFile(jsonObject.getString("ExitPhotoFile"));
			}
			if (jsonObject.has("ExitPhotoLength")) {
				bean.setExitPhotoLength(jsonObject.getInt("ExitPhotoLength"));
			}
			if (jsonObject.has("IDPhotoFile")) {
				bean.setIDPhotoFile(jsonObject.getString("IDPhotoFile"));
			}
			if (jsonObject.has("IDPhotoLength")) {
				bean.setIDPhotoLength(jsonObject.getInt("IDPhotoLength"));
			}
			if (jsonObject.has("SegMoney")) {
				bean.setSegMoney(jsonObject.getDouble("SegMoney"));
			}
			// AssociateKey is taken from the key sent in the request, not from the reply, so the
			// serial number line shows the queried key.
			bean.setAssociateKey(key);
			msg.obj = bean;
			// Hands the filled bean to the handler's thread, where the views are updated.
			myHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
