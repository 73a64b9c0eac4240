/*
 * Shows the companies of a UserRegisterBean list in a popup owned by
 * UserRegisterRecordsDetailActivity. Each row shows only the company name with the underline
 * hidden. When num is 1, a tap closes the activity's popup and passes the company's key and name
 * to its addCompanyCrumb.
 */
package com.weltadex.carpark.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.activity.UserRegisterRecordsDetailActivity;
import com.weltadex.carpark.bean.UserRegisterBean;
import com.weltadex.carpark.viewholder.ViewHolder;

import java.util.List;

public class ListPopupWindowAdapter extends BaseCommAdapter<UserRegisterBean> {

    /**
     * Kept as the concrete activity type because the click handler needs its popup field and
     * addCompanyCrumb.
     */
    private UserRegisterRecordsDetailActivity mContext;
    private List<UserRegisterBean> list;
    /**
     * This field hides the num inherited from BaseCommAdapter. The constructor gives both the same
     * value, and the click listener reads this one.
     */
    int num = 0;

    public ListPopupWindowAdapter(UserRegisterRecordsDetailActivity context, List<UserRegisterBean> list, int num) {
        super(list, num);
        this.mContext = context;
        this.list = list;
        this.num = num;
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
        //显示数据
        txt_list_item.setText(list.get(position).getCompanyName());
        // The underline is always hidden, since this list has no sections.
        tv_line.setVisibility(View.GONE);

        ll_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only num 1 reacts to taps. The activity's popup is closed first, then
                // addCompanyCrumb gets the tapped company's key and name.
                if (num == 1) {
                    mContext.popup.dismiss();
                    mContext.addCompanyCrumb(list.get(position).getCompanyKey(), list.get(position).getCompanyName(), mContext);
                }
            }
        });
    }

}
