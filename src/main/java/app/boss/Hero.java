/*
 * Drives one lane unit through a numbered phase state machine, from setup through walking,
 * attacking, stunning and dying. setAction loads the unit's stats from level.unitDefs and enters
 * its initial phase, and bindSprite must supply the sprite before updateMotion or draw run. On
 * each tick updateMotion handles the flash, fling, hop and shake effects, and otherwise advances
 * the animation frame. On each frame advance it runs tickTimers and update, and update calls
 * nextAction on the animation's last frame. setState changes the phase and, except for phase 3,
 * picks the matching animation row through updateAnimation. Hits arrive through receiveDamage,
 * applyStrike or knockBack, and all of them end in takeDamage, where a carried item absorbs damage
 * before health does.
 */
package app.boss;

import android.graphics.Rect;

import com.c.graphics.SpriteSheet;
import com.nordevel.GameBoard;
import com.nordevel.GameCallback;
import com.nordevel.GameRenderer;

import javax.microedition.khronos.opengles.GL10;

public class Hero implements GameCallback {

    public final int framesPerStep = 15;
    public int phase, action, id;
    public float posX, posY;
    /**
     * Ground line recorded by setAction; a hop rises above it and ends when posY falls back onto
     * it.
     */
    float homeY;
    public GameBoard level;
    public SpriteSheet sprite;
    long actionStartTime;
    float actionDuration;
    int frameCounter, health, bonusHits, speedTimer;
    public int animState, frameIndex;
    /**
     * Number of extra calls advanceFrame waits before showing the next frame; baseFrameDelay is
     * the value restored when the slow or speed timer ends.
     */
    int frameDelay, baseFrameDelay;
    /**
     * carriedItem is -1 when nothing is carried; while an item is carried, itemHealth absorbs
     * damage first. x, y, w and h give the hitbox offset and size relative to posX and posY.
     */
    int carriedItem, itemHealth, x, y, w, h;
    boolean special, invulnerable, cannotAttack, defending, airborne;
    public boolean reacting, charging;
    /**
     * fx is the destination x for phase 15, set by setTarget.
     */
    float fx, fy;
    public float tintR, tintG, tintB, tintAlpha;
    public int scoreValue, lane;
    int itemCount, hitRange, hitPower, attackType, projectileId;
    boolean shotFired;
    public boolean flashing;
    public int flashFrame = 0;
    public final int stepCount = 2;
    int hitFlashTimer;
    public float scaleX = 1, scaleY = 1;
    /**
     * lastFrame lets tryAttack act at most once per frame index; targetAction is the phase entered
     * when phase 15 reaches fx.
     */
    int targetAction, chargeTimer, lastFrame;
    public final int timeoutFrames = 60;
    float shakeTime, bounce, wobble, knockX, knockY;
    float recoilSpeed, recoilAccel, lastX, hopStep;
    public final int hitStun = 10;
    public final int maxSpeed = 200;
    float projectileSpeed;
    public float moveStep;
    public final int fadeFrames = 10;
    int comboTimer, slowTimer, stunTimer;
    public int guardTimer;
    boolean hopping;

    public final int dashFrames = 8;

    public Hero(GameBoard level) {
        this.level = level;
    }

    /**
     * Starts a six-tick flash that updateMotion counts down, and plays a hit sound chosen by
     * action; any other action gets only the flash.
     */
    private void playHitEffect() {
        this.flashing = true;
        this.flashFrame = 0;
        switch (this.action) {
            case 71:
            case 72:
            case 73:
            case 75:
            case 76:
            case 77:
                this.level.playSound(67);
                return;
            case 74:
            case 79:
                this.level.playSound(68);
                return;
            default:
                return;
        }
    }

    private void setTint(float r, float g, float b) {
        this.tintR = r;
        this.tintG = g;
        this.tintB = b;
        this.tintAlpha = 1.0f;
    }

    /**
     * Scaled values are truncated: health 75 with t 1.5 becomes 112. Item health is left alone
     * when nothing is carried.
     */
    public final void scaleStats(float t) {
        this.health = (int) (((float) this.health) * t);
        if (this.carriedItem != -1) {
            this.itemHealth = (int) (((float) this.itemHealth) * t);
        }
    }

    /**
     * The phase is assigned directly rather than through setState, so the animation row and frame
     * do not change. update then walks the unit left to x2 and passes action2 to setState as a
     * phase.
     */
    public final void setTarget(float x2, float y2, int action2) {
        this.fx = x2;
        this.fy = y2;
        this.targetAction = action2;
        this.phase = 15;
    }

