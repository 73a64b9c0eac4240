/*
 * Acts as the car park dashboard: it reads the signed-in user's settings, builds a JSON status
 * request, parses the JSON reply into a HomeBean, and fills about thirty counters and money totals
 * on screen. The parse runs in getJsonObject, which posts the bean as message 17 to myHandler;
 * handleMessage then writes each value into its TextView. Tapping a tile or counter opens a
 * records screen with filter extras, and MainActivity finishes itself before the new screen
 * starts. The back button and the back area both lead to exit(), whose behaviour depends on the
 * stored UserType.
 */
package com.weltadex.carpark.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.app.ExitApplication;
import com.weltadex.carpark.bean.HomeBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

	/*参数传递 - 字符串常量参数*/
	public static final String KEY="key";
	/**
	 * Extra keys that putData uses for the numeric code and the title handed to every records
	 * screen opened from here.
	 */
	public static final String TITLE = "TITLE";
	public static final String NUM = "NUM";
	
	
	/**
	 * Image tiles that open the records screens; only their clicks matter, and they never show
	 * data.
	 */
	private ImageView iv_temporary, iv_yueka, iv_modify, iv_operation,
			iv_enter_records, iv_car_park;
	private RelativeLayout rl_back;
	/*停车场名称*/
	private TextView tv_park_name;
	/*总车位数*/
	private TextView tv_total_number;
	/*剩余车位数*/
	private TextView tv_surplus_number;
	/*场内车辆总数量*/
	private TextView tv_inside_number;
	/*场内月卡车辆数量*/
	private TextView tv_monthly_number;
	/*场内临时车辆数量*/
	private TextView tv_temporary_number;
	/*出入记录总数量*/
	private TextView tv_ex_im_number;
	/*出入记录中月卡车辆数量*/
	private TextView tv_ex_im_monthly_number;
	/*出入记录中临时车辆数量*/
	private TextView tv_ex_im_temporary_number;
	/*月卡收费应收总额*/
	private TextView tv_monthCard_paid_in;
	/*月卡收费实收总额*/
	private TextView tv_paid_in_month;
	/*月卡收费优惠总额*/
	private TextView tv_discount_month;
	/*临时卡收费应收总额*/
	private TextView tv_temporaryCard_paid_in;
	/*临时卡收费实收总额*/
	private TextView tv_paid_in_temporary;
	/*临时卡收费优惠总额*/
	private TextView tv_discount_temporary;
	/*今日办理总数*/
	private TextView tv_today_card;
	/*免费车数量*/
	private TextView tv_free_car;
	/*充值数量*/
	private TextView tv_prepay_number;
	/*时段卡数量*/
	private TextView tv_seg_number;
	/*免费车金额总额*/
	private TextView tv_free;
	/*时段金额总额*/
	private TextView tv_balance;
	/*网络支付金额总额*/
	private TextView tv_internet_money;
	/*预支付金额总额*/
	private TextView tv_prepay_money;
	/*现场支付金额总额*/
	private TextView tv_nowpay_money;
	/*今日操作数量*/
	private TextView tv_operation;
	/*今日修改车牌数量*/
	private TextView tv_modify;
	/*收费异常数量*/
	private TextView tv_charge_exit;
	/*未审核用户数量*/
	private TextView tv_user_audit;
	/*在线状态*/
	private TextView tb_online;

	/**
	 * Per-activity request counter, pre-incremented in setJsonObject, so the first request sent
	 * from a new instance carries 1.
	 */
	int sessionNumber = 0;

	/**
	 * Most recent parsed reply; getJsonObject replaces it on each successful parse before posting
	 * it to the handler.
	 */
	HomeBean bean = null;
	
	/**
	 * Loaded from the "config" preferences in initView; SearchName, ManagentRole and ParkNumber go
	 * into every request, and UserType picks the exit behaviour.
	 */
	private String ParkName = "";
	private String SearchName = "";
	private  int ManagentRole = 0;
    private long ParkNumber = 0;
	private int UserType = 0;
	/**
	 * Sets up the screen in a fixed order: preferences first, then view lookups, then the park
	 * name, and last doThread().
	 */
	@Override
	protected void initView() {
		
		// Missing keys fall back to the defaults given here, so a fresh install sends an empty
		// SearchName and zero role and park number.
		SharedPreferences preferences = getSharedPreferences("config", Context.MODE_PRIVATE);					
		// Registers this instance with ExitApplication so that the UserType 2 path in exit() can
		// close it together with the app's other screens.
		ExitApplication.getInstance().addActivity(this);
		ParkName = preferences.getString("ParkName", "");
		SearchName = preferences.getString("SearchName", "");
		ManagentRole = preferences.getInt("ManagentRole",0);
		ParkNumber = preferences.getLong("ParkNumber", 0);
		UserType = preferences.getInt("UserType", 0);
		
		iv_temporary = (ImageView) findViewById(R.id.iv_temporary);
		iv_yueka = (ImageView) findViewById(R.id.iv_yueka);
		iv_modify = (ImageView) findViewById(R.id.iv_modify);
		iv_operation = (ImageView) findViewById(R.id.iv_operation);
		iv_enter_records = (ImageView) findViewById(R.id.iv_enter_records);
		iv_car_park = (ImageView) findViewById(R.id.iv_car_park);

		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_park_name = (TextView) findViewById(R.id.tv_park_name);
		tv_total_number = (TextView) findViewById(R.id.tv_total_number);
		tv_surplus_number = (TextView) findViewById(R.id.tv_surplus_number);
		tv_inside_number = (TextView) findViewById(R.id.tv_inside_number);
		tv_monthly_number = (TextView) findViewById(R.id.tv_monthly_number);
		tv_temporary_number = (TextView) findViewById(R.id.tv_temporary_number);
		tv_ex_im_number = (TextView) findViewById(R.id.tv_ex_im_number);
		tv_ex_im_monthly_number = (TextView) findViewById(R.id.tv_ex_im_monthly_number);
		tv_ex_im_temporary_number = (TextView) findViewById(R.id.tv_ex_im_temporary_number);
		tv_monthCard_paid_in = (TextView) findViewById(R.id.tv_monthCard_paid_in);
		tv_paid_in_month = (TextView) findViewById(R.id.tv_paid_in_month);
		tv_discount_month = (TextView) findViewById(R.id.tv_discount_month);
		tv_temporaryCard_paid_in = (TextView) findViewById(R.id.tv_temporaryCard_paid_in);
		tv_paid_in_temporary = (TextView) findViewById(R.id.tv_paid_in_temporary);
		tv_discount_temporary = (TextView) findViewById(R.id.tv_discount_temporary);
		tv_today_card = (TextView) findViewById(R.id.tv_today_card);
		tv_free_car = (TextView) findViewById(R.id.tv_free_car);
		tv_prepay_number = (TextView) findViewById(R.id.tv_prepay_number);
		tv_seg_number = (TextView) findViewById(R.id.tv_seg_number);
		tv_free = (TextView) findViewById(R.id.tv_free);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_internet_money = (TextView) findViewById(R.id.tv_internet_money);
		tv_prepay_money = (TextView) findViewById(R.id.tv_prepay_money);
		tv_nowpay_money = (TextView) findViewById(R.id.tv_nowpay_money);
		tv_operation = (TextView) findViewById(R.id.tv_operation);
		tv_modify = (TextView) findViewById(R.id.tv_modify);
		tv_charge_exit = (TextView) findViewById(R.id.tv_charge_exit);
		tv_user_audit = (TextView) findViewById(R.id.tv_user_audit);
		tb_online = (TextView) findViewById(R.id.tb_online);
		
		// The title comes from the stored ParkName, not from the ParkName in the server reply,
		// which is parsed into the bean but never shown.
		tv_park_name.setText(ParkName);

		// Runs only after every field and view above is set, because setJsonObject reads the
		// preference fields and the handler writes into these views.
		doThread();
	}

	/**
	 * Every clickable view uses this activity as its listener, and baseOnClick dispatches by view
	 * id; the total, surplus, park name and online views get no listener, so taps on them do
	 * nothing.
	 */
	@Override
	protected void setOnClickListener() {
		super.setOnClickListener();
		iv_temporary.setOnClickListener(this);
		iv_yueka.setOnClickListener(this);
		iv_modify.setOnClickListener(this);
		iv_operation.setOnClickListener(this);
		iv_enter_records.setOnClickListener(this);
		iv_car_park.setOnClickListener(this);

		tv_inside_number.setOnClickListener(this);
		tv_monthly_number.setOnClickListener(this);
		tv_temporary_number.setOnClickListener(this);

		tv_ex_im_number.setOnClickListener(this);
		tv_ex_im_monthly_number.setOnClickListener(this);
		tv_ex_im_temporary_number.setOnClickListener(this);

		tv_monthCard_paid_in.setOnClickListener(this);
		tv_paid_in_month.setOnClickListener(this);
		tv_discount_month.setOnClickListener(this);

		tv_temporaryCard_paid_in.setOnClickListener(this);
		tv_paid_in_temporary.setOnClickListener(this);
		tv_discount_temporary.setOnClickListener(this);
		
		tv_today_card.setOnClickListener(this);
		tv_free_car.setOnClickListener(this);
		tv_prepay_number.setOnClickListener(this);
		tv_seg_number.setOnClickListener(this);
		tv_free.setOnClickListener(this);
		tv_balance.setOnClickListener(this);

		tv_operation.setOnClickListener(this);
		tv_modify.setOnClickListener(this);
		tv_charge_exit.setOnClickListener(this);
		
		rl_back.setOnClickListener(this);
		tv_internet_money.setOnClickListener(this);
		tv_prepay_money.setOnClickListener(this);
		tv_nowpay_money.setOnClickListener(this);
		tv_user_audit.setOnClickListener(this);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_main;
	}

	/**
	 * Maps each clicked view to a records screen plus filter extras and hands the result to
	 * putData, which leaves this screen; several counters share a target and differ only in the
	 * extra they pass.
	 */
	@Override
	protected void baseOnClick(View v) {
		super.baseOnClick(v);
		Intent i = null;
		switch (v.getId()) {
		// The back area goes through the same exit() path as the hardware back key.
		case R.id.rl_back:
			exit();
			break;
		case R.id.iv_temporary:
			i = new Intent(MainActivity.this, ChargeTemporaryRecordsActivity.class);
			i.putExtra("Range","全部记录");
			putData(21,"临卡收费查询",i);
			break;
		case R.id.iv_yueka:
			i = new Intent(MainActivity.this, ChargeMonthRecordsActivity.class);
			i.putExtra("isFree","");
			i.putExtra("AuthorizeType", "");
			putData(23, "月卡记录查询",i);
			break;
		case R.id.iv_modify:
			i = new Intent(MainActivity.this, UserRegisterRecordsActivity.class);
			putData(41, "用户注册审核",i);
			break;
		case R.id.iv_operation:
			i = new Intent(MainActivity.this, GateRecordsActivity.class);
			putData(11, "手动开闸查询",i);
			break;
		case R.id.iv_enter_records:
			i = new Intent(MainActivity.this, EnterRecordsActivity.class);
			i.putExtra("Type","");
			i.putExtra("BackType",0);
			i.putExtra("PlateNumber", "");
			putData(17, "进出记录查询",i);
			break;
		case R.id.iv_car_park:
			i = new Intent(MainActivity.this, CarParkRecordsActivity.class);
			i.putExtra("Type","");

			putData(16, "场内车辆查询",i);
			break;
		// Opens the same screen with the same extras as the iv_car_park tile; the monthly and
		// temporary counters below differ only in their Type value.
		case R.id.tv_inside_number:
			i = new Intent(MainActivity.this, CarParkRecordsActivity.class);
			i.putExtra("Type","");
			putData(16, "场内车辆查询",i);
			break;
		case R.id.tv_monthly_number:
			i = new Intent(MainActivity.this, CarParkRecordsActivity.class);
			i.putExtra("Type","月卡");
			putData(16, "场内车辆查询",i);
			break;
		case R.id.tv_temporary_number:
			i = new Intent(MainActivity.this, CarParkRecordsActivity.class);
			i.putExtra("Type","临时卡");
			putData(16, "场内车辆查询",i);
			break;
		// Every EnterRecordsActivity launch here also sends an empty PlateNumber and BackType 0;
		// only Type changes between these three counters.
		case R.id.tv_ex_im_number:
			i = new Intent(MainActivity.this, EnterRecordsActivity.class);
			i.putExtra("Type","");
			i.putExtra("PlateNumber", "");
			i.putExtra("BackType",0);
			putData(17, "进出记录查询",i);
			break;
		case R.id.tv_ex_im_monthly_number:
			i = new Intent(MainActivity.this, EnterRecordsActivity.class);
			i.putExtra("Type","月卡");
			i.putExtra("PlateNumber", "");
			i.putExtra("BackType",0);
			putData(17, "进出记录查询",i);
			break;
		case R.id.tv_ex_im_temporary_number:
			i = new Intent(MainActivity.this, EnterRecordsActivity.class);
			i.putExtra("Type","临时卡");
			i.putExtra("PlateNumber", "");
			i.putExtra("BackType",0);
			putData(17,"进出记录查询",i);
			break;
		// Month card counters and amounts open ChargeMonthRecordsActivity with code 23; only the
		// free, prepay and segment counters narrow the list through AuthorizeType.
		case R.id.tv_today_card:
			i = new Intent(MainActivity.this, ChargeMonthRecordsActivity.class);
			i.putExtra("isFree","");
			i.putExtra("AuthorizeType", "");
			putData(23,"月卡记录查询",i);
			break;
		case R.id.tv_free_car:
			i = new Intent(MainActivity.this, ChargeMonthRecordsActivity.class);
			i.putExtra("isFree","");
			i.putExtra("AuthorizeType", "免费卡");
			putData(23, "月卡记录查询",i);
			break;
		case R.id.tv_prepay_number:
			i = new Intent(MainActivity.this, ChargeMonthRecordsActivity.class);
			i.putExtra("isFree","");
			i.putExtra("AuthorizeType", "充值卡");
			putData(23, "月卡记录查询",i);
			break;
		case R.id.tv_seg_number:
			i = new Intent(MainActivity.this, ChargeMonthRecordsActivity.class);
			i.putExtra("isFree","");
			i.putExtra("AuthorizeType", "免费时段卡");
			putData(23, "月卡记录查询",i);
			break;
		case R.id.tv_monthCard_paid_in:
			i = new Intent(MainActivity.this, ChargeMonthRecordsActivity.class);
			i.putExtra("isFree","");
			i.putExtra("AuthorizeType", "");
			putData(23,"月卡记录查询",i);
			break;
		case R.id.tv_paid_in_month:
			i = new Intent(MainActivity.this, ChargeMonthRecordsActivity.class);
			i.putExtra("isFree","");
			i.putExtra("AuthorizeType", "");
			putData(23, "月卡记录查询",i);
			break;
		// The month discount total is the one month card counter that sets isFree instead of
		// AuthorizeType.
		case R.id.tv_discount_month:
			i = new Intent(MainActivity.this, ChargeMonthRecordsActivity.class);
			i.putExtra("isFree","优惠记录");
			i.putExtra("AuthorizeType", "");
			putData(23, "月卡记录查询",i);
			break;
		// Temporary card totals and payment amounts all open ChargeTemporaryRecordsActivity with
		// code 21, and each picks its list through the Range extra.
		case R.id.tv_temporaryCard_paid_in:
			i = new Intent(MainActivity.this, ChargeTemporaryRecordsActivity.class);
			i.putExtra("Range","全部记录");
			putData(21,"临卡收费查询",i);
			break;
		case R.id.tv_paid_in_temporary:
			i = new Intent(MainActivity.this, ChargeTemporaryRecordsActivity.class);
			i.putExtra("Range","实收记录");
			putData(21,"临卡收费查询",i);
			break;
		case R.id.tv_discount_temporary:
			i = new Intent(MainActivity.this, ChargeTemporaryRecordsActivity.class);
			i.putExtra("Range","优惠记录");
			putData(21,"临卡收费查询",i);
			break;
		case R.id.tv_free:
			i = new Intent(MainActivity.this, ChargeTemporaryRecordsActivity.class);
			i.putExtra("Range","免费记录");
			putData(21,"临卡收费查询",i);
			break;
		case R.id.tv_balance:
			i = new Intent(MainActivity.this, ChargeTemporaryRecordsActivity.class);
			i.putExtra("Range","优惠记录");
			putData(21, "临卡收费查询",i);
			break;
		case R.id.tv_internet_money:
			i = new Intent(MainActivity.this, ChargeTemporaryRecordsActivity.class);
			i.putExtra("Range","网络支付记录");
			putData(21, "临卡收费查询",i);
			break;
		case R.id.tv_prepay_money:
			i = new Intent(MainActivity.this, ChargeTemporaryRecordsActivity.class);
			i.putExtra("Range","网络支付记录");
			putData(21, "临卡收费查询",i);
			break;
		case R.id.tv_nowpay_money:
			i = new Intent(MainActivity.this, ChargeTemporaryRecordsActivity.class);
			i.putExtra("Range","现付记录");
			putData(21, "临卡收费查询",i);
			break;
		case R.id.tv_operation:
			i = new Intent(MainActivity.this, GateRecordsActivity.class);
			putData(11, "手动开闸查询",i);
			break;
		case R.id.tv_modify:
			i = new Intent(MainActivity.this, ModifyRecordsActivity.class);
			putData(12, "修改车牌查询",i);
			break;
		case R.id.tv_charge_exit:
			i = new Intent(MainActivity.this, ChargeExitRecordsActivity.class);
			putData(13, "收费退出查询",i);
			break;
		case R.id.tv_user_audit:
			i = new Intent(MainActivity.this, UserRegisterRecordsActivity.class);
			putData(41, "用户注册审核",i);
			break;
		default:
			break;
		}

	}
	
	/**
	 * 传递数据
	 * @param num
	 * @param str
	 * @param intent
	 */
	private void putData(int num,String str,Intent intent){
		// The code and title travel under NUM and TITLE, so the target screen reads them with the
		// same keys.
		intent.putExtra(NUM, num);
		intent.putExtra(TITLE, str);
		// Finishing before the start removes this screen from the back stack, so the records
		// screen does not sit on top of a live dashboard; it is also dropped through
		// ExitApplication.
		finish();
		ExitApplication.getInstance().finishActivity(MainActivity.this);
		startActivity(intent);
	}
	/**
	 * Acts on the back key only when the repeat count is zero, so holding the key down counts as
	 * one press in exit()'s two-press timing; false is returned for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				exit();
			}
		}
		return false;
	}

	/**
	 * Builds the status request sent for this screen; the value returned by the superclass call is
	 * ignored and only the string built here is returned.
	 */
	@Override
	protected String setJsonObject() {
		super.setJsonObject();
		JSONObject jsonObject = new JSONObject();
		try {
			// Pre-increment means the counter moves before it is written: the first call sends 1,
			// the second 2.
			jsonObject.put("SessionNumber", ++sessionNumber);// JSON数据的整型编号
			// 8186 is the request type code for this dashboard query; the reserved fields after it
			// are sent with fixed values.
			jsonObject.put("SessionType", 8186);// WEB请求数据类型的整型编号
			jsonObject.put("SearchName", SearchName);// 用户身份识别号码字符串
			jsonObject.put("ManagentRole", ManagentRole);// 用户账号类型编号
			jsonObject.put("ParkNumber", ParkNumber);// 停车场编号
			jsonObject.put("ReserveName", "保留");// 保留的字符串
			jsonObject.put("ReserveInt", 0);// 保留的整数
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The literal "eof" is appended right after the JSON text, so a request looks like
		// {"SessionNumber":1,...}eof.
		return jsonObject.toString() + "eof";
	}

	/**
	 * Parses the reply into a new HomeBean and passes it to myHandler instead of touching views
	 * here, so all view updates happen on the thread the Handler was created on.
	 */
	@Override
	protected void getJsonObject(String result) {
		super.getJsonObject(result);
		JSONObject jsonObject = null;
		try {
			// A reply that is not a valid JSON object throws here and lands in the catch, so no
			// message is sent and the screen keeps its earlier values.
			jsonObject = new JSONObject(result);
			Message msg = new Message();
			// 17 is the only what value handleMessage acts on; changing it on one side alone would
			// stop the screen from updating.
			msg.what = 17;
			bean = new HomeBean();
			// Each key is read only if present, so a missing key leaves that bean field at its
			// HomeBean default; a present key whose value can't convert (getInt on a non-number)
			// throws and drops the whole update.
			if (jsonObject.has("ParkName")) {
				bean.setParkName(jsonObject.getString("ParkName"));
			}
			if (jsonObject.has("TotalSpaceNumber")) {
				bean.setTotalSpaceNumber(jsonObject.getInt("TotalSpaceNumber"));
			}
			if (jsonObject.has("BlankSpaceNumber")) {
				// Server key names differ from bean names here: BlankSpaceNumber feeds the
				// remaining-space value, and further down FixTotalNumber feeds the handled-card
				// count.
				bean.setRemianSpaceNumber(jsonObject.getInt("BlankSpaceNumber"));
			}
			if (jsonObject.has("TotalPlateNumber")) {
				bean.setTotalPlateNumber(jsonObject.getInt("TotalPlateNumber"));
			}
			if (jsonObject.has("FixPlateNumber")) {
				bean.setFixPlateNumber(jsonObject.getInt("FixPlateNumber"));
			}
			if (jsonObject.has("TempPlateNumber")) {
				bean.setTempPlateNumber(jsonObject.getInt("TempPlateNumber"));
			}
			if (jsonObject.has("TotalRecordNumber")) {
				bean.setTotalRecordNumber(jsonObject.getInt("TotalRecordNumber"));
			}
			if (jsonObject.has("FixRecordNumber")) {
				bean.setFixRecordNumber(jsonObject.getInt("FixRecordNumber"));
			}
			if (jsonObject.has("TempRecordNumber")) {
				bean.setTempRecordNumber(jsonObject.getInt("TempRecordNumber"));
			}
			if (jsonObject.has("FixTotalNumber")) {
				bean.setHandleCardNumber(jsonObject.getInt("FixTotalNumber"));
			}
			if (jsonObject.has("FixFreeNumber")) {
				bean.setFreePlateNumber(jsonObject.getInt("FixFreeNumber"));
			}
			if (jsonObject.has("FixPrepayNumber")) {
				bean.setPrePayPlateNumbe(jsonObject.getInt("FixPrepayNumber"));
			}
			if (jsonObject.has("FixSegNumber")) {
				bean.setSegPlateNumber(jsonObject.getInt("FixSegNumber"));
			}
			if (jsonObject.has("FixReceiveMoney")) {
				bean.setFixReceiveMoney(jsonObject.getDouble("FixReceiveMoney"));
			}
			if (jsonObject.has("FixFactMoney")) {
				bean.setFixFactMoney(jsonObject.getDouble("FixFactMoney"));
			}
			if (jsonObject.has("FixDiscountMoney")) {
				bean.setFixDiscountMoney(jsonObject.getDouble("FixDiscountMoney"));
			}

			if (jsonObject.has("TempFreeMoney")) {
				bean.setTempFreeMoney(jsonObject.getDouble("TempFreeMoney"));
			}
			if (jsonObject.has("TempReceiveMoney")) {
				bean.setTempReceiveMoney(jsonObject.getDouble("TempReceiveMoney"));
			}
			if (jsonObject.has("TempDiscountMoney")) {
				bean.setTempDiscountMoney(jsonObject.getDouble("TempDiscountMoney"));
			}
			if (jsonObject.has("TempSegMoney")) {
				bean.setTempSegMoney(jsonObject.getDouble("TempSegMoney"));
			}
			if (jsonObject.has("TempFactMoney")) {
				bean.setTempFactMoney(jsonObject.getDouble("TempFactMoney"));
			}
			if (jsonObject.has("InternetMoney")) {
				bean.setInternetMoney(jsonObject.getDouble("InternetMoney"));
			}
			if (jsonObject.has("PrepayMoney")) {
				bean.setPrepayMoney(jsonObject.getDouble("PrepayMoney"));
			}
			if (jsonObject.has("NowpayMoney")) {
				// The value returned by CommUtils.setDoubleNumber is not kept; the bean gets the
				// raw double on the next line.
				CommUtils.setDoubleNumber(jsonObject.getDouble("NowpayMoney"));
				bean.setNowpayMoney(jsonObject.getDouble("NowpayMoney"));
			}
			if (jsonObject.has("UpGateCount")) {
				bean.setUpGateNumber(jsonObject.getInt("UpGateCount"));
			}
			if (jsonObject.has("EditPlateCount")) {
				bean.setModifyPlateNumber(jsonObject.getInt("EditPlateCount"));
			}
			if (jsonObject.has("ExceptExitCount")) {
				bean.setChargeExitNumber(jsonObject.getInt("ExceptExitCount"));
			}
			if (jsonObject.has("RegisterNumber")) {
				bean.setRegisterNumber(jsonObject.getInt("RegisterNumber"));
			}
			if(jsonObject.has("Online")){
				bean.setOnlineStatus(jsonObject.getString("Online"));
			}
			// The bean travels as msg.obj, and the handler casts it back to HomeBean.
			msg.obj = bean;
			myHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 消息处理
	public Handler myHandler = new Handler() {
		// Runs on the Handler's thread and copies every bean value into its view; a HomeBean
		// reaches here only through getJsonObject.
		@Override
		public void handleMessage(Message myMessage) {
			switch (myMessage.what) {
			case 17:

				// The local bean shadows the activity field, so the handler uses exactly the
				// object carried by this message.
				HomeBean bean = (HomeBean) myMessage.obj;
				// Adding "" turns each value into text with Java's default formatting, so an int
				// 120 shows as "120".
				tv_total_number.setText(bean.getTotalSpaceNumber() + "");
				tv_surplus_number.setText(bean.getRemianSpaceNumber() + "");
				tv_inside_number.setText(bean.getTotalPlateNumber() + "");
				tv_monthly_number.setText(bean.getFixPlateNumber() + "");
				tv_temporary_number.setText(bean.getTempPlateNumber() + "");
				tv_ex_im_number.setText(bean.getTotalRecordNumber() + "");
				tv_ex_im_monthly_number.setText(bean.getFixRecordNumber() + "");
				tv_ex_im_temporary_number.setText(bean.getTempRecordNumber()
						+ "");
				tv_today_card.setText(bean.getHandleCardNumber() + "");
				tv_free_car.setText(bean.getFreePlateNumber() + "");
				tv_prepay_number.setText(bean.getPrePayPlateNumbe() + "");
				tv_seg_number.setText(bean.getSegPlateNumber() + "");
				// Money values are doubles and show without rounding or currency: 100.0 shows as
				// "100.0" and 12.5 as "12.5".
				tv_monthCard_paid_in.setText(bean.getFixReceiveMoney() + "");
				tv_paid_in_month.setText(bean.getFixFactMoney() + "");
				tv_discount_month.setText(bean.getFixDiscountMoney() + "");
				tv_temporaryCard_paid_in.setText(bean.getTempReceiveMoney() + "");
				tv_paid_in_temporary.setText(bean.getTempFactMoney() + "");
				tv_discount_temporary.setText(bean.getTempDiscountMoney() + "");
				tv_free.setText(bean.getTempFreeMoney() + "");
				tv_balance.setText(bean.getTempSegMoney() + "");
				tv_internet_money.setText(bean.getInternetMoney() + "");
				tv_prepay_money.setText(bean.getPrepayMoney() + "");
				tv_nowpay_money.setText(bean.getNowpayMoney() + "");
				tv_operation.setText(bean.getUpGateNumber() + "");
				tv_modify.setText(bean.getModifyPlateNumber() + "");
				tv_charge_exit.setText(bean.getChargeExitNumber() + "");
				tv_user_audit.setText(bean.getRegisterNumber() + "");
				// Red is applied only for "不在线". Other statuses keep whatever colour the view has.
				if(bean.getOnlineStatus().equals("不在线")){
					tb_online.setTextColor(Color.RED);
				}
				// The status text is shown as received; only the red colour above depends on its
				// value.
				tb_online.setText(bean.getOnlineStatus() + "");

				break;
			default:
				break;
			}
		}
	};

	/** 按两次后退键(appExit)退出程序 */
	private long exitTime;

	/**
	 * With UserType 2, two presses within two seconds close the whole app; any other type only
	 * closes this screen.
	 */
	public void exit() 
	{		
		if(UserType == 2)
		{
			// Worked case: exitTime starts at 0, so a first press at t=10000 gives 10000 > 2000,
			// shows the toast and sets exitTime to 10000; a press at 11500 gives 1500, which
			// exits; a press at 12500 gives 2500, which shows the toast again and restarts the
			// window. Since the test is strict, a gap of exactly 2000 ms also exits.
			if ((System.currentTimeMillis() - exitTime) > 2000)
			{
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// Closes the activities registered with ExitApplication, then ends the process
				// with status 0.
				ExitApplication.getInstance().exit();
				System.exit(0);
			}
		}
		else
		{
			// Same two-step removal as in putData, but nothing new is started, so the user goes
			// back to whatever screen lies below.
			finish();
			ExitApplication.getInstance().finishActivity(MainActivity.this);
		}
	}

}
