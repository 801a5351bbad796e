/*
 * Dialog model carrying an image path beside its id. The constructor stores the path through the
 * overridable setPath, so subclasses can derive extra state from it.
 */
package com.samsung.android.dialog.model;

/**
 * Selected picture model class
 */
public class SelectPictureModel extends BaseDialogModel
{
    private String path;

    public SelectPictureModel(final int id, final String aPath)
    {
        super(id);
        setPath(aPath);
    }

    protected void setPath(final String aPath)
    {
        path = aPath;
    }

    public String getPath()
    {
        return path;
    }

    @Override
    public String toString()
    {
        // For id 3 and path a.png this prints "3[ a.png ]".
        return new StringBuilder(super.toString()).append("[ ").append(getPath()).append(" ]")
                .toString();
    }

}
