/*
 * Drives the receipt capture of QualeVanPlugin from start to end under Robolectric: a Cordova page
 * is opened from a shortcut link, the plugin's picsGet action is run twice with a recording
 * CallbackContext, and the camera, gallery and viewer activities it starts are built by hand and
 * handed each other's results. ShadowShotCamera replaces the capture with the static shot bytes,
 * so each shutter press delivers whichever receipt the test set just before. Gallery serves
 * temporary files as MediaStore rows. Codes are read off the main thread, so await advances the
 * main looper and waits in real time together. Each reply the plugin sends is parsed into answers,
 * and the final finishAll message is checked for the kept pictures, their type and their codes.
 */
package qualevan.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.Screens;
import edu.selnotro.infoplus.taskcenter.Start;
import edu.selnotro.infoplus.taskcenter.act.CordovaViewAct;
import edu.selnotro.infoplus.taskcenter.act.HomeNewAct;
import edu.selnotro.infoplus.taskcenter.act.ScanJobsTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import stubserver.StubServer;

/**
 * The finance page's receipt camera (QualeVanPlugin): its choice of camera or album cancelled, two
 * pictures taken and one picked from the gallery, the codes in their corners read, one deleted in
 * the picture viewer the camera passes its paths to, and the rest handed back to the page with the
 * type chosen for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = QualeVanPluginTest.ShadowShotCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QualeVanPluginTest {
    /**
     * Shared by the test and the camera shadow; it must be assigned before each shutter click,
     * because the shadow reads it at capture time.
     */
    static byte[] shot;

    /** Robolectric's camera, whose picture is the one the test puts in front of it. */
    @Implements(Camera.class)
    public static class ShadowShotCamera extends ShadowCamera {
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Both callbacks run at once inside the click, so the photo is delivered before
            // performClick returns; the raw callback is never called and the camera argument is
            // null.
            shutter.onShutter();
            jpeg.onPictureTaken(shot, null);
        }
    }

    /** The device's gallery: the pictures the test puts in it, newest first. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so its files stay across tests in this class; the query below returns them in
         * list order, index 0 first.
         */
        static final List<File> PICTURES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has exactly the requested columns and ignores selection and sort order:
            // _ID gets i + 1, DATA the file's path, any other column 0. With two files and
            // projection {_ID, DATA} the rows are (1, first path) and (2, second path).
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < PICTURES.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = MediaStore.Images.Media._ID.equals(projection[c]) ? (Object) (i + 1)
                            : MediaStore.Images.Media.DATA.equals(projection[c]) ? PICTURES.get(i).getPath() : (Object) 0;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports JPEG; insert, delete and update change nothing, and insert gives
            // back null.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void fresh() throws Exception {
        StubServer.reset();
        Start.freshProcess();
        // Makes sure the public Pictures folder exists before any code saves photos there.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
    }

    /** Until the condition holds: the codes are read on a background thread, slowly on a busy machine. */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 600 rounds, each moving the main looper's clock 50 ms and then sleeping 50 ms of
        // real time, so about 30 seconds of sleep before giving up. The looper step lets results
        // posted from the background thread run.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Checked once more after the loop, so a timeout fails here with "timed out" instead of on
        // a later index into answers.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A receipt photo: a code (or none) in its top-left corner, as the camera would give it. */
    private static byte[] receipt(String code) throws Exception {
        // A 1200×900 white picture; when a code is given, its QR picture is drawn 20 pixels in
        // from the top-left corner, and null leaves the photo blank.
        Bitmap photo = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        if (code != null) {
            try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver()
                    .openInputStream(ScanJobsTest.qrPicture(code))) {
                new Canvas(photo).drawBitmap(BitmapFactory.decodeStream(in), 20, 20, null);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 95, as the camera callback would deliver it.
        photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    @Test
    public void receiptsTakenReadAndHandedToThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so no permission request interrupts the camera or gallery steps.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Start.signInFromLauncher();
        // The shortcut link goes through HomeNewAct, which starts the Cordova screen for this
        // page; that started intent is then launched.
        Start.start(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "taskcenter://edu.selnotro.shortcut/shortwebview?uri=https://finance.university.example/reimburse"))
                .setClass(app, HomeNewAct.class));
        CordovaViewAct page = Start.start(Start.started(CordovaViewAct.class));
        // cwv is a private field, read by reflection to reach the page's plugin manager.
        Field field = CordovaViewAct.class.getDeclaredField("cwv");
        field.setAccessible(true);
        CordovaWebView web = (CordovaWebView) field.get(page);
        List<JSONObject> answers = new ArrayList<>();
        // Overrides sendPluginResult so every result lands in answers instead of the web view; a
        // message that isn't JSON throws and fails the test.
        CallbackContext callback = new CallbackContext("QualeVanPlugin1", web) {
            @Override
            public void sendPluginResult(PluginResult result) {
                try {
                    answers.add(new JSONObject(result.getMessage()));
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        // Keys with their labels; the final result carries the first key and its label as the type
        // of every kept picture.
        JSONObject options = new JSONObject().put("invoice", "发票").put("receipt", "收据");
        // the choice of camera or album, asked from the bridge's own thread as a page's exec is; cancelled
        FutureTask<Boolean> ask = new FutureTask<>(() -> web.getPluginManager().getPlugin("QualeVanPlugin").execute("picsGet",
                new JSONArray().put(new JSONObject().put("chooseMode", 0).put("optionsList", options)), callback));
        // execute runs on another thread as a page's call would, and get waits for it to return
        // true, meaning the action was accepted.
        new Thread(ask).start();
        assertTrue(ask.get());
        // Lets the dialog the plugin posted to the main thread appear before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 is the cancel choice, and the dialog must close on it.
        shadowOf(choice).clickOnItem(2);
        assertFalse(choice.isShowing());
        // chooseMode 1 with quality 80 and saveToPhotoAlbum false, run directly from the test
        // thread; it goes straight to the camera screen, started for a result.
        web.getPluginManager().getPlugin("QualeVanPlugin").execute("picsGet", new JSONArray().put(new JSONObject()
                .put("chooseMode", 1).put("quality", 80).put("saveToPhotoAlbum", false).put("optionsList", options)), callback);
        Intent cameraIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        // setup runs the camera activity through create, start and resume.
        ActivityController<MyCameraActivity> controller = Robolectric.buildActivity(MyCameraActivity.class, cameraIntent).setup();
        MyCameraActivity camera = controller.get();
        SurfaceView preview = (SurfaceView) ((ViewGroup) camera.findViewById(R.id.preciew)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The test calls surfaceCreated on each registered callback by hand so the camera preview
        // starts as it would on a device.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }

        // The first photo: the click delivers it through the shadow, and the code is read in the
        // background until answers holds one finishOne reply with that code.
        shot = receipt("INV-2026-0042");
        camera.findViewById(R.id.camera_photo).performClick();
        await(() -> answers.size() == 1);
        assertEquals("finishOne", answers.get(0).getString("type"));
        assertEquals("INV-2026-0042", answers.get(0).getString("codeResult"));
        // A blank photo still gets a finishOne reply, with "error" as its code result.
        shot = receipt(null); // a photo without a code: read as "error"
        camera.findViewById(R.id.camera_photo).performClick();
        await(() -> answers.size() == 2);
        assertEquals("error", answers.get(1).getString("codeResult"));
        TextView count = camera.findViewById(R.id.tv_num);
        // Two photos taken so far.
        assertEquals("2", count.getText().toString());
        Screens.savePng(camera, "receipt-camera");

        // two receipts from the gallery
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // One gallery file with a code and one without, written as temporary JPEGs and listed by
        // Gallery in that order.
        for (String code : new String[]{"RCPT-77", null}) {
            File picture = File.createTempFile("receipt", ".jpg");
            Files.write(picture.toPath(), receipt(code));
            Gallery.PICTURES.add(picture);
        }
        camera.findViewById(R.id.ll_multi).performClick();
        Intent galleryIntent = shadowOf(camera).getNextStartedActivityForResult().intent;
        MultiImageActivity gallery = Robolectric.buildActivity(MultiImageActivity.class, galleryIntent).setup().get();
        GridView grid = gallery.findViewById(R.id.gv);
        // The grid fills asynchronously; waits until both gallery rows have views.
        Start.until(() -> grid.getChildCount() == 2);
        Screens.savePng(gallery, "receipt-gallery");
        // Picks the first picture, then picks and unpicks the second, so only one picture is
        // committed.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(1), 1, 1); // chosen by mistake, and left again
        gallery.findViewById(R.id.btn_commit).performClick();
        await(gallery::isFinishing);
        // The gallery's result is handed to the camera by hand; the count rises from 2 to 3.
        shadowOf(camera).receiveResult(galleryIntent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertEquals("3", count.getText().toString());

        // the picture viewer with the camera's paths: the last one deleted
        camera.findViewById(R.id.rc_pics).performClick();
        Intent viewerIntent = shadowOf(camera).getNextStartedActivityForResult().intent;
        // The viewer gets all three paths: two photos and the gallery pick.
        assertEquals(3, viewerIntent.getStringArrayListExtra("paths").size());
        ShowPicActivity viewer = Robolectric.buildActivity(ShowPicActivity.class, viewerIntent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());
        // Position 1 is the second camera photo, the one without a code.
        pager.setCurrentItem(1); // the photo without a code
        Screens.savePng(viewer, "receipt-viewer");
        viewer.findViewById(R.id.btn_delete).performClick();
        // Lets the deletion settle before the adapter is counted again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getAdapter().getCount());
        viewer.findViewById(R.id.btn_back).performClick();
        assertTrue(viewer.isFinishing());
        // The viewer's result tells the camera about the deletion, so its count drops from 3 to 2.
        shadowOf(camera).receiveResult(viewerIntent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertEquals("2", count.getText().toString());

        // saved and back to the page: the remaining receipt with the first type
        camera.findViewById(R.id.camera_ok).performClick();
        assertTrue(camera.isFinishing());
        // The camera's result reaches the page, and the plugin answers with finishAll.
        shadowOf(page).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The last answer is taken because answers also holds the finishOne replies sent earlier.
        JSONObject done = answers.get(answers.size() - 1);
        assertEquals("finishAll", done.getString("type"));
        JSONArray result = done.getJSONArray("result");
        // Two pictures are kept: the first camera photo, then the gallery pick. Both get the first
        // option's key and label, and each keeps its own code.
        assertEquals(2, result.length());
        assertEquals("invoice", result.getJSONObject(0).getString("key"));
        assertEquals("发票", result.getJSONObject(0).getString("val"));
        assertEquals("INV-2026-0042", result.getJSONObject(0).getString("codeResult"));
        assertEquals("RCPT-77", result.getJSONObject(1).getString("codeResult"));
    }
}
