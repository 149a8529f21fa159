/*
 * Checks, without a watch, the byte encodings the library reads and writes. These are version
 * fields, convoy messages, the watch condition and DST flag accessors, and the value cache rebuilt
 * from its own data. Each test builds arrays by hand and compares the bytes or values that come
 * out.
 */
package com.dradania.casiolib.ble.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService.ConvoyData;
import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService.VersionInformation;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The byte layouts the phone and the watch share. */
@RunWith(RobolectricTestRunner.class)
public class WatchByteLayoutTest {
    @Test
    public void versionInformationIsOneByteOrTwoLittleEndian() {
        byte[] values = new byte[13];
        // 0x12345 is stored little-endian in bytes 7-8 as 0x45 0x23; the bits above 16 are
        // dropped, so 0x2345 reads back.
        VersionInformation.SONY_FIRM.setVersion(values, 0x12345);
        assertEquals(0x45, values[7] & 0xFF);
        assertEquals(0x23, values[8] & 0xFF);
        assertEquals(0x2345, VersionInformation.SONY_FIRM.getVersion(values));
        VersionInformation.BLE_FIRM_VER.setVersion(values, 200);
        // 200 reads back as 200, so this byte is taken unsigned.
        assertEquals(200, VersionInformation.BLE_FIRM_VER.getVersion(values));
        // A 12-byte array gives -1 where the 13-byte one held the value.
        assertEquals(-1, VersionInformation.BLE_FIRM_VER.getVersion(new byte[12]));
    }

    @Test
    public void convoyMessagesCarryTheirKindFirst() {
        ConvoyData information = ConvoyData.createFromAirDataInformation(0x00012345, 0x10, 20, 3, 0);
        // Kind 1 comes first, then 0x12345 and 0x10 as four little-endian bytes each, then 20, 3
        // and 0 one byte each.
        assertArrayEquals(new byte[] {1, 0x45, 0x23, 0x01, 0, 0x10, 0, 0, 0, 20, 3, 0}, information.getData());
        assertArrayEquals(new byte[] {5, 7, 8, 9}, ConvoyData.createFromAirData(new byte[] {7, 8, 9}).getData());
        assertArrayEquals(new byte[] {3, 1}, ConvoyData.createFromFailReason(false).getData());
    }

    @Test
    public void watchConditionAndDstFlagFields() {
        byte[] condition = {(byte) 200, (byte) -5, (byte) 0x80, 1};
        // Byte 0 is read unsigned (200) and byte 1 signed (-5); 0x80 in byte 2 answers true for
        // bit 7, and 1 in byte 3 means ephemeris data is needed.
        assertEquals(200, RemoteCasioWatchFeaturesService.getWatchConditionBatteryLevel(condition));
        assertEquals(-5, RemoteCasioWatchFeaturesService.getWatchConditionTemperature(condition));
        assertTrue(RemoteCasioWatchFeaturesService.isWatchConditionFlashStatusNotErase(condition, 7));
        assertTrue(RemoteCasioWatchFeaturesService.isWatchConditionNeedEphemerisData(condition));
        // An empty array gives -1 rather than an exception.
        assertEquals(-1, RemoteCasioWatchFeaturesService.getWatchConditionBatteryLevel(new byte[0]));
        // Four zero bytes count as a module reset; a 1 in byte 1 does not.
        assertTrue(RemoteCasioWatchFeaturesService.isModuleReset(new byte[4]));
        assertFalse(RemoteCasioWatchFeaturesService.isModuleReset(new byte[] {0, 1}));

        byte[] dstFlag = new byte[17];
        System.arraycopy("TYO".getBytes(), 0, dstFlag, 0, 3);
        RemoteCasioWatchFeaturesService.setDstFlagSummerTime(dstFlag, 9, true);
        // Summer time for city 9 is bit 1 (0x02) of byte 5, and clearing it leaves the byte 0.
        assertEquals(0x02, dstFlag[5]);
        RemoteCasioWatchFeaturesService.setDstFlagSummerTime(dstFlag, 9, false);
        assertEquals(0, dstFlag[5]);
        // The city code is the first three bytes.
        assertEquals("TYO", RemoteCasioWatchFeaturesService.getDstFlagCityCode(dstFlag));
        assertEquals("", RemoteCasioWatchFeaturesService.getDstFlagCityCode(new byte[16]));
    }

    @Test
    public void valueCacheKeepsValuesPerCharacteristicAndPerUnitAcrossItsData() {
        RemoteValueCache cache = new RemoteValueCache();
        cache.put(GattUuid.CASIO_WATCH_FEATURES_SERVICE, GattUuid.CASIO_SETTING_FOR_BLE, new byte[] {1, 2});
        cache.put(GattUuid.CASIO_WATCH_FEATURES_SERVICE, GattUuid.CASIO_CITY_NAME, new byte[] {0, 'A'});
        cache.put(GattUuid.CASIO_WATCH_FEATURES_SERVICE, GattUuid.CASIO_CITY_NAME, new byte[] {1, 'B'});
        cache.put(GattUuid.IMMEDIATE_ALERT_SERVICE, GattUuid.ALERT_LEVEL, new byte[] {2});
        cache.put(GattUuid.IMMEDIATE_ALERT_SERVICE, GattUuid.ALERT_LEVEL, null);

        // Rebuilt from getData(), so every check below reads through the serialized form.
        RemoteValueCache restored = new RemoteValueCache(cache.getData());
        assertArrayEquals(new byte[] {1, 2}, restored.get(GattUuid.CASIO_WATCH_FEATURES_SERVICE, GattUuid.CASIO_SETTING_FOR_BLE));
        // City names are kept per first byte, so both units 0 and 1 survive.
        assertArrayEquals(new byte[] {1, 'B'}, restored.getCityNameValue((byte) 1));
        assertArrayEquals(new byte[] {0, 'A'}, restored.getCityNameValue((byte) 0));
        // After a null put the value reads back as null.
        assertNull(restored.get(GattUuid.IMMEDIATE_ALERT_SERVICE, GattUuid.ALERT_LEVEL));
    }
}
