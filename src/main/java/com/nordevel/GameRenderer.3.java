/*
 * Draws each game screen with OpenGL ES through the inherited GameView helpers, and advances a
 * stepwise asset loader. Every draw method both reads and changes fields of the shared GameBoard
 * in game: pan positions, frame indices and one-shot flags. It reaches the Android side through
 * midlet for strings, slot labels and billingHandler messages. loadStageAssets runs one step per
 * call, keyed on game.loadStep, and builds the layers, sprite sheets and sprite tables that the
 * draw methods use. The menu draws frontLayer and backLayer, which step 10 creates, so that step
 * must run before drawMainMenu.
 */
package com.nordevel;

import app.boss.SpriteIds;
import com.c.graphics.GameView;
import com.c.graphics.MusicPlayer;
import com.c.graphics.Sprite;
import com.c.graphics.SoundPlayer;
import com.c.graphics.SpriteSheet;
import com.c.graphics.TileGrid;
import javax.microedition.khronos.opengles.GL10;

@SuppressWarnings("all")

public final class GameRenderer extends GameView implements GameCallback, Runnable {

    /**
     * Starts true when the class loads. Step 160 checks it before firstLoadInit and step 240
     * checks it before loadGame. In this code only step 240 clears it, so both calls run on the
     * first load of the process and are skipped on later loads.
     */
    static boolean enabled;

    /**
     * Counts calls to drawAnimatedBanner. The banner animation advances only when this is a
     * multiple of 3, so it runs at one third of the draw rate.
     */
    int animTick;
    /**
     * Scale for the two pulsing menu icons. It moves by 0.003 per frame for 15 steps each way, so
     * it swings between 0.8 and 0.8 + 15 × 0.003 = 0.845.
     */
    public float bobAmount = 0.8F;
    /**
     * Counts the steps taken in the current pulse direction. The direction flips at 15 and at 0,
     * so it stays between 0 and 15.
     */
    public int bobStep;
    public boolean bobDirectionUp = true;

    /**
     * Grid drawn with textures[6] at the menu's base plus 200. The menu displaces its points every
     * frame to make a wave.
     */
    TileGrid backLayer;
    /**
     * Grid drawn with textures[19] as the wide-screen menu backdrop. It gets the same wave offsets
     * as backLayer.
     */
    TileGrid frontLayer;

    int endingStep;
    int nextState = 0;
    int endingFrame = 0;
    boolean active = true;

    /**
     * Index of the banner animation now playing. It rises by one each time an animation reaches
     * its last frame, and stops at 10.
     */
    int pendingState;
    /**
     * Phase of the menu wave, raised by 0.03 on every menu frame.
     */
    public float scrollOffset = 0.0F;
    /**
     * Frame counter shared by the run and scroll scenes. It wraps to 0 after passing 5000. Its
     * parity picks between two marker frames, and its value modulo 12 animates the arrows.
     */
    int frameCount = 0;

    SpriteSheet currentSprite;
    GameMidlet midlet;
    GameBoard game;

    static {

        enabled = true;
    }

    /**
     * Clips drawing to 1280×800 and draws the title sheet. It draws three counters stacked 50
     * units apart at y 113, 163 and 213, then flushes them in one batch using the title texture.
     * After that it adds the optional bonus icon and the button, and removes the clip.
     */
    private void drawIntro(GL10 gl) {
        setScissor(0, 0, 1280, 800);
        game.titleSheet.drawAt(gl, viewMode + 70, 0F, 48, -1, 0.0F);
        drawNumberAt(game.titleSheet, game.titleValueA, viewMode + 278, 113F, 61, 15, -1);
        drawNumberAt(game.titleSheet, game.titleValueB, viewMode + 278, 163F, 61, 15, -1);
        drawNumberAt(game.titleSheet, game.titleValueC, viewMode + 278, 213F, 61, 15, -1);
        drawTextureBatch(game.titleSheet.getTexture());
        if (game.showBonus)
            drawAt(textures[51], 80F, 195F);
        game.buttonSheet.drawAt(gl, viewMode + 380, 250F, 56, -1, 0.0F);
        resetScissor();
    }

