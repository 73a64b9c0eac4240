/*
 * Shared paged list screen for vehicle records. onCreate runs initView, which binds the views and
 * reads NUM and TITLE from the intent, before initData sets today's date parts, an empty list and
 * the park number, so a subclass's initData may already start a request. The first, previous, next
 * and last buttons move pager within 1..Count and call doThread, which sends setJsonObject's text
 * through CommThread and lets getJsonObject rebuild the list under a lock on the activity. The
 * subclass then posts its adapter to myHandler, which puts it on the list view and shows the page
 * counters. Query dialog receivers are tracked per action so only the latest one stays registered.
 */
package com.weltadex.carpark.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommThread;
import com.weltadex.carpark.Utils.getScreenUtils;
import com.weltadex.carpark.app.ExitApplication;
import com.weltadex.carpark.bean.CarInfoBean;
import com.zhy.autolayout.AutoLayoutActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseRecordsActivity extends AutoLayoutActivity implements
		View.OnClickListener {

	protected String title = null;
	protected RelativeLayout rl_back;
	protected RadioButton rb_last;
	protected TextView tv_query;
	protected TextView txt_nowpager;
	protected TextView txt_totalpager;
	protected RadioButton rb_first;
	protected RadioButton rb_per;
	protected RadioButton rb_next;
	protected int year = 0;
	protected int month = 0;
	protected int date = 0;
	protected int second = 0;
	protected int minute = 0;
	protected TextView tv_refresh;
	protected TextView tv_title;
	protected ListView lv_carinfo;
	protected DecimalFormat dfInt = new DecimalFormat("00");
	protected String sIntDay;
	protected String sIntMonth;
	protected TextView txt_query;
	protected RadioGroup radioGroup;
	protected int num = 0;
	protected int sessionNumber = 0;
	protected int Count = 0;
	protected List<CarInfoBean> list;
	protected com.weltadex.carpark.adapter.ListAdapter adapter;
	protected int pager = 1;
	protected String BeginTime = "";
	protected String EndTime = "";
	protected long BTime = 0;
	protected long ETime = 0;
	String result = "";
	protected int BackType = 0;
	protected long ParkNumber = 0;
	// The receiver that a query dialog field registered last on each action.
	private final Map<String, BroadcastReceiver> receivers = new HashMap<>();
	/**
	 * Built while the activity is constructed, so it uses that thread's looper. Message 0x011
	 * carries the adapter in obj, the total page count in arg1 and the current page in arg2, and a
	 * total of 0 also shows a no-data toast.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0x011:
				lv_carinfo.setAdapter((ListAdapter) msg.obj);
				if(msg.arg1==0){
					ExitApplication.getInstance().showToast(getApplicationContext(), "没有您需要的数据，请重新输入查询条件");
				}
				// With arg1 5 and arg2 2 the counters read "2" and "/5".
				txt_totalpager.setText("/" + msg.arg1);
				txt_nowpager.setText("" + msg.arg2);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResID());
		initView();
		initData();
		setOnClickListener();
	}

	/**
	 * A query dialog's plate and time fields register their receivers on "broadcast.action" and
	 * "Timebroadcast.action" when tapped. Only the field tapped last takes the next pick, so the
	 * receiver registered before it on the same action goes, whether its pick was made or
	 * cancelled. Only this app may send to them.
	 */
	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// Keyed by the filter's first action only; put returns the receiver it replaces on that
		// action, if any.
		BroadcastReceiver last = receivers.put(filter.getAction(0), receiver);
		if (last != null) {
			unregisterReceiver(last);
		}
		return super.registerReceiver(receiver, filter, ExitApplication.BROADCAST_PERMISSION, null);
	}

	/** Called when a query dialog closes: the receivers its fields registered go with it. */
	public void unregisterReceivers() {
		for (BroadcastReceiver receiver : receivers.values()) {
			unregisterReceiver(receiver);
		}
		// Emptying the map keeps the next registerReceiver from unregistering a receiver already
		// removed here.
		receivers.clear();
	}

	protected void initData() {
		Time t = new Time();
		t.setToNow();
		year = t.year;
		month = t.month;
		minute = t.minute;
		second = t.second;
		date = t.monthDay;
		sIntMonth = dfInt.format(month + 1);
		sIntDay = dfInt.format(date);
		// The list is created here, and each reply then replaces it with its own.
		list = new ArrayList<>();
		SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
		ParkNumber = preferences.getLong("ParkNumber",0);
	}

	protected void initView() {
		ExitApplication.getInstance().addActivity(this);
		// The starting intent must carry extras holding NUM, which is later handed to each
		// adapter.
		num = getIntent().getExtras().getInt("NUM");
		title = getIntent().getStringExtra("TITLE");
		tv_query = (TextView) findViewById(R.id.tv_query);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);

		tv_title.setText(title);
		tv_query.setText("查找");
		tv_refresh.setText("刷新");
		lv_carinfo = (ListView) findViewById(R.id.lv_carinfo);

		rb_next = (RadioButton) findViewById(R.id.rb_next);
		rb_per = (RadioButton) findViewById(R.id.rb_per);
		rb_first = (RadioButton) findViewById(R.id.rb_first);
		rb_last = (RadioButton) findViewById(R.id.rb_last);

		radioGroup = (RadioGroup) findViewById(R.id.rg_bottom);

		txt_nowpager = (TextView) findViewById(R.id.txt_nowpager);
		txt_totalpager = (TextView) findViewById(R.id.txt_totalpager);
		int widthPixels = getScreenUtils.getScreenWidth(this);
		float radatio=0.7161458F;
		// The page bar takes a fixed share of the screen width: on a 720-pixel screen it is
		// 0.7161458 × 720 = 515.6, cut to 515.
		int dimen = (int) (radatio * widthPixels);
		radioGroup.getLayoutParams().width = dimen;
		// Starts with the first-page button selected, matching pager 1.
		radioGroup.check(R.id.rb_first);

	}

	protected void setOnClickListener() {
		tv_query.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		tv_refresh.setOnClickListener(this);
		rb_next.setOnClickListener(this);
		rb_per.setOnClickListener(this);
		rb_first.setOnClickListener(this);
		rb_last.setOnClickListener(this);

	}

	protected int getLayoutResID() {
		return R.layout.records;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			close();
			break;
		case R.id.tv_refresh:
			doThread();
			break;
		case R.id.rb_first:
			pager = 1;
			doThread();
			break;
		case R.id.rb_per:
			// On page 1 this only toasts and returns early, so baseOnClick is not run.
			if (pager > 1) {
				pager--;
				doThread();
			} else {
				ExitApplication.getInstance().showToast(getApplicationContext(), "已经是第一页了");
				return;
			}
			break;
		case R.id.rb_next:
			// Count stays 0 until a reply sets it, so next is refused before then; with Count 5,
			// pages 1 to 4 advance and page 5 toasts.
			if (pager < Count) {
				pager++;
				doThread();
			} else {
				ExitApplication.getInstance().showToast(getApplicationContext(), "已经是最后一页了");
				return;
			}
			break;
		case R.id.rb_last:
			// Before any response sets Count, or when nothing matched (Count 0), this asks for page 1.
			pager = Math.max(Count, 1);
			doThread();
			break;
		default:
			break;
		}
		baseOnClick(v);
	}

	protected void baseOnClick(View v) {
	}

	protected void close() {
		// With BackType 0 the main screen is started before this one finishes; any other value
		// just finishes.
		if (BackType == 0) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		finish();
		ExitApplication.getInstance().finishActivity(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press closes the screen; repeats from a held key are
		// ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			close();
		}
		return false;
	}

	protected String setJsonObject() {
		return null;
	}

	protected void doThread() {
		// setJsonObject runs here, before the thread starts, so the request carries the page and
		// filters as they are at the click.
		new CommThread(setJsonObject(), this) {
			@Override
			protected void getJsonDate(String result) {
				super.getJsonDate(result);
				// Each reply fills a new list of its own, one reply at a time, so that getJsonObject
				// builds one page only while the rows shown keep their list until its adapter
				// replaces them.
				synchronized (BaseRecordsActivity.this) {
					list = new ArrayList<>();
					getJsonObject(result);
				}
			}
		}.start();
	};

	protected void getJsonObject(String result) {

	}
}
