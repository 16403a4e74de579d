/*
 * Saves the switch state through Options_.saveSwitchState each time an attached switch is toggled,
 * whatever its new checked value.
 */
package com.brisaro.moveapptosdproplus;

import android.widget.CompoundButton;

class OptionsCheckedChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  OptionsCheckedChangeListener(Options_ options)
  {
    this.options = options;
  }
  final Options_ options;
  public void onCheckedChanged(CompoundButton v, boolean isChecked)
  {
    this.options.saveSwitchState();
  }
}
