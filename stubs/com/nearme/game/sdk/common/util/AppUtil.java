// Stand-in for the game-center SDK's process helper (the game-center service is not rebuilt here):
// it finishes the activity and leaves the process running.
package com.nearme.game.sdk.common.util;

import android.app.Activity;

public class AppUtil {
    public static void exitGameProcess(Activity activity) {
        activity.finish();
    }
}
