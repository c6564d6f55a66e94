/*
 * Shows a searchable, letter-indexed list of regions and returns the one the user picks. initView
 * sets up the list and side bar and fetches the region list over HTTP. onSuccess maps each
 * region's Chinese name and code to a ContactItem with a pinyin sort letter, sorts the items and
 * builds the adapter. Title-bar text filters by name or pinyin prefix, side-bar letters scroll to
 * their section, and a tap hands the item back to the caller as the activity result.
 */
package quateza.lww.com.xipin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quateza.baselibrary.bean.response.RegionResponseEntity;
import com.quateza.baselibrary.view.SealTitleBar;
import com.ydzl.woostalk.R;

import base.lib.core.callback.HttpCallback;
import base.lib.core.http.HttpClient;
import app.util.JsonUtils;
import app.lib.base.util.contact.ContactItem;
import app.lib.base.util.contact.PinyinComparator;

import io.rong.imkit.tools.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quateza.lww.com.xipin.adapter.CountryCodeAdapter;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.ui.widget.SideBar;

public class SelectCountryActivity extends BaseActivity implements HttpCallback, SideBar.OnTouchingLetterChangedListener, com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {
    protected RecyclerView recyclerView;
    protected SideBar sideBar;
    private TextView dialogText;

    private CharacterParser characterParser;
    private PinyinComparator comparator;
    /**
     * Null until the region reply arrives, which is why filterCountries and
     * onTouchingLetterChanged check it first.
     */
    private CountryCodeAdapter adapter;
    /**
     * Stays null until onSuccess, so filtering before the response arrives does nothing.
     */
    private List<ContactItem> countries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_select_country, 1);
    }

    /**
     * Each item takes its name from locale.zh and its code from region. The sort letter is the
     * first pinyin character in upper case, so a name whose pinyin starts with "zh" files under
     * "Z", and a non-letter files under "#".
     */
    private List<ContactItem> toCountryItems(List<RegionResponseEntity.ResultInfo> list) {

        List<ContactItem> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RegionResponseEntity.ResultInfo region = list.get(i);
            ContactItem contact = new ContactItem();
            contact.setName(region.locale.zh);
            contact.setCode(region.region);
            String pinyin = characterParser.getSelling(region.locale.zh);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                contact.setSortLetter(sortString.toUpperCase());
            } else {
                contact.setSortLetter("#");
            }

            temp.add(contact);

        }

        return temp;
    }

    /**
     * Reused buffer handed to the adapter by filterCountries, so after the first filter the
     * adapter shows this list and no longer countries.
     */
    List<ContactItem> filteredCountries = new ArrayList<>();

    /**
     * An empty query restores the full sorted list. Otherwise a country matches when its name
     * contains the query or its pinyin starts with it, for example "zhong" or "中" for a name whose
     * pinyin is "zhongguo".
     */
    private void filterCountries(String str) {

        if (countries == null || adapter == null) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            filteredCountries.clear();
            filteredCountries.addAll(countries);
        } else {
            filteredCountries.clear();
            for (ContactItem item : countries) {
                String filterStr = item.getName();
                if (filterStr.indexOf(str) != -1 || characterParser.getSelling(filterStr).startsWith(str)) {
                    filteredCountries.add(item);
                }
            }
        }

        adapter.setNewData(filteredCountries);

    }

    @Override
    protected void initView() {
        super.initView();

        setTitleBarType(SealTitleBar.Type.SEARCH);
        characterParser = CharacterParser.getInstance();

        comparator = new PinyinComparator();
        recyclerView = this.findView(R.id.rv_country);
        sideBar = (SideBar) findView(R.id.sv_sidebar);
        sideBar.setOnTouchingLetterChangedListener(this);
        dialogText = (TextView) findView(R.id.tv_group_dialog);
        sideBar.setTextView(dialogText);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        Map<String, String> paramsMap = new HashMap<>();
        // Sends no query parameters. The reply comes back through this class's HttpCallback
        // onSuccess(Object).
        HttpClient.get(getString(R.string.server_base_url) + "user/regionlist", paramsMap, this);
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        this.getTitleBar().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on afterTextChanged, so each edit to the title-bar search field
                // refilters the list.
                filterCountries(s.toString());
            }
        });
    }

    @Override
    public void onSuccess(Object s) {
        if (s != null) {
            RegionResponseEntity entity = JsonUtils.fromJson(s.toString(), RegionResponseEntity.class);
            List<RegionResponseEntity.ResultInfo> result = entity.result;
            countries = toCountryItems(result);

            Collections.sort(countries, comparator);

            adapter = new CountryCodeAdapter(countries);

            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onTouchingLetterChanged(String str) {

        if (adapter != null) {
            // Only the first character of the touched letter is used. A position of -1 means no
            // region has that letter, and the list does not move.
            int position = adapter.getPositionForSection(str.charAt(0));
            if (position != -1) {
                recyclerView.scrollToPosition(position);
            }
        }
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter's data, so the position matches the filtered row the user tapped.
        ContactItem item = (ContactItem) adapter.getData().get(position);
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // The caller reads the picked item under this key from the result intent.
        b.putSerializable("result_params_country_info", item);
        intent.putExtras(b);
        setResult(RESULT_OK, intent);
        finish();
    }
}
