/*
 * Shows one page at a time of a company's parks, each with name, number, fixed and temporary money
 * and online state, and lets the user move between pages or refresh. Every navigation click
 * adjusts pager and calls the inherited doThread, and setJsonObject sends the company number and
 * pager. getJsonObject rebuilds the list from the reply, takes the total and current page from it,
 * and posts a new adapter to myHandler, which sets it on the ListView and updates the page labels.
 * A back press needs a second press within two seconds to end the app.
 */
package com.weltadex.carpark.activity;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.getScreenUtils;
import com.weltadex.carpark.adapter.StartListAdapter;
import com.weltadex.carpark.app.ExitApplication;
import com.weltadex.carpark.bean.CarInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity {
	private ListView listView;
	private RelativeLayout rl_back;
	List<CarInfoBean> list;
	protected TextView tv_refresh;
	private RadioGroup radioGroup;
	private RadioButton rb_next, rb_per, rb_first, rb_last;
	private StartListAdapter startListAdapter = null;
	/**
	 * Read from the launching intent's extras under ExitApplication.CompanyNumber. initView sends
	 * the first request right away, so the extra must be present when the screen opens.
	 */
	long CompanyNumber = 0;
	int sessionNumber = 0;
	/**
	 * Total page count from the last reply; it is 0 until a reply arrives or when the reply
	 * reports no pages.
	 */
	int Count = 0;
	/**
	 * One-based current page, first set to 1; each reply overwrites it with its CurrentPageNumber.
	 */
	int pager = 1;
	private TextView txt_nowpager, txt_totalpager;
	private long exitTime;

	@Override
	protected void initView() {
		list = new ArrayList<CarInfoBean>();
		CompanyNumber = getIntent().getExtras().getLong(
				ExitApplication.CompanyNumber);
		listView = (ListView) findViewById(R.id.listView);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		rb_next = (RadioButton) findViewById(R.id.rb_next);
		rb_per = (RadioButton) findViewById(R.id.rb_per);
		rb_first = (RadioButton) findViewById(R.id.rb_first);
		rb_last = (RadioButton) findViewById(R.id.rb_last);
		tv_refresh.setText("刷新");
		rl_back.setVisibility(View.GONE);
		txt_nowpager = (TextView) findViewById(R.id.txt_nowpager);
		txt_totalpager = (TextView) findViewById(R.id.txt_totalpager);
		radioGroup = (RadioGroup) findViewById(R.id.rg_bottom);
		// Sizes the button row to a fixed share of the screen width, truncated by the int cast;
		// for a 1080 px wide screen that gives 773 px.
		radioGroup.getLayoutParams().width = (int) (getScreenUtils
				.getScreenWidth(this) * 0.7161458F);
		radioGroup.check(R.id.rb_first);

		doThread();

	}

	@Override
	protected void setOnClickListener() {
		super.setOnClickListener();
		rb_next.setOnClickListener(this);
		rb_per.setOnClickListener(this);
		rb_first.setOnClickListener(this);
		rb_last.setOnClickListener(this);
		tv_refresh.setOnClickListener(this);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_start;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			exit();
		}
		// Returns false for every key without calling the superclass.
		return false;
	}

	public void exit() {
		// The first press always lands here because exitTime starts at 0. A press more than 2000
		// ms after the last toast only shows the toast again and restarts the timer. For example,
		// presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms just show two
		// toasts.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
					.show();
			exitTime = System.currentTimeMillis();
		} else {
			ExitApplication.getInstance().exit();
			// After ExitApplication's exit, System.exit ends the whole process.
			System.exit(0);
		}
	}

	@Override
	protected void baseOnClick(View v) {
		super.baseOnClick(v);
		switch (v.getId()) {
		case R.id.tv_refresh:
			doThread();
			break;
		case R.id.rb_first:
			pager = 1;
			doThread();
			break;
		case R.id.rb_per:
			if (pager > 1) {
				--pager;
				doThread();
			} else {
				ExitApplication.getInstance().showToast(getApplicationContext(),
						"已经是第一页了");
			}
			break;
		case R.id.rb_next:
			// With Count at 0, whether because no reply has arrived yet or the reply reported no
			// data, the next button only shows a toast.
			if (pager < Count) {
				pager++;
				doThread();
			} else {
				ExitApplication.getInstance().showToast(getApplicationContext(),
						"已经是最后一页了");
			}
			break;
		case R.id.rb_last:
			// Math.max keeps pager at 1 or more when Count is 0, so the request never asks for
			// page 0.
			pager = Math.max(Count, 1);
			doThread();
			break;
		}
	}

	@Override
	protected String setJsonObject() {
		super.setJsonObject();
		JSONObject jsonObject1 = new JSONObject();
		try {
			jsonObject1.put("SessionNumber", ++sessionNumber);
			jsonObject1.put("SessionType", 8184);
			jsonObject1.put("CompanyNumber", CompanyNumber);
			jsonObject1.put("CurrentPageNumber", pager);
			jsonObject1.put("ReserveName", "保留");
			jsonObject1.put("ReserveInt", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject1.toString()+"eof";
	}

	@Override
	protected synchronized void getJsonObject(String result) {
		super.getJsonObject(result);
		// A fresh list for each reply, so the adapter holds only the current page.
		list = new ArrayList<CarInfoBean>();
		try {
			JSONObject jsonObject = new JSONObject(result);

			Message msg = new Message();
			msg.what = 0x11;
			if (jsonObject.has("TotalPageNumber")) {
				Count = jsonObject.getInt("TotalPageNumber");
			}
			if (jsonObject.has("CurrentPageNumber")) {
				pager = jsonObject.getInt("CurrentPageNumber");
			}

			// A reply without Result throws here. The exception is only printed and no message is
			// sent, so the view keeps the previous page.
			JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
				CarInfoBean carInfo = new CarInfoBean();
				if (jsonObject2.has("ParkNumber")) {
					carInfo.setParkNumber(jsonObject2.getLong("ParkNumber"));
				}
				if (jsonObject2.has("ParkName")) {
					carInfo.setParkName(jsonObject2.getString("ParkName"));
				}
				if (jsonObject2.has("FixFactMoney")) {
					carInfo.setFixReceiveMoney(jsonObject2.getDouble("FixFactMoney"));
				}
				if (jsonObject2.has("TemFactMoney")) {
					carInfo.setTempReceiveMoney(jsonObject2
							.getDouble("TemFactMoney"));
				}
				if (jsonObject2.has("OnlineState")) {
					carInfo.setOnlineStatus(jsonObject2
							.getString("OnlineState"));
				}
				list.add(carInfo);
			}

			startListAdapter = new StartListAdapter(list, this);
			startListAdapter.notifyDataSetChanged();
			msg.obj = startListAdapter;
			// arg1 and arg2 carry the total and current page; a total of 0 makes the handler show
			// a no-data toast.
			msg.arg1 = Count;
			msg.arg2 = pager;
			myHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so handleMessage runs on the looper of the
	 * thread that created the activity, where the views can be updated.
	 */
	public Handler myHandler = new Handler() {
		// 重写消息处理函数
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x11:
				listView.setAdapter((ListAdapter) msg.obj);
				if (msg.arg1 == 0) {
					ExitApplication.getInstance().showToast(getApplicationContext(),
							"没有您需要的数据，请重新输入查询条件");
				}
				// The labels read as the current page and then "/total", for example 2 and /5.
				txt_totalpager.setText("/" + msg.arg1);
				txt_nowpager.setText(msg.arg2 + "");
			}
		}

	};

}
