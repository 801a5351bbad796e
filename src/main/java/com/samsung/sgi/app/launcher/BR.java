/*
 * Fixed integer ids, one per property name, numbered from 0 through 52 with no gaps or repeats, so
 * code can name a property by a number instead of a string. Apart from _all, the names run in
 * sorted order, with the capitalised ViewModel placed before the lowercase names.
 */
package com.samsung.sgi.app.launcher;

public class BR {
  /**
   * _all takes 0, the one id not tied to a single named property.
   */
  public static final int _all = 0;

  /**
   * ViewModel and viewmodel differ only by case, yet they hold the distinct ids 1 and 47, so the
   * exact spelling decides which property is meant.
   */
  public static final int ViewModel = 1;

  public static final int actionListener = 2;

  public static final int appModelItem = 3;

  public static final int badgeCount = 4;

  public static final int color = 5;

  public static final int componentName = 6;

  public static final int count = 7;

  public static final int coverPath = 8;

  public static final int coverState = 9;

  public static final int edit = 10;

  public static final int enable = 11;

  public static final int game = 12;

  public static final int gameController = 13;

  public static final int icon = 14;

  public static final int iconBitmap = 15;

  public static final int iconPath = 16;

  public static final int id = 17;

  public static final int isFavorite = 18;

  public static final int itemsCount = 19;

  public static final int launchTime = 20;

  public static final int layoutParams = 21;

  public static final int layoutType = 22;

  public static final int link = 23;

  public static final int mode = 24;

  public static final int modelCount = 25;

  public static final int modelItem = 26;

  public static final int modelItems = 27;

  public static final int models = 28;

  public static final int notificationCount = 29;

  public static final int permissionGranted = 30;

  public static final int pin = 31;

  public static final int placeholderTitle = 32;

  public static final int scrollPosition = 33;

  public static final int selected = 34;

  public static final int selectedModel = 35;

  public static final int size = 36;

  public static final int spanX = 37;

  public static final int spanY = 38;

  public static final int text = 39;

  public static final int textOriginal = 40;

  public static final int title = 41;

  public static final int titleLength = 42;

  public static final int type = 43;

  public static final int uninstallListener = 44;

  public static final int useIconIndicator = 45;

  public static final int useTitleInscription = 46;

  public static final int viewmodel = 47;

  public static final int visible = 48;

  public static final int widgetGroup = 49;

  public static final int widgetItemVM = 50;

  public static final int widgetModel = 51;

  /**
   * 52 is the highest id, which makes 53 constants in all when _all is counted.
   */
  public static final int widgetPreviewModel = 52;
}
