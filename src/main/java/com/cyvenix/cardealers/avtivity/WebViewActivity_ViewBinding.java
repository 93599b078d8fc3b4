/*
 * Copies the view with id wv_web out of the source view into the activity's webView field. unbind
 * later clears that field and then drops the held activity, so the binder no longer references the
 * layout.
 */
package com.cyvenix.cardealers.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.view.MyWebView;

/**
 * Binds the web view field of WebViewActivity.
 */
public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws at bind time if wv_web is absent or is not a MyWebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_web, "field 'webView'", MyWebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
