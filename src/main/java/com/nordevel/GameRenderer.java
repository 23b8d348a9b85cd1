/*
 * Draws the game's screens with OpenGL from sprite sheets held by a shared GameBoard: the
 * target-cell grid, the card panel, the banner, the three-row page carousel, the title/shop screen
 * and the level-select menu. The constructor wires one GameBoard into a GameController and a
 * GameUpdater, so all three see the same board state. onGlReady loads the first textures, builds
 * the loading and money sprites, starts a thread that calls requestRender at a fixed period, and
 * enters board state 3. Many draw steps queue sprites with drawBatched into the board's vertex and
 * texture-coordinate buffers and later flush them with drawTextureBatch for that sheet's texture.
 * changeState drops board references and releases texture ids before a new state's resources are
 * used, then requests a garbage collection.
 */
package com.nordevel;

import android.content.Context;
import android.graphics.BitmapFactory;
import app.boss.Card;
import com.c.graphics.GameView;
import com.c.graphics.SpriteSheet;
import com.c.graphics.Texture;
import com.c.graphics.TileGrid;
import com.nordevel.model.MapNode;

import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as the GL view, the game's callback target and the Runnable for the render thread; most
 * fields below are per-frame counters and flags read by the draw methods.
 */
public final class GameRenderer extends GameView implements GameCallback, Runnable {
    /**
     * The render loop in run keeps going while this is true; clearing it ends the thread after the
     * current sleep.
     */
    boolean active = true;
    GameBoard game;
    GameController handler;
    GameMidlet midlet;
    public GameUpdater effects;
    Thread gameThread;
    int endingStep = 0;
    int endingFrame = 0;
    /**
     * Counts drawPlayfield calls and wraps to 0 after 5000; its parity advances hero and item
     * animations only on every other call.
     */
    int frame;
    static boolean enabled = true;
    int frameCount = 0;
    int frameCounter;
    int hoverIndex;
    /**
     * bobAmount is the scale passed to drawScaled in drawTitle; it moves by 0.001 per call while
     * bobStep runs between 0 and 15, so it swings between about 0.800 and 0.815.
     */
    public float scrollOffset = 0.0F;
    public float bobAmount = 0.8F;
    public boolean bobDirectionUp = true;
    /**
     * Target period of the render loop in milliseconds; 30 gives at most about 33 render requests
     * per second.
     */
    public long frameDelayMs = 30L;
    TileGrid backLayer;
    TileGrid frontLayer;
    int goldCount = 0;
    int frameStep = 0;
    int bossTimer = 0;
    static int tickCount = 0;
    int itemCount = 0;
    int comboCount = 0;
    /**
     * Frame counter for the banner's animated pieces, wrapped to 0 after 5000 so it stays small.
     */
    int animTick;
    SpriteSheet currentSprite;
    float blendProgress = 0.0F;
    boolean drawEnabled = true;
    int pendingState = 0;
    int nextState = 0;
    static int animState = 22;
    static long lastTime = 0L;
    int frameCounter2 = 0;
    int frameCounter3 = 0;
    public int bobStep;
    static int spriteLimit = 22;
    /**
     * onGlReady loads the startup textures and starts the render thread only while this is true.
     */
    static boolean needsLoad = true;

    public GameRenderer(Context context) {
        // designWidth and viewConfig belong to GameView, so designWidth is already set when the
        // width check below runs.
        super(context, viewConfig);
        // The context must be a GameMidlet; any other Context makes this cast throw
        // ClassCastException.
        midlet = (GameMidlet) context;
        // One board is shared: the controller and updater get the same instance, so input, updates
        // and drawing all act on one state.
        game = new GameBoard(this);
        handler = new GameController(game);
        effects = new GameUpdater(game);
        // Wide layouts of 533 design pixels or more move the board's right edge to 520.
        if (designWidth >= 533) {
            game.rightEdge = 520;
        }
    }

