package uk.co.jalvemex.prayertimes;

import static android.Manifest.permission.POST_NOTIFICATIONS;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Asks for POST_NOTIFICATIONS or lets the user skip; either way the flag that SplashActivity reads
 * is stored so this screen is not shown again.
 */
public class NotificationPermissionActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_permission);
        Button allowButton = findViewById(R.id.allow);
        allowButton.setOnClickListener(this);
        Button skipButton = findViewById(R.id.skip);
        skipButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.allow) {
            ActivityCompat.requestPermissions(this, new String[]{POST_NOTIFICATIONS}, 1);
        } else if (id == R.id.skip) {
            openMain();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted or refused, the user has answered, so the screen is not shown again.
        openMain();
    }

    private void openMain() {
        SharedPreferences.Editor editor = getSharedPreferences("options", Context.MODE_PRIVATE).edit();
        editor.putInt("notification_permission", 1);
        editor.commit();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
