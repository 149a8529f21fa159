package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.ble.common.BleConstants$GattUuid;

/**
 * GATTキャラクタリスティック。<br>
 */
final class RemoteValueCache$Characteristic {
    /**
     * This is a 17/31 hash over both UUIDs, consistent with equals, which compares the same two
     * fields by identity.
     */
    private static final int HASHCODE_DEFAULT_VALUE = 17;
    private static final int HASHCODE_TIMES_NUMBER = 31;

    private final BleConstants$GattUuid mServiceUuid;
    private final BleConstants$GattUuid mCharacteristicUuid;

    /**
     * コンストラクタ。<br>
     *
     * @param serviceUuid サービスUUID。
     * @param characUuid キャラクタリスティックUUID。
     */
    public RemoteValueCache$Characteristic(BleConstants$GattUuid serviceUuid, BleConstants$GattUuid characUuid) {
        mServiceUuid = serviceUuid;
        mCharacteristicUuid = characUuid;
    }

    /**
     * {@inheritDoc}
     *
     * <p>サービスUUIDとキャラクタリスティックUUIDが一致する場合に {@code true} を返します。
     * </p>
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (!(o instanceof RemoteValueCache$Characteristic)) {
            return false;
        }
        RemoteValueCache$Characteristic diff = (RemoteValueCache$Characteristic) o;
        return (mServiceUuid == diff.mServiceUuid && mCharacteristicUuid == diff.mCharacteristicUuid);
    }

    /**
     * IDを取得。<br>
     *
     * @return ID
     */
    public long getId() {
        // The service prefix fills the upper 32 bits and the characteristic prefix the lower 32.
        // For example, 0x11112222 and 0x33334444 give 0x1111222233334444.
        long ret = (long) (mServiceUuid.getUuidPrefix()) << 32;
        // The mask keeps only the low 32 bits, so sign extension cannot overwrite the service
        // half.
        ret |= ((long) (mCharacteristicUuid.getUuidPrefix())) & 0xFFFFFFFFL;
        return ret;
    }

    @Override
    public int hashCode() {

        int result = HASHCODE_DEFAULT_VALUE;
        result = HASHCODE_TIMES_NUMBER * result + ((mServiceUuid == null) ? 0 : mServiceUuid.hashCode());
        result = HASHCODE_TIMES_NUMBER * result + ((mCharacteristicUuid == null) ? 0 : mCharacteristicUuid.hashCode());
        return result;
    }
}
