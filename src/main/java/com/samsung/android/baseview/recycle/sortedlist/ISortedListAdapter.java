/*
 * Receives position-based notifications for a sorted list: ranges inserted, removed or changed,
 * and single item moves.
 */
package com.samsung.android.baseview.recycle.sortedlist;

public interface ISortedListAdapter {
  void itemRangeInserted(int positionStart, int itemCount);
  void itemRangeRemoved(int positionStart, int itemCount);
  void itemMoved(int fromPosition, int toPosition);
  void itemRangeChanged(int positionStart, int itemCount);
}
