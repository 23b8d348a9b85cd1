/*
 * Runnable, posted on AdManager's end-handler thread, that refreshes the current AdController.
 */
package com.dradalio.main;

final class AdEndTask
  implements Runnable
{
  @Override
  public final void run()
  {
    AdController.current.refresh();
  }
}
