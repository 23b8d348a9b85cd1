/*
 * Calls the static GameMidlet.reset() when run. The stored midlet reference is never read.
 */
package com.nordevel;

final class GameLauncher implements Runnable {

    @Override
    public final void run() {
        GameMidlet.reset();
    }

    final GameMidlet midlet;

    GameLauncher(GameMidlet midlet)
    {
        this.midlet = midlet;
    }
}
