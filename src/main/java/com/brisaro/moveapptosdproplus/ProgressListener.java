/*
 * Single-method callback that receives a progress value as a float.
 */
package com.brisaro.moveapptosdproplus;

public interface ProgressListener {
    void onProgress(float progress);
}
