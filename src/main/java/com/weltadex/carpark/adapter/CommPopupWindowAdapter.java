/*
 * Fills a popup menu list and turns a tap on an entry into the matching records screen. The menu
 * group comes from num (1 to 4) and the row from position. setUi draws each row's text and an
 * underline that splits entries into sections, and its click listener hands off to doClick.
 * doClick closes the popup and builds an Intent for the chosen screen. putData then adds a NUM
 * code and a TITLE and starts the activity. For groups 1, 2 and 4 the code is the group number
 * followed by position plus one, so group 1 row 0 gives 11, while group 3 row 0 sends 32.
 */
package com.weltadex.carpark.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.activity.CarParkRecordsActivity;
import com.weltadex.carpark.activity.ChargeExitRecordsActivity;
import com.weltadex.carpark.activity.ChargeMonthRecordsActivity;
import com.weltadex.carpark.activity.ChargeTemporaryRecordsActivity;
import com.weltadex.carpark.activity.EnterRecordsActivity;
import com.weltadex.carpark.activity.ExpirationDateRecordsActivity;
import com.weltadex.carpark.activity.GateRecordsActivity;
import com.weltadex.carpark.activity.ModifyRecordsActivity;
import com.weltadex.carpark.activity.MonthReportRecordsActivity;
import com.weltadex.carpark.activity.OperationLogsRecordsActivity;
import com.weltadex.carpark.activity.ParkOrderRecordsActivity;
import com.weltadex.carpark.activity.PermissionLogsRecordsActivity;
import com.weltadex.carpark.activity.SubmitDataRecordsActivity;
import com.weltadex.carpark.activity.TemporaryReportRecordsActivity;
import com.weltadex.carpark.activity.UserRegisterRecordsActivity;
import com.weltadex.carpark.fragment.BottomFragment;
import com.weltadex.carpark.viewholder.ViewHolder;

import java.util.List;

public class CommPopupWindowAdapter extends BaseCommAdapter<String> {

    /**
     * Null until doClick creates it. putData calls close() on it, so putData must only run after
     * doClick has set this field.
     */
    BottomFragment bottomFragment = null;
    /**
     * The popup that shows this list; every tap dismisses it before anything else happens.
     */
    PopupWindow popup;

    /**
     * list holds the menu texts in display order, and its positions must line up with the position
     * branches in setUi and doClick.
     */
    public CommPopupWindowAdapter(List<String> list, int num, PopupWindow popup) {
        super(list, num);
        this.popup = popup;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.popupwindow_list_item;
    }

