/*
 * Shows the details of one vehicle entry/exit record. initView looks up the labels, creates the
 * shared CarInfoBean and starts doThread. setJsonObject builds the request for the record chosen
 * by the inherited key. getJsonObject copies each reply field that is present into that bean and
 * posts it with what code 17 to myHandler, which fills the labels. The photo button reads the same
 * bean and opens ModifyRecordsImageActivity only after a plate number has arrived, passing the
 * photo paths, sizes, times and key as extras.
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
 * 类描述：进出记录
 */
public class EnterRecordsDetailActivity extends BaseRecordDetailActivity {

    //定义控件
    private Button btn_query_image;
    /**
     * Entry-side labels. Like every label here, they are written only by myHandler, each with a ":
     * " prefix before its value.
     */
    private TextView xuhao,chepaihao,cheliangleixing,ruchangshijian,ruchangtongdao,ruchangcaozuoyuan,tingcheshijian;//入场时间
    private TextView chuchangshijian,chuchangtongdao,chuchangcaozuoyuan,shoufeileixing,yingshoujine,youhuijine;//出场时间
    private TextView shishoujine,yufujine,xianfujine;
    /**
     * 功能描述：初始化控件
     * 参　　数：无
     * 返 回 值：无*/
    @Override
    protected void initView() {
        // The bean is created before doThread starts the query because getJsonObject writes the
        // reply into this same field instead of a new object, and the photo button checks this
        // instance too.
        super.initView();
        //创建一个中介对象
        bean = new CarInfoBean();
        //获取控件
        btn_query_image = findViewById(R.id.btn_query_image);
        // Each id must exist in activity_enter_records_detail; otherwise findViewById returns null
        // and the first setText in myHandler throws.
        xuhao = findViewById(R.id.xuhao);
        chepaihao = findViewById(R.id.chepaihao);
        cheliangleixing = findViewById(R.id.cheliangleixing);
        ruchangshijian = findViewById(R.id.ruchangshijian);
        ruchangtongdao = findViewById(R.id.ruchangtongdao);
        ruchangcaozuoyuan = findViewById(R.id.ruchangcaozuoyuan);
        tingcheshijian = findViewById(R.id.tingcheshijian);
        chuchangshijian = findViewById(R.id.chuchangshijian);
        chuchangtongdao = findViewById(R.id.chuchangtongdao);
        chuchangcaozuoyuan = findViewById(R.id.chuchangcaozuoyuan);
        shoufeileixing = findViewById(R.id.shoufeileixing);
        yingshoujine = findViewById(R.id.yingshoujine);
        youhuijine = findViewById(R.id.youhuijine);
        shishoujine = findViewById(R.id.shishoujine);
        yufujine = findViewById(R.id.yufujine);
        xianfujine = findViewById(R.id.xianfujine);
        //执行线程
        doThread();

    }

    //-------------下面为设置布局文件-----------------------------------
    @Override
    protected int getLayoutResID() {
        // This layout must hold btn_query_image and all sixteen labels looked up in initView.
        return R.layout.activity_enter_records_detail;
    }

    @Override
    protected void setOnClickListener() {
        super.setOnClickListener();
        // Adds the photo button to the listeners the base class registers in
        // super.setOnClickListener, with this activity as its listener.
        btn_query_image.setOnClickListener(this);

    }

