/*
 * Lets the app read and change the game tuner's graphics mode and each package's resolution and
 * frame rate, all through GameService. A single eagerly built instance is given a Context by init,
 * and the mode descriptors later use its Resources to look up built-in titles and descriptions, so
 * init must run before any of those is read. getModeInfo rebuilds one shared ModeInfo from the
 * service's current mode and custom-mode data, and setMode relies on that refresh to know whether
 * to send a custom id. The two convert methods map enum values and the service's integer codes
 * both ways, and the Spec classes bound the values a package may be tuned to.
 */
package com.samsung.android.game.gamebox;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public class GameTuner extends FirstPartyApp {

    private static final String TAG = GameBox.TAG + "." + GameTuner.class.getSimpleName();
    private static final String PACKAGE_NAME = "com.samsung.android.gametuner.thin";
    private static final int MIN_VERSION_CODE = 20000;
    private static final boolean HAS_STUB_API = true;
    private static final boolean DEFAULT_DOWNLOADABLE = true;
    /**
     * Built when the class loads, so every getInstance call returns this same object; it has no
     * Context until init is called.
     */
    private static final GameTuner instance = new GameTuner();
    private Context context;
    private Resources res;
    /**
     * One ModeInfo serves for the life of the singleton: getModeInfo refreshes it in place, and
     * setMode reads its custom-mode flag and updates its selection.
     */
    private ModeInfo modeInfo = new ModeInfo();

    private GameTuner() {
    }

    static GameTuner getInstance() {
        return instance;
    }

    /**
     * Must be called before getRes or any ModeDescriptor title or description lookup, otherwise
     * those see a null Resources.
     */
    void init(Context context) {
        this.context = context;
        this.res = context.getResources();
    }

    Resources getRes() {
        return res;
    }

    @Override
    String getPackageName() {
        return PACKAGE_NAME;
    }

    @Override
    int getMinVersionCode() {
        return MIN_VERSION_CODE;
    }

    @Override
    boolean hasStubApi() {
        return HAS_STUB_API;
    }

    @Override
    boolean getDefaultDownloadable() {
        return DEFAULT_DOWNLOADABLE;
    }

    @Override
    Context getContext() {
        return context;
    }

    /**
     * The declaration order differs from the service's codes: convertToGameTunerMode gives CUSTOM
     * 4 and SMART 5, while their ordinals are 5 and 4, so ordinal() cannot stand in for the code.
     */
    public enum Mode {
        MAXIMUM_QUALITY,
        BALANCED_QUALITY,
        BALANCED_POWER_SAVING,
        MAXIMUM_POWER_SAVING,
        SMART,
        CUSTOM
    }

    /**
     * Pairs a Mode with its label text. Built-in descriptors hold resource ids that are looked up
     * on demand, and custom ones hold literal strings plus the service's custom-mode id.
     */
    public static class ModeDescriptor {
        /**
         * These shared constants are the same objects ModeInfo puts in its list, which is what
         * lets setMode find them again with indexOf.
         */
        static final ModeDescriptor maximumQuality =
                new ModeDescriptor(Mode.MAXIMUM_QUALITY,
                        com.sec.game.gamebox.R.string.tuner_button_title_energy_maximum,
                        com.sec.game.gamebox.R.string.tuner_button_description_energy_maximum);
        static final ModeDescriptor balancedQuality =
                new ModeDescriptor(Mode.BALANCED_QUALITY,
                        com.sec.game.gamebox.R.string.tuner_button_title_energy_balance,
                        com.sec.game.gamebox.R.string.tuner_button_description_energy_balance);
        static final ModeDescriptor balancedPowerSaving =
                new ModeDescriptor(Mode.BALANCED_POWER_SAVING,
                        com.sec.game.gamebox.R.string.tuner_button_title_energy_balance_save,
                        com.sec.game.gamebox.R.string.tuner_button_description_energy_balance_save);
        static final ModeDescriptor maximumPowerSaving =
                new ModeDescriptor(Mode.MAXIMUM_POWER_SAVING,
                        com.sec.game.gamebox.R.string.tuner_button_title_energy_max_save,
                        com.sec.game.gamebox.R.string.tuner_button_description_energy_max_save);
        static final ModeDescriptor smart =
                new ModeDescriptor(Mode.SMART,
                        com.sec.game.gamebox.R.string.tuner_button_title_energy_smart,
                        com.sec.game.gamebox.R.string.tuner_button_description_energy_smart);
        static final ModeDescriptor custom =
                new ModeDescriptor(Mode.CUSTOM,
                        com.sec.game.gamebox.R.string.tuner_button_title_energy_custom,
                        com.sec.game.gamebox.R.string.tuner_button_description_energy_custom);

        private Mode mode;
        private String title;
        private String description;
        private int titleResId;
        private int descriptionResId;
        private int customId;

        /**
         * Used only for the built-in constants. Title and description stay null so the getters
         * fall through to the resource ids, and customId 0 is what setMode sends for a built-in
         * when custom modes exist.
         */
        private ModeDescriptor(Mode mode, int titleResId, int descriptionResId) {
            this.mode = mode;
            this.titleResId = titleResId;
            this.descriptionResId = descriptionResId;
            this.customId = 0;
        }

        /**
         * Builds a service-supplied custom mode: the strings are returned as given, and the
         * resource ids stay 0.
         */
        public ModeDescriptor(Mode mode, String title, String description, int id) {
            this.mode = mode;
            this.title = title;
            this.description = description;
            this.customId = id;
        }

        public Mode getMode() {
            return mode;
        }

        /**
         * A non-null title wins; otherwise the string is read from the Resources that init stored
         * on the singleton.
         */
        public String getTitle() {
            if (title == null) {
                return GameTuner.getInstance().getRes().getString(titleResId);
            }
            return title;
        }

        public String getDescription() {
            if (description == null) {
                return GameTuner.getInstance().getRes().getString(descriptionResId);
            }
            return description;
        }

        int getCustomId() {
            return customId;
        }
    }

    /**
     * The ordered list behind the mode picker. Indices 0 to 4 always hold the five built-in modes
     * in enum order, and index 5 onward holds either the single generic custom entry or one entry
     * per service custom mode; selectedModeIndex points into this list.
     */
    public static class ModeInfo {
        private List<ModeDescriptor> modeDescriptorList = new ArrayList<>();
        private int selectedModeIndex;
        private boolean hasCustomModes;
        private int modeCount;

        /**
         * Adds exactly five entries, the fixed prefix that updateCustomList keeps and that its
         * hard-coded 5 depends on.
         */
        ModeInfo() {
            modeDescriptorList.add(ModeDescriptor.maximumQuality);
            modeDescriptorList.add(ModeDescriptor.balancedQuality);
            modeDescriptorList.add(ModeDescriptor.balancedPowerSaving);
            modeDescriptorList.add(ModeDescriptor.maximumPowerSaving);
            modeDescriptorList.add(ModeDescriptor.smart);
        }

        /**
         * Rebuilds the tail of the list and picks the selected index. Example: the service reports
         * custom modes with ids 7 and 9, the last set id is 9 and the current mode is CUSTOM; the
         * list becomes the five built-ins plus two customs (modeCount 7), and the loop stops at
         * index 6. If no custom id matches, selectedModeIndex keeps its previous value.
         */
        void updateCustomList(Mode currentMode, GameService.GraphicCustomModeData data) {
            hasCustomModes = data.hasCustomModes();
            // Keep the five built-in modes, then append the custom entries
            modeDescriptorList.subList(5, modeDescriptorList.size()).clear();

            // Without service custom modes, one generic CUSTOM entry sits at index 5, which the
            // CUSTOM case below selects directly.
            if (!hasCustomModes) {
                modeDescriptorList.add(ModeDescriptor.custom);
            } else {
                GameService.GraphicCustomMode[] graphicModes =
                        data.getCustomModes();
                for (GameService.GraphicCustomMode mode : graphicModes) {
                    ModeDescriptor customMode = new ModeDescriptor(Mode.CUSTOM,
                            mode.getTitle(), mode.getDescription(), mode.getId());
                    modeDescriptorList.add(customMode);
                }
            }
            modeCount = modeDescriptorList.size();

            // Indices 0 to 4 follow the order in which the constructor added the built-ins.
            switch (currentMode) {
                case CUSTOM:
                    if (!hasCustomModes) {
                        selectedModeIndex = 5;
                    } else {
                        for (int i = 5; i < modeCount; i++) {
                            ModeDescriptor customMode = modeDescriptorList.get(i);
                            if (data.getLastSetCustomModeId() == customMode.getCustomId()) {
                                selectedModeIndex = i;
                                break;
                            }
                        }
                    }
                    break;
                case MAXIMUM_QUALITY:
                    selectedModeIndex = 0;
                    break;
                case BALANCED_QUALITY:
                    selectedModeIndex = 1;
                    break;
                case BALANCED_POWER_SAVING:
                    selectedModeIndex = 2;
                    break;
                case MAXIMUM_POWER_SAVING:
                    selectedModeIndex = 3;
                    break;
                case SMART:
                    selectedModeIndex = 4;
                    break;
                default:
                    selectedModeIndex = 0;
            }
        }

        public List<ModeDescriptor> getModeDescriptorList() {
            return modeDescriptorList;
        }

        public int getSelectedModeIndex() {
            return selectedModeIndex;
        }

        /**
         * Set by setMode after a successful change, so the selection follows without another
         * refresh.
         */
        void setSelectedModeIndex(int idx) {
            this.selectedModeIndex = idx;
        }

        boolean isHasCustomModes() {
            return hasCustomModes;
        }
    }

    /**
     * Asks the service on every call; no value is cached here.
     */
    public Mode getMode() {
        int gameTunerMode = GameService.getInstance().getGameTunerMode();
        return convertToMode(gameTunerMode);
    }

    /**
     * Sends the descriptor's mode code, plus its custom id only when the last getModeInfo found
     * service custom modes, so getModeInfo should run first to make that flag current. On success
     * the selection moves to the descriptor's position in the shared list. ModeDescriptor does not
     * override equals, so indexOf finds it by identity, and a descriptor not in the list gives -1.
     */
    public boolean setMode(ModeDescriptor modeDescriptor) {
        int gameTunerMode = convertToGameTunerMode(modeDescriptor.getMode());
        boolean result;
        if (modeInfo.isHasCustomModes()) {
            result = GameService.getInstance().setGraphicMode(gameTunerMode, modeDescriptor.getCustomId());
        } else {
            result = GameService.getInstance().setGraphicMode(gameTunerMode);
        }
        if (result) {
            modeInfo.setSelectedModeIndex(modeInfo.getModeDescriptorList().indexOf(modeDescriptor));
        }
        return result;
    }

    /**
     * Refreshes before returning and returns the same object on every call, so earlier references
     * also see the new list and selection.
     */
    public ModeInfo getModeInfo() {
        modeInfo.updateCustomList(getMode(),
                GameService.getInstance().getGraphicCustomModeData());

        return modeInfo;
    }

    /**
     * Reverses convertToMode for codes 0 to 5; MAXIMUM_QUALITY shares the default branch and maps
     * to 0.
     */
    static int convertToGameTunerMode(Mode mode) {
        int gameTunerMode;
        switch (mode) {
            case BALANCED_QUALITY:
                gameTunerMode = 1;
                break;
            case BALANCED_POWER_SAVING:
                gameTunerMode = 2;
                break;
            case MAXIMUM_POWER_SAVING:
                gameTunerMode = 3;
                break;
            case CUSTOM:
                gameTunerMode = 4;
                break;
            case SMART:
                gameTunerMode = 5;
                break;
            case MAXIMUM_QUALITY:
            default:
                gameTunerMode = 0;
        }
        return gameTunerMode;
    }

    /**
     * Unknown codes, such as -1 or 6, fall back to MAXIMUM_QUALITY rather than failing.
     */
    static Mode convertToMode(int gameTunerMode) {
        Mode mode;
        switch (gameTunerMode) {
            case 1:
                mode = Mode.BALANCED_QUALITY;
                break;
            case 2:
                mode = Mode.BALANCED_POWER_SAVING;
                break;
            case 3:
                mode = Mode.MAXIMUM_POWER_SAVING;
                break;
            case 4:
                mode = Mode.CUSTOM;
                break;
            case 5:
                mode = Mode.SMART;
                break;
            case 0:
            default:
                mode = Mode.MAXIMUM_QUALITY;
        }
        return mode;
    }

    /**
     * A read-only snapshot that getCurrentInfo fills field by field; any field it leaves unset
     * keeps 0.
     */
    public static class CurrentInfo {
        private Mode mode;
        private float resolution;
        private float fps;
        private long playTime;

        public Mode getMode() {
            return mode;
        }

        public float getResolution() {
            return resolution;
        }

        public float getFps() {
            return fps;
        }

        public long getPlayTime() {
            return playTime;
        }
    }

    /**
     * Combines the service's current mode, the play time from GameStat and the package's tuning
     * data. With no tuning data it reports 100 and 60. CUSTOM reads the custom values, the four
     * fixed modes look up values by their integer code, and SMART leaves resolution and fps at 0.
     */
    public CurrentInfo getCurrentInfo(String packageName) {
        GameService service = GameService.getInstance();
        CurrentInfo currentInfo = new CurrentInfo();
        int gameTunerMode = service.getGameTunerMode();
        Mode mode = convertToMode(gameTunerMode);
        currentInfo.mode = mode;
        currentInfo.playTime = GameStat.getInstance().getPlayTime(packageName);

        GameService.GraphicModeTuningData data = service.getGraphicModeTuningData(packageName);
        if (data == null) {
            currentInfo.resolution = 100;
            currentInfo.fps = 60;
        } else {
            switch (mode) {
                case CUSTOM:
                    currentInfo.resolution = data.getCustomResolution();
                    currentInfo.fps = data.getCustomFps();
                    break;
                case MAXIMUM_QUALITY:
                case BALANCED_QUALITY:
                case BALANCED_POWER_SAVING:
                case MAXIMUM_POWER_SAVING:
                    currentInfo.resolution = data.getResolution(gameTunerMode);
                    currentInfo.fps = data.getFps(gameTunerMode);
                    break;
                case SMART:
                    break;
                default:
                    currentInfo.resolution = 100;
                    currentInfo.fps = 60;
                    break;
            }
        }

        return currentInfo;
    }

    /**
     * Packs a package's requested resolution and fps, snapped by the Spec classes on construction,
     * so new TuningInfo(p, 120, 33) holds 100 and 30. Brightness is always the -2 marker, since no
     * constructor takes one.
     */
    public static class TuningInfo {
        private static int INVALID_BRIGHTNESS = -2;

        private String packageName;
        private int resolution;
        private int fps;
        private int brightness;

        public TuningInfo(String packageName, int resolution, int fps) {
            this.packageName = packageName;
            this.resolution = ResolutionSpec.getValidValue(resolution);
            this.fps = FpsSpec.getValidValue(fps);
            this.brightness = INVALID_BRIGHTNESS;
        }
    }

    public boolean setTuningInfo(TuningInfo tuningInfo) {
        GameService service = GameService.getInstance();
        // Sends all four fields to the service in one call and returns its boolean unchanged.
        return service.setPackageTuningData(tuningInfo.packageName, tuningInfo.resolution, tuningInfo.fps, tuningInfo.brightness);
    }

    /**
     * Allowed resolution percentages: VALUES runs 30, 35, up to 100, fifteen entries.
     */
    public static class ResolutionSpec {
        public final static int MIN = 30;
        public final static int MAX = 100;
        public final static int STEP = 5;
        public final static String UNIT = "%";
        public final static int[] VALUES = createValues(MIN, MAX, STEP);

        /**
         * Used by TuningInfo: 12 becomes 30, 150 becomes 100 and 67 becomes 65.
         */
        private static int getValidValue(int resolution) {
            return GameTuner.clamp(resolution, MIN, MAX, STEP);
        }

        /**
         * Maps the four exact percentages 100, 75, 50 and 30 to codes 0 to 3; any other value,
         * including other entries of VALUES such as 80, leaves 0.
         */
        private static int convertToMode(int resolution) {
            int mode = 0;
            switch (resolution) {
                case 100:
                    mode = 0;
                    break;
                case 75:
                    mode = 1;
                    break;
                case 50:
                    mode = 2;
                    break;
                case 30:
                    mode = 3;
                    break;
            }
            return mode;
        }
    }

    /**
     * Allowed frame rates: VALUES runs 15, 20, up to 60, ten entries, and getValidValue snaps 17
     * to 15 and 90 to 60.
     */
    public static class FpsSpec {
        public final static int MIN = 15;
        public final static int MAX = 60;
        public final static int STEP = 5;
        public final static String UNIT = "fps";
        public final static int[] VALUES = createValues(MIN, MAX, STEP);

        private static int getValidValue(int fps) {
            return GameTuner.clamp(fps, MIN, MAX, STEP);
        }
    }

    /**
     * Unlike TuningInfo, nothing is snapped here: only an exact entry of ResolutionSpec.VALUES is
     * accepted, so 37 returns false, and the && keeps the service from being called at all. The
     * percentage is sent as the code from ResolutionSpec.convertToMode.
     */
    public boolean setResolution(String packageName, int resolution) {
        return contains(ResolutionSpec.VALUES, resolution) &&
                GameService.getInstance().setPackageResolutionMode(packageName,
                        ResolutionSpec.convertToMode(resolution));
    }

    /**
     * Uses the same exact-match rule against FpsSpec.VALUES, so 45 passes and 47 fails; the fps
     * itself is sent, not a code.
     */
    public boolean setFps(String packageName, int fps) {
        return contains(FpsSpec.VALUES, fps) &&
                GameService.getInstance().setPackageFps(packageName, fps);
    }

    private static boolean contains(int[] array, int value) {
        boolean contains = false;
        for (int i : array) {
            if (i == value) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * The size is (max - min) / step + 1, for example (100 - 30) / 5 + 1 = 15. The loop stores min
     * plus each multiple of step that does not pass max, which is exactly that many values, so i
     * never runs past the array.
     */
    private static int[] createValues(int min, int max, int step) {
        int size = (max - min) / step + 1;
        int[] values = new int[size];
        int i = 0;
        int value = min;
        while (value <= max) {
            values[i] = value;
            value += step;
            i++;
        }
        return values;
    }

    // Limits the value to [min, max] and rounds it down to a multiple of step
    private static int clamp(int value, int min, int max, int step) {
        // Inside the range, 37 with step 5 gives 37 - 2 = 35. The result stays at or above min as
        // long as min is a multiple of step, which holds for both Spec classes.
        return value < min ? min :
                value > max ? max : value - (value % step);
    }
}
