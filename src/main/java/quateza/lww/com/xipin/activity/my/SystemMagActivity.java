/*
 * Shows a single system message: it sets the title and copies the intent's "content" extra into
 * the IM kit's tv_content view. When the extra is null or empty, the layout's own text is kept.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ydzl.woostalk.R;

import quateza.lww.com.xipin.base.BaseActivity;

public class SystemMagActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_system_mag, 1);
        getTitleBar().setTitle(R.string.system_msg);
        TextView mContent = (TextView) findView(io.rong.imkit.R.id.tv_content);
        Intent intent = getIntent();
        String content = intent.getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            mContent.setText(content);
        }
    }
}
