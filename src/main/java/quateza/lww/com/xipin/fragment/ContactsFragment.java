/*
 * Shows the contacts list layout as a BaseFragment tab; view setup and data loading are both
 * empty, so the screen is the layout alone.
 */
package quateza.lww.com.xipin.fragment;

import android.os.Bundle;
import android.view.View;

import com.ydzl.woostalk.R;

import quateza.lww.com.xipin.base.BaseFragment;

public class ContactsFragment extends BaseFragment {

    public ContactsFragment() {
    }

    @Override
    protected void onViewInit(View view, Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts_list;
    }

    @Override
    protected void initData() {

    }
}
