/*
 * Checks Task's reordering of plugin ids and dataset ids, and that the id getters return copies.
 */
package org.soltetor.core.util;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.soltetor.core.container.Task;
import org.soltetor.core.container.TaskBuilder;

public class ListsTest {

    private final Task task = new TaskBuilder().datasets(Arrays.asList(1, 2, 3))
            .plugins(Arrays.asList("a", "b", "c")).build();

    @Test
    public void movesSwapWithTheNeighbourAndStopAtTheEnds() {
        assertTrue(task.moveUp("b"));
        // The Integer overload moves dataset 2 past 3, giving 1, 3, 2.
        assertTrue(task.moveDown(2));
        assertEquals(Arrays.asList("b", "a", "c"), task.getPluginIds());
        assertEquals(Arrays.asList(1, 3, 2), task.getDatasetsIds());
        // At the first or last place, or for an unknown id, a move returns false.
        assertFalse(task.moveUp("b"));
        assertFalse(task.moveDown(2));
        assertFalse(task.moveUp("x"));
        assertFalse(task.moveDown("x"));
    }

    @Test
    public void idListsAreCopies() {
        List<String> ids = task.getPluginIds();
        // Removing from the returned list leaves the task's own list unchanged.
        ids.remove("a");
        assertEquals(Arrays.asList("a", "b", "c"), task.getPluginIds());
    }
}
