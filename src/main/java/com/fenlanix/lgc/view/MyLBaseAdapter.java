package com.fenlanix.lgc.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base adapter for lists of one row layout: it inflates the row, keeps its views in a ViewHolder
 * and hands the holder, the item and its position to convert.
 */
public abstract class MyLBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;
    protected int mLayoutId;

    public MyLBaseAdapter(Context context, List<T> list, int layoutId) {
        this.mContext = context;
        this.mList = list;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getItem is never asked for one.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows come with their holder, so convert must set every view it uses on every
        // call. Otherwise a row keeps what its earlier item showed.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * Fills one row.
     */
    public abstract void convert(ViewHolder holder, T item, int position);

    /**
     * Views of one row, looked up once and kept by id.
     */
    public static class ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();
        private final View mConvertView;

        private ViewHolder(Context context, ViewGroup parent, int layoutId) {
            mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // The holder travels with the row through its tag.
            mConvertView.setTag(this);
        }

        /**
         * A recycled row brings its holder along; a new row is inflated.
         */
        public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
            // A recycled view whose tag is not a ViewHolder gets a new row instead of being
            // reused.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                return new ViewHolder(context, parent, layoutId);
            }
            return (ViewHolder) convertView.getTag();
        }

        /**
         * The row's view with this id, typed as the caller assigns it.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V findViewById(int viewId) {
            // Each id is looked up in the row once. An id the row lacks yields null and is looked
            // up again next time.
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // Unchecked cast: a wrong target type fails with ClassCastException where the caller
            // assigns the result.
            return (V) view;
        }

        public View getConvertView() {
            return mConvertView;
        }
    }
}
