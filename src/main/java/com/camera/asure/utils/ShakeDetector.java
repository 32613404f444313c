package com.camera.asure.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer from construction until stop() and reports, for every reading,
 * how fast the acceleration changed since the one before (m/s² per second).
 */
public class ShakeDetector implements SensorEventListener {

    private SensorManager sensorManager;
    private OnShakeListener listener;
    private float lastX, lastY, lastZ;
    private long lastTime;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Timestamps are in nanoseconds; the first reading only sets the start.
        if (lastTime != 0 && event.timestamp > lastTime && listener != null) {
            double change = Math.sqrt((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY) + (z - lastZ) * (z - lastZ));
            listener.onShake(change / ((event.timestamp - lastTime) / 1e9));
        }
        lastX = x;
        lastY = y;
        lastZ = z;
        lastTime = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake(double speed);
    }
}