    /**
     * Plays introSheet through once. Each call advances one frame until the last frame is reached,
     * then sets introDone, and from then on the button is drawn under it. A null sheet sets
     * introDone at once and draws only the button.
     */
    private void drawCutscene(GL10 gl) {

        if (game.introSheet == null || game.introSheet.getFrame() >= game.introSheet.getCurrentFrameCount() - 1)
            game.introDone = true;
        else
            game.introSheet.advanceFrame();
        if (game.introSheet != null) {
            game.introSheet.setOffset((float) (designWidth / 2), 160F);
            game.introSheet.draw(gl);
        }

        if (game.introDone) {
            game.buttonSheet.setScale(1.0F, 1.0F);
            game.buttonSheet.setOffset((float) (viewMode + 390), 264F);
            game.buttonSheet.draw(gl);
        }
    }

    /**
     * Map scene where game.shakeTicks counts the remaining frames of a pan. Each frame it moves
     * either the map (bgX/bgY) or the marker (panX/panY) by one speed step, then draws the map,
     * the hero frame, the marker, the lane bar, the arrows and the counter.
     */
    private void drawRunScene(GL10 gl) {

        // The map is treated as 1024 units square. Example: if bgX is 0 and panSpeedX is 2, the
        // left edge is showing, so the marker moves (panX -= 2) instead of the map. If the marker
        // is within 20 units of the screen centre and no edge blocks the pan, the map moves
        // instead (bgX += 2).
        if (game.shakeTicks > 0) {
            // At a map edge or while off-centre the marker moves; otherwise the map scrolls.
            if (game.bgX >= 0.0F && game.panSpeedX > 0.0F || game.bgX + 1024F <= (float) designWidth && game.panSpeedX < 0.0F) game.panX += -game.panSpeedX;
            else if (Math.abs(game.panX - (float) (designWidth / 2)) < 20F) game.bgX += game.panSpeedX;
            else
                game.panX += -game.panSpeedX;

            if (game.bgY >= 0.0F && game.panSpeedY > 0.0F || game.bgY + 1024F <= (float) designHeight && game.panSpeedY < 0.0F) game.panY += -game.panSpeedY;
            else if (Math.abs(game.panY - (float) (designHeight / 2)) < 20F) game.bgY += game.panSpeedY;
            else
                game.panY += -game.panSpeedY;
            // The pan ends when this reaches 0. The arrows and the completion check below wait for
            // that.
            game.shakeTicks--;
        }
        float bgX = game.bgX;
        float bgY = game.bgY;
        drawAt(textures[13], bgX, bgY);
        frameCount++;
        if (frameCount > 5000)
            frameCount = 0;
        // Caps the frame at 28. For example, a heroFrame of 31 shows frame 28.
        int heroFrame = game.heroFrame <= 28 ? game.heroFrame : 28;
        game.heroSheet.setFrame(heroFrame);
        // The hero frame is anchored to the map origin, so it scrolls together with the
        // background.
        game.heroSheet.setOffset(bgX, bgY);
        game.heroSheet.draw(gl);
        // Advancing on even frames only runs the shadow animation at half the draw rate.
        if (frameCount % 2 == 0)
            game.shadowSheet.advanceFrame();
        // Draws the marker at panX − panSpeedX × shakeTicks, which takes off the movement still to
        // come. With panX 100, speed 2 and 5 ticks left, it draws at 90. The frame alternates
        // between 28 and 29 with frameCount parity.
        game.heroSheet.drawAt(gl, game.panX + -game.panSpeedX * (float) game.shakeTicks, game.panY + -game.panSpeedY * (float) game.shakeTicks, 28 + frameCount % 2, -1, 0.0F);
        // Once heroFrame reaches 28, an animated number is drawn at a fixed point on the map,
        // (290, 850) from its origin.
        if (game.heroFrame >= 28) {
            game.numberSheet.setOffset(game.bgX + 290F, game.bgY + 850F);
            game.numberSheet.advanceFrame();
            game.numberSheet.draw(activeGl);
        }
        game.shadowSheet.drawScaled(gl, 12F + game.panX, game.panY, 0.65F);
        game.buttonSheet.setScale(1.0F, 1.0F);

        // Lane bar along the bottom. Frame 30 is its base and frames 31, 33 and 35 are the three
        // buttons at x 30, 210 and 385. The switch below draws the next frame (32, 34 or 36) over
        // the button for lanes 1 to 3, and any other lane leaves every button unhighlighted.
        game.heroSheet.drawAt(gl, 0.0F, designHeight - 49, 30, -1, 0.0F);
        game.heroSheet.drawAt(gl, 30F, designHeight - 35, 31, -1, 0.0F);
        game.heroSheet.drawAt(gl, 210F, designHeight - 35, 33, -1, 0.0F);
        game.heroSheet.drawAt(gl, 385F, designHeight - 35, 35, -1, 0.0F);
        switch (game.lane) {
            case 1:
                game.heroSheet.drawAt(gl, 30F, designHeight - 35, 32, -1, 0.0F);
                break;

            case 2:
                game.heroSheet.drawAt(gl, 210F, designHeight - 35, 34, -1, 0.0F);
                break;

            case 3:
                game.heroSheet.drawAt(gl, 385F, designHeight - 35, 36, -1, 0.0F);
                break;

            default:
                break;
        }
        // The arrows appear only after the pan has stopped. The left arrow needs progress above 3
        // and the right arrow needs progress below heroFrame. Both animate over frames 0 to 11 of
        // animations 5 and 6.
        if (game.shakeTicks == 0) {
            if (game.progress > 3)
                game.heroSheet.drawAt(gl, 10F, (float) (designHeight / 2) - 25F, frameCount % 12, 5, 0.0F);
            if (game.progress < game.heroFrame)
                game.heroSheet.drawAt(gl, 480F, (float) (designHeight / 2) - 25F, frameCount % 12, 6, 0.0F);
        }

        // Shows progress + 1, so a progress of 0 is shown as 1. The glyphs are flushed in one
        // batch with the number texture.
        game.numberSheet.drawAt(gl, 220F, 15F, 0, 2, 0.0F);
        drawNumber(game.numberSheet, game.progress + 1);
        drawTextureBatch(game.numberSheet.getTexture());
        // Reaching progress 28 with no pan running marks the game done, switches the page mode to
        // 0 and plays sound 49.
        if (game.progress >= 28 && game.shakeTicks == 0) {
            game.done = true;
            game.setPageMode(0);
            game.playSound(49);
        }
    }

