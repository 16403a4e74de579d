/*
 * Holds integer resource identifiers named for the dialog, snackbar, spinner and color selector
 * resources.
 */
package com.gc.materialdesign;

public final class e {
  public static final int color_selector=0x7f030019;
  public static final int dialog=0x7f03001a;
  public static final int number_indicator_spinner=0x7f030039;
  public static final int progress_dialog=0x7f03003a;
  public static final int snackbar=0x7f03003e;
}
