/*
 * Plain data record for one animation frame: motion values, a hitbox rectangle with its group,
 * damage and push amounts, sound and sprite ids, and flags. The setters fill related fields
 * together. containsPoint tests a point against the hitbox, and the two match methods compare the
 * stored push values with given ones.
 */
package app.boss;

import android.graphics.Rect;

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
        // Choosing a frame group always resets cooldown to -1, whatever it held before.
        this.cooldown = -1;
    }

    public final void setHitbox(int groupId, int x, int y, int width, int height) {
        this.groupId = groupId;
        this.hitboxX = x;
        this.hitboxY = y;
        this.hitboxWidth = width;
        this.hitboxHeight = height;
    }

    public final void setPush(int pushX, int pushY, int pushZ) {
        this.pushX = pushX;
        this.pushY = pushY;
        this.pushZ = pushZ;
    }

    public final void setKnockback(int knockback, int pushX) {
        this.pushX = pushX;
        this.knockback = knockback;
    }

    /**
     * The Rect is inclusive at left and top and exclusive at right and bottom. A hitbox at 10,20
     * of size 30x40 contains 10,20 but not 40,30. A zero or negative width or height contains no
     * point.
     */
    public final boolean containsPoint(int x, int y) {
        Rect box = new Rect(this.hitboxX, this.hitboxY, this.hitboxX + this.hitboxWidth, this.hitboxY + this.hitboxHeight);
        return box.contains(x, y);
    }

    public final void setVelocity(int velocityX, int velocityY, int accel) {
        this.velX = velocityX;
        this.velY = velocityY;
        this.accel = accel;
        this.timer = 0;
    }

    /**
     * Arguments come in the same knockback-then-pushX order as setKnockback.
     */
    public final boolean matchesTarget(int knockback, int pushX) {
        return this.pushX == pushX && this.knockback == knockback;
    }

    public final boolean matchesAll(int pushX, int pushY, int pushZ) {
        return this.pushX == pushX && this.pushY == pushY && this.pushZ == pushZ;
    }
}