    /**
     * Same pan and overlay logic as drawRunScene, except that the map is treated as 512 units
     * square and uses textures[50]. It has no completion check.
     */
    private void drawScrollScene(GL10 gl) {

        // Edge test with a 512-unit map. Example: bgX + 512 <= designWidth with panSpeedX negative
        // means the right edge is showing, so the marker moves instead of the map.
        if (game.shakeTicks > 0) {
            // At a map edge or while off-centre the marker moves; otherwise the map scrolls.
            if (game.bgX >= 0.0F && game.panSpeedX > 0.0F || game.bgX + 512F <= (float) designWidth && game.panSpeedX < 0.0F) game.panX += -game.panSpeedX;
            else if (Math.abs(game.panX - (float) (designWidth / 2)) < 20F) game.bgX += game.panSpeedX;
            else
                game.panX += -game.panSpeedX;

            if (game.bgY >= 0.0F && game.panSpeedY > 0.0F || game.bgY + 512F <= (float) designHeight && game.panSpeedY < 0.0F) game.panY += -game.panSpeedY;
            else if (Math.abs(game.panY - (float) (designHeight / 2)) < 20F) game.bgY += game.panSpeedY;
            else
                game.panY += -game.panSpeedY;
            game.shakeTicks--;
        }
        float bgX = game.bgX;
        float bgY = game.bgY;
        drawAt(textures[50], bgX, bgY);
        frameCount++;
        if (frameCount > 5000)
            frameCount = 0;
        // Picks backSheet frame heroFrame − 28. For example, a heroFrame of 30 draws frame 2,
        // placed at the map origin.
        game.backSheet.drawAt(gl, bgX, bgY, game.heroFrame - 28, 0, 0.0F);
        if (frameCount % 2 == 0)
            game.shadowSheet.advanceFrame();
        // Marker drawn at the same end-of-pan position as in drawRunScene, but using frames 45 and
        // 46.
        game.heroSheet.drawAt(gl, game.panX + -game.panSpeedX * (float) game.shakeTicks, game.panY + -game.panSpeedY * (float) game.shakeTicks, 45 + frameCount % 2, -1, 0.0F);
        game.shadowSheet.drawScaled(gl, 12F + game.panX, game.panY, 0.65F);

        game.buttonSheet.setScale(1.0F, 1.0F);
        game.heroSheet.drawAt(gl, 0.0F, designHeight - 49, 30, -1, 0.0F);
        game.heroSheet.drawAt(gl, 30F, designHeight - 35, 31, -1, 0.0F);
        game.heroSheet.drawAt(gl, 210F, designHeight - 35, 33, -1, 0.0F);
        game.heroSheet.drawAt(gl, 385F, designHeight - 35, 35, -1, 0.0F);
        switch (game.lane) {
            case 1:
                game.heroSheet.drawAt(gl, 30F, designHeight - 35, 32, -1, 0.0F);
                break;

            case 2:
                game.heroSheet.drawAt(gl, 210F, designHeight - 35, 34, -1, 0.0F);
                break;

            case 3:
                game.heroSheet.drawAt(gl, 385F, designHeight - 35, 36, -1, 0.0F);
                break;

            default:
                break;
        }
        if (game.shakeTicks == 0) {
            if (game.progress > 3)
                game.heroSheet.drawAt(gl, 10F, (float) (designHeight / 2) - 25F, frameCount % 12, 5, 0.0F);
            if (game.progress < game.heroFrame)
                game.heroSheet.drawAt(gl, 480F, (float) (designHeight / 2) - 25F, frameCount % 12, 6, 0.0F);
        }

        game.numberSheet.drawAt(gl, 220F, 15F, 0, 2, 0.0F);
        drawNumber(game.numberSheet, game.progress + 1);
        drawTextureBatch(game.numberSheet.getTexture());
    }

