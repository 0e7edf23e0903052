/*
 * Every Setting must be found again by its toString name, and only by it: min_motif_width leads to
 * the flag -minw, while the flag text minw throws IllegalArgumentException.
 */
package org.soltetor.plugin.meme.components;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SettingTest {

    @Test
    public void theStoredTagNameLeadsBackToTheSettingAndItsMemeFlag() {
        for (Setting s : Setting.values()) {
            assertEquals(s, Setting.getSettingForString(s.toString()));
        }
        assertEquals("min_motif_width", Setting.MIN_MOTIF_WIDTH.toString());
        assertEquals("-minw", Setting.getSettingForString("min_motif_width").getCmdRepresentation());
    }

    @Test(expected = IllegalArgumentException.class)
    public void theMemeFlagIsNoSettingName() {
        Setting.getSettingForString("minw");
    }
}
