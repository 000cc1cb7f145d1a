// Stand-in for the game-center SDK's exit callback (the game-center service is not rebuilt here).
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
