/*
 * Dialog list entry that pairs a display title with a component name and is always tagged as an
 * Item row. The title is exposed through ITitle so title comparators can sort it, while equality
 * and hashing come from the inherited id.
 */
package com.samsung.android.dialog.model;

import android.content.ComponentName;
import android.support.annotation.NonNull;

import com.samsung.sgi.app.launcher.game.gameutils.compare.ITitle;

public class AppDialogModel extends BaseDialogModel implements ITitle
{
    private final String title;
    private ComponentName componentName;
    private final TYPE type;

    public AppDialogModel(final int id, @NonNull final String title, @NonNull final ComponentName componentName)
    {
        super(id);
        this.title = title;
        this.componentName = componentName;
        // Type is fixed to Item here, so this model never stands for a header or button row.
        this.type = TYPE.Item;
    }

    @Override
    public String toString()
    {
        return title + " " + componentName;
    }

    @NonNull
    public ComponentName getComponentName()
    {
        return componentName;
    }

    @NonNull
    @Override
    public String getText()
    {
        return title;
    }

    public TYPE getType()
    {
        return type;
    }

}
