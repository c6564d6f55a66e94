/*
 * Tab fragment that inflates fragment_original. initData calls a private init hook that is empty,
 * so the screen is the layout alone.
 */
package quateza.lww.com.xipin.fragment;

import android.os.Bundle;
import android.view.View;

import com.ydzl.woostalk.R;

import quateza.lww.com.xipin.base.BaseFragment;

public class OriginalFragment extends BaseFragment {

    public OriginalFragment() {
    }

    @Override
    protected void initData() {
        init();
    }

    private void init() {
    }

    @Override
    protected void onViewInit(View view, Bundle savedInstanceState) {
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_original;
    }
}
