/*
 * Gives Robolectric tests a running app against a local data server. pointAppAtServer runs before
 * each test, and startMain builds Main through its whole start and drains the main looper. The
 * other helpers wait for downloads, collect shown texts and save screenshots. Tests call startMain
 * after the @Before setup, since Main's start-up downloads use the settings it writes.
 */
package com.renretia.apps.superligapro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretia.apps.footballgeneral.Globals;

import dataserver.DataServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the data server's stand-in once, points the app at it through the online settings and
 * starts Main as a user opens it (past the consent popup, installed from the store).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static and started on first use, so every later test reuses the same server.
     */
    protected static DataServer server;
    protected Application app;

    @Before
    public void pointAppAtServer() {
        if (server == null)
            server = DataServer.start(new File("stubs/dataserver/data"), 0);
        app = RuntimeEnvironment.getApplication();
        // Only loadBalancingUrl is given, so every other online setting keeps its default.
        Globals.setSettingsOnline(app, "{\"loadBalancingUrl\":\"" + server.getBaseUrl() + "\"}");
        app.getSharedPreferences("localPreferences", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
    }

    protected Main startMain() {
        // setup() takes the activity through create, start and resume, and idle then runs what
        // those steps posted to the main looper.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        return main;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (downloads run on worker threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Waits up to 15 seconds, polling every 20 ms and running the main looper on each pass so
        // the results worker threads post are delivered.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
    }

    /** Waits until the worker threads started since "before" have ended and their results are shown. */
    protected static void waitQuiet(Set<Thread> before) {
        // Worker threads are spotted by the default "Thread-" name that unnamed new Thread()
        // instances get, as the app's download threads are. The wait ends when none started since
        // the snapshot is alive and the looper is idle.
        waitFor("downloads over", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> !before.contains(t) && t.getName().startsWith("Thread-"))
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The texts of the shown TextViews under a view, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Skips hidden subtrees, INVISIBLE or GONE, so only visible texts are collected, depth
        // first.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    protected static File screenshot(View root, String name) throws Exception {
        // The view must have been laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
