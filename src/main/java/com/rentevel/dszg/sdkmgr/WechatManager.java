/*
 * Static bridge for WeChat actions called from the Cocos2dx script layer. It holds the activity
 * given to init and fields for the app id and secret, and offers login and share entry points.
 * share_call_back posts to the GL thread and reports a share result code back to script by
 * evaluating cc.vv.SDKMgr.share_call_back(code). mContext must be set through init before
 * share_call_back runs.
 */
package com.rentevel.dszg.sdkmgr;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class WechatManager {
	
	private static final String TAG = "WechatManager";
	public static String wechatAppID;
	public static String appSecret;
	
	public static Cocos2dxActivity mContext;
	public static void init(Cocos2dxActivity context){
		mContext = context;
	}
	
	/**
	 * Appends the current time in milliseconds to type, or uses the time alone when type is null;
	 * for type "img" at time 1700 this gives "img1700".
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

   public static void doAuthLogin(){
   }

   public static void shareImgToSession(final String path){
   }
   
   
   public static void shareImgToTimeLine(final String path){
   }
   
   public static void shareScreenShot(String path) {
   }

   public static void shareLocalPicToTimeLine(final String path){
   }
   
   public static void shareLocalPicToSession(final String path){
   }
   
   public static void shareWithRoomId(final String RoomId, 
		   final String Description, final String url, final String title){
   }
   
   public static void shareLink(final String title, 
		   final String Description, final String url){
   }

   public void ShareText(){
	   
   }
   public static void  doAuthBack(final String cb){
   }
   
   /**
    * Dereferences mContext, so init must have been called; the script is evaluated on the GL
    * thread and a log line is written for every code.
    */
   public static void share_call_back(final int code) {
       mContext.runOnGLThread(new Runnable(){
           public void run(){
			   // code is concatenated into the script source as a numeric literal, so code 0
			   // evaluates cc.vv.SDKMgr.share_call_back(0);.
			   Cocos2dxJavascriptJavaBridge.evalString("cc.vv.SDKMgr.share_call_back("+code+");");
			   Log.e(TAG, "分享成功回调" );
           }
       });
   }

}
