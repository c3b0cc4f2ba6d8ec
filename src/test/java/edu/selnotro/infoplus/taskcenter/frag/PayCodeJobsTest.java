/*
 * Drives the pay-code screen reached from a launcher shortcut, against the stub server.
 * `viaShortcut` signs in, resolves the shortcut link to the activity that handles it, starts it,
 * and then starts the activity of the wanted class that it launched. `codeShown` and `drawnFor`
 * poll until the page holds a code, for a given supplier where that matters. The tests then let
 * `StubServer` take that code as a cashier would. Results are checked on screen and through `api`,
 * which reads balances and identity status straight from the server over HTTP.
 */
package edu.selnotro.infoplus.taskcenter.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.Screens;
import edu.selnotro.infoplus.taskcenter.Start;
import edu.selnotro.infoplus.taskcenter.act.PayCodeAct;
import edu.selnotro.infoplus.taskcenter.act.PayResultAct;
import edu.selnotro.infoplus.taskcenter.act.WebViewAct;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

/**
 * Pay-code jobs from the launcher's Campus Code shortcut: switching the pay type (G1), suspending
 * and opening the code again (G3, G2), the records (G4) and NFC (G11) pages of its menu, the pay
 * result after a cashier takes the code (E7).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayCodeJobsTest {

    /**
     * Started once for the class; each test resets its data below.
     */
    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    @Before
    public void freshData() throws Exception {
        // Reset before the fresh process, so each test starts from the server's initial balances
        // and identity.
        StubServer.reset();
        Start.freshProcess();
    }

    /** Signs in from the launcher, then opens a launcher shortcut's link (as ShortcutsManager builds it). */
    static <T extends Activity> T viaShortcut(String path, Class<T> cls) throws Exception {
        Start.signInFromLauncher();
        Intent shortcut = new Intent(Intent.ACTION_VIEW, Uri.parse("taskcenter://edu.selnotro.shortcut/" + path))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves which activity of the app handles the link, so the explicit intent below goes
        // to it.
        android.content.pm.ActivityInfo home = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(shortcut, 0).activityInfo;
        Start.start(shortcut.setClassName(home.packageName, home.name));
        // The handler forwards to the target screen; that started intent is launched here and
        // returned.
        return Start.start(Start.started(cls));
    }

    /** The stand-in's answer to a GET of the main API, as stu001 */
    static JSONObject api(String path) throws Exception {
        // Signs in on every call to get a fresh access token.
        String token = new JSONObject(StubServer.signIn(Start.USER)).getString("access_token");
        // The token is appended with `&` when the path already has a query, for example
        // `/v1/unicode/parameters?supplier=wallet`, and with `?` otherwise, for example
        // `/v1/me/card`.
        String url = "https://api.university.example" + path + (path.contains("?") ? "&" : "?") + "access_token=" + token;
        // Try-with-resources closes the response after its body has been read.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return new JSONObject(r.body().string());
        }
    }

    private static Fragment shown(FragmentActivity act) {
        return act.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static PayCodeFragment codeShown(FragmentActivity act) {
        // Waits for both the fragment type and a loaded code, since the code arrives after the
        // fragment is attached.
        Start.until(() -> shown(act) instanceof PayCodeFragment && ((PayCodeFragment) shown(act)).getCurPayCode() != null);
        return (PayCodeFragment) shown(act);
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.getWindow().getDecorView().findViewById(id)).getText().toString();
    }

    /** Taps the row of the pay-type sheet that shows the name. */
    private static void choose(Activity act, String name) {
        Screens.tap(act.findViewById(R.id.clChooseCard));
        // The pay-type sheet's list is looked up through the decor view once the sheet has been
        // opened by the tap above.
        RecyclerView rows = act.getWindow().getDecorView().findViewById(R.id.rv_pay_type);
        // The server lists four pay types, so waiting for four rows means the sheet has finished
        // loading.
        Start.until(() -> rows.isShown() && rows.getChildCount() == 4);
        View target = null;
        int marked = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Counts the rows showing the check mark; the assertion below requires exactly one.
            if (row.findViewById(R.id.ivCheck).isShown()) marked++; // the chosen row's mark
            if (((TextView) row.findViewById(R.id.tvPayType)).getText().toString().equals(name)) target = row;
        }
        assertEquals(1, marked);
        if (target == null) throw new AssertionError("no row " + name);
        Screens.tap(target);
    }

    /** The pay code on screen is one that the stand-in issued for the supplier (an earlier type's answer may still come in). */
    private static boolean drawnFor(PayCodeFragment page, String supplier) {
        // Null checks cover a code without a supplier list; `contains` then matches a supplier id
        // such as `wallet`.
        return page.getCurPayCode() != null && page.getCurPayCode().getSuppliers() != null
                && page.getCurPayCode().getSuppliers().contains(supplier);
    }

    private static double walletBalance() throws Exception {
        return api("/v1/unicode/parameters?supplier=wallet").getJSONArray("entities").getJSONObject(0)
                .getJSONObject("wallet").getDouble("balance");
    }

    private static double cardBalance() throws Exception {
        return api("/v1/me/card").getJSONArray("entities").getJSONObject(0).getDouble("cardBalance");
    }

    @Test
    public void g1ChosenPayTypeIsTheCodeDrawn() throws Exception {
        PayCodeAct act = viaShortcut("shortunicode", PayCodeAct.class);
        PayCodeFragment page = codeShown(act);
        assertEquals("Campus wallet", text(act, R.id.tvCard));
        Screens.savePng(act, "paycode");

        choose(act, "Pay-code wallet");
        // Both conditions are needed so the code consumed next is the wallet's, with the label
        // already updated.
        Start.until(() -> drawnFor(page, "wallet") && text(act, R.id.tvCard).equals("Pay-code wallet"));
        // the cashier takes the code drawn now: the wallet pays, not the card
        assertTrue(StubServer.consumePayCode(page.getCurPayCode().getCode(), 5.5, "Canteen"));
        // After the 5.5 charge the wallet reads 20.0 and the card is still 86.4.
        assertEquals(20.0, walletBalance(), 0.001);
        assertEquals(86.4, cardBalance(), 0.001);

        choose(act, "Bank card");
        Start.until(() -> drawnFor(page, "boc") && text(act, R.id.tvCard).equals("Bank card"));
        assertTrue(StubServer.consumePayCode(page.getCurPayCode().getCode(), 6.4, "Shop"));
        // The bank card's code charged 6.4: the card goes from 86.4 to 80.0 and the wallet stays
        // at 20.0.
        assertEquals(20.0, walletBalance(), 0.001);
        assertEquals(80.0, cardBalance(), 0.001);
    }

    @Test
    public void g3SuspendThenG2OpenAgain() throws Exception {
        PayCodeAct act = viaShortcut("shortunicode", PayCodeAct.class);
        codeShown(act);
        // Opens the page's menu popup, whose rows sit in the decor view.
        act.findViewById(R.id.action_unicode_more).performClick();
        View suspend = act.getWindow().getDecorView().findViewById(R.id.tvSuspend);
        Start.until(suspend::isShown);
        Screens.savePng(act, "paycode-menu");
        assertEquals(act.getString(R.string.unicode_menu_suspend), ((TextView) suspend).getText().toString());
        suspend.performClick();

        // the code is withdrawn: the bind page offers to open it again
        Start.until(() -> shown(act) instanceof CardBindFragment && act.findViewById(R.id.tvAgree2) != null);
        // Status -1 on the server confirms the suspend was recorded.
        assertEquals(-1, api("/v1/unicode/identity").getJSONArray("entities").getJSONObject(0).getInt("status"));
        act.findViewById(R.id.btnActive).performClick();
        CheckBox agree = act.findViewById(R.id.cbAgree2);
        Start.until(agree::isChecked); // the stand-in lists pay channels the user may open
        Screens.savePng(act, "paycode-bind");
        TextView confirm = act.findViewById(R.id.btnConfirm);
        agree.performClick(); // not agreeing opens the identity code only
        assertEquals(act.getString(R.string.active_identity_only), confirm.getText().toString());
        // Tapping the agreement text checks the box again, and the button goes back to offering
        // the full activation.
        act.findViewById(R.id.tvAgree2).performClick();
        assertEquals(act.getString(R.string.active_now), confirm.getText().toString());
        confirm.performClick();

        PayCodeFragment page = codeShown(act);
        JSONObject id = api("/v1/unicode/identity").getJSONArray("entities").getJSONObject(0);
        // Status 0 after activating, and a newly drawn code is accepted by the server.
        assertEquals(0, id.getInt("status"));
        assertTrue(StubServer.consumePayCode(page.getCurPayCode().getCode(), 1, "Canteen"));
    }

    /** Taps a row of the page's menu popup. */
    private static void menu(Activity act, int row) {
        // Shared by the menu tests: it opens the popup, waits for the row to show, then taps it.
        act.findViewById(R.id.action_unicode_more).performClick();
        View item = act.getWindow().getDecorView().findViewById(row);
        Start.until(item::isShown);
        item.performClick();
    }

    @Test
    public void g4RecordsPageOfTheMenu() throws Exception {
        PayCodeAct act = viaShortcut("shortunicode", PayCodeAct.class);
        codeShown(act);
        menu(act, R.id.tvRecord);
        Intent web = Start.started(WebViewAct.class);
        // The records row opens `WebViewAct` with the menu label as its title and the records
        // address.
        assertEquals(act.getString(R.string.unicode_menu_record), web.getStringExtra("NAME"));
        assertEquals("https://selfcard.university.example/unicode/records", web.getStringExtra("URI"));
    }

    @Test
    public void g11NfcPageOfTheMenu() throws Exception {
        PayCodeAct act = viaShortcut("shortunicode", PayCodeAct.class);
        codeShown(act);
        menu(act, R.id.tvNFC);
        Intent web = Start.started(WebViewAct.class);
        // The NFC row opens `WebViewAct` on the NFC page.
        assertEquals("https://campus-portal.example/maintenance/fd/nfc", web.getStringExtra("URI"));
    }

    @Test
    public void e7PayResultAfterTheCashierTakesTheCode() throws Exception {
        PayCodeAct act = viaShortcut("shortunicode", PayCodeAct.class);
        String code = codeShown(act).getCurPayCode().getCode();
        // The server's consume stands for the cashier scanning the code, which makes the app open
        // the result screen.
        assertTrue(StubServer.consumePayCode(code, 12.3, "Canteen"));

        // Launches the `PayResultAct` intent the app started after the code was taken.
        Activity result = Start.start(Start.started(PayResultAct.class));
        // The amount is shown with two decimals, so 12.3 appears as `¥12.30`.
        assertEquals("¥12.30", text(result, R.id.tvAmount));
        assertEquals("Canteen", text(result, R.id.tvLocation));
    }
}
