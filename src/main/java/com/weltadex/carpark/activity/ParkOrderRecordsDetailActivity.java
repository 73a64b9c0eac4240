/*
 * Shows the full details of one booking, selected by the inherited key. initView binds ten
 * TextViews and then calls doThread. setJsonObject sends session type 8214 with that key, and
 * getJsonObject fills a CarInfoBean from the reply and posts it to myHandler as message 17.
 * handleMessage writes each bean field into its view, prefixed with ":  ".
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

public class ParkOrderRecordsDetailActivity extends BaseRecordDetailActivity
{
    /**
     * These views are null until initView runs, and the handler dereferences them all, so message
     * 17 must not arrive before initView has bound them.
     */
    private TextView xuhao, chepaihao, yudingren, yudingdianhua, yudingleixing,
            yudingfangshi, kaishishijian, jieshushijian, yujiaofei,yudingshijian;
    
    /**
     * A Handler built with no arguments is bound to the Looper of the thread that constructs the
     * activity. So the setText calls run on that thread, whichever thread getJsonObject posts
     * from.
     */
    public Handler myHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Other message codes are ignored. The bean in obj is the one getJsonObject built for
            // this reply.
            if (msg.what == 17)
            {
            	CarInfoBean bean = (CarInfoBean) msg.obj;
                xuhao.setText(":  " + bean.getAssociateKey());
                chepaihao.setText(":  " + bean.getPlateNumber());
                yudingren.setText(":  " + bean.getName());
                yudingdianhua.setText(":  " + bean.getPhoneNumber());
                yudingleixing.setText(":  " + bean.getType());
                yudingfangshi.setText(":  " + bean.getChargeType());
                kaishishijian.setText(":  " + bean.getEnterTime());
                jieshushijian.setText(":  " + bean.getExitTime());
                yujiaofei.setText(":  " + bean.getPrepayMoney());
                yudingshijian.setText(":  " + bean.getOperateTime());
            }
        }
    };

    @Override
    protected void initView()
    {
        super.initView();
        xuhao = (TextView) findViewById(R.id.xuhao);
        chepaihao = (TextView) findViewById(R.id.chepaihao);
        yudingren = (TextView) findViewById(R.id.yudingren);
        yudingdianhua = (TextView) findViewById(R.id.yudingdianhua);
        yudingleixing = (TextView) findViewById(R.id.yudingleixing);
        yudingfangshi = (TextView) findViewById(R.id.yudingfangshi);
        kaishishijian = (TextView) findViewById(R.id.kaishishijian);
        jieshushijian = (TextView) findViewById(R.id.jieshushijian);
        yujiaofei = (TextView) findViewById(R.id.yujiaofei);
        yudingshijian = (TextView) findViewById(R.id.yudingshijian);
        // doThread comes last so every view the handler writes to is already bound.
        doThread();
    }

    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_park_order_records_detail;
    }

    @Override
    protected String setJsonObject()
    {
        super.setJsonObject();
        JSONObject jsonObject1 = new JSONObject();
        try
        {
            jsonObject1.put("SessionNumber", ++sessionNumber);
            jsonObject1.put("SessionType", 8214);
            // key is inherited; it is the only selector in this request, so no paging or time
            // fields are sent.
            jsonObject1.put("AssociateKey", key);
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
            // bean is an inherited field and is replaced on every reply. Fields missing from the
            // reply stay unset on the fresh bean.
            bean = new CarInfoBean();
            if (jsonObject.has("PlateNumber"))
            {
                bean.setPlateNumber(jsonObject.getString("PlateNumber"));
            }
            if (jsonObject.has("BookingType"))
            {
                bean.setType(jsonObject.getString("BookingType"));
            }
            if (jsonObject.has("BookingTime"))
            {
                // As with the other times, each timestamp is read with getInt, widened to long and
                // formatted by TimeStamp2Date.
                long BookingTime = jsonObject.getInt("BookingTime");
                bean.setOperateTime(CommUtils.TimeStamp2Date(BookingTime));
            }
            if (jsonObject.has("BeginTime"))
            {
                long BeginTime = jsonObject.getInt("BeginTime");
                bean.setEnterTime(CommUtils.TimeStamp2Date(BeginTime));
            }
            if (jsonObject.has("EndTime"))
            {
                long EndTime = jsonObject.getInt("EndTime");
                bean.setExitTime(CommUtils.TimeStamp2Date(EndTime));
            }
            if (jsonObject.has("BookingPhone"))
            {
                bean.setPhoneNumber(jsonObject.getString("BookingPhone"));
            }
            if (jsonObject.has("BookingName"))
            {
                bean.setName(jsonObject.getString("BookingName"));
            }
            if (jsonObject.has("BookingMode"))
            {
                bean.setChargeType(jsonObject.getString("BookingMode"));
            }
            if (jsonObject.has("PrepayMoney"))
            {
                // PrepayMoney is read as a double, so a whole-number reply value also parses.
                bean.setPrepayMoney(jsonObject.getDouble("PrepayMoney"));
            }
            // AssociateKey comes from the requested key, not from the reply, so the serial-number
            // view always shows what was asked for.
            bean.setAssociateKey(key);
            msg.obj = bean;
            myHandler.sendMessage(msg);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
