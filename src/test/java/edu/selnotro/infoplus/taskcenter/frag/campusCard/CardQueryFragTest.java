/*
 * Drives the campus card screens under Robolectric as a signed-in user would. Each outcome is
 * checked against both the views and the card data read back over HTTP from the server that
 * StubServer runs. Each test opens CampusCardAct through the shortcut link, whose optional query
 * picks the pager page. It then acts on a page fragment found by its "f" + index tag and reads
 * dialogs from that fragment's child fragment manager. Activities the app starts for a result,
 * such as the pay page, the policy page and the gallery pick, are answered through the Robolectric
 * activity shadow. StubServer.reset and Start.freshProcess run before every test, so the balances
 * asserted start from the same data.
 */
package edu.selnotro.infoplus.taskcenter.frag.campusCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.Screens;
import edu.selnotro.infoplus.taskcenter.Start;
import edu.selnotro.infoplus.taskcenter.act.CampusCardAct;
import edu.selnotro.infoplus.taskcenter.act.CampusCardFullScreenActivity;
import edu.selnotro.infoplus.taskcenter.act.CordovaViewAct;
import edu.selnotro.infoplus.taskcenter.act.CountDownWebAct;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import stubserver.StubServer;

/**
 * Campus card jobs from the launcher's card shortcut: the overview and full-screen card (G5),
 * top-up (G6), transfer to the pay-code wallet (G7), the card's transactions (G8), report lost
 * (G9) and a new card photo, with its review when the card has none (G10).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CardQueryFragTest {

    @BeforeClass
    public static void startServer() {
        // The server is started once for the whole class; its data is reset per test in freshData.
        StubServer.start();
    }

    @Before
    public void freshData() throws Exception {
        // Without this reset, a top-up in g6 would still be in the balance that g7 checks, and the
        // asserted sums would be off.
        StubServer.reset();
        Start.freshProcess();
    }

    private static CampusCardAct openCard() throws Exception {
        // An empty query adds nothing to the shortcut URI.
        return openCard("");
    }

    /** Signs in from the launcher and opens the campus card shortcut's link, with its query ("?type=..." opens that page). */
    private static CampusCardAct openCard(String query) throws Exception {
        Start.signInFromLauncher();
        // setPackage keeps the resolution to this app's own activities, so resolveActivity below
        // finds the app's handler for the shortcut scheme.
        Intent shortcut = new Intent(Intent.ACTION_VIEW, Uri.parse("taskcenter://edu.selnotro.shortcut/shortcard" + query))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        android.content.pm.ActivityInfo home = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(shortcut, 0).activityInfo;
        Start.start(shortcut.setClassName(home.packageName, home.name));
        // The card screen is reached in two steps: the resolved activity is started first, then
        // the CampusCardAct intent it started is fetched with Start.started and launched.
        CampusCardAct act = Start.start(Start.started(CampusCardAct.class));
        // A non-empty card name marks that the card data has reached the view; the tests read the
        // other fields only after this.
        Start.until(() -> text(act, R.id.tvCardName).length() > 0);
        return act;
    }

    /**
     * Draws the screen until its MotionLayout has run its transition: the transition moves on
     * only while the layout is drawn, and nothing draws under Robolectric but a screenshot.
     */
    private static void png(CampusCardAct act, String name) throws Exception {
        // Three screenshots 200 ms apart give the transition three draw passes with real time
        // between them.
        for (int i = 0; i < 3; i++) {
            Screens.savePng(act, name);
            // next is fixed before the lambda, so each wait is measured from the end of this
            // screenshot.
            long next = System.currentTimeMillis() + 200;
            Start.until(() -> System.currentTimeMillis() > next);
        }
    }

    private static JSONObject api(String path) throws Exception {
        // A fresh token is fetched on every call; this API takes it as a query parameter, not a
        // header.
        String token = new JSONObject(StubServer.signIn(Start.USER)).getString("access_token");
        // For example, "/v1/me/card" gets "?access_token=" appended, while
        // "/v1/unicode/parameters?supplier=wallet" already has a query and gets "&access_token="
        // instead.
        String url = "https://api.university.example" + path + (path.contains("?") ? "&" : "?") + "access_token=" + token;
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return new JSONObject(r.body().string());
        }
    }

    private static JSONObject card() throws Exception {
        // The first entity is the card the tests compare the screens against.
        return api("/v1/me/card").getJSONArray("entities").getJSONObject(0);
    }

    private static String text(Activity act, int id) {
        // Looks up through the window's decor view; the cast means the id must belong to a
        // TextView, or a ClassCastException follows.
        return ((TextView) act.getWindow().getDecorView().findViewById(id)).getText().toString();
    }

    /** the message of the CommonDialog the fragment shows under the tag */
    private static String dialog(Fragment frag, String tag) {
        // Both conditions are needed: the fragment is found by its tag before its Dialog exists,
        // and getDialog is null until then.
        Start.until(() -> frag.getChildFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) frag.getChildFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        DialogFragment d = (DialogFragment) frag.getChildFragmentManager().findFragmentByTag(tag);
        // Holds every text in the dialog window, one per line, so callers only test whether it
        // contains a phrase.
        String all = texts(d.getDialog().getWindow().getDecorView());
        d.dismissAllowingStateLoss();
        return all;
    }

    private static String texts(View v) {
        // A depth-first walk: a TextView, including an EditText, gives its text plus a newline, a
        // ViewGroup joins its children in order, and any other view gives an empty string.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static Fragment page(CampusCardAct act, int index) {
        // ViewPager2's FragmentStateAdapter tags its page fragments "f" plus the item id, which
        // here is the page index. Pages are created lazily, so the check also waits for the
        // fragment's view.
        Start.until(() -> act.getSupportFragmentManager().findFragmentByTag("f" + index) != null
                && act.getSupportFragmentManager().findFragmentByTag("f" + index).getView() != null);
        return act.getSupportFragmentManager().findFragmentByTag("f" + index);
    }

    /** Answers the activity the app starts for a result that the filter takes (others are skipped). */
    private static Intent answer(Activity act, java.util.function.Predicate<Intent> which, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(act);
        // A one-slot array so the lambda can hand back the match.
        Intent[] found = new Intent[1];
        Start.until(() -> {
            ShadowActivity.IntentForResult next;
            // The queue is drained as it is read: intents that fail the filter are consumed and
            // cannot be answered by a later call.
            while ((next = shadow.getNextStartedActivityForResult()) != null) {
                if (which.test(next.intent)) {
                    found[0] = next.intent;
                    return true;
                }
            }
            return false;
        });
        // Delivers the result to act's onActivityResult with the request code the matched intent
        // was started with.
        shadow.receiveResult(found[0], resultCode, data);
        return found[0];
    }

    @Test
    public void g5OverviewAndFullScreenCard() throws Exception {
        CampusCardAct act = openCard();
        png(act, "campus-card");
        JSONObject card = card();
        assertEquals("Li Ming", text(act, R.id.tvCardName));
        // The card code shown is the user's code, not the card number; the card number appears on
        // the full-screen card.
        assertEquals(card.getJSONObject("user").getString("code"), text(act, R.id.tvCardCode));
        act.findViewById(R.id.ivFullScreen).performClick();
        Intent full = Start.started(CampusCardFullScreenActivity.class);
        assertEquals(card.getString("cardNo"), full.getStringExtra("cardno"));
        Activity fullScreen = Start.start(full);
        Screens.savePng(fullScreen, "campus-card-full");
        assertEquals("Li Ming", text(fullScreen, R.id.tvCardName));
        assertEquals(card.getString("cardNo"), text(fullScreen, R.id.tvCardId));
    }

    @Test
    public void g6TopUpThroughThePayPage() throws Exception {
        CampusCardAct act = openCard();
        // The deposit item shows pager page 0.
        act.findViewById(R.id.nav_deposit).performClick();
        View frag = page(act, 0).getView();
        View pay = frag.findViewById(R.id.btnPay);
        frag.findViewById(R.id.tvAmountCustom).performClick();
        // With the custom amount empty or "0", pay stays disabled; "30" is the first amount that
        // enables it.
        assertFalse("an empty amount", pay.isEnabled());
        ((EditText) frag.findViewById(R.id.etCustom)).setText("0");
        assertFalse("a zero amount", pay.isEnabled());
        ((EditText) frag.findViewById(R.id.etCustom)).setText("30");
        png(act, "campus-card-deposit");
        pay.performClick();

        // the pay page the order names, played by the browser: pay, and the page's callback URL
        Intent payPage = Start.started(CordovaViewAct.class);
        String html; // CordovaViewAct posts DATA, a form body, to URI
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(payPage.getStringExtra("URI"))
                .post(okhttp3.RequestBody.create(payPage.getStringExtra("DATA"),
                        okhttp3.MediaType.get("application/x-www-form-urlencoded"))).build()).execute()) {
            html = r.body().string();
        }
        // Takes the href of the element with id "pay" from the returned page and hands it back as
        // the URI extra with RESULT_OK, as the pay page's callback would.
        Matcher link = Pattern.compile("id=\"pay\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(link.find());
        shadowOf(act).receiveResult(payPage, Activity.RESULT_OK, new Intent().putExtra("URI", link.group(1)));
        // A 30 top-up giving 116.4 means the seeded balance is 86.4. It is checked on screen and
        // again through the API.
        Start.until(() -> text(act, R.id.tvBalance).equals("116.4"));
        assertEquals(116.4, card().getDouble("cardBalance"), 0.001);
        assertEquals("RECHARGED", api("/v1/me/card/recharge").getJSONArray("entities").getJSONObject(0)
                .getJSONObject("status").getString("code"));
    }

    @Test
    public void g7TransferToTheWallet() throws Exception {
        CampusCardAct act = openCard();
        act.findViewById(R.id.nav_deposit).performClick();
        Fragment deposit = page(act, 0);
        View frag = deposit.getView();
        Start.until(() -> frag.findViewById(R.id.tvGoTransfer).isShown());
        frag.findViewById(R.id.tvGoTransfer).performClick();
        // The policy page is answered with RESULT_OK, as if read; the transfer form is used only
        // after that.
        assertEquals("https://portal.example/policy/card-transfer.html",
                answer(act, i -> i.getComponent() != null && i.getComponent().getClassName()
                        .equals(CountDownWebAct.class.getName()), Activity.RESULT_OK, null).getStringExtra("URI")); // read
        EditText amount = frag.findViewById(R.id.etOutAmount);
        View transfer = frag.findViewById(R.id.btnTransfer);
        amount.setText("100");
        // 100 exceeds the 86.4 balance, so transfer stays disabled; 20.5 fits.
        assertFalse("more than the card holds", transfer.isEnabled());
        amount.setText("20.5");
        png(act, "campus-card-transfer");
        transfer.performClick();
        // A wrong PIN first: its failure comes under the "failed" tag, and the transfer is tapped
        // again before the right PIN.
        confirmPassword(deposit, "000000");
        assertTrue(dialog(deposit, "failed").contains("wrong query password"));
        transfer.performClick();
        confirmPassword(deposit, "123456");
        assertTrue(dialog(deposit, "result").contains(act.getString(R.string.transfer_success)));
        // 86.4 − 20.5 = 65.9 left on the card; the wallet's 46.0 means it held 25.5 before the
        // transfer.
        assertEquals(65.9, card().getDouble("cardBalance"), 0.001);
        assertEquals(46.0, api("/v1/unicode/parameters?supplier=wallet").getJSONArray("entities").getJSONObject(0)
                .getJSONObject("wallet").getDouble("balance"), 0.001);
    }

    private static void confirmPassword(Fragment frag, String pwd) {
        // Both the "pwd" dialog and its view must exist before the PIN field can be filled.
        Start.until(() -> frag.getChildFragmentManager().findFragmentByTag("pwd") != null);
        DialogFragment d = (DialogFragment) frag.getChildFragmentManager().findFragmentByTag("pwd");
        Start.until(() -> d.getView() != null);
        ((EditText) d.getView().findViewById(R.id.etPINCode)).setText(pwd);
        d.getView().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void g8ListsTransactionsOfCurrentCard() throws Exception {
        // "?type=trans" puts the pager on page 1.
        CampusCardAct act = openCard("?type=trans"); // the link opens the transactions page
        assertEquals(1, ((ViewPager2) act.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView records = page(act, 1).getView().findViewById(R.id.rvCardRecord);
        Start.until(() -> records.getAdapter() != null && records.getAdapter().getItemCount() > 0);
        // data.json holds three transactions of card 2020123456.
        assertEquals(3, records.getAdapter().getItemCount());
        png(act, "campus-card-query");
    }

    @Test
    public void g9ReportLostShowsTheServersRefusal() throws Exception {
        // "?type=security" puts the pager on page 2.
        CampusCardAct act = openCard("?type=security"); // the link opens the report-lost page
        assertEquals(2, ((ViewPager2) act.findViewById(R.id.viewpager)).getCurrentItem());
        Fragment report = page(act, 2);
        View frag = report.getView();
        frag.findViewById(R.id.clReport).performClick();
        EditText pin = frag.findViewById(R.id.etPINCode);
        pin.requestFocus(); // the code takes a complete PIN from the focused field
        pin.setText("000000");
        png(act, "campus-card-report");
        frag.findViewById(R.id.btnReportLoss).performClick();
        assertTrue(dialog(report, "result").contains("wrong query password"));
        // After the refusal, the server still marks the card as not lost.
        assertFalse(card().getBoolean("lost"));
        pin.requestFocus();
        pin.setText("123456");
        frag.findViewById(R.id.btnReportLoss).performClick();
        assertTrue(dialog(report, "forget").contains(act.getString(R.string.card_forget_success)));
        assertTrue(card().getBoolean("lost"));
    }

    /** A picture made here, picked in the gallery the picker opens. */
    private static void pick(Activity act, int color) throws Exception {
        // The picker's item is found by its visible text. The picture is then a 300x400 PNG of one
        // colour, written to the cache dir and returned as the ACTION_PICK result's data Uri.
        View item = find(act.getWindow().getDecorView(), "从相册选择");
        item.performClick();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + color + ".png");
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(act, i -> Intent.ACTION_PICK.equals(i.getAction()), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    private static View find(View v, String text) {
        Start.until(() -> findIn(v, text) != null);
        return findIn(v, text);
    }

    private static View findIn(View v, String text) {
        // Only shown views match, so a hidden view with the same text is skipped; the first match
        // in depth-first order wins.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findIn(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static boolean shows(View frag, int id) {
        return frag.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void g10PhotoReviewWithTwoPictures() throws Exception {
        // "?type=photo" puts the pager on page 3.
        CampusCardAct act = openCard("?type=photo"); // the link opens the photo page
        assertEquals(3, ((ViewPager2) act.findViewById(R.id.viewpager)).getCurrentItem());
        View frag = page(act, 3).getView();
        TextView change = frag.findViewById(R.id.btnChangePhoto);
        // the card has no photo yet: a new one goes through the review
        Start.until(() -> change.getText().toString().equals(act.getString(R.string.submit_review)));
        change.performClick();
        View submit = frag.findViewById(R.id.tvSubmit);
        frag.findViewById(R.id.tvPhotoUpload).performClick();
        pick(act, Color.BLUE);
        Start.until(() -> shows(frag, R.id.ivPhoto));
        frag.findViewById(R.id.tvIdUpload).performClick();
        pick(act, Color.GREEN);
        Start.until(() -> shows(frag, R.id.ivIdPhoto));
        // Submit needs both the face photo and the ID photo.
        assertTrue(submit.isEnabled());
        frag.findViewById(R.id.ivDeletePhoto).performClick();
        // Deleting the face photo disables submit; picking a red one restores it.
        assertFalse("one picture is missing", submit.isEnabled());
        frag.findViewById(R.id.tvPhotoUpload).performClick();
        pick(act, Color.RED);
        Start.until(submit::isEnabled);
        png(act, "campus-card-photo");
        submit.performClick();
        Start.until(() -> shows(frag, R.id.tvResult3));
        // The result text must contain "1", which is asserted after submitting.
        assertTrue(text(act, R.id.tvResult3).contains("1"));
    }

    @Test
    public void g10NewPhotoForACardThatHasOne() throws Exception {
        // the card has a photo already (set as the app sets one): a new one replaces it at once
        String token = new JSONObject(StubServer.signIn(Start.USER)).getString("access_token");
        // Posts a photo for card 2020123456 with the same endpoint the app uses before the screen
        // opens, so the photo page takes its has-a-photo path.
        new OkHttpClient().newCall(new Request.Builder().url("https://api.university.example/v1/me/card/photo?access_token=" + token)
                .post(new FormBody.Builder().add("cardNo", "2020123456").add("photo", "AAAA").build()).build()).execute().close();
        CampusCardAct act = openCard();
        act.findViewById(R.id.nav_avatar).performClick();
        CardPhotoFrag frag = (CardPhotoFrag) page(act, 3);
        // An empty origin photo means the existing photo has not loaded yet.
        Start.until(() -> !frag.getOriginPhoto().isEmpty());
        frag.getView().findViewById(R.id.btnChangePhoto).performClick();
        pick(act, Color.RED);
        Start.until(() -> text(act, R.id.tvSetHint).equals(act.getString(R.string.upload_photo_success_hint)));
        // Reads the stored photo from the server's card state, base64 as posted.
        String stored = new JSONArray(StubServer.state("cards")).getJSONObject(0).getString("photo");
        byte[] png = java.util.Base64.getDecoder().decode(stored);
        Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The 300x400 pick is stored as 240x320, the same 3:4 shape scaled by 0.8. Its centre
        // pixel (120, 160) must still be the picked red.
        assertEquals("the picked picture cropped", "240x320 " + Color.RED, b.getWidth() + "x" + b.getHeight() + " " + b.getPixel(120, 160));
        // The page reloads the photo as a data URI built from the stored base64.
        Start.until(() -> frag.getOriginPhoto().equals("data:image/jpeg;base64," + stored)); // the photo reloads
        png(act, "campus-card-new-photo");
    }
}