    /**
     * Maps a phase to an animation row, mostly choosing a carrying or an empty-handed variant by
     * carriedItem. Phase 3 returns before touching anything. Phases not listed keep the current
     * row, but every path except phase 3 restarts the animation at frame 0. Phase 1 also plays the
     * attack sound.
     */
    public void updateAnimation(int state) {
        switch (state) {
            case 0:
                if (this.action == 80) {
                    this.animState = 0;
                    break;
                } else if (this.carriedItem == -1) {
                    this.animState = 2;
                    break;
                } else {
                    this.animState = 1;
                    break;
                }
            case 1:
                if (this.carriedItem == -1) {
                    this.animState = 6;
                } else {
                    this.animState = 5;
                }
                playAttackSound();
                break;
            case 2:
                if (this.carriedItem == -1) {
                    this.animState = 2;
                } else {
                    this.animState = 0;
                }
                break;
            case 3:
                return;
            case 4:
            case 15:
            case 18:
                if (this.carriedItem == -1) {
                    this.animState = 4;
                    break;
                } else {
                    this.animState = 3;
                    break;
                }
            case 6:
                this.animState = 7;
                break;
            case 8:
            case 9:
                if (this.carriedItem == -1) {
                    this.animState = 17;
                    break;
                } else {
                    this.animState = 16;
                    break;
                }
            case 10:
                if (this.carriedItem == -1) {
                    this.animState = 11;
                    break;
                } else {
                    this.animState = 10;
                    break;
                }
            case 11:
                this.animState = 9;
                break;
            case 12:
                this.animState = 8;
                break;
            case 14:
                this.animState = 12;
                break;
            case 22:
                this.animState = 12;
                break;
        }
        this.frameIndex = 0;
    }

    /**
     * Reinitialises this object as unit type action2 at the given position. It takes a fresh id
     * from the level and copies stats from level.unitDefs, so action2 must be a valid index there.
     */
    public final void setAction(int action2, float x2, float y2) {
        this.action = action2;
        this.posX = x2;
        this.posY = y2;
        this.homeY = y2;
        this.id = this.level.nextId();
        this.health = this.level.unitDefs[action2].baseHealth;
        this.hitRange = this.level.unitDefs[action2].hitRange;
        this.hitPower = this.level.unitDefs[action2].hitPower;
        this.attackType = this.level.unitDefs[action2].attackType;
        this.projectileId = this.level.unitDefs[action2].projectileId;
        // Speed values are divided by 15 before use. moveStep uses float division, so a definition
        // of 30 gives 2 units per update.
        this.projectileSpeed = this.level.unitDefs[action2].projectileSpeed / 15;
        this.actionDuration = this.level.unitDefs[action2].actionDuration;
        this.moveStep = this.level.unitDefs[action2].moveStep / 15.0f;
        this.carriedItem = this.level.unitDefs[action2].carriedItem;
        this.itemHealth = this.level.unitDefs[action2].itemHealth;
        this.x = this.level.unitDefs[action2].hitboxX;
        this.w = this.level.unitDefs[action2].hitboxW;
        this.y = this.level.unitDefs[action2].hitboxY;
        this.h = this.level.unitDefs[action2].hitboxH;
        this.scoreValue = this.level.unitDefs[action2].scoreValue;
        this.itemCount = this.level.unitDefs[action2].itemCount;
        this.baseFrameDelay = 1;
        this.frameDelay = this.baseFrameDelay;
        // resetState clears timers and restores frameDelay only for actions below 58, which is why
        // frameDelay is also assigned just above.
        resetState();
        this.bounce = 0.0f;
        this.scaleY = 1.0f;
        this.scaleX = 1.0f;
        // Actions 25 to 27 start with one bonus hit, which phase 4 spends to choose phase 8 or 9
        // instead of an attack.
        if (action2 < 25 || action2 > 27) {
            this.bonusHits = 0;
        } else {
            this.bonusHits = 1;
        }
        // Flags are cleared before the per-action switch, so values from the object's previous
        // unit do not carry over.
        this.flashing = false;
        this.cannotAttack = false;
        this.airborne = false;
        this.special = false;
        this.invulnerable = false;
        this.defending = false;
        switch (action2) {
            case 18:
            case 19:
            case 74:
            case 79:
                this.special = true;
                break;
            case 73:
                this.airborne = true;
                break;
            // Action 75 has a base delay of 0, so it advances a frame on every call. frameDelay is
            // assigned directly because resetState does nothing for actions 58 and up.
            case 75:
                this.cannotAttack = true;
                if (this.cannotAttack) {
                    this.baseFrameDelay = 0;
                } else {
                    this.baseFrameDelay = 1;
                }
                resetState();
                this.frameDelay = this.baseFrameDelay;
                break;
            case 76:
                this.defending = true;
                break;
            case 77:
                this.airborne = true;
                this.special = true;
                break;
            case 78:
                this.cannotAttack = true;
                this.airborne = true;
                this.special = true;
                this.invulnerable = true;
                this.defending = true;
                break;
        }
        // Entering the initial phase through setState picks the animation row and runs the phase's
        // entry effects, such as recording the idle start time for phase 2.
        setState(this.level.unitDefs[action2].initialPhase);
    }

