package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.application.WatchInfo.TimeDataType;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.gts.TimeCorrectInfo;

import java.util.concurrent.TimeUnit;

/**
 * Watch settings kept across a watch software update: saved from the values the watch reported,
 * and written back to the watch from the saved copy.
 */
final class AirDataUtil {

    /** Failure paths of writing the saved settings back. */
    interface WatchSettingSequenceCallback {
        void onFailed();

        void onInterruptAbnormal();
    }

    private AirDataUtil() {
    }

    /**
     * Saves the values the watch reported into the watch info, and allows writing them back for
     * one hour.
     */
    static void saveWatchSetting(final WatchInfo watchInfo, final RemoteCasioWatchFeaturesService service, final boolean isUseCityCode) {
        final GattClientService gattClientService = service.getGattClientService();
        watchInfo.setRemoteValueCache(gattClientService.getRemoteValueCache());
        watchInfo.setTime(TimeDataType.WRITE_WATCH_SETTING_LIMIT_ON_AIR_DATA, TimeCorrectInfo.getInstance().currentTimeMillis() + TimeUnit.HOURS.toMillis(1));
        gattClientService.saveWatchInfo(watchInfo);
    }

    /**
     * Reads the saved settings from the watch info and writes each one the saved copy holds to the
     * watch: DST watch state, DST settings, city names, location and radio information, the
     * settings, reminder names and reminder settings. Six city slots with city codes, else two.
     */
    static void readWatchSetting(final WatchInfo watchInfo, final RemoteCasioWatchFeaturesService service, final boolean isUseCityCode, final WatchSettingSequenceCallback callback) {
        final RemoteValueCache cache = watchInfo.getRemoteValueCache();
        final int cityCount = isUseCityCode ? 6 : 2;
        boolean isWritten = false;
        if (isUseCityCode) {
            for (byte watchNo = 0; watchNo < cityCount; watchNo += 2) {
                isWritten |= write(service, GattUuid.CASIO_DST_WATCH_STATE, cache.getDstWatchStateValue(watchNo));
            }
        } else {
            isWritten |= write(service, GattUuid.CASIO_DST_WATCH_STATE, cache.get(GattUuid.CASIO_WATCH_FEATURES_SERVICE, GattUuid.CASIO_DST_WATCH_STATE));
        }
        for (byte watchNo = 0; watchNo < cityCount; watchNo++) {
            isWritten |= write(service, GattUuid.CASIO_DST_SETTING, cache.getDstSettingValue(watchNo));
        }
        for (byte watchNo = 0; watchNo < cityCount; watchNo++) {
            isWritten |= write(service, GattUuid.CASIO_CITY_NAME, cache.getCityNameValue(watchNo));
        }
        for (byte watchNo = 0; watchNo < cityCount; watchNo++) {
            isWritten |= write(service, GattUuid.CASIO_LOCATION_AND_RADIO_INFORMATION, cache.getLocationAndRadioInformationValue(watchNo));
        }
        for (final GattUuid setting : new GattUuid[] {GattUuid.CASIO_SETTING_FOR_BASIC, GattUuid.CASIO_SETTING_FOR_SENSOR,
                GattUuid.CASIO_SETTING_FOR_ALM, GattUuid.CASIO_SETTING_FOR_TMR, GattUuid.CASIO_SETTING_FOR_STW_TARGET_TIME,
                GattUuid.CASIO_SETTING_FOR_PROGRAM_TMR, GattUuid.CASIO_SETTING_FOR_EXERCISE}) {
            isWritten |= write(service, setting, cache.get(GattUuid.CASIO_WATCH_FEATURES_SERVICE, setting));
        }
        for (byte reminderNo = 1; reminderNo <= 5; reminderNo++) {
            isWritten |= write(service, GattUuid.CASIO_REMINDER_NAME, cache.getReminderNameValue(reminderNo));
        }
        for (byte reminderNo = 1; reminderNo <= 5; reminderNo++) {
            isWritten |= write(service, GattUuid.CASIO_SETTING_FOR_REMINDER, cache.getSettingForReminderValue(reminderNo));
        }
        if (!isWritten) {
            callback.onFailed();
        }
    }

    private static boolean write(final RemoteCasioWatchFeaturesService service, final GattUuid charUuid, final byte[] value) {
        if (value == null) {
            return false;
        }
        switch (charUuid) {
        case CASIO_DST_WATCH_STATE: service.writeCasioDstWatchState(value); break;
        case CASIO_DST_SETTING: service.writeCasioDstSetting(value); break;
        case CASIO_CITY_NAME: service.writeCasioCityName(value); break;
        case CASIO_LOCATION_AND_RADIO_INFORMATION: service.writeLocationAndRadioInformation(value); break;
        case CASIO_SETTING_FOR_BASIC: service.writeCasioSettingForBasic(value); break;
        case CASIO_SETTING_FOR_SENSOR: service.writeCasioSettingForSensor(value); break;
        case CASIO_SETTING_FOR_ALM: service.writeCasioSettingForALM(value); break;
        case CASIO_SETTING_FOR_TMR: service.writeCasioSettingForTMR(value); break;
        case CASIO_SETTING_FOR_STW_TARGET_TIME: service.writeCasioSettingForSTWTargetTime(value); break;
        case CASIO_SETTING_FOR_PROGRAM_TMR: service.writeCasioSettingForProgramTMR(value); break;
        case CASIO_SETTING_FOR_EXERCISE: service.writeCasioSettingForExercise(value); break;
        case CASIO_REMINDER_NAME: service.writeCasioReminderName(value); break;
        default: service.writeCasioSettingForReminder(value); break;
        }
        return true;
    }
}
