/*
 * Checks that LifecycleHolder moves its lifecycle state with each event it is given and tells a
 * registered observer each event in order, as a plain JUnit test.
 */
package pl.zenteno.android.sennik;

import static androidx.lifecycle.Lifecycle.Event.*;
import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LifecycleHolderTest {

    @Test
    public void lifecycleFollowsEventsAndTellsObservers() {
        LifecycleHolder holder = new LifecycleHolder();
        List<Lifecycle.Event> seen = new ArrayList<>();
        // The observer is added before any event, so it sees both ON_CREATE and ON_START.
        holder.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> seen.add(event));
        holder.handleLifecycleEvent(ON_CREATE);
        assertEquals(Lifecycle.State.CREATED, holder.getLifecycle().getCurrentState());
        holder.handleLifecycleEvent(ON_START);
        assertEquals(Lifecycle.State.STARTED, holder.getLifecycle().getCurrentState());
        assertEquals(Arrays.asList(ON_CREATE, ON_START), seen);
    }
}
