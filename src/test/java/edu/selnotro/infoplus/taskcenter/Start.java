package edu.selnotro.infoplus.taskcenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import edu.selnotro.infoplus.taskcenter.act.HomeNewAct;
import edu.selnotro.infoplus.taskcenter.act.LoginAct;
import edu.selnotro.infoplus.taskcenter.net.task.impl.JaccountAccessTokenRefresher;
import edu.selnotro.infoplus.taskcenter.util.SpUtils;
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;

/**
 * Test helpers for the start and sign-in jobs: the launcher's intent, starting what the app
 * started, waiting for the stand-in's answers, and the browser's part of the sign-in page (the
 * WebView of Robolectric loads no page).
 */
public final class Start {
    public static final String USER = "stu001";
    public static final String PASSWORD = "secret1";

    private Start() {}

    /**
     * Runs the main looper until the condition holds, its clock going on with the real one: the
     * stand-in answers on Volley's threads, and the splash waits for its ad's duration.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A new process for the next test: the token refresher is a process-wide singleton, and a
     * refresh still running when the last test ended would hold back every later request.
     */
    public static void freshProcess() throws ReflectiveOperationException {
        java.lang.reflect.Field task = JaccountAccessTokenRefresher.class.getDeclaredField("refreshTokenTask");
        task.setAccessible(true);
        task.set(JaccountAccessTokenRefresher.INSTANCE, null);
        java.lang.reflect.Field tasks = JaccountAccessTokenRefresher.class.getDeclaredField("deferedTasks");
        tasks.setAccessible(true);
        ((java.util.List<?>) tasks.get(JaccountAccessTokenRefresher.INSTANCE)).clear();
    }

    /** The manifest's launcher intent, as the home screen sends it. */
    public static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher activity", intent);
        return intent;
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0);
            Class<T> cls = (Class<T>) Class.forName(info.targetActivity != null ? info.targetActivity : name);
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the app starts an activity of the class, and gives its intent (others are skipped). */
    public static Intent started(Class<? extends Activity> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        until(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The WebView inside LoginAct's page view. */
    public static WebView webView(LoginAct login) {
        return ((TaskCenterWebView) login.findViewById(R.id.login_web_view)).getWebView();
    }

    /**
     * The browser's part: opens the page LoginAct loaded, fills in the form and sends it; keeps the
     * cookies the page sets. Gives the redirect URL, or null when the page came back instead.
     */
    public static String signInOnPage(LoginAct login, String user, String password) throws Exception {
        String url = shadowOf(webView(login)).getLastLoadedUrl();
        OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();
        String html;
        try (Response page = browser.newCall(new Request.Builder().url(url).build()).execute()) {
            html = page.body().string();
        }
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(html);
        if (!action.find()) {
            fail("no sign-in form at " + url);
        }
        FormBody.Builder form = new FormBody.Builder().add("user", user).add("pass", password);
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").matcher(html);
        while (hidden.find()) {
            form.add(hidden.group(1), hidden.group(2).replace("&quot;", "\"").replace("&lt;", "<")
                    .replace("&gt;", ">").replace("&amp;", "&"));
        }
        String post = okhttp3.HttpUrl.get(url).resolve(action.group(1)).toString();
        try (Response answer = browser.newCall(new Request.Builder().url(post).post(form.build()).build()).execute()) {
            for (String cookie : answer.headers("Set-Cookie")) {
                CookieManager.getInstance().setCookie(post, cookie);
            }
            return answer.code() == 302 ? answer.header("Location") : null;
        }
    }

    /**
     * The browser's part for a page a WebView of the app opened (a page about the user signs in
     * through the stand-in's SSO page): loads it with the WebView's cookies, follows the redirects
     * and keeps each cookie set. Gives the last answer's status and page, as "200 <html>".
     */
    public static String browse(String url) throws Exception {
        OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();
        for (int hop = 0; hop < 10; hop++) {
            Request.Builder request = new Request.Builder().url(url);
            String cookies = CookieManager.getInstance().getCookie(url);
            if (cookies != null) {
                request.header("Cookie", cookies);
            }
            try (Response page = browser.newCall(request.build()).execute()) {
                for (String cookie : page.headers("Set-Cookie")) {
                    CookieManager.getInstance().setCookie(url, cookie);
                }
                if (!page.isRedirect()) {
                    return page.code() + " " + page.body().string();
                }
                url = okhttp3.HttpUrl.get(url).resolve(page.header("Location")).toString();
            }
        }
        fail("redirects go round at " + url);
        return null;
    }

    /** Hands a redirect to LoginAct's WebViewClient, as the browser does before following it. */
    public static void redirect(LoginAct login, String url) {
        WebView view = webView(login);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    /** From the launcher (privacy already accepted) through LoginAct's page to the home screen. */
    public static Activity signInFromLauncher() throws Exception {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "PRIVACY", true);
        start(launcher());
        LoginAct login = start(started(LoginAct.class));
        redirect(login, signInOnPage(login, USER, PASSWORD));
        return start(started(HomeNewAct.class));
    }
}
