/*
 * setData stores raw strings per skill and field, getData returns them as stored, and the int
 * overload parses the cell on each call.
 */
package Game;

/**
 * The skill table: a 14 by 12 grid of strings, one row per skill type and one column per field;
 * only column 0 starts as "ok", and the rest are null.
 */
public final class sklii {
    /**
     * Indices past 14 rows or 12 columns throw ArrayIndexOutOfBoundsException in every accessor.
     */
    public String[][] cells = new String[14][12];

    public sklii() {
        for (int i = 0; i < 14; i++) {
            this.cells[i][0] = "ok";
        }
    }

    public final int getData(int skill, int field, boolean asInt) {
        // Integer.parseInt throws NumberFormatException for "ok" or null cells.
        return Integer.parseInt(this.cells[skill][field]);
    }

    public final void setData(int skill, int field, String str) {
        this.cells[skill][field] = str;
    }

    public final String getData(int skill, int field) {
        return this.cells[skill][field];
    }
}
