/*
 * Reads the timezone bitmap asset into a MapData raster of timezone marks, padded with blank rows
 * above and below. The BMP header gives the pixel-data offset, width and height; rows are read
 * bottom-up with 4-byte row padding and mapped through getMark, then the origin that MapModel's
 * projection uses is set. Any read failure is logged and yields null. loadMapModelData is the
 * entry point and uses DefaultMapModelLoader.
 */
package com.dradania.casiomap;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

class MapModelLoader {
    private final static String MAP_IMG_FILE = "tz_world_per25.bmp";
    private static final String TAG = "WorldMapView";
    private static final double DEG2RAD = Math.PI/180.0;

    public static MapData loadMapModelData(Context context, int zoom) {
        return new DefaultMapModelLoader(context).load(zoom);
    }

    /**
     * Builds a MapData for a given zoomScale, or null on failure.
     */
    interface MapModelLoaderImpl {
        MapData load(int zoomScale);
    }

    static class DefaultMapModelLoader implements MapModelLoaderImpl {

        private final Context mContext;

        public DefaultMapModelLoader(Context aContext) {
            mContext = aContext;
        }

        /**
         * Reads a little-endian 32-bit value, e.g. bytes 0x36, 0, 0, 0 give 54; fails when fewer
         * than four bytes are reported available.
         */
        private static int readInt32(InputStream input) throws IOException {
            if (input.available() < 4) {
                throw new IOException("data not found");
            }

            byte[] buf = new byte[4];

            input.read(buf, 0, 4);

            // Each byte is masked to 0..255 before shifting so sign extension does not spill into
            // the higher bytes.
            return ((0xFF & buf[0])) + ((0xFF & buf[1]) << 8) + ((0xFF & buf[2]) << 16)
                    + ((0xFF & buf[3]) << 24);
        }

        private static final int NORTH_LIMIT_DEG = 75;

        private static final double NORTH_LIMIT_RAD = 1.3089969389957472;

        // maps a raw bitmap pixel value to a timezone mark (0 = none)
        private static byte getMark(byte raw) {
            switch (raw) {
                case -48:
                    return MapData.MARK_TZ_N12;
                case -44:
                    return MapData.MARK_TZ_N11;
                case -40:
                    return MapData.MARK_TZ_N10;
                case -38:
                    return MapData.MARK_TZ_N9_H;
                case -36:
                    return MapData.MARK_TZ_N9;
                case -32:
                    return MapData.MARK_TZ_N8;
                case -28:
                    return MapData.MARK_TZ_N7;
                case -24:
                    return MapData.MARK_TZ_N6;
                case -20:
                    return MapData.MARK_TZ_N5;
                case -18:
                    return MapData.MARK_TZ_N4_H;
                case -16:
                    return MapData.MARK_TZ_N4;
                case -14:
                    return MapData.MARK_TZ_N3_H;
                case -12:
                    return MapData.MARK_TZ_N3;
                case -8:
                    return MapData.MARK_TZ_N2;
                case -4:
                    return MapData.MARK_TZ_N1;
                case 4:
                    return MapData.MARK_TZ_0;
                case 8:
                    return MapData.MARK_TZ_1;
                case 12:
                    return MapData.MARK_TZ_2;
                case 16:
                    return MapData.MARK_TZ_3;
                case 18:
                    return MapData.MARK_TZ_3_H;
                case 20:
                    return MapData.MARK_TZ_4;
                case 22:
                    return MapData.MARK_TZ_4_H;
                case 24:
                    return MapData.MARK_TZ_5;
                case 26:
                    return MapData.MARK_TZ_5_H;
                case 27:
                    return MapData.MARK_TZ_5_3Q;
                case 28:
                    return MapData.MARK_TZ_6;
                case 30:
                    return MapData.MARK_TZ_6_H;
                case 32:
                    return MapData.MARK_TZ_7;
                case 36:
                    return MapData.MARK_TZ_8;
                case 38:
                    return MapData.MARK_TZ_8_H;
                case 39:
                    return MapData.MARK_TZ_8_3Q;
                case 40:
                    return MapData.MARK_TZ_9;
                case 42:
                    return MapData.MARK_TZ_9_H;
                case 44:
                    return MapData.MARK_TZ_10;
                case 46:
                    return MapData.MARK_TZ_10_H;
                case 48:
                    return MapData.MARK_TZ_11;
                case 50:
                    return MapData.MARK_TZ_11_H;
                case 52:
                    return MapData.MARK_TZ_12;
                case 54:
                    return MapData.MARK_TZ_12_H;
                case 55:
                    return MapData.MARK_TZ_12_3Q;
                case 56:
                    return MapData.MARK_TZ_13;
                case 60:
                    return MapData.MARK_TZ_14;
                // Any value not listed maps to MARK_SEA.
                default:
                    return MapData.MARK_SEA;
            }
        }

