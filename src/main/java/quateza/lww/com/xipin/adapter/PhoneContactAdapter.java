/*
 * Binds phone contacts to rows showing the contact's name, phone number and a selection checkbox.
 */
package quateza.lww.com.xipin.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.ydzl.woostalk.R;

import app.lib.base.util.contact.ContactItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PhoneContactAdapter extends BaseQuickAdapter<ContactItem, BaseViewHolder> {


    public PhoneContactAdapter(List<ContactItem> data) {
        super(R.layout.item_phone_ontact, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactItem item) {

        CheckBox cb_select_phone_contact = helper.getView(R.id.cb_select_phone_contact);
        TextView tv_user_name_phone_contact = helper.getView(R.id.tv_user_name_phone_contact);
        TextView tv_user_phone = helper.getView(R.id.tv_user_phone);
        String tel = item.getPhone();
        String name = item.getName();
        boolean select = item.isSelected();

         // The check state is read from the item's selected flag on every bind. A recycled row
         // therefore never keeps another contact's state, and selection is stored in the
         // ContactItem rather than in the view.
         cb_select_phone_contact.setChecked(select);
        tv_user_name_phone_contact.setText(name);
        tv_user_phone.setText(tel);

    }
}
