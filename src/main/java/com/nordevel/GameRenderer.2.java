/*
 * Draws the battle HUD, card bar, buy screen and sky ending with OpenGL ES, and loads or releases
 * the resources for several screens. Drawing code reads shared state from the GameBoard (sprites,
 * cards, progress, mana, scroll position). It queues frames into the board's vertex and UV buffers
 * with batchFrame, flushes them with drawTextureBatch, and clips regions with setScissor until
 * resetScissor. Each loader switches on board.loadStep and does one chunk of work per call. Cases
 * jump loadStep to 90 or from 100 to 270, and the case at 280 changes screen or state. Static
 * fields keep the bonus animation's phase and timing across calls and instances.
 */
package com.nordevel;

import java.lang.reflect.Array;
import java.nio.FloatBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import com.c.graphics.GameView;
import com.c.graphics.SpriteSheet;
import com.c.graphics.TileGrid;
import com.nordevel.model.MapNode;
import com.util.text.TextUtil;

/**
 * Passes itself as the listener argument to every batchFrame call, and uses GameView's screen
 * size, offsetX, textures and scissor helpers throughout.
 */
public final class GameRenderer extends GameView implements DrawListener, Runnable {
   /**
    * Being static, the bonus animation fields are shared by every renderer; bonusAction starts at
    * 22, the first phase of the cycle in drawProgressGauge.
    */
   static boolean firstRun = true;
   static int bonusFrame = 0;
   static int bonusAction = 22;
   static long lastSwitchTime = 0L;
   TileGrid backgroundGrid;
   TileGrid foregroundGrid;
   SpriteSheet overlaySprite;
   int frameCount;
   /**
    * Both ending counters are reset to zero whenever an ending screen is loaded.
    */
   int endingFrame;
   int endingTimer;
   /**
    * Frame index for the gauge fill, incremented on each gauge draw and reset once it passes 5000.
    */
   int gaugeFrame;
   boolean running = true;
   /**
    * Action index and tick counter for drawSkyEnding, reset before the sky ending starts.
    */
   int animAction = 0;
   int animTick = 0;
   /**
    * Bounce offset for drawArrow, cycling through 0 to 9.
    */
   int arrowOffset = 0;
   public long frameDelay = 30L;
   int mode = 0;
   GameMidlet midlet;
   GameBoard board;
   public GameUpdater updater;

   // Draws a bouncing arrow pointing in one of four directions.
   private void drawArrow(GL10 gl, int direction, float x, float y) {
      // The modulo keeps the bounce between 0 and 9 pixels; for example 9 becomes 10 and then
      // wraps to 0.
      arrowOffset++;
      arrowOffset %= 10;
      if (arrowOffset > 5000) {
         arrowOffset = 0;
      }
      // Directions 0 and 1 bounce vertically and 2 and 3 horizontally, using frames 40 to 43; any
      // other direction draws nothing.
      switch (direction) {
         case 0:
            board.sprites.drawFrame(gl, x, y + arrowOffset, 40, -1, 0.0F);
            break;
         case 1:
            board.sprites.drawFrame(gl, x, y + arrowOffset, 41, -1, 0.0F);
            break;
         case 2:
            board.sprites.drawFrame(gl, x + arrowOffset, y, 42, -1, 0.0F);
            break;
         case 3:
            board.sprites.drawFrame(gl, x + arrowOffset, y, 43, -1, 0.0F);
            break;
         default:
            break;
      }
   }

