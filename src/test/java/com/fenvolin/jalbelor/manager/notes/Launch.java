/*
 * Runs one plug-in page under Robolectric as the host would, steered entirely by system
 * properties. It starts a local notes server, optionally seeds it and draws pictures, then sets
 * the login flag, remote config, real-name status and an installed WeChat package. Next it picks
 * an intent by page name, activity class, push or link, opens it, and replays search and click
 * steps while following pages that start or close. Finally it prints the screen tree, dialog,
 * shares, clipboard and toast, and writes a PNG. PAGES and OPENED_BY hold the page stack: open
 * pushes onto it, and follow pops it and passes results down.
 */
package com.fenvolin.jalbelor.manager.notes;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvolin.jalbelor.base.jump.JumpDispatcher;
import com.fenvolin.jalbelor.base.jump.JumpInfo;
import com.fenvolin.jalbelor.base.ui.activity.BaseCompatSearchActivity;
import com.fenvolin.jalbelor.boostbus.BoostbusService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.framework.SharedStorage;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.fenvolin.jalbelor.network.server.NotesServer;
import com.fenvolin.jalbelor.verification.VerificationService;
import com.fenvolin.jalbelor.verification.model.AuthStatus;
import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.qualator.framework.Framework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * The start command: does the host's part and shows what the plug-in shows.
 * mvn test -Dtest=Launch [-Dpage=NAME [-Dextras=k=v,...] | -Dactivity=pages.x.Y | -Dpush=TYPE [-Dparam1=V]
 * | -Dlink=TYPE]
 * [-Dnote=ID] [-Dlogin=false] [-Dseed=notes.json] [-Dsearch=KEYWORD] [-Dclick=idOrText,~longPressed,...]
 * [-Dduration=MS (VideoPlayPage: the length of video_url)] [-Dplay=MS (let the clock run on)]
 * [-Dpictures=a.png,... (in the device's Pictures folder; click steps !rm=a.png, !add=a.png)] [-Dserver-note=ID]
 * [-Dconfig=key/path=value;...] [-Dauth=CODE[,description,url]] [-Dwechat=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /**
     * Static so that extras() can read the -Dnote list item and run can read -Dserver-note; it is
     * set in start before run and stopped after run, even when run throws.
     */
    private static NotesServer server;
    /** The open pages, the top one first, and the intent each was started with. */
    private static final Deque<ActivityController<? extends Activity>> PAGES = new ArrayDeque<>();
    /**
     * Lets follow give receiveResult the intent that opened the finished page; entries are never
     * removed.
     */
    private static final Map<Activity, Intent> OPENED_BY = new HashMap<>();

    /**
     * The only test, and it reads all its input from system properties; without -Dpage,
     * -Dactivity, -Dpush or -Dlink it only prints that there is nothing to open.
     */
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = NotesServer.start();
        say("notes server at " + server.base());
        // -Dseed is a file path; its whole content, read as UTF-8, is handed to the server's load.
        if (System.getProperty("seed") != null) {
            server.load(new String(Files.readAllBytes(Paths.get(System.getProperty("seed"))), StandardCharsets.UTF_8));
        }
        // Each name goes through the same path as an "!add=" click step, so it is a drawn PNG in
        // Pictures before the page opens; an unset property splits into a single empty name, which
        // is skipped.
        for (String name : System.getProperty("pictures", "").split(",")) {
            if (!name.isEmpty()) {
                picture("!add=" + name);
            }
        }
        // The finally block stops the server also when run returns early or throws.
        try {
            run(app);
        } finally {
            server.stop();
        }
    }

    /**
     * Sets up the state that the host and other modules would own, chooses the intent, opens it
     * and acts on it; each early return first prints why nothing was opened.
     */
    private void run(Application app) throws Exception {
        // the account module's part: sign in unless told not to
        SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT)
                .putBoolean("sp_key_unit_account_isLogin", !"false".equals(System.getProperty("login")));
        // the host's remote config, the verification module's real-name status, WeChat on the device
        for (String pair : System.getProperty("config", "").split(";")) {
            // Each entry is path=value, with the path split on "/": "a/b=1" calls
            // setConfigParams("1", "a", "b"). An entry with no "=" or with "=" first is skipped.
            if (pair.indexOf('=') > 0) {
                AppConfigAgent.setConfigParams(pair.substring(pair.indexOf('=') + 1), pair.substring(0, pair.indexOf('=')).split("/"));
            }
        }
        if (System.getProperty("auth") != null) {
            // Appending ",," and splitting with limit -1 always yields at least three fields, so
            // -Dauth=CODE gives AuthStatus(CODE, "", "").
            String[] auth = (System.getProperty("auth") + ",,").split(",", -1);
            ((VerificationService) Framework.service("VerificaitonService")).setAuthStatus(new AuthStatus(auth[0], auth[1], auth[2]));
        }
        if ("true".equals(System.getProperty("wechat"))) {
            // A package named com.tencent.mm is registered in the shadow package manager, so
            // queries for it find it installed.
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            Shadows.shadowOf(app.getPackageManager()).installPackage(wechat);
        }

        String page = System.getProperty("page");
        // A push or link replaces -Dpage with the page name of the jump that the dispatcher made.
        if (System.getProperty("push") != null || System.getProperty("link") != null) {
            Map<String, String> params = new HashMap<>();
            // Only param1 is passed to the dispatcher; no other jump parameter can be given.
            if (System.getProperty("param1") != null) {
                params.put("param1", System.getProperty("param1"));
            }
            // When both are set, -Dpush wins over -Dlink, and -Dlink must parse as an integer.
            JumpInfo info = System.getProperty("push") != null
                    ? JumpDispatcher.dispatchPush(app, System.getProperty("push"), params)
                    : JumpDispatcher.dispatchLink(app, Integer.parseInt(System.getProperty("link")), params);
            // A null JumpInfo means the dispatcher made no jump, so there is nothing to open.
            if (info == null) {
                say("no jump was made");
                return;
            }
            say("jump: " + info);
            page = info.getPageName();
        }
        Intent intent;
        // A page name, given or from a jump, takes precedence over -Dactivity, which is relative
        // to the app package: -Dactivity=pages.x.Y opens <package>.pages.x.Y with the -Dextras
        // bundle.
        if (page == null && System.getProperty("activity") != null) {
            // a page with no name, which the host starts by its class
            intent = new Intent().setClassName(app, app.getPackageName() + "." + System.getProperty("activity"))
                    .putExtras(extras());
        } else if (page == null) {
            say("nothing to open: give -Dpage, -Dactivity, -Dpush or -Dlink");
            return;
        } else {
            // If the findPage call left a started activity on the application, that intent is
            // used; otherwise pageIntent builds one with the extras.
            String target = BoostbusService.findPage(app, page);
            say("page " + page + " -> " + target);
            intent = Shadows.shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                intent = BoostbusService.pageIntent(app, page, extras(), 0);
            }
            if (intent == null) {
                // target comes from findPage: null means no page has that name, while a class name
                // means the page is known but no intent could be built for it.
                say(target == null ? "no page answers " + page : target + " is not in the build yet");
                return;
            }
        }
        // The length is registered before the page opens, so it is already in place when the page
        // reads video_url.
        if (System.getProperty("duration") != null) {
            // the host's media part: the video at video_url is that many ms long
            Videos.register(intent.getStringExtra("video_url"), Integer.parseInt(System.getProperty("duration")));
        }
        // open creates the page and lets its work finish; act then replays -Dsearch and -Dclick
        // and returns whichever page is on top after the last step.
        Activity activity = act(open(intent));
        if (System.getProperty("play") != null) {
            // the page's clock runs on that many ms (its delays, timers, the video's end)
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(System.getProperty("play"))));
            settle();
            say("after " + System.getProperty("play") + " ms" + (activity.isFinishing() ? " the page has closed" : ""));
        }
        // show prints the page on top after all steps, including a page that has already finished.
        show(activity);
        if (System.getProperty("server-note") != null) {
            // A null answer is printed as there being no note with that id.
            JSONObject note = server.note(System.getProperty("server-note"));
            say("on the server: " + (note == null ? "no note " + System.getProperty("server-note") : note));
        }
    }

    /**
     * -Dsearch=KEYWORD submits a search on a search page (an empty one through the keyboard's search
     * key); -Dclick=a,b,... then clicks, one after the other, the view with that id name or text (in the
     * dialog on top, if any; a view with only a touch listener gets a tap), "~a" long-presses, "a=text"
     * types the text into it, "back" presses the BACK key, "pull" pulls the list down as a finger would,
     * "end" scrolls the list to its end, following the pages that a click starts.
     */
    private static Activity act(Activity activity) throws Exception {
        String keyword = System.getProperty("search");
        // Only pages extending BaseCompatSearchActivity take -Dsearch; on any other page it is
        // ignored without a message. The search goes through the editor action, as the keyboard
        // key would send it, so an empty keyword is still submitted.
        if (keyword != null && activity instanceof BaseCompatSearchActivity) {
            say("search " + keyword);
            TextView box = ((BaseCompatSearchActivity) activity).getSearchView().findViewById(androidx.appcompat.R.id.search_src_text);
            box.setText(keyword);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            settle();
        }
        for (String step : System.getProperty("click", "").split(",")) {
            // picture consumes "!add=" and "!rm=" steps, so they never reach the view lookup;
            // empty steps from stray commas are skipped.
            if (step.isEmpty() || picture(step)) {
                continue;
            }
            // The latest dialog is used only while it is showing; once dismissed, lookups and
            // gestures go to the page's window.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (step.equals("back") || step.equals("pull") || step.equals("end")) {
                say(step);
                gesture(step, dialog != null && dialog.isShowing() ? dialog : null, activity);
                settle();
                activity = follow(activity);
                continue;
            }
            boolean longPress = step.startsWith("~");
            // For "a=text" the lookup uses the part before the first "=", so "title=Hi" finds
            // title; a "~" step keeps everything after the tilde as the name.
            String name = longPress ? step.substring(1) : step.split("=")[0];
            View view = find(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                    : activity.getWindow().getDecorView(), name);
            if (view == null) {
                say("no view " + name + " to click");
                // A missing view stops all the remaining steps, not only this one.
                break;
            }
            // Typing needs both an "=" and a TextView; a step with "=" that finds another kind of
            // view falls through and is clicked.
            if (step.contains("=") && view instanceof TextView) {
                say("type " + step);
                ((TextView) view).setText(step.substring(step.indexOf('=') + 1));
                settle();
                continue;
            }
            // Climbs from the found view, often a label, to the nearest ancestor that takes the
            // wanted kind of click. It stops when the parent is no longer a View (the window root)
            // and at a list, so a row stays the row itself.
            while (!(longPress ? view.isLongClickable() : view.isClickable() || touchOnly(view)) && view.getParent() instanceof View
                    && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            say((longPress ? "long press " : "click ") + name);
            if (longPress) {
                view.performLongClick();
            } else if (touchOnly(view)) {
                // a view that takes touches and no clicks (the players' video): a finger's tap
                long time = SystemClock.uptimeMillis();
                // Coordinates (1,1) are in the view's own space; the up comes 100 ms after the
                // down, well short of a long press.
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 1, 1, 0));
            } else if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                // a row of a list: the list hands the tap to its item listener
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                // The position and id come from the list itself, as they would for a real tap on
                // the row.
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
            // After every step, pending work is settled and follow moves activity to any page the
            // step opened, or to the page below one that closed.
            settle();
            activity = follow(activity);
        }
        return activity;
    }

    /**
     * "!add=a.png" draws the picture into the device's Pictures folder (for the image pickers), "!rm=a.png"
     * loses it (its upload then fails); false for any other step.
     */
    private static boolean picture(String step) throws Exception {
        // Any other step returns false with no side effect.
        if (!step.startsWith("!add=") && !step.startsWith("!rm=")) {
            return false;
        }
        say(step);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                step.substring(step.indexOf('=') + 1));
        file.getParentFile().mkdirs();
        if (step.startsWith("!rm=")) {
            // A file that is already gone is not an error: delete simply returns false and the
            // step still counts as handled.
            file.delete();
            return true;
        }
        // A 640x480 PNG in one colour with the file's name written on it, so each picture shows
        // its own name.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFF4C430);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(72);
        canvas.drawText(file.getName(), 40, 260, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return true;
    }

    /**
     * The host's part after a step: opens the page that the step started (a single-top page that is
     * already open gets the intent instead), and hands a closed page's result to the page below.
     */
    private static Activity follow(Activity activity) throws Exception {
        // Pages.started looks first at the page and then at the application for a started intent;
        // one without a component is not followed.
        Intent next = Pages.started(activity);
        if (next != null && next.getComponent() != null) {
            for (ActivityController<? extends Activity> below : PAGES) {
                // The stack is walked from the top. A single-top start of a class already on it
                // pops every page above that one and delivers the intent there instead of creating
                // a new page: with C,B,A and a single-top intent for B, the stack becomes B,A.
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                        && below.get().getClass().getName().equals(next.getComponent().getClassName())) {
                    while (PAGES.peek() != below) {
                        PAGES.pop();
                    }
                    say("new intent to " + next.getComponent().getClassName() + " " + next.getExtras());
                    // The page was paused and stopped when it was covered, so it is restarted
                    // before the new intent arrives; the popped pages are not destroyed.
                    below.restart();
                    below.newIntent(next);
                    settle();
                    return below.get();
                }
            }
            return open(next);
        }
        // A finished page is popped only if a page lies below it, so the bottom page stays for
        // show to print.
        if (activity.isFinishing() && PAGES.size() > 1) {
            PAGES.pop();
            Activity below = PAGES.peek().get();
            say(activity.getClass().getSimpleName() + " closed with result " + Shadows.shadowOf(activity).getResultCode());
            // The intent that opened the finished page is passed so that receiveResult can relate
            // the result to the start made by the page below.
            Shadows.shadowOf(below).receiveResult(OPENED_BY.get(activity), Shadows.shadowOf(activity).getResultCode(),
                    Shadows.shadowOf(activity).getResultIntent());
            // open paused and stopped the page below when it was covered, so it is restarted and
            // resumed here.
            PAGES.peek().restart().resume();
            settle();
            // The recursion handles chains, because the page below may itself finish or start a
            // page on getting the result.
            return follow(below);
        }
        return activity;
    }

    /** True for a view with a touch listener and no click listener. */
    private static boolean touchOnly(View view) throws Exception {
        // View keeps its listeners in the private mListenerInfo, which is null while no listener
        // has been set; reflection is needed because View has no public getter for the touch
        // listener.
        Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Object listeners = info.get(view);
        // A view with a click listener is never touch-only, even if it also has a touch listener.
        if (listeners == null || view.hasOnClickListeners()) {
            return false;
        }
        Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
        touch.setAccessible(true);
        return touch.get(listeners) != null;
    }

    /** back: the BACK key, to the dialog on top or the page; pull, end: on the page's first list. */
    private static void gesture(String step, Dialog dialog, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (step.equals("back")) {
            // Both a down and an up are sent, because BACK is handled on the key's release.
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                if (dialog != null) {
                    dialog.dispatchKeyEvent(key);
                } else {
                    activity.dispatchKeyEvent(key);
                }
            }
        } else if (step.equals("pull")) {
            SwipeRefreshLayout refresh = Pages.first(root, SwipeRefreshLayout.class);
            int[] at = new int[2];
            refresh.getLocationInWindow(at);
            float x = at[0] + refresh.getWidth() / 2f;
            // The drag starts centred, 10 px below the layout's top, and moves 60 px every 16 ms,
            // ten times, so the finger ends 600 px lower at 200 ms.
            float y = at[1] + 10;
            long time = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                root.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, y + 600, 0));
            // the spinner's animation runs, and its end (which Robolectric never calls) starts the refresh
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // An array, so that the lambda below can set it.
            boolean[] refreshed = {false};
            // A refresh that is already running means the pull was accepted. The listener is
            // wrapped to record the call, the circle view's onAnimationEnd is invoked by
            // reflection, and the original listener is then put back.
            if (refresh.isRefreshing()) {
                Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
                field.setAccessible(true);
                SwipeRefreshLayout.OnRefreshListener listener = (SwipeRefreshLayout.OnRefreshListener) field.get(refresh);
                refresh.setOnRefreshListener(() -> {
                    refreshed[0] = true;
                    listener.onRefresh();
                });
                Field spinner = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
                spinner.setAccessible(true);
                Method end = View.class.getDeclaredMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(spinner.get(refresh));
                refresh.setOnRefreshListener(listener);
            }
            say(refreshed[0] ? "a refresh was started" : "the pull did not refresh the list");
        } else {
            RecyclerView recycler = Pages.first(root, RecyclerView.class);
            AbsListView list = Pages.first(root, AbsListView.class);
            // end prefers a RecyclerView over an AbsListView, and jumps straight to the last item
            // without scrolling through.
            if (recycler != null) {
                recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            } else {
                list.setSelection(list.getCount() - 1);
            }
        }
    }

    /**
     * Searches visible views depth-first for one whose shown text or whose id's resource entry
     * name equals name. The first match in child order wins, and a hidden view hides its whole
     * subtree.
     */
    private static View find(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Only ids with a non-zero top byte (the package part) can be resource ids; ids from
        // View.generateViewId stay below that and are skipped.
        if (view.getId() != View.NO_ID && view.getId() >>> 24 != 0) {
            try {
                if (name.equals(view.getResources().getResourceEntryName(view.getId()))) {
                    return view;
                }
            } catch (RuntimeException ignored) {
                // an id without a resource name
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs Pages.settle three times, giving replies from other threads several chances to arrive
     * and their posted work to run.
     */
    private static void settle() {
        for (int i = 0; i < 3; i++) {
            Pages.settle();
        }
    }

    private static Bundle extras() {
        Bundle bundle = new Bundle();
        String extras = System.getProperty("extras", "");
        // For example, a=1,b={"x":1,"y":2} gives a and b: a comma is kept when a closing bracket
        // follows it before any opening one.
        for (String pair : extras.split(",(?![^{\\[]*[}\\]])")) {   // a comma inside {} or [] stays in a JSON value
            int eq = pair.indexOf('=');
            // An entry with no "=" or an empty key is dropped; the value is everything after the
            // first "=", so it may itself contain "=".
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                if (value.equals("true") || value.equals("false")) {
                    // a flag, as the host passes from_comun
                    bundle.putBoolean(pair.substring(0, eq), Boolean.parseBoolean(value));
                } else {
                    bundle.putString(pair.substring(0, eq), value);
                }
            }
        }
        // The item is read from the static server that start opened, and its JSON is parsed into a
        // QualatorNotesListItem.
        if (System.getProperty("note") != null) {
            // the note as the editor hands it on after saving: its list-item view
            bundle.putSerializable("notes", JSON.parseObject(
                    server.listItem(System.getProperty("note")).toJSONString(), QualatorNotesListItem.class));
        }
        return bundle;
    }

    /** Creates the activity of the intent, lets its work finish, and follows the pages it starts. */
    private static Activity open(Intent intent) throws Exception {
        say("open " + intent.getComponent().getClassName() + " " + intent.getExtras());
        // The top page is paused and stopped only if it is not already finishing.
        if (!PAGES.isEmpty() && !PAGES.peek().get().isFinishing()) {
            // the page below is covered, as on a device
            PAGES.peek().pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        PAGES.push(controller);
        OPENED_BY.put(controller.get(), intent);
        settle();
        return controller.get();
    }

    /**
     * Prints the state after all steps and saves a 1080x1920 picture of the page's root to
     * target/screens/<SimpleName>.png, overwriting any earlier picture of the same page.
     */
    private static void show(Activity activity) throws Exception {
        if (activity.isFinishing()) {
            Intent result = Shadows.shadowOf(activity).getResultIntent();
            say(activity.getClass().getSimpleName() + " closed with result " + Shadows.shadowOf(activity).getResultCode()
                    + (result == null ? "" : " " + result.getExtras()));
        }
        View root = activity.getWindow().getDecorView();
        say("screen of " + activity.getClass().getName() + " (" + activity.getTitle() + "):");
        print(root, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            say("dialog on top:");
            print(dialog.getWindow().getDecorView(), 1);
        }
        // Lines logged under the tag "share" are reported as what was shared.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("share")) {
            say("shared: " + item.msg);
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first clip item is reported, and only when it holds text.
        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemAt(0).getText() != null) {
            say("clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            say("last toast: " + toast);
        }
        // An exact 1080x1920 measure and layout, independent of the emulated display, so every
        // picture has that fixed size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("picture: " + file.getAbsolutePath());
    }

    /**
     * Prints one line per visible view, indented two spaces per level, with its class, its id name
     * (or the id in hex when it has none) and any text in quotes; hidden subtrees are left out.
     */
    private static void print(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        say(line.toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), depth + 1);
            }
        }
    }

    /**
     * Every line carries the "[launch]" prefix, which sets it apart from other output.
     */
    static void say(String text) {
        System.out.println("[launch] " + text);
    }
}
