/*
 * Checks rules of the config classes without a server: corner parsing, hostile NPC pattern
 * matching, zoom label lookups with their fallbacks, and the lower bound on a player's zoom. Each
 * test builds its own WayfinderConfig or PlayerConfig, so the values it asserts first are the
 * constructors' defaults.
 */
package com.lordebex.wayfinder.config;

import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The rules that the settings rest on. */
class ConfigRulesTest {

    @Test
    void cornerIsParsedFromItsNameOrDisplayNameElseTopLeft() {
        // Case is ignored, and either the constant's name or a spaced display name is accepted.
        assertEquals(MapCorner.BottomRight, MapCorner.fromString("bottomright"));
        assertEquals(MapCorner.BottomRight, MapCorner.fromString("Bottom Right"));
        assertEquals(MapCorner.TopRight, MapCorner.fromString("TOP RIGHT"));
        // Null, blank and unknown text all give TopLeft rather than an error.
        assertEquals(MapCorner.TopLeft, MapCorner.fromString(null));
        assertEquals(MapCorner.TopLeft, MapCorner.fromString("  "));
        assertEquals(MapCorner.TopLeft, MapCorner.fromString("Middle"));
    }

    @Test
    void hostilePatternsMatchExactlyOrWithAWildcardAtEitherEnd() {
        WayfinderConfig config = new WayfinderConfig();
        assertTrue(config.isHostileNpcType("Ghoul"));
        assertTrue(config.isHostileNpcType("Trork_Grunt"));
        assertTrue(config.isHostileNpcType("Incarnation_Void"));
        assertTrue(config.isHostileNpcType("Horse_Skeleton_Rider"));
        assertFalse(config.isHostileNpcType("trork_grunt"), "case-sensitive");
        assertFalse(config.isHostileNpcType("Cow"));
        assertFalse(config.isHostileNpcType("Ghoul_King"), "no wildcard, no prefix match");

        // "*_Shaman*" has a star at both ends and so matches a name containing _Shaman anywhere,
        // while "A*B" matches only the literal text A*B.
        config.setHostileNpcTypes(Set.of("*_Shaman*", "A*B"));
        assertTrue(config.isHostileNpcType("Goblin_Shaman_Caster"));
        assertTrue(config.isHostileNpcType("A*B"));
        assertFalse(config.isHostileNpcType("AxB"), "a star inside is no wildcard");
        // A lone star accepts Cow, which none of the default patterns matched.
        config.setHostileNpcTypes(Set.of("*"));
        assertTrue(config.isHostileNpcType("Cow"));
    }

    @Test
    void zoomLabelsAndTheDefaultZoomFallBackWhereNoLevelMatches() {
        WayfinderConfig config = new WayfinderConfig();
        // A label is found by its value: 2 is Medium, and no level has the value 3, so the result
        // is null.
        assertEquals("Medium", config.getZoomLabel(2));
        assertNull(config.getZoomLabel(3));
        assertEquals(4, config.getZoomValue("Far"));
        assertEquals(2, config.getDefaultZoomValue());

        // The new map has no Medium, so once DefaultZoom is set back to "Medium" it names no level
        // and the default value falls back to 2, while Wide gives 8.
        config.setZoomLevels(Map.of("Near", 1, "Wide", 8));
        config.setDefaultZoom("Wide");
        assertEquals(8, config.getDefaultZoomValue());
        config.setDefaultZoom("Medium");
        assertEquals(2, config.getDefaultZoomValue());
    }

    @Test
    void zoomBelowOneIsIgnored() {
        PlayerConfig config = new PlayerConfig();
        // 0 and -4 are both below 1 and ignored, leaving the default 2; 4 is then accepted.
        config.setZoom(0);
        config.setZoom(-4);
        assertEquals(2, config.getZoom());
        config.setZoom(4);
        assertEquals(4, config.getZoom());
    }
}
