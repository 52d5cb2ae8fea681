/*
 * Drives the app by hand from the command line: the launch intent is resolved from the package,
 * and each started screen is pushed as an activity controller onto a local stack. Each step finds
 * its view in the top activity or any open window, acts on it, lets the main looper run, and then
 * follows a newly started activity or pops a finishing one. After every step a screenshot is
 * composed from all window roots and the visible texts are printed. A local article server on port
 * 8765 answers the app's requests for the whole run, and a static counter remembers how many
 * toasts were already printed.
 */
package com.example.mls.mdspaipan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.stub.ArticleServer;

/**
 * Starts the app as a launcher would (MAIN/LAUNCHER activity from the manifest), prints the visible
 * texts of each screen and writes a PNG of it (all windows: activity, dialogs, popups).
 * Not matched by surefire's default includes, so `mvn test` skips it. Run:
 *   mvn -q -B test -Dtest=LaunchApp [-Dsteps=input=hello,button_go,button_next]
 *       [-Dscreens.dir=target/screens] [-Dqualifiers=w360dp-h640dp-xhdpi]
 * -Dsteps: comma-separated; "id=text" types text into view id, "id" clicks it (in the screen or an
 * open popup or dialog; a started activity is followed, a closed one goes back to the one before),
 * "id@N" clicks row N of list id, and each click takes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // same as -Drobolectric.graphicsMode=NATIVE; LEGACY draws no text
public class LaunchApp {

    /**
     * One test method runs the whole session; the steps come from a system property, so with none
     * given only the launch screen is captured.
     */
    @Test
    public void launch() throws Exception {
        // Qualifiers must be set before the first activity is built, because they fix the display
        // size used for every screenshot.
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w360dp-h640dp-xhdpi"));
        ArticleServer server = new ArticleServer(); // the article server replacement, on loopback
        server.start(8765);
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (launch == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        // The stack mirrors the back stack: the last controller is the visible screen, and earlier
        // ones stay alive so a finished activity can return to them.
        List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        Activity activity = start(launch, stack);
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        int n = 1;
        shot(activity, dir, n++, "launch");
        for (String step : System.getProperty("steps", "").split(",")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            // Splitting at the first '=' or '@' gives the bare id: "input=hello" gives "input",
            // "list@2" gives "list".
            String id = step.split("[=@]")[0];
            int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
            if (resId == 0) resId = activity.getResources().getIdentifier(id, "id", "android"); // button1 of a dialog
            // Lookup by resource id covers the activity and every open window root, so dialog
            // buttons and popup items can be clicked too.
            View v = resId == 0 ? null : find(activity, resId);
            if (v == null) throw new IllegalArgumentException("no view with id " + id);
            if (step.contains("=")) { // id=text: type into a text field
                ((TextView) v).setText(step.substring(step.indexOf('=') + 1));
                continue;
            }
            if (step.contains("@")) { // id@N: click row N of a list
                ((AdapterView<?>) v).performItemClick(null, Integer.parseInt(step.substring(id.length() + 1)), 0);
            } else {
                v.performClick(); // id: click
            }
            // Idling the main looper runs what the click posted, such as a startActivity call or
            // finish, before the code below inspects the result.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the intent, so each started activity is followed
            // once. An intent without a component, such as an implicit one, is ignored.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) { // follow startActivity as the system would
                activity = start(next, stack);
            } else if (activity.isFinishing() && stack.size() > 1) { // back to the screen before
                // The finished screen is torn down first; the one below is then paused and resumed
                // so its onResume runs, as when returning to it.
                stack.remove(stack.size() - 1).pause().stop().destroy();
                activity = stack.get(stack.size() - 1).pause().resume().get();
            }
            shot(activity, dir, n++, "click-" + id);
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent, List<ActivityController<? extends Activity>> stack)
            throws ClassNotFoundException {
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        return stack.get(stack.size() - 1).get();
    }

    /** The view in the screen, else in an open popup or dialog. */
    private static View find(Activity activity, int resId) {
        // The activity's own hierarchy is searched first. Window roots are only searched while
        // nothing has been found, so the first match wins.
        View v = activity.findViewById(resId);
        WindowManagerGlobal wmg = WindowManagerGlobal.getInstance();
        for (String name : wmg.getViewRootNames()) {
            if (v == null && wmg.getRootView(name) != null) v = wmg.getRootView(name).findViewById(resId);
        }
        return v;
    }

    /**
     * Shown-toast count as of the last screen. It is static, so each toast is printed only once
     * across screenshots.
     */
    private static int toasts = 0;

    /**
     * The name is formatted with two digits, so step 3 after clicking "button_go" writes
     * "03-click-button_go.png" and files sort in step order.
     */
    private static void shot(Activity activity, File dir, int n, String name) throws Exception {
        // The sleep lets background threads finish; the idle that follows then runs the callbacks
        // they posted to the main looper.
        Thread.sleep(500); // work the screen started off the UI thread (the chart, server requests)
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("=== screen " + n + " (" + name + "): " + activity.getClass().getSimpleName());
        if (ShadowToast.shownToastCount() > toasts) { // toasts are not windows here: print them
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Bitmap bmp = screenshot(activity, true);
        File out = new File(dir, String.format("%02d-%s.png", n, name));
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  -> " + out.getPath() + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }

    /**
     * Draws the visible windows (from the topmost full-screen one up: activity, dialogs, popups)
     * onto one display-sized bitmap, optionally printing their texts. Robolectric 4.18.1's own
     * UiAutomation.takeScreenshot() calls List.getFirst() (Java 21) and fails on JDK 17, and
     * Robolectric reports every window at 0,0, so windows are placed here by their gravity/x/y.
     */
    static Bitmap screenshot(Activity activity, boolean printTexts) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        WindowManagerGlobal wmg = WindowManagerGlobal.getInstance(); // @hide API, compiles against android-all
        List<View> roots = new ArrayList<>();
        for (String name : wmg.getViewRootNames()) {
            View root = wmg.getRootView(name);
            if (root == null || root.getVisibility() != View.VISIBLE || root.getWidth() == 0) continue;
            // A window at least the display's size hides everything before it, so the list
            // restarts there. A second activity on top of the first drops the first, and only
            // dialogs or popups opened after it remain.
            if (root.getWidth() >= size.x && root.getHeight() >= size.y) roots.clear(); // covers all below
            roots.add(root);
        }
        Bitmap bmp = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The black fill shows through wherever no window draws, such as outside a small popup.
        canvas.drawColor(Color.BLACK);
        for (View root : roots) {
            Rect frame = new Rect(0, 0, root.getWidth(), root.getHeight());
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) lp;
                if ((wlp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // The dim amount is scaled to an alpha byte: 0.6 gives 153, a 60% black layer
                    // over the windows already drawn.
                    canvas.drawColor(Color.argb((int) (wlp.dimAmount * 255), 0, 0, 0));
                }
                // Relative START and END gravity is resolved as left-to-right before
                // Gravity.apply, which works with absolute sides.
                int gravity = Gravity.getAbsoluteGravity(wlp.gravity, View.LAYOUT_DIRECTION_LTR);
                // Places the window inside the display using its gravity and x/y offsets. A
                // centred 600x400 dialog on a 720x1280 display gets left 60 and top 440.
                Gravity.apply(gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, size.x, size.y),
                        wlp.x, wlp.y, frame);
                if (printTexts) {
                    System.out.println("  [window \"" + wlp.getTitle() + "\" " + frame.toShortString() + "]");
                }
            }
            if (printTexts) printTexts(root, "    ");
            // Save and restore keep each window's translation from carrying over to the next
            // window.
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        return bmp;
    }

    /**
     * Walks the hierarchy depth-first; a view that is not shown is skipped along with its whole
     * subtree. An empty EditText prints its hint, marked "(hint)".
     */
    private static void printTexts(View v, String indent) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String text = tv.getText().toString();
            if (text.isEmpty() && v instanceof EditText && tv.getHint() != null) {
                text = "(hint) " + tv.getHint();
            }
            if (!text.isEmpty()) {
                System.out.println(indent + v.getClass().getSimpleName() + idName(v) + ": " + text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i), indent);
            }
        }
    }

    /**
     * Views with no id print no suffix, and a lookup failure for an id without a resource entry is
     * caught, so printing never stops the run.
     */
    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return "";
        try {
            return "#" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
