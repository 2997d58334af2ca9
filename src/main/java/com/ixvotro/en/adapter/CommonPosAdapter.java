/*
 * Generic list adapter. getView reuses or inflates a row through ViewHolder, then passes the
 * holder, the item and its position to the subclass's convertPos to fill the row. onDateChange
 * swaps in a new backing list and triggers a redraw.
 */
package com.ixvotro.en.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器，子类在convertPos中填充每一行
 */
public abstract class CommonPosAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonPosAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing convertView lets a recycled row keep its cached child views instead of inflating
        // the layout again.
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convertPos(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    /** 填充一行的数据 */
    public abstract void convertPos(ViewHolder helper, T item, int position);

    /** 更换数据并刷新列表 */
    public void onDateChange(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

}
