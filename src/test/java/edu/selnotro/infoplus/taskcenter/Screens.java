/*
 * Turns a view tree into a PNG file or into an indented text listing, and clicks a view only after
 * asserting that a user could reach it. savePng and tap first idle the main looper, so that posted
 * layout and drawing work is done before the view is read. describe and tap name views through
 * safeName.
 */
package edu.selnotro.infoplus.taskcenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Test helpers: draw an activity into a PNG; describe its views as text; tap a view as a user does. */
public final class Screens {
    private Screens() {}

    public static File savePng(Activity activity, String name) throws IOException {
        return savePng(activity.getWindow().getDecorView(), name);
    }

    /** A window's view (e.g. a dialog's) as a PNG. */
    public static File savePng(View root, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        // A root that was never laid out, such as some dialog decor views, has zero size, and
        // createBitmap rejects a zero width or height. It is measured and laid out to the display
        // instead, for example 720 x 1280 px for w360dp-h640dp-xhdpi.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            android.util.DisplayMetrics dm = root.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder comes from the app.outputDir system property, "target" by default. A file
        // with the same name is overwritten.
        File dir = new File(System.getProperty("app.outputDir", "target"), "screenshots");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Taps a view as a user does: fails when it is not shown, has no width or height, or lies off
     * the screen (a scroll view is first scrolled to it, as a user would). Gives performClick's answer.
     */
    public static boolean tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : safeName(view);
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no width or height", view.getWidth() > 0 && view.getHeight() > 0);
        // With immediate set to true, scrolling parents move at once, so the next check sees the
        // final position.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // getGlobalVisibleRect returns false when parents or the window clip the whole view.
        assertTrue(name + " lies off the screen", view.getGlobalVisibleRect(new Rect()));
        return view.performClick();
    }

    public static String describe(View view) {
        StringBuilder sb = new StringBuilder();
        describe(view, 0, sb);
        return sb.toString();
    }

    private static void describe(View v, int depth, StringBuilder sb) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so GONE and
        // INVISIBLE parts never appear in the listing.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() == View.NO_ID ? "" : " #" + safeName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // It writes one line per view, indented two spaces per level, such as TextView #tv_title
        // "Hi" [0,48 720x96]: class, id name, text, position in the parent and size.
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(id).append(text)
                .append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) describe(g.getChildAt(i), depth + 1, sb);
        }
    }

    private static String safeName(View v) {
        try {
            // getResourceEntryName throws for an id with no resource entry, for example one from
            // View.generateViewId, and the hex id is given instead.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(v.getId());
        }
    }
}
