/*
 * Turns the result of an Android runtime permission request into callbacks on a host that
 * implements PermissionCallback. onRequestPermissionsResult collects the permissions whose result
 * is not granted. If there are none it calls onPermissionsGranted; otherwise it posts a message to
 * a main-thread Handler, which shows a dialog naming the denied permission groups. In that dialog
 * the positive button opens the app's system settings page, while the negative button or
 * cancelling calls onPermissionsDenied. The host fixed at construction serves the dialog, the
 * callbacks and the settings launch.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionsUtil {

  /**
   * Static switch for the Logger below; while true, each step is written at debug level.
   */
  private static boolean DEBUG = true;
  /**
   * onRequestPermissionsResult handles a result only when its code equals this value and ignores
   * all other codes.
   */
  private int requestCode;
  /**
   * Button labels and an optional title for the rationale dialog; an empty or null title leaves
   * the dialog untitled.
   */
  private String positiveText = "确定";
  private String negativeText = "取消";
  private String title;
  /**
   * The Activity or Fragment implementing PermissionCallback; getHostActivity resolves it to the
   * Activity that owns the dialog.
   */
  private Object host;

  private PermissionsUtil(Object host) { // note : call #with()
    // Fails fast with IllegalArgumentException, so the cast in getCallback cannot fail later.
    if (isNotCallback(host)) {
      throw new IllegalArgumentException(
          "Activity or Fragment must implements IPermissionsCallback");
    }
    this.host = host;
  }

  /**
   * The host Activity must implement PermissionCallback or the constructor throws.
   */
  public static PermissionsUtil with(Activity activity) {
    return new PermissionsUtil(activity);
  }

  /**
   * Bound to the main looper, so the dialog is created on the UI thread whatever thread delivered
   * the result; message code 100 carries the request code and denied list in its Bundle and the
   * host in obj.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override public void handleMessage(Message msg) {
      // Messages with any other what value are ignored.
      if (msg.what == 100) {
        Bundle bundle = msg.getData();
        int requestCode = bundle.getInt("requestCode");
        String[] deniedPermissions =
            bundle.getStringArray("deniedPermissions");

        Object host = msg.obj;
        showRationaleDialog(host, requestCode, deniedPermissions);
      }
    }
  };

  private void showRationaleDialog(final Object host, final int requestCode,
      final String... deniedPermissions) {
    //text info
    Logger.log("showAlertDialog --- requestCode : "
        + requestCode
        + "--- deniedPermissions : "
        + toList(deniedPermissions));
    // The builder uses the host field while the callbacks use the host from the message; the only
    // caller, dealDeniedPermissions, is given this.host, so both refer to the same object.
    AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity(this.host));
    //set title
    if (!TextUtils.isEmpty(this.title)) {
      builder.setTitle(this.title);
    }
    // The positive button only opens settings and does not report the denial. The negative
    // button and cancelling the dialog call onPermissionsDenied.
    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override public void onCancel(DialogInterface dialog) {
        notifyDenied(host, requestCode, deniedPermissions);
      }
    });
    // Example: with CAMERA and RECORD_AUDIO denied for an app labelled "Demo", the message reads
    // "Demo需要相机、麦克风权限，是否去设置".
    builder.setMessage(buildRationaleMessage(getHostActivity(host), deniedPermissions))
        .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            goToSettings(host);
          }
        })
        .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            notifyDenied(host, requestCode, deniedPermissions);
          }
        })
        .create()
        .show();
  }

  private boolean isCallbackImpl(Object host) {
    return host instanceof PermissionCallback;
  }

  private PermissionCallback getCallback(Object host) {
    return (PermissionCallback) host;
  }

  private void notifyGranted(Object host, int requestCode, String... permissions) {
    getCallback(host).onPermissionsGranted(requestCode, permissions);
  }

  /**
   * Does not show the dialog itself; it hands the denied list to the main-thread handler, which
   * calls showRationaleDialog.
   */
  private void dealDeniedPermissions(Object host, int requestCode, String... deniedPermissions) {
    Logger.log("dealDeniedPermissions --- requestCode : "
        + requestCode
        + "--- deniedPermissions : "
        + toList(deniedPermissions));
    Message message = handler.obtainMessage();
    Bundle bundle = new Bundle();
    bundle.putStringArray("deniedPermissions",
        deniedPermissions);
    bundle.putInt("requestCode", requestCode);
    message.setData(bundle);
    message.obj = host;
    message.what = 100;
    handler.sendMessage(message);
  }

  private void notifyDenied(final Object host, final int requestCode,
      final String... deniedPermissions) {
    getCallback(host).onPermissionsDenied(requestCode, deniedPermissions);
  }

  private boolean isNotCallback(Object host) {
    return !isCallbackImpl(host);
  }

  private List<String> toList(String[] list) {
    return Arrays.asList(list);
  }

  /**
   * Handles both androidx and framework Fragments; returns null for any other host, and for a
   * fragment whose getActivity returns null.
   */
  private Activity getHostActivity(Object host) {
    if (host instanceof Activity) {
      return (Activity) host;
    } else if (host instanceof Fragment) {
      return ((Fragment) host).getActivity();
    } else if (host instanceof android.app.Fragment) {
      return ((android.app.Fragment) host).getActivity();
    }
    return null;
  }

  /**
   * Request code 99 sends the settings screen's return to the host's onActivityResult; for
   * fragments their own startActivityForResult is used, so the fragment receives it. Nothing here
   * re-checks permissions when the user comes back.
   */
  private void goToSettings(Object host) {
    Logger.log("goSetting");
    Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    myAppSettings.setData(Uri.fromParts("package", getHostActivity(host).getPackageName(), null));
    if (host instanceof Activity) {
      ((Activity) host).startActivityForResult(myAppSettings,
          99);
    } else if (host instanceof Fragment) {
      ((Fragment) host).startActivityForResult(myAppSettings,
          99);
    } else if (host instanceof android.app.Fragment) {
      ((android.app.Fragment) host).startActivityForResult(myAppSettings,
          99);
    }
  }

  private String[] toArray(List<String> list) {
    return list.toArray(new String[list.size()]);
  }

  /**
   * get the application name
   */
  private String getAppName(Context context) {
    // Falls back to "" if the package is not found, so the message then begins with "需要".
    String res = "";
    PackageManager packageManager = context.getPackageManager();
    try {
      res = (String) packageManager.getApplicationLabel(
          packageManager.getApplicationInfo(context.getPackageName(), 0));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return res;
  }

  private String buildRationaleMessage(Context context, String... deniedPermissions) {
    StringBuilder builder = new StringBuilder();
    String permissionsName = buildPermissionGroupNames(deniedPermissions);
    // Drops the trailing "、" added after each group name. If no denied permission belongs to a
    // group in PermissionGroups, the list is empty and is left as it is.
    if (permissionsName.length() > 0) {
      permissionsName = permissionsName.substring(0, permissionsName.length() - 1);
    }
    String appName = getAppName(context);
    builder.append(appName).append("需要").append(permissionsName).append("权限，是否去设置");
    return builder.toString();
  }

  /**
   * Each group name is added once, on the first permission that belongs to it, followed by "、", so
   * names appear in the order of their first permission. Example: READ_CONTACTS, CAMERA,
   * WRITE_CONTACTS gives "联系人、相机、"; permissions that belong to no group add nothing.
   */
  private String buildPermissionGroupNames(String... permissions) {
    StringBuilder builder = new StringBuilder();

    boolean isCalendarAppend = false;
    boolean isCameraAppend = false;
    boolean isContactsAppend = false;
    boolean isLocationAppend = false;
    boolean isMicrophoneAppend = false;
    boolean isPhoneAppend = false;
    boolean isSensorsAppend = false;
    boolean isSmsAppend = false;
    boolean isStorageAppend = false;
    for (String permission : permissions) {
      if (!isCalendarAppend) {
        if (PermissionGroups.calendarPermissions.contains(permission)) {
          builder.append("日历");
          builder.append("、");
          isCalendarAppend = true;
        }
      }
      if (!isCameraAppend) {
        if (PermissionGroups.cameraPermissions.contains(permission)) {
          builder.append("相机");
          builder.append("、");
          isCameraAppend = true;
        }
      }
      if (!isContactsAppend) {
        if (PermissionGroups.contactsPermissions.contains(permission)) {
          builder.append("联系人");
          builder.append("、");
          isContactsAppend = true;
        }
      }
      if (!isLocationAppend) {
        if (PermissionGroups.locationPermissions.contains(permission)) {
          builder.append("定位");
          builder.append("、");
          isLocationAppend = true;
        }
      }
      if (!isMicrophoneAppend) {
        if (PermissionGroups.microphonePermissions.contains(permission)) {
          builder.append("麦克风");
          builder.append("、");
          isMicrophoneAppend = true;
        }
      }
      if (!isPhoneAppend) {
        if (PermissionGroups.phonePermissions.contains(permission)) {
          builder.append("电话");
          builder.append("、");
          isPhoneAppend = true;
        }
      }
      if (!isSensorsAppend) {
        if (PermissionGroups.sensorPermissions.contains(permission)) {
          builder.append("传感器");
          builder.append("、");
          isSensorsAppend = true;
        }
      }
      if (!isSmsAppend) {
        if (PermissionGroups.smsPermissions.contains(permission)) {
          builder.append("短信");
          builder.append("、");
          isSmsAppend = true;
        }
      }
      if (!isStorageAppend) {
        if (PermissionGroups.storagePermissions.contains(permission)) {
          builder.append("存储");
          builder.append("、");
          isStorageAppend = true;
        }
      }
    }
    return builder.toString();
  }

  //if granted, call onPermissionsGranted; if denied , deal the DeniedPermissions
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // grantResults and permissions are index-aligned, so result i belongs to permissions[i].
    if (requestCode == this.requestCode) {
      List<String> deniedPermissionList = new ArrayList<>();
      // An empty grantResults leaves the denied list empty, so the grant branch runs with
      // permissions as passed in.
      for (int i = 0; i < grantResults.length; i++) {
        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
          deniedPermissionList.add(permissions[i]);
        }
      }
      Logger.log("onRequestPermissionsResult--- requestCode : "
          + requestCode
          + "--- deniedPermissions : "
          + deniedPermissionList);

      if (deniedPermissionList.size() > 0) {
        dealDeniedPermissions(host, requestCode, toArray(deniedPermissionList));
      } else {
        // Passes every requested permission, since none was denied.
        notifyGranted(host, requestCode, permissions);
      }
    }
  }

  /**
   * onPermissionsGranted runs on the thread that delivered the result, while onPermissionsDenied
   * runs on the main thread from a dialog button or cancel.
   */
  public interface PermissionCallback {
    void onPermissionsGranted(int requestCode, String... permissions);

    void onPermissionsDenied(int requestCode, String... permissions);
  }

  /**
   * Writes to logcat under the tag "PermissionsUtil" only while DEBUG is true.
   */
  static final class Logger {
    private static void log(String message) {
      if (DEBUG) Log.d("PermissionsUtil", message);
    }
  }

  /**
   * Permission lists keyed by the group label shown in the rationale dialog;
   * buildPermissionGroupNames only tests membership with contains, so a permission absent from
   * every list is left out of the message.
   */
  public static final class PermissionGroups {
    // Calendar
    private static final List<String> calendarPermissions = new ArrayList<>(2);
    // Camera
    private static final List<String> cameraPermissions = new ArrayList<>(1);
    // Contacts
    private static final List<String> contactsPermissions = new ArrayList<>(3);
    // Location
    private static final List<String> locationPermissions = new ArrayList<>(2);
    // Microphone
    private static final List<String> microphonePermissions = new ArrayList<>(1);
    // Phone
    private static final List<String> phonePermissions = new ArrayList<>(7);
    // Sensors
    private static final List<String> sensorPermissions = new ArrayList<>(1);
    // SMS
    private static final List<String> smsPermissions = new ArrayList<>(5);
    // Storage
    private static final List<String> storagePermissions = new ArrayList<>(2);

    static {
      // Calendar
      calendarPermissions.add(Manifest.permission.READ_CALENDAR);
      calendarPermissions.add(Manifest.permission.WRITE_CALENDAR);
      // Camera
      cameraPermissions.add(Manifest.permission.CAMERA);
      // Contacts
      contactsPermissions.add(Manifest.permission.WRITE_CONTACTS);
      contactsPermissions.add(Manifest.permission.READ_CONTACTS);
      contactsPermissions.add("android.permission.GET_ACCOUNTS");
      // Location
      locationPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
      locationPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
      // Microphone
      microphonePermissions.add(Manifest.permission.RECORD_AUDIO);
      // Phone
      phonePermissions.add(Manifest.permission.READ_PHONE_STATE);
      phonePermissions.add(Manifest.permission.CALL_PHONE);
      phonePermissions.add("com.android.voicemail.permission.ADD_VOICEMAIL");
      phonePermissions.add("android.permission.USE_SIP");
      phonePermissions.add("android.permission.PROCESS_OUTGOING_CALLS");
      // Sensors
      sensorPermissions.add(Manifest.permission.BODY_SENSORS);
      // SMS
      smsPermissions.add(Manifest.permission.SEND_SMS);
      // Storage
      storagePermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
      storagePermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
  }

}
