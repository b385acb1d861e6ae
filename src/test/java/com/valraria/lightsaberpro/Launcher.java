package com.valraria.lightsaberpro;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host, Robolectric, on an 800 x 480 landscape screen; no test.
 * -Dgestures="x,y x,y ...;..." replays touches: gestures split by ';', points by spaces, DOWN
 * at the first point, MOVE at the middle ones, UP at the last; a single point is a tap.
 * Writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class Launcher {
	@Test
	public void run() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Screen.frame(activity);
		String gestures = System.getProperty("gestures", "");
		for (String gesture : gestures.split(";")) {
			String[] numbers = gesture.trim().split("[\\s,]+");
			if (numbers[0].isEmpty())
				continue;
			float[] xy = new float[numbers.length];
			for (int i = 0; i < numbers.length; i++)
				xy[i] = Float.parseFloat(numbers[i]);
			Screen.gesture(activity, xy);
			ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
			Screen.frame(activity);
		}
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			Screen.frame(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/screen.png after " + gestures);
	}
}
