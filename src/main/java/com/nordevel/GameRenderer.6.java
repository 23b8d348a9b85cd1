/*
 * Turns Android touch events into game input for a fixed-size virtual screen. Each event's
 * position is first mapped to virtual coordinates, then handled according to the event type and
 * the current value of handler.logic.state. A press usually only highlights something by writing
 * an index such as menuItem, saveSlot, levelButton, pauseItem or selectedProduct into
 * handler.logic. The matching release reads that index, acts on it and resets it. A move updates
 * the highlight or forwards a drag. So a release only acts when a press or move has set an index
 * first, and most release paths end by clearing the pressing, dragging and touching flags.
 */
package com.nordevel;

import android.view.MotionEvent;
import android.view.View;
import com.c.graphics.GameView;
import com.c.graphics.SpriteSheet;
import com.c.graphics.TileGrid;

/**
 * A GameView that is also a GameCallback and a Runnable; all of its input handling is in
 * handleTouch, which changes no field of this class and works entirely through handler.
 */
public final class GameRenderer extends GameView implements GameCallback, Runnable {
    static boolean enabled = true;
    static int tickCount = 0;
    static int animState = 22;
    int matchLevel;
    Thread gameThread;
    TileGrid backLayer;
    TileGrid frontLayer;
    SpriteSheet currentSprite;
    int animTick;
    int nextState;
    int pendingState;
    int frameCounter2;
    boolean active = true;
    int endingStep = 0;
    int endingFrame = 0;
    int frameCount = 0;
    int frameCounter = 0;
    public float scrollOffset = 0.0F;
    public float bobAmount = 0.8F;
    public boolean bobDirectionUp = true;
    public long frameDelayMs = 30L;
    int frameStep = 0;
    GameMidlet midlet;
    /**
     * handleTouch reads and writes every piece of game state through handler.logic, so this must
     * be set before the first touch arrives.
     */
    GameController handler;
    public GameUpdater effects;

