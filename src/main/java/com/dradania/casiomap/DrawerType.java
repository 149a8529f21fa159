/*
 * Size preset that picks the density-scaled base dimensions in WorldMapCityNameDrawer.
 */
package com.dradania.casiomap;

public enum DrawerType {
	NORMAL,
	LARGE
}
