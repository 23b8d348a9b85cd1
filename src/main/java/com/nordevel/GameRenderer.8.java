/*
 * Draws one frame of the game scene and advances much of the animation state it reads from the
 * shared GameBoard, so each call both renders and steps the game's visuals. Drawing runs back to
 * front: the backdrop, marker and map layers; then, for each of four rows, that row's actors,
 * heroes, boss, units, moving sprites, tweeners, monsters, blast and placement preview; then the
 * drag ghost, pointer arrow, front map layer, HUD marks, progress bar, banner and screen flash.
 * Several sprite groups are queued with batchDrawAt into the shared batchVertices and
 * batchTexCoords arrays. Each group is followed by drawTextureBatch with that sheet's texture
 * before another sheet is batched. Because frame indices, tick counters and the unit list are
 * changed here, a second call in the same tick would advance those animations a second time.
 */
package com.nordevel;

import com.c.graphics.GameView;
import com.c.graphics.SpriteSheet;
import app.boss.Actor;
import app.boss.Boss;
import app.boss.Hero;
import app.boss.Monster;
import app.boss.Tweener;
import app.boss.Unit;
import javax.microedition.khronos.opengles.GL10;


/**
 * Besides drawScene, the class holds the midlet and board references, several frame counters and
 * the scroll and bob values.
 */