    /**
     * 功能描述：点击事件
     * 参　　数：v
     * 返 回 值：无
     * */
    @Override
    protected void baseOnClick(View v) {
        super.baseOnClick(v);
        // The base class handles its own views first in super.baseOnClick; only the photo button
        // is handled here.
        switch (v.getId()){
            // A tap does nothing until getJsonObject has stored a non-empty PlateNumber; a reply
            // without that key leaves the plate as it was when the bean was created in initView.
            case R.id.btn_query_image://查看车辆照片
                //点击后，如果界面上没有车牌号，则点击无效果，有车牌号，则跳转到查看图片界面
                if (bean.getPlateNumber() != null && !"".equals(bean.getPlateNumber())) {
                    //跳转界面到进出记录照片界面，并传输数据
                    Intent intent = new Intent(this, ModifyRecordsImageActivity.class);
                    //进出记录，当传输的type类型为1时
                    intent.putExtra("type", 1);
                    //传输的数据有入场车辆照片文件路径，入场车辆照片大小，出场照片文件路径，出场车辆照片大小，
                    intent.putExtra("EnterPhotoFile", bean.getEnterPhotoFile());
                    // Each photo path travels with its length under matching key names: the entry
                    // pair, then the exit pair, then the ID photo pair.
                    intent.putExtra("EnterPhotoLength", bean.getEnterPhotoLength());
                    intent.putExtra("ExitPhotoFile", bean.getExitPhotoFile());
                    intent.putExtra("ExitPhotoLength", bean.getExitPhotoLength());
                    intent.putExtra("IDPhotoFile", bean.getIDPhotoFile());
                    intent.putExtra("IDPhotoLength", bean.getIDPhotoLength());
                    intent.putExtra("PlateNumber", bean.getPlateNumber());
                    // EnterTime and ExitTime are the strings already formatted by
                    // CommUtils.TimeStamp2Date in getJsonObject, not raw timestamps.
                    intent.putExtra("EnterTime", bean.getEnterTime());
                    // AssociateKey is the key this screen queried, copied into the bean by
                    // getJsonObject.
                    intent.putExtra("AssociateKey", bean.getAssociateKey());
                    intent.putExtra("ExitTime", bean.getExitTime());
                    intent.putExtra("TITLE", "进出记录查询");
                    startActivity(intent);
                }
                break;

            default:
                break;

        }
    }

    /**
     * 功能描述：传输JSOMN数据类型到PC端
     * 参　　数：无
     * 返回值：要发送的数据字符串
     * */
    // 下面是设置SetJsonObject的参数---------------------------------------
    @Override
    protected String setJsonObject() {
        super.setJsonObject();
        //进出记录查询的JSON键对传输数据
        JSONObject jsonObject1 = new JSONObject();
        try {
            // The pre-increment stores the bumped counter back, so each request carries a new
            // number: with sessionNumber at 4, this request sends 5 and the next one sends 6.
            jsonObject1.put("SessionNumber", ++sessionNumber);
            jsonObject1.put("SessionType", 0x2002);
            // Only the record key selects what the reply describes; the request has no page, time
            // range or filter.
            jsonObject1.put("EnterExitKey", key);
            jsonObject1.put("ReserveName", "保留");
            jsonObject1.put("ReserveInt", 0);
        } catch (JSONException e) {
            // If put fails, the trace is printed and the keys added before the failure are still
            // sent.
            e.printStackTrace();
        }
        // The literal eof follows the JSON text directly, as in {...}eof, so the request ends with
        // that marker.
        return jsonObject1.toString()+"eof";
    }

