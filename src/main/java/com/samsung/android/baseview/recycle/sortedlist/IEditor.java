/*
 * Chainable edit operations on a sorted collection, each returning the editor, with commit to
 * finish the batch.
 */
package com.samsung.android.baseview.recycle.sortedlist;

import java.util.List;

public interface IEditor<M> {
  IEditor<M> add(M item);
  IEditor<M> add(List<M> items);
  IEditor<M> remove(M item);
  IEditor<M> remove(List<M> items);
  IEditor<M> replaceAll(List<M> items);
  IEditor<M> removeAll();
  void commit();
}
