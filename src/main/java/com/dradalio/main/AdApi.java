/*
 * Builds JSON requests describing this app and device, encodes them with Display2 into the URL
 * path, and fetches the server's text reply with a plain GET. fetchUserInfo goes to the ad server,
 * and submitGoods goes to the pay server; both turn the "lose" failure marker into
 * "Error:linkexceptional". requestCharge goes through postCharge, then decodes the reply and pulls
 * out its "message" field. fetchUrl is the shared transport for every request. lastStatus and
 * lastResponse are static and hold only the results of the latest charge call.
 */
package com.dradalio.main;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdApi
{
  /**
   * Flow number sent with the latest charge, or "null" when none was sent; postCharge resets it,
   * and so does fetchUrl when there is no network.
   */
  private static String lastStatus = "null";
  /**
   * The "message" field of the last decoded charge reply, or null when that reply was not JSON
   * with a message.
   */
  private static String lastResponse = "lose";

  /**
   * Sends app id, market id and device id under "data" to the ad server's usrinfo path. If
   * building the JSON throws, the request still goes out with whatever fields were added.
   */
  protected static String fetchUserInfo()
  {
    JSONObject localJSONObject1 = new JSONObject();
    JSONObject localJSONObject2 = new JSONObject();
    try {
      localJSONObject2.put("app_list_id", AdConfig.appId);
      localJSONObject2.put("market_list_id", AdConfig.marketId);
      localJSONObject2.put("imei", AdConfig.deviceInfo.deviceId);
      localJSONObject1.put("data", localJSONObject2);
    } catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
    }
    new StringBuilder("json2.toString() = ").append(localJSONObject1.toString());
    String str1 = new StringBuilder(String.valueOf(AdConfig.adServerUrl)).append("/adva/usrinfo/").append(Display2.encode(localJSONObject1.toString().getBytes())).toString();
    String str2 = fetchUrl(str1);
    // fetchUrl returns "lose" for every failure and never returns null, so "lose" is the only case
    // that changes the result.
    if ((str2 != null) && (str2.equals("lose"))) {
      str2 = "Error:linkexceptional";
    }
    return str2;
  }

  /**
   * postCharge's result is decoded even when it is the "lose" marker (no network, a failed request
   * or an amount of zero or less). If the decoded text is not JSON with a "message", lastResponse
   * is set to null and null is returned.
   */
  protected static String requestCharge(int paramInt, String paramString)
  {
    String str = postCharge(paramInt, paramString);
    // Decodes the bytes with the platform default charset.
    str = new String(Display2.decode(str));
    try {
      lastResponse = new JSONObject(str).getString("message");
    } catch (JSONException localJSONException) {
      lastResponse = null;
      localJSONException.printStackTrace();
    }
    new StringBuilder("juzi == ").append(lastResponse);
    return lastResponse;
  }

  /**
   * Returns "lose" when offline or on any exception, including error statuses where getInputStream
   * throws. It allows 5 s to connect and 60 s per read. Lines are joined with no separator, so a
   * body of "a\nb" comes back as "ab". The finally block always disconnects.
   */
  protected static String fetchUrl(String paramString)
  {
    HttpURLConnection connection = null;
    // Going offline also clears lastStatus back to "null".
    if (!DeviceInfo.isNetworkAvailable(AdConfig.context)) {
      lastStatus = "null";
      return "lose";
    }
    new StringBuilder("senduriPic =").append(paramString);
    String str = "lose";
    try
    {
      URL localURL = new URL(paramString);
      InputStream localInputStream;
      BufferedReader localBufferedReader;
      StringBuffer response;
      // network types 2 and 8 (cmwap, ctwap) go through the carrier's WAP gateway
      if (AdConfig.deviceInfo.networkType == 2)
      {
        Proxy localProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
        connection = (HttpURLConnection)localURL.openConnection(localProxy);
      }
      else if (AdConfig.deviceInfo.networkType == 8)
      {
        Proxy localProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
        connection = (HttpURLConnection)localURL.openConnection(localProxy);
      }
      else {
        connection = (HttpURLConnection)localURL.openConnection();
      }
      connection.setDoInput(true);
      connection.setReadTimeout(60000);
      connection.setConnectTimeout(5000);
      connection.connect();
      localInputStream = connection.getInputStream();
      localBufferedReader = new BufferedReader(new InputStreamReader(localInputStream, "UTF-8"));
      String str1 = localBufferedReader.readLine();
      response = new StringBuffer();
      while (str1 != null) {
        response.append(str1);
        str1 = localBufferedReader.readLine();
      }
      str = response.toString();
      localBufferedReader.close();
      localInputStream.close();
    }
    catch (Exception localException)
    {
      // str is still "lose" here, unless the exception came from closing the reader or stream, in
      // which case the body already read is returned.
      return str;
    }
    finally {
      if (connection != null)
        connection.disconnect();
    }
    return str;
  }

  /**
   * Works like fetchUserInfo, but also sends AdOptions.userData and the caller's goods array, and
   * targets the pay server's svgoodsdk path.
   */
  protected static String submitGoods(JSONArray paramJSONArray)
  {
    JSONObject localJSONObject1 = new JSONObject();
    JSONObject localJSONObject2 = new JSONObject();
    try {
      localJSONObject2.put("app_list_id", AdConfig.appId);
      localJSONObject2.put("market_list_id", AdConfig.marketId);
      localJSONObject2.put("usrdata", AdOptions.userData);
      localJSONObject2.put("imei", AdConfig.deviceInfo.deviceId);
      localJSONObject2.put("goods", paramJSONArray);
      localJSONObject1.put("data", localJSONObject2);
    } catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
    }
    new StringBuilder("json2.toString() = ").append(localJSONObject1.toString());
    String str1 = new StringBuilder(String.valueOf(AdConfig.payServerUrl)).append("/idva/svgoodsdk/").append(Display2.encode(localJSONObject1.toString().getBytes())).toString();
    String str2 = fetchUrl(str1);
    if ((str2 != null) && (str2.equals("lose"))) {
      str2 = "Error:linkexceptional";
    }
    return str2;
  }

  /**
   * An amount of zero or less returns "lose" without any request, leaving lastStatus as "null".
   * Otherwise it takes a new flow number, keeps it in lastStatus and sends it with the amount,
   * e.g. paramInt 100 gives "money":100 plus that number.
   */
  private static String postCharge(int paramInt, String paramString)
  {
    lastStatus = "null";
    if (paramInt <= 0) {
      return "lose";
    }
    // Concatenating with "" turns the number into a string, so the JSON carries the flow number as
    // text.
    lastStatus = "" + FlowNumber.next();
    JSONObject localJSONObject1 = new JSONObject();
    JSONObject localJSONObject2 = new JSONObject();
    try {
      localJSONObject2.put("app_list_id", AdConfig.appId);
      localJSONObject2.put("market_list_id", AdConfig.marketId);
      localJSONObject2.put("imei", AdConfig.deviceInfo.deviceId);
      localJSONObject2.put("money", paramInt);
      localJSONObject2.put("flownumber", lastStatus);
      localJSONObject2.put("usrdata", paramString);
      localJSONObject1.put("data", localJSONObject2);
    } catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
    }
    String str1 = new StringBuilder(String.valueOf(AdConfig.payServerUrl)).append("/idva/chgmnyva/").append(Display2.encode(localJSONObject1.toString().getBytes())).toString();
    return fetchUrl(str1);
  }
}
