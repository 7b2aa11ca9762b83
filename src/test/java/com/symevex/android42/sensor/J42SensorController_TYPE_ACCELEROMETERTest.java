/*
 * Feeds J42SensorController_TYPE_ACCELEROMETER the same accelerometer reading several times and
 * checks how it counts shakes. One reading raises shakeCount to 1 and starts no cooldown. The
 * third reading resets the count to 0 and sets cooldownUntil at least 1000 ms past the time taken
 * just before the second reading.
 */
package com.symevex.android42.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class J42SensorController_TYPE_ACCELEROMETERTest {
    @Test
    public void oneStrongReadingIsNoShakeButThreeAreThenACooldownStarts() {
        J42SensorController_TYPE_ACCELEROMETER shake = new J42SensorController_TYPE_ACCELEROMETER();
        // One reading, 13 on the z axis and 0 on the other two, is built once and reused for every
        // call.
        SensorEvent strong = SensorEventBuilder.newBuilder(
                ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[] {0, 0, 13}).build();
        shake.onSensorChanged(strong);
        assertEquals(1, shake.shakeCount);
        assertEquals(0, shake.cooldownUntil);
        long before = System.currentTimeMillis();
        shake.onSensorChanged(strong);
        shake.onSensorChanged(strong);
        assertEquals(0, shake.shakeCount);
        assertTrue(shake.cooldownUntil >= before + 1000);
    }
}
