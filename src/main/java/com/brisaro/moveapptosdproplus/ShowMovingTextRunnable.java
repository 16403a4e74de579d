/*
 * Sets the move dialog's title, in Spanish when AppConfig.language is "es". It is posted to the UI
 * thread by MoveAppTask and needs titleView set by onPreExecute.
 */
package com.brisaro.moveapptosdproplus;

class ShowMovingTextRunnable
  implements Runnable
{
  ShowMovingTextRunnable(MoveAppTask task)
  {
    this.task = task;
  }
  final MoveAppTask task;

  public void run() {
    if (!AppConfig.language.equals("es")) this.task.activity.titleView.setText("MOVING DATA"); else
      this.task.activity.titleView.setText("MOVIENDO");
  }
}
