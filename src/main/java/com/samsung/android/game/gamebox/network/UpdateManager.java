/*
 * Checks a package against the store update service and can download, verify and install a newer
 * APK, reporting progress and numbered errors to listeners. Installing runs requestInstallPackage,
 * then a download-URL request, then downloadApk. On a worker thread, downloadApk writes the APK
 * into the app's files directory and checks its signing certificate against the server's value. If
 * the APK requests permissions the installed version did not, it asks the user before installApk
 * calls a hidden PackageManager method through reflection. One shared instance keeps the latest
 * Retrofit call of each kind for cancelUpdateManager, and listener callbacks arrive on different
 * threads depending on the step.
 */
package com.samsung.android.game.gamebox.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.error.ErrorResponse;
import com.samsung.android.game.gamebox.listener.DownloadInstallListener;
import com.samsung.android.game.gamebox.listener.StoreCheckListener;
import com.samsung.android.game.gamebox.network.api.QueryBuilder;
import com.samsung.android.game.gamebox.network.api.UpdateApi;
import com.samsung.android.game.gamebox.network.model.stub.StubResultData;
import com.sec.game.gamebox.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implement unit for request Update check
 */


public class UpdateManager {
    private static final String LOG_TAG = "UpdateManager";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same call fields below.
     */
    private static UpdateManager sInstance = new UpdateManager();

    private static final String REQUEST_LOWEST_VERSION = "0";

    public static UpdateManager getInstance() { return sInstance; }
    /**
     * Built once for the shared instance; every request below reaches it through getUpdateApi.
     */
    public UpdateApi mUpdateApi = UpdateApi.Factory.create();
    public UpdateApi getUpdateApi() {
        return mUpdateApi;
    }

    /**
     * Each field holds only the most recent call of its kind; starting another request of the same
     * kind replaces it, so cancelUpdateManager can reach only the latest ones.
     */
    Call<StubResultData> callCheckUpdate;
    Call<StubResultData> callDownloadUrl;
    Call<ResponseBody>   callDownloadApk;

    /**
     * Check whether an update of the application is available.
     * @param packageName The application packageName
     * @param versionCode The application versionCode
     */
    private void checkUpdate(String packageName, String versionCode, Callback<StubResultData> responseListener) {

        // The query carries the package name and the caller's version code; the call is stored
        // before it is enqueued so it can be cancelled while in flight.
        callCheckUpdate = getUpdateApi().checkUpdate(
                QueryBuilder.create(packageName)
                        .setVersionCodeQuery(versionCode)
                        .build());
        callCheckUpdate.enqueue(responseListener);
    }

    private void getDownloadUrl(String packageName, Callback<StubResultData> listener) {

        // Unlike checkUpdate, this query is built with setImeiQuery rather than a version code.
        callDownloadUrl = getUpdateApi().getDownloadUrl(
                QueryBuilder.create(packageName)
                .setImeiQuery()
                .build());
        callDownloadUrl.enqueue(listener);
    }

