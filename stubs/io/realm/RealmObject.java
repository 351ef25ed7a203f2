/* Stand-in for Realm (io.realm), which no registry here serves: only the members this app calls. Rows live in
 * memory and are kept as JSON in the app's files dir under the configured name, so a later start sees them. */
package io.realm;

public abstract class RealmObject {
}
