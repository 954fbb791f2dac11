/*
 * Drives the program under Robolectric the way Android would, around one shared stack of activity
 * controllers and a map of service controllers. start resets every module's static state by
 * reflection, sets up main as the bottom activity and runs a second of time. step is the pump that
 * every other call ends in: in 10 ms slices it empties the application shadow's queues of started
 * services, stopped services and started activities, pops finishing activities, and idles the main
 * looper. tap and longTap find a view by layout name or text, climb to the view that takes the
 * click, and then step. front, back, tap and step index into the stack, so start must run before
 * them.
 */
package alnonix.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Runs the program under Robolectric as Android would: opens main, and runs every service that
 * the program starts or stops (Robolectric only records them).
 */
public class App {
    /**
     * Keyed by service class name, so a second start of a running service reuses its controller
     * and reaches onStartCommand again without a second onCreate.
     */
    private static final HashMap<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** Static module state lives on between tests in one Robolectric sandbox; a new process starts clean. */
    public static void reset() throws Exception {
        services.clear();
        // Each class listed gets the same five static fields cleared; set skips a field that a
        // class does not declare, so a class needs only the fields it has.
        for (Class<?> c : new Class<?>[] {main.class, starter.class, listener.class, prefs1.class, prefs2.class, help.class,
                facebook.class, at.galdezo.b4a.ahashare.ahacontentchooser.class,
                anywheresoftware.b4a.samples.httputils2.httputils2service.class}) {
            set(c, "processBA", null);
            set(c, "mostCurrent", null);
            set(c, "isFirst", true);
            set(c, "processGlobalsRun", false);
            set(c, "afterFirstLayout", false);
        }
        set(ServiceHelper.StarterHelper.class, "starterRan", false);
        set(anywheresoftware.b4a.Msgbox.class, "visible", null);
        set(anywheresoftware.b4a.keywords.Common.class, "progress", null);
    }

    /**
     * Writes a static field by reflection; a missing field is silently skipped rather than failing
     * the reset.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f;
        try {
            f = c.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            return;
        }
        // setAccessible lets private or package-private module fields be written.
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Clears the stack, the recorded external intents and the outside flag before building main,
     * so a second call starts from a one-activity stack; setup takes main through create, start,
     * resume and visible.
     */
    public static main start() throws Exception {
        reset();
        stack.clear();
        external.clear();
        outside = false;
        stack.add(Robolectric.buildActivity(main.class).setup());
        // Runs startup work for a second, including any services main starts, before handing back
        // main's current instance.
        step(1000);
        return main.mostCurrent;
    }

    /** The activities of the program, the front one last, and the intents sent to other apps. */
    public static final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Intents that had no component or named another package; the activity that sent them stays
     * paused until back.
     */
    public static final ArrayList<Intent> external = new ArrayList<>();
    /**
     * True while another app is in front, so neither a later launch nor a finish pauses or resumes
     * the program's front activity a second time.
     */
    private static boolean outside;

    public static Activity front() {
        return stack.get(stack.size() - 1).get();
    }

    /** Comes back from another app to the program. */
    public static void back() throws Exception {
        outside = false;
        // Resumes the activity that step paused when the external intent was sent.
        stack.get(stack.size() - 1).resume();
        step(100);
    }

    /** Runs the started and stopped services and activities, and lets ms milliseconds pass on the clock. */
    @SuppressWarnings("unchecked")
    public static void step(long ms) throws Exception {
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        // The bound is inclusive: step(1000) runs 101 slices and idles 1010 ms, and step(0) still
        // runs one 10 ms slice.
        for (long done = 0; done <= ms; done += 10) {
            Intent i;
            // A service started by work done in this slice is picked up in the next slice.
            while ((i = app.getNextStartedService()) != null) {
                String name = i.getComponent().getClassName();
                ServiceController<? extends Service> sc = services.get(name);
                if (sc == null) {
                    sc = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create();
                    services.put(name, sc);
                }
                sc.withIntent(i).startCommand(0, 0);
            }
            // Removing the controller makes a later start build and create the service afresh; a
            // stop for a service never started is ignored.
            while ((i = app.getNextStoppedService()) != null) {
                ServiceController<? extends Service> sc = services.remove(i.getComponent().getClassName());
                if (sc != null)
                    sc.destroy();
            }
            while ((i = app.getNextStartedActivity()) != null) {
                // Pause only when the program is in front; otherwise the front activity was
                // already paused.
                if (!outside)
                    stack.get(stack.size() - 1).pause();
                // An implicit intent, with no component, is treated as going to another app.
                if (i.getComponent() != null && i.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
                    stack.add(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup());
                else {
                    external.add(i);
                    outside = true;
                }
            }
            // Never pops the bottom activity; each finishing top one goes through pause, stop and
            // destroy, and the one beneath resumes unless another app is in front.
            while (stack.size() > 1 && front().isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (!outside)
                    stack.get(stack.size() - 1).resume();
            }
            // Advances the main looper clock by the slice, running posted messages and timers that
            // fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Clicks (or long clicks) the view that has this name in its layout, or else this text, on the activity in front. */
    public static void tap(String name) throws Exception {
        press(name).performClick();
        step(50);
    }

    public static void longTap(String name) throws Exception {
        press(name).performLongClick();
        step(50);
    }

    /** The view, or the view around it that takes the touch. */
    private static View press(String name) {
        // find only matches shown views, so a view on a hidden page counts as absent.
        View v = find(front().getWindow().getDecorView(), name);
        if (v == null)
            throw new AssertionError("No view " + name + " on the screen:\n" + screen(front()));
        // Climbs until a view has a click listener; if none has one, the loop ends at the root,
        // whose parent is not a View.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View)
            v = (View) v.getParent();
        return v;
    }

    public static View find(View v, String name) {
        // Depth-first, parent before children: the first match wins. A layout name matches through
        // LayoutBuilder.names, text only by exact equality on a TextView.
        if (v.isShown() && (name.equals(LayoutBuilder.names.get(v)) || v instanceof TextView && name.contentEquals(((TextView) v).getText())))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), name);
                if (f != null)
                    return f;
            }
        return null;
    }

    /** Each view of the screen: its name, kind, place and text, indented by depth. */
    public static String screen(Activity a) {
        StringBuilder sb = new StringBuilder();
        // Starts at the content frame, leaving out the window's decor views.
        dump(a.getWindow().getDecorView().findViewById(android.R.id.content), 0, sb);
        return sb.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        // Skips INVISIBLE and GONE views together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE)
            return;
        String name = LayoutBuilder.names.get(v);
        // One line per view, two spaces per depth level, e.g. "  btnrecord Button [10,20 100x50]"
        // plus the quoted text for any TextView, buttons included.
        sb.append("  ".repeat(depth)).append(name == null ? "" : name + " ").append(v.getClass().getSimpleName()).append(" [").append(v.getLeft()).append(',')
                .append(v.getTop()).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView)
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                dump(((ViewGroup) v).getChildAt(i), depth + 1, sb);
    }
}
