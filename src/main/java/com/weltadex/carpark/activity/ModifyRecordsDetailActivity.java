/*
 * Shows one modification record in detail and links to the entry and exit record search for its
 * plate. initView binds the labels and then starts the request. setJsonObject asks for the record
 * identified by key. getJsonObject maps the reply into the shared bean field and posts it to
 * myHandler, which writes each field into its label. The palte_query button reads that same bean,
 * so the plate it passes on comes from the last parsed reply.
 */
package com.weltadex.carpark.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.bean.CarInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改记录详情
 */
public class ModifyRecordsDetailActivity extends BaseRecordDetailActivity {

    private TextView xuhao, xiugaichepai, xiugaileixing, yuanchepai, yuanleixing, xiugaishijian, xiugaicaozuoyuan,
            ruchangshijian, ruchangtongdao, ruchangcaozuoyuan;
    private Button palte_query;

    @Override
    protected void initView() {
        super.initView();
        xuhao = (TextView) findViewById(R.id.xuhao);
        xiugaichepai = (TextView) findViewById(R.id.xiugaichepai);
        xiugaileixing = (TextView) findViewById(R.id.xiugaileixing);
        yuanchepai = (TextView) findViewById(R.id.yuanchepai);
        yuanleixing = (TextView) findViewById(R.id.yuanleixing);
        xiugaishijian = (TextView) findViewById(R.id.xiugaishijian);
        xiugaicaozuoyuan = (TextView) findViewById(R.id.xiugaicaozuoyuan);
        ruchangshijian = (TextView) findViewById(R.id.ruchangshijian);
        ruchangtongdao = (TextView) findViewById(R.id.ruchangtongdao);
        ruchangcaozuoyuan = (TextView) findViewById(R.id.ruchangcaozuoyuan);
        palte_query = (Button) findViewById(R.id.palte_query);

        // The request starts only after every label is found, because myHandler writes into all of
        // them when the reply arrives.
        doThread();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_modify_records_detail;
    }

    @Override
    protected void setOnClickListener() {
        super.setOnClickListener();
        /** 返回按钮 */
        rl_back.setOnClickListener(this);
        /** 刷新按钮 **/
        tv_refresh.setOnClickListener(this);
        // The listener for the plate query button is added here; the back and refresh buttons are
        // registered above.
        palte_query.setOnClickListener(this);
    }

    @Override
    protected void baseOnClick(View v) {
        super.baseOnClick(v);
        switch (v.getId()) {

            case R.id.palte_query:
                Intent intentEnter = new Intent(ModifyRecordsDetailActivity.this, EnterRecordsActivity.class);
                // Passes the modified plate, not the original one, together with fixed values for
                // NUM, BackType, Type and the title. It reads the bean that getJsonObject last
                // stored.
                intentEnter.putExtra("PlateNumber", bean.getModifiedPlate());
                intentEnter.putExtra("NUM", 17);
                intentEnter.putExtra("BackType", 2);
                intentEnter.putExtra("Type", "");
                intentEnter.putExtra("TITLE", "进出记录查询");
                startActivity(intentEnter);
                break;


            default:
                break;
        }
    }

    @Override
    protected String setJsonObject() {
        super.setJsonObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SessionNumber", ++sessionNumber);
            jsonObject.put("SessionType", 8198);
            // The same key is written back into the bean as its AssociateKey, so the number shown
            // as the serial always matches the one requested.
            jsonObject.put("AssociateKey", key);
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

        try {
            JSONObject jsonObject = new JSONObject(result);
            Message msg = new Message();
            msg.what = 17;
            // A new bean replaces the old one on every reply. Any field the reply lacks stays at
            // the bean's default and is shown as it is.
            bean = new CarInfoBean();
            if (jsonObject.has("ModifiedPlate")) {
                bean.setModifiedPlate(jsonObject.getString("ModifiedPlate"));
            }
            if (jsonObject.has("ModifiedType")) {
                bean.setModifiedType(jsonObject.getString("ModifiedType"));
            }
            if (jsonObject.has("OriginalPlate")) {
                // The original plate and type are stored in PlateNumber and VehicleTypes, and the
                // handler reads them back from those fields for the original-value labels.
                bean.setPlateNumber(jsonObject.getString("OriginalPlate"));
            }
            if (jsonObject.has("OriginalType")) {
                bean.setVehicleTypes(jsonObject.getString("OriginalType"));
            }
            if (jsonObject.has("ModifyTime")) {
                // Both timestamps are read as int, widened to long, and turned into display text
                // by TimeStamp2Date.
                long ModifyTime = jsonObject.getInt("ModifyTime");
                bean.setModifyTime(CommUtils.TimeStamp2Date(ModifyTime));
            }
            if (jsonObject.has("ModifyOfficerID")) {
                bean.setModifyOfficerID(jsonObject.getString("ModifyOfficerID"));
            }

            if (jsonObject.has("EnterTime")) {
                long EnterTime = jsonObject.getInt("EnterTime");
                bean.setEnterTime(CommUtils.TimeStamp2Date(EnterTime));
            }
            if (jsonObject.has("EnterChannel")) {
                bean.setEnterChannel(jsonObject.getString("EnterChannel"));
            }
            if (jsonObject.has("EnterOfficerID")) {
                bean.setEnterOfficerID(jsonObject.getString("EnterOfficerID"));
            }
            // The serial comes from the requested key rather than from the reply.
            bean.setAssociateKey(key);
            msg.obj = bean;
            // The view is not touched here. The bean travels in the message, and the handler fills
            // the labels on the looper it was created on.
            myHandler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * activity. Only what 17 is handled, and anything else is ignored.
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 17) {
                CarInfoBean bean = (CarInfoBean) msg.obj;
                // Each value gets the ":  " prefix. String concatenation turns a null value into
                // the text null.
                xuhao.setText(":  " + bean.getAssociateKey());
                xiugaichepai.setText(":  " + bean.getModifiedPlate());
                xiugaileixing.setText(":  " + bean.getModifiedType());
                yuanchepai.setText(":  " + bean.getPlateNumber());
                yuanleixing.setText(":  " + bean.getVehicleTypes());
                xiugaishijian.setText(":  " + bean.getModifyTime());
                xiugaicaozuoyuan.setText(":  " + bean.getModifyOfficerID());
                ruchangshijian.setText(":  " + bean.getEnterTime());
                ruchangtongdao.setText(":  " + bean.getEnterChannel());
                ruchangcaozuoyuan.setText(":  " + bean.getEnterOfficerID());
            }
        }
    };
}
