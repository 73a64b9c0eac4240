/*
 * Requests and shows the photos that belong to one record. initView reads the plate, times and key
 * from the intent and turns the time strings into the numbers the request uses. onResume builds
 * one PhotoBean per photo, each pairing a JSON request with its ImageView and hint TextView, and
 * starts an NClient with these beans and the shared list. Tapping an image opens an ImageDialog
 * with the entry of list at the matching position, and falls back to earlier entries when list
 * holds fewer. type 1 asks for three photos and type 2 for one.
 */
package com.weltadex.carpark.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.CommUtils;
import com.weltadex.carpark.Utils.NClient;
import com.weltadex.carpark.app.ExitApplication;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.bean.PhotoBean;
import com.weltadex.carpark.dialog.ImageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 进出记录图片
 *
 */
public class ModifyRecordsImageActivity extends BaseActivity implements View.OnClickListener {
    /** 返回按钮 */
    private RelativeLayout rl_back;
    /** 标题 */
    private TextView tv_title;
    private ImageView iv_admission_picture, iv_appearance_picture, iv_certificate_picture;
    private TextView tv_jingchuang, tv_chuchang, tv_zhengjian;
    private TextView tv_tishi1, tv_tishi2, tv_tishi3;
    /** 标题 */
    private String title = null;
    /** 图片名称 **/
    private String PhotoFile;
    /** 图片类型 **/
    private int PhotoType;
    /** 图片大小 **/
    private int PhotoLength = 0;
    /** 车牌号码 **/
    private String PlateNumber = null;
    /** 入场时间 **/
    private String EnterTime = null;
    /** 出场时间 **/
    private String ExitTime = null;
    /** 关键字 **/
    private long AssociateKey = 0;
    /** 抬杆时间 **/
    private String UpGateTime = null;

    /** 入场时间 **/
    private long EnTime = 0;
    /** 出场时间 **/
    private long ExTime = 0;
    /** 抬杆时间 **/
    private long UpTime = 0;
    /** 入场图片 **/
    private String EnterPhotoFile = null;
    /** 出场图片 **/
    private String ExitPhotoFile = null;
    /** 证件图片 **/
    private String IDPhotoFile = null;
    /** JSONObject sessionNumber **/
    int sessionNumber = 0;
    /**
     * Read by position in onClick: index 0 for the first image, 1 for the second and 2 for the
     * third. It is handed to NClient together with datalist.
     */
    List<String> list = new ArrayList<String>();
    /**
     * Each entry pairs one JSON request with the image view and hint text it belongs to. It is
     * created once in initView, and onResume adds to it.
     */
    List<PhotoBean> datalist;
    CarInfoBean bean = null;
    /**
     * Picks the branch in onResume. 1 requests entry, exit and ID photos, 2 requests one in-field
     * photo, and any other value adds no request.
     */
    int type = 0;
    /** 停车场编号 */
    protected long ParkNumber = 0;