    /**
     * Marks cells on the 9-column by 4-row board under a pointer position. When not placing, it
     * draws a cross with frame 38: the whole target column plus the target row in every other
     * column. If a card is selected, frame 39 then marks the card's area of effect. When placing,
     * the cross only covers unlocked columns.
     */
    private void drawTargetCells(float x, float y, Boolean placing) {
        // row, column, columnX and rowY convert between design pixels and cell indexes; the
        // pattern steps below assume cells are 50 pixels apart.
        int row = GameBoard.row(y);
        int column = GameBoard.column(x);
        int cellX = GameBoard.columnX(column);
        int cellY = GameBoard.rowY(row);
        if (!placing.booleanValue()) {
            // Column i equal to the target fills all 4 rows of that column; every other column
            // gets only the target row, so the target cell is drawn once.
            for (int i = 0; i < 9; i++) {
                if (column == i) {
                    for (int j = 0; j < 4; j++) {
                        this.game.spriteSheet.drawBatched(cellX, GameBoard.rowY(j), 38, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                    }
                } else {
                    this.game.spriteSheet.drawBatched(GameBoard.columnX(i), cellY, 38, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                }
            }
            if (this.game.selectedCard != -1) {
                // the selected card's pattern decides which cells around the target are marked
                int pattern = this.game.statusTable.getValue(this.game.selectedCard, 4);
                float targetXf = cellX;
                // The row is recomputed from the snapped cell Y, and the range check stops marking
                // when the pointer is above or below the 4 rows.
                int targetRow = GameBoard.row((float) cellY);
                if (targetRow >= 0 && targetRow < 4) {
                    int targetColumn = GameBoard.column(targetXf);
                    int targetX = GameBoard.columnX(targetColumn);
                    int targetY = GameBoard.rowY(targetRow);
                    switch (pattern) {
                        case 3:
                            for (int i = -1; i <= 1; i++) {
                                int c = targetColumn + i;
                                // Neighbours off the board are skipped; for example target column
                                // 0 with pattern 3 skips c = -1 and draws only two cells.
                                if (c >= 0 && c < 9) {
                                    this.game.spriteSheet.drawBatched(i * 50 + targetX, targetY, 39, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                                }
                            }
                            return;
                        case 4:
                            for (int i = -1; i <= 1; i++) {
                                int r = targetRow + i;
                                if (r >= 0 && r < 4) {
                                    this.game.spriteSheet.drawBatched(targetX, i * 50 + targetY, 39, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                                }
                            }
                            return;
                        case 5:
                            for (int i = -1; i <= 1; i++) {
                                int r = targetRow + i;
                                if (r >= 0 && r < 4) {
                                    // The middle row of the plus draws the horizontal triple;
                                    // continue then skips the single-cell draw so the centre is
                                    // not drawn twice.
                                    if (i == 0) {
                                        for (int j = -1; j <= 1; j++) {
                                            int c = targetColumn + j;
                                            if (c >= 0 && c < 9) {
                                                this.game.spriteSheet.drawBatched(j * 50 + targetX, targetY, 39, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                                            }
                                        }
                                        continue;
                                    }
                                    this.game.spriteSheet.drawBatched(targetX, i * 50 + targetY, 39, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                                }
                            }
                            return;
                        case 6:
                            for (int i = -1; i <= 1; i++) {
                                int r = targetRow + i;
                                if (r >= 0 && r < 4) {
                                    for (int j = -1; j <= 1; j++) {
                                        int c = targetColumn + j;
                                        if (c >= 0 && c < 9) {
                                            this.game.spriteSheet.drawBatched(j * 50 + targetX, i * 50 + targetY, 39, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                                        }
                                    }
                                }
                            }
                            return;
                        case 7:
                            // Pattern 7 ignores the target column and marks all 9 cells of the
                            // target row.
                            for (int i = 0; i < 9; i++) {
                                this.game.spriteSheet.drawBatched(GameBoard.columnX(i), targetY, 39, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                            }
                            return;
                        case 9:
                            for (int i = 0; i < 4; i++) {
                                this.game.spriteSheet.drawBatched(targetX, GameBoard.rowY(i), 39, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                            }
                            return;
                        default:
                            this.game.spriteSheet.drawBatched(targetX, targetY, 39, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                            return;
                    }
                }
            }
            return;
        }
        // In placing mode the cross appears only if the target column is unlocked. The loop stops
        // at unlockedColumns, so with 3 unlocked and target column 2 the row is marked at columns
        // 0, 1 and 3 and column 2 is filled.
        if (column <= this.game.unlockedColumns && column < 9) {
            for (int i = 0; i < 9 && i <= this.game.unlockedColumns; i++) {
                if (column == i) {
                    for (int j = 0; j < 4; j++) {
                        this.game.spriteSheet.drawBatched(cellX, GameBoard.rowY(j), 38, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                    }
                } else {
                    this.game.spriteSheet.drawBatched(GameBoard.columnX(i), cellY, 38, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                }
            }
        }
        // With no pending slot, both the target cell and the cell 50 pixels to its left are
        // marked; with a pending slot, only the target is marked, and slot 11 marks nothing.
        if (this.game.pendingSlot != -1) {
            try {
                if (11 != this.game.pendingSlot) {
                    this.game.spriteSheet.drawBatched(cellX, cellY, 39, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                }
            }
            catch (Exception ignored) {}
        } else {
            this.game.spriteSheet.drawBatched(cellX - 50, cellY, 39, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
            this.game.spriteSheet.drawBatched(cellX, cellY, 39, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
        }
    }

    // drops the resources of the previous screen before entering the given state
    private void changeState(int state) {
		// Only states 1, 6 and 9 drop anything; any other state falls through to the
		// garbage-collection request alone.
		switch (state) {
			case 1: {
				this.backLayer = null;
				this.frontLayer = null;
				this.game.bgSheet = null;
				this.game.buttonSheet = null;
				this.game.panelSheet = null;
				this.game.spriteSheet = null;
				this.game.lineSheet = null;
				this.game.fontSheet = null;
				this.game.gridA = null;
				this.game.gridB = null;
				this.game.gridC = null;
				this.game.gridD = null;
				this.game.skillSheet = null;
				this.game.gridE = null;
				this.game.cardsBack = null;
				this.game.cardSheet = null;
				this.game.listA = null;
				this.game.listB = null;
				this.game.listC = null;
				this.game.listD = null;
				this.game.listE = null;
				this.game.cards = null;
				this.game.labelA = null;
				this.game.labelB = null;
				this.game.labelC = null;
				this.game.labelD = null;
				this.game.sheetR = null;
				this.game.vertexBuffer = null;
				this.game.texCoordBuffer = null;
				this.game.sheetP = null;
				this.game.sheetD = null;
				this.game.bitmapList = null;
				this.game.sheetBigN = null;
				this.game.sheetC = null;
				this.game.bufferI = null;
				this.game.sheetW = null;
				this.game.sheetW = null;
				this.game.sheetP = null;
				this.game.fontSheet = null;
				this.game.sheetO = null;
				this.game.sheetT = null;
				this.game.sheetM = null;
				this.game.sheetN = null;
				this.game.iconSheet = null;
				this.game.sheetH = null;
				this.game.sheetH = null;
				this.game.sheetDn = null;
				this.game.sheetK = null;
				this.game.sheetL = null;
				// The pool is released before its reference is dropped; the null check covers a
				// pool already cleared by an earlier state change.
				if (this.game.pool != null) {
					this.game.pool.release();
				}
				this.game.pool = null;
				this.game.dataE = null;
				this.game.sheetV = null;
				// Player level divided by 7 and capped at 4 picks which level-dependent ids to
				// free: level 20 gives 2, releasing ids 33 and 27, while level 40 gives 5, capped
				// to 4, releasing ids 35 and 29.
				int level = this.game.playerLevel / 7;
				if (level > 4) {
					level = 4;
				}
				// Releases GL textures by index; the ids in each state's list are the ones that
				// state no longer uses.
				this.releaseTextures(new int[]{8, 9, 12, 30, 4, 24, 14, 20, 22, level + 31, 39, 16, 17, level + 25, 42, 43, 5, 5, 38});
				System.out.println("GC->STATE_MAINMENU");
				break;
			}
			case 6: {
				System.out.println("GC->STATE_WORLD_MAP");
				this.game.lineSheet = null;
				this.game.sheetU = null;
				this.game.sheetVb = null;
				this.game.labelA = null;
				this.game.labelD = null;
				this.game.bufferI = null;
				this.game.sheetDe = null;
				this.game.buttonSheet = null;
				this.game.sheetS = null;
				this.backLayer = null;
				this.frontLayer = null;
				this.game.bgSheet = null;
				this.game.titleSheet = null;
				this.backLayer = null;
				this.frontLayer = null;
				this.game.bgSheet = null;
				this.game.buttonSheet = null;
				this.game.panelSheet = null;
				this.game.lineSheet = null;
				this.game.fontSheet = null;
				this.game.gridA = null;
				this.game.gridB = null;
				this.game.gridC = null;
				this.game.gridD = null;
				this.game.skillSheet = null;
				this.game.gridE = null;
				this.game.cardsBack = null;
				this.game.cardSheet = null;
				this.game.listA = null;
				this.game.listB = null;
				this.game.listC = null;
				this.game.listD = null;
				this.game.listE = null;
				this.game.cards = null;
				this.game.labelA = null;
				this.game.labelB = null;
				this.game.labelC = null;
				this.game.labelD = null;
				this.game.sheetR = null;
				this.game.vertexBuffer = null;
				this.game.texCoordBuffer = null;
				this.game.sheetP = null;
				this.game.sheetD = null;
				this.game.sheetBigN = null;
				this.game.sheetC = null;
				this.game.bufferI = null;
				this.game.sheetW = null;
				this.game.sheetW = null;
				this.game.sheetP = null;
				this.game.fontSheet = null;
				this.game.sheetT = null;
				this.game.sheetM = null;
				this.game.sheetN = null;
				this.game.iconSheet = null;
				this.game.sheetH = null;
				this.game.sheetH = null;
				this.game.sheetDn = null;
				// Same level cap as the main-menu branch, but the world-map list frees only the
				// level + 31 id, not level + 25.
				int level = this.game.playerLevel / 7;
				if (level > 4) {
					level = 4;
				}
				this.releaseTextures(new int[]{47, 0, 10, 15, 30, 6, 4, 5, 7, 18, 39, 40, 13, level + 31, 18});
				break;
			}
			case 9: {
				System.out.println("GC->STATE_GAME_PLAYING");
				this.game.spriteSheet = null;
				this.game.lineSheet = null;
				this.game.gridB = null;
				this.game.gridC = null;
				this.game.gridD = null;
				this.game.skillSheet = null;
				this.game.gridE = null;
				this.game.cardsBack = null;
				this.game.cardSheet = null;
				this.game.listA = null;
				this.game.gridA = null;
				this.game.listB = null;
				this.game.listC = null;
				this.game.listD = null;
				this.game.listE = null;
				this.game.cards = null;
				this.game.labelA = null;
				this.game.labelB = null;
				this.game.labelC = null;
				this.game.labelD = null;
				this.game.vertexBuffer = null;
				this.game.texCoordBuffer = null;
				this.game.sheetP = null;
				this.game.sheetD = null;
				this.game.sheetDn = null;
				this.game.sheetBigN = null;
				this.game.bufferI = null;
				this.game.sheetC = null;
				this.game.sheetW = null;
				this.game.bitmapList = null;
				this.game.sheetT = null;
				this.game.sheetM = null;
				this.game.sheetN = null;
				this.game.sheetH = null;
				this.game.sheetQ = null;
				this.game.dataE = null;
				if (this.game.pool != null) {
					this.game.pool.release();
				}
				this.game.pool = null;
				// Entering play frees both level-dependent ids along with the map and menu
				// textures.
				int level = this.game.playerLevel / 7;
				if (level > 4) {
					level = 4;
				}
				this.releaseTextures(new int[]{7, 8, 9, 12, 39, 14, 20, 22, level + 31, 16, 17, level + 25, 5, 49, 50});
				break;
			}
			default:
				break;
		}
        // Runs after the references are dropped so the collector can reclaim the released sheets
        // and buffers.
        System.gc();
    }

    /**
     * Draws a number centred on x = 300 at y = 15, 22 pixels per digit, using the digit itself as
     * the frame index. For 123 the start is 300 - 33 = 267, giving digits at 267, 289 and 311. The
     * value must not be negative, because parseInt on the minus sign throws.
     */
    private void drawNumber(SpriteSheet spriteSheet, int value) {
        String text = "" + value;
        int length = text.length();
        float x = 300.0f + ((0 - length * 22) / 2);
        int i = 0;
        while (i < length) {
            spriteSheet.drawBatched(x + (float)(i * 22), 15.0f, Integer.parseInt(String.valueOf(text.charAt(i))) + 0, 3, this.game.vertexBuffer, this.game.texCoordBuffer, this);
            ++i;
        }
    }

    /**
     * Draws each digit as frame firstFrame + digit, spacing pixels apart. A width of -1
     * left-aligns at x; any other width centres the text in that width using integer division.
     */
    private void drawNumberAt(SpriteSheet spriteSheet, int value, float x, float y, int firstFrame, int spacing, int width) {
        String text = "" + value;
        int length = text.length();
        if (width != -1) {
            // For 45 with spacing 10 and width 38 the shift is (38 - 20) / 2 = 9, so digits land
            // at x + 9 and x + 19; a width of 0 centres the number on x, so 250 shifts by -15.
            x += (float)((width - length * spacing) / 2);
        }
        int i = 0;
        while (i < length) {
            spriteSheet.drawBatched(x + (float)(spacing * i), y, firstFrame + Integer.parseInt(String.valueOf(text.charAt(i))), -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
            ++i;
        }
    }

    /**
     * Draws the hover arrow and an animated banner whose half-height is saveEntry.level, then
     * advances the banner's open, hold and close states once per call. It does nothing when there
     * is no save entry.
     */
    private void drawBanner(GL10 gl, float offsetY) {
        if (this.game.saveEntry != null) {
            if (this.game.hover != null && this.game.hover.iconId != -1) {
                this.drawArrow(gl, this.game.hover.iconId, this.game.hover.x + 0.0f, (float) this.game.hover.y);
            }
            // Slot 3 means the banner has fully closed, so it is no longer drawn.
            if (this.game.saveEntry != null && this.game.saveEntry.label != null && this.game.saveEntry.slot != 3) {
                int halfHeight = this.game.saveEntry.level;
                float centerY = offsetY + 220.0f;
                // The scissor clips to a band 2 * level tall around offsetY + 220; at level 30 and
                // offset 0 that is y 190 to 250, so the banner appears to grow and shrink.
                this.setScissor(0, (int) centerY - halfHeight, this.designWidth, halfHeight * 2);
                this.game.bannerSheet.drawBatched(0.0f, centerY, 37, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                this.game.bannerSheet.drawBatched(0.0f, centerY - (float)halfHeight + 4.0f, 36, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                this.game.bannerSheet.drawBatched(0.0f, (float)halfHeight + centerY - 4.0f, 55, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                ++this.animTick;
                if (this.animTick > 5000) {
                    this.animTick = 0;
                }
                this.game.bannerSheet.drawBatched(15.0f, centerY - (float)halfHeight + 4.0f, this.animTick, 5, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                // The 533-wide layout moves the right animated piece to x 520 instead of 430.
                if (this.designWidth == 533) {
                    this.game.bannerSheet.drawBatched(520.0f, centerY + (float)halfHeight - 4.0f, this.animTick, 4, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                } else {
                    this.game.bannerSheet.drawBatched(430.0f, centerY + (float)halfHeight - 4.0f, this.animTick, 4, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                }
                // The banner's three strips and two animated pieces are flushed while the scissor
                // is still set, so the band clip applies to them.
                this.drawTextureBatch(this.game.bannerSheet.getTexture());
                this.resetScissor();
                if (this.game.saveEntry != null) {
                    Notice entry = this.game.saveEntry;
                    // open, hold for the set time, then close the banner
                    switch (entry.slot) {
                        case 0: {
                            // Slot 0 holds the banner until more than scale milliseconds have
                            // passed since the timestamp, then switches to closing.
                            if (System.currentTimeMillis() - entry.timestamp > entry.scale) {
                                entry.slot = 6;
                            }
                            break;
                        }
                        case 2: {
                            // Opening grows the band by 5 per frame up to 30, so from 0 it takes 6
                            // frames; reaching 30 stamps the hold start.
                            entry.level = Math.min(entry.level + 5, 30);
                            if (entry.level >= 30) {
                                entry.slot = 0;
                                entry.timestamp = System.currentTimeMillis();
                            }
                            break;
                        }
                        case 5: {
                            // Slot 5 grows to full height like opening but has no hold or close
                            // step, so it stays open.
                            entry.level = Math.min(entry.level + 5, 30);
                            break;
                        }
                        case 6: {
                            // Closing shrinks by 5 per frame; at 0 or below the slot becomes 3.
                            entry.level -= 5;
                            if (entry.level <= 0) {
                                entry.slot = 3;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    // A closed banner makes the board clear its pending entry.
                    if (this.game.saveEntry.slot == 3) {
                        this.game.clearPending();
                    }
                }
            }
            // The UI handler gets message 6 once; clearing the flag stops it from being sent again
            // on later frames.
            if (this.game.messagePending) {
                this.game.host.uiHandler.sendEmptyMessage(6);
                this.game.messagePending = false;
            }
        }
    }

    /**
     * Draws the portrait frame at the given position plus 10, then the hero sprite, advancing its
     * animation only on even frame counts so it plays at half the render rate.
     */
    private void drawHeroPortrait(GL10 gl, float x, float y, int index) {
        this.game.iconSheet.drawAt(gl, 10.0f + x, 10.0f + y, 0, -1, 0.0f);
        this.game.heroSprites[index].setScale(1.0f, 1.0f);
        if (this.frame % 2 == 0) {
            this.game.heroSprites[index].advanceFrame();
        }
        this.game.heroSprites[index].setOffset(124.0f + x, 234.0f + y);
        this.game.heroSprites[index].draw(gl);
    }

    private void drawIcon(GL10 gl, float x, float y, int icon, boolean selected) {
        // Shows the icon's own frame when selected or when the board's checkNext accepts it;
        // otherwise frame 2 is drawn in its place.
        if (selected || this.game.checkNext(icon)) {
            this.game.iconSheet.drawAt(gl, 10.0f + x, 10.0f + y, icon, -1, 0.0f);
        } else {
            this.game.iconSheet.drawAt(gl, 10.0f + x, 10.0f + y, 2, -1, 0.0f);
        }
    }

    /**
     * Draws the bottom card panel: the panel frame, the move and time counters, each card, a
     * highlight on the selected card, cooldown overlays and card effects. Each group is drawn in
     * its own pass over the card list.
     */
    private void drawMapNodes(GL10 gl, float offsetY, Boolean showCooldown) {
        this.setScissor(0, 0, this.designWidth, this.designHeight);
        this.game.spriteSheet.drawBatched(0.0f, 260.0f + offsetY, 1, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
        // moveCount and maxMoves are centred in 38 pixels at x 0; remainingTime is centred in 60
        // pixels at x 85.
        this.drawNumberAt(this.game.spriteSheet, this.game.moveCount, 0.0f, offsetY + 284.0f, 51, 10, 38);
        this.drawNumberAt(this.game.spriteSheet, this.game.maxMoves, 0.0f, offsetY + 303.0f, 51, 10, 38);
        this.drawNumberAt(this.game.spriteSheet, this.game.remainingTime, 85.0f, offsetY + 290.0f, 51, 10, 60);
        for (int i = 0; i < this.game.cards.size(); i++) {
            Card card = (Card) this.game.cards.elementAt(i);
            this.drawMapNodeWithFlag(gl, card, 0.0f, offsetY, true);
        }
        for (int i = 0; i < this.game.cards.size(); i++) {
            Card card = (Card) this.game.cards.elementAt(i);
            if (this.game.selectedCard == card.cardId) {
                // Frame 93 is offset 9 left and 10 up so the highlight surrounds the selected
                // card.
                this.game.spriteSheet.drawBatched(card.posX - 9, offsetY + card.posY - 10, 93, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
            }
        }
        this.setScissor(0, 0, this.designWidth, this.designHeight);
        // The batch is flushed only when something was queued, so an empty card list does not
        // trigger a draw.
        if (this.batchCount > 0) {
            this.drawTextureBatch(this.game.spriteSheet.getTexture());
        }
        this.setScissor(0, 0, this.designWidth, this.designHeight);
        for (int i = 0; i < this.game.cards.size(); i++) {
            Card card = (Card) this.game.cards.elementAt(i);
            float x = card.posX + 0.0f;
            float y = offsetY + card.posY;
            // The overlay shows only when cooldowns are requested and the card is active or more
            // moves are still needed than have been made.
            if (showCooldown.booleanValue() && (card.active || this.game.moveCount < card.range)) {
                // cooldown overlay shrinks as the card recharges
                int overlayHeight = 52 - card.progress * 52 / card.maxCount;
                // Cards still waiting on moves get a fixed 50-pixel overlay instead of the
                // progress height.
                int height = this.game.moveCount < card.range ? 50 : overlayHeight;
                // The clip's left edge is clamped to at least x 161, so overlays never draw left
                // of that line.
                this.setScissor((int) Math.max(x, 161.0f), (int) y, 51, height);
                this.game.spriteSheet.drawAt(gl, x, y, 34, -1, 0.0f);
                this.resetScissor();
            }
        }
        this.setScissor(0, 0, this.designWidth, this.designHeight);
        for (int i = 0; i < this.game.cards.size(); i++) {
            Card card = (Card) this.game.cards.elementAt(i);
            float x = card.posX + 0.0f;
            float y = offsetY + card.posY;
            if (1 == card.kind) {
                int cardId = card.cardId;
                // Effects are drawn only for kind-1 cards with id 9 or less while the board is in
                // state 9, and only when the card's effect flag is set.
                if (cardId <= 9 && this.game.state == 9 && card.effectVisible) {
                    switch (card.effectStyle) {
                        case 1:
                            // Style 1 draws from the skill sheet and is skipped when that sheet
                            // has already been dropped; any other style uses the card sheet.
                            if (this.game.skillSheet != null) {
                                this.game.skillSheet.drawAt(gl, x + 25.0f, y + 25.0f, card.effectFrame, 3, 0.0f);
                            }
                            break;
                        default:
                            this.game.cardSheet.drawAt(gl, x + 25.0f, y + 25.0f, card.effectFrame, 1, 0.0f);
                            break;
                    }
                }
            }
        }
	}

    /**
     * Draws three carousels 480 pixels per page: heroes, items and icons, each showing the
     * previous, current and next page. It then draws four arrows that hide at the ends of the
     * active row, shows the money sprite when no action is pending, and posts a pending message.
     */
    public final void drawPlayfield(GL10 gl) {
        // Frame 0 is selected before measuring, so xPos centres frame 0 horizontally.
        game.playfieldSprite.setFrame(0);
		frame++;
        if(frame > 5000) frame = 0;
		int xPos = (designWidth - game.playfieldSprite.getWidth()) / 2;
        var xBoard = (game.boardOffsetX + xPos);
        var yBoard = game.boardOffsetY;
        var heroPage = game.heroPage;
        var itemPage = game.itemPage;
        var iconPage = game.iconPage;

        // On layouts wider than 480 the scissor trims the sides so neighbouring pages do not show
        // past the margins.
        if (designWidth > 480) setScissor(30, 0, designWidth - 40, designHeight);

        for (int step = -1; step <= 1; step++) {
            int heroIndex = heroPage + step;
            // There are 20 hero pages; the previous and next pages are skipped at either end.
            if (heroIndex >= 0 && heroIndex < 20) {
                drawHeroPortrait(gl, (float)(step * 480 + xBoard), (float)yBoard, heroIndex);
            }

            int spr = itemPage + step;
            // Valid item pages run from 0 to half the length of itemData[2] minus one.
            if (spr >= 0 && spr <= game.itemData[2].length / 2 - 1) {
                // remap the page index to its sprite slot
                if(spr == 34) spr = 64;
                else if(spr == 33) spr = 60;
                else if(spr == 32) spr = 59;
                else if(spr == 31) spr = 58;
                else if(spr >= 35 && spr <= 47) spr += 33;

                int itemX = step * 480 + xBoard + 124;
                int itemY = yBoard + 320 + 234;
                game.playfieldSprite.drawAt(gl, xBoard + 10 + step * 480, yBoard + 10 + 320, 0, -1, 0.0F);
                game.itemSprites[spr].setScale(1.0f, 1.0f);
                if(frame % 2 == 0) game.itemSprites[spr].advanceFrame();
                // Remapped slots of 68 and above get the glow sprite drawn behind them.
                if (spr >= 68) game.glowSprite.drawAt(gl, itemX, itemY, 0, 0, 0);
                game.itemSprites[spr].setOffset((float)itemX, (float)itemY);
                game.itemSprites[spr].draw(gl);
            }

            int iconIndex = iconPage + step;
            if (iconIndex >= 0 && iconIndex < 14) {
                // Icon pages 0 to 13 show icon frames 7 to 20 on the row 320 pixels above the hero
                // row.
                drawIcon(gl, step * 480 + xBoard, (yBoard - 320), iconIndex + 7, false);
            }
        }

        if (designWidth > 480) resetScissor();

        for (int dxPos = 0; dxPos < 4; dxPos++) {
            float dx = 0, dy = 0; var flag = true;
            // The four passes draw the top arrow (frame 5), bottom (7), left (6) and right (4);
            // activeRow 0 is the icon row, 1 the hero row and 2 the item row.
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
                    // The left arrow hides when the active row's page is already 0.
                    if(game.heroPage == 0 && game.activeRow == 1 || game.itemPage == 0 && game.activeRow == 2 || game.iconPage == 0 && game.activeRow == 0) flag = false;
                    game.playfieldSprite.setFrame(6);
                    break;
                case 3:
                    // On the 480-wide layout the right arrow sits 30 pixels from the edge;
                    // otherwise it is placed by the arrow's width plus 15.
                    dx = designWidth == 480 ? designWidth - 30 : designWidth - game.playfieldSprite.getWidth() - 15;
                    dy = (designHeight - game.playfieldSprite.getHeight()) / 2 + 15;
                    // The right arrow hides at the last page of the active row: 19 for heroes, 13
                    // for icons, and the item limit computed from itemData.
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

        // Sends message 1 to the midlet's handler once and clears the flag so it is not sent
        // again.
        if (game.playfieldMessagePending) {
            midlet.handler.sendEmptyMessage(1);
            game.playfieldMessagePending = false;
        }
    }

    /**
     * Draws the title or shop screen in one of two modes: secondaryMode lists secondaryNodes with
     * purchase controls, while the other mode lists nodes with a buy or disabled button. Both
     * modes show money, a price and scroll arrows, then draw bobbing overlays.
     */
    final void drawTitle(GL10 gl) {
        // Wraps after 5000 and drives the money sprite's animation frame in both modes.
        frameCounter3++;
        if(frameCounter3 > 5000) frameCounter3 = 0;
        
        game.titleSprite.drawAt(gl, (offsetX + 0), 0, 28, -1, 0);
        game.titleSprite.drawBatched(offsetX + 0, 275, 42, -1, game.touchX, game.touchY, this);
        // The option toggle swaps which frame each of the two right-hand buttons shows.
        var topY = game.optionToggled ? 59 : 56;
        game.titleSprite.drawBatched((offsetX + 390), 264, topY, -1, game.touchX, game.touchY, this);
        if(game.secondaryMode) {
            game.titleSprite.drawBatched((offsetX + 189), 264, 57, -1, game.touchX, game.touchY, this);
            var topY1 = game.optionToggled ? 58 : 61;
            game.titleSprite.drawBatched((offsetX + 291), 264, topY1, -1, game.touchX, game.touchY, this);
            drawTextureBatch(game.titleSprite.getTexture());
            // The node list is clipped to an 80 by 200 window, so nodes scrolled outside it are
            // not visible.
            setScissor(146 + offsetX, 35, 80, 200);
            for(int i = 0; i < game.secondaryNodes.size(); i++) {
                MapNode node = (MapNode)game.secondaryNodes.elementAt(i);
                drawMapNodeWithFlag(gl, node, offsetX + 3, 0, false);
                if(game.selectedNodeId == node.id) {
                    game.iconSprite.drawAt(gl, node.x - 5 + offsetX, node.y - 10, 93, -1, 0);
                }
            }

            drawTextureBatch(game.iconSprite.getTexture());
            resetScissor();

            // The up arrow uses frame 64 when scrolled past the top, else 65; the down arrow uses
            // 62 while more than 3 nodes remain below, so with 5 nodes and scroll 2 it shows 63.
            if(game.secondaryScroll > 0) game.titleSprite.drawAt(gl, 190 + offsetX, 10, 64, -1, 0); else game.titleSprite.drawAt(gl, 190 + offsetX, 10, 65, -1, 0);
            if(game.secondaryScroll < game.secondaryNodes.size()- 3) game.titleSprite.drawAt(gl, 190 + offsetX, 250, 62, -1, 0); else game.titleSprite.drawAt(gl, 190 + offsetX, 250, 63, -1, 0);
            // The option buttons appear only while the selected node's value in status column 10
            // is below its column 11 value.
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
                // When the second option is not shown, a node still below its column 11 limit gets
                // button frame 45, or 46 while start is pressed; otherwise frame 51 is drawn.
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
            // A width of 0 centres the secondary price on x 305 + offsetX.
            drawNumberAt(game.iconSprite, game.secondaryPrice, (offsetX + 305), 212, 51, 10, 0); 
            drawTextureBatch(game.iconSprite.getTexture());
        } else {
            game.titleSprite.drawBatched((offsetX + 189), 264, 60, -1, game.touchX, game.touchY, this);
            game.titleSprite.drawBatched((offsetX + 291), 264, 58, -1, game.touchX, game.touchY, this);
            drawTextureBatch(game.titleSprite.getTexture());
            setScissor(146 + offsetX, 36, 80, 200);
            for(int i = 0; i < game.nodes.size(); i++) {
                MapNode node = (MapNode)game.nodes.elementAt(i);
                // Node backgrounds are flushed as one batch before the node contents are drawn on
                // top.
                game.iconSprite.drawAt(gl, node.x + offsetX, node.y, 5, -1, 0);
            }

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

            // The action button is drawn only when the selected index points at an existing node.
            if(game.selectedNodeIndex < game.nodes.size()) {
                // An available node shows frame 47, or 48 while action is pressed; an unavailable
                // one gets the batched frame 51.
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
        // Progress levels above 2 add the textures[41] overlay, scaled by the current bob amount.
        if(game.progressLevel > 2) {
			drawScaled(textures[41], offsetX, -20, bobAmount);
        }

        drawTextureBatch(game.iconSprite.getTexture());
        // The bob step moves one unit per call and reverses at 15 and 0, so a full swing takes 30
        // calls.
        if(bobDirectionUp) {
            bobAmount += 0.001F;
            bobStep++;
        } else {
            bobAmount -= 0.001F;
            bobStep--;
        }
        if(bobStep == 15 || bobStep == 0) bobDirectionUp = !bobDirectionUp;
        // Sends message 1 to the midlet's handler once and clears the flag.
        if(game.titleMessagePending) {
            midlet.handler.sendEmptyMessage(1);
            game.titleMessagePending = false;
        }
        drawScaled(textures[40], offsetX, 150, bobAmount);
    }

   
    /**
     * Draws the menu background and a centred panel (frame 0), then highlights the selected entry
     * with frame item + 1, centred for a 194-pixel width at y = 102 + 43 * item; item 2 lands at y
     * 188, and -1 draws no highlight.
     */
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
        // The sprite sheets below need textures 3 and 21 to be loaded first, so loadTextures must
        // run before they are built.
        if(needsLoad) {
            loadTextures(new int[]{3, 24, 2, 21, 11});
            // Texture 19 is decoded straight from the drawable resource and sized for the design
            // width instead of going through loadTextures.
            textures[19] = new Texture(gl, BitmapFactory.decodeResource(getResources(), R.drawable.a00019), designWidth);

            currentSprite = new SpriteSheet(textures[3], "others/load.sprite", midlet);
            game.moneySprite = new SpriteSheet(textures[21], "others/money.sprite", midlet);
            currentSprite.setAnimation(0);

            // The render thread is started before entering state 3, so frames are already being
            // requested when the state changes.
            gameThread = new Thread(this);
            gameThread.start();
            game.enterState(3);
        }
    }

    @Override
    public final void run() {
        // request one frame per frameDelayMs
        while (active) {
            // Only the requestRender call is timed; if it takes 5 ms the thread sleeps 25, and if
            // it takes the whole period or longer the loop runs again at once.
            long startTime = System.currentTimeMillis();
            requestRender();
            long elapsed = System.currentTimeMillis() - startTime;
            long sleepTime = frameDelayMs - elapsed;

            if (sleepTime > 0) {
                try {
                    // An interrupt only prints a stack trace and the loop continues; clearing
                    // active is what stops it.
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
