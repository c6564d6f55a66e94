/*
 * Plays a video from the "media_path" extra and sends a token with the request. The token comes
 * from the stored login JSON's account id, looked up through SessionManager. The player is
 * released in both onStop and onDestroy, so onRestart sets the path and token again to resume
 * playback.
 */
package quateza.lww.com.xipin.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.miaml.wxplayer.WxMediaController;
import com.miaml.wxplayer.WxPlayer;
import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.SessionManager;

import java.util.HashMap;
import java.util.Map;

import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.constants.LayoutKeys;

/**
 * Plays the "media_path" extra, with the value under LayoutKeys.thumbnailKey passed to the
 * controller. onCloseVideo() closes the screen.
 */
public class VideoActivirty extends BaseActivity implements WxPlayer.OnCloseVideoListener {
    private WxPlayer wxPlayer;
    private String mediaPath;
    private String mediaName;


    @Override
    public void onCloseVideo() {
        finish();
    }

    @Override
    protected void initView() {
        super.initView();
        wxPlayer = (WxPlayer) findViewById(R.id.wx_player);
        WxMediaController controller = new WxMediaController(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mediaPath = extras.getString("media_path");
            mediaName = extras.getString(LayoutKeys.thumbnailKey);
            controller.setTitle(mediaName);
            Map<String, String> map = new HashMap<>();
            // The header map carries the token, which is empty when no login is saved.
            map.put("token",getToken());
            wxPlayer.setVideoPath(mediaPath,map);
        }
        wxPlayer.setMediaController(controller);
        wxPlayer.setCloseVideoListener(this);
    }
    /**
     * Reads the saved login, takes its account id and returns the token stored for it; with no
     * saved login it returns an empty string.
     */
    public String getToken(){
        String loginInfo = SessionManager.getInstance().getLoginJson();
        if(!TextUtils.isEmpty(loginInfo)){
            LoginResponseEntity entity= JsonUtils.fromJson(loginInfo, LoginResponseEntity.class);
            String id=   entity.getUserInfo().getUserAccountId() ;
            return  SessionManager.getInstance().getTokenFor(id);
             }
        return  "";

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_video_activirty, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxPlayer != null) {
            wxPlayer.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing on stop means a restarted screen has to load the video again, which onRestart
        // does.
        if (wxPlayer != null) {
            wxPlayer.release();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only when extras exist, as in initView, reusing the stored mediaPath with a
        // freshly read token.
        if (wxPlayer != null && getIntent().getExtras() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("token",getToken());
            wxPlayer.setVideoPath(mediaPath,map);
        }
    }
}
