package com.weltadex.carpark.viewholder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

/**
 * Holds one list row and the views already looked up in it.
 */
public class ViewHolder {
    /** The context of the list's parent: the screen that shows the list. */
    public Context mContext;
    private View convertView;
    private SparseArray<View> views = new SparseArray<View>();

    public ViewHolder(Context context, View convertView) {
        this.mContext = context;
        this.convertView = convertView;
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
