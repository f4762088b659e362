/*
 * Checks that PriorityMapping maps DEFAULT, VERY_LOW and HIGHEST to 0, 1 and 2 and back, and that
 * 3 is rejected with a message naming the value.
 */
package priority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.android.datatransport.Priority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriorityMappingTest {
    @Test
    public void prioritiesMapBothWaysAndAnUnknownValueThrows() {
        // Each priority's index is its expected value, so this order matters.
        Priority[] priorities = {Priority.DEFAULT, Priority.VERY_LOW, Priority.HIGHEST};
        for (int value = 0; value < priorities.length; value++) {
            assertEquals(value, PriorityMapping.getValue(priorities[value]));
            assertEquals(priorities[value], PriorityMapping.fromValue(value));
        }
        IllegalArgumentException unknown = assertThrows(IllegalArgumentException.class, () -> PriorityMapping.fromValue(3));
        assertEquals("Unknown Priority for value 3", unknown.getMessage());
    }
}
