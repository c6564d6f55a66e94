// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseViewHolder), which no
// registry serves: a RecyclerView holder that caches child views and wires child clicks to its adapter.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) { super(view); }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View v = views.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            views.put(viewId, v);
        }
        return (V) v;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public BaseViewHolder setText(int viewId, int strId) {
        ((TextView) getView(viewId)).setText(strId);
        return this;
    }

    /** A click on this child reaches the adapter's OnItemChildClickListener with the data position. */
    public BaseViewHolder addOnClickListener(int viewId) {
        View v = getView(viewId);
        if (v != null) {
            v.setClickable(true);
            v.setOnClickListener(view -> {
                BaseQuickAdapter.OnItemChildClickListener l = adapter == null ? null : adapter.getOnItemChildClickListener();
                int p = getLayoutPosition() - (adapter == null ? 0 : adapter.getHeaderLayoutCount());
                if (l != null && p >= 0) l.onItemChildClick(adapter, view, p);
            });
        }
        return this;
    }
}
