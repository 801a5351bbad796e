package com.samsung.android.game.gamebox.listener;

public interface DownloadInstallListener extends BaseListener {
    void onUpdate(Status status);

    enum Status {
        DOWNLOADING,        // Retrieving the URL or downloading the APK
        INSTALLING,         // Installing the APK
        COMPLETE            // Success
    }
}
