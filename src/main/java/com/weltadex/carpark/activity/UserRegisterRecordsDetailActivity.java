package com.weltadex.carpark.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.adapter.ListPopupWindowAdapter;
import com.weltadex.carpark.app.ExitApplication;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.bean.UserRegisterBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterRecordsDetailActivity extends BaseRecordDetailActivity implements
		OnItemClickListener, OnKeyListener {
	private RadioGroup rg_type, rgjuese, rg_agree;
	private RadioButton rbcompany, rbpark, rbmanager, rbgeneral, rb_yes, rb_no;
	private TextView tx_company, username, personname, phone, companyname, time;
	private LinearLayout layout;
	private Button btn_commit;
	private String CompanyName = "";
	private long Companykey = 0L;
	private int UserType = 1;
	private int operatorType = 1;
	private int Agree = 1;
	private int crumbIndex = 0;
	private ListView lv_popup_window;
	public PopupWindow popup;
	private int requestType = 1;
	List<UserRegisterBean> list = new ArrayList<UserRegisterBean>();
	ListPopupWindowAdapter pinpaiAdapter = null;
	private int LoginUserType = 0;
	private String CompanysName = "";
	private String ParkName = "";
	private long ComOrParkKey = 0L;

	@Override
	protected void initView() {
		super.initView();
		// 获取共享参数
		SharedPreferences sharedPreferences = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		this.ComOrParkKey = sharedPreferences.getLong("ComOrParkKey", 0l);
		this.ParkName = sharedPreferences.getString("ParkName", "");
		this.CompanysName = sharedPreferences.getString("CompanysName", "");
		this.LoginUserType = sharedPreferences.getInt("UserType", 0);
		tx_company = (TextView) findViewById(R.id.tx_company);
		layout = (LinearLayout) findViewById(R.id.layout);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		rg_type = (RadioGroup) findViewById(R.id.rg_type);
		rgjuese = (RadioGroup) findViewById(R.id.rg_juese);
		rbcompany = (RadioButton) findViewById(R.id.rb_company);
		rbpark = (RadioButton) findViewById(R.id.rb_park);
		rbmanager = (RadioButton) findViewById(R.id.rb_manager);
		rbgeneral = (RadioButton) findViewById(R.id.rb_general);
		rg_agree = (RadioGroup) findViewById(R.id.rg_agree);
		rb_yes = (RadioButton) findViewById(R.id.rb_yes);
		rb_no = (RadioButton) findViewById(R.id.rb_no);
		username = (TextView) findViewById(R.id.username);
		personname = (TextView) findViewById(R.id.personname);
		phone = (TextView) findViewById(R.id.phone);
		companyname = (TextView) findViewById(R.id.companyname);
		time = (TextView) findViewById(R.id.time);
		// These checks run before the listeners are attached, so they fire nothing. The field
		// defaults UserType=1, operatorType=1 and Agree=1 already match these buttons.
		rg_type.check(R.id.rb_company);
		rgjuese.check(R.id.rb_manager);
		rg_agree.check(R.id.rb_yes);
		// requestType is still 1 here, so the first request loads the record details.
		doThread();
		rg_agree.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (rb_yes.getId() == checkedId) {
					// RadioButton 1 is activated
					Agree = 1;
				} else if (rb_no.getId() == checkedId) {
					// RadioButton 2 is activated
					Agree = 2;
				}

			}
		});

		rg_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The child list depends on UserType, so changing type starts again from the
				// company shown.
				selectShownCompany();
				if (rbcompany.getId() == checkedId) {
					// RadioButton 1 is activated
					UserType=1;
				} else if (rbpark.getId() == checkedId) {
					// RadioButton 2 is activated
					UserType=2;
				}

			}
		});
		rgjuese.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (rbmanager.getId() == checkedId) {
					// RadioButton 1 is activated
					operatorType = 1;
				} else if (rbgeneral.getId() == checkedId) {
					// RadioButton 2 is activated
					operatorType = 2;
				}

			}
		});
		if (LoginUserType == 1) {
			tx_company.setText(CompanysName);
		} else if (LoginUserType == 2) {
			tx_company.setText(ParkName);
			// The rg_type listener is attached by now, so this check also sets UserType to 2 and
			// clears the breadcrumbs. Park users cannot switch back to the company type.
			rg_type.check(R.id.rb_park);
			rbcompany.setEnabled(false);
		}
		Companykey = ComOrParkKey;
		CompanyName = tx_company.getText().toString();
		initPopupWindow();
	}

	@Override
	protected void setOnClickListener() {
		super.setOnClickListener();	
		tx_company.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		rg_type.setOnClickListener(this);
		rgjuese.setOnClickListener(this);	
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_user_register_records_detail;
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
		case R.id.tx_company:
			// Only LoginUserType == 1 can browse sub-companies. Each tap resets the selection to
			// the stored key before listing again.
			if (LoginUserType == 1) {
				selectShownCompany();
				// A tap while the popup is showing only closes it. Otherwise it requests the child
				// list.
				if (popup != null) {
					if (popup.isShowing()) {
						popup.dismiss();
					} else {
						requestType = 2;
						doThread();
					}
				}

			}
			break;
		case R.id.btn_commit:
			requestType = 3;
			doThread();
			break;

		default:
			break;
		}
	}

	private void initPopupWindow() {
		lv_popup_window = (ListView) getLayoutInflater().inflate(
				R.layout.popup_window, null);
		lv_popup_window.setOnKeyListener(this);
		lv_popup_window.setOnItemClickListener(this);
		popup = new PopupWindow(lv_popup_window,
				android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		CommUtils.setOnDismissListener(this, popup);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		popup.dismiss();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (popup.isShowing()) {
				popup.dismiss();
			}
			break;

		default:
			break;
		}
		// Returning false leaves the back key unconsumed, so it still reaches other handlers after
		// the popup closes.
		return false;
	}

	/**
	 * Drops every breadcrumb after the first child, restarts the tag count and selects the
	 * company shown again.
	 */
	private void selectShownCompany() {
		if (layout.getChildCount() > 0) {
			layout.removeViews(1, layout.getChildCount() - 1);
			crumbIndex=0;
		}
		Companykey = ComOrParkKey;
		CompanyName = tx_company.getText().toString();
	}

	/**
	 * This appends a "＞" breadcrumb, tags it with the current crumbIndex, and makes it the
	 * selected company. crumbIndex itself is advanced only when a breadcrumb is tapped.
	 */
	public void addCompanyCrumb(final long childKey, final String child, final Context context) {
		final TextView text = new TextView(context);
		text.setText("＞" + child);
		layout.addView(text);
		text.setTag(crumbIndex);
		CompanyName = child;
		Companykey = childKey;
		text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The breadcrumb tagged start keeps children 0 to start+1 and removes the rest.
				// For example, tag 0 keeps the first child and this breadcrumb, and crumbIndex
				// becomes 1. Its company becomes the selected one again.
				int start = (Integer) text.getTag();
				CompanyName = child;
				Companykey = childKey;
				if (layout.getChildCount() > start) {
					layout.removeViews(start + 2, layout.getChildCount() - start
							- 2);
				}
				crumbIndex = start + 1;
				if (popup != null) {
					if (popup.isShowing()) {
						popup.dismiss();
					} else {
						requestType = 2;
						doThread();
					}
				}
			}
		});
	}

	@Override
	protected String setJsonObject() {
		super.setJsonObject();
		JSONObject jsonObject1 = new JSONObject();

		try {
			// The value of requestType picks both the request built here and how getJsonObject
			// reads the reply: 1 loads the record details, 2 lists child companies for Companykey
			// and UserType, 3 submits the review. Set requestType before doThread is called.
			if (requestType == 1) {
				jsonObject1.put("SessionNumber", ++sessionNumber);
				jsonObject1.put("SessionType", 8212);
				jsonObject1.put("AssociateKey", key);
				jsonObject1.put("ReserveName", "保留");
				jsonObject1.put("ReserveInt", 0);
			} else if (requestType == 2) {
				jsonObject1.put("SessionNumber", ++sessionNumber);
				jsonObject1.put("SessionType", 8210);
				jsonObject1.put("Companykey", Companykey);
				jsonObject1.put("UserType", UserType);
				jsonObject1.put("ReserveName", "保留");
				jsonObject1.put("ReserveInt", 0);
			} else if (requestType == 3) {
				jsonObject1.put("SessionNumber", ++sessionNumber);
				jsonObject1.put("SessionType", 8211);
				jsonObject1.put("AssociateKey", key);
				jsonObject1.put("CompanyName", CompanyName);
				jsonObject1.put("UserType", UserType);
				jsonObject1.put("Agree", Agree);
				jsonObject1.put("Companykey", Companykey);
				jsonObject1.put("ManagementType", operatorType);
				jsonObject1.put("ReserveName", "保留");
				jsonObject1.put("ReserveInt", 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject1.toString() + "eof";// 请求结束
	}

	@Override
	protected synchronized void getJsonObject(String result) {
		super.getJsonObject(result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A new list for every reply, including detail and commit replies, so the popup's
			// adapter from an earlier listing keeps its own rows.
			list = new ArrayList<UserRegisterBean>();
			Message msg = new Message();
			if (requestType == 1) {
				msg.what = 20;
				bean = new CarInfoBean();
				if (jsonObject.has("UserName")) {
					bean.setName(jsonObject.getString("UserName"));
				}
				if (jsonObject.has("UserFactName")) {
					bean.setOperator(jsonObject.getString("UserFactName"));
				}
				if (jsonObject.has("RegisterTime")) {
					long RegisterTime = jsonObject.getInt("RegisterTime");
					bean.setOperateTime(CommUtils
							.TimeStamp2Date(RegisterTime));
				}
				if (jsonObject.has("ContactPhone")) {
					bean.setPhoneNumber(jsonObject.getString("ContactPhone"));
				}
				if (jsonObject.has("ExaMine")) {
					bean.setExaMine(jsonObject.getString("ExaMine"));
				}
				if (jsonObject.has("ParentCompany")) {
					bean.setParkName(jsonObject.getString("ParentCompany"));
				}
				msg.obj = bean;
			}else if (requestType == 3) {
				msg.what = 18;
				int OperateResult = 0;
				if (jsonObject.has("OperateResult")) {
					OperateResult = jsonObject.getInt("OperateResult");
				}
				msg.arg1 = OperateResult;
			} else {
				msg.what = 17;
				JSONArray jsonArray = new JSONArray(jsonObject
						.getString("Result"));
				int count = jsonArray.length();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
					UserRegisterBean bean = new UserRegisterBean();
					if (jsonObject2.has("CompanyKey")) {
						bean.setCompanyKey(jsonObject2.getLong("CompanyKey"));
					}
					if (jsonObject2.has("CompanyName")) {
						bean.setCompanyName(jsonObject2.getString("CompanyName"));
					}
					list.add(bean);
				}
				pinpaiAdapter = new ListPopupWindowAdapter(this, list, 1);// 创建适配器
				pinpaiAdapter.notifyDataSetChanged();
				msg.obj = pinpaiAdapter;
				msg.arg1 = count;
				// arg2 carries UserType so the handler shows the empty-result toast only for the
				// company type, not for the park type.
				msg.arg2 = UserType;
			}
			// The reply is passed to myHandler so views are only touched on the thread that
			// created the handler, which is the activity's main thread.
			myHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		// 重写消息处理函数
		public void handleMessage(Message msg) {
			if (msg.what == 17) {
				if (msg.arg1 > 0) {
					pinpaiAdapter = (ListPopupWindowAdapter) msg.obj;
					CommUtils.showPopupWindow(layout, popup, pinpaiAdapter,
							UserRegisterRecordsDetailActivity.this,
							lv_popup_window);
				}
				// An empty list gives a toast only for the company type. An empty park list shows
				// nothing.
				if (msg.arg1==0&&msg.arg2==1) {
					ExitApplication.getInstance().showToast(
							getApplicationContext(),
							"该公司下没有子公司");
				}
			} else if (msg.what == 18) {
				// Only OperateResult 1 counts as success. A missing field stays 0 and is reported
				// as a failure.
				if (msg.arg1 == 1) {
					ExitApplication.getInstance().showToast(
							getApplicationContext(), "审核成功");
				} else {
					ExitApplication.getInstance().showToast(
							getApplicationContext(), "审核失败");
				}
			} else if (msg.what == 20) {
				bean = (CarInfoBean) msg.obj;
				username.setText(":  " + bean.getName());
				personname.setText(":  " + bean.getOperator());
				phone.setText(":  " + bean.getPhoneNumber());
				companyname.setText(":  " + bean.getParkName());
				time.setText(":  " + bean.getOperateTime());
			}
		}
	};
}
