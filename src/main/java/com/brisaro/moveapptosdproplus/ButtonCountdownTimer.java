/*
 * Shows the label followed by the whole seconds left in parentheses on each tick. When time runs
 * out, it clicks the button itself.
 */
package com.brisaro.moveapptosdproplus;

import android.os.CountDownTimer;
import android.widget.TextView;

class ButtonCountdownTimer extends CountDownTimer
{
  final PackageChangeReceiver receiver;
  private final TextView button;
  private final String label;

  ButtonCountdownTimer(PackageChangeReceiver receiver, long startTime, long interval, TextView button, String label)
  {
    super(startTime, interval);
    this.receiver = receiver;
    this.button = button;
    this.label = label;
  }

  public void onFinish()
  {
    this.button.performClick();
  }

  public void onTick(long millisUntilFinished)
  {
    // Integer division drops the fraction, so with 4500 ms left the text reads label(4).
    this.button.setText(this.label + "(" + (int)millisUntilFinished / 1000 + ")");
  }
}