    /**
     * Applies damage, then a reaction chosen by type. On a lethal hit, type 8 leads to phase 13,
     * type 5 to phase 12, type 3 to finishAttack and any other type to phase 6. A hit the unit
     * survives may slow, stun, hop, shake or flash it.
     */
    public void takeDamage(int amount, int type) {
        switch (this.action) {
            case 18:
            case 19:
            case 74:
            case 79:
                playHitEffect();
                break;
        }
        // A carried item takes the whole hit before health is touched.
        if (this.carriedItem == -1) {
            this.health -= amount;
        } else {
            this.itemHealth -= amount;
            // When the item breaks, action 24 enters phase 22 and any other action throws the
            // item. Both paths clear carriedItem, so the recursive call reaches the health branch.
            // Example: itemHealth 5 hit for 8 drops to -3, and 3 is passed on. At exactly 0, a
            // zero-damage call still runs the type's reaction.
            if (this.itemHealth <= 0) {
                if (this.action == 24) {
                    setState(22);
                } else {
                    launchProjectile();
                }
                // the damage left over after the item broke goes to health
                takeDamage(-this.itemHealth, type);
                return;
            }
        }
        if (this.health <= 0) {
            if (type == 8) {
                setState(13);
            } else if (type == 5) {
                setState(12);
            } else if (type == 3) {
                // Even a lethal type 3 hit stuns a non-defending unit first. Phase 11 then becomes
                // phase 12 when the stun ends, because health is not above zero.
                finishAttack();
            } else {
                setState(6);
            }
        } else {
            switch (type) {
                case 1:
                    // The speed timer starts only when the slow timer is not running, so this hit
                    // has no further effect on a slowed unit.
                    if (this.slowTimer <= 0) {
                        this.speedTimer = 15;
                        return;
                    }
                    return;
                case 2:
                    // Stuns for 60 frames when randomRange(0, 100) returns below 25; otherwise the
                    // unit flashes red for two timer steps.
                    if (GameBoard.randomRange(0, 100) < 25) {
                        stun(60);
                        return;
                    } else {
                        this.hitFlashTimer = 2;
                        return;
                    }
                case 3:
                    finishAttack();
                    return;
                case 9:
                    // Special units only flash, and a hop already under way ignores the hit.
                    // Otherwise a hop starts with an upward speed of 10 that drops by 1 per tick,
                    // moving 20 right on each airborne tick. The zero-damage type 0 call then adds
                    // the red flash.
                    if (this.special) {
                        playHitEffect();
                        return;
                    } else if (this.hopping) {
                        return;
                    } else {
                        this.hopping = true;
                        this.recoilSpeed = -10.0f;
                        this.hopStep = 20.0f;
                        this.recoilAccel = 1.0f;
                        this.lastX = this.posX;
                        takeDamage(0, 0);
                        return;
                    }
                case 10:
                    finishAttack();
                    // finishAttack only stuns non-defending units, so sound 47 plays only for
                    // those.
                    if (!this.defending) {
                        this.level.playSound(47);
                        return;
                    }
                    return;
                case 13:
                    startShake(5);
                    return;
                case 14:
                    stun(90);
                    return;
                default:
                    this.hitFlashTimer = 2;
                    return;
            }
        }
    }

