/*
 * Draws each frame of the game through OpenGL ES and first advances the game logic for that frame.
 * drawFrame switches on the updater's state id to step gameplay, animations, slide-in card panels,
 * score tallies, page scrolling and the endless-mode scene held in UnlimitedGame. It then switches
 * on the game board's state id to draw the matching screen, including a loading screen that loads
 * and frees textures in timed steps. Both switches read and change state objects shared with
 * GameUpdater, GameBoard and the scene, so within one call the logic step always comes before the
 * drawing. Because drawFrame is synchronized, it never overlaps other synchronized methods on the
 * same renderer.
 */
package com.nordevel;

import java.util.Iterator;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import app.boss.Actor;
import app.boss.Card;
import app.boss.Hero;
import app.boss.Tweener;
import units.WaveTrigger;
import com.c.graphics.GameView;
import com.c.graphics.MusicPlayer;
import com.c.graphics.SpriteSheet;
import com.c.graphics.TileGrid;

/**
 * Renderer that is also the game's view, callback and runnable. Its drawing code reads the game
 * board through game and advances logic through updater, so both fields must be set before the
 * first frame is drawn.
 */
public final class GameRenderer extends GameView implements GameCallback, Runnable
{
    /**
     * These static fields belong to the class, not to an instance, so every renderer created in
     * the process shares them.
     */
    static boolean firstLaunch = true;
    static int loadStep = 0;
    static int lineHeight = 22;
    static long lastFrameTime = 0L;
    Thread thread;
    TileGrid backLayer;
    TileGrid frontLayer;
    /**
     * Sprite used by the loading screen. State 0 draws its frames 0, 2 and 3 with no null check,
     * so it must be assigned before the game enters state 0.
     */
    SpriteSheet currentSprite;
    int menuX;
    int menuY;
    int cursor;
    int pageCount;
    int itemCount;
    public int selectedIndex;
    boolean active = true;
    int selectedRow = 0;
    int selectedColumn = 0;
    int splashTicks = 0;
    int scrollOffset = 0;
    int blinkTimer = 0;
    public float scale = 0.0F;
    public boolean visible = true;
    /**
     * Starts at 30; nothing in drawFrame reads or changes it.
     */
    public long frameDelay = 30L;
    /**
     * Touch coordinates and drag distance all start at zero; drawFrame never reads them.
     */
    int touchStartX = 0;
    int touchStartY = 0;
    int touchX = 0;
    int touchY = 0;
    float dragDistance = 0.0F;
    /**
     * Passed to MusicPlayer and to some SpriteSheet constructors while loading, so it must be set
     * before any loading task runs.
     */
    GameMidlet midlet;
    /**
     * Board whose stateId picks the screen that the drawing half of drawFrame renders.
     */
    GameBoard game;
    /**
     * Updater whose state object drives the logic half of drawFrame, which runs before any
     * drawing.
     */
    public GameUpdater updater;

