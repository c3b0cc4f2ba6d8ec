/*
 * Cordova plugin that handles the "picsGet" action. It stores the caller's options, lets the user
 * choose between camera and gallery (modes 1 and 2 skip that choice), makes sure camera and
 * storage permissions are held, then launches MyCameraActivity or MultiImageActivity. Results come
 * back two ways: broadcasts on "fastcapture.event" passed on by the inner receiver, and
 * onActivityResult turning returned paths into JSON. Both use the callbackContext and arg stored
 * by the latest execute call. Every success result keeps the callback open, so several results can
 * reach the same JavaScript callback.
 */
package qualevan.cordova.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PermissionHelper;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QualeVanPlugin extends CordovaPlugin {
    public static final String ACTION_GETPICS = "picsGet";
    public static final String ACTION_OCR = "startOcr";
    /**
     * Callback from the most recent execute call. The receiver, the permission handler and
     * activity results all reply through it, so a new call redirects every later result.
     */
    private CallbackContext callbackContext;
    /**
     * First argument of the latest "picsGet" call. takePics and onActivityResult read quality,
     * saveToPhotoAlbum and optionsList from it, so it must be set before either runs.
     */
    private JSONObject arg;
    /**
     * Request code for both launched activities; onActivityResult ignores results carrying any
     * other request code.
     */
    private static final int GET_PICS = 998;
    /**
     * Request code for every permission request made by checkPermission, checked again in
     * onRequestPermissionResult.
     */
    public static final int TAKE_PIC_SEC = 0;
    /**
     * Full set requested when several permissions are missing; it includes READ_PHONE_STATE, which
     * checkPermission never tests on its own.
     */
    protected static final String[] permissions = {
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    };
    public static final int PERMISSION_DENIED_ERROR = 20;

    /**
     * True opens the camera activity, false the gallery activity. It starts true and only the
     * dialog changes it, so modes 1 and 2 reuse the last dialog choice.
     */
    private boolean toCamera = true;
    /**
     * 0 shows the source dialog, while 1 and 2 go straight to the permission check. The value is
     * kept between calls when the arguments omit it.
     */
    private int chooseMode = 0;
    /**
     * Assigned on the UI thread when the dialog is shown, and dismissed by the click listener.
     */
    private AlertDialog alertDialog;
    private MyInfoBroadcastReceiver myInfoBroadcastReceiver;
    /**
     * Dialog entries by index: 0 selects the camera, 1 the gallery, 2 cancels.
     */
    private static final String[] tipsSring={"拍照","从相册选择","取消"};

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext=callbackContext;
        if (ACTION_GETPICS.equals(action)) {
            // A missing or non-object first argument throws JSONException back to Cordova, as does
            // a missing optionsList below.
            this.arg = args.getJSONObject(0);
            if(this.arg.has("chooseMode")){
                this.chooseMode = this.arg.getInt("chooseMode");
            }
            JSONObject optionsList = this.arg.getJSONObject("optionsList");
            String datas=optionsList.toString();
            // The options JSON is handed to SPUtils as text under the key "optionsList" before any
            // dialog or permission step.
            SPUtils.put(this.cordova.getActivity(), "optionsList", datas);
            if(chooseMode==0){
                AlertDialog.Builder builder = new AlertDialog.Builder(this.cordova.getActivity());
                // Runs when the user taps an entry, long after execute has returned true.
                builder.setItems(tipsSring, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        switch(which){
                            case 0:
                                toCamera=true;
                                break;
                            case 1:
                                toCamera=false;
                                break;
                            default:
                                // Cancel ends here: no receiver, no permission check, and nothing
                                // is sent to the callback.
                                return;
                        }
                        IntentFilter fileter = new IntentFilter();
                        fileter.addAction("fastcapture.event");
                        // Registers only on the first selection; later calls reuse the same
                        // receiver, which answers through whatever callbackContext is current.
                        if (myInfoBroadcastReceiver == null){
                            myInfoBroadcastReceiver = new MyInfoBroadcastReceiver();
                            registerInfoReceiver(fileter);
                        }
                        try {
                            checkPermission();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The qualified field is needed because a plain callbackContext here
                            // would capture the execute parameter instead.
                            QualeVanPlugin.this.callbackContext.error(e.getMessage());
                        }
                    }

                });
                // The dialog is built and shown on the UI thread, and alertDialog is assigned
                // before any click can reach the listener.
                cordova.getActivity().runOnUiThread(() -> {
                    alertDialog=builder.create();
                    alertDialog.show();
                });
                return true;
            }else if(1==chooseMode||2==chooseMode){
                IntentFilter fileter = new IntentFilter();
                fileter.addAction("fastcapture.event");
                if (myInfoBroadcastReceiver == null){
                    myInfoBroadcastReceiver = new MyInfoBroadcastReceiver();
                    registerInfoReceiver(fileter);
                }
                checkPermission();
                return true;
            }

        }
        // Unknown actions, and "picsGet" with a chooseMode other than 0, 1 or 2, go to the base
        // class. In that case nothing is launched, though the options have already been handed to
        // SPUtils.
        return super.execute(action,args,callbackContext);
    }

    private void registerInfoReceiver(IntentFilter filter) {
        // From API 33 the receiver is not exported, so only this app can deliver
        // "fastcapture.event". Older versions instead require the sender to hold a permission
        // named after the package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            cordova.getActivity().registerReceiver(myInfoBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            cordova.getActivity().registerReceiver(myInfoBroadcastReceiver, filter,
                    cordova.getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private void checkPermission() throws JSONException {
        boolean storagePermission = PermissionHelper.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean writeStoragePermission = PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean cameraPermission = PermissionHelper.hasPermission(this, Manifest.permission.CAMERA);

        // Camera permission only counts as missing if the manifest declares it
        if (!cameraPermission) {
            // Treated as present unless the manifest's requested permissions list CAMERA. A
            // NameNotFoundException or a null list leaves it true.
            cameraPermission = true;
            try {
                PackageManager packageManager =  cordova.getActivity().getPackageManager();
                String[] permissionsInPackage = packageManager.getPackageInfo(cordova.getActivity().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                if (permissionsInPackage != null) {
                    for (String permission : permissionsInPackage) {
                        if (permission.equals(Manifest.permission.CAMERA)) {
                            cameraPermission = false;
                            break;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                //Do nothing
            }
        }

        // When everything is held the activity starts at once; otherwise exactly one request is
        // made and onRequestPermissionResult continues the flow.
        if (cameraPermission && storagePermission && writeStoragePermission) {
            takePics();
        } else {
            // With read granted and camera missing, only CAMERA is requested. With read missing
            // and camera held, only READ_EXTERNAL_STORAGE is requested, whatever the state of
            // write. With read and camera held but write missing, only WRITE is requested. Any
            // other mix, such as read and camera both missing, requests all four.
            if (storagePermission && !cameraPermission) {
                PermissionHelper.requestPermission(this, TAKE_PIC_SEC, Manifest.permission.CAMERA);
            } else if (!storagePermission && cameraPermission) {
                PermissionHelper.requestPermission(this, TAKE_PIC_SEC, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else if (storagePermission && cameraPermission && !writeStoragePermission) {
                PermissionHelper.requestPermission(this, TAKE_PIC_SEC, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                PermissionHelper.requestPermissions(this, TAKE_PIC_SEC, permissions);
            }
        }

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        // One denied entry fails the whole request with an error result that does not keep the
        // callback. An empty grantResults array passes straight through to takePics.
        for (int r : grantResults) {
            if (r == PackageManager.PERMISSION_DENIED) {
                this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "缺少所需权限!"));
                return;
            }
        }
        // Every request in this class uses TAKE_PIC_SEC, so a full grant always leads to takePics.
        if (requestCode == TAKE_PIC_SEC) {
            takePics();
        }
    }

    /**
     * Both branches start for result with GET_PICS, so onActivityResult handles the reply.
     */
    private void takePics() throws JSONException {
        if(toCamera){
            Intent i=new Intent(cordova.getActivity(),MyCameraActivity.class);
            // quality and saveToPhotoAlbum must be in arg, or getInt and getBoolean throw
            // JSONException to the caller; optionsList is passed on as JSON text.
            i.putExtra("quality",arg.getInt("quality"));
            i.putExtra("saveToPhotoAlbum",arg.getBoolean("saveToPhotoAlbum"));
            i.putExtra("chooseMode",chooseMode);
            i.putExtra("optionsList",arg.getJSONObject("optionsList").toString());
            cordova.startActivityForResult(this,i,GET_PICS);
        }else{
            // The gallery activity receives only chooseMode.
            Intent intent=new Intent(cordova.getActivity(),MultiImageActivity.class);
            intent.putExtra("chooseMode",chooseMode);
            cordova.startActivityForResult(this,intent,GET_PICS);
        }

    }

    /**
     * Parses the "jsondata" extra of each "fastcapture.event" broadcast and sends it as an OK
     * result with keep-callback set, so one JavaScript call can receive many events. Text that
     * does not parse as a JSON object is logged and dropped.
     */
    class MyInfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String stringExtra = intent.getStringExtra("jsondata");
            try {
                JSONObject jsonObject=new JSONObject(stringExtra);
                PluginResult result=new PluginResult(PluginResult.Status.OK,jsonObject);
                result.setKeepCallback(true);
                Log.e("receiver",stringExtra.toString());
                callbackContext.sendPluginResult(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 288 carries the parallel lists paths, selectedKey and codeResult, where
        // index i describes one image.
        if(requestCode==GET_PICS&&resultCode==288){
            ArrayList<String> imagePaths = data.getStringArrayListExtra("paths");
            ArrayList<String> imageKeys = data.getStringArrayListExtra("selectedKey");
            ArrayList<String> codeResult = data.getStringArrayListExtra("codeResult");
            // An empty paths list sends nothing at all.
            if(imagePaths.size()>0){
                JSONArray jsonArray=new JSONArray();
                for(int i=0;i<imagePaths.size();i++){
                    JSONObject json=new JSONObject();
                    try {
                        json.put("url",imagePaths.get(i));
                        json.put("key",imageKeys.get(i));
                        // The value is looked up in optionsList under the image's key. An absent
                        // key throws and that entry is skipped by the catch below, so the array
                        // can be shorter than paths.
                        json.put("val",this.arg.getJSONObject("optionsList").getString(imageKeys.get(i)));
                        // The part after the last slash, as produced by getFileName.
                        json.put("remote",getFileName(imagePaths.get(i)));
                        json.put("codeResult",codeResult.get(i));


                        jsonArray.put(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONObject json=new JSONObject();
                try{
                    json.put("type","finishAll");
                    json.put("result",jsonArray);
                }catch(JSONException e){
                    e.printStackTrace();
                }
                PluginResult result=new PluginResult(PluginResult.Status.OK,json);
                result.setKeepCallback(true);
                this.callbackContext.sendPluginResult(result);

            }
        }else if(requestCode==GET_PICS&&resultCode==286){
            // Result code 286 reports finishAll with an empty result array.
            JSONObject json=new JSONObject();
            try{
                json.put("type","finishAll");
                json.put("result",new JSONArray());
            }catch(JSONException e){
                e.printStackTrace();
            }
            PluginResult result=new PluginResult(PluginResult.Status.OK,json);
            result.setKeepCallback(true);
            this.callbackContext.sendPluginResult(result);
        }else if(requestCode==GET_PICS&&resultCode==Activity.RESULT_OK){
            ImageInfo imageInfo = (ImageInfo)data.getSerializableExtra("imageInfo");
            try{
                JSONObject json=new JSONObject();
                JSONArray jsonArray=new JSONArray();
                for(int i=0;i<imageInfo.paths.size();i++){
                    JSONObject singleJson=new JSONObject();
                    singleJson.put("url",imageInfo.paths.get(i));
                    singleJson.put("remote",getFileName(imageInfo.paths.get(i)));
                    singleJson.put("codeResult",imageInfo.codeResult.get(i));
                    singleJson.put("leftTopUrl",imageInfo.paths_leftTop.get(i));
                    singleJson.put("rightBottomUrl",imageInfo.paths_rightBottom.get(i));
                    jsonArray.put(singleJson);
                }
                // The array goes under "data" here, but under "result" in both finishAll results.
                json.put("type","finishMulti");
                json.put("data",jsonArray);
                PluginResult result=new PluginResult(PluginResult.Status.OK,json);
                result.setKeepCallback(true);
                this.callbackContext.sendPluginResult(result);
            }catch(JSONException e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the text after the last slash: "/a/b/c.jpg" gives "c.jpg", "dir/" gives "", and a
     * path with no slash gives null.
     */
    public String getFileName(String pathAndName) {
        int start=pathAndName.lastIndexOf("/");
        if (start != -1) {
            return pathAndName.substring(start + 1,pathAndName.length());
        } else {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if some "picsGet" call got as far as registering the receiver.
        if (myInfoBroadcastReceiver != null){
            Log.e("receiver", "destroy");
            cordova.getActivity().unregisterReceiver(myInfoBroadcastReceiver);
        }
    }
}
