/*
 * Looks up the navigation policy for a pair of from and to view types in a two-level map. Any pair
 * that is not registered falls back to a default policy, initially a DefaultNavigationPolicy.
 */
package com.samsung.android.core.navigation;

import com.samsung.sgi.app.launcher.core.baseview.EViewType;

import java.util.HashMap;

public class NavigationPolicyHolder {

    private static final String TAG = NavigationPolicyHolder.class.getSimpleName();

    /**
     * The outer key is the from type and the inner key is the to type.
     */
    private HashMap<EViewType, HashMap<EViewType, BaseNavigationPolicy>> holder = new HashMap<>();
    private BaseNavigationPolicy defaultPolicy = new DefaultNavigationPolicy();

    /**
     * Adding the same pair again replaces the earlier policy; the inner map is created the first
     * time a from type is used.
     */
    public void add(EViewType fromType, EViewType toType, BaseNavigationPolicy navigationPolicy) {
        HashMap<EViewType, BaseNavigationPolicy> toTypeBaseNavigationPolicyHashMap = holder.get(fromType);
        if (toTypeBaseNavigationPolicyHashMap == null) {
            toTypeBaseNavigationPolicyHashMap = new HashMap<>();
            holder.put(fromType, toTypeBaseNavigationPolicyHashMap);
        }
        toTypeBaseNavigationPolicyHashMap.put(toType, navigationPolicy);
    }

    public BaseNavigationPolicy get(EViewType fromType, EViewType toType) {
        HashMap<EViewType, BaseNavigationPolicy> baseNavigationPolicyHashMap = holder.get(fromType);
        BaseNavigationPolicy baseNavigationPolicy = null;
        if (baseNavigationPolicyHashMap != null) {
            baseNavigationPolicy = baseNavigationPolicyHashMap.get(toType);
            if (baseNavigationPolicy != null) {
                return baseNavigationPolicy;
            }
        }

        // Reached when the from type or the pair is not registered, or when the stored policy is
        // null.
        return getDefaultPolicy();

    }

    public BaseNavigationPolicy getDefaultPolicy() {
        return defaultPolicy;
    }

    public void setDefaultPolicy(BaseNavigationPolicy defaultPolicy) {
        this.defaultPolicy = defaultPolicy;
    }

}
