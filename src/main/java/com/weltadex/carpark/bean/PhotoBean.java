package com.weltadex.carpark.bean;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * One photo request: the request text (later the reply), the view the photo goes into and the
 * text view that shows why a photo is missing.
 */
public class PhotoBean {
    private String data;
    private ImageView img;
    private TextView textView;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public ImageView getImg() {
        return img;
    }

    public void setImg(ImageView img) {
        this.img = img;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
