/*
 * Base for a record detail screen that refreshes one record. initData reads the park number from
 * the "config" preferences, and initView reads the record key from the starting intent and binds
 * the back and refresh views. A refresh click calls doThread, which sends setJsonObject's text
 * through CommThread and passes the reply to getJsonObject.
 */
package com.weltadex.carpark.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommThread;
import com.weltadex.carpark.app.ExitApplication;
import com.weltadex.carpark.bean.CarInfoBean;
import com.zhy.autolayout.AutoLayoutActivity;

public class BaseRecordDetailActivity extends AutoLayoutActivity implements
		View.OnClickListener {

	protected RelativeLayout rl_back;
	protected TextView tv_refresh;
	protected String result=null;
	protected int sessionNumber = 0;
	protected CarInfoBean bean=null;
	protected long key=0;
	protected long ParkNumber =0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResID());
		initData();
		initView();
		setOnClickListener();
	}
	protected void initData() {
		SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
		ParkNumber = preferences.getLong("ParkNumber",0);
	}	
	protected void initView() {
		// The starting intent must carry extras, or getExtras returns null here; a missing "key"
		// reads as 0.
		key=getIntent().getExtras().getLong("key");
		ExitApplication.getInstance().addActivity(this);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
	}
	protected void setOnClickListener() {
		rl_back.setOnClickListener(this);
		tv_refresh.setOnClickListener(this);
	};
	/**
	 * Subclasses supply the layout, which must hold rl_back and tv_refresh, since
	 * setOnClickListener uses both.
	 */
	protected int getLayoutResID() {
		return 0;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			ExitApplication.getInstance().finishActivity(this);
			break;
		case R.id.tv_refresh:
			doThread();
			break;
		default:
			break;
		}
		// Runs for every click, back included, after the cases above.
		baseOnClick(v);
	}
	protected void baseOnClick(View v) {
	}
	protected String setJsonObject() {
		return null;
	}
	protected void doThread() {
		new CommThread(setJsonObject(), this) {
			@Override
			protected void getJsonDate(String result) {
				super.getJsonDate(result);
				getJsonObject(result);
			}
		}.start();
	};
	protected void getJsonObject(String result) {
		
	}

}
