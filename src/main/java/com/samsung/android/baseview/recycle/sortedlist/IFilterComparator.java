/*
 * Identity and content equality checks used to match old and new items.
 */
package com.samsung.android.baseview.recycle.sortedlist;

public interface IFilterComparator<M> {
  boolean areItemsTheSame(M oldItem, M newItem);
  boolean areItemContentsTheSame(M oldItem, M newItem);
}
