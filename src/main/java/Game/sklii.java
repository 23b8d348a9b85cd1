package Game;

import java.lang.reflect.Array;

/**
 * The skill table: a 14 by 12 grid of strings, one row per skill type and one column per field;
 * only column 0 starts as "ok", and the rest are null.
 */
public final class sklii {
    public String[][] cells = ((String[][]) Array.newInstance(String.class, 14, 12));

    public sklii() {
        for (int i = 0; i < 14; i++) {
            this.cells[i][0] = "ok";
        }
    }

    public final int getData(int i, int i2, boolean asInt) {
        // Integer.parseInt throws NumberFormatException for "ok" or null cells.
        return Integer.parseInt(this.cells[i][i2]);
    }

    public final void setData(int i, int i2, String str) {
        this.cells[i][i2] = str;
    }

    public final String getData(int i, int i2) {
        return this.cells[i][i2];
    }
}
