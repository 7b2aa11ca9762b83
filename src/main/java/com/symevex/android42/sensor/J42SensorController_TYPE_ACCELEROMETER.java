package com.symevex.android42.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/*
 * <p>Shake detection from accelerometer events.</p>
 */
public class J42SensorController_TYPE_ACCELEROMETER implements SensorEventListener, LifecycleObserver {

    @OnLifecycleEvent( Lifecycle.Event.ON_START )
    public void onStart() {

    }

    @OnLifecycleEvent( Lifecycle.Event.ON_RESUME )
    public void onResume() {

    }

    @OnLifecycleEvent( Lifecycle.Event.ON_PAUSE )
    public void onPause() {

    }

    @OnLifecycleEvent( Lifecycle.Event.ON_STOP )
    public void onStop() {

    }

    public long firstShakeTime;
    public long cooldownUntil;
    public int shakeCount;

    @Override
    public void onSensorChanged( SensorEvent event ) {
        // Only accelerometer events are handled; any other sensor type returns before the shake
        // state is read or changed.
        if( event.sensor.getType() != Sensor.TYPE_ACCELEROMETER ) return;
        final long now = System.currentTimeMillis();
        final float x = event.values[0];
        final float y = event.values[1];
        final float z = event.values[2];

        // Standard gravity in m/s²; a device at rest reports a vector of about this
        // length.
        final float baseOfGravity = SensorManager.GRAVITY_EARTH;
        // A quarter of gravity, about 2.45 m/s² of extra acceleration, counts as a shake.
        final float gravityThreshold = baseOfGravity / 4.0f; //aka shake threshold

        // Length of the acceleration vector, with gravity still in it. For example, (0, 0, 13)
        // gives 13.
        final double rawAcceleration = Math.sqrt(Math.pow( x, 2 ) + Math.pow( y, 2 ) + Math.pow( z, 2 ));
        // Removes resting gravity, so (0, 0, 13) leaves about 3.19, which is above the 2.45
        // threshold.
        final double acceleration = rawAcceleration - baseOfGravity;

        if( now < cooldownUntil )
            return;
        // Readings over the threshold must come within 500 ms of the first one.
        if( shakeCount > 0 && now > firstShakeTime + 500 ) {
            shakeCount = 0;
            return;
        }

        if( acceleration > gravityThreshold ) {
            // The first reading over the threshold starts the timing window for later ones.
            if( shakeCount == 0 )
                firstShakeTime = now;

            shakeCount += 1;

            // Three readings make a shake; then readings are ignored for 1000 ms.
            if( shakeCount >= 3 ) {
                shakeCount = 0;
                cooldownUntil = now + 1000;
            }//end motion detected
        }//end motion detect
    }//end onSensorChanged

    @Override
    public void onAccuracyChanged( Sensor sensor, int accuracy ) {
    }
}
