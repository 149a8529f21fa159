package com.dradania.casiolib.ble.client;

import java.util.List;

/**
 * BLE RCWF サービスクライアント向けリスナ。
 *
 * @see RemoteCasioWatchFeaturesService
 */
public abstract class RemoteCasioWatchFeaturesService$RemoteWatchFeatureServiceListenerBase {
    /**
     * readAppInformation() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param isSupport  対応している場合はtrue。
     */
    public void onReadAppInformation(int statusCode, boolean isSupport) {
    }

    /**
     * readBLEFeatures() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadBLEFeatures(int statusCode, byte[] data) {
    }

    /**
     * readCorrectSensor() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadCorrectSensor(int statusCode, byte[] data) {
    }

    /**
     * readDstFlag() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadDstFlag(int statusCode, byte[] data) {
    }

    /**
     * readDstSetting() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadDstSetting(int statusCode, byte[] data) {
    }

    /**
     * readDstWatchState() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadDstWatchState(int statusCode, byte[] data) {
    }

    /**
     * readCityName() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadCityName(int statusCode, byte[] data) {
    }

    /**
     * readWatchName() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param name       読み込んだ値。
     */
    public void onReadWatchName(int statusCode, String name) {
    }

    /**
     * readSTWControl() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadSTWControl(int statusCode, byte[] data) {
    }

    /**
     * readCountDownAlarmName() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadCountDownAlarmName(int statusCode, byte[] data) {
    }

    /**
     * readLocationAndRadioInformation() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadLocationAndRadioInformation(int statusCode, byte[] data) {
    }

    /**
     * readMissionLog() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadMissionLog(int statusCode, byte[] data) {
    }

    /**
     * readModuleId() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadModuleId(int statusCode, byte[] data) {
    }

    /**
     * readReminderName() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadReminderName(int statusCode, byte[] data) {
    }

    /**
     * readSettingForALM() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadSettingForALM(int statusCode, byte[] data) {
    }

    /**
     * readSettingForBLE() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param isSupport  対応している場合はtrue。
     * @param data       読み込んだ値。
     */
    public void onReadSettingForBLE(int statusCode, byte[] data, boolean isSupport) {
    }

    /**
     * readSettingForBasic() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadSettingForBasic(int statusCode, byte[] data) {
    }

    /**
     * readSettingForExercise() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadSettingForExercise(int statusCode, byte[] data) {
    }

    /**
     * readSettingForCountDownAlarm() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadSettingForCountDownAlarm(int statusCode, byte[] data) {
    }

    /**
     * readSettingForModeCustomize() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadSettingForModeCustomize(int statusCode, byte[] data) {
    }

    /**
     * readSettingForProgramTMR() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadSettingForProgramTMR(int statusCode, byte[] data) {
    }

    /**
     * readSettingForReminder() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadSettingForReminder(int statusCode, byte[] data) {
    }

    /**
     * readSettingForSTW() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadSettingForSTW(int statusCode, int data) {
    }

    /**
     * readSettingForSTWConnectionParameter() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadSettingForSTWConnectionParameter(int statusCode, byte[] data) {
    }

    /**
     * readSettingForSTWTargetLastTime() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadSettingForSTWTargetLastTime(int statusCode, byte[] data) {
    }

    /**
     * readSettingForSTWTargetTime() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadSettingForSTWTargetTime(int statusCode, byte[] data) {
    }

    /**
     * readSettingForSensor() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadSettingForSensor(int statusCode, byte[] data) {
    }

    /**
     * readSettingForTMR() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadSettingForTMR(int statusCode, byte[] data) {
    }

    /**
     * readTideData() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadTideData(int statusCode, byte[] data) {
    }

    /**
     * readKisyuDataInformation() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadKisyuDataInformation(int statusCode, byte[] data) {
    }

    /**
     * readDestinationOfKeyCommander() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param address    Bluetooth デバイスアドレス。
     * @param isAccessPermission アクセス許可の有無。
     */
    public void onReadDestinationOfKeyCommander(int statusCode, String address, boolean isAccessPermission) {
    }

    /**
     * readLocationIndicator() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadLocationIndicator(int statusCode, int data) {
    }

    /**
     * readVersionInformation() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadVersionInformation(int statusCode, byte[] data) {
    }

    /**
     * readWatchCondition() へのコールバック
     *
     * @param statusCode GATT_SUCCESS:読み込み成功。それ以外:何らかの理由で読み込み失敗。
     * @param data       読み込んだ値。
     */
    public void onReadWatchCondition(int statusCode, byte[] data) {
    }

    /**
     * writeWatchName() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteWatchName(int status) {
    }

    /**
     * writeVersionInformation() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteVersionInformation(int status) {
    }

    /**
     * writeLocationIndicator() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteLocationIndicator(int status) {
    }

    /**
     * writeDestinationOfKeyCommander() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     * @param value  boolean
     */
    public void onWriteDestinationOfKeyCommander(int status, boolean value) {
    }

    /**
     * writeSettingForSTWTargetTime() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteSettingForSTWTargetTime(int status) {
    }

    /**
     * writeSettingForSTWTargetLastTime() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteSettingForSTWTargetLastTime(int status) {
    }

    /**
     * writeSettingForSTWConnectionParameter() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteSettingForSTWConnectionParameter(int status) {
    }

    /**
     * writeSettingForSTW() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteSettingForSTW(int status) {
    }

    /**
     * writeDstWatchState() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteDstWatchState(int status) {
    }

    /**
     * writeDstTransaction() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteDstTransaction(int status) {
    }

    /**
     * writeDstSetting() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteDstSetting(int status) {
    }

    /**
     * writeDstFlag() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteDstFlag(int status) {
    }

    /**
     * writeCityName() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     * @param value  都市設定用インデックス
     */
    public void onWriteCityName(int status, byte value) {
    }

