/*
 * Holds the integer ids of the app's animation resources, which are passed to Android's resource
 * APIs such as AnimationUtils.loadAnimation to load the matching animation at run time. Each id
 * uses the Android layout 0xPPTTEEEE: package byte 0x7f, type byte 0x01 shared by every entry in
 * this class, and a 16-bit entry index. The class has no methods and no state beyond these
 * constants.
 */
package quateza.lww.com.xipin;

/**
 * Every field is a compile-time constant, so Java copies its value into each calling class; a
 * value changed here without recompiling those callers leaves them holding the old number. The
 * same holds for the other resource classes.
 */
public final class R$anim {
  /**
   * Entry indexes start at zero and rise by one per field in name order, so abc_fade_in is entry
   * 0x0000 and abc_fade_out, on the next line, is entry 0x0001.
   */
  public static final int abc_fade_in = 0x7f010000;
  public static final int abc_fade_out = 0x7f010001;
  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
  public static final int abc_popup_enter = 0x7f010003;
  public static final int abc_popup_exit = 0x7f010004;
  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
  public static final int abc_slide_in_bottom = 0x7f010006;
  public static final int abc_slide_in_top = 0x7f010007;
  public static final int abc_slide_out_bottom = 0x7f010008;
  public static final int abc_slide_out_top = 0x7f010009;
  public static final int abc_tooltip_enter = 0x7f01000a;
  public static final int abc_tooltip_exit = 0x7f01000b;
  public static final int actionsheet_dialog_in = 0x7f01000c;
  public static final int actionsheet_dialog_out = 0x7f01000d;
  public static final int browser_enter_anim = 0x7f01000e;
  public static final int browser_exit_anim = 0x7f01000f;
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010010;
  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010011;
  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010012;
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010013;
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010014;
  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010015;
  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010016;
  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010017;
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010018;
  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010019;
  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001a;
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001b;
  public static final int design_bottom_sheet_slide_in = 0x7f01001c;
  public static final int design_bottom_sheet_slide_out = 0x7f01001d;
  public static final int design_snackbar_in = 0x7f01001e;
  public static final int design_snackbar_out = 0x7f01001f;
  public static final int fade_in = 0x7f010020;
  public static final int fade_out = 0x7f010021;
  public static final int in_from_right = 0x7f010022;
  public static final int out_to_right = 0x7f010023;
  public static final int pop_enter_anim = 0x7f010024;
  public static final int pop_exit_anim = 0x7f010025;
  public static final int pw_bottom_in = 0x7f010026;
  public static final int pw_bottom_out = 0x7f010027;
  public static final int pw_top_in = 0x7f010028;
  public static final int pw_top_out = 0x7f010029;
  public static final int reverse_anim = 0x7f01002a;
  public static final int rotating = 0x7f01002b;
  /**
   * The last entry index is 0x002c, which is 44, so this class holds forty-five animation ids
   * numbered 0 through 44 with no gaps.
   */
  public static final int seal_login_bg_translate_anim = 0x7f01002c;
}
