/*
 * Steps an alpha value between 1 and 0.5 in 0.01 increments, sleeping 4 ms per step, and posts
 * each value to the activity's alphaHandler as a message with what 1. The handler's thread applies
 * the fade. Because of the sleeps, whatever thread runs this is blocked for the whole fade.
 */
package com.welrovan.theme.store;

import android.os.Message;

class FadeRunnable implements Runnable {
  final boolean dim;
  final NewThemeTabActivity activity;

  FadeRunnable(NewThemeTabActivity activity, boolean dim) {
    this.activity = activity;
    this.dim = dim;
  }

  @Override
  public void run() {
    if (dim) {
      // Dimming takes about 50 steps of 4 ms, roughly 200 ms. Float rounding can add or drop one
      // step, and the last value sent is close to 0.5.
      float alpha = 1f;
      while (alpha > 0.5f) {
        try {
          Thread.sleep(4L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        Message msg = activity.alphaHandler.obtainMessage();
        msg.what = 1;
        alpha -= 0.01f;
        msg.obj = alpha;
        activity.alphaHandler.sendMessage(msg);
      }
    } else {
      // Undimming counts up from 0.5 until the value reaches 0.99, so the final message carries
      // about 0.99 to 1.0.
      float alpha = 0.5f;
      while (alpha < 0.99f) {
        try {
          Thread.sleep(4L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        Message msg = activity.alphaHandler.obtainMessage();
        msg.what = 1;
        alpha += 0.01f;
        msg.obj = alpha;
        activity.alphaHandler.sendMessage(msg);
      }
    }
  }
}
