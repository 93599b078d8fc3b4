/*
 * Binds the chat screen's views for ButterKnife. The constructor looks up nine views by id in the
 * given root and stores them in the activity's fields, and unbind sets the same fields back to
 * null. The constructor has to run after the layout is inflated, and unbind can run only once per
 * binding.
 */
package com.cyvenix.cardealers.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  /**
   * Activity whose fields receive the views. unbind sets it to null, and that is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public ChatActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, so the layout must
    // contain all nine views with exactly these types.
    target.inputText = Utils.findRequiredViewAsType(source, R.id.input_text, "field 'inputText'", EditText.class);
    target.recyclerMsg = Utils.findRequiredViewAsType(source, R.id.msg_recycler_view, "field 'recyclerMsg'", RecyclerView.class);
    target.img_addFile = Utils.findRequiredViewAsType(source, R.id.add_file, "field 'img_addFile'", ImageView.class);
    target.img_addSmile = Utils.findRequiredViewAsType(source, R.id.add_smile, "field 'img_addSmile'", ImageView.class);
    target.btSend = Utils.findRequiredViewAsType(source, R.id.send, "field 'btSend'", Button.class);
    target.vpEmoj = Utils.findRequiredViewAsType(source, R.id.vp_emoj, "field 'vpEmoj'", ViewPager.class);
    target.vp_send_menu = Utils.findRequiredViewAsType(source, R.id.vp_send_menu, "field 'vp_send_menu'", ViewPager.class);
    target.swip_layout = Utils.findRequiredViewAsType(source, R.id.swip_layout, "field 'swip_layout'", PtrClassicFrameLayout.class);
    target.tv_chat_head = Utils.findRequiredViewAsType(source, R.id.tv_chat_head, "field 'tv_chat_head'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputText = null;
    target.recyclerMsg = null;
    target.img_addFile = null;
    target.img_addSmile = null;
    target.btSend = null;
    target.vpEmoj = null;
    target.vp_send_menu = null;
    target.swip_layout = null;
    target.tv_chat_head = null;

    this.target = null;
  }
}
