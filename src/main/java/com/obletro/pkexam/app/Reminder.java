/*
 * A single shared timer that, sec seconds after startTask (for example 5 gives 5000 ms), sends one
 * Message with what = Constant.KEY_MATCH_FAILED to the given Handler. cancelTask stops a pending
 * delivery.
 */
package com.obletro.pkexam.app;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class Reminder {
  private static Reminder instance;
  Timer timer;

  private Reminder() {}
  public static Reminder getReminder() {
    if (instance == null) {
      instance = new Reminder();
    }
    return instance;
  }

  public void startTask(final int sec, final Handler handler) {
	 // Each call replaces the pending reminder, so cancelTask stops the only one left.
	 if (timer != null) timer.cancel();
	 final Timer t=new Timer();
	 timer=t;
	 t.schedule(new TimerTask() {
      @Override
      public void run() {
        Message msg=new Message();
        msg.what=Constant.KEY_MATCH_FAILED;
        handler.sendMessage(msg);
       // The timer stops itself after firing, which ends its thread.
       t.cancel();
      }
    }, sec * 1000);
  }


  public void cancelTask() {
	 timer.cancel();
  }
}
