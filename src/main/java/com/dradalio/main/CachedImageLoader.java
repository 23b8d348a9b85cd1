/*
 * Singleton that downloads ad images and keeps them in an ImageCacheDb keyed by the last path
 * segment of the URL. It uses a database file on the SD card when one is mounted and the default
 * database otherwise. loadCachedBitmap is the entry point: it sets the key and URL, returns a
 * bitmap straight from the SD card store when that entry is flagged complete, and otherwise calls
 * loadBitmap through the shared listener. loadBitmap opens a connection and reads Content-Length;
 * if the stored length differs, it runs downloadToCache, which writes the entry chunk by chunk and
 * can resume a partial one. All progress is kept in instance fields, so only one load can run at a
 * time, and cancel sets a flag that is checked between chunks.
 */
package com.dradalio.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Arrays;

final class CachedImageLoader
  implements AdImageLoader
{
  private static CachedImageLoader instance = null;
  /**
   * 1 stops the download loops after the current chunk; only loadCachedBitmap sets it back to 0.
   */
  private int cancelled = 0;
  private String cacheKey;
  String imageUrl = null;

  /**
   * Content-Length of the current response; -1 or 0 ends the load with no bitmap.
   */
  private int nFileLength;

  String encoding = "utf-8";
  private String urlString;

  /**
   * Opened anew for each phase; downloadToCache and loadBitmap close it.
   */
  private ImageCacheDb cacheStore = null;

  private ImageCacheDb fallbackStore = null;

  private URL url = null;

  /**
   * Opened by loadBitmap; the fresh-download branch of downloadToCache reads its body.
   */
  private HttpURLConnection connection = null;
  private InputStream inputStream = null;
  private int bytesRead = 0;

  /**
   * Creates the loader lazily; the method is synchronized, so all callers share one instance.
   */
  static synchronized CachedImageLoader getInstance()
  {
    if (instance == null) {
      instance = new CachedImageLoader();
    }
    return instance;
  }

  /**
   * Grows to at least double the current size but never past limit, e.g. length 4096, needed 5000,
   * limit 10000 gives min(10000, max(5000, 8192)) = 8192. Returns the same array when it already
   * fits. Callers never ask for more than limit, so the result always holds needed bytes.
   */
  private static byte[] ensureCapacity(byte[] buffer, int needed, int limit) {
    if (needed <= buffer.length) {
      return buffer;
    }
    int capacity = Math.min(limit, Math.max(needed, buffer.length * 2));
    return Arrays.copyOf(buffer, capacity);
  }

  // resumes a partial cache entry with a range request (starting over if the server sends the whole body),
  // otherwise reads the already open connection;
  // the cache entry is rewritten after every chunk and flagged 1 once complete
  private void downloadToCache() {
    HttpURLConnection rangeConnection = null;
    int cachedLength = this.cacheStore.getLength(this.cacheKey).intValue();
    // Resumes only when a non-empty entry shorter than the full size exists; otherwise the image
    // is downloaded from scratch.
    if ((cachedLength != 0) && (cachedLength < this.nFileLength))
    {
      try {
        if (AdConfig.deviceInfo.networkType == 2) {
          Proxy localProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
          rangeConnection = (HttpURLConnection)new URL(this.urlString).openConnection(localProxy);
        } else if (AdConfig.deviceInfo.networkType == 8) {
          Proxy localProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
          rangeConnection = (HttpURLConnection)new URL(this.urlString).openConnection(localProxy);
        } else {
          rangeConnection = (HttpURLConnection)new URL(this.urlString).openConnection();
        }
        rangeConnection.setConnectTimeout(5000);
        // Asks for the rest of the file, e.g. 3000 of 10000 bytes cached gives "bytes=3000-10000".
        rangeConnection.setRequestProperty("RANGE", "bytes=" + cachedLength + "-" + this.nFileLength);
        this.inputStream = rangeConnection.getInputStream();
        byte[] arrayOfByte1 = new byte[4096];
        byte[] cachedData = this.cacheStore.getData(this.cacheKey);
        // Only a 206 response keeps the cached prefix, e.g. 3000 bytes gives k = 3000. Any other
        // status means the body starts at byte 0, so k = 0 and the entry is rebuilt.
        int k = rangeConnection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL ? Math.min(cachedData.length, this.nFileLength) : 0;
        // Starts at the larger of k and 4096, capped at the full size, so the prefix always fits.
        byte[] arrayOfByte2 = new byte[Math.min(this.nFileLength, Math.max(k, 4096))];
        for (int m = 0; m < k; m++) {
          arrayOfByte2[m] = cachedData[m];
        }
        while ((this.cancelled == 0) && (k < this.nFileLength) && ((this.bytesRead = this.inputStream.read(arrayOfByte1)) != -1)) {
          // Clamps each chunk so bytes beyond Content-Length are dropped instead of overflowing
          // the buffer.
          int count = Math.min(this.bytesRead, this.nFileLength - k);
          arrayOfByte2 = ensureCapacity(arrayOfByte2, k + count, this.nFileLength);
          for (int i = 0; i < count; i++, k++) {
            arrayOfByte2[k] = arrayOfByte1[i];
          }
          // Copies only the k valid bytes, so the saved length equals the number of bytes received
          // so far.
          byte[] arrayOfByte3 = new byte[k];
          for (int n = 0; n < k; n++) {
            arrayOfByte3[n] = arrayOfByte2[n];
          }
          // The flag is 1 only once all nFileLength bytes are stored. Earlier saves carry 0, so a
          // later load can resume. Deleting first replaces the old entry.
          if (arrayOfByte3.length == this.nFileLength) {
            this.cacheStore.delete(this.cacheKey);
            this.cacheStore.save(this.cacheKey, Integer.valueOf(arrayOfByte3.length), arrayOfByte3, 1);
          }
          else {
            this.cacheStore.delete(this.cacheKey);
            this.cacheStore.save(this.cacheKey, Integer.valueOf(arrayOfByte3.length), arrayOfByte3, 0);
          }
        }
        this.inputStream.close();
      } catch (Exception localException2) {
        // The last saved partial entry stays in the store, so the next load can resume from it.
        if (this.connection != null) this.connection.disconnect();
        if (rangeConnection != null) rangeConnection.disconnect();
        this.cacheStore.close();
        return;
      } catch (Throwable localThrowable2) {
        if (this.connection != null) this.connection.disconnect();
        if (rangeConnection != null) rangeConnection.disconnect();
        // Other errors are rethrown after both connections are closed.
        throw localThrowable2;
      }

      if (this.connection != null) this.connection.disconnect();
      if (rangeConnection != null) rangeConnection.disconnect();
    }
    else
    {
      try
      {
        // A fresh download reads the body of the connection that loadBitmap already opened.
        this.inputStream = this.connection.getInputStream();
        byte[] arrayOfByte1 = new byte[4096];
        byte[] arrayOfByte3 = new byte[Math.min(this.nFileLength, 4096)];
        int i1 = 0;
        int read;
        while ((this.cancelled == 0) && (i1 < this.nFileLength) && ((read = this.inputStream.read(arrayOfByte1)) != -1)) {
          read = Math.min(read, this.nFileLength - i1);
          arrayOfByte3 = ensureCapacity(arrayOfByte3, i1 + read, this.nFileLength);
          for (int n = 0; n < read; n++, i1++) {
            arrayOfByte3[i1] = arrayOfByte1[n];
          }
          byte[] arrayOfByte4 = new byte[i1];
          for (int i2 = 0; i2 < i1; i2++) {
            arrayOfByte4[i2] = arrayOfByte3[i2];
          }
          this.cacheStore.getData(this.cacheKey);
          if (arrayOfByte4.length == this.nFileLength) {
            // Saves directly when no entry exists; otherwise it deletes the entry first so the new
            // one replaces it.
            if (this.cacheStore.getData(this.cacheKey) == null) {
              this.cacheStore.save(this.cacheKey, Integer.valueOf(arrayOfByte4.length), arrayOfByte4, 1);
            }
            else {
              this.cacheStore.delete(this.cacheKey);
              this.cacheStore.save(this.cacheKey, Integer.valueOf(arrayOfByte4.length), arrayOfByte4, 1);
            }
          }
          else if (this.cacheStore.getData(this.cacheKey) == null) {
            this.cacheStore.save(this.cacheKey, Integer.valueOf(arrayOfByte4.length), arrayOfByte4, 0);
          }
          else {
            this.cacheStore.delete(this.cacheKey);
            this.cacheStore.save(this.cacheKey, Integer.valueOf(arrayOfByte4.length), arrayOfByte4, 0);
          }
          new StringBuilder("is = ").append(arrayOfByte4.length);
        }
        this.inputStream.close();
      }
      catch (Exception localException1) {
        if (this.connection != null) this.connection.disconnect();
        this.cacheStore.close();
        return;
      } catch (Throwable localThrowable1) {
        if (this.connection != null) this.connection.disconnect();
        throw localThrowable1;
      }

      if (this.connection != null) this.connection.disconnect();
    }

    this.cacheStore.close();
  }

  /**
   * Returns null with AdController.state set to 0 when the length is unknown or zero. Otherwise it
   * picks the store, downloads when the stored length differs, and decodes only if the stored
   * length now equals the full size. It returns null after a cancel or a mid-way failure.
   */
  @Override
  public final Bitmap loadBitmap(String paramString, Context paramContext) {
    Bitmap localBitmap = null;
    // Resetting here makes a failed connect count as length 0.
    this.nFileLength = 0;
    try {
      this.url = new URL(paramString);
      if (AdConfig.deviceInfo.networkType == 2) {
        Proxy localProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
        this.connection = ((HttpURLConnection)this.url.openConnection(localProxy));
      } else if (AdConfig.deviceInfo.networkType == 8) {
        Proxy localProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
        this.connection = ((HttpURLConnection)this.url.openConnection(localProxy));
      } else {
        this.connection = ((HttpURLConnection)this.url.openConnection());
      }
      this.connection.setConnectTimeout(5000);
      this.connection.connect();
      this.nFileLength = this.connection.getContentLength();
      new StringBuilder("nFileLength1 = ").append(this.nFileLength);
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    if (((this.nFileLength == -1 ? 1 : 0) | (this.nFileLength == 0 ? 1 : 0)) != 0) {
      AdController.state = 0;
      if (this.connection != null) this.connection.disconnect();
    } else if (DeviceInfo.getSdCardPath() == "null") {
      this.cacheStore = new ImageCacheDb(paramContext);
      new StringBuilder("db2 =").append(this.cacheStore.getLength(this.cacheKey));
      if (this.cacheStore.getLength(this.cacheKey).intValue() != this.nFileLength)
        downloadToCache();
      // Reopens the store because downloadToCache closes it.
      this.cacheStore = new ImageCacheDb(paramContext);
      if (this.cacheStore.getLength(this.cacheKey).intValue() == this.nFileLength) {
        this.connection.disconnect();
        byte[] arrayOfByte = this.cacheStore.getData(this.cacheKey);
        localBitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length);
      }
      this.cacheStore.close();
    } else {
      String str = new StringBuilder(String.valueOf(DeviceInfo.getSdCardPath())).append("/JuZiAD/JuZiAD.db").toString();
      File localFile = new File(str);
      this.cacheStore = new ImageCacheDb(paramContext, localFile);
      new StringBuilder("db2 =").append(this.cacheStore.getLength(this.cacheKey));
      if (this.cacheStore.getLength(this.cacheKey).intValue() != this.nFileLength)
        downloadToCache();
      this.cacheStore = new ImageCacheDb(paramContext, localFile);
      if (this.cacheStore.getLength(this.cacheKey).intValue() == this.nFileLength) {
        this.connection.disconnect();
        byte[] arrayOfByte = this.cacheStore.getData(this.cacheKey);
        localBitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length);
      }
      this.cacheStore.close();
    }
    return localBitmap;
  }

  /**
   * Only sets the flag: a read in progress finishes its chunk first, and the flag stays set until
   * the next loadCachedBitmap.
   */
  @Override
  public final void cancel() {
    this.cancelled = 1;
  }

  /**
   * Starts WebActivity with the URL under "responseURL". FLAG_ACTIVITY_NEW_TASK lets a context
   * that is not an Activity start it. A null URL is ignored, and start failures are only printed.
   */
  @Override
  public final void openWebPage(Context paramContext, String paramString) {
    if (paramString == null) {
      return;
    }
    Intent localIntent = new Intent();
    localIntent.setPackage(null);
    localIntent.setClass(paramContext, WebActivity.class);
    Bundle localBundle = new Bundle();
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    localBundle.putString("responseURL", paramString);
    localIntent.putExtras(localBundle);
    try {
      paramContext.startActivity(localIntent);
      if ((AdOptions.holder != null) && ((paramContext instanceof Activity)));
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  /**
   * Only a complete entry (flag 1) in the SD card store is served without network. The default
   * store is never checked here, so without a card every call goes through loadBitmap's request. A
   * null URL leaves the previous cacheKey in place.
   */
  @Override
  public final Bitmap loadCachedBitmap(String paramString, Context paramContext)
  {
    this.cancelled = 0;
    this.urlString = paramString;
    if (paramString != null)
      this.cacheKey = paramString.substring(paramString.lastIndexOf("/") + 1);
    byte[] arrayOfByte;
    if (DeviceInfo.getSdCardPath() != "null") {
      String path = new StringBuilder(String.valueOf(DeviceInfo.getSdCardPath())).append("/JuZiAD/JuZiAD.db").toString();
      File localFile = new File(path);
      this.fallbackStore = new ImageCacheDb(paramContext, localFile);
      if (this.fallbackStore.getCompleteFlag(this.cacheKey).intValue() == 1) {
        arrayOfByte = this.fallbackStore.getData(this.cacheKey);
        this.fallbackStore.close();
        return BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length);
      }
      this.fallbackStore.close();
    }
    // The shared listener is this same singleton.
    return AdManager.getListener().loadBitmap(paramString, paramContext);
  }
}
