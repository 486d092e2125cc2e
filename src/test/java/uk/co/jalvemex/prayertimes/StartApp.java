package uk.co.jalvemex.prayertimes;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import example.developer.app.AppServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as Android's launcher does, lets each activity that it starts run
 * in turn and prints each screen reached. Not a test: run it with `mvn -q test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // "granted": as on a device where POST_NOTIFICATIONS is already granted
        System.setProperty("granted", String.valueOf(args.length > 0 && args[0].equals("granted")));
        org.junit.runner.Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        AppServer.start();
        Context context = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("granted")) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(POST_NOTIFICATIONS);
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            Class<? extends Activity> screen =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(getMainLooper()).idle();
            CharSequence title = activity.getTitle();
            if (activity instanceof AppCompatActivity
                    && ((AppCompatActivity) activity).getSupportActionBar() != null) {
                title = ((AppCompatActivity) activity).getSupportActionBar().getTitle();
            }
            System.out.println("Screen: " + screen.getSimpleName() + " - " + title);
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
