/*
 * Holds the ids of animator resources, loaded through calls such as AnimatorInflater.loadAnimator,
 * each with package byte 0x7f and type byte 0x02.
 */
package quateza.lww.com.xipin;

public final class R$animator {
  public static final int browser_scale_with_alpha = 0x7f020000;
  public static final int design_appbar_state_list_animator = 0x7f020001;
  public static final int design_fab_hide_motion_spec = 0x7f020002;
  public static final int design_fab_show_motion_spec = 0x7f020003;
  public static final int mtrl_btn_state_list_anim = 0x7f020004;
  public static final int mtrl_btn_unelevated_state_list_anim = 0x7f020005;
  public static final int mtrl_chip_state_list_anim = 0x7f020006;
  public static final int mtrl_fab_hide_motion_spec = 0x7f020007;
  public static final int mtrl_fab_show_motion_spec = 0x7f020008;
  public static final int mtrl_fab_transformation_sheet_collapse_spec = 0x7f020009;
  /**
   * Entry 0x000a is 10 and indexing starts at 0x0000, so the class holds eleven ids.
   */
  public static final int mtrl_fab_transformation_sheet_expand_spec = 0x7f02000a;
}
