/*
 * Shows the multi-delete friends screen by inflating its layout, with no other setup.
 */
package quateza.lww.com.xipin.activity.friend;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ydzl.woostalk.R;

public class MultiDeleteFriendsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_delete_friends);
    }
}
