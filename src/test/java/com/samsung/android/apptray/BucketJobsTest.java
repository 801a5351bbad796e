package com.samsung.android.apptray;

import static com.samsung.android.apptray.TrayLauncher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ContentValues;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.main.ScreenDump;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class BucketJobsTest {

    private View screen;
    private View pager;

    private void openTray(boolean systemCalc) {
        addAppRow(installApp("com.example.notes", "Notes", false), "Notes", -1, 0, 0, 0);
        addAppRow(installApp("com.example.maps", "Maps", false), "Maps", -1, 0, 1, 0);
        addAppRow(installApp("com.example.calc", "Calculator", systemCalc), "Calculator", -1, 0, 2, 0);
        ContentValues cv = new ContentValues();
        cv.put("isSystemApp", systemCalc ? 1 : 0);
        app().getContentResolver().update(Uri.parse(AUTHORITY + "appOrder"), cv, "name=?", new String[] {"Calculator"});
        Activity activity = start();
        screen = activity.getWindow().getDecorView();
        click(screen.findViewById(R.id.apps));
        pager = screen.findViewById(R.id.app_tray_pager);
    }

    private AppTrayItemView item(String name) {
        return up(withText(pager, name), AppTrayItemView.class);
    }

    /** F6: an app dragged to the header's bucket leaves its page; a tap on it in the bucket puts it in the first free cell. */
    @Test
    public void appDraggedToTheBucketComesBackToTheFirstFreeCell() {
        openTray(false);
        drag(screen, item("Notes"), screen.findViewById(R.id.apptray_header), 0, 0);
        assertEquals(Arrays.asList("Maps", "Calculator"),
                columnBy("cell_y, cell_x", "appOrder", "name", "container=? AND screen=?", "-1", "0"));
        RecyclerView bucket = (RecyclerView) screen.findViewById(R.id.apptray_header)
                .findViewById(R.id.apptray_bucket_recyclerview);
        assertNotNull(ScreenDump.describe(screen), bucket);
        bucket.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bucket.layout(0, 0, 1000, 200);
        click(bucket.getChildAt(0));
        assertEquals(Arrays.asList("Maps", "Calculator", "Notes"),
                columnBy("cell_y, cell_x", "appOrder", "name", "container=? AND screen=?", "-1", "0"));
        assertNotNull(ScreenDump.describe(screen), item("Notes"));
    }

    /** F8: in Edit mode the badge of an app asks the system to uninstall it. */
    @Test
    public void editBadgeAsksToUninstallAnApp() {
        openTray(false);
        up(item("Calculator"), AppTrayPage.class).performLongClick();
        settle();
        click(item("Calculator").getEdit());
        Intent uninstall = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.example.calc", uninstall.getDataString());
    }

    /** F8: a system app cannot be uninstalled; its badge asks to disable it and OK disables it. */
    @Test
    public void editBadgeDisablesASystemApp() {
        openTray(true);
        up(item("Calculator"), AppTrayPage.class).performLongClick();
        settle();
        click(item("Calculator").getEdit());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER,
                app().getPackageManager().getApplicationEnabledSetting("com.example.calc"));
    }
}