    /**
     * Failures before installation are reported once through listener.onError with a code for
     * their stage: 4202 for a failed or empty response, 4203 for a rejected path or failed write,
     * 4204 for a signature mismatch or a refusal by the user.
     */
    private void downloadApk(Activity activity,
                             StubResultData data, DownloadInstallListener listener) {
        final File filesDir = GameBox.getInstance().getContext().getFilesDir();
        // The file is named after the product name from the server; for example, product name Game
        // gives <filesDir>/Game.apk.
        final String filePath = filesDir.getAbsolutePath()
                + File.separator + data.getProductName() + ".apk";
        // The product name comes from the server, so the joined path is checked after
        // canonicalisation; a name such as ../x resolves outside filesDir and is rejected with
        // 4203 before anything is downloaded.
        if (!isInsideDirectory(filesDir, new File(filePath))) {
            listener.onError(new ErrorResponse(4203, "Invalid file path"));
            return;
        }
        final StubResultData stubDataEntry = data;

        // The download URI is taken unchanged from the URL response, and the call is stored so
        // cancelUpdateManager can stop it.
        callDownloadApk = getUpdateApi().downloadPackageApk(data.getDownloadURI());
        callDownloadApk.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // Writing the file, parsing archives and building views run on this new thread
                // instead of the thread Retrofit delivers onResponse on, which on Android is the
                // main thread.
                Thread onResponseThread= new Thread("onResponse"){
                    @Override
                    public void run() {
                        if(response.body() != null){
                            // The write must finish first, because both the signature check and
                            // the permission diff parse the archive at filePath.
                            boolean result = writeResponseBodyToDisk(response.body(), filePath);
                            if(result) {
                                // Compares the APK's first signing certificate with the signature
                                // string the server sent for this product.
                                boolean isValidateSignature = validateSignature(stubDataEntry.getSignature(), filePath);
                                if(isValidateSignature) {
                                    PackageInfo pi = null;
                                    try {
                                        // A package that is not installed is not treated as an
                                        // error: pi stays null and the old list stays empty, so
                                        // every permission the new APK requests counts as new.
                                        pi = activity.getPackageManager().getPackageInfo(stubDataEntry.getAppId(), PackageManager.GET_PERMISSIONS);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    // Collected into a list so removeAll can subtract it from the
                                    // new permissions below.
                                    final ArrayList<String> oldPermissionList = new ArrayList<String>();
                                    if (pi != null && pi.requestedPermissions != null) {
                                        for (String permission : pi.requestedPermissions) {
                                            oldPermissionList.add(permission);
                                        }
                                    }

                                    // If the archive cannot be parsed, pi is null and the new list
                                    // stays empty, so installation proceeds without a dialog.
                                    pi = activity.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_PERMISSIONS);

                                    final ArrayList<String> newPermissionList = new ArrayList<String>();
                                    if (pi != null && pi.requestedPermissions != null) {
                                        for (String permission : pi.requestedPermissions) {
                                            newPermissionList.add(permission);
                                        }
                                    }

                                    // Ask the user only for permissions the installed version did not request
                                    newPermissionList.removeAll(oldPermissionList);
                                    // For example, old {CAMERA, INTERNET} and new {INTERNET,
                                    // LOCATION} leave {LOCATION}, so the dialog is shown; an empty
                                    // remainder goes straight to installApk.
                                    if( newPermissionList.size() > 0) {
                                        // The row views are built here on the worker thread and
                                        // are only attached to a dialog on the UI thread below.
                                        final ScrollView scrollView = new ScrollView(activity);
                                        LinearLayout innerLinearLayout = new LinearLayout(activity);
                                        innerLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                        innerLinearLayout.setOrientation(LinearLayout.VERTICAL);
                                        for (String permissionItem : newPermissionList) {
                                            PermissionInfo permissionInfo = null;
                                            try {
                                                // Permissions the system cannot resolve are skipped,
                                                // so the dialog can list fewer rows than
                                                // newPermissionList holds, or none at all.
                                                permissionInfo = activity.getPackageManager().getPermissionInfo(permissionItem, PackageManager.GET_META_DATA);
                                            } catch (PackageManager.NameNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            if (permissionInfo != null) {
                                                String label = (String) permissionInfo.loadLabel(activity.getPackageManager());
                                                String desc = (String) permissionInfo.loadDescription(activity.getPackageManager());

                                                LayoutInflater inflater =LayoutInflater.from(activity);
                                                // Each permission becomes one inflated row with its
                                                // label and description, stacked in the vertical
                                                // layout.
                                                View view=inflater.inflate(R.layout.view_permission_item,null,false);
                                                TextView permission_dialog_label=(TextView)view.findViewById(R.id.permission_dialog_label);
                                                TextView permission_dialog_description=(TextView)view.findViewById(R.id.permission_dialog_description);
                                                permission_dialog_label.setText(label);
                                                permission_dialog_description.setText(desc);
                                                innerLinearLayout.addView(view);

                                            }
                                        }
                                        scrollView.addView(innerLinearLayout);
                                        // The AlertDialog is built and shown on the UI thread, so
                                        // the work hops there from the worker thread.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // If the activity is finishing, no dialog is shown
                                                // and neither an install nor an error is reported.
                                                if(!activity.isFinishing()) {
                                                    // Because the dialog is not cancelable, the user
                                                    // must choose: Install calls installApk on the UI
                                                    // thread, and Cancel reports 4204.
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Light_Dialog));
                                                    builder.setTitle(data.getProductName())
                                                            .setView(scrollView)
                                                            .setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    installApk(filePath, listener);
                                                                }
                                                            })
                                                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    listener.onError(new ErrorResponse(4204, "Permission deny by User"));
                                                                }
                                                            })
                                                            .setCancelable(false)
                                                            .show();
                                                }
                                            }
                                        });
                                    } else {
                                        // Called directly on the worker thread here, so INSTALLING
                                        // is reported from that thread rather than from the UI
                                        // thread.
                                        installApk(filePath, listener);
                                    }
                                } else {
                                    // A mismatched APK is reported with 4204 and then deleted from
                                    // filesDir.
                                    listener.onError(new ErrorResponse(4204, "Validate File signature Fail"));
                                    File installFile = new File(filePath);
                                    installFile.delete();
                                }
                            } else{
                                listener.onError(new ErrorResponse(4203, "writeResponseBodyToDisk Error"));
                            }
                        } else {
                            listener.onError(new ErrorResponse(4202, "onResponse But response body is null"));
                        }
                    }
                };
                onResponseThread.start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures report 4202 with the throwable's message and remove any
                // partial file; this also runs after a cancel, because Retrofit reports
                // cancellation through onFailure.
                listener.onError(new ErrorResponse(4202, t.getMessage()));
                File installFile = new File(filePath);
                if(installFile.exists()) installFile.delete();
            }
        });
    }

    /**
     * Check whether the device is supported, by requesting the lowest version.
     */
    public void requestCheckingSupportedDevice(String packageName, final StoreCheckListener listener) {
        requestCheckingUpdate(packageName, REQUEST_LOWEST_VERSION, listener);
    }

    /**
     * Checking update Either Update or Install
     *
     * @param versionCode If you want to request Install, You just require REQUEST_LOWEST_VERSION="0"
     */
    public void requestCheckingUpdate(String packageName, String versionCode, final StoreCheckListener listener) {
        // A server-side error is forwarded with its own result code, which must parse as an int or
        // parseInt throws inside the callback.
        checkUpdate(packageName, versionCode, new Callback<StubResultData>() {
            @Override
            public void onResponse(Call<StubResultData> call, Response<StubResultData> response) {
                // A successful exchange with no body becomes 4102, while network or conversion
                // failures reach onFailure and become 4104.
                if (response.body() != null) {
                    StubResultData data = response.body();
                    if(!data.isError()) {
                        listener.onUpdate(data.isAvailableUpdate(),data);
                    } else {
                        listener.onError(new ErrorResponse(Integer.parseInt(data.getResultCode()),data.getResultMsg()));
                    }
                } else {
                    listener.onError(new ErrorResponse(4102, "onResponse But response body is null"));
                }
            }

            @Override
            public void onFailure(Call<StubResultData> call, Throwable t) {
                listener.onError(new ErrorResponse(4104, t.getMessage()));
            }
        });
    }

    private void requestDownloadUrl(String packageName, Callback<StubResultData> listener) {
        getDownloadUrl(packageName, listener);
    }

    public void requestInstallPackage(Activity activity, String packageName, final DownloadInstallListener listener) {
        // DOWNLOADING is reported synchronously before the URL request is even sent, so callers
        // see it even when that request then fails.
        listener.onUpdate(DownloadInstallListener.Status.DOWNLOADING);
        requestDownloadUrl(packageName, new Callback<StubResultData>() {
            @Override
            public void onResponse(Call<StubResultData> call, Response<StubResultData> response) {
                if (response.body() != null) {
                    StubResultData data = response.body();
                    // Only a non-error URL result moves on to downloadApk; every failure at this
                    // stage is reported as 4201, regardless of the server's own result code.
                    if (!data.isError()) {
                        downloadApk(activity, data, listener);
                    } else {
                        listener.onError(new ErrorResponse(4201, data.getResultMsg()));
                    }
                } else {
                    listener.onError(new ErrorResponse(4201, "onResponse But response body is null"));
                }
            }
            @Override
            public void onFailure(Call<StubResultData> call, Throwable t) {
                listener.onError(new ErrorResponse(4201, t.getMessage()));
            }
        });
    }

    public void cancelUpdateManager() {

        // Each call is cancelled only if it exists, was enqueued and is not already cancelled;
        // cancelling triggers the matching onFailure, so listeners still receive an error.
        if(callCheckUpdate != null && callCheckUpdate.isExecuted() && !callCheckUpdate.isCanceled()) callCheckUpdate.cancel();
        if(callDownloadUrl != null && callDownloadUrl.isExecuted() && !callDownloadUrl.isCanceled()) callDownloadUrl.cancel();
        if(callDownloadApk != null && callDownloadApk.isExecuted() && !callDownloadApk.isCanceled()) callDownloadApk.cancel();
    }

    /**
     * Compares canonical paths by prefix. With base /data/files, /data/files/a.apk passes but
     * /data/files2/a.apk fails, because a separator is appended to the base first; any path that
     * cannot be resolved returns false.
     */
    private static boolean isInsideDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = file.getCanonicalPath();
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Streams the body to path and returns true only if both the copy and the closing of both
     * streams succeed; an IOException while closing in finally overrides the earlier return true
     * and yields false.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String path) {
        try {
            File downloadedFile = new File(path);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();

                try {
                    outputStream = new FileOutputStream(downloadedFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }

                // read returns up to 4096 bytes per call and -1 at the end; for example, a
                // 10000-byte body could arrive as 4096, 4096 and 1808 bytes.
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                }

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if(outputStream != null) {
                    // The output is flushed and closed only if it was opened; a failure to open
                    // returns false before any bytes are read.
                    outputStream.flush();
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }



    /**
     * Returns true only when cert equals the certificate's signature bytes written as signed
     * decimals with no separator; for example, bytes 48 and -1 become "48-1". A missing
     * PackageManager, an unparsable archive, an archive without signatures or a null cert all end
     * in false.
     */
    private boolean validateSignature(String cert, String path) {
        try {
            PackageManager pm = GameBox.getInstance().getContext().getPackageManager();
            if (pm == null) {
                Log.e(LOG_TAG, "validateSignature. pm is null");
                return false;
            }
            PackageInfo pi = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (pi != null) {
                CertificateFactory cf;
                cf = CertificateFactory.getInstance("X.509");
                X509Certificate signInfo;

                // Only the first signer is checked; any further certificates in the array are
                // ignored.
                byte[] signatures = pi.signatures[0].toByteArray();
                InputStream is = new ByteArrayInputStream(signatures);
                signInfo = (X509Certificate) cf.generateCertificate(is);
                if(signInfo != null) {
                    StringBuffer sigBuff = new StringBuffer();
                    for(byte sigByte:signInfo.getSignature()) sigBuff.append(sigByte);
                    String testCert = sigBuff.toString();
                    if(cert.equals(testCert)) return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * Reports INSTALLING, then hands the file to the hidden installPackage method. COMPLETE or
     * 4205 comes later from the observer, which deletes the APK either way, while a missing method
     * or field, or an exception from the invoke, is reported as 4205 and leaves the file in place.
     */
    private void installApk(final String path, final DownloadInstallListener listener) {
        listener.onUpdate(DownloadInstallListener.Status.INSTALLING);
        try {
            File installFile = new File(path);
            // The install receives a file URI into this app's private files directory, so the APK
            // is made readable by all users for other processes to open.
            installFile.setReadable(true, false);
            final PackageManager pm = GameBox.getInstance().getContext().getPackageManager();
            if(pm == null) {
                Log.e(LOG_TAG, "PackageManager is null");
                listener.onError(new ErrorResponse(4205, "PackageManager is null"));
                return;
            }
            IPackageInstallObserver observer = new IPackageInstallObserver() {
                public IBinder asBinder() {
                    return null;
                }

                public void packageInstalled(String packageName, int returnCode) throws RemoteException {

                    // Only a positive return code counts as success; zero or a negative code is
                    // reported with the code in the message.
                    if (returnCode > 0) {
                        listener.onUpdate(DownloadInstallListener.Status.COMPLETE);
                    } else {
                        listener.onError(new ErrorResponse(4205, "return code is " + returnCode));
                    }
                    File installFile = new File(path);
                    installFile.delete();
                }
            };

            // Hidden system API, reached through reflection
            Method mInstallPackage = PackageManager.class.getMethod("installPackage", Uri.class, IPackageInstallObserver.class, int.class, String.class);

            // The replace flag is read from the static field at run time, which is why getInt
            // takes null instead of an instance.
            Class<?> clazz = PackageManager.class;
            Field flag = clazz.getDeclaredField("INSTALL_REPLACE_EXISTING");
            int installFlag = flag.getInt(null);
            // The app's own package name is passed as the installer package.
            mInstallPackage.invoke(pm, Uri.fromFile(installFile), observer, installFlag, GameBox.getInstance().getContext().getPackageName());
        } catch (NoSuchMethodException e) {
            listener.onError(new ErrorResponse(4205, "NoSuchMethodException " + e.getMessage()));
            e.printStackTrace();
        } catch (Exception e) {
            listener.onError(new ErrorResponse(4205, "Exception"+e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Builds an intent that opens the store's product page for pkgName; for example, pkgName a.b
     * gives ProductDetail/a.b under the store's URI scheme.
     */
    public static Intent getDeepLinkIntent(String pkgName) {
        final Intent intent = new Intent();
        intent.setData(Uri.parse("samsungapps://ProductDetail/"+ pkgName));
        intent.putExtra("type", "cover");
        // FLAG_ACTIVITY_NEW_TASK allows starting the intent from a non-activity context, and
        // FLAG_INCLUDE_STOPPED_PACKAGES lets it match an app in the stopped state.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return intent;
    }
}
