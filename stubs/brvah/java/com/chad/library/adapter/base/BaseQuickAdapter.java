// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseQuickAdapter), which no
// registry serves: a RecyclerView adapter over a list, one item layout, header/footer rows and click listeners.
// Only the members the app calls.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions run as one optional header row, then the data rows, then one optional footer row, so a
 * data index is the layout position minus getHeaderLayoutCount(). Header and footer rows reuse the
 * same LinearLayout stacks, which onCreateViewHolder detaches from any earlier parent before
 * giving them to a new holder. Subclasses choose a data row's type through getDefItemViewType and
 * its layout through getLayoutId, and bind passes the item to convert.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public interface OnItemClickListener { void onItemClick(BaseQuickAdapter adapter, View view, int position); }
    public interface OnItemChildClickListener { void onItemChildClick(BaseQuickAdapter adapter, View view, int position); }
    public interface OnItemLongClickListener { boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position); }

    static final int HEADER_VIEW = 0x10000111, FOOTER_VIEW = 0x10000333;

    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout, footerLayout;
    private OnItemClickListener itemClick;
    private OnItemChildClickListener childClick;
    private OnItemLongClickListener itemLongClick;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() { return data; }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener l) { itemClick = l; }

    public void setOnItemChildClickListener(OnItemChildClickListener l) { childClick = l; }

    public void setOnItemLongClickListener(OnItemLongClickListener l) { itemLongClick = l; }

    OnItemChildClickListener getOnItemChildClickListener() { return childClick; }

    /** Headers (and footers) are stacked in one vertical row at the top (bottom) of the list. */
    public int addHeaderView(View header) {
        if (headerLayout == null) headerLayout = newStack(header);
        headerLayout.addView(header);
        if (headerLayout.getChildCount() == 1) notifyItemInserted(0);
        return headerLayout.getChildCount() - 1;
    }

    public int addFooterView(View footer) {
        if (footerLayout == null) footerLayout = newStack(footer);
        footerLayout.addView(footer);
        if (footerLayout.getChildCount() == 1) notifyItemInserted(getHeaderLayoutCount() + data.size());
        return footerLayout.getChildCount() - 1;
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) return;
        footerLayout.removeAllViews();
        // Unlike the library, which keeps its footer layout and only empties it, this stub drops
        // the layout so the next addFooterView builds a new one.
        footerLayout = null; // the old row may still be on screen while a new footer row is made
        notifyItemRemoved(getHeaderLayoutCount() + data.size());
    }

    public int getHeaderLayoutCount() { return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1; }

    public int getFooterLayoutCount() { return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1; }

    private static LinearLayout newStack(View child) {
        LinearLayout stack = new LinearLayout(child.getContext());
        stack.setOrientation(LinearLayout.VERTICAL);
        stack.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return stack;
    }

    @Override
    public int getItemCount() { return getHeaderLayoutCount() + data.size() + getFooterLayoutCount(); }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) return HEADER_VIEW;
        if (position - headers < data.size()) return getDefItemViewType(position - headers);
        return FOOTER_VIEW;
    }

    protected int getDefItemViewType(int position) { return 0; }

    /** Item layout for a data row of this view type. */
    protected int getLayoutId(int viewType) { return layoutResId; }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            LinearLayout stack = viewType == HEADER_VIEW ? headerLayout : footerLayout;
            if (stack.getParent() instanceof ViewGroup) ((ViewGroup) stack.getParent()).removeView(stack);
            return createBaseViewHolder(stack);
        }
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    /** The app's holders are all BaseViewHolder itself. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        return (K) holder;
    }

    /** Rows get click handlers only while a listener is set, so rows stay unclickable otherwise. */
    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == FOOTER_VIEW) return;
        if (itemClick != null) holder.itemView.setOnClickListener(v -> {
            int p = holder.getLayoutPosition() - getHeaderLayoutCount();
            if (itemClick != null && p >= 0) itemClick.onItemClick(this, v, p);
        });
        if (itemLongClick != null) holder.itemView.setOnLongClickListener(v -> {
            int p = holder.getLayoutPosition() - getHeaderLayoutCount();
            return itemLongClick != null && p >= 0 && itemLongClick.onItemLongClick(this, v, p);
        });
        bind(holder, type, data.get(position - getHeaderLayoutCount()));
    }

    void bind(K holder, int viewType, T item) { convert(holder, item); }
}
