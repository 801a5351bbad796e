package com.samsung.android.game.gamebox.ui.gamelab.my.gamelife;

import android.app.Activity;
import android.os.Bundle;

public class GameLifeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new GameLifeFragment()).commit();
        }
    }
}