    @Override
    protected void initView() {
        datalist = new ArrayList<PhotoBean>();
        ExitApplication.getInstance().addActivity(this);
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Defaults to 0 when no ParkNumber is stored under config.
        ParkNumber = sharedPreferences.getLong("ParkNumber", 0);
        title = getIntent().getStringExtra("TITLE");
        type = getIntent().getExtras().getInt("type");
        PlateNumber = getIntent().getStringExtra("PlateNumber");
        ExitTime = getIntent().getStringExtra("ExitTime");
        EnterTime = getIntent().getStringExtra("EnterTime");
        AssociateKey = getIntent().getExtras().getLong("AssociateKey");
        // Only non-empty strings are converted. Otherwise the matching number stays 0 and is sent
        // as 0.
        if(!"".equals(EnterTime) && EnterTime!=null){
            EnTime = CommUtils.StringStamp2Time(EnterTime);
         }
        if(!"".equals(ExitTime)&& ExitTime!=null){
            ExTime =  CommUtils.StringStamp2Time(ExitTime);
        }
        if(!"".equals(UpGateTime)&& UpGateTime!=null){
            UpTime =  CommUtils.StringStamp2Time(UpGateTime);
        }
        // 返回按钮
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        // 放大图片
        iv_admission_picture = (ImageView) findViewById(R.id.iv_admission_picture);
        iv_appearance_picture = (ImageView) findViewById(R.id.iv_appearance_picture);
        iv_certificate_picture = (ImageView) findViewById(R.id.iv_certificate_picture);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_jingchuang = (TextView) findViewById(R.id.tv_jingchuang);
        tv_chuchang = (TextView) findViewById(R.id.tv_chuchang);
        tv_zhengjian = (TextView) findViewById(R.id.tv_zhengjian);
        tv_tishi3 = (TextView) findViewById(R.id.tv_tishi3);
        tv_tishi1 = (TextView) findViewById(R.id.tv_tishi1);
        tv_tishi2 = (TextView) findViewById(R.id.tv_tishi2);
        tv_title.setText(title);
    }
    /**
     * This reads the current PhotoType, PhotoFile and PhotoLength fields, so callers must set all
     * three first. Each call also raises sessionNumber, so every photo request carries its own session number.
     */
    private String initJSONData() {
        // Numbers are inserted bare, while PlateNumber and PhotoFile go inside quotes. With
        // PhotoType 3 and PhotoLength 0, for example, the text holds "PhotoType":3 and
        // "PhotoFileSize":0.
        return "{" +
                "\"SessionNumber\":"+(sessionNumber+=1)+",\"SessionType\":16386,\"AssociateKey\":"+AssociateKey
                +",\"ParkNumber\":"+ParkNumber+",\"RequesterType\":1,\"PlateNumber\":\""+PlateNumber
                +"\",\"PhotoType\":"+PhotoType+",\"EnterTime\":"+EnTime+",\"ExitTime\":"+ExTime
                +",\"UpGateTime\":"+UpTime+",\"PhotoFileName\":\""+PhotoFile+"\",\"PhotoFileSize\":"+PhotoLength
                +",\"Remark\":\"备注\",\"OperateResult\":1,\"ResultDiscription\":\"成功\",\"ReserveName\":\"保留\",\"ReserveInt\":0}";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three images are hidden at the start of each resume, before the photo requests are
        // built.
        iv_admission_picture.setVisibility(View.INVISIBLE);
        iv_appearance_picture.setVisibility(View.INVISIBLE);
        iv_certificate_picture.setVisibility(View.INVISIBLE);
        // Each photo sets PhotoType, PhotoFile and PhotoLength before initJSONData reads them. On
        // the first resume the three requests carry session numbers 1, 2 and 3.
        if(type==1&&PlateNumber!=null&&!"".equals(PlateNumber)){
            tv_chuchang.setVisibility(View.VISIBLE);
            tv_zhengjian.setVisibility(View.VISIBLE);
            tv_jingchuang.setText("入场图片");
            EnterPhotoFile = getIntent().getStringExtra("EnterPhotoFile");
            // The entry photo uses PhotoType 2 and is paired with the first image view and the
            // first hint.
            PhotoType = 2;
            PhotoFile = EnterPhotoFile;
            PhotoLength = getIntent().getExtras().getInt("EnterPhotoLength");
            String data1 = initJSONData();
            PhotoBean photoBean1 = new PhotoBean();
            photoBean1.setData(data1);
            photoBean1.setImg(iv_admission_picture);
            photoBean1.setTextView(tv_tishi1);
            datalist.add(photoBean1);

            ExitPhotoFile = getIntent().getStringExtra("ExitPhotoFile");
            PhotoFile = ExitPhotoFile;
            // The exit photo uses PhotoType 3 and goes with the second image view and hint.
            PhotoType = 3;
            PhotoLength = getIntent().getExtras().getInt("ExitPhotoLength");
            data1 = initJSONData();
            PhotoBean photoBean2 = new PhotoBean();
            photoBean2.setData(data1);
            photoBean2.setImg(iv_appearance_picture);
            photoBean2.setTextView(tv_tishi2);
            datalist.add(photoBean2);

            IDPhotoFile = getIntent().getStringExtra("IDPhotoFile");
            // The ID photo uses PhotoType 4 and goes with the third image view and hint.
            PhotoType = 4;
            PhotoFile = IDPhotoFile;
            PhotoLength = getIntent().getExtras().getInt("IDPhotoLength");
            data1 = initJSONData();
            PhotoBean photoBean3 = new PhotoBean();
            photoBean3.setData(data1);
            photoBean3.setImg(iv_certificate_picture);
            photoBean3.setTextView(tv_tishi3);
            datalist.add(photoBean3);


        }

        // Requests a single in-field photo with PhotoType 1 and an empty file name, taking its
        // length from the EnterPhotoLength extra. The exit and ID labels are hidden.
        if(type==2&&PlateNumber!=null&&!"".equals(PlateNumber)){
            tv_chuchang.setVisibility(View.INVISIBLE);
            tv_zhengjian.setVisibility(View.INVISIBLE);
            tv_jingchuang.setText("场内图片");
            PhotoType = 1;
            PhotoFile = "";
            PhotoLength = getIntent().getExtras().getInt("EnterPhotoLength");
            String data1 = initJSONData();
            PhotoBean photoBean = new PhotoBean();
            photoBean.setData(data1);
            photoBean.setImg(iv_admission_picture);
            photoBean.setTextView(tv_tishi1);
            datalist.add(photoBean);
        }
        // The client is started even when datalist is empty, for example when PlateNumber is
        // missing or type is neither 1 nor 2.
        NClient client = new NClient( ModifyRecordsImageActivity.this, datalist, list);
        client.start();
    }
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_modify_records_image;
    }

    @Override
    protected void setOnClickListener() {
        super.setOnClickListener();
        rl_back.setOnClickListener(this);
        iv_admission_picture.setOnClickListener(this);
        iv_appearance_picture.setOnClickListener(this);
        iv_certificate_picture.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /** 返回按钮 */
            case R.id.rl_back:
                // Besides finishing, the activity is removed from the ExitApplication registry it
                // joined in initView.
                finish();
                ExitApplication.getInstance().finishActivity(this);
                break;
            case R.id.iv_admission_picture:
                /** 入场图片或场内图片 **/
                new ImageDialog(ModifyRecordsImageActivity.this, list.get(0));
                break;
            case R.id.iv_appearance_picture:
                /** 出场图片 **/
                if (list.size() < 2) {
                    new ImageDialog(ModifyRecordsImageActivity.this, list.get(0));
                    break;
                }
                new ImageDialog(ModifyRecordsImageActivity.this, list.get(1));
                break;
            case R.id.iv_certificate_picture:
                /** 证件图片 **/
                if (list.size() < 2) {
                    new ImageDialog(ModifyRecordsImageActivity.this, list.get(0));
                    break;
                }
                if (list.size() < 3) {
                    new ImageDialog(ModifyRecordsImageActivity.this, list.get(1));
                    break;
                }
                new ImageDialog(ModifyRecordsImageActivity.this, list.get(2));
                break;
            default:
                break;
        }
    }
}
