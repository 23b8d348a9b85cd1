/*
 * Collects device facts once, at construction: OS version, SDK string, brand, model, device id,
 * subscriber id, active network name and code, and screen size. The network code chosen here
 * steers AdApi and CachedImageLoader, which route connections through a proxy for codes 2 and 8.
 * The static helpers report the SD card path, with "null" when no card is mounted, and whether an
 * active network exists; they need no instance.
 */
package com.dradalio.main;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

final class DeviceInfo
{
  /**
   * Telephony device id, or ANDROID_ID when that is null; it is sent as "imei" in every request.
   */
  protected String deviceId = null;

  protected String subscriberId = null;

  protected String osVersion = null;

  protected String screenSize = null;

  protected String networkName = null;

  /**
   * Code from the name table below. It is only assigned when a network exists at construction, so
   * otherwise it stays 0, the same code as wifi.
   */
  protected int networkType;

  protected String model = null;

  protected String sdkVersion = null;

  protected String brand = null;
  private Context context;

  /**
   * Leaves every field null and networkType 0.
   */
  DeviceInfo()
  {
  }

  protected DeviceInfo(Context paramContext)
  {
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    this.context = paramContext;
    Date localDate = new Date();
    String str1 = new StringBuilder(String.valueOf(localDate.getTime())).toString();
    str1.substring(0, 10);
    this.osVersion = Build.VERSION.RELEASE;
    this.sdkVersion = Build.VERSION.SDK;
    this.brand = Build.BRAND;
    this.model = Build.MODEL;
    String str2 = getIpAddress();
    TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService(Context.TELEPHONY_SERVICE);
    this.deviceId = localTelephonyManager.getDeviceId();
    if (this.deviceId == null)
      try {
        this.deviceId = Settings.Secure.getString(paramContext.getContentResolver(), Settings.Secure.ANDROID_ID);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    try
    {
      // A failure here only prints the stack trace and leaves subscriberId null.
      this.subscriberId = localTelephonyManager.getSubscriberId();
    } catch (Exception localException) {
      localException.printStackTrace();
    }if (isNetworkAvailable(paramContext) == true)
    {
      NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      // Wi-Fi becomes "wifi". Other networks use the extra info lowercased, e.g. "CMWAP" gives
      // "cmwap" and code 2. When extra info is null, the fallback name set in the catch matches no
      // entry, so the code is -1.
      if (localNetworkInfo.getTypeName().equals("WIFI"))
      {
        this.networkName = "wifi";
      } else {
        try {
          this.networkName = localNetworkInfo.getExtraInfo().toLowerCase();
        } catch (Exception localException) {
          localException.printStackTrace();
          this.networkName = "未知";
        }
      }
      // maps the access point name to a network type code, -1 when unknown
      int typeCode = -1;
      if (this.networkName != null)
      {
        String str3 = this.networkName.toLowerCase().trim();
        if (str3.equals("wifi")) {
          typeCode = 0;
        } else if (str3.equals("cmnet")) {
          typeCode = 1;
        } else if (str3.equals("cmwap")) {
          typeCode = 2;
        } else if (str3.equals("uninet")) {
          typeCode = 3;
        } else if (str3.equals("uniwap")) {
          typeCode = 4;
        } else if (str3.equals("3gnet")) {
          typeCode = 5;
        } else if (str3.equals("3gwap")) {
          typeCode = 6;
        } else if (str3.equals("ctnet")) {
          typeCode = 7;
        } else if (str3.equals("ctwap")) {
          typeCode = 8;
        } else if (str3.equals("internet")) {
          typeCode = 9;
        }
      }
      this.networkType = typeCode;
    }
    String str4 = Locale.getDefault().getLanguage();
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    // The cast needs an Activity context; with any other context screenSize stays null.
    try {
      ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
      this.screenSize = new StringBuilder(String.valueOf(localDisplayMetrics.widthPixels)).append("*").append(localDisplayMetrics.heightPixels).toString();
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  /**
   * Returns the directory path only when storage is MEDIA_MOUNTED, otherwise the string "null";
   * callers compare against that marker.
   */
  protected static String getSdCardPath()
  {
    File dir = null;
    try {
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      {
        dir = Environment.getExternalStorageDirectory();
      }
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    return dir == null ? "null" : dir.toString();
  }

  /**
   * False when there is no active network or it is not available.
   */
  protected static boolean isNetworkAvailable(Context paramContext)
  {
    NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return (localNetworkInfo != null) && (localNetworkInfo.isAvailable());
  }

  /**
   * Returns the first non-loopback address found in enumeration order, IPv4 or IPv6, or null when
   * there is none or a SocketException occurs.
   */
  private static String getIpAddress() {
    try {
      Enumeration localEnumeration1 = NetworkInterface.getNetworkInterfaces();
      while (localEnumeration1.hasMoreElements())
      {
        NetworkInterface localNetworkInterface = (NetworkInterface)localEnumeration1.nextElement();
        Enumeration localEnumeration2 = localNetworkInterface.getInetAddresses();
        while (localEnumeration2.hasMoreElements()) {
          InetAddress localInetAddress = (InetAddress)localEnumeration2.nextElement();
          if (!localInetAddress.isLoopbackAddress()) {
            return localInetAddress.getHostAddress().toString();
          }
        }

      }

    }
    catch (SocketException localSocketException)
    {
      Log.e("LOG_TAG", localSocketException.toString());
    }
    return null;
  }
}
