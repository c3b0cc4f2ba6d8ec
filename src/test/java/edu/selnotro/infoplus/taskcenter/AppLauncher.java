package edu.selnotro.infoplus.taskcenter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

/**
 * Starts the program under Robolectric: Robolectric creates the application the manifest names,
 * the launcher activity is looked up from the manifest and started, and the app runs its start.
 * Prints which activity shows with its visible texts and saves a PNG under target/screenshots.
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
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            fail("the manifest names no launcher activity");
        }
        ActivityInfo info = context.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        System.out.println("=== launching " + intent.getComponent().getClassName() + " -> " + name);
        requireClass(name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent)) {
            controller.setup();
            shadowOf(Looper.getMainLooper()).idle();
            Activity shown = showing(controller.get());
            System.out.println("=== showing " + shown.getClass().getName() + ", title \"" + shown.getTitle() + "\"");
            System.out.print(Screens.describe(shown.getWindow().getDecorView()));
            System.out.println("=== saved " + Screens.savePng(shown, "launch"));
        }
    }

    /** The activity the app went on to, when the launcher started another one. */
    private static Activity showing(Activity launcher) {
        Intent next = shadowOf(launcher).peekNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return launcher;
        }
        System.out.println("=== " + launcher.getClass().getSimpleName() + " started " + next.getComponent().getClassName());
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            return launcher;
        }
    }
}
