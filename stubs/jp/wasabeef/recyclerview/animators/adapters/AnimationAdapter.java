// Stand-in for recyclerview-animators' AnimationAdapter (not served): base of the wrappers below.
package jp.wasabeef.recyclerview.animators.adapters;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter and delegates to it; each item view is animated the first time its position
 * is bound. Wrappers nest, and every level plays its animators on the same view.
 */
public abstract class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int DURATION = 300;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private int mLastPosition = -1;

    @SuppressWarnings("unchecked")
    public AnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        mAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
    }

    protected abstract Animator[] getAnimators(View view);

    /** Puts the view back where the animators of this level leave it. */
    protected abstract void clear(View view);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
        if (position > mLastPosition) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(getAnimators(holder.itemView));
            set.setDuration(DURATION);
            set.start();
            mLastPosition = position;
        } else {
            clear(holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        mAdapter.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        mAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        mAdapter.unregisterAdapterDataObserver(observer);
    }
}
