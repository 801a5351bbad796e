/*
 * Wraps Google account selection, OAuth token fetching and four kinds of read-only YouTube Data
 * API requests. Each request runs as an AsyncTask that first tries a time-limited cache, and only
 * when that misses does it build an API client and call the network. Results are converted into
 * small Serializable Channel and Video objects and written back to the cache. Listener callbacks
 * report success, failure or cancellation. A TaskManager keeps running request tasks under
 * generated tags so callers can cancel one or all of them. The chosen account name is persisted in
 * preferences and checked against the device's Google accounts each time it is read.
 */
package com.samsung.android.game.gamebox;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.ChannelSnippet;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Subscription;
import com.google.api.services.youtube.model.SubscriptionListResponse;
import com.google.api.services.youtube.model.SubscriptionSnippet;
import com.google.api.services.youtube.model.VideoContentDetails;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.common.collect.Lists;
import com.samsung.android.game.gamebox.cache.CacheManager;
import com.samsung.android.game.gamebox.cache.Pref;
import com.samsung.android.game.gamebox.util.GameBoxConfig;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.Period;
import org.joda.time.format.ISOPeriodFormat;

public class YouTube {
  private static final String TAG = "GameBox." + YouTube.class.getSimpleName();
  /**
   * Upper bound on items per page for subscription and channel requests. Only one page is ever
   * fetched, so at most 50 results come back.
   */
  private static final Long MAX_REQUEST_RESULT_COUNT = 50L;
  /**
   * Number of newest videos fetched per channel by the recent-video task.
   */
  private static final Long VIDEO_REQUEST_RESULT_COUNT = 2L;
  /**
   * Number of search hits fetched by the title search task.
   */
  private static final Long TITLE_VIDEO_REQUEST_RESULT_COUNT = 10L;
  /**
   * Empty string means "no usable account". It is returned for a null picker result and stored
   * once the saved account no longer exists on the device.
   */
  private static final String INVALID_ACCOUNT_NAME = "";
  private static final String ACCOUNT_TYPE_GOOGLE = "com.google";
  /**
   * GoogleAuthUtil.getToken expects the scope with the "oauth2:" prefix, so only the authorize
   * task uses this form.
   */
  private static final String OAUTH_SCOPES = "oauth2:https://www.googleapis.com/auth/youtube.readonly";
  /**
   * GoogleAccountCredential.usingOAuth2 takes bare scope URLs, so request tasks use this form
   * without the prefix.
   */
  private static final String YOUTUBE_SCOPES = "https://www.googleapis.com/auth/youtube.readonly";

  private static final String PREF_YOUTUBE_CHOSEN_ACCOUNT_NAME_KEY = "youtube_chosen_account_name";

  /**
   * Task names become the suffix of the tags that TaskManager generates.
   */
  private static final String TASK_CHANNEL_LIST = "task_channel_list";
  private static final String TASK_RECENT_VIDEO_LIST = "task_recent_video_list";
  private static final String TASK_RECENT_VIDEO_LIST_BY_TITLE = "task_recent_video_list_by_title";
  private static final String TASK_SUBSCRIPTION_CHANNEL_LIST = "task_subscription_channel_list";

  /**
   * One manager per YouTube instance. Tags returned by its request methods can only be cancelled
   * through this same instance.
   */
  private TaskManager taskManager = new TaskManager();

  /**
   * Builds a Google-only account picker with no preselected account. Because
   * alwaysPromptForAccount is true, the picker is shown even when only one account exists.
   */
  public static Intent createChooseAccountIntent() {
    String[] accountTypes = new String[] {ACCOUNT_TYPE_GOOGLE};
    boolean alwaysPromptForAccount = true;

    return AccountManager.newChooseAccountIntent(null, null, accountTypes,
        alwaysPromptForAccount, null, null, null, null);
  }

  /**
   * Same picker as the no-argument overload, but it preselects the previously saved account when
   * that account still exists on the device.
   */
  public static Intent createChooseAccountIntent(Context context) {
    String[] accountTypes = new String[] {ACCOUNT_TYPE_GOOGLE};
    boolean alwaysPromptForAccount = true;
    Account selectedAccount = null;

    String chosenAccountName = loadChosenAccountName(context);
    // With no valid saved name there is nothing to preselect, so the plain picker is returned.
    if (TextUtils.isEmpty(chosenAccountName)) {
      return AccountManager.newChooseAccountIntent(null, null, accountTypes,
          alwaysPromptForAccount, null, null, null, null);
    }

    // This may still return null if the account vanished after validation. newChooseAccountIntent
    // then simply preselects nothing.
    selectedAccount = getAccount(context, chosenAccountName);

    return AccountManager.newChooseAccountIntent(selectedAccount, null, accountTypes,
        alwaysPromptForAccount, null, null, null, null);
  }

  /**
   * Linear search of the device's Google accounts by exact name. Returns null when no account
   * matches.
   */
  private static Account getAccount(Context context, String accountName) {
    AccountManager accountManager = AccountManager.get(context);
    Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE_GOOGLE);

    for (Account account : accounts) {
      if (TextUtils.equals(account.name, accountName)) {
        return account;
      }
    }

