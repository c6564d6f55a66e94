/*
 * Opens the SMS composer addressed to several numbers, with an invite text that links to the
 * logged-in user's profile. If no app can handle that request, the same text is copied to the
 * clipboard instead.
 */
package quateza.lww.com.xipin.utils;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.SessionManager;

import java.util.List;

public class InviteSmsSender {
    public static void sendInviteSms(Context context,List<String> phones){
        String content="";
        try {
            // A ';' follows every number, so ["111", "222"] gives "111;222;". That string is used
            // both in the smsto URI and in the address extra.
            StringBuilder mobileList=new StringBuilder();
            for(String phone:phones){
                mobileList.append(phone).append(";");
            }
            // The link is built from the logged-in user's phone number, read from the stored login
            // JSON.
            String telPhone = JsonUtils.fromJson(SessionManager.getInstance().getLoginJson(), LoginResponseEntity.class).getUserInfo().getTelphone();
            String authorInfoUrl = ShareAndQrUtils.buildUserInfoUrl(telPhone);
            content = context.getString(R.string.sms_share_invite_friend_content_format,
                       authorInfoUrl);
            Intent intent2 = new Intent(Intent.ACTION_SENDTO);
            intent2.setData(Uri.parse("smsto:" + Uri.encode(mobileList.toString())));//设置目标的号码
            intent2.putExtra("address", mobileList.toString());
            intent2.putExtra("sms_body", content);
            context.startActivity(intent2);
        }catch (ActivityNotFoundException e){
            // Only startActivity can raise this exception, and content is already filled by then,
            // so the clipboard receives the full invite text.
            try {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("sms", content));
            }catch (Exception e2){

            }

        }

    }
}
