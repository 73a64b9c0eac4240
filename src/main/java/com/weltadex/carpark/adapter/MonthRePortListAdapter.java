/*
 * Binds monthly report rows: each CarInfoBean becomes one line of eight columns, made up of the
 * statistics type, a count and six money amounts. Rows come from getItem of the base adapter.
 * Nothing here handles clicks.
 */
package com.weltadex.carpark.adapter;

import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.viewholder.ViewHolder;

import java.util.List;

public class MonthRePortListAdapter extends BaseCommAdapter<CarInfoBean> {
    String title;

    public MonthRePortListAdapter(List<CarInfoBean> list, int num, String title) {
        super(list, num);
        this.title = title;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.month_report_list_item;
    }

    @Override
    public void setUi(ViewHolder holder, int position) {
        CarInfoBean bean = getItem(position);
        TextView text1 = holder.getView(R.id.text1);
        TextView text2 = holder.getView(R.id.text2);
        TextView text3 = holder.getView(R.id.text3);
        TextView text4 = holder.getView(R.id.text4);
        TextView text5 = holder.getView(R.id.text5);
        TextView text6 = holder.getView(R.id.text6);
        TextView text7 = holder.getView(R.id.text7);
        TextView text8 = holder.getView(R.id.text8);


        text1.setText(bean.getStatisticsType());
        // Adding "" makes a String, so setText shows the number itself and never reads it as a
        // string resource id.
        text2.setText(bean.getNumber() + "");

        // text3 to text8 take the money getters in this fixed order, one value per column.
        text3.setText(bean.getReceiveMoney() + "");
        text4.setText(bean.getFreeMoney() + "");
        text5.setText(bean.getFactMoney() + "");
        text6.setText(bean.getNowpayMoney() + "");
        text7.setText(bean.getBankMoney() + "");
        text8.setText(bean.getInternetPayMoney() + "");



    }


}
