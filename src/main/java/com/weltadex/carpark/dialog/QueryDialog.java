/*
 * Collects a query's date and time range plus pass and officer filters in a titleless dialog that
 * shows itself on construction. initView fills both date fields with today's date, built from the
 * inherited year, sIntMonth and sIntDay, and sets the times to span the whole day. onClick routes
 * each tap: date fields go to the inherited doDateSelectOnClick, while time fields open a
 * TimeDialog and register a receiver that copies the broadcast "time" value into the tapped field.
 * The input widgets are public fields, so the caller reads the entered values from them.
 */
package com.weltadex.carpark.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltadex.carpark.R;

public class QueryDialog extends MyBaseDialog implements View.OnClickListener {

    private ImageView close;
    private TextView tv_clear;
    private TextView tv_pass;
    public TextView tv_start_time_select, tv_end_time_select, tv_start_date_select, tv_end_date_select;
    public EditText ed_pass, ed_officer;
    /**
     * Chooses the pass label in initView: 1 and 2 pick one of two texts, and any other value keeps
     * the layout's own text.
     */
    int num = 0;
    Context context;

    public QueryDialog(Context context, int num) {
        super(context);
        this.context = context;
        this.num = num;
        // Requested ahead of show() so the dialog is drawn without a title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        show();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tv_start_time_select = (TextView) findViewById(R.id.tv_start_time_select);
        tv_end_time_select = (TextView) findViewById(R.id.tv_end_time_select);
        tv_start_date_select = (TextView) findViewById(R.id.tv_start_date_select);
        tv_end_date_select = (TextView) findViewById(R.id.tv_end_date_select);
        ed_pass = (EditText) findViewById(R.id.ed_pass);
        ed_officer = (EditText) findViewById(R.id.ed_officer);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        close = (ImageView) findViewById(R.id.close);
        tv_pass = (TextView) findViewById(R.id.tv_pass);
        // Start and end both default to today, from 00:00:00 to 23:59:59, so an untouched form
        // covers exactly the current day; doClear restores the same values.
        tv_start_date_select.setText(year + "-" + sIntMonth + "-" + sIntDay);
        tv_start_time_select.setText("00:00:00");
        tv_end_date_select.setText(year + "-" + sIntMonth + "-" + sIntDay);
        tv_end_time_select.setText("23:59:59");
        if (num == 1) {
            tv_pass.setText("    通道");
        } else if (num == 2) {
            tv_pass.setText("入场通道");
        }
    }

    @Override
    protected void setOnClickListener() {
        tv_start_time_select.setOnClickListener(this);
        tv_end_time_select.setOnClickListener(this);
        tv_start_date_select.setOnClickListener(this);
        tv_end_date_select.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_query;
    }

    /**
     * Returns every field to the defaults that initView sets and empties both text inputs.
     */
    private void doClear() {
        tv_end_date_select.setText(year + "-" + sIntMonth + "-" + sIntDay);
        tv_start_date_select.setText(year + "-" + sIntMonth + "-" + sIntDay);
        tv_start_time_select.setText("00:00:00");
        tv_end_time_select.setText("23:59:59");
        ed_pass.setText("");
        ed_officer.setText("");
    }

    @Override
    public void onClick(View v) {
        // Only the four time and date fields, clear and close have listeners; tv_pass is never
        // wired, so it never reaches this switch.
        switch (v.getId()) {
            case R.id.close:
                this.dismiss();
                break;
            case R.id.tv_end_date_select:
                doDateSelectOnClick(tv_end_date_select);
                break;
            case R.id.tv_end_time_select:
                // The picked time is not read from TimeDialog here; it arrives as a
                // "Timebroadcast.action" broadcast, whose "time" extra endTimeReceiver writes into
                // the end-time field.
                new TimeDialog(context);
                IntentFilter myIntentFilter2 = new IntentFilter("Timebroadcast.action");
                // Both receivers listen for the same action; the activity keeps only the one
                // registered last, so a pick fills only the field that opened it.
                context.registerReceiver(endTimeReceiver, myIntentFilter2);
                break;
            case R.id.tv_clear:
                doClear();
                break;
            case R.id.tv_start_date_select:
                doDateSelectOnClick(tv_start_date_select);
                break;
            case R.id.tv_start_time_select:
                // Same flow as the end-time case, but startTimeReceiver fills the start-time
                // field.
                new TimeDialog(context);
                IntentFilter myIntentFilter1 = new IntentFilter("Timebroadcast.action");
                context.registerReceiver(startTimeReceiver, myIntentFilter1);
                break;
        }
    }

    /**
     * Shows the broadcast's "time" string exactly as received, with no check of its format.
     */
    BroadcastReceiver endTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tv_end_time_select.setText(intent.getExtras().getString("time"));
        }
    };
    BroadcastReceiver startTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tv_start_time_select.setText(intent.getExtras().getString("time"));
        }
    };
}
