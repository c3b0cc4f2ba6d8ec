/*
 * Cordova plugin with two QR code paths. "scan" opens a camera capture activity and returns the
 * decoded text. "distinguish" and "distinguishWithParameter" decode a QR code from an image file
 * on a background thread. Each path first checks runtime permissions, and if any are missing it
 * requests them under a request code; onRequestPermissionResult then resumes the matching path
 * once all are granted. The callbackContext, imgPath and extraStr fields carry the latest request
 * across that permission round trip and into the decode task, so a newer execute call replaces
 * them.
 */
package improvement.barcodescanner.cordova.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import com.common.zxing.CaptureActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PermissionHelper;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码扫描
 */
public class NewBarcodeScanner extends CordovaPlugin {

    /**
     * This set is requested as a group only in checkPermission's last branch, when camera and read
     * access are both missing.
     */
    protected final static String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String ACTION_GETPICS = "scan";
    public static final String ACTION_DISTINGUISH = "distinguish";
    public static final String ACTION_DISTINGUISH_PARAMETER = "distinguishWithParameter";
    /**
     * Serves both as a permission request code and as the activity request code, so
     * onRequestPermissionResult and onActivityResult branch on the same value.
     */
    public final static int BARCODE_SCANNER = 0;
    public final static int DISTINGUISH = 1;

