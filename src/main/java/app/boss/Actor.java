/*
 * Drives one placed board unit. place() loads its stats from the engine's unitDefs by type, and
 * update(), called repeatedly, advances the sprite animation; on each advanced tick it also
 * expires boosts, steps movement, fires attacks and moves between states. States normally run idle
 * 0 → attack 1 → recovery 2 (only after something was fired) → 14 → 0, with 3 as death and 16 as a
 * charged release, and every setState picks a frame row through selectAnimation. Health sets a
 * damage stage (lane) that also changes the frame row. activate() starts a timed per-type boost
 * that update() undoes per type once it expires.
 */
package app.boss;

import android.graphics.Point;
import android.graphics.Rect;

import com.c.graphics.SpriteSheet;
import com.nordevel.GameBoard;
import com.nordevel.GameCallback;

import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public final class Actor implements GameCallback {
    /**
     * Per-tick distances toward moveTargetX/Y, fixed by setTarget at a fifth of the starting gap
     * but never below 1.
     */
    float moveStepX, moveStepY;
    float moveTargetX, moveTargetY;
    public boolean moving;
    /**
     * Set on entering states 0, 2 and 14 and cleared when state 1 fires, so each attack animation
     * fires once unless stunned keeps it set.
     */
    boolean waiting;
    GameBoard engine;
    /**
     * Set when an attack actually launched something; the end of state 1 reads and clears it to
     * choose recovery (2) over going straight to 14.
     */
    boolean fired;
    public float x;
    public float y;
    float scaleX, scaleY;
    float r, g, b, alpha;
    public int frameIndex;
    public int frameTick;
    boolean pendingFlag;
    /**
     * While true, state 1 keeps waiting set after firing, so every marked frame of the attack
     * animation fires again; it also selects frames 3 or 9. activate() turns it on for types 0,
     * 10, 12 and 15.
     */
    boolean stunned;
    public int kind;
    public boolean visible;
    /**
     * For type 11, true while a charged shot is held; it also switches several states to their
     * held frame rows, and the shot is released only from state 16.
     */
    public boolean onHold;
    /**
     * True from activate() until update() sees durationMs elapse and undoes the boost.
     */
    public boolean busy;
    /**
     * When true, update() does nothing, so the animation and all timers stop for this unit.
     */
    boolean frozen;
    /**
     * Amount passed to shots and explosions and divided into coin counts; starts as unitDefs power
     * and doubles under some boosts.
     */
    int interval;
    public int shots;
    int hitHeight;
    int hitWidth;
    /**
     * Counts calls down to the next animation advance; see tickCooldown().
     */
    int cooldown;
    int cooldownReset;
    /**
     * Remaining advanced ticks of fast animation; while positive, cooldownReset is 0 and the
     * recovery wait in state 2 is halved.
     */
    public int delayFrames;
    /**
     * Damage stage from 0 upward, recomputed from health by updateLane() and used by
     * selectAnimation() to pick the frame row.
     */
    int lane;
    public final long chargeInterval = 24000L;  // ms a type 11 unit waits between charged shots
    long startMillis;
    /**
     * Time of the last type 11 release; the next charge needs chargeInterval ms past it.
     */
    long lastShotTime;
    /**
     * Start of the current recovery, set by setState(2) and by place(), and read when state 2
     * decides to move on.
     */
    long timestamp;
    /**
     * Boost length in ms from activate(); update() compares it with the time elapsed since
     * startMillis.
     */
    float durationMs;
    /**
     * Captures counted toward shotsPerVolley by attack pattern 4; fired is set only when the count
     * reaches it.
     */
    int shotsFired;
    int shotsPerVolley;
    /**
     * Health per damage stage: health / laneCount + 1, so lane = laneCount - health / slotSize - 1
     * rises as health falls.
     */
    int slotSize;
    /**
     * Attack reach in pixels from unitDefs range; targets must lie strictly between x and x +
     * width, and pattern 5 also checks the same distance behind.
     */
    int width;
    /**
     * Number of damage stages: 3 for types 2 and 6, otherwise 2.
     */
    int laneCount;
    public int state;
    /**
     * Kind, variant and count of the last enemy captured by pattern 4; place() sets lastKind to -1
     * to mean none yet.
     */
    public int lastKind;
    public int lastArg;
    public int lastCount;
    /**
     * Projectile speed passed to shots, computed as unitDefs projectileSpeed divided by 15; also
     * used in the lead calculation.
     */
    float frameDelay;
    int offsetX;
    int offsetY;
    public SpriteSheet sprite;
    int tickCount;
    /**
     * waitFrames counts advanced ticks of damage immunity granted by activate() to types 2, 6 and
     * 19.
     */
    public int idleTicks, waitFrames;
    public int health;
    /**
     * Recovery wait in ms for state 2, from unitDefs attackDelay; boosts set it to 1 or 0.
     */
    public float speed;
    public int attackPattern;
    /**
     * Grid cell; setTarget sets these to the destination at once, while isAtCell checks the
     * current position.
     */
    public int row;
    public int column;
    public int type;
    int animId;

    public Actor(GameBoard engine) {
        this.stunned = false;
        this.engine = engine;
    }

    /**
     * Maps a state, the damage stage, onHold and stunned to a frame row, then restarts that row at
     * tick 0. States without a case, such as 3, keep the current row but still restart it.
     * Example: state 1 at lane 1 while held and stunned gives 9, because stunned overrides the
     * held row there, whereas at lane 0 being held wins and gives 12.
     */
    private void selectAnimation(int state) {
        switch (state) {
            case 0:
                if (this.lane == 0) {
                    if (this.onHold) {
                        this.frameIndex = 2;
                    } else {
                        this.frameIndex = 0;
                    }
                } else if (this.lane == 1) {
                    if (this.onHold) {
                        this.frameIndex = 8;
                    } else {
                        this.frameIndex = 6;
                    }
                } else {
                    // Lane 2 and above, which only three-stage units (types 2 and 6) can reach.
                    this.frameIndex = 12;
                }
                break;
            case 1:
                if (this.lane == 0) {
                    if (this.onHold) {
                        this.frameIndex = 12;
                    } else {
                        this.frameIndex = 1;
                        if (this.stunned) {
                            this.frameIndex = 3;
                        }
                    }
                } else {
                    if (this.onHold) {
                        this.frameIndex = 13;
                    } else {
                        this.frameIndex = 7;
                    }
                    if (this.stunned) {
                        this.frameIndex = 9;
                    }
                }
                break;
            case 2:
                if (this.lane == 0) {
                    if (this.onHold) {
                        this.frameIndex = 2;
                    } else {
                        this.frameIndex = 4;
                    }
                } else if (this.onHold) {
                    this.frameIndex = 8;
                } else {
                    this.frameIndex = 10;
                }
                break;
            case 5:
                selectAnimation(1);
                break;
            case 14:
                if (this.lane == 0) {
                    this.frameIndex = 5;
                } else {
                    this.frameIndex = 11;
                }
                break;
            case 16:
                if (this.lane == 0) {
                    this.frameIndex = 3;
                } else {
                    this.frameIndex = 9;
                }
                break;
        }
        // Every call restarts the animation, so re-selecting even the same row sends it back to
        // its first frame.
        this.frameTick = 0;
    }

    /**
     * Hit box in board pixels, shifted from the position by the unitDefs offsets; the corner is
     * truncated to int before width and height are added.
     */
    private Rect bounds() {
        return new Rect((int) (this.x + this.offsetX), (int) (this.y + this.offsetY), ((int) (this.x + this.offsetX)) + this.hitWidth, ((int) (this.y + this.offsetY)) + this.hitHeight);
    }

    private void updateLane() {
        // Example with two stages and full health 100: slotSize is 51, so 100 / 51 = 1 gives lane
        // 0, and at 50 health 50 / 51 = 0 gives lane 1. The max keeps the stage from going
        // negative.
        int lane = Math.max(0, this.laneCount - (this.health / this.slotSize) - 1);
        if (lane != this.lane) {
            // The animation is re-picked only when the stage changes, because selectAnimation
            // restarts the frame.
            this.lane = lane;
            selectAnimation(this.state);
        }
    }

    /**
     * State 16 plays the charged animation: a held type 11 shot is released on its marked frame,
     * and the last frame moves the unit to recovery.
     */
    public final void startAttack() {
        setState(16);
    }

    /**
     * Starts a timed boost lasting the given seconds (durationMs = 1000 * seconds). update() undoes it per type
     * once that time has passed, so each case here needs a matching restore there. Calling again
     * while busy restarts the timer from now.
     */
    public final void activate(float seconds) {
        this.startMillis = GameBoard.now();
        this.durationMs = 1000.0f * seconds;
        this.busy = true;
        this.tickCount = 0;
        this.idleTicks = 0;
        this.engine.addEffect(13, this.x, this.y - 20.0f, -1, 0.0f);
        switch (this.type) {
            case 0:
            case 12:
                // Types 0 and 12, like 10 and 15 below, fire on every marked attack frame while
                // stunned is set.
                this.stunned = true;
                return;
            case 1:
            case 16:
                // Speed 1 makes the state 2 recovery end after just over 1 ms, and interval
                // doubles the unitDefs power.
                this.speed = 1.0f;
                this.interval = this.engine.unitDefs[this.type].power * 2;
                return;
            case 2:
                // waitFrames is seconds * 30, so 2 s gives 60. update() decrements it once per advanced
                // tick, and takeDamage ignores damage while it is positive.
                this.waitFrames = (int) (seconds * 30.0f);
                return;
            case 3:
            case 8:
                this.interval = this.engine.unitDefs[this.type].power * 2;
                // Starts an attack at once with the doubled power.
                setState(1);
                return;
            case 4:
                // Three captures are now needed before pattern 4 counts as fired; setState(14)
                // only stays 14 for attack patterns 4 and 5, otherwise it becomes 0.
                this.shotsPerVolley = 3;
                setState(14);
                return;
            case 5:
                // Swaps the projectile sprite until update() restores the unitDefs projectileId.
                this.animId = 13;
                return;
            case 6:
                this.waitFrames = (int) (seconds * 30.0f);
                return;
            case 7:
                // With speed 0, recovery ends at the first last-frame check.
                this.speed = 0.0f;
                this.interval = this.engine.unitDefs[this.type].power * 2;
                return;
            case 9:
                this.animId = 19;
                return;
            case 10:
            case 15:
                this.stunned = true;
                return;
            case 11:
                // Holds a charge and enters state 16 at once, so the held shot fires on the next
                // marked frame; update() clears pendingFlag when the boost expires.
                this.animId = 18;
                this.onHold = true;
                this.pendingFlag = true;
                setState(16);
                return;
            case 13:
                this.animId = 14;
                return;
            case 14:
                this.animId = 20;
                return;
            case 17:
                this.animId = 15;
                return;
            case 18:
                this.animId = 16;
                return;
            case 19:
                this.waitFrames = (int) (seconds * 30.0f);
                return;
            default:
                return;
        }
    }

    public final void setTarget(float x, float y) {
        this.moveTargetX = x;
        this.moveTargetY = y;
        // Row and column take the destination at once, before the unit has moved.
        this.row = GameBoard.rowOf(y);
        this.column = GameBoard.columnOf(x);
        // Example: moving x from 100 to 160 gives moveStepX 12, a fifth of the gap; any gap under
        // 5 px gets the floor of 1.
        this.moveStepX = Math.max(1.0f, Math.abs((this.x - this.moveTargetX) / 5.0f));
        this.moveStepY = Math.max(1.0f, Math.abs((this.y - this.moveTargetY) / 5.0f));
        this.moving = true;
    }

    public final void setTint(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
        // Each new tint also resets alpha to fully opaque.
        this.alpha = 1.0f;
    }

    /**
     * Applies the state's side effects, then selects its animation. Only states 0, 2 and 14 set
     * waiting, so entering state 1 fires only if the previous state armed it.
     */
    public final void setState(int state) {
        this.state = state;
        switch (this.state) {
            case 0:
                this.waiting = true;
                break;
            case 2:
                this.waiting = true;
                this.timestamp = System.currentTimeMillis();
                break;
            case 3:
                // Death returns before selectAnimation, so the current frame row and tick keep
                // playing; addStar runs once per entry.
                this.engine.addStar(this.x, this.y, 0);
                return;
            case 5:
                // State 5 is stored as 0, so the unit never stays in 5.
                this.state = 0;
                break;
            case 14:
                // Only attack patterns 4 and 5 keep 14 as a distinct state; the others drop
                // straight back to idle and play the idle row.
                if (!(this.attackPattern == 4 || this.attackPattern == 5)) {
                    this.state = 0;
                }
                this.waiting = true;
                break;
        }
        selectAnimation(this.state);
    }

    /**
     * Resets the unit to the type at (x, y) from its unitDefs entry. A negative type only sets
     * position, cell and timers and marks shots as -1; unitDefs is not read.
     */
    public final void place(int type, float x, float y) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.row = GameBoard.rowOf(this.y);
        this.column = GameBoard.columnOf(this.x);
        // cooldownReset 1 means the animation advances on every second update().
        this.cooldownReset = 1;
        this.delayFrames = 0;
        this.waitFrames = 0;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        // With a negative type the method stops here, so all other fields keep their previous
        // values.
        if (type < 0) {
            this.shots = -1;
            return;
        }
        this.health = this.engine.unitDefs[this.type].health;
        this.speed = this.engine.unitDefs[this.type].attackDelay;
        this.offsetX = this.engine.unitDefs[this.type].offsetX;
        this.hitWidth = this.engine.unitDefs[this.type].hitWidth;
        this.offsetY = this.engine.unitDefs[this.type].offsetY;
        this.hitHeight = this.engine.unitDefs[this.type].hitHeight;
        this.interval = this.engine.unitDefs[this.type].power;
        this.width = this.engine.unitDefs[this.type].range;
        this.attackPattern = this.engine.unitDefs[this.type].attackType;
        this.animId = this.engine.unitDefs[this.type].projectileId;
        this.frameDelay = this.engine.unitDefs[this.type].projectileSpeed / 15;
        this.shots = this.engine.unitDefs[this.type].shots;
        this.kind = this.engine.unitDefs[this.type].kind;
        this.timestamp = System.currentTimeMillis();
        this.lastKind = -1;
        this.shotsPerVolley = 1;
        this.waiting = true;
        this.fired = false;
        this.onHold = false;
        this.moveTargetX = 0.0f;
        this.moveTargetY = 0.0f;
        this.moveStepX = 0.0f;
        this.moveStepY = 0.0f;
        this.moving = false;
        this.lastShotTime = System.currentTimeMillis();
        if (this.type == 2 || this.type == 6) {
            this.laneCount = 3;
        } else {
            this.laneCount = 2;
        }
        // Example: health 90 with three stages gives slotSize 31, and 90 / 31 = 2 gives lane 3 - 2
        // - 1 = 0.
        this.slotSize = (this.health / this.laneCount) + 1;
        this.lane = Math.max(0, this.laneCount - (this.health / this.slotSize) - 1);
        if (this.type == 8) {
            // Type 8 starts hidden.
            this.visible = false;
        } else {
            this.visible = true;
        }
        // setState runs last so that selectAnimation sees the lane and onHold just set.
        setState(this.engine.unitDefs[this.type].initialState);
    }

    public final void copyFrom(Actor actor) {
        // place() first resets everything from unitDefs, so only the copied health, cell, state
        // and timestamp come from the source.
        place(actor.type, actor.x, actor.y);
        this.health = actor.health;
        this.row = actor.row;
        this.column = actor.column;
        // The state is applied before updateLane so its animation is chosen first; updateLane
        // re-picks it only if the copied health changes the stage.
        setState(actor.state);
        updateLane();
        // timestamp is copied last because place() and setState(2) both overwrite it, so a copied
        // unit in recovery keeps its remaining wait.
        this.timestamp = actor.timestamp;
    }

    public final void draw(GL10 gl10, float x, float y, float scale) {
        // scale applies to both axes equally.
        this.sprite.setScale(scale, scale);
        // Draws frameTick of row frameIndex at the given point, not at the unit's own x and y.
        this.sprite.drawAt(gl10, x, y, this.frameTick, this.frameIndex, 0.0f);
    }

    public final boolean isAtCell(int row, int column) {
        // Uses the current position, so during a move the result can differ from row and column,
        // which already hold the destination.
        return row == GameBoard.rowOf(this.y) && column == GameBoard.columnOf(this.x);
    }

    public final boolean containsPoint(Point point) {
        return bounds().contains(point.x, point.y);
    }

    public final boolean intersects(Rect rect) {
        // Rect.intersect changes only the fresh Rect from bounds(), not the argument.
        return bounds().intersect(rect);
    }

    public final void takeDamage(int amount) {
        // Damage is skipped while waitFrames is positive, yet the death check below still runs.
        if (this.waitFrames <= 0) {
            this.health -= amount;
        }
        if (this.health <= 0) {
            // At zero or below the unit enters death state 3; otherwise the new damage stage may
            // change the frame row.
            setState(3);
        } else {
            updateLane();
        }
    }

    // Advances the animation only every (cooldownReset + 1) calls.
    public final boolean tickCooldown() {
        boolean advanced = false;
        // Example with cooldownReset 1: the calls see cooldown 0 (advance and reset to 1), then 1
        // (count down), then 0 again, so every other call advances.
        if (this.cooldown <= 0) {
            this.cooldown = this.cooldownReset;
            advanced = true;
            nextFrame();
        } else {
            this.cooldown--;
        }
        return advanced;
    }

    public final void update() {
        // Nothing below runs unless the animation advanced on this call, so all timers, firing and
        // transitions move at the animation rate.
        if (!this.frozen && tickCooldown()) {
            // End of a timed boost started by activate()
            if (this.busy) {
                // Expiry is only checked on advanced ticks, so a boost can run slightly past
                // durationMs.
                if (GameBoard.elapsedSince(this.startMillis) > this.durationMs) {
                    this.busy = false;
                    // Each branch undoes what activate() set for that type; types 3 and 8 also get
                    // speed reset from attackDelay.
                    switch (this.type) {
                        case 0:
                        case 10:
                        case 12:
                        case 15:
                            this.stunned = false;
                            break;
                        case 1:
                        case 3:
                        case 7:
                        case 8:
                        case 16:
                            this.speed = this.engine.unitDefs[this.type].attackDelay;
                            this.interval = this.engine.unitDefs[this.type].power;
                            break;
                        case 2:
                        case 6:
                        case 19:
                            this.waitFrames = 0;
                            break;
                        case 4:
                            this.shotsPerVolley = 1;
                            break;
                        case 5:
                        case 9:
                        case 13:
                        case 14:
                        case 17:
                        case 18:
                            this.animId = this.engine.unitDefs[this.type].projectileId;
                            break;
                        case 11:
                            this.animId = this.engine.unitDefs[this.type].projectileId;
                            this.pendingFlag = false;
                            break;
                        default:
                            break;
                    }
                }
            }
            if (this.moving) {
                // moving clears only on a tick after both coordinates already equal the target
                // exactly.
                if (this.x == this.moveTargetX && this.y == this.moveTargetY) {
                    this.moving = false;
                } else {
                    this.x = GameBoard.approach(this.x, this.moveTargetX, this.moveStepX);
                    this.y = GameBoard.approach(this.y, this.moveTargetY, this.moveStepY);
                }
            }
            // Type 11 charges periodically and releases a shot from the animation's marker point
            if (!this.onHold && this.type == 11 && System.currentTimeMillis() - this.lastShotTime > this.chargeInterval && this.frameTick == this.sprite.getFrameCount(this.frameIndex) - 1) {
                // Charging waits for the last frame of the current row; selectAnimation(2) changes
                // the row without changing the state.
                this.onHold = true;
                selectAnimation(2);
            } else if (16 == this.state && this.onHold && this.sprite.getSecondaryCount(this.sprite.getSpriteIndex(this.frameIndex, this.frameTick)) > 0) {
                float fx = this.sprite.getFirstX(this.frameIndex, this.frameTick) + this.x - this.sprite.getOriginX();
                float fy = this.sprite.getFirstY(this.frameIndex, this.frameTick) + this.y - this.sprite.getOriginY();
                this.engine.spawnShotAt(fx, fy);
                this.onHold = false;
                // Restarts the chargeInterval wait.
                this.lastShotTime = System.currentTimeMillis();
            }
            // State 1 fires once per animation, on the first frame whose sprite carries a marker,
            // from that marker point.
            if (1 == this.state && this.waiting && this.sprite.getSecondaryCount(this.sprite.getSpriteIndex(this.frameIndex, this.frameTick)) > 0) {
                this.waiting = false;
                // stunned re-arms waiting so that later marked frames fire too.
                if (this.stunned) {
                    this.waiting = true;
                }
                float fx = this.x + (this.sprite.getFirstX(this.frameIndex, this.frameTick) - this.sprite.getOriginX());
                float fy = this.y + (this.sprite.getFirstY(this.frameIndex, this.frameTick) - this.sprite.getOriginY());
                switch (this.attackPattern) {
                    case 1:
                        // Pattern 1 sends one shot to x 540 at the launch height.
                        this.engine.shootStraight(this.animId, fx, fy, 540.0f, fy, this.frameDelay, this.interval);
                        this.fired = true;
                        break;
                    case 2:
                        // Pattern 2 fires into the row above, its own row and the row below,
                        // shifting the end y by 50 px per row; rows outside 0..3 are skipped, so a
                        // unit in row 0 fires two shots.
                        for (int offset = -1; offset <= 1; offset++) {
                            int targetRow = this.row + offset;
                            if (targetRow >= 0 && targetRow < 4) {
                                this.engine.shootStraight(this.animId, fx, fy, 540.0f, offset * 50 + fy, this.frameDelay, this.interval);
                                this.fired = true;
                            }
                        }
                        break;
                    case 3: {
                        // Aim at the nearest target in range, leading a moving one
                        int target = -1;
                        for (int idx = 0; idx < this.engine.lanes[this.row].size(); idx++) {
                            Enemy enemy = (Enemy) this.engine.lanes[this.row].elementAt(idx);
                            if (enemy.canBeHit()) {
                                float ex = enemy.posX;
                                // Keeps the hittable in-range enemy with the smallest posX.
                                if (this.x < ex && this.x + this.width > ex && (target == -1 || ex < ((Enemy) this.engine.lanes[this.row].elementAt(target)).posX)) {
                                    target = idx;
                                }
                            }
                        }
                        if (this.engine.boss != null) {
                            Boss boss = this.engine.boss;
                            float bx = boss.posX;
                            // The boss is chosen when no lane enemy was found or the boss is
                            // nearer than it.
                            if (this.x < bx && this.x + this.width > bx && (target == -1 || bx < ((Enemy) this.engine.lanes[this.row].elementAt(target)).posX)) {
                                // Lead applies only to a target in state 4 with timer at or below
                                // 0, and subtracts distance / (frameDelay + 2 * speed) * speed
                                // from the aim x. Example: distance 200, frameDelay 6 and target
                                // speed 2 give 200 / 10 * 2 = 40, so the aim is 40 px lower in x.
                                int lead = boss.state == 4 && boss.timer <= 0
                                        ? (int) (0.0f - Math.abs(fx - boss.posX) / (this.frameDelay + boss.speed * 2.0f) * boss.speed) : 0;
                                this.engine.shootAt(this.animId, this.row, fx, fy, boss.posX + lead, boss.posY, this.frameDelay, this.interval);
                                this.fired = true;
                                // The break leaves the pattern switch, so the lane enemy is not
                                // also shot.
                                break;
                            }
                        }
                        if (target != -1) {
                            Enemy enemy = (Enemy) this.engine.lanes[this.row].elementAt(target);
                            int lead = enemy.state == 4 && enemy.timer <= 0
                                    ? (int) (0.0f - Math.abs(fx - enemy.posX) / (this.frameDelay + enemy.speed * 2.0f) * enemy.speed) : 0;
                            this.engine.shootAt(this.animId, this.row, fx, fy, enemy.posX + lead, enemy.posY, this.frameDelay, this.interval);
                            this.fired = true;
                        }
                        break;
                    }
                    case 4:
                        // Pattern 4 captures the first enemy in range other than kinds 18, 19 and
                        // 28, one per marked frame: it halts it, records it, adds a star and puts
                        // it into state 3.
                        for (int idx = 0; idx < this.engine.lanes[this.row].size(); idx++) {
                            Enemy enemy = (Enemy) this.engine.lanes[this.row].elementAt(idx);
                            float ex = enemy.posX;
                            if (this.x < ex && this.x + this.width > ex && enemy.kind != 18 && enemy.kind != 19 && enemy.kind != 28) {
                                enemy.halt();
                                this.lastKind = enemy.kind;
                                this.lastArg = enemy.variant;
                                this.lastCount = enemy.count;
                                this.engine.addStar(enemy.posX, enemy.posY, enemy.starKind);
                                enemy.setState(3);
                                this.shotsFired++;
                                // Example: under the type 4 boost shotsPerVolley is 3, so fired
                                // stays false for two captures and state 1 goes to 14 instead of
                                // recovery; only the third capture leads to state 2.
                                if (this.shotsFired >= this.shotsPerVolley) {
                                    this.fired = true;
                                    this.shotsFired = 0;
                                }
                                this.engine.playSound(31);
                                break;
                            }
                        }
                        break;
                    case 5:
                        // Pattern 5 explodes at the unit's own position with interval as the
                        // amount, then puts the unit into death state 3.
                        if (this.type == 8) {
                            this.engine.playSound(11);
                            this.engine.explode(this.x, this.y, this.interval, 7);
                        } else {
                            this.engine.explode(this.x, this.y, this.interval, 3);
                        }
                        setState(3);
                        this.fired = true;
                        break;
                    case 7: {
                        if (this.type == 16) {
                            // Example: interval 100 gives 100 / 25 = 4 coin calls of 25 for most
                            // types, or 2 calls of 50 for type 16; an interval below the divisor
                            // makes no call but still counts as fired.
                            int count = this.interval / 50;
                            for (int n = 0; n < count; n++) {
                                this.engine.spawnCoins(3, this.row, (int) this.x, (int) this.y, 50);
                            }
                            this.fired = true;
                            break;
                        }
                        int count = this.interval / 25;
                        for (int n = 0; n < count; n++) {
                            this.engine.spawnCoins(0, this.row, (int) this.x, (int) this.y, 25);
                        }
                        this.fired = true;
                        break;
                    }
                    default:
                        break;
                }
            }
            if (this.delayFrames > 0) {
                // Each advanced tick spends one delay frame; while any remain, cooldownReset is 0
                // so the animation advances on every call, and afterwards it returns to 1.
                this.delayFrames--;
                if (this.delayFrames <= 0) {
                    this.cooldownReset = 1;
                    this.delayFrames = 0;
                } else {
                    this.cooldownReset = 0;
                }
            }
            if (this.waitFrames > 0) {
                // The boost expiry also zeroes this countdown.
                this.waitFrames--;
            }
            // State transitions happen on the last frame of the current animation
            if (this.frameTick == this.sprite.getFrameCount(this.frameIndex) - 1) {
                switch (this.state) {
                    // Idle checks for a target once per animation loop; the boss is only
                    // considered when no lane enemy is in range.
                    case 0: {
                        boolean enemyInRange;
                        detect:
                        switch (this.attackPattern) {
                            case 0:
                                enemyInRange = false;
                                break;
                            case 1:
                                for (int idx = 0; idx < this.engine.lanes[this.row].size(); idx++) {
                                    Enemy enemy = (Enemy) this.engine.lanes[this.row].elementAt(idx);
                                    if (enemy.canBeHit()) {
                                        float ex = enemy.posX;
                                        // Pattern 1 measures reach from the current frame's X
                                        // offset rather than from x.
                                        float reach = this.sprite.getFrameOffsetX(this.frameTick) + this.x - this.sprite.getOriginX();
                                        if (reach < ex && reach + this.width > ex) {
                                            enemyInRange = true;
                                            break detect;
                                        }
                                    }
                                }
                                enemyInRange = false;
                                break;
                            case 2:
                                for (int offset = -1; offset <= 1; offset++) {
                                    int targetRow = this.row + offset;
                                    if (targetRow >= 0 && targetRow < 4) {
                                        for (int idx = 0; idx < this.engine.lanes[targetRow].size(); idx++) {
                                            Enemy enemy = (Enemy) this.engine.lanes[targetRow].elementAt(idx);
                                            if (enemy.canBeHit()) {
                                                float ex = enemy.posX;
                                                if (this.x < ex && this.x + this.width > ex) {
                                                    enemyInRange = true;
                                                    break detect;
                                                }
                                            }
                                        }
                                    }
                                }
                                enemyInRange = false;
                                break;
                            case 4:
                                for (int idx = 0; idx < this.engine.lanes[this.row].size(); idx++) {
                                    Enemy enemy = (Enemy) this.engine.lanes[this.row].elementAt(idx);
                                    if (enemy.canBeHit() && enemy.kind != 18 && enemy.kind != 19 && enemy.kind != 28) {
                                        float ex = enemy.posX;
                                        if (this.x < ex && this.x + this.width > ex) {
                                            enemyInRange = true;
                                            break detect;
                                        }
                                    }
                                }
                                enemyInRange = false;
                                break;
                            case 5:
                                // Pattern 5 looks for active enemies within width on either side
                                // of the unit.
                                for (Iterator iterator = this.engine.lanes[this.row].iterator(); iterator.hasNext();) {
                                    Enemy enemy = (Enemy) iterator.next();
                                    if (enemy.isActive()) {
                                        float ex = enemy.posX;
                                        if (this.x - this.width < ex && this.x + this.width > ex) {
                                            enemyInRange = true;
                                            break detect;
                                        }
                                    }
                                }
                                enemyInRange = false;
                                break;
                            case 7:
                                // Pattern 7 is always in range, so such a unit attacks on every
                                // idle loop.
                                enemyInRange = true;
                                break;
                            default:
                                for (int idx = 0; idx < this.engine.lanes[this.row].size(); idx++) {
                                    Enemy enemy = (Enemy) this.engine.lanes[this.row].elementAt(idx);
                                    if (enemy.canBeHit()) {
                                        float ex = enemy.posX;
                                        if (this.x < ex && this.x + this.width > ex) {
                                            enemyInRange = true;
                                            break detect;
                                        }
                                    }
                                }
                                enemyInRange = false;
                                break;
                        }
                        if (enemyInRange) {
                            setState(1);
                            break;
                        }
                        boolean bossInRange;
                        if (this.engine.boss != null) {
                            Boss boss = this.engine.boss;
                            detectBoss:
                            switch (this.attackPattern) {
                                // Patterns 0, 4 and 7 ignore the boss.
                                case 0:
                                case 4:
                                case 7:
                                    bossInRange = false;
                                    break;
                                case 2:
                                    for (int offset = -1; offset <= 1; offset++) {
                                        int targetRow = this.row + offset;
                                        // The boss counts only when its row is one of the three
                                        // rows that pattern 2 covers.
                                        if (targetRow >= 0 && targetRow < 4 && targetRow == boss.row && boss.canBeHit()) {
                                            float bx = boss.posX;
                                            if (this.x < bx && this.x + this.width > bx) {
                                                bossInRange = true;
                                                break detectBoss;
                                            }
                                        }
                                    }
                                    bossInRange = false;
                                    break;
                                case 5:
                                    if (this.row == boss.row && boss.isActive()) {
                                        float bx = boss.posX;
                                        if (this.x - this.width < bx && this.x + this.width > bx) {
                                            bossInRange = true;
                                            break;
                                        }
                                    }
                                    bossInRange = false;
                                    break;
                                default:
                                    if (this.row == boss.row && boss.canBeHit()) {
                                        float bx = boss.posX;
                                        if (this.x < bx && this.x + this.width > bx) {
                                            bossInRange = true;
                                            break;
                                        }
                                    }
                                    bossInRange = false;
                                    break;
                            }
                        } else {
                            bossInRange = false;
                        }
                        if (bossInRange) {
                            setState(1);
                        }
                        break;
                    }
                    case 1:
                        // After an attack the unit goes to recovery if something was fired,
                        // otherwise straight to 14.
                        if (this.fired) {
                            this.fired = false;
                            setState(2);
                            break;
                        }
                        setState(14);
                        break;
                    case 2:
                        if (this.delayFrames > 0) {
                            // Recovery lasts speed ms from timestamp, or half that while
                            // delayFrames is positive, and is checked only at loop ends. Example:
                            // speed 1500 with a delay active needs 750 ms.
                            if (System.currentTimeMillis() - this.timestamp > this.speed / 2.0f) {
                                setState(14);
                            }
                            break;
                        }
                        if (System.currentTimeMillis() - this.timestamp > this.speed) {
                            setState(14);
                        }
                        break;
                    case 14:
                        // 14 always returns to idle; for most patterns setState(14) has already
                        // made the state 0.
                        setState(0);
                        break;
                    case 16:
                        // A charged release then recovers like a normal attack.
                        setState(2);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Speeds up the animation for the given number of advanced ticks; see the delayFrames countdown in update().
     */
    public final void setDelay(int ticks) {
        this.delayFrames = ticks;
        this.engine.addEffect(4, this.x, this.y, -1, 0.0f);
    }

    public final void reload() {
        // Restores full health from unitDefs and re-picks the damage stage, then plays effect 2.
        this.health = this.engine.unitDefs[this.type].health;
        updateLane();
        this.waitFrames += 0;
        this.engine.addEffect(2, this.x, this.y, -1, 0.0f);
    }

    public final void nextFrame() {
        this.frameTick++;
        // Wraps back to 0 after the row's last frame.
        this.frameTick %= this.sprite.getFrameCount(this.frameIndex);
    }
}
