/*
 * ButterKnife view binding for ShowOrderQuestionActivity. The constructor looks up each of the
 * four required views by id in the source view and assigns it, cast to its expected type, to the
 * matching field of the target. unbind sets those fields and the stored target back to null, so a
 * second call throws IllegalStateException.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.view.MyGridView;

public class ShowOrderQuestionActivity_ViewBinding<T extends ShowOrderQuestionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShowOrderQuestionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.et_question_detail = Utils.findRequiredViewAsType(source, R.id.et_question_detail, "field 'et_question_detail'", TextView.class);
    target.gv_question_pic = Utils.findRequiredViewAsType(source, R.id.gv_question_pic, "field 'gv_question_pic'", MyGridView.class);
    target.tv_test_length = Utils.findRequiredViewAsType(source, R.id.tv_test_length, "field 'tv_test_length'", TextView.class);
    target.ll_pic = Utils.findRequiredViewAsType(source, R.id.ll_pic, "field 'll_pic'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target field being null means unbind already ran, and calling it twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_question_detail = null;
    target.gv_question_pic = null;
    target.tv_test_length = null;
    target.ll_pic = null;

    this.target = null;
  }
}