   /**
    * Draws a node 2 pixels right of its position plus the base. Kind 0 draws the card sprite,
    * selection frame and, unless iconOnly is true, the cost and effect; kind 1 draws icon frame
    * id+20 with frame 74 and a status value; other kinds draw nothing. iconOnly is unboxed, so it
    * must not be null.
    */
   private void drawCardIcon(GL10 gl, MapNode node, float baseX, float baseY, Boolean iconOnly) {
      int id = node.id;
      int kind = node.kind;
      float x = node.x + baseX + 2.0F;
      float y = node.y + baseY;
      if (kind == 0) {
         // The card array is indexed twice: by id to find spriteIndex, then by spriteIndex for the
         // sprite actually drawn.
         int spriteIndex = board.cardSprites[id].spriteIndex;
         // Card 11 is drawn smaller, at scale 0.45 instead of 0.6, at the same offset of (26, 50).
         if (id == 11) {
            board.cardSprites[spriteIndex].setScale(0.45F, 0.45F);
            board.cardSprites[spriteIndex].setPosition(26.0F + x, 50.0F + y);
            board.cardSprites[spriteIndex].draw(gl);
         } else {
            board.cardSprites[spriteIndex].setScale(0.6F, 0.6F);
            board.cardSprites[spriteIndex].setPosition(26.0F + x, 50.0F + y);
            board.cardSprites[spriteIndex].draw(gl);
         }
         // The selected card gets frame 6 queued 9 pixels left and 5 pixels up, so it surrounds
         // the icon.
         if (board.selectedCard == id) {
            board.sprites.batchFrame(x - 9.0F, y - 5.0F, 6, -1, board.vertexBuffer, board.uvBuffer, this);
         }
         if (!iconOnly) {
            drawNumber(board.sprites, node.cost, x, y + 45.0F, 51, 10, 50);
            // Effects show only in board state 9 for nodes flagged showEffect; type 1 uses
            // magicSprite with action 3 and is skipped if that sprite is null, other types use
            // symbolSprite with action 1.
            if (board.state == 9 && node.showEffect) {
               switch (node.effectType) {
                  case 1:
                     if (board.magicSprite != null) {
                        board.magicSprite.drawFrame(gl, x + 25.0F, y + 35.0F, node.effectFrame, 3, 0.0F);
                     }
                     break;
                  default:
                     board.symbolSprite.drawFrame(gl, x + 25.0F, y + 35.0F, node.effectFrame, 1, 0.0F);
                     break;
               }
            }
         }
      }
      if (1 == kind) {
         board.sprites.batchFrame(x, y, id + 20, -1, board.vertexBuffer, board.uvBuffer, this);
         board.sprites.batchFrame(x, y, 74, -1, board.vertexBuffer, board.uvBuffer, this);
         // The number shown for kind 1 is column 10 of the status table row for this id, drawn 15
         // pixels right of the icon.
         drawNumber(board.sprites, board.statusTable.getValue(id, 10), x + 15.0F, y, 75, 5, 0);
      }
   }

   /**
    * showLock is passed on as iconOnly, so a card drawn with its lock check omits cost and effect.
    * The lock frame 34 covers it while cooling down or while its unlockLevel exceeds
    * board.progress.
    */
   private void drawCard(GL10 gl, MapNode node, float baseX, float baseY, boolean showLock) {
      float x = node.x + baseX;
      float y = node.y + baseY;
      drawCardIcon(gl, node, baseX, baseY, Boolean.valueOf(showLock));
      if (showLock && (node.coolingDown || node.unlockLevel > board.progress)) {
         board.sprites.batchFrame(x, y, 34, -1, board.vertexBuffer, board.uvBuffer, this);
      }
   }

