/*
 * Static helpers that decode notification URIs by delegating to ProviderBase, turning the integer
 * query type into a QueryType and passing the id results through.
 */
package com.samsung.sgi.app.launcher.contentproviders.providers;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.ArrayList;

public final class ContentProviderUtils {

    private ContentProviderUtils() {}

    @NonNull
    public static QueryType getNotifyQueryType(Uri uri) {
        // The integer is used as an index into QueryType.values(), so a value outside that range
        // throws ArrayIndexOutOfBoundsException.
        return QueryType.values()[ProviderBase.getNotifyQueryType(uri)];
    }

    @NonNull
    public static int[] getNotifyQueryId(Uri uri) {
        return ProviderBase.getNotifyQueryId(uri);
    }

    @NonNull
    public static ArrayList<Integer> getNotifyQueryIdsList(Uri uri) {
        return ProviderBase.getNotifyQueryIdsList(uri);
    }
}
