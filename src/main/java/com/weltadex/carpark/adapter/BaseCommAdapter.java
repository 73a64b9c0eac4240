/*
 * Feeds an AdapterView from a shared list. Subclasses give the row layout and fill each row, and
 * getView recycles rows through the ViewHolder each one carries as its tag. num is stored for
 * subclasses and is not read here.
 */
package com.weltadex.carpark.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weltadex.carpark.viewholder.ViewHolder;

import java.util.List;

/**
 * Base of the list adapters: each row is inflated once from getLayoutResourceId() into a
 * ViewHolder, then filled by setUi. num tells the subclass which list it serves.
 */
public abstract class BaseCommAdapter<T> extends BaseAdapter {
    protected List<T> list;
    protected int num;

    public BaseCommAdapter(List<T> list, int num) {
        this.list = list;
        this.num = num;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the AdapterView adds the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutResourceId(), parent, false);
            holder = new ViewHolder(parent.getContext(), convertView);
        } else {
            // A recycled row brings back the holder it was tagged with when first built, with its
            // cached lookups. setUi runs on every call and must set every view it changes, because
            // the row may last have shown another item.
            holder = (ViewHolder) convertView.getTag();
        }
        setUi(holder, position);
        return convertView;
    }

    protected abstract int getLayoutResourceId();

    public abstract void setUi(ViewHolder holder, int position);
}
