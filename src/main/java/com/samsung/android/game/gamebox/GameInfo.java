/*
 * Mutable holder for one game's package, display name, icon, publisher, recommendation lists and
 * block lists. init sets the package and fills the name and icon from the package's launcher
 * activity through ApplicationManager. The remaining fields are never assigned here and are left
 * to whoever builds the object, since they are public or package-private.
 */
package com.samsung.android.game.gamebox;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.game.gamebox.network.model.common.BlockImage;
import com.samsung.android.game.gamebox.network.model.common.RecommendImage;
import com.samsung.android.game.gamebox.network.model.common.RecommendSite;

import java.util.List;

public class GameInfo {
    public String packageName;
    public String gameName;
    public Uri gameIcon;
    boolean isRecommendedGame;
    public boolean isExSearch;
    public List<RecommendImage> recommendedImageList;
    public List<BlockImage> blockedImageList;
    public List<RecommendSite> recommendedBookmarkList;
    public List<RecommendSite> recommendedYoutubeList;
    public String publisher;

   /**
    * After init, the name is empty and the icon null when the package has no launcher activity.
    */
   public void init(Context context, String packageName) {
        this.packageName = packageName;
        this.gameName = ApplicationManager.getName(context, packageName);
        this.gameIcon = ApplicationManager.getIcon(context, packageName);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getGameName() {
        return gameName;
    }

    public Uri getGameIcon() {
        return gameIcon;
    }

    public List<RecommendImage> getRecommendedImageList() {
        return recommendedImageList;
    }

    public List<BlockImage> getBlockedImageList() {
        return blockedImageList;
    }

    public boolean isBlockedImageUrl() {
        return false;
    }

    public List<RecommendSite> getRecommendBookmarks() {
        return recommendedBookmarkList;
    }

    public List<RecommendSite> getRecommendYoutube() {
        return recommendedYoutubeList;
    }

    public boolean isBlockedSiteUrl() {
        return false;
    }

    public boolean isRecommendedGame() {
        return isRecommendedGame;
    }

    public String getPublisher() {
        return publisher;
    }

    public boolean isExSearch() {
        return isExSearch;
    }

    public Intent getApplicationDetailsIntent() {
        // Builds the intent from packageName, so it reflects whatever init or a direct assignment
        // last put there.
        return ApplicationManager.createApplicationDetailsIntent(packageName);
    }
}
