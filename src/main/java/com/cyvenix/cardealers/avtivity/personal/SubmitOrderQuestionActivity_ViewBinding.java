/*
 * Binds the four annotated view fields of SubmitOrderQuestionActivity from a root view and clears
 * them again on unbind. The constructor fills each field through findRequiredViewAsType, which
 * fails if the id is missing or the view has another type. unbind sets every field to null and
 * then drops the target.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.view.MyGridView;

public class SubmitOrderQuestionActivity_ViewBinding<T extends SubmitOrderQuestionActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SubmitOrderQuestionActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.et_question_detail = Utils.findRequiredViewAsType(source, R.id.et_question_detail, "field 'et_question_detail'", EditText.class);
        target.gv_question_pic = Utils.findRequiredViewAsType(source, R.id.gv_question_pic, "field 'gv_question_pic'", MyGridView.class);
        target.tv_test_length = Utils.findRequiredViewAsType(source, R.id.tv_test_length, "field 'tv_test_length'", TextView.class);
        target.bt_submit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'bt_submit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and throws, so a binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_question_detail = null;
        target.gv_question_pic = null;
        target.tv_test_length = null;
        target.bt_submit = null;

        this.target = null;
    }
}
