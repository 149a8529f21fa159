/*
 * Robolectric tests of CommonApplication.initialize and the Realm store it sets up. One test
 * stores devices through DeviceSource and fish ports through FishPortSource, and checks their ids,
 * order, lookups and deletion. The other creates a store at schema version zero under the database
 * name before initialize runs, then checks that initialize migrates it while keeping the device
 * and leaving the other tables empty. freshApplication clears CommonApplication.self before each
 * test so that initialize sets up from scratch each time.
 */
package com.dradania.gshockplus2.ext.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dradania.gshockplus2.ext.fish.data.datasource.FishPortSource;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDetailPointEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDeviceEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishMemoEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishPhotoEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishPortEntity;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.DeviceSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWAltitudeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWLocationTimeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPhotoEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWProfileEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWStepTrackerDailyEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWStepTrackerEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWUnitEntity;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonRealmTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshApplication() {
        CommonApplication.self = null;
    }

    @Test
    public void defaultConfigurationStoresAndFindsThroughTheDataSources() {
        CommonApplication.initialize(context);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        DeviceSource devices = new DeviceSource();
        // Ids are given in order of first save, and saving a known name again returns its existing
        // id.
        assertEquals(1, devices.saveAndGetDeviceid("GPR-B1000"));
        assertEquals(2, devices.saveAndGetDeviceid("GWF-A1000"));
        assertEquals(1, devices.saveAndGetDeviceid("GPR-B1000"));
        // The fish devices are separate rows from the ids above, and the ports belong to them.
        FishDeviceEntity watch = device(realm, 1, "GWF-A1000");
        FishDeviceEntity other = device(realm, 2, "GPR-B1000");
        port(realm, watch, 10, 1, false, 1000);
        port(realm, watch, 11, 2, true, 2000);
        port(realm, watch, 12, 2, false, 3000);
        port(realm, other, 13, 3, false, 4000);
        realm.commitTransaction();

        // The list holds only this watch's ports, in the order of their update times from newest
        // to oldest: 3000, 2000, 1000.
        assertEquals(Arrays.asList(12, 11, 10), portIds(FishPortSource.list(watch)));
        // Port 11 is the only transferred port of the watch.
        assertEquals(11, FishPortSource.find(watch, true).getPortId());
        assertEquals(10, FishPortSource.find(watch, 10, 7).getPortId());
        // Port id 10 with list 7 belongs only to the first watch.
        assertNull(FishPortSource.find(other, 10, 7));
        // Deleting by the watch's name removes its ports and keeps port 13 of the other device.
        assertTrue(FishPortSource.delete("GWF-A1000"));
        assertTrue(FishPortSource.list(watch).isEmpty());
        assertEquals(Arrays.asList(13), portIds(FishPortSource.list(other)));
    }

    @Test
    public void cmMigrationCarriesAVersionZeroStoreToTheCurrentVersion() {
        Realm.init(context);
        // The builder sets no schema version, so Realm creates this store at version 0, with no
        // migration set.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name(context.getString(R.string.gravitymaster_db_name)).build());
        Realm old = Realm.getDefaultInstance();
        old.beginTransaction();
        // Device id 3 is written with the old configuration before initialize runs.
        old.createObject(MDWDeviceEntity.class, 3).setName("GPR-B1000");
        old.commitTransaction();
        old.close();

        // initialize installs its own default configuration, and the next open migrates the store.
        CommonApplication.initialize(context);
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(MDWDeviceEntity.class).equalTo("name", "GPR-B1000").count());
        for (Class<? extends RealmObject> entity : Arrays.asList(MDWActivityEntity.class,
                MDWAltitudeEntity.class, MDWLocationTimeEntity.class, MDWPhotoEntity.class,
                MDWProfileEntity.class, MDWStepTrackerDailyEntity.class, MDWStepTrackerEntity.class,
                MDWUnitEntity.class, FishDetailPointEntity.class, FishDeviceEntity.class,
                FishMemoEntity.class, FishPhotoEntity.class, FishPortEntity.class)) {
            // Each listed table exists after the migration and holds no rows.
            assertEquals(0, realm.where(entity).count());
        }
        realm.close();
        // Opened again at the version it now has, the store is not migrated a second time.
        Realm.getDefaultInstance().close();
    }

    /**
     * Creates a fish device with the given primary key inside the caller's open transaction.
     */
    private static FishDeviceEntity device(Realm realm, int id, String name) {
        FishDeviceEntity device = realm.createObject(FishDeviceEntity.class, id);
        device.setName(name);
        return device;
    }

    /**
     * Creates a fish port with no primary key and a fixed list id of 7, inside the caller's open
     * transaction.
     */
    private static void port(Realm realm, FishDeviceEntity device, int portId, int st,
            boolean transferred, long updated) {
        FishPortEntity port = realm.createObject(FishPortEntity.class);
        port.setDevice(device);
        port.setPortId(portId);
        port.setPortListId(7);
        port.setSt(st);
        port.setTransferred(transferred);
        port.setUpdateDatetime(new Date(updated));
    }

    /**
     * Collects the port ids in the order the list gives them, so the asserts check ordering as
     * well.
     */
    private static List<Integer> portIds(List<FishPortEntity> ports) {
        List<Integer> ids = new ArrayList<>();
        for (FishPortEntity port : ports) {
            ids.add(port.getPortId());
        }
        return ids;
    }
}
