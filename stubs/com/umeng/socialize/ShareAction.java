// Stand-in for the UMeng share SDK (not served): open() shows a plain board of the display list
// and the added buttons and tells the board listener which was picked; share() hands a web page
// to the platform's app as an Intent.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private final Activity activity;
    private String text;
    private final List<SnsPlatform> entries = new ArrayList<>();
    /** The media of each entry; null for an added button. */
    private final List<SHARE_MEDIA> entryMedia = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /**
     * In this stub the text only becomes the share board's dialog title and never goes into the
     * shared Intent, unlike UMeng, where withText sets the text that is shared.
     */
    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        for (SHARE_MEDIA media : list) {
            addEntry(media.showWord, media.name(), null, media);
        }
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        addEntry(showWord, keyword, icon, null);
        return this;
    }

    private void addEntry(String showWord, String keyword, String icon, SHARE_MEDIA media) {
        SnsPlatform entry = new SnsPlatform();
        entry.mShowWord = showWord;
        entry.mKeyword = keyword;
        entry.mIcon = icon;
        entries.add(entry);
        entryMedia.add(media);
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void open() {
        ArrayAdapter<SnsPlatform> adapter = new ArrayAdapter<SnsPlatform>(activity,
                android.R.layout.select_dialog_item, android.R.id.text1, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                SnsPlatform entry = getItem(position);
                view.setText(entry.mShowWord);
                int icon = entry.mIcon == null ? 0
                        : activity.getResources().getIdentifier(entry.mIcon, "drawable", activity.getPackageName());
                view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                return view;
            }
        };
        new AlertDialog.Builder(activity).setTitle(text).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (boardListener != null) {
                    boardListener.onclick(entries.get(which), entryMedia.get(which));
                }
            }
        }).show();
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    /**
     * Unlike UMeng, which shares through the platform's SDK and reports the outcome to a
     * UMShareListener, this stub only starts a plain send Intent and just logs the case where the
     * app is missing.
     */
    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(platform.packageName)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TITLE, web.title)
                .putExtra(Intent.EXTRA_TEXT, web.description + "\n" + web.url);
        if (web.thumb != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(web.thumb.url));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("ShareAction", platform.showWord + " is not installed", e);
        }
    }
}
