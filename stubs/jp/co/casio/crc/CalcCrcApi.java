// Stand-in for the vendor's CRC library (jp.co.casio.crc): CRC-16/CCITT (polynomial 0x1021,
// initial value 0xFFFF) over the first length bytes, the same computation on both sides.
package jp.co.casio.crc;

public class CalcCrcApi {
    public static int crc(int length, byte[] data) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
