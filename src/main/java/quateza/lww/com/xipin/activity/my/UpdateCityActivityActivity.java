/*
 * Middle step of the address picker. It lists the cities for the province id passed under
 * "provience". Tapping a city remembers its name and opens UpdateAreActivity with the city id,
 * using request code 100. When a district name comes back with RESULT_OK, the city name is
 * prefixed to it and the combined text is returned to the province screen under "address_name".
 * With no extras in the intent, no request is sent and the list stays empty.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.CityListResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.adapter.CityAdapter;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.api.presenter.message.MessageClient;

public class UpdateCityActivityActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    private MessageClient presenter;
    private RecyclerView recyclerView;
    private CityAdapter adapter;
    /**
     * The adapter's backing list; responses clear and refill it in place.
     */
    private ArrayList<CityListResponseEntity.CitysBean> cities = new ArrayList<>();
    /**
     * Set on each city tap and used as the prefix of the returned text.
     */
    private String cityName;

    /**
     * Ignores requestCode and parses every result as a CityListResponseEntity.
     */
    @Override
    public void onSuccess(Object result, int requestCode) {
        super.onSuccess(result, requestCode);
        CityListResponseEntity entity = JsonUtils.fromJson(result.toString(), CityListResponseEntity.class);
        List<CityListResponseEntity.CitysBean> cityList = entity.getCitys();
        cities.clear();
        cities.addAll(cityList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String provinceId = extras.getString("provience");

            presenter = new MessageClient(this);
            presenter.setRequestCode(1);
            AppRequestEntity appRequestEntity = new AppRequestEntity();
            appRequestEntity.setProId(provinceId);
            presenter.getAllCities(appRequestEntity);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.select_city);

        recyclerView = (RecyclerView) findView(R.id.rc_city_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CityAdapter(cities);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // The adapter exists only after initView, so the listener is attached here.
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    String name = data.getStringExtra("address_name");
                    Intent intent = getIntent();
                    // For example, with cityName "B" and district "C", the result is "B-C". The
                    // province screen then adds its own prefix.
                    intent.putExtra("address_name", cityName + "-" + name);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_update_city_activity,1);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int p) {
        CityListResponseEntity.CitysBean cityBean= (CityListResponseEntity.CitysBean) adapter.getData().get(p);
        String id=cityBean.getId();

             cityName = cityBean.getCityName();
        Intent intent = new Intent(this,UpdateAreActivity.class);
        // The city id goes under the same "provience" key that UpdateAreActivity reads.
        intent.putExtra("provience", id);
        startActivityForResult(intent, 100);
    }
}
