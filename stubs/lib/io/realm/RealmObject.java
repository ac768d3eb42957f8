// Stand-in for Realm Java's RealmObject (io.realm): Realm has no JVM build that runs here.
package io.realm;

/** Base of the stored model classes; an object made by createObject belongs to its store. */
public abstract class RealmObject {
    // transient: not part of the model's data (Gson and the like skip it).
    transient RealmStore store;

    /** Takes the object out of its store; must run inside executeTransaction. */
    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object is not in a Realm, or was already deleted");
        }
        store.delete(this);
    }
}
