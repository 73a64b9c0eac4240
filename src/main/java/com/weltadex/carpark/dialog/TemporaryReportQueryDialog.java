/*
 * Lets the user pick a report date range and a grouping type. num decides which grouping options
 * the spinner offers. The start date defaults to the first of the current month and the end date
 * to today, and doClear restores those defaults with the first option selected. Date taps go to
 * the inherited doDateSelectOnClick, and the fields are public so the caller reads the choices
 * from them.
 */
package com.weltadex.carpark.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.weltadex.carpark.R;

import java.util.ArrayList;
import java.util.List;

public class TemporaryReportQueryDialog extends MyBaseDialog implements View.OnClickListener {
    private TextView tv_clear;
    public TextView tv_start_date_select, tv_end_date_select;
    public Spinner spinner_count_type;
    private ImageView close;
    Context context;

    public TemporaryReportQueryDialog(Context context, int num) {
        super(context);
        this.num = num;
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        show();
    }

    /**
     * This initializer runs right after super(context) returns and before the constructor body, so
     * the this.num assignment above is the value later methods see.
     */
    int num = 0;
    public List<String> count_type_list;

    /**
     * num 1 yields three options and num 2 yields five, both starting with the date option; any
     * other num leaves the list empty, so the spinner offers nothing.
     */
    @Override
    protected void initData() {
        count_type_list = new ArrayList<>();
        if (num == 1) {
            count_type_list.add("日期");
            count_type_list.add("授权类型");
            count_type_list.add("收费员");
        } else if (num == 2) {
            count_type_list.add("日期");
            count_type_list.add("支付类型");
            count_type_list.add("岗亭");
            count_type_list.add("收费员");
            count_type_list.add("收费标准");
        }
    }

    @Override
    protected void initView() {
        tv_start_date_select = (TextView) findViewById(R.id.tv_start_date_select);
        tv_end_date_select = (TextView) findViewById(R.id.tv_end_date_select);
        spinner_count_type = (Spinner) findViewById(R.id.spinner_count_type);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        close = (ImageView) findViewById(R.id.close);
        // The clear listener is attached here, while the other clickable views are wired in
        // setOnClickListener.
        tv_clear.setOnClickListener(this);
        // count_type_list is only assigned in initData, so this call relies on initData having run
        // first; otherwise the adapter would get null.
        setSpinnerAdapter(spinner_count_type, count_type_list);
        // The day is fixed as "01", so the default range runs from the first of this month to
        // today; on the first day of a month, the day parts of both fields are equal.
        tv_start_date_select.setText(year + "-" + sIntMonth + "-01");
        tv_end_date_select.setText(year + "-" + sIntMonth + "-" + sIntDay);
    }

    @Override
    protected void setOnClickListener() {
        tv_start_date_select.setOnClickListener(this);
        tv_end_date_select.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_temporary_dialog_query;
    }

    private void doClear() {
        tv_end_date_select.setText(year + "-" + sIntMonth + "-" + sIntDay);
        tv_start_date_select.setText(year + "-" + sIntMonth + "-01");
        spinner_count_type.setSelection(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                TemporaryReportQueryDialog.this.dismiss();
                break;
            case R.id.tv_end_date_select:
                doDateSelectOnClick(tv_end_date_select);
                break;
            case R.id.tv_clear:
                doClear();
                break;
            case R.id.tv_start_date_select:
                doDateSelectOnClick(tv_start_date_select);
                break;

        }
    }
}
