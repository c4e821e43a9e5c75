// A small replacement written for this project: base-rvadapter's item delegate, members the app calls only.
package com.zhy.adapter.recyclerview.base;

/** One row type of a MultiItemTypeAdapter: its layout, which items it shows, and how it binds one. */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
