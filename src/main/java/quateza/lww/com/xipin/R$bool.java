/*
 * Holds the ids of boolean resources with type byte 0x05, each read at run time with
 * Resources.getBoolean. The flag's value therefore comes from the resource files and can differ
 * per device configuration, while the id stays fixed. The class has no methods and no state beyond
 * these constants.
 */
package quateza.lww.com.xipin;

/**
 * Because all fields are compile-time constants, they can serve as case labels in a switch
 * statement.
 */
public final class R$bool {
  public static final int abc_action_bar_embed_tabs = 0x7f050000;
  public static final int abc_allow_stacked_button_bar = 0x7f050001;
  public static final int abc_config_actionMenuItemAllCaps = 0x7f050002;
  public static final int mtrl_btn_textappearance_all_caps = 0x7f050003;
  public static final int rc_enable_automatic_download_voice_msg = 0x7f050004;
  public static final int rc_enable_mentioned_message = 0x7f050005;
  public static final int rc_enable_message_recall = 0x7f050006;
  public static final int rc_enable_reference_message = 0x7f050007;
  public static final int rc_enable_send_combine_message = 0x7f050008;
  public static final int rc_enable_sync_read_status = 0x7f050009;
  public static final int rc_extension_history = 0x7f05000a;
  public static final int rc_is_show_warning_notification = 0x7f05000b;
  public static final int rc_location_2D = 0x7f05000c;
  public static final int rc_media_selector_contain_video = 0x7f05000d;
  public static final int rc_open_destruct_plugin = 0x7f05000e;
  public static final int rc_open_https_certificate = 0x7f05000f;
  public static final int rc_play_audio_continuous = 0x7f050010;
  public static final int rc_q_storage_mode_enable = 0x7f050011;
  public static final int rc_read_receipt = 0x7f050012;
  public static final int rc_set_java_script_enabled = 0x7f050013;
  public static final int rc_sound_in_foreground = 0x7f050014;
  public static final int rc_stop_custom_service_when_quit = 0x7f050015;
  public static final int rc_typing_status = 0x7f050016;
  /**
   * Indexes run from 0x0000 at abc_action_bar_embed_tabs to 0x0017 here, which is 23, so the class
   * holds twenty-four ids.
   */
  public static final int rc_wipe_out_notification_message = 0x7f050017;
}
