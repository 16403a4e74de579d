/*
 * Holds integer resource identifiers named for dialog, progress and snackbar animations, so code
 * can refer to these resources by name instead of by number.
 */
package com.gc.materialdesign;

public final class b_2 {
  public static final int dialog_main_hide_amination=0x7f04000a;
  public static final int dialog_main_show_amination=0x7f04000b;
  public static final int dialog_root_hide_amin=0x7f04000c;
  public static final int dialog_root_show_amin=0x7f04000d;
  public static final int progress_indeterminate_animation=0x7f04000e;
  public static final int snackbar_hide_animation=0x7f040013;
  public static final int snackbar_show_animation=0x7f040014;
}