    /**
     * Plays banner animations one after another up to animation 10, then holds the last frame of
     * animation 10.
     */
    private void drawAnimatedBanner(GL10 gl) {
        animTick++;
        if (animTick % 3 == 0) {
            // Advances unless animation 10 is already on its last frame. This freezes the final
            // pose instead of stepping past it.
            if (pendingState != 10 || game.roundSheet.getFrame() != game.roundSheet.getCurrentFrameCount() - 1)
                game.roundSheet.advanceFrame();
            // When an animation before 10 ends, the next one starts. Example: pendingState 9 on
            // its last frame becomes 10, plays sound 11 and switches to animation 10.
            if (game.roundSheet.getFrame() >= game.roundSheet.getCurrentFrameCount() - 1 && pendingState < 10) {
                pendingState++;
                if (pendingState == 10)
                    game.playSound(11);
                game.roundSheet.setAnimation(pendingState);
            }
        }
        game.roundSheet.setOffset((float) (designWidth / 2), 160F);
        game.roundSheet.draw(gl);
        drawBanner(gl, 70F);
    }

    /**
     * Options panel, centred as (designWidth − width) / 2 and (designHeight − height) / 2. It
     * shows four slot cursors 55 units apart from y 38, and three label rows 75 units apart from y
     * 45.
     */
    private void drawOptionsMenu(GL10 gl) {

        drawAt(textures[10], ((float) designWidth - textures[10].width) / 2.0F, ((float) designHeight - textures[10].height) / 2.0F);
        for (int i1 = 0; i1 < 4; i1++) {
            // The selected slot uses cursor frame 1 and every other slot uses frame 0. Both sit at
            // the same position.
            if (game.selectedSlot == i1) {
                game.slotCursor.setFrame(1);
                game.slotCursor.setPosition(80F, 38 + i1 * 55);
            } else {
                game.slotCursor.setFrame(0);
                game.slotCursor.setPosition(80F, 38 + i1 * 55);
            }
            game.slotCursor.draw(gl);
        }

        for (int j1 = 0; j1 < 3; j1++) {
            game.slotLabelSheet.setOffset(330F, 45 + j1 * 75);
            // Each row owns three frames: j1 × 3 when idle, j1 × 3 + 1 when focused, and j1 × 3 +
            // 2 as the alternate chosen below.
            if (game.menuRow == j1)
                game.slotLabelSheet.setFrame(j1 * 3 + 1);
            else
                game.slotLabelSheet.setFrame(j1 * 3);
            // The text of the selected slot's label is compared, case-sensitively, with the kong
            // string. Row 0 shows its alternate frame 2 when they differ, and rows 1 and 2 show
            // frames 5 and 8 when they match. The alternate frame replaces the focus highlight.
            switch (j1) {
                case 2:
                    if (midlet.slotLabels[game.selectedSlot].getText().toString().equals(midlet.getString(R.string.kong)))
                        game.slotLabelSheet.setFrame(8);
                    break;

                case 1:
                    if (midlet.slotLabels[game.selectedSlot].getText().toString().equals(midlet.getString(R.string.kong)))
                        game.slotLabelSheet.setFrame(5);
                    break;

                case 0:
                    if (!midlet.slotLabels[game.selectedSlot].getText().toString().equals(midlet.getString(R.string.kong)))
                        game.slotLabelSheet.setFrame(2);
                    break;
            }
            game.slotLabelSheet.draw(gl);
        }

        game.buttonSheet.drawAt(gl, designWidth - 90, designHeight - 60, 58, -1, 0.0F);
    }

