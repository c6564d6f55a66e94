/*
 * Collects a country code and a phone number for a friend search. Tapping the country row opens
 * SelectCountryActivity for a result. The search button passes the code without its first
 * character, plus the typed number, to the PairCallback the host set. Nothing is sent when no
 * callback is set or the code is empty.
 */
package quateza.lww.com.xipin.fragment.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ydzl.woostalk.R;

import quateza.lww.com.xipin.activity.SelectCountryActivity;
import quateza.lww.com.xipin.base.BaseFragment;
import quateza.lww.com.xipin.callback.PairCallback;
import app.lib.base.util.contact.ContactItem;

public class SearchPhoneFragment extends BaseFragment {
    /**
     * The host must call this before search is tapped; with no callback set, the search button
     * does nothing.
     */
    public void setCallback(PairCallback callback) {
        this.callback = callback;
    }

    private PairCallback callback;
    private TextView searchButton;
    private View selectCountryView;
    private TextView countryNameView;
    private TextView countryCodeView;
    private TextView phoneView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 0 matches the country picker started in onClick. The picked ContactItem
        // gives the country name through getName and the code through getId.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                ContactItem entry = (ContactItem) bundle.getSerializable("result_params_country_info");
                countryNameView.setText(entry.getName());
                countryCodeView.setText(entry.getId());

            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_country_select:
                startActivityForResult(new Intent(getContext(), SelectCountryActivity.class), 0);
                break;
            case R.id.search_search:
                if (callback != null) {
                    String code = countryCodeView.getText().toString();
                    String codeCheck = countryCodeView.getText().toString();
                    if (TextUtils.isEmpty(code) || TextUtils.isEmpty(codeCheck)) {
                        return;
                    }


                    // substring(1) drops the code's first character, so "+86" becomes "86".
                    callback.onResult(code.substring(1), phoneView.getText().toString());
                }
                break;
        }
    }

    @Override
    protected void onViewInit(View mainView, Bundle savedInstanceState) {
        selectCountryView = findView(R.id.search_country_select);
        countryNameView = findView(R.id.search_country_name);
        countryCodeView = findView(R.id.search_country_code);
        searchButton = findView(R.id.search_search);
        phoneView = findView(R.id.search_phone);


        // Only these two views are sent to onClick.
        searchButton.setOnClickListener(this);
        selectCountryView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_friend_net;
    }
}
