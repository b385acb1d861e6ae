package com.valraria.lightsaberpro;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;

/// Starts the lightsaber: a full-screen Draw view
public class MainActivity extends Activity {
	private Draw draw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		draw = new Draw(this, getWindowManager(), audioManager, new P(this));
		draw.vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		draw.render = true;
		setContentView(draw);
	}
}
