/*
 * Keeps serializable objects on disk in a size-limited least-recently-used cache behind one static
 * handle. init must succeed first: until then the writers do nothing and getObject returns null.
 * Values are written with Java object streams into each entry's single slot and read back with an
 * unchecked cast to the caller's type. Errors are printed and swallowed, so callers only ever see
 * null or a skipped write.
 */
package com.samsung.android.game.gamebox.cache;

import android.content.Context;
import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;
import com.samsung.android.game.gamebox.network.model.topgamevideo.BaseTopGameVideoResponse;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class CacheManager {
    public static final String TOP_GAME = "top_game";

    private static DiskLruCache diskLruCache = null;
    private static String LOG_TAG = "CacheManager";

    public static void init(Context context) {
        try {
            if (diskLruCache == null) {
                // Opens the cache as app version 1, with one value per entry and a limit of 5 *
                // 1024 * 1024 = 5,242,880 bytes, beyond which the least recently used entries are
                // evicted. If opening throws, the handle stays null and a later call tries again.
                diskLruCache = DiskLruCache.open(new File(context.getFilesDir(), "disklrucache"), 1, 1, 5 * 1024 * 1024);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void delete() {
        try {
            if (diskLruCache != null) {
                diskLruCache.delete();
                // Nulling the handle after the directory is removed lets init open a fresh cache.
                diskLruCache = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T> void putObject(final String key, final T object) {
        if (diskLruCache == null) {
            return;
        }

        try {
            DiskLruCache.Editor editor = diskLruCache.edit(key);
            // A null editor means another edit on this key is still open, so this write is dropped
            // instead of waiting.
            if (editor == null) {
                return;
            }

            try (OutputStream outputStream = editor.newOutputStream(0);
                 ObjectOutputStream out = new ObjectOutputStream(outputStream)) {
                // A value that is not serializable makes writeObject throw an IOException, which
                // is caught below, and nothing is stored.
                out.writeObject(object);
                out.flush();
                editor.commit();
                diskLruCache.flush();
            } finally {
                // Discards the half-written entry when any step before commit threw; after a
                // successful commit it does nothing.
                editor.abortUnlessCommitted();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static <T extends BaseTopGameVideoResponse> void putObjectIfUpdated(String key, T newVideoList) {
        if (diskLruCache == null) {
            return;
        }
        BaseTopGameVideoResponse videoList = CacheManager.getObject(key);

        // A write happens when nothing is cached, the cached date is null, or the two dates differ
        // ignoring case, so "abc" and "ABC" count as the same version.
        if (videoList != null && videoList.getVersionDate() != null && videoList.getVersionDate().equalsIgnoreCase(newVideoList.getVersionDate())) {
            Log.e(LOG_TAG, "key: " + key + " has same version, update isn't needed...");
        } else {
            Log.e(LOG_TAG, "key: " + key + " is updating...");

            try {
                DiskLruCache.Editor editor = diskLruCache.edit(key);
                if (editor == null) {
                    return;
                }

                try (OutputStream outputStream = editor.newOutputStream(0);
                     ObjectOutputStream out = new ObjectOutputStream(outputStream)) {
                    out.writeObject(newVideoList);
                    out.flush();
                    editor.commit();
                    diskLruCache.flush();
                } finally {
                    editor.abortUnlessCommitted();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static <T> T getObject(final String key) {
        if (diskLruCache == null) {
            return null;
        }

        try (DiskLruCache.Snapshot snapshot = diskLruCache.get(key)) {
            if (snapshot == null) {
                Log.e(LOG_TAG, ">>>>> SNAPSHOT IS NULL :'" + key + "'");
                return null;
            }
            ObjectInputStream objectInputStream = new ObjectInputStream(snapshot.getInputStream(0));
            // The cast is unchecked, so a stored object of another type fails only where the
            // caller assigns the result.
            return (T) objectInputStream.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getModifiedKeyName(String packageName) {
        // Lowercases the name and turns each character outside a-z, 0-9, underscore and hyphen
        // into an underscore, so "Com.Game.App" becomes "com_game_app".
        String modifiedKeyName = packageName.toLowerCase().replaceAll("[^a-z0-9_-]", "_");

        if (modifiedKeyName.length() > 62) {
            modifiedKeyName = modifiedKeyName.substring(0, 62);
        }

        return modifiedKeyName;
    }

    /**
     * Pairs a value with its creation time and lifetime in milliseconds, so a reader can tell
     * whether it is stale.
     */
    public static class CacheableObject<T> implements Serializable {
        public static final long EXPIRE_TIME_SECOND = 1000;
        public static final long EXPIRE_TIME_MINUTE = 60 * EXPIRE_TIME_SECOND;
        public static final long EXPIRE_TIME_HOUR = 60 * EXPIRE_TIME_MINUTE;
        public static final long EXPIRE_TIME_DAY = 24 * EXPIRE_TIME_HOUR;

        private final long creationTime;
        private final long expireTime;
        private final T data;

        public CacheableObject(long creationTime, long expireTime, T data) {
            this.creationTime = creationTime;
            this.expireTime = expireTime;
            this.data = data;
        }

        public boolean isExpired(long time) {
            // Expired only when strictly more than expireTime has passed. For example, with
            // creationTime 0 and EXPIRE_TIME_DAY (86,400,000), a time of 86,400,000 is still valid
            // and 86,400,001 is expired.
            return time - creationTime > expireTime;
        }

        public T getData() {
            return data;
        }
    }
}