    /**
     * writeCountDownAlarmName() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteCountDownAlarmName(int status) {
    }

    /**
     * writeLocationAndRadioInformation() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteLocationAndRadioInformation(int status) {
    }

    /**
     * writeMissionLog() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteMissionLog(int status) {
    }

    /**
     * writeReminderName() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteReminderName(int status) {
    }

    /**
     * writeSettingForALM() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteSettingForALM(int status) {
    }

    /**
     * writeSettingForBasic() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteSettingForBasic(int status) {
    }

    /**
     * writeSettingForCountDownAlarm() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteSettingForCountDownAlarm(int status) {
    }

    /**
     * writeSettingForExercise() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteSettingForExercise(int status) {
    }

    /**
     * writeSettingForModeCustomize() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteSettingForModeCustomize(int status) {
    }

    /**
     * writeSettingForProgramTMR() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteSettingForProgramTMR(int status) {
    }

    /**
     * writeSettingForReminder() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteSettingForReminder(int status) {
    }

    /**
     * writeSettingForSensor() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteSettingForSensor(int status) {
    }

    /**
     * writeSettingForTMR() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteSettingForTMR(int status) {
    }

    /**
     * writeTideData() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteTideData(int status) {
    }

    /**
     * writeAppInformation() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteAppInformation(int status) {
    }

    /**
     * writeCorrectSensor() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     * @param data   データ
     */
    public void onWriteCorrectSensor(int status, byte[] data) {
    }

    /**
     * writeLeapSecondInformation() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteLeapSecondInformation(int status) {
    }

    /**
     * writeSettingForHandSet() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteSettingForHandSet(int status) {
    }

    /**
     * writeAllFeatures() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     * @param data   データ
     */
    public void onWriteAllFeatures(int status, byte[] data) {
    }

    /**
     * writeReadRequestForAllFeatures() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteReadRequestForAllFeatures(int status) {
    }

    /**
     * writeSettingForBLE() へのコールバック
     *
     * @param status     int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     * @param isNotRequestedReal boolean
     */
    public void onWriteSettingForBLE(int status, boolean isNotRequestedReal) {
    }

    /**
     * writeAllFeaturesCcc() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteAllFeaturesCcc(int status) {
    }

    /**
     * writeWfsSettingForBLECcc() へのコールバック
     *
     * @param status        int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     * @param iNotification 通知を有効にした場合は true
     */
    public void onWriteWfsSettingForBLECcc(int status, boolean iNotification) {
    }

    /**
     * writeDestinationOfKeyCommanderCcc() へのコールバック
     *
     * @param status        int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     * @param iNotification 通知を有効にした場合は true
     */
    public void onWriteDestinationOfKeyCommanderCcc(int status, boolean iNotification) {
    }

    /**
     * writeWfsSettingForHandSetCcc() へのコールバック
     *
     * @param status        int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     * @param iNotification 通知を有効にした場合は true
     */
    public void onWriteWfsSettingForHandSetCcc(int status, boolean iNotification) {
    }

    /**
     * writeConvoyCcc() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteConvoyCcc(int status) {
    }

    /**
     * writeCasioConvoy() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteConvoy(int status) {
    }

    /**
     * writeCasioDataRequestSP() へのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteDataRequestSP(int status) {
    }

    /**
     * DataRequestSP の Ccc 書き込みへのコールバック
     *
     * @param status int GATT_SUCCESS:書き込み成功。それ以外:何らかの理由で書き込み失敗
     */
    public void onWriteDataRequestSPCcc(int status) {
    }

    /**
     * AllFeatures の notification による変化通知コールバック
     *
     * @param categories byte 値のカテゴリ値
     * @param data       データ
     */
    public void onChangedAllFeatures(byte categories, byte[] data) {
    }

    /**
     * Convoy の notification による変化通知コールバック
     *
     * @param data データ
     */
    public void onChangedConvoy(byte[] data) {
    }

    /**
     * CorrectSensor の notification による変化通知コールバック
     *
     * @param data データ
     */
    public void onChangedCorrectSensor(byte[] data) {
    }

    /**
     * DataRequestSP の notification による変化通知コールバック
     *
     * @param category byte カテゴリ値
     * @param kind     byte 種類
     * @param offset   int オフセット値
     * @param size     int サイズ値
     */
    public void onChangedDataRequestSP(byte category, byte kind, int offset, int size) {
    }

    /**
     * DestinationOfKeyCommander の notification による変化通知コールバック
     *
     * @param address Bluetooth デバイスアドレス。
     */
    public void onChangedDestinationOfKeyCommander(String address) {
    }

    /**
     * LocationIndicator の notification による変化通知コールバック
     *
     * @param value int
     */
    public void onChangedLocationIndicator(int value) {
    }

    /**
     * STWControl の notification による変化通知コールバック
     *
     * @param stwSw データ
     */
    public void onChangedSTWControl(byte[] stwSw) {
    }

    /**
     * SettingForBLE の notification による変化通知コールバック
     *
     * @param data データ
     */
    public void onChangedSettingForBLE(byte[] data) {
    }

    /**
     * WfsSettingForHandSet の notification による変化通知コールバック
     *
     * @param data データ
     */
    public void onChangedWfsSettingForHandSet(byte[] data) {
    }

    /**
     * WfsSettingForHandSet の notification による変化通知コールバック（リスト形式）
     *
     * @param hand データのリスト
     */
    public void onChangedWfsSettingForHandSet(List<byte[]> hand) {
    }
}
