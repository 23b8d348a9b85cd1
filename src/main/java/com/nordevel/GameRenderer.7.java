/*
 * Renders one frame of a game scene with OpenGL ES and fills an information panel. renderScene
 * draws the background, then the heroes, then one of two card lists, then the map screen, map
 * nodes, word map and banner. Sprites queued through drawBatched go into the game's shared vertex
 * and texture coordinate buffers, and drawTextureBatch draws them in one call, then empties the
 * buffers and resets selectedIndex. drawStatusPanel picks a title and body by infoPanelType and
 * passes them to the midlet with fixed layout numbers.
 */
package com.nordevel;

import app.boss.Card;
import app.boss.Hero;
import app.boss.StatusTable;
import com.c.graphics.GameView;
import com.c.graphics.Texture;
import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer extends GameView implements GameCallback, Runnable {
    boolean active = true;
    GameMidlet midlet;
    GameBoard game;

    // Draws and then clears the sprites batched into the shared vertex, texture coordinate and colour buffers
    public final void drawTextureBatch(Texture texture)
    {
        // selectedIndex is read as the number of floats queued, at two per vertex, so a value of
        // 24 draws 12 vertices, or 4 triangles. When it is zero, nothing is drawn and nothing is
        // cleared.
        if (selectedIndex > 0)
        {
            gl.glLoadIdentity();
            gl.glPushMatrix();
            gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);

            // A position above zero means colours were written since the last clear, so the colour
            // array is only enabled when needed. Each buffer is rewound first because GL reads
            // from the buffer's current position.
            if (game.colorBuffer.position() > 0)
            {
                ((Buffer) game.colorBuffer).position(0);
                gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
                gl.glColorPointer(4, GL10.GL_FLOAT, 0, game.colorBuffer);
            }

            ((Buffer) game.vertexBuffer).position(0);
            ((Buffer) game.texCoordBuffer).position(0);
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, game.vertexBuffer);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, game.texCoordBuffer);
            gl.glDrawArrays(GL10.GL_TRIANGLES, 0, selectedIndex / 2);

            // Clearing the buffers and counter starts the next batch empty. Disabling the colour
            // array keeps stale colours off later draws, and the pop matches the earlier push.
            selectedIndex = 0;
            ((Buffer) game.vertexBuffer).clear();
            ((Buffer) game.texCoordBuffer).clear();
            ((Buffer) game.colorBuffer).clear();
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
            gl.glPopMatrix();
        }
    }

    final void renderScene(GL10 gl)
    {
        // Negative offsets are clamped to zero, so the background only scrolls left. An offset of
        // 30 gives x = -30, and an offset of -10 gives x = 0.
        game.backgroundSheet.drawAt(gl, -Math.max(0, game.backgroundOffset), 0, 1,  -1, 0f);

        for (int i = 0; i < game.heroes.size(); i++)
        {
            Hero hero = (Hero) game.heroes.elementAt(i);

            // The effect is drawn before its hero so the hero appears on top. It covers actions 68
            // and up, except 80.
            if ((hero.action >= 68) && (hero.action != 80))
            {
                game.heroEffectSheet.drawAt(gl, hero.posX, hero.posY, 0,  0, 0);
            }

            // Motion advances inside rendering, so heroes move once per renderScene call.
            hero.updateMotion();
            hero.draw(gl);
       }

        // The list slides down only while listPanelY is under 264. A value of 200 gives 64, and
        // 300 gives 0.
        int mapOffsetY = -Math.min(0, game.listPanelY - 264);

        if (game.showAltList)
        {
            setScissor(0, 0, designWidth, designHeight);

            if (game.altPendingItems.size() > 0)
            {
                game.uiSheet.drawAt(gl, 0, mapOffsetY + 48, 47, -1, 0f);
            }
            else
            {
                game.uiSheet.drawAt(gl, 0, mapOffsetY + 48, 46, -1, 0f);
            }

            for (int i = 0; i < game.altListCards.size(); i++)
            {
                drawMapNodeWithFlag(gl, (Card) game.altListCards.elementAt(i), 0, mapOffsetY, false);
            }

        }
        else
        {
            int offsetY = mapOffsetY;
            setScissor(0, 0, designWidth, designHeight);

            if (game.pendingItems.size() > 0)
            {
                game.uiSheet.drawAt(gl, 26 + viewMode, offsetY + 46, 45, -1, 0);
            }
            else
            {
                game.uiSheet.drawAt(gl, 26 + viewMode, offsetY + 46, 44, -1, 0);
            }

            // batch the card backgrounds
            int arrayIndex = game.listScrollIndex;
            // At most 10 cards are shown, starting at listScrollIndex. The first pass queues the
            // backgrounds (frame 5) and flushes them so the cards are drawn over them.
            for (int i = 0; (i < 10) && (arrayIndex < game.listCards.size()); i++, arrayIndex++)
            {
                Card card =  (Card) game.listCards.elementAt(arrayIndex);
                game.uiSheet.drawBatched(viewMode + card.posX, offsetY + card.posY, 5, -1, game.vertexBuffer, game.texCoordBuffer, this);
            }
            drawTextureBatch(game.uiSheet.getTexture());

            // draw card
            arrayIndex = game.listScrollIndex;
            for (int i = 0; (i < 10) && (arrayIndex < game.listCards.size()); i++, arrayIndex++)
            {
                Card card =  (Card) game.listCards.elementAt(arrayIndex);

                float cardX = viewMode + card.posX;
                float cardY = offsetY + card.posY;

                drawMapNode(gl, card, viewMode, offsetY, false);

                if(card.active)
                {
                    // The active-card overlay (frame 7) sits 9 pixels lower. It stays queued until
                    // the flush after the map is drawn.
                    game.uiSheet.drawBatched(cardX, cardY + 9, 7, -1, game.vertexBuffer, game.texCoordBuffer, this);
                }
            }

            // selectedCardIndex indexes listCards directly, not relative to the scroll. The
            // highlight (frame 6) is placed 7 pixels up and left of the card.
            if (game.selectedCardIndex != -1)
            {
                game.uiSheet.drawBatched(viewMode + ((Card) game.listCards.elementAt(game.selectedCardIndex)).posX - 7,
                                    offsetY + ((Card) game.listCards.elementAt(game.selectedCardIndex)).posY - 7, 6, -1, game.vertexBuffer, game.texCoordBuffer, this);
            }

            // draw scroller
            if (game.listCards.size() > 10)
            {
                // The scroller uses frame 11 at x 360 when scrollPosition is 0, and frame 13 at x
                // 27 otherwise.
                if (game.scrollPosition == 0)
                {
                    game.uiSheet.drawAt(gl, viewMode + 360, offsetY + 175, 11, -1, 0);
                }
                else
                {
                    game.uiSheet.drawAt(gl, viewMode + 27, offsetY + 175, 13, -1, 0);
                }
            }
        }

        // This value is never positive. A slide of 40 gives -25, and 100 gives 0.
        int mapScreenY = Math.min(0, game.mapScreenSlideY - (252 - 187));
        drawMapScreen(gl, mapScreenY, false);

        // Negated, this is never negative. A slide of 40 gives 25, and drawWordMap receives -25.
        int mapY = -Math.min(0, game.mapNodesSlideY - (252 - 187));
        drawMapNodes(gl, mapY, false);

        // Flush any sprites still batched
        if (selectedIndex > 0)
        {
            // Sprites still queued, such as the active-card overlays and the selection highlight,
            // are drawn here with the UI sheet texture before the word map.
            drawTextureBatch(game.uiSheet.getTexture());
        }

        drawWordMap(gl, -mapY);

        drawBanner(gl, 0f);
    }

    public final void drawStatusPanel()
    {
        // Cases 0 to 2 use table rows 0 to 2, with the category index times two as the title and
        // the next entry as the body. For example, index 3 reads entries 6 and 7. Any other type
        // shows nothing.
        switch (game.infoPanelType)
        {
            case 0:
                game.midlet.showInfoPanel(game.descriptionTable[0][game.firstCategoryIndex * 2], game.descriptionTable[0][game.firstCategoryIndex * 2 + 1], 155, 55, viewMode + 50, 55, 200, 180, viewMode + 240, 55);
                break;
            case 1:
                game.midlet.showInfoPanel(game.descriptionTable[1][game.secondCategoryIndex * 2], game.descriptionTable[1][game.secondCategoryIndex * 2 + 1], 155, 55, viewMode + 50, 55, 200, 180, viewMode + 240, 55);
                break;
            case 2:
                game.midlet.showInfoPanel(game.descriptionTable[2][game.thirdCategoryIndex * 2], game.descriptionTable[2][game.thirdCategoryIndex * 2 + 1], 155, 55, viewMode + 50, 55, 200, 180, viewMode + 240, 55);
                break;
            case 3:
            // The first field of the selected item row must parse as an integer, or parseInt
            // throws NumberFormatException. The result picks a title and body pair in row 1.
            int slot = Integer.parseInt(game.getItemField(game.selectedItemRow, 0)) * 2; 
            game.midlet.showInfoPanel(game.descriptionTable[1][slot], game.descriptionTable[1][slot + 1], 200, 30, viewMode + 240, 10, 190, 140, viewMode + 260, 35);
            break;
            case 4:
                game.midlet.showInfoPanel(game.bookTable.getField(game.selectedBookIndex, 0), game.bookTable.getField(game.selectedBookIndex, 9), 200, 30, viewMode + 240, 25, 190, 140, viewMode + 260, 55);
                break;
            case 5:
                // The panel is shown only when both the requirements array and the selected entry
                // exist. The body joins field 9 with field 7 after the "Need：" label.
                if (game.bookRequirements != null)
                {
                    if (game.bookRequirements[game.selectedBookIndex] != null)
                    {
                        game.midlet.showInfoPanel(game.bookTable.getField(game.selectedBookIndex, 0), game.bookRequirements[game.selectedBookIndex][9] + "\n\nNeed：" + game.bookRequirements[game.selectedBookIndex][7], 200, 30, viewMode + 240, 25, 190, 140, viewMode + 260, 55);
                    }
                }
                break;
        }
    }

}
