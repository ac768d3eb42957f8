// Stand-in for Realm Java's Sort (io.realm): Realm has no JVM build that runs here.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
