/*
 * Binds the agreement screen's single MyWebView from the inflated layout into the activity and
 * clears it again on unbind.
 */
package com.cyvenix.cardealers.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.view.MyWebView;

public class WebViewAgreementActivity_ViewBinding<T extends WebViewAgreementActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebViewAgreementActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if wv_web is missing from the layout or is not a MyWebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_web, "field 'webView'", MyWebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
