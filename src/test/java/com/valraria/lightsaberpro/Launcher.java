package com.valraria.lightsaberpro;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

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
 * -Dgestures="x,y x,y ...;..." replays touches: gestures split by ';', points by spaces,
 * DOWN at the first point, MOVE at the middle ones, UP at the last. Writes target/screen.png.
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
			String[] points = gesture.trim().split("\\s+");
			if (points[0].isEmpty())
				continue;
			long down = SystemClock.uptimeMillis();
			for (int i = 0; i < points.length; i++) {
				String[] xy = points[i].split(",");
				int action = i == 0 ? MotionEvent.ACTION_DOWN
						: i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
				MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
						Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
				activity.dispatchTouchEvent(event);
				event.recycle();
			}
			ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
			Screen.frame(activity);
		}
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			Screen.frame(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/screen.png after " + gestures);
	}
}