    /**
     * Actions 18, 19, 74, 78 and 79 ignore kind 8 sources entirely and take half of any other
     * damage, truncated, so 7 becomes 3. For any other action, a kind 8 hit first cancels the
     * speed timer and any shake, then runs tickTimers. That also counts the remaining timers down
     * one step and refreshes the tint and frame delay.
     */
    public final void receiveDamage(Unit source) {
        int damage = source.damage;
        switch (this.action) {
            case 18:
            case 19:
            case 74:
            case 78:
            case 79:
                if (source.kind == 8) {
                    return;
                }
                damage /= 2;
                break;
        }
        if (source.kind == 8) {
            this.speedTimer = 0;
            this.shakeTime = 0.0f;
            tickTimers();
        }
        takeDamage(damage, source.effect);
    }

    /**
     * Resets the animation, tint, scale and motion offsets to defaults. Called after setAction, it
     * discards the row that the initial phase picked.
     */
    public final void bindSprite(SpriteSheet sheet) {
        this.sprite = sheet;
        this.animState = 0;
        this.frameIndex = 0;
        this.tintR = 1.0f;
        this.tintG = 1.0f;
        this.tintB = 1.0f;
        this.tintAlpha = 1.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.wobble = 0.0f;
        this.knockX = 0.0f;
        this.knockY = 0.0f;
        this.comboTimer = 0;
    }

    /**
     * Only the horizontal scale reaches the sprite. The colour is reset to opaque white afterwards
     * so later draws are not tinted.
     */
    public final void draw(GL10 gl) {
        gl.glColor4f(this.tintR, this.tintG, this.tintB, this.tintAlpha);
        this.sprite.setScale(this.scaleX, 1.0f);
        this.sprite.drawAt(gl, this.posX, this.posY, this.frameIndex, this.animState, 0.0f);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
    }

    public final boolean isHitBy(Strike strike) {
        return intersects(strike.getBounds());
    }

    /**
     * Rect.intersect shrinks the rect it is called on, which here is a fresh hitbox, so neither
     * the unit nor r changes. Rectangles that only share an edge do not count as intersecting.
     */
    public final boolean intersects(Rect r) {
        return getHitbox().intersect(r);
    }

    /**
     * Runs once per shown frame, called from updateMotion. It first drops charging when the unit
     * is inactive or not reacting, has an action other than 18, 19, 74 or 79, or has no charge
     * time left. A charge still running ends once actionDuration has passed. Phases that return
     * inside the switch skip the end-of-animation check below.
     */
    public void update() {
        if (!isActive() || !this.reacting) {
            this.charging = false;
        }
        switch (this.action) {
            case 18:
            case 19:
            case 74:
            case 79:
                break;
            default:
                this.charging = false;
                break;
        }
        if (this.chargeTimer <= 0) {
            this.charging = false;
        }
        if (this.charging) {
            if (GameBoard.elapsedSince(this.actionStartTime) > this.actionDuration) {
                this.charging = false;
                this.level.setEnabled(500, true);
            }
        }
        switch (this.phase) {
            case 0:
            case 3:
                return;
            case 1:
                // Actions 68 and above attack during the animation, on frames that tryAttack
                // accepts; lower actions attack once at the end, in nextAction.
                if (this.action >= 68 && tryAttack(true)) {
                    playAttackSound();
                }
                break;
            case 2:
                updateIdle();
                break;
            case 4:
                // Walking moves the unit left by moveStep per frame until something in the lane
                // overlaps its body rect.
                this.posX -= this.moveStep;
                if (hasNearbyTarget()) {
                    // A bonus hit leads to phase 9 when an actor of type 6, 11 or 19 overlaps, and
                    // to phase 8 otherwise. Both phases are inactive, and phase 8 keeps moving
                    // left 10 per frame.
                    if (this.bonusHits > 0) {
                        this.bonusHits--;
                        boolean hasTarget = false;
                        for (int i = 0; i < this.level.lanes[this.lane].size(); i++) {
                            Actor en = (Actor) this.level.lanes[this.lane].elementAt(i);
                            if (en.visible) {
                                switch (en.type) {
                                    case 6:
                                    case 11:
                                    case 19:
                                        if (en.intersects(getBodyRect())) {
                                            hasTarget = true;
                                        }
                                        break;
                                }
                            }
                        }
                        if (hasTarget) {
                            setState(9);
                        } else {
                            setState(8);
                        }
                    } else if (this.action == 24 && this.carriedItem != -1) {
                        // Action 24, while still carrying its item, enters phase 22, which drops
                        // the item.
                        setState(22);
                    } else {
                        setState(1);
                    }
                }
                break;
            case 8:
                this.posX -= 10.0f;
                break;
            case 10:
                // The stun countdowns return early, so the animation loops until the timer runs
                // out; only then can the end-of-animation check call nextAction.
                if (this.guardTimer > 0) {
                    this.guardTimer--;
                    return;
                }
                break;
            case 11:
                if (this.stunTimer > 0) {
                    this.stunTimer--;
                    return;
                }
                break;
            // Math.max stops the walk exactly at fx. With fx 100, posX 103 and moveStep 2, the
            // unit goes to 101, then to 100, which equals fx and enters targetAction.
            case 15:
                this.posX = Math.max(this.posX - this.moveStep, this.fx);
                if (this.posX == this.fx) {
                    setState(this.targetAction);
                }
                return;
        }
        // advanceFrame wraps the index with modulo, so the last frame is detected on the update
        // that shows it.
        if (this.frameIndex == this.sprite.getFrameCount(this.animState) - 1) {
            nextAction();
        }
    }

