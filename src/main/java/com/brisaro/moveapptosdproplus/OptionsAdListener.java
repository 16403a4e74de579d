/*
 * An ad listener whose a() override starts the Options_ activity and whose d() override does
 * nothing.
 */
package com.brisaro.moveapptosdproplus;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class OptionsAdListener extends AdListener
{
  OptionsAdListener(MainActivity activity)
  {
    this.activity = activity;
  }

  final MainActivity activity;

  public void a()
  {
    Intent i = new Intent(this.activity.getApplicationContext(), Options_.class);
    this.activity.startActivity(i);
  }

  public void d()
  {
  }
}
