package com.valraria.lightsaberpro;

/// State of a selection bar
public enum MenuState {
	Opened, Closed
}
