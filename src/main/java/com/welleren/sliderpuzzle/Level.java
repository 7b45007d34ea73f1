/*
 * Holds the built-in puzzle layouts as compact strings and converts them to and from a grid of
 * tiles. Each string starts with the column count and the row count as one digit each, followed by
 * three characters per tile in row-major order. fromString parses that form through
 * Tile.fromString, and toString rebuilds it from each tile's own string. The constructor is
 * private, so every Level comes from fromString, which fills all slots before returning.
 */
package com.welleren.sliderpuzzle;

import junit.framework.Assert;

public class Level {

    /**
     * Each entry must pass the length check in fromString: two header digits plus three characters
     * for every tile.
     */
    public static final String[] LEVELS = {
            "23110310220120330230",
            "23110310220220330130",
            "23110210120320330230",
            "23210310221120130330",
            "23610520430340250160",
            "23610520331440250160",
            "33110120130210221230310320330",
            "33111320111230440230111320111",
            "34110310110220220220330130330440440440",
            "34110110110420420420330330330240240240",
            "34210110210120221120530331530350550350",
            "34410210310120420320130230430140240340",
            "34110610110320441220330441230660160660",
            "34440420410140120110240220210140220410",
            "45210110110210220120120220330330330330440540540440450550550450",
            "45310510510410320520520420230230430430240140140340250150150350",
            "45510310210310320420120520130330130230440540240440150450550250",
            "55210110110110210110120220120110110220111220110110120220120110210110110110210",
            "55210110210110210110120120120110210120111120210110120120120110210110210110210",
            "55110120130150160210441230441260310320330350360510441530441560610620630650660",

    };

    public int mXTileCount;
    public int mYTileCount;

    public Tile[][] mTiles;

    private Level(int x, int y) {
        mXTileCount = x;
        mYTileCount = y;
        // Tiles are indexed by column first. Every slot stays null until fromString fills it.
        mTiles = new Tile[x][y];

    }

    public int getTileCount() {
        return mXTileCount * mYTileCount;
    }

    @Override
    public String toString() {
        // Dimensions are written as one digit each, the same width fromString reads; these Java
        // assert checks run only when assertions are enabled.
        assert(mXTileCount <= 7);
        assert(mYTileCount <= 7);
        String out = "";
        out += mXTileCount;
        out += mYTileCount;

        // Rows are the outer loop and columns the inner one, matching the order in which
        // fromString consumes tiles.
        for (int y = 0; y < mYTileCount; ++y) {
            for (int x = 0; x < mXTileCount; ++x) {
                out += mTiles[x][y].toString();
            }
        }


        return out;
    }

    public static Level fromString(String in) {
           Assert.assertTrue(in.length() > 2);
        int x = Integer.parseInt(in.substring(0, 1));
        int y = Integer.parseInt(in.substring(1, 2));
        Level level = new Level(x, y);

        Assert.assertTrue(x <= 7);
        Assert.assertTrue(y <= 7);

        // For a 2-by-3 grid the string must be 2*3*3+2 = 20 characters long.
        Assert.assertTrue(in.length() == x * y * 3 + 2);

        for (int h = 0; h < y; ++h) {
            for (int w = 0; w < x; ++w) {
                // The offset skips the two header digits; with x = 2, the tile at w = 0, h = 1
                // starts at (1*2+0)*3+2 = 8 and spans characters 8 to 10.
                int start_idx = (h * x + w) * 3 + 2;
                int end_idx = start_idx + 3;
                String tile = in.substring(start_idx, end_idx);
                level.mTiles[w][h] = Tile.fromString(tile);
            }
        }

        return level;
    }
}
