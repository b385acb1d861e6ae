package com.valraria.lightsaberpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainActivityTest {
	private static final int BLUE = 0xFF3080FF, HILT1 = 0xFF707070, HILT_BUTTON = 0xFF006666;
	private MainActivity activity;
	private Draw draw;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(MainActivity.class);
		draw = (Draw) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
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
		assertFalse(BLUE == screen.getPixel(600, 240));
	}
}
