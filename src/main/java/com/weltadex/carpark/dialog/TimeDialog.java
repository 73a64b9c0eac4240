/*
 * Asks for a time of day on three bounded pickers. The hour, minute and second values inherited
 * from the base dialog set where the pickers start. On confirm, the three values are formatted
 * with dfInt and joined with colons into a single broadcast extra. Cancel closes the dialog
 * without sending anything.
 */
package com.weltadex.carpark.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.app.ExitApplication;

/**
 * Picks an hour, minute and second. The sure button broadcasts "Timebroadcast.action" with the
 * time as HH:mm:ss in the "time" extra to the dialog that opened it, then closes.
 */
public class TimeDialog extends MyBaseDialog implements View.OnClickListener {
    private NumberPicker np_hour, np_minute, np_second;
    private TextView tv_sure, tv_cancel;

    public TimeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        show();
    }

    /** The query dialog under this one is still open and waits for the time. */
    @Override
    protected void unregisterReceivers() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        np_hour = (NumberPicker) findViewById(R.id.np_hour);
        np_minute = (NumberPicker) findViewById(R.id.np_minute);
        np_second = (NumberPicker) findViewById(R.id.np_second);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        // Hours run from 0 to 23, and minutes and seconds from 0 to 59. Each picker starts at the
        // base dialog's hour, minute or second value.
        initPicker(np_hour, 23, hour);
        initPicker(np_minute, 59, minute);
        initPicker(np_second, 59, second);
    }

    private void initPicker(NumberPicker picker, int max, int value) {
        // The range is set before the value because NumberPicker clamps a value to its current
        // bounds. A value set first could be clamped against the old bounds.
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    @Override
    protected void setOnClickListener() {
        tv_sure.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_time;
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog, and only sure sends the time.
        switch (v.getId()) {
            case R.id.tv_sure:
                Intent intent = new Intent("Timebroadcast.action");
                intent.putExtra("time", dfInt.format(np_hour.getValue()) + ":"
                        + dfInt.format(np_minute.getValue()) + ":" + dfInt.format(np_second.getValue()));
                // The broadcast goes out with the app's own permission as the receiver permission,
                // so only receivers that hold it get the time.
                context.sendBroadcast(intent, ExitApplication.BROADCAST_PERMISSION);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
