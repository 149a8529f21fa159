package com.esri.arcgisruntime.internal.convert;

/**
 * Utilities for converting numbers.
 */

public final class NumberUtils {

	 /**
     * Returns true if both values are NaN or if they differ by no more than the given epsilon.
     *
     * @param double1 the first value
     * @param double2 the second value
     * @param epsilon the largest allowed difference
     * @return true if the values are approximately equal
     */
	public static boolean approxEquals(double double1, double double2, double epsilon) {
		// NaN minus NaN is NaN and fails the <= test, so two NaN values need their own check.
		// Example: 1.0 and 1.05 with epsilon 0.1 count as equal.
		return (Double.isNaN(double1) && Double.isNaN(double2)) || Math.abs(double1 - double2) <= epsilon;
	}

    public static boolean isNumeric(Object numberObj) {
        boolean retVal = false;

        if (numberObj instanceof Number) {
            retVal = true;
        } else if(numberObj instanceof String) {
            try {
                // Accepts whatever Double.parseDouble accepts, such as "NaN", "1e3" or " 2.5 ".
                Double.parseDouble((String)numberObj);
                retVal = true;
            } catch(NumberFormatException e) {
                // do nothing, retVal is already false
            }
        }

        return retVal;
    }

    /**
     * Returns a double from a object that may be either a Number or a String.
     * @param numberObj object that may be a Number or a String
     * @return double contained in numberObj
     */
    public static double toDouble(Object numberObj) {
        // null and types other than Number or String yield 0.0. A String that does not parse
        // throws NumberFormatException.
        double retVal = 0.0;
        if (numberObj instanceof Number) {
            retVal = ((Number) numberObj).doubleValue();
        } else if (numberObj instanceof String) {
            retVal = Double.parseDouble((String) numberObj);
        }
        return retVal;
    }
}
