/*
 * Lists the three states a screen recording can be in.
 */
package com.galvilix.screenrecorderlibrary;

public enum RecordStatus {
    IDEL,
    RECORDING,
    STOPRECORDING
}
