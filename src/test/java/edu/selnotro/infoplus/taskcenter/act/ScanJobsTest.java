/*
 * Feeds generated QR pictures into the app's scanners and checks where each code leads. qrPicture
 * draws the text onto a white 360-pixel square saved as a temporary PNG. pick answers the last
 * picture request a screen made with that file, and pickInScanner does the same through the czxing
 * scan screen's picture button, pausing and resuming the screen around the answer. Before each
 * test StubServer is reset, the process is made fresh, and camera and storage read permissions are
 * granted, so no flow stops at a permission request. Codes starting with PREFIX open building
 * pages, links open in WebViewAct, mini-program codes become WeChat requests, and other text
 * appears in a toast.
 */
package edu.selnotro.infoplus.taskcenter.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;


import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.Screens;
import edu.selnotro.infoplus.taskcenter.Start;
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;
import edu.selnotro.infoplus.taskcenter.widget.WebPageBridgeTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import me.devilsen.czxing.ScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The scanners with QR pictures made here and picked as the album's (or the stand-in camera's)
 * picture: the scan screen of the launcher shortcut, the quick scan of the shortcut action, the
 * web page's building-code scanner and its code reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJobsTest {
    /**
     * Codes starting with this prefix name a building: PREFIX + "Library" opens buildingScanCode
     * with buildingName=Library, the prefix dropped.
     */
    private static final String PREFIX = "SJTU_";

    @Before
    public void fresh() throws Exception {
        StubServer.reset();
        Start.freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so that album picks and scanner screens go straight to decoding.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A picture holding the text as a QR code (none for null). */
    public static Uri qrPicture(String text) throws Exception {
        // Every pixel starts white; with text, QRCodeWriter encodes it into a 360 by 360 BitMatrix
        // and each set cell turns black at index y*size+x, so x=5, y=2 is index 725. With null the
        // picture stays blank, which the scan screen reports with its no-code toast.
        int size = 360;
        int[] pixels = new int[size * size];
        java.util.Arrays.fill(pixels, Color.WHITE);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size, size);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (m.get(x, y)) {
                        pixels[y * size + x] = Color.BLACK;
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        // Each call writes a new temporary file, so pictures for different texts never overwrite
        // one another.
        File file = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the black and white cells keep their sharp edges for the
            // decoder.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The picker's answer to the picture request the screen made last. */
    private static void pick(Activity screen, String text) throws Exception {
        // Takes the next activity started for a result, so each album tap must come before its
        // pick. The answer carries the picture's file Uri with RESULT_OK, and idling the main
        // looper lets the work posted by the result run before the test asserts.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(qrPicture(text)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The stand-in camera of the czxing scan screen: its picture button, then the picture. */
    private static void pickInScanner(ActivityController<ScanActivity> scanner, String text) throws Exception {
        // The picture button is found by position, as the second child of the second child of the
        // content root, so a change in that layout breaks these casts or indexes.
        ViewGroup root = (ViewGroup) ((ViewGroup) scanner.get().findViewById(android.R.id.content)).getChildAt(0);
        Button picture = (Button) ((ViewGroup) root.getChildAt(1)).getChildAt(1);
        picture.performClick();
        // Pausing before the result and resuming after it matches the order an activity goes
        // through when a picked result comes back.
        scanner.pause();
        pick(scanner.get(), text);
        scanner.resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void scanScreenFromShortcutOpensBuildingPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.signInFromLauncher();
        Start.start(new Intent(Intent.ACTION_VIEW, Uri.parse("taskcenter://edu.selnotro.shortcut/shortscan"))
                .setClass(app, HomeNewAct.class));
        ScanAct scan = Start.start(Start.started(ScanAct.class));
        View album = scan.findViewById(R.id.text_view_scan_album);
        assertEquals(View.VISIBLE, album.getVisibility());
        Screens.savePng(scan, "scan");

        album.performClick();
        // A blank picture gives the no-code toast.
        pick(scan, null);
        assertEquals("未找到二维码", ShadowToast.getTextOfLatestToast());
        album.performClick();
        pick(scan, "Room 101"); // no link: shown, the screen goes on scanning
        assertEquals("Room 101", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
        album.performClick();
        // A prefixed building code opens the building page on the campus host and finishes the
        // scan screen.
        pick(scan, PREFIX + "Library");
        assertEquals("https://scancode.campus.example/buildingScanCode?buildingName=Library",
                Start.started(WebViewAct.class).getStringExtra("URI"));
        assertTrue(scan.isFinishing());

        // a mini-program code goes to the WeChat API with its original id (gh_…) and path
        Start.start(new Intent(Intent.ACTION_VIEW, Uri.parse("taskcenter://edu.selnotro.shortcut/shortscan"))
                .setClass(app, HomeNewAct.class));
        ScanAct again = Start.start(Start.started(ScanAct.class));
        // The list is taken before the scan and read after it, so the request from this scan is
        // its first entry.
        List<BaseReq> sent = WebPageBridgeTest.wechatRequests();
        Screens.tap(again.findViewById(R.id.text_view_scan_album));
        pick(again, "miniProgram://gh_3c8f2a1b9d04/pages/index?id=7");
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) sent.get(0);
        assertEquals("gh_3c8f2a1b9d04", req.userName);
        assertEquals("/pages/index?id=7", req.path);
        assertTrue(again.isFinishing());
    }

    @Test
    public void quickScanAndPageScannerTakeTheirCodes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.signInFromLauncher();
        // the quick scan of the launcher icon's shortcut action
        Start.start(new Intent("taskcenter.intent.action.SCAN").setClass(app, HomeNewAct.class));
        // The SCAN action makes HomeNewAct start the czxing ScanActivity, whose started intent is
        // built and set up here by hand.
        ActivityController<ScanActivity> scanner = Robolectric.buildActivity(ScanActivity.class,
                Start.started(ScanActivity.class)).setup();
        // Plain text is shown in a toast and the scanner stays open; a link opens WebViewAct with
        // that link and finishes the scanner.
        pickInScanner(scanner, "Seat 12");
        assertEquals("Seat 12", ShadowToast.getTextOfLatestToast());
        pickInScanner(scanner, "https://portal.example/lost-found");
        assertEquals("https://portal.example/lost-found", Start.started(WebViewAct.class).getStringExtra("URI"));
        assertTrue(scanner.get().isFinishing());

        // a page's scanner takes building codes only
        WebViewAct page = WebPageBridgeTest.openPinned("https://portal.example/health");
        // A page's scanner refuses a plain link with a toast and sends a building code to the
        // university host's building page.
        WebPageBridgeTest.call(page, "openScan");
        scanner = Robolectric.buildActivity(ScanActivity.class, Start.started(ScanActivity.class)).setup();
        pickInScanner(scanner, "https://portal.example/lost-found");
        assertEquals("请扫描校园健康码", ShadowToast.getTextOfLatestToast());
        pickInScanner(scanner, PREFIX + "Gym");
        assertEquals("https://scancode.university.example/buildingScanCode?buildingName=Gym",
                Start.started(WebViewAct.class).getStringExtra("URI"));
        assertTrue(scanner.get().isFinishing());

        // a page's code reader: the scan screen answers the page's function with any code
        WebPageBridgeTest.call(page, "openScanner", "onCode");
        // openScanner with the callback name "onCode" starts ScanAct for a result from the page,
        // and the decoded code comes back as the single quoted argument of that function.
        Intent fromWeb = shadowOf(page).getNextStartedActivityForResult().intent;
        ScanAct scan = Start.start(fromWeb);
        scan.findViewById(R.id.text_view_scan_album).performClick();
        pick(scan, "Seat 12");
        assertTrue(scan.isFinishing());
        // Robolectric does not pass results between activities by itself, so the scan screen's
        // result code and intent are handed to the page here.
        shadowOf(page).receiveResult(fromWeb, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        WebView web = ((TaskCenterWebView) page.findViewById(R.id.content_web_view)).getWebView();
        assertEquals("javascript:onCode('Seat 12')", shadowOf(web).getLastEvaluatedJavascript());
    }
}
