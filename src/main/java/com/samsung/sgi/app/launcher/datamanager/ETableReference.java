/*
 * Names which table an item belongs to.
 */
package com.samsung.sgi.app.launcher.datamanager;

public enum ETableReference {
    GAME,
    APPS
}
