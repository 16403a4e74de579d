/*
 * Passes every touch on its view to a GestureDetector whose SwipeGestureListener calls
 * onSwipeRight or onSwipeLeft. Both of these do nothing unless overridden.
 */
package com.brisaro.moveapptosdproplus;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener
  implements View.OnTouchListener
{
  final MainActivity activity;
  private final GestureDetector gestureDetector;

  public SwipeTouchListener(MainActivity activity, Context ctx)
  {
    this.activity = activity;
    this.gestureDetector = new GestureDetector(ctx, new SwipeGestureListener(this));
  }

  public boolean onTouch(View v, MotionEvent event)
  {
    // The detector's result is returned, which is true for a down event because
    // SwipeGestureListener.onDown returns true.
    return this.gestureDetector.onTouchEvent(event);
  }

  public void onSwipeRight()
  {
  }

  public void onSwipeLeft()
  {
  }
}
