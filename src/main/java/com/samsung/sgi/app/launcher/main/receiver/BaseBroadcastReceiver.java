/*
 * Gives the receivers in this package a shared way to build an explicit intent for LauncherService
 * and to get the extra key that service uses for a package name.
 */
package com.samsung.sgi.app.launcher.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.sgi.app.launcher.main.service.LauncherService;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

	protected Intent getServiceIntent(Context context) {
		return new Intent(context, LauncherService.class);
	}

	protected String getExtraPackageName() {
		return LauncherService.getExtraPackageName();
	}
}
