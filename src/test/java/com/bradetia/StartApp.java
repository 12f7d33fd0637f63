/*
 * Runs the app from its launcher. It waits until the splash screen's bottom sheet is visible, then
 * prints the visible texts and writes a PNG of the screen. Next it taps both agree rows as a user
 * would and builds the home screen from the Intent the splash started. It lets that screen's
 * replies arrive and dumps it the same way. The qualifiers in the Config annotation fix the screen
 * at 360×640 dp, and native graphics mode makes the drawn bitmap real pixels.
 */
package com.bradetia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradetia.Activity.HomePageActivity_Asker;
import com.bradetia.Activity.SplashScreenActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test): starts the backend replacement and the launcher activity as a phone would,
 * prints the texts the screen shows and saves a screenshot.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Each dump goes to a PNG under target/. The start-screen image is written before the agree
     * taps change the screen.
     */
    @Test
    public void start() throws Exception {
        System.out.println("Backend replacement at " + TestBackend.SERVER.baseUrl());
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        final View sheet = activity.findViewById(R.id.design_bottom_sheet);
        // The sheet becomes visible only after the splash has finished its startup work, so it
        // serves as the signal that the first screen is ready.
        TestBackend.waitFor(() -> sheet.getVisibility() == View.VISIBLE);
        show(activity, "target/start-screen.png");
        // Agree to the terms, then to notifications, as a user would: Home opens.
        activity.findViewById(R.id.linAgree).performClick();
        activity.findViewById(R.id.linAgreeNotification).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        System.out.println("Opens: " + home.getComponent().getShortClassName());
        // Robolectric records started activities without launching them, so Home is built here
        // from the recorded Intent to keep its extras.
        Activity homeActivity = Robolectric.buildActivity(HomePageActivity_Asker.class, home).setup().get();
        // Fifty rounds of idling with 20 ms sleeps give about one second for replies from other
        // threads to be posted and run.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        show(homeActivity, "target/start-home.png");
    }

    /**
     * The bitmap takes the decor view's laid-out size, so the view must already have been through
     * layout. A relative path resolves against the working directory, which is why the absolute
     * path is printed.
     */
    private static void show(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    /**
     * Walks the tree depth first. A view that is GONE or INVISIBLE is skipped together with its
     * whole subtree. Every TextView subclass with non-empty text is printed, which includes
     * buttons and edit fields.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
