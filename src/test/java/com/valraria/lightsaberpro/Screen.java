package com.valraria.lightsaberpro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/// Touches and draws the activity's whole window as a device would
class Screen {
	/// One gesture through the window: DOWN at the first x,y pair, MOVE at the middle ones, UP at
	/// the last; a single pair is a tap, DOWN and UP there
	static void gesture(Activity activity, float... xy) {
		long down = SystemClock.uptimeMillis();
		int points = Math.max(xy.length / 2, 2);
		for (int i = 0; i < points; i++) {
			int at = Math.min(2 * i, xy.length - 2);
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == points - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xy[at], xy[at + 1], 0);
			activity.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	static Bitmap frame(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// 200 px wider: Robolectric's canvas throws on a bitmap drawn wholly off it (icons swiped aside)
		Bitmap wide = Bitmap.createBitmap(root.getWidth() + 200, root.getHeight(), Bitmap.Config.ARGB_8888);
		// the dark theme's black window background, which Robolectric's canvas leaves out
		wide.eraseColor(Color.BLACK);
		root.draw(new Canvas(wide));
		return Bitmap.createBitmap(wide, 0, 0, root.getWidth(), root.getHeight());
	}
}
