/*
 * A single Robolectric test drives the app like a session. run starts the backend server and the
 * launcher screen, then loops. Each round lets the main looper run, records the top screen, and
 * handles one event in this order: a started service, a started screen with a component, an
 * implicit request answered by device, then screens that finished. Only when none of these
 * happened does it take the next step. The loop ends when the stack empties or the steps run out.
 * gallery must run before any step, because device reads photos.
 */
package com.jalvano.nateng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * The host's part of the start: runs the app in Robolectric from the manifest's launcher, keeps its screens as Android's
 * back stack does (results, singleTask/singleTop), runs the services it starts, gives the device a camera and a gallery of
 * three pictures whose first one answers a gallery or camera request, takes the steps a person
 * would (permissions allowed; system property run.steps, ';'-separated: click:id, long:id, type:id=text (text sms:PHONE
 * types the code sent to PHONE), page:id=n, item:list=n, tap:id[=n] (a real tap on a view or list item n),
 * press:id (press and hold), drag:list=n,dx,dy (hold item n and move it by dx,dy px), dialog:positive|negative, back (the Back key),
 * wait:ms, operator:/operator/call?form; ids are looked up in a showing popup, a showing dialog, then on the screen; android:NAME names a
 * platform id, as the picture picker's and the menu's android:list and android:button1) and, for each screen it reaches, prints the
 * visible text and writes a PNG to target/run/ (or -Drun.out). Stored preferences are kept in target/run-state (or
 * -Drun.state) between runs. Started by the README's run command, after the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppHost {

    /**
     * Folder that receives one PNG per recorded screen; run creates it before the first screen.
     */
    private final File out = new File(System.getProperty("run.out", "target/run"));
    /**
     * Only the shared_prefs subfolder is kept between runs; all other app data starts empty each
     * time.
     */
    private final File state = new File(System.getProperty("run.state", "target/run-state"), "shared_prefs");
    /**
     * Counts the PNGs written, giving names such as 01-<Screen>.png that sort in capture order.
     */
    private int shot;

    private backend.BackendServer server;
    /**
     * The front of the deque is the top screen: push adds there and peek reads it. Iteration runs
     * from the top down, which start relies on to finish only the screens above a reused one.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        // The port comes from the app's AUTH_ROOT setting, so the app's requests reach this local
        // server.
        server = backend.BackendServer.start(java.net.URI.create(com.hbsc.saitronsdk.utils.Global.AUTH_ROOT).getPort());
        // Granted before launch, so the app's permission checks pass without showing a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gallery();
        File prefs = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "shared_prefs");
        // Restored before the launcher starts, so the app reads the saved preferences from its
        // first onCreate.
        copy(state, prefs);
        out.mkdirs();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first launcher activity found is used; if there is none, get(0) throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        start(launch.setClassName(info.activityInfo.packageName, info.activityInfo.name));
        List<String> steps = new ArrayList<>(Arrays.asList(System.getProperty("run.steps", "").split(";")));
        // Empty pieces, from an unset property or from doubled or trailing semicolons, are
        // dropped.
        steps.removeIf(String::isEmpty);
        while (!stack.isEmpty()) {
            // Each round lets 1.5 s of main-looper time pass before looking at the screen.
            settle(1500);
            show(stack.peek().get());
            // Both calls remove the intent they return from the recorded list.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                System.out.println("   service: " + service.getComponent().getShortClassName());
                // create runs onCreate, and startCommand runs onStartCommand with flags 0 and
                // start id 1.
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
            } else if (started != null && started.getComponent() != null) {
                start(started);
            } else if (started != null) {
                // An intent without a component, such as a picture request, goes to device, which
                // answers for the system apps.
                device(stack.peek().get(), started);
            } else if (!dropFinished()) {
                // Running out of steps ends the session with the remaining screens still open.
                if (steps.isEmpty()) break;
                step(stack.peek().get(), steps.remove(0));
            }
        }
        // Saved only when the loop ends normally; an exception thrown earlier leaves run-state as
        // it was.
        copy(prefs, state);
    }

    /** Starts an Activity as Android would: a singleTask/singleTop one already there gets the intent through onNewIntent. */
    private void start(Intent intent) throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        // singleTask or FLAG_ACTIVITY_CLEAR_TOP reuses a matching screen anywhere in the stack;
        // singleTop reuses it only when it is the top one.
        boolean reuse = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        for (ActivityController<? extends Activity> c : stack) {
            boolean same = c.get().getClass().getName().equals(info.name) && !c.get().isFinishing();
            if (same && (reuse || (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && c == stack.peek()))) {
                // Example: with the stack C, B, A from top to bottom and A started with CLEAR_TOP,
                // C and B are finished and then destroyed by dropFinished. A is then paused, gets
                // the intent through onNewIntent, and resumes.
                for (ActivityController<? extends Activity> above : stack) {
                    if (above == c) break;
                    above.get().finish();
                }
                dropFinished();
                c.pause().newIntent(intent).resume();
                return;
            }
        }
        // For a new screen, the current top is paused and stopped, then the new one is set up
        // through onResume and becomes the top.
        if (!stack.isEmpty()) stack.peek().pause();
        Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        if (!stack.isEmpty()) stack.peek().stop();
        stack.push(controller.setup());
    }

    /** Destroys the finished Activities; the one below gets the result and comes back. Tells whether any was finished. */
    private boolean dropFinished() {
        boolean any = false;
        // Iterates over a copy because screens are removed from the stack inside the loop.
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (!c.get().isFinishing()) continue;
            any = true;
            // Only removing the top screen hands a result down and brings the next screen back; a
            // finished screen lower in the stack is just destroyed.
            boolean top = c == stack.peek();
            stack.remove(c);
            c.pause().stop().destroy();
            if (top && !stack.isEmpty()) {
                Activity below = stack.peek().get();
                try {
                    // The finished screen's own starting intent identifies the request that the
                    // result answers.
                    shadowOf(below).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(),
                            shadowOf(c.get()).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started with startActivity, no result to hand back
                }
                // restart followed by resume takes the uncovered screen from stopped back to
                // running.
                stack.peek().restart().resume();
            }
        }
        return any;
    }

    private void step(Activity a, String step) throws Exception {
        // Split at the first colon only, so operator:/path?form keeps its whole argument, and
        // back, which has no colon, gets an empty argument.
        String[] kv = step.split(":", 2);
        String arg = kv.length > 1 ? kv[1] : "";
        // Split at the first = only, so type:name=a=b types a=b.
        String[] idValue = arg.split("=", 2);
        // The view is looked up only for commands that act on a view, and an unknown id throws in
        // find before anything runs.
        View v = "click long type page item tap press drag".contains(kv[0]) ? find(a, idValue[0]) : null;
        System.out.println("> " + step);
        switch (kv[0]) {
            case "click": v.performClick(); break;
            case "long": v.performLongClick(); break;
            // sms:PHONE is replaced by the last code the server sent to PHONE.
            case "type": ((TextView) v).setText(idValue[1].startsWith("sms:")
                    ? server.lastSmsCode(idValue[1].substring(4)) : idValue[1]); break;
            case "page": ((ViewPager) v).setCurrentItem(Integer.parseInt(idValue[1])); break;
            case "item": item(v, Integer.parseInt(idValue[1])); break;
            // positive clicks button1, and any other argument clicks button2.
            case "dialog": ShadowDialog.getLatestDialog().findViewById(arg.equals("positive")
                    ? android.R.id.button1 : android.R.id.button2).performClick(); break;
            case "tap": gesture(a, v, idValue.length > 1 ? idValue[1] : null, 0, 0, 0); break;
            // The hold lasts 700 ms, long enough for a long press to fire.
            case "press": gesture(a, v, null, 700, 0, 0); break;
            // Example: drag:list=2,0,-300 holds item 2 for 700 ms and then moves it 300 px up.
            case "drag": String[] p = idValue[1].split(",");
                gesture(a, v, p[0], 700, Float.parseFloat(p[1]), Float.parseFloat(p[2])); break;
            // Both the down and the up event are sent, as a real key press would.
            case "back": for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP})
                    a.dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK)); break;
            case "operator": operator(arg); break;
            case "wait": settle(Long.parseLong(arg)); break;
            default: throw new IllegalArgumentException(step);
        }
    }

    /** The device's gallery: three pictures, served by a media provider as MediaStore would. */
    /** A finger on the view (or on item N of a list): held for hold ms, moved by (dx, dy) px, let go. */
    private void gesture(Activity a, View v, String item, long hold, float dx, float dy) throws Exception {
        // The item has to be bound in the RecyclerView, which means it is on screen.
        if (item != null) v = ((RecyclerView) v).findViewHolderForAdapterPosition(Integer.parseInt(item)).itemView;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre of the view in window coordinates, which are the coordinates the decor view's
        // touch events use.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View decor = a.getWindow().getDecorView();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // else a drag's auto-scroll spins in one idle
        touch(decor, android.view.MotionEvent.ACTION_DOWN, x, y);
        settle(hold);
        // Example: dx 0 and dy -300 give ten moves to y-30, y-60 and so on up to y-300, 50 ms
        // apart; with no offset the loop does not run.
        for (int i = 1; (dx != 0 || dy != 0) && i <= 10; i++) {
            touch(decor, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
            settle(50);
        }
        // The finger lifts where the last move ended.
        touch(decor, android.view.MotionEvent.ACTION_UP, x + dx, y + dy);
        settle(300);
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
    }

    private static void touch(View decor, int action, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, x, y, 0);
        decor.dispatchTouchEvent(e);
        e.recycle();
        // Drawing into a throwaway bitmap after each event runs a draw pass between events, as a
        // screen would.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The device's gallery and camera answer a request for a picture with the first picture of the gallery. */
    private void device(Activity a, Intent request) throws Exception {
        System.out.println("   device: " + request.getAction() + " " + request.getData());
        // Other implicit requests are only printed and get no result.
        if (!Intent.ACTION_GET_CONTENT.equals(request.getAction())
                && !android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) return;
        Intent data = new Intent().setData(android.net.Uri.fromFile(photos.get(0)));
        android.net.Uri output = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // A request with EXTRA_OUTPUT gets the picture written to that URI, and, like a camera
        // that saved its output, gets no data in the result.
        if (output != null) {
            try (java.io.OutputStream o = a.getContentResolver().openOutputStream(output)) {
                o.write(Files.readAllBytes(photos.get(0).toPath()));
            }
            data = null;
        }
        // Delivered as RESULT_OK for this exact request intent, so the screen's onActivityResult
        // sees its own request.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
    }

    private final List<File> photos = new ArrayList<>();

    private void gallery() throws Exception {
        android.content.ComponentName camera = new android.content.ComponentName("com.android.camera", "com.android.camera.Camera");
        org.robolectric.shadows.ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registering a camera activity with an IMAGE_CAPTURE filter makes a capture intent
        // resolve, while the started intent itself still reaches run without a component.
        packages.addActivityIfNotPresent(camera);
        android.content.IntentFilter capture = new android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, capture);
        // Only the _data column, which holds the file path, is offered.
        android.database.MatrixCursor pictures = new android.database.MatrixCursor(new String[]{"_data"});
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("Pictures");
        int[] colors = {android.graphics.Color.RED, android.graphics.Color.GREEN, android.graphics.Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            // Three 120 x 90 JPEGs in plain red, green and blue, named photo1.jpg to photo3.jpg.
            Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            File file = new File(dir, "photo" + (i + 1) + ".jpg");
            try (FileOutputStream jpg = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
            }
            pictures.addRow(new Object[]{file.getPath()});
            photos.add(file);
        }
        // Registered under the media authority, so MediaStore queries reach it, and every query
        // gets all three rows.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
            @Override public boolean onCreate() { return true; }
            // The one cursor is shared, so it is rewound before each query is answered.
            @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                    String[] args, String order) { pictures.moveToPosition(-1); return pictures; }
            @Override public String getType(android.net.Uri uri) { return "image/jpeg"; }
            @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
            @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /** A view by its id name (android:NAME for the platform's): in a showing popup, a showing dialog, then the screen. */
    private static View find(Activity a, String name) {
        // Example: android:list looks up list among the platform ids, and any other name is looked
        // up among the app's. An unknown name gives id 0, which finds no view and ends in the
        // exception below.
        int id = name.startsWith("android:") ? a.getResources().getIdentifier(name.substring(8), "id", "android")
                : a.getResources().getIdentifier(name, "id", a.getPackageName());
        View v = null;
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) v = popup.getContentView().findViewById(id);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (v == null && dialog != null && dialog.isShowing()) v = dialog.findViewById(id);
        if (v == null) v = a.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + name);
        return v;
    }

    /** An operator's call to the backend stand-in: POST path?form. */
    private void operator(String call) throws Exception {
        // Example: /operator/call?a=1&b=2 POSTs a=1&b=2 to /operator/call on the local server;
        // without a ? the body is empty.
        String[] pathForm = call.split("\\?", 2);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port()
                + pathForm[0]).openConnection();
        // Enabling output makes HttpURLConnection send a POST, and getResponseCode below sends it
        // and waits for the answer.
        c.setDoOutput(true);
        c.getOutputStream().write((pathForm.length > 1 ? pathForm[1] : "").getBytes("UTF-8"));
        System.out.println("   operator: " + c.getResponseCode());
    }

    private static void item(View list, int position) {
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            // getChildAt counts the rows now on screen, so position matches the adapter position
            // only while the list is scrolled to its top. The id passed is the position too.
            adapterView.performItemClick(adapterView.getChildAt(position), position, position);
        } else if (list instanceof RecyclerView) {
            ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.performClick();
        } else {
            ((ViewGroup) list).getChildAt(position).performClick();
        }
    }

    private void settle(long ms) throws InterruptedException {
        // Each step advances the looper clock 50 ms and sleeps 25 ms of real time, so other
        // threads such as network calls can progress. For example, 1500 ms is 30 steps, about 0.75
        // s of wall time, and 0 takes no steps.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    private void show(Activity a) throws Exception {
        View decor = a.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(decor, text);
        String name = a.getClass().getSimpleName();
        System.out.println("== " + name + ": " + text.toString().trim());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder dialogText = new StringBuilder();
            collect(dialog.getWindow().getDecorView(), dialogText);
            System.out.println("   dialog: " + dialogText.toString().trim());
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("   toast: " + toast);
        // Reset so each toast is printed only once.
        ShadowToast.reset();
        // A decor not yet laid out has no size. Its text is still printed, but no PNG is written
        // and the counter does not advance.
        if (decor.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, String.format("%02d-%s.png", ++shot, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static void collect(View v, StringBuilder text) {
        // Hidden views and everything under them are skipped. The rest are visited depth first,
        // and each non-empty TextView, buttons and edit fields included, adds | and its text.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) text.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text);
        }
    }

    private static void copy(File from, File to) throws Exception {
        File[] files = from.listFiles();
        // A missing source copies nothing. Otherwise only its direct entries are copied, replacing
        // files of the same name.
        if (files == null) return;
        to.mkdirs();
        for (File f : files) Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
