/*
 * Lists the monthly charge records of one park for a time range and a set of filters, one page at
 * a time. initData sets a whole-day default range, takes the isFree and AuthorizeType filters from
 * the intent and runs the first query. The query dialog fills the shared filter fields, resets
 * pager to 1 and queries again. setJsonObject turns those fields into the request text, and
 * getJsonObject turns the reply rows into a ListAdapter for myHandler.
 */
package com.weltadex.carpark.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.adapter.ListAdapter;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.dialog.ChargeMonthQueryDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeMonthRecordsActivity extends BaseRecordsActivity {

    /**
     * These filters are read by setJsonObject on each request; null means no filter, since
     * JSONObject.put with a null value removes the key, so that field is left out of the request.
     */
    String PlateNumber = null;
    String FactMoney = null;
    String AuthorizeType = null;
    String Payer = null;
    String Cashier = null;
    String isFree = null;
    /**
     * A new dialog is built on each tap of tv_query; the txt_query branch relies on it, and that
     * holds because txt_query only gets this listener after the dialog exists.
     */
    ChargeMonthQueryDialog chargeMonthQueryDialog = null;

    @Override
    protected void initData() {
        super.initData();
        // The default range covers the whole day held in year, sIntMonth and sIntDay, from
        // 00:00:00 to 23:59:59.
        BeginTime = year + "-" + sIntMonth + "-" + sIntDay + " 00:00:00";
        EndTime = year + "-" + sIntMonth + "-" + sIntDay + " 23:59:59";
        isFree = getIntent().getStringExtra("isFree");
        // An empty extra becomes null so IsFree is left out of the request; a missing extra is
        // already null from getStringExtra.
        if ("".equals(isFree)) {
            isFree = null;
        }
        AuthorizeType = getIntent().getStringExtra("AuthorizeType");
        if ("".equals(AuthorizeType)) {
            AuthorizeType = null;
        }
        // BTime and ETime are what the request sends; they must be derived again whenever
        // BeginTime or EndTime change, as initDialog also does.
        BTime = CommUtils.StringStamp2Time(BeginTime);
        ETime = CommUtils.StringStamp2Time(EndTime);
        doThread();
    }

    @Override
    protected void baseOnClick(View v) {
        super.baseOnClick(v);
        switch (v.getId()) {
            case R.id.tv_query:
                chargeMonthQueryDialog = new ChargeMonthQueryDialog(this);
                txt_query = (TextView) chargeMonthQueryDialog.findViewById(R.id.txt_query);
                txt_query.setOnClickListener(this);
                break;

            case R.id.txt_query:
                // The filters must be stored before doThread, because the request is built from
                // these fields; pager goes back to 1 so a new filter starts on its first page.
                initDialog(chargeMonthQueryDialog);
                pager = 1;
                doThread();
                chargeMonthQueryDialog.dismiss();
                break;

        }
    }

    @Override
    protected String setJsonObject() {
        super.setJsonObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            // This is the inherited session counter, advanced once per request.
            jsonObject1.put("SessionNumber", ++sessionNumber);
            // The session type is a fixed code for this list; the detail screen sends 8190 and the
            // temporary list sends 8187.
            jsonObject1.put("SessionType", 8189);
            jsonObject1.put("ParkNumber", ParkNumber);
            jsonObject1.put("BeginTime", BTime);
            jsonObject1.put("EndTime", ETime);
            jsonObject1.put("PlateNumber", PlateNumber);
            jsonObject1.put("FactMoney", FactMoney);
            // Payer is sent under the key GuestName and AuthorizeType under CustomerType, so the
            // keys differ from the field names.
            jsonObject1.put("GuestName", Payer);
            jsonObject1.put("IsFree", isFree);
            jsonObject1.put("Cashier", Cashier);
            jsonObject1.put("CustomerType", AuthorizeType);
            jsonObject1.put("Remark", "备注");
            // The page asked for; getJsonObject overwrites pager with the page the reply reports.
            jsonObject1.put("CurrentPageNumber", pager);
            jsonObject1.put("ReserveName", "保留");
            jsonObject1.put("ReserveInt", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The literal eof follows the JSON text with no separator, so a request looks like
        // {"SessionNumber":1,...}eof.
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
            // Rows go into the new list that doThread made for this reply.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));
            // A reply without Result throws JSONException before this loop, after Count and pager
            // may already have changed.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                CarInfoBean bean = new CarInfoBean();
                if (jsonObject2.has("PlateNumber")) {
                    bean.setPlateNumber(jsonObject2.getString("PlateNumber"));
                }
                if (jsonObject2.has("FactMoney")) {
                    bean.setFactMoney(jsonObject2.getDouble("FactMoney"));
                }
                if (jsonObject2.has("CustomerType")) {
                    bean.setAuthorizeType(jsonObject2.getString("CustomerType"));
                }
                if (jsonObject2.has("CollectionTime")) {
                    // The timestamp is read as an int and widened, so it only keeps its value
                    // within the int range.
                    long CollectionTime = jsonObject2.getInt("CollectionTime");
                    bean.setCollectionTime(CommUtils.TimeStamp2Date(CollectionTime));
                }
                if (jsonObject2.has("FixKey")) {
                    // FixKey is kept as the row's associate key; the detail screen sends a FixKey
                    // taken from its key field.
                    bean.setAssociateKey(jsonObject2.getLong("FixKey"));
                }
                list.add(bean);
            }
            // Each reply gets a new adapter over list and num; the message carries it with what
            // 17, the total page count in arg1 and the current page in arg2.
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

    private void initDialog(ChargeMonthQueryDialog chargeMonthQueryDialog) {
        // Date and time text are joined with one space, the same date-then-time shape as the
        // defaults built in initData.
        BeginTime = chargeMonthQueryDialog.tv_start_date_select.getText().toString() + " " + chargeMonthQueryDialog.tv_start_time_select.getText().toString();
        EndTime = chargeMonthQueryDialog.tv_end_date_select.getText().toString() + " " + chargeMonthQueryDialog.tv_end_time_select.getText().toString();
        BTime = CommUtils.StringStamp2Time(BeginTime);
        ETime = CommUtils.StringStamp2Time(EndTime);
        // Each empty text field becomes null, which leaves its key out of the request.
        PlateNumber = chargeMonthQueryDialog.tv_plate_number.getText().toString();
        if ("".equals(PlateNumber)) {
            PlateNumber = null;
        }
        FactMoney = chargeMonthQueryDialog.et_paid_in.getText().toString();
        if ("".equals(FactMoney)) {
            FactMoney = null;
        }
        Payer = chargeMonthQueryDialog.et_pay_man.getText().toString();
        if ("".equals(Payer)) {
            Payer = null;
        }
        Cashier = chargeMonthQueryDialog.ed_pass_out.getText().toString();
        if ("".equals(Cashier)) {
            Cashier = null;
        }
        // The catch-all item 全部 means no filter on customer type, so it becomes null.
        AuthorizeType = chargeMonthQueryDialog.spinner_pass.getSelectedItem().toString();
        if ("全部".equals(AuthorizeType)) {
            AuthorizeType = null;
        }
        isFree = chargeMonthQueryDialog.spinner_isFree.getSelectedItem().toString();
        // The catch-all item 全部记录 likewise clears the IsFree filter.
        if ("全部记录".equals(isFree)) {
            isFree = null;
        }
    }
}
