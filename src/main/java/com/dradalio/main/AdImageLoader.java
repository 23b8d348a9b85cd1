/*
 * Contract for fetching ad images as bitmaps, either directly or cache-first, for cancelling
 * downloads in progress, and for opening a landing page.
 */
package com.dradalio.main;

import android.content.Context;
import android.graphics.Bitmap;

public abstract interface AdImageLoader
{
  public abstract Bitmap loadBitmap(String url, Context context);

  public abstract Bitmap loadCachedBitmap(String url, Context context);

  public abstract void cancel();

  public abstract void openWebPage(Context context, String url);
}
