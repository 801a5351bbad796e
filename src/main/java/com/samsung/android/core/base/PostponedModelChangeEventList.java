/*
 * Collects model change events per table while they are postponed, merging them into sorted,
 * duplicate-free sets of inserted, updated and deleted ids. add routes each event by its table
 * type to that table's accumulator, which applies it to its three sets. toArray later turns the
 * non-empty sets into at most three PostponedData entries for replay. Only tables passed to the
 * constructor are tracked, and events for any other table are dropped.
 */
package com.samsung.android.core.base;

import com.samsung.android.core.bus.ModelChangeEvent;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherProvider;
import com.samsung.sgi.app.launcher.contentproviders.providers.QueryType;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class PostponedModelChangeEventList {
    /**
     * Holds one replayed notification: a table, an operation and its ids; getIds returns the
     * stored array itself.
     */
    static final class PostponedData {
        private LauncherProvider.E_TABLE_TYPE mTABLE_type;
        private Integer[] mIds;
        private QueryType mQueryType;

        PostponedData(LauncherProvider.E_TABLE_TYPE TABLE_type, QueryType queryType, Integer[] id) {
            mTABLE_type = TABLE_type;
            mIds = id;
            mQueryType = queryType;
        }
        public LauncherProvider.E_TABLE_TYPE getTableType() {
            return mTABLE_type;
        }
        public Integer[] getIds() {
            return mIds;
        }
        public QueryType getQueryType() {
            return mQueryType;
        }
    }

    public static class PostponedModelChangeUriListSingle {
        private final LauncherProvider.E_TABLE_TYPE mBaseUri;
        /**
         * TreeSets keep ids ascending and collapse repeats, so an id reported twice appears once.
         */
        private final Set<Integer> mInsertIds, mUpdateIds, mDeleteIds;

        PostponedModelChangeUriListSingle(LauncherProvider.E_TABLE_TYPE baseUri) {
            mBaseUri = baseUri;
            mInsertIds = new TreeSet<>();
            mUpdateIds = new TreeSet<>();
            mDeleteIds = new TreeSet<>();
        }

        public void add(ModelChangeEvent modelChangeEvent) {
            int[] ids = modelChangeEvent.getEventIds();
            switch (modelChangeEvent.getEventType()) {
                case QUERY_DELETE:
                    appendSet(mDeleteIds, ids);
                    // delete is the most dominant query so it overrides all other
                    removeSet(mUpdateIds, ids);
                    removeSet(mInsertIds, ids);
                    break;
                // Inserts and updates only add ids; an id deleted earlier stays in the delete set.
                case QUERY_INSERT:
                    appendSet(mInsertIds, ids);
                    break;
                case QUERY_UPDATE:

                    appendSet(mUpdateIds, ids);
                    break;
            }
        }

        @SuppressWarnings("ManualArrayToCollectionCopy")
        private void removeSet(Set<Integer> aSet, int[] ids) {
            if (ids == null || ids.length == 0)
                return;

            for (int id : ids) {
                aSet.remove(id);
            }
        }

        @SuppressWarnings("ManualArrayToCollectionCopy")
        private void appendSet(Set<Integer> aSet, int[] ids) {
            if (ids == null || ids.length == 0)
                return;

            for (int id : ids) {
                aSet.add(id);
            }
        }

        /**
         * size counts the non-empty sets, so the array is filled exactly, in insert, update,
         * delete order. Example: insert 3 and 1, update 1, then delete 1 leaves inserts {3},
         * updates {} and deletes {1}, giving INSERT [3] then DELETE [1].
         */
        public PostponedData[] toArray() {
            int size = size();
            PostponedData[] result;
            if (size == 0) {
                result = new PostponedData[0];
            } else {
                result = new PostponedData[size];
                PostponedData ret;
                int index = 0;
                ret = buildNotifyUri(mInsertIds, mBaseUri, QueryType.QUERY_INSERT);
                if (ret != null)
                    result[index++] = ret;

                ret = buildNotifyUri(mUpdateIds, mBaseUri, QueryType.QUERY_UPDATE);
                if (ret != null)
                    result[index++] = ret;

                ret = buildNotifyUri(mDeleteIds, mBaseUri, QueryType.QUERY_DELETE);
                if (ret != null)
                    result[index++] = ret;
            }
            return result;
        }

        /**
         * Returns null when no updates are pending.
         */
        public PostponedData getUpdates() {
            return  buildNotifyUri(mUpdateIds, mBaseUri, QueryType.QUERY_UPDATE);
        }

        public void removeUpdate(int id) {
            mUpdateIds.remove(id);
        }

        /**
         * Null for a null or empty set, which is how toArray and getUpdates skip empty operations;
         * ids come out ascending.
         */
        private PostponedData buildNotifyUri(Set<Integer> aSet, LauncherProvider.E_TABLE_TYPE aBaseUri, QueryType operation) {
            PostponedData ret = null;
            if (aSet != null && !aSet.isEmpty()) {
                Integer[] aIdsArray = new Integer[aSet.size()];
                aIdsArray = aSet.toArray(aIdsArray);
                ret = new PostponedData(aBaseUri, operation, aIdsArray);
            }
            return ret;
        }

        public int size() {
            int result = 0;
            result += mDeleteIds.isEmpty() ? 0 : 1;
            result += mUpdateIds.isEmpty() ? 0 : 1;
            result += mInsertIds.isEmpty() ? 0 : 1;
            return result;
        }

        public void clear() {
            mInsertIds.clear();
            mUpdateIds.clear();
            mDeleteIds.clear();
        }

    }

    private final HashMap<LauncherProvider.E_TABLE_TYPE, PostponedModelChangeUriListSingle> mUriMap;

    public PostponedModelChangeEventList(List<LauncherProvider.E_TABLE_TYPE> uris) {
        mUriMap = new HashMap<>();
        for (LauncherProvider.E_TABLE_TYPE baseUri : uris) {
            mUriMap.put(baseUri, new PostponedModelChangeUriListSingle(baseUri));
        }
    }

    /**
     * Also empties the map, so every later add is dropped because no table is tracked any more.
     */
    public void clear() {
        Collection<PostponedModelChangeUriListSingle> postponedList = getUrisList();
        for (PostponedModelChangeUriListSingle postponedUriListSingle : postponedList) {
            postponedUriListSingle.clear();
        }
        mUriMap.clear();
    }

    public void add(ModelChangeEvent modelChangeEvent) {
        // Null here means the table was not registered in the constructor.
        PostponedModelChangeUriListSingle postponedUriListSingle = mUriMap.get(modelChangeEvent.getTableType());
        if (postponedUriListSingle != null)
            postponedUriListSingle.add(modelChangeEvent);
    }

    /**
     * Returns the map's live values view in HashMap order, so clearing or changing the map shows
     * through it.
     */
    public Collection<PostponedModelChangeUriListSingle> getUrisList() {
        return mUriMap.values();
    }
}
