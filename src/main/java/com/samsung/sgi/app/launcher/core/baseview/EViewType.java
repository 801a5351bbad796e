package com.samsung.sgi.app.launcher.core.baseview;

/**
 * Each type carries a dialog flag. Entries declared with (true) report isDialog() as true, and
 * every other entry reports false.
 */
public enum EViewType {
    WelcomeView,
    CropWallpaperDialog(true),
    WidgetView,
    HomeViewItem,
    Favorites,
    AppTray,
    WidgetTray,
    FolderView,
    WidgetFolderView,
    WidgetPreviewFolderView,
    WidgetPreviewItemView,
    WidgetItemView,
    WidgetHomeButtonView,
    ApplicationItemView,
    AddButtonView,
    FolderItemView,
    WallpaperView,
    ThemeView,
    PageIndicatorView,
    ScreenView,
    GRID_SETTINGS_4_4,
    GRID_SETTINGS_4_5,
    GRID_SETTINGS_5_5,
    GRID_SETTINGS_APPLY,
    ScreenGridView,
    ItemManagerView,
    TransitionLayout,
    PageList,
    FloatingButtonView,
    PerformanceDialog(true),
    NotificationDialog(true),
    YoutubeChannelsDialog(true),
    ApplicationsDialog(true),
    BrowserDialog(true),
    NoneGameAppDialog(true),
    ThemeDialog(true),
    Top5ExtendTileDialog(true),
    Game,
    GameViewItem,
    GameCabinetView,
    ZeroPage,
    RadioButtonView,
    ExtendTileView,
    CoverDialog(true),
    CropDialog(true),
    SelectPictureDialog(true),
    CabinetHeader,
    CompleteActionDialog(true),
    RootGameContent,
    NotificationView,
    BucketItemView,
    SettingsDialog(true),
    TermsOfService(true),
    OpenSourceLicenses(true),
    LaunchOnMuteDialog(true),
    DaysPickerDialog(true),
    BlurAndAnimationSet(true),
    TimePickerDialog(true),
    NotificationAccessDialog(true),
    ExtendTileDialog(true),
    BookmarkDialog(true);

    /**
     * Set once in the constructor and never changed afterwards.
     */
    private boolean mDialog;

    /**
     * Delegates to the flag constructor so that non-dialog entries need no argument.
     */
    EViewType() {
        this(false);
    }

    EViewType(boolean isDialog) {
        this.mDialog = isDialog;
    }

    public boolean isDialog() {
        return mDialog;
    }

}
