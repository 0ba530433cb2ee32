/*
 * Connects a game running in an Android activity to device and app services. It stores a per-game
 * id in a file on external storage, reads launch parameters from the clipboard, reports device and
 * manifest values, opens other apps or web pages, and times foreground sessions for reporting.
 * initMPSDK must run first, because most other methods read the static activity, game id and
 * engine object it stores. When an engine object of the expected class is passed, each bridge
 * function is registered on it through a reflective proxy, and replies go back asynchronously
 * through the engine's callExternalInterface. Permission results reach the shared static listener
 * through onRequestPermissionsResult, which the host activity has to forward, and that listener
 * finally signals that init is done.
 */
package com.talretia.game.mpsdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MpsdkNativeUtils {

    public static final String TAG = "MpsdkNativeUtils";

    /**
     * Static, so the init callback fires at most once per process, even if initMPSDK runs again or
     * permissions are requested again with the same listener.
     */
    private static boolean isInitComplete = false;

    /**
     * Request code used when asking for permissions; onRequestPermissionsResult only handles
     * results that carry this code.
     */
    private static final int REQUEST_PERMISSIONS_STATE = 999;
    /**
     * Prefix of the id file; the game id is appended, so game id "1" gives the file name
     * "mp_game_uid_1".
     */
    private static final String FILE_NAME = "mp_game_uid_";
    /**
     * Hidden directory directly under the external storage root that holds one id file per game
     * id.
     */
    private static final String DIRECTORY_NAME = ".mpsdk";
    /**
     * Only one listener is kept, so a new permission request replaces the listener of any request
     * still pending.
     */
    private static PermissionListener mListener;
    /**
     * Defaults to "1" until initMPSDK replaces it; it is part of the id file name, so changing it
     * points reads and writes at a different file.
     */
    private static String GAME_ID= "1";
    /**
     * Activity saved by initMPSDK and used for system services, package queries, permission
     * requests and starting activities; a call made before init fails on this null reference.
     */
    private static Activity mContext;
    /**
     * Engine instance used for all replies sent through invokeCallExternalInterface; it stays null
     * when init gets no engine.
     */
    private static Object mEngineObj;

    /**
     * Convenience overload for hosts without a script engine; no bridge functions are registered.
     */
    public static void initMPSDK(Activity activity,String appId,OnInitCallbackListener onInitCallbackListener) {
        initMPSDK(activity,appId,onInitCallbackListener, null);
    }

    /**
     * Fields are assigned before anything else because every following step reads mContext or
     * GAME_ID. The clipboard is read during init so launch options are ready before the game asks
     * for them. The listener's complete() runs at once when the API level is below 23 or all
     * permissions are already held; otherwise it runs only after the activity forwards the
     * permission result.
     */
    public static void initMPSDK(Activity activity,String appId,final OnInitCallbackListener onInitCallbackListener,Object engineObject) {
        mContext = activity;
        GAME_ID = appId;
        mEngineObj = engineObject;

        SPManager.getInstance().init(mContext,null);

        getMpsdkPasteContent();
        handleEngineInit(mEngineObj);
        initLifecycle(mContext);
        // The listener below is the shared mListener; its denied() only logs, so init still
        // completes when permissions are refused.
        requestRuntimePermissions(PERMISSIONS_STORAGE, new PermissionListener() {
            @Override
            public void granted() {

            }

            @Override
            public void denied(List<String> deniedList) {
                for (String denied : deniedList) {
                    Log.e(TAG, "MPSDK权限申请未通过:" + denied);
                }
            }

            @Override
            public void complete() {
                Log.e(TAG, "权限申请完成");

                // Guards against running the caller's callback twice, since complete() can run on
                // every later permission result with this request code.
                if(isInitComplete){
                    return;
                }
                isInitComplete = true;

                onInitCallbackListener.complete();
            }
        }, REQUEST_PERMISSIONS_STATE);
    }

    public static String getGameId() {
        return GAME_ID;
    }

    /**
     * Returns the stored id or "" when none has been saved or the read fails.
     */
    public static String getLocalOpenId() {
        String res = "";
        try {
            res = getNativeAppOpenId("");
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * A user counts as new when no id file exists, external storage is not mounted, or the file is
     * empty.
     */
    public static boolean isNewUser() {
        String res = "";
        try {
            res = getNativeAppOpenId("");
        } catch (Exception e) {
        }
        //是空字符串则返回是新用户
        return res == null || res.isEmpty();
    }

    /**
     * A non-empty param is a store request: it is written, then read back, so the caller gets what
     * is actually on disk. Because the write skips an existing file, storing "abc" and later "xyz"
     * both return "abc". A null or empty param only reads.
     */
    public static String getNativeAppOpenId(String param) {
        if(param != null && !param.isEmpty()) {//非空串则为储存openid
            writeUUIDToSDCard(param);
        } else { //空串则为获取openid
            //从缓存中获取openid
            return readUUIDFromSDCard();  //首选从文档目录中获取openid
        }

        return readUUIDFromSDCard();
    }

    /**
     * Dispatches on three known keys; any other key, null or empty gives "". The channel key can
     * end in an Error instead of a return value.
     */
    public static String getMetaDataByKey(String param) {
        String res = "";
        if(param == null || param.isEmpty()) {
            return res;
        }

        if("MPSDK_CHANNEL".equals(param)) {
            res = getMpsdkChannelCode(param); //获取渠道号
        } else if ("MPSDK_IMEI".equals(param)){
            res = getDeviceId();
        } else if ("MPSDK_ANDROID_ID".equals(param)){
            res = getAndroidId();
        }

        return res;
    }

    /**
     * Reads the value of the named meta-data entry from the app manifest. A missing entry makes
     * get() return null, so toString() throws a NullPointerException that is caught and leaves res
     * empty; an empty result then raises an Error, stopping the caller unless it catches Error.
     */
    private static String getMpsdkChannelCode(String param) {
        String res = "";
        if(param == null || param.isEmpty()) {
            return res;
        }

        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            res = appInfo.metaData == null ? "":appInfo.metaData.get(param).toString();
        } catch (PackageManager.NameNotFoundException exc) {
            exc.printStackTrace();
        } catch (NullPointerException exc) {
            exc.printStackTrace();
        }

        if(res == null || res.isEmpty()) {
            Log.e(TAG, "MPSDK_CHANNEL未配置,请在AndroidManifest.xml中配置");
            throw new Error("MPSDK_CHANNEL未配置,请在AndroidManifest.xml中配置");
        }
        return res;
    }

    /**
     * Puts the given text on the clipboard as plain text; null or empty input leaves the clipboard
     * untouched. Every exception and Error is logged rather than thrown.
     */
    public static void setSkipParams(String param) {
        if(param == null || param.isEmpty()) {
            Log.i(TAG, "setSkipParams params is null.");
            return;
        }

        Log.i(TAG, "setSkipParams params is "+param);
        try {
            ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if(clipboardManager == null) {
                return;
            }
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null,param));
            Log.i(TAG, "setSkipParams over.");

        } catch (Exception exc) {
            Log.e(TAG, "setSkipParams excep==" + exc.getMessage());
        } catch (Error err) {
            Log.e(TAG, "setSkipParams error==" + err.getMessage());
        }
    }

    /**
     * Holds the last launch parameters decoded from the clipboard; it keeps its value until a
     * later clipboard item replaces it.
     */
    private static String launchOptions = "";
    private static String lastLaunchOptions = "";

    /**
     * Rescans the clipboard on every call, so parameters copied after init are picked up; with
     * nothing new, the previous value is returned.
     */
    public static String getAppLaunchOptions() {
        getMpsdkPasteContent(); //优先检查是否有新的粘贴信息
        return launchOptions;
    }

    /**
     * Scans all clipboard items for text starting with the prefix "qmkey"; the rest is
     * Base64-decoded as UTF-8 and stored as launchOptions, e.g. "qmkeyYWJj" yields "abc". Items
     * without text are skipped, but an empty remainder after the prefix or an empty decoded value
     * ends the whole scan.
     */
    private static void getMpsdkPasteContent() {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData == null || clipData.getItemCount() <= 0) {
                return;
            }
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                CharSequence text = item.getText();
                if (text == null || text.length() == 0) {
                    continue;
                }
                String param = text.toString();
                if(param == null || param.isEmpty()) {
                    return;
                }

                Log.d(TAG,"getMpsdkPasteContent text="+param);
                if(param.startsWith("qmkey")) {
                    //解析text
                    param = param.substring("qmkey".length());
                    if(param == null || param.isEmpty()) {
                        return;
                    }
                    byte[] decoded = Base64.decode(param.getBytes(), Base64.DEFAULT);
                    param = new String(decoded, "UTF-8");
                    if(param.isEmpty()) {
                        //没有paramsJSON配置项
                        return;
                    }
                    launchOptions = param;
                    // The clipboard is cleared after a successful decode so the same parameters
                    // are not read again on the next scan.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, null));
                    clipboardManager.setText(null);
                }
            }
            Log.i(TAG, "getMpsdkPasteContent over.");
        } catch (Exception exc) {
            Log.e(TAG, "getMpsdkPasteContent excep==" + exc.getMessage());
        } catch (Error err) {
            Log.e(TAG, "getMpsdkPasteContent error==" + err.getMessage());
        }
    }

    /**
     * Returns the telephony device id, or "" when the service is absent, the id is null, or any
     * exception or Error is thrown, such as a missing phone-state permission.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId() {
        String res = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                if (telephonyManager.getDeviceId() != null) {
                    res = telephonyManager.getDeviceId();
                }
                Log.d("mpsdk deviceid--->",res);
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
        return res;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
    /**
     * Reads the whole id file for the current GAME_ID, e.g. <external
     * storage>/.mpsdk/mp_game_uid_1. An unmounted volume, a missing file or a read failure gives
     * "" rather than null.
     */
    private static String readUUIDFromSDCard(){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File sdCard=Environment.getExternalStorageDirectory();
            File file = new File(sdCard+File.separator+DIRECTORY_NAME,FILE_NAME+GAME_ID);
            if(!file.exists()){
                System.err.println("UUID file is not exists................");
                return "";
            }
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(file);
                // The buffer is sized from the bytes reported as available; one read fills it, and
                // the bytes become the id with the platform default charset.
                byte[] b = new byte[fis.available()];
                fis.read(b);
                return new String(b);
            } catch (Exception e) {
                return "";
            } finally{
                if(fis != null){
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "";
    }
    /**
     * Writes the id only when no file exists for this game id yet; an existing file is left as it
     * is and counts as success. Returns false when storage is not mounted or the stream fails.
     */
    private static boolean writeUUIDToSDCard(String uuid){

        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File sdCard=Environment.getExternalStorageDirectory();
            File dir = new File(sdCard+File.separator+DIRECTORY_NAME);
            File file = new File(sdCard+File.separator+DIRECTORY_NAME+File.separator+FILE_NAME+GAME_ID);

            if (dir.exists()) {
                if(file.exists()){
                    return true;
                }
            } else {
                // Creates only the single hidden directory; the storage root is expected to exist
                // already.
                dir.mkdir();
            }


            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // Bytes use the platform default charset, the same one readUUIDFromSDCard uses to
                // turn them back into a string.
                fos.write(uuid.getBytes());
                return true;
            }catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }catch (IOException e){
                e.printStackTrace();
                return false;
            } finally{
                if(fos != null){
                    try {
                        fos.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }else{
            return false;
        }
    }

    //权限相关声明


    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    private static String[] PERMISSIONS_NO_READ_PHONE_STATE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Below API 23 permissions are granted at install, so the listener gets one granted() and
     * complete() at once. Otherwise granted() fires once per permission already held, and only the
     * missing ones are requested; if none is missing, complete() fires at once, else it waits for
     * onRequestPermissionsResult.
     */
    public static void requestRuntimePermissions(String[] permissions, PermissionListener listener, int code) {
        mListener = listener;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mListener.granted();
            mListener.complete();
        } else {
            //1.筛选出未被授权的权限
            List<String> permissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                } else {
                    //该权限已被授权
                    mListener.granted();
                }
            }

            //2.申请权限
            if (!permissionList.isEmpty()) {
                ActivityCompat.requestPermissions(mContext, permissionList.toArray(new String[permissionList.size()]), code);
            } else {
                //权限都已被授权时直接返回授权结果
                mListener.complete();
            }
        }
    }

    /**
     * Must be called from the activity's permission callback. granted() fires for each permission
     * granted and denied() once with all refused ones, then complete() once. An empty result
     * array, which Android delivers when the request is interrupted, reports nothing, so
     * complete() is not called in that case.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS_STATE:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return;
                }

                if (grantResults.length > 0) {
                    //存储未被授权的权限
                    List<String> deniedList = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Log.e(TAG, "MPSDK权限申请通过:" + permissions[i]);
                            mListener.granted();
                        } else {
                            deniedList.add(permissions[i]);
                        }
                    }

                    //报告未通过的权限
                    if (!deniedList.isEmpty()) {
                        mListener.denied(deniedList);
                    }

                    mListener.complete();
                }
                break;
            default:
        }
    }

    /**
     * Registers the bridge functions only when the engine object is an instance of the named
     * engine class; any other object is ignored. When that class is not on the classpath, the
     * lookup exception is printed and nothing is registered.
     */
    private static void handleEngineInit(Object engineObject) {
        if(engineObject == null) {
            return; //没有引擎给初始化
        }

        try {
            Class clsMaybe = Class.forName("org.egret.egretnativeandroid.EgretNativeAndroid");
            Class<?> clsEngine = clsMaybe.isInstance(engineObject) ? clsMaybe: null;
            if(clsEngine != null) {
                invokeSetExternalInterface(clsEngine, engineObject, new GetNativeAppOpenIdHandler(),"getNativeAppOpenId"); //设置获取openid接口
                invokeSetExternalInterface(clsEngine, engineObject, new GetPhoneModelHandler(),"getPhoneModel"); //设置系统型号接口
                invokeSetExternalInterface(clsEngine, engineObject, new GetAppLaunchOptionsHandler(),"getAppLaunchOptions"); //设置启动参数接口
                invokeSetExternalInterface(clsEngine, engineObject, new GetMetaDataByKeyHandler(),"getMetaDataByKey"); //设置meta-data获取接口
                invokeSetExternalInterface(clsEngine, engineObject, new ClickAppHandler(),"clickApp"); //唤起第三方APP接口
                invokeSetExternalInterface(clsEngine, engineObject, new SetSkipParamsHandler(),"setSkipParams"); //设置跳转参数接口
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a dynamic proxy that implements the engine's nested callback interface, sending every
     * call on it to the given handler, then passes it with the function name to the engine's
     * setExternalInterface. Each reflective failure is printed, and that one function stays
     * unregistered while the others still proceed.
     */
    private static void invokeSetExternalInterface(Class<?> clsEngine, Object engineObject, InvocationHandler handler, String funcName) {
        try {

            Class clsInvoker = Class.forName("org.egret.runtime.launcherInterface.INativePlayer$INativeInterface"); // Proxy要实现的接口

            Object proxy = Proxy.newProxyInstance(MpsdkNativeUtils.class.getClassLoader(),new Class[]{clsInvoker},handler);

            Method m = clsEngine.getMethod("setExternalInterface",String.class, clsInvoker);

            m.invoke(engineObject,funcName,proxy);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the open-id function when script calls it. A non-empty argument stores the id and sends
     * no reply; a missing or empty argument reads the id and sends it back under the name
     * "getNativeAppOpenId".
     */
    private static class GetNativeAppOpenIdHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Log.i(TAG, "doing GetNativeAppOpenIdHandler invoke...");
            String msg = args == null || args.length == 0 || args[0] == null ? null: args[0].toString();
            String openId = getNativeAppOpenId(msg); //设置openId接口
            Log.i(TAG, "doing GetNativeAppOpenIdHandler invoke...msg = "+msg+" , openid="+openId);
            if(msg != null && !msg.isEmpty()) {//非空串则为储存openid
                return null;
            }
            Log.i(TAG, "doing GetNativeAppOpenIdHandler invoke, msg is null, send openid to egret ");

            invokeCallExternalInterface("getNativeAppOpenId", openId);
            return null;
        }
    }

    /**
     * Ignores any argument and replies with the device model under "getPhoneModel".
     */
    private static class GetPhoneModelHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Log.i(TAG, "doing GetPhoneModelHandler invoke...");

            invokeCallExternalInterface("getPhoneModel", getPhoneModel());
            return null;
        }


    }

    /**
     * Rescans the clipboard through getAppLaunchOptions and replies under "getAppLaunchOptions",
     * which may be an earlier value or "".
     */
    private static class GetAppLaunchOptionsHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

            Log.i(TAG, "doing GetAppLaunchOptionsHandler invoke...");
            invokeCallExternalInterface("getAppLaunchOptions", getAppLaunchOptions());
            return null;
        }
    }

    /**
     * The reply name depends on the key: the channel goes back as "getMetaDataByKey", the device
     * id as "getDeviceId", the Android id as "getAndroidId". Any other key, or no argument, sends
     * no reply, so script waiting on one gets none.
     */
    private static class GetMetaDataByKeyHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Log.i(TAG, "doing GetMetaDataByKeyHandler invoke...");
            String msg = args == null || args.length == 0 || args[0] == null ? null: args[0].toString();
            Log.i(TAG, "doing GetMetaDataByKeyHandler invoke...msg = "+msg);

            if("MPSDK_CHANNEL".equals(msg)) {
                invokeCallExternalInterface("getMetaDataByKey", getMetaDataByKey(msg));
            } else if ("MPSDK_IMEI".equals(msg)) {
                invokeCallExternalInterface("getDeviceId", getMetaDataByKey(msg));
            } else if ("MPSDK_ANDROID_ID".equals(msg)) {
                invokeCallExternalInterface("getAndroidId", getAndroidId());
            }
            return null;
        }
    }

    /**
     * Reads ANDROID_ID through the content resolver and maps null or any exception to "".
     */
    public static String getAndroidId() {
        String res = "";
        try {
            res = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return res == null ? "" : res;
    }

    /**
     * Expects a JSON argument with "appid" used as the package name and "page" used as the landing
     * URL; absent keys become "". It replies "1" or "0" from clickApp under "clickApp", and an
     * empty argument sends no reply.
     */
    private static class ClickAppHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Log.i(TAG, "doing ClickAppHandler invoke...");
            String msg = args == null || args.length == 0 || args[0] == null ? null: args[0].toString();
            Log.i(TAG, "doing ClickAppHandler invoke...msg = "+msg);
            if(msg != null && !msg.isEmpty()) {
                Map map = JsonObjectCoder.decode(msg, null);

                String res = clickApp(map != null && map.get("appid") != null ? (String) map.get("appid") : "",
                        map != null && map.get("page") != null ? (String) map.get("page") : "") ? "1":"0";
                invokeCallExternalInterface("clickApp", res);
            }
            return null;
        }
    }

    /**
     * Forwards a non-empty argument to setSkipParams; it sends no reply.
     */
    private static class SetSkipParamsHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Log.i(TAG, "doing SetSkipParamsHandler invoke...");
            String msg = args == null || args.length == 0 || args[0] == null ? null: args[0].toString();
            Log.i(TAG, "doing SetSkipParamsHandler invoke...msg = "+msg);
            if(msg != null && !msg.isEmpty()) {
                setSkipParams(msg);
            }
            return null;
        }
    }

    /**
     * Finds callExternalInterface(String, String) on the engine's runtime class each time and
     * calls it with the name and value. Every exception, including the one from a null mEngineObj,
     * is printed rather than thrown, so the reply is dropped.
     */
    private static void invokeCallExternalInterface(String funcName, String param) {
        Log.i(TAG,"methodName:"+funcName+" , param:"+param);
        try {

            Method callFunction = mEngineObj.getClass().getMethod("callExternalInterface",String.class,String.class);  //反射调用外部扩展函数
            callFunction.invoke(mEngineObj, funcName, param);
            Log.i(TAG,"callExternalInterface over: "+callFunction.getName());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An installed package is launched directly and the URL is ignored. Otherwise the URL opens in
     * a viewer, and an empty URL gives false; a null or empty package name gives false before
     * either check.
     */
    public static boolean clickApp(String packagename, String landingPageUrl) {
        Log.i(TAG,"clickApp -- packagename="+packagename+" , landingPageUrl = "+ landingPageUrl);
        if( packagename == null || packagename.isEmpty() ) {
            return false;
        }

        //检查app是否已存在
        boolean isAppExist = isAppInstalled(packagename);
        if(isAppExist) {
            Log.i(TAG,"clickApp -- app已存在，启动app");
            return launchAppWithPackage(packagename);
        } else {
            if(landingPageUrl == null || landingPageUrl.isEmpty()) {
                return false;
            }


            Log.i(TAG,"clickApp -- app不存在，打开落地页");

            return jump2LandingPage(landingPageUrl);
        }
    }

    /**
     * Opens the URL with ACTION_VIEW. A failure such as no app able to handle the URL is logged
     * and returns false rather than throwing.
     */
    public static boolean jump2LandingPage(String landingPageUrl) {
        boolean isSuccess = true;
        try {
            Uri intentContentUrl = Uri.parse(landingPageUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, intentContentUrl);
            mContext.startActivity(intent);
        } catch (Exception e) {
            isSuccess = false;
            Log.i(TAG,"jump2LandingPage -- error:"+e.getMessage());
        }
        return isSuccess;
    }

    /**
     * A package-info lookup that throws NameNotFoundException means the package is not installed.
     */
    public static boolean isAppInstalled(String packagename) {
        PackageManager packageManager = mContext.getPackageManager();

        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Any exception from resolving or starting the package's launch intent is logged and yields
     * false.
     */
    public static boolean launchAppWithPackage(String packagename) {
        boolean isSuc = true;
        try {
            PackageManager packageManager = mContext.getPackageManager();

            Intent intent = packageManager.getLaunchIntentForPackage(packagename);
            mContext.startActivity(intent);
        } catch (Exception e) {
            isSuc = false;
            Log.i(TAG,"launchAppWithPackage -- error:"+e.getMessage());
        }
        return isSuc;
    }

    /**
     * Lifecycle callbacks are registered on the Application, so they cover every activity of the
     * app, not only the one passed in. A context with no reachable Application registers nothing
     * and leaves foreground timing off.
     */
    private static void initLifecycle(Context acty) {
        if (null == acty) {
            return;
        }
        Application app = null;
        if (acty instanceof Application) {
            app = (Application) acty;
        } else if (acty.getApplicationContext() instanceof Application){
            app = (Application) acty.getApplicationContext();
        }

        if (null == app) {
            return;
        }

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            // Resume and pause of any activity flip the foreground flag; switching between two
            // activities of the app produces a pause then a resume within the one-second delay
            // below.
            @Override
            public void onActivityResumed(Activity activity) {
                MpsdkNativeUtils.setAppOnForeground(true);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MpsdkNativeUtils.setAppOnForeground(false);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Latest foreground flag, set directly by the lifecycle callbacks.
     */
    public static boolean mIsAppOnForegroundB = false;
    public static boolean mIsAppRunningB = false;
    /**
     * Flag as of the last timer run; a difference from mIsAppOnForegroundB marks a start or end of
     * a session.
     */
    public static boolean mLastAppOnForeground = false;
    /**
     * Bound to the main looper, so the check runs on the UI thread, the same thread as the
     * lifecycle callbacks that change the flags.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Session start in whole seconds since the epoch; it moves forward each time a full interval
     * is reported.
     */
    private static long mStartTime = 0;
    /**
     * Each call cancels any pending check and schedules a new one one second later. A pause
     * followed by a resume within that second leaves the flag unchanged by the time the check
     * runs, so no session end is reported.
     */
    public static void setAppOnForeground(boolean b) {
        mIsAppOnForegroundB = b;

        try {
            if(mHandler != null) {
                mHandler.removeCallbacks(appOnForegroundCheckRunnable);
                mHandler.postDelayed(appOnForegroundCheckRunnable, 1000);
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * On a change to foreground it stores the start second; on a change to background it reports
     * the seconds since the last start, e.g. start 1060 and pause seen at 1085 gives 25. While in
     * foreground it reposts itself every second, and with start 1000 at second 1060 it reports 60
     * and restarts from 1060. In background it stops reposting.
     */
    public static Runnable appOnForegroundCheckRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if(mIsAppOnForegroundB != mLastAppOnForeground) {
                    if(mIsAppOnForegroundB) {
                        mStartTime = System.currentTimeMillis()/1000;
                        Log.i(TAG, "mpsdk--online: start time is "+mStartTime);
                    } else {
                        long timeSpan = System.currentTimeMillis()/1000 - mStartTime;
                        Log.i(TAG, "mpsdk--online: stay time is "+timeSpan+"s , start time is "+mStartTime);
                        Statistic.reportOnlineTime(timeSpan);
                    }
                    mLastAppOnForeground = mIsAppOnForegroundB;
                }
                if(mIsAppOnForegroundB) {
                    long currTime = System.currentTimeMillis()/1000; //s
                    // A start time ahead of the current second, e.g. after the clock was set back,
                    // is pulled back to now so the elapsed time never comes out negative.
                    if(mStartTime > currTime) {
                        mStartTime = currTime;
                    }
                    if(mStartTime <= (currTime - INTERVALS_TIME)) {
                        Log.i(TAG, "mpsdk--online: stay time is 60s , start time is "+mStartTime+" , currTime = "+currTime);
                        mStartTime = System.currentTimeMillis()/1000;
                        Statistic.reportOnlineTime(INTERVALS_TIME);
                    }

                    mHandler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
            } catch (Error e) {

            }
        }
    };

    /**
     * The reporting interval in seconds; each full interval is reported as one.
     */
    private static int INTERVALS_TIME = 60;//时长间隔 s
}