        /**
         * zoomScale blank rows are added at both the top and the bottom, and the origin y shifts
         * by the same amount so projected coordinates still land on the original pixels.
         */
        @Override
        public MapData load(int zoomScale) {
            InputStream input = null;
            MapData ret = null;
            try {
                input = mContext.getAssets().open(MAP_IMG_FILE);
                input.skip(10); // to bitmap file header size

                // Offset of the pixel data from the start of the file.
                int headerSize = readInt32(input);
                input.skip(4);
                int width = readInt32(input);
                int height = readInt32(input);
                // Longitude 0 sits at the middle column.
                final int centerMapX = width / 2;
                // Mercator y of the north limit: ln(tan(45deg + NORTH_LIMIT_DEG / 2))
                final int centerMapY = (int) ((width / (2.0 * Math.PI)) * Math
                        .log(Math.tan(1.439896632895322)))
                        + zoomScale;

                input.skip(28);

                // Skips from the end of the 40-byte info header to the pixel data: the data offset
                // minus the 14-byte file header and the info header, covering any palette.
                input.skip(headerSize - 14 - 40);

                Log.d(TAG, "load bitmap");
                Log.d(TAG, "  size: " + width + " x " + height);

                // The raster is taller than the image by zoomScale rows at each end.
                int outHeight = height + zoomScale * 2;
                ret = new MapData(width, outHeight);

                byte[] wBuf = new byte[width];

                // BMP rows are padded to a multiple of 4 bytes; e.g. width 1001 leaves 3 padding
                // bytes per row.
                int wRem = (4 - width % 4) % 4;

                for (int i = 0; i < outHeight; i++) {
                    // Rows are stored bottom-up in the file, so iteration 0 fills the last raster
                    // row.
                    int mapDataOffset = (outHeight - 1 - i) * width;
                    // The first and last zoomScale iterations write the blank padding and consume
                    // no file data.
                    if (i < zoomScale || i >= outHeight - zoomScale) {
                        Arrays.fill(ret.mMap, mapDataOffset, mapDataOffset + width, (byte) 0);
                    } else {
                        int n = 0;
                        // read may return fewer bytes than asked, so loop until the whole row is
                        // in.
                        while (n < width) {
                            int r = input.read(wBuf, n, width - n);
                            if (r < 0) {
                                throw new IOException("data not found");
                            }
                            n += r;
                        }
                        input.skip(wRem);

                        for (int j = 0; j < width; j++) {
                            ret.mMap[mapDataOffset + j] = getMark(wBuf[j]);
                        }
                    }
                }

                ret.mOriginX = centerMapX;
                ret.mOriginY = centerMapY;
                return ret;
            } catch (IOException e) {
                // map file is not available
                e.printStackTrace();
                Log.e(TAG, "failed to load map file");
                return null;
            } finally {
                // The stream is closed on success and on failure alike; a close error is ignored.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}
