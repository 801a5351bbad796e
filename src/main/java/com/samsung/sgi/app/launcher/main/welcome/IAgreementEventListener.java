/*
 * Callback pair for the user's answer to the agreement prompt, accept or decline.
 */
package com.samsung.sgi.app.launcher.main.welcome;

public interface IAgreementEventListener
{
    void onAgreeClick();
    void onDisagreeClick();
}
