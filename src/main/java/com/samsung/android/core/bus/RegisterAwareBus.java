/*
 * Extends the Otto Bus so that registering an object twice, or unregistering one that is not
 * registered, logs and is ignored instead of reaching Bus.
 */
package com.samsung.android.core.bus;

import com.samsung.android.game.gamebox.util.Log;
import com.squareup.otto.Bus;

import java.util.HashSet;
import java.util.Set;

/**
 * add own bus for register/unregister observe,
 * protect from register same object twice
 */

class RegisterAwareBus extends Bus {
	private final static String TAG = RegisterAwareBus.class.getSimpleName();
	/**
	 * Membership uses equals and hashCode, so two distinct objects that compare equal count as one
	 * registration.
	 */
	private final Set<Object> mRegisteredSet = new HashSet<>();

	@Override public void register(Object object) {
		if (mRegisteredSet.contains(object)) {
			Log.i(TAG, "register: already present" + object);
		} else {
			mRegisteredSet.add(object);
			super.register(object);
		}
	}

	@Override public void unregister(Object object) {
		if (!mRegisteredSet.contains(object)) {
			Log.i(TAG, "unregister: already gone" + object);
		} else {
			mRegisteredSet.remove(object);
			super.unregister(object);
		}
	}

	@Override public String toString() {
		// Lists each registered object on its own line, in HashSet iteration order.
		StringBuilder sb = new StringBuilder("bus registered: ");
		for (Object obj : mRegisteredSet) {
			sb.append("\n ").append(obj);
		}
		return sb.toString();
	}
}
