/*
 * Lets the user pick an address from a map-based place search and returns its title to the caller.
 * MapHelper gets the intent extras and the map view, and it reports location and place results
 * back through the MapCallback methods. initData uses mapView and recyclerView, so initView must
 * already have set them. Each change to the search text clears the list and, for non-empty text,
 * searches places in the city from the last location result. Tapping a result ends the screen with
 * RESULT_OK and the title under "address_name".
 */
package quateza.lww.com.xipin.activity.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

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

public class SearchAddressActivity extends BaseActivity implements MapHelper.MapCallback ,com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener{

    private MapView mapView;
    private MapHelper mapHelper;
    private RecyclerView recyclerView;
    /**
     * Filled only by onLocationResult; until then searches are sent with a null city.
     */
    private String city;
    private String keyword;
    /**
     * Only ever set to 0 here; onPoiResult replaces the list when it is 0 and appends otherwise.
     */
    private int pageIndex;
    private List<PoiItem> poiList = new ArrayList<>();
    private PoiAddressAdapter poiAdapter;
    private EditText searchInput;

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        mapHelper = new MapHelper(this,bundle,mapView);
        mapHelper.setCallback(this);
        poiAdapter = new PoiAddressAdapter(poiList);
        recyclerView.setAdapter(poiAdapter);
        poiAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        searchInput = (EditText) findView(R.id.tv_base_search);
        mapView = (MapView) findView(R.id.map_serch);
        findView(R.id.tv_nacle).setOnClickListener(this);
        recyclerView = findViewById(R.id.recycleciew_search_address);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                    keyword = s.toString();
                    pageIndex = 0;
                    if (poiList==null&&poiList.size()==0){
                    }
                    else {
                        // Old results are removed at once, so they don't stay visible while the
                        // new search runs.
                        poiList.clear();
                        poiAdapter.notifyDataSetChanged();
                    }
                    // Empty text leaves the list empty and sends no search.
                    if (!TextUtils.isEmpty(keyword)){
                        mapHelper.searchPoi(pageIndex,city,keyword);
                    }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_nacle) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_search_address,0);
    }

    @Override
    public void onLocationResult(AMapLocation amapLoc) {
        // Records the city and area name and resets paging but does not start a search itself.
        this.city = amapLoc.getCity();
        this.keyword = amapLoc.getAoiName();
        this.pageIndex = 0;
    }

    @Override
    public void onPoiResult(List<PoiItem> pois) {
        if(this.pageIndex == 0) {
            this.poiList.clear();
        }

        this.poiList.addAll(pois);
        this.poiAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        PoiItem poiItem = (PoiItem) adapter.getData().get(position);
        String title = poiItem.getTitle();
        // The launching intent is reused as the result, so its original extras travel back with
        // "address_name".
        Intent intent = getIntent();
        intent.putExtra("address_name",title);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
