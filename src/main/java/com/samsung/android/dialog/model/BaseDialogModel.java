/*
 * Base for dialog list models that identifies each one only by an integer id. Two models of any
 * subclass with the same id are equal and hash alike, whatever their other fields hold.
 */
package com.samsung.android.dialog.model;

public class BaseDialogModel
{
    public enum TYPE
    {
        Header, Item, Button,
    }

    private final int id;

    @SuppressWarnings("WeakerAccess")
    public BaseDialogModel(final int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return this.id;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (o instanceof BaseDialogModel)
        {
            final BaseDialogModel rModel = (BaseDialogModel) o;
            return rModel.getId() == getId();
        }
        return false;
    }

    @Override
    public String toString()
    {
        return String.valueOf(id);
    }

    @Override
    public int hashCode()
    {
        // Based on id only, consistent with equals
        final int prime = 31;
        int result = 1;
        // For id 5 this yields 31 * 1 + 5 = 36, so the hash depends on id alone, matching equals.
        result = prime * result + id;
        return result;
    }

}
