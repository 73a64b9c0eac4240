/*
 * Shows the details of one authorization record. initView looks up fifteen labels and starts
 * doThread, and setJsonObject asks for the record chosen by the inherited key. getJsonObject
 * builds a new CarInfoBean from whichever reply fields are present, stores it in the inherited
 * bean field and posts it with what code 17 to myHandler. handleMessage then writes each bean
 * value into its label with a ":  " prefix.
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

/**
 * 类描述：（期限/临时授权）详情（详细）页面
 */
public class ExpirationDateRecordsDetailActivity extends BaseRecordDetailActivity {

	/**
	 * These labels are written only by myHandler, and each must exist in
	 * activity_expiration_date_records_detail; otherwise findViewById returns null and setText
	 * throws.
	 */
	private TextView xuhao,chepaihao,zhuzhi,xingming,shouji,xingbie,shoufeibiaozhun,youxiaoqi;
	private TextView chewei,qiyongshijian,vipkehu,zhanghuyue,quanxianzu,jifeikaishi,jifeijieshu;
	
	/**
	 * 功能描述：初始化控件
	 * 参　　数：无
	 * 返 回 值：无
	 * */
	@Override
	protected void initView() {
		// Setup in the base class runs first; doThread is started only after every label has been
		// looked up, so myHandler never meets an unset label.
		super.initView();
		//获取控件属性
		xuhao = (TextView) findViewById(R.id.xuhao);
		chepaihao = (TextView) findViewById(R.id.chepaihao);
		zhuzhi = (TextView) findViewById(R.id.zhuzhi);
		xingming = (TextView) findViewById(R.id.xingming);
		shouji = (TextView) findViewById(R.id.shouji);
		xingbie = (TextView) findViewById(R.id.xingbie);
		shoufeibiaozhun = (TextView) findViewById(R.id.shoufeibiaozhun);
		chewei = (TextView) findViewById(R.id.chewei);
		youxiaoqi = (TextView) findViewById(R.id.youxiaoqi);
		qiyongshijian = (TextView) findViewById(R.id.qiyongshijian);
		vipkehu = (TextView) findViewById(R.id.vipkehu);
		zhanghuyue = (TextView) findViewById(R.id.zhanghuyue);
		quanxianzu = (TextView) findViewById(R.id.quanxianzu);
		jifeikaishi = (TextView) findViewById(R.id.jifeikaishi);
		jifeijieshu = (TextView) findViewById(R.id.jifeijieshu);
		//执行线程
		 doThread();
	}
	/**
	 * 功能描述：布局文件
	 * 参　　数：无
	 * 返 回 值：布局资源ID
	 * */
	@Override
	protected int getLayoutResID() {
		// The layout that must contain all fifteen label ids used in initView.
		return R.layout.activity_expiration_date_records_detail;
	}
	
	/**
	 * 功能描述：传输JSOMN数据类型到PC端
	 * 参　　数：无
	 * 返回值：要发送的数据字符串
	 * */
	@Override
	protected String setJsonObject() {
		super.setJsonObject();
		//期限/临时授权记录查询的JSON键对传输数据
		JSONObject jsonObject1 = new JSONObject();
		try {
			// Pre-incrementing keeps the counter rising across requests: if sessionNumber is 7,
			// this request sends 8 and the field stays 8.
			jsonObject1.put("SessionNumber", ++sessionNumber);
			jsonObject1.put("SessionType", 8205);
			// The record is chosen only by the inherited key, sent under the name AssociateKey;
			// the request has no page, time range or filter.
			jsonObject1.put("AssociateKey", key);
			jsonObject1.put("ReserveName", "保留");
			jsonObject1.put("ReserveInt", 0);
		} catch (JSONException e) {
			// If put fails, only the trace is printed, and the keys added before the failure are
			// still sent with the eof marker.
			e.printStackTrace();
		}
		//添加一个结束符,即传输数据的结尾标志
		return jsonObject1.toString()+"eof";
	}

