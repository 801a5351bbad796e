/*
 * Wraps a connection to the external game service's IGameService binder and exposes its features
 * as plain method calls. bind checks that the package is installed and new enough, then starts an
 * asynchronous bind; serviceConnection receives the result and reports it to an OnBindListener.
 * The binder, context and listener are shared state: bind sets them and clearBindInfo wipes all
 * three together, and a non-null binder is what counts as bound. Feature methods either call a
 * typed AIDL method or send a command name and JSON parameters through requestWithJson. They fall
 * back to false, null, zero or a cached value when the binder is absent or the call fails.
 */
package com.samsung.android.game.gamebox;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.enhance.gameservice.Game;
import com.enhance.gameservice.IGameService;
import com.google.gson.Gson;
import com.samsung.android.game.gamebox.cache.Pref;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*package*/ class MainGameService extends FirstPartyApp {
    /**
     * The single shared instance is created eagerly, and the private constructor leaves
     * getInstance as the only way to reach it, so all callers share one binding.
     */
    private static final MainGameService instance = new MainGameService();
    private static final String TAG = GameBox.TAG + "." + MainGameService.class.getSimpleName();

    private static final String PREF_DEFAULT_UUID = "";
    private static final String PREF_UUID_KEY = "com.enhance.gameservice_uuid";
    /**
     * This preference flag is set once a force update succeeds; after that, forceUpdateAllPackages
     * returns true without contacting the service again.
     */
    private static final String PREF_FORCE_UPDATE_ENABLE = "force_update_enable";
    private static final boolean PREF_DEFAULT_FORCE_UPDATE_ENABLE = false;
    /**
     * Passed unchanged as max_response_time in the force_update_packages request.
     */
    private static final int MAX_RESPONSE_FORCE_UPDATE_TIME = 10000;

    /**
     * bind restricts its intent to this package with setPackage, and also checks first that the
     * package is installed and up to date.
     */
    private static final String PACKAGE_NAME = "com.enhance.gameservice";
    /**
     * Returned by getMinVersionCode; bind hands this object to ApplicationManager.needUpdate
     * before attempting a bind.
     */
    private static final int MIN_VERSION_CODE = 105800000;
    private static final boolean HAS_STUB_API = true;
    private static final boolean DEFAULT_DOWNLOADABLE = true;

    /**
     * Set by bind and nulled by clearBindInfo; rebind and unbind unbind through it, so it must
     * stay the context the service was bound with.
     */
    private Context context;
    private OnBindListener onBindListener;
    /**
     * Non-null only while connected; isBound tests nothing but this field, so it alone decides the
     * bound state.
     */
    private IGameService gameService;
    /**
     * Receives the asynchronous outcome of the bindService call made in bind.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is stored before the listener runs, so an onBind callback can already
            // make calls through this object.
            gameService = IGameService.Stub.asInterface(service);
            if (onBindListener != null) {
                onBindListener.onBind();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Unbinds explicitly so the connection is dropped instead of staying registered and
            // reconnecting when the service restarts.
            if (context != null) {
                context.unbindService(serviceConnection);
            }
            // The listener is notified before clearBindInfo, because clearing nulls the listener
            // field.
            if (onBindListener != null) {
                onBindListener.onUnbindBySystem();
            }
            clearBindInfo();
        }
    };

    static MainGameService getInstance() {
        return instance;
    }

    private MainGameService() {

    }

    @Override
    String getPackageName() {
        return PACKAGE_NAME;
    }

    @Override
    int getMinVersionCode() {
        return MIN_VERSION_CODE;
    }

    @Override
    boolean hasStubApi() {
        return HAS_STUB_API;
    }

    @Override
    boolean getDefaultDownloadable() {
        return DEFAULT_DOWNLOADABLE;
    }

    @Override
    Context getContext() {
        return context;
    }

    /**
     * Does nothing when already bound. The context and listener are stored before the checks so
     * that each failure path can report through the listener. On success nothing is reported on
     * return; the outcome arrives later through serviceConnection.
     */
    public void bind(Context context, OnBindListener bindListener) {
        if (isBound()) {
            return;
        }
        this.context = context;
        this.onBindListener = bindListener;

        // A missing package is reported as GAME_SERVICE_NOT_INSTALLED, and a package that
        // ApplicationManager.needUpdate judges out of date as OLD_GAME_SERVICE_DETECTED; no bind
        // is attempted in either case.
        if (!ApplicationManager.exist(this.context, getPackageName())) {
            if (onBindListener != null) {
                onBindListener.onBindFailed(GameBox.Reason.GAME_SERVICE_NOT_INSTALLED);
            }
        } else if (ApplicationManager.needUpdate(this.context, this)) {
            if (onBindListener != null) {
                onBindListener.onBindFailed(GameBox.Reason.OLD_GAME_SERVICE_DETECTED);
            }
        } else {
            // Explicit intent: the action is the AIDL interface name, and setPackage limits
            // resolution to the service package.
            Intent intent = new Intent(IGameService.class.getName());
            intent.setPackage(PACKAGE_NAME);

            // BIND_AUTO_CREATE starts the service if needed. A false return means the system could
            // not bind, which is reported as UNKNOWN.
            if (! context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                if (onBindListener != null) {
                    onBindListener.onBindFailed(GameBox.Reason.UNKNOWN);
                }
            }
        }
    }

    /**
     * Unbinds any active binding, then clears the binder, context and listener, so a later bind()
     * is not skipped by the isBound() check.
     */
    public void rebind(Context context, OnBindListener bindListener) {
        // Uses the stored context, not the argument, because the connection must be unbound from
        // the context that created it.
        if (isBound()) {
            this.context.unbindService(serviceConnection);
        }
        clearBindInfo();
        bind(context, bindListener);
    }

    /**
     * Only acts while bound. onUnbind is sent before clearBindInfo because clearing drops the
     * listener.
     */
    public void unbind() {
        if (isBound()) {
            context.unbindService(serviceConnection);
            if (onBindListener != null) {
                onBindListener.onUnbind();
            }
            clearBindInfo();
        }
    }

    /**
     * Context.unbindService throws IllegalArgumentException when the connection is not registered.
     * The local state is still cleared in that case, so the instance reads as unbound.
     */
    public void release() {
        try {
            unbind();
        } catch (IllegalArgumentException e) {
            clearBindInfo();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        if (isBound()) {
            unbind();
        }
        super.finalize();
    }

    public boolean isBound() {
        return gameService != null;
    }

    /**
     * Resets all three shared fields together; afterwards isBound is false and bind may proceed.
     */
    private void clearBindInfo() {
        context = null;
        onBindListener = null;
        gameService = null;
    }

    private static void printInvalidGameServiceException() {
    }

    /**
     * Sends register_game_intent_receiver with {"package_name": packageName} and returns the
     * reply's "successful" flag. When unbound, the call on the null binder throws
     * NullPointerException, which is caught, so the result is false. Malformed replies and remote
     * errors also return false.
     */
    public boolean registerGameIntentReceiver(String packageName) {
        final String command = "register_game_intent_receiver";
        final String keyName = "package_name";

        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put(keyName, packageName);
            final String response = gameService.requestWithJson(command, jsonParam.toString());
            return new JSONObject(response).getBoolean("successful");

        } catch (JSONException | RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            printInvalidGameServiceException();
        }
        return false;
    }

    /**
     * Same request shape as registerGameIntentReceiver but with the unregister command; returns
     * false on any caught failure.
     */
    public boolean unregisterGameIntentReceiver(String packageName) {
        final String command = "unregister_game_intent_receiver";
        final String keyName = "package_name";

        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put(keyName, packageName);
            String response = gameService.requestWithJson(command, jsonParam.toString());
            return new JSONObject(response).getBoolean("successful");

        } catch (JSONException | RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            printInvalidGameServiceException();
        }
        return false;
    }

    /**
     * Returns an empty list when unbound or when the remote call throws; otherwise returns the
     * list the service sent.
     */
    public List<Game> getGameList() {
        List<Game> gameListObject = new ArrayList<>();
        if (!isBound()) {
            return gameListObject;
        }
        try {
            gameListObject = gameService.getGameList();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            printInvalidGameServiceException();
        }
        return gameListObject;
    }

    /**
     * Sends get_global_data with no parameters and reads "uuid" from the reply. A non-empty value
     * is cached in Pref and returned. An empty value, a missing key (getString throws
     * JSONException), a remote error or no binding all fall back to the last cached value.
     */
    public String getUuid() {
        final String command = "get_global_data";
        final String keyName = "uuid";

        try {
            String response = gameService.requestWithJson(command, null);
            String uuid = new JSONObject(response).getString(keyName);

            if (!TextUtils.isEmpty(uuid)) {
                saveUuid(uuid);
                return uuid;
            } else {
                return loadUuid();
            }
        } catch (JSONException | RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            printInvalidGameServiceException();
        }
        return loadUuid();
    }

    private void saveUuid(String uuid) {
        Pref.putString(PREF_UUID_KEY, uuid);
    }

    private String loadUuid() {
        return Pref.getString(PREF_UUID_KEY, PREF_DEFAULT_UUID);
    }


    /**
     * Returns the service's current mode, or 0 when unbound or on a remote error.
     */
    public int getGameTunerMode() {
        try {
            return gameService.getMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            printInvalidGameServiceException();
        }
        return 0;
    }

    /**
     * JSON variant: for example, gameTunerMode 2 and modeId 5 send
     * {"mode_id":2,"custom_mode_id":5} with command set_mode. Returns the reply's "successful"
     * flag, or false on failure.
     */
    public boolean setGraphicMode(int gameTunerMode, int modeId) {
        final String command = "set_mode";
        final String keyNameMode = "mode_id";
        final String keyNameId = "custom_mode_id";

        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put(keyNameMode, gameTunerMode);
            jsonParam.put(keyNameId, modeId);
            String response = gameService.requestWithJson(command, jsonParam.toString());

            return new JSONObject(response).getBoolean("successful");

        } catch (JSONException | RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            printInvalidGameServiceException();
        }
        return false;
    }

    /**
     * Typed AIDL variant taking a single mode; the result stays false when unbound or on a remote
     * error.
     */
    public boolean setGraphicMode(int mode) {
        boolean result = false;

        try {
            return gameService.setMode(mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            printInvalidGameServiceException();
        }
        return result;
    }

    /**
     * Sends get_package_data for one package, maps the JSON reply onto GraphicModeTuningData with
     * Gson, and calls init on the result before returning it. Returns null when unbound, on a
     * remote error, or when the JSON parameters cannot be built.
     */
    public GameService.GraphicModeTuningData getGraphicModeTuningData(String packageName) {
        final String command = "get_package_data";
        final String keyName = "package_name";

        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put(keyName, packageName);
            String response = gameService.requestWithJson(command, jsonParam.toString());
            return new Gson().fromJson(response, GameService.GraphicModeTuningData.class).init();

        } catch (JSONException | RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            printInvalidGameServiceException();
        }
        return null;
    }

    public boolean setAdvanced(String packageName, int resolution, int fps, int brightness) {
        boolean result = false;
        try {
            return gameService.setAdvanced(packageName, resolution, fps, brightness);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            printInvalidGameServiceException();
        }
        return result;
    }

    public boolean setResolution(String packageName, int resolutionMode) {
        boolean result = false;
        try {
            return gameService.setResolutionMode(packageName, resolutionMode);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            printInvalidGameServiceException();
        }
        return result;
    }

    public boolean setFps(String packageName, int fps) {
        boolean result = false;
        try {
            return gameService.setFps(packageName, fps);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            printInvalidGameServiceException();
        }
        return result;
    }

    /**
     * Unlike getGraphicModeTuningData, this falls back to createDefault rather than null when
     * unbound or on a remote error, so callers still get an object on those paths.
     */
    public GameService.GraphicCustomModeData getGraphicCustomModeData() {
        final String command = "get_custom_modes";
        String response;

        try {
            response = gameService.requestWithJson(command, null);
            return new Gson().fromJson(response, GameService.GraphicCustomModeData.class).init();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            printInvalidGameServiceException();
        }
        return GameService.GraphicCustomModeData.createDefault();
    }

    /**
     * Delegates to the service's stopGames; returns false when unbound or on a remote error.
     */
    public boolean killGames(List<String> games) {
        boolean result = false;
        try {
            return gameService.stopGames(games);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            printInvalidGameServiceException();
        }
        return result;
    }

    /**
     * Once a force update has succeeded, the stored flag makes later calls return true at once.
     * Otherwise a binding is required. Every package name from
     * ApplicationManager.getAllPackageList is joined with commas, so ["a.x","b.y"] becomes
     * "a.x,b.y". The reply's "successful" value is stored back into the flag, so a false reply
     * leaves the next call to try again.
     */
    public boolean forceUpdateAllPackages() {
        boolean result = false;
        if (Pref.getBoolean(PREF_FORCE_UPDATE_ENABLE, PREF_DEFAULT_FORCE_UPDATE_ENABLE)) {
            result = true;
        } else {
            // Checked up front because this method does not catch the NullPointerException a null
            // binder would cause.
            if (!isBound()) {
                printInvalidGameServiceException();
                return result;
            }
            JSONObject jsonParam = new JSONObject();
            List<String> appList = ApplicationManager.getAllPackageList(context);
            final String packageNames = TextUtils.join(",",appList);
            try {
                jsonParam.put("package_names", packageNames);
                jsonParam.put("max_response_time", MAX_RESPONSE_FORCE_UPDATE_TIME);
                final String response = gameService.requestWithJson("force_update_packages", jsonParam.toString());
                result = new JSONObject(response).getBoolean("successful");
                Pref.putBoolean(PREF_FORCE_UPDATE_ENABLE, result);
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e(TAG, "RemoteException:forceUpdateAllPackages");
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "JSONException:forceUpdateAllPackages()");
            }
        }
        return result;
    }

    /**
     * Lifecycle callbacks: onBind fires after a connection, onUnbind after an explicit unbind,
     * onUnbindBySystem when the system drops the connection, and onBindFailed when bind cannot
     * start.
     */
    public interface OnBindListener {
        public void onBind();
        public void onUnbind();
        public void onUnbindBySystem();
        public void onBindFailed(GameBox.Reason reason);
    }
}
