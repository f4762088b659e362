package priority;

import QA85avDt01JhzNjuEVQC.r5TJM2ZNaFEO3dgf6_2;

import android.util.SparseArray;

import java.util.HashMap;

import text.Strings;

/**
 * Two-way lookup between priorities and the integers 0 to 2: DEFAULT is 0, VERY_LOW is 1 and
 * HIGHEST is 2.
 */
public abstract class PriorityMapping {
    public static final HashMap<r5TJM2ZNaFEO3dgf6_2, Integer> valueByPriority;
    public static final SparseArray<r5TJM2ZNaFEO3dgf6_2> priorityByValue;

    static {
        valueByPriority = new HashMap<r5TJM2ZNaFEO3dgf6_2, Integer>();
        valueByPriority.put(r5TJM2ZNaFEO3dgf6_2.DEFAULT, 0);
        valueByPriority.put(r5TJM2ZNaFEO3dgf6_2.VERY_LOW, 1);
        valueByPriority.put(r5TJM2ZNaFEO3dgf6_2.HIGHEST, 2);

        priorityByValue = new SparseArray<r5TJM2ZNaFEO3dgf6_2>();
        // HashMap order is not sorted, but SparseArray.append falls back to an ordinary put for an
        // out-of-order key, so the reverse table is still correct.
        for (r5TJM2ZNaFEO3dgf6_2 priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    public static int getValue(r5TJM2ZNaFEO3dgf6_2 priority) {
        Integer value = valueByPriority.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    /**
     * Any integer outside 0 to 2, such as 3, throws IllegalArgumentException.
     */
    public static r5TJM2ZNaFEO3dgf6_2 fromValue(int value) {
        r5TJM2ZNaFEO3dgf6_2 priority = priorityByValue.get(value);
        if (priority == null) {
            throw new IllegalArgumentException(Strings.concat("Unknown Priority for value ", value));
        }
        return priority;
    }
}
