// Stand-in for recyclerview-animators' SlideInBottomAnimationAdapter (not served): items rise from below.
package jp.wasabeef.recyclerview.animators.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideInBottomAnimationAdapter extends AnimationAdapter {
    public SlideInBottomAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // Unmeasured views start a quarter screen low; the library uses measured height even at
        // zero.
        float from = view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : view.getResources().getDisplayMetrics().heightPixels / 4f;
        return new Animator[] {ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, 0f)};
    }

    @Override
    protected void clear(View view) {
        view.setTranslationY(0f);
    }
}
