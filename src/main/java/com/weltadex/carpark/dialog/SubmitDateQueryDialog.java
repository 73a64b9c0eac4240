/*
 * Titleless dialog, shown on construction, with a single public park-name input; close dismisses
 * it, and tv_clear empties the input while leaving the dialog open.
 */
package com.weltadex.carpark.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltadex.carpark.R;

public class SubmitDateQueryDialog extends MyBaseDialog implements View.OnClickListener {

    private ImageView close;
    private TextView tv_clear;
    public EditText ed_parkname;

    public SubmitDateQueryDialog(Context context) {
        super(context);
        // No context field is declared in this class, so this assignment sets the one inherited
        // from MyBaseDialog.
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        show();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ed_parkname = (EditText) findViewById(R.id.ed_parkname);
        close= (ImageView) findViewById(R.id.close);
        tv_clear= (TextView) findViewById(R.id.tv_clear);
    }

    @Override
    protected void setOnClickListener() {
        close.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_submit_query;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                this.dismiss();
                break;
            case R.id.tv_clear:
                ed_parkname.setText("");
                break;
        }
    }
}
