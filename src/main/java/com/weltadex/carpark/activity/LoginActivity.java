/*
 * Handles sign-in and the server address setting, both kept in the "config" SharedPreferences
 * file. initView fills the boxes with the saved user name and password, and initData copies the
 * saved ip and port into the static fields. login checks the boxes, saves them and calls doThread.
 * setJsonObject builds the request, and getJsonObject saves the reply's fields and posts a
 * LoginBean to myHandler, which shows an error or opens the next screen by user type. The settings
 * dialog writes a new ip and port and reloads the static copies.
 */
package com.weltadex.carpark.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.app.ExitApplication;
import com.weltadex.carpark.bean.LoginBean;
import com.weltadex.carpark.dialog.SettingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private EditText user;// 用户名
	private Button login;// 登录
	private EditText paw;// 密码
	private TextView setting;// 设置
	private Button register;// 注册

	private TextView txt_query;// 设置对话框
	SettingDialog dialog = null;// 设置对话框;
	long ParkNumber = 0;
	int sessionNumber = 0;
	String IP;// IP地址
	int Port;// 端口号

	/**
	 * Static copies of the saved address, refreshed by getIpandPort at start and after the
	 * settings dialog is confirmed.
	 */
	public static String ip = "";
	public static int port = 0;
	public static final String action = "login.action";
	String Username = "";
	String Password = "";
	LoginBean bean = null;

	@Override
	protected void initView() {
		SharedPreferences mySharedPreferences = getSharedPreferences("config",
				MODE_PRIVATE);
		user = (EditText) findViewById(R.id.user);
		login = (Button) findViewById(R.id.login);
		paw = (EditText) findViewById(R.id.paw);
		setting = (TextView) findViewById(R.id.setting);
		register = (Button) findViewById(R.id.register);
		user.setText(mySharedPreferences.getString("Username", ""));
		paw.setText(mySharedPreferences.getString("Password", ""));
		// These seed the fields, but login overwrites both from the boxes before any request.
		Username = user.getText().toString();
		Password = paw.getText().toString();

	}

	@Override
	protected void initData() {
		super.initData();
		getIpandPort();
	}

	@Override
	protected void setOnClickListener() {
		super.setOnClickListener();
		setting.setOnClickListener(this);
		login.setOnClickListener(this);
		register.setOnClickListener(this);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_login;
	}

	@Override
	protected void baseOnClick(View v) {
		super.baseOnClick(v);
		switch (v.getId()) {
		case R.id.setting:
			dialog = new SettingDialog(LoginActivity.this);
			// The dialog's confirm button is routed back here, so the txt_query case only works
			// after this case has created dialog.
			txt_query = (TextView) dialog.findViewById(R.id.txt_query);
			txt_query.setOnClickListener(this);
			break;
		case R.id.login:
			login();
			break;
		case R.id.register:
			Intent intent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.txt_query:
			initDialog(dialog);

			SharedPreferences mySharedPreferences = getSharedPreferences(
					"config", MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString("ip", IP);

			editor.putInt("port", Port);

			// commit writes synchronously, so getIpandPort below reads the values just saved.
			editor.commit();
			dialog.dismiss();
			getIpandPort();
			break;
		}
	}

	private void initDialog(SettingDialog dialog) {
		IP = dialog.ed_ip.getText().toString();
		// An empty or non-numeric port is saved as 0, the value read when none was saved.
		try {
			Port = Integer.parseInt(dialog.ed_port.getText().toString());
		} catch (NumberFormatException e) {
			Port = 0;
		}
	};

	@Override
	protected String setJsonObject() {
		super.setJsonObject();
		JSONObject jsonObject = new JSONObject();
		// The field is replaced by the CommUtils.stringToMd5 result; login sets it back to the
		// typed text before every doThread call.
		Password = CommUtils.stringToMd5(Password);
		try {
			jsonObject.put("SessionNumber", ++sessionNumber);
			jsonObject.put("SessionType", 8185);
			jsonObject.put("Username", Username);
			jsonObject.put("Password", Password);
			jsonObject.put("ReserveName", "保留");
			jsonObject.put("ReserveInt", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString() + "eof";
	}

	@Override
	protected void getJsonObject(String result) {
		super.getJsonObject(result);
		SharedPreferences mySharedPreferences = getSharedPreferences("config",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		try {
			JSONObject jsonObject = new JSONObject(result);
			Message msg = new Message();
			msg.what = 17;
			bean = new LoginBean();
			// Each member is copied only when present, so a member missing from the reply leaves
			// any older saved value in config.
			if (jsonObject.has("UserType")) {
				bean.setUserType(jsonObject.getInt("UserType"));
				editor.putInt("UserType", bean.getUserType());
			}
			if (jsonObject.has("ComOrParkKey")) {
				bean.setComOrParkKey(jsonObject.getLong("ComOrParkKey"));
				editor.putLong("ComOrParkKey", bean.getComOrParkKey());
			}
			if (jsonObject.has("CompanyNumber")) {
				// CompanyNumber stays only in the bean; the handler passes it to StartActivity as
				// an intent extra.
				bean.setCompanyNumber(jsonObject.getLong("CompanyNumber"));
			}
			if (jsonObject.has("SearchName")) {
				bean.setSearchName(jsonObject.getString("SearchName"));
				editor.putString("SearchName", bean.getSearchName());
			}
			if (jsonObject.has("CompanysName")) {
				bean.setCompanysName(jsonObject.getString("CompanysName"));
				editor.putString("CompanysName", bean.getCompanysName());
			}
			if (jsonObject.has("ParkNumber")) {
				bean.setParkNumber(jsonObject.getLong("ParkNumber"));
				editor.putLong("ParkNumber", bean.getParkNumber());
			}
			if (jsonObject.has("ParkName")) {
				bean.setParkName(jsonObject.getString("ParkName"));
				editor.putString("ParkName", bean.getParkName());
			}
			if (jsonObject.has("ManagentRole")) {
				bean.setManagentRole(jsonObject.getInt("ManagentRole"));
				editor.putInt("ManagentRole", bean.getManagentRole());
			}
			if (jsonObject.has("OperateResult")) {
				bean.setOperateResult(jsonObject.getInt("OperateResult"));
			}
			if (jsonObject.has("ResultDiscription")) {
				bean.setResultDiscription(jsonObject.getString("ResultDiscription"));
			}
			// If parsing fails, the catch skips commit, so none of this reply's values are saved
			// and no message is sent.
			editor.commit();
			msg.obj = bean;
			myHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 登录：校验用户名和密码，保存后发起登录请求
	private void login() {
		String username = user.getText().toString();
		String passworld = paw.getText().toString();
		// An empty box stops here with a toast, before anything is saved or sent.
		if (username == null || "".equals(username)) {
			ExitApplication.getInstance().showToast(LoginActivity.this, "请输入用户名");
			return;
		}
		if (passworld == null || "".equals(passworld)) {
			ExitApplication.getInstance().showToast(LoginActivity.this, "请输入密码");
			return;
		}
		Username = username;
		Password = passworld;

		SharedPreferences mySharedPreferences = getSharedPreferences("config",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// The saved values refill the boxes in initView on the next start.
		editor.putString("Username", Username);
		editor.putString("Password", Password);
		editor.commit();

		doThread();

	}

	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 17:
				bean = (LoginBean) msg.obj;
				// A result of 0 with a user type other than 1 or 2 shows the server's description.
				// A result of 1 opens StartActivity for type 1 or MainActivity for type 2, and any
				// other combination does nothing.
				if (bean.getOperateResult() == 0
						&& bean.getUserType() != 1
						&& bean.getUserType() != 2) {
					ExitApplication.getInstance().showToast(LoginActivity.this,
							bean.getResultDiscription());
				} else if (bean.getOperateResult() == 1
						&& bean.getUserType() == 1) {
					Intent intent = new Intent(LoginActivity.this,
							StartActivity.class);
					intent.putExtra(ExitApplication.CompanyNumber,
							bean.getCompanyNumber());
					startActivity(intent);
					finish();
					ExitApplication.getInstance().finishActivity(
							LoginActivity.this);
				} else if (bean.getOperateResult() == 1
						&& bean.getUserType() == 2) {
					Intent intent = new Intent(LoginActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
					ExitApplication.getInstance().finishActivity(
							LoginActivity.this);
				}
				break;
			}
		}
	};

	// 从本地配置中读取ip和端口号
	public void getIpandPort() {
		SharedPreferences mySharedPreferences = getSharedPreferences("config",
				MODE_PRIVATE);
		// With nothing saved, ip is empty and port is 0.
		ip = mySharedPreferences.getString("ip", "");
		port = mySharedPreferences.getInt("port", 0);
	}

}
