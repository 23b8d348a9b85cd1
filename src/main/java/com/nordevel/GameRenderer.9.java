package com.nordevel;

import android.graphics.BitmapFactory;
import com.c.graphics.GameView;
import com.c.graphics.SpriteSheet;
import com.c.graphics.Texture;
import com.nordevel.model.MapNode;

import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the playfield, title and level-select screens, and runs a thread that requests a redraw
 * every frameDelayMs.
 */
public final class GameRenderer extends GameView implements GameCallback, Runnable
{
    static int spriteLimit = 22;
	int frame;

    SpriteSheet currentSprite;
    GameMidlet midlet;
    GameBoard game;
    public GameUpdater effects;
    static boolean needsLoad = true;
    Thread gameThread;
    boolean active = true;
    int endingStep = 0;
    int endingFrame = 0;
    int frameCount = 0;

	public float bobAmount = 0.8F;
	public int bobStep;
	int frameCounter3;
	public boolean bobDirectionUp = true;
    public long frameDelayMs = 30L;

    public final void drawPlayfield(GL10 gl) {
        game.playfieldSprite.setFrame(0);
		frame++;
        if(frame > 5000) frame = 0;
		int xPos = (designWidth - game.playfieldSprite.getWidth()) / 2;
        var xBoard = (game.boardOffsetX + xPos);
        var yBoard = game.boardOffsetY;
        var mapX = game.heroPage;
        var mapY = game.itemPage;
        var mapXY = game.iconPage;

        // Clipping applies only on screens wider than 480 so neighbouring pages do not show at the
        // edges; it must be reset before the arrows are drawn.
        if (designWidth > 480) setScissor(30, 0, designWidth - 40, designHeight);

        // Draws the previous, current and next page 480 px apart so neighbours sit one page-width
        // off screen; each row skips indices outside its own range.
        for (int step = -1; step <= 1; step++) {
            int nx = mapX + step;
            // Hero pages run 0 to 19; the right-arrow test in case 3 uses the same upper bound.
            if (nx >= 0 && nx < 20) {
                drawHeroPortrait(gl, (float)(step * 480 + xBoard), (float)yBoard, nx);
            }

            int spr = mapY + step;
            if (spr >= 0 && spr <= game.itemData[2].length / 2 - 1) {
                // remap the page index to its sprite slot
                if(spr == 34) spr = 64;
                else if(spr == 33) spr = 60;
                else if(spr == 32) spr = 59;
                else if(spr == 31) spr = 58;
                else if(spr >= 35 && spr <= 47) spr += 33;

                int txx = step * 480 + xBoard + 124;
                int tyy = yBoard + 320 + 234;
                game.playfieldSprite.drawAt(gl, xBoard + 10 + step * 480, yBoard + 10 + 320, 0, -1, 0.0F);
                game.itemSprites[spr].setScale(1.0f, 1.0f);
                // Item animations advance on every second render, at half the frame rate.
                if(frame % 2 == 0) game.itemSprites[spr].advanceFrame();
                if (spr >= 68) game.glowSprite.drawAt(gl, txx, tyy, 0, 0, 0);
                game.itemSprites[spr].setOffset((float)txx, (float)tyy);
                game.itemSprites[spr].draw(gl);
            }

            int iconIndex = mapXY + step;
            // Icon pages run 0 to 13 and are drawn from icon slot 7 onward, so page 0 uses slot 7.
            if (iconIndex >= 0 && iconIndex < 14) {
                drawIcon(gl, step * 480 + xBoard, (yBoard - 320), iconIndex + 7, false);
            }
        }

        if (designWidth > 480) resetScissor();

        for (int dxPos = 0; dxPos < 4; dxPos++) {
            float dx = 0, dy = 0; var flag = true;
            switch (dxPos) {
                case 0: 
                    game.playfieldSprite.setFrame(5);
                    dx = (designWidth - game.playfieldSprite.getWidth()) / 2;
                    dy = 20;
                    if(game.activeRow == 0) flag = false;
                    break;
                case 1: 
                    game.playfieldSprite.setFrame(7);
                    dx = (designWidth - game.playfieldSprite.getWidth()) / 2;
                    dy = designHeight - game.playfieldSprite.getHeight() + 25;
                    if(game.activeRow == 2) flag = false;
                    break;
                case 2: 
                    dx = 20;
                    dy = (designHeight - game.playfieldSprite.getHeight()) / 2 + 15;
                    // The left arrow is hidden when the active row is already on its first page.
                    if(game.heroPage == 0 && game.activeRow == 1 || game.itemPage == 0 && game.activeRow == 2 || game.iconPage == 0 && game.activeRow == 0) flag = false;
                    game.playfieldSprite.setFrame(6);
                    break;
                case 3:
                    dx = designWidth == 480 ? designWidth - 30 : designWidth - game.playfieldSprite.getWidth() - 15;
                    dy = (designHeight - game.playfieldSprite.getHeight()) / 2 + 15;
                    // The right arrow is hidden on the last page of the active row, matching the
                    // range checks above.
                    if(game.heroPage >= 20 - 1 && game.activeRow == 1 || game.itemPage >= game.itemData[2].length/2 - 1 && game.activeRow == 2 || game.iconPage >= 13 && game.activeRow == 0) flag = false;
                    game.playfieldSprite.setFrame(4);
                    break;
            }
            game.playfieldSprite.setOffset(dx + xPos, dy);
            if(flag) game.playfieldSprite.draw(gl);
            if(game.pendingAction == -1) {
                game.moneySprite.setScale(1, 1);
                game.moneySprite.drawAt(gl, xPos + 380, 250, game.moneyFrame, -1, 0); 
            }    
        }

        // Sends message 1 once and clears the flag so it is not sent again on the next frame.
        if (game.playfieldMessagePending) {
            midlet.handler.sendEmptyMessage(1);
            game.playfieldMessagePending = false;
        }
    }

