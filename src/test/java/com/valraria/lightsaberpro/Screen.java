package com.valraria.lightsaberpro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/// Draws the activity's whole window as a device would show it
class Screen {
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
