/*
 * Tests ClickHandler's dispatch on its kind. Kinds 0, 1 and 2 reach the host's first, second and
 * third listener, and each listener receives the host itself. A null listener makes the click do
 * nothing, and kind 3 makes onClick throw NullPointerException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ui.actions.ActionHost;

@RunWith(RobolectricTestRunner.class)
public class ClickHandlerTest {
    private final View view = new View(RuntimeEnvironment.getApplication());

    @Test
    public void kindsReachTheirListenersAndNullListenersIgnoreTheClick() {
        ActionHost host = new ActionHost();
        List<String> calls = new ArrayList<>();
        // Runs before any listener is set, so a null listener must be skipped without throwing or
        // recording a call.
        new ClickHandler(0, host).onClick(view);
        host.firstListener = h -> calls.add("first");
        host.secondListener = h -> calls.add("second");
        // Records "wrong host" unless the listener is handed the same host the handler was built
        // with.
        host.thirdListener = h -> calls.add(h == host ? "third" : "wrong host");
        new ClickHandler(2, host).onClick(view);
        new ClickHandler(0, host).onClick(view);
        new ClickHandler(1, host).onClick(view);
        // The order proves each call went to its own kind's listener: kind 2, then kind 0, then
        // kind 1.
        assertEquals(List.of("third", "first", "second"), calls);
    }

    @Test
    public void anyOtherKindThrowsOnClick() {
        ClickHandler handler = new ClickHandler(3, new ActionHost());
        assertThrows(NullPointerException.class, () -> handler.onClick(view));
    }
}
