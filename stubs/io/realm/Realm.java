/*
 * Stand-in for Realm (io.realm), the object database the screen modules keep their data in; the
 * served library needs Android-only native code. An instance opens the in-memory store of its
 * configuration (RealmStore): queries, write transactions, copies in and out, creation and
 * deletion of objects.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class Realm implements Closeable {
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    /**
     * Only close() reads this flag, so other methods still run on a closed instance, where Realm
     * throws IllegalStateException.
     */
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        store = RealmStore.open(configuration);
        store.instances.get()[0]++;
    }

    public static synchronized void init(Context context) {
        // Only keeps the context; Realm.init also sets a default configuration, so here
        // getDefaultInstance still throws until setDefaultConfiguration is called.
        applicationContext = context.getApplicationContext();
    }

    static synchronized Context applicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return applicationContext;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz, store.snapshot(clazz));
    }

    public void beginTransaction() {
        store.begin();
    }

    public boolean isInTransaction() {
        return store.inTransaction();
    }

    public void commitTransaction() {
        store.commit();
    }

    public void cancelTransaction() {
        store.cancel();
    }

    public void executeTransaction(Transaction transaction) {
        // A null transaction fails with a NullPointerException after the write has begun and is
        // then rolled back, whereas Realm throws IllegalArgumentException before beginning.
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (store.inTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        return store.manage(object, false);
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(copyToRealm(object));
        }
        return managed;
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store.manage(object, true);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(copyToRealmOrUpdate(object));
        }
        return managed;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            copies.add((E) RealmStore.copy(object, null, false, done));
        }
        return copies;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        return store.create(clazz, null, false);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return store.create(clazz, primaryKeyValue, true);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        store.checkWrite();
        store.deleteAll(store.snapshot(clazz));
    }

    /** Closing a thread's last open instance ends its write transaction, rolled back, as Realm does. */
    @Override
    public void close() {
        if (!closed) {
            closed = true;
            if (--store.instances.get()[0] == 0 && store.inTransaction()) {
                store.cancel();
            }
        }
    }
}
