/*
 * Drives a chained run of watch feature reads and writes where each service callback checks its
 * status, ends everything through finish on any nonzero value, and otherwise issues the next
 * request. The order is two location and radio information reads, a DST watch state write, two DST
 * setting reads handed to the outer read listener with a continuation, then DST setting writes
 * (optionally paired with city name writes) and location and radio information writes. City name
 * reads and writes, and a sensor setting read and write-back, follow only when the outer settings
 * flags enable them. Progress lives in the index fields and the first-read buffers, which are
 * never cleared.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.ArrayList;
import java.util.Arrays;

class DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue$1
        extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
    final GattClientService gattClientService;
    final DstWatchStateValuesCreator.IOnWriteDstWatchStateValuesListener listener;
    final DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue outer;
    final RemoteCasioWatchFeaturesService service;
    /**
     * Holds the first of the two DST setting reads; null means that reply has not arrived yet.
     */
    private byte[] mReadDstSettingFirst = null;
    private byte[] mReadCityNameHT = null;
    /**
     * Package-visible so the continuation Runnable can reset it before the DST setting writes
     * start; when list sizes match it also indexes mCityNameValueList.
     */
    int mWriteDstSettingIndex = 0;
    private int mWriteLocationAndRadioInformationIndex = 0;
    private int mWriteCityNameIndex = 0;

    DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue$1(DstWatchStateValuesCreator.DstWatchStateValuesOnSingleValue outer, RemoteCasioWatchFeaturesService remoteCasioWatchFeaturesService, GattClientService gattClientService, DstWatchStateValuesCreator.IOnWriteDstWatchStateValuesListener listener) {
        super();
        this.outer = outer;
        this.service = remoteCasioWatchFeaturesService;
        this.gattClientService = gattClientService;
        this.listener = listener;
    }

    /**
     * Removes this listener before notifying, so later service events do not reach a finished
     * sequence. The cache update is done only when status is 0.
     */
    final void finish(int status) {
        if (status != 0) {
            Log.w(Log.Tag.BLUETOOTH, "failed to requestWriteWfs()");
        }
        this.service.removeListener(this);

        if (status == 0) {
            this.gattClientService.updateRemoteValueCacheToConnectingWatchInfo();
        }
        this.listener.onWriteDstWatchStateValues(status);
    }

    @Override
    public void onReadCityName(int status, byte[] data) {
        if (status != 0) {
            this.finish(status);
            return;
        }
        // The first reply, to the read issued with 0, is kept and a second read with 1 follows, so
        // the outer listener receives both together.
        if (this.mReadCityNameHT == null) {
            this.mReadCityNameHT = Arrays.copyOf(data, data.length);
            this.service.readCasioCityName((byte) 1);
        } else {
            byte[] copied = Arrays.copyOf(data, data.length);
            this.outer.mReadDstSettingsListener.onReadCityName(this.outer, this.mReadCityNameHT, copied);
            // City name writes restart from the first entry; an empty list ends the sequence with
            // this success status.
            this.mWriteCityNameIndex = 0;
            if (this.outer.mCityNameValueList.isEmpty()) {
                this.finish(status);
            } else {
                this.service.writeCasioCityName(this.outer.mCityNameValueList.get(0));
            }
        }
    }

    @Override
    public void onReadDstSetting(int status, byte[] data) {
        if (status != 0) {
            this.finish(status);
            return;
        }
        if (this.mReadDstSettingFirst == null) {
            this.mReadDstSettingFirst = Arrays.copyOf(data, data.length);
            this.service.readCasioDstSetting();
        } else {
            byte[] copied = Arrays.copyOf(data, data.length);
            // Both DST reads and a snapshot copy of the location list go to the outer listener;
            // the DST setting writes start only when that listener runs the supplied Runnable.
            this.outer.mReadDstSettingsListener.onReadDstSettings(this.outer, this.mReadDstSettingFirst, copied, new ArrayList(this.outer.mLocationAndRadioInformationValueList), new DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue$1$1(this, status));
        }
    }

    @Override
    public void onReadLocationAndRadioInformation(int status, byte[] data) {
        if (status != 0) {
            this.finish(status);
            return;
        }
        // Each reply is appended to the outer's list; below two entries the read is repeated with
        // argument 1, so the DST watch state write follows only once two replies are held.
        this.outer.mLocationAndRadioInformationValueList.add(data);
        if (this.outer.mLocationAndRadioInformationValueList.size() < 2) {
            this.service.readLocationAndRadioInformation((byte) 1);
        } else {
            this.service.writeCasioDstWatchState(this.outer.mDstWatchStateValue);
        }
    }

    @Override
    public void onReadSettingForSensor(int status, byte[] data) {
        if (status != 0) {
            this.finish(status);
            return;
        }
        byte[] copied = Arrays.copyOf(data, data.length);
        this.outer.mReadDstSettingsListener.onReadSettingForSensor(this.outer, copied);
        // The same copied array passed to the outer listener is written back, so any in-place
        // change the listener makes to it is what gets written.
        this.service.writeCasioSettingForSensor(copied);
    }

    @Override
    public void onWriteCityName(int status, byte data) {
        if (status != 0) {
            this.finish(status);
            return;
        }
        // With this flag off, city names are written only in paired mode, so the next step is the
        // next DST setting at the shared index.
        if (!this.outer.mSettings.mReadAndWriteCityName) {
            ++this.mWriteDstSettingIndex;
            if (this.mWriteDstSettingIndex < this.outer.mDstSettingValueList.size()) {
                this.service.writeCasioDstSetting(this.outer.mDstSettingValueList.get(this.mWriteDstSettingIndex));
            } else {
                this.finish(status);
            }
        } else {
            // With the flag on, city names advance on their own index; after the last one the
            // sensor setting read follows if enabled.
            ++this.mWriteCityNameIndex;
            if (this.mWriteCityNameIndex < this.outer.mCityNameValueList.size()) {
                this.service.writeCasioCityName(this.outer.mCityNameValueList.get(this.mWriteCityNameIndex));
            } else if (this.outer.mSettings.mReadAndWriteSettingForSensor) {
                this.service.readCasioSettingForSensor();
            } else {
                this.finish(status);
            }
        }
    }

    @Override
    public void onWriteDstSetting(int status) {
        if (status != 0) {
            this.finish(status);
            return;
        }
        // Equal sizes pair each DST setting with the city name at the same index: with two of each
        // and the city flag off, the order is DST 0, city 0, DST 1, city 1, then finish.
        if (this.outer.mDstSettingValueList.size() == this.outer.mCityNameValueList.size()) {
            this.service.writeCasioCityName(this.outer.mCityNameValueList.get(this.mWriteDstSettingIndex));
        } else {
            ++this.mWriteDstSettingIndex;
            if (this.mWriteDstSettingIndex < this.outer.mDstSettingValueList.size()) {
                this.service.writeCasioDstSetting(this.outer.mDstSettingValueList.get(this.mWriteDstSettingIndex));
            } else if (!this.outer.mLocationAndRadioInformationValueList.isEmpty()) {
                this.mWriteLocationAndRadioInformationIndex = 0;
                byte[] data = this.outer.mLocationAndRadioInformationValueList.get(this.mWriteLocationAndRadioInformationIndex);
                if (data != null) {
                    this.service.writeLocationAndRadioInformation(data);
                } else {
                    this.finish(6);
                }
            } else if (this.outer.mSettings.mReadAndWriteCityName) {
                this.service.readCasioCityName((byte) 0);
            } else {
                this.finish(status);
            }
        }
    }

    @Override
    public void onWriteDstWatchState(int status) {
        if (status != 0) {
            this.finish(status);
            return;
        }
        // A successful DST watch state write leads to the first of the two DST setting reads.
        this.service.readCasioDstSetting();
    }

    @Override
    public void onWriteLocationAndRadioInformation(int status) {
        if (status != 0) {
            this.finish(status);
            return;
        }
        // Each success advances to the next entry; after the last, a city name read with 0 follows
        // if enabled, otherwise the sequence ends.
        ++this.mWriteLocationAndRadioInformationIndex;
        if (this.mWriteLocationAndRadioInformationIndex < this.outer.mLocationAndRadioInformationValueList.size()) {
            byte[] data = this.outer.mLocationAndRadioInformationValueList.get(this.mWriteLocationAndRadioInformationIndex);
            if (data != null) {
                this.service.writeLocationAndRadioInformation(data);
            } else {
                this.finish(6);
            }
        } else if (this.outer.mSettings.mReadAndWriteCityName) {
            this.service.readCasioCityName((byte) 0);
        } else {
            this.finish(status);
        }
    }

    @Override
    public void onWriteSettingForSensor(int status) {
        // Writing the sensor setting back is the last step, so its status, success or not, ends
        // the sequence.
        this.finish(status);
    }
}
