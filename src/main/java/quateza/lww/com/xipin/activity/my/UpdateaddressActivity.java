/*
 * Screen for choosing an area, titled select_addtare, that shows a vertical list. initView binds
 * the RecyclerView from the layout, and initData then gives it a LinearLayoutManager, which needs
 * that bound view.
 */
package quateza.lww.com.xipin.activity.my;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ydzl.woostalk.R;

import quateza.lww.com.xipin.base.BaseActivity;

public class UpdateaddressActivity extends BaseActivity {

    private RecyclerView recyclerView;


    @Override
    protected void initData() {
        super.initData();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView =(RecyclerView)findView(R.id.recyclerView_area);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_updateaddress, 1);
        getTitleBar().setTitle(R.string.select_addtare);


    }
}
