package com.dradania.casiomap;

/**
 * The phase passed to the drag and scale gesture callbacks.
 */
public enum GestureEventStatus {
	Start,
	Update,
	End
}
