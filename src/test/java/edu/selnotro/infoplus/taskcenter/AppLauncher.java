package edu.selnotro.infoplus.taskcenter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import edu.selnotro.infoplus.taskcenter.act.HomeNewAct;
import edu.selnotro.infoplus.taskcenter.act.LoginAct;
import edu.selnotro.infoplus.taskcenter.util.Global;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

/**
 * Starts the program under Robolectric: Robolectric creates the application the manifest names,
 * the launcher activity is looked up from the manifest and started, and the app runs its start:
 * privacy consent (confirmed), splash ad, the sign-in page (the browser's part played with the
 * stand-in's user stu001), home. At each step it prints which activity shows with its visible
 * texts and saves a PNG under target/screenshots.
 * Not a test by name; run with:  mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    /** The app's servers: the local stand-in (README "Servers"), up before the application starts. */
    @BeforeClass
    public static void startServers() {
        StubServer.start();
    }

    /** Says plainly when the manifest's application class is not in the build yet. */
    @BeforeClass
    public static void applicationInBuild() throws Exception {
        Properties config = new Properties();
        try (InputStream in = AppLauncher.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        String manifest = new String(Files.readAllBytes(Paths.get(config.getProperty("android_merged_manifest"))),
                StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<application[^>]*android:name=\"([^\"]+)\"").matcher(manifest);
        if (m.find()) {
            requireClass(m.group(1).startsWith(".") ? config.getProperty("android_custom_package") + m.group(1) : m.group(1));
        }
    }

    private static void requireClass(String name) {
        try {
            Class.forName(name, false, AppLauncher.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            fail("cannot start: " + name + " is not in the build yet (README: classes left out of the build)");
        }
    }

    @Test
    public void launch() throws Exception {
        Intent intent = Start.launcher();
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        System.out.println("=== launching " + intent.getComponent().getClassName() + " -> " + name);
        requireClass(name);
        FragmentActivity splash = Start.start(intent);
        Start.until(() -> splash.getSupportFragmentManager().findFragmentByTag("privacy") != null);
        DialogFragment privacy = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("privacy");
        show(splash, privacy.getDialog().getWindow().getDecorView(), "privacy", "1-privacy");
        privacy.requireView().findViewById(R.id.tvConfirm).performClick();
        Start.until(() -> splash.findViewById(R.id.tvSkip).getVisibility() == View.VISIBLE);
        show(splash, splash.getWindow().getDecorView(), "splash ad", "2-splash");
        LoginAct login = Start.start(Start.started(LoginAct.class));
        show(login, login.getWindow().getDecorView(), "sign-in page " + shadowOf(Start.webView(login)).getLastLoadedUrl(), "3-login");
        Start.redirect(login, Start.signInOnPage(login, Start.USER, Start.PASSWORD));
        Activity home = Start.start(Start.started(HomeNewAct.class));
        // the home tab's modules come with the front-page layout the server sends
        Start.until(() -> ((ViewGroup) home.findViewById(R.id.llContent)).getChildCount() > 0);
        show(home, home.getWindow().getDecorView(), "home of " + Global.getUserId(), "4-home");
    }

    /** Prints which screen shows, with its visible texts, and saves it as a PNG. */
    private static void show(Activity activity, View screen, String step, String png) throws Exception {
        System.out.println("=== showing " + activity.getClass().getName() + ": " + step);
        System.out.print(Screens.describe(screen));
        System.out.println("=== saved " + Screens.savePng(screen, png));
    }
}