    /**
     * Overwritten by every execute call, so any later scan result is delivered to the most recent
     * caller's callback. A decode task keeps the callback it was started with.
     */
    private CallbackContext callbackContext;
    /**
     * Set by both decode actions and read later, when a permission grant triggers
     * distinguishQRCode.
     */
    private String imgPath = "";//图片路径
    /**
     * "empty" is a sentinel for "no extra string". distinguishWithParameter sets it, and a plain
     * distinguish call resets it to the sentinel.
     */
    private String extraStr = "empty";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Stored before dispatch so that the permission and activity callbacks, which carry no
        // callback of their own, can answer this call.
        this.callbackContext = callbackContext;
        if (ACTION_GETPICS.equals(action)) {
            checkPermission();
            return true;
        }else if(ACTION_DISTINGUISH.equals(action)){
            JSONObject jo = args.getJSONObject(0);
            imgPath = jo.getString("path");
            extraStr = "empty";
            // An empty path is answered with an error at once, without checking permissions. A
            // missing "path" key instead makes getString throw JSONException.
            if(!TextUtils.isEmpty(imgPath)) {
                checkPermissionRead();
            }else{
                callbackContext.error("缺少读取权限");
            }
            return true;
        }else if(ACTION_DISTINGUISH_PARAMETER.equals(action)){
            JSONObject jo = args.getJSONObject(0);
            imgPath = jo.getString("path");
            // getString also requires "str". Any value other than the sentinel makes the task
            // reply with a JSON object instead of a bare string.
            extraStr = jo.getString("str");
            if(!TextUtils.isEmpty(imgPath)) {
                checkPermissionRead();
            }else{
                callbackContext.error("缺少读取权限");
            }
            return true;
        }
        // Any other action falls through to the base class handling.
        return super.execute(action, args, callbackContext);
    }

    private void checkPermissionRead() throws JSONException {
        // Decoding needs only read access. When it is granted later, the DISTINGUISH result calls
        // distinguishQRCode with the fields stored by execute.
        if (!PermissionHelper.hasPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionHelper.requestPermission(this, DISTINGUISH, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            distinguishQRCode();
        }
    }

    private void checkPermission() throws JSONException {
        boolean readFlag = PermissionHelper.hasPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean writeFlag = PermissionHelper.hasPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean cameraFlag = PermissionHelper.hasPermission(this, android.Manifest.permission.CAMERA);
        if(!cameraFlag){
            // 清单中未声明相机权限时视为无需申请
            cameraFlag = true;
            try {
                Context context = cordova.getActivity();
                PackageManager pm = context.getPackageManager();
                // GET_PERMISSIONS fills requestedPermissions from the manifest, and it is null
                // when nothing is declared. The flag goes back to false only if CAMERA is listed,
                // so an undeclared camera permission is never requested.
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                String[] requestedPermissions = packageInfo.requestedPermissions;
                if(requestedPermissions != null){
                    for(String permission : requestedPermissions){
                        if(permission.equals(android.Manifest.permission.CAMERA)) {
                            cameraFlag = false;
                            break;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, the camera is likewise treated as needing no
                // request.
                cameraFlag = true;
            }
        }

        // Each branch requests only what is still missing. With read granted, only CAMERA is asked
        // for. With the camera settled, only READ_EXTERNAL_STORAGE is asked for. When both are
        // missing, all three are requested. Write access is not checked before a scan in the first
        // branch.
        if (cameraFlag && readFlag) {
            scanQRCode();
        } else if (readFlag && !cameraFlag) {
            PermissionHelper.requestPermission(this, BARCODE_SCANNER, android.Manifest.permission.CAMERA);
        } else if (!readFlag && cameraFlag) {
            PermissionHelper.requestPermission(this, BARCODE_SCANNER, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (readFlag && cameraFlag && !writeFlag) {
            PermissionHelper.requestPermission(this, BARCODE_SCANNER, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            PermissionHelper.requestPermissions(this, BARCODE_SCANNER, permissions);
        }
    }

    //请求权限的回调
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        // Any denial in the batch ends the request with an error and no retry. An empty
        // grantResults array skips the loop and goes straight to the switch.
        for (int r : grantResults) {
            if (r == PackageManager.PERMISSION_DENIED) {
                this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "缺少所需权限!"));
                return;
            }
        }
        // The request code tells which path asked, so one handler resumes either a camera scan or
        // a file decode.
        switch (requestCode)
        {
            case BARCODE_SCANNER:
                scanQRCode();
                break;
            case DISTINGUISH:
                distinguishQRCode();
                break;
        }
    }

    //开始二维码扫描
    private void scanQRCode() {
        Intent intent = new Intent(cordova.getActivity(), CaptureActivity.class);
        intent.putExtra("autoEnlarged", true);
        // Passing this plugin makes Cordova send the result to onActivityResult with request code
        // BARCODE_SCANNER.
        cordova.startActivityForResult(this, intent, BARCODE_SCANNER);
    }

    //接收二维码识别结果的回调
    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // An OK result carrying data replies with the code; a cancelled scan, or one without
        // data, replies with an error.
        if (requestCode == BARCODE_SCANNER) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String result = intent.getStringExtra("result");
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, result);
                // Keeping the callback lets the same JavaScript callback receive later results,
                // while error() closes it.
                pluginResult.setKeepCallback(true);
                callbackContext.sendPluginResult(pluginResult);
            } else {
                callbackContext.error("扫描已取消");
            }
        }
    }

    private void distinguishQRCode() {
        // Each call starts its own thread so that file decoding runs off the calling thread. The
        // path and extra string are passed in now, so a later execute call does not change this
        // task.
        new Thread(new MyTask(imgPath, extraStr)).start();
    }

    //识别相册中的二维码
    private class MyTask implements Runnable {
        private final String disPath;//识别图片路径
        private final String infoStr;
        /**
         * Read from the outer field when the task is constructed, before its thread starts.
         */
        private final CallbackContext callback = callbackContext;

        public MyTask(String disPath, String str) {
            this.disPath = disPath;
            infoStr = str;
        }

        @Override
        public void run() {
            // The decode blocks this worker thread. A null or empty result is reported with OK
            // status as the text "none", not as an error.
            String result = QRCodeDecoder.syncDecodeQRCode(disPath);
            PluginResult pluginResult = null;
            // On the sentinel the reply is the bare decoded string. Otherwise it is an object with
            // "infoStr" set to the passed string and "result" set to the code or "none".
            if("empty".equals(infoStr)) {
                if (!TextUtils.isEmpty(result)) {
                    pluginResult = new PluginResult(PluginResult.Status.OK, result);
                } else {
                    pluginResult = new PluginResult(PluginResult.Status.OK, "none");
                }
                //设置回调还能多次调用
                pluginResult.setKeepCallback(true);
                callback.sendPluginResult(pluginResult);
                return;
            }
            try {
                JSONObject jo = new JSONObject();
                jo.put("infoStr",infoStr);
                if (!TextUtils.isEmpty(result)) {
                    jo.put("result", result);
                } else {
                    jo.put("result", "none");
                }
                pluginResult = new PluginResult(PluginResult.Status.OK, jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //设置回调还能多次调用
            pluginResult.setKeepCallback(true);
            // Like the scan path, the callback is kept open, so one JavaScript callback can
            // receive results from several decodes.
            callback.sendPluginResult(pluginResult);
        }
    }
}
