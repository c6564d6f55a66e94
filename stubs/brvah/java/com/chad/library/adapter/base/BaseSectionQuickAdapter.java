// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseSectionQuickAdapter), which
// no registry serves: items that are section headers use their own layout and are bound by convertHead.
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    static final int SECTION_HEADER_VIEW = 0x10000444;
    private final int sectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.sectionHeadResId = sectionHeadResId;
    }

    protected abstract void convertHead(K helper, T item);

    @Override
    protected int getDefItemViewType(int position) { return getData().get(position).isHeader ? SECTION_HEADER_VIEW : 0; }

    @Override
    protected int getLayoutId(int viewType) { return viewType == SECTION_HEADER_VIEW ? sectionHeadResId : super.getLayoutId(viewType); }

    @Override
    void bind(K holder, int viewType, T item) {
        if (viewType == SECTION_HEADER_VIEW) convertHead(holder, item); else convert(holder, item);
    }
}
