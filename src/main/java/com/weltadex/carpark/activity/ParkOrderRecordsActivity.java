/*
 * Loads a paged list of parking booking rows from the server and lets the user re-query it through
 * a filter dialog. initData sets the time range to the whole current day, converts both ends with
 * CommUtils.StringStamp2Time and calls doThread. The dialog's confirm button copies the dialog's
 * dates, plate and phone into fields, resets pager to 1 and calls doThread again. setJsonObject
 * turns those fields into the request text, and getJsonObject parses a reply into CarInfoBean rows
 * and posts them to myHandler as message 17.
 */
package com.weltadex.carpark.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.adapter.ListAdapter;
import com.weltadex.carpark.app.ExitApplication;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.dialog.ParkOrderQueryDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkOrderRecordsActivity extends BaseRecordsActivity
{
    /**
     * Both filters stay null until a dialog query fills them; a null value makes JSONObject.put
     * drop the key, so the request then has no phone or plate filter.
     */
    String BookingPhone = null;
    String PlateNumber = null;
    ParkOrderQueryDialog parkOrderQueryDialog = null;
    
    @Override
    protected void initData()
    {
        super.initData();
        ExitApplication.getInstance().addActivity(this);
        // getExtras() must be non-null here or this line throws; a missing "NUM" key gives 0. num
        // is later passed to every ListAdapter this activity builds.
        num = getIntent().getExtras().getInt("NUM");
        // Both ends share the same day, from 00:00:00 to 23:59:59, so the first load covers one
        // full calendar day.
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
                // A new dialog is built on each tap, and its confirm view gets this activity as
                // listener, so its click comes back here as R.id.txt_query.
                parkOrderQueryDialog = new ParkOrderQueryDialog(this);
                txt_query = (TextView) parkOrderQueryDialog
                        .findViewById(R.id.txt_query);
                txt_query.setOnClickListener(this);
                break;
            case R.id.txt_query:
                // The dialog's views are read before it is dismissed. pager goes back to 1 so a
                // new filter starts from its first page, not from the page the old query had
                // reached.
                initDialog(parkOrderQueryDialog);
                pager = 1;
                doThread();
                parkOrderQueryDialog.dismiss();
                break;
        }
    }
    
    private void initDialog(ParkOrderQueryDialog parkOrderQueryDialog)
    {
        BeginTime = parkOrderQueryDialog.tv_start_date_select.getText()
                .toString()
                + " "
                + parkOrderQueryDialog.tv_start_time_select.getText()
                        .toString();
        EndTime = parkOrderQueryDialog.tv_end_date_select.getText().toString()
                + " "
                + parkOrderQueryDialog.tv_end_time_select.getText().toString();
        BTime = CommUtils.StringStamp2Time(BeginTime);
        ETime = CommUtils.StringStamp2Time(EndTime);
        PlateNumber = parkOrderQueryDialog.tv_plate_number.getText()
                .toString();
        // An empty text box becomes null so the key is left out of the request instead of being
        // sent as an empty string.
        if ("".equals(PlateNumber))
        {
            PlateNumber = null;
        }
        BookingPhone = parkOrderQueryDialog.ed_phone.getText().toString();
        if ("".equals(BookingPhone))
        {
            BookingPhone = null;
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
            jsonObject1.put("SessionType", 8213);
            jsonObject1.put("ParkNumber", ParkNumber);
            jsonObject1.put("BeginTime", BTime);
            jsonObject1.put("EndTime", ETime);
            jsonObject1.put("PlateNumber", PlateNumber);
            jsonObject1.put("BookingPhone", BookingPhone);
            jsonObject1.put("CurrentPageNumber", pager);
            jsonObject1.put("ReserveName", "保留");
            jsonObject1.put("ReserveInt", 0);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The JSON text is followed directly by the literal "eof", with no separator.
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
            // TotalPageNumber and CurrentPageNumber are optional; when either is absent, Count or
            // pager keeps the value from the previous reply.
            if (jsonObject.has("TotalPageNumber"))
            {
                Count = jsonObject.getInt("TotalPageNumber");
            }
            if (jsonObject.has("CurrentPageNumber"))
            {
                pager = jsonObject.getInt("CurrentPageNumber");
            }
            // getString also returns an array value as text, so "Result" may be a JSON array or a
            // string holding one. If "Result" is missing, a JSONException goes to the catch and no
            // message is sent.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));
            for (int i = 0; i < jsonArray.length(); i++)
            {
                // Each element must be a JSON object; any other element throws a
                // ClassCastException, which the catch below does not handle.
                JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                CarInfoBean bean = new CarInfoBean();
                if (jsonObject2.has("PlateNumber"))
                {
                    bean.setPlateNumber(jsonObject2.getString("PlateNumber"));
                }
                if (jsonObject2.has("BookingPhone"))
                {
                    bean.setPhoneNumber(jsonObject2.getString("BookingPhone"));
                }
                if (jsonObject2.has("BookingName"))
                {
                    bean.setName(jsonObject2.getString("BookingName"));
                }
                if (jsonObject2.has("BookingTime"))
                {
                    // The timestamp is read with getInt and widened to long before TimeStamp2Date
                    // formats it for display.
                    long BookingTime = jsonObject2.getInt("BookingTime");
                    bean.setOperateTime(CommUtils.TimeStamp2Date(BookingTime));
                }
                if (jsonObject2.has("AssociateKey"))
                {
                    bean.setAssociateKey(jsonObject2.getLong("AssociateKey"));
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
