package com.samsung.android.game.gamebox.network.model.eureka;

import com.samsung.android.game.gamebox.network.model.GameData;

import java.io.Serializable;

/**
 * Data class used by Gson.
 * Data conversion between Service Response and Object.
 */
public class EurekaGameItem extends GameData implements Serializable {
}
