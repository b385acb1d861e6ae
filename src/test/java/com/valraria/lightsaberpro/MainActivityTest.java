package com.valraria.lightsaberpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.SoundPool;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainActivityTest {
	private static final int BLUE = 0xFF3080FF, GREEN = 0xFF20C020, RED = 0xFFE02020,
			HILT1 = 0xFF707070, HILT3 = 0xFF909090, HILT_BUTTON = 0xFF006666;
	private MainActivity activity;
	private Draw draw;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(MainActivity.class);
		draw = (Draw) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void tap(float x, float y) {
		Screen.gesture(activity, x, y);
	}

	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private ShadowSoundPool sounds() throws Exception {
		Field field = Draw.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		return shadowOf((SoundPool) field.get(draw));
	}

	@Test
	public void startsWithHiltAndIconsAndTheBladeOff() {
		Bitmap screen = Screen.frame(activity);
		assertEquals(800, screen.getWidth());
		assertEquals(480, screen.getHeight());
		assertEquals(HILT1, screen.getPixel(750, 240));
		assertEquals(BLUE, screen.getPixel(758, 448));
		assertEquals(HILT_BUTTON, screen.getPixel(761, 21));
		assertFalse(draw.bladeVisible);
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
		assertEquals(BLUE, Screen.frame(activity).getPixel(500, 240));
		assertFalse(sounds().wasResourcePlayed(R.raw.sabr_off));

		tap(750, 240);
		assertTrue(sounds().wasResourcePlayed(R.raw.sabr_off));
		idle(900);
		assertTrue(draw.bladeVisible);
		idle(200);
		assertFalse(draw.bladeVisible);

		tap(750, 240);
		assertTrue(draw.bladeVisible);
	}

	@Test
	public void pickedHiltIsDrawnAndShutsTheBar() {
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
		assertNotEquals(RED, screen.getPixel(694, 448));
	}

	@Test
	public void rightSwipeShutsBarsAndIgnoresIconsUntilALeftSwipe() {
		tap(758, 448);
		Screen.frame(activity);
		Screen.gesture(activity, 100, 240, 200, 240, 300, 240);
		Bitmap screen = Screen.frame(activity);
		assertNotEquals(RED, screen.getPixel(694, 448));
		assertNotEquals(BLUE, screen.getPixel(758, 448)); // moved aside
		tap(758, 448);
		assertNotEquals(RED, Screen.frame(activity).getPixel(694, 448));

		Screen.gesture(activity, 300, 240, 200, 240, 100, 240);
		tap(758, 448);
		assertEquals(RED, Screen.frame(activity).getPixel(694, 448));
	}
}
