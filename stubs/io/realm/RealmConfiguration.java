/* Stand-in for Realm (io.realm), which no registry here serves: only the members this app calls. Rows live in
 * memory and are kept as JSON in the app's files dir under the configured name, so a later start sees them. */
package io.realm;

public class RealmConfiguration {
    private final String name;
    private final long schemaVersion;

    private RealmConfiguration(String name, long schemaVersion) {
        this.name = name;
        this.schemaVersion = schemaVersion;
    }

    public String getRealmFileName() {
        return name;
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name, schemaVersion);
        }
    }
}