    /**
     * Sets the phase, runs its entry effects and picks the matching animation row. Phase 3 returns
     * before updateAnimation, leaving the last animation in place.
     */
    public void setState(int state) {
        this.phase = state;
        switch (this.phase) {
            case 1:
                // Setting lastFrame to -1 lets tryAttack act on frame 0 of the new attack
                // animation.
                this.lastFrame = -1;
                this.shotFired = false;
                break;
            case 2:
                // Start of the idle wait that updateIdle compares against its threshold.
                this.actionStartTime = System.currentTimeMillis();
                break;
            case 3:
                return;
            case 6:
            case 12:
            case 13:
                playEntrySound();
                // Dying phases play the action's entry sound and drop itemCount stars at the
                // unit's position, except when stageCode is 37.
                if (this.level.stageCode != 37) {
                    this.level.addStar(this.posX, this.posY, this.itemCount);
                }
                break;
            case 22:
                // Dropping the item here also means canBeHit no longer refuses action 24.
                this.carriedItem = -1;
                break;
        }
        updateAnimation(this.phase);
    }

    /**
     * A lethal hit ends in phase 13 through type 8; otherwise the unit is stunned for stunFrames.
     * Earlier slow, speed and shake timers are cleared before the hit.
     */
    public final void knockBack(int stunFrames, int damage) {
        resetState();
        takeDamage(damage, 8);
        if (this.health > 0) {
            stun(stunFrames);
        }
    }

    public final void applyStrike(Strike strike) {
        takeDamage(strike.damage, strike.effect);
    }

    /**
     * Airborne units are never stunned: they die through phase 6 or just flash. Other units clear
     * their timers, then count guardTimer down in phase 10 before nextAction chooses between death
     * and idle.
     */
    public final void stun(int frames) {
        if (this.airborne) {
            if (this.health <= 0) {
                setState(6);
            } else {
                playHitEffect();
            }
        } else {
            resetState();
            this.guardTimer = frames;
            setState(10);
        }
    }

    /**
     * Finished, dying and phases 8, 9 and 22 count as inactive. update uses this to cancel
     * charging, and canBeHit uses it to refuse hits.
     */
    public boolean isActive() {
        switch (this.phase) {
            case 3:
            case 6:
            case 8:
            case 9:
            case 12:
            case 13:
            case 22:
                return false;
            default:
                return true;
        }
    }

    /**
     * Called when the current animation reaches its last frame. After an attack animation,
     * shotFired decides between idle (phase 2) and walking on (phase 4).
     */
    public void nextAction() {
        switch (this.phase) {
            case 0:
            case 2:
                return;
            case 1:
            case 22:
                if (this.action < 68) {
                    tryAttack(false);
                }
                if (this.shotFired) {
                    setState(2);
                    return;
                } else {
                    setState(4);
                    return;
                }
            // Death animations end in phase 3, which isFinished reports.
            case 6:
            case 12:
                setState(3);
                return;
            case 10:
                if (this.health <= 0) {
                    setState(6);
                    return;
                } else {
                    updateIdle();
                    return;
                }
            case 11:
                if (this.health <= 0) {
                    setState(12);
                    return;
                } else {
                    updateIdle();
                    return;
                }
            case 14:
                setState(0);
                return;
            default:
                updateIdle();
                return;
        }
    }

    /**
     * Freezes the animation for count*33 ticks with a blue tint (5 gives 165) and asks the level
     * for a pulse of count*1000 (5 gives 5000). Units that cannot attack or are invulnerable only
     * flash.
     */
    public final void startShake(int count) {
        if (this.cannotAttack || this.invulnerable) {
            playHitEffect();
            return;
        }
        resetState();
        this.shakeTime = count * 33.0f;
        this.level.spawnPulse(this.posX, this.posY, count * 1000.0f);
    }

