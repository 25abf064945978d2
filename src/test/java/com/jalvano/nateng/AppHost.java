package com.jalvano.nateng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's part of the start: runs the app in Robolectric from the manifest's launcher, takes the steps a person
 * would (permissions allowed; system property run.steps, ';'-separated: click:id, type:id=text, page:id=n, back, wait:ms) and, for each
 * screen it reaches, prints the visible text and writes a PNG to target/run/ (or -Drun.out). Stored preferences are kept in
 * target/run-state between runs. Started by the README's run command, after the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppHost {

    private final File out = new File(System.getProperty("run.out", "target/run"));
    private final File state = new File("target/run-state/shared_prefs");
    private int shot;

    @Test
    public void run() throws Exception {
        backend.BackendServer.main(new String[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File prefs = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "shared_prefs");
        copy(state, prefs);
        out.mkdirs();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity current = open(launch.setClassName(info.activityInfo.packageName, info.activityInfo.name));
        List<String> steps = new ArrayList<>(Arrays.asList(System.getProperty("run.steps", "").split(";")));
        steps.removeIf(String::isEmpty);
        while (true) {
            Activity next = follow(current);
            if (next != null) {
                current = next;
                continue;
            }
            if (steps.isEmpty()) break;
            current = step(current, steps.remove(0));
        }
        copy(prefs, state);
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the screen settle, shows it, and opens the screen it started, if any. */
    private Activity follow(Activity current) throws Exception {
        settle(1500);
        show(current);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null || started.getComponent() == null) return null;
        return open(started);
    }

    private Activity step(Activity a, String step) throws Exception {
        String[] kv = step.split(":", 2);
        String arg = kv.length > 1 ? kv[1] : "";
        String[] idValue = arg.split("=", 2);
        View v = idValue[0].isEmpty() ? null
                : a.findViewById(a.getResources().getIdentifier(idValue[0], "id", a.getPackageName()));
        System.out.println("> " + step);
        switch (kv[0]) {
            case "click": v.performClick(); break;
            case "type": ((TextView) v).setText(idValue[1]); break;
            case "page": ((ViewPager) v).setCurrentItem(Integer.parseInt(idValue[1])); break;
            case "back": a.onBackPressed(); break;
            case "wait": settle(Long.parseLong(arg)); break;
            default: throw new IllegalArgumentException(step);
        }
        return a;
    }

    private void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private void show(Activity a) throws Exception {
        View decor = a.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(decor, text);
        String name = a.getClass().getSimpleName();
        System.out.println("== " + name + ": " + text.toString().trim());
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("   toast: " + toast);
        ShadowToast.reset();
        if (decor.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, String.format("%02d-%s.png", ++shot, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static void collect(View v, StringBuilder text) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) text.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text);
        }
    }

    private static void copy(File from, File to) throws Exception {
        File[] files = from.listFiles();
        if (files == null) return;
        to.mkdirs();
        for (File f : files) Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