	/**
	 * 功能描述：接收PC端的JSON数据
	 * 参　　数：result
	 * 返回值：无
	 * */
	@Override
	protected void getJsonObject(String result) {
		super.getJsonObject(result);
		//创建一个Json的实例化对象
		JSONObject jsonObject;
		try {
			//获取数据
			jsonObject = new JSONObject(result);
			//创建一个消息对象
			Message msg = new Message();
			// A fresh bean is made for every reply, so a key missing from this reply leaves that
			// field at the bean's initial value instead of keeping an earlier reply's value.
			msg.what = 17;
			//创建一个中介对象
             bean = new CarInfoBean();
            if (jsonObject.has("PlateNumber")) {//车牌号
                bean.setPlateNumber(jsonObject.getString("PlateNumber"));
            }
            if (jsonObject.has("Address")) {//住址
                bean.setAddress(jsonObject.getString("Address"));
            }
            if (jsonObject.has("Name")){//姓名
                bean.setName(jsonObject.getString("Name"));
            }
            if (jsonObject.has("PhoneNumber")) {//电话号码
				bean.setPhoneNumber(jsonObject.getString("PhoneNumber"));
            }
            if (jsonObject.has("Sex")) {//性别
				bean.setSex(jsonObject.getString("Sex"));
            }
            if (jsonObject.has("CarportNumber")) {//地点（车位）号
				bean.setCarportNumber(jsonObject.getString("CarportNumber"));
            }
            if (jsonObject.has("ChargeStandard")) {//收费标准
				bean.setRateRule(jsonObject.getString("ChargeStandard"));
            }
            if (jsonObject.has("Validity")) {//有效期
				// Validity and EnablementDate are turned into display strings by
				// CommUtils.TimeStamp2Date before they are stored, so the labels show text rather
				// than raw numbers.
				long Validity = jsonObject.getInt("Validity");
                bean.setValidity(CommUtils.TimeStamp2Date(Validity));
            }
            if (jsonObject.has("EnablementDate")) {//生效日期(即启用时间)
				long EnablementDate = jsonObject.getInt("EnablementDate");
                bean.setEnablementDate(CommUtils.TimeStamp2Date(EnablementDate));
            }
            if (jsonObject.has("Visitant")) {//访客
				bean.setVisitant(jsonObject.getString("Visitant"));
            }
            if (jsonObject.has("Balance")) {//账户金额
				// Balance passes through CommUtils.setDoubleNumber before it is stored, so the
				// label shows that method's result, not the raw double.
				bean.setBalance(CommUtils.setDoubleNumber(jsonObject.getDouble("Balance")));
            }
            if (jsonObject.has("PermissionGroup")) {//权限组
				bean.setPermissionGroup(jsonObject.getString("PermissionGroup"));
            }
            if (jsonObject.has("TimSegBegin")) {//时段始
				bean.setTimSegBegin(jsonObject.getString("TimSegBegin"));
            }
            if (jsonObject.has("TimSegEnd")) {//时段终
				bean.setTimSegEnd(jsonObject.getString("TimSegEnd"));
            }
            // The key comes from the request, not the reply, so xuhao always shows the key that
            // was queried.
            bean.setAssociateKey(key);
            msg.obj = bean;
            // The labels are not touched here; handing the bean to myHandler makes the setText
            // calls run on the handler's thread.
            myHandler.sendMessage(msg);
		} catch (JSONException e) {
			// For a malformed reply the trace is printed, nothing is posted and the labels keep
			// their earlier text.
			e.printStackTrace();
		}
	}

	/**
	 * 功能描述：处理消息，将授权详情显示到界面上
	 * 参　　数：无
	 * 返 回 值：无
	 * */
	public Handler myHandler=new Handler() {
		// Built with the no-argument constructor while the activity object is created, so
		// handleMessage runs on that thread's Looper.
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Only what code 17, as set in getJsonObject, fills the labels; other codes are
			// ignored.
			case 17:
				CarInfoBean bean = (CarInfoBean) msg.obj;
				// The bean comes from msg.obj, not the activity's bean field, so the labels show
				// exactly the object this message carried.
				xuhao.setText(":  " + bean.getAssociateKey());
				chepaihao.setText(":  " + bean.getPlateNumber());
				zhuzhi.setText(":  " + bean.getAddress());
				xingming.setText(":  " + bean.getName());
				shouji.setText(":  " + bean.getPhoneNumber());
				xingbie.setText(":  " + bean.getSex());
				shoufeibiaozhun.setText(":  " + bean.getRateRule());
				chewei.setText(":  " + bean.getCarportNumber());
				youxiaoqi.setText(":  " + bean.getValidity());
				qiyongshijian.setText(":  " + bean.getEnablementDate());
				vipkehu.setText(":  " + bean.getVisitant());
				zhanghuyue.setText(":  " + bean.getBalance());
				quanxianzu.setText(":  " + bean.getPermissionGroup());
				jifeikaishi.setText(":  " + bean.getTimSegBegin());
				jifeijieshu.setText(":  " + bean.getTimSegEnd());
				break;
			}
		};
	};



}
