/*
 * Lists records between two times, page by page, optionally narrowed by plate number and owner
 * address. initData converts the inherited BeginTime and EndTime strings to timestamps and starts
 * doThread. The dialog opened from tv_query replaces these conditions, goes back to page 1 and
 * queries again. setJsonObject sends the conditions with the current page, and getJsonObject
 * appends each returned record to list, rebuilds the ListAdapter and posts it with the page counts
 * to myHandler.
 */
package com.weltadex.carpark.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.adapter.ListAdapter;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.dialog.ExpirationDateQueryDialog;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：期限/临时修改记录主页面
 */

public class ExpirationDateRecordsActivity extends BaseRecordsActivity {

	//创建一个输入框中各个参数对象
	String PlateNumber = null;//车牌号
	/**
	 * Both filters stay null until the dialog supplies non-empty text.
	 */
	String Address = null;//车主地址
	//创建一个查询提示框对象
	ExpirationDateQueryDialog expirationDateQueryDialog = null;

	@Override
	protected void initData() {
		// BTime and ETime must be set before doThread because setJsonObject sends these
		// timestamps, not the strings.
		super.initData();
		//获取传输过来的起始时间和结束时间进行定义
		BTime = CommUtils.StringStamp2Time(BeginTime);
		ETime = CommUtils.StringStamp2Time(EndTime);
		//执行线程函数
		doThread();
	}

	// 下面是点击监听事件-------------------------------------
	@Override
	protected void baseOnClick(View v) {
		super.baseOnClick(v);
		switch (v.getId()) {
		// A new dialog is built on each tap. Its query button is given this activity as listener,
		// so that tap comes back here as txt_query.
		case R.id.tv_query:
			//创建一个查询对话框对象，获取相应控件
			expirationDateQueryDialog = new ExpirationDateQueryDialog(this);
			txt_query = (TextView) expirationDateQueryDialog.findViewById(R.id.txt_query);
			txt_query.setOnClickListener(this);
			break;
		// initDialog runs before doThread so the request carries the new conditions, and pager is
		// reset to 1 so a new search starts from its first page.
		case R.id.txt_query: //查询命令
			//读取查询条件
			initDialog(expirationDateQueryDialog);
			//当前页面
			pager = 1;
			//执行线程，进行查询
			doThread();
			//执行完查询后，隐藏对话框
			expirationDateQueryDialog.dismiss();
			break;
		default:
			break;
		}
	}

	// 读取对话框中的查询条件----------------------------------
	private void initDialog(ExpirationDateQueryDialog expirationDateQueryDialog) {
		//获取传输的日期字符串类型
		BeginTime = expirationDateQueryDialog.tv_start_date_select.getText()
				.toString()
				+ " "
				+ expirationDateQueryDialog.tv_start_time_select.getText()
						.toString();
		// Each bound is the dialog's date label and time label joined by one space; that combined
		// text is what CommUtils.StringStamp2Time converts.
		EndTime = expirationDateQueryDialog.tv_end_date_select.getText()
				.toString()
				+ " "
				+ expirationDateQueryDialog.tv_end_time_select.getText()
						.toString();
		//传输的日期转换成时间戳
		BTime = CommUtils.StringStamp2Time(BeginTime);
		ETime = CommUtils.StringStamp2Time(EndTime);
		//获取传输的车牌号
		PlateNumber = expirationDateQueryDialog.tv_plate_number.getText()
				.toString();
		// Empty text becomes null, which drops the filter from the request instead of sending an
		// empty string.
		if ("".equals(PlateNumber)) {
			PlateNumber = null;
		}
		//获取传输的车主地址
		Address = expirationDateQueryDialog.et_address.getText().toString();
		if ("".equals(Address)) {
			Address = null;
		}
	}

	/**
	 * 功能描述：传输JSOMN数据类型到PC端
	 * 参　　数：无
	 * 返回值：要发送的数据字符串
	 * */
	@Override
	protected String setJsonObject() {
		super.setJsonObject();
		//期限/临时修改记录查询的JSON键对传输数据
		JSONObject jsonObject1 = new JSONObject();
		try {
			jsonObject1.put("SessionNumber", ++sessionNumber);
			// pager is the page asked for; each reply that has CurrentPageNumber overwrites it.
			jsonObject1.put("CurrentPageNumber", pager);
			jsonObject1.put("SessionType", 0x200C);
			jsonObject1.put("ParkNumber", ParkNumber);
			jsonObject1.put("BeginTime", BTime);
			jsonObject1.put("EndTime", ETime);
			// org.json's put removes a key whose value is null, so a null PlateNumber or Address
			// leaves that filter out of the request.
			jsonObject1.put("PlateNumber", PlateNumber);
			jsonObject1.put("Address", Address);
			jsonObject1.put("ReserveName", "保留");
			jsonObject1.put("ReserveInt", 0);
		} catch (JSONException e) {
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
			msg.what = 17;
			// Count and pager keep their previous values when the reply lacks these keys.
			if (jsonObject.has("TotalPageNumber")) {
				Count = jsonObject.getInt("TotalPageNumber");
			}
			if (jsonObject.has("CurrentPageNumber")) {
				pager = jsonObject.getInt("CurrentPageNumber");
			}
			// Result is required: without it getString throws, the catch prints the trace and
			// nothing is posted.
			JSONArray jsonArray = new JSONArray(
					jsonObject.getString("Result"));
			// Rows are appended to the inherited list, which is not emptied in this method, so
			// results add up across replies.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
				//创建一个中介对象
				CarInfoBean bean = new CarInfoBean();
				if (jsonObject2.has("PlateNumber")) {//车牌号
					bean.setPlateNumber(jsonObject2.getString("PlateNumber"));
				}
				if (jsonObject2.has("CustomerType")) {//客户类型
					bean.setAuthorizeType(jsonObject2.getString("CustomerType"));
				}
				if (jsonObject2.has("OwnerName")) {//车主姓名
					bean.setName(jsonObject2.getString("OwnerName"));
				}
				if (jsonObject2.has("Validity")) {//有效期
					long Validity = jsonObject2.getLong("Validity");
					Date date = new Date();
					//毫秒数
					bean.setDate(date.getTime()-1000*Validity);
					bean.setValidity(CommUtils.TimeStamp2Date(Validity));
				}
				if (jsonObject2.has("AssociateKey")) {//期限/临时授权键值
					bean.setAssociateKey(jsonObject2.getLong("AssociateKey"));
				}
				//车辆中介，添加至列表中
				list.add(bean);
			}
			//创建适配器
			adapter = new ListAdapter<CarInfoBean>(list, num);
			adapter.notifyDataSetChanged();
			//传输对象参数
			msg.obj = adapter;
			// arg1 carries the total page count and arg2 the current page, so myHandler gets the
			// paging state along with the adapter.
			msg.arg1 = Count;
			msg.arg2 = pager;
			//发送消息
			myHandler.sendMessage(msg);
		} catch (JSONException e) {
			// A malformed reply only prints the trace; list may already hold the rows parsed
			// before the failure.
			e.printStackTrace();
		}
	}

}
