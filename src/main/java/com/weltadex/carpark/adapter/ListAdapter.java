/*
 * Binds a list of CarInfoBean records to rows and opens a detail screen for the tapped record. num
 * is a record code using the same values CommPopupWindowAdapter sends as NUM, and it decides which
 * bean getters fill which TextViews of the shared data_list_item layout. A tap goes through
 * doClick, which maps the code to a detail activity class. intentAct then starts that activity
 * with the record's associate key under "key" and the code under "NUM". The list field is the same
 * list handed to the base adapter, read by position both when binding and when clicked.
 */
package com.weltadex.carpark.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.activity.CarParkRecordsDetailActivity;
import com.weltadex.carpark.activity.ChargeExitRecordsDetailActivity;
import com.weltadex.carpark.activity.ChargeMonthRecordsDetailActivity;
import com.weltadex.carpark.activity.ChargeTemporaryRecordsDetailActivity;
import com.weltadex.carpark.activity.EnterRecordsDetailActivity;
import com.weltadex.carpark.activity.ExpirationDateRecordsDetailActivity;
import com.weltadex.carpark.activity.GateRecordsDetailActivity;
import com.weltadex.carpark.activity.ModifyRecordsDetailActivity;
import com.weltadex.carpark.activity.OperationLogsRecordsDetailActivity;
import com.weltadex.carpark.activity.ParkOrderRecordsDetailActivity;
import com.weltadex.carpark.activity.SubmitDataRecordsDetailActivity;
import com.weltadex.carpark.activity.UserRegisterRecordsDetailActivity;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.viewholder.ViewHolder;

import java.util.List;

/**
 * T appears only in the Class<T> casts that pick the detail activity.
 */
public class ListAdapter<T> extends BaseCommAdapter<CarInfoBean> {
    /**
     * Same list object as passed to super; setUi and intentAct index it by position, so position
     * must be a valid index into it.
     */
    List<CarInfoBean> list;

    public ListAdapter(List<CarInfoBean> list, int num) {
        super(list, num);
        this.list = list;
    }

    @Override
    public void setUi(final ViewHolder holder,final int position) {

        TextView text1 = holder.getView(R.id.text1);
        TextView text2 = holder.getView(R.id.text2);
        TextView tv_data = holder.getView(R.id.tv_data);
        TextView text3 = holder.getView(R.id.text3);
        TextView text4 = holder.getView(R.id.text4);
        TextView text5 = holder.getView(R.id.text5);
        LinearLayout ll_list_item = holder.getView(R.id.ll_list_item);
        // Every code shares one layout. Each branch sets only the views its record type uses.
        // A scrolled list hands a row a view that may have been red, so text1 starts with the usual
        // colour, and codes 18 and 32 turn it red where they need.
        text1.setTextColor(holder.mContext.getResources().getColor(R.color.text_dark));
        // Codes 11, 14 and 15 put a time in text3 and leave tv_data unset, while most other codes
        // put the time in tv_data.
        if (num == 11) {//手动开闸
            text1.setText(list.get(position).getEnterChannel());
            text3.setText(list.get(position).getEnterTime());
            text2.setText(list.get(position).getEnterOfficerID());
        } else if (num == 12) {//修改车牌查询
            text1.setText(list.get(position).getPlateNumber());
            tv_data.setText(list.get(position).getModifyTime());
            text2.setText(list.get(position).getModifyOfficerID());
            text3.setText(list.get(position).getModifiedType());
        } else if (num == 13) {//收费退出查询
            text1.setText(list.get(position).getPlateNumber());
            tv_data.setText(list.get(position).getExitTime());
            text2.setText(list.get(position).getEnterOfficerID());
            // getReceiveMoney() is a double; adding "" turns it into text for setText.
            text3.setText(list.get(position).getReceiveMoney()+"");
        } else if (num == 14) {//权限操作日志
            text1.setText(list.get(position).getPlateNumber());
            text3.setText(list.get(position).getOperateTime());
            text2.setText(list.get(position).getOperateType());
            // Rows bound with code 14 hide text5.
            text5.setVisibility(View.GONE);
        } else if (num == 15) {//车辆操作查询
            text1.setText(list.get(position).getPlateNumber());
            text3.setText(list.get(position).getOperateTime());
            text2.setText(list.get(position).getOperateType());
        } else if (num == 16) {//场内车辆查询
            text1.setText(list.get(position).getPlateNumber());
            tv_data.setText(list.get(position).getEnterTime());
            text2.setText(list.get(position).getVehicleTypes());
            text3.setText(list.get(position).getKeepTime() + "");
            text4.setText(list.get(position).getType());
        } else if (num == 17) {//进出记录查询
            text1.setText(list.get(position).getPlateNumber());
            tv_data.setText(list.get(position).getExitTime());
            text2.setText(list.get(position).getVehicleTypes());
            text3.setText(list.get(position).getFactMoney() + "");
            text4.setText(list.get(position).getType());
        } else if (num == 18) {//车辆有效期查询
            // A positive getDate() turns the plate red, and zero or less keeps the dark colour set
            // above. For example, getDate() of 3 gives red and 0 gives dark.
            if (list.get(position).getDate() > 0) {//显示文字为红色
                text1.setTextColor(Color.RED);
            }
            text1.setText(list.get(position).getPlateNumber());
            tv_data.setText(list.get(position).getValidity());
            text2.setText(list.get(position).getAuthorizeType());
            text3.setText(list.get(position).getName());
        } else if (num == 19) {//车辆预约查询
            text1.setText(list.get(position).getPlateNumber());
            tv_data.setText(list.get(position).getOperateTime());
            text2.setText(list.get(position).getName());
            text3.setText(list.get(position).getPhoneNumber());
        } else if (num == 21) {//临卡收费查询
            text1.setText(list.get(position).getPlateNumber());
            tv_data.setText(list.get(position).getExitTime());
            text2.setText(list.get(position).getExitChannel());
            text3.setText(list.get(position).getChargeType());
            text4.setText(list.get(position).getFactMoney() + "");
        } else if (num == 23) {//月卡收费查询
            text1.setText(list.get(position).getPlateNumber());
            tv_data.setText(list.get(position).getCollectionTime());
            text2.setText("" + list.get(position).getFactMoney());
            text3.setText(list.get(position).getAuthorizeType() + "");
        } else if (num == 32) {//报送数据
            // getName() must hold a whole-number string here, because parseInt throws on anything
            // else. A value of 3 turns text1 red, while 2 leaves it dark.
            if (Integer.parseInt(list.get(position).getName()) > 2) {
                text1.setTextColor(Color.RED);
            }
            text2.setText(list.get(position).getParkName());
            tv_data.setText(list.get(position).getEnterTime());
            // Code 32 puts vehicle types in text1 and the park name in text2, unlike the rows that
            // lead with a plate number.
            text1.setText(list.get(position).getVehicleTypes());
        } else if (num == 41) {//用户注册审核
            text1.setText(list.get(position).getParkName());
            tv_data.setText(list.get(position).getOperateTime());
            text2.setText(list.get(position).getOperator());
            text3.setText(list.get(position).getPhoneNumber());
            text4.setText(list.get(position).getExaMine());

        } else {
            // Any code not handled above, for example 22, sets no text and only hides text3 and
            // text4.
            text3.setVisibility(View.GONE);
            text4.setVisibility(View.GONE);
        }

        // The listener captures this row's position, so a tap opens the record bound to that row.
        ll_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClick(holder, position);
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.data_list_item;
    }

