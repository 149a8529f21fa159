/*
 * Holds one day's sunrise, sunset and three twilight crossings as {hour, minute} byte pairs, plus
 * the sun's direction at sunrise and sunset; a pair stays null when no crossing was found.
 */
package com.dradania.gshockplus2.ext.fish.util;

public class Sunlight {
    public byte[] rise;
    public byte[] riseTwilAst;
    public byte[] riseTwilNau;
    public byte[] riseTwilCiv;
    public byte[] set;
    public byte[] setTwilAst;
    public byte[] setTwilNau;
    public byte[] setTwilCiv;
    public float riseDir;
    public float setDir;
}
