/*
 * Wires NavFragment's bottom tab views. The constructor finds each required view in the inflated
 * layout, casts three of them into NavigationButton fields of the fragment, and installs a
 * debouncing click listener that forwards every tap to onViewClicked. The binding keeps its own
 * reference to all four views so that unbind can detach their listeners, and unbind may run only
 * once.
 */
package com.cyvenix.cardealers.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.view.NavigationButton;

/**
 * Binds three of NavFragment's tab buttons (navItemTz is static and looked up by hand) and sends
 * the clicks of all four to onViewClicked.
 */
public class NavFragment_ViewBinding<T extends NavFragment> implements Unbinder {
  protected T target;

  private View viewNavItemSy;

  private View viewNavItemTz;

  private View viewNavItemFx;

  private View viewNavItemWd;

  @UiThread
  public NavFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so a layout without this tab fails
    // at binding time rather than on the first tap.
    view = Utils.findRequiredView(source, R.id.nav_item_sy, "field 'navItemSy' and method 'onViewClicked'");
    target.navItemSy = Utils.castView(view, R.id.nav_item_sy, "field 'navItemSy'", NavigationButton.class);
    viewNavItemSy = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item_tz, "method 'onViewClicked'");
    viewNavItemTz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item_fx, "field 'navItemFx' and method 'onViewClicked'");
    target.navItemFx = Utils.castView(view, R.id.nav_item_fx, "field 'navItemFx'", NavigationButton.class);
    viewNavItemFx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item_wd, "field 'navItemWd' and method 'onViewClicked'");
    target.navItemWd = Utils.castView(view, R.id.nav_item_wd, "field 'navItemWd'", NavigationButton.class);
    viewNavItemWd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navItemSy = null;
    target.navItemFx = null;
    target.navItemWd = null;

    // The listeners are removed as well as the references dropped, so the anonymous listeners that
    // capture target can no longer reach the fragment after unbind.
    viewNavItemSy.setOnClickListener(null);
    viewNavItemSy = null;
    viewNavItemTz.setOnClickListener(null);
    viewNavItemTz = null;
    viewNavItemFx.setOnClickListener(null);
    viewNavItemFx = null;
    viewNavItemWd.setOnClickListener(null);
    viewNavItemWd = null;

    this.target = null;
  }
}