    /**
     * Main menu: the backdrop, a cover animation, five entries, the menu text, a wave on the tile
     * grids on wide screens, and two pulsing icons.
     */
    private void drawMainMenu(GL10 gl) {
        // Screens at least 533 units wide get the tile-grid backdrop. Narrower ones get a flat
        // draw of textures[19].
        if (designWidth >= 533)
            frontLayer.placeAt(GameView.resourceBase + 0, -20F);
        else
            drawAt(textures[19], 0.0F, 0.0F);
        currentSprite.setFrame(4);
        currentSprite.setOffset((float) textures[19].width, 0.0F);
        currentSprite.draw(gl);
        game.coverSheet.advanceFrame();
        game.coverSheet.setOffset(240F, 160F);
        game.coverSheet.draw(gl);

        for (int i1 = 0; i1 < 5; i1++) {
            // The focused entry uses the odd frame i1 × 2 + 1 and is shifted down 1 unit. Entries
            // are spaced 45 units apart from y 5.
            if (game.menuRow == i1) {
                game.menuCursor.setFrame(i1 * 2 + 1);
                game.menuCursor.setPosition(380F, 5 + i1 * 45 + 1);
            } else {
                game.menuCursor.setFrame(i1 * 2);
                game.menuCursor.setPosition(380F, 5 + i1 * 45);
            }
            // The fifth entry is not drawn while progress is below 3.
            if (i1 == 4 && game.progress < 3)
                break;
            game.menuCursor.draw(gl);
        }

        game.menuText.setOffset(0.0F, 0.0F);
        game.menuText.setFrame(0);
        game.menuText.draw(gl);

        if (designWidth >= 533) {
            backLayer.placeAt(GameView.resourceBase + 200, 285F);
            scrollOffset += 0.03F;
            // Moves grid columns 1 to 18 on rows 0 to 19 by up to 2 units along a cos/sin circle.
            // Columns 0 and 19 and beyond are left in place. Because i2 / 2 is integer division,
            // column pairs share a phase: columns 2 and 3 both add 1.
            for (int j1 = 0; j1 < 20; j1++) {
                for (int i2 = 1; i2 < 19; i2++) {
                    frontLayer.setPoint(i2, j1, (float) Math.cos(scrollOffset * 2.0F + i2 / 2) * 2.0F, (float) Math.sin(scrollOffset * 2.0F + i2 / 2) * 2.0F);
                    backLayer.setPoint(i2, j1, (float) Math.cos(scrollOffset * 2.0F + i2 / 2) * 2.0F, (float) Math.sin(scrollOffset * 2.0F + i2 / 2) * 2.0F);
                }

            }

        }
        game.menuText.setFrame(1);
        game.menuText.setOffset(2.0F, designHeight - game.menuText.getHeight());
        game.menuText.draw(gl);
        // Sends billing message 3 once after step 240 sets the flag, then clears it so later
        // frames do not send it again.
        if (game.needsToast) {
            midlet.billingHandler.sendEmptyMessage(3);
            game.needsToast = false;
        }
        // Moves the pulse one step and flips direction at step 15 or step 0. For example, going up
        // from step 14 reaches 15 and turns to shrink on the next frame.
        if (bobDirectionUp) {
            bobAmount += 0.003F;
            bobStep++;
        } else {
            bobAmount -= 0.003F;
            bobStep--;
        }
        if (bobStep == 15 || bobStep == 0)
            bobDirectionUp = !bobDirectionUp;
        drawScaled(textures[40], 360F, 200F, bobAmount);
        if (game.showSide)
            drawScaled(textures[51], 2.0F, 240F, bobAmount);
    }

