/*
 * Drives the message and push jobs end to end under Robolectric against a local stub server. Each
 * test starts from a reset server and a fresh app process, signs in through the launcher, then
 * works the UI by taps and broadcasts. It checks results on screen and also through the server's
 * own API. Pushes arrive as broadcasts carrying the push libraries' receiver actions, so the app's
 * receivers decide what opens. `dialog` polls a fragment manager for a tagged dialog, and `click`
 * replays a tapped MiPush notification.
 */
package edu.selnotro.infoplus.taskcenter.frag;

import static edu.selnotro.infoplus.taskcenter.frag.HomeJobsTest.api;
import static edu.selnotro.infoplus.taskcenter.frag.HomeJobsTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.Screens;
import edu.selnotro.infoplus.taskcenter.Start;
import edu.selnotro.infoplus.taskcenter.act.HomeNewAct;
import edu.selnotro.infoplus.taskcenter.act.PushAlertAct;
import edu.selnotro.infoplus.taskcenter.act.SettingsAct;
import edu.selnotro.infoplus.taskcenter.net.entity.MessageResponse;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.Preferences;
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Message and push jobs (E) from the launcher: the message centre, alerts, pushes, the notification prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageJobsTest {
    /**
     * Unread-list query passed to `api` after each action, so the tests count the server's
     * `entities` array instead of relying only on the badge.
     */
    private static final String UNREAD = "https://message.selnotro.edu.cn/api/message/jt/unreadNum?page=0&pageSize=1";

    @BeforeClass
    public static void servers() {
        // Started once for the whole class; each test only resets its data.
        StubServer.start();
    }

    @Before
    public void freshData() throws Exception {
        // Reset before the fresh process, so the relaunched app loads the server's initial data
        // and not what an earlier test changed.
        StubServer.reset();
        Start.freshProcess();
    }

    /**
     * Returns the dialog registered under the tag, waiting until it is found and has a view, so
     * callers can go straight to `requireView`.
     */
    private static DialogFragment dialog(androidx.fragment.app.FragmentManager fm, String tag) {
        // A one-element array lets the lambda below store the lookup result, since a lambda may
        // only capture effectively final locals.
        DialogFragment[] found = new DialogFragment[1];
        Start.until(() -> (found[0] = (DialogFragment) fm.findFragmentByTag(tag)) != null && found[0].getView() != null);
        return found[0];
    }

    /** E1, E2: the message tab's page, its badge and push-off hint; mark all read, once cancelled. */
    @Test
    public void messageCentreShowsThePageAndMarksAllRead() throws Exception {
        // Added before sign-in, so the first load of messages already includes these two.
        StubServer.add("messages", message("m10", "notice", "Scholarship results"));
        StubServer.add("messages", message("m11", "task", "Sign the lab safety form"));
        // Written before signing in, so the setting is in place when the message page is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Preferences.PUSH.getKey(), false).apply(); // pushes turned off: the page says so
        Activity home = Start.signInFromLauncher();
        TextView badge = home.findViewById(R.id.nav_me).findViewById(R.id.tv_badge);
        // Polled because the badge is filled in asynchronously after sign-in.
        Start.until(() -> "4".contentEquals(badge.getText())); // the unread notices, all of them
        View messagesTab = home.findViewById(R.id.nav_me);
        // The `nav_me` item is the messages tab; `describe` output holds its label in quotes.
        assertTrue(Screens.describe(messagesTab).contains("\"" + home.getString(R.string.nav_messages) + "\"")); // the tab says messages
        Screens.tap(messagesTab);
        Fragment centre = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("f3");
        // Waits for the fragment's view to be created before reading views from it.
        Start.until(() -> centre != null && centre.getView() != null);
        TaskCenterWebView web = centre.requireView().findViewById(R.id.webview);
        // The Robolectric shadow reports the last URL loaded into the wrapped WebView.
        String url = shadowOf(web.getWebView()).getLastLoadedUrl();
        assertEquals("https://message.selnotro.edu.cn", url);
        View readAll = centre.requireView().findViewById(R.id.iv_read_all);
        // `isShown` alone does not prove layout, so a positive width is also required.
        assertTrue(readAll.isShown() && readAll.getWidth() > 0);
        View pushOff = centre.requireView().findViewById(R.id.rl_app_push_hint);
        Start.until(pushOff::isShown);
        Screens.savePng(home, "message-centre");
        pushOff.performClick();
        // The hint leads to `SettingsAct`, opened on its notification section through the
        // `setting_type` extra.
        assertEquals("setting_type_notify", Start.started(SettingsAct.class).getStringExtra("setting_type"));

        readAll.performClick();
        // The confirmation lives in the centre's child fragment manager under `hint`; cancelling
        // must leave the server's unread list untouched.
        dialog(centre.getChildFragmentManager(), "hint").requireView().findViewById(R.id.tv_cancel).performClick();
        assertEquals(5, api(UNREAD).getAsJsonArray("entities").size()); // cancelled: the alert and four notices stay unread
        readAll.performClick();
        dialog(centre.getChildFragmentManager(), "hint").requireView().findViewById(R.id.tv_confirm).performClick();
        // The badge hides once nothing is unread, which follows the confirmed mark-all-read.
        Start.until(() -> badge.getVisibility() == View.GONE);
        assertEquals(0, api(UNREAD).getAsJsonArray("entities").size());
    }

    /** E3: an alert pushed by the server pops up; the pressed button and the reading reach the server. */
    @Test
    public void pushedAlertPopsUpAndItsButtonReachesTheServer() throws Exception {
        Start.signInFromLauncher();
        // The last two arguments become the alert's two button labels.
        String alert = message("m10", "alert", "Fire drill at 15:00", "Later", "Join");
        StubServer.add("messages", alert);
        Context app = RuntimeEnvironment.getApplication();
        // The alert JSON rides as the text message content; `setPackage` keeps the broadcast
        // inside this app, where the push receiver turns it into a `PushAlertAct` launch.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION).setPackage(app.getPackageName()).putExtra("xg.type", "text_message")
                .putExtra("xg.data", new XGPushTextMessage("Fire drill", alert)));
        // Launches the activity intent the receiver started, so the alert is built from what the
        // push delivered.
        PushAlertAct shown = Start.start(Start.started(PushAlertAct.class));
        Start.until(() -> shown.findViewById(R.id.clContent).getVisibility() == View.VISIBLE);
        assertEquals("Fire drill at 15:00", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Later", ((TextView) shown.findViewById(R.id.tv_cancel)).getText().toString());
        TextView confirm = shown.findViewById(R.id.tv_confirm);
        assertEquals("Join", confirm.getText().toString());
        Screens.savePng(shown, "push-alert");
        shown.onBackPressed(); // back does not close an alert
        assertFalse(shown.isFinishing());

        confirm.performClick();
        assertTrue(shown.isFinishing());
        // The server logs the pressed button's label as a path ending in `/info/Join`; polled
        // because the report is sent in the background.
        Start.until(() -> StubServer.state("messageActions") != null && StubServer.state("messageActions").contains("/info/Join"));
        JsonArray unread = api(UNREAD).getAsJsonArray("entities");
        assertFalse(unread.toString().contains("m10")); // read as it showed
        assertTrue(unread.toString().contains("\"m1\"")); // the other alert was not shown here
    }

    /** E3: of two alerts shown in turn, the second, without buttons, keeps none of the first one's buttons. */
    @Test
    public void nextAlertWithoutButtonsKeepsNoneOfThePreviousButtons() throws Exception {
        Start.signInFromLauncher();
        // Parsed to a `JsonObject` so its `urlList`, which carries the buttons, can be removed
        // before conversion.
        JsonObject plain = JsonParser.parseString(message("m21", "alert", "Library closed today")).getAsJsonObject();
        plain.remove("urlList");
        ArrayList<MessageResponse.EntityBean.ContentBean> alerts = new ArrayList<>();
        alerts.add(Global.gson.fromJson(message("m20", "alert", "Fire drill at 15:00", "Later", "Join"), MessageResponse.EntityBean.ContentBean.class));
        alerts.add(Global.gson.fromJson(plain, MessageResponse.EntityBean.ContentBean.class));
        // Both alerts go in one list under `MSG`; the activity shows them one after the other.
        PushAlertAct shown = Start.start(new Intent(RuntimeEnvironment.getApplication(), PushAlertAct.class).putExtra("MSG", alerts));
        TextView title = shown.findViewById(R.id.tv_title);
        Start.until(() -> "Fire drill at 15:00".contentEquals(title.getText()));
        // Confirming the first alert moves on to the second.
        shown.findViewById(R.id.tv_confirm).performClick();
        Start.until(() -> "Library closed today".contentEquals(title.getText()));
        // With no buttons in the second alert, the cancel button is hidden and the confirm label
        // is no longer the first alert's.
        assertEquals(View.GONE, shown.findViewById(R.id.tv_cancel).getVisibility());
        assertNotEquals("Join", ((TextView) shown.findViewById(R.id.tv_confirm)).getText().toString());
    }

    /** E4, E6: the prompt for notifications (once a day); the push token reaches the server; a refresh push, a to-do click. */
    @Test
    public void pushRegistersRefreshesAndOpensTheTodoTab() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Notifications are reported as disabled, which is what makes the app show its prompt
        // after sign-in.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Activity home = Start.signInFromLauncher();
        DialogFragment prompt = dialog(((FragmentActivity) home).getSupportFragmentManager(), "notification");
        Screens.savePng(prompt.getDialog().getWindow().getDecorView(), "message-notification-prompt");
        Screens.tap(prompt.requireView().findViewById(R.id.txtConfirm));
        Intent settings;
        // Sign-in starts other activities too, so the queue of started intents is drained until
        // the app notification settings one appears.
        do {
            settings = shadowOf((android.app.Application) app).getNextStartedActivity();
        } while (settings != null && !Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(settings.getAction()));
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // A second home screen on the same day must not show the prompt again.
        HomeNewAct again = Start.start(new Intent(home, HomeNewAct.class));
        assertNull(again.getSupportFragmentManager().findFragmentByTag("notification")); // not twice a day

        // The push token the app stored; the server's user record should come to contain it.
        String token = app.getSharedPreferences("xgpush_standin", Context.MODE_PRIVATE).getString("token", null);
        // Polled because registration reaches the server in the background; the checked exception
        // from `api` is wrapped because the lambda cannot throw it.
        Start.until(() -> {
            try {
                return api("https://message.selnotro.edu.cn/user/jt/get?accountNo=" + Start.USER).toString().contains(token);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        home.findViewById(R.id.nav_todo).performClick();
        // The to-do page is held under tag `f1`; its tab strip carries the count badge.
        TextView todoBadge = ((Fragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("f1"))
                .requireView().findViewById(R.id.tab_layout).findViewById(R.id.tv_tab_badge);
        Start.until(() -> "4".contentEquals(todoBadge.getText()));
        // Copies the first to-do with a new id (`9001` becomes `9101`) and a new title, so the
        // server holds one more than the badge's 4.
        StubServer.add("todos", JsonParser.parseString(StubServer.state("todos")).getAsJsonArray().get(0).toString()
                .replace("\"9001\"", "\"9101\"").replace("Leave request: confirm dates", "Leave request: sign"));
        // A text push titled `refresh` with empty content makes the app reload its to-dos, taking
        // the badge from 4 to 5.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION).setPackage(app.getPackageName()).putExtra("xg.type", "text_message")
                .putExtra("xg.data", new XGPushTextMessage("refresh", "")));
        Start.until(() -> "5".contentEquals(todoBadge.getText()));

        home.findViewById(R.id.nav_home).performClick();
        ViewPager2 pager = home.findViewById(R.id.viewpager2);
        // Starting from the home tab (pager item 0), a `news` click must leave the pager there.
        click(app, "news"); // not a to-do: stays
        assertEquals(0, pager.getCurrentItem());
        click(app, "todo");
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.id.nav_todo, ((BottomNavigationView) home.findViewById(R.id.bottom_nav)).getSelectedItemId());
    }

    /** A MiPush notification with this action_type tapped, as the SDK hands it to the app's receiver. */
    private static void click(Context app, String actionType) {
        // Same MiPush receiver action and `mipush.kind` the receiver reads; the message's extra
        // carries the `action_type`.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(app.getPackageName()).putExtra("mipush.kind", "clicked")
                .putExtra("mipush.message", new MiPushMessage(Collections.singletonMap("action_type", actionType))));
        // Runs the main looper's queued work, so the receiver's tab switch has happened before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
