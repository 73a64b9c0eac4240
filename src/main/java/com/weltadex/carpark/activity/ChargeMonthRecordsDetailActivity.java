/*
 * Shows all fields of one monthly charge record, fetched by its key. initView binds each value
 * view and then calls doThread. setJsonObject asks for the record under session type 8190 with
 * FixKey set to key. getJsonObject reads the single reply object into the inherited bean and posts
 * it as message 17 to myHandler, which writes each value into its view.
 */
package com.weltadex.carpark.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.bean.CarInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeMonthRecordsDetailActivity extends BaseRecordDetailActivity{

    /**
     * Value views bound in initView and filled by myHandler, each text written as ":  " followed
     * by one bean value.
     */
    private TextView xuhao, chepaihao, zhuzhi, xingming, dianhua, shouquanleixing, shoufeibiaozhun, kaishiriqi,
            jieshuriqi, youhuiyuanyin, yingshoujine, youhuijine, shishoujine, shoukuanyuan,
            shoukuanshijian, chexiaoyuan, chexiaoshijian;

    @Override
    protected void initView() {
        super.initView();
        xuhao = (TextView) findViewById(R.id.xuhao);
        chepaihao = (TextView) findViewById(R.id.chepaihao);
        zhuzhi = (TextView) findViewById(R.id.zhuzhi);
        xingming = (TextView) findViewById(R.id.xingming);
        dianhua = (TextView) findViewById(R.id.dianhua);
        shouquanleixing = (TextView) findViewById(R.id.shouquanleixing);
        shoufeibiaozhun = (TextView) findViewById(R.id.shoufeibiaozhun);
        kaishiriqi = (TextView) findViewById(R.id.kaishiriqi);
        jieshuriqi = (TextView) findViewById(R.id.jieshuriqi);
        youhuiyuanyin = (TextView) findViewById(R.id.youhuiyuanyin);
        yingshoujine = (TextView) findViewById(R.id.yingshoujine);
        youhuijine = (TextView) findViewById(R.id.youhuijine);
        shishoujine = (TextView) findViewById(R.id.shishoujine);
        shoukuanyuan = (TextView) findViewById(R.id.shoukuanyuan);
        shoukuanshijian = (TextView) findViewById(R.id.shoukuanshijian);
        chexiaoyuan = (TextView) findViewById(R.id.chexiaoyuan);
        chexiaoshijian = (TextView) findViewById(R.id.chexiaoshijian);
        // The request is started only after every view is bound, because myHandler writes into all
        // of them when the reply arrives.
        doThread();

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_charge_month_records_detail;
    }

    @Override
    protected String setJsonObject() {
        super.setJsonObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            // Each request advances the inherited session counter first, so the first request
            // sends 1 if the counter starts at 0.
            jsonObject1.put("SessionNumber", ++sessionNumber);
            jsonObject1.put("SessionType", 8190);
            // key selects the record; getJsonObject also copies it into the bean as the associate
            // key.
            jsonObject1.put("FixKey", key);
            jsonObject1.put("ReserveName", "保留");
            jsonObject1.put("ReserveInt", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The literal eof is appended right after the JSON text, as the list screens do.
        return jsonObject1.toString() + "eof";
    }

    @Override
    protected void getJsonObject(String result) {
        super.getJsonObject(result);
        try {
            // The reply is one flat record object, not a Result array like the list screens use.
            JSONObject jsonObject = new JSONObject(result);
            Message msg = new Message();
            msg.what = 17;
            // A fresh bean per reply, so fields missing from this reply are not carried over from
            // an earlier one.
            bean = new CarInfoBean();
            if (jsonObject.has("PlateNumber")) {
                bean.setPlateNumber(jsonObject.getString("PlateNumber"));
            }
            if (jsonObject.has("HomeAddress")) {
                bean.setAddress(jsonObject.getString("HomeAddress"));
            }
            if (jsonObject.has("GuestName")) {
                bean.setName(jsonObject.getString("GuestName"));
            }
            if (jsonObject.has("MobilePhone")) {
                bean.setPhoneNumber(jsonObject.getString("MobilePhone"));
            }
            if (jsonObject.has("CustomerType")) {
                bean.setAuthorizeType(jsonObject.getString("CustomerType"));
            }
            if (jsonObject.has("RateRule")) {
                bean.setRateRule(jsonObject.getString("RateRule"));
            }
            if (jsonObject.has("BeginTime")) {
                // Read as an int and widened to long, so a timestamp only keeps its value within
                // the int range.
                long BeginTime = jsonObject.getInt("BeginTime");
                // A begin time of 0 or less is not converted, which leaves the begin date unset;
                // the end time below is converted whatever its value.
                if (BeginTime > 0) {
                    bean.setBeginDate(CommUtils.TimeStamp2Date(BeginTime));
                }
            }
            if (jsonObject.has("EndTime")) {
                long EndTime = jsonObject.getInt("EndTime");
                bean.setEndDate(CommUtils.TimeStamp2Date(EndTime));
            }
            if (jsonObject.has("ReceiveMoney")) {
                bean.setReceiveMoney(jsonObject.getDouble("ReceiveMoney"));
            }
            if (jsonObject.has("FreeMoney")) {
                bean.setFreeMoney(jsonObject.getDouble("FreeMoney"));
            }
            if (jsonObject.has("FreeReason")) {
                bean.setFreeReason(jsonObject.getString("FreeReason"));
            }
            if (jsonObject.has("FactMoney")) {
                bean.setFactMoney(jsonObject.getDouble("FactMoney"));
            }
            if (jsonObject.has("OperateName")) {
                // The operator name and time of the charge are stored as the cashier and the
                // collection time.
                bean.setCashier(jsonObject.getString("OperateName"));
            }
            if (jsonObject.has("OperateTime")) {
                long CollectionTime = jsonObject.getInt("OperateTime");
                bean.setCollectionTime(CommUtils.TimeStamp2Date(CollectionTime));
            }
            if (jsonObject.has("CancelName")) {
                // The cancel name and time fill the revoke fields; if a key is absent, that setter
                // is not called.
                bean.setRevokeMen(jsonObject.getString("CancelName"));
            }
            if (jsonObject.has("CancelTime")) {
                long CancelTime = jsonObject.getInt("CancelTime");
                bean.setRrevokeTime(CommUtils.TimeStamp2Date(CancelTime));
            }
            // The associate key comes from the request's key, not from the reply, so the shown
            // number always matches the record asked for.
            bean.setAssociateKey(key);
            msg.obj = bean;
            myHandler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs there and may touch the views; getJsonObject in this class sends to this
     * field.
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 17 is handled; any other what value is ignored.
            if (msg.what == 17) {
                CarInfoBean bean = (CarInfoBean) msg.obj;
                // Each line is built by string concatenation, so a value of 42 is shown as ":
                // 42".
                xuhao.setText(":  " + bean.getAssociateKey());
                chepaihao.setText(":  " + bean.getPlateNumber());
                zhuzhi.setText(":  " + bean.getAddress());
                xingming.setText(":  " + bean.getName());
                dianhua.setText(":  " + bean.getPhoneNumber());
                shouquanleixing.setText(":  " + bean.getAuthorizeType());
                shoufeibiaozhun.setText(":  " + bean.getRateRule());
                kaishiriqi.setText(":  " + bean.getBeginDate());
                jieshuriqi.setText(":  " + bean.getEndDate());
                youhuiyuanyin.setText(":  " + bean.getFreeReason());
                yingshoujine.setText(":  " + bean.getReceiveMoney());
                youhuijine.setText(":  " + bean.getFreeMoney());
                shishoujine.setText(":  " + bean.getFactMoney());
                shoukuanyuan.setText(":  " + bean.getCashier());
                shoukuanshijian.setText(":  " + bean.getCollectionTime());
                chexiaoyuan.setText(":  " + bean.getRevokeMen());
                chexiaoshijian.setText(":  " + bean.getRrevokeTime());
            }
        }
    };

}
