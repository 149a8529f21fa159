/*
 * Base shape choice for city names; WorldMapCityNameDrawer tests only for RoundRect.
 */
package com.dradania.casiomap;

public enum CityNameBaseType {
	None,
	Rhombus,
	RoundRect
}
