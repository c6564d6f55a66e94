/*
 * Lets the user pick a location and hands it back to the caller as the "address_name" extra on the
 * launching intent, with RESULT_OK. When MapHelper reports a position, onLocationResult stores the
 * city and area name and asks for the first page of nearby POIs, which onPoiResult loads into the
 * list. The caller's earlier choice arrives in the same extra and decides which header row is
 * marked: empty means no location, a trailing "#" means the current city, and anything else is a
 * POI keyword. Every exit path (list tap, header row, search result) writes the extra and then
 * finishes.
 */
package quateza.lww.com.xipin.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.PoiItem;
import com.ydzl.woostalk.R;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.adapter.PoiAddressAdapter;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.utils.map.MapHelper;

public class LocationActivity extends BaseActivity implements MapHelper.MapCallback, com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private MapView mapView;
    /**
     * Backing list handed to the adapter; onPoiResult changes it in place, so the adapter sees
     * each change after notifyDataSetChanged.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    private MapHelper locationHelper;
    private PoiAddressAdapter adapter;
    private String city;
    private String addressName;
    private String aoiName;
    private ImageView rightButton;
    /**
     * POI search page in progress; while it is 0, onPoiResult replaces the list instead of
     * appending.
     */
    private int pageIndex;
    private TextView cityNameText;
    private ImageView currentCityIcon;
    private ImageView noAddressIcon;

    @Override
    public void onLocationResult(AMapLocation aMapLocation) {
        // Each new location restarts the search at page 0 for the reported city and area, so its
        // results replace what is shown.
        city = aMapLocation.getCity();
        cityNameText.setText(city);
        aoiName = aMapLocation.getAoiName();
        pageIndex = 0;
        locationHelper.searchPoi(pageIndex, city, aoiName);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        // mapView, adapter and the header icons used here are created in initView, so this method
        // depends on initView having run first.
        locationHelper = new MapHelper(this, bundle, mapView);
        locationHelper.setCallback(this);
        if (bundle != null) {
            addressName = bundle.getString("address_name");
        }
        // The earlier selection picks the marked row: no address marks "do not show", a city name
        // plus "#" (the form the current-city row returns) marks the current city, and any other
        // text becomes the adapter's highlight keyword.
        if (TextUtils.isEmpty(addressName)) {
            noAddressIcon.setVisibility(View.VISIBLE);
        } else {
            if (addressName.endsWith("#")) {
                noAddressIcon.setVisibility(View.GONE);
                currentCityIcon.setVisibility(View.VISIBLE);
            } else {
                noAddressIcon.setVisibility(View.GONE);
                adapter.setKeyword(addressName);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.location);
        rightButton = getTitleBar().getBtnRight();
        rightButton.setBackgroundResource(R.drawable.mixin_ic_search);
        mapView = (MapView) findView(R.id.mapview);
        recyclerView = (RecyclerView) findView(R.id.recycle_view_address);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PoiAddressAdapter(poiItems);
        recyclerView.setAdapter(adapter);
        View header = View.inflate(this, R.layout.header_location, null);
        adapter.addHeaderView(header);
        // Both header rows, and the search button in afterInit, send their clicks to this
        // activity's onClick.
        header.findViewById(R.id.rl_not_show_location).setOnClickListener(this);
        header.findViewById(R.id.rl_current_city).setOnClickListener(this);
        cityNameText = (TextView) header.findViewById(R.id.tv_city_name);
        currentCityIcon = (ImageView) header.findViewById(R.id.img_select_current_city);
        noAddressIcon = (ImageView) header.findViewById(R.id.img_not_show_address);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        adapter.setOnItemClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the search screen; the address it returns is passed straight through as
        // this screen's result.
        if (resultCode == RESULT_OK && requestCode == 100) {
            String address = data.getStringExtra("address_name");
            Intent intent = getIntent();
            intent.putExtra("address_name", address);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                //POI搜索
                startActivityForResult(new Intent(this, SearchAddressActivity.class), 100);
                break;
            case R.id.rl_not_show_location:
                //不显示位置
                Intent intent = getIntent();
                // An empty string tells the caller to show no location; initData reads the same
                // empty value back as that state.
                intent.putExtra("address_name", "");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.rl_current_city:
                //当前位置
                Intent intent1 = getIntent();
                // The "#" suffix marks the value as the current city rather than a POI, which
                // initData recognises on the next visit.
                intent1.putExtra("address_name", cityNameText.getText() + "#");
                setResult(RESULT_OK, intent1);
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_location, 1);
    }

    @Override
    public void onPoiResult(List<PoiItem> poiItems) {
        // Page 0 starts a fresh result set, so old POIs are dropped; later pages are appended.
        if (pageIndex == 0) {
            this.poiItems.clear();
        }
        this.poiItems.addAll(poiItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // Takes the tapped POI from the adapter's own data list and returns its title as the
        // address.
        List data = adapter.getData();
        PoiItem poiItem = (PoiItem) data.get(position);
        String title = poiItem.getTitle();
        Intent intent = getIntent();
        intent.putExtra("address_name", title);
        setResult(RESULT_OK, intent);
        finish();
    }
}
