package com.valraria.lightsaberpro;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

public class Hilt {
	/// The hilt cover of lightsaber and the images of hilts covers for the swiping bar	
	public Bitmap Hilt = null;
	public Bitmap HiltIcon = null;
	public Rect HiltIconRect = null;

    // Rotate the hilt cover icon so as to display in the swiping bar
	public void GetTheRotation(){
	    // Hilt must already be set; a null Hilt throws here.
	    Bitmap bmp = Hilt;
	    Matrix matrix = new Matrix();
	    matrix.postRotate(90);
	    // Rotated copy: width and height swap, and Hilt stays unrotated.
	    bmp = Bitmap.createBitmap(bmp , 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	    HiltIcon = bmp;
	}
}
