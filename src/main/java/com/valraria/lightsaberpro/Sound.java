package com.valraria.lightsaberpro;

public class Sound {
	/// a sound loaded into the sound pool and the stream it last played on
	public String name;
	public int soundId;
	public int playId = 0;

	public Sound(String name, int soundId) {
		this.name = name;
		this.soundId = soundId;
	}
}