    /**
     * Branches first on DOWN, UP or MOVE and then on handler.logic.state. Within each state,
     * rectangles are tested in order and the first hit wins, so overlapping areas go to the
     * earlier test. States missing from a branch ignore that event type.
     */
    @Override
    public final void handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // map screen coordinates to the virtual screen
            float touchX = (event.getX() - GameView.offsetX) / GameView.scaleX;
            // Only x is shifted by offsetX, while y is only divided by its scale. With offsetX 40
            // and scaleX 2, a raw x of 540 becomes 250.
            float touchY = event.getY() / GameView.scaleY;
            int action = event.getAction();
            // The same state numbers appear again in the UP and MOVE branches below, and each DOWN
            // case here prepares what its UP case later reads.
            switch (handler.logic.state) {
                case 1:
                    if (action == MotionEvent.ACTION_DOWN) {
                        // Rows 0 to 3 sit in a column from about x 371 to 490, stacked downward.
                        // Each row sets menuItem and plays sound 8, and the UP branch carries out
                        // the choice.
                        if (GameController.inRect(touchX, touchY, 373.0F, 8.0F, 490.0F, 42.0F)) {
                            handler.logic.menuItem = 0;
                            handler.logic.playSound(8);
                            break;
                        }
                        if (GameController.inRect(touchX, touchY, 372.0F, 56.0F, 490.0F, 87.0F)) {
                            handler.logic.menuItem = 1;
                            handler.logic.playSound(8);
                            break;
                        }
                        if (GameController.inRect(touchX, touchY, 373.0F, 99.0F, 490.0F, 133.0F)) {
                            handler.logic.menuItem = 2;
                            handler.logic.playSound(8);
                            break;
                        }
                        if (GameController.inRect(touchX, touchY, 371.0F, 144.0F, 490.0F, 178.0F)) {
                            handler.logic.menuItem = 3;
                            handler.logic.playSound(8);
                            break;
                        }
                        // The fifth row is only selectable when maxLevel is at least 3. A hit
                        // breaks out even when it is not selectable, so it still hides the
                        // overlapping rectangle tested next.
                        if (GameController.inRect(touchX, touchY, 371.0F, 185.0F, 490.0F, 230.0F)) {
                            if (handler.logic.maxLevel >= 3) {
                                handler.logic.menuItem = 4;
                                handler.logic.playSound(8);
                            }
                            break;
                        }
                        // This rectangle overlaps the fifth row between y 200 and 230. Only taps
                        // that missed every row above reach the two calls on the activity.
                        if (GameController.inRect(touchX, touchY, 330.0F, 200.0F, 473.0F, 320.0F)) {
                            com.dradalio.main.b.a(handler.logic.activity);
                            com.dradalio.main.b.b(handler.logic.activity);
                        }
                    }
                    break;
                case 4:
                    handler.onMapTouch(touchX, touchY, action);
                    break;
                case 5:
                    // Only accepts presses whose y lies strictly between 40 and 250; anything else
                    // leaves menuItem and saveSlot unchanged.
                    if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                            || !(touchY > 40.0F) || !(touchY < 250.0F)) {
                        break;
                    }
                    if (touchX > 300.0F && touchX < 450.0F) {
                        // Right-hand buttons are 83 units tall from y 40. A y of 130 gives (130 -
                        // 40) / 83 = 1, and the accepted y range yields only 0, 1 or 2.
                        handler.logic.menuItem = (int) ((touchY - 40.0F) / 83.0F);
                        // The label of the chosen save slot decides which buttons are live. Button
                        // 0 is kept only when the label equals the kong string, and buttons 1 and
                        // 2 only when it does not. A rejected button becomes -1, so the UP branch
                        // does nothing.
                        switch (handler.logic.menuItem) {
                            case 0:
                                if (!handler.logic.activity.slotLabels[handler.logic.saveSlot].getText().toString()
                                        .equals(handler.logic.activity.getString(R.string.kong))) {
                                    handler.logic.menuItem = -1;
                                }
                                break;
                            case 1:
                                if (handler.logic.activity.slotLabels[handler.logic.saveSlot].getText().toString()
                                        .equals(handler.logic.activity.getString(R.string.kong))) {
                                    handler.logic.menuItem = -1;
                                }
                                break;
                            case 2:
                                if (handler.logic.activity.slotLabels[handler.logic.saveSlot].getText().toString()
                                        .equals(handler.logic.activity.getString(R.string.kong))) {
                                    handler.logic.menuItem = -1;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    if (touchX > 70.0F && touchX < 280.0F) {
                        // Slot rows on the left are 62 units tall from y 40. A y of 200 gives 160
                        // / 62 = 2, and y below 250 keeps the slot within 0 to 3.
                        handler.logic.saveSlot = (int) ((touchY - 40.0F) / 62.0F);
                    }
                    break;
                case 6:
                    // All level-screen input is ignored while levelSlide is nonzero.
                    if (handler.logic.levelSlide == 0) {
                        // Touches below y 230 hit three bottom buttons at x < 160, 180 to 320 and
                        // > 350. The gaps between them set levelButton to 0, which the UP branch
                        // treats as no button.
                        if (touchY > 230.0F) {
                            if (touchX < 160.0F) {
                                handler.logic.levelButton = 1;
                                handler.logic.playSound(8);
                                break;
                            }
                            if (touchX > 180.0F && touchX < 320.0F) {
                                handler.logic.levelButton = 2;
                                handler.logic.playSound(8);
                                break;
                            }
                            if (touchX > 350.0F) {
                                handler.logic.levelButton = 3;
                                handler.logic.playSound(8);
                                break;
                            }
                            handler.logic.levelButton = 0;
                            break;
                        }
                        // The left arrow steps back one level but never below 3, because level
                        // must be greater than 3 before the decrement.
                        if (GameController.inRect(touchX, touchY, 0.0F, 140.0F, 100.0F, 200.0F)
                                && handler.logic.level > 3 && handler.logic.levelSlide == 0) {
                            handler.logic.level--;
                            // Stepping down to 27 leaves the extra chapter. The shownLevel
                            // computed next then uses the plain level number again.
                            if (handler.logic.level == 27) {
                                handler.logic.extraChapter = false;
                            }
                            // In the extra chapter the displayed number is offset by 28, so level
                            // 30 is shown as 2. Outside it, the level is shown as is.
                            int shownLevel = handler.logic.extraChapter ? handler.logic.level - 28 : handler.logic.level;
                            handler.logic.showPreviousLevel(shownLevel);
                            handler.logic.playSound(8);
                            break;
                        }
                        // The right arrow steps forward only while level is below maxLevel, so it
                        // can reach maxLevel but never pass it. extraChapter is not changed here.
                        if (GameController.inRect(touchX, touchY, 400.0F, 140.0F, 533.0F, 200.0F)
                                && handler.logic.level < handler.logic.maxLevel && handler.logic.levelSlide == 0) {
                            handler.logic.level++;
                            int shownLevel = handler.logic.extraChapter ? handler.logic.level - 28 : handler.logic.level;
                            handler.logic.showNextLevel(shownLevel);
                            handler.logic.playSound(8);
                        }
                    }
                    break;
                case 8:
                    // A press in the corner past x 394 and y 272 counts only once introAnim has
                    // reached its last frame. It stops the music, and the release then decides
                    // where to go.
                    if (handler.logic.introAnim.getFrame() >= handler.logic.introAnim.getFrameCount() - 1
                            && touchX > 394.0F && touchY > 272.0F) {
                        handler.logic.bgm.stop();
                    }
                    break;
                case 9:
                    handler.onBattlePress(touchX, touchY);
                    break;
                case 10:
                    handler.onPanelTouch(touchX, touchY);
                    // The bonus item reacts once. It must exist, be uncollected and contain the
                    // truncated touch point. Its sound depends on whether settings[3] is 2.
                    if (handler.logic.bonusItem != null && !handler.logic.bonusItem.collected
                            && handler.logic.bonusItem.contains((int) touchX, (int) touchY)) {
                        if (handler.logic.settings[3] == 2) {
                            handler.logic.playSound(39);
                        } else {
                            handler.logic.playSound(40);
                        }
                        handler.logic.bonusItem.trigger();
                        // Marking it collected after trigger keeps later taps from firing it
                        // again.
                        handler.logic.bonusItem.collected = true;
                    }
                    break;
                case 12:
                case 16:
                    handler.onMenuPress(touchX, touchY);
                    break;
                case 18:
                    // The pause menu is a 194-unit column centred on screenWidth using integer
                    // division. With a screenWidth of 480 it spans x 143 to 337.
                    if (touchX > (screenWidth - 194) / 2 && touchX < (screenWidth - 194) / 2 + 194) {
                        // Rows are 50 units tall from y 90. A y of 150 gives 1. Because the cast
                        // truncates toward zero, y from 40 to 140 gives 0, and y below 40 gives -1
                        // or less.
                        handler.logic.pauseItem = (int) ((touchY - 90.0F) / 50.0F);
                    }
                    break;
                case 24:
                    // In states 24 and 27, any press anywhere advances.
                    handler.logic.proceed();
                    break;
                case 27:
                    handler.logic.proceed();
                    break;
                case 30:
                    if (touchX > 380.0F && touchY > 230.0F) {
                        handler.logic.setState(34);
                    }
                    break;
                case 31:
                    // Credits can only be left once the renderer's pendingState is 10 and
                    // creditsAnim shows its last frame.
                    if (handler.logic.renderer.pendingState == 10
                            && handler.logic.creditsAnim.getFrame() == handler.logic.creditsAnim.getFrameCount() - 1) {
                        handler.logic.changeState(3);
                    }
                    break;
                case 34:
                    // The bottom-right button works only when canContinue is set. When
                    // doubleRewardOffered is set, the first tap doubles the reward and the next
                    // tap proceeds.
                    if (touchX > 380.0F && touchY > 230.0F && handler.logic.canContinue) {
                        if (handler.logic.doubleRewardOffered) {
                            if (!handler.logic.rewardDoubled) {
                                // The rewardDoubled flag limits this to one doubling, so a reward
                                // of 100 becomes 200 and stays there.
                                handler.logic.reward *= 2;
                                handler.logic.rewardDoubled = true;
                                handler.logic.playSound(19);
                                break;
                            }
                            handler.logic.proceed();
                            break;
                        }
                        handler.logic.proceed();
                    }
                    break;
                case 35:
                    handler.onStorePress(touchX, touchY);
                    break;
                case 36:
                    if (touchX > 450.0F && touchY > 260.0F) {
                        handler.logic.setState(1);
                    }
                    break;
                case 37:
                    {
                        SubGame subGame = handler.logic.subGame;
                        switch (subGame.phase) {
                            case 0:
                                // Cleared before the scan so a press outside every row leaves no
                                // selection.
                                subGame.selection = -1;
                                for (int item = 0; item < 4; item++) {
                                    // Four rows, each 45 units tall, start at y 90 in the x range
                                    // 172 to 361. Row i spans 90 + 45i to 135 + 45i, so y 150
                                    // selects row 1.
                                    if (GameController.inRect(touchX, touchY, 172.0F, item * 45 + 90, 361.0F, (item + 1) * 45 + 90)) {
                                        subGame.selection = item;
                                        subGame.logic.playSound(8);
                                        break;
                                    }
                                }
                                break;
                            case 4:
                                handler.onBattlePress(touchX, touchY);
                                break;
                            case 6:
                                if (touchX > (screenWidth - 194) / 2 && touchX < (screenWidth - 194) / 2 + 194) {
                                    subGame.logic.pauseItem = (int) ((touchY - 90.0F) / 50.0F);
                                }
                                break;
                            case 8:
                                handler.onMapTouch(touchX, touchY, 0);
                                break;
                            case 9:
                                handler.onStorePress(touchX, touchY);
                                break;
                            case 10:
                            case 14:
                                {
                                    // no menu input while any unit is in state 4
                                    boolean unitBusy = false;
                                    // The lists are scanned in order: heroes, monsters, hero
                                    // missiles, then monster missiles. Each later scan runs only
                                    // if no earlier list had a unit in state 4.
                                    for (int index = 0; index < handler.logic.heroes.size(); index++) {
                                        if (((Sprites.Unit) handler.logic.heroes.elementAt(index)).state == 4) {
                                            unitBusy = true;
                                            break;
                                        }
                                    }
                                    if (!unitBusy) {
                                        for (int index = 0; index < handler.logic.monsters.size(); index++) {
                                            if (((Sprites.Unit) handler.logic.monsters.elementAt(index)).state == 4) {
                                                unitBusy = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!unitBusy) {
                                        for (int index = 0; index < handler.logic.heroMissiles.size(); index++) {
                                            if (((Sprites.Unit) handler.logic.heroMissiles.elementAt(index)).state == 4) {
                                                unitBusy = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!unitBusy) {
                                        for (int index = 0; index < handler.logic.monsterMissiles.size(); index++) {
                                            if (((Sprites.Unit) handler.logic.monsterMissiles.elementAt(index)).state == 4) {
                                                unitBusy = true;
                                                break;
                                            }
                                        }
                                    }
                                    // Menu presses reach onMenuPress only when no unit in any of
                                    // the four lists is in state 4.
                                    if (!unitBusy) {
                                        handler.onMenuPress(touchX, touchY);
                                    }
                                    break;
                                }
                            default:
                                break;
                        }
                        break;
                    }
                case 38:
                    // A scrollDir of -1 means no page scroll is running. Store presses are ignored
                    // while one is.
                    if (handler.logic.scrollDir == -1) {
                        int direction = -1;
                        // Only the first matching area counts. The side arrows need y within 100
                        // of the screen middle, the left arrow needs storePage above 0 and the
                        // right one storePage below 2, which keeps pages in 0 to 2.
                        if (touchX > 450.0F && touchY > 260.0F) {
                            handler.logic.setState(35);
                        } else if (touchX < 60.0F && touchY > screenHeight / 2 - 100
                                && touchY < screenHeight / 2 + 100 && handler.logic.storePage > 0) {
                            direction = 2;
                        } else if (touchX > screenWidth - 60 && touchY > screenHeight / 2 - 100
                                && touchY < screenHeight / 2 + 100 && handler.logic.storePage < 2) {
                            direction = 3;
                        } else if (touchX > 400.0F && touchY > screenHeight - 100) {
                            handler.logic.backButtonState = 59;
                        }
                        // The direction value doubles as the scrollDir code, so 2 scrolls left and
                        // 3 scrolls right.
                        switch (direction) {
                            case 2:
                                handler.logic.scrollDir = 2;
                                // Each page step moves the target by 420 from the current
                                // scrollPos, for example 0 to 420 for the left arrow.
                                handler.logic.scrollTarget = handler.logic.scrollPos + 420;
                                break;
                            case 3:
                                handler.logic.scrollDir = 3;
                                handler.logic.scrollTarget = handler.logic.scrollPos - 420;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 42:
                    // The ending screen returns to state 1 only when tapped on the last frame of
                    // endingAnim.
                    if (handler.logic.endingAnim.frameIndex() == handler.logic.endingAnim.frameTotal() - 1) {
                        handler.logic.setState(1);
                    }
                    break;
                default:
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // UP acts on whatever the preceding DOWN or MOVE left in handler.logic. Several cases
            // clear that selection so a stray release does nothing.
            float touchX = (event.getX() - GameView.offsetX) / GameView.scaleX;
            float touchY = event.getY() / GameView.scaleY;
            switch (handler.logic.state) {
                case 1:
                    // Carries out the main-menu row chosen on press, and does nothing when
                    // menuItem is -1.
                    switch (handler.logic.menuItem) {
                        case 0:
                            {
                                // Unlike the press-time checks, this comparison with the kong
                                // string ignores case. A match opens state 5; otherwise state 3 is
                                // entered and message 11 is sent.
                                if (handler.logic.activity.slotLabels[handler.logic.saveSlot].getText().toString()
                                        .equalsIgnoreCase(handler.logic.activity.getString(R.string.kong))) {
                                    handler.logic.setState(5);
                                    break;
                                }
                                handler.logic.changeState(3);
                                handler.logic.activity.messageHandler.sendEmptyMessage(11);
                                break;
                            }
                        case 1:
                            handler.logic.setState(4);
                            break;
                        case 2:
                            handler.logic.setState(5);
                            break;
                        case 3:
                            handler.logic.activity.exitGame();
                            break;
                        case 4:
                            handler.logic.changeState(7);
                            break;
                        default:
                            break;
                    }
                    // Reset after every release, so the next release acts only if a new press
                    // picks a row.
                    handler.logic.menuItem = -1;
                    break;
                case 4:
                    // Release is handled only when no scroll is running. Otherwise the case
                    // returns and skips the flag reset at the end of this branch.
                    if (handler.logic.scrollDir == -1) {
                        if (touchX > 400.0F && touchY > screenHeight - 100) {
                            if (handler.logic.backState == 1) {
                                handler.logic.setState(handler.logic.backState);
                            } else {
                                handler.logic.changeState(6);
                            }
                            // Both bars are hidden only when the back corner was hit.
                            handler.logic.activity.topBar.setVisibility(View.INVISIBLE);
                            handler.logic.activity.bottomBar.setVisibility(View.INVISIBLE);
                        }
                        // Every handled release sets backButtonState to 58 and plays sound 8, not
                        // only a release on the back corner.
                        handler.logic.backButtonState = 58;
                        handler.logic.playSound(8);
                        break;
                    }
                    return;
                case 5:
                    {
                        // The back corner is the 100-unit square at the bottom right of the
                        // screen. Clearing menuItem here stops a highlighted button from also
                        // firing in the switch below.
                        if (touchX > screenWidth - 100 && touchY > screenHeight - 100) {
                            if (handler.logic.activity.slotLabels[handler.logic.saveSlot].getText().toString().equals("null")) {
                                handler.logic.activity.showDialog(3);
                            } else {
                                handler.logic.setState(1);
                            }
                            handler.logic.menuItem = -1;
                        }
                        // Button 0 opens dialog 1 and button 2 opens dialog 2. Button 1 loads only
                        // when the slot label is not the literal text "null"; otherwise it shows
                        // dialog 3.
                        switch (handler.logic.menuItem) {
                            case 0:
                                handler.logic.activity.showDialog(1);
                                break;
                            case 1:
                                if (handler.logic.activity.slotLabels[handler.logic.saveSlot].getText().toString().equals("null")) {
                                    handler.logic.activity.showDialog(3);
                                    break;
                                }
                                handler.logic.setState(1);
                                handler.logic.setLoaded(true);
                                break;
                            case 2:
                                handler.logic.activity.showDialog(2);
                                break;
                            default:
                                break;
                        }
                        handler.logic.menuItem = -1;
                        break;
                    }
                case 6:
                    // Acts on the bottom button chosen by press or move, then clears it.
                    switch (handler.logic.levelButton) {
                        case 1:
                            handler.logic.setState(35);
                            handler.logic.openedFromMenu = true;
                            break;
                        case 2:
                            handler.logic.pendingLevel = -1;
                            // In trial mode, starting any level above 5 shows dialog 15 instead.
                            if (handler.logic.trial && handler.logic.level > 5) {
                                handler.logic.activity.showDialog(15);
                                break;
                            }
                            if (!handler.logic.levelInfo.busy) {
                                // Nothing starts while levelInfo is busy. Every multiple of 7
                                // autosaves first, and levels 0, 7, 14, 21 and 28 then open state
                                // 2 unless skipStory is set. Level 35 autosaves and goes to state
                                // 9.
                                if (handler.logic.level % 7 == 0) {
                                    handler.logic.autoSave();
                                }
                                if (handler.logic.level % 7 == 0 && !handler.logic.skipStory && handler.logic.level < 29) {
                                    handler.logic.changeState(2);
                                    break;
                                }
                                handler.logic.changeState(9);
                            }
                            break;
                        case 3:
                            handler.logic.setState(1);
                            break;
                        default:
                            break;
                    }
                    // Cleared on every release so the next one needs a fresh selection.
                    handler.logic.levelButton = 0;
                    break;
                case 8:
                    // Uses the same corner and last-frame test as the press. Levels above 2 go to
                    // state 9, level 0 shows dialog 6 first, and any other level also goes to
                    // state 9.
                    if (handler.logic.introAnim.getFrame() >= handler.logic.introAnim.getFrameCount() - 1
                            && touchX > 394.0F && touchY > 272.0F) {
                        handler.logic.bgm.stop();
                        if (handler.logic.level > 2) {
                            handler.logic.changeState(9);
                            break;
                        }
                        if (handler.logic.level == 0) {
                            handler.logic.activity.showDialog(6);
                            break;
                        }
                        handler.logic.changeState(9);
                    }
                    break;
                case 9:
                    // When input is disabled and the player is inactive, the release is dropped.
                    // The early return also leaves the touch flags set.
                    if (!handler.logic.inputEnabled && !handler.logic.player.active) {
                        return;
                    }
                    // A pending skill is cast at the release point before the normal battle
                    // release runs.
                    if (handler.logic.selectedSkill != -1) {
                        handler.logic.castSkill(touchX, touchY);
                    }
                    handler.onBattleRelease(touchX, touchY);
                    break;
                case 12:
                case 16:
                    // The corner buttons are checked only when onMenuRelease returns false. Both
                    // store the current state in previousState and return early, skipping the flag
                    // reset.
                    if (!handler.onMenuRelease(touchX, touchY)) {
                        if (touchX < 130.0F && touchY > 250.0F && !handler.logic.locked) {
                            handler.logic.previousState = handler.logic.state;
                            handler.logic.changeState(5);
                            handler.logic.activity.messageHandler.sendEmptyMessage(10);
                            return;
                        }
                        if (touchX > 370.0F && touchY > 250.0F && !handler.logic.locked) {
                            handler.logic.previousState = handler.logic.state;
                            handler.logic.changeState(3);
                            return;
                        }
                    }
                    break;
                case 18:
                    // Carries out the pause row chosen on press or move. Only rows 0 to 3 act.
                    switch (handler.logic.pauseItem) {
                        case 0:
                            handler.logic.setState(1);
                            break;
                        case 1:
                            handler.logic.previousState = handler.logic.state;
                            handler.logic.changeState(5);
                            break;
                        case 2:
                            handler.logic.proceed();
                            break;
                        case 3:
                            // Message 6 is sent only when adBanner exists. State 19 is set either
                            // way.
                            if (handler.logic.adBanner != null) {
                                handler.logic.activity.messageHandler.sendEmptyMessage(6);
                            }
                            handler.logic.setState(19);
                            if (handler.logic.statsEnabled) {
                                handler.logic.stats.submit();
                            }
                            // playTime becomes the current time minus its stored value. A stored
                            // 1000 and a current time of 61000 leave 60000, and that value is
                            // recorded.
                            handler.logic.playTime = System.currentTimeMillis() - handler.logic.playTime;
                            handler.logic.recordPlayTime(handler.logic.playTime);
                            break;
                        default:
                            break;
                    }
                    // A row is confirmed with sound 8 only if one was selected, and the selection
                    // is then cleared.
                    if (handler.logic.pauseItem != -1) {
                        handler.logic.playSound(8);
                    }
                    handler.logic.pauseItem = -1;
                    break;
                case 35:
                    handler.onStoreRelease();
                    break;
                case 37:
                    {
                        SubGame subGame = handler.logic.subGame;
                        switch (subGame.phase) {
                            case 0:
                                // Carries out the subgame menu row picked on press. Row 2 switches
                                // to state 35 with openedFromMenu false, and row 3 resets the
                                // subgame before returning to state 1.
                                switch (subGame.selection) {
                                    case 0:
                                        subGame.logic.activity.showDialog(12);
                                        break;
                                    case 1:
                                        subGame.setPhase(2);
                                        break;
                                    case 2:
                                        subGame.logic.changeState(35);
                                        subGame.logic.openedFromMenu = false;
                                        break;
                                    case 3:
                                        subGame.reset();
                                        subGame.logic.setState(1);
                                        break;
                                    default:
                                        break;
                                }
                                subGame.selection = -1;
                                break;
                            case 4:
                                if (subGame.logic.selectedSkill != -1) {
                                    subGame.logic.castSkill(touchX, touchY);
                                }
                                handler.onBattleRelease(touchX, touchY);
                                break;
                            case 6:
                                // Subgame pause rows are handled like the main pause menu but map
                                // to dialogs and subgame phases. Row 3 records elapsed time using
                                // the same subtraction.
                                switch (subGame.logic.pauseItem) {
                                    case 0:
                                        subGame.logic.activity.showDialog(14);
                                        break;
                                    case 1:
                                        subGame.setPhase(8);
                                        break;
                                    case 2:
                                        subGame.logic.activity.showDialog(13);
                                        break;
                                    case 3:
                                        subGame.setPhase(7);
                                        subGame.logic.playTime = System.currentTimeMillis() - subGame.logic.playTime;
                                        subGame.logic.recordPlayTime(subGame.logic.playTime);
                                        break;
                                    default:
                                        break;
                                }
                                if (subGame.logic.pauseItem != -1) {
                                    subGame.logic.playSound(8);
                                }
                                subGame.logic.pauseItem = -1;
                                break;
                            case 8:
                                // The back corner returns the subgame to resumePhase, closing any
                                // open dialog first and hiding both bars.
                                if (touchX > 400.0F && touchY > screenHeight - 100) {
                                    if (subGame.logic.dialogOpen) {
                                        subGame.logic.dialogOpen = false;
                                    }
                                    subGame.setPhase(subGame.resumePhase);
                                    subGame.logic.activity.topBar.setVisibility(View.INVISIBLE);
                                    subGame.logic.activity.bottomBar.setVisibility(View.INVISIBLE);
                                    subGame.logic.backButtonState = 58;
                                    subGame.logic.playSound(8);
                                }
                                break;
                            case 9:
                                // When a dialog is open, this release only closes it. The first
                                // close sets hintShown, and a close after that returns to phase 0.
                                // Store handling runs only when no dialog was open.
                                if (subGame.logic.dialogOpen) {
                                    subGame.logic.dialogOpen = false;
                                    subGame.logic.playSound(8);
                                    if (subGame.logic.hintShown) {
                                        subGame.setPhase(0);
                                        break;
                                    }
                                    subGame.logic.hintShown = true;
                                    break;
                                }
                                handler.onStoreRelease();
                                break;
                            case 10:
                                if (touchX > 370.0F && touchY > 250.0F && !subGame.logic.locked) {
                                    subGame.setPhase(8);
                                }
                                break;
                            default:
                                break;
                        }
                        // The subgame clears its own logic's touch flags.
                        subGame.logic.pressing = false;
                        subGame.logic.dragging = false;
                        subGame.logic.touching = false;
                        break;
                    }
                case 38:
                    {
                        String productId = "";
                        // Store items 0 to 5 map to fixed product ids. Any other index leaves
                        // productId at its initial value, and purchase is called either way.
                        switch (handler.logic.selectedProduct) {
                            case 0:
                                productId = "devil_0.99";
                                break;
                            case 1:
                                productId = "devil_1.99";
                                break;
                            case 2:
                                productId = "devil_3.99";
                                break;
                            case 3:
                                productId = "devil_VIP_0.99";
                                break;
                            case 4:
                                productId = "devil_VIP2_5.99";
                                break;
                            case 5:
                                productId = "devil_VIP3_9.99";
                                break;
                            default:
                                break;
                        }
                        handler.logic.activity.store.purchase(productId);
                        break;
                    }
                default:
                    break;
            }
            // Reached by every release except the early returns above. It ends the current gesture
            // for the next event.
            handler.logic.pressing = false;
            handler.logic.dragging = false;
            handler.logic.touching = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // MOVE keeps highlights in step with the finger and forwards drags. Nothing is
            // confirmed until UP.
            float touchX = (event.getX() - GameView.offsetX) / GameView.scaleX;
            float touchY = event.getY() / GameView.scaleY;
            switch (handler.logic.state) {
                case 6:
                    // The same three columns as on press, but the band starts at y 250 instead of
                    // 230, so dragging into y 230 to 250 clears levelButton.
                    if (touchY > 250.0F) {
                        if (touchX < 160.0F) {
                            handler.logic.levelButton = 1;
                            break;
                        }
                        if (touchX > 180.0F && touchX < 320.0F) {
                            handler.logic.levelButton = 2;
                            break;
                        }
                        if (touchX > 350.0F) {
                            handler.logic.levelButton = 3;
                            break;
                        }
                        handler.logic.levelButton = 0;
                        break;
                    }
                    handler.logic.levelButton = 0;
                    break;
                case 9:
                    // Battle drags go straight to the handler for both the main game and subgame
                    // phase 4.
                    handler.onBattleDrag(touchX, touchY);
                    break;
                case 10:
                    handler.onPanelTouch(touchX, touchY);
                    break;
                case 18:
                    if (touchX > (screenWidth - 194) / 2 && touchX < (screenWidth - 194) / 2 + 194) {
                        handler.logic.pauseItem = (int) ((touchY - 90.0F) / 50.0F);
                    }
                    break;
                case 37:
                    {
                        SubGame subGame = handler.logic.subGame;
                        switch (subGame.phase) {
                            case 4:
                                handler.onBattleDrag(touchX, touchY);
                                break;
                            case 6:
                                // Uses the same centred 194-unit column and 50-unit rows as the
                                // press handler, so the highlight follows the finger.
                                if (touchX > (screenWidth - 194) / 2 && touchX < (screenWidth - 194) / 2 + 194) {
                                    subGame.logic.pauseItem = (int) ((touchY - 90.0F) / 50.0F);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                case 38:
                    {
                        // pick the store item under the finger on the current page
                        if (touchX > contentLeft + 40 && touchX < 460.0F) {
                            // Set to -1 first, so a storePage outside 0 to 2 leaves no product
                            // selected.
                            handler.logic.selectedProduct = -1;
                            switch (handler.logic.storePage) {
                                case 0:
                                    // Page 0 items are 140 units wide from contentLeft + 40. With
                                    // contentLeft 0 and x 200, (200 - 40) / 140 = 1.
                                    handler.logic.selectedProduct = (int) (touchX - (contentLeft + 40)) / 140;
                                    break;
                                case 1:
                                    // Page 1 items are 210 units wide and numbered from 2. With
                                    // contentLeft 0 and x 300, 260 / 210 = 1 gives product 3.
                                    handler.logic.selectedProduct = (int) (touchX - (contentLeft + 40)) / 210 + 2;
                                    break;
                                case 2:
                                    // Page 2 has a single item, so any x in the accepted range
                                    // picks product 5.
                                    handler.logic.selectedProduct = 5;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                default:
                    break;
            }
        }
    }
}
