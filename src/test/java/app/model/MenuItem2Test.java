/*
 * Pins down MenuItem2's value semantics. Equality and hash code depend only on the six constructor
 * arguments, a null title included, and ignore fields assigned afterwards. toString prints those
 * six under the label MenuItem.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class MenuItem2Test {
    @Test
    public void equalityFollowsTheSixConstructorValuesOnly() {
        MenuItem2 a = new MenuItem2(1, "Home", 7, true, 3, false);
        MenuItem2 b = new MenuItem2(1, "Home", 7, true, 3, false);
        b.subtitle = "other";
        b.textColor = 5;
        b.rotation = 90f;
        b.scale = 2f;
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // Differing only in the last argument, checked, is enough to break equality.
        assertNotEquals(a, new MenuItem2(1, "Home", 7, true, 3, true));
        assertNotEquals(a, new MenuItem2(1, "Away", 7, true, 3, false));
        assertEquals(new MenuItem2(2, null, 0, false, 0, false), new MenuItem2(2, null, 0, false, 0, false));
        assertEquals(new MenuItem2(2, null, 0, false, 0, false).hashCode(),
                new MenuItem2(2, null, 0, false, 0, false).hashCode());
    }

    @Test
    public void toStringAsWritten() {
        assertEquals("MenuItem(id=1, title=Home, icon=7, enabled=true, iconColor=3, checked=false)",
                new MenuItem2(1, "Home", 7, true, 3, false).toString());
    }
}
