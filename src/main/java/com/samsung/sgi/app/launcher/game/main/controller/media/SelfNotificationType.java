/*
 * Four constants naming kinds of self-notification, with no fields or behaviour.
 */
package com.samsung.sgi.app.launcher.game.main.controller.media;

public enum SelfNotificationType {
    WELCOME, SYSTEM_PERMISSION, CONTACT, DEFAULT_HOME
}
