/*
 * Connects the game activity to the Umeng analytics and share SDKs and to the TikTok open SDK. A
 * process-wide instance, set by init, holds the activity and the pending share fields. The static
 * share, showText and clickEvent entry points read that instance, so init must run first. share
 * stores the link, image, title and description, then opens an image share board on the UI thread.
 * The board calls back onclick, which builds a WeChat web card from the stored fields, or, for the
 * custom Douyin button on a video board, sends videoUrl through the TikTok API.
 */
package com.rentevel.dszg.umeng;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.base.TikTokMediaContent;
import com.bytedance.sdk.open.aweme.base.TikTokVideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.rentevel.dszg.R;
import com.rentevel.dszg.utils.UtilTools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;

import org.cocos2dx.javascript.AppActivity;

public class UMeng implements ShareBoardlistener, UMShareListener {

    /**
     * init overwrites this with the object it runs on, so getInstance returns that object
     * afterwards.
     */
    protected static UMeng instance=null;
    protected AppActivity activity =null;
    /**
     * Set by showShareBoard and read later in onclick to choose what gets shared.
     */
    protected int shareType=UMengConsts.SHARE_BOARD_TYPE_IMAGE; //0分享图片 1分享视频

    public String shareImageUrl="";
    public String shareTitle="";
    public String shareLink="";
    public String shareDesc="";
    /**
     * Read only by the Douyin video branch of onclick; nothing in this class assigns it.
     */
    public String videoUrl="";

    public static UMeng getInstance() {
        if (instance == null) {
            instance = new UMeng();
        }
        return instance;
    }

    public void init(AppActivity avt){
        UMGameAgent.init(avt);
        activity = avt;
        instance = this;
    }
    //显示分享板
    public void showShareBoard(int type){
        // Stored before the board opens because onclick runs later and branches on it.
        shareType=type;
        switch (shareType) {
            case UMengConsts.SHARE_BOARD_TYPE_IMAGE:
            {
                // This board lists only WeChat, so its clicks reach onclick with a non-null
                // SHARE_MEDIA.
                ShareAction sb = new ShareAction(activity).withText(activity.getString(R.string.app_name)).setDisplayList(SHARE_MEDIA.WEIXIN)
                        .setShareboardclickCallback(this);
                sb.open();
            }
            break;
            case UMengConsts.SHARE_BOARD_TYPE_VIDEO:
            {
                // This board adds one custom button; onclick matches its keyword when SHARE_MEDIA
                // is null.
                ShareAction sb = new ShareAction(activity).withText("大宋掌柜")
                        .addButton("抖音", "umeng_sharebutton_douyin", "icon_douyin", "icon_douyin")
                        .setShareboardclickCallback(this);
                sb.open();
            }
            break;
            // Any other type still overwrites shareType but opens no board.
            default:
                break;
        }

    }

    //显示吐司
    public static void showText(String str){
        UtilTools.toastMessage(instance.activity,str);
    }

    //设置分享信息
    public static void share(String link,String imageUrl,String title,String desc)
    {
        instance.shareLink=link;
        instance.shareImageUrl=imageUrl;
        instance.shareTitle=title;
        instance.shareDesc=desc;

        // The board is opened on the UI thread; the caller's thread is not assumed to be the UI
        // thread.
        instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.showShareBoard(UMengConsts.SHARE_BOARD_TYPE_IMAGE);
            }
        });
    }

    //回调
    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        if(share_media==null){
            // A null SHARE_MEDIA means a custom button was pressed, so it is told apart by its
            // keyword.
            if (snsPlatform.mKeyword.equals("umeng_sharebutton_douyin")) //抖音分享
            {
                TiktokOpenApi api= TikTokOpenApiFactory.create(activity,1);
                Share.Request request=new Share.Request();
                ArrayList<String> videoList=new ArrayList<>();
                // Media is attached only when the board was not an image board; for example, type
                // 1 wraps videoUrl as the single path of a video object.
                if(shareType!=UMengConsts.SHARE_BOARD_TYPE_IMAGE)
                {
                    videoList.add(videoUrl);
                    TikTokVideoObject videoObject=new TikTokVideoObject();
                    videoObject.mVideoPaths = videoList;
                    TikTokMediaContent mediaContent=new TikTokMediaContent();
                    mediaContent.mMediaObject = videoObject;
                    request.mMediaContent = mediaContent;
                    request.mTargetApp = 1;
                }
                api.share(request);
            }
        }else{
            // A platform click shares a web card only for an image board; other board types share
            // nothing here.
            if(shareType==UMengConsts.SHARE_BOARD_TYPE_IMAGE)
            {
                // The thumbnail is built from shareImageUrl, and the card opens shareLink.
                UMImage image = new UMImage(instance.activity,shareImageUrl);
                UMWeb web = new UMWeb(shareLink);
                web.setTitle(shareTitle);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(shareDesc);//描述
                new ShareAction(instance.activity)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .share();
            }

        }

    }

    //点击事件数据统计
    public static void clickEvent(String key){
        // Records a custom event under key through Umeng analytics; instance must already be
        // initialised.
        MobclickAgent.onEvent(instance.activity, key);
    }

    /**
     * The share lifecycle callbacks are empty, so share results, errors and cancels produce no
     * reaction.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }
    @Override
    public void onResult(SHARE_MEDIA share_media) {
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
