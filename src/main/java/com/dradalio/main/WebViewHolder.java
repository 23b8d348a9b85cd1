/*
 * Pairs a WebView with a Context in private fields; nothing here reads them.
 */
package com.dradalio.main;

import android.content.Context;
import android.webkit.WebView;

public final class WebViewHolder
{
  private WebView webView;
  private Context context;

  public WebViewHolder(WebView paramWebView, Context paramContext)
  {
    this.webView = paramWebView;
    this.context = paramContext;
  }
}