    /**
     * frameCounter waits frameDelay extra calls between frames. A delay of 1 advances on every
     * second call, 0 on every call and 3 on every fourth. The method returns true only on calls
     * that advance.
     */
    public final boolean advanceFrame() {
        if (this.frameCounter > 0) {
            this.frameCounter--;
            return false;
        }
        this.frameCounter = this.frameDelay;
        this.frameIndex++;
        this.frameIndex %= this.sprite.getFrameCount(this.animState);
        return true;
    }

    /**
     * Per-tick entry point. The flash lasts six ticks. In phase 13 the unit drifts 10 right and 8
     * up per tick with a random wobble; once it is past x 500 and above y 350, it jumps straight
     * to phase 3 without setState. A hop replaces all frame work while it lasts, and a shake
     * freezes the animation. Otherwise each frame advance runs tickTimers and update, so those
     * timers count frames, not ticks.
     */
    public final void updateMotion() {
        boolean skip = false;
        boolean skip2 = false;
        if (this.flashing) {
            this.flashFrame++;
            if (this.flashFrame >= 6) {
                this.flashFrame = 0;
                this.flashing = false;
            }
        }
        if (this.phase == 13) {
            this.wobble -= (float) GameBoard.randomRange(15, 45);
            this.knockY = -15.0f;
            this.posX += 10.0f;
            this.posY -= 8.0f;
            if (this.posX > 500.0f && this.posY < 350.0f) {
                this.phase = 3;
                return;
            }
            return;
        }
        if (this.hopping) {
            this.recoilSpeed += this.recoilAccel;
            // Math.min lands the hop exactly on homeY. With speeds -9 through 9, the height
            // returns to zero on the 19th tick, after 18 steps of 20 to the right, or 360 units
            // before the 508 cap.
            this.posY = Math.min(this.posY + this.recoilSpeed, this.homeY);
            if (this.posY < this.homeY) {
                this.posX += this.hopStep;
                this.posX = Math.min(508.0f, this.posX);
            } else {
                this.hopping = false;
            }
            skip2 = true;
        }
        if (!skip2) {
            if (this.shakeTime > 0.0f) {
                this.shakeTime -= 1.0f;
                if (this.shakeTime <= 0.0f) {
                    setTint(1.0f, 1.0f, 1.0f);
                } else {
                    setTint(0.016f, 0.616f, 0.988f);
                }
                skip = true;
            }
            if (!skip && advanceFrame()) {
                tickTimers();
                update();
            }
        }
    }

    /**
     * The timer is set after resetState so the reset cannot clear it. It gives 132 timer steps of
     * frame delay 0 and a halved idle wait.
     */
    public final void startSlow() {
        resetState();
        this.slowTimer = 132;
    }

    public final void playEntrySound() {
        switch (this.action) {
            case 20:
            case 21:
            case 22:
            case 23:
                this.level.playSound(29);
                return;
            case 24:
                this.level.playSound(27);
                // falls through: also plays the sound of types 25-27
            case 25:
            case 26:
            case 27:
                this.level.playSound(28);
                return;
            case 28:
                this.level.playSound(30);
                return;
            case 58:
            case 61:
                this.level.playSound(23);
                return;
            case 59:
            case 62:
                this.level.playSound(24);
                return;
            case 60:
            case 63:
                this.level.playSound(25);
                return;
            case 64:
                this.level.playSound(26);
                return;
            default:
                this.level.playSound(4);
                return;
        }
    }

    /**
     * Action 24 cannot be hit while it carries its item; for any other case, hittability follows
     * isActive.
     */
    public final boolean canBeHit() {
        if (this.action == 24 && this.carriedItem != -1) {
            return false;
        }
        return isActive();
    }

    public final boolean isFinished() {
        return this.phase == 3;
    }

    /**
     * The position is truncated to int before the size is added. With posX 100.7, x -20 and w 40,
     * the rect runs from left 80 to right 120.
     */
    public final Rect getHitbox() {
        return new Rect((int) (this.posX + this.x), (int) (this.posY + this.y), ((int) (this.posX + this.x)) + this.w, ((int) (this.posY + this.y)) + this.h);
    }