public final class GameRenderer extends GameView
        implements GameCallback, Runnable {

    GameMidlet midlet;
    /**
     * drawScene reads this board and also writes back animation counters, tick counts and removed
     * units.
     */
    GameBoard game;

    int frameCounter = 0;
    int endingFrame = 0;
    int frameCount = 0;
    boolean active = true;
    public float scrollOffset = 0;
    public float bobAmount = 0.8f;
    public int bobStep;


    /**
     * Relies on game and its sheets being set up before the first call. Rows are drawn in index
     * order 0 to 3, so content in a later row overlaps content in an earlier one.
     */
    final void drawScene(GL10 gl) {
        // Sets the scissor to the whole designWidth by designHeight area before any drawing.
        setScissor(0, 0, designWidth, designHeight);
        // Each frame with shakeTicks above zero uses up one tick and draws backdrop frame 1
        // shifted 130 left plus a random jitter from randomRange(-5, 5). When shakeTicks is 3, the
        // next three frames shake and the fourth is drawn still at the origin with frame 0.
        if (game.shakeTicks > 0) {
            game.shakeTicks--;
            game.backdropSheet.drawAt(gl, GameBoard.randomRange(-5, 5) - 130, GameBoard.randomRange(-5, 5), 1, -1, 0);
        } else {
            game.backdropSheet.drawAt(gl, 0, 0, 0, -1, 0);
        }


        // The marker's scale is set back to 1 before the marker is stepped and drawn with
        // animation 6 at markerX, y 180.
        game.markerSheet.setScale(1, 1);
        game.markerSheet.advanceFrame();
        game.markerSheet.drawAt(gl, game.markerX, 180, game.markerSheet.getFrame(), 6, 0);

        if (game.targetShown) {
            drawTargetCells(game.targetX, game.targetY, false);
        }

        // The drag preview is drawn only while something is dragged and the pointer lies strictly
        // inside x 40..490 and y 65..265. A pointer exactly at x 40 or y 265 shows no preview.
        if (game.dragIndex != -1 && game.dragX > 40 && game.dragY > 65 && game.dragX < 490 && game.dragY < 265) {
            drawTargetCells(game.dragX, game.dragY, true);
        }

        drawWordMap(gl, game.scrollX, true);

        // The map screen gets the negated scroll, so it moves opposite to the word map for the
        // same scrollX.
        drawMapScreen(gl, -game.scrollX, true);


        int pulseMode = 0;
        boolean pulsing = false;
        // Any active drag resets the pulse counter on every frame. In mode 5 the reset comes
        // before the increment below, so during a drag pulseTicks stays at 1 and the tint holds at
        // 1/7.
        if (game.dragIndex != -1) {
            try {
                game.pulseTicks = 0;
            } catch (Exception e) {
            }
        }
        if (game.gameMode == 5) {
            pulseMode = 1;
        }
        if (pulseMode == 1) {
            game.pulseTicks += 1;
            pulsing = true;
        }

        float skalowanie;
        if (pulsing) {
            // pulseTicks / 6 % 6 gives a step from 0 to 5 that changes every 6 frames and wraps
            // every 36. The tint therefore runs through 1/7 to 6/7; at pulseTicks 13 it is (2 + 1)
            // / 7, about 0.43. Outside mode 5 the tint is 1, which restores full brightness.
            skalowanie = (float) (game.pulseTicks / 6 % 6 + 1) / 7.0f;
        } else {
            skalowanie = 1;
        }
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < game.actorRows[i].size(); j++) {
                Actor actor = (Actor) game.actorRows[i].elementAt(j);

                // In mode 5, actors of kind 11 keep whatever tint they had, and every other actor
                // pulses.
                if (!(pulseMode == 1 && actor.kind == 11)) {
                    actor.setTint(skalowanie, skalowanie, skalowanie);
                }
                // A busy actor first gets an overlay from animation 21, using idleTicks as the
                // frame. The next frame index is taken before drawing and stored afterwards, so
                // the shown frame and the stored one differ by one step.
                if (actor.busy) {
                    int currentFrame = actor.idleTicks;
                    SpriteSheet frames = game.objectSheet;
                    int nextFrame = frames.nextFrameIndex(currentFrame, 21);
                    frames.drawAt(gl, actor.x, actor.y, currentFrame, 21, 0);
                    actor.idleTicks = nextFrame;
                    // Kinds 2, 6 and 19 add a second overlay from animations 20, 19 and 14. It
                    // shows the frame after waitFrames, and waitFrames itself is not changed here.
                    if (actor.waitFrames > 0) {
                        switch (actor.kind) {
                            case 2:
                                int overlayFrame = frames.nextFrameIndex(actor.waitFrames, 20);
                                frames.drawAt(gl, actor.x, actor.y, overlayFrame, 20, 0);
                                break;
                            case 6:
                                overlayFrame = frames.nextFrameIndex(actor.waitFrames, 19);
                                frames.drawAt(gl, actor.x, actor.y, overlayFrame, 19, 0);
                                break;
                            case 19:
                                overlayFrame = frames.nextFrameIndex(actor.waitFrames, 14);
                                frames.drawAt(gl, actor.x, actor.y, overlayFrame, 14, 0);
                                break;

                        }
                    }

                }
                // delayFrames is used directly as the frame of animation 5 and is not advanced
                // here.
                if (actor.delayFrames > 0) {

                    game.objectSheet.drawAt(gl, actor.x, actor.y, actor.delayFrames, 5, 0);

                }
                // The actor is drawn after its overlays, so the actor's own sprite covers them.
                actor.draw(gl, actor.x, actor.y, 1);
                // For attack pattern 4, when the current sprite frame has secondary parts and
                // lastKind has been set, monsterSheets[lastKind] is drawn at the actor's x plus
                // the first part's x, minus the sprite offset. It uses lastArg as the frame and
                // lastCount as the animation.
                if (actor.attackPattern == 4) {
                    int spriteIndex = actor.sprite.getSpriteIndex(actor.frameIndex, actor.frameTick);
                    int secondaries = actor.sprite.getSecondaryCount(spriteIndex);
                    if (secondaries > 0 && actor.lastKind != -1) {
                        float lastX = actor.x + actor.sprite.getFirstX(actor.frameIndex, actor.frameTick) - actor.sprite.getOffsetX();
                        actor.sprite.getFirstY(actor.frameIndex, actor.frameTick);
                        game.monsterSheets[actor.lastKind].drawAt(gl, lastX, actor.y, actor.lastArg, actor.lastCount, 0);
                    }
                }
            }

            for (int j = 0; j < game.heroRows[i].size(); j++) {
                Hero hero = (Hero) game.heroRows[i].elementAt(j);
                // Heroes past the right edge (posX > designWidth) are skipped entirely. Those with
                // action 68 or more get a glow drawn underneath first.
                if (hero.posX <= designWidth) {
                    if (hero.action >= 68) {
                        game.heroGlowSheet.drawAt(gl, hero.posX, hero.posY, 0, 0, 0);
                    }
                    hero.draw(gl);
                    // Phase 10 shows animation 11 from objectSheet 50 units above the hero, with
                    // guardTimer as its frame.
                    if (hero.phase == 10) {

                        game.objectSheet.drawAt(gl, hero.posX, hero.posY - 50, hero.guardTimer, 11, 0);

                    }
                    // The flash overlay is drawn only if flashSheet is loaded.
                    if (hero.flashing && game.flashSheet != null) {
                        game.flashSheet.drawAt(gl, hero.posX, hero.posY, hero.flashFrame, 0, 0);
                    }

                }
            }

            // The boss and its effects are drawn only in the boss's own row. Effects use standard
            // source-alpha blending, and each SpriteState passes hp and maxHp as the frame and
            // animation arguments.
            if (game.boss != null && i == game.boss.row) {
                Boss boss = game.boss;
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                int size = game.bossEffects.size();
                for (int j = 0; j < size; j++) {

                    SpriteState sprite = (SpriteState) game.bossEffects.elementAt(j);
                    sprite.animation.drawAt(gl, sprite.tileX, sprite.tileY, sprite.hp, sprite.maxHp, 0);

                }
                // This blend mode stays in force for everything drawn after it in the frame, not
                // just the boss.
                gl.glBlendFunc(GL10.GL_DST_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

                // A hidden boss, or one in phase 19, is neither drawn nor advanced.
                if (!boss.isHidden() && boss.phase != 19) {
                    boss.draw(gl);

                    boolean drawUI;
                    // The flash effect over the boss appears only for actions 58 and 61, never in
                    // phases 1, 20 or 21, and otherwise only while the boss is not busy.
                    if ((game.boss.action == 58 || game.boss.action == 61)) {
                        switch (game.boss.phase) {
                            case 1:
                            case 20:
                            case 21:
                                drawUI = false;
                                break;
                            default:
                                drawUI = !game.boss.isBusy();
                                break;
                        }
                    } else {
                        drawUI = false;
                    }
                    if (drawUI) {
                        game.flashSheet.advanceFrame();
                        game.flashSheet.setOffset(game.boss.posX, game.boss.posY);
                        game.flashSheet.draw(gl);
                    }

                    // The healed amount is laid out with drawNumberAt and then flushed with the
                    // hudSheet texture.
                    if (boss.showHealed) {
                        drawNumberAt(game.hudSheet, boss.healed, boss.healedX, boss.healedY, 51, 10, 50);
                        drawTextureBatch(game.hudSheet.getTexture());
                    }

                    // During action 80 in phase 44, nextState 49, 51 and 53 pick animations 18, 19
                    // and 17 of monsterSheets[80]. spawnCount is the running frame for all three,
                    // and any other nextState draws nothing.
                    if (80 == boss.action && 44 == boss.phase) {
                        switch (boss.nextState) {
                            case 49:
                                game.monsterSheets[80].drawAt(gl, boss.posX, boss.posY, boss.spawnCount, 18, 0);
                                boss.spawnCount = game.monsterSheets[80].nextFrameIndex(boss.spawnCount, 18);
                                break;
                            case 51:
                                game.monsterSheets[80].drawAt(gl, boss.posX, boss.posY, boss.spawnCount, 19, 0);
                                boss.spawnCount = game.monsterSheets[80].nextFrameIndex(boss.spawnCount, 19);
                                break;
                            case 53:
                                game.monsterSheets[80].drawAt(gl, boss.posX, boss.posY, boss.spawnCount, 17, 0);
                                boss.spawnCount = game.monsterSheets[80].nextFrameIndex(boss.spawnCount, 17);
                                break;
                        }

                    }
                    // advance() runs after the boss's drawing, so the pose shown this frame is the
                    // one from before the step.
                    boss.advance();

                    if (62 != boss.action) {
                        int action = boss.action;
                    }

                }
                // Within the boss branch the blast moves half a frame per call. Once blastFrame
                // reaches blastFrameCount - 1 (9 for a count of 10), animation 2 ends the blast
                // and any other animation restarts at frame 0 as animation 1. When the boss row is
                // also blastRow, the block after the monsters steps it again, so it gains 1.5
                // frames and is drawn twice.
                if (i == game.blastRow && game.blastActive) {
                    if (game.blastFrame >= game.blastFrameCount - 1) {

                        switch (game.blastAnim) {
                            case 2:
                                game.blastActive = false;

                                break;
                            default:
                                game.blastFrame = 0;
                                game.blastAnim = 1;
                                break;
                        }

                    } else {
                        game.blastFrame += .5f;
                    }
                    game.blastSheet.drawAt(gl, game.blastX, game.blastY, game.blastFrame, game.blastAnim, 0);
                }

            }

            SpriteSheet sprites = game.unitSheet;
            // The unit list covers all rows and is filtered by row, so each unit is handled once
            // per frame.
            for (int j = 0; j < game.units.size(); j++) {
                Unit unit = (Unit) game.units.elementAt(j);

                if (unit.row == i) {

                    // Units in state 3, or past the right edge, are removed in place. j is stepped
                    // back so the element that shifts into slot j is not skipped.
                    boolean remove = unit.state == 3;
                    if (!remove) {
                        if (unit.posX > designWidth) {
                            remove = true;
                        } else {
                            // update() runs before the unit is drawn, so the unit is drawn at the
                            // position after its step.
                            unit.update();
                            int previousFrame;
                            boolean advance = true;
                            // forceAnimate takes priority over frozen. Only frozen, without
                            // forceAnimate, holds the frame still.
                            if (game.forceAnimate) {
                                advance = true;
                            } else if (game.frozen) {
                                advance = false;
                            }
                            // The frame drawn is the one from before the step, and stepIndex keeps
                            // the next one for the following frame.
                            previousFrame = unit.stepIndex;
                            if (advance) {
                                unit.stepIndex = sprites.nextFrameIndex(previousFrame, unit.slot);
                            }
                            // An unblocked unit is batched together with frame 134, placed at the
                            // row's rowY plus 5. A blocked one is drawn at once, mirrored with a
                            // scale of -1. The scale is then set back so later unitSheet draws are
                            // not flipped.
                            if (!unit.blocked) {
                                sprites.batchDrawAt(unit.posX, unit.posY, previousFrame, unit.slot, game.batchVertices, game.batchTexCoords, this);
                                sprites.batchDrawAt(unit.posX, 5 + GameBoard.rowY(i), 134, -1, game.batchVertices, game.batchTexCoords, this);
                            } else {
                                sprites.setScale(-1, 1);
                                sprites.drawAt(gl, unit.posX, unit.posY, previousFrame, unit.slot, 0);
                                sprites.setScale(1, 1);
                            }

                        }
                    }
                    if (remove) {
                        game.units.removeElementAt(j);
                        j--;
                    }
                }
            }

            // Flushes the unit batch queued above for this row.
            drawTextureBatch(sprites.getTexture());
            for (int j = 0; j < game.movingRows[i].size(); j++) {
                MovingSprite moving;

                moving = (MovingSprite) game.movingRows[i].elementAt(j);
                // Only frames 0 to 5 are drawn. The colour is set to the sprite's alpha and then
                // back to opaque so later draws are not faded.
                if (moving.frame >= 0 && moving.frame < 6)
                {
                    gl.glColor4f(1, 1, 1, moving.alpha);
                    game.movingSprite.setFrame(moving.frame);
                    game.movingSprite.setAngle(moving.angle);
                    game.movingSprite.setOffset(moving.x, moving.y);
                    game.movingSprite.draw(gl);
                    gl.glColor4f(1, 1, 1, 1);

                }


            }
            for (int j = 0; j < game.tweenerRows[i].size(); j++) {
                Tweener tweener = (Tweener) game.tweenerRows[i].elementAt(j);
                // Mode 0 batches marker animation 7, and mode 2 takes its animation from flags.
                // Mode 3 draws tweenSheet at once and steps the shared sheet once per such
                // tweener. Other modes draw nothing in this pass.
                switch (tweener.mode) {
                    case 0:
                        game.markerSheet.batchDrawAt(tweener.x, tweener.y, tweener.delay, 7, game.batchVertices, game.batchTexCoords, this);
                        tweener.delay = game.markerSheet.nextFrameIndex(tweener.delay, 7);
                        break;
                    case 2:
                        game.markerSheet.batchDrawAt(tweener.x, tweener.y, tweener.delay, tweener.flags, game.batchVertices, game.batchTexCoords, this);
                        tweener.delay = game.markerSheet.nextFrameIndex(tweener.delay, tweener.flags);
                        break;
                    case 3:
                        game.tweenSheet.advanceFrame();
                        game.tweenSheet.setOffset(tweener.x, tweener.y);
                        game.tweenSheet.draw(gl);
                        break;
                }
            }

            // Flushes the tweener marker batch for this row.
            drawTextureBatch(game.markerSheet.getTexture());


            SpriteSheet objects = game.objectSheet;
            for (int j = 0; j < game.monsterRows[i].size(); j++) {
                Monster monster = (Monster) game.monsterRows[i].elementAt(j);
                int monsterType = monster.type;
                boolean lastDrawn = true;
                // Each special case clears lastDrawn so the generic objectSheet draw below is
                // skipped. Types without a case, such as 2, fall through to the generic draw with
                // their type as the animation.
                switch (monsterType) {
                    default:
                        break;
                    case 1:
                    case 31: {
                        int nextFrame = game.effectSheet.nextFrameIndex(monster.counter, 0);
                        game.effectSheet.drawAt(gl, monster.posX, 5 + monster.posY, monster.counter, 0, monster.angle);
                        monster.counter = nextFrame;
                        lastDrawn = false;
                        break;
                    }
                    // Types 6, 10 and 16 in state 2 are not drawn at all. In other states they use
                    // the generic path.
                    case 6:
                    case 10:
                    case 16:
                        if (monster.state == 2) {
                            lastDrawn = false;
                        }
                        break;
                    // Type 15 in state 2 is hidden. In state 1 with counter 5 it draws its part
                    // frame directly and batches part 28 three units to the right, with both
                    // counters stepped. Other states fall to the generic path.
                    case 15:
                        if (monster.state == 2) {
                            lastDrawn = false;
                        } else if (monster.state == 1 && monster.counter == 5) {
                            int partFrame = objects.getPartSprite(monster.counter, monster.type);
                            objects.drawAt(gl, monster.posX, monster.posY, partFrame, -1, 0);
                            monster.counter = objects.nextFrameIndex(monster.counter, monster.type);
                            partFrame = objects.getPartSprite(monster.extra, 28);
                            objects.batchDrawAt(3 + monster.posX, monster.posY, partFrame, -1, game.batchVertices, game.batchTexCoords, this);
                            monster.extra = objects.nextFrameIndex(monster.extra, 28);
                            lastDrawn = false;
                        }
                        break;
                    case 27:
                        // The object sheet's scale is left at monster.scale after this draw. The
                        // generic path resets it to 1 before drawing.
                        objects.setScale(monster.scale, monster.scale);
                        objects.drawAt(gl, monster.posX, monster.posY, monster.counter, monster.type, 0);
                        monster.counter = objects.nextFrameIndex(monster.counter, monster.type);
                        lastDrawn = false;
                        break;
                    // When blastSheet is not loaded a type 30 monster draws nothing, but it still
                    // skips the generic path.
                    case 30:
                        if (game.blastSheet != null) {
                            int nextFrame = game.blastSheet.nextFrameIndex(monster.counter, 4);
                            game.blastSheet.drawAt(gl, monster.posX, monster.posY, monster.counter, 4, 0);
                            monster.counter = nextFrame;
                        }
                        lastDrawn = false;
                        break;
                    case 32:
                    case 37:
                        game.effectSheet.drawAt(gl, monster.posX, monster.posY - 20, monster.counter, 1, 0);
                        monster.counter = game.effectSheet.nextFrameIndex(monster.counter, 1);
                        lastDrawn = false;
                        break;

                    case 35:
                        lastDrawn = false;
                        game.beeSheet.drawAt(gl, monster.posX, monster.posY, monster.counter, 0, 0);
                        monster.counter = game.beeSheet.nextFrameIndex(monster.counter, 0);
                        break;
                    case 36:
                        lastDrawn = false;
                        game.spiderSheet.drawAt(gl, monster.posX, monster.posY, monster.counter, 0, 0);
                        monster.counter = game.spiderSheet.nextFrameIndex(monster.counter, 0);
                        break;

                    case 38:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                        lastDrawn = false;
                        int id;
                        // Types 38 to 43 map to animations 8 to 13 of monsterSheets[80]; type 40,
                        // for example, uses animation 10.
                        id = monsterType - 38 + 8;
                        game.monsterSheets[80].drawAt(gl, monster.posX, monster.posY, monster.counter, id, 0);
                        monster.counter = game.monsterSheets[80].nextFrameIndex(monster.counter, id);
                        break;

                }

                // The generic path uses the monster type as the animation index and monster.angle
                // as the rotation. The next frame is taken before the draw and stored after it.
                if (lastDrawn) {
                    SpriteSheet frames = game.objectSheet;
                    float tX = monster.posX, tY = monster.posY;
                    int frame = monster.counter;
                    int newFrame = frames.nextFrameIndex(frame, monsterType);

                    frames.setScale(1, 1);
                    frames.drawAt(gl, tX, tY, frame, monsterType, monster.angle);
                    monster.counter = newFrame;

                }

            }

            // This pass steps the blast one whole frame per call, using the same end rule as the
            // half-step pass in the boss branch.
            if (i == game.blastRow && game.blastActive) {
                if (game.blastFrame >= game.blastFrameCount - 1) {

                    switch (game.blastAnim) {
                        case 2:
                            game.blastActive = false;

                            break;
                        default:
                            game.blastFrame = 0;
                            game.blastAnim = 1;
                            break;
                    }

                } else {
                    game.blastFrame++;
                }


                game.blastSheet.drawAt(gl, game.blastX, game.blastY, game.blastFrame, game.blastAnim, 0);
            }

            // Flushes the objectSheet batch, which includes any type 15 part queued above.
            drawTextureBatch(game.objectSheet.getTexture());

            // The placement preview is drawn in the row that contains its y and is updated every
            // frame except in phase 3. options[3] picks the style: 0 is a base with a 0.6-wide
            // icon, 1 is a single HUD frame at icon + 20, and 2 is a marker. Any other value draws
            // no body.
            if (game.placement != null) {

                float newX = game.placement.x;
                float newY = game.placement.y;
                if (GameBoard.rowOf(newY) == i) {

                    byte b = game.placement.phase;
                    if (b != 3) {
                        game.placement.update();
                    }
                    int icon = game.placement.icon;

                    switch (game.options[3]) {
                        case 0:
                            game.hudSheet.drawAt(gl, newX, newY, 5, -1, 0);
                            game.iconSprites[icon].setOffset(newX + 26, newY + 50);
                            game.iconSprites[icon].setScale(0.6f, 1.0f);
                            game.iconSprites[icon].draw(gl);
                            break;
                        case 1:
                            game.hudSheet.drawAt(gl, newX, newY, icon + 20, -1, 0);
                            break;
                        case 2:
                            game.markerSheet.drawAt(gl, newX + 26, newY + 50, 0, 2, 0);
                            break;
                    }
                    // In phase 0 an arrow is drawn 25 right of and 20 above the truncated
                    // position. The pulse effect exists only for styles 0 and 1, with different
                    // heights.
                    if (b == 0) {
                        drawArrow(gl, 1, (float) ((int) newX + 25), (float) ((int) newY - 20));

                        if (game.placement.pulsing) {
                            switch (game.options[3]) {
                                case 0:
                                    game.effectSheet.drawAt(gl, newX + 25, newY + 30, game.placement.pulseFrame, 1, 0);
                                    break;
                                case 1:
                                    game.effectSheet.drawAt(gl, newX + 25, newY + 15, game.placement.pulseFrame, 1, 0);
                                    break;
                            }
                        }
                    }
                }
            }

            // A second tweener pass puts frame 35 over tweeners in state 57, after the monsters,
            // so it lands on top of them.
            for (int j = 0; j < game.tweenerRows[i].size(); j++) {
                Tweener tweener = (Tweener) game.tweenerRows[i].elementAt(j);
                int state = tweener.state;
                if (state == 57) {

                    game.hudSheet.drawAt(gl, tweener.x, tweener.y, 35, -1, 0);
                }
            }
        }

        // The drag ghost appears only after the pointer has moved more than 80 and while the drag
        // is not locked. Indexes -2 and 20 and above show marker frame 34. Lower indexes draw the
        // icon sprite named by linkedIndex at unit scale, at the pointer position truncated to
        // whole units.
        if (game.dragDistance > 80) {
            if (game.dragIndex != -1 && !game.dragLocked) {
                float deltaX = game.dragX, deltaY = game.dragY;
                int selectedLine = game.dragIndex;
                if (selectedLine == -2) {
                    game.markerSheet.drawAt(gl, (int) deltaX, (int) deltaY, 34, -1, 0);
                } else {
                    if (selectedLine < 20) {
                        int l = game.iconSprites[selectedLine].linkedIndex;
                        game.iconSprites[l].setScale(1, 1);
                        game.iconSprites[l].setFrame(0);
                        game.iconSprites[l].setOffset((int) deltaX, (int) deltaY);
                        game.iconSprites[l].draw(gl);
                    } else {
                        game.markerSheet.drawAt(gl, (int) deltaX, (int) deltaY, 34, -1, 0);
                    }
                }
            }
            // The first pointer target gets an arrow snapped to its column centre and placed 50
            // above the target.
            if (game.pointerTargets[0] != null) {
                float pointerX = game.pointerTargets[0].x;
                float pointerY = game.pointerTargets[0].y;
                int columnCenterX = GameBoard.columnCenterOf((int) pointerX);
                float renderX = columnCenterX;
                int renderY = (int) pointerY - 50;
                drawArrow(gl, 1, renderX, renderY);
            }
        }


        // The front map layer is drawn after all rows so it covers them.
        drawWordMapFront(gl, game.scrollX);

        // The HUD marks are batched as frame 36 and flushed in one call below.
        for (int i = 0; i < game.hudMarks.size(); i++) {

            Tweener tweener = (Tweener) game.hudMarks.elementAt(i);
            game.hudSheet.batchDrawAt(tweener.x, tweener.y, 36, -1, game.batchVertices, game.batchTexCoords, this);
        }


        drawTextureBatch(game.hudSheet.getTexture());

        game.hudSheet.drawAt(gl, 90, 270, 73, -1, 0);
        // The bar's width is 61 times progress/progressMax. At 50 of 100 the width is 30.5, the
        // batch is shifted by -30.5, and frame 71 lands at x 119.5. The division is in float, so a
        // progressMax of 0 yields a non-finite width rather than an exception.
        float width = 61.0f * (((float) game.progress) / ((float) game.progressMax));
        float posiX = -width;
        game.hudSheet.batchTranslate(posiX, game.batchVertices, game.batchTexCoords, this);
        posiX = 150 - width;
        game.hudSheet.batchDrawAt(posiX, 270, 71, -1, game.batchVertices, game.batchTexCoords, this);

        drawTextureBatch(game.hudSheet.getTexture());


        drawBanner(gl, 0);
        // flashTicks is decremented before the alpha is computed, so starting at 10 the flash
        // shows alpha 0.9 down to 0 over ten frames. Colour 1 passes alpha only as the first tint
        // value, 2 only as the third and 3 only as the second, while any other colour passes it in
        // all four. The fourth value is always alpha.
        if (game.flashTicks > 0) {

            game.flashTicks--;
            float alpha = ((float) game.flashTicks) / 10.0f;

            switch (game.flashColor) {
                default:
                    drawTinted(textures[2], alpha, alpha, alpha, alpha);
                    break;
                case 1:
                    drawTinted(textures[2], alpha, 0, 0, alpha);
                    break;
                case 2:
                    drawTinted(textures[2], 0, 0, alpha, alpha);
                    break;
                case 3:
                    drawTinted(textures[2], 0, alpha, 0, alpha);
                    break;
            }

        }

    }
}
