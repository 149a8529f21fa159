/*
 * Integer ids of Android XML resources holding callout style variants: element missing, empty,
 * fully populated and partially populated.
 */
package com.esri.arcgisruntime;

public final class R$xml {
    public static final int unit_test_callout_style_element_missing = 2132017159;
    public static final int unit_test_callout_style_empty = 2132017160;
    public static final int unit_test_callout_style_fully_populated = 2132017161;
    public static final int unit_test_callout_style_partially_populated = 2132017162;
}
