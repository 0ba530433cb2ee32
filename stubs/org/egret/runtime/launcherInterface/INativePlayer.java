// Stand-in for the Egret engine's player types (the engine is not part of this project).
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /** A native function that the game's script calls with one text. */
    interface INativeInterface {
        void callback(String message);
    }
}
