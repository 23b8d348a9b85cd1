/*
 * Runnable that reloadAds posts to the ad thread; it refreshes the current AdController.
 */
package com.dradalio.main;

final class AdRefreshTask
  implements Runnable
{
  @Override
  public final void run()
  {
    AdController.current.refresh();
  }
}
