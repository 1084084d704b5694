/*
 * Launches whichever activity the app's launcher intent names and replays the taps listed in the
 * moves property. It prints the title after each tap, then draws the window into a bitmap and
 * saves it as a PNG. Native graphics mode makes the drawing produce real pixels. MainActivityTest
 * reuses tap, so both tests press cells the same way.
 */
package com.dortavo.crossesandnulls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does and plays the taps given in -Dmoves (cells 0 to 8, "new" for
 * New Game): mvn -q test -Dtest=Play -Dmoves=0,3,1,4,2. Saves the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    @Test
    public void play() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the manifest and loads its class by name, so the
        // test does not depend on one activity class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        System.out.println("start: " + title.getText());
        // An unset property splits into one empty string, which the next line skips. For "0,3,new"
        // the ids looked up are button0, button3 and button_new_game.
        for (String move : System.getProperty("moves", "").split(",")) {
            if (move.isEmpty()) continue;
            String id = move.equals("new") ? "button_new_game" : "button" + move;
            tap(activity, activity.findViewById(
                    activity.getResources().getIdentifier(id, "id", context.getPackageName())));
            System.out.println("tap " + move + ": " + title.getText());
        }
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, so the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window saved to target/screen.png");
    }

    /** Taps the view's centre as a finger would, so that a disabled view ignores it. */
    static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is in window coordinates. For example, a view at (100, 200) that is 80 by 80
        // is tapped at (140, 240).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event and an up event at the same point and time make a click, and there are no
        // meta keys.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // View posts its click handling when the finger goes up. Running the main looper until it
        // is idle makes that handling finish before tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
