/*
 * Runs one short-lived effect on the board, chosen by type, through update each frame. The first
 * part of update moves or times the effect. It moves state between 1 (running after init), 2
 * (waiting), 4 (moving to a target, after which state takes stage) and 3 (over), and some types
 * start further effects through calls on game. The second part chooses what the effect strikes:
 * for types 15, 16 and 30, the first visible actor in the same column of its lane; for types 0, 6,
 * 8, 31 and 35, every active hero, and the boss, whose hitbox overlaps its own. update never
 * increments counter; it only reads, clamps or zeroes it.
 */
package app.boss;

import android.graphics.Rect;

import com.nordevel.GameBoard;
import com.nordevel.GameCallback;
import com.nordevel.GameRenderer;

public final class Monster implements GameCallback {
    public float posX;
    public float posY;
    public int type;
    float width;
    float height;
    float offsetX;
    float offsetY;
    public int state;
    public int subtype;
    int stage;
    public int counter;
    public int timer;
    public int extra;
    public int limit;
    float targetX;
    float targetY;
    public float angle;
    public float maxTime;
    public int lane;
    public int pendingDamage;
    public boolean done;
    int speed;
    float speedX;
    float speedY;
    public float pulse;
    public float alpha;
    long startTime;
    long lastTime;
    float waitTime;
    /**
     * Delays compared with elapsed time: SHORT_DELAY spaces the hits of type 8, MEDIUM_DELAY
     * spaces the spawns of type 34, and LONG_DELAY ends type 34.
     */
    public final long SHORT_DELAY = 500;
    public final long MEDIUM_DELAY = 3000;
    public final long LONG_DELAY = 15000;

    public Monster(GameBoard game) {
        this.game = game;
    }


    /**
     * Builds this effect's box from its position plus the offsets. Rect.intersect also shrinks the
     * passed rect to the overlap when it returns true.
     */
    private boolean overlaps(Rect target) {
        Rect source = new Rect((int) (posX + offsetX), (int) (posY + offsetY), (int) (posX + offsetX + width), (int) (posY + offsetY + height));
        return target.intersect(source);
    }

