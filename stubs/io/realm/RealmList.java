/*
 * Stand-in for Realm's RealmList (io.realm): a list field of a model class. Objects added to a
 * managed list are stored in its store, as Realm does.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RealmList<E> extends ArrayList<E> {
    private final transient RealmStore store;

    public RealmList() {
        this(null);
    }

    RealmList(RealmStore store) {
        this.store = store;
    }

    private E manage(E object) {
        return store == null ? object : store.manage(object, true);
    }

    @Override
    public boolean add(E object) {
        return super.add(manage(object));
    }

    @Override
    public void add(int location, E object) {
        super.add(location, manage(object));
    }

    @Override
    public E set(int location, E object) {
        return super.set(location, manage(object));
    }

    @Override
    public boolean addAll(Collection<? extends E> objects) {
        for (E object : objects) {
            add(object);
        }
        return !objects.isEmpty();
    }

    void replaceAll(List<E> objects) {
        super.clear();
        super.addAll(objects);
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(store, isEmpty() ? null : get(0).getClass(), new ArrayList<>(this));
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        RealmResults<E> results = new RealmResults<>(store, isEmpty() ? null : get(0).getClass(), this);
        return isEmpty() ? results : results.sort(fieldName, sortOrder);
    }

    public void deleteAllFromRealm() {
        if (store == null) {
            throw new IllegalStateException("This method is only available in managed mode.");
        }
        store.deleteAll(new ArrayList<>(this));
        super.clear();
    }
}
