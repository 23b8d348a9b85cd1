/*
 * Handler bound to AdManager's worker looper; any message it receives builds a new AdController
 * for the manager's context and app id, then cancels the shared image loader.
 */
package com.dradalio.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AdHandler extends Handler
{
  private AdManager adManager;

  public AdHandler(AdManager paramAdManager, Looper paramLooper)
  {
    super(paramLooper);
    this.adManager = paramAdManager;
  }

  @Override
  public final void handleMessage(Message paramMessage) {
    AdManager.adCache = new AdController(this.adManager.context, AdManager.appId);
    AdManager.getListener().cancel();
  }
}
