package com.samsung.sgi.app.launcher.core.baseview;

/**
 * Edit modes come first, then All to Gallery, Mute, Energy and the Welcome steps; ordinal() shifts
 * on insertion.
 */
public enum EViewMode {
    Normal,
    Edit,
    Preview,
    Drag,
    Empty,
    WidgetResize,
    ExtentTileConfigure,
    Search,
    GridSettings,
    ViewChange,

    All,
    Game,
    Apps,
    Service,
    Gallery,

    Mute,

    Energy,
    
    WelcomeFirstPage ,
    WelcomeConnectionError,
    WelcomeAgreement,
    WelcomeGoGameLauncher,
    WelcomeDataCollection,
    WelcomeDataCollectionNext,
    WelcomeGameModeDownloadPrompt,
    WelcomeGameModeInstallation,
    WelcomeDataError,
    WelcomeWaitingService;

}
