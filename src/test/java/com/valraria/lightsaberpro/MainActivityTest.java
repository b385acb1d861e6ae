/*
 * Robolectric tests that drive MainActivity on an 800 x 480 landscape screen. Touches come through
 * Screen's gestures, plus fake accelerometer events and a menu key event. The tests then check
 * exact pixel colours of drawn frames, sound pool playbacks, the vibrator, the torch and listener
 * registration. Each test gets a fresh activity from start(), after a fake accelerometer and one
 * camera are registered so the activity finds a sensor and a torch. Idling the main looper moves
 * the host's clock, which drives the timed blade opening and closing and the flash shut-off.
 */
package com.valraria.lightsaberpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.media.PlayerBase;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainActivityTest {
	/**
	 * Pixels are compared to these ARGB values exactly, so any change to the drawn colours must be
	 * matched here.
	 */
	private static final int BLUE = 0xFF3080FF, GREEN = 0xFF20C020, RED = 0xFFE02020,
			VIOLET = 0xFFA040E0,
			HILT1 = 0xFF707070, HILT3 = 0xFF909090, HILT_BUTTON = 0xFF006666;
	private static final float G = SensorManager.GRAVITY_EARTH;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private Draw draw;
	private SensorManager sensors;
	private CameraManager cameras;

	@Before
	public void start() {
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// This must come before setup(), because onResume then registers on the default
		// accelerometer.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
		// Camera "0" is the first id in the list, so Preview's torch calls land on it, and the
		// tests read its torch mode by that id.
		shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The content view's first child is the Draw that onCreate passed to setContentView.
		draw = (Draw) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void tap(float x, float y) {
		Screen.gesture(activity, x, y);
	}

	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private SoundPool soundPool() throws Exception {
		// This reads Draw's private field by name, so renaming soundPool breaks every sound check.
		Field field = Draw.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		return (SoundPool) field.get(draw);
	}

	private ShadowSoundPool sounds() throws Exception {
		return shadowOf(soundPool());
	}

	/// an accelerometer reading of x and z, in g
	private void move(float x, float z) {
		// Values are scaled by G so that MainActivity's division gives back x² + z². For example,
		// move(2, 2) gives 8.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {x * G, 0, z * G}).build());
	}

	/**
	 * Playback counts are summed over all given resources, so a sound picked from a set counts
	 * once whichever one plays.
	 */
	private int played(int... resources) throws Exception {
		int count = 0;
		for (int resource : resources)
			count += sounds().getResourcePlaybacks(resource).size();
		return count;
	}

	/**
	 * The tap hits the hilt's centre. Waiting 500 ms lets the opening finish, since taps during it
	 * are ignored.
	 */
	private void lightTheBlade() {
		tap(750, 240);
		idle(500);
	}

	@Test
	public void startsWithHiltAndIconsAndTheBladeOff() {
		Bitmap screen = Screen.frame(activity);
		assertEquals(800, screen.getWidth());
		assertEquals(480, screen.getHeight());
		assertEquals(HILT1, screen.getPixel(750, 240));
		// The colour icon sits at the bottom right and starts blue.
		assertEquals(BLUE, screen.getPixel(758, 448));
		assertEquals(HILT_BUTTON, screen.getPixel(761, 21));
		assertFalse(draw.bladeVisible);
		// With the blade off, the area left of the hilt is not blade-coloured.
		assertNotEquals(BLUE, screen.getPixel(600, 240));
	}

	@Test
	public void hiltTapsLightShutAndLightTheBladeAgain() throws Exception {
		tap(750, 240);
		assertTrue(draw.bladeVisible);
		assertTrue(sounds().wasResourcePlayed(R.raw.sabr_on));
		assertTrue(sounds().wasResourcePlayed(R.raw.saber));
		tap(750, 240); // still opening: ignored
		assertTrue(draw.bladeVisible);
		idle(500);
		// After 500 ms the blade reaches at least x = 500.
		assertEquals(BLUE, Screen.frame(activity).getPixel(500, 240));
		assertFalse(sounds().wasResourcePlayed(R.raw.sabr_off));

		tap(750, 240);
		assertTrue(sounds().wasResourcePlayed(R.raw.sabr_off));
		// Closing ends between 900 and 1100 ms after the tap: the blade is visible at 900 ms and
		// hidden at 1100 ms.
		idle(900);
		assertTrue(draw.bladeVisible);
		idle(200);
		assertFalse(draw.bladeVisible);

		tap(750, 240);
		assertTrue(draw.bladeVisible);
	}

	@Test
	public void pickedHiltIsDrawnAndShutsTheBar() {
		// A tap near the top right opens the hilt bar. A frame is drawn between taps, as a device
		// would draw between touches.
		tap(780, 30);
		Screen.frame(activity);
		tap(690, 60); // the third hilt icon
		Screen.frame(activity);
		tap(738, 60); // where the first icon was: the bar is shut
		assertEquals(HILT3, Screen.frame(activity).getPixel(750, 240));
	}

	@Test
	public void pickedColourIsTheBladeAndTheIcon() {
		tap(758, 448);
		assertEquals(RED, Screen.frame(activity).getPixel(694, 448)); // red nearest the icon
		tap(630, 448); // green, second
		tap(750, 240);
		idle(500);
		Bitmap screen = Screen.frame(activity);
		assertEquals(GREEN, screen.getPixel(758, 448));
		assertEquals(GREEN, screen.getPixel(500, 240));
		// Picking a colour closes the bar, so red no longer shows beside the icon.
		assertNotEquals(RED, screen.getPixel(694, 448));
	}

	@Test
	public void rightSwipeShutsBarsAndIgnoresIconsUntilALeftSwipe() {
		tap(758, 448);
		Screen.frame(activity);
		// This swipes right from x = 100 to 300: DOWN, one MOVE, then UP.
		Screen.gesture(activity, 100, 240, 200, 240, 300, 240);
		Bitmap screen = Screen.frame(activity);
		assertNotEquals(RED, screen.getPixel(694, 448));
		assertNotEquals(BLUE, screen.getPixel(758, 448)); // moved aside
		// With the icons swiped aside, a tap where the colour icon was opens nothing.
		tap(758, 448);
		assertNotEquals(RED, Screen.frame(activity).getPixel(694, 448));

		// The mirror swipe to the left brings the icons back, and the same tap opens the bar
		// again.
		Screen.gesture(activity, 300, 240, 200, 240, 100, 240);
		tap(758, 448);
		assertEquals(RED, Screen.frame(activity).getPixel(694, 448));
	}

	@Test
	public void swingPlaysOneSwingSound() throws Exception {
		lightTheBlade();
		move(0, 1); // at rest
		// Waiting 400 ms moves the clock past the first 300 ms, as noted in the clash test.
		idle(400);
		// This reading has a squared magnitude of 1 + 1.44 = 2.44, a swing but not a clash.
		move(1, 1.2f);
		assertEquals(1, played(R.raw.sabr1, R.raw.sabr2, R.raw.sabr3, R.raw.sabr4, R.raw.sabr5, R.raw.sabr6));
		move(1, 1.2f); // the same movement
		assertEquals(1, played(R.raw.sabr1, R.raw.sabr2, R.raw.sabr3, R.raw.sabr4, R.raw.sabr5, R.raw.sabr6));
	}

	@Test
	public void clashFlashesVibratesAndPlaysOnlyWithTheBladeLit() throws Exception {
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		int[] hits = {R.raw.hit01, R.raw.hit02, R.raw.hit05, R.raw.hit15};
		idle(400); // the host's clock starts near 0, within 300 ms of previousTime's 0
		// A squared magnitude of 8 while the blade is off must give no hit sound, vibration or
		// flash.
		move(2, 2);
		idle(400);
		assertEquals(0, played(hits));
		assertFalse(vibrator.isVibrating());
		assertFalse(shadowOf(cameras).getTorchMode("0"));

		lightTheBlade();
		move(2, 2);
		// The same reading with the blade lit gives exactly one hit, a 300 ms vibration and the
		// torch on. The torch is off again within 400 ms.
		assertEquals(1, played(hits));
		assertEquals(300, vibrator.getMilliseconds());
		assertTrue(shadowOf(cameras).getTorchMode("0"));
		idle(400);
		assertFalse(shadowOf(cameras).getTorchMode("0"));
	}

	@Test
	public void menuKeyMakesTheBladeViolet() {
		lightTheBlade();
		// The key event reaches onKeyDown. The blade turns violet while the colour icon stays
		// blue, so violet is not the picked colour.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Bitmap screen = Screen.frame(activity);
		assertEquals(VIOLET, screen.getPixel(500, 240));
		assertEquals(BLUE, screen.getPixel(758, 448));
	}

	@Test
	public void leavingTurnsTheFlashOffAndReleasesTheSoundPool() throws Exception {
		lightTheBlade();
		move(2, 2);
		// Pausing right after a clash lit the flash must turn it off and remove the sensor
		// listener.
		controller.pause();
		assertFalse(shadowOf(cameras).getTorchMode("0"));
		assertFalse(shadowOf(sensors).hasListener(activity));
		// Destroying the activity runs onDestroy, which calls draw.End(). The sound pool is then
		// expected to be released.
		controller.stop().destroy();
		// PlayerBase's private state field is read by reflection, since the release state is not
		// otherwise exposed.
		Field state = PlayerBase.class.getDeclaredField("mState");
		state.setAccessible(true);
		assertEquals(0, state.getInt(soundPool())); // PLAYER_STATE_RELEASED
	}
}