    final void drawTitle(GL10 gl) {
        frameCounter3++;
        // Wraps the counter that also serves as the coin animation frame.
        if(frameCounter3 > 5000) frameCounter3 = 0;
        
        game.titleSprite.drawAt(gl, (offsetX + 0), 0, 28, -1, 0);
        game.titleSprite.drawBatched(offsetX + 0, 275, 42, -1, game.touchX, game.touchY, this);
        var topY = game.optionToggled ? 59 : 56;
        game.titleSprite.drawBatched((offsetX + 390), 264, topY, -1, game.touchX, game.touchY, this);
        if(game.secondaryMode) {
            game.titleSprite.drawBatched((offsetX + 189), 264, 57, -1, game.touchX, game.touchY, this);
            var topY1 = game.optionToggled ? 58 : 61;
            game.titleSprite.drawBatched((offsetX + 291), 264, topY1, -1, game.touchX, game.touchY, this);
            // Flushes the batched title sprites before the scissor is set, so the buttons are not
            // clipped to the list area.
            drawTextureBatch(game.titleSprite.getTexture());
            setScissor(146 + offsetX, 35, 80, 200);
            for(int i = 0; i < game.secondaryNodes.size(); i++) {
                MapNode node = (MapNode)game.secondaryNodes.elementAt(i);
                drawMapNodeWithFlag(gl, node, offsetX + 3, 0, false);
                if(game.selectedNodeId == node.id) {
                    game.iconSprite.drawAt(gl, node.x - 5 + offsetX, node.y - 10, 93, -1, 0);
                }
            }

            // Node icons are flushed while the scissor is still active, so they stay inside the
            // list area.
            drawTextureBatch(game.iconSprite.getTexture());
            resetScissor();

            if(game.secondaryScroll > 0) game.titleSprite.drawAt(gl, 190 + offsetX, 10, 64, -1, 0); else game.titleSprite.drawAt(gl, 190 + offsetX, 10, 65, -1, 0);
            // The down arrow stays lit while more than three entries remain below the scroll
            // position.
            if(game.secondaryScroll < game.secondaryNodes.size()- 3) game.titleSprite.drawAt(gl, 190 + offsetX, 250, 62, -1, 0); else game.titleSprite.drawAt(gl, 190 + offsetX, 250, 63, -1, 0);
            // Upgrade controls show only while status value 10 of the selected node is below value
            // 11.
            if(game.firstOptionActive && game.statusTable.getValue(game.selectedNodeId, 10) < game.statusTable.getValue(game.selectedNodeId, 11)) {
                if(game.secondOptionActive) {
                    game.titleSprite.drawAt(gl, 242 + offsetX, 6, 54, -1, 0);
                    game.titleSprite.drawAt(gl, 347 + offsetX, 6, 53, -1, 0);
                } else {
                    game.titleSprite.drawAt(gl, 242 + offsetX, 6, 52, -1, 0);
                    game.titleSprite.drawAt(gl, 347 + offsetX, 6, 55, -1, 0);
                }
            }

            if(game.secondOptionActive && game.statusTable.getValue(game.selectedNodeId, 10) < game.statusTable.getValue(game.selectedNodeId, 11)) {
                if(game.firstOptionActive) {
                    if(game.actionPressed) game.titleSprite.drawAt(gl, 380 + offsetX, 201, 48, -1, 0);
                    else game.titleSprite.drawAt(gl, 380 + offsetX, 201, 49, -1, 0);
                }
            } else {
                if(game.statusTable.getValue(game.selectedNodeId, 10) < game.statusTable.getValue(game.selectedNodeId, 11)) {
                    int head = 45;
                    if(game.startPressed) head = 46;
                    game.titleSprite.drawAt(gl, 360 + offsetX, 201, head, -1, 0);
                } else game.titleSprite.drawAt(gl, 360 + offsetX, 201, 51, -1, 0);
            }

            drawTextureBatch(game.titleSprite.getTexture());

            drawNumberAt(game.iconSprite, game.money, offsetX + 80, 290, 51, 10, -1);
            drawTextureBatch(game.iconSprite.getTexture());

            game.moneySprite.setScale(1, 1);
            game.moneySprite.drawAt(gl, 60, 307, frameCounter3, 1, 0);

            game.moneySprite.setScale(1, 1);   
            game.moneySprite.drawAt(gl, 290, 230, frameCounter3, 1, 0);
            drawNumberAt(game.iconSprite, game.secondaryPrice, (offsetX + 305), 212, 51, 10, 0); 
            drawTextureBatch(game.iconSprite.getTexture());
        } else {
            game.titleSprite.drawBatched((offsetX + 189), 264, 60, -1, game.touchX, game.touchY, this);
            game.titleSprite.drawBatched((offsetX + 291), 264, 58, -1, game.touchX, game.touchY, this);
            drawTextureBatch(game.titleSprite.getTexture());
            setScissor(146 + offsetX, 36, 80, 200);
            for(int i = 0; i < game.nodes.size(); i++) {
                MapNode node = (MapNode)game.nodes.elementAt(i);
                game.iconSprite.drawAt(gl, node.x + offsetX, node.y, 5, -1, 0);
            }

            // Node backgrounds are flushed first so the node contents in the next pass draw over
            // them.
            drawTextureBatch(game.iconSprite.getTexture());

            for(int i = 0; i < game.nodes.size(); i++) {
                MapNode node = (MapNode)game.nodes.elementAt(i);
                drawMapNode(gl, node, (int) (0 + offsetX), 0, Boolean.valueOf(true));
                if(node.flagged) game.titleSprite.drawAt(gl, (node.x) + offsetX, node.y + 20, 66, -1, 0);
                if(game.selectedNodeIndex == i) {
                    game.iconSprite.drawAt(gl, node.x - 7 + offsetX, node.y - 7, 6, -1, 0);
                }
            }

            // Node contents and highlights are flushed while the scissor is still active.
            drawTextureBatch(game.iconSprite.getTexture());
            resetScissor();

            int v = 65;
            if(game.nodeScroll > 0) v = 64;
            game.titleSprite.drawBatched(offsetX + 190, 10, v, -1, game.touchX, game.touchY, this);
            v = 63;
            if(game.nodeScroll < game.nodes.size() - 3) v = 62;
            game.titleSprite.drawBatched(offsetX + 190, 250, v, -1, game.touchX, game.touchY, this);

            // Guards against a selection index past the end of the node list.
            if(game.selectedNodeIndex < game.nodes.size()) {
                if(game.nodeAvailable) {
                    v = 47;
                    if(game.actionPressed) v = 48;
                    game.titleSprite.drawAt(gl, offsetX + 380, 201, v, -1, 0);
                } else {
                    game.titleSprite.drawBatched(offsetX + 361, 200, 51, -1, game.touchX, game.touchY, this);
                }
            }

            drawTextureBatch(game.titleSprite.getTexture());
            drawNumberAt(game.iconSprite, game.money, offsetX + 80, 290, 51, 10, -1);
            drawTextureBatch(game.iconSprite.getTexture());
            game.moneySprite.setScale(1, 1);
            game.moneySprite.drawAt(gl, 60, 307, frameCounter3, 1, 0);
            game.moneySprite.setScale(1, 1);
            game.moneySprite.drawAt(gl, 290, 230, frameCounter3, 1, 0);
            drawNumberAt(game.iconSprite, game.nodePrice, (offsetX + 305), 212, 51, 10, 0);
            drawTextureBatch(game.iconSprite.getTexture());
        }
        
        drawTextureBatch(game.titleSprite.getTexture());
        if(game.progressLevel > 2) {
			drawScaled(textures[41], offsetX, -20, bobAmount);
        }

        drawTextureBatch(game.iconSprite.getTexture());
        // bobAmount swings between 0.8 and about 0.815 in 15 steps each way, because bobStep
        // bounces between 0 and 15.
        if(bobDirectionUp) {
            bobAmount += 0.001F;
            bobStep++;
        } else {
            bobAmount -= 0.001F;
            bobStep--;
        }
        if(bobStep == 15 || bobStep == 0) bobDirectionUp = !bobDirectionUp;
        if(game.titleMessagePending) {
            midlet.handler.sendEmptyMessage(1);
            game.titleMessagePending = false;
        }
        drawScaled(textures[40], offsetX, 150, bobAmount);
    }

   
    final void drawLevelSelect(GL10 gl) {
        int x = 0;
        int y = 0;
        game.menuBackground.drawAt(gl, 0, 0, x, -1, 0.0F);

        game.menuPanel.setFrame(x);
        x = (designWidth - game.menuPanel.getWidth()) / 2;
        y = (designHeight - game.menuPanel.getHeight()) / 2;
        game.menuPanel.setOffset(x, y);
        game.menuPanel.draw(gl);

        for(int i = 0; i < 4; i++) {
            // A value of -1 means no item is selected; otherwise only that row is highlighted. For
            // example, row 2 is drawn at y = 2 * 43 + 102 = 188.
            if(game.selectedMenuItem == i && game.selectedMenuItem != -1) {
                game.menuPanel.setFrame(i + 1);
                x = (designWidth - 194) / 2;
                y = i * 43 + 102;
                game.menuPanel.setOffset(x, y);
                game.menuPanel.draw(gl);
            }
        }
    }


    @Override
    public final void onGlReady(GL10 gl) {
        if(needsLoad) {
            // Textures 3 and 21 must be loaded before the sprite sheets below are built from them.
            loadTextures(new int[]{3, 24, 2, 21, 11});
            textures[19] = new Texture(gl, BitmapFactory.decodeResource(getResources(), R.drawable.a00019), designWidth);

            currentSprite = new SpriteSheet(textures[3], "others/load.sprite", midlet);
            game.moneySprite = new SpriteSheet(textures[21], "others/money.sprite", midlet);
            currentSprite.setAnimation(0);

            // The render-request thread starts before state 3 is entered.
            gameThread = new Thread(this);
            gameThread.start();
            game.enterState(3);
        }
    }

    @Override
    public final void run() {
        // request one frame per frameDelayMs
        while (active) {
            long startTime = System.currentTimeMillis();
            requestRender();
            long elapsed = System.currentTimeMillis() - startTime;
            // The time spent requesting the frame is subtracted, so with a 30 ms delay and 4 ms
            // elapsed the thread sleeps 26 ms. If the request takes longer than the delay, the
            // thread does not sleep.
            long sleepTime = frameDelayMs - elapsed;

            if (sleepTime > 0) {
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
