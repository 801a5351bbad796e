/*
 * Walks a view tree depth first and writes one line per visible view: its class name, its id entry
 * name or raw id, and any non-empty text, indented two spaces per level. A view that is not
 * VISIBLE cuts off its whole subtree. savePng draws the root into a bitmap and writes it as a PNG
 * under the target folder, relative to the working directory.
 */
package com.samsung.sgi.app.launcher.main;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Describes the shown views of a window and saves it as a PNG (test and start-command helper). */
public final class ScreenDump {

    private ScreenDump() {
    }

    public static String describe(View root) {
        StringBuilder out = new StringBuilder();
        describe(root, 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        // INVISIBLE and GONE both stop here, so the children of a hidden group are skipped even
        // when they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                // An id with no resource entry throws NotFoundException, and the raw number is
                // printed in its place.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    public static File savePng(View root, String name) throws IOException {
        // createBitmap throws on a zero size, so a root that has not been laid out yet gives a 1×1
        // image rather than an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The name may hold subfolders; mkdirs creates them, and an existing file of the same name
        // is overwritten.
        File file = new File("target", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }
}
