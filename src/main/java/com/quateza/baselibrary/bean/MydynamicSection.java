package com.quateza.baselibrary.bean;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.quateza.baselibrary.bean.response.CircleFriednResponseEntity;

/**
 * One row of a user's moments list: a year header or a moment.
 */
public class MydynamicSection extends SectionEntity<CircleFriednResponseEntity.AllMomentsBean.RecordsBean> {

    public MydynamicSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MydynamicSection(CircleFriednResponseEntity.AllMomentsBean.RecordsBean moment) {
        super(moment);
    }
}
