/*
 * Wraps the groups JSON array; getGroupList returns null when that key is absent.
 */
package com.samsung.android.game.gamebox.network.model.discovery;

import java.io.Serializable;
import java.util.List;

public class Groups implements Serializable  {
    private List<Group> groups;

    public List<Group> getGroupList() {
        return groups;
    }
}