    @Override
    public void setUi(final ViewHolder holder, final int position) {
        final TextView txt_list_item = holder.getView(R.id.txt_list_item);
        final TextView tv_line = holder.getView(R.id.tv_line);
        final LinearLayout ll_list_item = holder.getView(R.id.ll_list_item);


        // In group 1 an underline follows rows 5 and 9, and group 2 does the same after rows 2 and
        // 4. Every branch sets visibility as well as text, because a reused row may still carry
        // the other state.
        if (num == 1) {//车场管理
            if (position == 5 || position == 9) {//下划线显示
                tv_line.setVisibility(View.VISIBLE);
                txt_list_item.setText(getItem(position));
            } else {//下划线隐藏
                //显示数据
                txt_list_item.setText(getItem(position));
                tv_line.setVisibility(View.GONE);
            }
        } else if (num == 2) {//财务管理
            if (position == 2||position==4) {//下划线显示
                tv_line.setVisibility(View.VISIBLE);
                txt_list_item.setText(getItem(position));
            } else {//下划线隐藏
                //显示数据
                tv_line.setVisibility(View.GONE);
                txt_list_item.setText(getItem(position));
            }

        } else {
            // Groups 3, 4 and any other num show plain rows with no underline.
            txt_list_item.setText(getItem(position));
            tv_line.setVisibility(View.GONE);
        }
        // position is captured as final, so the listener opens the entry for the row it was bound
        // to.
        ll_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClick(holder, position);
            }
        });
    }

    private void doClick(ViewHolder holder, int position) {
        // The popup is closed before any branch is checked, so a position with no branch below,
        // such as row 9 in group 1, only closes it.
        popup.dismiss();
        // A new BottomFragment is made on each tap, and putData then calls close() on it.
        bottomFragment = new BottomFragment();

        if (num == 1) {//车场管理
            if (position == 0) {
                Intent intent = new Intent(holder.mContext, GateRecordsActivity.class);
                putData(11, "手动开闸",intent,holder);
            } else if (position == 1) {
                Intent intent = new Intent(holder.mContext, ModifyRecordsActivity.class);
                putData(12, "修改车牌查询",intent,holder);
            } else if (position == 2) {
                Intent intent = new Intent(holder.mContext, ChargeExitRecordsActivity.class);
                putData(13, "收费退出查询",intent,holder);
            } else if (position == 3) {
                Intent intent = new Intent(holder.mContext, PermissionLogsRecordsActivity.class);
                putData(14, "权限操作日志",intent,holder);
            } else if (position == 4) {
                Intent intent = new Intent(holder.mContext, OperationLogsRecordsActivity.class);
                putData(15, "车辆操作查询",intent,holder);
            } else if (position == 5) {
                Intent intent = new Intent(holder.mContext, CarParkRecordsActivity.class);
                // Opened from this menu, the records screens receive these extra keys with empty
                // or zero values.
                intent.putExtra("Type", "");
                putData(16, "场内车辆查询",intent,holder);
            } else if (position == 6) {
                Intent intent = new Intent(holder.mContext, EnterRecordsActivity.class);
                intent.putExtra("Type", "");
                intent.putExtra("BackType", 0);
                intent.putExtra("PlateNumber", "");
                putData(17, "进出记录查询",intent,holder);
            } else if (position == 7) {
                Intent intent = new Intent(holder.mContext, ExpirationDateRecordsActivity.class);
                putData(18, "车辆有效期查询",intent,holder);
            } else if (position == 8) {
                Intent intent = new Intent(holder.mContext, ParkOrderRecordsActivity.class);
                putData(19, "车辆预约查询",intent,holder);
            }
        } else if (num == 2) {//财务管理
            // Group 2 uses separate if statements rather than else-if; at most one can match,
            // since position has a single value.
            if (position == 0) {
                Intent intent = new Intent(holder.mContext, ChargeTemporaryRecordsActivity.class);
                intent.putExtra("Range", "全部记录");
                putData(21, "临卡收费查询",intent,holder);

            }
            if (position == 1) {
                Intent intent = new Intent(holder.mContext, TemporaryReportRecordsActivity.class);
                putData(22, "临卡月报表",intent,holder);
            }
            if (position == 2) {
                Intent intent = new Intent(holder.mContext, ChargeMonthRecordsActivity.class);
                intent.putExtra("isFree", "");
                intent.putExtra("AuthorizeType", "");
                putData(23, "月卡收费查询",intent,holder);
            }
            if (position == 3) {
                Intent intent = new Intent(holder.mContext, MonthReportRecordsActivity.class);
                putData(24, "月卡月报表",intent,holder);
            }

        } else if (num == 3) {//在线收费
            if (position == 0) {
                Intent intent = new Intent(holder.mContext, SubmitDataRecordsActivity.class);
                putData(32, "报送数据",intent,holder);
            }
        } else if (num == 4) {//用户注册
            if (position == 0) {
                Intent intent = new Intent(holder.mContext, UserRegisterRecordsActivity.class);
                putData(41, "用户注册审核",intent,holder);
            }
        }
    }

    /**
     * The num parameter hides the field, so here it is the screen code such as 11, not the menu
     * group. The activity starts only after close() on the fragment has returned.
     */
    private void putData(int num, String title,Intent intent,ViewHolder holder) {
        intent.putExtra("NUM", num);
        intent.putExtra("TITLE", title);
        bottomFragment.close();
        holder.mContext.startActivity(intent);
    }


}
