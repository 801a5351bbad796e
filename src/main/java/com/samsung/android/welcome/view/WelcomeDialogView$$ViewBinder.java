/*
 * Binds WelcomeDialogView's title, description, agreement web view and agree and disagree button
 * fields to their layout views under the given source. It returns an Unbinder that sets those five
 * fields back to null. Each lookup is required, so a layout missing any of the ids fails the bind.
 * The web_view view is cast to the field's JustifiedTextWebView type.
 */
package com.samsung.android.welcome.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class WelcomeDialogView$$ViewBinder<T extends WelcomeDialogView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first and returned as is; overriding createUnbinder lets a subclass supply an
    // InnerUnbinder that also clears its own fields.
    WelcomeDialogView$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.welcome_dialog_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.welcome_dialog_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.welcome_dialog_description_text, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.welcome_dialog_description_text, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'mAgreementText'");
    target.mAgreementText = finder.castView(view, R.id.web_view, "field 'mAgreementText'");
    view = finder.findRequiredView(source, R.id.agree, "field 'mAgree'");
    target.mAgree = finder.castView(view, R.id.agree, "field 'mAgree'");
    view = finder.findRequiredView(source, R.id.disagree, "field 'mDisagree'");
    target.mDisagree = finder.castView(view, R.id.disagree, "field 'mDisagree'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Simplifies the view unbinding code for subclasses. Override {@link #unbind(T)} with your
   * subclass {@code T}'s view binding code.
   */
  protected static class InnerUnbinder<T extends WelcomeDialogView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, since target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Clears exactly the five fields that bind assigned.
      target.mTitle = null;
      target.mDescription = null;
      target.mAgreementText = null;
      target.mAgree = null;
      target.mDisagree = null;
    }
  }
}
