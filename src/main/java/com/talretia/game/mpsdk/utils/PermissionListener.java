package com.talretia.game.mpsdk.utils;

import java.util.List;

/**
 * Results of a runtime permission request: granted once for each permission granted, denied
 * with the ones refused, then complete.
 */
public interface PermissionListener {
    void granted();

    /**
     * Holds only the refused permissions.
     */
    void denied(List<String> deniedList);

    /**
     * Called last, after every granted and denied call.
     */
    void complete();
}
