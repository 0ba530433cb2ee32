// Stand-in for the UMeng share SDK (not served): one entry of a share board.
package com.umeng.socialize.shareboard;

public class SnsPlatform {

    public String mShowWord;
    public String mKeyword;
    public String mIcon;
}
