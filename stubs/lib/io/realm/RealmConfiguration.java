// Stand-in for Realm Java's RealmConfiguration (io.realm): Realm has no JVM build that runs here.
package io.realm;

/** Names an in-memory store; Realm.getInstance with configurations of the same name shares it. */
public final class RealmConfiguration {
    private final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    public static final class Builder {
        private String name = "default.realm";

        /** Like Realm's own, needs Realm.init(Context) to have run. */
        public Builder() {
            Realm.checkInitialized();
        }

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty name must be given");
            }
            this.name = name;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
