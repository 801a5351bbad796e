/*
 * Drives the app tray with taps and drags through TrayLauncher's static helpers and checks the
 * result in the appOrder table. The cases are an app dropped on an app, an app dropped on a
 * folder, and a folder renamed and recoloured. Each test stores its rows with addAppRow before
 * start, so the tray is built from them. Top-level rows use container -1, a folder row has no
 * component, and an app inside a folder stores the folder's _id as its container.
 */
package com.samsung.android.folder;

import static com.samsung.android.apptray.TrayLauncher.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.apptray.AppTrayItemView;
import com.samsung.android.apptray.BaseAppItemView;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.main.ScreenDump;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class FolderJobsTest {

    /** F5: dropping one app on another makes a folder row holding both. */
    @Test
    public void droppingAnAppOnAnAppMakesAFolder() {
        // Both apps start at the top level, in separate positions, so neither is in a folder
        // before the drag.
        addAppRow(installApp("com.example.notes", "Notes", false), "Notes", -1, 0, 0, 0);
        addAppRow(installApp("com.example.calc", "Calculator", false), "Calculator", -1, 0, 1, 0);
        Activity activity = start();
        View screen = activity.getWindow().getDecorView();
        click(screen.findViewById(R.id.apps));
        View pager = screen.findViewById(R.id.app_tray_pager);
        View notes = up(withText(pager, "Notes"), AppTrayItemView.class);
        drag(screen, up(withText(pager, "Calculator"), AppTrayItemView.class), notes, 0, 0);
        // After the drop, the new folder is the only top-level row without a component, so the
        // first match is its _id, read as text.
        String folder = column("appOrder", "_id", "componentName IS NULL AND container=?", "-1").get(0);
        // column returns strings in query order, so both apps pointing at the folder gives two
        // copies of the same id.
        assertEquals(Arrays.asList(folder, folder), column("appOrder", "container", "name IN (?, ?)", "Notes", "Calculator"));
    }

    /** F5: an app dropped on a folder joins it and shows in the folder when it opens. */
    @Test
    public void droppingAnAppOnAFolderAddsItToTheFolder() {
        // The folder row is created without a component, and its long id is cast to int to serve
        // as the members' container.
        long folder = addAppRow(null, "Tools", -1, 0, 0, 0);
        addAppRow(installApp("com.example.notes", "Notes", false), "Notes", (int) folder, 0, 0, 0);
        addAppRow(installApp("com.example.calc", "Calculator", false), "Calculator", (int) folder, 0, 1, 0);
        // Maps starts outside the folder, so the drag has something to add.
        addAppRow(installApp("com.example.maps", "Maps", false), "Maps", -1, 0, 1, 0);
        Activity activity = start();
        View screen = activity.getWindow().getDecorView();
        click(screen.findViewById(R.id.apps));
        View pager = screen.findViewById(R.id.app_tray_pager);
        drag(screen, up(withText(pager, "Maps"), AppTrayItemView.class), up(withText(pager, "Tools"), BaseAppItemView.class), 0, 0);
        // column returns text, so the long folder id is compared through String.valueOf.
        assertEquals(String.valueOf(folder), column("appOrder", "container", "name=?", "Maps").get(0));
        click(up(withText(pager, "Tools"), BaseAppItemView.class));
        FolderView folderView = up(screen.findViewById(R.id.color_picker), FolderView.class);
        // The whole screen's dump is the failure message, so a missing label shows what was on
        // screen instead.
        assertNotNull(ScreenDump.describe(screen), withText(folderView, "Maps"));
    }

    /** F7: a tap opens the folder; a new title and a picked colour are stored when it closes. */
    @Test
    public void folderIsRenamedAndRecolouredWhenItCloses() {
        long folder = addAppRow(null, "Tools", -1, 0, 0, 0);
        addAppRow(installApp("com.example.notes", "Notes", false), "Notes", (int) folder, 0, 0, 0);
        addAppRow(installApp("com.example.calc", "Calculator", false), "Calculator", (int) folder, 0, 1, 0);
        Activity activity = start();
        View screen = activity.getWindow().getDecorView();
        click(screen.findViewById(R.id.apps));
        click(up(withText(screen.findViewById(R.id.app_tray_pager), "Tools"), BaseAppItemView.class));
        FolderView folderView = up(screen.findViewById(R.id.color_picker), FolderView.class);
        assertNotNull(withText(folderView, "Calculator"));
        // The first picker click opens the colour choices, and the second closes them after the
        // third colour (index 2) is picked.
        click(folderView.findViewById(R.id.color_picker));
        ColorChangeLayout colours = folderView.getColorChangeLayout();
        click(colours.getChildAt(2));
        click(folderView.findViewById(R.id.color_picker));
        folderView.getTitle().setText("Games");
        // Back closes the folder, and settle lets the close finish; the title and colour are
        // expected in the row only after that.
        activity.onBackPressed();
        settle();
        assertEquals("Games", column("appOrder", "name", "_id=?", String.valueOf(folder)).get(0));
        // The stored colour is compared with what the layout reports as selected, not with a fixed
        // value.
        assertEquals(String.valueOf(colours.getSelectedColor()), column("appOrder", "color", "_id=?", String.valueOf(folder)).get(0));
    }
}
