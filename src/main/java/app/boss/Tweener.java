/*
 * Animates one floating pickup or effect and credits the engine when it arrives. launchTo and
 * moveTo fly it toward a target in about ten steps (state 4); it then pays spriteId as moves,
 * score or gold by mode and finishes (state 3). bounceIn and popUp bob it in place (state 5) and
 * then leave it idle (state 0) until ten seconds after launch, and fallTo shrinks it away (state
 * 57). update() must run each frame, and isFinished() reports state 3.
 */
package app.boss;

import com.nordevel.GameBoard;
import com.nordevel.GameCallback;

public final class Tweener implements GameCallback {
    public static boolean debugEnabled = true;
    public float x;
    public float targetX;
    public float targetY;
    public float stepX;
    public float stepY;
    public int state;
    public int mode;
    public int style;
    public int delay;
    public int holdFrames;
    public int spriteId;
    public float y;
    public float scale;
    public float speed;
    public int flags;
    public int tick;
    long startMillis;
    GameBoard engine;

    public Tweener(GameBoard engine) {
        this.engine = engine;
    }

    public final void update() {
        switch (this.state) {
            case 0:
                // The 10 s counts from startMillis, set at bounce or pop-up, so it includes the
                // bob time.
                if (System.currentTimeMillis() - this.startMillis > 10000) {
                    this.state = 3;
                    return;
                }
                return;
            case 4:
                if (this.x == this.targetX && this.y == this.targetY) {
                    // spriteId is the amount credited: mode 1 is score, 2 is gold, and 0 and 3 are
                    // moves.
                    switch (this.mode) {
                        case 0:
                        case 3:
                            this.engine.addMoves(this.spriteId);
                            break;
                        case 1:
                            this.engine.addScore(this.spriteId);
                            break;
                        case 2:
                            this.engine.addGold(this.spriteId);
                            break;
                    }
                    this.state = 3;
                    return;
                }
                float prevX = this.x;
                float prevY = this.y;
                this.x = GameBoard.approach(this.x, this.targetX, this.stepX);
                this.y = GameBoard.approach(this.y, this.targetY, this.stepY);
                // Only score flights leave a trail, one segment per step.
                if (this.mode == 1) {
                    this.engine.addTrail(prevX, prevY, this.x, this.y, this.mode);
                }
                return;
            case 5:
                // Starting from tick 8, y decreases 1 px per update for 17 updates, then increases
                // 1 px per update for the 25 holdFrames, ending 8 px past its start before going
                // idle.
                if (this.tick < 25) {
                    this.tick++;
                    this.y -= 1.0f;
                    return;
                }
                this.holdFrames--;
                this.y += 1.0f;
                if (this.holdFrames <= 0) {
                    this.state = 0;
                    return;
                }
                return;
            case 57:
                // With fallTo's speed 0.3 the scale goes 0.7, 0.4, 0.1 and then below zero,
                // finishing on the fourth update.
                this.scale -= this.speed;
                if (this.scale <= 0.0f) {
                    this.state = 3;
                }
                return;
            default:
                return;
        }
    }

    public final void fallTo(float x, float y) {
        this.x = x;
        this.y = y;
        this.scale = 1.0f;
        this.speed = 0.3f;
        this.state = 57;
    }

    public final void launchTo(float x, float y, int spriteId) {
        this.x = x;
        this.y = y;
        // The target (20, 68) is fixed; x and y are set first because moveTo sizes its steps from
        // the current position.
        moveTo(20, 68);
        this.scale = 1.0f;
        this.spriteId = spriteId;
        this.mode = 1;
    }

    public final void moveTo(int x, int y) {
        this.targetX = x;
        this.targetY = y;
        // Steps are a tenth of the starting gap, at least 1; example: 200 px away gives 20 px per
        // update.
        this.stepX = Math.max(1.0f, Math.abs((this.x - this.targetX) / 10.0f));
        this.stepY = Math.max(1.0f, Math.abs((this.y - this.targetY) / 10.0f));
        this.state = 4;
    }

    /**
     * Mode 2 credits gold, but only once moveTo later sends the item into state 4.
     */
    public final void bounceIn(int i, int i2, int i3, int i4) {
        this.x = GameBoard.columnCenterOf(i);
        this.y = GameBoard.columnX(i2);
        this.style = i4;
        this.spriteId = i3;
        this.tick = 8;
        this.holdFrames = 25;
        this.state = 5;
        this.startMillis = System.currentTimeMillis();
        this.mode = 2;
        this.delay = GameBoard.randomRange(0, 5);
    }

    public final void popUp(int mode, int x, int y, int spriteId) {
        this.x = ((float) x) + ((float) GameBoard.randomRange(-20, 10));
        this.y = ((float) y) + ((float) GameBoard.randomRange(-40, -25));
        this.spriteId = spriteId;
        this.tick = 8;
        this.holdFrames = 25;
        this.state = 5;
        this.startMillis = System.currentTimeMillis();
        this.scale = 1.0f;
        this.delay = GameBoard.randomRange(0, 5);
        this.mode = mode;
    }

    public final boolean isFinished() {
        return this.state == 3;
    }

    public final boolean containsPoint(float x, float y) {
        // The hit test is an 80 px square centred on the item, and it applies only while the item
        // bobs or idles.
        return (this.state == 0 || this.state == 5) ? x > this.x - 40.0f && x < this.x + 40.0f && y > this.y - 40.0f && y < this.y + 40.0f : false;
    }
}
