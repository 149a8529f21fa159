/*
 * Drives the WriteData framing directly, without a connection. setCurrentParameter(mtu,
 * sectorSize, startSector) sets up the transfer, onStartTransaction() begins it, and
 * getWriteDataInMtu() gives out the pieces of one chunk until it returns null. After that,
 * onSectorEnd() tells whether the sector is done, and onRestartTransaction() moves on to the next
 * chunk or sector. The resend and restart calls report whether another try is still allowed.
 * Because data[i] is (byte) i, each framed byte can be checked as ~i.
 */
package com.dradania.casiolib.ble.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import jp.co.casio.crc.CalcCrcApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How data written to the watch is framed: sectors, chunks of at most 256 inverted bytes with
 * their CRC, pieces of the MTU (capped for air data) less 4, and the limits on resends.
 */
@RunWith(RobolectricTestRunner.class)
public class AirDataFramingTest {
    private static byte[] data(int length) {
        byte[] data = new byte[length];
        // Each byte equals its index mod 256, so the inverted byte at any position is predictable.
        for (int i = 0; i < length; i++) data[i] = (byte) i;
        return data;
    }

    /** The chunk given out piece by piece until none is left. */
    private static byte[] chunk(BleConfigurationAirDataSequence.WriteData writeData, int... pieceSizes) {
        byte[] chunk = new byte[0];
        for (int size : pieceSizes) {
            // Each call gives the next piece of the current chunk. The sizes passed in must match
            // exactly, or the test fails.
            byte[] piece = writeData.getWriteDataInMtu();
            assertEquals(size, piece.length);
            chunk = Arrays.copyOf(chunk, chunk.length + size);
            System.arraycopy(piece, 0, chunk, chunk.length - size, size);
        }
        // Once all the given sizes are read, the chunk must be used up.
        assertNull(writeData.getWriteDataInMtu());
        return chunk;
    }

    @Test
    public void sectorsGoOutInInvertedChunksWithTheirCrc() {
        BleConfigurationAirDataSequence.WriteData writeData = new BleConfigurationAirDataSequence.WriteData(data(600));
        // MTU 247, sectors of 400 bytes, starting at sector 0. The 600 bytes split into a 400-byte
        // sector and a 200-byte sector.
        writeData.setCurrentParameter(247, 400, 0);
        assertEquals(600, writeData.getWriteAllDataSize());

        writeData.onStartTransaction();
        assertFalse(writeData.onSectorEnd());
        // 256 data bytes plus a 2-byte CRC make 258, which goes out as 106 + 106 + 46. A piece of
        // 106 from an MTU of 247 means the MTU was capped to 110 before the 4 bytes were taken
        // off.
        byte[] chunk = chunk(writeData, 106, 106, 46);
        assertEquals((byte) ~5, chunk[5]);
        // The CRC covers the 256 inverted bytes and is stored low byte first just after them.
        int crc = CalcCrcApi.crc(256, chunk);
        assertEquals((byte) crc, chunk[256]);
        assertEquals((byte) (crc >> 8), chunk[257]);
        // the sector's second chunk is still to come
        assertFalse(writeData.onSectorEnd());
        writeData.onRestartTransaction();
        // The rest of sector 0 is 144 bytes plus the CRC, 146 = 106 + 40, and it starts at
        // data[256].
        assertEquals((byte) ~256, chunk(writeData, 106, 40)[0]);
        assertTrue(writeData.onSectorEnd());
        // The finished count moves forward only when a sector ends.
        assertEquals(400, writeData.getWriteFinishedDataSize());

        // the last sector: one resend of a chunk and one restart of the sector are allowed
        writeData.onRestartTransaction();
        byte[] first = writeData.getWriteDataInMtu();
        assertEquals((byte) ~400, first[0]);
        // One resend of the same piece is allowed, and the resent piece is identical to the first.
        assertTrue(writeData.onRequestForSameData());
        assertArrayEquals(first, writeData.getWriteDataInMtu());
        assertFalse(writeData.onRequestForSameData());
        // One restart of the sector is allowed; a second one is refused.
        assertTrue(writeData.onRestartSector());
        assertFalse(writeData.onRestartSector());
        writeData.onRestartTransaction();
        // The last sector is 200 bytes plus the CRC, 202 = 106 + 96.
        chunk(writeData, 106, 96);
        assertTrue(writeData.onConfirmationAllData());
        assertFalse(writeData.hasSectorData());
        assertEquals(600, writeData.getWriteFinishedDataSize());

        // a transfer resumed from sector 1 sends only what follows it
        writeData.setCurrentParameter(23, 400, 1);
        // Starting at sector 1 leaves 600 - 400 = 200 bytes to send.
        assertEquals(200, writeData.getWriteAllDataSize());
        writeData.onStartTransaction();
        assertEquals((byte) ~400, writeData.getWriteDataInMtu()[0]);
        // Nothing of the resumed transfer has been sent yet, so all the data is not yet confirmed.
        assertFalse(writeData.onConfirmationAllData());
    }

    @Test
    public void aSectorSizeOfZeroGivesNoSectors() {
        BleConfigurationAirDataSequence.WriteData writeData = new BleConfigurationAirDataSequence.WriteData(data(600));
        // A sector size of 0 gives no sectors at all.
        writeData.setCurrentParameter(247, 0, 0);
        assertFalse(writeData.hasSectorData());
        WatchDataWriter.WriteData writerData = new WatchDataWriter.WriteData(data(600));
        writerData.setCurrentParameter(247, 0, 0);
        assertFalse(writerData.hasSectorData());
    }

    @Test
    public void watchDataWriterFramesTheSameWay() {
        WatchDataWriter.WriteData writeData = new WatchDataWriter.WriteData(data(300));
        // MTU 185 also gives 106-byte pieces. The 4096-byte sector is larger than the 300 bytes of
        // data, so all of it is one sector.
        writeData.setCurrentParameter(185, 4096, 0);
        writeData.onStartTransaction();
        byte[] chunk = writeData.getWriteDataInMtu();
        assertEquals(106, chunk.length);
        assertEquals((byte) ~7, chunk[7]);
        writeData.getWriteDataInMtu();
        byte[] last = writeData.getWriteDataInMtu();
        // The first chunk is 258 bytes, split as 106, 106, 46, just as in the sector test.
        assertEquals(46, last.length);
        assertFalse(writeData.onSectorEnd());
        writeData.onRestartTransaction();
        byte[] tail = writeData.getWriteDataInMtu();
        // The last 44 data bytes, 300 - 256, plus the CRC fit in one piece.
        assertEquals(44 + 2, tail.length);
        assertEquals((byte) ~256, tail[0]);
        // Once the whole single sector is sent, all the data is confirmed and the finished count
        // reaches all 300 bytes.
        assertTrue(writeData.onConfirmationAllData());
        assertEquals(300, writeData.getWriteFinishedDataSize());
    }
}
