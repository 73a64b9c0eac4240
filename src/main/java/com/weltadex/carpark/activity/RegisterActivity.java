/*
 * Collects registration details from six text fields, checks them when the confirm button is
 * clicked and, if they pass, starts a request through the inherited doThread. setJsonObject turns
 * the field values into a JSON request with a hashed password. getJsonObject reads the reply's
 * result code and description into a Message for myHandler, which shows the description and closes
 * the screen on success.
 */
package com.weltadex.carpark.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.app.ExitApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
	private EditText user, factname, call, pass, againpass, ofCompany;
	private Button cancel, sure;
	private String username = "", userfactname = "", usercall = "",
			passworld = "", againpassworld = "", parentcompany = "";
	/**
	 * Pre-incremented before each request, so the first request carries 1 and each later one
	 * carries the next number.
	 */
	int sessionNumber = 0;
	/**
	 * These reply fields persist across replies, so a reply without OperateResult or
	 * ResultDiscription reuses the previous value, which starts as 0 or an empty string.
	 */
	String ResultDiscription = "";
	int OperateResult = 0;

	@Override
	protected void initView() {
		cancel = (Button) findViewById(R.id.cancel);
		sure = (Button) findViewById(R.id.sure);

		user = (EditText) findViewById(R.id.user);
		factname = (EditText) findViewById(R.id.factname);
		call = (EditText) findViewById(R.id.call);
		pass = (EditText) findViewById(R.id.pass);
		againpass = (EditText) findViewById(R.id.againpass);
		ofCompany = (EditText) findViewById(R.id.ofCompany);

	}

	@Override
	protected void setOnClickListener() {
		super.setOnClickListener();
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_register;
	}

	@Override
	protected void baseOnClick(View v) {
		super.baseOnClick(v);
		switch (v.getId()) {
		case R.id.sure:
			username = user.getText().toString();
			userfactname = factname.getText().toString();
			usercall = call.getText().toString();
			passworld = pass.getText().toString();
			boolean isMobile = CommUtils.isMobile(usercall);
			againpassworld = againpass.getText().toString();
			parentcompany = ofCompany.getText().toString();

			// The checks run in order and only the first failure is reported: empty fields, then
			// the phone format from CommUtils.isMobile, then matching passwords. For example, an
			// empty company field with a bad phone only gives the empty-field toast.
			if ("".equals(username) || "".equals(userfactname)
					|| "".equals(usercall) || "".equals(passworld)
					|| "".equals(againpassworld) || "".equals(parentcompany)) {
				ExitApplication.getInstance().showToast(this, "请确认信息是否全部填完");
			} else if (!isMobile) {
				ExitApplication.getInstance().showToast(this, "请输入正确的手机号码");
			} else if (!passworld.equals(againpassworld)) {
				ExitApplication.getInstance().showToast(this, "密码不一致，请重新设置密码");
			} else {
				doThread();
			}
			break;

		case R.id.cancel:
			finish();
			break;
		}
	}

	@Override
	protected String setJsonObject() {
		super.setJsonObject();
		JSONObject jsonObject1 = new JSONObject();
		// Overwrites the typed password with its stringToMd5 result, so the plain text is not
		// sent. baseOnClick re-reads the field before each doThread, so the hash is taken from
		// fresh input each time.
		passworld = CommUtils.stringToMd5(passworld);
		try {
			jsonObject1.put("SessionNumber", ++sessionNumber);
			jsonObject1.put("SessionType", 8208);
			jsonObject1.put("UserName", username);
			jsonObject1.put("UserFactName", userfactname);
			jsonObject1.put("ContactPhone", usercall);
			jsonObject1.put("PassWord", passworld);
			jsonObject1.put("ParentCompany", parentcompany);
			jsonObject1.put("ReserveName", "保留");
			jsonObject1.put("ReserveInt", 0);
		} catch (JSONException e) {
			e.printStackTrace();

		}
		// Each request is the JSON text followed by the literal eof.
		return jsonObject1.toString()+"eof";
	}

	@Override
	protected void getJsonObject(String result) {
		super.getJsonObject(result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			Message msg = new Message();
			msg.what = 0x11;
			if (jsonObject.has("OperateResult")) {
				OperateResult = jsonObject.getInt("OperateResult");
			}
			if (jsonObject.has("ResultDiscription")) {
				ResultDiscription = jsonObject
						.getString("ResultDiscription");
			}
			msg.obj = ResultDiscription;
			msg.arg1 = OperateResult;
			myHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Handler myHandler = new Handler() {
		// 重写消息处理函数
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x11:
				ExitApplication.getInstance().showToast(getApplicationContext(),
						(String) msg.obj);
				// Only an OperateResult of 1 closes the screen; any other code leaves the form
				// filled in for another try.
				if (msg.arg1 == 1) {
					finish();
				}
			}
		}
	};

}