   private void drawProgressGauge(GL10 gl, float x) {
      float max = board.maxProgress;
      // Clamping to max keeps the fill from overflowing once progress passes maxProgress.
      float current = Math.min(max, board.progress);
      if (gaugeFrame > 5000) {
         gaugeFrame = 0;
      }
      // The fill slides down by the unfilled share of 160 pixels; with max 100 and progress 25 the
      // offset is 160 - 40 = 120, so the fill is drawn at y 207 inside the clip starting at 74.
      float fillOffset = 160.0F - current * 160.0F / max;
      setScissor((int) x, 74, 35, 170);
      // The post-increment draws the current gauge frame and steps it for the next call.
      board.sprites.drawFrame(gl, x, 87.0F + fillOffset, gaugeFrame++, 0, 0.0F);
      resetScissor();
      board.sprites.drawFrame(gl, x, 52.0F, 3, -1, 0.0F);
      // The bonus animation plays only while bonus is enabled and bonusCount is positive.
      if (board.bonusEnabled && board.bonusCount > 0) {
         SpriteSheet bonus = board.bonusSprite;
         bonus.drawFrame(currentGl, x, 55.0F, bonusFrame, bonusAction, 0.0F);
         // nextFrame returns the following frame within the current action, which is stored for
         // the next draw.
         bonusFrame = bonus.nextFrame(bonusFrame, bonusAction);
         // Cycles the bonus animation through actions 22, 23 and 24.
         switch (bonusAction) {
            // Action 22 holds for more than 3000 elapsed units, and 23 and 24 each for more than
            // 1000; each switch restarts the timer.
            case 22:
               if (GameBoard.elapsedSince(lastSwitchTime) > 3000.0F) {
                  bonusAction = 23;
                  lastSwitchTime = GameBoard.now();
               }
               break;
            case 23:
               if (GameBoard.elapsedSince(lastSwitchTime) > 1000.0F) {
                  bonusAction = 24;
                  lastSwitchTime = GameBoard.now();
               }
               break;
            case 24:
               if (GameBoard.elapsedSince(lastSwitchTime) > 1000.0F) {
                  bonusAction = 22;
                  lastSwitchTime = GameBoard.now();
                  // Sound 47 plays only when the cycle wraps back to 22 and returnState is 9.
                  if (board.returnState == 9) {
                     board.playSound(47);
                  }
               }
               break;
            default:
               break;
         }
      }
   }

