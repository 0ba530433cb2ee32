// Stand-in for the Egret engine (not part of this project): it keeps the native functions set
// for the script by name, so the script side can call them, and the answers sent back to it.
package org.egret.egretnativeandroid;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

public class EgretNativeAndroid {

    /** The functions the script can call, by name. */
    public final Map<String, INativePlayer.INativeInterface> externalInterfaces = new HashMap<>();
    /** The last answer sent to the script, by function name. */
    public final Map<String, String> answers = new HashMap<>();

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        externalInterfaces.put(name, nativeInterface);
    }

    public void callExternalInterface(String name, String value) {
        answers.put(name, value);
    }
}
