package com.valraria.lightsaberpro;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class Blade {
	/// the lightsaber image and rect of swiping bar for that particular colour
	public Bitmap CrystalIcon = null;
	/**
	 * Null until the open colour bar is first drawn.
	 */
	public Rect CrystalIconRect = null;
	public Bitmap LightSaber = null;

}
