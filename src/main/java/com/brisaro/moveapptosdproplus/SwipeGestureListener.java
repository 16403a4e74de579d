/*
 * Turns flings into swipe calls on its owning SwipeTouchListener.
 */
package com.brisaro.moveapptosdproplus;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
{
  SwipeGestureListener(SwipeTouchListener owner)
  {
    this.owner = owner;
  }
  final SwipeTouchListener owner;

  /**
   * Returning true on down lets GestureDetector keep tracking the gesture; without it onFling
   * would never be reached.
   */
  public boolean onDown(MotionEvent e)
  {
    return true;
  }

  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    try
    {
      float diffX = e2.getX() - e1.getX();
      float diffY = e2.getY() - e1.getY();
      // A swipe needs mostly horizontal travel over 10 px at more than 20 px/s. For example, diffX
      // 50, diffY 5 and velocityX 100 give onSwipeRight, while diffX -50 gives onSwipeLeft.
      if ((Math.abs(diffX) > Math.abs(diffY)) && 
        (Math.abs(diffX) > 10.0F) && (Math.abs(velocityX) > 20.0F))
        if (diffX > 0.0F) this.owner.onSwipeRight(); else
          this.owner.onSwipeLeft();
    }
    catch (Exception e) {
    }
    // False is returned even after a swipe call, so the fling is reported as not consumed.
    return false;
  }
}
