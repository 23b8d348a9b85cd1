package com.dradalio.main;

import android.content.Context;
import android.graphics.Bitmap;

public abstract interface AdImageLoader
{
  public abstract Bitmap loadBitmap(String paramString, Context paramContext);

  public abstract Bitmap loadCachedBitmap(String paramString, Context paramContext);

  public abstract void cancel();

  public abstract void openWebPage(Context paramContext, String paramString);
}
