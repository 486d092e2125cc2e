package uk.co.jalvemex.prayertimes;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Job 13: the Qibla compass. */
@RunWith(RobolectricTestRunner.class)
public class QiblaTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsBearingFromLocationAndTurnsNeedleByHeading() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        Location london = new Location(LocationManager.GPS_PROVIDER);
        london.setLatitude(51.5074);
        london.setLongitude(-0.1278);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, london);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensors).addSensor(rotation);

        QiblaActivity qibla = Robolectric.buildActivity(QiblaActivity.class).setup().get();
        assertEquals("Qibla: 119\u00B0 from North", ((TextView) qibla.findViewById(R.id.qibla_text)).getText().toString());
        // Facing east: turned 90 degrees clockwise about the vertical axis.
        float half = (float) Math.sqrt(0.5);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(rotation, new float[]{0, 0, -half, half}).build());
        assertEquals(118.98 - 90, qibla.findViewById(R.id.needle).getRotation(), 0.01);
        // West of north the bearing wraps into 0-360.
        assertEquals(295, Math.round(QiblaActivity.qiblaBearing(-6.2088, 106.8456)));
    }

    @Test
    public void asksForLocationThenSaysWhenThereIsNone() {
        QiblaActivity qibla = Robolectric.buildActivity(QiblaActivity.class).setup().get();
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(qibla).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        qibla.onRequestPermissionsResult(1, new String[]{ACCESS_FINE_LOCATION}, new int[]{0});
        assertEquals("Location unavailable", ((TextView) qibla.findViewById(R.id.qibla_text)).getText().toString());
    }
}