    private void doClick(ViewHolder holder, int position) {
        // Code 14 has no branch here, so tapping its rows opens nothing, and the same holds for
        // any other unlisted code.
        if (num == 11) {//手动开闸
            intentAct(position,(Class<T>) GateRecordsDetailActivity.class,holder);
        } else if (num == 12) {//修改车牌查询
            intentAct(position,(Class<T>) ModifyRecordsDetailActivity.class,holder);
        } else if (num == 13) {//收费退出查询
            intentAct(position,(Class<T>) ChargeExitRecordsDetailActivity.class,holder);
        } else if (num == 15) {//车辆操作查询
            intentAct(position,(Class<T>) OperationLogsRecordsDetailActivity.class,holder);
        } else if (num == 16) {//场内车辆查询
            intentAct(position,(Class<T>) CarParkRecordsDetailActivity.class,holder);
        } else if (num == 17) {//进出记录查询
            intentAct(position,(Class<T>) EnterRecordsDetailActivity.class,holder);
        } else if (num == 18) {//车辆有效期查询
           intentAct(position,(Class<T>) ExpirationDateRecordsDetailActivity.class,holder);
        } else if (num == 19) {//车辆预约查询
            intentAct(position,(Class<T>) ParkOrderRecordsDetailActivity.class,holder);
        } else if (num == 21) {//临卡收费查询
            intentAct(position,(Class<T>) ChargeTemporaryRecordsDetailActivity.class,holder);
        } else if (num == 23) {//月卡收费查询
            intentAct(position,(Class<T>) ChargeMonthRecordsDetailActivity.class,holder);
        } else if (num == 32) {//报送数据
            intentAct(position,(Class<T>) SubmitDataRecordsDetailActivity.class,holder);
        } else if (num == 41) {//用户注册审核
            intentAct(position,(Class<T>) UserRegisterRecordsDetailActivity.class,holder);
        }
    }

    /**
     * The detail activity is chosen by cls and receives the record's associate key as "key" plus
     * the current code as "NUM".
     */
    private void intentAct(int position,Class<T> cls,ViewHolder holder) {
        Intent intent = new Intent(holder.mContext, cls);
        intent.putExtra("key", list.get(position).getAssociateKey());
        intent.putExtra("NUM", num);
        holder.mContext.startActivity(intent);
    }

}
