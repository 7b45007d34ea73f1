/*
 * Holds one level cell's current color, target color and lock flag, written and read as three
 * digits.
 */
package com.welleren.sliderpuzzle;

public class Tile {

    public int tile;
    public int target;
    public boolean locked;

    public String toString() {
        return "" + tile + target + (locked ? 1 : 0);
    }

    /**
     * Reads one digit per field; a short or non-digit string leaves the remaining fields at 0 or
     * false.
     */
    public static Tile fromString(String in) {
        Tile t = new Tile();

        try {
            t.tile = Integer.parseInt(in.substring(0, 1));
            t.target = Integer.parseInt(in.substring(1, 2));
            t.locked = Integer.parseInt(in.substring(2, 3)) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }
}
