package app.boss;

import android.content.Context;

import com.c.graphics.SpriteSheet;
import com.c.graphics.Texture;

/**
 * Sprite sheet with named frame ids. The constructor defaults them to 0 through 22 in field order,
 * and loadIds replaces them.
 */
public final class SpriteIds extends SpriteSheet {
    public int idBackground;
    public int idTitle;
    public int idButton;
    public int idIcon;
    public int idCursor;
    public int idEnemyA;
    public int idEnemyB;
    public int idEnemyC;
    public int idEnemyD;
    public int idBullet;
    public int idExplosion;
    public int idCoin;
    public int idPower;
    public int idShield;
    public int idLaser;
    public int idTrail;
    public int idGauge;
    public int idLabel;
    public int idBanner;
    public int idPanel;
    public int idFrame;
    public int idOverlay;
    public int idFooter;

    public SpriteIds(Texture texture, String str, Context context) {
        super(texture, str, context);
        this.idBackground = 0;
        this.idTitle = 1;
        this.idButton = 2;
        this.idIcon = 3;
        this.idCursor = 4;
        this.idEnemyA = 5;
        this.idEnemyB = 6;
        this.idEnemyC = 7;
        this.idEnemyD = 8;
        this.idBullet = 9;
        this.idExplosion = 10;
        this.idCoin = 11;
        this.idPower = 12;
        this.idShield = 13;
        this.idLaser = 14;
        this.idTrail = 15;
        this.idGauge = 16;
        this.idLabel = 17;
        this.idBanner = 18;
        this.idPanel = 19;
        this.idFrame = 20;
        this.idOverlay = 21;
        this.idFooter = 22;
    }

    /**
     * Reads iArr[0] to iArr[21], so the array needs at least 22 entries or an
     * ArrayIndexOutOfBoundsException is thrown. idFooter keeps its current value.
     */
    public final void loadIds(int[] iArr) {
        this.idBackground = iArr[0];
        this.idTitle = iArr[1];
        this.idButton = iArr[2];
        this.idIcon = iArr[3];
        this.idCursor = iArr[4];
        this.idEnemyA = iArr[5];
        this.idEnemyB = iArr[6];
        this.idEnemyC = iArr[7];
        this.idEnemyD = iArr[8];
        this.idBullet = iArr[9];
        this.idExplosion = iArr[10];
        this.idCoin = iArr[11];
        this.idPower = iArr[12];
        this.idShield = iArr[13];
        this.idLaser = iArr[14];
        this.idTrail = iArr[15];
        this.idGauge = iArr[16];
        this.idLabel = iArr[17];
        this.idBanner = iArr[18];
        this.idPanel = iArr[19];
        this.idFrame = iArr[20];
        this.idOverlay = iArr[21];
    }
}
