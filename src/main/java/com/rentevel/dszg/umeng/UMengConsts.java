/*
 * Board type codes that UMeng.showShareBoard and onclick branch on.
 */
package com.rentevel.dszg.umeng;

public class UMengConsts {
    public static final int SHARE_BOARD_TYPE_IMAGE=0x0;
    public static final int SHARE_BOARD_TYPE_VIDEO=0x1;
}