   /**
    * Builds the card bar in layers: the centered bar frame 0, a slot frame 5 per card, each card's
    * icon and cooldown shade, then the scrolling strip, side frames and mana number. The clip
    * width depends on whether the screen is 480 wide.
    */
   private void drawCardBar(GL10 gl, float y, Boolean showCooldown) {
      board.sprites.batchFrame(screenWidth / 2, y, 0, -1, board.vertexBuffer, board.uvBuffer, this);
      // The bar background is flushed on its own before any clip is set, so it is never trimmed.
      drawTextureBatch(board.sprites.takeBatch());
      int size = board.cards.size();
      for (int i = 0; i < size; i++) {
         MapNode node = (MapNode) board.cards.elementAt(i);
         board.sprites.batchFrame(node.x + offsetX, node.y + y, 5, -1, board.vertexBuffer, board.uvBuffer, this);
      }
      if (screenWidth == 480) {
         setScissor(87, 0, 305, 320);
      } else {
         setScissor(110, 0, 315, 320);
      }
      drawTextureBatch(board.sprites.takeBatch());
      for (int i = 0; i < size; i++) {
         MapNode node = (MapNode) board.cards.elementAt(i);
         // left omits offsetX, and overflow measures how far the card's 51-pixel width passes x
         // 390; for example node.x 360 gives overflow 21 and a shade 30 wide.
         int left = (int) (0.0F + node.x);
         int top = (int) (node.y + y);
         int overflow = left + 51 - 390;
         // The clip is set again for each card because drawing a shade ends with resetScissor.
         if (screenWidth == 480) {
            setScissor(87, 0, 305, 320);
         } else {
            setScissor(110, 0, 315, 320);
         }
         drawCardIcon(gl, node, 0.0F + offsetX, y, Boolean.valueOf(false));
         // A card is shaded while cooling down or while mana is below its cost.
         if (showCooldown && (node.coolingDown || board.mana < node.cost)) {
            int shadeTop = top + 7;
            // Integer arithmetic shrinks the shade as the cooldown runs down; cooldown 3 of 12
            // gives 52 - 13 = 39 pixels. cooldownTime must be nonzero here, or the division throws
            // ArithmeticException.
            int shadeHeight = 52 - node.cooldown * 52 / node.cooldownTime;
            // An unaffordable card is shaded to a fixed 50 pixels whatever its cooldown.
            if (board.mana < node.cost) {
               shadeHeight = 50;
            }
            if (overflow > 0) {
               // The clip's left edge is kept at 89 or more, and its width is narrowed by the
               // overflow so the shade stays inside the bar.
               setScissor(Math.max(left, 89) + offsetX, shadeTop, Math.max(0, 51 - overflow), shadeHeight);
            } else {
               setScissor(Math.max(left, 89) + offsetX, shadeTop, 51, shadeHeight);
            }
            // After the +9 and -7, the shade frame is drawn 9 pixels below the card's top.
            shadeTop += 9;
            board.sprites.drawFrame(gl, offsetX + left, shadeTop - 7, 7, -1, 0.0F);
            resetScissor();
         }
      }
      if (screenWidth == 480) {
         setScissor(87, 0, 305, 320);
      } else {
         setScissor(110, 0, 315, 320);
      }
      // The remaining batch is flushed only when overlayCount is positive.
      if (overlayCount > 0) {
         drawTextureBatch(board.sprites.takeBatch());
      }
      resetScissor();
      if (board.scrollSpeed != 0.0F) {
         // The background only scrolls while some card has status 4.
         boolean scrolling = false;
         for (int i = 0; i < board.cards.size(); i++) {
            if (((MapNode) board.cards.elementAt(i)).status == 4) {
               scrolling = true;
               break;
            }
         }
         if (!scrolling) {
            board.scrollSpeed = 0.0F;
         } else {
            // scrollX wraps by 480 so it stays within [0, 480) as long as scrollSpeed is positive.
            board.scrollX += board.scrollSpeed;
            if (board.scrollX >= 480.0F) {
               board.scrollX -= 480.0F;
            }
         }
      }
      // Three copies of strip frame 2, 480 apart, cover the width at any scroll; with scrollX 100
      // they sit at -380, 100 and 580.
      board.sprites.batchFrame(board.scrollX - 480.0F, y - 3.0F, 2, -1, board.vertexBuffer, board.uvBuffer, this);
      board.sprites.batchFrame(board.scrollX, y - 3.0F, 2, -1, board.vertexBuffer, board.uvBuffer, this);
      board.sprites.batchFrame(board.scrollX + 480.0F, y - 3.0F, 2, -1, board.vertexBuffer, board.uvBuffer, this);
      board.sprites.batchFrame(offsetX / 2 + 20, 20.0F + y, 4, -1, board.vertexBuffer, board.uvBuffer, this);
      board.sprites.batchFrame(screenWidth - 30 + 0.0F, 20.0F + y, 4, -1, board.vertexBuffer, board.uvBuffer, this);
      board.sprites.batchFrame(20.0F + offsetX / 2, 20.0F + y, 8, -1, board.vertexBuffer, board.uvBuffer, this);
      board.sprites.batchFrame(screenWidth - 30 + 0.0F, 20.0F + y, 9, -1, board.vertexBuffer, board.uvBuffer, this);
      // Mana is drawn with the same digit call as card costs, centered on the left frame.
      drawNumber(board.sprites, board.mana, offsetX / 2 + 0.0F, y + 38.0F, 51, 10, 46);
      // The end frames 13 and 11 sit at different x positions for 480-wide screens and other
      // widths.
      if (screenWidth == 480) {
         board.sprites.batchFrame(50.0F, 15.0F + y, 13, -1, board.vertexBuffer, board.uvBuffer, this);
         board.sprites.batchFrame(398.0F, 15.0F + y, 11, -1, board.vertexBuffer, board.uvBuffer, this);
      } else {
         board.sprites.batchFrame(75.0F, 15.0F + y, 13, -1, board.vertexBuffer, board.uvBuffer, this);
         board.sprites.batchFrame(420.0F, 15.0F + y, 11, -1, board.vertexBuffer, board.uvBuffer, this);
      }
   }

