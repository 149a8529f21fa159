/*
 * Maps the MDWActivityEntity model onto one row of the "class_MDWActivityEntity" table in a Realm
 * database. Each realmGet$ and realmSet$ accessor reads or writes one column of the row held in
 * proxyState, using column indexes resolved once into MDWActivityEntityColumnInfo. Static helpers
 * describe and check the table schema, build managed objects from JSON objects or JSON streams,
 * copy unmanaged objects into the Realm, write rows straight through native table calls, and make
 * unmanaged snapshots. The linked device, course nodes and photos are passed to their own proxy
 * classes for the same operation. One identity cache is shared per call, so an object reached
 * twice maps to a single row. A proxy needs its object context injected before any accessor runs,
 * and its setters behave differently while it is still under construction.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWNodeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPhotoEntity;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A managed subclass of MDWActivityEntity. Its field values live in the Realm row, not in Java
 * fields. An instance is only usable after realm$injectObjectContext has taken a thread-local
 * context, so the static helpers here set that context right before calling the constructor and
 * clear it right after.
 */
public class MDWActivityEntityRealmProxy extends MDWActivityEntity
    implements RealmObjectProxy, MDWActivityEntityRealmProxyInterface {

    /**
     * Holds the column index of each of the fourteen persisted fields, resolved by name against
     * the actual table. Accessors can then index the row directly instead of looking columns up by
     * name on every call. A set of these values is valid only for the table it was resolved from.
     */
    static final class MDWActivityEntityColumnInfo extends ColumnInfo {
        long idIndex;
        long deviceIndex;
        long titleIndex;
        long courseIndex;
        long photosIndex;
        long selectedPhotosIndex;
        long countryCodeIndex;
        long start_timeIndex;
        long end_timeIndex;
        long timeIndex;
        long timeZoneIndex;
        long nowStatusIndex;
        long changeDateIndex;
        long GPSSavedIndex;

        /**
         * Resolves each field name to its column index in the given table and records the expected
         * type with it. super(14) sizes the base details for exactly fourteen columns, matching
         * expectedColumnCount in validateTable and the fourteen entries of FIELD_NAMES. A new
         * persisted field has to be added in all three places.
         */
        MDWActivityEntityColumnInfo(SharedRealm realm, Table table) {
            super(14);
            this.idIndex = addColumnDetails(table, "id", RealmFieldType.INTEGER);
            this.deviceIndex = addColumnDetails(table, "device", RealmFieldType.OBJECT);
            this.titleIndex = addColumnDetails(table, "title", RealmFieldType.STRING);
            this.courseIndex = addColumnDetails(table, "course", RealmFieldType.LIST);
            this.photosIndex = addColumnDetails(table, "photos", RealmFieldType.LIST);
            this.selectedPhotosIndex = addColumnDetails(table, "selectedPhotos", RealmFieldType.LIST);
            this.countryCodeIndex = addColumnDetails(table, "countryCode", RealmFieldType.STRING);
            this.start_timeIndex = addColumnDetails(table, "start_time", RealmFieldType.DATE);
            this.end_timeIndex = addColumnDetails(table, "end_time", RealmFieldType.DATE);
            this.timeIndex = addColumnDetails(table, "time", RealmFieldType.DATE);
            this.timeZoneIndex = addColumnDetails(table, "timeZone", RealmFieldType.INTEGER);
            this.nowStatusIndex = addColumnDetails(table, "nowStatus", RealmFieldType.INTEGER);
            this.changeDateIndex = addColumnDetails(table, "changeDate", RealmFieldType.BOOLEAN);
            this.GPSSavedIndex = addColumnDetails(table, "GPSSaved", RealmFieldType.BOOLEAN);
        }

        /**
         * Builds a new instance from an existing one. It passes the mutable flag to the base
         * class, then copies every index field with copy(src, this) so the new object resolves the
         * same columns.
         */
        MDWActivityEntityColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Lets the base class duplicate this info without knowing the concrete subclass; it
         * delegates to the copy constructor above.
         */
        @Override
        protected ColumnInfo copy(boolean mutable) {
            return new MDWActivityEntityColumnInfo(this, mutable);
        }

        /**
         * Copies each index field one by one. A field declared in this class but left out here
         * would stay at its default of 0 in every copy, so the copy would address column 0 for
         * that field.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts assume the arguments are of this concrete type; a ColumnInfo of another
            // model would raise ClassCastException here.
            final MDWActivityEntityColumnInfo src = (MDWActivityEntityColumnInfo) rawSrc;
            final MDWActivityEntityColumnInfo dst = (MDWActivityEntityColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.deviceIndex = src.deviceIndex;
            dst.titleIndex = src.titleIndex;
            dst.courseIndex = src.courseIndex;
            dst.photosIndex = src.photosIndex;
            dst.selectedPhotosIndex = src.selectedPhotosIndex;
            dst.countryCodeIndex = src.countryCodeIndex;
            dst.start_timeIndex = src.start_timeIndex;
            dst.end_timeIndex = src.end_timeIndex;
            dst.timeIndex = src.timeIndex;
            dst.timeZoneIndex = src.timeZoneIndex;
            dst.nowStatusIndex = src.nowStatusIndex;
            dst.changeDateIndex = src.changeDateIndex;
            dst.GPSSavedIndex = src.GPSSavedIndex;
        }
    }

    /**
     * Column indexes for the row's table. It is taken from the object context and stays null until
     * realm$injectObjectContext runs.
     */
    private MDWActivityEntityColumnInfo columnInfo;
    /**
     * Links this object to its Realm, its row, and the construction-time flags (accept default
     * values, excluded fields). Every accessor dereferences it.
     */
    private ProxyState proxyState;
    /**
     * A lazily built RealmList over the row's course links. The getter keeps it so repeated calls
     * return the same list instance instead of wrapping the LinkView again.
     */
    private RealmList courseRealmList;
    /**
     * The same lazy cache as courseRealmList, for the photos link list.
     */
    private RealmList photosRealmList;
    /**
     * The same lazy cache as courseRealmList, for the selectedPhotos link list.
     */
    private RealmList selectedPhotosRealmList;
    /**
     * The persisted field names, in the same order the columns are registered in
     * MDWActivityEntityColumnInfo. getFieldNames returns this list, and it is wrapped as
     * unmodifiable so callers cannot change it.
     */
    private static final List FIELD_NAMES;
    static {
        // The list is filled here once and then frozen; its order must stay in step with the
        // column registration above.
        List fieldNames = new ArrayList();
        fieldNames.add("id");
        fieldNames.add("device");
        fieldNames.add("title");
        fieldNames.add("course");
        fieldNames.add("photos");
        fieldNames.add("selectedPhotos");
        fieldNames.add("countryCode");
        fieldNames.add("start_time");
        fieldNames.add("end_time");
        fieldNames.add("time");
        fieldNames.add("timeZone");
        fieldNames.add("nowStatus");
        fieldNames.add("changeDate");
        fieldNames.add("GPSSaved");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * proxyState is assigned only in realm$injectObjectContext, so that method must already have
     * run with a context set when this body executes. Otherwise the call below throws
     * NullPointerException. After setConstructionFinished, the setters stop taking the
     * construction-time path.
     */
    MDWActivityEntityRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the current thread's object context into this proxy: the Realm, the row, the column
     * info, whether default values may be written, and which fields to leave alone. The early
     * return keeps a second call from replacing state that is already set. Callers such as
     * createOrUpdateUsingJsonObject set the context before `new` and clear it in a finally block,
     * so an object is bound only to the row meant for it.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // objectContext is thread-local, so the values read here are whatever the calling code on
        // this thread placed there just before constructing the proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (MDWActivityEntityColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState(this);

        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the key column as long and narrows it to int. A stored value outside int range would
     * be truncated by the cast; for example, 2147483648 reads back as -2147483648.
     */
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * While the object is under construction the call is ignored silently, because the key was
     * already fixed when the row was created (createObjectInternal or createRowWithPrimaryKey).
     * Once construction is finished, any call throws after the validity check, even if the value
     * equals the current id.
     */
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Primary Key.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Returns null when the link column is empty. Otherwise it builds a managed MDWDeviceEntity
     * for the linked row index through the Realm, with default values off and no excluded fields,
     * so no construction-time writes happen to the target row.
     */
    public MDWDeviceEntity realmGet$device() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.deviceIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(MDWDeviceEntity.class, proxyState.getRow$realm().getLink(columnInfo.deviceIndex), false, Collections.<String>emptyList());
    }

    /**
     * Works in two modes. During construction it may copy an unmanaged device into the Realm
     * before linking. After construction it accepts only managed, valid devices from this same
     * Realm instance, and unlinks on null.
     */
    public void realmSet$device(MDWDeviceEntity value) {
        if (proxyState.isUnderConstruction()) {
            // Construction-time writes happen only when the context accepts default values. A name
            // in the excluded list means the caller writes this link itself later (see
            // createOrUpdateUsingJsonObject), so a default here would only be overwritten.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("device")) {
                return;
            }
            // An unmanaged default device has no row yet, so it is copied into the Realm first to
            // get a row index to link to.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.deviceIndex);
            } else {
                // These checks also run after the copy above, so a default device that is managed
                // but belongs to a different Realm instance is rejected with
                // IllegalArgumentException.
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                row.getTable().setLink(columnInfo.deviceIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        // Outside construction, an unmanaged device is rejected rather than copied, so the caller
        // must make it managed first.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.deviceIndex);
            return;
        }
        // Both conditions are required: a managed object whose row was deleted is no longer valid
        // and cannot be linked.
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // The Realm is compared by reference, so two instances opened on the same file still count
        // as different here.
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.deviceIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Returns null when the stored string is null; the title column is nullable, as validateTable
     * checks.
     */
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    /**
     * During construction only the accept-default flag is checked. Scalar fields have no
     * excluded-field check, unlike link fields. Null is stored as a real null rather than an empty
     * string.
     */
    public void realmSet$title(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.titleIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.titleIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.titleIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.titleIndex, value);
        }
    }

    /**
     * Validity is checked before the cache is used, so a closed Realm fails here even when a list
     * was already built. The list wraps the row's LinkView for course, with elements typed as
     * MDWNodeEntity.
     */
    public RealmList realmGet$course() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (courseRealmList != null) {
            return courseRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.courseIndex);
            courseRealmList = new RealmList(MDWNodeEntity.class, linkView, proxyState.getRealm$realm());
            return courseRealmList;
        }
    }

    /**
     * During construction it rebuilds an unmanaged list into a new list: each unmanaged element is
     * copied into the Realm, while null and managed elements pass through unchanged. Then, in both
     * modes, it falls through to the shared path, which replaces the stored links.
     */
    public void realmSet$course(RealmList<MDWNodeEntity> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("course")) {
                return;
            }
            // A managed list is used as given; only an unmanaged list needs its elements copied to
            // get row indexes.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<MDWNodeEntity> original = value;
                value = new RealmList<MDWNodeEntity>();
                for (MDWNodeEntity item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // This shared path runs after construction and also after the construction branch above.
        // Note that the accept-default and excluded checks end the method early, but a successful
        // construction branch does not return.
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.courseIndex);
        // Existing links are removed before the loop. If, for example, the third of three elements
        // fails a check, the list is left holding the first two and the exception propagates.
        links.clear();
        if (value == null) {
            return;
        }
        // Each element must be managed, valid and from this Realm instance. Its row index is then
        // appended, so order follows the given list and a duplicate element creates a duplicate
        // link.
        for (RealmModel linkedObject : value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Works like the course getter, wrapping the photos LinkView as a list of MDWPhotoEntity and
     * caching it in photosRealmList.
     */
    public RealmList realmGet$photos() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (photosRealmList != null) {
            return photosRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.photosIndex);
            photosRealmList = new RealmList(MDWPhotoEntity.class, linkView, proxyState.getRealm$realm());
            return photosRealmList;
        }
    }

    /**
     * Follows the same two-mode rules as realmSet$course: rebuild and copy unmanaged elements
     * during construction, then clear and re-add row indexes. A null value leaves the photos list
     * empty.
     */
    public void realmSet$photos(RealmList<MDWPhotoEntity> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("photos")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<MDWPhotoEntity> original = value;
                value = new RealmList<MDWPhotoEntity>();
                for (MDWPhotoEntity item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.photosIndex);
        // The clear happens before validation, so a failing element leaves only the photos checked
        // before it in the list.
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Works like the course getter for the selectedPhotos link list; it uses its own cached list,
     * separate from photos, even though both hold MDWPhotoEntity.
     */
    public RealmList realmGet$selectedPhotos() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (selectedPhotosRealmList != null) {
            return selectedPhotosRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.selectedPhotosIndex);
            selectedPhotosRealmList = new RealmList(MDWPhotoEntity.class, linkView, proxyState.getRealm$realm());
            return selectedPhotosRealmList;
        }
    }

    /**
     * Follows the same rules as realmSet$photos, applied to the selectedPhotos column. A photo may
     * appear in both lists, because each list stores its own links to the photo rows.
     */
    public void realmSet$selectedPhotos(RealmList<MDWPhotoEntity> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("selectedPhotos")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<MDWPhotoEntity> original = value;
                value = new RealmList<MDWPhotoEntity>();
                for (MDWPhotoEntity item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.selectedPhotosIndex);
        // Links are replaced wholesale; passing an empty list or null both leave selectedPhotos
        // empty.
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Returns the stored string, or null for an empty cell; the column is nullable, as
     * validateTable checks.
     */
    public String realmGet$countryCode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.countryCodeIndex);
    }

    /**
     * Uses the same construction and post-construction handling as realmSet$title, applied to the
     * countryCode column.
     */
    public void realmSet$countryCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.countryCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.countryCodeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.countryCodeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.countryCodeIndex, value);
        }
    }

    /**
     * Checks for null first so an empty cell reads as null rather than going through getDate.
     */
    public Date realmGet$start_time() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.start_timeIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.start_timeIndex);
    }

    /**
     * Stores a Date or null in the start_time column. During construction it writes only when
     * defaults are accepted.
     */
    public void realmSet$start_time(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.start_timeIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.start_timeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.start_timeIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.start_timeIndex, value);
        }
    }

    /**
     * Reads end_time the same way as start_time: null for an empty cell, otherwise the stored
     * Date.
     */
    public Date realmGet$end_time() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.end_timeIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.end_timeIndex);
    }

    /**
     * Writes end_time following the same rules as realmSet$start_time.
     */
    public void realmSet$end_time(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.end_timeIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.end_timeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.end_timeIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.end_timeIndex, value);
        }
    }

    /**
     * Reads the time column the same way as start_time.
     */
    public Date realmGet$time() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.timeIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.timeIndex);
    }

    /**
     * Writes the time column following the same rules as realmSet$start_time.
     */
    public void realmSet$time(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.timeIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.timeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.timeIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.timeIndex, value);
        }
    }

    /**
     * timeZone is a non-nullable integer column, so there is no null check; the value is returned
     * at full long width.
     */
    public long realmGet$timeZone() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.timeZoneIndex);
    }

    /**
     * Primitive values cannot be null, so the only construction-time condition is whether default
     * values are accepted.
     */
    public void realmSet$timeZone(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.timeZoneIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.timeZoneIndex, value);
    }

    /**
     * Reads the non-nullable nowStatus integer column at full long width.
     */
    public long realmGet$nowStatus() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.nowStatusIndex);
    }

    /**
     * Writes nowStatus following the same rules as realmSet$timeZone.
     */
    public void realmSet$nowStatus(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.nowStatusIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.nowStatusIndex, value);
    }

    /**
     * Reads the non-nullable changeDate boolean column.
     */
    public boolean realmGet$changeDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.changeDateIndex);
    }

    /**
     * Writes changeDate; during construction it writes only when defaults are accepted.
     */
    public void realmSet$changeDate(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.changeDateIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.changeDateIndex, value);
    }

    /**
     * Reads the non-nullable GPSSaved boolean column.
     */
    public boolean realmGet$GPSSaved() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.GPSSavedIndex);
    }

    /**
     * Writes GPSSaved following the same rules as realmSet$changeDate.
     */
    public void realmSet$GPSSaved(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.GPSSavedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.GPSSavedIndex, value);
    }

    /**
     * Gives other proxies access to this object's Realm and row. The link setters use it to
     * compare Realm instances and read the row index to link to.
     */
    public ProxyState realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Returns the existing "MDWActivityEntity" class if the schema already has one, so repeated
     * calls are harmless. Otherwise it creates the class with fourteen fields. Linked classes are
     * created first by their own proxies, so realmSchema.get can return a target for each link and
     * list field.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (realmSchema.contains("MDWActivityEntity")) {
            return realmSchema.get("MDWActivityEntity");
        }
        final RealmObjectSchema realmObjectSchema = realmSchema.create("MDWActivityEntity");
        // The three flags for id are all true, matching what validateTable demands of id: primary
        // key, search index and non-null. For the other fields, the last flag is true only for the
        // primitives that validateTable requires to be non-nullable.
        realmObjectSchema.add("id", RealmFieldType.INTEGER, true, true, true);
        // The device field needs its target class to exist before it is added. This check creates
        // MDWDeviceEntity on demand, which may in turn create further classes it links to.
        if (!realmSchema.contains("MDWDeviceEntity")) {
            MDWDeviceEntityRealmProxy.createRealmObjectSchema(realmSchema);
        }
        realmObjectSchema.add("device", RealmFieldType.OBJECT, realmSchema.get("MDWDeviceEntity"));
        realmObjectSchema.add("title", RealmFieldType.STRING, false, false, false);
        if (!realmSchema.contains("MDWNodeEntity")) {
            MDWNodeEntityRealmProxy.createRealmObjectSchema(realmSchema);
        }
        realmObjectSchema.add("course", RealmFieldType.LIST, realmSchema.get("MDWNodeEntity"));
        // Creates MDWPhotoEntity if absent, before the photos list field refers to it.
        if (!realmSchema.contains("MDWPhotoEntity")) {
            MDWPhotoEntityRealmProxy.createRealmObjectSchema(realmSchema);
        }
        realmObjectSchema.add("photos", RealmFieldType.LIST, realmSchema.get("MDWPhotoEntity"));
        if (!realmSchema.contains("MDWPhotoEntity")) {
            MDWPhotoEntityRealmProxy.createRealmObjectSchema(realmSchema);
        }
        realmObjectSchema.add("selectedPhotos", RealmFieldType.LIST, realmSchema.get("MDWPhotoEntity"));
        // String and Date fields are added as nullable (last flag false); validateTable later
        // requires exactly that for countryCode and the three time columns.
        realmObjectSchema.add("countryCode", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("start_time", RealmFieldType.DATE, false, false, false);
        realmObjectSchema.add("end_time", RealmFieldType.DATE, false, false, false);
        realmObjectSchema.add("time", RealmFieldType.DATE, false, false, false);
        realmObjectSchema.add("timeZone", RealmFieldType.INTEGER, false, false, true);
        realmObjectSchema.add("nowStatus", RealmFieldType.INTEGER, false, false, true);
        realmObjectSchema.add("changeDate", RealmFieldType.BOOLEAN, false, false, true);
        realmObjectSchema.add("GPSSaved", RealmFieldType.BOOLEAN, false, false, true);
        return realmObjectSchema;
    }

    /**
     * Checks that the stored table matches this model exactly. It throws
     * RealmMigrationNeededException on the first mismatch in column count, primary key, field
     * presence, type, nullability, index, or link target. On success it returns the column indexes
     * resolved from the real table, which callers use to address columns.
     */
    public static MDWActivityEntityColumnInfo validateTable(SharedRealm sharedRealm,
            boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_MDWActivityEntity")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'MDWActivityEntity' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_MDWActivityEntity");
        // The count check runs before the per-field checks. For example, 13 columns fail at once;
        // 15 columns only log a debug message when allowExtraColumns is true and fail otherwise;
        // 14 columns go on to the name-by-name checks.
        final long expectedColumnCount = 14;
        long foundColumnCount = table.getColumnCount();

        if (foundColumnCount != expectedColumnCount) {
            if (foundColumnCount < expectedColumnCount) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected " + expectedColumnCount + " but was " + foundColumnCount);
            } else if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected %1$d but was %2$d", expectedColumnCount, foundColumnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected " + expectedColumnCount + " but was " + foundColumnCount);
            }
        }

        // Check field name entries and the type for indexed table.
        Map<String, RealmFieldType> indexedColumnIndexes = new HashMap<String, RealmFieldType>();

        // Records each existing column's name and type, so the checks below find fields by name no
        // matter where the columns sit in the table.
        for (long i = 0; i < foundColumnCount; i++) {
            String columnName = table.getColumnName(i);
            indexedColumnIndexes.put(columnName, table.getColumnType(i));
        }

        // Built only after the count check, so indexes are resolved against a table that has at
        // least the expected number of columns.
        final MDWActivityEntityColumnInfo columnInfo = new MDWActivityEntityColumnInfo(sharedRealm, table);

        // All columns mentioned in annotation processor need to be present in the schema.
        if (table.hasPrimaryKey()) {
            // The table's primary key must be the id column itself. A key on any other column is
            // reported with that column's name.
            if (table.getPrimaryKey() != columnInfo.idIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field id");
            }
        } else {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'id' in existing Realm file. @PrimaryKey was added.");
        }
        if (!indexedColumnIndexes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (indexedColumnIndexes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        // The primitive int key must not allow null, and the search-index check right after
        // requires the index that key lookups use.
        if (table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!indexedColumnIndexes.containsKey("device")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'device' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (indexedColumnIndexes.get("device") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'MDWDeviceEntity' for field 'device'");
        }
        // For a link field, it checks that the column type is OBJECT, that the target class table
        // exists, and that the column's link target has the same schema as that table.
        if (!sharedRealm.hasTable("class_MDWDeviceEntity")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_MDWDeviceEntity' for field 'device'");
        }
        Table table_6 = sharedRealm.getTable("class_MDWDeviceEntity");
        if (!table.getLinkTarget(columnInfo.deviceIndex).hasSameSchema(table_6)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'device': '" + table.getLinkTarget(columnInfo.deviceIndex).getName() + "' expected - was '" + table_6.getName() + "'");
        }
        if (!indexedColumnIndexes.containsKey("title")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (indexedColumnIndexes.get("title") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'title' in existing Realm file.");
        }
        // Reference-typed fields (String, Date) must be nullable in the file. The primitive long
        // and boolean fields further down must not be. Either mismatch throws.
        if (!table.isColumnNullable(columnInfo.titleIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'title' is required. Either set @Required to field 'title' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!indexedColumnIndexes.containsKey("course")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'course'");
        }
        // The list columns get the same three checks as device, with the type LIST instead of
        // OBJECT.
        if (indexedColumnIndexes.get("course") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'MDWNodeEntity' for field 'course'");
        }
        if (!sharedRealm.hasTable("class_MDWNodeEntity")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_MDWNodeEntity' for field 'course'");
        }
        Table table_7 = sharedRealm.getTable("class_MDWNodeEntity");
        if (!table.getLinkTarget(columnInfo.courseIndex).hasSameSchema(table_7)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'course': '" + table.getLinkTarget(columnInfo.courseIndex).getName() + "' expected - was '" + table_7.getName() + "'");
        }
        if (!indexedColumnIndexes.containsKey("photos")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'photos'");
        }
        if (indexedColumnIndexes.get("photos") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'MDWPhotoEntity' for field 'photos'");
        }
        if (!sharedRealm.hasTable("class_MDWPhotoEntity")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_MDWPhotoEntity' for field 'photos'");
        }
        Table table_8 = sharedRealm.getTable("class_MDWPhotoEntity");
        if (!table.getLinkTarget(columnInfo.photosIndex).hasSameSchema(table_8)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'photos': '" + table.getLinkTarget(columnInfo.photosIndex).getName() + "' expected - was '" + table_8.getName() + "'");
        }
        if (!indexedColumnIndexes.containsKey("selectedPhotos")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'selectedPhotos'");
        }
        if (indexedColumnIndexes.get("selectedPhotos") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'MDWPhotoEntity' for field 'selectedPhotos'");
        }
        // The same photo table is checked again for selectedPhotos, so its link target is compared
        // independently of the photos column.
        if (!sharedRealm.hasTable("class_MDWPhotoEntity")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_MDWPhotoEntity' for field 'selectedPhotos'");
        }
        Table table_9 = sharedRealm.getTable("class_MDWPhotoEntity");
        if (!table.getLinkTarget(columnInfo.selectedPhotosIndex).hasSameSchema(table_9)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'selectedPhotos': '" + table.getLinkTarget(columnInfo.selectedPhotosIndex).getName() + "' expected - was '" + table_9.getName() + "'");
        }
        if (!indexedColumnIndexes.containsKey("countryCode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'countryCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (indexedColumnIndexes.get("countryCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'countryCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.countryCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'countryCode' is required. Either set @Required to field 'countryCode' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!indexedColumnIndexes.containsKey("start_time")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'start_time' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (indexedColumnIndexes.get("start_time") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Date' for field 'start_time' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.start_timeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'start_time' is required. Either set @Required to field 'start_time' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!indexedColumnIndexes.containsKey("end_time")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'end_time' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (indexedColumnIndexes.get("end_time") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Date' for field 'end_time' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.end_timeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'end_time' is required. Either set @Required to field 'end_time' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!indexedColumnIndexes.containsKey("time")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'time' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (indexedColumnIndexes.get("time") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Date' for field 'time' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.timeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'time' is required. Either set @Required to field 'time' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!indexedColumnIndexes.containsKey("timeZone")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'timeZone' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (indexedColumnIndexes.get("timeZone") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'timeZone' in existing Realm file.");
        }
        // The primitive columns timeZone, nowStatus, changeDate and GPSSaved all use the reverse
        // nullability rule: a nullable column fails, because the Java fields cannot hold null.
        if (table.isColumnNullable(columnInfo.timeZoneIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'timeZone' does support null values in the existing Realm file. Use corresponding boxed type for field 'timeZone' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!indexedColumnIndexes.containsKey("nowStatus")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'nowStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (indexedColumnIndexes.get("nowStatus") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'nowStatus' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.nowStatusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'nowStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'nowStatus' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!indexedColumnIndexes.containsKey("changeDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'changeDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (indexedColumnIndexes.get("changeDate") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'changeDate' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.changeDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'changeDate' does support null values in the existing Realm file. Use corresponding boxed type for field 'changeDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!indexedColumnIndexes.containsKey("GPSSaved")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'GPSSaved' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (indexedColumnIndexes.get("GPSSaved") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'GPSSaved' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.GPSSavedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'GPSSaved' does support null values in the existing Realm file. Use corresponding boxed type for field 'GPSSaved' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when every check passed; the indexes returned were resolved by name from
        // this table.
        return columnInfo;
    }

    /**
     * The stored table name is the class name with the "class_" prefix, the same name
     * validateTable looks for.
     */
    public static String getTableName() {
        return "class_MDWActivityEntity";
    }

    /**
     * Returns the shared unmodifiable list in column registration order.
     */
    public static List getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Turns a JSONObject into a managed MDWActivityEntity. With update set, an existing row with
     * the same id is reused; otherwise a new row is created with the JSON id. After that, only the
     * keys present in the JSON are written. A missing key leaves the existing or default value,
     * while an explicit JSON null clears nullable fields and throws for primitive ones.
     */
    @SuppressWarnings("cast")
    public static MDWActivityEntity createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Collects the link and list keys present in the JSON. They are passed to
        // createObjectInternal so that construction-time default values are not written for fields
        // this method is about to set itself.
        final List<String> excludeFields = new ArrayList<String>(4);
        MDWActivityEntity obj = null;
        if (update) {
            Table table = realm.getTable(MDWActivityEntity.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1L;
            // A JSON null id skips the lookup, leaving rowIndex at -1, so the code falls through
            // to the create path below.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != -1L) {
                // The thread-local context must hold the found row while the proxy is constructed,
                // because the constructor's injection reads it. It is cleared in finally so a
                // later construction on this thread does not pick up a stale row.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(MDWActivityEntity.class), false, Collections.<String> emptyList());
                    obj = new io.realm.MDWActivityEntityRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // obj is still null when update was false or no row had the id, so a new row is created
        // with the key from the JSON.
        if (obj == null) {
            if (json.has("device")) {
                excludeFields.add("device");
            }
            if (json.has("course")) {
                excludeFields.add("course");
            }
            if (json.has("photos")) {
                excludeFields.add("photos");
            }
            if (json.has("selectedPhotos")) {
                excludeFields.add("selectedPhotos");
            }
            // A missing id key throws. An id key with a JSON null passes null as the key to
            // createObjectInternal.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.MDWActivityEntityRealmProxy) realm.createObjectInternal(MDWActivityEntity.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.MDWActivityEntityRealmProxy) realm.createObjectInternal(MDWActivityEntity.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // The nested device object goes through the device proxy with the same update flag, so an
        // existing device row with a matching key can be reused there.
        if (json.has("device")) {
            if (json.isNull("device")) {
                ((MDWActivityEntityRealmProxyInterface) obj).realmSet$device(null);
            } else {
                MDWDeviceEntity deviceObj = MDWDeviceEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("device"), update);
                ((MDWActivityEntityRealmProxyInterface) obj).realmSet$device(deviceObj);
            }
        }
        if (json.has("title")) {
            if (json.isNull("title")) {
                ((MDWActivityEntityRealmProxyInterface) obj).realmSet$title(null);
            } else {
                ((MDWActivityEntityRealmProxyInterface) obj).realmSet$title((String) json.getString("title"));
            }
        }
        // A non-null course array replaces the stored list: the list is cleared, then each element
        // is created or updated and appended in array order. For example, a stored list [n1, n2]
        // with JSON [n3] ends up as [n3].
        if (json.has("course")) {
            if (json.isNull("course")) {
                ((MDWActivityEntityRealmProxyInterface) obj).realmSet$course(null);
            } else {
                ((MDWActivityEntityRealmProxyInterface) obj).realmGet$course().clear();
                JSONArray array = json.getJSONArray("course");
                for (int i = 0; i < array.length(); i++) {
                    MDWNodeEntity item = MDWNodeEntityRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((MDWActivityEntityRealmProxyInterface) obj).realmGet$course().add(item);
                }
            }
        }
        // Photos are replaced the same way as course, using the photo proxy for each element.
        if (json.has("photos")) {
            if (json.isNull("photos")) {
                ((MDWActivityEntityRealmProxyInterface) obj).realmSet$photos(null);
            } else {
                ((MDWActivityEntityRealmProxyInterface) obj).realmGet$photos().clear();
                JSONArray array = json.getJSONArray("photos");
                for (int i = 0; i < array.length(); i++) {
                    MDWPhotoEntity item = MDWPhotoEntityRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((MDWActivityEntityRealmProxyInterface) obj).realmGet$photos().add(item);
                }
            }
        }
        // selectedPhotos are replaced the same way. Its elements are created or updated
        // independently of any identical entries in photos.
        if (json.has("selectedPhotos")) {
            if (json.isNull("selectedPhotos")) {
                ((MDWActivityEntityRealmProxyInterface) obj).realmSet$selectedPhotos(null);
            } else {
                ((MDWActivityEntityRealmProxyInterface) obj).realmGet$selectedPhotos().clear();
                JSONArray array = json.getJSONArray("selectedPhotos");
                for (int i = 0; i < array.length(); i++) {
                    MDWPhotoEntity item = MDWPhotoEntityRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((MDWActivityEntityRealmProxyInterface) obj).realmGet$selectedPhotos().add(item);
                }
            }
        }
        if (json.has("countryCode")) {
            if (json.isNull("countryCode")) {
                ((MDWActivityEntityRealmProxyInterface) obj).realmSet$countryCode(null);
            } else {
                ((MDWActivityEntityRealmProxyInterface) obj).realmSet$countryCode((String) json.getString("countryCode"));
            }
        }
        if (json.has("start_time")) {
            if (json.isNull("start_time")) {
                ((MDWActivityEntityRealmProxyInterface) obj).realmSet$start_time(null);
            } else {
                // A string value is parsed with JsonUtils.stringToDate. Any other value is read as
                // a long of milliseconds since the epoch; for example, 1000 gives a Date one
                // second after the epoch.
                Object timestamp = json.get("start_time");
                if (timestamp instanceof String) {
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$start_time(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$start_time(new Date(json.getLong("start_time")));
                }
            }
        }
        if (json.has("end_time")) {
            if (json.isNull("end_time")) {
                ((MDWActivityEntityRealmProxyInterface) obj).realmSet$end_time(null);
            } else {
                Object timestamp = json.get("end_time");
                if (timestamp instanceof String) {
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$end_time(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$end_time(new Date(json.getLong("end_time")));
                }
            }
        }
        if (json.has("time")) {
            if (json.isNull("time")) {
                ((MDWActivityEntityRealmProxyInterface) obj).realmSet$time(null);
            } else {
                Object timestamp = json.get("time");
                if (timestamp instanceof String) {
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$time(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$time(new Date(json.getLong("time")));
                }
            }
        }
        // A JSON null for a primitive column is rejected, because the column cannot hold null.
        // When the key is absent, the value already in the row stays.
        if (json.has("timeZone")) {
            if (json.isNull("timeZone")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeZone' to null.");
            } else {
                ((MDWActivityEntityRealmProxyInterface) obj).realmSet$timeZone((long) json.getLong("timeZone"));
            }
        }
        if (json.has("nowStatus")) {
            if (json.isNull("nowStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'nowStatus' to null.");
            } else {
                ((MDWActivityEntityRealmProxyInterface) obj).realmSet$nowStatus((long) json.getLong("nowStatus"));
            }
        }
        if (json.has("changeDate")) {
            if (json.isNull("changeDate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'changeDate' to null.");
            } else {
                ((MDWActivityEntityRealmProxyInterface) obj).realmSet$changeDate((boolean) json.getBoolean("changeDate"));
            }
        }
        if (json.has("GPSSaved")) {
            if (json.isNull("GPSSaved")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'GPSSaved' to null.");
            } else {
                ((MDWActivityEntityRealmProxyInterface) obj).realmSet$GPSSaved((boolean) json.getBoolean("GPSSaved"));
            }
        }
        // When update reused an existing row, the fields absent from the JSON keep their previous
        // stored values.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a fresh unmanaged MDWActivityEntity, then copies
     * it into the Realm in one step. Unlike the JSONObject path, it never updates an existing row.
     * Keys can come in any order; the id requirement is only checked once the whole object has
     * been read.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static MDWActivityEntity createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        MDWActivityEntity obj = new MDWActivityEntity();
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // The null token is consumed before throwing, so the reader sits past the value if
                // the caller catches the exception.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                }
                ((MDWActivityEntityRealmProxyInterface) obj).realmSet$id((int) reader.nextInt());
                // Records that a key was seen. The check after endObject uses this flag, because
                // the fields can appear in any order.
                jsonHasPrimaryKey = true;
            } else if (name.equals("device")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$device(null);
                } else {
                    // The nested device is read from the same reader by the device proxy, which
                    // consumes its whole object before this loop continues.
                    MDWDeviceEntity deviceObj = MDWDeviceEntityRealmProxy.createUsingJsonStream(realm, reader);
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$device(deviceObj);
                }
            } else if (name.equals("title")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$title(null);
                } else {
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$title((String) reader.nextString());
                }
            } else if (name.equals("course")) {
                // A non-null course array starts from a new empty list, then reads each element
                // from the stream as a node entity and appends it in order.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$course(null);
                } else {
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$course(new RealmList<MDWNodeEntity>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        MDWNodeEntity item = MDWNodeEntityRealmProxy.createUsingJsonStream(realm, reader);
                        ((MDWActivityEntityRealmProxyInterface) obj).realmGet$course().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("photos")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$photos(null);
                } else {
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$photos(new RealmList<MDWPhotoEntity>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        MDWPhotoEntity item = MDWPhotoEntityRealmProxy.createUsingJsonStream(realm, reader);
                        ((MDWActivityEntityRealmProxyInterface) obj).realmGet$photos().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("selectedPhotos")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$selectedPhotos(null);
                } else {
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$selectedPhotos(new RealmList<MDWPhotoEntity>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        MDWPhotoEntity item = MDWPhotoEntityRealmProxy.createUsingJsonStream(realm, reader);
                        ((MDWActivityEntityRealmProxyInterface) obj).realmGet$selectedPhotos().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("countryCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$countryCode(null);
                } else {
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$countryCode((String) reader.nextString());
                }
            } else if (name.equals("start_time")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$start_time(null);
                } else {
                    // Numeric timestamps are taken as milliseconds since the epoch, and only
                    // values of 0 or more are stored. For example, -5 is consumed from the stream,
                    // but start_time keeps whatever value it had before. Non-numeric values are
                    // parsed as date strings.
                    if (reader.peek() == JsonToken.NUMBER) {
                        long timestamp = reader.nextLong();
                        if (timestamp > -1) {
                            ((MDWActivityEntityRealmProxyInterface) obj).realmSet$start_time(new Date(timestamp));
                        }
                    } else {
                        ((MDWActivityEntityRealmProxyInterface) obj).realmSet$start_time(JsonUtils.stringToDate(reader.nextString()));
                    }
                }
            } else if (name.equals("end_time")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$end_time(null);
                } else {
                    if (reader.peek() == JsonToken.NUMBER) {
                        long timestamp = reader.nextLong();
                        if (timestamp > -1) {
                            ((MDWActivityEntityRealmProxyInterface) obj).realmSet$end_time(new Date(timestamp));
                        }
                    } else {
                        ((MDWActivityEntityRealmProxyInterface) obj).realmSet$end_time(JsonUtils.stringToDate(reader.nextString()));
                    }
                }
            } else if (name.equals("time")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$time(null);
                } else {
                    if (reader.peek() == JsonToken.NUMBER) {
                        long timestamp = reader.nextLong();
                        if (timestamp > -1) {
                            ((MDWActivityEntityRealmProxyInterface) obj).realmSet$time(new Date(timestamp));
                        }
                    } else {
                        ((MDWActivityEntityRealmProxyInterface) obj).realmSet$time(JsonUtils.stringToDate(reader.nextString()));
                    }
                }
            } else if (name.equals("timeZone")) {
                // A null token for a primitive field is consumed, then rejected with
                // IllegalArgumentException.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'timeZone' to null.");
                } else {
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$timeZone((long) reader.nextLong());
                }
            } else if (name.equals("nowStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'nowStatus' to null.");
                } else {
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$nowStatus((long) reader.nextLong());
                }
            } else if (name.equals("changeDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'changeDate' to null.");
                } else {
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$changeDate((boolean) reader.nextBoolean());
                }
            } else if (name.equals("GPSSaved")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'GPSSaved' to null.");
                } else {
                    ((MDWActivityEntityRealmProxyInterface) obj).realmSet$GPSSaved((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown keys are skipped along with their whole value, including nested objects
                // or arrays, so extra JSON fields do not break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Reached only after the whole object was consumed; a JSON object without an id fails
        // here.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // The unmanaged object and its nested children become managed here. The managed copy is
        // returned, not the object that was filled in.
        obj = realm.copyToRealm(obj);
        return obj;
    }

    /**
     * Makes sure a managed copy of object exists in this Realm. It rejects objects from another
     * thread's Realm, returns objects already in this Realm file unchanged, and reuses results
     * already in the cache. With update set, it overwrites the row with the same id when one
     * exists and copies into a new row otherwise.
     */
    public static MDWActivityEntity copyOrUpdate(Realm realm, MDWActivityEntity object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A managed object bound to a Realm on another thread cannot be read here, so the call
        // fails before touching its fields.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // The comparison is by file path, so an object from another instance of the same file on
        // this thread is also returned as is.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed results within one copy operation, so an
        // object reached twice, or through a cycle, maps to a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (MDWActivityEntity) cachedRealmObject;
        } else {
            MDWActivityEntity realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(MDWActivityEntity.class);
                long pkColumnIndex = table.getPrimaryKey();
                long rowIndex = table.findFirstLong(pkColumnIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$id());
                // No row has this id, so the call falls back to copy, which creates a new row. The
                // update flag is still passed on, so linked objects may update their own rows.
                if (rowIndex == -1L) {
                    canUpdate = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(MDWActivityEntity.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.MDWActivityEntityRealmProxy();
                        // The found row is cached before update runs. A link back to this object
                        // found during the recursive update then resolves to this proxy instead of
                        // recursing again.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row keyed by newObject's id and copies every field into it. Linked objects and
     * list elements go through their proxies' copyOrUpdate with the same update flag. If a row
     * with that id already exists, the failure comes from createObjectInternal.
     */
    public static MDWActivityEntity copy(Realm realm, MDWActivityEntity newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (MDWActivityEntity) cachedRealmObject;
        } else {
            MDWActivityEntity realmObject = realm.createObjectInternal(MDWActivityEntity.class, ((MDWActivityEntityRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
            // The new object is cached before any link is followed, so a cycle back to newObject
            // ends at this cached row.
            cache.put(newObject, (RealmObjectProxy) realmObject);

            MDWDeviceEntity deviceObj = ((MDWActivityEntityRealmProxyInterface) newObject).realmGet$device();
            if (deviceObj != null) {
                MDWDeviceEntity cachedrealmGet$device = (MDWDeviceEntity) cache.get(deviceObj);
                if (cachedrealmGet$device != null) {
                    ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$device(cachedrealmGet$device);
                } else {
                    ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$device(MDWDeviceEntityRealmProxy.copyOrUpdate(realm, deviceObj, update, cache));
                }
            } else {
                ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$device(null);
            }

            ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$title(((MDWActivityEntityRealmProxyInterface) newObject).realmGet$title());

            // The new row's course list starts empty, so elements are simply appended: the cached
            // result when there is one, otherwise a fresh copyOrUpdate of the element.
            RealmList<MDWNodeEntity> courseList = ((MDWActivityEntityRealmProxyInterface) newObject).realmGet$course();
            if (courseList != null) {
                RealmList<MDWNodeEntity> courseRealmList = ((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$course();
                for (int i = 0; i < courseList.size(); i++) {
                    MDWNodeEntity item = courseList.get(i);
                    MDWNodeEntity cachecourse = (MDWNodeEntity) cache.get(item);
                    if (cachecourse != null) {
                        courseRealmList.add(cachecourse);
                    } else {
                        courseRealmList.add(MDWNodeEntityRealmProxy.copyOrUpdate(realm, item, update, cache));
                    }
                }
            }

            // Photos are copied the same way as course, element by element and in order.
            RealmList<MDWPhotoEntity> photosList = ((MDWActivityEntityRealmProxyInterface) newObject).realmGet$photos();
            if (photosList != null) {
                RealmList<MDWPhotoEntity> photosRealmList = ((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$photos();
                for (int i = 0; i < photosList.size(); i++) {
                    MDWPhotoEntity item = photosList.get(i);
                    MDWPhotoEntity cachephotos = (MDWPhotoEntity) cache.get(item);
                    if (cachephotos != null) {
                        photosRealmList.add(cachephotos);
                    } else {
                        photosRealmList.add(MDWPhotoEntityRealmProxy.copyOrUpdate(realm, item, update, cache));
                    }
                }
            }

            // selectedPhotos are copied the same way. A photo that also appears in photos is found
            // in the cache, so both lists link to the same row.
            RealmList<MDWPhotoEntity> selectedPhotosList = ((MDWActivityEntityRealmProxyInterface) newObject).realmGet$selectedPhotos();
            if (selectedPhotosList != null) {
                RealmList<MDWPhotoEntity> selectedPhotosRealmList = ((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$selectedPhotos();
                for (int i = 0; i < selectedPhotosList.size(); i++) {
                    MDWPhotoEntity item = selectedPhotosList.get(i);
                    MDWPhotoEntity cacheselectedPhotos = (MDWPhotoEntity) cache.get(item);
                    if (cacheselectedPhotos != null) {
                        selectedPhotosRealmList.add(cacheselectedPhotos);
                    } else {
                        selectedPhotosRealmList.add(MDWPhotoEntityRealmProxy.copyOrUpdate(realm, item, update, cache));
                    }
                }
            }

            ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$countryCode(((MDWActivityEntityRealmProxyInterface) newObject).realmGet$countryCode());
            ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$start_time(((MDWActivityEntityRealmProxyInterface) newObject).realmGet$start_time());
            ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$end_time(((MDWActivityEntityRealmProxyInterface) newObject).realmGet$end_time());
            ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$time(((MDWActivityEntityRealmProxyInterface) newObject).realmGet$time());
            ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$timeZone(((MDWActivityEntityRealmProxyInterface) newObject).realmGet$timeZone());
            ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$nowStatus(((MDWActivityEntityRealmProxyInterface) newObject).realmGet$nowStatus());
            ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$changeDate(((MDWActivityEntityRealmProxyInterface) newObject).realmGet$changeDate());
            ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$GPSSaved(((MDWActivityEntityRealmProxyInterface) newObject).realmGet$GPSSaved());
            // All scalar fields are set last, through the managed setters, once construction is
            // finished.
            return realmObject;
        }
    }

    /**
     * Writes object straight into the table through native calls, without building managed
     * proxies, and returns its row index. An object already managed by this Realm file only has
     * its index returned. A new row is made with the object's id, and an existing row with that id
     * raises the duplicate primary key exception. Null strings, dates and links are left
     * unwritten.
     */
    public static long insert(Realm realm, MDWActivityEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(MDWActivityEntity.class);
        long tableNativePtr = table.getNativePtr();
        MDWActivityEntityColumnInfo columnInfo = (MDWActivityEntityColumnInfo) realm.schema.getColumnInfo(MDWActivityEntity.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1L;
        // The int id is boxed into an Integer here, so the null test below is always passed and
        // the lookup always runs.
        Object primaryKeyValue = ((MDWActivityEntityRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((MDWActivityEntityRealmProxyInterface) object).realmGet$id());
        } else {
            // A duplicate key throws, so insert never overwrites an existing row; insertOrUpdate
            // is the variant that reuses it.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached before children are inserted, so a link back to this object from
        // a child reuses this row instead of inserting it again.
        cache.put(object, rowIndex);

        MDWDeviceEntity deviceObj = ((MDWActivityEntityRealmProxyInterface) object).realmGet$device();
        if (deviceObj != null) {
            Long cacherealmGet$device = cache.get(deviceObj);
            if (cacherealmGet$device == null) {
                cacherealmGet$device = MDWDeviceEntityRealmProxy.insert(realm, deviceObj, cache);
            }
            // Links by row index: either the cached index of a device already written during this
            // call, or the index returned by inserting it now.
            Table.nativeSetLink(tableNativePtr, columnInfo.deviceIndex, rowIndex, cacherealmGet$device, false);
        }

        String realmGet$title = ((MDWActivityEntityRealmProxyInterface) object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
        }

        RealmList<MDWNodeEntity> courseList = ((MDWActivityEntityRealmProxyInterface) object).realmGet$course();
        if (courseList != null) {
            // The new row's course link list is fetched once; each element's row index (cached or
            // freshly inserted) is appended, keeping list order.
            long courseNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.courseIndex, rowIndex);
            for (MDWNodeEntity courseItem : courseList) {
                Long cacheItemIndexcourse = cache.get(courseItem);
                if (cacheItemIndexcourse == null) {
                    cacheItemIndexcourse = MDWNodeEntityRealmProxy.insert(realm, courseItem, cache);
                }
                LinkView.nativeAdd(courseNativeLinkViewPtr, cacheItemIndexcourse);
            }
        }

        RealmList<MDWPhotoEntity> photosList = ((MDWActivityEntityRealmProxyInterface) object).realmGet$photos();
        if (photosList != null) {
            // Photos are written the same way as course, using the photo proxy's insert for
            // elements not yet written.
            long photosNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.photosIndex, rowIndex);
            for (MDWPhotoEntity photosItem : photosList) {
                Long cacheItemIndexphotos = cache.get(photosItem);
                if (cacheItemIndexphotos == null) {
                    cacheItemIndexphotos = MDWPhotoEntityRealmProxy.insert(realm, photosItem, cache);
                }
                LinkView.nativeAdd(photosNativeLinkViewPtr, cacheItemIndexphotos);
            }
        }

        RealmList<MDWPhotoEntity> selectedPhotosList = ((MDWActivityEntityRealmProxyInterface) object).realmGet$selectedPhotos();
        if (selectedPhotosList != null) {
            // Writes selectedPhotos the same way. A photo already written through photos is found
            // in the cache and is not inserted twice.
            long selectedPhotosNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.selectedPhotosIndex, rowIndex);
            for (MDWPhotoEntity selectedPhotosItem : selectedPhotosList) {
                Long cacheItemIndexselectedPhotos = cache.get(selectedPhotosItem);
                if (cacheItemIndexselectedPhotos == null) {
                    cacheItemIndexselectedPhotos = MDWPhotoEntityRealmProxy.insert(realm, selectedPhotosItem, cache);
                }
                LinkView.nativeAdd(selectedPhotosNativeLinkViewPtr, cacheItemIndexselectedPhotos);
            }
        }

        String realmGet$countryCode = ((MDWActivityEntityRealmProxyInterface) object).realmGet$countryCode();
        if (realmGet$countryCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.countryCodeIndex, rowIndex, realmGet$countryCode, false);
        }

        java.util.Date realmGet$start_time = ((MDWActivityEntityRealmProxyInterface) object).realmGet$start_time();
        if (realmGet$start_time != null) {
            // Dates are stored through getTime(), as milliseconds since the epoch.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.start_timeIndex, rowIndex, realmGet$start_time.getTime(), false);
        }

        java.util.Date realmGet$end_time = ((MDWActivityEntityRealmProxyInterface) object).realmGet$end_time();
        if (realmGet$end_time != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.end_timeIndex, rowIndex, realmGet$end_time.getTime(), false);
        }

        java.util.Date realmGet$time = ((MDWActivityEntityRealmProxyInterface) object).realmGet$time();
        if (realmGet$time != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.timeIndex, rowIndex, realmGet$time.getTime(), false);
        }
        // Primitive fields are always written, since they cannot be null.
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$timeZone(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.nowStatusIndex, rowIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$nowStatus(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.changeDateIndex, rowIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$changeDate(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.GPSSavedIndex, rowIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$GPSSaved(), false);
        return rowIndex;
    }

    /**
     * Inserts each object from the iterator with the same steps as the single-object insert. The
     * table, its native pointer, the column info and the primary-key column are looked up once for
     * the whole batch. Objects already in the cache, for example written earlier as a child of
     * another object in the batch, are skipped.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(MDWActivityEntity.class);
        long tableNativePtr = table.getNativePtr();
        MDWActivityEntityColumnInfo columnInfo = (MDWActivityEntityColumnInfo) realm.schema.getColumnInfo(MDWActivityEntity.class);
        long pkColumnIndex = table.getPrimaryKey();
        MDWActivityEntity object = null;
        while (objects.hasNext()) {
            object = (MDWActivityEntity) objects.next();
            // This skip also covers duplicates within the iterator: the second occurrence of the
            // same Java object is not inserted again.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object of this Realm file is recorded by its existing row index
                    // and skipped, so later links to it resolve without writing.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                Object primaryKeyValue = ((MDWActivityEntityRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((MDWActivityEntityRealmProxyInterface) object).realmGet$id());
                } else {
                    // A key that already exists in the table throws, stopping the batch. Rows
                    // written for earlier objects are not removed by this method.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);

                MDWDeviceEntity deviceObj = ((MDWActivityEntityRealmProxyInterface) object).realmGet$device();
                if (deviceObj != null) {
                    Long cacherealmGet$device = cache.get(deviceObj);
                    if (cacherealmGet$device == null) {
                        cacherealmGet$device = MDWDeviceEntityRealmProxy.insert(realm, deviceObj, cache);
                    }
                    // Links the device through the Table object rather than the native pointer.
                    // The arguments are the same: column, this row, the target row index.
                    table.setLink(columnInfo.deviceIndex, rowIndex, cacherealmGet$device, false);
                }

                String realmGet$title = ((MDWActivityEntityRealmProxyInterface) object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
                }

                RealmList<MDWNodeEntity> courseList = ((MDWActivityEntityRealmProxyInterface) object).realmGet$course();
                if (courseList != null) {
                    long courseNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.courseIndex, rowIndex);
                    for (MDWNodeEntity courseItem : courseList) {
                        Long cacheItemIndexcourse = cache.get(courseItem);
                        if (cacheItemIndexcourse == null) {
                            cacheItemIndexcourse = MDWNodeEntityRealmProxy.insert(realm, courseItem, cache);
                        }
                        LinkView.nativeAdd(courseNativeLinkViewPtr, cacheItemIndexcourse);
                    }
                }

                RealmList<MDWPhotoEntity> photosList = ((MDWActivityEntityRealmProxyInterface) object).realmGet$photos();
                if (photosList != null) {
                    long photosNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.photosIndex, rowIndex);
                    for (MDWPhotoEntity photosItem : photosList) {
                        Long cacheItemIndexphotos = cache.get(photosItem);
                        if (cacheItemIndexphotos == null) {
                            cacheItemIndexphotos = MDWPhotoEntityRealmProxy.insert(realm, photosItem, cache);
                        }
                        LinkView.nativeAdd(photosNativeLinkViewPtr, cacheItemIndexphotos);
                    }
                }

                RealmList<MDWPhotoEntity> selectedPhotosList = ((MDWActivityEntityRealmProxyInterface) object).realmGet$selectedPhotos();
                if (selectedPhotosList != null) {
                    long selectedPhotosNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.selectedPhotosIndex, rowIndex);
                    for (MDWPhotoEntity selectedPhotosItem : selectedPhotosList) {
                        Long cacheItemIndexselectedPhotos = cache.get(selectedPhotosItem);
                        if (cacheItemIndexselectedPhotos == null) {
                            cacheItemIndexselectedPhotos = MDWPhotoEntityRealmProxy.insert(realm, selectedPhotosItem, cache);
                        }
                        LinkView.nativeAdd(selectedPhotosNativeLinkViewPtr, cacheItemIndexselectedPhotos);
                    }
                }

                String realmGet$countryCode = ((MDWActivityEntityRealmProxyInterface) object).realmGet$countryCode();
                if (realmGet$countryCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.countryCodeIndex, rowIndex, realmGet$countryCode, false);
                }
                java.util.Date realmGet$start_time = ((MDWActivityEntityRealmProxyInterface) object).realmGet$start_time();
                if (realmGet$start_time != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.start_timeIndex, rowIndex, realmGet$start_time.getTime(), false);
                }
                java.util.Date realmGet$end_time = ((MDWActivityEntityRealmProxyInterface) object).realmGet$end_time();
                if (realmGet$end_time != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.end_timeIndex, rowIndex, realmGet$end_time.getTime(), false);
                }
                java.util.Date realmGet$time = ((MDWActivityEntityRealmProxyInterface) object).realmGet$time();
                if (realmGet$time != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.timeIndex, rowIndex, realmGet$time.getTime(), false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$timeZone(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.nowStatusIndex, rowIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$nowStatus(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.changeDateIndex, rowIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$changeDate(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.GPSSavedIndex, rowIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$GPSSaved(), false);
            }
        }
    }

    /**
     * Writes object into the row with the same id, creating the row when none exists instead of
     * throwing. Every field is written, nulls included, and each link list is cleared before being
     * refilled, so the row ends up mirroring the object. For example, a stored course of [n1, n2]
     * with a null course on the object becomes empty.
     */
    public static long insertOrUpdate(Realm realm, MDWActivityEntity object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(MDWActivityEntity.class);
        long tableNativePtr = table.getNativePtr();
        MDWActivityEntityColumnInfo columnInfo = (MDWActivityEntityColumnInfo) realm.schema.getColumnInfo(MDWActivityEntity.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1L;
        Object primaryKeyValue = ((MDWActivityEntityRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$id());
        }
        // No matching key, so a new row is created; otherwise the found row is overwritten in
        // place.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((MDWActivityEntityRealmProxyInterface) object).realmGet$id());
        }
        cache.put(object, rowIndex);

        MDWDeviceEntity deviceObj = ((MDWActivityEntityRealmProxyInterface) object).realmGet$device();
        if (deviceObj != null) {
            Long cacherealmGet$device = cache.get(deviceObj);
            if (cacherealmGet$device == null) {
                cacherealmGet$device = MDWDeviceEntityRealmProxy.insertOrUpdate(realm, deviceObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.deviceIndex, rowIndex, cacherealmGet$device, false);
        } else {
            // A null device clears the stored link, unlike insert, which leaves it untouched.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.deviceIndex, rowIndex);
        }

        String realmGet$title = ((MDWActivityEntityRealmProxyInterface) object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
        } else {
            // A null title is written as null, so a previous value in a reused row is erased.
            Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
        }

        long courseNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.courseIndex, rowIndex);
        // The list is cleared whether or not the object's list is null, so a null list leaves the
        // stored list empty.
        LinkView.nativeClear(courseNativeLinkViewPtr);
        RealmList<MDWNodeEntity> courseList = ((MDWActivityEntityRealmProxyInterface) object).realmGet$course();
        if (courseList != null) {
            for (MDWNodeEntity courseItem : courseList) {
                Long cacheItemIndexcourse = cache.get(courseItem);
                if (cacheItemIndexcourse == null) {
                    // Elements not yet in the cache go through the node proxy's insertOrUpdate,
                    // which likewise overwrites or creates rows by their own keys.
                    cacheItemIndexcourse = MDWNodeEntityRealmProxy.insertOrUpdate(realm, courseItem, cache);
                }
                LinkView.nativeAdd(courseNativeLinkViewPtr, cacheItemIndexcourse);
            }
        }

        long photosNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.photosIndex, rowIndex);
        LinkView.nativeClear(photosNativeLinkViewPtr);
        RealmList<MDWPhotoEntity> photosList = ((MDWActivityEntityRealmProxyInterface) object).realmGet$photos();
        if (photosList != null) {
            for (MDWPhotoEntity photosItem : photosList) {
                Long cacheItemIndexphotos = cache.get(photosItem);
                if (cacheItemIndexphotos == null) {
                    cacheItemIndexphotos = MDWPhotoEntityRealmProxy.insertOrUpdate(realm, photosItem, cache);
                }
                LinkView.nativeAdd(photosNativeLinkViewPtr, cacheItemIndexphotos);
            }
        }

        long selectedPhotosNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.selectedPhotosIndex, rowIndex);
        LinkView.nativeClear(selectedPhotosNativeLinkViewPtr);
        RealmList<MDWPhotoEntity> selectedPhotosList = ((MDWActivityEntityRealmProxyInterface) object).realmGet$selectedPhotos();
        if (selectedPhotosList != null) {
            for (MDWPhotoEntity selectedPhotosItem : selectedPhotosList) {
                Long cacheItemIndexselectedPhotos = cache.get(selectedPhotosItem);
                if (cacheItemIndexselectedPhotos == null) {
                    cacheItemIndexselectedPhotos = MDWPhotoEntityRealmProxy.insertOrUpdate(realm, selectedPhotosItem, cache);
                }
                LinkView.nativeAdd(selectedPhotosNativeLinkViewPtr, cacheItemIndexselectedPhotos);
            }
        }

        String realmGet$countryCode = ((MDWActivityEntityRealmProxyInterface) object).realmGet$countryCode();
        if (realmGet$countryCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.countryCodeIndex, rowIndex, realmGet$countryCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.countryCodeIndex, rowIndex, false);
        }

        java.util.Date realmGet$start_time = ((MDWActivityEntityRealmProxyInterface) object).realmGet$start_time();
        if (realmGet$start_time != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.start_timeIndex, rowIndex, realmGet$start_time.getTime(), false);
        } else {
            // Null dates are written as null, so old timestamps in a reused row do not survive.
            Table.nativeSetNull(tableNativePtr, columnInfo.start_timeIndex, rowIndex, false);
        }

        java.util.Date realmGet$end_time = ((MDWActivityEntityRealmProxyInterface) object).realmGet$end_time();
        if (realmGet$end_time != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.end_timeIndex, rowIndex, realmGet$end_time.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.end_timeIndex, rowIndex, false);
        }

        java.util.Date realmGet$time = ((MDWActivityEntityRealmProxyInterface) object).realmGet$time();
        if (realmGet$time != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.timeIndex, rowIndex, realmGet$time.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.timeIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$timeZone(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.nowStatusIndex, rowIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$nowStatus(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.changeDateIndex, rowIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$changeDate(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.GPSSavedIndex, rowIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$GPSSaved(), false);
        return rowIndex;
    }

    /**
     * Runs insertOrUpdate for each object from the iterator, looking up the table and column info
     * once. Objects already in the cache are skipped. Managed objects of this Realm file are only
     * recorded by row index. Every other object overwrites or creates its row by id and has all
     * its fields and lists rewritten.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(MDWActivityEntity.class);
        long tableNativePtr = table.getNativePtr();
        MDWActivityEntityColumnInfo columnInfo = (MDWActivityEntityColumnInfo) realm.schema.getColumnInfo(MDWActivityEntity.class);
        long pkColumnIndex = table.getPrimaryKey();
        while (objects.hasNext()) {
            MDWActivityEntity object = (MDWActivityEntity) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                Object primaryKeyValue = ((MDWActivityEntityRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == -1L) {
                    // A row is created only when the id is not found; unlike the batch insert, an
                    // existing key never throws here.
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((MDWActivityEntityRealmProxyInterface) object).realmGet$id());
                }
                cache.put(object, rowIndex);

                MDWDeviceEntity deviceObj = ((MDWActivityEntityRealmProxyInterface) object).realmGet$device();
                if (deviceObj != null) {
                    Long cacherealmGet$device = cache.get(deviceObj);
                    if (cacherealmGet$device == null) {
                        cacherealmGet$device = MDWDeviceEntityRealmProxy.insertOrUpdate(realm, deviceObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.deviceIndex, rowIndex, cacherealmGet$device, false);
                } else {
                    // Clears a stale device link in a reused row when the object has none.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.deviceIndex, rowIndex);
                }

                String realmGet$title = ((MDWActivityEntityRealmProxyInterface) object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
                }

                long courseNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.courseIndex, rowIndex);
                // Clearing before the loop makes the stored list exactly match the object's list,
                // in the same order.
                LinkView.nativeClear(courseNativeLinkViewPtr);
                RealmList<MDWNodeEntity> courseList = ((MDWActivityEntityRealmProxyInterface) object).realmGet$course();
                if (courseList != null) {
                    for (MDWNodeEntity courseItem : courseList) {
                        Long cacheItemIndexcourse = cache.get(courseItem);
                        if (cacheItemIndexcourse == null) {
                            cacheItemIndexcourse = MDWNodeEntityRealmProxy.insertOrUpdate(realm, courseItem, cache);
                        }
                        LinkView.nativeAdd(courseNativeLinkViewPtr, cacheItemIndexcourse);
                    }
                }

                long photosNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.photosIndex, rowIndex);
                LinkView.nativeClear(photosNativeLinkViewPtr);
                RealmList<MDWPhotoEntity> photosList = ((MDWActivityEntityRealmProxyInterface) object).realmGet$photos();
                if (photosList != null) {
                    for (MDWPhotoEntity photosItem : photosList) {
                        Long cacheItemIndexphotos = cache.get(photosItem);
                        if (cacheItemIndexphotos == null) {
                            cacheItemIndexphotos = MDWPhotoEntityRealmProxy.insertOrUpdate(realm, photosItem, cache);
                        }
                        LinkView.nativeAdd(photosNativeLinkViewPtr, cacheItemIndexphotos);
                    }
                }

                long selectedPhotosNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.selectedPhotosIndex, rowIndex);
                LinkView.nativeClear(selectedPhotosNativeLinkViewPtr);
                RealmList<MDWPhotoEntity> selectedPhotosList = ((MDWActivityEntityRealmProxyInterface) object).realmGet$selectedPhotos();
                if (selectedPhotosList != null) {
                    for (MDWPhotoEntity selectedPhotosItem : selectedPhotosList) {
                        Long cacheItemIndexselectedPhotos = cache.get(selectedPhotosItem);
                        if (cacheItemIndexselectedPhotos == null) {
                            cacheItemIndexselectedPhotos = MDWPhotoEntityRealmProxy.insertOrUpdate(realm, selectedPhotosItem, cache);
                        }
                        LinkView.nativeAdd(selectedPhotosNativeLinkViewPtr, cacheItemIndexselectedPhotos);
                    }
                }

                String realmGet$countryCode = ((MDWActivityEntityRealmProxyInterface) object).realmGet$countryCode();
                if (realmGet$countryCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.countryCodeIndex, rowIndex, realmGet$countryCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.countryCodeIndex, rowIndex, false);
                }
                java.util.Date realmGet$start_time = ((MDWActivityEntityRealmProxyInterface) object).realmGet$start_time();
                if (realmGet$start_time != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.start_timeIndex, rowIndex, realmGet$start_time.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.start_timeIndex, rowIndex, false);
                }
                java.util.Date realmGet$end_time = ((MDWActivityEntityRealmProxyInterface) object).realmGet$end_time();
                if (realmGet$end_time != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.end_timeIndex, rowIndex, realmGet$end_time.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.end_timeIndex, rowIndex, false);
                }
                java.util.Date realmGet$time = ((MDWActivityEntityRealmProxyInterface) object).realmGet$time();
                if (realmGet$time != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.timeIndex, rowIndex, realmGet$time.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.timeIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$timeZone(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.nowStatusIndex, rowIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$nowStatus(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.changeDateIndex, rowIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$changeDate(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.GPSSavedIndex, rowIndex, ((MDWActivityEntityRealmProxyInterface) object).realmGet$GPSSaved(), false);
            }
        }
    }

    /**
     * Returns an unmanaged copy of realmObject, following links down to maxDepth. At currentDepth
     * == maxDepth the list fields are set to null, and linked objects beyond maxDepth come back as
     * null. For example, with maxDepth 1 the root copies its lists, while each child at depth 1
     * gets null lists. The cache keeps one unmanaged copy per managed object across the whole
     * traversal.
     */
    public static MDWActivityEntity createDetachedCopy(MDWActivityEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a missing link, the result is null, which the caller stores
        // as the field value.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        MDWActivityEntity unmanagedObject;
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        if (cachedObject != null) {
            // An object already copied at this depth or shallower is reused as is. If it was first
            // copied deeper, its fields are rewritten at the shallower depth, so more of its links
            // get included.
            if (currentDepth >= cachedObject.minDepth) {
                return (MDWActivityEntity) cachedObject.object;
            }
            unmanagedObject = (MDWActivityEntity) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new MDWActivityEntity();
            // Cached before links are followed, so a cycle returns the copy in progress instead of
            // recursing without end.
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        }
        ((MDWActivityEntityRealmProxyInterface) unmanagedObject).realmSet$id(((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$id());

        ((MDWActivityEntityRealmProxyInterface) unmanagedObject).realmSet$device(MDWDeviceEntityRealmProxy.createDetachedCopy(((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$device(), currentDepth + 1, maxDepth, cache));
        ((MDWActivityEntityRealmProxyInterface) unmanagedObject).realmSet$title(((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$title());

        // Null, rather than an empty list, marks a list that was not copied because the depth
        // limit was reached.
        if (currentDepth == maxDepth) {
            ((MDWActivityEntityRealmProxyInterface) unmanagedObject).realmSet$course(null);
        } else {
            RealmList<MDWNodeEntity> managedcourseList = ((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$course();
            RealmList<MDWNodeEntity> unmanagedcourseList = new RealmList<MDWNodeEntity>();
            ((MDWActivityEntityRealmProxyInterface) unmanagedObject).realmSet$course(unmanagedcourseList);
            // Elements sit one level below this object. Each element copy is checked against
            // maxDepth, and shares the cache with the rest of the traversal.
            int nextDepth = currentDepth + 1;
            int size = managedcourseList.size();
            for (int i = 0; i < size; i++) {
                MDWNodeEntity item = MDWNodeEntityRealmProxy.createDetachedCopy(managedcourseList.get(i), nextDepth, maxDepth, cache);
                unmanagedcourseList.add(item);
            }
        }

        // Photos follow the same depth rule as course.
        if (currentDepth == maxDepth) {
            ((MDWActivityEntityRealmProxyInterface) unmanagedObject).realmSet$photos(null);
        } else {
            RealmList<MDWPhotoEntity> managedphotosList = ((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$photos();
            RealmList<MDWPhotoEntity> unmanagedphotosList = new RealmList<MDWPhotoEntity>();
            ((MDWActivityEntityRealmProxyInterface) unmanagedObject).realmSet$photos(unmanagedphotosList);
            int nextDepth = currentDepth + 1;
            int size = managedphotosList.size();
            for (int i = 0; i < size; i++) {
                MDWPhotoEntity item = MDWPhotoEntityRealmProxy.createDetachedCopy(managedphotosList.get(i), nextDepth, maxDepth, cache);
                unmanagedphotosList.add(item);
            }
        }

        // selectedPhotos follow the same depth rule. A photo present in both lists maps to the
        // same unmanaged copy through the cache.
        if (currentDepth == maxDepth) {
            ((MDWActivityEntityRealmProxyInterface) unmanagedObject).realmSet$selectedPhotos(null);
        } else {
            RealmList<MDWPhotoEntity> managedselectedPhotosList = ((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$selectedPhotos();
            RealmList<MDWPhotoEntity> unmanagedselectedPhotosList = new RealmList<MDWPhotoEntity>();
            ((MDWActivityEntityRealmProxyInterface) unmanagedObject).realmSet$selectedPhotos(unmanagedselectedPhotosList);
            int nextDepth = currentDepth + 1;
            int size = managedselectedPhotosList.size();
            for (int i = 0; i < size; i++) {
                MDWPhotoEntity item = MDWPhotoEntityRealmProxy.createDetachedCopy(managedselectedPhotosList.get(i), nextDepth, maxDepth, cache);
                unmanagedselectedPhotosList.add(item);
            }
        }

        ((MDWActivityEntityRealmProxyInterface) unmanagedObject).realmSet$countryCode(((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$countryCode());
        ((MDWActivityEntityRealmProxyInterface) unmanagedObject).realmSet$start_time(((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$start_time());
        ((MDWActivityEntityRealmProxyInterface) unmanagedObject).realmSet$end_time(((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$end_time());
        ((MDWActivityEntityRealmProxyInterface) unmanagedObject).realmSet$time(((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$time());
        ((MDWActivityEntityRealmProxyInterface) unmanagedObject).realmSet$timeZone(((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$timeZone());
        ((MDWActivityEntityRealmProxyInterface) unmanagedObject).realmSet$nowStatus(((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$nowStatus());
        ((MDWActivityEntityRealmProxyInterface) unmanagedObject).realmSet$changeDate(((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$changeDate());
        ((MDWActivityEntityRealmProxyInterface) unmanagedObject).realmSet$GPSSaved(((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$GPSSaved());
        // The scalar fields are copied at every depth; only links and lists are limited.
        return unmanagedObject;
    }

    /**
     * Overwrites every field except id in an existing managed row with values from newObject.
     * Linked objects and list elements go through copyOrUpdate with update fixed to true, so
     * matching rows of linked classes are overwritten too. Each list is cleared and refilled, so
     * elements not in newObject are unlinked.
     */
    static MDWActivityEntity update(Realm realm, MDWActivityEntity realmObject, MDWActivityEntity newObject, Map<RealmModel, RealmObjectProxy> cache) {

        MDWDeviceEntity deviceObj = ((MDWActivityEntityRealmProxyInterface) newObject).realmGet$device();
        if (deviceObj != null) {
            MDWDeviceEntity cacherealmGet$device = (MDWDeviceEntity) cache.get(deviceObj);
            if (cacherealmGet$device != null) {
                ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$device(cacherealmGet$device);
            } else {
                ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$device(MDWDeviceEntityRealmProxy.copyOrUpdate(realm, deviceObj, true, cache));
            }
        } else {
            ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$device(null);
        }

        ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$title(((MDWActivityEntityRealmProxyInterface) newObject).realmGet$title());

        RealmList<MDWNodeEntity> courseList = ((MDWActivityEntityRealmProxyInterface) newObject).realmGet$course();
        RealmList<MDWNodeEntity> courseRealmList = ((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$course();
        // The stored list is cleared before the new list is read, so a null course on newObject
        // leaves the stored course empty.
        courseRealmList.clear();
        if (courseList != null) {
            for (int i = 0; i < courseList.size(); i++) {
                MDWNodeEntity item = courseList.get(i);
                MDWNodeEntity cachecourse = (MDWNodeEntity) cache.get(item);
                // A cached element was already written earlier in this operation, so its managed
                // result is linked without being updated again.
                if (cachecourse != null) {
                    courseRealmList.add(cachecourse);
                } else {
                    courseRealmList.add(MDWNodeEntityRealmProxy.copyOrUpdate(realm, item, true, cache));
                }
            }
        }

        RealmList<MDWPhotoEntity> photosList = ((MDWActivityEntityRealmProxyInterface) newObject).realmGet$photos();
        RealmList<MDWPhotoEntity> photosRealmList = ((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$photos();
        photosRealmList.clear();
        if (photosList != null) {
            for (int i = 0; i < photosList.size(); i++) {
                MDWPhotoEntity item = photosList.get(i);
                MDWPhotoEntity cachephotos = (MDWPhotoEntity) cache.get(item);
                if (cachephotos != null) {
                    photosRealmList.add(cachephotos);
                } else {
                    photosRealmList.add(MDWPhotoEntityRealmProxy.copyOrUpdate(realm, item, true, cache));
                }
            }
        }

        RealmList<MDWPhotoEntity> selectedPhotosList = ((MDWActivityEntityRealmProxyInterface) newObject).realmGet$selectedPhotos();
        RealmList<MDWPhotoEntity> selectedPhotosRealmList = ((MDWActivityEntityRealmProxyInterface) realmObject).realmGet$selectedPhotos();
        selectedPhotosRealmList.clear();
        if (selectedPhotosList != null) {
            for (int i = 0; i < selectedPhotosList.size(); i++) {
                MDWPhotoEntity item = selectedPhotosList.get(i);
                MDWPhotoEntity cacheselectedPhotos = (MDWPhotoEntity) cache.get(item);
                if (cacheselectedPhotos != null) {
                    selectedPhotosRealmList.add(cacheselectedPhotos);
                } else {
                    selectedPhotosRealmList.add(MDWPhotoEntityRealmProxy.copyOrUpdate(realm, item, true, cache));
                }
            }
        }

        ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$countryCode(((MDWActivityEntityRealmProxyInterface) newObject).realmGet$countryCode());
        ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$start_time(((MDWActivityEntityRealmProxyInterface) newObject).realmGet$start_time());
        ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$end_time(((MDWActivityEntityRealmProxyInterface) newObject).realmGet$end_time());
        ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$time(((MDWActivityEntityRealmProxyInterface) newObject).realmGet$time());
        ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$timeZone(((MDWActivityEntityRealmProxyInterface) newObject).realmGet$timeZone());
        ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$nowStatus(((MDWActivityEntityRealmProxyInterface) newObject).realmGet$nowStatus());
        ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$changeDate(((MDWActivityEntityRealmProxyInterface) newObject).realmGet$changeDate());
        ((MDWActivityEntityRealmProxyInterface) realmObject).realmSet$GPSSaved(((MDWActivityEntityRealmProxyInterface) newObject).realmGet$GPSSaved());
        // The same managed instance that was passed in is returned, now holding newObject's
        // values.
        return realmObject;
    }

    /**
     * Builds a one-line summary of the row. Links show only as "MDWDeviceEntity" or "null", and
     * lists show only their size; for example, a course of three nodes prints
     * "{course:RealmList<MDWNodeEntity>[3]}". A deleted or closed object prints "Invalid object"
     * instead of throwing.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("MDWActivityEntity = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{device:");
        // The linked device is not expanded, which keeps the output flat even when links form
        // cycles.
        stringBuilder.append(realmGet$device() != null ? "MDWDeviceEntity" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{course:");
        stringBuilder.append("RealmList<MDWNodeEntity>[").append(realmGet$course().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{photos:");
        stringBuilder.append("RealmList<MDWPhotoEntity>[").append(realmGet$photos().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{selectedPhotos:");
        stringBuilder.append("RealmList<MDWPhotoEntity>[").append(realmGet$selectedPhotos().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{countryCode:");
        stringBuilder.append(realmGet$countryCode() != null ? realmGet$countryCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{start_time:");
        stringBuilder.append(realmGet$start_time() != null ? realmGet$start_time() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{end_time:");
        stringBuilder.append(realmGet$end_time() != null ? realmGet$end_time() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{time:");
        stringBuilder.append(realmGet$time() != null ? realmGet$time() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeZone:");
        stringBuilder.append(realmGet$timeZone());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nowStatus:");
        stringBuilder.append(realmGet$nowStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{changeDate:");
        stringBuilder.append(realmGet$changeDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{GPSSaved:");
        stringBuilder.append(realmGet$GPSSaved());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the Realm file path, the table name and the row index, so the value matches the
     * identity equals uses and ignores field values. The row index is folded from 64 to 32 bits by
     * XOR of its halves. For example, index 4294967297 (2^32 + 1) gives (2^32 + 1) ^ 1 = 2^32,
     * which casts to 0.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // The usual 17/31 combination. Each step multiplies the running value by 31 before adding
        // the next part, so the three parts affect the result in order.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and point at the same row index of the
     * same table in the same Realm file. Field values are never compared, so two proxies fetched
     * separately for one row are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // The exact class is compared, so an unmanaged MDWActivityEntity is never equal to a
        // proxy, even with the same id.
        if (this.getClass() != o.getClass()) return false;

        io.realm.MDWActivityEntityRealmProxy aMDWActivityEntity = (io.realm.MDWActivityEntityRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aMDWActivityEntity.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aMDWActivityEntity.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last; it only means the same row once the path and table name
        // have matched.
        if (proxyState.getRow$realm().getIndex() != aMDWActivityEntity.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
