/*
 * Shows one gate-opening record and fetches its photo. initView creates an empty CarInfoBean and
 * calls doThread. setJsonObject asks for the record by key, getJsonObject fills that same bean,
 * and myHandler copies it into the text views. The photo button reads the bean to build a
 * hand-assembled JSON request, which an NClient thread runs with the image view and hint text. A
 * broadcast receiver fills the plate number box, and the plate query button passes that box on to
 * EnterRecordsActivity.
 */
package com.weltadex.carpark.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.Utils.NClient;
import com.weltadex.carpark.app.ExitApplication;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.bean.PhotoBean;
import com.weltadex.carpark.dialog.ImageDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GateRecordsDetailActivity extends BaseRecordDetailActivity {
	private TextView xuhao;
	private TextView kongzhiqi;
	private TextView kaizhashijian;
	private TextView kaizhayuanyin;
	private TextView caozuoyuan;
	private Button btn_query_image;
	private TextView et_plate_number;
	private Button palte_query;

	private ImageView imageview;
	private TextView tv_tishi;
	private String PhotoFile = null;// 照片名
	private int PhotoLength = 0;// 照片长度

	List<PhotoBean> datalist;
	int num = 0;
	int photoSessionNumber = 0;
	/**
	 * Cleared before each photo request and handed to NClient; a click on the image opens its
	 * first entry in ImageDialog.
	 */
	List<String> list = new ArrayList<String>();
	String PlateNumber = null;
	/**
	 * No method here assigns EnterTime or ExitTime, so the photo request sends 0 for both.
	 */
	int EnterTime = 0;
	int ExitTime = 0;
	int PhotoType = 0;
	/**
	 * Set only when the bean has an enter time; otherwise the previous value, 0 at first, is sent.
	 */
	long UpTime = 0;

	@Override
	protected void initView() {
		super.initView();
		datalist = new ArrayList<PhotoBean>();
		imageview = (ImageView) findViewById(R.id.imageview);

		xuhao = (TextView) findViewById(R.id.xuhao);
		kongzhiqi = (TextView) findViewById(R.id.kongzhiqi);
		kaizhashijian = (TextView) findViewById(R.id.kaizhashijian);
		kaizhayuanyin = (TextView) findViewById(R.id.kaizhayuanyin);
		caozuoyuan = (TextView) findViewById(R.id.caozuoyuan);
		btn_query_image = (Button) findViewById(R.id.btn_query_image);
		palte_query = (Button) findViewById(R.id.palte_query);
		et_plate_number = (TextView) findViewById(R.id.et_plate_number);

		tv_tishi = (TextView) findViewById(R.id.tv_tishi);

		num = getIntent().getExtras().getInt("NUM");

		// The bean must exist before doThread, because getJsonObject writes into it instead of
		// making a new one.
		bean = new CarInfoBean();
		imageview.setVisibility(View.INVISIBLE);
		doThread();
		
		IntentFilter filter = new IntentFilter("broadcast.action");    
		// Because a permission is given, only broadcasters holding
		// ExitApplication.BROADCAST_PERMISSION reach this receiver. The matching
		// unregisterReceiver call is in onDestroy.
		registerReceiver(broadcastReceiver, filter, ExitApplication.BROADCAST_PERMISSION, null);
	}
	

	
	private String initJSONData() {
		// photoSessionNumber is a counter separate from sessionNumber. Text values go between
		// quotes as they are, so a null plate number or file name is sent as the quoted word null.
		return "{\"SessionNumber\":"
				+ ++photoSessionNumber
				+ ",\"SessionType\":16386,\"AssociateKey\":"
				+ key
				+ ",\"ParkNumber\":"
				+ ParkNumber
				+ ",\"RequesterType\":1,\"PlateNumber\":\""
				+ PlateNumber
				+ "\",\"PhotoType\":"
				+ PhotoType
				+ ",\"EnterTime\":"
				+ EnterTime
				+ ",\"ExitTime\":"
				+ ExitTime
				+ ",\"UpGateTime\":"
				+ UpTime
				+ ",\"PhotoFileName\":\""
				+ PhotoFile
				+ "\",\"PhotoFileSize\":"
				+ PhotoLength
				+ ",\"Remark\":\"备注\",\"OperateResult\":1,\"ResultDiscription\":\"成功\",\"ReserveName\":\"保留\",\"ReserveInt\":0}";
	}

	@Override
	protected void setOnClickListener() {
		super.setOnClickListener();
		imageview.setOnClickListener(this);
		btn_query_image.setOnClickListener(this);
		palte_query.setOnClickListener(this);
		et_plate_number.setOnClickListener(this);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_gate_records_detail;
	}

	@Override
	protected void baseOnClick(View v) {
		super.baseOnClick(v);
		switch (v.getId()) {
		case R.id.btn_query_image:
			doQuery_image();
			break;
		case R.id.imageview:
			new ImageDialog(this, list.get(0));
			break;
		case R.id.et_plate_number:
			Intent i = new Intent(this,
					PlateNumberActivity.class);
			startActivity(i);
			break;
		case R.id.palte_query:
			Intent intent = new Intent(this,
					EnterRecordsActivity.class);
			// Passes an empty Type, the plate typed here, NUM 17, BackType 2 and a title to the
			// records screen.
			intent.putExtra("Type", "");
			intent.putExtra("PlateNumber", et_plate_number.getText().toString());
			intent.putExtra("NUM", 17);
			intent.putExtra("BackType", 2);
			intent.putExtra("TITLE", "进出记录查询");
			startActivity(intent);

			break;

		default:
			break;
		}

	}

	private void doQuery_image() {		
		// Only the path list is cleared. Each click adds another PhotoBean to datalist, and
		// NClient receives both lists.
		list.clear();
		
		PhotoType = 5;
		// These values come from the bean filled by getJsonObject. If the button is clicked before
		// that reply, the request holds whatever a new CarInfoBean returns.
		PlateNumber = bean.getPlateNumber();
		PhotoFile = bean.getEnterPhotoFile();
		PhotoLength = bean.getEnterPhotoLength();
		// "".equals(null) is false, so the null test still catches a null enter time; UpTime
		// changes only for a non-empty time.
		if (!(("").equals(bean.getEnterTime()) || bean.getEnterTime() == null))
			UpTime = CommUtils.StringStamp2Time(bean.getEnterTime());

		PhotoBean photoBean = new PhotoBean();
		photoBean.setData(initJSONData());
		photoBean.setImg(imageview);
		photoBean.setTextView(tv_tishi);
		datalist.add(photoBean);
		new NClient(GateRecordsDetailActivity.this, datalist,
				list).start();
	}

	@Override
	protected String setJsonObject() {
		super.setJsonObject();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("SessionNumber", ++sessionNumber);
			jsonObject.put("SessionType", 8192);
			// The record is looked up by key alone, with no time range or paging.
			jsonObject.put("UpGateKey", key);
			jsonObject.put("ReserveName", "保留");
			jsonObject.put("ReserveInt", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The literal eof is appended after the JSON text, as in the other requests.
		return jsonObject.toString() + "eof";
	}

	@Override
	protected void getJsonObject(String result) {
		super.getJsonObject(result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			Message msg = new Message();
			msg.what = 17;
			if (jsonObject.has("ChannelName"))
				bean.setEnterChannel(jsonObject.getString("ChannelName"));
			if (jsonObject.has("OperateTime")) {
				// TimeStamp2Date turns OperateTime into the display string that doQuery_image
				// later converts back with StringStamp2Time.
				long OperateTime = jsonObject.getInt("OperateTime");
				bean.setEnterTime(CommUtils.TimeStamp2Date(OperateTime));
			}
			if (jsonObject.has("OperateReason"))
				bean.setOperateReason(jsonObject.getString("OperateReason"));
			if (jsonObject.has("OperateName"))
				bean.setEnterOfficerID(jsonObject.getString("OperateName"));

			if (jsonObject.has("PhotoFile"))
				bean.setEnterPhotoFile(jsonObject.getString("PhotoFile"));
			if (jsonObject.has("PhotoLength"))
				bean.setEnterPhotoLength(jsonObject.getInt("PhotoLength"));
			// The key comes from this activity, not from the reply, so the number shown is always
			// the one requested.
			bean.setAssociateKey(key);
			msg.obj = bean;
			// myHandler is created with the activity on the main thread, so handleMessage updates
			// the views there.
			myHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 17:
				CarInfoBean bean = (CarInfoBean) msg.obj;
				// Each value is shown after a colon and two spaces.
				xuhao.setText(":  " + bean.getAssociateKey());
				kongzhiqi.setText(":  " + bean.getEnterChannel());
				kaizhashijian.setText(":  " + bean.getEnterTime());
				kaizhayuanyin.setText(":  " + bean.getOperateReason());
				caozuoyuan.setText(":  " + bean.getEnterOfficerID());
				break;

			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {  
	    @Override    
	    public void onReceive(Context context, Intent intent) {    
	    	// The sender puts the chosen plate under the "number" extra.
	    	et_plate_number.setText(intent.getExtras().getString("number"));
	    }  
	};
}