    /**
     * One loading step per call. Steps not listed here do nothing, so the driver only has to keep
     * changing game.loadStep. On later loads, step 150 rebinds sprites that already exist to the
     * current texture entries instead of building them again.
     */
    private void loadStageAssets(GL10 gl) {
        switch (game.loadStep) {
            case 5:
                changeState(9);
                break;

            case 10:
                // Loads the menu textures, then builds the profile sheet, the two tile grids sized
                // to their textures, the cover sheet and the menu cursor. The library sheet is
                // built only if it is absent.
                loadTextures(new int[]{47, 0, 10, 15, 19, 30, 4, 6, 5, 41, 40, 48, 44, 45, 46, 44, 51});
                game.slotLabelSheet = new SpriteSheet(textures[4], "others/porfile.sprite", midlet);
                backLayer = new TileGrid();
                frontLayer = new TileGrid();
                frontLayer.setTexture(textures[19]);
                backLayer.setTexture(textures[6]);
                backLayer.layoutGrid(textures[6].width, textures[6].height);
                frontLayer.layoutGrid(textures[19].width, textures[19].height);
                game.coverSheet = new SpriteSheet(textures[47], "cover.sprite", midlet);
                game.menuCursor = new Sprite(textures[5], 6);
                if (game.libSheet == null)
                    game.libSheet = new SpriteSheet(textures[30], "lib/library.sprite", midlet);
                break;

            case 20:
                game.musicPlayer = new MusicPlayer(midlet, R.raw.mainmenu);
                if (game.soundPlayer == null)
                    game.soundPlayer = new SoundPlayer(midlet, soundIds);
                break;

            case 110: // 'n'
                System.gc();
                break;

            case 150:
                game.menuRow = -1;
                game.slotCursor = new Sprite(textures[15], 1);
                game.menuText = new SpriteSheet(textures[0], "others/MenuStr.sprite", midlet);
                // 20 icons: slots 0 to 15 use textures[21] and slots 16 to 19 use textures[48]. On
                // creation each icon is drawn once off-screen at (−200, −200).
                if (game.iconSprites == null)
                    game.iconSprites = new SpriteIds[20];
                if (game.iconSprites[0] == null) {
                    for (int i1 = 0; i1 < 20; i1++) {
                        if (i1 < 16)
                            game.iconSprites[i1] = new SpriteIds(textures[21], "dv/m" + i1 + ".sprite", midlet);
                        else
                            game.iconSprites[i1] = new SpriteIds(textures[48], "dv/m" + i1 + ".sprite", midlet);
                        game.iconSprites[i1].setPosition(-200F, -200F);
                        game.iconSprites[i1].draw(gl);
                    }

                } else {
                    for (int j1 = 0; j1 < 20; j1++)
                        if (j1 < 16)
                            game.iconSprites[j1].setTexture(textures[21]);
                        else
                            game.iconSprites[j1].setTexture(textures[48]);

                }
                // 81 unit slots. Slots 0 to 17 load he/e1 to he/e18, 18 and 19 the ty sprites, 20
                // to 23 lance, 24 grass, 25 to 27 jump, 28 Zalgradis, 29 e19, 30 to 57 lv, and 58
                // to 64 the boss sprites, with bs1 to bs3 repeated. Slots 68 to 74, 75 to 79 and
                // 80 use textures 46, 44 and 45. Slots 65 to 67 are not filled here and stay null.
                if (game.unitSprites == null)
                    game.unitSprites = new SpriteIds[81];
                if (game.unitSprites[0] == null) {
                    for (int k1 = 0; k1 <= 17; k1++)
                        game.unitSprites[k1] = new SpriteIds(textures[11], "he/e" + (k1 + 1) + ".sprite", midlet);

                    for (int j2 = 30; j2 <= 57; j2++)
                        game.unitSprites[j2] = new SpriteIds(textures[11], "he/lv" + j2 + ".sprite", midlet);

                    for (int j3 = 68; j3 <= 74; j3++)
                        game.unitSprites[j3] = new SpriteIds(textures[46], "68_74/e" + j3 + ".sprite", midlet);

                    for (int k3 = 75; k3 <= 79; k3++)
                        game.unitSprites[k3] = new SpriteIds(textures[44], "75_79/e" + k3 + ".sprite", midlet);

                    game.unitSprites[80] = new SpriteIds(textures[45], "75_79/spx_angel.sprite", midlet);
                    game.unitSprites[29] = new SpriteIds(textures[11], "he/e19.sprite", midlet);
                    game.unitSprites[24] = new SpriteIds(textures[11], "he/grass.sprite", midlet);
                    game.unitSprites[18] = new SpriteIds(textures[11], "he/ty1.sprite", midlet);
                    game.unitSprites[19] = new SpriteIds(textures[11], "he/ty2.sprite", midlet);
                    game.unitSprites[28] = new SpriteIds(textures[11], "he/Zalgradis.sprite", midlet);

                    for (int k2 = 20; k2 <= 23; k2++)
                        game.unitSprites[k2] = new SpriteIds(textures[11], "he/lance" + (k2 - 20 + 1) + ".sprite", midlet);

                    for (int l2 = 25; l2 <= 27; l2++)
                        game.unitSprites[l2] = new SpriteIds(textures[11], "he/jump" + (l2 - 25 + 1) + ".sprite", midlet);

                    game.unitSprites[58] = new SpriteIds(textures[11], "boss/bs1.sprite", midlet);
                    game.unitSprites[59] = new SpriteIds(textures[11], "boss/bs2.sprite", midlet);
                    game.unitSprites[60] = new SpriteIds(textures[11], "boss/bs3.sprite", midlet);
                    game.unitSprites[61] = new SpriteIds(textures[11], "boss/bs1.sprite", midlet);
                    game.unitSprites[62] = new SpriteIds(textures[11], "boss/bs2.sprite", midlet);
                    game.unitSprites[63] = new SpriteIds(textures[11], "boss/bs3.sprite", midlet);
                    game.unitSprites[64] = new SpriteIds(textures[11], "boss/bs4.sprite", midlet);
                    game.shadowBase = new SpriteSheet(textures[11], "others/shadow.sprite", midlet);
                } else {
                    // Rebinds the same slots to the same textures as the creation branch, so the
                    // two branches must change together when a slot is added.
                    for (int l1 = 0; l1 <= 17; l1++)
                        game.unitSprites[l1].setTexture(textures[11]);

                    for (int k2 = 30; k2 <= 57; k2++)
                        game.unitSprites[k2].setTexture(textures[11]);

                    for (int i3 = 68; i3 <= 74; i3++)
                        game.unitSprites[i3].setTexture(textures[46]);

                    for (int l3 = 75; l3 <= 79; l3++)
                        game.unitSprites[l3].setTexture(textures[44]);

                    game.unitSprites[80].setTexture(textures[45]);
                    game.unitSprites[29].setTexture(textures[11]);
                    game.unitSprites[24].setTexture(textures[11]);
                    game.unitSprites[18].setTexture(textures[11]);
                    game.unitSprites[19].setTexture(textures[11]);
                    game.unitSprites[28].setTexture(textures[11]);

                    for (int i2 = 20; i2 <= 23; i2++)
                        game.unitSprites[i2].setTexture(textures[11]);

                    for (int i3 = 25; i3 <= 27; i3++)
                        game.unitSprites[i3].setTexture(textures[11]);

                    game.unitSprites[58].setTexture(textures[11]);
                    game.unitSprites[59].setTexture(textures[11]);
                    game.unitSprites[60].setTexture(textures[11]);
                    game.unitSprites[61].setTexture(textures[11]);
                    game.unitSprites[62].setTexture(textures[11]);
                    game.unitSprites[63].setTexture(textures[11]);
                    game.unitSprites[64].setTexture(textures[11]);

                }
                break;

            // Adding 70 makes loadStep jump from 160 to 230.
            case 160:
                if (enabled)
                    game.firstLoadInit();
                game.loadStep += 70;
                break;

            // Final step. It prepares the info page, queues the one-time billing message 3,
            // unlocks input and enters state 1. On the first load it also loads the saved game and
            // clears enabled, and calls GameMidlet.reset() when firstRun is set.
            case 240:
                game.initInfoPage();
                game.needsToast = true;
                game.locked = false;
                game.enterState(1);
                if (enabled) {
                    game.loadGame();
                    enabled = false;
                    if (game.firstRun) {
                        GameMidlet.reset();
                    }
                }
                // This comparison ignores case, unlike the options menu's equals. A match sends
                // billing message 14.
                if (midlet.slotLabels[game.selectedSlot].getText().toString().equalsIgnoreCase(midlet.getString(R.string.kong)))
                    midlet.billingHandler.sendEmptyMessage(14);
                break;

            default:
                break;
        }
    }
}
