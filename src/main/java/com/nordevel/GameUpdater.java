/*
 * Advances one tick of game state, all of it held in the single GameBoard given to the
 * constructor, which every method reads and changes. Menu moves slide the X or Y offset toward its
 * target and apply the index or row change only on arrival, then post message 1 to the host
 * handler. Each entity update walks four rows of actors, heroes, tweens and sprites, drops the
 * dead or finished ones and updates the rest. Card and sprite passes run separately for the play
 * screen and the menu screen.
 */
package com.nordevel;

import app.boss.Actor;
import app.boss.Card;
import app.boss.Hero;
import app.boss.Monster;
import app.boss.Tweener;

public final class GameUpdater
    implements GameCallback
{

    // Slides the menu toward its target offset and applies the pending move once it arrives
    public final void processPendingAction()
    {
        // Both offsets move toward their targets by this step on every call through
        // GameBoard.approach.
        float moveSpeed = 60F;
        int pendingAction = state.pendingAction;
        // -1 means no move is pending, so the offsets are left untouched.
        if(pendingAction == -1)
            return;
        state.offsetX = (int)GameBoard.approach((float)state.offsetX, (float)state.targetOffsetX, moveSpeed);
        state.offsetY = (int)GameBoard.approach((float)state.offsetY, (float)state.targetOffsetY, moveSpeed);
        boolean actionDone = false;
        // Actions 2 and 3 wait for the X offset to arrive and actions 0 and 1 for the Y offset;
        // any other value moves the offsets but never completes.
        if(pendingAction == 2 || pendingAction == 3)
        {
            if(state.offsetX == state.targetOffsetX)
            {
                actionDone = true;
                switch(pendingAction)
                {
                // Steps the selected row's index down, held at 0 or above; for example, row1Index
                // 0 stays 0.
                case 2:
                    if(state.selectedRow == 1)
                        state.row1Index = Math.max(state.row1Index - 1, 0);
                    else
                    if(state.selectedRow == 2)
                        state.row2Index = Math.max(state.row2Index - 1, 0);
                    else
                    if(state.selectedRow == 0)
                        state.row0Index = Math.max(state.row0Index - 1, 0);
                    break;

                // Steps the index up with a cap for each row: 13 for row 0, 19 for row 1 and 80
                // for row 2. For example, row0Index 13 stays 13.
                case 3:
                    if(state.selectedRow == 1)
                        state.row1Index = Math.min(state.row1Index + 1, 19);
                    else
                    if(state.selectedRow == 2)
                        state.row2Index = Math.min(state.row2Index + 1, 80);
                    else
                    if(state.selectedRow == 0)
                        state.row0Index = Math.min(state.row0Index + 1, 13);
                    break;
                }
            }
        } else
        if((pendingAction == 0 || pendingAction == 1) && state.offsetY == state.targetOffsetY)
        {
            actionDone = true;
            switch(pendingAction)
            {
            // 0 decrements selectedRow and 1 increments it.
            case 0:
                state.selectedRow--;
                break;

            case 1:
                state.selectedRow++;
                break;
            }
        }
        if(actionDone)
        {
            // Clearing the action ends the slide. The X offset and its target are both zeroed so
            // the next horizontal slide starts from rest, while the Y values keep where they
            // stopped.
            state.pendingAction = -1;
            state.offsetX = 0;
            state.targetOffsetX = state.offsetX;
            switch(state.selectedRow)
            {
            case 0:
                // Row 0 notifies the host only when checkNext accepts the index shifted by 7; for
                // example, row0Index 2 checks 9.
                if(state.checkNext(state.row0Index + 7))
                    state.host.handler.sendEmptyMessage(1);
                break;

            case 1:
                // The selection is applied before the message is queued, so the handler sees the
                // new item.
                state.selectItem(state.row1Index);
                state.host.handler.sendEmptyMessage(1);
                break;

            case 2:
                state.host.handler.sendEmptyMessage(1);
                break;
            }
        }
    }

    /**
     * Updates every front card and then every back card before the sprite pass.
     */
    public final void updateEffects()
    {
        for(int i = 0; i < state.frontCards.size(); i++)
            ((Card)state.frontCards.elementAt(i)).update();

        for(int i = 0; i < state.backCards.size(); i++)
            ((Card)state.backCards.elementAt(i)).update();

        updateSprites();
    }

    public final void updateSprites()
    {
        // Deactivates the first 20 sprites on every call, so the sprites array needs at least 20
        // entries.
        for(int i = 0; i < 20; i++)
            state.sprites[i].deactivate();

    }

    public final void updateBullets()
    {
        for(int i = 0; i < 4; i++)
        {
            // A monster in state 3 is removed, and j is stepped back so the element that slides
            // into its slot is not skipped.
            for(int j = 0; j < state.monsterRows[i].size(); j++)
            {
                Monster monster = (Monster)state.monsterRows[i].elementAt(j);
                if(monster.state == 3)
                {
                    state.monsterRows[i].removeElement(monster);
                    j--;
                    continue;
                }
                monster.update();
                // needsInit makes the controller start just once, after the first monster update
                // in this updater's life.
                if(needsInit)
                {
                    state.controller.start();
                    needsInit = false;
                }
            }

        }

    }

    public final void checkGameOver()
    {
        // Target 0 counts as lost when no actor in its row shares its column; for example, a
        // target in column 5 with actors in columns 1 and 3, or in an empty row, calls
        // onTargetLost.
        if(state.targets[0] != null)
        {
            int targetRow = state.targets[0].row;
            boolean targetLost = true;
            for(int i = 0; i < state.actorRows[targetRow].size(); i++)
            {
                Actor actor = (Actor)state.actorRows[targetRow].elementAt(i);
                if(state.targets[0] != null && state.targets[0].column == actor.column)
                    targetLost = false;
            }

            if(targetLost)
                state.onTargetLost();
        }
    }

    public final boolean updateEntities()
    {
        // No line sets this flag, so the method returns false unless a hero passes x -40.
        boolean requestExit = false;
        for(int r = 0; r < 4; r++)
        {
            for(int i = 0; i < state.actorRows[r].size(); i++)
            {
                // Actors in state 3 are removed and i is stepped back so the next actor is not
                // skipped.
                if(((Actor)state.actorRows[r].elementAt(i)).state == 3)
                {
                    state.actorRows[r].removeElementAt(i);
                    i--;
                    continue;
                }
                ((Actor)state.actorRows[r].elementAt(i)).update();
            }

            for(int i = 0; i < state.heroRows[r].size(); i++)
            {
                Hero hero = (Hero)state.heroRows[r].elementAt(i);
                // The alert check runs before the exit check. A hero at x -50 therefore raises the
                // alert, if enabled, and then switches to state 20 and returns true, which skips
                // the remaining rows, the shared tweens and the shake decay for this tick.
                if(hero.posX < 20D && state.alertEnabled)
                    state.triggerAlert();
                if(hero.posX < -40D)
                {
                    state.changeState(20);
                    return true;
                }
                if(hero.isFinished())
                {
                    // The finished hero's position is stored before onHeroFinished runs, and the
                    // hero is then removed and counted in finishedCount.
                    state.lastHeroX = hero.posX;
                    state.lastHeroY = hero.posY;
                    state.onHeroFinished(hero);
                    state.heroRows[r].removeElementAt(i);
                    i--;
                    state.finishedCount++;
                    continue;
                }
                hero.updateMotion();
            }

            for(int i = 0; i < state.tweenRows[r].size(); i++)
            {
                Tweener tween = (Tweener)state.tweenRows[r].elementAt(i);
                if(tween.isFinished())
                {
                    // Finished tweens in modes 0 to 3 are removed from the row.
                    switch(tween.mode)
                    {
                    case 1:
                        state.tweenRows[r].removeElementAt(i);
                        i--;
                        break;

                    case 0:
                    case 2:
                    case 3:
                        state.tweenRows[r].removeElementAt(i);
                        i--;
                        break;

                    default:
                        i--;
                        break;
                    }
                    continue;
                }
                tween.update();
            }

            for(int i = 0; i < state.spriteRows[r].size(); i++)
            {
                if(((MovingSprite)state.spriteRows[r].elementAt(i)).state == 3)
                {
                    state.spriteRows[r].removeElementAt(i);
                    i--;
                    continue;
                }
                ((MovingSprite)state.spriteRows[r].elementAt(i)).update();
            }

        }

        // The special hero sits outside the rows, is updated only while unfinished and is never
        // removed here.
        if(state.specialHero != null && !state.specialHero.isFinished())
            state.specialHero.updateMotion();
        // Finished shared tweens are pruned in the same way, with i stepped back after each
        // removal.
        for(int i = 0; i < state.tweens.size(); i++)
        {
            if(((Tweener)state.tweens.elementAt(i)).isFinished())
            {
                state.tweens.removeElementAt(i);
                i--;
                continue;
            }
            ((Tweener)state.tweens.elementAt(i)).update();
        }

        decayShake();
        return requestExit;
    }

    public final void decayShake()
    {
        // Each call lowers shakeTime by 2 and raises shakeOffset by 2. For example, a shakeTime of
        // 5 runs 3, 1, -1 over three calls while the offset grows by 6.
        if(state.shakeTime > 0)
        {
            state.shakeTime -= 2;
            state.shakeOffset += 2;
        }
    }

    public final void updateScroll()
    {
        if(!state.scrollDone)
        {
            state.scrollY += state.scrollSpeed;
            // A positive speed scrolls toward 0 and stops there, setting scrollDone. A negative
            // speed is clamped at -56 but never sets scrollDone, so it keeps adding and clamping;
            // for example, -50 with speed -10 becomes -56.
            if(state.scrollSpeed > 0)
            {
                if(state.scrollY >= 0)
                {
                    state.scrollY = 0;
                    state.scrollDone = true;
                }
            } else
            if(state.scrollY <= -56)
                state.scrollY = -56;
        }
        // Menu and overlay cards and the sprite pass run on every call, whether or not the scroll
        // has finished.
        for(int i = 0; i < state.menuCards.size(); i++)
            ((Card)state.menuCards.elementAt(i)).update();

        for(int i = 0; i < state.overlayCards.size(); i++)
            ((Card)state.overlayCards.elementAt(i)).update();

        updateSprites();
    }

    GameBoard state;
    int counter;
    /**
     * Starts true so that updateBullets starts the controller once.
     */
    boolean needsInit = true;
    int phase = 0;

    public GameUpdater(GameBoard state)
    {
        this.state = state;
    }
}
