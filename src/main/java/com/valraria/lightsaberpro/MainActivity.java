/*
 * Hosts a full-screen Draw view and passes it each accelerometer reading as a squared magnitude in
 * g, along with menu key presses. Sensors, the flash and teardown follow the activity lifecycle.
 * The listener is added in onResume and removed in onPause, so readings arrive only while the
 * activity is in front.
 */
package com.valraria.lightsaberpro;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;

/// Starts the lightsaber: a full-screen Draw view that the phone's movement swings
public class MainActivity extends Activity implements SensorEventListener {
	private Draw draw;
	private SensorManager sensorManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Draw gets its own Preview, so the flash is switched through the view rather than by this
		// activity.
		draw = new Draw(this, getWindowManager(), audioManager, new Preview(this));
		// The vibrator and render flag are set after construction and before the view is shown.
		draw.vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		draw.render = true;
		setContentView(draw);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// SENSOR_DELAY_GAME gives a fast sampling rate, so short swings and clashes are not missed
		// between readings.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		// Turning the flash off here keeps the torch from staying lit after a clash if the app is
		// paused while it is on.
		draw.turnOffFlash();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		draw.End();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			boolean handled = draw.onMenu();
			// The view is refreshed whether or not the menu was handled, so its change shows at
			// once.
			draw.Refresh();
			return handled;
		}
		return super.onKeyDown(keyCode, event);
	}

	// the movement's magnitude in g squared: 1 at rest
	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Squares are compared instead of square roots. For example, (g, 0, 1.2g) gives 1 + 1.44 =
		// 2.44.
		draw.HandleMove((x * x + y * y + z * z) / (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
