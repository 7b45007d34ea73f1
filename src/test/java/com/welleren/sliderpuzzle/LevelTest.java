/*
 * Checks Level's string format: two digits for columns and rows, then three digits a tile (tile,
 * target, locked flag) in row order. It also checks that every built-in level reads back to the
 * same string with positive tiles and targets, and that a string of the wrong length is refused.
 */
package com.welleren.sliderpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import junit.framework.AssertionFailedError;

import org.junit.Test;

public class LevelTest {

    @Test
    public void fromStringReadsTheSizeThenThreeCharactersATileInRowOrder() {
        // With 3 columns, string tile i lands at x = i % 3, y = i / 3, so the fourth triple "440"
        // is mTiles[0][1] and the sixth "661" is mTiles[2][1].
        Level level = Level.fromString("32" + "120" + "210" + "331" + "440" + "550" + "661");
        assertEquals(3, level.mXTileCount);
        assertEquals(2, level.mYTileCount);
        assertEquals(1, level.mTiles[0][0].tile);
        assertEquals(2, level.mTiles[0][0].target);
        assertEquals(2, level.mTiles[1][0].tile);
        assertEquals(4, level.mTiles[0][1].tile);
        assertEquals(6, level.mTiles[2][1].target);
        assertTrue(level.mTiles[2][0].locked);
        assertFalse(level.mTiles[1][1].locked);
        assertTrue(level.mTiles[2][1].locked);
    }

    @Test
    public void everyLevelReadsAndIsWrittenBackTheSame() {
        for (String levelString : Level.LEVELS) {
            Level level = Level.fromString(levelString);
            assertEquals(levelString, level.toString());
            for (int x = 0; x < level.mXTileCount; x++) {
                for (int y = 0; y < level.mYTileCount; y++) {
                    assertTrue(levelString, level.mTiles[x][y].tile > 0 && level.mTiles[x][y].target > 0);
                }
            }
        }
    }

    @Test
    public void fromStringRefusesAStringOfTheWrongLength() {
        // A 2x2 size needs four triples; three make the read fail with JUnit's
        // AssertionFailedError.
        assertThrows(AssertionFailedError.class, () -> Level.fromString("22" + "110" + "110" + "110"));
    }
}
