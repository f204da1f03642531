/*
 * Drives the app from launch to the home screen under Robolectric with native graphics, so the
 * window can really be drawn into a bitmap. A single loop walks the activity chain. Each pass
 * advances the main looper by 100 ms, answers each new permission request once, and builds the
 * next screen whose intent names a component. Once a MainHomeActivity is current, a recursive walk
 * prints the visible texts. Any showing alert dialog is reported, and the drawn window is written
 * as a PNG.
 */
package com.zenverex.odiavideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.zenverex.odiavideostatus.activity.MainActivity;
import com.zenverex.odiavideostatus.activity.MainHomeActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (README): the host's part only. Starts the stand-in server and points the settings at
 * it, launches MainActivity as the launcher does, allows the permission request, follows each
 * screen the app starts until the home screen is up, prints its texts and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // This must run before MainActivity is built, because it sets the system properties for
        // the API base and database URL.
        TestSupport.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Holds the request already answered, so the same request object returned on later passes
        // is not answered twice.
        ShadowActivity.PermissionsRequest answered = null;
        // The deadline is wall-clock time, not looper time, so it bounds the whole walk however
        // far the looper clock is advanced.
        long end = System.currentTimeMillis() + 20_000;
        while (!(screen instanceof MainHomeActivity)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the home screen did not come up; stuck on " + screen);
            }
            // Advancing the looper clock, rather than only idling, lets posts with a delay come
            // due on this pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowActivity host = shadowOf(screen);
            ShadowActivity.PermissionsRequest request = host.getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                // Permissions are granted in the application shadow first, so any check made from
                // the result callback sees them held.
                shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
                // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every entry
                // reports granted.
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
            }
            // The permission dialog is the system's (no component); the request is answered above.
            Intent next = host.getNextStartedActivity();
            // Implicit intents have no component and cannot be built here, so they are skipped.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() runs create, start, resume and visible, so the new screen's own start-up
                // work and requests happen before the next pass.
                screen = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("Screen: " + type.getSimpleName());
            } else {
                // A short real sleep gives background threads time to deliver results before the
                // next looper pass.
                Thread.sleep(10);
            }
        }
        // Drains what the home screen posted during setup before its views are read.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = screen.getWindow().getDecorView();
        printTexts(decor);
        // Only the most recent alert dialog is checked, so an older one still showing is not
        // printed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            ShadowAlertDialog shown = shadowOf(dialog);
            System.out.println("Dialog: " + shown.getTitle() + " - " + shown.getMessage() + " ["
                    + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
        }
        // The size comes from the laid-out decor view. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/home.png");
        // Creates target/screenshots under the working directory if it is missing.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /**
     * Depth-first walk in child order that prints each TextView with non-empty text. A view that
     * is not VISIBLE, whether GONE or INVISIBLE, is skipped along with all of its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
