/*
 * Request body carrying a single package name, fixed at construction because pkg_name is final.
 */
package com.samsung.android.game.gamebox.network.model.packagedetail;

public class PackageDetailRequestBody {
    final String pkg_name;

    public PackageDetailRequestBody(String pkg_name) {
        this.pkg_name = pkg_name;
    }
}
