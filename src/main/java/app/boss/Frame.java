package app.boss;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Data for one animation frame: hitbox, movement, push and hit properties.
 */
public final class Frame {
    public int animIndex, cooldown;
    public int velX, velY, accel, timer;
    public int groupId, hitboxX, hitboxY;
    int hitboxWidth, hitboxHeight;
    public int damage, knockback, pushY, pushZ;
    public int pushX;
    public boolean isEnd, loop, fullHit;

    public boolean invincibleFrame;
    public boolean blocksMovement;
    public int hitSound;
    public int spriteId;

    public final void setFrameGroup(int anim) {
        this.animIndex = anim;
        // This is -1 as an int.
        this.cooldown = 0xffffffff;
    }

    /**
     * The first argument goes to `groupId`, the other four to the hitbox rect.
     */
    public final void setHitbox(int damage2, int power, int type, int x, int y) {
        this.groupId = damage2;
        this.hitboxX = power;
        this.hitboxY = type;
        this.hitboxWidth = x;
        this.hitboxHeight = y;
    }

    public final void setPush(int pushX2, int pushY2, int width) {
        this.pushX = pushX2;
        this.pushY = pushY2;
        this.pushZ = width;
    }

    /**
     * Shares `pushX` with `setPush`, so whichever is called later wins.
     */
    public final void setKnockback(int knockback2, int pushX2) {
        this.pushX = pushX2;
        this.knockback = knockback2;
    }

    /**
     * Left and top edges are inside, right and bottom are not. With hitbox x 10 and width 20, x 10
     * to 29 hit.
     */
    public final boolean containsPoint(int x, int y) {
        Point pt = new Point(x, y);
        Rect box = new Rect(this.hitboxX, this.hitboxY, this.hitboxX + this.hitboxWidth, this.hitboxY + this.hitboxHeight);
        return box.contains(pt.x, pt.y);
    }

    public final void setVelocity(int velocityX, int velocityY, int hitboxX2) {
        this.velX = velocityX;
        this.velY = velocityY;
        this.accel = hitboxX2;
        this.timer = 0;
    }

    public final boolean matchesTarget(int knockback2, int pushX2) {
        return this.pushX == pushX2 && this.knockback == knockback2;
    }

    public final boolean matchesAll(int pushX2, int pushY2, int pushZ2) {
        return this.pushX == pushX2 && this.pushY == pushY2 && this.pushZ == pushZ2;
    }
}
