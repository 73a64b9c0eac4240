/*
 * Shows the saved server address for viewing or editing. initView loads "ip" and "port" from the
 * private "config" preferences into two public text fields. tv_clear only dismisses the dialog,
 * and nothing in this class writes the values back.
 */
package com.weltadex.carpark.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.weltadex.carpark.R;

public class SettingDialog extends MyBaseDialog implements View.OnClickListener {
    private TextView tv_clear;
    public EditText ed_ip, ed_port;
    Context context;

    public SettingDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        show();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ed_ip = (EditText) findViewById(R.id.ed_ip);
        ed_port = (EditText) findViewById(R.id.ed_port);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        // A missing "ip" shows as an empty field, and a missing "port" shows as "0", because
        // getInt falls back to 0, which is then concatenated into a string.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "config", Context.MODE_PRIVATE);
        ed_ip.setText(sharedPreferences.getString("ip", ""));
        ed_port.setText(sharedPreferences.getInt("port", 0)+"");

    }

    @Override
    protected void setOnClickListener() {
        tv_clear.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_setting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear:
                this.dismiss();
                break;
        }
    }
}
