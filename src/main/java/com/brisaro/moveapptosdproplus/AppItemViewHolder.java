/*
 * Holds the views of one list row, so AppListAdapter looks them up once per inflated row and
 * reuses them through the row's tag.
 */
package com.brisaro.moveapptosdproplus;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppItemViewHolder
{
  public AppItemViewHolder(MainActivity activity)
  {
    this.activity = activity;
  }
  final MainActivity activity;
  TextView title;
  ImageView icon;
  ImageView iconlock;
  LinearLayout botoninfo;
  TextView subtitle;
  LinearLayout fondo;
}
