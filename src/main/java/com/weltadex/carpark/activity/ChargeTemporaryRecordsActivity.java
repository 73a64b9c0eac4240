/*
 * Lists the temporary-vehicle charge records of one park for a time range and filters, one page at
 * a time. initData sets a whole-day default range, takes Range from the intent and runs the first
 * query. The query dialog fills the shared filter fields, resets pager to 1 and queries again.
 * setJsonObject builds the request under session type 8187 from those fields, and getJsonObject
 * turns the reply rows into a ListAdapter sent to myHandler as message 17.
 */
package com.weltadex.carpark.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.adapter.ListAdapter;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.dialog.ChargeTemporaryQueryDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeTemporaryRecordsActivity extends BaseRecordsActivity {

    /**
     * setJsonObject reads these filters on each request; a null one is left out, as JSONObject.put
     * with a null value removes the key.
     */
    String PlateNumber = null;
    String PayType = null;
    String FactMoney = null;
    String Range = null;
    String RateRule = null;
    String ExitChannel = null;
    /**
     * A new dialog is built on each tap of tv_query; txt_query gets this listener only after it
     * exists, so the txt_query branch always finds it set.
     */
    ChargeTemporaryQueryDialog chargeTemporaryQueryDialog = null;

    @Override
    protected void initData() {
        super.initData();
        // The default range covers the whole day held in year, sIntMonth and sIntDay, from
        // 00:00:00 to 23:59:59.
        BeginTime = year + "-" + sIntMonth + "-" + sIntDay + " 00:00:00";
        EndTime = year + "-" + sIntMonth + "-" + sIntDay + " 23:59:59";
        // Range is kept as given, so an empty extra is sent as an empty string rather than being
        // dropped like the other filters.
        Range = getIntent().getStringExtra("Range");
        // BTime and ETime are what the request sends and must be derived again whenever the text
        // range changes.
        BTime = CommUtils.StringStamp2Time(BeginTime);
        ETime = CommUtils.StringStamp2Time(EndTime);
        doThread();
    }

    @Override
    protected void baseOnClick(View v) {
        super.baseOnClick(v);
        switch (v.getId()) {
            case R.id.tv_query:
                chargeTemporaryQueryDialog = new ChargeTemporaryQueryDialog(this);
                txt_query = (TextView) chargeTemporaryQueryDialog.findViewById(R.id.txt_query);
                txt_query.setOnClickListener(this);
                break;

            case R.id.txt_query:
                // Filters are stored before doThread because the request is built from these
                // fields; pager returns to 1 so a new filter starts at its first page.
                initDialog(chargeTemporaryQueryDialog);
                pager = 1;
                doThread();
                chargeTemporaryQueryDialog.dismiss();
                break;
        }
    }

    private void initDialog(ChargeTemporaryQueryDialog chargeTemporaryQueryDialog) {
        // Date and time text are joined with one space, matching the shape of the defaults in
        // initData.
        BeginTime = chargeTemporaryQueryDialog.tv_start_date_select.getText().toString() + " " + chargeTemporaryQueryDialog.tv_start_time_select.getText().toString();
        EndTime = chargeTemporaryQueryDialog.tv_end_date_select.getText().toString() + " " + chargeTemporaryQueryDialog.tv_end_time_select.getText().toString();
        BTime = CommUtils.StringStamp2Time(BeginTime);
        ETime = CommUtils.StringStamp2Time(EndTime);
        // Each empty text field becomes null, which leaves its key out of the request.
        PlateNumber = chargeTemporaryQueryDialog.tv_plate_number.getText().toString();
        if ("".equals(PlateNumber)) {
            PlateNumber = null;
        }
        FactMoney = chargeTemporaryQueryDialog.et_paid_in.getText().toString();
        if ("".equals(FactMoney)) {
            FactMoney = null;
        }
        RateRule = chargeTemporaryQueryDialog.et_charge_standard.getText().toString();
        if ("".equals(RateRule)) {
            RateRule = null;
        }

        // The selected item is used verbatim, so Range is always sent once the dialog has been
        // confirmed.
        Range = chargeTemporaryQueryDialog.spinner_range.getSelectedItem().toString();

        ExitChannel = chargeTemporaryQueryDialog.ed_pass.getText().toString();
        if ("".equals(ExitChannel)) {
            ExitChannel = null;
        }
        // The catch-all item 全部 clears the pay type filter.
        PayType = chargeTemporaryQueryDialog.spinner_pass_out.getSelectedItem().toString();
        if ("全部".equals(PayType)) {
            PayType = null;
        }

    }

    @Override
    protected String setJsonObject() {
        super.setJsonObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("SessionNumber", ++sessionNumber);
            // The session type is a fixed code for this list; the monthly list sends 8189.
            jsonObject1.put("SessionType", 8187);
            jsonObject1.put("ParkNumber", ParkNumber);
            jsonObject1.put("BeginTime", BTime);
            jsonObject1.put("EndTime", ETime);
            jsonObject1.put("PlateNumber", PlateNumber);
            jsonObject1.put("FactMoney", FactMoney);
            // PayType is sent under the key ChargeType.
            jsonObject1.put("ChargeType", PayType);
            jsonObject1.put("Range", Range);
            jsonObject1.put("RateRule", RateRule);
            jsonObject1.put("ExitChannel", ExitChannel);
            jsonObject1.put("Remark", "备注");
            // The page asked for; getJsonObject replaces pager with the page the reply reports.
            jsonObject1.put("CurrentPageNumber", pager);
            jsonObject1.put("ReserveName", "保留");
            jsonObject1.put("ReserveInt", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The literal eof follows the JSON text with no separator.
        return jsonObject1.toString() + "eof";
    }

    @Override
    protected void getJsonObject(String result) {
        super.getJsonObject(result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            Message msg = new Message();
            msg.what = 17;
            // If either key is missing, Count or pager keeps its earlier value.
            if (jsonObject.has("TotalPageNumber")) {
                Count = jsonObject.getInt("TotalPageNumber");
            }
            if (jsonObject.has("CurrentPageNumber")) {
                pager = jsonObject.getInt("CurrentPageNumber");
            }
            // getString accepts Result as a JSON string or an array, and the text is parsed again
            // here; a missing Result throws, so no rows are built.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                CarInfoBean bean = new CarInfoBean();
                if (jsonObject2.has("PlateNumber")) {
                    bean.setPlateNumber(jsonObject2.getString("PlateNumber"));
                }
                if (jsonObject2.has("ExitChannel")) {
                    bean.setExitChannel(jsonObject2.getString("ExitChannel"));
                }
                if (jsonObject2.has("ChargeType")) {
                    bean.setChargeType(jsonObject2.getString("ChargeType"));
                }
                if (jsonObject2.has("FactMoney")) {
                    bean.setFactMoney(jsonObject2.getDouble("FactMoney"));
                }
                if (jsonObject2.has("ExitTime")) {
                    // The exit time is read as an int and widened, so it only keeps its value
                    // within the int range.
                    long ExitTime = jsonObject2.getInt("ExitTime");
                    bean.setExitTime(CommUtils.TimeStamp2Date(ExitTime));
                }
                if (jsonObject2.has("EnterExitKey")) {
                    // EnterExitKey becomes the row's associate key.
                    bean.setAssociateKey(jsonObject2.getLong("EnterExitKey"));
                }
                // Rows go into the new list that doThread made for this reply.
                this.list.add(bean);
            }
            // Each reply gets a new adapter over list and num; the message carries it with the
            // total page count in arg1 and the current page in arg2.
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
