/*
 * Holds the ids of array resources with package byte 0x7f and type byte 0x03. These ids are read
 * through Resources methods such as getStringArray or obtainTypedArray, depending on the element
 * type.
 */
package quateza.lww.com.xipin;

public final class R$array {
  public static final int rc_apk_file_suffix = 0x7f030000;
  public static final int rc_audio_file_suffix = 0x7f030001;
  public static final int rc_emoji_code = 0x7f030002;
  public static final int rc_emoji_description = 0x7f030003;
  public static final int rc_emoji_res = 0x7f030004;
  public static final int rc_excel_file_suffix = 0x7f030005;
  public static final int rc_file_file_suffix = 0x7f030006;
  public static final int rc_image_file_suffix = 0x7f030007;
  public static final int rc_key_file_suffix = 0x7f030008;
  public static final int rc_numbers_file_suffix = 0x7f030009;
  public static final int rc_other_file_suffix = 0x7f03000a;
  public static final int rc_pages_file_suffix = 0x7f03000b;
  public static final int rc_pdf_file_suffix = 0x7f03000c;
  public static final int rc_ppt_file_suffix = 0x7f03000d;
  public static final int rc_reconnect_interval = 0x7f03000e;
  public static final int rc_video_file_suffix = 0x7f03000f;
  public static final int rc_word_file_suffix = 0x7f030010;
  /**
   * Indexes run consecutively from 0x0000 at rc_apk_file_suffix to 0x0011 here, which is 17, so
   * the class holds eighteen ids.
   */
  public static final int tab_names = 0x7f030011;
}
