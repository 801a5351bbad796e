// Stand-in for MPAndroidChart 2.x Legend (not rebuilt here): whether and how a chart lists its data sets.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
