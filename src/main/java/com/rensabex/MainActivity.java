package com.rensabex;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launcher activity: starts the glue as the game's activity does.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallbackHelper.onCreate(this, savedInstanceState);
        AdParamUtil.initAdConfig(this);
    }
}
