/*
 * Serves a caller-supplied list of fragments to a ViewPager by index, and reports zero pages until
 * setFragments is given a list.
 */
package quateza.lww.com.xipin.adapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    public TabPagerAdapter(androidx.fragment.app.FragmentManager fm
                           ) {
        super(fm);
    }

    private ArrayList<Fragment> fragments;

    /**
     * The list is stored as given, not copied.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
