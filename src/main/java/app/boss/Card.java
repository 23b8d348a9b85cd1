/*
 * Tracks one card on the board: a wall-clock cooldown that fills progress from 0 to maxCount,
 * frame-stepped moves, a bounce, and an animation timer that runs after the cooldown. One of the
 * init methods sets the card up and activate starts the cooldown. update is called each frame: it
 * runs the timer, moves the card according to mode, and in the other modes turns elapsed time into
 * progress. When the cooldown runs out, complete fills progress and starts the ready animation
 * through beginSkill(0); enableSkill starts the skill timer instead.
 */
package app.boss;

import com.nordevel.GameBoard;
import com.nordevel.GameCallback;

public final class Card implements GameCallback {
    public int range;

    public boolean timerRunning;

    /**
     * Frames left once the animation frames are done; only beginSkill(1) sets it, to 300, and
     * update counts it down.
     */
    int countdown;
    public int maxCount;
    public int progress;

    public long startTime;
    /**
     * Compared directly with currentTimeMillis differences, so it is in milliseconds; kept at
     * least 0.001 so the progress division never divides by zero.
     */
    float duration;

    public boolean active;
    public boolean finished;

    public int kind;

    public int posX;
    public int posY;
    int targetX;
    int targetY;
    public int cardId;
    public int damage;

    public int tick;
    public int maxTick;

    public int skillKind;


    public Card(GameBoard game) {
        timerRunning = false;
        dirty = false;
        this.game = game;
    }

    /**
     * Starts the timer that update runs: tick counts up through the animation frames, then
     * countdown runs down, then the timer stops. If the chosen animation is null, maxTick keeps
     * its previous value.
     */
    private void beginSkill(int type) {
        timerRunning = true;
        tick = 0;
        skillKind = type;
        switch (type) {
            case 1:
                countdown = 300;
                if (game.skillAnimation != null) {
                    maxTick = game.skillAnimation.countFrames(3);
                }
                break;
            default:
                if (game.readyAnimation != null) {
                    maxTick = game.readyAnimation.countFrames(1);
                }
                break;
        }
    }

    public void activate() {
        progress = 0;
        active = true;
        startTime = System.currentTimeMillis();
    }

    public void moveTo(int x) {
        targetX = x;
        targetY = 3;
        nextMode = 0;
        stepX = 10;
        stepY = 10;
        mode = 4;
    }

    // card 產生
    public void initFromCard(int id, int posX, int posY) {
        kind = 0;
        this.posX = posX;
        this.posY = posY;
        cardId = id;
        mode = 0;
        active = false;
        // Zero or negative cooldowns become 1, so progress still has a count to end at.
        maxCount = Math.max(1, game.cardInfos[cardId].cooldown);
        progress = 0;
        damage = game.cardInfos[cardId].damage;
        dirty = false;
        timerRunning = false;
        // Example: with a cooldown of 2000, update sets progress to 500 * 2000 / 2000 = 500 when
        // 500 ms have passed, and complete runs once 2000 ms have passed.
        duration = (float) Math.max(0.001, game.cardInfos[cardId].cooldown);
        startTime = System.currentTimeMillis();
    }

    public void initWithMode(int id, int kind, int posX, int posY) {
        this.kind = kind;
        this.posX = posX;
        this.posY = posY;
        cardId = id;

        // Mode 5 lowers posY by 1 per frame while bounceCount climbs from 8 to 25 (17 frames),
        // then raises it by 1 per frame for 25 frames, so the card ends 8 units above its start
        // before going idle.
        bounceCount = 8;
        bounceTimer = 25;

        if (kind == 0) {
            damage = game.cardInfos[cardId].damage;
        } else if (kind == 1) {
            range = game.cardInfos[cardId].range;
        }
        mode = 5;
    }

    /**
     * Only idle cards (mode 0) respond; the box is 51 by 61 from posX, posY, with its edges
     * excluded.
     */
    public boolean contains(float x, float y) {
        return mode == 0 && x > posX && x < posX + 51 && y > posY && y < posY + 61;
    }

    public void complete() {
        progress = maxCount;
        active = false;
        finished = false;
        beginSkill(0);
    }

    public void initWithSkillType(int id, int positionX, int positionY) {
        System.out.println("Card.initWithSkillType()" + id);
        kind = 1;
        posX = positionX;
        posY = positionY;
        cardId = id;
        mode = 0;
        active = false;
        progress = 0;
        // Integer.parseInt throws NumberFormatException if the table text is not a whole number.
        maxCount = Math.max(1, Integer.parseInt(game.skillTable.getText(cardId, 3)));
        range = Integer.parseInt(game.skillTable.getText(cardId, 5));
        duration = (float) Math.max(0.001, game.skillTable.getValue(cardId, 3));
        startTime = System.currentTimeMillis();
    }

    public void update() {
        if (timerRunning) {
            // Example with maxTick 5: tick goes from 0 to 4 over four frames, then countdown
            // drains, then the timer stops and tick returns to 0.
            if (tick <= maxTick - 2) {
                tick++;
            } else if (countdown > 0) {
                countdown--;
            } else {
                timerRunning = false;
                tick = 0;
                finished = false;
            }
        }

        switch (mode) {
            case 4:
            case 2:
                // mode changes to nextMode only when both coordinates equal the target exactly.
                if (posX != targetX || posY != targetY) {
                    if (mode == 2) {
                        speed += 0.1f;
                    }
                    posX = (int) GameBoard.approach(posX, targetX, stepX);
                    posY = (int) GameBoard.approach(posY, targetY, stepY);
                } else {
                    mode = nextMode;
                }
                break;
            case 5:
                if (bounceCount < 25) {
                    bounceCount++;
                    posY--;
                } else {
                    bounceTimer--;
                    posY++;
                    if (bounceTimer <= 0) {
                        mode = 0;
                    }
                }
                break;
            default:
                // Covers mode 0 and every mode without its own case. Nothing happens until
                // activate sets active, and finished, set by enableSkill, holds progress where it
                // is.
                if (!finished && active) {
                    if (System.currentTimeMillis() - startTime >= duration) {
                        complete();
                    } else {
                        progress = (int) (((System.currentTimeMillis() - startTime) * maxCount) / duration);
                    }
                }
                break;
        }
    }

    public void slideTo(int x, int y, int nextMode) {
        targetX = x;
        targetY = y;
        this.nextMode = (byte) nextMode;
        // Each step is a seventh of the distance and at least 1, so a slide takes about seven
        // frames: from posX 100 to 30 the step is 70 / 7 = 10.
        stepX = Math.max(1, Math.abs(posX - targetX) / 7);
        stepY = Math.max(1, Math.abs((posY - targetY) / 7));
        mode = 4;
    }

    public void enableSkill() {
        finished = true;
        beginSkill(1);
    }

    public void deactivate() {
        // Leaves the card in the same state as complete, but starts no ready animation.
        progress = maxCount;
        active = false;
        finished = false;
    }

    GameBoard game;
    /**
     * Per-frame movement used by modes 4 and 2; moveTo sets both to 10.
     */
    int stepX, stepY;
    /**
     * 0 is idle and clickable, 4 and 2 move toward the target, and 5 bounces.
     */
    public byte mode;
    byte nextMode;
    float speed;
    public boolean dirty;
    int bounceCount;
    int bounceTimer;



}
