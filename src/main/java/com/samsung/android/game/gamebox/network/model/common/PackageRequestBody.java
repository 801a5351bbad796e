package com.samsung.android.game.gamebox.network.model.common;

/**
 * Data class used by Gson.
 * Data conversion between Service Response and Object.
 * 서비스와의 통신용 데이터 형식 정의
 */
public class PackageRequestBody {
    /**
     * Gson serializes these final fields under these exact names as the request body.
     */
    final String pkg_name;
    final String store_type;

    public PackageRequestBody(String packageName, String storeType) {
        this.pkg_name = packageName;
        this.store_type = storeType;
    }

}