    // Advances the logic of the current game state, then draws the current screen.
    @Override
    public final synchronized void drawFrame() {
        // Only state 20 sets this. Every other path that reaches drawTinted with it passes 0.0.
        float fadeAlpha = 0.0F;
        // Flag for the score tally in state 34. It stays 1 unless both bonuses are already used
        // up.
        int stillCounting = 1;
        // One counter reused by several cases as a list cursor. Only one case runs per call, and a
        // case that uses it for more than one list starts the second list where the first loop
        // left it.
        int index = 0;
        final GameUpdater upd = this.updater;
        // The label lets the trigger checks in state 9 leave the whole logic step, not just their
        // own loop.
        stateUpdate: switch (upd.state.stateId) {
            case 4: {
                // State 4 does nothing but hand control to the updater's pending action.
                upd.processPendingAction();
                break;
            }
            case 6: {
                // The panel moves horizontally only while its right edge, panelX plus the width of
                // texture 13, is past the design width. The vertical approach toward panelTargetY
                // runs every frame.
                if (upd.state.panelX + upd.state.renderer.textures[13].width > GameView.designWidth) {
                    upd.state.panelX = GameBoard.approach(upd.state.panelX, upd.state.panelTargetX, 2.0F);
                }
                upd.state.panelY = GameBoard.approach(upd.state.panelY, upd.state.panelTargetY, 2.0F);
                break;
            }
            case 9: {
                // Wave triggers are checked before any entity moves. The trigger kind is read from
                // hitSound: 9 fires at full progress, 5 when no player tiles remain, 4 when enough
                // actors of one type exist, and 2 when a hero stands inside the trigger area. Each
                // firing calls moveTo with the trigger's wave.
                if (!upd.state.triggersDisabled) {
                    // This test stands on its own rather than in the else-if chain below. hitSound
                    // holds one value, though, so at most one kind of check applies in a frame.
                    if (upd.state.currentWave.hitSound == 9 && upd.state.progressPercent >= 100) {
                        upd.state.moveTo(upd.state.currentWave.wave);
                    }
                    if (upd.state.currentWave.hitSound == 5) {
                        // The scan stops at the first of the four rows that still holds a player
                        // tile.
                        boolean allCleared = true;
                        for (int row = 0; row < 4; ++row) {
                            if (upd.state.playerTiles[row].size() > 0) {
                                allCleared = false;
                                break;
                            }
                        }
                        if (allCleared) {
                            upd.state.moveTo(upd.state.currentWave.wave);
                            // After a wave change, the rest of the tick is skipped, so entities do
                            // not move in the same frame as the transition.
                            break stateUpdate;
                        }
                    }
                    else if (upd.state.currentWave.hitSound == 4) {
                        final int waveToFollow = upd.state.currentWave.waveToFollow;
                        int matches = 0;
                        for (int row = 0; row < 4; ++row) {
                            for (int col = 0; col < upd.state.actorTiles[row].size(); ++col) {
                                // matches is not reset between rows, so the count builds up over
                                // the rows scanned so far. For example, with rowsToFollow 3, two
                                // matches in row 0 and one in row 1 fire the trigger after row 1.
                                matches = waveToFollow == ((Actor)upd.state.actorTiles[row].elementAt(col)).type ? matches + 1 : matches;
                            }
                            final WaveTrigger currentWave = upd.state.currentWave;
                            if (waveToFollow == currentWave.waveToFollow && matches >= currentWave.rowsToFollow) {
                                upd.state.moveTo(upd.state.currentWave.wave);
                                break stateUpdate;
                            }
                        }
                    }
                    else if (upd.state.currentWave.hitSound == 2) {
                        for (int row = 0; row < 4; ++row) {
                            for (int col = 0; col < upd.state.playerTiles[row].size(); ++col) {
                                final Hero hero = (Hero)upd.state.playerTiles[row].elementAt(col);
                                // Hero positions are cut to int before the area test. Every hero
                                // inside the area calls moveTo, so one frame can call it more than
                                // once.
                                if (upd.state.currentWave.containsPoint((int)hero.positionX, (int)hero.positionY)) {
                                    upd.state.moveTo(upd.state.currentWave.wave);
                                }
                            }
                        }
                    }
                    // Only checked when triggers are enabled: a frozen state stops the tick after
                    // the trigger checks and skips all movement.
                    if (upd.state.updatesFrozen) {
                        break;
                    }
                }
                // The order of steps is entities, timer, scroll, bullets, charge selection, then
                // motion. Charge selection reads hero flags that the entity update may have just
                // changed.
                upd.updateEntities();
                if (upd.state.timerActive) {
                    upd.state.updateTimer();
                }
                upd.updateScroll();
                upd.updateBullets();
                if (upd.state.chargePending && !upd.state.chargeBlocked) {
                    // Stores row and column pairs for heroes eligible to charge. These are heroes
                    // with chargeReady, skill 79 and an active status.
                    final int[][] candidates = new int[5][2];
                    int candidateCount = 0;
                    int canCharge = 1;
                    for (int row = 0; row < 4; ++row) {
                        for (int col = 0; col < upd.state.playerTiles[row].size(); ++col) {
                            final Hero hero = (Hero)upd.state.playerTiles[row].elementAt(col);
                            if (hero.chargeReady && hero.skillId == 79 && hero.isActive()) {
                                if (hero.chargeStarted) {
                                    canCharge = 0;
                                    // Once any eligible hero has started charging, canCharge stays
                                    // 0 for the whole frame. The break leaves only this row's
                                    // column loop, so the remaining rows are still scanned.
                                    break;
                                }
                                candidates[candidateCount][0] = row;
                                candidates[candidateCount][1] = col;
                                // The count stops at 4, so writes never pass the fifth slot. After
                                // four candidates, each later one overwrites slot 4. The random
                                // pick then draws on a count of at most four.
                                candidateCount = Math.min(candidateCount + 1, 4);
                            }
                        }
                    }
                    if (canCharge != 0 && candidateCount > 0) {
                        // A single eligible hero, chosen at random, starts charging. No new charge
                        // starts while one is under way.
                        final int pick = GameBoard.randomInt(candidateCount);
                        final int row = candidates[pick][0];
                        final int col = candidates[pick][1];
                        ((Hero)upd.state.playerTiles[row].elementAt(col)).startCharge();
                    }
                    // The pending charge phase ends only when no hero in any row still has
                    // chargeReady set. A single ready hero clears this flag.
                    int allCharged = 1;
                    for (int row = 0; row < 4; ++row) {
                        for (int col = 0; col < upd.state.playerTiles[row].size(); ++col) {
                            if (((Hero)upd.state.playerTiles[row].elementAt(col)).chargeReady) {
                                allCharged = 0;
                                break;
                            }
                        }
                    }
                    if (allCharged != 0) {
                        upd.state.chargePending = false;
                        // Each finished charge phase adds stageParams[bonusStage + 8] to
                        // bonusLevel while it is below 9. bonusStage stops at 2, so the offsets
                        // read are 8, then 9, then 10 from then on.
                        if (upd.state.bonusLevel < 9) {
                            upd.state.bonusLevel += upd.state.stageParams[upd.state.bonusStage + 8];
                            upd.state.advanceLevel(upd.state.bonusLevel);
                            upd.state.bonusStage = Math.min(2, upd.state.bonusStage + 1);
                        }
                    }
                }
                upd.updateMotion();
                // The counter rises once per gameplay frame, so the pulse below fires on frames
                // 50, 100, 150 and so on.
                ++upd.counter;
                if (upd.state.pulseEnabled && upd.counter % 50 == 0) {
                    for (int row = 0; row < 4; ++row) {
                        final int size = upd.state.enemyTiles[row].size();
                        for (int col = 0; col < size; ++col) {
                            final Tweener tweener = (Tweener)upd.state.enemyTiles[row].elementAt(col);
                            // Every enemy tweener not in state 4 plays sound 35 and is sent to a
                            // fixed point. Mode 2 goes to (68, 300) and every other mode to (22,
                            // 26). With several tweeners, the sound is requested once per tweener.
                            if (tweener.state != 4) {
                                upd.state.playSound(35);
                                if (tweener.mode == 2) {
                                    tweener.moveTo(68, 300);
                                }
                                else {
                                    tweener.moveTo(22, 26);
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 10: {
                // State 10 runs animation only: cooldowns, hero frames, enemy tweeners, sprite
                // layers and lookup tweeners. No wave triggers or bullets are processed.
                for (int row = 0; row < 4; ++row) {
                    for (int col = 0; col < upd.state.actorTiles[row].size(); ++col) {
                        ((Actor)upd.state.actorTiles[row].elementAt(col)).tickCooldown();
                    }
                    for (int col = 0; col < upd.state.playerTiles[row].size(); ++col) {
                        ((Hero)upd.state.playerTiles[row].elementAt(col)).advanceFrame();
                    }
                    int tweenerIndex = 0;
                    // The index moves forward only when nothing was removed, because
                    // removeElementAt shifts later elements down. For example, after removing
                    // element 2, the old element 3 is now at 2 and is checked next.
                    while (tweenerIndex < upd.state.enemyTiles[row].size()) {
                        final Tweener tweener = (Tweener)upd.state.enemyTiles[row].elementAt(tweenerIndex);
                        if (tweener.isFinished()) {
                            switch (tweener.mode) {
                                case 0:
                                case 2:
                                case 3: {
                                    // Finished tweeners of modes 0 to 3 are dropped without a
                                    // final update.
                                    upd.state.enemyTiles[row].removeElementAt(tweenerIndex);
                                    continue;
                                }
                                case 1: {
                                    upd.state.enemyTiles[row].removeElementAt(tweenerIndex);
                                    continue;
                                }
                                default: {
                                    continue;
                                }
                            }
                        }
                        tweener.update();
                        ++tweenerIndex;
                    }
                    int spriteIndex = 0;
                    while (spriteIndex < upd.state.spriteLayers[row].size()) {
                        // Sprite state 3 marks a finished sprite. It is removed instead of
                        // updated.
                        if (((MovingSprite)upd.state.spriteLayers[row].elementAt(spriteIndex)).state == 3) {
                            upd.state.spriteLayers[row].removeElementAt(spriteIndex);
                            continue;
                        }
                        ((MovingSprite)upd.state.spriteLayers[row].elementAt(spriteIndex)).update();
                        ++spriteIndex;
                    }
                }
                // index is still 0 here, because the row loops above used their own counters.
                while (index < upd.state.tweenerLookup.size()) {
                    if (((Tweener)upd.state.tweenerLookup.elementAt(index)).isFinished()) {
                        upd.state.tweenerLookup.removeElementAt(index);
                        continue;
                    }
                    ((Tweener)upd.state.tweenerLookup.elementAt(index)).update();
                    ++index;
                }
                upd.decayShake();
                // A dirty dialog whose timer has stopped switches the game to mode 4.
                if (upd.state.activeDialog != null && upd.state.activeDialog.dirty && !upd.state.activeDialog.timerRunning) {
                    upd.state.setMode(4);
                }
                break;
            }
            case 12: {
                // State 12 updates the shown cards and drops those in mode 3, then lets the
                // updater decide whether the game is over.
                while (index < upd.state.displayItems.size()) {
                    final Card card = (Card)upd.state.displayItems.elementAt(index);
                    if (card.mode == 3) {
                        upd.state.displayItems.removeElementAt(index);
                        continue;
                    }
                    card.update();
                    ++index;
                }
                upd.checkGameOver();
                break;
            }
            case 13: {
                // The panel first slides in 5 units per frame until slideOffset reaches 220.
                // Battlefield heroes move 5 units left each step, so they stay aligned with the
                // panel.
                if (upd.state.slideOffset < 220) {
                    upd.state.slideOffset += 5;
                    for (; index < upd.state.battlefield.size(); ++index) {
                        ((Hero)upd.state.battlefield.elementAt(index)).positionX -= 5.0f;
                    }
                    break;
                }
                // Next, the left side opens 4 per frame while the overlay darkens by 28. Starting
                // from 0, leftOpen needs 17 steps to reach 68, the first value not below 65. After
                // that the game enters state 12.
                if (upd.state.leftOpen < 65) {
                    upd.state.leftOpen += 4;
                    upd.state.overlayAlpha += 28;
                    break;
                }
                upd.state.enterState(12);
                break;
            }
            case 14: {
                // State 14 fades the overlay out by 32 per frame before opening the right side in
                // state 15.
                if (upd.state.overlayAlpha > 0) {
                    upd.state.overlayAlpha -= 32;
                    break;
                }
                upd.state.enterState(15);
                break;
            }
            case 15: {
                // Opens the right side just as state 13 opened the left, then moves on to state
                // 16.
                if (upd.state.rightOpen < 65) {
                    upd.state.rightOpen += 4;
                    upd.state.overlayAlpha += 28;
                    break;
                }
                upd.state.enterState(16);
                break;
            }
            case 16: {
                // State 16 updates the reward cards and drops those in mode 3. This case never
                // leaves the state by itself.
                while (index < upd.state.rewardItems.size()) {
                    final Card card = (Card)upd.state.rewardItems.elementAt(index);
                    if (card.mode == 3) {
                        upd.state.rewardItems.removeElementAt(index);
                        continue;
                    }
                    card.update();
                    ++index;
                }
                break;
            }
            case 17: {
                // State 17 undoes state 13. It clears the overlay first, then slides back by 5 per
                // frame to 130, moving heroes right by the same amount.
                if (upd.state.overlayAlpha > 0) {
                    upd.state.overlayAlpha -= 32;
                    break;
                }
                if (upd.state.slideOffset > 130) {
                    upd.state.slideOffset -= 5;
                    for (; index < upd.state.battlefield.size(); ++index) {
                        ((Hero)upd.state.battlefield.elementAt(index)).positionX += 5.0f;
                    }
                    break;
                }
                // With both steps done, the game leaves through the default branch to state 9.
                switch (upd.state.stateId) {
                    case 37: {
                        upd.state.scene.setState(4);
                        break;
                    }
                    default: {
                        upd.state.enterState(9);
                        break;
                    }
                }
                break;
            }
            case 21: {
                // Counts down one per frame, then starts the slide in state 22.
                if (upd.state.countdown > 0) {
                    upd.state.countdown--;
                    break;
                }
                upd.state.enterState(22);
                break;
            }
            case 22: {
                // Actors and heroes move right by 2 while slideOffset drops by 2, so they follow
                // the retreating offset until it reaches 0.
                if (upd.state.slideOffset > 0) {
                    upd.state.slideOffset -= 2;
                    for (int row = 0; row < 4; ++row) {
                        for (int col = 0; col < upd.state.actorTiles[row].size(); ++col) {
                            ((Actor)upd.state.actorTiles[row].elementAt(col)).x += 2.0f;
                        }
                        for (int col = 0; col < upd.state.playerTiles[row].size(); ++col) {
                            ((Hero)upd.state.playerTiles[row].elementAt(col)).positionX += 2.0f;
                        }
                    }
                    break;
                }
                for (int row = 0; row < 4; ++row) {
                    for (int col = 0; col < upd.state.actorTiles[row].size(); ++col) {
                        ((Actor)upd.state.actorTiles[row].elementAt(col)).tickCooldown();
                    }
                    for (int col = 0; col < upd.state.playerTiles[row].size(); ++col) {
                        final Hero hero = (Hero)upd.state.playerTiles[row].elementAt(col);
                        // Heroes in phase 0 are mirrored by setting scaleX to -1 before their
                        // motion update.
                        if (hero.phase == 0) {
                            hero.scaleX = -1.0f;
                        }
                        hero.updateMotion();
                    }
                }
                // bossUnit is used without a null check here, so it must exist while the game is
                // in state 22. A boss reaching phase 1 moves the game to state 23 and skips the
                // fade effects for this frame.
                if (!upd.state.bossUnit.isFinished()) {
                    if (upd.state.bossUnit.phase == 1) {
                        upd.state.enterState(23);
                        break;
                    }
                    upd.state.bossUnit.updateMotion();
                }
                int effectIndex = 0;
                // timeStep works as a state marker here. Value 3 means remove the effect. Value 57
                // lowers alpha by alphaStep each frame, and once alpha reaches 0 the effect is
                // marked 3 and removed on the next frame.
                while (effectIndex < upd.state.fadeEffects.size()) {
                    final SpriteState spriteState = (SpriteState)upd.state.fadeEffects.elementAt(effectIndex);
                    if (spriteState.timeStep == 3) {
                        upd.state.fadeEffects.removeElementAt(effectIndex);
                        continue;
                    }
                    switch (spriteState.timeStep) {
                        case 57: {
                            spriteState.alpha -= spriteState.alphaStep;
                            if (spriteState.alpha <= 0.0f) {
                                spriteState.timeStep = 3;
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    ++effectIndex;
                }
                break;
            }
            case 23: {
                // The post-decrement compares the old value, so the state changes only once
                // countdown is already negative. Starting from 0, frame one tests 0 and leaves -1,
                // and frame two resets it to 15 and enters state 24.
                if (upd.state.countdown-- < 0) {
                    upd.state.countdown = 15;
                    upd.state.enterState(24);
                }
                break;
            }
            case 34: {
                // The time bonus moves into the score first, at double value, one step per frame.
                // For example, timeBonus 25 with step 10 adds 20, then 20, then the remaining 5
                // doubled to 10.
                if (upd.state.timeBonus > 0) {
                    if (upd.state.timeBonus > upd.state.timeBonusStep) {
                        upd.state.totalScore += upd.state.timeBonusStep * 2;
                        upd.state.timeBonus -= upd.state.timeBonusStep;
                        break;
                    }
                    upd.state.totalScore += upd.state.timeBonus * 2;
                    upd.state.timeBonus = 0;
                    break;
                }
                // Only once the time bonus is gone does the kill bonus move over, at face value
                // and in steps of killBonusStep.
                if (upd.state.killBonus > 0) {
                    if (upd.state.killBonus > upd.state.killBonusStep) {
                        upd.state.totalScore += upd.state.killBonusStep;
                        upd.state.killBonus -= upd.state.killBonusStep;
                    }
                    else {
                        upd.state.totalScore += upd.state.killBonus;
                        upd.state.killBonus = 0;
                    }
                }
                else {
                    stillCounting = 0;
                }
                // tallyDone is set one frame after the kill bonus reaches zero, because the frame
                // that empties it still counts as tallying. It is set again on every later frame.
                if (stillCounting == 0) {
                    upd.state.tallyDone = true;
                }
                break;
            }
            case 35: {
                upd.updateEffects();
                break;
            }
            case 37: {
                // Endless mode keeps its own sub-state in the scene. Sub-states 1 and 2 lead to 3,
                // 3 to 11, 11 to 10, 12 to 13, 13 to 14, 15 to 4 and 5 to 3. Sub-state 4 runs
                // play, 8 the pending action and 9 effects.
                final UnlimitedGame scene = upd.state.scene;
                switch (scene.state) {
                    case 1:
                    case 2: {
                        scene.setState(3);
                        break;
                    }
                    case 3:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15: {
                        switch (scene.state) {
                            case 3: {
                                scene.setState(11);
                                break;
                            }
                            case 10: {
                                int cardIndex = 0;
                                while (cardIndex < scene.game.displayItems.size()) {
                                    final Card card = (Card)scene.game.displayItems.elementAt(cardIndex);
                                    if (card.mode == 3) {
                                        scene.game.displayItems.removeElementAt(cardIndex);
                                        continue;
                                    }
                                    card.update();
                                    ++cardIndex;
                                }
                                // Refreshes knowledge tiers 0 to 19, so the array must hold at
                                // least 20 entries. index is still 0 here because the card loop
                                // used cardIndex.
                                for (; index < 20; ++index) {
                                    scene.game.knowledgeTiers[index].refresh();
                                }
                                break;
                            }
                            case 11: {
                                // Opens the same way as state 13. The slide does not move
                                // battlefield heroes, and once open the scene goes to sub-state
                                // 10.
                                if (scene.game.slideOffset < 220) {
                                    scene.game.slideOffset += 5;
                                    break;
                                }
                                if (scene.game.leftOpen < 65) {
                                    scene.game.leftOpen += 4;
                                    scene.game.overlayAlpha += 28;
                                    break;
                                }
                                scene.setState(10);
                                break;
                            }
                            case 12: {
                                if (scene.game.overlayAlpha > 0) {
                                    scene.game.overlayAlpha -= 32;
                                    break;
                                }
                                scene.setState(13);
                                break;
                            }
                            case 13: {
                                if (scene.game.rightOpen < 65) {
                                    scene.game.rightOpen += 4;
                                    scene.game.overlayAlpha += 28;
                                    break;
                                }
                                scene.setState(14);
                                break;
                            }
                            case 14: {
                                while (index < scene.game.rewardItems.size()) {
                                    final Card card = (Card)scene.game.rewardItems.elementAt(index);
                                    if (card.mode == 3) {
                                        scene.game.rewardItems.removeElementAt(index);
                                        continue;
                                    }
                                    card.update();
                                    ++index;
                                }
                                break;
                            }
                            case 15: {
                                // Clears the overlay, then slides back to 130 while moving
                                // battlefield heroes right by 5 per step. After that the scene
                                // returns to play in sub-state 4.
                                if (scene.game.overlayAlpha > 0) {
                                    scene.game.overlayAlpha -= 32;
                                    break;
                                }
                                if (scene.game.slideOffset > 130) {
                                    scene.game.slideOffset -= 5;
                                    final Iterator iterator = scene.game.battlefield.iterator();
                                    while (iterator.hasNext()) {
                                        ((Hero)iterator.next()).positionX += 5.0f;
                                    }
                                    break;
                                }
                                scene.setState(4);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        break;
                    }
                    case 4: {
                        // A true result from updateEntities ends the run and sets the scene to 0
                        // before any card or spawn work.
                        if (upd.updateEntities()) {
                            scene.setState(0);
                            break;
                        }
                        // Counts actors per type over the four rows. Types and card ids used as
                        // indexes must lie from 0 to 80, or the lookup throws.
                        final int[] typeCounts = new int[81];
                        for (int row = 0; row < 4; ++row) {
                            final Iterator iterator = scene.game.actorTiles[row].iterator();
                            while (iterator.hasNext()) {
                                ++typeCounts[((Actor)iterator.next()).type];
                            }
                        }
                        // A card's damage is its base damage plus a per-card amount for each actor
                        // whose type equals the card id. For example, card 11 with 3 such actors
                        // and base 40 gets 3 times 200 plus 40, which is 640. The default amount
                        // is 25.
                        for (final Card card : (Vector<Card>)scene.game.displayItems) {
                            final int cardId = card.cardId;
                            final int baseDamage = scene.game.cardStats[cardId].baseDamage;
                            switch (card.cardId) {
                                case 2:
                                case 4:
                                case 7:
                                case 9:
                                case 10: {
                                    card.damage = typeCounts[cardId] * 50 + baseDamage;
                                    continue;
                                }
                                case 6:
                                case 12:
                                case 13: {
                                    card.damage = typeCounts[cardId] * 100 + baseDamage;
                                    continue;
                                }
                                case 11: {
                                    card.damage = typeCounts[cardId] * 200 + baseDamage;
                                    continue;
                                }
                                case 14:
                                case 15: {
                                    card.damage = typeCounts[cardId] * 150 + baseDamage;
                                    continue;
                                }
                                default: {
                                    card.damage = typeCounts[cardId] * 25 + baseDamage;
                                    continue;
                                }
                            }
                        }
                        // With prevUnit set, a wave roll happens each time at least 20 has passed
                        // since startTime by GameBoard.elapsedSince. The chance is weight / 10 +
                        // 50; a weight of 200 gives 70.
                        if (scene.prevUnit != 0) {
                            final long now = scene.startTime;
                            if (GameBoard.elapsedSince(now) >= 20.0f) {
                                final int weight = scene.sumWeight();
                                final int chance = weight / 10 + 50;
                                final boolean bossActive = scene.game.bossUnit != null && !scene.game.bossUnit.isFinished();
                                if (GameBoard.randomRange(0, 100) < chance && !bossActive) {
                                    // Each roll below is a new random draw. A draw under 10 starts
                                    // wave 64. Otherwise a draw under 50 starts 58, otherwise a
                                    // draw under 30 starts 60, and failing those it starts 59. No
                                    // wave starts while a boss is active.
                                    if (GameBoard.randomRange(0, 100) < 10) {
                                        scene.startWave(64);
                                    }
                                    else if (GameBoard.randomRange(0, 100) < 50) {
                                        scene.startWave(58);
                                    }
                                    else if (GameBoard.randomRange(0, 100) < 30) {
                                        scene.startWave(60);
                                    }
                                    else {
                                        scene.startWave(59);
                                    }
                                    Math.max(-10, 15 - weight / 18);
                                }
                                // The timer resets whether or not a wave started, so rolls happen
                                // at most once per interval.
                                scene.startTime = GameBoard.now();
                            }
                        }
                        upd.updateScroll();
                        upd.updateBullets();
                        upd.updateMotion();
                        // Spawning waits until lastMode has passed since the last spawn time
                        // stored in duration.
                        if (!(GameBoard.elapsedSince(scene.duration) < scene.lastMode)) {
                            // With nothing left in originBottom, an empty field with no live boss
                            // counts as one more trigger. Reaching flag ends the round in
                            // sub-state 5. Otherwise pickTargets(false) sets up the next one.
                            if (scene.originBottom <= 0) {
                                boolean allCleared = true;
                                for (int row = 0; row < 4; ++row) {
                                    if (scene.game.playerTiles[row].size() > 0) {
                                        allCleared = false;
                                        break;
                                    }
                                }
                                final boolean bossActive = scene.game.bossUnit != null && !scene.game.bossUnit.isFinished();
                                if (allCleared && !bossActive) {
                                    ++scene.triggered;
                                    if (scene.triggered >= scene.flag) {
                                        scene.setState(5);
                                    }
                                    else {
                                        scene.pickTargets(Boolean.valueOf(false));
                                    }
                                }
                            }
                            else {
                                // The unit comes from hpScale, or from altPool when
                                // originBottomTwo is set.
                                final int randomIndex = GameBoard.randomRange(0, scene.hitCountMultiplier);
                                int unitId = scene.hpScale[randomIndex];
                                if (scene.originBottomTwo) {
                                    final int altIndex = GameBoard.randomRange(0, scene.angleMultiplier);
                                    unitId = scene.altPool[altIndex];
                                }
                                // Spawn cost is the tier's width times hitCountAlly + 1. For
                                // example, width 10 with hitCountAlly 2 gives 30. A grouped spawn
                                // then takes 120 from the budget and 4 from originBottom, which
                                // can go below zero and then counts as none left.
                                final int width = scene.game.knowledgeTiers[unitId].width * (scene.hitCountAlly + 1);
                                if (scene.prevUnit == 0) {
                                    scene.spawnEnemies(unitId, false);
                                    scene.budget -= (float)width;
                                    --scene.originBottom;
                                }
                                else {
                                    scene.spawnEnemies(unitId, true);
                                    scene.budget -= (float)(width * 4);
                                    scene.originBottom -= 4;
                                }
                                ++scene.bottom;
                                scene.duration = GameBoard.now();
                                // The next spawn delay comes from the width of the unit just
                                // spawned.
                                scene.lastMode = scene.computeDuration(width, false);
                            }
                        }
                        break;
                    }
                    case 5: {
                        scene.setState(3);
                        break;
                    }
                    case 8: {
                        upd.processPendingAction();
                        break;
                    }
                    case 9: {
                        upd.updateEffects();
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case 38: {
                final int pageMotion = upd.state.pageMotion;
                // pageMotion is read before the approach. A page settles only when it was moving
                // in mode 2 or 3 and has reached the target exactly. pageIndex counts 400-wide
                // pages, so an offset of -800 gives page 2.
                upd.state.pageOffset = (int)GameBoard.approach((float)upd.state.pageOffset, (float)upd.state.pageTarget, 60.0f);
                if ((pageMotion == 2 || pageMotion == 3) && upd.state.pageOffset == upd.state.pageTarget) {
                    upd.state.pageMotion = -1;
                    upd.state.pageIndex = Math.abs(upd.state.pageOffset) / 400;
                }
                break;
            }
            default: {
                break;
            }
        }
        // The drawing switch runs on the game board's own state id. Most cases return when done,
        // but states 29 and 30 break out to the unlock banner code after the switch.
        final GL10 gl = this.gl;
        switch (this.game.stateId) {
            case 0: {
                final int designWidth = GameView.designWidth;
                final int designHeight = GameView.designHeight;
                // Loading screen: texture 19 fills the background and a progress bar is drawn on
                // top.
                this.drawAt(this.textures[19], 0.0f, 0.0f);
                if (this.game.loading) {
                    // nextState goes up by 10 before each task runs, so it works as both a frame
                    // counter and the bar width. A step that jumps the counter is reached ten
                    // below the next step it aims for.
                    this.game.nextState += 10;
                    switch (this.game.loadTask) {
                        case 1: {
                            this.loadStageAssets(gl);
                            break;
                        }
                        case 2: {
                            // Starting from 0, task 2 frees the stage textures at 10, loads the
                            // chapter at 30, and jumps to 200. It then reaches 240 four frames
                            // later and enters state 8.
                            switch (this.game.nextState) {
                                case 10: {
                                    System.out.println("GameDispy.ChangMap()");
                                    this.releaseTextures(new int[] { 25, 26, 27, 28, 29 });
                                    // Requests garbage collection right after the stage textures
                                    // are freed.
                                    System.gc();
                                    this.game.stageSprite = null;
                                    break;
                                }
                                case 30: {
                                    // The chapter is type / 7, capped at 4. For example, type 17
                                    // gives chapter 2: textures 33 and 27, the sprite file
                                    // action_03, and music m3.
                                    int chapter = this.game.type / 7;
                                    if (chapter > 4) {
                                        chapter = 4;
                                    }
                                    this.loadTextures(new int[] { chapter + 31, chapter + 25 });
                                    this.game.actionSprite = new SpriteSheet(this.textures[chapter + 31], "action/action_0" + (chapter + 1) + ".sprite", this.game.midlet);
                                    this.game.actionSprite.setFrame(0);
                                    switch (chapter) {
                                        case 0: {
                                            this.game.music = new MusicPlayer(this.midlet, R.raw.b1);
                                            break;
                                        }
                                        case 1: {
                                            this.game.music = new MusicPlayer(this.midlet, R.raw.m2);
                                            break;
                                        }
                                        case 2: {
                                            this.game.music = new MusicPlayer(this.midlet, R.raw.m3);
                                            break;
                                        }
                                        case 3: {
                                            this.game.music = new MusicPlayer(this.midlet, R.raw.m4);
                                            break;
                                        }
                                        default: {
                                            this.game.music = new MusicPlayer(this.midlet, R.raw.m4);
                                            break;
                                        }
                                    }
                                    this.game.nextState = 200;
                                    break;
                                }
                                case 240: {
                                    this.game.enterState(8);
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            break;
                        }
                        case 3: {
                            this.loadSceneAssets();
                            break;
                        }
                        case 4: {
                            this.releaseScene();
                            break;
                        }
                        case 5: {
                            // Task 5 frees the menu at 30 and jumps to 90, so the next frame lands
                            // on 100, which loads the library. Adding 170 there gives 270, so the
                            // frame after reaches 280 and enters state 4 with frameIndex reset.
                            switch (this.game.nextState) {
                                case 30: {
                                    this.game.menuSprite = null;
                                    if (this.game.music != null) {
                                        this.game.music.pause();
                                    }
                                    this.releaseTextures(new int[] { 12 });
                                    this.game.nextState = 90;
                                    break;
                                }
                                case 100: {
                                    this.loadTextures(new int[] { 30 });
                                    // The library sprite is built only once and kept on later
                                    // loads.
                                    if (this.game.librarySprite == null) {
                                        this.game.librarySprite = new SpriteSheet(this.textures[30], "lib/library.sprite", this.midlet);
                                    }
                                    this.game.nextState += 170;
                                    break;
                                }
                                case 280: {
                                    this.game.enterState(4);
                                    this.game.frameIndex = 0;
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            break;
                        }
                        case 6: {
                            this.unloadSprites();
                            break;
                        }
                        case 7: {
                            this.prepareState(gl);
                            break;
                        }
                        case 9: {
                            this.loadStateAssets(gl);
                            break;
                        }
                        case 35: {
                            this.loadShopAssets();
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                this.currentSprite.setFrame(0);
                // Frame 0 is centered in the design area. The bar frame below is clipped to a
                // width equal to nextState and a height of 23, so it grows as loading goes on.
                this.currentSprite.setOffset((float)((GameView.designWidth - this.currentSprite.getWidth()) / 2), (float)((GameView.designHeight - this.currentSprite.getHeight()) / 2));
                this.currentSprite.draw(gl);
                this.currentSprite.setFrame(2);
                this.setScissor((GameView.designWidth - this.currentSprite.getWidth()) / 2, (GameView.designHeight - this.currentSprite.getHeight()) / 2, this.game.nextState, 23);
                this.currentSprite.drawAt(gl, (GameView.designWidth - this.currentSprite.getWidth()) / 2, (GameView.designHeight - this.currentSprite.getHeight()) / 2 + 3, 2, -1, 0.0f);
                this.resetScissor();
                this.currentSprite.setFrame(3);
                // The second clip width cycles with nextState % 4 times 5 plus 135. For example,
                // 20 gives 135 and 30 gives 145.
                this.setScissor(280, 270, this.game.nextState % 4 * 5 + 135, 70);
                this.currentSprite.drawAt(gl, 280.0f, 270.0f, 3, -1, 0.0f);
                this.resetScissor();
                return;
            }
            case 1: {
                this.drawMainMenu(gl);
                return;
            }
            case 3: {
                // Each splash frame adds one tick. The logo is drawn centered for 100 frames, then
                // the game enters state 1. splashTicks is not reset here.
                ++this.splashTicks;
                this.drawAt(this.textures[2], 0.0f, 0.0f);
                if (this.splashTicks < 100) {
                    this.drawAt(this.textures[24], ((float)GameView.designWidth - this.textures[24].width) / 2.0f, ((float)GameView.designHeight - this.textures[24].height) / 2.0f);
                    return;
                }
                this.drawAt(this.textures[24], ((float)GameView.designWidth - this.textures[24].width) / 2.0f, ((float)GameView.designHeight - this.textures[24].height) / 2.0f);
                this.game.enterState(1);
                return;
            }
            case 4: {
                this.drawPlayfield(gl);
                return;
            }
            case 5: {
                this.drawOptionsMenu(gl);
                return;
            }
            case 6: {
                // Clips to the design area while the run or scroll scene draws, then sets a fixed
                // 1280 by 800 box afterwards.
                this.setScissor(0, 0, GameView.designWidth, GameView.designHeight);
                if (!this.game.scrollMode) {
                    this.drawRunScene(gl);
                }
                else {
                    this.drawScrollScene(gl);
                }
                this.setScissor(0, 0, 1280, 800);
                return;
            }
            case 8: {
                this.drawStageStart(gl);
                return;
            }
            case 9:
            case 10: {
                this.drawScene(gl);
                return;
            }
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17: {
                this.drawCardScreen(gl);
                this.setScissor(0, 0, 1280, 800);
                return;
            }
            case 18: {
                this.drawLevelSelect(gl);
                return;
            }
            case 20: {
                if (this.game.countdown > 0) {
                    // The fade runs over a 130-frame countdown, and the tint value rises as it
                    // falls. For example, countdown 65 gives 0.5. On the first such frame the
                    // battle textures 8 and 9 are swapped for the game-over texture 22, and the
                    // null check keeps that swap to a single run.
                    fadeAlpha = (130 - this.game.countdown) / 130.0f;
                    this.game.countdown--;
                    this.drawScene(gl);
                    if (this.game.battleSprite != null) {
                        this.game.battleSprite = null;
                        this.game.effectSprite = null;
                        this.releaseTextures(new int[] { 8, 9 });
                        this.loadTextures(new int[] { 22 });
                        this.game.gameOverSprite = new SpriteSheet(this.textures[22], "others/gameover.sprite", this.midlet);
                    }
                }
                else {
                    this.game.enterState(25);
                }
                this.drawTinted(this.textures[2], 0.0f, 0.0f, 0.0f, fadeAlpha);
                return;
            }
            case 25: {
                float overlay;
                if (this.game.countdown > 0) {
                    // This works out to countdown / 130, so the tint fades as the countdown runs.
                    // For example, countdown 26 gives 0.2. The game-over sprite stays at frame 0
                    // meanwhile.
                    overlay = 1.0f - (130 - this.game.countdown) / 130.0f;
                    this.game.countdown--;
                }
                else {
                    this.game.enterState(26);
                    overlay = 0.0f;
                }
                if (this.game.gameOverSprite != null) {
                    this.game.gameOverSprite.drawAt(gl, GameView.designWidth / 2, 160.0f, 0, 0, 0.0f);
                }
                this.drawTinted(this.textures[2], 0.0f, 0.0f, 0.0f, overlay);
                return;
            }
            case 26: {
                if (this.game.gameOverSprite != null) {
                    this.game.gameOverSprite.drawAt(gl, GameView.designWidth / 2, 160.0f, this.game.gameOverFrame, 0, 0.0f);
                }
                // Plays the game-over frames one per call up to gameOverFrameCount - 1. State 27
                // then keeps showing the last frame.
                if (this.game.gameOverFrame >= this.game.gameOverFrameCount - 1) {
                    this.game.enterState(27);
                    return;
                }
                ++this.game.gameOverFrame;
                return;
            }
            case 27: {
                if (this.game.gameOverSprite != null) {
                    this.game.gameOverSprite.drawAt(gl, GameView.designWidth / 2, 160.0f, this.game.gameOverFrame, 0, 0.0f);
                }
                return;
            }
            case 28: {
                this.setScissor(0, 0, GameView.designWidth, 320);
                // Advances frameIndex each call. At the last frame, stageParams[3] equal to 2
                // leads to the tally in state 34, and any other value leads to the banner in state
                // 29.
                if (this.game.frameIndex >= this.game.frameCount - 1) {
                    if (this.game.stageParams[3] == 2) {
                        this.game.enterState(34);
                    }
                    else {
                        this.game.enterState(29);
                    }
                }
                else {
                    ++this.game.frameIndex;
                }
                this.resetScissor();
                return;
            }
            case 29: {
                this.setScissor(0, 0, GameView.designWidth, 320);
                // The banner drops 12 per frame until bannerY reaches 0. For example, from -60 it
                // takes five frames. It then enters state 30 with bannerPending set so the unlock
                // is recorded once.
                if (this.game.bannerY >= 0) {
                    this.game.enterState(30);
                    this.game.bannerPending = true;
                    break;
                }
                this.game.bannerY += 12;
                break;
            }
            case 30: {
                break;
            }
            case 31: {
                this.drawAnimatedBanner(gl);
                return;
            }
            case 34: {
                this.drawIntro(gl);
                return;
            }
            case 35: {
                this.drawTitle(gl);
                this.setScissor(0, 0, 1280, 800);
                return;
            }
            case 36: {
                this.drawAt(this.textures[37], 0.0f, 0.0f);
                return;
            }
            case 37: {
                this.game.scene.render(this, gl);
                return;
            }
            case 38: {
                this.drawShopPanel(gl);
                return;
            }
            case 42: {
                this.drawEnding(gl);
                return;
            }
            default: {
                return;
            }
        }
        // Unlock banner shown in states 29 and 30.
        this.setScissor(0, 0, GameView.designWidth, 320);
        // stageParams[3] picks the unlock kind: 0 shows the hero with id stageParams[4], and 1
        // shows the item at stageParams[4] + 7.
        switch (this.game.stageParams[3]) {
            case 0: {
                this.drawUnlockedHero(gl, (float)(this.originX + 5), (float)this.game.bannerY, this.game.stageParams[4]);
                // When the banner has landed, the unlock is recorded and message 1 goes to the
                // midlet's handler. Clearing bannerPending makes sure this happens only once per
                // banner.
                if (this.game.bannerY >= 0 && this.game.bannerPending) {
                    this.game.unlockedHero = this.game.stageParams[4];
                    this.game.unlockKind = 1;
                    this.game.midlet.handler.sendEmptyMessage(1);
                    this.game.bannerPending = false;
                }
                break;
            }
            case 1: {
                this.drawUnlockedItem(gl, this.originX, this.game.bannerY, this.game.stageParams[4] + 7, true);
                if (this.game.bannerY >= 0 && this.game.bannerPending) {
                    this.game.unlockedItem = this.game.stageParams[4];
                    this.game.unlockKind = 0;
                    this.game.midlet.handler.sendEmptyMessage(1);
                    this.game.bannerPending = false;
                }
                break;
            }
            default: {
                break;
            }
        }
        // The icon frame 56 is drawn beside the banner for every unlock kind, including ones that
        // draw no banner.
        this.game.iconSprite.drawAt(gl, this.originX + 380, 250.0f, 56, -1, 0.0f);
        this.resetScissor();
    }
}
