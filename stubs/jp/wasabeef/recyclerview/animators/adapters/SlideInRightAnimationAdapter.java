// Stand-in for recyclerview-animators' SlideInRightAnimationAdapter (not served): items slide in from the right.
package jp.wasabeef.recyclerview.animators.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideInRightAnimationAdapter extends AnimationAdapter {
    public SlideInRightAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // Zero root width falls back to screen width; the library keeps the zero.
        float from = view.getRootView().getWidth() > 0 ? view.getRootView().getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        return new Animator[] {ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, 0f)};
    }

    @Override
    protected void clear(View view) {
        view.setTranslationX(0f);
    }
}
