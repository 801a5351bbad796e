package com.samsung.android.core.drag;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.View;

import java.util.ArrayList;

/**
 * Coordinate mapping between a view and one of its ancestors, undoing or applying scroll, left/top
 * offset and each view's transform matrix.
 */
public class DragUtils {

    /**
     * Maps a point given relative to {@code descendantView} into coordinates relative to {@code rootView}.
     *
     * @param coords The coordinates of the point, relative to {@code descendantView}.
     * It is also the result of this method.
     *
     * @param rootView The root {@link View} of the hierarchy.
     *
     * @param descendantView The {@link View} to which the given coordinates are relative.
     *
     * @return The mapping scale that is the product of all of its parent scales.
     */
    public static PointF getCoordsToParent(View descendantView, View rootView, float[] coords){
        // Maps a copy of the point and writes the result back only at the end, rounded to whole
        // pixels.
        final float[] tempCoords = new float[] { coords[0], coords[1] };

        View v = descendantView;
        ArrayList<View> children = new ArrayList<View>();

        // If rootView is not an ancestor, the walk ends at the top of the hierarchy and rootView
        // is still appended.
        while (v != rootView && v != null) {
            children.add(v);
            v = (View) v.getParent();
        }

        children.add(rootView);
        PointF scaleResult = new PointF(1f,1f);
        // Go up hierarchy. If view is childview, scroll is measured twice: In offset left and scroll x.

        for (int i = 0; i < children.size(); i++) {
            v = children.get(i);
            // A view's own scroll does not move points given in its own space, so only ancestors'
            // scroll is subtracted.
            if (v != descendantView) {
                tempCoords[0] -= v.getScrollX();
                tempCoords[1] -= v.getScrollY();
            }

            // Only the root's scroll applies; its own left/top, transform and scale are not included
            // in the result.
            if (v == rootView) {
                break;
            }
            v.getMatrix().mapPoints(tempCoords);
            tempCoords[0] += v.getLeft();
            tempCoords[1] += v.getTop();

            scaleResult.x *= v.getScaleX();
            scaleResult.y *= v.getScaleY();
        }

        coords[0] = Math.round(tempCoords[0]);
        coords[1] = Math.round(tempCoords[1]);
        return scaleResult;
    }

    /**
     * @param coords The coordinates of the point relative to root; replaced by the coordinates
     * relative to descendant.
     *
     * @return The mapping scale that is the product of all of its parent scales.
     */
    static  PointF getCoordsSelf(View descendant, View root, float[] coords) {
        // The root must be an ancestor of descendant, or the walk reaches a null parent. Unlike
        // getCoordsToParent, the result is not rounded.
        ArrayList<View> children = new ArrayList<View>();
        float[] tempCoords = new float[] { coords[0], coords[1] };

        View v = descendant;
        while (v != root) {
            children.add(v);
            v = (View) v.getParent();
        }

        children.add(root);

        // Go down hierarchy from root to descendant, undoing scroll, offset and transformation of each view.
        PointF startScale = new PointF(1f,1f);
        int size = children.size();
        Matrix invertMatrix = new Matrix();
        for (int i = size - 1; i >= 0; i--) {
            View view1 = children.get(i);
            View view2 = i > 0 ? children.get(i - 1) : null;

            // Example without transforms: root scrollY 100, child top 40, y 150 becomes 150 + 100
            // - 40 = 210.
            tempCoords[0] += view1.getScrollX();
            tempCoords[1] += view1.getScrollY();

            if (view2 != null) {
                tempCoords[0] -= view2.getLeft();
                tempCoords[1] -= view2.getTop();
                view2.getMatrix().invert(invertMatrix);
                invertMatrix.mapPoints(tempCoords);
                // The returned scale covers every view below the root, including descendant, but
                // not the root itself.
                startScale.x *= view2.getScaleX();
                startScale.y *= view2.getScaleY();
            }
        }
        coords[0] = tempCoords[0];
        coords[1] = tempCoords[1];
        return startScale;
    }
}
