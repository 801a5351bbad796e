// Stand-in for the theme center's bound theme service (vendor, not public): holds the applied theme package.
package com.samsung.android.thememanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Answers IThemeManager with the theme package last applied here; null means the default theme. */
public class ThemeManagerService extends Service {
    private volatile String mCurrentThemePackage;

    private final IThemeManager.Stub mBinder = new IThemeManager.Stub() {
        @Override
        public String getCurrentThemePackage() {
            return mCurrentThemePackage;
        }
    };

    public void setCurrentThemePackage(String packageName) {
        mCurrentThemePackage = packageName;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
