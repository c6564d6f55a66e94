/*
 * Lets the user pick a membership price option from a three-column grid and start paying for it.
 * Price options arrive in onSuccess and are appended to the list that backs VipPriceAdapter.
 * Tapping an option marks it as the selected one and stores its type in selectedType. Both payment
 * buttons sit in a footer view: one opens PayQrActivity with pay_type 1, the other has
 * MessageClient create a pay order under request code 2. The fields of that order reply are passed
 * to MessageSender.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.VipPriceResonseEntiity;
import com.quateza.baselibrary.bean.response.WxPayRequestEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.adapter.VipPriceAdapter;
import quateza.lww.com.xipin.activity.PayQrActivity;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.api.presenter.message.MessageClient;
import quateza.lww.com.xipin.utils.MessageSender;

public class VipActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    RecyclerView recyclerView;
    private VipPriceAdapter adapter;
    /**
     * The adapter shows this same list, so adding to it and then calling notifyDataSetChanged
     * makes new options appear.
     */
    private ArrayList<VipPriceResonseEntiity.PayMentSpecificationsBean> specifications=new ArrayList<>();
    private MessageClient presenter;
    /**
     * -100 marks that nothing has been picked yet; onClick blocks both payment paths while it
     * holds.
     */
    private int selectedType=-100;

    /**
     * The selected type is sent as a string, so type 3 becomes "3", and request code 2 routes the
     * reply to the pay branch of onSuccess.
     */
    private void requestWxPay(){
        AppRequestEntity appRequestEntity=new AppRequestEntity();
        appRequestEntity.setType(selectedType+"");
        presenter.setRequestCode(2);
        presenter.createPayOrder(appRequestEntity);

    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rewrites every item's select flag so that only the item at the tapped position stays
        // selected. For example, tapping position 1 of three options clears items 0 and 2, sets
        // item 1, and copies item 1's type into selectedType.
        ArrayList<VipPriceResonseEntiity.PayMentSpecificationsBean> list= (ArrayList<VipPriceResonseEntiity.PayMentSpecificationsBean>) adapter.getData();
        for (int i = 0; i <list.size() ; i++) {
            VipPriceResonseEntiity.PayMentSpecificationsBean bean=list.get(i);
            if (position==i){
                selectedType=bean.getType();
                bean.setSelect(true);
                list.set(i,bean);
            }else {
                bean.setSelect(false);
                list.set(i,bean);
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.vip_title);
        recyclerView=(RecyclerView)findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        adapter=new VipPriceAdapter(specifications);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The footer holds both payment buttons, and this activity is their click listener.
        View view=View.inflate(this,R.layout.bottom_view_vip_pay_code,null);
        adapter.addFooterView(view);
        view.findViewById(R.id.tv_alupay).setOnClickListener(this);
        view.findViewById(R.id.tv_wx_pay).setOnClickListener(this);
        presenter = new MessageClient(this);
        presenter.reset();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click before a price option is chosen only shows the vip_type toast and goes no
        // further.
        if (selectedType==-100){
            showToastById(R.string.vip_type);
            return;
        }
        switch (v.getId()){
            case R.id.tv_alupay:
                Intent intent=new Intent(this, PayQrActivity.class);
                intent.putExtra("pay_type", 1);
                intent.putExtra("vip_type", selectedType);
                startActivity(intent);
                break;
            case R.id.tv_wx_pay:
                requestWxPay();

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout(R.layout.activity_vip, 1);


    }

    @Override
    public void onSuccess(Object response, int type) {
        super.onSuccess(response, type);
        // Type 2 is the pay order reply, and every other type is treated as the price list.
        if (type==2){
            WxPayRequestEntity responseEntity=JsonUtils.fromJson(response.toString(), WxPayRequestEntity.class);
            WxPayRequestEntity.BodyBean bodyBean=responseEntity.getBody();
            // The order number is saved to the session before the payment request is sent, so it
            // is kept beyond this screen.
            SessionManager.getInstance().saveOutTradeNo(bodyBean.getOutTradeNo());
            // The order body is copied into builder slots whose names differ from the fields: the
            // app id goes to app key, the partner id to user name, and the prepay id to title. The
            // package goes to description, the nonce to url, the timestamp to extra and the sign
            // to tag.
            MessageSender.Builder builder=new MessageSender.Builder();
            builder.setAppKey(bodyBean.getAppid());
            builder.setUserName(bodyBean.getPartnerid());
            builder.setTitle(bodyBean.getPrepayid());
            builder.setDescription(bodyBean.getPackageX());
            builder.setUrl(bodyBean.getNoncestr());
            builder.setExtra(bodyBean.getTimestamp());
            builder.setTag(bodyBean.getSign());
            builder.build().send(this);
        }else {
            VipPriceResonseEntiity responseEntiity;
            List<VipPriceResonseEntiity.PayMentSpecificationsBean> specificationsBeans;
            responseEntiity=JsonUtils.fromJson(response.toString(), VipPriceResonseEntiity.class);
            specificationsBeans=responseEntiity.getPayMentSpecifications();
            // New options are appended to any already shown, because nothing clears the list
            // first.
            specifications.addAll(specificationsBeans);
            adapter.notifyDataSetChanged();
        }
    }
}
