// Stand-in for the game optimizing service's Game parcel (vendor AIDL, not public): one game and its tuning.
package com.enhance.gameservice;

import android.os.Parcel;
import android.os.Parcelable;

public class Game implements Parcelable {
    private final String packageName;
    int resolution;
    int fps;
    int brightness;
    int resolutionMode;
    int mode;

    public Game(String packageName, int resolution, int fps, int brightness, int resolutionMode, int mode) {
        this.packageName = packageName;
        this.resolution = resolution;
        this.fps = fps;
        this.brightness = brightness;
        this.resolutionMode = resolutionMode;
        this.mode = mode;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(resolution);
        dest.writeInt(fps);
        dest.writeInt(brightness);
        dest.writeInt(resolutionMode);
        dest.writeInt(mode);
    }

    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };
}
