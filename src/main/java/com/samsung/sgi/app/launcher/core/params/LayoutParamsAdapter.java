/*
 * Hands out one RotationAdapter per ERotationAdapter key from a single static instance and creates
 * it on first request, so all callers asking for the same key share its grid sizes. Each adapter
 * converts cells between a model grid and a view grid. It flattens the cell to a row-major index
 * in the source grid and splits that index by the target grid's width. Spans are copied unchanged;
 * only the cell moves. Until setGridSizes is called both sizes are (0, 0), so conversions return
 * cells as given.
 */
package com.samsung.sgi.app.launcher.core.params;

import android.graphics.Point;

import com.samsung.sgi.app.launcher.windset.LayoutParamsView;

import java.util.HashMap;

public class LayoutParamsAdapter {

    private static LayoutParamsAdapter instance = new LayoutParamsAdapter();

    public static RotationAdapter getInstance(ERotationAdapter type) {
        return instance.getAdapter(type);
    }

    public static class RotationAdapter {

        private Point mViewGridSize;
        private Point mModelGridSize;
        private boolean isNeedConvert;

        private RotationAdapter() {
            //views is needed reconvert if you set diff gridsizes(models and adapters)
            mViewGridSize = new Point();
            mModelGridSize = new Point();
        }

        public void setGridSizes(Point modelGridSize, Point viewGridSize) {
            mModelGridSize.set(modelGridSize.x, modelGridSize.y);
            mViewGridSize.set(viewGridSize.x, viewGridSize.y);

            // Conversion is skipped when both sizes are equal, since the index mapping would
            // return the same cell.
            this.isNeedConvert = checkGridSize();
        }

        public LayoutParamsModel convertLayoutParams(LayoutParamsView layoutParamsView) {
            Point newCell;
            if (isNeedConvert) {
                // Example: with a view grid 4 wide and a model grid 5 wide, view cell (3, 1) gives
                // index 1 * 4 + 3 = 7, then model cell (7 % 5, 7 / 5) = (2, 1).
                newCell = getCell(layoutParamsView.getCell(), mViewGridSize, mModelGridSize);
            } else {
                newCell = layoutParamsView.getCell();
            }

            LayoutParamsModel lp = new LayoutParamsModel(
                    newCell,
                    layoutParamsView.getSpanY(),
                    layoutParamsView.getSpanX()
            );

            return lp;
        }

        public LayoutParamsView convertLayoutParams(LayoutParamsModel layoutParamsModel) {
            Point newCell;

            if (isNeedConvert) {
                newCell = getCell(layoutParamsModel.getCell(), mModelGridSize, mViewGridSize);
            } else {
                newCell = layoutParamsModel.getCell();
            }
            LayoutParamsView lp = new LayoutParamsView(
                    newCell,
                    layoutParamsModel.getSpanY(),
                    layoutParamsModel.getSpanX()
            );
            return lp;
        }

        /**
         * Uses the grid sizes passed in and ignores the stored sizes and the conversion flag.
         */
        public Point convertToNewViewCell(Point oldCell, Point oldGirdSize, Point newGridSize) {
            return getCell(oldCell, oldGirdSize, newGridSize);
        }

        public Point convertViewToModel(Point viewCell) {
            // Without conversion the same Point object is returned, not a copy.
            return isNeedConvert ? getCell(viewCell, mViewGridSize, mModelGridSize) : viewCell;
        }

        public Point convertModelToView(Point modelCell) {
            return isNeedConvert ? getCell(modelCell, mModelGridSize, mViewGridSize) : modelCell;
        }

        private boolean checkGridSize() {
            return !mViewGridSize.equals(mModelGridSize);
        }
    }

    private HashMap<ERotationAdapter, RotationAdapter> map;

    private LayoutParamsAdapter() {
        map = new HashMap<>();
    }

    private RotationAdapter getAdapter(ERotationAdapter type) {
        RotationAdapter adapterLP = map.get(type);
        if (adapterLP == null) {
            adapterLP = new RotationAdapter();
            map.put(type, adapterLP);
        }
        return adapterLP;
    }

    private static Point getCell(int index, Point gridSize) {
        // A grid width of zero makes the modulo throw ArithmeticException.
        return new Point(
                index % gridSize.x,
                index / gridSize.x
        );
    }

    private static Point getCell(Point cell, Point oldGridSize, Point newGridSize) {
        int index = getIndex(cell, oldGridSize);
        return getCell(index, newGridSize);
    }

    private static int getIndex(Point cell, Point gridSize) {
        return cell.y * gridSize.x + cell.x;
    }
}
