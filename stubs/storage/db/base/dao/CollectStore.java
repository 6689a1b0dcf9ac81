// Stand-in for the maker's local collect store (storage.db): what a store of collected items offers.
package storage.db.base.dao;

public interface CollectStore<T> {
    /** The new row id, or -1 when it could not be stored. */
    long insert(T record);

    int delete(long id);
}
