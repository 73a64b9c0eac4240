/*
 * Shows one operation log entry in detail. Once initView has found the views it sends a request
 * for the entry named by key. getJsonObject builds a CarInfoBean from the reply's top-level
 * fields, and myHandler writes each field into its view.
 */
package com.weltadex.carpark.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.bean.CarInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作日志记录详情
 * 
 */

public class OperationLogsRecordsDetailActivity extends BaseRecordDetailActivity {
	
	private TextView xuhao;
	private TextView chepaihao;
	private TextView zhuzhi;
	private TextView xingming;
	private TextView shouji;
	private TextView beizhu;
	private TextView caozuoyuan;
	private TextView caozuoshijian;
	
	
	@Override
	protected void initView() {
		
		super.initView();
		
		xuhao=(TextView) findViewById(R.id.xuhao);
		chepaihao=(TextView) findViewById(R.id.chepaihao);
		zhuzhi=(TextView) findViewById(R.id.zhuzhi);
		xingming=(TextView) findViewById(R.id.xingming);
		shouji=(TextView) findViewById(R.id.shouji);
		beizhu=(TextView) findViewById(R.id.beizhu);
		caozuoyuan=(TextView) findViewById(R.id.caozuoyuan);
		caozuoshijian=(TextView) findViewById(R.id.caozuoshijian);

		// Sent only after every view has been found, because the handler writes into all of them.
		doThread();
	}
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_operation_logs_records_detail;
	}
	
	@Override
	protected String setJsonObject(){
		super.setJsonObject();
		
		JSONObject jsonObject1 = new JSONObject();
		try {
			jsonObject1.put("SessionNumber", ++sessionNumber);
			jsonObject1.put("SessionType", 8203);
			// key, from the base class, selects the entry; no park number or range is sent for a
			// detail query.
			jsonObject1.put("AssociateKey", key);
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
			// Fields missing from the reply are left unset on the new bean; a reply that is not
			// valid JSON posts nothing.
			bean=new CarInfoBean();
			
			if(jsonObject.has("PlateNumber")){
				bean.setPlateNumber(jsonObject.getString("PlateNumber"));
			}
			
			if(jsonObject.has("Address")){
				bean.setAddress(jsonObject.getString("Address"));
			}
			
			if(jsonObject.has("Name")){
				bean.setName(jsonObject.getString("Name"));
			}
			if(jsonObject.has("PhoneNumber")){
				bean.setPhoneNumber(jsonObject.getString("PhoneNumber"));
			}
			if(jsonObject.has("Remark")){
				bean.setRemark(jsonObject.getString("Remark"));
			}
			if(jsonObject.has("OperateTime")){
				// Read as an int and widened to long before it is turned into display text.
				long OperateTime = jsonObject.getInt("OperateTime");
				bean.setOperateTime(CommUtils.TimeStamp2Date(OperateTime));
			}
			
			if(jsonObject.has("Officer")){
				// The reply's "Officer" value is stored as the bean's operator.
				bean.setOperator(jsonObject.getString("Officer"));
			}
			// The key shown is the one sent in the request, not one read from the reply.
			bean.setAssociateKey(key);
			msg.obj=bean;
			myHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 17) {
				CarInfoBean bean=(CarInfoBean)msg.obj;
				// Each value is written after a ":  " prefix.
				xuhao.setText(":  "+bean.getAssociateKey());
				chepaihao.setText(":  "+bean.getPlateNumber());
				zhuzhi.setText(":  "+bean.getAddress());
				xingming.setText(":  "+bean.getName());
				shouji.setText(":  "+bean.getPhoneNumber());
				beizhu.setText(":  "+bean.getRemark());
				caozuoyuan.setText(":  "+bean.getOperator());
				caozuoshijian.setText(":  "+bean.getOperateTime());
			}
		}
	};

}
