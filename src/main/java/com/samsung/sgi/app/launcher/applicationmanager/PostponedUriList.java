/*
 * Batches content-change notification URIs by base URI so that they can be sent later in merged
 * form. The constructor creates one PostponedUriListSingle per base URI, keyed by its last path
 * segment, and add routes each incoming URI to the bucket with the same last segment. Each bucket
 * collects row ids per query type in sorted sets. toArray then rebuilds at most three notify URIs,
 * one each for insert, update and delete, and each of these joins its ids with the provider
 * delimiter.
 */
package com.samsung.sgi.app.launcher.applicationmanager;

import android.net.Uri;

import com.samsung.sgi.app.launcher.contentproviders.providers.ContentProviderUtils;
import com.samsung.sgi.app.launcher.contentproviders.providers.ProviderBase;
import com.samsung.sgi.app.launcher.contentproviders.providers.QueryType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

public class PostponedUriList {


    /**
     * Keyed by the last path segment of each base URI; if two base URIs share a last segment,
     * HashMap.put keeps only the later one.
     */
    private final HashMap<String, PostponedUriListSingle> mUriMap;

    public PostponedUriList(Uri[] aUris) {
        mUriMap = new HashMap<>();
        for (int i = 0; i < aUris.length; i++) {
            mUriMap.put(aUris[i].getLastPathSegment(), new PostponedUriListSingle(aUris[i]));
        }
    }

    /**
     * Only the constructor fills the map, so after clear every later add finds no bucket and is
     * ignored.
     */
    public void clear() {
        for (PostponedUriListSingle uriList : mUriMap.values()) {
            uriList.clear();
        }

        mUriMap.clear();
    }

    public void add(Uri aUri) {
        // A URI whose last segment matches no base URI has no bucket and is dropped without
        // notice.
        PostponedUriListSingle postponedUriListSingle = mUriMap.get(aUri.getLastPathSegment());
        if (postponedUriListSingle != null) {
            postponedUriListSingle.add(aUri);
        }
    }

    /**
     * Returns HashMap's live values view, so its iteration order is unspecified and it reflects
     * any later clear.
     */
    public Collection<PostponedUriListSingle> getUrisList() {
        return mUriMap.values();
    }

    public static class PostponedUriListSingle {

        private final Uri mBaseUri;

        /**
         * TreeSet removes duplicate ids and keeps them ascending, so the joined id list comes out
         * sorted.
         */
        private final Set<Integer> mInsertIds;

        private final Set<Integer> mUpdateIds;

        private final Set<Integer> mDeleteIds;

        public PostponedUriListSingle(Uri aBaseUri) {
            mBaseUri = aBaseUri;
            mInsertIds = new TreeSet<>();
            mUpdateIds = new TreeSet<>();
            mDeleteIds = new TreeSet<>();
        }

        public void add(Uri aUri) {

            int[] ids = ContentProviderUtils.getNotifyQueryId(aUri);

            QueryType queryType = ContentProviderUtils.getNotifyQueryType(aUri);

            // A delete overrides earlier inserts and updates of the same id: insert 5, update 5,
            // delete 5 leaves only delete {5}. A later insert or update of 5 does not remove it
            // from the delete set.
            switch (queryType) {
                case QUERY_DELETE:
                    appendSet(mDeleteIds, ids);
                    removeSet(mUpdateIds, ids);
                    removeSet(mInsertIds, ids);
                    break;

                case QUERY_INSERT:
                    appendSet(mInsertIds, ids);
                    break;

                case QUERY_UPDATE:
                    appendSet(mUpdateIds, ids);
                    break;
                // Query types other than delete, insert and update are ignored.
                default:
            }
        }

        /**
         * A null or empty id array leaves the set unchanged; the same holds for appendSet.
         */
        private void removeSet(Set<Integer> aSet, int[] aIds) {
            if (aIds != null && aIds.length != 0) {
                for (int id : aIds) {
                    aSet.remove(id);
                }
            }
        }

        private void appendSet(Set<Integer> aSet, int[] aIds) {
            if (aIds != null && aIds.length != 0) {
                for (int id : aIds) {
                    aSet.add(id);
                }
            }
        }


        /**
         * Returns null, not an empty array, when all three sets are empty. size counts only
         * non-empty sets, so the array is exactly filled, in the order insert, update, delete. For
         * example, inserts {3,7} and deletes {2} give two URIs: insert "3", delimiter, "7", then
         * delete "2".
         */
        public Uri[] toArray() {
            Uri[] resultArray = null;
            int arraySize = size();
            if (arraySize != 0) {
                resultArray = new Uri[arraySize];
                int iterator = 0;
                Uri uri;
                // The operation code passed is the QueryType ordinal, so the URI encoding depends
                // on the order of that enum's constants.
                uri = buildNotifyUri(mInsertIds, mBaseUri, QueryType.QUERY_INSERT.ordinal());
                if (uri != null) {
                    resultArray[iterator++] = uri;
                }
                uri = buildNotifyUri(mUpdateIds, mBaseUri, QueryType.QUERY_UPDATE.ordinal());
                if (uri != null) {
                    resultArray[iterator++] = uri;
                }
                uri = buildNotifyUri(mDeleteIds, mBaseUri, QueryType.QUERY_DELETE.ordinal());
                if (uri != null) {
                    resultArray[iterator++] = uri;
                }
            }

            return resultArray;
        }

        /**
         * Returns null when no updates are pending; the update set is left as it is.
         */
        public Uri getUpdates() {
            Uri update = buildNotifyUri(mUpdateIds, mBaseUri, QueryType.QUERY_UPDATE.ordinal());
            return update;
        }


        /**
         * Removes one id from the pending updates so it is left out of later getUpdates and
         * toArray results.
         */
        public void removeUpdate(int aId) {
            mUpdateIds.remove(aId);
        }


        /**
         * Returns null for a null or empty set; otherwise the ids are joined with ProviderBase's
         * delimiter, with no delimiter before the first id.
         */
        private Uri buildNotifyUri(Set<Integer> aSet, Uri aBaseUri, int aOperation) {
            Uri result = null;
            if (aSet != null && !aSet.isEmpty()) {
                boolean isFirstItem = true;
                StringBuilder builder = new StringBuilder();
                for (int id : aSet) {
                    if (isFirstItem) {
                        isFirstItem = false;
                    } else {
                        builder.append(ProviderBase.getDelimeter());
                    }

                    builder.append(id);
                }
                result = ProviderBase.buildNotifyUri(aBaseUri, aOperation, builder.toString());
            }
            return result;
        }

        /**
         * Counts non-empty sets, not ids, so the result lies between 0 and 3 and equals the number
         * of URIs toArray builds.
         */
        public int size() {
            int size = 0;
            size += mDeleteIds.isEmpty() ? 0 : 1;
            size += mUpdateIds.isEmpty() ? 0 : 1;
            size += mInsertIds.isEmpty() ? 0 : 1;

            return size;
        }

        public void clear() {
            mInsertIds.clear();
            mUpdateIds.clear();
            mDeleteIds.clear();
        }
    }

}