    public final void update() {
        int col;
        switch (type) {
            case 0:
            case 2:
            case 4:
            case 12:
            case 13:
            case 29:
            case 30:
            case 35:
            case 36:
            case 38:
            case 40:
            case 42:
                // These types end one step before the limit: with limit 6, state becomes 3 once
                // counter reaches 5.
                if (counter >= limit - 1) {
                    state = 3;
                }
                break;
            case 1:
            case 31:
                switch (state) {
                    case 4:
                        // Moves with the separate x and y speeds set by launchAt. On arrival,
                        // state takes stage, which launchAt sets to 3.
                        if (posX != targetX || posY != targetY) {
                            posX = GameBoard.approach(posX, targetX, speedX);
                            posY = GameBoard.approach(posY, targetY, speedY);
                        } else {
                            state = stage;
                            if (type == 31) {
                                game.pause();
                                game.spawnFx(posX, posY, 8);
                            } else if (type == 1) {
                                game.spawnFx(posX, posY, 0);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 9:
                // At counter 4, type 9 starts a phase; above 4, it pauses the game on every frame.
                // It then continues into the wait check.
                if (counter == 4) {
                    game.startPhase(false);
                } else if (counter > 4) {
                    game.pause();
                }
                // 接著做等待判定
            case 6:
            case 16:
                // While waiting, counter is zeroed each frame and update returns, so no hits
                // happen. The wait is measured from startTime, which init sets, not from the
                // setWaitTime call.
                if (state == 2) {
                    if (GameBoard.elapsedSince(startTime) > waitTime) {
                        state = 1;
                    }
                    counter = 0;
                    return;
                }
                if (counter >= limit - 1) {
                    state = 3;
                }
                break;
            case 7:
                if (counter >= limit - 1) {
                    state = 3;
                    game.flashAt(posX, posY, Boolean.valueOf(false));
                }
                break;
            case 10:
                // Caps counter at limit - 2, so with limit 6 it never passes 4; type 10 then ends
                // only on time.
                counter = Math.min(limit - 2, counter);
                // 接著做時間判定
            case 8:
            case 14:
            case 19:
            case 20:
            case 41:
            case 43:
                if (GameBoard.elapsedSince(startTime) > maxTime) {
                    state = 3;
                }
                break;
            case 15:
                switch (state) {
                    case 1:
                        // In state 1, counter is capped at 5, the value at which the column strike
                        // below turns on for type 15.
                        counter = Math.min(5, counter);
                        break;
                    case 2:
                        if (GameBoard.elapsedSince(startTime) > waitTime) {
                            state = 1;
                        }
                        counter = 0;
                        return;
                    default:
                        if (counter >= limit - 1) {
                            state = 3;
                        }
                        break;
                }
                break;
            case 25:
                switch (state) {
                    case 4:
                        if (posX != targetX || posY != targetY) {
                            // Type 25 starts a chain. On arrival it pauses the game and starts a
                            // type 26 effect; type 26 at its limit resets the timers and starts
                            // type 27; type 27 ends after maxTime and applies the boost.
                            posX = GameBoard.approach(posX, targetX, speed);
                            posY = GameBoard.approach(posY, targetY, speed);
                        } else {
                            state = stage;
                            game.pause();
                            game.startAt(26, posX, posY, lane, 0);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 26:
                if (counter >= limit - 1) {
                    state = 3;
                    game.resetTimers();
                    game.startAt(27, posX, posY, lane, 1.5f);
                }
                break;
            case 27:
                if (GameBoard.elapsedSince(startTime) > maxTime) {
                    state = 3;
                    game.boost(GameRenderer.boostAmount);
                } else {
                    // Until type 27 ends, pulse moves toward 1.5 by 0.05 per frame and alpha
                    // toward 0.2 by 0.02 per frame.
                    pulse = GameBoard.approach(pulse, 1.5f, 0.05f);
                    alpha = GameBoard.approach(alpha, 0.2f, 0.02f);
                }
                break;
            case 32:
                if (counter >= limit - 1) {
                    state = 3;
                    game.addSprite(23, posX, posY, lane);
                }
                break;
            case 34:
                // Type 34 adds a type 0 sprite about every MEDIUM_DELAY until LONG_DELAY has
                // passed since init. It returns before any hit checks.
                if (GameBoard.elapsedSince(startTime) > LONG_DELAY) {
                    state = 3;
                    return;
                } else {
                    if (GameBoard.elapsedSince(lastTime) > MEDIUM_DELAY) {
                        game.addSprite(0, posX, posY, lane);
                        lastTime = GameBoard.now();
                    }
                    return;
                }
            case 37:
                if (counter >= limit - 1) {
                    state = 3;
                    game.addSprite(78, posX, posY, lane);
                }
                break;
            case 39:
                switch (state) {
                    case 4:
                        if (posX != targetX || posY != targetY) {
                            posX = GameBoard.approach(posX, targetX, speed);
                            posY = GameBoard.approach(posY, targetY, speed);
                        } else {
                            state = stage;
                            game.playSound(62);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        if (43 == type) {
            // Type 43 ends as soon as the boss is gone or no longer kind 52.
            if (game.boss == null || 52 != game.boss.kind) {
                state = 3;
            } else {
                // Each unit in this lane that is in state 4, is not blocked, and has posX + 76 at
                // or past this effect's posX is struck and made to start its attack. The method
                // then returns, so type 43 never reaches the hit checks below.
                for (int i = 0; i < game.units.size(); i++) {
                    Unit unit = (Unit) game.units.elementAt(i);
                    if (unit.row == lane && 4 == unit.state && !unit.blocked && unit.posX + 76.0F >= posX) {
                        game.hitUnit(unit);
                        unit.activate();
                        game.playSound(56);
                    }
                }
            }
            return;
        }

        // col first serves as an on/off flag for the column strike and is then reused as the
        // column index.
        switch (type) {
            case 15:
                col = counter >= 5 ? 1 : 0;
                break;
            case 16:
                // Type 16 strikes on the frame where counter equals limit - 2, one step before the
                // counter check ends it at limit - 1.
                if (counter == limit - 2) {
                    game.playSound(64);
                    col = 1;
                } else {
                    col = 0;
                }
                break;
            case 30:
                col = 1;
                break;
            default:
                col = 0;
                break;
        }
        if (col != 0) {
            col = GameBoard.columnOf(posX);
            for (int i = 0; i < game.actors[lane].size(); i++) {
                Actor actor = (Actor) game.actors[lane].elementAt(i);
                if (actor.visible) {
                    // A type 11 actor is also struck when this effect is one column to its right.
                    // Only the first matching actor is handled, because every branch returns.
                    if ((col == actor.column) || (actor.type == 11 && col == actor.column + 1)) {
                        switch (subtype) {
                            case 13:
                                // Subtype 13 freezes the actor instead of damaging it while
                                // running (state 1), and unfreezes it in any other state.
                                if (state == 1) {
                                    actor.frozen = true;
                                    return;
                                } else {
                                    actor.frozen = false;
                                    return;
                                }
                            default:
                                actor.takeDamage(pendingDamage);
                                // Damage is paid once. Later hits deal 0 until pendingDamage is
                                // set again.
                                pendingDamage = 0;
                                return;
                        }
                    }
                }
            }
            return;
        }

        // col is still 0 here, because a nonzero flag above always returns.
        switch (type) {
            case 0:
                if (counter == 1) {
                    game.playSound(2);
                    col = 1;
                }
                break;
            case 6:
                if (counter == 1) {
                    game.playSound(3);
                    col = 1;
                }
                break;
            case 8:
                // Type 8 strikes at most once per SHORT_DELAY of wall-clock time; type 35 strikes
                // only at counter 14, and type 31 on every frame.
                if (System.currentTimeMillis() - lastTime >= SHORT_DELAY) {
                    lastTime = System.currentTimeMillis();
                    col = 1;
                } else {
                    return;
                }
                break;
            case 35:
                if (counter == 14) {
                    col = 1;
                } else {
                    col = 0;
                }
                break;
            case 31:
                col = 1;
                break;
            default:
                break;
        }

        if (col != 0) {
            // Every active, overlapping hero in the lane is hit, not just the first. The boss is
            // checked only if it shares the lane and done is false.
            for (int i = 0; i < game.heroes[lane].size(); i++) {
                Hero hero = (Hero) game.heroes[lane].elementAt(i);
                if (hero.isActive() && overlaps(hero.getHitbox())) {
                    hero.applyHit(this);
                }
            }
            Boss boss = game.boss;
            if (boss != null) {
                if ((lane == boss.lane) && !done) {
                    if (boss.isActive() && overlaps(boss.getHitbox())) {
                        boss.applyHit(this);
                    }
                }
            }
        }
    }

    /**
     * Enters the waiting state 2, which update handles for types 6, 9, 15 and 16.
     */
    public final void setWaitTime(float value) {
        waitTime = value;
        state = 2;
    }

    /**
     * 初始化
     */
    public final void init(int type, float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
        this.type = type;
        this.state = 1;
        this.counter = 0;
        this.limit = 0;
        this.timer = 0;
        maxTime = 1f;
        // The default hitbox is 50 by 50, centred on posX and ending at posY: for posX 100 and
        // posY 200 it spans x 75 to 125 and y 150 to 200.
        offsetX = -25;
        offsetY = -50;
        width = 50;
        height = 50;

        switch (type) {
            case 35:
                offsetX = 0;
                // Type 35 reaches from posX to x = 500: at posX 120 its width is 380.
                width = 500 - this.posX;
                break;
            default:
                break;
        }
        startTime = System.currentTimeMillis();
        lastTime = System.currentTimeMillis();
        speed = 0;
        done = false;
    }

    /**
     * On arrival, state becomes 3.
     */
    public final void moveTo(int x, int y, int speed) {
        // Used with a single speed by types 25 and 39, which approach the target at the same rate
        // on both axes.
        targetX = x;
        targetY = y;
        this.speed = speed;
        stage = 3;
        state = 4;
    }

    public final void launchAt(int x, int y, int speedX, int speedY) {
        targetX = x;
        targetY = y;
        stage = 3;
        this.speedX = speedX;
        this.speedY = speedY;
        // angle is a tilt in degrees from the speed ratio: speedX 3 and speedY 3 give atan(1) =
        // 45, so the angle is -45.
        angle = (float) -(Math.atan(this.speedX / this.speedY) * 180 / Math.PI);
        state = 4;
    }

    public final boolean isAt(int row, int column) {
        // Compares grid cells, not raw positions, using GameBoard's row and column of the current
        // position.
        return row == GameBoard.rowOf(posY) && column == GameBoard.columnOf(posX);
    }

    GameBoard game;
}
