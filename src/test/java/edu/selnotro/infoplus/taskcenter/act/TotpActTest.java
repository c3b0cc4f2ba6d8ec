package edu.selnotro.infoplus.taskcenter.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.SettingsJobsTest;
import edu.selnotro.infoplus.taskcenter.Start;
import edu.selnotro.infoplus.taskcenter.bean.TOTPKey;
import edu.selnotro.infoplus.taskcenter.db.totp.TOTPDatabase;
import edu.selnotro.infoplus.taskcenter.util.TOTP;
import edu.selnotro.infoplus.taskcenter.widget.CommonDialog;

import java.lang.reflect.Field;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.StubServer;

/**
 * The TOTP screen (H1), opened from Mine's account and security settings, lists the keys on the device
 * merged with the server's info, shows their live codes and removes a key. TOTPDatabase opens
 * through SQLCipher, whose native library does not load on the JVM, so the test puts an
 * unencrypted in-memory database of the same class in its place. Each row's countdown repeats
 * without end, so frames run only as the test's clock goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class TotpActTest {
    private static final String KEY = "3132333435363738393031323334353637383930";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void freshData() throws Exception {
        StubServer.reset();
        Start.freshProcess();
    }

    @Test
    public void listsCodesAndRemovesKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsAct security = SettingsJobsTest.open(SettingsJobsTest.mine(), R.id.rl_security, SettingsAct.class);
        CookieManager.getInstance().setCookie("https://account.university.example/", jaccountSession());

        TOTPDatabase db = Room.inMemoryDatabaseBuilder(app, TOTPDatabase.class).allowMainThreadQueries().build();
        Field instance = TOTPDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, db);
        // stu001's key has the version the server knows ("3"); stu002 is another account kept here.
        db.totpDao().addKey(new TOTPKey("stu001", KEY, "3"));
        db.totpDao().addKey(new TOTPKey("stu002", KEY, "1"));

        ShadowChoreographer.setPaused(true);
        TotpAct activity = SettingsJobsTest.open(security, R.id.rl_totp, TotpAct.class);
        RecyclerView list = activity.findViewById(R.id.rvTotp);
        Start.until(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        String code = ((TextView) list.getChildAt(0).findViewById(R.id.tvCode)).getText().toString();
        long now = System.currentTimeMillis() / 1000;
        assertTrue(code, code.equals(TOTP.generateTOTP512(KEY, now, 6))
                || code.equals(TOTP.generateTOTP512(KEY, now - 30, 6)));

        list.getChildAt(1).findViewById(R.id.tvAction).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        CommonDialog confirm = (CommonDialog) activity.getSupportFragmentManager().findFragmentByTag("deleteTotp");
        confirm.getDialog().findViewById(R.id.tv_confirm).performClick();
        Start.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(null, db.totpDao().getKey("stu002"));
    }

    /** JAAuthCookie=... of a login on the stand-in's jAccount page */
    private static String jaccountSession() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().followRedirects(false).build();
        try (Response login = client.newCall(new Request.Builder().url("https://jaccount.selnotro.edu.cn/oauth2/authorize")
                .post(new FormBody.Builder().add("response_type", "code").add("client_id", "taskcenter")
                        .add("redirect_uri", "https://net.selnotro.edu.cn/oauth").add("user", "stu001")
                        .add("pass", "secret1").build()).build()).execute()) {
            for (String c : login.headers("Set-Cookie")) {
                if (c.startsWith("JAAuthCookie=")) {
                    return c.substring(0, c.indexOf(';'));
                }
            }
        }
        throw new AssertionError("no JAAuthCookie");
    }
}
