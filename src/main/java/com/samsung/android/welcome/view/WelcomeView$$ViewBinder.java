/*
 * Wires the six widget fields of a WelcomeView to views found by id in its inflated layout, and
 * hands back an unbinder that later clears them. bind looks up each required view, casts it to the
 * field's type and stores it, and the returned InnerUnbinder holds the target until unbind nulls
 * every field.
 */
package com.samsung.android.welcome.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class WelcomeView$$ViewBinder<T extends WelcomeView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup; createUnbinder is protected, so a subclass may
    // return its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // Each lookup is required, so a missing id makes the finder fail rather than leave the field
    // null; the string names the field in that failure message.
    view = finder.findRequiredView(source, R.id.planet, "field 'mPlanet'");
    target.mPlanet = finder.castView(view, R.id.planet, "field 'mPlanet'");

    view = finder.findRequiredView(source, R.id.box_solid, "field 'mSolidBox'");
    target.mSolidBox = finder.castView(view, R.id.box_solid, "field 'mSolidBox'");

    view = finder.findRequiredView(source, R.id.box_stroke, "field 'mStrokeBox'");
    target.mStrokeBox = finder.castView(view, R.id.box_stroke, "field 'mStrokeBox'");

    view = finder.findRequiredView(source, R.id.ufo_box, "field 'mUfo'");
    target.mUfo = finder.castView(view, R.id.ufo_box, "field 'mUfo'");

    view = finder.findRequiredView(source, R.id.box, "field 'mBox'");
    target.mBox = finder.castView(view, R.id.box, "field 'mBox'");

    view = finder.findRequiredView(source, R.id.box_light, "field 'mBoxLight'");
    target.mBoxLight = finder.castView(view, R.id.box_light, "field 'mBoxLight'");

    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WelcomeView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind finds target already null and throws, so each unbinder clears its fields
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mPlanet = null;
      target.mSolidBox = null;
      target.mStrokeBox = null;
      target.mUfo = null;
      target.mBox = null;
      target.mBoxLight = null;
    }
  }
}
