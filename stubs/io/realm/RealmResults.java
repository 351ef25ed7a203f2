/* Stand-in for Realm (io.realm), which no registry here serves: only the members this app calls. Rows live in
 * memory and are kept as JSON in the app's files dir under the configured name, so a later start sees them. */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {
    RealmResults(Collection<E> rows) {
        super(rows);
    }
}
