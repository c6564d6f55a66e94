/*
 * First step of a province, city and district picker. initData requests the provinces for country
 * id "1", and onSuccess refills the adapter's list. Tapping a province remembers its name and
 * opens UpdateCityActivityActivity with its id, using request code 100. When the combined
 * "city-district" text comes back, the province name is prefixed to it. The result is saved as the
 * user's district and the login info is persisted as JSON. The user info is also flagged as
 * changed, and the full text is returned to this screen's caller under "address_name".
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.CityResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.adapter.ProvienceAdapter;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.api.presenter.message.MessageClient;

public class UpdateAdressActivityActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private MessageClient   presenter;
    private ProvienceAdapter adapter;
    /**
     * The same list instance the adapter was built with, so responses clear and refill it in place
     * rather than replace it.
     */
    private List<CityResponseEntity.ProviencesBean> provinces = new ArrayList<>();
    /**
     * Set on each province tap and used as the prefix of the returned address.
     */
    private String proName;

    /**
     * Ignores requestCode and parses every result as a CityResponseEntity, replacing the whole
     * list each time.
     */
    @Override
    public void onSuccess(Object result, int requestCode) {
        super.onSuccess(result, requestCode);
        CityResponseEntity entity = JsonUtils.fromJson(result.toString(), CityResponseEntity.class);
        List<CityResponseEntity.ProviencesBean> proviences = entity.getProviences();
        provinces.clear();
        provinces.addAll(proviences);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new MessageClient(this);
        presenter.setRequestCode(1);
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setCountryId("1");
        presenter.getAllProvinces(appRequestEntity);
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.select_provience);
        recyclerView = (RecyclerView) findView(R.id.rc_address_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProvienceAdapter(provinces);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Attached here because the adapter is only created in initView.
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // For example, with proName "A" and a returned "B-C", the stored and returned
                    // district is "A-B-C".
                    String name = data.getStringExtra("address_name");
                    Intent intent = getIntent();
                    // The screen's own launching intent is reused as the result, so the caller
                    // gets its original extras plus "address_name".
                    intent.putExtra("address_name", proName + "-" + name);
                    loginInfo.getUserInfo().setDistrict(proName + "-" + name);
                    SessionManager.getInstance().saveUserInfo(JsonUtils.toJson(loginInfo));
                    SessionManager.getInstance().setUserInfoChanged(true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_update_adress_activity, 1);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int p) {
        // Reads the tapped item from the adapter's data by position.
        CityResponseEntity.ProviencesBean provienceBean = (CityResponseEntity.ProviencesBean) adapter.getData().get(p);
        String id = provienceBean.getId();
        proName = provienceBean.getProName();

        Intent intent = new Intent(this, UpdateCityActivityActivity.class);
        // The "provience" key carries the province id for the city screen.
        intent.putExtra("provience", id);
        startActivityForResult(intent, 100);
    }
}
