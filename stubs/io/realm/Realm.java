/* Stand-in for Realm (io.realm), which no registry here serves: only the members this app calls. Rows live in
 * memory and are kept as JSON in the app's files dir under the configured name, so a later start sees them. */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Realm {
    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<File, Realm> OPEN = new HashMap<>();
    private final File file;
    /** Rows by model class, then by primary key. */
    private final Map<Class<?>, Map<Object, RealmObject>> tables = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(File file) {
        this.file = file;
        if (!file.exists()) {
            return;
        }
        try {
            JSONObject stored = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> names = stored.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONArray rows = stored.getJSONArray(name);
                for (int i = 0; i < rows.length(); i++) {
                    createOrUpdateObjectFromJson(Class.forName(name).asSubclass(RealmObject.class), rows.getJSONObject(i));
                }
            }
        } catch (IOException | JSONException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        // Unlike Realm, whose init already sets a default configuration, this stub throws unless
        // setDefaultConfiguration was also called.
        if (filesDir == null || defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init() and Realm.setDefaultConfiguration() first");
        }
        return OPEN.computeIfAbsent(new File(filesDir, defaultConfiguration.getRealmFileName()), Realm::new);
    }

    /** Every write is already in the file and the rows stay for the other holders, so nothing is released. */
    public void close() {
    }

    /** Runs the transaction, then writes every row to the file. */
    public synchronized void executeTransaction(Transaction transaction) {
        // If the transaction throws, the stub keeps the rows it already changed and the next
        // transaction writes them, whereas Realm cancels the transaction.
        transaction.execute(this);
        try {
            JSONObject stored = new JSONObject();
            for (Map.Entry<Class<?>, Map<Object, RealmObject>> table : tables.entrySet()) {
                JSONArray rows = new JSONArray();
                for (RealmObject row : table.getValue().values()) {
                    JSONObject json = new JSONObject();
                    for (Field field : fields(table.getKey())) {
                        json.put(field.getName(), field.get(row));
                    }
                    rows.put(json);
                }
                stored.put(table.getKey().getName(), rows);
            }
            Files.write(file.toPath(), stored.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    /** Fills a new row from the JSON object and puts it in place of the row with the same primary key. */
    public synchronized <E extends RealmObject> E createOrUpdateObjectFromJson(Class<E> clazz, JSONObject json) {
        try {
            // The stub does not require an open transaction, as Realm does, and it replaces the
            // whole row, so fields missing from the JSON take the new object's defaults.
            E row = clazz.getDeclaredConstructor().newInstance();
            Object key = null;
            for (Field field : fields(clazz)) {
                String name = field.getName();
                if (json.has(name) && !json.isNull(name)) {
                    Class<?> type = field.getType();
                    field.set(row, type == int.class || type == Integer.class ? json.getInt(name)
                            : type == long.class || type == Long.class ? json.getLong(name)
                            : type == boolean.class || type == Boolean.class ? json.getBoolean(name)
                            : json.getString(name));
                }
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    key = field.get(row);
                }
            }
            if (key == null) {
                throw new IllegalArgumentException(clazz.getName() + " needs a @PrimaryKey value");
            }
            tables.computeIfAbsent(clazz, c -> new LinkedHashMap<>()).put(key, row);
            return row;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        // The query works on a copy taken now, so later writes do not show in it, unlike Realm's
        // live results.
        return new RealmQuery<>(new ArrayList<>((Collection<E>) tables.getOrDefault(clazz, new HashMap<>()).values()));
    }

    private static ArrayList<Field> fields(Class<?> clazz) {
        ArrayList<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
