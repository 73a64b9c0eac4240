/*
 * Loads a paged list of operation log rows for the park and lets the user re-query them through a
 * filter dialog. initData queries the whole current day with no plate or type filter. The dialog's
 * confirm button reads the time range, plate and operation type from the dialog, resets pager to 1
 * and calls doThread. setJsonObject builds a session type 8201 request from those fields, and
 * getJsonObject parses each row's plate, key, time and type into a CarInfoBean and posts the list
 * as message 17. Unlike the booking list, this activity does not read a "NUM" extra, so num keeps
 * the value set by the base class.
 */
package com.weltadex.carpark.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.adapter.ListAdapter;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.dialog.OperationLogsQueryDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionLogsRecordsActivity extends BaseRecordsActivity
{
    /**
     * Stays null until a dialog query fills it; null leaves PlateNumber out of the request.
     */
    String PlateNumber = null;
    /**
     * null sends no OperateType, as initDialog does for "全部", so the first load covers all types.
     */
    String OperateType = null;
    OperationLogsQueryDialog operationLogsQueryDialog = null;
    
    @Override
    protected void initData()
    {
        super.initData();
        // Same default as the booking list: 00:00:00 to 23:59:59 of the current day, converted to
        // timestamps before the first doThread.
        BeginTime = year + "-" + sIntMonth + "-" + sIntDay + " 00:00:00";
        EndTime = year + "-" + sIntMonth + "-" + sIntDay + " 23:59:59";
        BTime = CommUtils.StringStamp2Time(BeginTime);
        ETime = CommUtils.StringStamp2Time(EndTime);
        doThread();
    }
    
    @Override
    protected void baseOnClick(View v)
    {
        super.baseOnClick(v);
        switch (v.getId())
        {
            case R.id.tv_query:
                // A fresh dialog is built per tap, and its confirm view routes back here as
                // R.id.txt_query.
                operationLogsQueryDialog = new OperationLogsQueryDialog(this,
                        1);
                txt_query = (TextView) operationLogsQueryDialog
                        .findViewById(R.id.txt_query);
                txt_query.setOnClickListener(this);
                break;
            case R.id.txt_query:
                // Filters are read before dismiss and pager resets to 1, so a new query always
                // starts at its first page.
                initDialog(operationLogsQueryDialog);
                pager = 1;
                doThread();
                operationLogsQueryDialog.dismiss();
                break;
        }
    }
    
    private void initDialog(OperationLogsQueryDialog operationLogsQueryDialog)
    {
        BeginTime = operationLogsQueryDialog.tv_start_date_select.getText()
                .toString()
                + " "
                + operationLogsQueryDialog.tv_start_time_select.getText()
                        .toString();
        EndTime = operationLogsQueryDialog.tv_end_date_select.getText()
                .toString()
                + " "
                + operationLogsQueryDialog.tv_end_time_select.getText()
                        .toString();
        PlateNumber = operationLogsQueryDialog.tv_plate_number.getText()
                .toString();
        // The spinner's selected item is used as plain text, and the check below turns "全部" into
        // null.
        OperateType = operationLogsQueryDialog.spinner_pass.getSelectedItem()
                .toString();
        BTime = CommUtils.StringStamp2Time(BeginTime);
        ETime = CommUtils.StringStamp2Time(EndTime);
        // An empty plate box and the "全部" choice both become null, so those keys are dropped from
        // the request instead of being sent as filters.
        if ("".equals(PlateNumber))
        {
            PlateNumber = null;
        }
        if ("全部".equals(OperateType))
        {
            OperateType = null;
        }
    }
    
    @Override
    protected String setJsonObject()
    {
        super.setJsonObject();
        JSONObject jsonObject1 = new JSONObject();
        try
        {
            // Every request increments the session counter.
            jsonObject1.put("SessionNumber", ++sessionNumber);
            jsonObject1.put("SessionType", 8201);
            jsonObject1.put("ParkNumber", ParkNumber);
            jsonObject1.put("BeginTime", BTime);
            jsonObject1.put("EndTime", ETime);
            jsonObject1.put("PlateNumber", PlateNumber);
            jsonObject1.put("OperateType", OperateType);
            // pager is 1 after a dialog query, or whatever page the last reply reported.
            jsonObject1.put("CurrentPageNumber", pager);
            jsonObject1.put("ReserveName", "保留");
            jsonObject1.put("ReserveInt", 0);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject1.toString() + "eof";
    }
    
    @Override
    protected void getJsonObject(String result)
    {
        super.getJsonObject(result);
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            Message msg = new Message();
            msg.what = 17;
            // If the reply lacks either page field, Count or pager keeps its previous value, and
            // that value goes out in arg1 or arg2.
            if (jsonObject.has("TotalPageNumber"))
            {
                Count = jsonObject.getInt("TotalPageNumber");
            }
            if (jsonObject.has("CurrentPageNumber"))
            {
                pager = jsonObject.getInt("CurrentPageNumber");
            }
            // A missing "Result" throws a JSONException into the catch, so no message is sent for
            // that reply.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));
            for (int i = 0; i < jsonArray.length(); i++)
            {
                // A non-object element raises a ClassCastException, which the JSONException catch
                // does not handle.
                JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                CarInfoBean bean = new CarInfoBean();
                if (jsonObject2.has("PlateNumber"))
                {
                    bean.setPlateNumber(jsonObject2.getString("PlateNumber"));
                }
                if (jsonObject2.has("AssociateKey"))
                {
                    bean.setAssociateKey(jsonObject2.getLong("AssociateKey"));
                }
                if (jsonObject2.has("OperateTime"))
                {
                    // OperateTime is read with getInt, widened to long and formatted by
                    // TimeStamp2Date. A row without it keeps the bean's unset time.
                    long OperateTime = jsonObject2.getInt("OperateTime");
                    bean.setOperateTime(CommUtils.TimeStamp2Date(OperateTime));
                }
                if (jsonObject2.has("OperateType"))
                {
                    bean.setOperateType(jsonObject2.getString("OperateType"));
                }
                list.add(bean);
            }
            
            // The beans go into this reply's list and a new adapter wraps all of it. Message
            // 17 carries the adapter, the total pages in arg1 and the current page in arg2.
            adapter = new ListAdapter<CarInfoBean>(list, num);
            adapter.notifyDataSetChanged();
            msg.obj = adapter;
            msg.arg1 = Count;
            msg.arg2 = pager;
            myHandler.sendMessage(msg);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
}
