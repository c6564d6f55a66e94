/*
 * Gender editor that saves on a tap instead of from the text field: the man entry calls save()
 * with 2 and the woman entry with 1, and apply() stores that number and returns it.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;
import android.view.View;

import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.ydzl.woostalk.R;

/** Picks the gender (1 female, 2 male); returns it as "user_sex". */
public class UpdateGenderActivity extends UpdateFieldActivity {
    @Override
    protected int layoutRes() {
        return R.layout.activity_update_gender;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewWithClick(R.id.tv_gender_man, true);
        findViewWithClick(R.id.tv_gender_woman, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_gender_man) {
            save(2);
        } else if (v.getId() == R.id.tv_gender_woman) {
            save(1);
        }
    }

    @Override
    protected int titleRes() {
        return R.string.seal_update_gender_title;
    }

    @Override
    protected String fieldKey() {
        return "gender";
    }

    @Override
    protected String currentValue(LoginResponseEntity.UserInfoBean userInfo) {
        // No text is prefilled for gender, since the choice is made by tapping.
        return null;
    }

    @Override
    protected void apply(LoginResponseEntity.UserInfoBean userInfo, Object value, Intent result) {
        // The cast holds because onClick only passes the int literals 1 and 2, which are autoboxed
        // to Integer.
        userInfo.setGender((Integer) value);
        result.putExtra("user_sex", (Integer) value);
    }
}
