/*
 * Acts as the launch router, choosing between three outcomes: a notification dialog, the
 * notification-permission screen or MainActivity. If the launching intent carries a non-null
 * "body" extra, it shows that message in a dialog first. Otherwise, on Android 13 and later, it
 * uses the "notification_permission" int in the "options" preferences. A value of 0 means the
 * permission step is not settled yet, in which case the real grant is checked. The activity
 * finishes after routing so back does not return to it.
 */
package uk.co.jalvemex.prayertimes;

import static android.Manifest.permission.POST_NOTIFICATIONS;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class SplashActivity extends AppCompatActivity {

    /**
     * Both fields are assigned only on the non-notification path in onCreate. They stay null when
     * the dialog is shown.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handle intent for notification
        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null && intentExtras.getString("body") != null) {
            String msg = intentExtras.getString("body");
            String title = intentExtras.getString("title");
            openNotificationPopup(title, msg);
        } else {
            sharedPreferences = getSharedPreferences("options", Context.MODE_PRIVATE);
            // Defaults to 0 on first run. Any nonzero value, as written below or elsewhere, skips
            // the permission check from then on.
            int notification_permission = sharedPreferences.getInt("notification_permission", 0);
            Intent intent;
            // POST_NOTIFICATIONS is only a runtime permission from Android 13 (TIRAMISU), so older
            // devices go straight to MainActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (notification_permission == 0) {
                    // need to check for request notification permission
                    if(has_notification_permission()){
                        // skip the notification permission screen
                        editor = sharedPreferences.edit();
                        editor.putInt("notification_permission", 1);
                        // commit writes synchronously, so the stored 1 is already saved before
                        // this activity finishes.
                        editor.commit();
                        intent = new Intent(this, MainActivity.class);
                    }else{
                        // open notification permission screen
                        intent = new Intent(this, NotificationPermissionActivity.class);
                    }
                }else{
                    // has permission or skip
                    intent = new Intent(this, MainActivity.class);
                }
            }else{
                // Android version is older than 13
                intent = new Intent(this, MainActivity.class);
            }
            startActivity(intent);
            finish();
        }
    }

    public boolean has_notification_permission() {
        int permissionState = ContextCompat.checkSelfPermission(this, POST_NOTIFICATIONS);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    // click on notification even when the app is closed, open dialog
    public void openNotificationPopup(String title, String msg){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.DialogTheme);
        alertDialogBuilder.setTitle("Notificatiion");
        alertDialogBuilder.setMessage(title + "\n" + msg);
        alertDialogBuilder
                .setCancelable(false)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,int id) {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

}
