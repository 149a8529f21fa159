/* Stand-in for Realm's RealmResults (io.realm): the objects a query found, in order. */
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E> extends ArrayList<E> {
    private final transient RealmStore store;
    private final transient Class<?> clazz;

    RealmResults(RealmStore store, Class<?> clazz, List<E> rows) {
        super(rows);
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(store, clazz, new ArrayList<>(this));
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    /** Sorted by each field in turn; nulls come first in ascending order, as in Realm. */
    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        Comparator<E> order = (a, b) -> 0;
        for (int i = 0; i < fieldNames.length; i++) {
            String fieldName = fieldNames[i];
            RealmQuery.checkPath(clazz, fieldName);
            Comparator<E> byField = (a, b) -> RealmQuery.compareNullsFirst(
                    RealmQuery.value(a, fieldName), RealmQuery.value(b, fieldName));
            order = order.thenComparing(sortOrders[i] == Sort.DESCENDING ? byField.reversed() : byField);
        }
        List<E> sorted = new ArrayList<>(this);
        sorted.sort(order);
        return new RealmResults<>(store, clazz, sorted);
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    public boolean deleteAllFromRealm() {
        if (isEmpty()) {
            return false;
        }
        store.deleteAll(new ArrayList<>(this));
        clear();
        return true;
    }
}