   // Loads the world map resources step by step.
   private void loadWorldMap() {
      switch (board.loadStep) {
         case 10:
            System.out.println("GameDispy.LoadWORDMAP()");
            setLoadingMode(1);
            break;
         case 30:
            // The shared buffers are created only once and kept across loads.
            if (board.vertexBuffer == null) {
               board.vertexBuffer = FloatBuffer.allocate(2048);
               board.uvBuffer = FloatBuffer.allocate(2048);
               board.colorBuffer = FloatBuffer.allocate(4096);
            }
            // Each listed id fills its slot in textures, which the sprite sheets below are built
            // from.
            loadTextures(new int[]{12, 7, 13, 18, 39, 40, 49, 50});
            board.shopSprite = new SpriteSheet(textures[7], "others/shop.sprite", board.midlet);
            board.worldMapSprite = new SpriteSheet(textures[18], "wordmap/wordmap.sprite", midlet);
            board.skyMapSprite = new SpriteSheet(textures[18], "wordmap/sky_map.sprite", midlet);
            board.sprites = new SpriteSheet(textures[12], "others/spx_game_ui.sprite", board.midlet);
            board.buySprite = new SpriteSheet(textures[39], "others/buy.sprite", board.midlet);
            board.skyEntrySprite = new SpriteSheet(textures[49], "wordmap/sky_entry.sprite", board.midlet);
            board.skyEntrySprite.setAction(0);
            break;
         case 40:
            {
               // The 20 by 4 array is created, but each row is then replaced by the split result,
               // so row lengths follow the text of files i0 to i19.
               int[] dimensions = {20, 4};
               board.shopTexts = (String[][]) Array.newInstance(String.class, dimensions);
               for (int i = 0; i < 20; i++) {
                  board.shopTexts[i] = TextUtil.split(TextUtil.toText(readResource("shop/i" + i + ".it", midlet)), "<br>");
               }
               board.shopItems = new Vector<>();
               board.cartItems = new Vector<>();
               break;
            }
         // Adding 170 jumps straight to step 270.
         case 100:
            board.loadStep += 170;
            break;
         case 280:
            // Reaching stage 28 before the ending has been shown loads the ending sprite, switches
            // to screen 31, sets mode 28, steps stageIndex back to 27 and saves.
            if (board.stageIndex == 28 && !board.endingShown) {
               setLoadingMode(9);
               int[] endingTextures = {36};
               endingFrame = 0;
               endingTimer = 0;
               loadTextures(endingTextures);
               board.endingSprite = new SpriteSheet(textures[36], "others/ending.sprite", board.midlet);
               board.changeScreen(31);
               board.gameMode = 28;
               board.stageIndex = 27;
               board.saveGame();
               break;
            }
            // Mode 45 loads the sky caption and ending, resets the counters drawSkyEnding relies
            // on, switches to screen 42 with mode and stage 44, and saves.
            if (board.gameMode == 45) {
               setLoadingMode(9);
               endingFrame = 0;
               endingTimer = 0;
               loadTextures(new int[]{42, 43});
               board.skyCaptionSprite = new SpriteSheet(textures[42], "action/caption_sky.sprite", board.midlet);
               board.skyEndingSprite = new SpriteSheet(textures[43], "action/ending_sky.sprite", board.midlet);
               animAction = 0;
               animTick = 0;
               board.changeScreen(42);
               board.gameMode = 44;
               board.stageIndex = 44;
               board.saveGame();
               break;
            }
            // Without either ending, the world map opens as screen 6.
            board.changeScreen(6);
            break;
         default:
            break;
      }
   }

   // Loads the shop resources step by step.
   private void loadShop() {
      switch (board.loadStep) {
         // Same steps as the world map load, with fewer textures, and it finishes on screen 35.
         case 30:
            if (board.vertexBuffer == null) {
               board.vertexBuffer = FloatBuffer.allocate(2048);
               board.uvBuffer = FloatBuffer.allocate(2048);
               board.colorBuffer = FloatBuffer.allocate(4096);
            }
            loadTextures(new int[]{12, 7, 39, 40});
            board.shopSprite = new SpriteSheet(textures[7], "others/shop.sprite", board.midlet);
            board.sprites = new SpriteSheet(textures[12], "others/spx_game_ui.sprite", board.midlet);
            board.buySprite = new SpriteSheet(textures[39], "others/buy.sprite", board.midlet);
            break;
         case 40:
            {
               int[] dimensions = {20, 4};
               board.shopTexts = (String[][]) Array.newInstance(String.class, dimensions);
               for (int i = 0; i < 20; i++) {
                  board.shopTexts[i] = TextUtil.split(TextUtil.toText(readResource("shop/i" + i + ".it", midlet)), "<br>");
               }
               board.shopItems = new Vector<>();
               board.cartItems = new Vector<>();
               break;
            }
         case 100:
            board.loadStep += 170;
            break;
         case 280:
            board.changeScreen(35);
            break;
         default:
            break;
      }
   }

