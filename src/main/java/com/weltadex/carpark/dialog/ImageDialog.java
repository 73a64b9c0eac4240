/*
 * Shows a photo in a title-less dialog that is displayed as soon as it is built. The window spans
 * the full width and wraps the photo's height, the image is fetched by URL through ImageFactory,
 * and tapping the photo dismisses the dialog.
 */
package com.weltadex.carpark.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.weltadex.carpark.R;
import com.weltadex.carpark.Utils.ImageFactory;

/**
 * Shows one photo enlarged to the screen's width; a tap closes it.
 */
public class ImageDialog extends MyBaseDialog implements View.OnClickListener {
    private ImageView iv_image;
    private String url;

    public ImageDialog(Context context, String url) {
        super(context);
        this.url = url;
        // requestWindowFeature must be called before the dialog's content is set, so it comes
        // before show().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        show();
    }

    @Override
    protected void initData() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView() {
        iv_image = (ImageView) findViewById(R.id.iv_image);
        // Loading goes through ImageFactory's shared instance for this context, keyed by the URL
        // given to the constructor.
        ImageFactory.getInstance(context).loadImageToImageView(iv_image, url);
    }

    @Override
    protected void setOnClickListener() {
        iv_image.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_image;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