    return null;
  }

  /**
   * Reads the picked account name from the picker result. A null intent gives "", but an intent
   * without the extra gives null.
   */
  public static String getAccountName(Intent data) {
    if (data == null) {
      return INVALID_ACCOUNT_NAME;
    }

    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

    return accountName;
  }

  /**
   * Persists the name only if it matches a Google account currently on the device. An invalid name
   * leaves the previously stored value untouched.
   */
  public static void saveChosenAccountName(Context context, String accountName) {
    if (!Pref.isInitialized()) {
      Pref.init(context);
    }

    // Pref is initialized lazily above because this static method may run before anything else has
    // set it up.
    if (isAccountNameValid(context, accountName)) {
      Pref.putString(PREF_YOUTUBE_CHOSEN_ACCOUNT_NAME_KEY, accountName);
    }
  }

  /**
   * Returns the saved account name, or "" when nothing is saved or the account has since been
   * removed. The stored value is reset to "" as a side effect.
   */
  public static String loadChosenAccountName(Context context) {
    if (!Pref.isInitialized()) {
      Pref.init(context);
    }

    String accountName = Pref.getString(PREF_YOUTUBE_CHOSEN_ACCOUNT_NAME_KEY,
        INVALID_ACCOUNT_NAME);

    // The stored name is re-validated on every read. A removed account is therefore cleared here,
    // so later reads skip the account lookup for the empty value.
    if (!isAccountNameValid(context, accountName)) {
      accountName = INVALID_ACCOUNT_NAME;
      Pref.putString(PREF_YOUTUBE_CHOSEN_ACCOUNT_NAME_KEY, accountName);
    }

    return accountName;
  }

  /**
   * True only for a non-empty name that exactly equals the name of a Google account on the device.
   * A null context also yields false.
   */
  private static boolean isAccountNameValid(Context context, String accountName) {
    if (TextUtils.isEmpty(accountName) || context == null) {
      return false;
    }

    AccountManager accountManager =
        (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
    Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE_GOOGLE);

    for (Account account : accounts) {
      if (TextUtils.equals(accountName, account.name)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Maps tags to running request tasks so they can be cancelled later. Entries leave the map on
   * cancel, on cancelAll, or from the task's own onPostExecute.
   */
  private static class TaskManager {
    private final HashMap<String, AsyncTask> asyncTaskHashMap;

    TaskManager() {
      asyncTaskHashMap = new HashMap<String, AsyncTask>();
    }

    /**
     * Tags the task and stores it. The task has already been started by the caller, so
     * registration happens after execute(), not before.
     */
    String register(String taskName, AsyncTask asyncTask) {
      String tag = createTaskTag(taskName);

      // Because each new tag includes the current time, this only matches a task registered under
      // the same name in the same millisecond. Older tasks with the same name keep running.
      cancel(tag);

      // Precondition: only YouTubeRequestTask instances may be registered. Any other AsyncTask
      // would throw ClassCastException here.
      YouTubeRequestTask youtubeRequestTask = (YouTubeRequestTask) asyncTask;
      youtubeRequestTask.setTag(tag);
      asyncTaskHashMap.put(tag, youtubeRequestTask);

      return tag;
    }

    /**
     * Removes first, then cancels with interruption. An unknown or already finished tag is a
     * no-op.
     */
    void cancel(String tag) {
      AsyncTask asyncTask = asyncTaskHashMap.remove(tag);

      if (asyncTask != null) {
        asyncTask.cancel(true);
      }
    }

    /**
     * Uses the iterator's remove so entries can be dropped while iterating without a
     * ConcurrentModificationException.
     */
    void cancelAll() {
      Iterator iterator = asyncTaskHashMap.entrySet().iterator();

      while (iterator.hasNext()) {
        Map.Entry<String, AsyncTask> mapEntry = (Map.Entry) iterator.next();
        AsyncTask asyncTask = mapEntry.getValue();

        // A null value is skipped and stays in the map. Only non-null tasks are cancelled and
        // removed.
        if (asyncTask != null) {
          asyncTask.cancel(true);
          iterator.remove();
        }
      }
    }

    /**
     * Called from onPostExecute so completed tasks do not pile up in the map.
     */
    void remove(String tag) {
      asyncTaskHashMap.remove(tag);
    }

    /**
     * Tag format is millis + "_" + name. For example, a time of 12345 and TASK_CHANNEL_LIST give
     * "12345_task_channel_list".
     */
    private String createTaskTag(String taskName) {
      return System.currentTimeMillis() + "_" + taskName;
    }
  }

  /**
   * Cached list of subscribed channel ids, in the order they were received. The lifetime is
   * 86400000 ms = 24 × 60 × 60 × 1000, or one day.
   */
  private static class SubscriptionChannelIdListCache extends
      CacheManager.CacheableObject<List<String>> {
    SubscriptionChannelIdListCache(long creationTime, List<String> channelIdList) {
      // one day
      super(creationTime, 86400000L, channelIdList);
    }
  }

  /**
   * A single channel cached under its id with a one-day lifetime.
   */
  private static class ChannelCache extends CacheManager.CacheableObject<Channel> {
    ChannelCache(long creationTime, Channel channel) {
      // one day
      super(creationTime, 86400000L, channel);
    }
  }

  /**
   * Cached video list with a lifetime of 10800000 ms = 3 × 60 × 60 × 1000. It is used both per
   * channel id and per search title.
   */
  private static class VideoListCache extends CacheManager.CacheableObject<List<Video>> {
    VideoListCache(long creationTime, List<Video> videoList) {
      // three hours
      super(creationTime, 10800000L, videoList);
    }
  }

  /**
   * Stores four entries in CacheManager: the subscription id list, a channel-id-to-channel map, a
   * channel-id-to-videos map and a title-to-videos map. The get methods return null on any miss or
   * expiry, which callers treat as "go to the network".
   */
  private static class CacheHelper {
    private static final String KEY_SUBSCRIPTION_LIST = "youtube_subscription_list";
    private static final String KEY_CHANNEL_CACHE_MAP = "youtube_channel_cache_map";
    private static final String KEY_VIDEO_LIST_CACHE_MAP = "youtube_video_list_cache_map";
    private static final String KEY_VIDEO_LIST_BY_TITLE_CACHE_MAP = "youtube_video_list_by_title_cache_map";

    private static SubscriptionChannelIdListCache getSubscriptionChannelIdListCache() {
      return (SubscriptionChannelIdListCache) CacheManager.getObject(KEY_SUBSCRIPTION_LIST);
    }

    private static void putSubscriptionChannelIdListCache(
        SubscriptionChannelIdListCache subscriptionChannelIdListCache) {
      CacheManager.putObject(KEY_SUBSCRIPTION_LIST, subscriptionChannelIdListCache);
    }

    private static Map<String, ChannelCache> getChannelCacheMap() {
      return (Map<String, ChannelCache>) CacheManager.getObject(KEY_CHANNEL_CACHE_MAP);
    }

    private static void putChannelCacheMap(Map<String, ChannelCache> channelCacheMap) {
      CacheManager.putObject(KEY_CHANNEL_CACHE_MAP, channelCacheMap);
    }

    private static Map<String, VideoListCache> getVideoListCacheMap() {
      return (Map<String, VideoListCache>) CacheManager.getObject(KEY_VIDEO_LIST_CACHE_MAP);
    }

    private static void putVideoListCacheMap(Map<String, VideoListCache> videoListCacheMap) {
      CacheManager.putObject(KEY_VIDEO_LIST_CACHE_MAP, videoListCacheMap);
    }

    private static Map<String, VideoListCache> getVideoListByTitleCacheMap() {
      return (Map<String, VideoListCache>) CacheManager.getObject(KEY_VIDEO_LIST_BY_TITLE_CACHE_MAP);
    }

    private static void putVideoListByTitleCacheMap(Map<String, VideoListCache> videoListByTitleCacheMap) {
      CacheManager.putObject(KEY_VIDEO_LIST_BY_TITLE_CACHE_MAP, videoListByTitleCacheMap);
    }

    /**
     * Returns null when nothing is stored or the entry has expired relative to now.
     */
    public static List<String> getCachedSubscriptionChannelIdList(long now) {
      SubscriptionChannelIdListCache channelIdListCache = getSubscriptionChannelIdListCache();
      if (channelIdListCache == null || channelIdListCache.isExpired(now)) {
        return null;
      }

      return channelIdListCache.getData();
    }

    /**
     * All-or-nothing: if any requested id is missing or expired, the whole lookup returns null.
     * With the map present and an empty id list, it returns an empty list. Channels come back in
     * the order of the given ids.
     */
    public static List<Channel> getCachedChannelList(long now,
        List<String> cachedSubscriptionListCache) {
      Map<String, ChannelCache> channelCacheMap = getChannelCacheMap();
      if (channelCacheMap == null) {
        return null;
      }

      List<Channel> channelList = new ArrayList<Channel>();

      // The list parameter must be non-null. Callers pass either a non-null cache result or a list
      // built from URLs.
      for (String channelId : cachedSubscriptionListCache) {
        ChannelCache channelCache = channelCacheMap.get(channelId);
        if (channelCache == null) {
          return null;
        }

        if (channelCache.isExpired(now)) {
          return null;
        }

        channelList.add(channelCache.getData());
      }

      return channelList;
    }

    public static List<Video> getCachedVideoList(long now, String channelId) {
      Map<String, VideoListCache> videoListCacheMap = getVideoListCacheMap();
      if (videoListCacheMap == null) {
        return null;
      }

      VideoListCache videoListCache = videoListCacheMap.get(channelId);
      if (videoListCache == null) {
        return null;
      }

      if (videoListCache.isExpired(now)) {
        return null;
      }

      return videoListCache.getData();
    }

    public static List<Video> getCachedVideoListByTitle(long now, String title) {
      Map<String, VideoListCache> videoListCacheMap = getVideoListByTitleCacheMap();
      if (videoListCacheMap == null) {
        return null;
      }

      VideoListCache videoListCache = videoListCacheMap.get(title);
      if (videoListCache == null) {
        return null;
      }

      if (videoListCache.isExpired(now)) {
        return null;
      }

      return videoListCache.getData();
    }

    /**
     * Stores only the ids. The channel objects themselves go into the channel map through
     * cacheChannelList, and both are stamped with the same time.
     */
    public static void cacheSubscriptionChannelIdList(long now, List<Channel> channelList) {
      List<String> channelIdList = new ArrayList<String>();
      for (Channel channel : channelList) {
        channelIdList.add(channel.getId());
      }

      SubscriptionChannelIdListCache cache = new SubscriptionChannelIdListCache(now, channelIdList);
      putSubscriptionChannelIdListCache(cache);
    }

    /**
     * Reads the existing map, adds or overwrites entries for these channels, then writes it back.
     * Channels cached earlier under other ids stay in the map.
     */
    public static void cacheChannelList(long now, List<Channel> channelList) {
      Map<String, ChannelCache> channelCacheMap = getChannelCacheMap();
      if (channelCacheMap == null) {
        channelCacheMap = new HashMap<String, ChannelCache>();
      }

      for (Channel channel : channelList) {
        channelCacheMap.put(channel.getId(), new ChannelCache(now, channel));
      }

      putChannelCacheMap(channelCacheMap);
    }

    /**
     * Same read-modify-write pattern, keyed by channel id. A new entry replaces the old one for
     * that channel along with its timestamp.
     */
    public static void cacheVideoList(long now, String channelId, List<Video> videoList) {
      Map<String, VideoListCache> videoListCacheMap = getVideoListCacheMap();
      if (videoListCacheMap == null) {
        videoListCacheMap = new HashMap<String, VideoListCache>();
      }

      videoListCacheMap.put(channelId, new VideoListCache(now, videoList));

      putVideoListCacheMap(videoListCacheMap);
    }

    /**
     * Keyed by the exact title string, so titles that differ in case or spacing are cached
     * separately.
     */
    public static void cacheVideoListByTitle(long now, String title, List<Video> videoList) {
      Map<String, VideoListCache> videoListCacheMap = getVideoListByTitleCacheMap();
      if (videoListCacheMap == null) {
        videoListCacheMap = new HashMap<String, VideoListCache>();
      }

      videoListCacheMap.put(title, new VideoListCache(now, videoList));

      putVideoListByTitleCacheMap(videoListCacheMap);
    }
  }

  private static void printInterruptException() {
  }

  private static void printInvalidResponseException() {
  }

  /**
   * Both callbacks are invoked from AuthorizeTask.doInBackground, so they run on the AsyncTask
   * worker thread, not the UI thread.
   */
  public interface OnAuthorizeListener {
    void onAuthorized();

    void onAuthorizeFailed();
  }

  /**
   * Fetches an OAuth token for the account once, only to learn whether authorization works. The
   * token itself is discarded.
   */
  private static class AuthorizeTask extends AsyncTask<Void, Void, Void> {
    /**
     * Request code passed to both the Play services error dialog and the consent activity. The
     * activity sees it in onActivityResult.
     */
    static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1001;

    private Activity activity;
    private String account;
    private String scopes;
    private OnAuthorizeListener listener;

    public AuthorizeTask(Activity activity, String account, OnAuthorizeListener listener) {
      this.activity = activity;
      this.account = account;
      this.scopes = OAUTH_SCOPES;
      this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
      // A non-empty token means success. A null token (recoverable or fatal auth error) and an
      // IOException both fall through to onAuthorizeFailed.
      try {
        String token = fetchToken();
        if (!TextUtils.isEmpty(token)) {
          if (listener != null) {
            listener.onAuthorized();
          }

          return null;
        }
      } catch (IOException e) {
        e.printStackTrace();
      }

      if (listener != null) {
        listener.onAuthorizeFailed();
      }

      return null;
    }

    /**
     * Returns the token, or null after an auth error. UserRecoverableAuthException extends
     * GoogleAuthException, so its catch must stay first to reach the recovery UI. IOException is
     * not caught here and propagates to the caller.
     */
    protected String fetchToken() throws IOException {
      try {
        return GoogleAuthUtil.getToken(activity, account, scopes);
      } catch (UserRecoverableAuthException userRecoverableException) {
        // The user can recover from this through UI shown in the activity.
        handleException(userRecoverableException);
      } catch (GoogleAuthException fatalException) {
      }

      return null;
    }

    /**
     * Recovery UI runs on the activity's UI thread. doInBackground has already reported failure by
     * then, so a successful recovery needs a new authorize call.
     */
    public void handleException(final Exception e) {
      // Because this call comes from the AsyncTask, we must ensure that the following
      // code instead executes on the UI thread.
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // GooglePlayServicesAvailabilityException is a subclass of UserRecoverableAuthException,
          // so it must be tested first. Otherwise the consent-intent branch would take it.
          if (e instanceof GooglePlayServicesAvailabilityException) {
            // The Google Play services APK is old, disabled, or not present.
            // Attempt to recover by showing a user-recoverable dialog.
            int statusCode = ((GooglePlayServicesAvailabilityException) e)
                .getConnectionStatusCode();

            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(statusCode, activity,
                REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
            if (dialog != null) {
              dialog.show();
            }
          } else if (e instanceof UserRecoverableAuthException) {
            // Unable to authenticate, such as when the user has not yet granted
            // the app access to the account, but the user can fix this.
            // Forward the user to an activity in Google Play services.
            Intent intent = ((UserRecoverableAuthException) e).getIntent();
            activity.startActivityForResult(intent, REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
          }
        }
      });
    }
  }

  /**
   * Template for request tasks: doInBackground tries the cache, then calls process with a freshly
   * built client. It is an inner class, so onPostExecute can reach the owning taskManager.
   */
  private abstract class YouTubeRequestTask extends AsyncTask<Void, Void, Void> {
    private Activity activity;
    private String account;
    private String scopes;
    private String appName;
    private boolean useCache;
    private String tag;

    public YouTubeRequestTask(Activity activity, String account, boolean useCache) {
      this.activity = activity;
      this.account = account;
      this.scopes = YOUTUBE_SCOPES;
      this.appName = ApplicationManager.getName(activity, activity.getPackageName());
      this.useCache = useCache;
    }

    public void setTag(String tag) {
      this.tag = tag;
    }

    /**
     * Listener callbacks made from here, from cache or network, run on the worker thread. Only
     * onCancelled callbacks run on the UI thread.
     */
    @Override
    protected Void doInBackground(Void... params) {
      if (isCachedDataDelivered()) {
        return null;
      } else {
        return process(getYouTube());
      }
    }

    /**
     * AsyncTask calls onPostExecute only for tasks that were not cancelled. Cancelled tasks have
     * already been removed from the map by TaskManager.cancel.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
      if (tag != null) {
        taskManager.remove(tag);
      }
    }

    /**
     * Builds a new client for each run, authenticated with the chosen account. ExponentialBackOff
     * makes the credential retry token fetches with growing delays. The root URL is whatever the
     * config helper returns when given the library's default.
     */
    protected com.google.api.services.youtube.YouTube getYouTube() {
      GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(activity,
          Lists.newArrayList(scopes));
      credential.setSelectedAccountName(account);
      credential.setBackOff(new ExponentialBackOff());

      HttpTransport transport = AndroidHttp.newCompatibleTransport();
      JsonFactory jsonFactory = new GsonFactory();

      com.google.api.services.youtube.YouTube youTube = new com.google.api.services.youtube.YouTube.Builder(
          transport, jsonFactory, credential)
          .setApplicationName(appName)
          .setRootUrl(GameBoxConfig.getServerUrl(com.google.api.services.youtube.YouTube.DEFAULT_ROOT_URL))
          .build();

      return youTube;
    }

    /**
     * With useCache false the cache is neither read nor skipped for writing. Network results are
     * still cached by process.
     */
    protected boolean isCachedDataDelivered() {
      if (useCache) {
        return tryDeliverCachedData();
      }

      return false;
    }

    protected abstract boolean tryDeliverCachedData();

    protected abstract Void process(com.google.api.services.youtube.YouTube youTube);
  }

  /**
   * Shared by the subscription and channel-by-URL tasks. Received and failed run on the worker
   * thread, canceled on the UI thread.
   */
  public interface OnChannelListListener {
    void onChannelListReceived(List<Channel> channelList);

    void onChannelListRequestFailed();

    void onChannelListRequestCanceled();
  }

  /**
   * Lists the signed-in user's subscriptions as Channel objects, from cache when both the id list
   * and every channel entry are fresh.
   */
  private class RequestSubscriptionChannelListTask extends YouTubeRequestTask {
    private OnChannelListListener listener;

    public RequestSubscriptionChannelListTask(Activity activity, String account, boolean useCache,
        OnChannelListListener listener) {
      super(activity, account, useCache);

      this.listener = listener;
    }

    /**
     * Needs two hits: the subscription id list, then each of those channels in the channel map. A
     * miss on either one falls back to the network.
     */
    @Override
    protected boolean tryDeliverCachedData() {
      long now = System.currentTimeMillis();

      List<String> cachedSubscriptionListCache = CacheHelper.getCachedSubscriptionChannelIdList(now);
      if (cachedSubscriptionListCache == null) {
        return false;
      }

      List<Channel> channelList = CacheHelper.getCachedChannelList(now, cachedSubscriptionListCache);
      if (channelList == null) {
        return false;
      }

      // If cancellation is seen before delivery, the listener is skipped; AsyncTask reports the
      // cancellation itself. True is still returned, so no network request starts.
      if (!isCancelled() && listener != null) {
        listener.onChannelListReceived(channelList);
      }

      return true;
    }

    /**
     * An empty subscription list is delivered as an empty list but is not cached, so the next call
     * goes to the network again.
     */
    @Override
    protected Void process(com.google.api.services.youtube.YouTube youTube) {
      try {
        List<Channel> channelList = new ArrayList<Channel>();

        // The fields filter trims the response to exactly what the Channel(SubscriptionSnippet)
        // constructor reads. Dropping a field would make that constructor throw
        // NullPointerException.
        String fields =
            "items(" +
                "snippet/title," +
                "snippet/resourceId/channelId," +
                "snippet/thumbnails/default/url" +
                ")";

        // Only the first page is requested (no page token), sorted alphabetically, so at most 50
        // subscriptions are returned.
        SubscriptionListResponse subscriptionListResponse = youTube.subscriptions()
            .list("snippet")
            .setMine(true)
            .setMaxResults(MAX_REQUEST_RESULT_COUNT)
            .setOrder("alphabetical")
            .setFields(fields)
            .execute();
        List<Subscription> subscriptionList = subscriptionListResponse.getItems();

        if (subscriptionList.size() == 0) {
          if (listener != null && !isCancelled()) {
            listener.onChannelListReceived(channelList);
          }

          return null;
        }

        for (Subscription subscription : subscriptionList) {
          channelList.add(new Channel(subscription.getSnippet()));
        }

        // Caching happens before delivery, so a listener that immediately asks again finds fresh
        // entries.
        long now = System.currentTimeMillis();

        CacheHelper.cacheSubscriptionChannelIdList(now, channelList);
        CacheHelper.cacheChannelList(now, channelList);

        if (listener != null && !isCancelled()) {
          listener.onChannelListReceived(channelList);
        }

        return null;
      } catch (InterruptedIOException e) {
        printInterruptException();
        return null;
      } catch (IOException e) {
        e.printStackTrace();
      } catch (NullPointerException e) {
        printInvalidResponseException();
      }

      // Reached only after IOException or NullPointerException. The failure callback is made even
      // if the task was cancelled meanwhile.
      if (listener != null) {
        listener.onChannelListRequestFailed();
      }

      return null;
    }

    /**
     * Runs on the UI thread after cancellation, instead of onPostExecute.
     */
    @Override
    protected void onCancelled() {
      if (listener != null) {
        listener.onChannelListRequestCanceled();
      }
    }
  }

  /**
   * Resolves channel URLs to Channel objects. The id is the text after the last '/' of each URL.
   */
  private class RequestChannelListTask extends YouTubeRequestTask {
    private String[] channelUrls;
    private OnChannelListListener listener;

    public RequestChannelListTask(Activity activity, String account, boolean useCache,
        String[] channelUrls, OnChannelListListener listener) {
      super(activity, account, useCache);

      this.channelUrls = channelUrls;
      this.listener = listener;
    }

    /**
     * Looks each extracted id up in the shared channel map, which subscription results also fill.
     * Any missing or expired id forces a network request.
     */
    @Override
    protected boolean tryDeliverCachedData() {
      long now = System.currentTimeMillis();

      // Precondition: channelUrls must be non-null, or the loop in createChannelIdList throws.
      List<String> channelIdList = createChannelIdList(channelUrls);

      List<Channel> channelList = CacheHelper.getCachedChannelList(now, channelIdList);
      if (channelList == null) {
        return false;
      }

      if (!isCancelled() && listener != null) {
        listener.onChannelListReceived(channelList);
      }

      return true;
    }

    private List<String> createChannelIdList(String[] channelUrls) {
      List<String> channelIdList = new ArrayList<String>();

      for (String url : channelUrls) {
        channelIdList.add(extractChannelId(url));
      }

      return channelIdList;
    }

    private String extractChannelId(String channelUrl) {
      return channelUrl.substring(channelUrl.lastIndexOf("/") + 1);
    }

    /**
     * Unlike the subscription task, an empty response is reported as a failure rather than an
     * empty list. The channels found are added to the shared channel map.
     */
    @Override
    protected Void process(com.google.api.services.youtube.YouTube youTube) {
      try {
        List<Channel> channelList = new ArrayList<Channel>();

        String channelIds = getChannelIds(channelUrls);

        String fields =
            "items(" +
                "id," +
                "snippet/title," +
                "snippet/description," +
                "snippet/thumbnails/default/url" +
                ")";

        ChannelListResponse response = youTube.channels()
            .list("id,snippet")
            .setId(channelIds)
            .setFields(fields)
            .setMaxResults(MAX_REQUEST_RESULT_COUNT)
            .execute();

        // The null check guards against a null response, and an empty item list also counts as
        // failure. A null item list would throw NullPointerException and take the failure path
        // below.
        if (response == null || response.getItems().size() == 0) {
          if (listener != null && !isCancelled()) {
            listener.onChannelListRequestFailed();
          }

          return null;
        }

        List<com.google.api.services.youtube.model.Channel> searchList = response.getItems();
        for (com.google.api.services.youtube.model.Channel searchResult : searchList) {
          channelList.add(new Channel(searchResult.getId(), searchResult.getSnippet()));
        }

        long now = System.currentTimeMillis();

        CacheHelper.cacheChannelList(now, channelList);

        if (listener != null && !isCancelled()) {
          listener.onChannelListReceived(channelList);
        }
      } catch (InterruptedIOException e) {
        printInterruptException();
      } catch (IOException e) {
        e.printStackTrace();

        if (listener != null) {
          listener.onChannelListRequestFailed();
        }
      } catch (NullPointerException e) {
        printInvalidResponseException();

        if (listener != null) {
          listener.onChannelListRequestFailed();
        }
      }

      return null;
    }

    @Override
    protected void onCancelled() {
      if (listener != null) {
        listener.onChannelListRequestCanceled();
      }
    }

    /**
     * Joins the extracted ids with commas for the id parameter. For example, URLs ending in "A"
     * and "B" give "A,B".
     */
    private String getChannelIds(String[] channelUrls) {
      List<String> channelIdList = new ArrayList<String>();

      for (String channelUrl : channelUrls) {
        String channelId = extractChannelId(channelUrl);
        channelIdList.add(channelId);
      }

      return TextUtils.join(",", channelIdList);
    }
  }

  /**
   * Shared by both video tasks. Received and failed run on the worker thread, canceled on the UI
   * thread.
   */
  public interface OnRecentVideoListListener {
    void onRecentVideoListReceived(List<Video> videoList);

    void onRecentVideoListRequestFailed();

    void onRecentVideoListRequestCanceled();
  }

  /**
   * Immutable view of a channel. All fields are Strings, so default Java serialization covers it.
   */
  public static class Channel implements Serializable {
    private static final String CHANNEL_URL_PREFIX = "http://www.youtube.com/channel/";

    private final String id;
    private final String title;
    private final String thumbnailUrl;
    private final String url;

    /**
     * Built from a subscription: the id comes from the subscribed resource, not from the
     * subscription itself.
     */
    private Channel(SubscriptionSnippet snippet) {
      id = snippet.getResourceId().getChannelId();
      title = snippet.getTitle();
      thumbnailUrl = snippet.getThumbnails().getDefault().getUrl();
      url = CHANNEL_URL_PREFIX + id;
    }

    private Channel(String id, ChannelSnippet snippet) {
      this.id = id;
      title = snippet.getTitle();
      thumbnailUrl = snippet.getThumbnails().getDefault().getUrl();
      url = CHANNEL_URL_PREFIX + this.id;
    }

    public String getId() {
      return id;
    }

    public String getTitle() {
      return title;
    }

    public String getThumbnailUrl() {
      return thumbnailUrl;
    }

    public String getUrl() {
      return url;
    }
  }

  /**
   * Immutable view of one video with a display-ready duration and a short share URL.
   */
  public static class Video implements Serializable {
    /**
     * Field filter for videos.list, covering exactly what the constructor reads: duration, id,
     * live status, medium thumbnail and title.
     */
    private static final String VIDEO_REQUEST_FIELDS =
        "items(" +
            "contentDetails/duration," +
            "id," +
            "snippet(" +
            "liveBroadcastContent," +
            "thumbnails/medium/url," +
            "title" +
            ")" +
            ")";
    private static final String VIDEO_REQUEST_PARTS = "snippet,contentDetails";
    private static final String VIDEO_URL_PREFIX = "http://youtu.be/";

    private final String id;
    private final String title;
    private final String duration;
    private final String thumbnailUrl;
    private final String url;
    private final boolean isLiveBroadcast;

    /**
     * Throws NullPointerException if any filtered part is absent. Request tasks catch that and
     * report failure.
     */
    private Video(String id, VideoSnippet videoSnippet, VideoContentDetails videoContentDetails) {
      this.id = id;
      this.title = videoSnippet.getTitle();
      this.duration = extractTimes(videoContentDetails.getDuration());
      this.thumbnailUrl = videoSnippet.getThumbnails().getMedium().getUrl();
      this.url = VIDEO_URL_PREFIX + this.id;
      // Only the exact value "live" counts as live. Other values, and null, give false.
      this.isLiveBroadcast = TextUtils.equals(videoSnippet.getLiveBroadcastContent(), "live");
    }

    /**
     * Parses an ISO-8601 duration and formats it as a clock string. For example, "PT1H2M3S" gives
     * "1:02:03" and "PT4M5S" gives "4:05". Only the hours, minutes and seconds fields are read.
     */
    private String extractTimes(String duration) {
      Period p = ISOPeriodFormat.standard().parsePeriod(duration);

      int hours = p.getHours();
      int minutes = p.getMinutes();
      int seconds = p.getSeconds();

      // The hours part appears only when non-zero, so videos under an hour show as
      // minutes:seconds.
      if (hours > 0) {
        return String
            .format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
      } else {
        return String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
      }
    }

    @SuppressWarnings("unused")
    String getId() {
      return id;
    }

    public String getTitle() {
      return title;
    }

    public String getDuration() {
      return duration;
    }

    public String getThumbnailUrl() {
      return thumbnailUrl;
    }

    public String getUrl() {
      return url;
    }

    public boolean isLiveBroadcast() {
      return isLiveBroadcast;
    }
  }

  /**
   * Fetches the newest videos of one channel in two steps: a date-ordered search for ids, then
   * videos.list for the details that search does not return.
   */
  private class RequestRecentVideoListTask extends YouTubeRequestTask {
    private String channelId;
    private OnRecentVideoListListener listener;

    public RequestRecentVideoListTask(Activity activity, String account, boolean useCache,
        String channelId, OnRecentVideoListListener listener) {
      super(activity, account, useCache);

      this.channelId = channelId;
      this.listener = listener;
    }

    /**
     * Cache key is the channel id. Entries are valid for three hours.
     */
    @Override
    protected boolean tryDeliverCachedData() {
      long now = System.currentTimeMillis();

      List<Video> videoList = CacheHelper.getCachedVideoList(now, channelId);
      if (videoList == null) {
        return false;
      }

      if (!isCancelled() && listener != null) {
        listener.onRecentVideoListReceived(videoList);
      }

      return true;
    }

    /**
     * Either step returning no items delivers an empty list without caching it.
     */
    @Override
    protected Void process(com.google.api.services.youtube.YouTube youTube) {
      try {
        List<Video> videoList = new ArrayList<Video>();

        String fields =
            "items(" +
                "id/videoId" +
                ")";

        // The search returns only video ids because of the fields filter. Type "video" excludes
        // channels and playlists, and order "date" puts the newest first, limited to 2.
        SearchListResponse searchListResponse = youTube.search().list("id")
            .setChannelId(channelId)
            .setType("video")
            .setMaxResults(VIDEO_REQUEST_RESULT_COUNT)
            .setFields(fields)
            .setOrder("date")
            .execute();
        List<SearchResult> searchResultList = searchListResponse.getItems();

        if (searchResultList.size() == 0) {
          if (listener != null && !isCancelled()) {
            listener.onRecentVideoListReceived(videoList);
          }

          return null;
        }

        // A second request is needed because duration and live status come only from videos.list.
        List<String> ids = new ArrayList<String>();

        for (SearchResult searchResult : searchResultList) {
          ids.add(searchResult.getId().getVideoId());
        }

        String idCsv = TextUtils.join(",", ids);

        // Ids are sent as one comma-separated list, so both videos are fetched in a single call.
        VideoListResponse videoListResponse = youTube.videos()
            .list(Video.VIDEO_REQUEST_PARTS)
            .setId(idCsv)
            .setFields(Video.VIDEO_REQUEST_FIELDS)
            .execute();
        List<com.google.api.services.youtube.model.Video> videoModelList = videoListResponse
            .getItems();

        if (videoModelList.size() == 0) {
          if (listener != null && !isCancelled()) {
            listener.onRecentVideoListReceived(videoList);
          }

          return null;
        }

        for (com.google.api.services.youtube.model.Video videoModel : videoModelList) {
          String id = videoModel.getId();
          VideoSnippet snippet = videoModel.getSnippet();
          VideoContentDetails contentDetails = videoModel.getContentDetails();

          videoList.add(new Video(id, snippet, contentDetails));
        }

        long now = System.currentTimeMillis();

        // Overwrites the channel's previous entry and resets its three-hour lifetime.
        CacheHelper.cacheVideoList(now, channelId, videoList);

        if (listener != null && !isCancelled()) {
          listener.onRecentVideoListReceived(videoList);
        }

        return null;
      } catch (InterruptedIOException e) {
        printInterruptException();
        return null;
      } catch (IOException e) {
        e.printStackTrace();
      } catch (NullPointerException e) {
        printInvalidResponseException();
      }

      if (listener != null) {
        listener.onRecentVideoListRequestFailed();
      }

      return null;
    }

    @Override
    protected void onCancelled() {
      if (listener != null) {
        listener.onRecentVideoListRequestCanceled();
      }
    }
  }

  /**
   * Same two-step flow as the recent-video task, but it searches by free text and caches by that
   * text.
   */
  private class RequestRecentVideoListByTitleTask extends YouTubeRequestTask {
    private String title;
    private OnRecentVideoListListener listener;

    public RequestRecentVideoListByTitleTask(Activity activity, String account, boolean useCache,
        String title, OnRecentVideoListListener listener) {
      super(activity, account, useCache);

      this.title = title;
      this.listener = listener;
    }

    /**
     * Exact title string as cache key, with a three-hour lifetime.
     */
    @Override
    protected boolean tryDeliverCachedData() {
      long now = System.currentTimeMillis();

      List<Video> videoList = CacheHelper.getCachedVideoListByTitle(now, title);
      if (videoList == null) {
        return false;
      }

      if (!isCancelled() && listener != null) {
        listener.onRecentVideoListReceived(videoList);
      }

      return true;
    }

    /**
     * No order is set on the search, so results follow the API's default ordering, up to 10 hits.
     */
    @Override
    protected Void process(com.google.api.services.youtube.YouTube youTube) {
      try {
        List<Video> videoList = new ArrayList<Video>();

        String fields =
            "items(" +
                "id/videoId" +
                ")";

        // The title is used as the free-text query.
        SearchListResponse searchListResponse = youTube.search().list("id")
            .setQ(title)
            .setType("video")
            .setMaxResults(TITLE_VIDEO_REQUEST_RESULT_COUNT)
            .setFields(fields)
            .execute();
        List<SearchResult> searchResultList = searchListResponse.getItems();

        if (searchResultList.size() == 0) {
          if (listener != null && !isCancelled()) {
            listener.onRecentVideoListReceived(videoList);
          }

          return null;
        }

        List<String> ids = new ArrayList<String>();

        for (SearchResult searchResult : searchResultList) {
          ids.add(searchResult.getId().getVideoId());
        }

        String idCsv = TextUtils.join(",", ids);

        VideoListResponse videoListResponse = youTube.videos()
            .list(Video.VIDEO_REQUEST_PARTS)
            .setId(idCsv)
            .setFields(Video.VIDEO_REQUEST_FIELDS)
            .execute();
        List<com.google.api.services.youtube.model.Video> videoModelList = videoListResponse
            .getItems();

        if (videoModelList.size() == 0) {
          if (listener != null && !isCancelled()) {
            listener.onRecentVideoListReceived(videoList);
          }

          return null;
        }

        for (com.google.api.services.youtube.model.Video videoModel : videoModelList) {
          String id = videoModel.getId();
          VideoSnippet snippet = videoModel.getSnippet();
          VideoContentDetails contentDetails = videoModel.getContentDetails();

          videoList.add(new Video(id, snippet, contentDetails));
        }

        long now = System.currentTimeMillis();

        // Cached under the query text so a repeated identical query within three hours skips both
        // requests.
        CacheHelper.cacheVideoListByTitle(now, title, videoList);

        if (listener != null && !isCancelled()) {
          listener.onRecentVideoListReceived(videoList);
        }

        return null;
      } catch (InterruptedIOException e) {
        printInterruptException();
        return null;
      } catch (IOException e) {
        e.printStackTrace();
      } catch (NullPointerException e) {
        printInvalidResponseException();
      }

      if (listener != null) {
        listener.onRecentVideoListRequestFailed();
      }

      return null;
    }

    /**
     * Runs on the UI thread once the task is cancelled.
     */
    @Override
    protected void onCancelled() {
      if (listener != null) {
        listener.onRecentVideoListRequestCanceled();
      }
    }
  }

  /**
   * Package-private, so instances are created only from within this package.
   */
  YouTube() {
  }

  /**
   * Not registered with the TaskManager, so it cannot be cancelled through cancelTask or
   * cancelAllTasks.
   */
  public void authorizeAccount(Activity activity, String account, OnAuthorizeListener listener) {
    new AuthorizeTask(activity, account, listener).execute();
  }

  /**
   * @return a tag used to cancel this task.
   */
  public String requestSubscriptionChannelList(Activity activity, String account, boolean useCache,
      OnChannelListListener listener) {
    // The task is started first and registered afterwards. The returned tag is the only handle for
    // cancelling it.
    AsyncTask asyncTask = new RequestSubscriptionChannelListTask(activity, account, useCache,
        listener).execute();

    return taskManager.register(TASK_SUBSCRIPTION_CHANNEL_LIST, asyncTask);
  }

  /**
   * Returns the tag of the new task. Concurrent calls for different channels each get their own
   * tag and run independently.
   */
  public String requestRecentVideoList(Activity activity, String account, String channelId,
      boolean useCache, OnRecentVideoListListener listener) {
    AsyncTask asyncTask = new RequestRecentVideoListTask(activity, account, useCache,
        channelId, listener).execute();

    return taskManager.register(TASK_RECENT_VIDEO_LIST, asyncTask);
  }

  /**
   * channelUrls must be non-null. Each entry's text after the last '/' is used as a channel id.
   */
  public String requestChannelList(Activity activity, String account, String[] channelUrls,
      boolean useCache, OnChannelListListener listener) {
    AsyncTask asyncTask = new RequestChannelListTask(activity, account, useCache, channelUrls,
        listener).execute();

    return taskManager.register(TASK_CHANNEL_LIST, asyncTask);
  }

  /**
   * Returns a tag for cancelling this title search.
   */
  public String requestRecentVideoListByTitle(Activity activity, String account, String title,
      boolean useCache, OnRecentVideoListListener listener) {
    AsyncTask asyncTask = new RequestRecentVideoListByTitleTask(activity, account, useCache,
        title, listener).execute();

    return taskManager.register(TASK_RECENT_VIDEO_LIST_BY_TITLE, asyncTask);
  }

  /**
   * Cancels with interruption and removes the tag. Unknown or finished tags are ignored.
   */
  public void cancelTask(String tag) {
    taskManager.cancel(tag);
  }

  /**
   * Cancels every task still registered with this instance. The authorize task is unaffected.
   */
  public void cancelAllTasks() {
    taskManager.cancelAll();
  }
}