   // Releases the battle resources and loads the library screen.
   private void loadPass() {
      switch (board.loadStep) {
         case 30:
            {
               System.out.println("GameDispy.LoadPASS()");
               // Dropping these references lets the battle objects be collected before the library
               // texture loads.
               board.battleBackground = null;
               board.battleData = null;
               board.enemySprite = null;
               board.magicSprite = null;
               board.effectSprite = null;
               board.skillSprite = null;
               board.symbolSprite = null;
               board.bulletList = null;
               board.heroSprite = null;
               board.effectSprite = null;
               board.enemySprite = null;
               board.bulletList = null;
               board.enemyList = null;
               board.effectList = null;
               board.cards = null;
               board.towerList = null;
               board.shopItems = null;
               board.dropList = null;
               board.popupList = null;
               board.cartItems = null;
               board.pathList = null;
               board.iconSprite = null;
               board.hudSprite = null;
               board.shopTexts = null;
               board.dialogSprite = null;
               board.shopTexts = null;
               board.mapSprite = null;
               board.bonusSprite = null;
               board.waveList = null;
               board.spawnList = null;
               board.bossSprite = null;
               board.bossSprite = null;
               board.tutorialSprite = null;
               if (board.music != null) {
                  board.music.release();
               }
               board.music = null;
               // Each group of seven stages maps to one texture id from 25 to 29; stageIndex 16
               // gives group 2 and id 27, and stages 35 and above use 29.
               int stageGroup = board.stageIndex / 7;
               if (stageGroup > 4) {
                  stageGroup = 4;
               }
               int[] unused = new int[13];
               unused[0] = 7;
               unused[1] = 8;
               unused[2] = 9;
               unused[3] = 14;
               unused[4] = 20;
               unused[5] = 22;
               unused[6] = 16;
               unused[7] = 17;
               stageGroup += 25;
               unused[8] = stageGroup;
               unused[9] = 5;
               unused[10] = 44;
               unused[11] = 45;
               unused[12] = 46;
               releaseTextures(unused);
               // Jumping to 90 skips the steps between the release and the library load.
               board.loadStep = 90;
               break;
            }
         case 100:
            loadTextures(new int[]{30});
            // An existing library sprite is kept and given the newly loaded texture instead of
            // being rebuilt.
            if (board.librarySprite == null) {
               board.librarySprite = new SpriteSheet(textures[30], "lib/library.sprite", midlet);
            } else {
               board.librarySprite.setTexture(textures[30]);
            }
            board.loadStep += 170;
            break;
         case 280:
            // The load finishes by entering state 28 with the first menu entry selected.
            board.state = 28;
            board.menuIndex = 0;
            break;
         default:
            break;
      }
   }

   /**
    * Draws the buy background, then six items from action 10 in a clipped row shifted by
    * buyScrollX, with page arrows at the sides.
    */
   private void drawBuyScreen(GL10 gl) {
      int i = 0;
      board.buySprite.drawFrame(gl, offsetX + 0, 0.0F, 0, 0, 0.0F);
      setScissor(offsetX + 40, 50, 420, 217);
      float itemX = offsetX + 40 + 68;
      int scroll = board.buyScrollX;
      board.buySprite.setAction(10);
      // Items are laid out left to right by sprite width, with extra gaps of 45 after item 2 and
      // 110 after item 4; the selected item is drawn at 1.05 scale.
      for (; i < 6; i++) {
         board.buySprite.setFrame(i);
         board.buySprite.setPosition(scroll + itemX, 165.0F);
         if (board.selectedBuyItem == i) {
            board.buySprite.setScale(1.05F, 1.05F);
         } else {
            board.buySprite.setScale(1.0F, 1.0F);
         }
         board.buySprite.draw(gl);
         if (i == 2) {
            itemX += 45.0F;
         }
         if (i == 4) {
            itemX += 110.0F;
         }
         itemX += (float) board.buySprite.getWidth();
      }
      // Scale is set back to 1 so later draws of this sprite are not enlarged.
      board.buySprite.setScale(1.0F, 1.0F);
      resetScissor();
      // buyPage runs from 0 to 2: the left arrow shows after the first page and the right arrow
      // before the last.
      if (board.buyPage > 0) {
         board.buySprite.drawFrame(gl, 30.0F, screenHeight / 2 - 10, 49, -1, 0.0F);
      }
      if (board.buyPage < 2) {
         board.buySprite.drawFrame(gl, screenWidth - 30, screenHeight / 2 - 10, 50, -1, 0.0F);
      }
   }