    /**
     * The strip runs from posX - hitRange to posX, to the left of the unit, with the hitbox's
     * vertical span. With posX 200, hitRange 60, posY 300, y -80 and h 80, it is Rect(140, 220,
     * 200, 300).
     */
    public final Rect getBodyRect() {
        return new Rect(((int) this.posX) - this.hitRange, ((int) this.posY) + this.y, (((int) this.posX) - this.hitRange) + this.hitRange, ((int) this.posY) + this.y + this.h);
    }

    /**
     * Does nothing when no item is carried. When the current frame has secondary sprite parts, the
     * item starts at the first part's position; otherwise it starts 40 above posY. Clearing
     * carriedItem and reselecting the animation switches to the empty-handed row and restarts it
     * at frame 0.
     */
    public final void launchProjectile() {
        if (this.carriedItem != -1) {
            if (this.sprite.getSecondaryCountAt(this.animState, this.frameIndex) > 0) {
                float itemX = this.posX + this.sprite.getFirstX(this.animState, this.frameIndex);
                float itemY = this.posY + this.sprite.getFirstY(this.animState, this.frameIndex);
                this.sprite.refresh();
                this.level.launchItem(this.carriedItem, itemX, itemY, this.lane);
            } else {
                this.sprite.refresh();
                this.level.launchItem(this.carriedItem, this.posX, this.posY - 40.0f, this.lane);
            }
            this.carriedItem = -1;
            updateAnimation(this.phase);
        }
    }

    /**
     * update ends the charge once actionDuration has passed since this start time, then enables
     * 500 on the level.
     */
    public final void startCharge() {
        this.charging = true;
        this.actionStartTime = GameBoard.now();
        this.chargeTimer = 5000;
    }

    private void playAttackSound() {
        switch (this.action) {
            case 24:
                this.level.playSound(16);
                return;
            case 25:
            case 26:
            case 27:
                this.level.playSound(17);
                return;
            case 28:
            case 58:
            case 61:
                this.level.playSound(10);
                return;
            default:
                this.level.playSound(15);
                return;
        }
    }

    /**
     * Only actions below 58 are reset. Higher actions keep their timers, delay and tint through
     * knockbacks, stuns and shakes.
     */
    private void resetState() {
        if (this.action < 58) {
            this.hitFlashTimer = 0;
            this.speedTimer = 0;
            this.shakeTime = 0.0f;
            this.guardTimer = 0;
            this.stunTimer = 0;
            this.slowTimer = 0;
            this.frameDelay = this.baseFrameDelay;
            setTint(1.0f, 1.0f, 1.0f);
        }
    }

    /**
     * Waits actionDuration milliseconds after actionStartTime. The wait is halved while slowTimer
     * runs and doubled while speedTimer runs, so 2000 becomes 1000 or 4000. After the wait, the
     * unit attacks if a target is in range and walks on otherwise. Actions 18, 19, 74 and 79 go
     * straight to phase 0, where update does nothing.
     */
    private void updateIdle() {
        float threshold = this.actionDuration;
        if (this.slowTimer > 0) {
            threshold = this.actionDuration / 2.0f;
        } else if (this.speedTimer > 0) {
            threshold = this.actionDuration * 2.0f;
        }
        switch (this.action) {
            case 18:
            case 19:
            case 74:
            case 79:
                setState(0);
                return;
            default:
                if (System.currentTimeMillis() - this.actionStartTime <= threshold) {
                    return;
                }
                if (hasNearbyTarget()) {
                    setState(1);
                    return;
                } else {
                    setState(4);
                    return;
                }
        }
    }

