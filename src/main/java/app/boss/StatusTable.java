package app.boss;

import java.lang.reflect.Array;

/**
 * A 14 by 12 grid of strings; only column 0 starts as "ok", and the rest are null.
 */
public final class StatusTable {
    public String[][] cells = ((String[][]) Array.newInstance(String.class, 14, 12));

    public StatusTable() {
        for (int i = 0; i < 14; i++) {
            this.cells[i][0] = "ok";
        }
    }

    public final int getValue(int i, int i2) {
        // Integer.parseInt throws NumberFormatException for "ok" or null cells.
        return Integer.parseInt(this.cells[i][i2]);
    }

    public final void setValue(int i, int i2, String str) {
        this.cells[i][i2] = str;
    }

    public final String getText(int i, int i2) {
        return this.cells[i][i2];
    }
}
