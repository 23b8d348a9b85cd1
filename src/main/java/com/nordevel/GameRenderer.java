package com.nordevel;

import android.content.Context;
import app.boss.Card;
import app.boss.StatusTable;
import com.c.graphics.GameView;
import com.c.graphics.SpriteSheet;
import com.c.graphics.TileGrid;

import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer extends GameView implements GameCallback, Runnable {
    boolean active = true;
    GameBoard game;
    GameController handler;
    GameMidlet midlet;
    public GameUpdater effects;
    Thread gameThread;
    int endingStep;
    int endingFrame;
    int frame;
    static boolean enabled = true;
    int frameCount = 0;
    int frameCounter;
    int hoverIndex;
    public float scrollOffset = 0.0F;
    public float bobAmount = 0.8F;
    public boolean bobDirectionUp = true;
    public long frameDelayMs = 30L;
    TileGrid backLayer;
    TileGrid frontLayer;
    int goldCount = 0;
    int frameStep = 0;
    int bossTimer = 0;
    static int tickCount = 0;
    int itemCount = 0;
    int comboCount = 0;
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

    public GameRenderer(Context context) {
        super(context, viewConfig);
        midlet = (GameMidlet) context;
        game = new GameBoard(this);
        handler = new GameController(game);
        effects = new GameUpdater(game);
        // Any design width of 533 or more moves rightEdge to 520.
        if (designWidth >= 533) {
            game.rightEdge = 520;
        }
    }

    /**
     * Highlights cells under (x, y) on a 9-column, 4-row board with a 50-pixel pitch. Frame 38
     * marks the cross lines and frame 39 marks the affected cells.
     */
    private void drawTargetCells(float x, float y, Boolean placing) {
        int row = GameBoard.row(y);
        int column = GameBoard.column(x);
        int cellX = GameBoard.columnX(column);
        int cellY = GameBoard.rowY(row);
        if (!placing.booleanValue()) {
            // Draws a cross: all 4 rows of the target column plus the target row in the other 8
            // columns, 12 cells in all.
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
                // The target row is recomputed from the snapped cell position. Outside rows 0 to
                // 3, no area is drawn for the selected card.
                int targetRow = GameBoard.row((float) cellY);
                if (targetRow >= 0 && targetRow < 4) {
                    int targetColumn = GameBoard.column(targetXf);
                    int targetX = GameBoard.columnX(targetColumn);
                    int targetY = GameBoard.rowY(targetRow);
                    switch (pattern) {
                        case 3:
                            // Pattern 3 marks the target and its left and right neighbours,
                            // dropping any that fall outside columns 0 to 8.
                            for (int i = -1; i <= 1; i++) {
                                int c = targetColumn + i;
                                if (c >= 0 && c < 9) {
                                    this.game.spriteSheet.drawBatched(i * 50 + targetX, targetY, 39, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                                }
                            }
                            return;
                        case 4:
                            // Pattern 4 marks the target and the cells above and below, dropping
                            // rows outside 0 to 3.
                            for (int i = -1; i <= 1; i++) {
                                int r = targetRow + i;
                                if (r >= 0 && r < 4) {
                                    this.game.spriteSheet.drawBatched(targetX, i * 50 + targetY, 39, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                                }
                            }
                            return;
                        case 5:
                            // Pattern 5 forms a plus. The middle row gets three cells across and
                            // the other rows only the centre cell, five cells at most.
                            for (int i = -1; i <= 1; i++) {
                                int r = targetRow + i;
                                if (r >= 0 && r < 4) {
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
                            // Pattern 6 marks the 3 by 3 block around the target, clipped at the
                            // board edges, so a corner target gets 4 cells.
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
                            // Pattern 7 marks the whole target row and pattern 9 the whole target
                            // column. Any other pattern marks the target alone.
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
        // In placing mode the cross spans only columns 0 through unlockedColumns. Nothing is drawn
        // for it when the pointer is past that limit.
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
        // A pending slot marks one cell, except slot 11, which marks none. With no pending slot,
        // the target and the cell 50 pixels to its left are both marked.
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
				// The pool is released before its field is cleared; a null field means no pool is
				// held.
				if (this.game.pool != null) {
					this.game.pool.release();
				}
				this.game.pool = null;
				this.game.dataE = null;
				this.game.sheetV = null;
				// Dividing by 7 and capping at 4 selects one of five level-dependent textures.
				// playerLevel 20 gives 2, so ids 33 and 27 are released. Any level of 28 or more
				// gives 4, which is ids 35 and 29.
				int level = this.game.playerLevel / 7;
				if (level > 4) {
					level = 4;
				}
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
        // Requests a collection so the sheets, buffers and grids dropped above can be reclaimed.
        System.gc();
    }

    /**
     * Draws value with 22-pixel digits centred on x = 300 at y = 15, using the digit itself as the
     * frame. For example, 123 starts at 300 - 66 / 2 = 267.
     */
    private void drawNumber(SpriteSheet spriteSheet, int value) {
        String digits = "" + value;
        String text = String.valueOf(digits);
        int length = text.length();
        float x = 300.0f + ((0 - length * 22) / 2);
        int i = 0;
        while (i < length) {
            GL10 gl = this.gl;
            spriteSheet.drawBatched(x + (float)(i * 22), 15.0f, Integer.parseInt(String.valueOf(text.charAt(i))) + 0, 3, this.game.vertexBuffer, this.game.texCoordBuffer, this);
            ++i;
        }
    }

    /**
     * Frames firstFrame to firstFrame + 9 must hold the digits 0 to 9. A width of -1 draws from x
     * unchanged. Otherwise the digits are centred in width with integer division, so 42 at spacing
     * 10 in width 38 starts 9 pixels in.
     */
    private void drawNumberAt(SpriteSheet spriteSheet, int value, float x, float y, int firstFrame, int spacing, int width) {
        String digits = "" + value;
        String text = String.valueOf(digits);
        int length = text.length();
        if (width != -1) {
            x += (float)((width - length * spacing) / 2);
        }
        int i = 0;
        while (i < length) {
            GL10 gl = this.gl;
            spriteSheet.drawBatched(x + (float)(spacing * i), y, firstFrame + Integer.parseInt(String.valueOf(text.charAt(i))), -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
            ++i;
        }
    }

    private void drawBanner(GL10 gl, float offsetY) {
        if (this.game.saveEntry != null) {
            if (this.game.hover != null && this.game.hover.iconId != -1) {
                this.drawArrow(gl, this.game.hover.iconId, this.game.hover.x + 0.0f, (float) this.game.hover.y);
            }
            if (this.game.saveEntry != null && this.game.saveEntry.label != null && this.game.saveEntry.slot != 3) {
                // The entry's level is half the band height. The scissor shows 2 * level pixels
                // centred on offsetY + 220, so level 30 gives a 60-pixel band starting at centerY
                // - 30.
                int halfHeight = this.game.saveEntry.level;
                float centerY = offsetY + 220.0f;
                this.setScissor(0, (int) centerY - halfHeight, this.designWidth, halfHeight * 2);
                this.game.bannerSheet.drawBatched(0.0f, centerY, 37, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                this.game.bannerSheet.drawBatched(0.0f, centerY - (float)halfHeight + 4.0f, 36, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                this.game.bannerSheet.drawBatched(0.0f, (float)halfHeight + centerY - 4.0f, 55, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                ++this.animTick;
                // animTick wraps to 0 after 5000, so the frame index passed to the banner sheet
                // stays bounded.
                if (this.animTick > 5000) {
                    this.animTick = 0;
                }
                this.game.bannerSheet.drawBatched(15.0f, centerY - (float)halfHeight + 4.0f, this.animTick, 5, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                // Only a design width of exactly 533 puts the right sprite at x = 520. Every other
                // width, wider ones included, uses 430.
                if (this.designWidth == 533) {
                    this.game.bannerSheet.drawBatched(520.0f, centerY + (float)halfHeight - 4.0f, this.animTick, 4, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                } else {
                    this.game.bannerSheet.drawBatched(430.0f, centerY + (float)halfHeight - 4.0f, this.animTick, 4, this.game.vertexBuffer, this.game.texCoordBuffer, this);
                }
                this.drawTextureBatch(this.game.bannerSheet.getTexture());
                this.resetScissor();
                if (this.game.saveEntry != null) {
                    Notice entry = this.game.saveEntry;
                    // open, hold for the set time, then close the banner
                    switch (entry.slot) {
                        case 0: {
                            // Slot 0 holds the banner fully open until more than scale
                            // milliseconds have passed since timestamp, then hands it to slot 6 to
                            // close.
                            if (System.currentTimeMillis() - entry.timestamp > entry.scale) {
                                entry.slot = 6;
                            }
                            break;
                        }
                        case 2: {
                            // Slot 2 opens the band by 5 per frame up to 30, so from 0 it takes
                            // six frames. Reaching 30 switches to slot 0 and stamps the start of
                            // the hold.
                            entry.level = Math.min(entry.level + 5, 30);
                            if (entry.level >= 30) {
                                entry.slot = 0;
                                entry.timestamp = System.currentTimeMillis();
                            }
                            break;
                        }
                        case 5: {
                            // Slot 5 grows the band like slot 2 but never changes slot, so the
                            // banner stays open with no timed close.
                            entry.level = Math.min(entry.level + 5, 30);
                            break;
                        }
                        case 6: {
                            // Slot 6 shrinks the band by 5 per frame. At zero or below the entry
                            // becomes slot 3, which the check after the switch clears through
                            // clearPending.
                            entry.level -= 5;
                            if (entry.level <= 0) {
                                entry.slot = 3;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    if (this.game.saveEntry.slot == 3) {
                        this.game.clearPending();
                    }
                }
            }
            // Message 6 goes out once per raised flag. Clearing the flag keeps later frames from
            // sending it again.
            if (this.game.messagePending) {
                this.game.host.uiHandler.sendEmptyMessage(6);
                this.game.messagePending = false;
            }
        }
    }

    /**
     * The hero animation advances only on even frames, which is half the render rate.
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
        // Icons that are neither selected nor accepted by checkNext are drawn with frame 2
        // instead.
        if (selected || this.game.checkNext(icon)) {
            this.game.iconSheet.drawAt(gl, 10.0f + x, 10.0f + y, icon, -1, 0.0f);
        } else {
            this.game.iconSheet.drawAt(gl, 10.0f + x, 10.0f + y, 2, -1, 0.0f);
        }
    }

    private void drawMapNodes(GL10 gl, float offsetY, Boolean showCooldown) {
        this.setScissor(0, 0, this.designWidth, this.designHeight);
        this.game.spriteSheet.drawBatched(0.0f, 260.0f + offsetY, 1, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
        this.drawNumberAt(this.game.spriteSheet, this.game.moveCount, 0.0f, offsetY + 284.0f, 51, 10, 38);
        this.drawNumberAt(this.game.spriteSheet, this.game.maxMoves, 0.0f, offsetY + 303.0f, 51, 10, 38);
        this.drawNumberAt(this.game.spriteSheet, this.game.remainingTime, 85.0f, offsetY + 290.0f, 51, 10, 60);
        for (int i = 0; i < this.game.cards.size(); i++) {
            Card card = (Card) this.game.cards.elementAt(i);
            int cardX = card.posX;
            int cardY = card.posY;
            this.drawMapNodeWithFlag(gl, card, 0.0f, offsetY, true);
        }
        for (int i = 0; i < this.game.cards.size(); i++) {
            Card card = (Card) this.game.cards.elementAt(i);
            if (this.game.selectedCard == card.cardId) {
                // A selected card gets frame 93 drawn 9 pixels left of and 10 pixels above its
                // position.
                this.game.spriteSheet.drawBatched(card.posX - 9, offsetY + card.posY - 10, 93, -1, this.game.vertexBuffer, this.game.texCoordBuffer, this);
            }
        }
        this.setScissor(0, 0, this.designWidth, this.designHeight);
        // Flushes the queued node and highlight sprites in one draw, and skips it when nothing was
        // queued.
        if (this.batchCount > 0) {
            this.drawTextureBatch(this.game.spriteSheet.getTexture());
        }
        this.setScissor(0, 0, this.designWidth, this.designHeight);
        for (int i = 0; i < this.game.cards.size(); i++) {
            Card card = (Card) this.game.cards.elementAt(i);
            float x = card.posX + 0.0f;
            float y = offsetY + card.posY;
            if (showCooldown.booleanValue() && (card.active || this.game.moveCount < card.range)) {
                // cooldown overlay shrinks as the card recharges
                int overlayHeight = 52 - card.progress * 52 / card.maxCount;
                // While moveCount is below the card's range, the overlay covers a fixed 50 pixels
                // whatever the progress.
                int height = this.game.moveCount < card.range ? 50 : overlayHeight;
                // The clip's left edge is held at 161 or more, so overlay parts of cards placed
                // left of x = 161 are not drawn.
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
                StatusTable statusTable = this.game.statusTable;
                // Effect sprites are drawn only for kind 1 cards with an id up to 9, in state 9,
                // while their effect is visible.
                if (cardId <= 9 && this.game.state == 9 && card.effectVisible) {
                    switch (card.effectStyle) {
                        case 1:
                            // Style 1 draws only while skillSheet is loaded, since changeState
                            // sets it to null.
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
}
