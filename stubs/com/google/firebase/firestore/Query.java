/*
 * Stand-in for com.google.firebase.firestore.Query (Cloud Firestore, not served here).
 * This is a stand-in: it filters, orders, pages and cuts the documents of the local data with
 * Firestore's rules. Queries are immutable: every call returns a new Query.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    private enum Operator {
        EQUAL,
        GREATER_THAN,
        ARRAY_CONTAINS
    }

    /** One where-clause; the value is kept as JSON so it compares like the stored fields. */
    private static final class Filter {
        final String field;
        final Operator operator;
        final JsonElement value;

        Filter(String field, Operator operator, Object value) {
            this.field = field;
            this.operator = operator;
            this.value = new Gson().toJsonTree(value);
        }
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Filter> filters;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    private final DocumentSnapshot startAfter;
    /** At most this many results; -1 for no limit. */
    private final long limit;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<Filter>(), new ArrayList<String>(),
                new ArrayList<Direction>(), null, -1);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters,
                  List<String> orderFields, List<Direction> orderDirections,
                  DocumentSnapshot startAfter, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.startAfter = startAfter;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(new Filter(field, Operator.EQUAL, value));
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(new Filter(field, Operator.GREATER_THAN, value));
    }

    public Query whereArrayContains(String field, Object value) {
        return where(new Filter(field, Operator.ARRAY_CONTAINS, value));
    }

    public Query orderBy(String field, Direction direction) {
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> directions = new ArrayList<>(orderDirections);
        fields.add(field);
        directions.add(direction);
        return new Query(firestore, collectionPath, filters, fields, directions, startAfter, limit);
    }

    /** Results continue after this document's place in this query's order. */
    public Query startAfter(DocumentSnapshot snapshot) {
        // Any snapshot is taken here, even one whose exists() is false. Firestore instead throws
        // when startAfter gets a snapshot of a missing document. In this stub, such a snapshot has
        // no field values, so its place in the order depends on how missing values compare.
        return new Query(firestore, collectionPath, filters, orderFields, orderDirections, snapshot, limit);
    }

    /**
     * Any limit is taken here: -1 or any other negative value means no limit, and 0 gives an empty
     * result. Firestore instead throws IllegalArgumentException for a limit that is not positive.
     */
    public Query limit(long limit) {
        return new Query(firestore, collectionPath, filters, orderFields, orderDirections, startAfter, limit);
    }

    public Task<QuerySnapshot> get() {
        try {
            return FirebaseFirestore.deliver(run(), null);
        } catch (Exception e) {
            return FirebaseFirestore.deliver(null, e);
        }
    }

    private Query where(Filter filter) {
        List<Filter> newFilters = new ArrayList<>(filters);
        newFilters.add(filter);
        return new Query(firestore, collectionPath, newFilters, orderFields, orderDirections, startAfter, limit);
    }

    private QuerySnapshot run() throws Exception {
        // Firestore's order: the orderBy fields (or, with none, the inequality field ascending),
        // then the document id in the direction of the last one.
        final List<String> fields = new ArrayList<>(orderFields);
        final List<Direction> directions = new ArrayList<>(orderDirections);
        if (fields.isEmpty()) {
            for (Filter filter : filters) {
                if (filter.operator == Operator.GREATER_THAN) {
                    fields.add(filter.field);
                    directions.add(Direction.ASCENDING);
                    break;
                }
            }
        }
        final Direction idDirection = directions.isEmpty()
                ? Direction.ASCENDING : directions.get(directions.size() - 1);

        List<QueryDocumentSnapshot> found = new ArrayList<>();
        for (Map.Entry<String, JsonObject> entry : FirebaseFirestore.documents(collectionPath).entrySet()) {
            QueryDocumentSnapshot document = new QueryDocumentSnapshot(entry.getKey(), entry.getValue());
            if (matches(document, fields)) {
                found.add(document);
            }
        }

        Comparator<DocumentSnapshot> order = new Comparator<DocumentSnapshot>() {
            @Override
            public int compare(DocumentSnapshot a, DocumentSnapshot b) {
                for (int i = 0; i < fields.size(); i++) {
                    int result = compareValues(a.value(fields.get(i)), b.value(fields.get(i)));
                    if (result != 0) {
                        return directions.get(i) == Direction.DESCENDING ? -result : result;
                    }
                }
                int result = a.getId().compareTo(b.getId());
                return idDirection == Direction.DESCENDING ? -result : result;
            }
        };
        Collections.sort(found, order);

        if (startAfter != null) {
            Iterator<QueryDocumentSnapshot> iterator = found.iterator();
            while (iterator.hasNext()) {
                if (order.compare(iterator.next(), startAfter) <= 0) {
                    iterator.remove();
                }
            }
        }
        if (limit >= 0 && found.size() > limit) {
            found = new ArrayList<>(found.subList(0, (int) limit));
        }
        return new QuerySnapshot(found);
    }

    /** Passes every filter and has every order field (a missing field never matches). */
    private boolean matches(DocumentSnapshot document, List<String> fields) {
        for (String field : fields) {
            if (document.value(field) == null) {
                return false;
            }
        }
        for (Filter filter : filters) {
            JsonElement value = document.value(filter.field);
            if (value == null) {
                return false;
            }
            switch (filter.operator) {
                case EQUAL:
                    if (!equalValues(value, filter.value)) return false;
                    break;
                case GREATER_THAN:
                    if (rank(value) != rank(filter.value) || compareValues(value, filter.value) <= 0) return false;
                    break;
                case ARRAY_CONTAINS:
                    if (!value.isJsonArray()) return false;
                    boolean contains = false;
                    for (JsonElement element : value.getAsJsonArray()) {
                        if (equalValues(element, filter.value)) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) return false;
                    break;
            }
        }
        return true;
    }

    private static boolean equalValues(JsonElement a, JsonElement b) {
        return rank(a) == rank(b) && compareValues(a, b) == 0;
    }

    /** Firestore's order of value types: null, booleans, numbers, strings, arrays, maps. */
    private static int rank(JsonElement value) {
        if (value == null || value.isJsonNull()) return 0;
        if (value.isJsonArray()) return 4;
        if (value.isJsonObject()) return 5;
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) return 1;
        if (primitive.isNumber()) return 2;
        return 3;
    }

    /** Compares two values; numbers by value whatever their Java type. */
    private static int compareValues(JsonElement a, JsonElement b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        switch (rankA) {
            case 1:
                return Boolean.compare(a.getAsBoolean(), b.getAsBoolean());
            case 2:
                return a.getAsBigDecimal().compareTo(b.getAsBigDecimal());
            case 3:
                return a.getAsString().compareTo(b.getAsString());
            case 4: {
                JsonArray arrayA = a.getAsJsonArray();
                JsonArray arrayB = b.getAsJsonArray();
                for (int i = 0; i < arrayA.size() && i < arrayB.size(); i++) {
                    int result = compareValues(arrayA.get(i), arrayB.get(i));
                    if (result != 0) return result;
                }
                return Integer.compare(arrayA.size(), arrayB.size());
            }
            case 5: {
                Iterator<Map.Entry<String, JsonElement>> entriesA = sorted(a.getAsJsonObject()).iterator();
                Iterator<Map.Entry<String, JsonElement>> entriesB = sorted(b.getAsJsonObject()).iterator();
                while (entriesA.hasNext() && entriesB.hasNext()) {
                    Map.Entry<String, JsonElement> entryA = entriesA.next();
                    Map.Entry<String, JsonElement> entryB = entriesB.next();
                    int result = entryA.getKey().compareTo(entryB.getKey());
                    if (result == 0) result = compareValues(entryA.getValue(), entryB.getValue());
                    if (result != 0) return result;
                }
                return Boolean.compare(entriesA.hasNext(), entriesB.hasNext());
            }
            default:
                return 0;
        }
    }

    private static Iterable<Map.Entry<String, JsonElement>> sorted(JsonObject map) {
        TreeMap<String, JsonElement> entries = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : map.entrySet()) {
            entries.put(entry.getKey(), entry.getValue());
        }
        return entries.entrySet();
    }
}
