/*
 * Creates an instance of the platform class android.app.epm.PluginManager by reflection, passing
 * the given Context as its single constructor argument. The instance is exposed only as a plain
 * Object, and callers get whatever value Reflection.newInstance returned.
 */
package com.samsung.sgi.app.launcher.main.theme;

import android.content.Context;

import com.samsung.sgi.app.launcher.windset.Reflection;

public class CustomPluginManager {
    private static final String TAG = CustomPluginManager.class.getSimpleName();
    
    private Object pluginManager = null;
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public CustomPluginManager(Context context) {
        
        Class[] parameterTypes = { Context.class };
        Object[] parameterValues = { context };
        
        pluginManager = Reflection.newInstance("android.app.epm.PluginManager",
                parameterTypes,
                parameterValues,
                true);
    }
    
    public Object getPluginManager() {
        return pluginManager;
    }
    
}
