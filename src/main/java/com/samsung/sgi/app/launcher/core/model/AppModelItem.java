/*
 * Builds and holds the model for one launcher app entry. allocateApplication copies title,
 * component, badge count, hidden flag, ids, grid cell and launch time from AppData, and asks
 * DataUtils, through the context, whether the package is system-signed and whether it can be
 * disabled. Setters for the bindable title, icon bitmap, icon path and launch time call
 * notifyPropertyChanged, so bound views refresh. Visitors reach the item through accept, which
 * dispatches to the visitor's AppModelItem overload.
 */
package com.samsung.sgi.app.launcher.core.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.SpannableString;

import com.samsung.sgi.app.launcher.contentproviders.data.AppData;
import com.samsung.sgi.app.launcher.core.model.visitor.BaseVisitor;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.datamanager.DataUtils;
import com.samsung.sgi.app.launcher.game.gameutils.compare.ILaunchTime;
import com.samsung.sgi.app.launcher.windset.Utils;

public class AppModelItem extends ModelItem implements ILaunchTime  {

    private static String TAG = AppModelItem.class.getSimpleName();

    private CharSequence mTitle;
    private Bitmap       iconBitmap;
    private String       iconPath;

    private Intent mIntent;

    private boolean isUninstallable;
    private boolean isDisalable;
    private boolean isSystemApp;
    private boolean isSystemSigned;
    private boolean isHidden;
    private long    launchTime;

    /**
     * Allocate new AppModelItem
     * @param context context used to query the package signature and disable state
     * @param appData source data of the application
     * @return the new application model
     */
    public static AppModelItem allocateApplication(@NonNull final Context context,
                                                   @NonNull final AppData appData) {
        final AppModelItem applicationModel = new AppModelItem();

        // Every allocated app starts with the AppTray layout type, whatever container AppData puts
        // it in.
        applicationModel.setLayoutType(ELayoutType.AppTray);
        // The overridden setText below also builds the SpannableString title, so the title is set
        // and notified here as well.
        applicationModel.setText(appData.getTitle());

        final ComponentName componentName = appData.getComponentName();
        applicationModel.setComponentName(componentName);

        // The launch intent is built only from the component name; nothing else in AppData feeds
        // into it.
        Intent appIntent = Utils.getIntent(componentName);
        applicationModel.setIntent(appIntent);
        applicationModel.setBadgeCount(appData.getBadgeCount());
        applicationModel.setHidden(appData.getHidden());
        applicationModel.setId(appData.getId());
        // The AppData folder id becomes the container id, which ties the item to its enclosing
        // folder.
        applicationModel.setContainerId(appData.getFolderId());

        LayoutParamsModel lp = allocateLayoutParams(appData);
        applicationModel.setLayoutParams(lp);

        final String pkgName = componentName.getPackageName();
        boolean isSystemApp = appData.isSystemApp();
        applicationModel.setSystemApp(isSystemApp);
        // Uninstallable is just the inverse of the system-app flag, so it must run after
        // setSystemApp; called earlier, it would read the default false and mark every app
        // uninstallable.
        applicationModel.setUninstallable(!applicationModel.isSystemApp());
        // Both DataUtils checks query the package name taken from the component, not the full
        // component.
        applicationModel.setSystemSigned(DataUtils.isSystemSignature(context, pkgName));
        applicationModel.setDisalable(DataUtils.isDisalableItem(context, pkgName));
        long launchTime = appData.getLauncherTime();
        applicationModel.setLaunchTime(launchTime);
        return applicationModel;
    }

    /**
     * Every app occupies a single 1x1 cell; AppData cellX maps to the column and cellY to the row.
     */
    private static LayoutParamsModel allocateLayoutParams(AppData appData) {
        LayoutParamsModel lp = new LayoutParamsModel();
        lp.setSpanY(1);
        lp.setSpanX(1);
        lp.setColumn(appData.getCellX());
        lp.setRow(appData.getCellY());
        return lp;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public boolean getHidden() {
        return isHidden;
    }

    @Override
    public EModelItemType getType() {
        return EModelItemType.Application;
    }

    public void setIntent(Intent aIntent) {
        mIntent = aIntent;
    }

    public Intent getIntent() {
        return mIntent;
    }

    @Override
    public boolean accept(BaseVisitor visitor, final int pageId) {
        return visitor.visit(this, pageId);
    }

    /**
     * Returns whether the AppModelItem can be uninstalled or not
     *
     * @return <code>true</code> if the AppModelItem can be uninstalled, <code>false</code> otherwise
     */
    public boolean isUninstallable() {
        return isUninstallable;
    }

    public void setUninstallable(boolean isUninstallable) {
        this.isUninstallable = isUninstallable;
    }

    public void remove() {
    }

    /**
     * Returns whether the AppModelItem can be disabled or not
     */
    public boolean isDisableable() {
        return isDisalable;
    }

    /**
     * Set whether the AppModelItem can be disabled or not
     */
    public void setDisalable(boolean isDisalable) {
        this.isDisalable = isDisalable;
    }

    /**
     * Returns whether the AppModelItem is system app or not
     *
     * @return <code>true</code> if the AppModelItem is system app, <code>false</code> otherwise
     */
    public boolean isSystemApp() {
        return isSystemApp;
    }

    /**
     * Set the AppModelItem is system app or not
     */
    public void setSystemApp(boolean isSystemApp) {
        this.isSystemApp = isSystemApp;
    }

    /**
     * Returns whether the AppModelItem is system signatured or not
     *
     * @return <code>true</code> if the AppModelItem is system signatured, <code>false</code> otherwise
     */
    public boolean isSystemSigned() {
        return isSystemSigned;
    }

    /**
     * Set the AppModelItem is system signatured or not
     */
    public void setSystemSigned(boolean isSystemSigned) {
        this.isSystemSigned = isSystemSigned;
    }


    @Override
    @Bindable
    public long getLaunchTime() {
        return launchTime;
    }

    public void setLaunchTime(long launchTime) {
        this.launchTime = launchTime;
        notifyPropertyChanged(20);
    }

    /**
     * Copies the base fields, then the capability flags and the intent. Hidden, launch time,
     * title, icon bitmap and icon path are not copied by this method.
     */
    public void assign(AppModelItem other) {
        super.assign(other);
        isDisalable = other.isDisableable();
        isSystemSigned = other.isSystemSigned();
        isSystemApp = other.isSystemApp();
        isUninstallable = other.isUninstallable();
        mIntent = other.getIntent();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("id = ");
        sb.append(this.getId());
        sb.append(", title = ");
        sb.append(this.getText());
        sb.append(" , ");
        // A missing layout params object prints a placeholder instead of a cell.
        sb.append(this.getLayoutParams() == null ? "getLayoutParams null" : this.getLayoutParams().getCell());

        return sb.toString();
    }


    @Override
    public void setText(String aText) {
        super.setText(aText);
        // A null text becomes an empty SpannableString, so after setText the title is never null
        // even when the text is.
        setTitle(new SpannableString(aText == null ? "" : aText));
    }

    @Bindable
    public CharSequence getTitle() {
        return mTitle;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        notifyPropertyChanged(41);
    }

    @Bindable
    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
        notifyPropertyChanged(15);
    }

    @Bindable
    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
        notifyPropertyChanged(16);
    }

}
