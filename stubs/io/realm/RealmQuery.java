/* Stand-in for Realm (io.realm), which no registry here serves: only the members this app calls. Rows live in
 * memory and are kept as JSON in the app's files dir under the configured name, so a later start sees them. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = rows;
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        List<E> matching = new ArrayList<>();
        for (E row : rows) {
            try {
                Field field = row.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                Object fieldValue = field.get(row);
                if (fieldValue != null && fieldValue.toString().startsWith(value)) {
                    matching.add(row);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No field " + fieldName, e);
            }
        }
        return new RealmQuery<>(matching);
    }

    public long count() {
        return rows.size();
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }
}
