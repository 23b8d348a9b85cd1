/*
 * Pairs a SpriteX sheet with one row of game stats held in plain public int fields. The
 * constructor lets SpriteX load the sheet and then sets the fields. loadData later copies a stat
 * array over them by position. Nothing here checks ranges or meaning; callers read the fields
 * directly after loadData.
 */
package Game;

import android.content.Context;

import com.qualeren.lib.Image;
import com.qualeren.lib.SpriteX;

import javax.microedition.khronos.opengles.GL10;

/**
 * Sprite sheet with the stats of one devil or enemy type. The constructor defaults them to 0
 * through 22 in field order, and loadData replaces them with the ints of its .orz file, in field
 * order.
 */
public final class dataspx extends SpriteX {
    /**
     * Despite the idx_data_ prefix, after loadData these fields hold the loaded values rather than
     * positions.
     */
    public int idx_data_hp;
    public int idx_data_attackRange;
    public int idx_data_attackMode;
    public int idx_data_maxDelay;
    public int idx_data_move_speed;
    public int idx_data_attack;
    public int idx_data_bulletId;
    public int idx_data_bulletSpeed;
    public int idx_data_collition_offset_x;
    public int idx_data_collition_offset_y;
    public int idx_data_collition_offset_w;
    public int idx_data_collition_offset_h;
    public int idx_data_equipId;
    public int idx_data_equipHp;
    public int idx_data_fallId;
    public int idx_data_fall_dander;
    public int idx_data_state;
    public int idx_data_upgrade_need;
    public int idx_data_spriteId;
    public int idx_data_value;
    public int idx_data_buildDelay;
    public int idOverlay;
    /**
     * Only the constructor sets it in this class, so it keeps 22 unless a caller writes it.
     */
    public int idFooter;

    /**
     * super runs first, so a null texture throws NullPointerException before any stat is set. A
     * failed sheet load is caught inside SpriteX, so the defaults below are still assigned.
     */
    public dataspx(GL10 gl, Image texture, String filename, Context context) {
        super(gl, texture, filename, context);
        this.idx_data_hp = 0;
        this.idx_data_attackRange = 1;
        this.idx_data_attackMode = 2;
        this.idx_data_maxDelay = 3;
        this.idx_data_move_speed = 4;
        this.idx_data_attack = 5;
        this.idx_data_bulletId = 6;
        this.idx_data_bulletSpeed = 7;
        this.idx_data_collition_offset_x = 8;
        this.idx_data_collition_offset_y = 9;
        this.idx_data_collition_offset_w = 10;
        this.idx_data_collition_offset_h = 11;
        this.idx_data_equipId = 12;
        this.idx_data_equipHp = 13;
        this.idx_data_fallId = 14;
        this.idx_data_fall_dander = 15;
        this.idx_data_state = 16;
        this.idx_data_upgrade_need = 17;
        this.idx_data_spriteId = 18;
        this.idx_data_value = 19;
        this.idx_data_buildDelay = 20;
        this.idOverlay = 21;
        this.idFooter = 22;
    }

    /**
     * Reads values[0] to values[21], so the array needs at least 22 entries or an
     * ArrayIndexOutOfBoundsException is thrown. idFooter keeps its current value.
     */
    public final void loadData(int[] values) {
        // The writes run in order, so an array with fewer than 22 entries fills the leading fields
        // and then throws, leaving the rest unchanged. Entries past index 21 are ignored.
        this.idx_data_hp = values[0];
        this.idx_data_attackRange = values[1];
        this.idx_data_attackMode = values[2];
        this.idx_data_maxDelay = values[3];
        this.idx_data_move_speed = values[4];
        this.idx_data_attack = values[5];
        this.idx_data_bulletId = values[6];
        this.idx_data_bulletSpeed = values[7];
        this.idx_data_collition_offset_x = values[8];
        this.idx_data_collition_offset_y = values[9];
        this.idx_data_collition_offset_w = values[10];
        this.idx_data_collition_offset_h = values[11];
        this.idx_data_equipId = values[12];
        this.idx_data_equipHp = values[13];
        this.idx_data_fallId = values[14];
        this.idx_data_fall_dander = values[15];
        this.idx_data_state = values[16];
        this.idx_data_upgrade_need = values[17];
        this.idx_data_spriteId = values[18];
        this.idx_data_value = values[19];
        this.idx_data_buildDelay = values[20];
        this.idOverlay = values[21];
    }
}
