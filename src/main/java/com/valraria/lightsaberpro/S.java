package com.valraria.lightsaberpro;

/// State of a selection bar
public enum S {
	Opened, Closed
}
