/*
 * Lists car parks on the start screen and lets the user pick one as the current park. Each row
 * shows the park name, two money totals and an online status coloured by its value. A tap starts
 * MainActivity and saves the park's number and name in the private "config" preferences. A single
 * editor, made in the constructor, is shared by every row, so each tap overwrites the same two
 * keys.
 */
package com.weltadex.carpark.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.activity.MainActivity;
import com.weltadex.carpark.bean.CarInfoBean;
import com.weltadex.carpark.viewholder.ViewHolder;

import java.util.List;

public class StartListAdapter extends BaseCommAdapter<CarInfoBean> {

    List<CarInfoBean> list = null;
    SharedPreferences.Editor editor=null;

    public StartListAdapter(List<CarInfoBean> list,Context context) {
        // num is fixed at 0, and nothing in this adapter branches on it.
        super(list, 0);
        this.list = list;
        // The editor is created once here and reused by the click handler of every row.
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.item_start_list;
    }

    @Override
    public void setUi(final ViewHolder holder,final int position) {
        TextView name = holder.getView(R.id.name);
        final TextView linka = holder.getView(R.id.tv_linka);
        TextView yueka = holder.getView(R.id.tv_yueka);
        TextView txt_online = holder.getView(R.id.txt_online);
        LinearLayout ll_start_item = holder.getView(R.id.ll_start_item);

        name.setText(list.get(position).getParkName() + "");
        yueka.setText(list.get(position).getFixReceiveMoney() + "");
        linka.setText(list.get(position).getTempReceiveMoney() + "");
        // getOnlineStatus() must not be null here. The offline status text turns red; an online
        // park gets the usual colour back on a reused row.
        if (list.get(position).getOnlineStatus().equals("不在线")) {
            txt_online.setTextColor(Color.RED);

        } else {
            txt_online.setTextColor(holder.mContext.getResources().getColor(R.color.text_blue));
        }
        txt_online.setText(list.get(position).getOnlineStatus());

        ll_start_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // startActivity only queues the launch, so the commit below finishes on this
                // thread before MainActivity's code runs. commit writes the two keys
                // synchronously.
                Intent intent = new Intent(holder.mContext, MainActivity.class);
                holder.mContext.startActivity(intent);
                editor.putLong("ParkNumber", list.get(position).getParkNumber());
                editor.putString("ParkName", list.get(position).getParkName());
                editor.commit();
            }
        });
    }


}
