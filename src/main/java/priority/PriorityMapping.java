/*
 * Maps each of three transport priorities to a small integer and back, throwing on any priority or
 * integer outside that table.
 */
package priority;

import com.google.android.datatransport.Priority;

import android.util.SparseArray;

import java.util.HashMap;

import text.Strings;

public abstract class PriorityMapping {
    public static final HashMap<Priority, Integer> valueByPriority;
    public static final SparseArray<Priority> priorityByValue;

    static {
        valueByPriority = new HashMap<Priority, Integer>();
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        priorityByValue = new SparseArray<Priority>();
        // The reverse table is built from the forward one, so the two stay exact inverses; HashMap
        // iteration order does not matter because each key and value is distinct.
        for (Priority priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    public static int getValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        // Any Priority missing from the three entries above reaches this throw instead of
        // returning a value.
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    public static Priority fromValue(int value) {
        Priority priority = priorityByValue.get(value);
        // For example, fromValue(1) returns VERY_LOW, while fromValue(3) finds no entry and
        // throws.
        if (priority == null) {
            throw new IllegalArgumentException(Strings.concat("Unknown Priority for value ", value));
        }
        return priority;
    }
}
