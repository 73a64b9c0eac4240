/*
 * Binds one report row per CarInfoBean in seven columns: the statistics type, a count and five
 * money amounts. Unlike MonthRePortListAdapter, it reads its own list field by position instead of
 * calling getItem. It shows the prepay amount where that adapter has bank and internet columns.
 * Nothing here handles clicks.
 */
package com.weltadex.carpark.adapter;

import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.viewholder.ViewHolder;

import java.util.List;

public class TemporaryReportListAdapter extends BaseCommAdapter<CarInfoBean> {
    List<CarInfoBean> list = null;

    public TemporaryReportListAdapter(List<CarInfoBean> list) {
        // num is fixed at 0 for the base adapter and is not read here.
        super(list, 0);
        this.list = list;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.temporary_report_list_item;
    }

    @Override
    public void setUi(ViewHolder holder, int position) {
        CarInfoBean bean = list.get(position);
        TextView text1 = holder.getView(R.id.text1);
        TextView text2 = holder.getView(R.id.text2);
        TextView text3 = holder.getView(R.id.text3);
        TextView text4 = holder.getView(R.id.text4);
        TextView text5 = holder.getView(R.id.text5);
        TextView text6 = holder.getView(R.id.text6);
        TextView text7 = holder.getView(R.id.text7);

        text1.setText(bean.getStatisticsType());
        text2.setText(bean.getNumber() + "");

        // Each number is joined with "" so setText receives a String. text3 to text7 take the
        // money getters in this fixed order.
        text3.setText(bean.getReceiveMoney() + "");
        text4.setText(bean.getFreeMoney() + "");
        text5.setText(bean.getFactMoney() + "");
        text6.setText(bean.getPrepayMoney() + "");
        text7.setText(bean.getNowpayMoney() + "");


    }
}
