/*
 * Builds and holds the dependency graph for the launcher: one Bus and one
 * ContentObserveBroadcaster per component instance, plus a members injector for each target type.
 * Builder.build supplies a LauncherModule, the private constructor hands the builder to
 * initialize, and initialize wraps the module's factories in DoubleCheck so each value is computed
 * once and then reused. Every inject overload forwards its argument to the matching injector,
 * which sets the target's injected fields from the shared providers. Two components made by
 * separate create or build calls hold separate bus and broadcaster instances, so objects injected
 * from different components do not share a bus.
 */
package com.samsung.android.core.bus;

import com.samsung.android.apptray.AppTrayController;
import com.samsung.android.apptray.AppTrayController_MembersInjector;
import com.samsung.android.cabinet.CabinetController;
import com.samsung.android.cabinet.CabinetController_MembersInjector;
import com.samsung.android.core.base.BaseUpdateHelper;
import com.samsung.android.core.base.BaseUpdateHelper_MembersInjector;
import com.samsung.android.dialog.app.AppDialogController;
import com.samsung.android.dialog.app.AppDialogController_MembersInjector;
import com.samsung.android.dialog.bookmark.BookmarkDialogController;
import com.samsung.android.dialog.bookmark.BookmarkDialogController_MembersInjector;
import com.samsung.android.dialog.coverdialog.CoverDialogController;
import com.samsung.android.dialog.coverdialog.CoverDialogController_MembersInjector;
import com.samsung.android.dialog.crop.CropController;
import com.samsung.android.dialog.crop.CropController_MembersInjector;
import com.samsung.android.dialog.hiddengames.HidenGamesController;
import com.samsung.android.dialog.hiddengames.HidenGamesController_MembersInjector;
import com.samsung.android.dialog.notification.access.NotificationAccessController;
import com.samsung.android.dialog.notification.access.NotificationAccessController_MembersInjector;
import com.samsung.android.dialog.performance.PerformanceController;
import com.samsung.android.dialog.performance.PerformanceController_MembersInjector;
import com.samsung.android.dialog.selectpicture.SelectPictureController;
import com.samsung.android.dialog.selectpicture.SelectPictureController_MembersInjector;
import com.samsung.android.dialog.top5extendtile.Top5TileDialogController;
import com.samsung.android.dialog.top5extendtile.Top5TileDialogController_MembersInjector;
import com.samsung.android.dialog.youtube.YoutubeDialogController;
import com.samsung.android.dialog.youtube.YoutubeDialogController_MembersInjector;
import com.samsung.android.folder.FolderController;
import com.samsung.android.folder.FolderController_MembersInjector;
import com.samsung.android.game.GameController;
import com.samsung.android.game.GameController_MembersInjector;
import com.samsung.android.preferences.wallpapaer.CropWallpaperController;
import com.samsung.android.preferences.wallpapaer.CropWallpaperController_MembersInjector;
import com.samsung.android.widgettray.WidgetTrayController;
import com.samsung.android.widgettray.WidgetTrayController_MembersInjector;
import com.samsung.android.widgetview.controller.WidgetViewController;
import com.samsung.android.widgetview.controller.WidgetViewController_MembersInjector;
import com.samsung.sgi.app.launcher.applicationtray.model.AppTrayModelBuilder;
import com.samsung.sgi.app.launcher.applicationtray.model.AppTrayModelBuilder_MembersInjector;
import com.samsung.sgi.app.launcher.game.main.controller.media.MediaDataController;
import com.samsung.sgi.app.launcher.game.main.controller.media.MediaDataController_MembersInjector;
import com.samsung.sgi.app.launcher.game.main.model.GameModelBuilder;
import com.samsung.sgi.app.launcher.game.main.model.GameModelBuilder_MembersInjector;
import com.samsung.sgi.app.launcher.main.LauncherActivity;
import com.samsung.sgi.app.launcher.main.LauncherActivity_MembersInjector;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.main.LauncherApplicationController;
import com.samsung.sgi.app.launcher.main.LauncherApplicationController_MembersInjector;
import com.samsung.sgi.app.launcher.main.LauncherApplication_MembersInjector;
import com.samsung.sgi.app.launcher.main.welcome.gamebox.GameBoxInitController;
import com.samsung.sgi.app.launcher.main.welcome.gamebox.GameBoxInitController_MembersInjector;
import com.samsung.sgi.app.launcher.widgettray.model.WidgetTrayModelBuilder;
import com.samsung.sgi.app.launcher.widgettray.model.WidgetTrayModelBuilder_MembersInjector;
import com.samsung.sgi.app.launcher.widgetview.model.WidgetViewModelBuilder;
import com.samsung.sgi.app.launcher.widgetview.model.WidgetViewModelBuilder_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLauncherComponent implements LauncherComponent {
  /**
   * Caches the single Bus for this component; every members injector except the four model
   * builders' reads it, and the broadcaster factory also pulls from it.
   */
  private Provider<Bus> provideBusProvider;

  /**
   * Caches the single ContentObserveBroadcaster, built from the same cached Bus that the
   * controllers receive.
   */
  private Provider<ContentObserveBroadcaster> provideContentObserveBroadcasterProvider;

  /**
   * Like every injector field below, set once in initialize, which the constructor calls, and read
   * only by its matching inject overload.
   */
  private MembersInjector<CoverDialogController> coverDialogControllerMembersInjector;

  private MembersInjector<LauncherActivity> launcherActivityMembersInjector;

  private MembersInjector<LauncherApplicationController> launcherApplicationControllerMembersInjector;

  private MembersInjector<AppTrayModelBuilder> appTrayModelBuilderMembersInjector;

  private MembersInjector<WidgetTrayModelBuilder> widgetTrayModelBuilderMembersInjector;

  private MembersInjector<WidgetViewModelBuilder> widgetViewModelBuilderMembersInjector;

  private MembersInjector<GameModelBuilder> gameModelBuilderMembersInjector;

  private MembersInjector<CabinetController> cabinetControllerMembersInjector;

  private MembersInjector<GameController> gameControllerMembersInjector;

  private MembersInjector<WidgetTrayController> widgetTrayControllerMembersInjector;

  private MembersInjector<WidgetViewController> widgetViewControllerMembersInjector;

  private MembersInjector<LauncherApplication> launcherApplicationMembersInjector;

  private MembersInjector<YoutubeDialogController> youtubeDialogControllerMembersInjector;

  private MembersInjector<AppTrayController> appTrayControllerMembersInjector;

  private MembersInjector<FolderController> folderControllerMembersInjector;

  private MembersInjector<CropWallpaperController> cropWallpaperControllerMembersInjector;

  private MembersInjector<NotificationAccessController> notificationAccessControllerMembersInjector;

  private MembersInjector<Top5TileDialogController> top5TileDialogControllerMembersInjector;

  private MembersInjector<BookmarkDialogController> bookmarkDialogControllerMembersInjector;

  private MembersInjector<SelectPictureController> selectPictureControllerMembersInjector;

  private MembersInjector<PerformanceController> performanceControllerMembersInjector;

  private MembersInjector<MediaDataController> mediaDataControllerMembersInjector;

  private MembersInjector<AppDialogController> appDialogControllerMembersInjector;

  private MembersInjector<BaseUpdateHelper> baseUpdateHelperMembersInjector;

  private MembersInjector<CropController> cropControllerMembersInjector;

  private MembersInjector<GameBoxInitController> gameBoxInitControllerMembersInjector;

  private MembersInjector<HidenGamesController> hidenGamesControllerMembersInjector;

  /**
   * Private so instances come only from Builder.build, which makes sure launcherModule is non-null
   * before initialize reads it.
   */
  private DaggerLauncherComponent(Builder builder) {  
    // The assert only runs when the JVM has assertions enabled; otherwise a null builder fails in
    // initialize at the first read of builder.launcherModule with a NullPointerException.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns a fresh Builder; call launcherModule to supply a module, or call build directly to get
   * a default one.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Shortcut for builder().build(), which creates a new LauncherModule; each call yields an
   * independent graph with its own Bus.
   */
  public static LauncherComponent create() {  
    return builder().build();
  }

  /**
   * Order matters here: provideBusProvider must be assigned first because every injector and the
   * broadcaster factory capture that provider reference when created, and created earlier they
   * would be handed null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    // DoubleCheck.provider wraps the bus factory so the first get creates the Bus and later gets,
    // from any thread, return that same instance; this is what makes the module's @Singleton hold
    // per component.
    this.provideBusProvider = DoubleCheck.provider(LauncherModule_ProvideBusFactory.create(builder.launcherModule));
    // Each controller injector is handed the same provider object, so all of them end up sharing
    // one Bus.
    this.coverDialogControllerMembersInjector = CoverDialogController_MembersInjector.create(provideBusProvider);
    this.launcherActivityMembersInjector = LauncherActivity_MembersInjector.create(provideBusProvider);
    this.launcherApplicationControllerMembersInjector = LauncherApplicationController_MembersInjector.create(provideBusProvider);
    this.cabinetControllerMembersInjector = CabinetController_MembersInjector.create(provideBusProvider);
    this.gameControllerMembersInjector = GameController_MembersInjector.create(provideBusProvider);
    this.widgetTrayControllerMembersInjector = WidgetTrayController_MembersInjector.create(provideBusProvider);
    this.widgetViewControllerMembersInjector = WidgetViewController_MembersInjector.create(provideBusProvider);
    this.launcherApplicationMembersInjector = LauncherApplication_MembersInjector.create(provideBusProvider);
    this.cropControllerMembersInjector = CropController_MembersInjector.create(provideBusProvider);
    this.youtubeDialogControllerMembersInjector = YoutubeDialogController_MembersInjector.create(provideBusProvider);
    this.appTrayControllerMembersInjector = AppTrayController_MembersInjector.create(provideBusProvider);
    this.folderControllerMembersInjector = FolderController_MembersInjector.create(provideBusProvider);
    this.cropWallpaperControllerMembersInjector = CropWallpaperController_MembersInjector.create(provideBusProvider);
    this.notificationAccessControllerMembersInjector = NotificationAccessController_MembersInjector.create(provideBusProvider);
    this.top5TileDialogControllerMembersInjector = Top5TileDialogController_MembersInjector.create(provideBusProvider);
    this.appDialogControllerMembersInjector = AppDialogController_MembersInjector.create(provideBusProvider);
    this.bookmarkDialogControllerMembersInjector = BookmarkDialogController_MembersInjector.create(provideBusProvider);
    this.selectPictureControllerMembersInjector = SelectPictureController_MembersInjector.create(provideBusProvider);
    this.performanceControllerMembersInjector = PerformanceController_MembersInjector.create(provideBusProvider);
    this.mediaDataControllerMembersInjector = MediaDataController_MembersInjector.create(provideBusProvider);
    // Built after the bus provider because its factory takes provideBusProvider; the first get
    // asks that provider, so the broadcaster and all bus-injected controllers share one Bus, and
    // DoubleCheck caches the broadcaster so all four model builders share it too.
    this.provideContentObserveBroadcasterProvider = DoubleCheck.provider(LauncherModule_ProvideContentObserveBroadcasterFactory.create(builder.launcherModule, provideBusProvider));
    // The model builders receive the broadcaster rather than the bus, so these lines depend on
    // provideContentObserveBroadcasterProvider being assigned on the line above.
    this.appTrayModelBuilderMembersInjector = AppTrayModelBuilder_MembersInjector.create(provideContentObserveBroadcasterProvider);
    this.widgetTrayModelBuilderMembersInjector = WidgetTrayModelBuilder_MembersInjector.create(provideContentObserveBroadcasterProvider);
    this.widgetViewModelBuilderMembersInjector = WidgetViewModelBuilder_MembersInjector.create(provideContentObserveBroadcasterProvider);
    this.gameModelBuilderMembersInjector = GameModelBuilder_MembersInjector.create(provideContentObserveBroadcasterProvider);
    this.baseUpdateHelperMembersInjector = BaseUpdateHelper_MembersInjector.create(provideBusProvider);
    this.gameBoxInitControllerMembersInjector = GameBoxInitController_MembersInjector.create(provideBusProvider);
    this.hidenGamesControllerMembersInjector = HidenGamesController_MembersInjector.create(provideBusProvider);
  }

  /**
   * Each inject overload forwards to its injector; Java picks the overload by the argument's
   * declared type, so a subclass with no overload of its own is injected only with the members of
   * the nearest listed parent type.
   */
  @Override
  public void inject(CoverDialogController activity) {
    coverDialogControllerMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LauncherActivity activity) {
    launcherActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LauncherApplicationController activity) {
    launcherApplicationControllerMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CabinetController controller) {
    cabinetControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(GameController controller) {
    gameControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(WidgetTrayController controller) {
    widgetTrayControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(WidgetViewController controller) {
    widgetViewControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(LauncherApplication application) {
    // Calling this again on the same object sets the same cached Bus again, since the provider
    // returns one instance.
    launcherApplicationMembersInjector.injectMembers(application);
  }

  @Override
  public void inject(CropController controller) {
    cropControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(YoutubeDialogController controller) {
    youtubeDialogControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(AppTrayController controller) {
    appTrayControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(FolderController controller) {
    folderControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(CropWallpaperController controller) {
    cropWallpaperControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(NotificationAccessController controller) {
    notificationAccessControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(Top5TileDialogController controller) {
    top5TileDialogControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(AppDialogController controller) {
    appDialogControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(BookmarkDialogController controller) {
    bookmarkDialogControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(SelectPictureController controller) {
    selectPictureControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(PerformanceController controller) {
    performanceControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(MediaDataController controller) {
    mediaDataControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(AppTrayModelBuilder controller) {
    // The model builder overloads inject the cached ContentObserveBroadcaster instead of the Bus;
    // the first of them to run creates the broadcaster and, if not yet made, the Bus.
    appTrayModelBuilderMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(WidgetTrayModelBuilder controller) {
    widgetTrayModelBuilderMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(WidgetViewModelBuilder controller) {
    widgetViewModelBuilderMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(GameModelBuilder controller) {
    gameModelBuilderMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(BaseUpdateHelper updateHelper) {
    baseUpdateHelperMembersInjector.injectMembers(updateHelper);
  }

  @Override
  public void inject(GameBoxInitController gameBoxInitController) {
    gameBoxInitControllerMembersInjector.injectMembers(gameBoxInitController);
  }

  @Override
  public void inject(HidenGamesController hidenGamesController) {
    hidenGamesControllerMembersInjector.injectMembers(hidenGamesController);
  }

  /**
   * Collects inputs before building; the only input is the LauncherModule that supplies the bus
   * and broadcaster factories.
   */
  public static final class Builder {
    /**
     * Stays null until launcherModule is called or build fills it with a default.
     */
    private LauncherModule launcherModule;
  
    private Builder() {  
    }
  
    /**
     * Fills a missing module with new LauncherModule() and constructs the component; calling build
     * twice on one Builder gives two components sharing the same module object but with separate
     * cached Bus and broadcaster instances.
     */
    public LauncherComponent build() {  
      if (launcherModule == null) {
        this.launcherModule = new LauncherModule();
      }
      return new DaggerLauncherComponent(this);
    }
  
    public Builder launcherModule(LauncherModule launcherModule) {  
      // A null module is rejected here by Preconditions.checkNotNull, which throws
      // NullPointerException, rather than being replaced by a default later in build.
      this.launcherModule = Preconditions.checkNotNull(launcherModule);
      return this;
    }
  }
}
