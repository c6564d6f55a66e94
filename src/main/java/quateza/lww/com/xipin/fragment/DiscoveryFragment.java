/*
 * Discovery tab that inflates fragment_discovery through BaseFragment and does no view setup or
 * data loading of its own.
 */
package quateza.lww.com.xipin.fragment;

import android.os.Bundle;
import android.view.View;

import com.ydzl.woostalk.R;

import quateza.lww.com.xipin.base.BaseFragment;

/**
 * 发现
 */
public class DiscoveryFragment extends BaseFragment {

    @Override
    protected void onViewInit(View view, Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    protected void initData() {

    }


}
