/*
 * Reuses the folder-to-game scene policy but makes release do nothing.
 */
package com.samsung.android.widgettray;

import com.samsung.android.apptray.FolderToGameScenePolicy;

public class WidgetTrayToGameNavigationPolicy extends FolderToGameScenePolicy {
    @Override
    public void release() {

    }
}
