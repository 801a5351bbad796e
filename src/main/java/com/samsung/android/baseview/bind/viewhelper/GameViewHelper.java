/*
 * Binding adapters for game tiles: cover image, icon, title gradient and mark badges. setCover
 * chooses the cover source: a file on disk loaded asynchronously, or else a drawable looked up by
 * path and component name. updateView switches between the cover background and the separate cover
 * icon, and updateCoverFit picks the scale type from the tile's shape in grid cells. The icon and
 * badge adapters choose a resource or icon path from the item's data type and from its favourite,
 * edit and launch-time state.
 */
package com.samsung.android.baseview.bind.viewhelper;

import android.content.ComponentName;
import android.content.res.TypedArray;
import android.databinding.BindingAdapter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.game.GameCoverView;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.common.utils.BitmapLoader;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.squareup.picasso.Callback;

import java.io.File;

public class GameViewHelper {

    private static final String TAG = GameViewHelper.class.getSimpleName();

    /**
     * Converts the cover's pixel size to grid cells, using the layout-param span on any axis not
     * yet measured. Example: a 300x200 px cover on 100x100 px cells is 3x2, so FixToWdth crops to
     * fill and FixToHeight fits inside. A square tile counts as wide. Any state outside the three
     * cases leaves the scale type unchanged.
     */
    private static void updateCoverFit(ImageView cover, GameModelItem.ECoverState coverState, LayoutParamsModel paramsModel) {
        PointF gridCellSize = Utils.getGridCellSize(cover.getResources(), EViewType.Game);
        float cellWidth = gridCellSize.x;
        float cellHeight = gridCellSize.y;

        int width;
        if (cover.getWidth() == 0) {
            width = paramsModel.getSpanX();
        } else {
            width = Math.round(cover.getWidth() / cellWidth);
        }
        int height;
        if (cover.getHeight() == 0) {
            height = paramsModel.getSpanY();
        } else {
            height = Math.round(cover.getHeight() / cellHeight);
        }
        switch (coverState) {
            case FixToWdth:
                cover.setScaleType(width >= height ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);

                break;
            case FixToHeight:
                cover.setScaleType(width >= height ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
                break;
            case Normal:
                cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    @BindingAdapter(requireAll = false, value = {"setCoverState", "setCoverStateModel"})
    public static void setCoverState(final GameCoverView view, @NonNull GameModelItem.ECoverState coverState, @NonNull GameModelItem gameModelItem) {

        File f = null;
        String coverPath = gameModelItem.getCoverPath();
        if (coverPath != null) {
            f = new File(coverPath);

        }
        // Uses the app icon as the cover only when no cover file exists and the state is not
        // Normal. The visibility check lets this happen once, since the icon is hidden afterwards.
        if ((f == null || !f.exists()) && coverState != GameModelItem.ECoverState.Normal && view.getCoverIcon().getVisibility() != View.GONE) {
            BaseViewHelper.load(view.getCoverBackground(), gameModelItem.getComponentName());
            view.getCoverIcon().setVisibility(View.GONE);
        }
        updateCoverFit(view.getCoverBackground(), coverState, gameModelItem.getLayoutParams());
    }

    @BindingAdapter(requireAll = false, value = {"setCoverPath", "setCoverPathModel"})
    public static void setCover(final GameCoverView view, @NonNull String coverPath,
            @NonNull GameModelItem gameModelItem) {
        // Returns early if either value is null, which can happen because requireAll is false and
        // only one of the two attributes may be bound.
        if (coverPath == null || gameModelItem == null) {
            return;
        }
        final GameModelItem.ECoverState coverState = gameModelItem.getCoverState();
        ComponentName componentName = gameModelItem.getComponentName();
        LayoutParamsModel paramsModel = gameModelItem.getLayoutParams();

        Log.e(TAG,
              "setCover: path: " + coverPath + " , id: " + gameModelItem.getId() + " , type: " + gameModelItem.getAppGameDataType()
                      + " , name: " + componentName + " , params: " + paramsModel + " , state: " + coverState);
        File coverFile = new File(coverPath);
        // Sources are tried in order: an existing file at the path, then a BitmapLoader drawable
        // for the path and component name, then only an error log.
        if (coverFile.exists()) {
            Log.e(TAG, "setCover: by path");
            // The cover icon is hidden only when the load succeeds, so on error the views keep
            // their previous state.
            BaseViewHelper.load(view.getCoverBackground(), coverFile, new Callback() {
                @Override
                public void onSuccess() {
                    Log.e(TAG, "setCover: by path, Success");
                    updateView(view, coverState, true);
                }

                @Override
                public void onError() {
                }
            });

        } else if (componentName != null) {
            Log.e(TAG, "setCover: by componentName");
            Drawable drawable = BitmapLoader.getInstance().getCoverBackground(coverPath, componentName);

            if (drawable != null) {
                // updateView must run before the background is set, because in non-Normal states
                // it clears the cover background and would wipe the new drawable.
                updateView(view, coverState, false);
                view.getCoverBackground().setBackground(drawable);
                // In non-Normal states the app icon is drawn as the cover's image over the
                // background. In Normal it goes into the separate, visible cover icon.
                if (coverState != GameModelItem.ECoverState.Normal) {
                    BaseViewHelper.load(view.getCoverBackground(), componentName);
                } else {
                    BaseViewHelper.load(view.getCoverIcon(), componentName);
                }
            } else {

                // When no drawable is found, only recommended items hide the cover icon.
                if (gameModelItem.getAppGameDataType() == AppGameDataType.RECOMMENDED) {
                    view.getCoverIcon().setVisibility(View.GONE);
                }
            }
        } else {
            Log.e(TAG, "componentName == null", new IllegalAccessError());
        }

        // This runs right away, so after an asynchronous file load the fit uses the sizes known at
        // bind time.
        updateCoverFit(view.getCoverBackground(), coverState, paramsModel);

    }

    /**
     * When cover is true a cover image was loaded: the icon is hidden, and both its bitmap and the
     * background drawable are cleared. Otherwise non-Normal states get the same reset, while
     * Normal shows the icon and clears the cover image.
     */
    private static void updateView(GameCoverView view, GameModelItem.ECoverState coverState, boolean cover) {
        if (cover) {
            view.getCoverIcon().setVisibility(View.GONE);
            view.getCoverBackground().setBackground(null);
            view.getCoverIcon().setImageBitmap(null);
        } else {
            if (coverState != GameModelItem.ECoverState.Normal) {
                view.getCoverIcon().setVisibility(View.GONE);
                view.getCoverIcon().setImageBitmap(null);
                view.getCoverBackground().setBackground(null);
            } else {
                view.getCoverIcon().setVisibility(View.VISIBLE);
                view.getCoverBackground().setImageBitmap(null);
            }
        }
    }

    @BindingAdapter("setIcon")
    public static void setIcon(ImageView view, GameModelItem model) {
        // A null type loads the icon path directly; otherwise the data type picks the source.
        // Extend tiles load nothing, so the view keeps whatever image it already had.
        if (model.getType() == null) {
            BaseViewHelper.load(view, model.getIconPath());
        } else
        switch (model.getAppGameDataType()) {

            case GAME:
            case NOTGAME:
                AppViewHelper.setIcon(view, model.getComponentName());
                break;

            case LINK:
                BaseViewHelper.load(view, R.drawable.game_item_indicator_link);
                break;
            case IMAGE:
                BaseViewHelper.load(view, R.drawable.game_cabinet_complete_action_icon_gallery);
                break;
            case YOUTUBE:
                BaseViewHelper.load(view, model.getIconPath());
                break;
            case RECOMMENDED:
                BaseViewHelper.load(view, R.drawable.game_recommended_icon);
                break;
            case TOP5_EXTEND_TILE:
            case NOTIFICATION_EXTEND_TILE:
                break;
            default:
                BaseViewHelper.load(view, model.getIconPath());
        }
    }

    @BindingAdapter("setGradient")
    public static void setBindGradient(View view, boolean useTitleInscription) {
        if (useTitleInscription) {
            // Reads the gradient from the current theme. The TypedArray is recycled as soon as the
            // drawable has been read.
            int[] attrs = new int[]{R.attr.shape_game_item_gradient};
            TypedArray ta = view.getContext().obtainStyledAttributes(attrs);
            Drawable gameItemGradient = ta.getDrawable(0);
            ta.recycle();
            view.setBackground(gameItemGradient);
        } else {
            view.setBackground(null);
        }
    }

    @BindingAdapter({"setIconIndicator", "setIcon"})
    public static void setIconIndicator(ImageView view, boolean useIconIndicator, GameModelItem model) {
        // The icon is loaded only while the indicator is shown; a hidden indicator keeps its last
        // image.
        if (useIconIndicator) {
            view.setVisibility(View.VISIBLE);
            setIcon(view, model);
        } else {
            view.setVisibility(View.GONE);
        }
    }


    @BindingAdapter("setDownloadRecommended")
    public static void setDownloadRecommended(ImageView view, boolean isRecommended) {
        // INVISIBLE rather than GONE keeps the button's space in the layout when the item is not
        // recommended.
        view.setVisibility(isRecommended ? View.VISIBLE : View.INVISIBLE);
        if (isRecommended) {
            BaseViewHelper.load(view, R.drawable.game_button_download_recomendation);
        }
    }

    @BindingAdapter({"setFavorite", "setEditFavorite", "setLaunchTime", "setBestIcon"})
    public static void setFavorite(ImageView view, boolean isFavorite, boolean isEdit, long launchTime,
            boolean isRecommended) {
        // At most one mark is shown, chosen by priority. In edit mode the favourite mark wins,
        // then the new mark for a launch time of 0, then the recommended mark. Outside edit mode
        // the favourite flag is ignored. With no mark the view is GONE.
        if (isEdit) {
            if (isFavorite) {
                view.setVisibility(View.VISIBLE);
                BaseViewHelper.load(view, R.drawable.favorite_mark);
            } else {
                if (launchTime == 0) {
                    view.setVisibility(View.VISIBLE);
                    BaseViewHelper.load(view, R.drawable.game_mark_new);
                } else {
                    if (isRecommended) {
                        view.setVisibility(View.VISIBLE);
                        BaseViewHelper.load(view, R.drawable.game_mark_recomendation);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (launchTime == 0) {
                view.setVisibility(View.VISIBLE);
                BaseViewHelper.load(view, R.drawable.game_mark_new);
            } else {
                if (isRecommended) {
                    view.setVisibility(View.VISIBLE);
                    BaseViewHelper.load(view, R.drawable.game_mark_recomendation);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }

    }


}
