/*
 * Gallery variant that keeps a File next to the path and rebuilds it whenever the path is set,
 * including during the superclass constructor.
 */
package com.samsung.android.dialog.model;

import java.io.File;

/**
 * Selected picture model class for Gallery image
 */
public class SelectPictureModelGallery extends SelectPictureModel
{
    private File file;

    public SelectPictureModelGallery(final int id, final String aPath)
    {
        super(id, aPath);
    }

    @Override
    protected void setPath(final String aPath)
    {
        super.setPath(aPath);
        // The file field has no initializer, so the value assigned here during super construction
        // is not reset afterwards; a null path makes the File constructor throw.
        file = new File(aPath);
    }

    public File getFile()
    {
        return file;
    }
}