    /**
     * 功能描述：接收PC端的JSON数据
     * 参　　数：result
     * 返回值：无
     * */
    @Override
    protected void getJsonObject(String result) {
        // Every reply field is optional. A missing key leaves the bean's current value, and
        // because the bean is reused, a later reply without a key keeps the value from an earlier
        // one.
        super.getJsonObject(result);
        //创建一个Json的实例化对象
        JSONObject jsonObject;
        try {
            //获取数据
            jsonObject = new JSONObject(result);
            // 17 is the only what code myHandler acts on.
            Message msg = new Message();
            msg.what = 17;
            if (jsonObject.has("PlateNumber")) {//车牌号
                bean.setPlateNumber(jsonObject.getString("PlateNumber"));
            }
            if (jsonObject.has("VehicleTypes")) {//车辆类型
                bean.setVehicleTypes(jsonObject.getString("VehicleTypes"));
            }
            if (jsonObject.has("EnterTime")) {//入场时间
                // Entry and exit times are turned into display strings by CommUtils.TimeStamp2Date
                // before they are stored, so the labels and the photo screen get text rather than
                // numbers.
                long EnterTime=jsonObject.getInt("EnterTime");
                bean.setEnterTime(CommUtils.TimeStamp2Date(EnterTime));
            }
            if (jsonObject.has("EnterChannel")) {//入场通道
                bean.setEnterChannel(jsonObject.getString("EnterChannel"));
            }
            if (jsonObject.has("EnterOfficer")) {//入场操作员
                bean.setEnterOfficerID(jsonObject.getString("EnterOfficer"));
            }
            if (jsonObject.has("KeepTime")) {//停车时间
                // KeepTime is stored as a plain int and shown unformatted.
                bean.setKeepTime(jsonObject.getInt("KeepTime"));
            }
            if (jsonObject.has("ExitTime")) {//出场时间
                long ExitTime=jsonObject.getInt("ExitTime");
                bean.setExitTime(CommUtils.TimeStamp2Date(ExitTime));
            }
            if (jsonObject.has("ExitChannel")) {//出场通道
                bean.setExitChannel(jsonObject.getString("ExitChannel"));
            }
            if (jsonObject.has("ExitOfficer")) {//出场操作员
                bean.setExitOfficerID(jsonObject.getString("ExitOfficer"));
            }
            if (jsonObject.has("ChargeType")) {//收费类型
                bean.setChargeType(jsonObject.getString("ChargeType"));
            }
            if (jsonObject.has("ReceiveMoney")) {//应收金额
                bean.setReceiveMoney(jsonObject.getDouble("ReceiveMoney"));
            }
            if (jsonObject.has("FreeMoney")) {//优惠金额
                bean.setFreeMoney(jsonObject.getDouble("FreeMoney"));
            }
            if (jsonObject.has("FactMoney")) {//实收金额
                bean.setFactMoney(jsonObject.getDouble("FactMoney"));
            }
            if (jsonObject.has("PrepayMoney")) {//预付金额
                bean.setPrepayMoney(jsonObject.getDouble("PrepayMoney"));
            }
            if (jsonObject.has("NowpayMoney")) {//现付金额
                bean.setNowpayMoney(jsonObject.getDouble("NowpayMoney"));
            }
            if (jsonObject.has("EnterPhotoFile")) {//入场车辆照片文件路径
                bean.setEnterPhotoFile(jsonObject.getString("EnterPhotoFile"));
            }
            if (jsonObject.has("EnterPhotoLength")) {//入场车辆照片大小
                bean.setEnterPhotoLength(jsonObject.getInt("EnterPhotoLength"));
            }
            if (jsonObject.has("ExitPhotoFile")) {//出场车辆照片文件路径
                bean.setExitPhotoFile(jsonObject.getString("ExitPhotoFile"));
            }
            if (jsonObject.has("ExitPhotoLength")) {//出场车辆照片大小
                bean.setExitPhotoLength(jsonObject.getInt("ExitPhotoLength"));
            }
            if (jsonObject.has("IDPhotoFile")) {//身份识别照片文件路径
                bean.setIDPhotoFile(jsonObject.getString("IDPhotoFile"));
            }
            if (jsonObject.has("IDPhotoLength")) {//身份识别照片大小
                bean.setIDPhotoLength(jsonObject.getInt("IDPhotoLength"));
            }
            // The key comes from the request, not the reply, so xuhao shows the queried key even
            // if the reply has no key field.
            bean.setAssociateKey(key);
            msg.obj = bean;
            // The labels are not touched here; the bean goes to myHandler, so every setText runs
            // on the handler's thread, whatever thread called getJsonObject.
            myHandler.sendMessage(msg);
        } catch (JSONException e) {
            // For a malformed reply only the trace is printed; no message is posted and the labels
            // keep their earlier text.
            e.printStackTrace();
        }
    }

  /**
   * 功能描述：处理消息，将记录详情显示到界面上
   * 参　　数：无
   * 返 回 值：无
   * */
  public Handler myHandler=new Handler() {
      // The no-argument Handler constructor runs while the activity object is built, so the
      // handler is bound to that thread's Looper and handleMessage runs there.
      @Override
      public void handleMessage(android.os.Message msg) {
          switch (msg.what) {
              // Messages with any other what code are ignored.
              case 17:
                  CarInfoBean bean = (CarInfoBean) msg.obj;
                  xuhao.setText(":  " + bean.getAssociateKey());
                  chepaihao.setText(":  " + bean.getPlateNumber());
                  cheliangleixing.setText(":  " + bean.getVehicleTypes());
                  ruchangshijian.setText(":  " + bean.getEnterTime());
                  ruchangtongdao.setText(":  " + bean.getEnterChannel());
                  ruchangcaozuoyuan.setText(":  " + bean.getEnterOfficerID());
                  tingcheshijian.setText(":  " + bean.getKeepTime());
                  chuchangshijian.setText(":  " + bean.getExitTime());
                  chuchangtongdao.setText(":  " + bean.getExitChannel());
                  chuchangcaozuoyuan.setText(":  " + bean.getExitOfficerID());
                  shoufeileixing.setText(":  " + bean.getChargeType());
                  yingshoujine.setText(":  " + bean.getReceiveMoney());
                  youhuijine.setText(":  " + bean.getFreeMoney());
                  shishoujine.setText(":  " + bean.getFactMoney());
                  yufujine.setText(":  " + bean.getPrepayMoney());
                  xianfujine.setText(":  " + bean.getNowpayMoney());
                  break;
          }
      };
  };


}
