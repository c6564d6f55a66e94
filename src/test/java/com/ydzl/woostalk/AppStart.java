/*
 * Starts the local HTTP server on the port the app is configured to call, then builds
 * LoginActivity through its whole lifecycle under Robolectric. It lays the window out at a fixed
 * 1080 by 1920 size and walks the view tree once to print texts. The same laid-out tree is then
 * drawn into a bitmap.
 */
package com.ydzl.woostalk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import quateza.lww.com.xipin.activity.LoginActivity;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine (README): the replacement server on 127.0.0.1, then the
 * Application and the launcher activity under Robolectric. Prints the texts the screen shows and
 * writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The port comes from the server_base_url resource, so the server listens where the app's
        // requests will go; it has to be running before the activity is built, because setup may
        // already call it.
        StubServer.ensureStarted(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_base_url)).getPort());
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs the tasks that setup posted to the main looper, so their results are on screen
        // before the tree is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs make the size independent of the emulated display; without measure and
        // layout every view would have zero size and draw nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("=== " + activity.getClass().getSimpleName());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target directory must exist there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: target/start.png");
    }

    /**
     * Walks depth-first in child order, so texts print top to bottom as the tree nests them; an
     * INVISIBLE or GONE view hides its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint in brackets, e.g. an empty field with hint
            // "Password" prints "[Password]"; a null hint gives "[null]", which is dropped below.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            if (!shown.equals("[null]")) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
