/*
 * Keeps the row position given at bind time and passes it to showAppDetails on the adapter's
 * activity when the info button is clicked.
 */
package com.brisaro.moveapptosdproplus;

import android.view.View;

class ItemInfoClickListener
  implements View.OnClickListener
{
  ItemInfoClickListener(AppListAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  final AppListAdapter adapter;
  private final int position;

  public void onClick(View v) {
    this.adapter.activity.showAppDetails(this.position);
  }
}
