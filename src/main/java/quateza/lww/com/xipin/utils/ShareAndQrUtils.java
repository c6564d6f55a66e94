/*
 * Groups share and QR helpers. Invite links wrap an inner custom-scheme URI in the key parameter
 * of a web URL, and parseQrCode turns scanned text back into a group, user or other result. A
 * bitmap is shared by saving it under Pictures/share and sending it to an external app in a stream
 * intent. The remaining methods set button state and handle settings, version, video and
 * notification lookups.
 */
package quateza.lww.com.xipin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.quateza.baselibrary.bean.QRCodeResult;
import com.quateza.baselibrary.bean.QRCodeType;
import com.quateza.baselibrary.bean.QRGroupInfo;
import com.quateza.baselibrary.bean.QRUserInfo;
import com.ydzl.woostalk.R;

import app.util.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class ShareAndQrUtils {
    /**
     * An enabled button is clickable, with white text on the green shape. A disabled button is not
     * clickable and uses grey text on the grey shape.
     */
    public static void setButtonState(TextView button, boolean state) {
        Context context = button.getContext();
        if (state) {
            button.setClickable(true);
            button.setTextColor(context.getResources().getColor(R.color.white));
            button.setBackgroundResource(R.drawable.shape_btn_green);
        } else {
            button.setClickable(false);
            button.setTextColor(context.getResources().getColor(R.color.gray_1));
            button.setTextColor(context.getResources().getColor(R.color.gray_text1));
            button.setBackgroundResource(R.drawable.shape_btn_grey);
        }
    }

    static public QRCodeResult parseQrCode(String text) {//解析二维码数据内容
        Uri uri = Uri.parse(text);
        // The scheme is lower-cased before comparing, so any letter case of the custom scheme
        // matches directly. Any other text may be a web link that carries the real URI in its key
        // parameter.
        if (null == uri.getScheme() || !"woostalk".equals(uri.getScheme().toLowerCase())) {
            //参数中是否包含有key
            String url = uri.isHierarchical() ? uri.getQueryParameter("key") : null;
            if (!TextUtils.isEmpty(url)) {
                uri = Uri.parse(url);
            }
            // If neither the text nor its key value has the custom scheme, uri becomes null and
            // the raw text is returned as OTHER.
            if (null == uri.getScheme() || !"woostalk".equals(uri.getScheme().toLowerCase())) {
                uri = null;
            }
        }

        if (uri != null) {
            String authority = uri.getAuthority();
            String path = uri.getPath();
            // The leading slash is dropped so that a path of /join compares equal to join.
            if (path != null && path.startsWith("/")) {
                path = path.substring(1);
            }
            // Example: a custom-scheme URI with authority group, path /join and query g=5&u=7
            // yields GROUP_INFO with group id 5 and shared user id 7. A missing g or u is stored
            // as null.
            if ("group".equals(authority)) {
                if ("join".equals(path)) {
                    String sharedGroupId = uri.getQueryParameter("g");
                    String sharedUserId = uri.getQueryParameter("u");
                    QRGroupInfo qrGroupInfo = new QRGroupInfo();
                    qrGroupInfo.setGroupId(sharedGroupId);
                    qrGroupInfo.setSharedUserId(sharedUserId);
                    return new QRCodeResult(QRCodeType.GROUP_INFO, qrGroupInfo);
                }else {
                    return new QRCodeResult(QRCodeType.OTHER,text);
                }
            }else if ("user".equals(authority)) {
                // user/info yields USER_INFO with the u parameter as the user id. Any other
                // authority or path falls through to OTHER, carrying the raw text.
                if ("info".equals(path)) {
                    String sharedUserId = uri.getQueryParameter("u");
                    QRUserInfo qrUserInfo = new QRUserInfo();
                    qrUserInfo.setUserId(sharedUserId);
                    return new QRCodeResult(QRCodeType.USER_INFO, qrUserInfo);
                }else {
                    return new QRCodeResult(QRCodeType.OTHER,text);
                }

            }else {
                return new QRCodeResult(QRCodeType.OTHER,text);
            }
        }

        return new QRCodeResult(QRCodeType.OTHER,text);
    }


    public static QRCodeResult parseQrContent(String text) {
        return parseQrCode(text);
    }
    /*打开应用详情设置页*/

    public static void openAppSettings(Context context) {
        Intent localIntent = new Intent();
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.fromParts("package", AppUtils.getPackageName(context), null));
        context.startActivity(localIntent);
    }

    /*获取版本名*/
    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        // The method returns null when the package lookup fails.
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    public static String buildGroupInviteUrl(String sharedGId,String userId){

        // The inner URI (custom scheme, group/join?g=A&u=B) is attached as the key query parameter
        // of the web page URL, and the builder escapes its reserved characters.
        Uri webPageUri = Uri.parse("http://www.chatapp.example");
        Uri uri = new Uri.Builder()
                .scheme("woostalk").authority("group")
                .appendPath("join")
                .appendQueryParameter("g",sharedGId)
                .appendQueryParameter("u",userId)
                .build();
        Uri shareUrl = webPageUri.buildUpon().appendQueryParameter("key", uri.toString()).build();
        String shareLink= shareUrl.toString();
        // Decoding the whole link turns those escapes back, so the returned string shows the inner
        // URI in plain form after key=.
        try {
            shareLink = URLDecoder.decode(shareLink,"utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return shareLink;


    }

    /**
     * Uses the same wrapping and decoding as buildGroupInviteUrl, but with inner path user/info
     * and a single u parameter. parseQrCode maps such a URI back to USER_INFO.
     */
    public static String buildUserInfoUrl(String userId){
        Uri webPageUri = Uri.parse("http://www.chatapp.example");
        Uri uri = new Uri.Builder()
                .scheme("woostalk").authority("user")
                .appendPath("info").appendQueryParameter("u",userId)
                .build();
        Uri shareUrl = webPageUri.buildUpon().appendQueryParameter("key", uri.toString()).build();
        String shareLink= shareUrl.toString();
        try {
            shareLink = URLDecoder.decode(shareLink,"utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return shareLink;


    }

/*获取版本号*/

    public static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        // The code stays 0 when the package lookup fails.
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    public static class PackageVersions {
        /**
         * Returns 0 if the package is not installed or any lookup error occurs. In
         * shareImageToWeChat an absent app therefore takes the below-1380 branch.
         */
        public static int getVersionCode(Context context, String packageName) {
            int vercode = 0;
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi;
                pi = pm.getPackageInfo(packageName, 0);
                vercode = pi.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return vercode;
        }
    }

    /**
     * 分享图片至微信好友或朋友圈
     *
     * @param context
     * @param bitmap  要分享的图片
     * @param context1 分享的描述文字
     * @param mType   1 朋友，其他 朋友圈
     */
    public static void shareImageToWeChat(Context context, final Bitmap bitmap, String context1, final int mType) {
        // The bitmap is written as a full-quality JPEG into a share folder under the public
        // Pictures directory, named by the current time in milliseconds. Write errors are only
        // logged, and the share still goes ahead.
        File federatedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        final File file = new File(federatedPath, "share");
        if (!file.exists()) {
            file.mkdirs();
        }
        final String fileName = System.currentTimeMillis() + ".jpg";
        File path = new File(file, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ArrayList<Uri> imageUris = new ArrayList<>();//要分享的文件的集合
        Uri uri = null;
        try {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String insertImage = MediaStore.Images.Media.insertImage(context.getContentResolver(), path.getAbsolutePath(), fileName, null);
                uri = Uri.parse(insertImage);
            } else {
                uri = Uri.fromFile(new File(path.getPath()));
            }
            // If any step here throws, imageUris stays empty and uri may be null, yet the intent
            // is still sent.
            imageUris.add(uri);
        } catch (Exception e) {
        }


        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // mType 1 picks the friend share screen of the target app. Any other value picks its
        // timeline share screen.
        intent.setComponent(mType == 1 ? new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI") : new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.setType("image/*");
        intent.putExtra("Kdescription", context1);

        int versionCode = PackageVersions.getVersionCode(context, "com.tencent.mm");

        // Below version code 1380, including 0 when the app is absent, the list is sent with
        // ACTION_SEND_MULTIPLE. Otherwise the single uri goes with ACTION_SEND.
        if (versionCode < 1380) {//判断微信版本，旧版本使用多图分享方式
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        } else {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /*从本地相册选择视频*/
    public static void pickVideo(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // The caller's onActivityResult must check request code 66 to receive the picked video.
        activity.startActivityForResult(intent, 66);
    }
    /**
     * 判断通知管理器通知是否开启
     *
     * @param context 上下文实例
     * @return 状态
     */
    public static boolean areNotificationsEnabled(Context context) {
        // Returns whether notifications are enabled for this app as a whole, through the compat
        // wrapper.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled();
    }
}
