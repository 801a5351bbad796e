/*
 * Maps a genre key string to a Genre carrying its name string and two icon drawables. Each known
 * genre accepts both the bare key and the same key prefixed with GAME_, and both give identical
 * resources. Keys that are not listed fall through to the ETC resources, and UNKNOWN is handled
 * after the switch.
 */
package com.samsung.android.game.gamebox.ui.gamelab.genre;

import com.sec.game.gamebox.R;

public class GenreUtil {
    private static final String TAG = "GenreUtil";

    /**
     * Key of the catch-all genre; it shares its resources with every key that is not matched.
     */
    public static final String ETC = "ETC";
    /**
     * Key given to games with no genre; it gets its own resources, applied after the switch.
     */
    public static final String UNKNOWN = "UNKNOWN";

    /**
     * Private constructor, because the class only offers static helpers.
     */
    private GenreUtil() {
    }

    /**
     * Returns a Genre for genreName with the given count. genreName must not be null, since a
     * switch on a null String throws NullPointerException. Example: getGenreInfo("GAME_PUZZLE", 3)
     * gives key "GAME_PUZZLE", count 3, name genre_puzzle and the puzzle icons.
     */
    public static Genre getGenreInfo(String genreName, int count) {
        int name;
        int icon;
        int boldIcon;

        switch (genreName) {
            case "ACTION":
            case "GAME_ACTION":
                name = R.string.genre_action;
                icon = R.drawable.my_white_action_r;
                boldIcon = R.drawable.my_white_action_b;
                break;
            case "ADVENTURE":
            case "GAME_ADVENTURE":
                name = R.string.genre_adventure;
                icon = R.drawable.my_white_adventure_r;
                boldIcon = R.drawable.my_white_adventure_b;
                break;
            case "ARCADE":
            case "GAME_ARCADE":
                name = R.string.genre_arcade;
                icon = R.drawable.my_white_arcade_r;
                boldIcon = R.drawable.my_white_arcade_b;
                break;
            case "BOARD":
            case "GAME_BOARD":
                name = R.string.genre_board;
                icon = R.drawable.my_white_board_r;
                boldIcon = R.drawable.my_white_board_b;
                break;
            case "CARD":
            case "GAME_CARD":
                name = R.string.genre_card;
                icon = R.drawable.my_white_card_r;
                boldIcon = R.drawable.my_white_card_b;
                break;
            case "CASINO":
            case "GAME_CASINO":
                name = R.string.genre_casino;
                icon = R.drawable.my_white_casino_r;
                boldIcon = R.drawable.my_white_casino_b;
                break;
            case "CASUAL":
            case "GAME_CASUAL":
                name = R.string.genre_casual;
                icon = R.drawable.my_white_casual_game_r;
                boldIcon = R.drawable.my_white_casual_game_b;
                break;
            case "EDUCATIONAL":
            case "GAME_EDUCATIONAL":
                name = R.string.genre_educational;
                icon = R.drawable.my_white_education_r;
                boldIcon = R.drawable.my_white_education_b;
                break;
            case "MUSIC":
            case "GAME_MUSIC":
                name = R.string.genre_music;
                icon = R.drawable.my_white_music_r;
                boldIcon = R.drawable.my_white_music_b;
                break;
            case "PUZZLE":
            case "GAME_PUZZLE":
                name = R.string.genre_puzzle;
                icon = R.drawable.my_white_puzzle_r;
                boldIcon = R.drawable.my_white_puzzle_b;
                break;
            case "RACING":
            case "GAME_RACING":
                name = R.string.genre_racing;
                icon = R.drawable.my_white_car_race_r;
                boldIcon = R.drawable.my_white_car_race_b;
                break;
            case "ROLE_PLAYING":
            case "GAME_ROLE_PLAYING":
                name = R.string.genre_rpg;
                icon = R.drawable.my_white_role_playing_r;
                boldIcon = R.drawable.my_white_role_playing_b;
                break;
            case "SIMULATION":
            case "GAME_SIMULATION":
                name = R.string.genre_simulation;
                icon = R.drawable.my_white_simulation_r;
                boldIcon = R.drawable.my_white_simulation_b;
                break;
            case "SPORTS":
            case "GAME_SPORTS":
                name = R.string.genre_sports;
                icon = R.drawable.my_white_sport_r;
                boldIcon = R.drawable.my_white_sport_b;
                break;
            case "STRATEGY":
            case "GAME_STRATEGY":
                name = R.string.genre_strategy;
                icon = R.drawable.my_white_strategy_r;
                boldIcon = R.drawable.my_white_strategy_b;
                break;
            case "TRIVIA":
            case "GAME_TRIVIA":
                // TRIVIA is shown with the quiz name and icons.
                name = R.string.genre_quiz;
                icon = R.drawable.my_white_quiz_r;
                boldIcon = R.drawable.my_white_quiz_b;
                break;
            case "WORD":
            case "GAME_WORD":
                name = R.string.genre_word;
                icon = R.drawable.my_white_word_r;
                boldIcon = R.drawable.my_white_word_b;
                break;
            // ETC and every unmatched key, including UNKNOWN, land here first.
            case "ETC":
            default:
                name = R.string.genre_extra;
                icon = R.drawable.my_white_etc_r;
                boldIcon = R.drawable.my_white_etc_b;
                break;
        }

        // UNKNOWN has no case of its own, so the default resources chosen above are overwritten
        // here with the unknown ones; without this check an unknown genre would display as ETC.
        if (genreName.equals("UNKNOWN")) {
            name = R.string.genre_unknown;
            icon = R.drawable.my_white_unknown_r;
            boldIcon = R.drawable.my_white_unknown_b;
        }

        // The key is kept as given, so "ACTION" and "GAME_ACTION" produce Genres with equal
        // resources but different keys.
        return new Genre(genreName, count, name, icon, boldIcon);
    }
}