   // Releases the library screen and reloads the game UI.
   private void unloadLibrary() {
      switch (board.loadStep) {
         // The library and UI sprites are dropped together, music is paused only when sound is on,
         // and the step jumps to 90.
         case 30:
            board.librarySprite = null;
            board.sprites = null;
            if (board.music != null && board.soundEnabled) {
               board.music.pause();
            }
            releaseTextures(new int[]{30});
            board.loadStep = 90;
            break;
         case 100:
            // The game UI sheet is rebuilt from texture 12 before returning.
            loadTextures(new int[]{12});
            board.sprites = new SpriteSheet(textures[12], "others/spx_game_ui.sprite", board.midlet);
            board.loadStep += 170;
            break;
         case 280:
            // Control goes back to whatever state was saved in returnState.
            board.state = board.returnState;
            break;
         default:
            break;
      }
   }

   // Plays the sky ending animation followed by its caption.
   private void drawSkyEnding(GL10 gl) {
      // Sound 85 plays once, on the first tick of the first action.
      if (animTick == 0 && board.skyEndingSprite.getAction() == 0) {
         board.playSound(85);
      }
      animTick++;
      setScissor(26, 0, 480, 320);
      // The ending sprite plays through its actions first; when the last frame of an action is
      // reached, animAction moves to the next action and its sound is played.
      if (board.skyEndingSprite.getAction() < board.skyEndingSprite.getActionCount() - 1) {
         if (board.skyEndingSprite.getFrame() >= board.skyEndingSprite.getFrameCount() - 1) {
            animAction++;
            board.skyEndingSprite.setAction(animAction);
            switch (board.skyEndingSprite.getAction()) {
               case 1:
                  board.playSound(86);
                  board.playSound(89);
                  break;
               case 5:
                  board.playSound(86);
                  break;
               case 8:
                  board.playSound(88);
                  break;
               case 10:
                  board.playSound(87);
                  break;
               default:
                  break;
            }
         }
         // Frames advance every 6 ticks here and every 4 ticks in the caption phase.
         if (animTick % 6 == 0) {
            board.skyEndingSprite.advanceFrame();
         }
         board.skyEndingSprite.setPosition((float) (screenWidth / 2), (float) (screenHeight / 2));
         board.skyEndingSprite.draw(gl);
         // Resetting animAction after 11 lets the caption phase count its own actions from the
         // start.
         if (animAction >= 11) {
            animAction = 0;
         }
      } else if (board.skyCaptionSprite.getAction() < board.skyCaptionSprite.getActionCount() - 1) {
         // Sound 90 marks the caption's first frame.
         if (board.skyCaptionSprite.getAction() == 0 && board.skyCaptionSprite.getFrame() == 0) {
            board.playSound(90);
         }
         if (board.skyCaptionSprite.getFrame() >= board.skyCaptionSprite.getFrameCount() - 1) {
            switch (board.skyCaptionSprite.getAction()) {
               case 1:
                  board.playSound(91);
                  break;
               case 3:
                  board.playSound(86);
                  break;
               default:
                  break;
            }
            animAction++;
            board.skyCaptionSprite.setAction(animAction);
         }
         if (animTick % 4 == 0) {
            board.skyCaptionSprite.advanceFrame();
         }
         board.skyCaptionSprite.setPosition((float) (screenWidth / 2), (float) (screenHeight / 2));
         board.skyCaptionSprite.draw(gl);
      } else {
         // Once both sprites have reached their last action, animAction is set to -2 and the
         // caption keeps drawing where it stopped.
         animAction = -2;
         board.skyCaptionSprite.draw(gl);
      }
      resetScissor();
   }
}
