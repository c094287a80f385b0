package com.baidu.duer.superapp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host of the app under Robolectric, used by ./start: Robolectric creates the Application from the manifest,
 * this launches the launcher Activity, lets the main looper run, and follows the steps given in -Dstart.args:
 * an Activity class name or an ARouter path to open, id:NAME or text:TEXT to tap, switch:TEXT (the switch in the row
 * labelled TEXT), type:ID=TEXT (the user types TEXT
 * into the field ID), back, wait:MILLIS (the looper's and the real clock both pass MILLIS), home:MILLIS,
 * earbuds... (the stand-in earbuds: come on, tap, call, go away; the grammar is in testing/Earbuds.step),
 * long:TEXT or long:id:NAME to long-press, grant (the user allows every permission the manifest asks for; at an open system
 * permission prompt what it shows, answered allowed, as back on it answers denied; as on a phone the prompt shows only the
 * manifest's dangerous permissions not yet granted, one the manifest lacks is denied at once, a normal one is granted at install),
 * scheme:URI (a link the app's SchemeDispatcher opens), page:HANDLER:JSON (the web page's script sends a bridge message; one no handler takes is ignored),
 * link:URL (the user taps a link to URL on the web page: its WebViewClient takes it, or the WebView loads it; under a dialog, nothing),
 * contacts:NAME=NUMBER;... (the phone's contacts), battery:LEVEL (the phone's battery broadcast), network (the phone's
 * network comes up), wakeup (the user says the wake word), say (the user speaks to the phone's microphone), picture:FILE (the
 * phone's camera, open for the app, covers it until it takes FILE as its picture for the screen that asked; back there leaves it; with no camera open FILE goes into
 * the phone's pictures, which the app's album page lists). Taps reach a showing popup or dialog before the screen (none reach
 * the screen under a dialog), and only a view a user sees; one on a disabled view does nothing; one on a list's row picks the row.
 * After each step it writes a PNG of the top screen with its popup or dialog to -Dstart.out (default out/) and prints
 * what the screen shows, with the views that have an id and are 0 px or outside the window; each toast shown is
 * printed. The screen is a common phone's (360×800 dp, xxhdpi).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {StartHost.InstallStep.class, StartHost.SizedWebView.class}, qualifiers = "w360dp-h800dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Object[]> resultTo = new HashMap<>();
    private final Map<Activity, androidx.lifecycle.Lifecycle.State> states = new HashMap<>(); // each screen's step, whatever its class
    private final Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new HashMap<>();
    private File outDir;
    private com.baidu.duer.superapp.testing.Earbuds earbuds;
    private int shot;
    private int toasts;
    private final Set<View> loaded = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
    private long synced; // System.nanoTime() up to which the main looper's clock has passed with the real one
    private Object[] prompt; // the system's permission prompt while it is open: the Activity that asked and its request
    private final Set<String> neverAsk = new HashSet<>(); // denied twice: the system asks the user no more
    private Object[] camera; // the phone's camera while it is open for a picture: the screen that asked and its request
    private boolean away; // the user has left the app with the home key: none of its screens is resumed meanwhile

    public static void main(String[] args) {
        Result r = new JUnitCore().run(Request.method(StartHost.class, "run"));
        r.getFailures().forEach(f -> {
            System.out.println("FAILED: " + f.getMessage());
            System.out.println(f.getTrace());
        });
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        outDir = new File(System.getProperty("start.out", "out"));
        outDir.mkdirs();
        System.out.println("[host] application: " + app.getClass().getName());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, android.os.Bundle saved) { states.put(a, androidx.lifecycle.Lifecycle.State.CREATED); }
            public void onActivityStarted(Activity a) { states.put(a, androidx.lifecycle.Lifecycle.State.STARTED); }
            public void onActivityResumed(Activity a) { states.put(a, androidx.lifecycle.Lifecycle.State.RESUMED); }
            public void onActivityPaused(Activity a) { states.put(a, androidx.lifecycle.Lifecycle.State.STARTED); }
            public void onActivityStopped(Activity a) { states.put(a, androidx.lifecycle.Lifecycle.State.CREATED); }
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle out) { }
            public void onActivityDestroyed(Activity a) { states.remove(a); }
        });
        ResolveInfo cameraApp = new ResolveInfo(); // the phone's camera app, which takes pictures for other apps (picture:FILE)
        cameraApp.activityInfo = new android.content.pm.ActivityInfo();
        cameraApp.activityInfo.packageName = "com.android.camera";
        cameraApp.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        synced = System.nanoTime();
        ShadowChoreographer.setPaused(true); // a frame comes when the looper's clock reaches it (by default each frame moved the clock on)
        if (launchers.isEmpty()) {
            System.out.println("[host] the manifest names no launcher activity");
        } else {
            String cls = launchers.get(0).activityInfo.name;
            launch(new Intent(main).setClassName(app, cls));
            settle(3000);
            snapshot("launch");
        }
        String args = System.getProperty("start.args", "").trim();
        if (args.isEmpty()) {
            return;
        }
        for (String step : args.split("\\s+(?=(?:[^']*'[^']*')*[^']*$)")) {
            step(step.replace("'", ""));
        }
    }

    /** One of the user's steps, as -Dstart.args gives them (after run()): the app has 1.5 s for it, then the screen's PNG. */
    public void step(String step) throws Exception {
        settle(0); // the looper passes the real time it is behind (a screenshot's), so the step comes at its real time
        doStep(RuntimeEnvironment.getApplication(), step);
        settle(1500);
        snapshot(step);
    }

    private void doStep(Application app, String step) throws Exception {
        System.out.println("[host] step: " + step);
        Activity top = top();
        if (step.equals("back") && prompt != null) { // the system's permission prompt takes the key: the user denies
            answerPrompt(false);
        } else if ((step.equals("back") || step.startsWith("picture:")) && camera != null) {
            // the camera takes the user's picture FILE, written where the app asked, or the user leaves it (back)
            Activity caller = (Activity) camera[0];
            Intent request = (Intent) camera[1];
            camera = null;
            if (step.startsWith("picture:")) {
                try (java.io.OutputStream out = app.getContentResolver().openOutputStream(
                        request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
                    out.write(java.nio.file.Files.readAllBytes(new File(step.substring(8)).toPath()));
                }
            }
            answer(caller, request, step.equals("back") ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
            uncover(); // and is resumed after it
        } else if (step.startsWith("picture:")) { // no camera open: the user's picture goes into the phone's pictures
            picture(app, new File(step.substring(8)));
        } else if (step.equals("back")) { // the back key, to the first window that takes keys: a showing popup or dialog, else the screen
            for (View window : windows(top)) {
                View root = window.getRootView();
                ViewGroup.LayoutParams lp = root.getLayoutParams();
                if (!(lp instanceof android.view.WindowManager.LayoutParams) || (((android.view.WindowManager.LayoutParams) lp).flags
                        & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                    root.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                    root.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                    break;
                }
            }
        } else if (step.startsWith("earbuds")) {
            earbuds = com.baidu.duer.superapp.testing.Earbuds.step(step, earbuds);
        } else if (step.equals("wakeup")) { // the user says the wake word: the speech SDK's wake-up engine hears it
            if (earbuds != null && com.baidu.duer.dcs.framework.DcsSdkImpl.wakeUpListening()) { // only a wake word the engine hears counts
                earbuds.peer.wakeWord(); // what they said before has ended
            }
            if (!com.baidu.duer.dcs.framework.DcsSdkImpl.wakeWordSaid()) {
                System.out.println("[host] the wake-up engine is not listening");
            } else if (earbuds != null) {
                earbuds.peer.speak(); // then the words, on the earbuds' stream that the engine listens on
            }
        } else if (step.equals("say")) { // the user speaks to the phone: its microphone (while SCO is on, the earbuds') hears the utterance
            com.baidu.duer.oversea.voicenote.RealTimeMicrophone.say();
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(step.substring(5)));
        } else if (step.startsWith("home:") && top != null) {
            // the user leaves the app with the home key and comes back to it after MILLIS
            ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
            if (camera == null) { // under the camera it is stopped already
                c.pause().stop();
            }
            away = true;
            settle(Long.parseLong(step.substring(5)));
            away = false;
            uncover(); // the screen on top now (one came on top or this finished)
        } else if (camera != null && step.matches("(id|text|long|switch|type|page|link):.*")) {
            System.out.println("[host] the phone's camera is on screen (no tap reaches the app): " + step);
        } else if (step.startsWith("id:") || step.startsWith("text:") || step.startsWith("long:") || step.startsWith("switch:")) {
            boolean longPress = step.startsWith("long:");
            String what = longPress ? (step.startsWith("long:id:") ? step.substring(5) : "text:" + step.substring(5))
                    : step.startsWith("switch:") ? "text:" + step.substring(7) : step;
            View v = null;
            int direction = 1;
            do { // a row off the screen: the user swipes the shown lists down until it shows or none moves, then back up
                for (View window : reachable(top)) {
                    v = v != null ? v : find(window, what);
                }
            } while (v == null && (swipe(reachable(top), direction) || (direction > 0 && swipe(reachable(top), direction = -1))));
            if (v != null && step.startsWith("switch:")) { // the switch in the row labelled TEXT: the one switch round the label
                List<View> switches = new ArrayList<>();
                for (View row = v; switches.isEmpty() && row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                    switches(row, switches);
                }
                v = switches.size() == 1 ? switches.get(0) : null;
            }
            if (v == null) {
                System.out.println("[host] no view for " + step);
            } else if (!clickable(v, longPress).isEnabled()) { // a finger on a disabled view does nothing
                System.out.println("[host] disabled (a tap does nothing): " + step);
            } else if (!seen(v)) {
                System.out.println("[host] not on screen (a user can't tap it): " + step);
            } else if (longPress) {
                v = clickable(v, true);
                v.performLongClick();
            } else {
                click(v);
            }
        } else if (step.startsWith("type:")) { // the user types into a field: type:ID=TEXT replaces its text
            String[] parts = step.substring(5).split("=", 2);
            View v = null;
            for (View window : reachable(top)) {
                v = v != null ? v : find(window, "id:" + parts[0]);
            }
            if (!(v instanceof TextView)) {
                System.out.println("[host] no field for " + step);
            } else if (!seen(v)) {
                System.out.println("[host] not on screen (a user can't type there): " + step);
            } else {
                v.requestFocus();
                ((TextView) v).setText(parts[1]);
                if (v instanceof android.widget.EditText) {
                    ((android.widget.EditText) v).setSelection(parts[1].length());
                }
            }
        } else if (step.startsWith("contacts:")) {
            // the phone's contacts: contacts:NAME=NUMBER;NAME=NUMBER
            contacts(step.substring(9));
        } else if (step.startsWith("battery:")) { // the phone's battery level changes: the system's sticky broadcast
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(android.os.BatteryManager.EXTRA_LEVEL,
                    Integer.parseInt(step.substring(8))).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        } else if (step.equals("network")) { // the phone's network comes up: the system calls the apps' network callbacks
            android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
            for (android.net.ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
                cb.onAvailable(cm.getActiveNetwork());
            }
        } else if (step.equals("grant")) {
            // the user taps Allow in the system's permission prompt, which Robolectric never shows
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(prompt != null ? prompted((Activity) prompt[0], ((Intent) prompt[1]).getStringArrayExtra(
                    PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)).toArray(new String[0])
                    : pi.requestedPermissions); // an open prompt allows what it shows; with none open, all the manifest asks
            if (prompt != null) { // the prompt that is open answers the Activity that asked
                answerPrompt(true);
            }
        } else if (step.startsWith("link:") && top != null && !reachable(top).contains(top.getWindow().getDecorView())) {
            System.out.println("[host] a dialog shows over the screen (no tap reaches the page): " + step);
        } else if (step.startsWith("page:") || step.startsWith("link:")) {
            // page:HANDLER:JSON, the page's script sends a bridge message (Robolectric's WebView runs no script);
            // link:URL, the user taps a link to URL on the page: the WebView asks its client, and loads URL if the client leaves it
            com.baidu.duer.superapp.core.BaseWebFragment page = top instanceof androidx.fragment.app.FragmentActivity
                    ? webPage(((androidx.fragment.app.FragmentActivity) top).getSupportFragmentManager()) : null;
            if (page == null) {
                System.out.println("[host] no web page on screen");
            } else {
                if (loaded.add(page.getWebView())) { // the page has loaded (Robolectric's WebView loads nothing)
                    page.getWebView().getWebViewClient().onPageFinished(page.getWebView(), page.getWebView().getUrl());
                }
                String[] parts = step.split(":", 3);
                if (step.startsWith("page:")) {
                    com.baidu.duer.webview.MessageHandler handler = page.getWebView().getMessageHandlers().get(parts[1]);
                    if (handler == null) { // as the bridge does, a message no handler takes is ignored
                        System.out.println("[host] no handler on the page takes " + parts[1]);
                    } else {
                        handler.handle(parts[1], parts[2], answer -> System.out.println("[host] the page gets: " + answer));
                    }
                } else if (!page.getWebView().getWebViewClient().shouldOverrideUrlLoading(page.getWebView(), step.substring(5))) {
                    System.out.println("[host] the page loads " + step.substring(5));
                    page.getWebView().loadUrl(step.substring(5));
                }
            }
        } else if (step.startsWith("scheme:")) {
            Class<?> dispatcher = Class.forName("com.baidu.duer.superapp.core.scheme.SchemeDispatcher");
            Object instance = dispatcher.getMethod("getInstance").invoke(null);
            dispatcher.getMethod("dispatch", String.class).invoke(instance, step.substring(7));
        } else if (step.startsWith("/")) {
            Class<?> router = Class.forName("com.alibaba.android.arouter.launcher.ARouter");
            Object postcard = router.getMethod("build", String.class).invoke(router.getMethod("getInstance").invoke(null), step);
            postcard.getClass().getMethod("navigation", android.content.Context.class)
                    .invoke(postcard, top != null ? top : app);
        } else {
            launch(new Intent().setClassName(app, step));
        }
    }

    /**
     * The user's answer on the open permission prompt: allowed (the permissions are granted already) or denied. The Activity
     * that asked gets each permission's state in onRequestPermissionsResult; as on a phone, a first denial makes the app
     * show its rationale (shouldShowRequestPermissionRationale), and one after that leaves the permission never asked again.
     */
    private void answerPrompt(boolean allowed) throws Exception {
        Activity caller = (Activity) prompt[0];
        Intent request = (Intent) prompt[1];
        prompt = null;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        List<String> shown = prompted(caller, names);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = caller.checkSelfPermission(names[i]);
            if (!allowed && shown.contains(names[i])) {
                boolean again = caller.shouldShowRequestPermissionRationale(names[i]);
                shadowOf(caller.getPackageManager()).setShouldShowRequestPermissionRationale(names[i], !again);
                if (again) {
                    neverAsk.add(names[i]);
                }
            }
        }
        if (!caller.isDestroyed()) {
            shadowOf(caller).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        }
    }

    /**
     * What the system's prompt shows of the permissions asked: those the manifest asks that are dangerous, not granted and
     * not denied for good. As on a phone, one the manifest lacks is denied with no prompt, and a normal one was granted at install.
     */
    private List<String> prompted(Activity caller, String[] names) throws Exception {
        List<String> dangerous = declared(caller, android.content.pm.PermissionInfo.PROTECTION_DANGEROUS);
        List<String> shown = new ArrayList<>();
        for (String n : names) {
            if (dangerous.contains(n) && !neverAsk.contains(n) && caller.checkSelfPermission(n) != PackageManager.PERMISSION_GRANTED) {
                shown.add(n);
            }
        }
        return shown;
    }

    private static Map<String, Integer> protections; // each platform permission's protection (its level's base)

    /** The permissions the manifest asks for whose platform protection is the given one (PermissionInfo.PROTECTION_...). */
    static List<String> declared(android.content.Context context, int protection) throws Exception {
        if (protections == null) { // from the framework's manifest: Robolectric's PackageManager has no platform permission
            Map<String, Integer> levels = new HashMap<>();
            String ns = "http://schemas.android.com/apk/res/android";
            android.content.res.XmlResourceParser p = android.content.res.Resources.getSystem().getAssets().openXmlResourceParser("AndroidManifest.xml");
            for (int e; (e = p.next()) != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; ) {
                if (e == org.xmlpull.v1.XmlPullParser.START_TAG && p.getName().equals("permission")) {
                    levels.put(p.getAttributeValue(ns, "name"), p.getAttributeIntValue(ns, "protectionLevel", 0)
                            & android.content.pm.PermissionInfo.PROTECTION_MASK_BASE);
                }
            }
            p.close();
            protections = levels;
        }
        List<String> out = new ArrayList<>();
        for (String n : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (Integer.valueOf(protection).equals(protections.get(n))) {
                out.add(n);
            }
        }
        return out;
    }

    /** The showing popup window, the showing dialog and the top Activity's window, in the order a tap reaches them. */
    private List<View> windows(Activity top) {
        List<View> out = new ArrayList<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) {
            out.add(popup.getContentView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.content.Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        if (dialog != null && dialog.isShowing() && (!(owner instanceof Activity) || owner == top)) { // not one under the screen
            out.add(dialog.getWindow().getDecorView());
        }
        if (top != null) {
            out.add(top.getWindow().getDecorView());
        }
        return out;
    }

    /** The windows a tap reaches: a showing dialog is modal, so the screen under it takes none. */
    private List<View> reachable(Activity top) {
        List<View> out = windows(top);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return top != null && dialog != null && out.contains(dialog.getWindow().getDecorView()) ? out.subList(0, out.size() - 1) : out;
    }

    /** The web page (BaseWebFragment) among a screen's fragments and theirs; null when there is none. */
    public static com.baidu.duer.superapp.core.BaseWebFragment webPage(androidx.fragment.app.FragmentManager fm) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            com.baidu.duer.superapp.core.BaseWebFragment page = f instanceof com.baidu.duer.superapp.core.BaseWebFragment
                    ? (com.baidu.duer.superapp.core.BaseWebFragment) f : webPage(f.getChildFragmentManager());
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    /**
     * Whether a user sees v to tap it: shown, enabled, with a size and inside its window (a scroller it sits in brings it into
     * view first, as a user scrolls to it).
     */
    public static boolean seen(View v) {
        if (!v.isShown() || !v.isEnabled() || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        v.requestRectangleOnScreen(new android.graphics.Rect(v.getScrollX(), v.getScrollY(), v.getScrollX() + v.getWidth(),
                v.getScrollY() + v.getHeight()), true); // in v's content coordinates (a one-line TextView scrolls its own text)
        return v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** A user's tap on v, for tests, once the screen is drawn: fails where a user can't see v; does nothing on a disabled v. */
    public static boolean tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!v.isEnabled()) {
            return false;
        }
        if (!seen(v)) {
            throw new AssertionError("a user can't see " + v);
        }
        return click(v);
    }

    /** A finger's tap on v: its nearest clickable view's click; on a list's row (an AlertDialog's items), the list's item click. */
    private static boolean click(View v) {
        View c = clickable(v, false);
        if (!(c instanceof android.widget.AbsListView) || c == v) {
            return c.performClick();
        }
        android.widget.AbsListView list = (android.widget.AbsListView) c;
        int row = list.getPositionForView(v);
        return list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
    }

    /** The view a finger on v reaches: v or its nearest (long-)clickable ancestor. */
    private static View clickable(View v, boolean longPress) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (longPress ? p.isLongClickable() : p.isClickable()) {
                return p;
            }
        }
        return v;
    }

    /** Adds the shown switches (CompoundButtons) among v and its children to out. */
    private static void switches(View v, List<View> out) {
        if (v instanceof android.widget.CompoundButton && v.isShown()) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            switches(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * A user's swipe on each shown list of the windows, a finger's drag at the list's place that goes further down (direction 1)
     * or up (-1), most of its height on, then the looper runs; whether one moved (a list can say it scrolls further at its end).
     */
    private boolean swipe(List<View> windows, int direction) throws Exception {
        List<View> lists = new ArrayList<>();
        for (View window : windows) {
            lists(window, direction, lists);
        }
        List<Object> before = new ArrayList<>();
        for (View list : lists) {
            before.add(org.robolectric.util.ReflectionHelpers.callInstanceMethod(list, "computeVerticalScrollOffset"));
            drag(list, direction);
        }
        if (!lists.isEmpty()) {
            settle(300);
        }
        for (int i = 0; i < lists.size(); i++) {
            if (!before.get(i).equals(org.robolectric.util.ReflectionHelpers.callInstanceMethod(lists.get(i), "computeVerticalScrollOffset"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A finger's drag over the list where it shows in its window, most of its height, to go further down (direction 1) or up
     * (-1): down, moves and up at the looper's time, so it lifts still (no fling) and the list goes from dragging to idle.
     */
    public static void drag(View list, int direction) {
        android.graphics.Rect at = new android.graphics.Rect();
        list.getGlobalVisibleRect(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE,
                    at.exactCenterX(), at.top + at.height() * (direction > 0 ? 0.9f - 0.08f * i : 0.1f + 0.08f * i), 0);
            list.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Adds the shown lists (RecyclerView, ListView, ScrollView...) among v and its children that scroll further that way to out. */
    private static void lists(View v, int direction, List<View> out) {
        if (v instanceof ViewGroup && v.isShown() && v.canScrollVertically(direction) && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            lists(((ViewGroup) v).getChildAt(i), direction, out);
        }
    }

    private View find(View v, String step) {
        if (step.startsWith("id:")) {
            int id = v.getResources().getIdentifier(step.substring(3), "id", v.getContext().getPackageName());
            View found = id == 0 ? null : v.findViewById(id);
            return found != null && found.isShown() ? found : null;
        }
        if (v instanceof TextView && v.isShown() && step.substring(5).contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), step);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("[host] start activity " + cls.getName());
        int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        for (int i = stack.size() - 1; i >= 0; i--) { // a singleTask screen in the stack, or a singleTop one on top, takes the intent
            boolean singleTop = i == stack.size() - 1 && (mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
            if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()
                    && (singleTop || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK)) {
                for (int j = i + 1; j < stack.size(); j++) {
                    stack.get(j).get().finish(); // the screens above it finish; settle() ends them and resumes it
                }
                System.out.println("[host] to the " + cls.getName() + " in the stack (onNewIntent)");
                boolean resumed = state(stack.get(i).get()).isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED);
                if (resumed) { // as on a phone, a shown screen is paused for the new intent and resumed after it
                    stack.get(i).pause();
                }
                stack.get(i).newIntent(intent);
                if (resumed) {
                    stack.get(i).resume();
                }
                return;
            }
        }
        if (top() != null && state(top()).isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
            stack.get(stack.size() - 1).pause(); // as on a phone, the screen below pauses, and stops unless the new one is translucent
            if (!translucent(intent.getComponent())) { // (it shows under that one); it restarts when the new one finishes
                stack.get(stack.size() - 1).stop();
            }
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        c.create();
        if (!c.get().isFinishing()) { // a phone never resumes an Activity that finished in onCreate
            c.start().postCreate(null).resume().visible();
            if (away) { // started while the user is away: it shows when they come back
                c.pause().stop();
            }
        }
    }

    private final Set<View> textures = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** The system's renderer gives each laid-out TextureView its SurfaceTexture (Robolectric draws none). */
    private void surfaces(View v) {
        if (v instanceof android.view.TextureView && v.getWidth() > 0 && v.getHeight() > 0 && v.isAttachedToWindow()
                && ((android.view.TextureView) v).getSurfaceTextureListener() != null && textures.add(v)) {
            ((android.view.TextureView) v).getSurfaceTextureListener().onSurfaceTextureAvailable(
                    new android.graphics.SurfaceTexture(0), v.getWidth(), v.getHeight());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                surfaces(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
    }

    /**
     * Runs the main looper for the given time, starting each Activity and Service that the app starts meanwhile;
     * its clock passes with the real one (that System.currentTimeMillis reads and the stand-ins run by).
     */
    @SuppressWarnings("unchecked")
    private void settle(long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long step = 100;
        millis += (System.nanoTime() - synced) / 1_000_000; // and the real time it is behind (a busy main thread, a screenshot)
        for (long done = 0; done < millis; done += step) {
            Thread.sleep(Math.max(0, step - (System.nanoTime() - synced) / 1_000_000)); // once the real clock has passed it too
            synced += step * 1_000_000;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            List<android.widget.Toast> shown = shadowOf(app).getShownToasts();
            for (; toasts < shown.size(); toasts++) { // the toasts the app showed meanwhile
                View view = shown.get(toasts).getView();
                System.out.println("[host] toast: " + (view instanceof TextView ? ((TextView) view).getText()
                        : org.robolectric.util.ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text")));
            }
            if (top() != null) {
                surfaces(top().getWindow().getDecorView());
                for (View window : windows(top())) { // a phone draws a frame while a view's Animation runs (it starts and
                    View root = window.getRootView(); // moves on only as the view is drawn, at the frame's time)
                    if (animating(root)) {
                        org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo"),
                                "mDrawingTime", android.os.SystemClock.uptimeMillis()); // as the view root sets it for each frame
                        android.graphics.Picture frame = new android.graphics.Picture();
                        root.draw(frame.beginRecording(root.getWidth(), root.getHeight()));
                        frame.endRecording();
                    }
                }
            }
            java.util.LinkedList<Intent> started = new java.util.LinkedList<>();
            for (Intent i; (i = nextStarted(app)) != null || !started.isEmpty(); ) {
                if (i != null) {
                    started.addFirst(i); // Robolectric hands the started Activities back newest first
                    continue;
                }
                Intent next = started.removeFirst();
                Activity caller = top();
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()) && caller != null) { // the top screen asked
                    prompt = new Object[] {caller, next};
                    String[] names = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                    List<String> asked = prompted(caller, names);
                    if (asked.isEmpty()) { // each granted, denied for good or not in the manifest
                        System.out.println("[host] the system asks the user nothing of " + java.util.Arrays.toString(names) + ": answered at once");
                        answerPrompt(false);
                    } else {
                        System.out.println("[host] the system's permission prompt: " + asked + " (grant allows, back denies)");
                    }
                    continue;
                }
                ShadowActivity.IntentForResult forResult = caller == null ? null
                        : shadowOf(caller).peekNextStartedActivityForResult();
                if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction()) && forResult != null
                        && forResult.intent.filterEquals(next)) { // the phone's camera app, taking a picture for the app
                    shadowOf(caller).getNextStartedActivityForResult();
                    camera = new Object[] {((InstallStep) org.robolectric.shadow.api.Shadow.extract(ShadowInstrumentation.getInstrumentation()))
                            .askedBy.getOrDefault(new Intent.FilterComparison(next), caller), forResult.intent}; // the screen that asked
                    if (state(caller).isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) { // it covers the app: the screen on top
                        stack.get(stack.size() - 1).pause().stop(); // stops, and shows again when the camera answers
                    }
                    System.out.println("[host] the phone's camera is open (picture:FILE takes FILE as the picture, back leaves it)");
                    continue;
                }
                if (next.getComponent() == null) {
                    System.out.println("[host] intent for another app: " + next + (next.getData() == null ? "" : " to " + next.getData()));
                    continue;
                }
                launch(next);
                if (forResult != null && forResult.intent.filterEquals(next)) {
                    shadowOf(caller).getNextStartedActivityForResult();
                    resultTo.put(top(), new Object[] {caller, forResult.intent});
                }
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) { // the system runs the services the app starts
                String name = service.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    System.out.println("[host] start service " + name);
                    services.put(name, Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), service).create());
                }
                services.get(name).withIntent(service).startCommand(0, services.size());
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) {
                    System.out.println("[host] finished " + a.getClass().getName());
                    if (!a.isDestroyed()) { // only the steps it has not had: one that finishes while stopped is not paused again
                        androidx.lifecycle.Lifecycle.State state = state(a);
                        if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                            stack.get(i).pause();
                        }
                        if (i > 0 && i == stack.size() - 1 && !away && state(stack.get(i - 1).get()) == androidx.lifecycle.Lifecycle.State.STARTED) {
                            stack.get(i - 1).resume(); // the screen it showed (a translucent one) resumes before it stops, as on a phone
                        }
                        if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                            stack.get(i).stop();
                        }
                        stack.get(i).destroy();
                    }
                    stack.remove(i);
                    Object[] to = resultTo.remove(a);
                    if (to != null) { // hands the result back, as the system does
                        answer((Activity) to[0], (Intent) to[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    }
                    if (i == stack.size() && !away) { // while the user is away, it waits for them to come back
                        uncover(); // stopped under the one that finished
                    }
                }
            }
        }
    }

    /**
     * The answer of a screen, or of the camera, that covered the screen which asked: as on a phone, that screen, on top and
     * stopped under it, restarts before it gets the answer (unless the user is away or the camera still covers it).
     */
    private void answer(Activity to, Intent request, int resultCode, Intent data) {
        if (top() == to && !away && camera == null && !state(to).isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
            stack.get(stack.size() - 1).restart();
        }
        if (!to.isDestroyed()) {
            shadowOf(to).receiveResult(request, resultCode, data);
        }
    }

    /** The screen on top shows again, unless it is finishing or the camera covers it: restarted if stopped (restart() starts it), resumed if not resumed. */
    private void uncover() {
        ActivityController<? extends Activity> c = stack.isEmpty() || camera != null ? null : stack.get(stack.size() - 1);
        if (c != null && !c.get().isFinishing() && !state(c.get()).isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
            c.restart();
        }
        if (c != null && !c.get().isFinishing() && !state(c.get()).isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
            c.resume();
        }
    }

    /** Whether v or a view in it has a view Animation that has not ended. */
    private static boolean animating(View v) {
        boolean running = v.getAnimation() != null && !v.getAnimation().hasEnded();
        for (int i = 0; !running && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            running = animating(((ViewGroup) v).getChildAt(i));
        }
        return running;
    }

    private Intent nextStarted(Application app) {
        Intent i = shadowOf(app).getNextStartedActivity();
        for (ActivityController<? extends Activity> c : stack) {
            if (i != null) {
                break;
            }
            i = shadowOf(c.get()).getNextStartedActivity();
        }
        return i;
    }

    /** The lifecycle step an Activity has reached (DESTROYED for one not created or gone). */
    private androidx.lifecycle.Lifecycle.State state(Activity a) {
        return states.getOrDefault(a, androidx.lifecycle.Lifecycle.State.DESTROYED);
    }

    /** Whether the manifest gives the screen a translucent theme (windowIsTranslucent): as on a phone, the screen under it shows. */
    private static boolean translucent(android.content.ComponentName screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return app.obtainStyledAttributes(app.getPackageManager().getActivityInfo(screen, 0).getThemeResource(),
                new int[] {android.R.attr.windowIsTranslucent}).getBoolean(0, false);
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void snapshot(String label) throws Exception {
        Activity a = top();
        if (a == null) {
            System.out.println("[host] no activity on screen");
            return;
        }
        File f = new File(outDir, String.format("%02d-%s.png", ++shot, label.replaceAll("[^A-Za-z0-9._-]", "_").replaceAll("(.{60}).+", "$1")));
        if (camera != null) { // the phone's camera app covers the app: its own screen, a plain one here
            Bitmap bm = Bitmap.createBitmap(a.getResources().getDisplayMetrics().widthPixels, a.getResources().getDisplayMetrics().heightPixels,
                    Bitmap.Config.ARGB_8888);
            bm.eraseColor(android.graphics.Color.BLACK);
            android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paint.setColor(android.graphics.Color.WHITE);
            paint.setTextSize(20 * a.getResources().getDisplayMetrics().density);
            new Canvas(bm).drawText("Camera", 20 * a.getResources().getDisplayMetrics().density, bm.getHeight() / 2f, paint);
            try (FileOutputStream out = new FileOutputStream(f)) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[host] screen: the phone's camera (com.android.camera.Camera) -> " + f);
            return;
        }
        View decor = a.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : a.getResources().getDisplayMetrics().widthPixels;
        int h = decor.getHeight() > 0 ? decor.getHeight() : a.getResources().getDisplayMetrics().heightPixels;
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        int under = stack.size() - 1; // a translucent screen is drawn over the ones it shows under it
        while (under > 0 && translucent(stack.get(under).get().getComponentName())) {
            under--;
        }
        for (int i = under; i < stack.size(); i++) {
            stack.get(i).get().getWindow().getDecorView().draw(canvas);
        }
        List<View> over = windows(a);
        for (View window : over.subList(0, over.size() - 1)) { // a showing popup or dialog, drawn where its window puts it
            View root = window.getRootView();
            android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) root.getLayoutParams();
            if ((lp.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(android.graphics.Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            android.graphics.Rect at = new android.graphics.Rect();
            android.view.Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new android.graphics.Rect(0, 0, w, h),
                    lp.x, lp.y, at);
            if ((lp.flags & android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) { // the window manager keeps it on the screen
                at.offset(Math.max(-at.left, Math.min(0, w - at.right)), Math.max(-at.top, Math.min(0, h - at.bottom)));
            }
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("[host] screen " + a.getClass().getName() + " -> " + f + " texts=" + texts + unseen(decor));
        List<View> windows = windows(a);
        for (View window : windows.subList(0, windows.size() - 1)) {
            List<String> shown = new ArrayList<>();
            collectTexts(window, shown);
            System.out.println("[host] over it, a popup or dialog: texts=" + shown + unseen(window));
        }
    }

    /** The views with an id that show with 0 px or lie outside the window (views a scroller holds can be scrolled to). */
    private String unseen(View window) {
        Set<String> out = new java.util.LinkedHashSet<>();
        collectUnseen(window, false, out);
        return out.isEmpty() ? "" : " 0px/outside=" + out;
    }

    private void collectUnseen(View v, boolean inScroller, Set<String> out) {
        if (!v.isShown()) {
            return;
        }
        String name = null;
        try {
            name = v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            // an id the code made (View.generateViewId)
        }
        if (name != null && (v.getWidth() == 0 || v.getHeight() == 0)) {
            out.add(name + " (0 px)");
        } else if (name != null && !inScroller && !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            out.add(name + " (outside)");
        }
        if (v instanceof ViewGroup) {
            boolean scrolls = inScroller || v.canScrollVertically(1) || v.canScrollVertically(-1)
                    || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1);
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectUnseen(((ViewGroup) v).getChildAt(i), scrolls, out);
            }
        }
    }

    private void collectTexts(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * The host's install step, run between the Application's attach and its onCreate (as an installed app has it):
     * ARouter finds its route tables by scanning the APK's dex files, which don't exist here, and otherwise reads
     * their class names from its SharedPreferences cache for the installed version. This writes that cache with the
     * classes of ARouter's routes package found on the class path, grants the manifest's normal permissions as a phone does
     * and keeps which screen asked for each result.
     */
    @Implements(Instrumentation.class)
    public static class InstallStep extends ShadowInstrumentation {
        final Map<Intent.FilterComparison, Activity> askedBy = new HashMap<>(); // the Activity that started each intent for a result

        @Implementation
        protected Instrumentation.ActivityResult execStartActivity(android.content.Context who, android.os.IBinder thread,
                android.os.IBinder token, Activity target, Intent intent, int requestCode, android.os.Bundle options) {
            if (requestCode >= 0) {
                askedBy.put(new Intent.FilterComparison(intent), target);
            }
            return super.execStartActivity(who, thread, token, target, intent, requestCode, options);
        }

        @Implementation
        protected void callApplicationOnCreate(Application app) {
            try {
                installRouteCache(app);
                // ARouter keeps its first Application for the JVM; a phone starts each app in a fresh process
                for (String router : new String[] {"com.alibaba.android.arouter.launcher.ARouter",
                        "com.alibaba.android.arouter.launcher._ARouter"}) {
                    java.lang.reflect.Field hasInit = Class.forName(router).getDeclaredField("hasInit");
                    hasInit.setAccessible(true);
                    hasInit.set(null, false);
                }
                installProviders(app);
                shadowOf(app).grantPermissions(declared(app, android.content.pm.PermissionInfo.PROTECTION_NORMAL).toArray(new String[0]));
                startStandIns(app);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            app.onCreate();
        }
    }

    /** The system's WebView takes the place its parent gives it, as a View does; Robolectric's takes none (0×0). */
    @Implements(android.webkit.WebView.class)
    public static class SizedWebView extends org.robolectric.shadows.ShadowWebView {
        @org.robolectric.annotation.RealObject
        private android.webkit.WebView real;

        @Implementation
        protected void onMeasure(int widthSpec, int heightSpec) {
            org.robolectric.shadow.api.Shadow.directlyOn(real, View.class, "onMeasure",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, widthSpec),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, heightSpec));
        }

        @Implementation
        protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
            System.out.println("[host] to the page: " + script); // what the app sends the page's script (Robolectric runs none)
            super.evaluateJavascript(script, callback);
        }

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return org.robolectric.shadow.api.Shadow.directlyOn(real, View.class, "setFrame",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, left),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, top),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, right),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, bottom));
        }
    }

    /** Starts the stand-in servers from stubs/ on 127.0.0.1 and points the app's host settings at them. */
    static void startStandIns(Application app) throws Exception {
        if (System.getProperty("superapp.api.host") == null) {
            com.baidu.duer.superapp.stub.ApiServer api = com.baidu.duer.superapp.stub.ApiServer.start(0);
            System.setProperty("superapp.api.host", api.url());
            System.out.println("[host] API stand-in at " + api.url());
            System.setProperty("superapp.bos.endpoint", api.url()); // the voice notes' object storage
            com.baidu.duer.dma.net.NetworkHelper.getInstance().setHost(api.url()); // the earbuds' sign check (/dma/verifyandsign)
            updateServer = proto.stub.UpdateServer.start(0);
            System.setProperty("superapp.trans.host", com.baidu.duer.trans.stub.TransSocketServer.start(0).url());
            com.baidu.dueros.libdlp.peer.LocalDlpPeer speaker = new com.baidu.dueros.libdlp.peer.LocalDlpPeer();
            System.setProperty("superapp.dlp.host", speaker.url()); // libdlp's Config.URL: the DLP link reaches the speaker
            api.dlpDevices.add(speaker::deviceInfo); // the speaker is bound to the account (its cloud device list names it)
        }
        // the phone's media decoder and microphone: Robolectric resets both before each start
        com.baidu.duer.oversea.voicenote.Mp3MediaInfo.install(); // Robolectric's MediaPlayer takes only known media
        com.baidu.duer.oversea.voicenote.RealTimeMicrophone.install(); // the microphone gives audio at real-time pace
        // the update stand-in's free port, in the meta-data that SdkInitializer reads at the app's start
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("DOMAIN_NAME", updateServer.domainName());
    }

    private static proto.stub.UpdateServer updateServer;

    /** The phone's contacts provider (the stand-in under ContactsContract.AUTHORITY) with rows NAME=NUMBER;NAME=NUMBER. */
    public static void contacts(String rows) {
        com.baidu.duer.superapp.stub.PhoneContacts.rows = rows;
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = android.provider.ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(com.baidu.duer.superapp.stub.PhoneContacts.class).create(info);
    }

    /** Saves file among the phone's pictures, as a camera app does: a MediaStore.Images row (Robolectric's media provider) with its bytes. */
    public static void picture(Application app, File file) throws java.io.IOException {
        android.content.ContentValues row = new android.content.ContentValues();
        row.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        android.net.Uri uri = app.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            out.write(java.nio.file.Files.readAllBytes(file.toPath()));
        }
        System.out.println("[host] the phone's pictures hold " + file + " as " + uri);
    }

    /**
     * As the phone's ActivityThread does before Application.onCreate: creates the manifest's content providers
     * (Robolectric makes them only when a resolver asks), so androidx.startup's InitializationProvider runs the
     * initializers its meta-data names (WorkManager's).
     */
    @SuppressWarnings("unchecked")
    public static void installProviders(Application app) throws Exception {
        PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS);
        for (android.content.pm.ProviderInfo p : pi.providers == null ? new android.content.pm.ProviderInfo[0] : pi.providers) {
            Robolectric.buildContentProvider((Class<? extends android.content.ContentProvider>) Class.forName(p.name)).create(p);
        }
        System.out.println("[host] install: content providers " + (pi.providers == null ? 0 : pi.providers.length));
    }

    public static void installRouteCache(Application app) throws Exception {
        String pkg = "com/alibaba/android/arouter/routes/";
        Set<String> names = new HashSet<>();
        Enumeration<URL> dirs = StartHost.class.getClassLoader().getResources(pkg);
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            List<String> files = new ArrayList<>();
            if (url.getProtocol().equals("jar")) {
                Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    String e = entries.nextElement().getName();
                    if (e.startsWith(pkg) && e.indexOf('/', pkg.length()) < 0) {
                        files.add(e.substring(pkg.length()));
                    }
                }
            } else {
                String[] list = new File(url.toURI()).list();
                files.addAll(list == null ? List.of() : List.of(list));
            }
            for (String f : files) {
                if (f.endsWith(".class")) {
                    names.add(pkg.replace('/', '.') + f.substring(0, f.length() - 6));
                }
            }
        }
        PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        app.getSharedPreferences("SP_AROUTER_CACHE", 0).edit().putStringSet("ROUTER_MAP", names)
                .putString("LAST_VERSION_NAME", pi.versionName).putInt("LAST_VERSION_CODE", pi.versionCode).commit();
        System.out.println("[host] install: ARouter route cache, " + names.size() + " classes");
    }
}
