/*
 * Queries plate-modification records page by page and shows them as a list, using the request
 * cycle of the base records activity. initData sets the default range to one whole day and starts
 * the first request. The query dialog can replace the range, the officer ID and the entry channel,
 * then restarts at page 1. setJsonObject builds each request from these shared fields.
 * getJsonObject parses the reply into CarInfoBean rows, updates the page counters and posts an
 * adapter to myHandler.
 */
package com.weltadex.carpark.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.adapter.ListAdapter;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.dialog.QueryDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改记录
 */
public class ModifyRecordsActivity extends BaseRecordsActivity {
    // 工号
    String ModifyOfficerID = null;

    // 入场通道
    String EnterChannel = null;
    // 弹窗
    QueryDialog dialog = null;

    @Override
    protected void initData() {
        super.initData();
        // The day comes from the base class's year, sIntMonth and sIntDay fields, and the window
        // runs from 00:00:00 to 23:59:59 of that day.
        BeginTime = year + "-" + sIntMonth + "-" + sIntDay + " 00:00:00";
        EndTime = year + "-" + sIntMonth + "-" + sIntDay + " 23:59:59";
        // The request sends BTime and ETime rather than the strings, so both must be recomputed
        // whenever BeginTime or EndTime change; initDialog does the same.
        BTime = CommUtils.StringStamp2Time(BeginTime);

        ETime = CommUtils.StringStamp2Time(EndTime);

        // Loads the first page as soon as the data is set up, with no filter on officer or
        // channel.
        doThread();
    }

    @Override
    protected void baseOnClick(View v) {
        super.baseOnClick(v);
        switch (v.getId()) {
            case R.id.tv_query:
                // The dialog is built again on each tap. Its query button is routed back to this
                // same listener, so the txt_query branch below handles it.
                dialog = new QueryDialog(ModifyRecordsActivity.this, 2);
                txt_query = (TextView) dialog.findViewById(R.id.txt_query);
                txt_query.setOnClickListener(this);

                break;
            case R.id.txt_query:
                // The order matters: the dialog fields are read before it is dismissed, and pager
                // is reset to 1 so a new filter starts from the first page before the request goes
                // out.
                initDialog(dialog);
                pager = 1;
                doThread();
                dialog.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * 从弹窗读取查询条件
     */
    private void initDialog(QueryDialog dialog) {
        // Joins the date and time with a space, the same date-space-time shape that initData
        // builds for the default range.
        BeginTime = dialog.tv_start_date_select.getText().toString() + " " + dialog.tv_start_time_select.getText().toString();
        EndTime = dialog.tv_end_date_select.getText().toString() + " " + dialog.tv_end_time_select.getText().toString();
        ModifyOfficerID = dialog.ed_officer.getText().toString();
        EnterChannel = dialog.ed_pass.getText().toString();
        BTime = CommUtils.StringStamp2Time(BeginTime);
        ETime = CommUtils.StringStamp2Time(EndTime);
        // Blank fields become null, and org.json's put with a null value leaves the key out, so an
        // empty field sends no filter instead of an empty string.
        if ("".equals(EnterChannel)) {
            EnterChannel = null;
        }
        if ("".equals(ModifyOfficerID)) {
            ModifyOfficerID = null;
        }
    }

    @Override
    protected String setJsonObject() {
        super.setJsonObject();
        JSONObject jsonObject = new JSONObject();
        try {
            // Every request gets the next session number from the shared counter.
            jsonObject.put("SessionNumber", ++sessionNumber);
            jsonObject.put("SessionType", 8197);
            jsonObject.put("ParkNumber", ParkNumber);
            jsonObject.put("BeginTime", BTime);
            jsonObject.put("EndTime", ETime);
            jsonObject.put("ModifyOfficerID", ModifyOfficerID);
            jsonObject.put("EntetChannel", EnterChannel);
            jsonObject.put("CurrentPageNumber", pager);
            jsonObject.put("ReserveName", "保留");
            jsonObject.put("ReserveInt", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The literal eof is appended straight after the JSON text, with no separator.
        return jsonObject.toString() + "eof";
    }

    @Override
    protected void getJsonObject(String result) {
        super.getJsonObject(result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            Message msg = new Message();
            msg.what = 17;
            // The page counters are overwritten only when the reply carries them; otherwise the
            // previous values stay.
            if (jsonObject.has("TotalPageNumber")) {
                Count = jsonObject.getInt("TotalPageNumber");
            }
            if (jsonObject.has("CurrentPageNumber")) {
                pager = jsonObject.getInt("CurrentPageNumber");
            }

            // Result must be present and hold a JSON array in string form. If it is missing, the
            // JSONException skips the whole reply and no message is sent.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                CarInfoBean bean = new CarInfoBean();
                if (jsonObject2.has("PlateNumber")) {
                    bean.setPlateNumber(jsonObject2.getString("PlateNumber"));
                }
                if (jsonObject2.has("ModifyOfficerID")) {
                    bean.setModifyOfficerID(jsonObject2.getString("ModifyOfficerID"));
                }
                if (jsonObject2.has("ModifyTime")) {
                    // ModifyTime is read as an int, widened to long, and converted into display
                    // text by TimeStamp2Date.
                    long ModifyTime = jsonObject2.getInt("ModifyTime");
                    bean.setModifyTime(CommUtils.TimeStamp2Date(ModifyTime));
                }

                if (jsonObject2.has("ModifiedType")) {
                    bean.setModifiedType(jsonObject2.getString("ModifiedType"));
                }
                if (jsonObject2.has("AssociateKey")) {
                    bean.setAssociateKey(jsonObject2.getLong("AssociateKey"));
                }
                // Rows go into the new list that doThread made for this reply.
                list.add(bean);
            }
            // A new adapter wraps the list on each reply. arg1 carries the total page count and
            // arg2 the current page to the handler, under what 17.
            adapter = new ListAdapter<CarInfoBean>(list, num);
            adapter.notifyDataSetChanged();
            msg.obj = adapter;
            msg.arg1 = Count;
            msg.arg2 = pager;
            myHandler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