    // true when a visible actor of this lane lies within attack range
    private boolean hasNearbyTarget() {
        // A unit within 50 of the right edge of the design width never finds a target.
        if (this.posX > ((float) (GameRenderer.designWidth - 50))) {
            return false;
        }
        for (int i = 0; i < this.level.lanes[this.lane].size(); i++) {
            Actor other = (Actor) this.level.lanes[this.lane].elementAt(i);
            if (other.visible && other.intersects(getBodyRect())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Defending units are not stunned: they die through phase 6 or flash. Other units get a
     * 10-frame stun in phase 11.
     */
    private void finishAttack() {
        if (this.defending) {
            if (this.health <= 0) {
                setState(6);
            } else {
                playHitEffect();
            }
        } else {
            resetState();
            this.stunTimer = 10;
            setState(11);
        }
    }

    /**
     * Counts each timer down one step and sets frameDelay: 0 while slowTimer runs, 3 while
     * speedTimer runs, and the base value once either ends. When both run, the speed value wins
     * because its block comes last. The tint is red during a hit flash, left unchanged while
     * slowed, blue for speed, and white otherwise. The result is always false.
     */
    private boolean tickTimers() {
        if (this.slowTimer > 0) {
            this.slowTimer--;
            if (this.slowTimer <= 0) {
                this.frameDelay = this.baseFrameDelay;
            } else {
                this.frameDelay = 0;
            }
        }
        if (this.speedTimer > 0) {
            this.speedTimer--;
            if (this.speedTimer <= 0) {
                this.frameDelay = this.baseFrameDelay;
            } else {
                this.frameDelay = 3;
            }
        }
        if (this.hitFlashTimer > 0) {
            this.hitFlashTimer--;
        }
        if (this.hitFlashTimer > 0) {
            setTint(1.0f, 0.0f, 0.0f);
            return false;
        } else if (this.slowTimer > 0) {
            return false;
        } else {
            if (this.speedTimer > 0) {
                setTint(0.016f, 0.616f, 0.988f);
                return false;
            }
            setTint(1.0f, 1.0f, 1.0f);
            return false;
        }
    }

    /**
     * Attacks at most once per frame index. With useBombCondition, only frames whose sprite part
     * has more secondary entries than the first frame's part qualify. Returns true and sets
     * shotFired when an attack is made.
     */
    private boolean tryAttack(boolean useBombCondition) {
        if (this.frameIndex == this.lastFrame) {
            return false;
        }
        this.lastFrame = this.frameIndex;
        if (useBombCondition) {
            int firstSprite = this.sprite.getPartSprite(0, this.animState);
            int secondaryCount = this.sprite.getSecondaryCount(firstSprite);
            int curSprite = this.sprite.getPartSprite(this.frameIndex, this.animState);
            if (this.sprite.getSecondaryCount(curSprite) <= secondaryCount) {
                return false;
            }
        }
        if (this.attackType != 3) {
            // Type 8 strikes a random actor of the lane from 40 above it. shotFired is set even
            // when the lane is empty.
            if (this.attackType == 8) {
                int nEnemies = this.level.lanes[this.lane].size();
                if (nEnemies > 0) {
                    int target = GameBoard.randomInt(nEnemies);
                    Actor en = (Actor) this.level.lanes[this.lane].elementAt(target);
                    this.level.strikeAt(this.projectileId, en.x, en.y - 40.0f, en.x, en.y, this.projectileSpeed, this.hitPower);
                }
                this.shotFired = true;
                return true;
            }
            // Melee picks the overlapping visible actor with the highest column. When there is
            // none, shotFired stays false and nextAction sends the unit walking on.
            int maxColumn = -1;
            int best = -1;
            int nEnemies = this.level.lanes[this.lane].size();
            for (int i = 0; i < nEnemies; i++) {
                Actor en = (Actor) this.level.lanes[this.lane].elementAt(i);
                if (en.visible && en.intersects(getBodyRect()) && en.column > maxColumn) {
                    maxColumn = en.column;
                    best = i;
                }
            }
            if (best == -1) {
                return false;
            }
            Actor hit = (Actor) this.level.lanes[this.lane].elementAt(best);
            hit.takeDamage(this.hitPower);
            // Actions 72 and 76 splash half of hitPower, truncated, onto the first actor in list
            // order that sits one column below the hit one, or onto a type 11 actor two columns
            // below it. A hit at column 5 with hitPower 15 passes 7 to column 4, or to a type 11
            // actor at column 3.
            if (72 == this.action || 76 == this.action) {
                int secondHitColumn = hit.column - 1;
                for (int i = 0; i < this.level.lanes[this.lane].size(); i++) {
                    Actor en = (Actor) this.level.lanes[this.lane].elementAt(i);
                    if (en.column == secondHitColumn) {
                        en.takeDamage(this.hitPower / 2);
                        break;
                    } else if (en.type == 11 && secondHitColumn == en.column + 1) {
                        en.takeDamage(this.hitPower / 2);
                        break;
                    }
                }
            }
            this.shotFired = true;
            return true;
        }
        // Type 3 fires a shot from the unit's own position at a random actor of the lane.
        int nEnemies = this.level.lanes[this.lane].size();
        if (nEnemies > 0) {
            int target = GameBoard.randomInt(nEnemies);
            Actor en = (Actor) this.level.lanes[this.lane].elementAt(target);
            this.level.launchShot(this.projectileId, this.lane, this.posX, this.posY, en.x, en.y, this.projectileSpeed, this.hitPower);
        }
        this.shotFired = true;
        return true;
    }
}
