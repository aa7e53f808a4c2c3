/*
 * Resolves the launcher activity from the package manager at run time, so the screen started is
 * whichever one the manifest marks as launcher, then lets it run for a fixed three seconds before
 * reading it. The same decor view is first walked for its texts and then laid out and drawn into a
 * bitmap, so the printed text and the PNG show the same state of the screen.
 */
package com.mideza.www.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

/**
 * The start: runs the back-end replacement, starts the launcher activity of the manifest inside Robolectric, waits
 * for the first loads, prints the texts on screen and writes target/screen.png. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends TestApp {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName loads the component named in the launch intent, and asSubclass throws
        // ClassCastException if that class is not an Activity; setup takes it through create,
        // start and resume.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        View root = activity.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 3000;
        // The condition only turns true once the three-second deadline passes, and the 5000 ms
        // limit leaves room beyond that.
        waitFor(() -> System.currentTimeMillis() > end, 5000);
        StringBuilder out = new StringBuilder();
        texts(root, out);
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":\n" + out);
        // Measure and layout are forced to exactly 1080 by 1920, so the drawn tree matches the
        // bitmap made below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    /**
     * Walks the tree depth first; a view that is INVISIBLE or GONE is skipped together with its
     * whole subtree, and empty TextViews add nothing.
     */
    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
