/*
 * Keeps the ad configuration in static fields and owns a background HandlerThread on which ad work
 * runs. The constructor resolves the app and market ids from manifest metadata or from AdOptions,
 * marks AdConfig active, starts the thread and posts one message so that AdHandler builds the
 * AdController on it. reloadAds posts refresh tasks to that thread while ads are enabled and
 * active. releaseAds and resetAds stop the controller, cancel image loading and clear the active
 * flag. endAdThread reactivates ads and posts a refresh on a second thread, created on first use.
 * reloadAds goes through the last constructed instance, so the constructor must run first.
 */
package com.dradalio.main;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

final class AdManager
{
  /**
   * Most recently constructed manager; each new construction replaces it and starts another worker
   * thread.
   */
  private static AdManager instance;
  Context context;
  private HandlerThread adThread;
  private AdHandler adHandler;
  private static Handler endHandler;
  static AdController adCache;
  protected static float textSize = 15.0F;

  static
  {
    // only reads AdFlags.mode; the value is not used
    int flag = AdFlags.mode;
  }

  protected static Drawable background = null;
  protected static int adType = 0;
  protected static String appId = null;
  protected static String marketId = null;
  /**
   * Changed only through setRefreshInterval, which never lets it fall below 20.
   */
  protected static int refreshInterval = 20;
  private static int minRefreshInterval = 20;
  protected static boolean enabled = true;
  protected static int textColor = Color.BLACK;
  protected static int backgroundColor = Color.BLACK;
  protected static float marginX = 0.0F;
  protected static float marginY = 0.0F;
  protected static float marginZ = 0.0F;
  private static boolean running = false;
  /**
   * The shared CachedImageLoader singleton; release and reset cancel it.
   */
  private static AdImageLoader listener = CachedImageLoader.getInstance();

  protected AdManager(Context paramContext)
  {
    appId = AdConfig.appId;
    marketId = AdConfig.marketId;
    try {
      // True when AdOptions.appId equals "false" or is a suffix of it, e.g. "alse"; then the ids
      // come from manifest metadata. A null appId throws, is caught below, and leaves AdConfig's
      // ids in place.
      if ("false".endsWith(AdOptions.appId))
      {
        ApplicationInfo localApplicationInfo = paramContext.getPackageManager().getApplicationInfo(paramContext.getPackageName(), PackageManager.GET_META_DATA);
        Bundle localBundle = localApplicationInfo.metaData;
        // A missing metaData bundle or JUZI_APPID key throws here, is caught by the outer handler,
        // and keeps AdConfig's ids.
        appId = localBundle.get("JUZI_APPID").toString();
        try {
          marketId = localBundle.get("MARKET_ID").toString();
        }
        catch (Exception localException1) {
          // Only a missing MARKET_ID falls back to "juzi"; the app id read above is kept.
          marketId = "juzi";
        }
      } else {
        appId = AdOptions.appId;
        marketId = AdOptions.marketId;
      }
    }
    catch (Exception localException2)
    {
      localException2.printStackTrace();
    }
    // Ads become active even when the id lookup failed.
    AdConfig.active = true;

    instance = this;
    this.context = paramContext;
    this.adThread = new HandlerThread("JuZiAD_thread");
    this.adThread.start();
    this.adHandler = new AdHandler(this, this.adThread.getLooper());
    // The message carries no data; sending it only makes AdHandler run the controller setup on the
    // worker thread.
    this.adHandler.obtainMessage().sendToTarget();
  }

  protected static synchronized AdImageLoader getListener()
  {
    return listener;
  }

  /**
   * Values at or below 20 become 20, e.g. 5 gives 20 and 30 stays 30.
   */
  public static void setRefreshInterval(int interval)
  {
    refreshInterval = (interval <= minRefreshInterval ? minRefreshInterval : interval);
  }

  protected static void reloadAds()
  {
    System.gc();
    // Both flags must be true; the non-short-circuit & evaluates both of them.
    if (enabled & AdConfig.active)
    {
      try
      {
        Thread.sleep(0L);
      } catch (InterruptedException localInterruptedException) {
        localInterruptedException.printStackTrace();
      }
      // Checks active again before posting, since a release on another thread could have cleared
      // it in the meantime.
      if (AdConfig.active)
      {
        instance.adHandler.post(new AdRefreshTask());
      }
    }
  }

  /**
   * Stops the current controller if one exists, halts image downloads after their current chunk
   * and marks ads inactive; resetAds does exactly the same.
   */
  protected static void releaseAds()
  {
    if (adCache != null) {
      adCache.stop();
    }
    getListener().cancel();
    AdConfig.active = false;
  }

  protected static void resetAds()
  {
    if (adCache != null) {
      adCache.stop();
    }
    getListener().cancel();
    AdConfig.active = false;
  }

  /**
   * Runs only when ads are inactive and an AdView exists. It sets active back to true, then posts
   * AdEndTask only if both a cached controller and a current controller exist. The end thread is
   * created once and then reused.
   */
  protected static void endAdThread()
  {
    // Each side becomes 1 or 0: the left side is 1 when active is false, the right side is 1 when
    // AdView.current is set, and the AND is non-zero only when both are 1.
    if (((AdConfig.active.booleanValue() ? 0 : 1) & (AdView.current != null ? 1 : 0)) != 0)
    {
      AdConfig.active = true;
      if (((adCache != null ? 1 : 0) & (AdController.current != null ? 1 : 0)) != 0)
      {
        if (endHandler == null) {
          HandlerThread localHandlerThread = new HandlerThread("juziadend_thread");
          localHandlerThread.start();
          endHandler = new Handler(localHandlerThread.getLooper());
        }
        endHandler.post(new AdEndTask());
      }
    }
  }
}
