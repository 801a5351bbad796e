/*
 * Checks DefaultOrderingPolicy on a six-cell grid that the assertions show to be 2 rows by 3
 * columns.
 */
package com.samsung.sgi.app.launcher.windset.grid.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.windset.grid.GridModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DefaultOrderingPolicyTest {

    private final DefaultOrderingPolicy policy = new DefaultOrderingPolicy();
    /**
     * JUnit builds a new instance for each test, so every test starts with an empty grid and a new
     * policy.
     */
    private final GridModel grid = new GridModel(2, 3);

    @Test
    public void unplacedItemTakesFirstEmptyCellAndLearnsIt() {
        assertTrue(policy.add(grid, 10, new LayoutParamsModel(0, 0, 1, 1)));
        // Row and column -1 mark an item with no place yet, and add fills them in.
        LayoutParamsModel params = new LayoutParamsModel(-1, -1, 1, 1);

        assertTrue(policy.add(grid, 11, params));

        assertEquals(0, params.getRow());
        assertEquals(1, params.getColumn());
        // Index 1 is row 0 × 3 columns + column 1. The empty space of 4 is 6 cells minus the 2
        // taken.
        assertEquals(1, grid.getIndexByKey(11));
        assertEquals(4, policy.getEmptySpace(grid));
    }

    @Test
    public void occupiedOrOutsideCellIsRefused() {
        assertTrue(policy.add(grid, 10, new LayoutParamsModel(1, 2, 1, 1)));

        assertFalse(policy.add(grid, 11, new LayoutParamsModel(1, 2, 1, 1)));
        // Row 2 lies outside rows 0–1.
        assertFalse(policy.add(grid, 12, new LayoutParamsModel(2, 0, 1, 1)));
        assertFalse(policy.remove(grid, 99));
        // None of the refusals added or removed anything, so only key 10 is left.
        assertEquals(1, grid.getItemCount());
    }
}
