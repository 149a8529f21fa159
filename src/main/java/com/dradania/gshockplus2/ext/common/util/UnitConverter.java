/*
 * Converts body weight between kilograms, pounds and stones, converts height between centimetres
 * and a feet-and-inches string, and converts kilometres to miles. Each weight and height method
 * multiplies or divides by a fixed factor and clamps the result to a fixed range for its unit. It
 * then formats the result with one decimal in US locale, so the separator is always a dot. The
 * string height methods parse or produce the form feet, apostrophe, whole inches, double quote
 * around the numeric ones. All methods are static and share no mutable state.
 */
package com.dradania.gshockplus2.ext.common.util;

import java.util.Locale;

/**
 * 単位変化を管理するクラス
 */
public class UnitConverter {
    /** 距離の換算表 */
    public static final float IN_PER_FT = 12;
    private static final float FT_PER_YD = 3;
    /**
     * 880 times 2 gives 1760 yards in a mile.
     */
    private static final float YD_PER_MI = 880 * 2;
    private static final float CM_PER_IN = 2.54F;
    private static final float CM_PER_KM = 100000;

    /** 重さの換算表 */
    private static final float LB_PER_ST = 14f;
    private static final float KG_PER_LB = 0.45359236F;

    /**
     * Equals LB_PER_ST times KG_PER_LB (14 × 0.45359236 = 6.35029304), stored as a float.
     */
    private static final float KG_PER_ST = 6.350293F;

    private static final String FORMAT = "%.1f";
    /**
     * Feet as an integer, then inches rounded to a whole number, so 5 and 9.0 give 5'9".
     */
    private static final String FORMAT_INCH_AND_FEET = "%d'%.0f\"";

    private static final double KM_PER_MI = 1.6093440055847168;

    /**
     * Clamped to 10 to 150.9 kg, so 200 lb gives 90.718, formatted as 90.7. A non-numeric val
     * makes parseFloat throw NumberFormatException.
     */
    public static String getKgFromLb(String val) {
        float lb = Float.parseFloat(val);
        float kg = lb * KG_PER_LB;
        if (kg > 150.9f) {
            kg = 150.9f;
        }
        if (kg < 10f) {
            kg = 10f;
        }
        return String.format(Locale.US, FORMAT, kg);
    }

    public static String getKgFromSt(String val) {
        float st = Float.parseFloat(val);
        float kg = st * KG_PER_ST;
        if (kg > 150.9f) {
            kg = 150.9f;
        }
        if (kg < 10f) {
            kg = 10f;
        }
        return String.format(Locale.US, FORMAT, kg);
    }

    /**
     * Pound results are clamped to 22 to 330.9 lb.
     */
    public static String getLbFromKg(String val) {
        float kg = Float.parseFloat(val);
        float lb = kg / KG_PER_LB;
        if (lb > 330.9f) {
            lb = 330.9f;
        }
        if (lb < 22f) {
            lb = 22f;
        }
        return String.format(Locale.US, FORMAT, lb);
    }

    public static String getLbFromSt(String val) {
        float st = Float.parseFloat(val);
        float lb = st * LB_PER_ST;
        if (lb > 330.9f) {
            lb = 330.9f;
        }
        if (lb < 22f) {
            lb = 22f;
        }
        return String.format(Locale.US, FORMAT, lb);
    }

    /**
     * Clamped to 1 to 23.9 st, so 70 kg gives 11.02, formatted as 11.0.
     */
    public static String getStFromKg(String val) {
        float kg = Float.parseFloat(val);
        float st = kg / KG_PER_ST;
        if (st > 23.9f) {
            st = 23.9f;
        }
        if (st < 1f) {
            st = 1f;
        }
        return String.format(Locale.US, FORMAT, st);
    }

    public static String getStFromLb(String val) {
        float lb = Float.parseFloat(val);
        float st = lb / LB_PER_ST;
        if (st > 23.9f) {
            st = 23.9f;
        }
        if (st < 1f) {
            st = 1f;
        }
        return String.format(Locale.US, FORMAT, st);
    }

    public static String getCmFromInchAndFeet(int feet, float inch) {
        float cm;
        // 30.48 is centimetres per foot (12 × 2.54). 5 ft 9 in gives 152.4 + 22.86 = 175.26,
        // formatted as 175.3, within the 100 to 250.9 cm clamp.
        cm = CM_PER_IN * inch + 30.48f * feet;
        if (cm > 250.9f) {
            cm = 250.9f;
        }
        if (cm < 100f) {
            cm = 100f;
        }
        return String.format(Locale.US, FORMAT, cm);
    }

    public static String getInchAndFeetFromCm(float val) {
        int feet;
        float inch;
        // Whole feet by truncation, held to 3 to 8. For 175.26 cm, 175.26 / 30.48 = 5.75 gives 5
        // feet, then (175.26 − 152.4) / 2.54 = 9 inches.
        feet = (int) (val / (IN_PER_FT * CM_PER_IN));
        if (feet > 8) {
            feet = 8;
        }
        if (feet < 3) {
            feet = 3;
        }

        inch = (val - IN_PER_FT * CM_PER_IN * feet) / CM_PER_IN;              //CM→INCH変換
        // Keeps output between 3'3" and 8'3". After feet was clamped, the remainder can be
        // negative or well above 12, and this pins it.
        if (feet == 8 && inch > 3f) {
        	inch = 3f;
        } else if (feet == 3 && inch < 3f) {
        	inch = 3f;
        }
        // Carries when the inch part would print as 12. For 182 cm, 5 feet leaves 11.65 inches,
        // which rounds to 12, so the result becomes 6'0" rather than 5'12".
        if (Math.round(inch) >= IN_PER_FT) {
            feet++;
            inch = 0f;
        }

        return getInchAndFeet(feet,inch);
    }

    public static String getCmFromInchAndFeet(String inchAndFeet){
            int feet;
            float inch;
            // Strips the inch mark and splits on the apostrophe, so 5'9" becomes feet 5 and inches
            // 9. Input without an apostrophe leaves no second item, and items[1] throws.
            String inchAndFeetUpdate =  inchAndFeet.replace( "\"" ,"");
            String[] items = inchAndFeetUpdate.split("'");
            feet = Integer.parseInt(items[0]);
            inch = Float.parseFloat(items[1]);
            return getCmFromInchAndFeet(feet , inch);
    }

    public static String getInchAndFeetFromCm(String val) {
        float cm = Float.parseFloat(val);
        return getInchAndFeetFromCm(cm);
    }

    public static String getInchAndFeet(int feet, float inch) {
        return String.format(Locale.US, FORMAT_INCH_AND_FEET, feet, inch);
    }

    public static String getMiFromKm(double km) {
        // No clamp and no one-decimal format here. The float is turned straight into a string, so
        // 10 km gives about 6.2137.
        return String.valueOf((float) (km / KM_PER_MI));
    }
}
