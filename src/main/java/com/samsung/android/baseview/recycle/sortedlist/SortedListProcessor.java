/*
 * Keeps items in a support SortedList ordered by a Comparator and passes each insert, remove, move
 * and change callback straight to an ISortedListAdapter. Identity and content checks for matching
 * items go to an IFilterComparator. Reads run directly on the list. Edits go through an editor
 * from edit() that queues them and only applies them on commit, inside one batched update. filter
 * and filterOne are linear scans in sorted order.
 */
package com.samsung.android.baseview.recycle.sortedlist;

import android.support.v7.util.SortedList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortedListProcessor<M> {

  /**
   * Predicate used by filter and filterOne, applied to items in sorted order.
   */
  public interface Filter<T> {
    boolean test(T item);
  }
  /**
   * One queued edit, run by commit inside a batched update.
   */
  public interface Action<T> {
    void perform(SortedList<T> list);
  }

  private IFilterComparator<M> mFilterComparator;
  private ISortedListAdapter mTargetAdapter;
  private final SortedList<M> mSortedList;
  private final Comparator<M> mComparator;

  public SortedListProcessor(Class<M> itemClass, ISortedListAdapter targetAdapter,
      IFilterComparator<M> filterComparator, Comparator<M> comparator) {
    mComparator = comparator;
    mTargetAdapter = targetAdapter;
    mFilterComparator = filterComparator;
    // The callback reads these three fields when SortedList calls it, so ordering follows
    // mComparator, matching follows mFilterComparator, and every position change reaches
    // mTargetAdapter unchanged.
    mSortedList = new SortedList<>(itemClass, new SortedList.Callback<M>() {
      @Override
      public int compare(M o1, M o2) {
        return mComparator.compare(o1, o2);
      }
      @Override
      public void onInserted(int position, int count) {
        mTargetAdapter.itemRangeInserted(position, count);
      }
      @Override
      public void onRemoved(int position, int count) {
        mTargetAdapter.itemRangeRemoved(position, count);
      }

      @Override
      public void onMoved(int fromPosition, int toPosition) {
        mTargetAdapter.itemMoved(fromPosition, toPosition);
      }
      @Override
      public void onChanged(int position, int count) {
        mTargetAdapter.itemRangeChanged(position, count);
      }

      @Override
      public boolean areContentsTheSame(M oldItem, M newItem) {
        return mFilterComparator.areItemContentsTheSame(oldItem, newItem);
      }

      @Override
      public boolean areItemsTheSame(M item1, M item2) {
        return mFilterComparator.areItemsTheSame(item1, item2);
      }
    });
  }

  public final int getSize() {
    return mSortedList.size();
  }
  public final M getItem(int position) {
    // SortedList.get throws for a position outside 0 to getSize() - 1.
    return mSortedList.get(position);
  }

  /**
   * Linear scan that returns matches in sorted order, or an empty list when nothing matches.
   */
  public final List<M> filter(Filter<M> filter) {
    List<M> list = new ArrayList<>();
    for (int i = 0, s = mSortedList.size(); i < s; ++i) {
      M item = mSortedList.get(i);
      if (filter.test(item)) {
        list.add(item);
      }
    }
    return list;
  }

  /**
   * Returns the first match in sorted order, or null when nothing matches or the list is empty.
   */
  public final M filterOne(Filter<M> filter) {
    for (int i = 0, s = mSortedList.size(); i < s; ++i) {
      M item = mSortedList.get(i);
      if (filter.test(item)) {
        return item;
      }
    }
    return null;
  }

  /**
   * Each call returns a fresh editor with its own empty queue, and its edits wait until that
   * editor's commit.
   */
  public final IEditor<M> edit() {
    return new EditorImpl();
  }

  private class EditorImpl implements IEditor<M> {
    /**
     * Edits run in the order they were called. Items and lists are captured by reference and read
     * only at commit, so changes made to them before then take effect.
     */
    private final List<Action<M>> mActions = new ArrayList<>();

    @Override
    public IEditor<M> add(final M item) {
      mActions.add(new Action<M>() {
        @Override
        public void perform(SortedList<M> list) {
          mSortedList.add(item);
        }
      });
      return this;
    }

    @Override
    public IEditor<M> add(final List<M> items) {
      mActions.add(new Action<M>() {
        @Override
        public void perform(SortedList<M> list) {
          // Sorts the caller's own list in place by mComparator before adding it.
          Collections.sort(items, mComparator);
          mSortedList.addAll(items);
        }
      });
      return this;
    }

    @Override
    public IEditor<M> remove(final M item) {
      mActions.add(new Action<M>() {
        @Override
        public void perform(SortedList<M> list) {
          mSortedList.remove(item);
        }
      });
      return this;
    }

    @Override
    public IEditor<M> remove(final List<M> items) {
      mActions.add(new Action<M>() {
        @Override
        public void perform(SortedList<M> list) {
          for (M item : items) {
            mSortedList.remove(item);
          }
        }
      });
      return this;
    }

    @Override
    public IEditor<M> replaceAll(final List<M> items) {
      mActions.add(new Action<M>() {
        @Override
        public void perform(SortedList<M> list) {
          //удаляем те велью, которые отсутствуют в новом списке
          List<M> itemsToRemove = filter(new Filter<M>() {
            @Override
            public boolean test(M item) {
              return !items.contains(item);
            }
          });
          // Walks a separate snapshot backwards, so removing from the live list does not disturb
          // the loop.
          for (int i = itemsToRemove.size() - 1; i >= 0; i--) {
            M item = itemsToRemove.get(i);
            //TODO: improve code, possible solution is filterOneAndRemove
            mSortedList.remove(item); //this operation cost O(logn)
          }
          //теперь добавляем все из нового списка
          mSortedList.addAll(items);
        }
      });
      return this;
    }

    @Override
    public IEditor<M> removeAll() {
      mActions.add(new Action<M>() {
        @Override
        public void perform(SortedList<M> list) {
          mSortedList.clear();
        }
      });
      return this;
    }

    @Override
    public void commit() {
      // Batching holds adapter notifications until endBatchedUpdates, so all queued edits produce
      // merged range events rather than one per item.
      mSortedList.beginBatchedUpdates();
      for (Action<M> action : mActions) {
        action.perform(mSortedList);
      }
      //TODO: если коммит ничего не сделал, то в itemRange вызываться не будет
      mSortedList.endBatchedUpdates();
      // Clearing the queue lets the same editor be reused. A second commit with no new edits runs
      // nothing.
      mActions.clear();
    }
  }


}
