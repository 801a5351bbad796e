/*
 * Gives a model object the integer id that serves as its key in id-indexed collections.
 */
package com.samsung.sgi.app.launcher.core.model.holder;

public interface IIdentifier {

    public abstract int getId();

}
