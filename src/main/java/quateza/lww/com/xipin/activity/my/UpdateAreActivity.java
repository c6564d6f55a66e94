/*
 * Last step of the address picker. It loads the districts for the id passed under the "provience"
 * extra and returns the tapped district's name as "address_name" with RESULT_OK. If the intent has
 * no extras, no request is made and the list stays empty.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.AreaResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.adapter.ProvinceAdapter;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.api.presenter.message.MessageClient;

public class UpdateAreActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    private MessageClient presenter;
    private ProvinceAdapter adapter;
    /**
     * Shared with the adapter; each response clears and refills it in place.
     */
    private ArrayList<AreaResponseEntity.DistrictsBean> districts = new ArrayList<>();
    RecyclerView recyclerView;

    /**
     * Ignores requestCode and parses every result as an AreaResponseEntity.
     */
    @Override
    public void onSuccess(Object result, int requestCode) {
        super.onSuccess(result, requestCode);
        AreaResponseEntity entity = JsonUtils.fromJson(result.toString(), AreaResponseEntity.class);
        List<AreaResponseEntity.DistrictsBean> districtList = entity.getDistricts();
        districts.clear();
        districts.addAll(districtList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter is created here rather than in initView, and afterInit attaches the click
        // listener to it. recyclerView must already have been found in initView.
        adapter = new ProvinceAdapter(districts);
        recyclerView.setAdapter(adapter);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Under this key UpdateCityActivityActivity sends a city id, which is used here as the
            // request's city id.
            String cityId = extras.getString("provience");
            presenter = new MessageClient(this);
            presenter.setRequestCode(1);
            AppRequestEntity appRequestEntity = new AppRequestEntity();
            appRequestEntity.setCityId(cityId);
            presenter.getAllDistricts(appRequestEntity);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.select_addtare);
        recyclerView = (RecyclerView) findView(R.id.rc_area_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_update_are, 1);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int p) {
        AreaResponseEntity.DistrictsBean districtsBean = (AreaResponseEntity.DistrictsBean) adapter.getData().get(p);
        String districtName = districtsBean.getDistrictName();
        // Returns the launching intent with only the district name added; the city screen adds its
        // own prefix.
        Intent intent = getIntent();
        intent.putExtra("address_name", districtName);
        setResult(RESULT_OK, intent);
        finish();
    }
}
