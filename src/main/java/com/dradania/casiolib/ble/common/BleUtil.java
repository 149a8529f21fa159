package com.dradania.casiolib.ble.common;

/**
 * BLEで送受信する値の変換.
 */
public class BleUtil {

    /**
     * BCD(2桁)の1バイトを整数に変換します. 0x59 は 59 になります.
     */
    public static int toIntFromBCD(byte bcd) {
        return ((bcd >> 4) & 0x0F) * 10 + (bcd & 0x0F);
    }

    /**
     * 0～99の整数をBCD(2桁)の1バイトに変換します. 59 は 0x59 になります.
     */
    public static byte toBCDFromInt(int value) {
        return (byte) (((value / 10) % 10) << 4 | (value % 10));
    }
}
