/*
 * Keeps a grid occupancy model and places items in it through an ordering policy, whose placements
 * decide where items end up. Callers fill it with populateGrid, ask for empty cells or whether a
 * span fits, and then copy the resulting positions back into a page's items with
 * updateGroupModelByGridModel. clear resets both the model and the policy so their state stays in
 * step.
 */
package com.samsung.android.game;

import android.graphics.Point;
import android.support.annotation.Nullable;

import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.windset.LayoutParamsView;
import com.samsung.sgi.app.launcher.windset.grid.Cell;
import com.samsung.sgi.app.launcher.windset.grid.GridModel;
import com.samsung.sgi.app.launcher.windset.grid.ordering.IOrderingPolicy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LazyGridController {
	private static final String TAG = LazyGridController.class.getSimpleName();

	private GridModel mGridModel;

	private IOrderingPolicy mOrderingPolicy;

	public LazyGridController(int numRows, int numCols, IOrderingPolicy orderingPolicy) {
		mGridModel = new GridModel(numRows, numCols);
		mOrderingPolicy = orderingPolicy;
	}

	public void populateGrid(Collection<ModelItem> items) {
		for(ModelItem item : items) {
			// Items are added in the collection's iteration order, and each add result is
			// discarded.
			mOrderingPolicy.add(mGridModel, item.getId(), item.getLayoutParams());
		}
	}

	public void clear() {
		mGridModel.clear();
		mOrderingPolicy.clear();
	}

	public boolean isPossibleToInsert(Point cell, int spanX, int spanY) {
		// LayoutParamsModel takes the span arguments as spanY, then spanX.
		return isPossibleToInsert(new LayoutParamsModel(cell, spanY, spanX));
	}

	public boolean isPossibleToInsert(LayoutParamsModel layoutParamsModel) {
		// Answers by calling the policy's add on the grid under the fixed key 100500, and returns
		// whatever add reports.
		return mOrderingPolicy.add(mGridModel, 100500, new LayoutParamsView(layoutParamsModel.getCell(), layoutParamsModel.getSpanY(), layoutParamsModel.getSpanX()));
	}

	/**
	 * Returns the first empty cell in the order getGridCells yields them, or null when the grid is
	 * full.
	 */
	public Point getFirstEmptyCell() {
		Point cell = null;
		for (Cell c : mGridModel.getGridCells()) {
			LayoutParamsView lpv = c.getLayoutParams();
			if (mGridModel.isEmpty(lpv.getRow(), lpv.getColumn())) {
				cell = lpv.getCell();
				break;
			}

		}
		return cell;
	}

	public List<Point> getEmptyCells() {
		List<Point> resultList = new ArrayList<>();
		for (Cell c : mGridModel.getGridCells()) {
			LayoutParamsView lpv = c.getLayoutParams();
			if (mGridModel.isEmpty(lpv.getRow(), lpv.getColumn())) {
				resultList.add(lpv.getCell());
			}
		}
		return resultList;
	}

	@Nullable
	public Point getPerfectEmptyCell(int spanX, int spanY) {
		Point result = null;
		List<Point> currentEmptyCells = getEmptyCells();
		for (Point cell : currentEmptyCells) {
			if (testCell(cell, spanX, spanY)) {
				result = cell;
				break;
			}

		}
		return result;
	}

	/**
	 * x is the column and y the row. The block must first lie inside the grid: with 4 columns, x =
	 * 2 and spanX = 3 give 2 + 3 - 1 = 4, which is out of range. Then every covered cell must be
	 * empty.
	 */
	private boolean testCell(Point desirePoint, int spanX, int spanY) {
		boolean result = false;
		if (! ((desirePoint.x + spanX - 1) >= mGridModel.getColumnCount() || desirePoint.y + spanY - 1 >= mGridModel.getRowCount())) {
			result = true;
			for (int i = desirePoint.x; i < desirePoint.x + spanX; i++) {
				for (int j = desirePoint.y; j < desirePoint.y + spanY; j++) {
					boolean empty = mGridModel.isEmpty(j, i);
					if (!empty) {
						result = false;
						break;
					}
				}

				if (!result) {
					break;
				}
			}

		}
		return result;
	}

	public boolean canInsertWithoutShift(LayoutParamsModel originalItem) {
		// Checks only that the item's own block is free, without asking the policy to move
		// anything.
		return testCell(originalItem.getCell(), originalItem.getSpanX(), originalItem.getSpanY());
	}

	public void updateGroupModelByGridModel(PageGroupModel group) {
		Collection<ModelItem> appItems = group.getItems();
		for (ModelItem item : appItems) {
			// Each item takes the position the grid holds under its id.
			Point newCell = mGridModel.getColumnRowPositionByKey(item.getId());
			item.getLayoutParams().setCell(newCell);
		}
	}

	public boolean removeItem(int id) {
		// Both return the policy's success flag.
		return mOrderingPolicy.remove(mGridModel, id);
	}

	public boolean addItem(int id, LayoutParamsModel lp) {
		return mOrderingPolicy.add(mGridModel, id, lp);
	}

	public int getColumnCount() {
		return mGridModel.getColumnCount();
	}

	public int getRowCount() {
		return mGridModel.getRowCount();
	}

	@Override
	public String toString() {
		return mGridModel.toString();
	}
}
