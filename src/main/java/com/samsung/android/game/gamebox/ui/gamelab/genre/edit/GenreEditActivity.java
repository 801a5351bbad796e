package com.samsung.android.game.gamebox.ui.gamelab.genre.edit;

import android.app.Activity;
import android.os.Bundle;

public class GenreEditActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new GenreEditFragment()).commit();
        }
    }

    /**
     * Called when a game's genre was changed here, so the caller reloads its data.
     */
    public void setChangedGenre() {
        setResult(RESULT_OK);
    }
}
