/*
 * Draws every screen of the game with OpenGL ES and runs the stepwise loaders that build and free
 * textures and sprites between screens. A thread started in onLoad calls repaintCanvas about every
 * 33 ms, and each drawCanvas call lets GameLogic update before drawAllPage dispatches on
 * res.app_state to one draw method. Almost all state lives in the shared GameResource res, which
 * GameInput and GameLogic also hold. Many sprites queue quads through SetBUFF into res.mVertices
 * and res.mUVs, and drawImage(gl, img) flushes that batch with one texture, so every quad queued
 * before a flush must come from the image flushed. Loading screens add 10 to
 * res.count_loading_display per frame, and each loader runs the step whose case equals the counter
 * exactly.
 */
package com.nordevel;

import Game.Bullet;
import Game.Card;
import Game.Effects;
import Game.Enemy;
import Game.Item;
import Game.Soul;
import Game.dataspx;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;

import com.Car.tools.StringFunction;
import com.qualeren.lib.Image;
import com.qualeren.lib.ORZCanvas;
import com.qualeren.lib.Sound;
import com.qualeren.lib.Sprite;
import com.qualeren.lib.SpriteX;
import com.qualeren.lib.audio;
import com.qualeren.lib.hgeDistortionMesh;

import dalvik.system.VMRuntime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Canvas and frame loop in one class: ORZCanvas supplies the image table, offSet and the batch
 * counter RenderIndex used below, and run() supplies the frame pacing that drives drawCanvas.
 */
public class GameDispy extends ORZCanvas implements Runnable {
    /**
     * Distortion meshes for wide screens: built in InitMENU step 10, animated and rendered in
     * drawMainMenu, and dropped again by GC types 1 and 6.
     */
    hgeDistortionMesh HGE_SKY;
    hgeDistortionMesh HGE_TREE;

    GameInput input;
    public GameLogic logic;
    GameResource res;
    SpriteX load;
    Thread gameThread;
    /**
     * run() keeps looping while this stays true.
     */
    boolean GameRun = true;
    GameMidlet context;
    /**
     * Frame counter shared by two screens: drawLogo hands over to the menu once it reaches 100,
     * and DrawWorldMap uses its parity to pace animation and wraps it after 5000.
     */
    int count_world_map = 0;
    /**
     * Bob offset for drawMark; it cycles 0 to 9 and is shared by every mark drawn.
     */
    int mark_offset = 0;

    /**
     * Builds the resource, input and logic objects, then moves the enemy spawn x to 520 on screens
     * 533 px wide or wider.
     */
    public GameDispy(Context context) {
        super(context);
        this.context = (GameMidlet) context;
        // Init must come before the width check, because res does not exist until Init creates it.
        Init();
    	if(SCREEN_WIDTH>=533){
        	res.DEFAULT_ENEMY_CREATE_X=520;
    	}
       }

    /**
     * res is created first because GameInput and GameLogic both receive it; creating a new res
     * later would leave those two pointing at the old one.
     */
    public void Init() {
        res = new GameResource(this);
        input = new GameInput(res);
        logic = new GameLogic(res);
    }

    /**
     * Called once per frame under the object's lock; updating logic first means each frame shows
     * the state after this tick's update.
     */
    @Override
    public synchronized void drawCanvas(GL10 g) {
        logic.updateAllPage();
        drawAllPage(g);
    }

    /**
     * Forwards down, up and move events with x shifted left by offSet, so touches share the
     * drawing origin; move passes 1 as its extra argument, and other actions such as cancel are
     * ignored.
     */
    @Override
    public void InputTouch(MotionEvent event){
    	  if(event.getAction()==MotionEvent.ACTION_DOWN)
          {
          	input.touchBegan(event.getX()-offSet, event.getY(), event.getAction());
          }else if(event.getAction()==MotionEvent.ACTION_UP)
          {
          	input.touchEnded(event.getX()-offSet, event.getY());
          }else if(event.getAction()==MotionEvent.ACTION_MOVE){
        		input.touchMoved(event.getX()-ORZCanvas.offSet, event.getY(), 1);
          }
      }

    /**
     * Shared pulse state: each call to drawShop or drawMainMenu moves sc by 0.003 and scindex by
     * 1, turning round when scindex hits 15 or 0. Starting from sc 1 and scindex 0, sc climbs to
     * 1.045 in 15 frames and falls back to 1 in 15 more.
     */
    public float tt=0;
    public float sc=1;
    public boolean scbool=true;
    public int scindex;

    /**
     * Picks one draw routine for res.app_state; a state with no case draws nothing. The game-over
     * and level-pass sequences animate inline here, counting res fields down or up and calling
     * res.initState when a counter runs out.
     */
    public void drawAllPage(GL10 g) {

        switch (res.app_state) {
        case GameConfig.STATE_LOADING:
            drawLoading(g);
            break;
        case GameConfig.STATE_MAINMENU:
            drawMainMenu(g);
            break;
        case GameConfig.STATE_LOGO:
            drawLogo(g);
            break;
        case GameConfig.STATE_LIBRARY:
            DrawPage_Library(g);
            break;
        case GameConfig.STATE_PROFILE:
            drawProFile(g);
            break;
        case GameConfig.STATE_WORLD_MAP:
            DrawWorldMap(g);
            break;
        case GameConfig.STATE_GAME_ACTION:
            DrawGameAction(g);
            break;
        case GameConfig.STATE_GAME_PLAYING:
        case GameConfig.STATE_GAME_PASS:
            drawGamePlaying(g);
            break;
        case GameConfig.STATE_GAME_CHOOSE_ITEM:
        case GameConfig.STATE_GAME_CHOOSE_ITEM_START:
        case GameConfig.STATE_GAME_CHOOSE_ITEM_END:
        case GameConfig.STATE_GAME_CHOOSE_MAGIC_START:
        case GameConfig.STATE_GAME_CHOOSE_MAGIC:
        case GameConfig.STATE_GAME_CHOOSE_MAGIC_END:
            drawGameChooseItem(g);
            break;
        case GameConfig.STATE_GAME_PAUSE:
            drawGamePause(g);
            break;
        // Fades a black layer in: rgb = (130 - offset_for_update) / 130, so a counter of 130 gives
        // 0 and 65 gives 0.5, while the battle scene keeps drawing beneath it. At 0 the state
        // moves to GAME_OVER_6, and that frame draws the layer with rgb 0.
        case GameConfig.STATE_GAME_OVER_1:
            float rgb = 0;
            if (res.offset_for_update > 0) {
                rgb = (130 - res.offset_for_update) / 130f;
                res.offset_for_update--;
                drawGamePlaying(g);

                // Runs on the first fading frame only, since it nulls spx_boss_effects: texture
                // slots 8 and 9 are deleted and sheet 22 is loaded so the game-over sprite exists
                // before GAME_OVER_6 draws it.
                if (res.spx_boss_effects != null) {
                    res.spx_boss_effects = null;
                    res.Pause_BG = null;
                    Deletc(g, new int[] { 8, 9 });
                    loadImage(g, new int[] { 22 }, GL10.GL_LINEAR, context);
                    res.spx_GameOver = new SpriteX(g, images[22], "others/gameover.sprite", context);

                }
            } else {
                res.initState(GameConfig.STATE_GAME_OVER_6);
            }

            drawColorImgage(g, images[2], 0, 0, 0, 0, 0, rgb);

            break;

        // Reverse fade drawn over the game-over sprite: rgb2 = 1 - (130 - offset) / 130 falls as
        // the counter drops, e.g. 0.5 at 65, so the sprite shows through more each frame until
        // GAME_OVER_7 starts.
        case GameConfig.STATE_GAME_OVER_6:
            float rgb2 = 0;
            if (res.offset_for_update > 0) {
                rgb2 = 1 - (130 - res.offset_for_update) / 130f;
                res.offset_for_update--;
            } else {
                res.initState(GameConfig.STATE_GAME_OVER_7);
            }
            if (res.spx_GameOver != null)
                res.spx_GameOver.paintSpriteX(g, SCREEN_WIDTH / 2, 160, 0, 0, 0);
            drawColorImgage(g, images[2], 0, 0, 0, 0, 0, rgb2);
            break;

        // Steps the game-over animation one frame per tick up to gameover_frameMax - 1;
        // GAME_OVER_8 then keeps painting that last frame.
        case GameConfig.STATE_GAME_OVER_7:
            if (res.spx_GameOver != null) {
                res.spx_GameOver.paintSpriteX(g, SCREEN_WIDTH / 2, 160, res.gameover_frameIdx, 0, 0);
            }

            if (res.gameover_frameIdx >= res.gameover_frameMax - 1) {
                res.initState(GameConfig.STATE_GAME_OVER_8);
            } else {
                res.gameover_frameIdx++;
            }
            break;

        case GameConfig.STATE_GAME_OVER_8:

            if (res.spx_GameOver != null)
                res.spx_GameOver.paintSpriteX(g, SCREEN_WIDTH / 2, 160, res.gameover_frameIdx, 0, 0);

            break;

        // Sets the scissor box to the full width, 320 px high, and runs the pass animation to its
        // last frame; money rewards then go straight to the statistics page, other rewards slide
        // in an info page.
        case GameConfig.STATE_GAME_PASS_1:

            g.glScissor(0, 0, SCREEN_WIDTH, 320);
            if (res.pass_1_spx_frame >= res.pass_1_spx_frameMax - 1) {
                if (res.des_datas[GameConfig.IDX_DES_REWARDS_TYPE] == GameConfig.REWARDS_TYPE_MONEY) {
                    res.initState(GameConfig.STATE_GAME_PASS_STATISTICS);
                } else {
                    res.initState(GameConfig.STATE_GAME_PASS_2);
                }
            } else {
                res.pass_1_spx_frame++;
            }
            break;
        case GameConfig.STATE_GAME_PASS_2:
            g.glScissor(0, 0, SCREEN_WIDTH, 320);
            // The page offset starts negative and rises 12 px per frame; the first frame at or
            // above 0 switches to PASS_3 and arms showStr for the one-time text message.
            if (res.pass_2_info_offset_y >= 0) {
                res.initState(GameConfig.STATE_GAME_PASS_3);
                res.showStr = true;
            } else {
                res.pass_2_info_offset_y += 12;
            }
            // falls through: the info page is drawn while it slides in
        case GameConfig.STATE_GAME_PASS_3:
            g.glScissor(0, 0, SCREEN_WIDTH, 320);
            switch (res.des_datas[GameConfig.IDX_DES_REWARDS_TYPE]) {
            case GameConfig.REWARDS_TYPE_ITEMCARD:
                DrawInfoPage_Item(g, offset2 + 5, res.pass_2_info_offset_y, res.des_datas[GameConfig.IDX_DES_REWARDS_ID]);
                if (res.pass_2_info_offset_y >= 0) {
                    // showStr lets handler message 1 go out only once, on the first frame the page
                    // rests at 0, after the library index and show type it relies on have been
                    // set.
                    if (res.showStr) {
                        res.lib_Idx_devil = res.des_datas[GameConfig.IDX_DES_REWARDS_ID];
                        res.infolibrary_isShowType = 1;
                        res.mid.mHandler.sendEmptyMessage(1);
                        res.showStr = false;
                    }
                }
                break;
            case GameConfig.REWARDS_TYPE_SKILLCARD:
                // The LIBRARY frame painted is the reward id plus 7, the same shift
                // DrawPage_Library applies to magic entries.
                DrawInfoPage_Magic(g, offset2, res.pass_2_info_offset_y, res.des_datas[GameConfig.IDX_DES_REWARDS_ID] + 7, true);
                if (res.pass_2_info_offset_y >= 0) {
                    if (res.showStr) {
                        res.lib_Idx_magic = res.des_datas[GameConfig.IDX_DES_REWARDS_ID];
                        res.infolibrary_isShowType = 0;
                        res.mid.mHandler.sendEmptyMessage(1);
                        res.showStr = false;
                    }
                }
                break;
            default:
                break;
            }
            // Money frame 56 is painted at the same spot DrawPassStatistics uses.
            res.money.paintSpriteX(g, 20+offset2 + 360, 250, 56, -1, 0);
            break;
        case GameConfig.STATE_GAME_ENDING:
            DrawGameEnding(g);
            break;
        case GameConfig.STATE_GAME_PASS_STATISTICS:
            DrawPassStatistics(g);
            break;
        case GameConfig.STATE_SHOP:
            drawShop(g);
            break;
        case GameConfig.STATE_BUY:
            drawBuyCover(g);
            break;
        }
    }

    /**
     * Full-screen image 37 for the buy state.
     */
    void drawBuyCover(GL10 g) {
        drawImage(g, images[37], 0, 0, 0);
    }

    /**
     * Shows kill count, rewards and total money with digit frames 61 to 70 spaced 15 px,
     * left-aligned because -1 skips centring, flushes the UI batch, then paints money frame 56 at
     * the bottom right.
     */
    void DrawPassStatistics(GL10 g) {

        res.Game_UI.paintSpriteX(g, 70+offset2, 0, 48, -1, 0);
        drawNumber(g, res.Game_UI, res.pass_display_kill_enemy, 258+20+offset2, 113, 61, 15, -1);
        drawNumber(g, res.Game_UI, res.pass_display_got_rewards, 258+20+offset2, 163, 61, 15, -1);
        drawNumber(g, res.Game_UI, res.pass_display_got_totalMoney, 258+20+offset2, 213, 61, 15, -1);

        drawImage(g, res.Game_UI.getImage());

        res.money.paintSpriteX(g, 20+offset2 + 360, 250, 56, -1, 0);
    }

    /**
     * With isDisplay false the page checks whether entry idx is unlocked and paints LIBRARY frame
     * 2 in place of it when not; callers pass idx already shifted by 7.
     */
    void DrawInfoPage_Magic(GL10 g, float det_x, float det_y, int idx, boolean isDisplay) {

        if (!isDisplay) {
            if (!res.GetDataIsDisplay_Magic(idx))
                res.LIBRARY.paintSpriteX(g, 10 + det_x, 10 + det_y, 2, -1, 0);
            else
                res.LIBRARY.paintSpriteX(g, 10 + det_x, 10 + det_y, idx, -1, 0);
        } else {
            res.LIBRARY.paintSpriteX(g, 10 + det_x, 10 + det_y, idx, -1, 0);
        }

    }

    /**
     * Steps the level intro animation once per frame; when it reaches its last frame ActionOver
     * latches true and the money sprite is drawn at (offset2+390, 264). The last frame keeps being
     * painted.
     */
    void DrawGameAction(GL10 g) {
        if (res.spx_gameAction != null && res.spx_gameAction.getFrame() < res.spx_gameAction.getSequenceLength() - 1) {
            res.spx_gameAction.nextFrame();
        } else {
            res.ActionOver = true;
        }
        res.spx_gameAction.setPosition(SCREEN_WIDTH / 2, 160);
        res.spx_gameAction.paint(g);

        if (res.ActionOver) {
            res.money.setScale(1, 1);
            res.money.setPosition(offset2 + 390, 264);
            res.money.paint(g);
        }

    }

    /**
     * Locked entries show LIBRARY frame 1 only; unlocked ones show frame 0 with the creature
     * animating. libFrame only changes in DrawPage_Library, so there the animation advances every
     * second frame, while on the pass screen its parity stays fixed.
     */
    void DrawInfoPage_Item(GL10 g, float det_x, float det_y, int idx) {

        if (!res.GetDataIsDisplay_Item(idx)) {
            res.LIBRARY.paintSpriteX(g, 10 + det_x, 10 + det_y, 1, -1, 0);
        } else {
            res.LIBRARY.paintSpriteX(g, 10 + det_x, 10 + det_y, 0, -1, 0);
            res.SPX_Devil[idx].setScale(1, 1);
            if (libFrame % 2 == 0)
                res.SPX_Devil[idx].nextFrame();
            res.SPX_Devil[idx].setPosition(GameConfig.LIBRARY_INFO_SPX_X + det_x, GameConfig.LIBRARY_INFO_SPX_Y + det_y);
            res.SPX_Devil[idx].paint(g);
        }
    }

    /**
     * Shows the centred logo over images[2]; after 100 frames, about 3.3 s at run()'s 33 ms pace,
     * it switches to the main menu. Both branches draw, so the switching frame still shows the
     * logo.
     */
    public void drawLogo(GL10 g) {
        count_world_map++;
        drawImage(g, images[2], 0, 0, 0);

        if (count_world_map < 100) {
            drawImage(g, images[24], (SCREEN_WIDTH - images[24].getWidth()) / 2.0f,
                    (SCREEN_HEIGHT - images[24].getHeight()) / 2.0f, 0);
        } else {
            drawImage(g, images[24], (SCREEN_WIDTH - images[24].getWidth()) / 2.0f,
                    (SCREEN_HEIGHT - images[24].getHeight()) / 2.0f, 0);
            res.initState(GameConfig.STATE_MAINMENU);
        }
    }

    /**
     * While res.isLoading, each frame adds 10 to count_loading_display and the loader chosen by
     * loadType runs the step matching the new value; loaders jump the counter forward to skip idle
     * steps. loadType values outside 0 to 6 only advance the counter.
     */
    public void drawLoading(GL10 g) {
        drawImage(g, images[19], 0, 0, 0);

        if (res.isLoading) {
            res.count_loading_display += 10;

            switch (res.loadType) {
            case 0:
                InitMENU(g);
                break;
            case 1:
                InitGame(g);
                break;
            case 2:
                ChangMap(g);
                break;
            case 3:
                LoadWORDMAP(g);
                break;
            case 4:
                LoadPASS(g);
                break;
            case 5:
                loadLib(g);
                break;
            case 6:
                ReturnGame(g);
                break;
            }
        }


        // Frame 0 is painted centred, then frame 2 on top of it through a clip
        // count_loading_display px wide, so at counter 150 the first 150 px show.
        load.setFrame(0);
        load.setPosition((SCREEN_WIDTH - load.getFrameWidth()) / 2, (SCREEN_HEIGHT - load.getFrameHeight()) / 2);
        load.paint(g);

        load.setFrame(2);
        setClip(g, (SCREEN_WIDTH - load.getFrameWidth()) / 2, (SCREEN_HEIGHT - load.getFrameHeight()) / 2,
                res.count_loading_display, 23);
        load.paintSpriteX(g, (SCREEN_WIDTH - load.getFrameWidth()) / 2, (SCREEN_HEIGHT - load.getFrameHeight()) / 2 + 3,
                2, -1, 0);
        resetClip(g);

        int bar_x = 280;
        int bar_y = 270;
        load.setFrame(3);
        // While the counter moves in steps of 10, count % 4 alternates 2 and 0, so this clip flips
        // between 145 and 135 px wide each frame.
        setClip(g, bar_x, bar_y, 135 + res.count_loading_display%4*5, 70);
        load.paintSpriteX(g, bar_x, bar_y, 3, -1, 0);
        resetClip(g);
    }

    /**
     * The map image and the icon sheet share worldmap_offset, so they scroll together. The icon at
     * collision point 1 alternates frames 28 and 29 every frame, and the moving marker is drawn at
     * 0.65 scale, 13 px right of its position.
     */
    public void DrawWorldMap(GL10 g) {
        float det_x = res.worldmap_offset_x;
        float det_y = res.worldmap_offset_y;
        drawImage(g, images[13], det_x, det_y, 0);

        count_world_map++;
        if (count_world_map > 5000)
            count_world_map = 0;

        res.world_icon.setPosition(det_x, det_y);
        res.world_icon.paint(g);
        // The marker animates and calls UpdateMoveTarget only on even counter values, i.e. every
        // second frame.
        if (count_world_map % 2 == 0) {
            res.item_worldmap.nextFrame();
            res.item_worldmap.UpdateMoveTarget();
        }

        res.world_icon.paintSpriteX(g, res.world_icon.getCollidesX(1), res.world_icon.getCollidesY(1), count_world_map
                % 2 + 28, -1, 0);

        res.item_worldmap.paintSpriteX(g, res.item_worldmap.x + det_x+13, res.item_worldmap.y + det_y, 0.65f);
    }


    /**
     * Pre-battle selection screen: the map scrolls by offset_choose_bg, queued enemies update and
     * draw, then the skill or item panel, the item bar, the skill bar and the dander bar slide
     * into place by how far their offsets are from the CHOOSE_* constants; tips are drawn last.
     */
    void drawGameChooseItem(GL10 g) {

        res.MAP.paintSpriteX(g, -Math.max(0, res.offset_choose_bg), 0, 1, -1, 0);


        for (int i = 0; i < res.aryReadyEnemy.size(); i++) {
            res.aryReadyEnemy.elementAt(i).Update();
            res.aryReadyEnemy.elementAt(i).paintSpriteX(g);
        }

        int dis_y =0;
        // Slide-in shift: with offset_choose_frame 30 below CHOOSE_FRAME_OFFSET_Y, dis_y is 30 and
        // the panel sits 30 px low; once the offset reaches the constant, dis_y stays 0.
        dis_y = -Math.min(0, (res.offset_choose_frame - GameConfig.CHOOSE_FRAME_OFFSET_Y));
        if (res.isSkillButton) {

            // Panel frames 47 and 45 are used when the player already holds skills or items, 46
            // and 44 when that hand is empty.
            if (res.mySkillList.size() > 0)
                res.Game_UI.paintSpriteX(g, 0, dis_y+48 , 47, -1, 0);
            else
                res.Game_UI.paintSpriteX(g, 0, dis_y + 48 , 46, -1, 0);
            for (int i = 0; i < res.chooseSkillList.size(); i++) {
                Card c = res.chooseSkillList.elementAt(i);
                drawSkillCard(g, c, 0, dis_y , false);
            }

        } else {
            if (res.myItemList.size() > 0)
                res.Game_UI.paintSpriteX(g, 0 + 26+offset2, dis_y + 46 , 45, -1, 0);
            else
                res.Game_UI.paintSpriteX(g, 0 + 26+offset2, dis_y + 46 , 44, -1, 0);

            // Slot backgrounds for up to 10 entries are queued and flushed in one draw before any
            // card, so the cards land on top of them.
            for (int i = res.choose_item_start_idx, j = 0; j < 10
                    && i < res.readyItemList.size(); i++, j++) {
                res.Game_UI.SetBUFF(g, res.readyItemList.elementAt(j).x + offset2,
                        res.readyItemList.elementAt(j).y + dis_y, 5, -1, 0,
                        res.mVertices, res.mUVs, this);
            }
            drawImage(g, res.Game_UI.getImage());
            for (int i = res.choose_item_start_idx, j = 0; j < 10
                    && i < res.readyItemList.size(); i++, j++) {
                drawBuildCard(g, res.readyItemList.elementAt(i), offset2, dis_y);
            }

            // Outline frame 6 sits 7 px up and left of the entry at now_display_select_item_idx;
            // -1 means no entry is selected.
            if (res.now_display_select_item_idx != -1) {
                res.Game_UI.SetBUFF(g, res.readyItemList.elementAt(res.now_display_select_item_idx).x -7 +offset2,
                        res.readyItemList.elementAt(res.now_display_select_item_idx).y - 7,
                        6,-1, 0, res.mVertices, res.mUVs, this);
            }

            // With more than 10 entries a page arrow shows: frame 11 on the right while on page 0,
            // frame 13 on the left on any other page.
            if (res.readyItemList.size() > 10) {
                if (res.choose_item_page_idx == 0) {
                    res.Game_UI.paintSpriteX(g, 360+offset2, dis_y + 175, 11, -1, 0);
                } else {
                    res.Game_UI.paintSpriteX(g, offset2 + 27, dis_y + 175, 13, -1, 0);
                }
            }
        }

        // The item bar's dis_y is at most 0, so it slides down from above; the skill bar's is at
        // least 0, so it rises from below; both stop when their offset reaches
        // CHOOSE_BAR_OFFSET_Y.
        dis_y = Math.min(0, (res.offset_choose_itemBar - GameConfig.CHOOSE_BAR_OFFSET_Y));
        drawGame_ItemBar(g, 0, dis_y,false);

        dis_y = -Math.min(0, (res.offset_choose_skillBar - GameConfig.CHOOSE_BAR_OFFSET_Y));
        drawGame_SkillBar(g, 0, dis_y,false);

        // Flushes UI quads the skill bar left queued before the dander bar paints.
        if(RenderIndex>0)
       	 drawImage(g,res.Game_UI.getImage());
        // -dis_y is at most 0, so the dander bar moves in from the left edge as the skill bar
        // rises.
        DrawDanderBar(g, -dis_y, 5);
        drawTips(g, 0, 0);
    }



    /**
     * Draws the active tip: a tip in state 3 is removed and handler message 7 sent, ending the
     * call. Otherwise the current event's pointer mark is drawn, the panel opens in a band around
     * y = yOffset+220, and the tip then updates itself.
     */
    void drawTips(GL10 g, float xOffset, float yOffset) {
        if (res.gameNowTips != null) {

            if (res.gameNowTips.state == 3) {
                res.Game_RemeveTips();

                context.mHandler.sendEmptyMessage(7);
                return;
            } else if (res.gameNowEvent != null) {
                if (res.gameNowEvent.mark_img_idx != -1) {
                    drawMark(g, res.gameNowEvent.mark_img_idx,res.gameNowEvent.mark_x + xOffset, res.gameNowEvent.mark_y);
                }
            }

            if (res.gameNowTips!=null&&res.gameNowTips.getTipsString() != null) {
                if (res.gameNowTips.state == 3) {
                    return;
                }
                int tipsH = res.gameNowTips.offset;

                float dx = xOffset + 240;
                float dy = yOffset + 220;
                // The visible band is 2 * offset high and centred on dy, so offset 40 with yOffset
                // 0 shows y 180 to 260.
                setClip(g, 0, (int) dy - tipsH, SCREEN_WIDTH, tipsH * 2);

                res.money.SetBUFF(g, 0, dy, 37, -1,
                        0,res.mVertices, res.mUVs, this);
                res.money.SetBUFF(g, 0, 4 + (dy - tipsH), 36, -1,
                        0,res.mVertices, res.mUVs, this);
                res.money.SetBUFF(g, 0, tipsH + dy - 4, 55,
                        -1, 0,res.mVertices, res.mUVs, this);

                // tipsIndex is used as the frame number for actions 5 and 4 below and wraps after
                // 5000.
                tipsIndex++;
                if (tipsIndex > 5000)
                    tipsIndex = 0;

                res.money.SetBUFF(g, 15, 4 + (dy - tipsH), tipsIndex, 5, 0,res.mVertices, res.mUVs,this);
                // At 533 px wide the right-hand icon sits at x 520, otherwise at 430.
                if (SCREEN_WIDTH == 533) {
                	res.money.SetBUFF(g, 520, tipsH + dy - 4, tipsIndex, 4, 0,
                            res.mVertices, res.mUVs,this);

                }else{
               	 res.money.SetBUFF(g, 430, tipsH + dy - 4, tipsIndex, 4, 0,
                         res.mVertices, res.mUVs,this);
                }
                // Every panel quad came from the money sheet; they are flushed before resetClip so
                // the band clip is still set when they reach GL.
                drawImage(g, res.money.getImage());
                resetClip(g);

                if (res.gameNowTips != null)
                    res.gameNowTips.upadte();
            }

        }

    }

    /**
     * Draws the card and, while it is on cooldown, queues frame 7 nine pixels below its top.
     */
    void drawBuildCard(GL10 g, Card c, float dx, float dy) {
        float x, y;
        x = c.x + dx;
        y = c.y + dy;
            DrawCard(g, c, dx, dy, false);
        if (c.isDelay) {
            res.Game_UI.SetBUFF(g, x, y + 9, 7, -1, 0,res.mVertices, res.mUVs,this);
        }
    }

    /**
     * Frame counter for the tip icons; drawTips wraps it after 5000.
     */
    int tipsIndex = 0;

    /**
     * Queues the panel and three numbers, draws the skill cards, outlines the selected skill and
     * flushes; then cooldown masks and card glow effects are painted over the flushed batch.
     * drawGamePlaying passes true for isCheckDelay, the choose screen false.
     */
    void drawGame_SkillBar(GL10 g, float xOffset, float yOffset, Boolean isCheckDelay) {

        res.Game_UI.SetBUFF(g, xOffset, 260 + yOffset, 1, -1, 0,res.mVertices, res.mUVs, this);
        // drawNumber centres dander and its max in 38 px and money in 60 px, 10 px per digit.
        drawNumber(g, res.Game_UI, res.player_dander, xOffset, 284 + yOffset, 51, 10, 28 + 10);
        drawNumber(g, res.Game_UI, res.player_dander_max, xOffset, 303 + yOffset, 51, 10, 28 + 10);
        drawNumber(g, res.Game_UI, res.player_money, 85 + xOffset, 290 + yOffset, 51, 10, 40 + 20);

        for (int i = 0; i < res.mySkillList.size(); i++) {
            Card cd = res.mySkillList.elementAt(i);

            drawSkillCard(g, cd, xOffset, yOffset, true);
        }

        for (int i = 0; i < res.mySkillList.size(); i++) {
            Card cd = res.mySkillList.elementAt(i);
            // Frame 33 outlines the card whose type equals nowSkillID, placed from the card's own
            // x and y without the bar offsets.
            if (res.nowSkillID == cd.type) {
                res.Game_UI.SetBUFF(g, cd.x-9, cd.y-10, 33, -1, 0,res.mVertices, res.mUVs,this);
            }
        }

        if(RenderIndex>0)
       	 drawImage(g,res.Game_UI.getImage());

        for (int i = 0; i < res.mySkillList.size(); i++) {
            Card cd = res.mySkillList.elementAt(i);

            float x = cd.x + xOffset;
            float y = cd.y + yOffset;

            if (isCheckDelay) {
                if (cd.isDelay || res.player_dander < cd.dander_need) {
                    // The mask shrinks as the cooldown runs: if GAME_CARD_MASK_H were 48,
                    // count_delay 3 and delay 12 give 48 - 144/12 = 36. The multiply happens
                    // before the integer division, and delay must be nonzero. Too little dander
                    // forces a fixed 50.
                    int coverHeight = GameConfig.GAME_CARD_MASK_H - cd.count_delay * GameConfig.GAME_CARD_MASK_H / cd.delay;
                    if (res.player_dander < cd.dander_need) {
                        coverHeight = 50;
                    }
                    // The mask's left edge is held at x 161 or more.
                    setClip(g, (int) Math.max(x, 161), (int) y, GameConfig.GAME_CARD_MASK_W, coverHeight);
                    res.Game_UI.paintSpriteX(g, x , y, 34, -1, 0);
                    resetClip(g);
                }
            }
        }

        for (int i = 0; i < res.mySkillList.size(); i++) {
            Card cd = res.mySkillList.elementAt(i);

            float x = cd.x + xOffset;
            float y = cd.y + yOffset;

            // Glow effects apply only to skill cards of type 9 or less during STATE_GAME_PLAYING;
            // flashlightType 1 uses the boss effect sheet when it is loaded, any other type uses
            // fireBall action 1.
            if (1 == cd.card_type) {
                int type = cd.type;
                if (type <= 9) {
                    if (res.app_state == GameConfig.STATE_GAME_PLAYING && cd.isFlashlight) {
                        switch (cd.flashlightType) {
                        case 1:
                            if (res.spx_boss_effects != null) {
                                res.spx_boss_effects.paintSpriteX(g, x+25, y + 25, cd.flashlightFrame, 3, 0);
                            }
                            break;
                        default:
                                res.fireBall.paintSpriteX(g, x+25,y + 25, cd.flashlightFrame, 1, 0);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Item bar: the bar and slot backgrounds are flushed first, then each card is drawn inside a
     * clip window, x 87 to 392 on 480 px screens and 110 to 425 otherwise, so cards scrolling past
     * the ends are cut. Masks, the soul bar and the two end arrows follow.
     */
    void drawGame_ItemBar(GL10 g, float xOffset, float yOffset, Boolean isCheckDelay) {

        res.Game_UI.SetBUFF(g, SCREEN_WIDTH/2, yOffset, 0, -1, 0,res.mVertices, res.mUVs, this);
        drawImage(g, res.Game_UI.getImage());
        int itemCount = res.myItemList.size();
        for (int i = 0; i < itemCount; i++) {
            Card c = res.myItemList.elementAt(i);
            // Slot backgrounds use the card's own y and ignore yOffset.
            res.Game_UI.SetBUFF(g, c.x + offset2, c.y, 5, -1, 0,res.mVertices, res.mUVs, this);
        }
        if (SCREEN_WIDTH == 480)
            setClip(g, 87, 0, 305, 320);
        else
            setClip(g, 87+23, 0, 305+10, 320);
        drawImage(g, res.Game_UI.getImage());
        for (int i = 0; i < itemCount; i++) {
            Card c = res.myItemList.elementAt(i);
            int x = (int) (c.x + xOffset);
            int y = (int) (c.y + yOffset);

            // In the mask step, MASK_W - offset_x simplifies to GAME_CARD_BAR_EX - x, so a card
            // whose x passes GAME_CARD_BAR_EX - MASK_W gets a mask cut off at GAME_CARD_BAR_EX,
            // and no mask once x reaches it.
            int offset_x = x + GameConfig.GAME_CARD_MASK_W - GameConfig.GAME_CARD_BAR_EX;

            // The clip is set again for each card because the mask step below ends with resetClip.
            if (SCREEN_WIDTH == 480) {
                setClip(g, 87, 0, 305, 320);
            } else {
                setClip(g, 87+23, 0, 305+10, 320);
            }
            DrawCard(g, c, xOffset + offset2, yOffset, false);
            if (isCheckDelay) {
                if (c.isDelay || res.player_soul < c.soul_need) {
                    // The mask clip starts 7 px below the card, and the paint call subtracts 7
                    // again, so the sprite still lands at card y plus GAME_CARD_MASK_Y.
                    y += 7;
                    // Same cooldown formula as the skill bar; here a shortage of souls forces the
                    // fixed 50.
                    int coverHeight = GameConfig.GAME_CARD_MASK_H - c.count_delay * GameConfig.GAME_CARD_MASK_H / c.delay;
                    if (res.player_soul < c.soul_need) {
                        coverHeight = 50;
                    }


                    if (offset_x > 0) {
                        setClip(g, Math.max(x, GameConfig.GAME_CARD_BAR_SX)+offset2, y, Math.max(0, GameConfig.GAME_CARD_MASK_W - offset_x), coverHeight);
                    } else
                        setClip(g,  Math.max(x, GameConfig.GAME_CARD_BAR_SX)+offset2, y, GameConfig.GAME_CARD_MASK_W, coverHeight);
                    res.Game_UI.paintSpriteX(g, offset2 + x, y + GameConfig.GAME_CARD_MASK_Y - 7, 7, -1, 0);
                    resetClip(g);
                }
            }
        }

        if (SCREEN_WIDTH == 480) {

            setClip(g, 87, 0, 305, 320);
        } else {
            setClip(g, 87+23, 0, 305+10, 320);
        }

        // Flushes the UI quads DrawCard queued while the clip window is still in force.
        if(RenderIndex>0)
       	 drawImage(g,res.Game_UI.getImage());
        resetClip(g);
        drawGame_SoulBar(g, xOffset, yOffset);

        // End arrows use frames 13 and 11 at x 50 and 398 on 480 px screens, 75 and 420 otherwise.
        if (SCREEN_WIDTH == 480) {

        	res.Game_UI.SetBUFF(g, 50, 15 + yOffset, 13, -1, 0,res.mVertices, res.mUVs, this);
        	res.Game_UI.SetBUFF(g, 398, 15 + yOffset, 11, -1, 0,res.mVertices, res.mUVs, this);

        }else{
            res.Game_UI.SetBUFF(g, 50+25, 15 + yOffset, 13, -1, 0,res.mVertices, res.mUVs, this);
            res.Game_UI.SetBUFF(g, 420, 15 + yOffset, 11, -1, 0,res.mVertices, res.mUVs, this);
        }

    }

    /**
     * One battle frame: map (shaken while count_shock runs), build-line marker, cursors and both
     * bars, then the four map rows in order 0 to 3, each drawing items, enemies, boss, bullets,
     * equipment, souls, effects and events, so rows drawn later cover earlier ones. Overlays close
     * the frame. Any exception ends the rest of the frame silently.
     */
    void drawGamePlaying(GL10 g) {

        try {

            // While count_shock counts down the map uses frame 1, shifted by a random amount in
            // -5..5 each way, with x also moved by GAME_BG_OFFSET_X.
            if (res.count_shock > 0) {
                res.count_shock--;

                res.MAP.paintSpriteX(
                        g,
                        res.pRandom(-5, 5) - GameConfig.GAME_BG_OFFSET_X,
                        res.pRandom(-5, 5),
                        1, -1, 0);
            } else {


                res.MAP.paintSpriteX(g, 0, 0, 0, -1, 0);
            }


            // The build-line marker uses money action 6 and advances one frame per call at
            // item_build_line_x.
            res.money.setScale(1, 1);
            res.money.nextFrame();
            res.money.paintSpriteX(g, res.item_build_line_x, 180, res.money.getFrame(), 6, 0);

            if (res.bl_movingMagic) {
                DrawMovingCross(g, res.xy_movingMagic_x, res.xy_movingMagic_y, false);
            }
            // The item cursor shows only while the drag point lies strictly inside x 40 to 490 and
            // y 65 to 265.
            if (res.ItemSelect != -1 && res.ItemSelectX>40 && res.ItemSelectY>65&&res.ItemSelectX<490&&res.ItemSelectY<265) {

                DrawMovingCross(g, res.ItemSelectX, res.ItemSelectY, true);

            }
            // Both bars share count_game_itemBarOffset: the item bar moves by +offset and the
            // skill bar by -offset, so they slide apart together.
            drawGame_ItemBar(g, 0, res.count_game_itemBarOffset,true);

            drawGame_SkillBar(g, 0, -res.count_game_itemBarOffset,true);


            int going = -1;
            float brightness = 1;
            boolean isRGBChange = false;
            boolean isUpgrading = false;
            if (res.ItemSelect != -1) {

                going = -1;

                if (going != -1) {
                    isUpgrading = true;
                    isRGBChange = true;
                } else {
                    try{
                    res.item_upgrade_rgb_delay = 0;
                    }catch(Exception e){

                    }
                }
            }
            boolean isExchanging = false;

            // Skill 5 turns the pulse on for every placed item except type 11.
            if (res.nowSkillID == 5) {
                isExchanging = true;
                isRGBChange = true;
            }
            // Pulse: item_upgrade_rgb_delay / 6 % 6 gives a level 0 to 5 held for 6 frames, and
            // brightness = (1 + level) / 7. Counts 0 to 5 give 1/7, 30 to 35 give 6/7, then it
            // wraps. Without the pulse, brightness stays 1 and items are reset to full colour.
            if (isRGBChange) {
                res.item_upgrade_rgb_delay++;
                int color_cut = 6;
                int color_delay = res.item_upgrade_rgb_delay / 6;
                color_delay = color_delay % color_cut;
                brightness = (1 + color_delay) / (float) (color_cut + 1);
            }
            for (int row = 0; row < 4; row++) {

                for (int i = 0; i < res.aryAllDevil[row].size(); i++) {
                    Item it = res.aryAllDevil[row].elementAt(i);
                    if (isExchanging) {
                        if (it.type != 11) {
                            it.setColorR(brightness, brightness, brightness, 1);
                        }
                    } else if (isUpgrading) {
                        if (it.type == going) {
                            it.setColorR(brightness, brightness, brightness, 1);
                        }
                    } else {
                        it.setColorR(brightness, brightness, brightness, 1);

                    }
                    // speedup_delay doubles as the frame number for effects action 5 under the
                    // item.
                    if (it.speedup_delay > 0) {
                        res.spx_all_effects.paintSpriteX(g, it.x , it.y, it.speedup_delay, 5, 0);
                    }

                    it.paintSpriteX(g, it.x , it.y, 1);
                    // In attack_mode 4, while the item's current frame has a collision box, the
                    // enemy recorded in target_enemy_type, _frame and _action is drawn at that
                    // box's x, so its sprite follows the item's animation.
                    if (it.attack_mode == 4) {
                        if (it.sp.getCollidesCount(it.sp.getSequenceFrame(it.mActionIndex, it.mFrameIndex)) > 0) {
                            int etype = it.target_enemy_type;
                            if (etype != -1) {
                                float dis_x2 = it.x + (it.sp.getCollidesX(0, it.mActionIndex, it.mFrameIndex))
                                        - it.sp.getX();
                                float dis_y2 = it.sp.getCollidesY(0, it.mActionIndex, it.mFrameIndex);
                                int frame = it.target_enemy_frame;
                                int action = it.target_enemy_action;


                                res.SPX_Hero[etype].paintSpriteX(g, dis_x2, it.y, frame, action, 0);
                            }

                        }
                    }

                }

                for (int i = 0; i < res.aryAllEnemy[row].size(); i++) {
                    Enemy em = res.aryAllEnemy[row].elementAt(i);
                    // Enemies past the right edge are skipped. State 10 adds effects action 11 50
                    // px above the enemy, and a cap overlay uses spx_hit when it is loaded.
                    if (em.x <= SCREEN_WIDTH) {
                        em.paintSpriteX(g);
                        if (em.state == 10) {
                            res.spx_all_effects.paintSpriteX(g, em.x, em.y - 50, em.stop_delay, 11, 0);

                        }
                        if (em.isHadCap&&res.spx_hit!=null) {
                            res.spx_hit.paintSpriteX(g, em.x , em.y , em.capFrame, 0, 0);
                        }
                    }

                }
                // Flushes quads queued on texture 11, the sheet the SPX_Hero and EQUI sprites are
                // built on.
                drawImage(g, images[11]);
                DrawBoss(g, row);

                drawAllBullet(g, res.spx_bullet, row);

                for (int i = 0; i < res.aryAllEquipment[row].size(); i++) {
                    Equipment eq = res.aryAllEquipment[row].elementAt(i);
                    drawGame_Equipment(g, eq);
                }
                for (int i = 0; i < res.aryAllSoul[row].size(); i++) {
                    Soul sl = res.aryAllSoul[row].elementAt(i);

                    DrawSoul(g, sl);
                }
                drawArrayEffects(g, res.spx_all_effects, row, 0, 0);
                drawEvent(g, row);
                for (int i = 0; i < res.aryAllSoul[row].size(); i++) {
                    Soul sl = res.aryAllSoul[row].elementAt(i);
                    if (sl.state == 41) {
                        res.Game_UI.paintSpriteX(g, sl.x, sl.y, 35, -1, 0);
                    }

                }
            }
            // The dragged item is drawn only after its y passes 80.
            if (res.ItemSelectYY > 80) {
                drawGame_MovingItem(g);
            }


            DrawDanderBar(g, res.count_game_itemBarOffset, 5);

            // areAllDander entries draw after all rows, so they sit above everything in them.
            for (int i = 0; i < res.areAllDander.size(); i++) {
                Soul sl = res.areAllDander.elementAt(i);
                res.Game_UI.paintSpriteX(g, sl.x, sl.y, 36, -1, 0);
            }

            res.Game_UI.paintSpriteX(g, 90, 270, 73, -1, 0);
            // Wave progress: w = wave / total * 61, so wave 3 of 12 gives 15.25; frame 72 receives
            // -w as its extra argument and marker frame 71 sits at x 150 - w.
            float w = ((float) res.game_randomEnemyList_wave / res.game_randomEnemyList_total) * 61f;
            res.Game_UI.SetBUFF(g, 90, 270, 72, -1, 0, -w, 0,res.mVertices, res.mUVs, this);
            res.Game_UI.SetBUFF(g, 90 + 60f - w, 270, 71, -1, 0,res.mVertices, res.mUVs, this);
            drawImage(g, res.Game_UI.getImage());

            drawTips(g, 0, 0);

            // The flash fades over its countdown: alpha = count / 10, 0.9 on the first frame after
            // a count of 10. ctype_flashlight picks which colour arguments of drawColorImgage
            // receive alpha.
            if (res.count_flashlight > 0) {
                res.count_flashlight--;
                float alpha = res.count_flashlight / 10f;

                switch (res.ctype_flashlight) {
                case 1:
                    drawColorImgage(g, images[2], 0, 0, alpha, 0, 0, alpha);
                    break;
                case 2:
                    drawColorImgage(g, images[2], 0, 0, 0, 0, alpha, alpha);
                    break;
                case 3:
                    drawColorImgage(g, images[2], 0, 0, 0, alpha, 0, alpha);
                    break;
                default:
                    drawColorImgage(g, images[2], 0, 0, alpha, alpha, alpha, alpha);
                }
            }

        } catch (Exception e) {
        }
    }


    /**
     * The ending animation advances every third frame. When an action ends and fewer than 10 have
     * played, the next action starts; reaching action 10 plays sound 11, and action 10 then stops
     * on its last frame. Tips are drawn 70 px lower.
     */
    void DrawGameEnding(GL10 g) {
        gameEnding_spx_frame++;
        if (gameEnding_spx_frame % 3 == 0) {
            if (gameEnding_spx_ACT != 10 || res.spx_GameEnding.getFrame() != res.spx_GameEnding.getSequenceLength() - 1)
                res.spx_GameEnding.nextFrame();

            if (res.spx_GameEnding.getFrame() >= res.spx_GameEnding.getSequenceLength() - 1 && gameEnding_spx_ACT < 10) {
                gameEnding_spx_ACT++;
                if (gameEnding_spx_ACT == 10)
                    res.playSound(11);
                res.spx_GameEnding.setAction(gameEnding_spx_ACT);
            }
        }
        res.spx_GameEnding.setPosition(SCREEN_WIDTH / 2, 160);
        res.spx_GameEnding.paint(g);

        drawTips(g, 0, 70);
    }

    /**
     * Queues one RGBA colour for count quads; AddVertices writes 6 vertices per quad, so count * 6
     * colours keep mColors aligned with mVertices. drawImage enables the colour array only when
     * mColors holds data and clears it on flush.
     */
    public void SetColorPoint(float r, float g, float b, float a, int count) {
        for (int i = 0; i < (count) * 6 ; i++) {
            res.mColors.put(r);
            res.mColors.put(g);
            res.mColors.put(b);
            res.mColors.put(a);
        }
    }

    /**
     * Draws the reward card GotCard only while its y maps to this row, updating it each frame
     * until its state reaches 3. Its look follows the level's reward type; in state 0 a bouncing
     * mark and, when isFlashlight is set, a glow are added.
     */
    void drawEvent(GL10 g, int row) {

        if (res.GotCard != null) {
            float x = res.GotCard.x;
            float y = res.GotCard.y;

            if (res.GetMapRowWithY(y) == row) {
                int state = res.GotCard.state;
                if (state != 3) {
                    res.GotCard.update();
                }
                int type = res.GotCard.type;

                switch (res.des_datas[GameConfig.IDX_DES_REWARDS_TYPE]) {
                case GameConfig.REWARDS_TYPE_ITEMCARD:
                    res.Game_UI.paintSpriteX(g, x, y, 5, -1, 0);
                    res.SPX_Devil[type].setPosition(26 + x, 50 + y);

                    // Item rewards draw the creature at 0.6 width and full height.
                    res.SPX_Devil[type].setScale(0.6f, 1);
                    res.SPX_Devil[type].paint(g);
                    break;
                case GameConfig.REWARDS_TYPE_SKILLCARD:
                    res.Game_UI.paintSpriteX(g, x, y, type + 20, -1, 0);
                    break;
                case GameConfig.REWARDS_TYPE_MONEY:
                    res.money.paintSpriteX(g, x + 12 + 14, y + 34 + 16, 0, 2, 0);
                    break;
                }

                if (state == 0) {

                    drawMark(g, 1, (int) x + 25, (int) y - 20);

                    if (res.GotCard.isFlashlight) {
                        switch (res.des_datas[GameConfig.IDX_DES_REWARDS_TYPE]) {
                        case GameConfig.REWARDS_TYPE_ITEMCARD:
                            res.fireBall.paintSpriteX(g, x +25, y +15+ 15, res.GotCard.flashlightFrame,
                                    1, 0);
                            break;
                        case GameConfig.REWARDS_TYPE_SKILLCARD:
                            res.fireBall.paintSpriteX(g, x + 25, y + 15, res.GotCard.flashlightFrame,
                                    1, 0);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the dragged item at the touch point unless it is still being created: item types below
     * TOTAL_ITEM_TYPE use the SPX_Devil entry named by idx_data_spriteId at scale 1 and action 0,
     * the remove button and other types use money frame 34. The first exchange item gets a mark 50
     * px above it.
     */
    void drawGame_MovingItem(GL10 g) {
        if (res.ItemSelect != -1 && !res.isTouchingItemCreating) {
            int dx = (int) res.ItemSelectX;
            int dy = (int) res.ItemSelectY;

            int type = res.ItemSelect;
            if (type != GameConfig.IDX_ITEYP_REMOVE_BUTTON && type < GameConfig.TOTAL_ITEM_TYPE) {
                int idx_spx = res.SPX_Devil[type].idx_data_spriteId;
                res.SPX_Devil[idx_spx].setScale(1, 1);
                res.SPX_Devil[idx_spx].setAction(0);
                res.SPX_Devil[idx_spx].setPosition(dx, dy);
                res.SPX_Devil[idx_spx].paint(g);
            } else {
                res.money.paintSpriteX(g, dx, dy, 34, -1, 0);
            }
        }

        if (res.item_exchange_item[0] != null) {
            float x = res.item_exchange_item[0].x;
            float y = res.item_exchange_item[0].y;

            drawMark(g, 1, res.GetItemXWithMapX((int) x), (int) y - 50);
        }

    }

    /**
     * mark_offset runs 1, 2, ..., 9, 0 over successive calls, moving marks 0 and 1 down and marks
     * 2 and 3 right by up to 9 px; other img values draw nothing. All marks share this one
     * counter.
     */
    void drawMark(GL10 g, int img, float x, float y) {

        mark_offset++;

        mark_offset %= 10;
        if (mark_offset > 5000)
            mark_offset = 0;
        switch (img) {
        case 0:
            res.Game_UI.paintSpriteX(g, x, y+mark_offset, 40, -1, 0);
            break;
        case 1:
            res.Game_UI.paintSpriteX(g, x,y+mark_offset, 41, -1, 0);
            break;
        case 2:
        	res.Game_UI.paintSpriteX(g, x+mark_offset, y, 42,-1, 0);
        	break;
        case 3:
        	res.Game_UI.paintSpriteX(g, x+mark_offset, y, 43,-1, 0);
        	break;
        }
    }

    /**
     * The fill is one sprite shifted down by h_offset inside a clip window starting at yOffset+69,
     * 170 px high; dander is capped at its max first, so h_offset is never negative. With dander
     * 30 of 120, h_offset = 160 - 40 = 120.
     */
    public void DrawDanderBar(GL10 g, float xOffset, float yOffset) {
        float max = res.player_dander_max;
        float min = Math.min(max, res.player_dander);
        int hH = 160;


        if(danderFrame>5000)
            danderFrame++;
        float H1 = hH;

        // empty part of the bar, measured from its top
        float h_offset = H1 - H1 * min / max;

        setClip(g, (int) xOffset, (int) yOffset + 69, 35, (int) H1 + 10);

        // danderFrame++ makes the fill advance one animation frame per call.
        res.Game_UI.paintSpriteX(g, xOffset, 12+70+yOffset+h_offset, danderFrame++, 0, 0);
        resetClip(g);

        // Frame 3 is painted after the clip is lifted, on top of the fill.
        res.Game_UI.paintSpriteX(g, xOffset, yOffset+47, 3, -1, 0);

    }

    /**
     * Draws this row's effects: types 1, 13, 12, 14 and 17 use their own sheets and advance their
     * own frames here, type 6 is hidden in state 2, and all other types play action = type on
     * spx_all_effects. The random door comes last in its row, then the effects batch is flushed.
     */
    void drawArrayEffects(GL10 g, SpriteX spx_effect, int row, float xOffset, float yOffset) {


        for (int i = 0; i < res.aryAllEffect[row].size(); i++) {

            Effects ef = res.aryAllEffect[row].elementAt(i);

            int type = ef.type;
            boolean isDisplay = true;
            switch (type) {
            case 1:
            case 13:

                isDisplay = false;
                // The next frame is read before painting, so the current frame shows and ef.frame
                // moves on for the next call.
                int nextFireFrame = res.fireBall.getNextFrame(ef.frame, 0);
                res.fireBall.paintSpriteX(g, ef.x, 5 + ef.y, ef.frame, 0, ef.angle);
                ef.frame = nextFireFrame;
                break;
            case 6:
                if (ef.state == 2)
                    isDisplay = false;
                break;
            case 12:
                isDisplay = false;
                if (res.spx_boss_effects != null) {
                    int nextBossFrame = res.spx_boss_effects.getNextFrame(ef.frame, 4);
                    res.spx_boss_effects.paintSpriteX(g, ef.x , ef.y , ef.frame, 4, 0);
                    ef.frame = nextBossFrame;
                }
                break;
            case 14:

                isDisplay = false;

                res.fireBall.paintSpriteX(g, ef.x, ef.y - 20, ef.frame, 1, 0);
                ef.frame = res.fireBall.getNextFrame(ef.frame, 1);

                break;
            case 17:
                isDisplay = false;
                res.spx_laser.paintSpriteX(g, ef.x, ef.y, ef.frame, 0, 0);
                ef.frame = res.spx_laser.getNextFrame(ef.frame, 0);
                break;
            }
            if (isDisplay) {

                ef.frame = DrawSpriteXNextFrame(g, res.spx_all_effects, ef.x, ef.y, ef.frame,
                        type, ef.angle);
            }
        }

        // Door: plays randomDoor_action to its last frame; then action 2 hides the door, while any
        // other action restarts at frame 0 as action 1, so action 1 repeats.
        if(row==res.randomDoor_row&&res.randomDoor_isShow){
            if (res.randomDoor_frame >= res.randomDoor_frameMax - 1) {
                switch (res.randomDoor_action) {

                case 2:
                    res.randomDoor_isShow = false;
                    break;

                default:
                    res.randomDoor_frame = 0;
                    res.randomDoor_action=1;
                }
            } else {
                res.randomDoor_frame++;
            }
            // The door always draws with spx_boss_effects, which must be loaded while the door
            // shows.
            res.spx_boss_effects.paintSpriteX(g, res.randomDoor_x , res.randomDoor_y, res.randomDoor_frame, res.randomDoor_action, 0);
        }

        drawImage(g, res.spx_all_effects.getImage());

    }

    /**
     * Paints frame at scale 1 and returns the frame that should follow it in action, so callers
     * write the result back, e.g. ef.frame = DrawSpriteXNextFrame(...).
     */
    int DrawSpriteXNextFrame(GL10 g, SpriteX spx, float x, float y, int frame, int action, float angle) {
        int nextFrame = spx.getNextFrame(frame, action);
        spx.setScale(1, 1);
        spx.paintSpriteX(g, x, y, frame, action, angle);
        return nextFrame;
    }

    /**
     * Soul type 0 plays money action 7 and type 2 the action in fallIdx; other types draw nothing.
     * setFrame stores the next frame.
     */
    void DrawSoul(GL10 g, Soul sl) {
        int type = sl.soul_type;
        switch (type) {
        case 0:
            sl.setFrame(DrawSpriteXNextFrame(g, res.money, sl.x, sl.y, sl.frame, 7, 0));
            break;
        case 2:
            sl.setFrame(DrawSpriteXNextFrame(g, res.money, sl.x, sl.y, sl.frame, sl.fallIdx, 0));
            break;
        }
    }

    /**
     * The boss draws only in its own row, while alive and not in state 19; NeedCap adds the hit
     * animation, advanced once per call, at the boss position.
     */
    void DrawBoss(GL10 g, int row) {
        if (res.enemy_boss != null && row == res.enemy_boss.row && !res.enemy_boss.isDie()&&res.enemy_boss.state!=19) {
            res.enemy_boss.paintSpriteX(g);
            if(res.enemy_boss.NeedCap()){
                res.spx_hit.nextFrame();
                res.spx_hit.setPosition(res.enemy_boss.x, res.enemy_boss.y);
                res.spx_hit.paint(g);
            }
        }

    }

    /**
     * Updates and queues the live bullets of this row, removing dead or off-screen ones in place;
     * i-- keeps the loop from skipping the element shifted into the freed slot. One flush per row
     * draws all queued bullets.
     */
    void drawAllBullet(GL10 g, SpriteX spx_bullet, int row) {
        for (int i = 0; i < res.aryAllBullet.size(); i++) {
            Bullet cb = res.aryAllBullet.elementAt(i);

            if (cb.row != row)
                continue;

            if (!cb.isDie() && !(cb.x > SCREEN_WIDTH)) {

                cb.update();

                int frameIndex = cb.frameIdx;

                boolean isUpdateFrame = true;
                // While the tutorial pause holds (isGameUpdatePause set, isSkipHowToPlay not),
                // cb.update() still runs but the animation frame stays put.
                if (!res.isSkipHowToPlay && res.isGameUpdatePause)
                    isUpdateFrame = false;

                if (isUpdateFrame)
                    cb.frameIdx = spx_bullet.getNextFrame(frameIndex, cb.actionIdx);
                res.spx_bullet.SetBUFF(g, cb.x,cb.y, frameIndex,cb.actionIdx, 0, res.mVertices, res.mUVs, this);

                // A second quad, frame 134, follows the bullet's x at the row's item y plus 5.
                res.spx_bullet.SetBUFF(g, cb.x, res.GetItemYWithRow(row)+5,134, -1, 0, res.mVertices, res.mUVs, this);

            } else {
                res.aryAllBullet.removeElementAt(i);
                i--;
            }
        }
        drawImage(g, spx_bullet.getImage());

    }

    // Flushes the batched quads with the given texture.
    public void drawImage(GL10 gl, Image img) {
    	// With RenderIndex 0 nothing is drawn and the buffers are left as they are. glDrawArrays
    	// gets RenderIndex / 2 vertices at two floats each, so RenderIndex counts floats queued in
    	// mVertices; after drawing, every buffer is cleared and the counter reset, so the next
    	// batch starts empty.
    	if(RenderIndex>0){
      		  gl.glLoadIdentity();
      		  gl.glPushMatrix();
      		  gl.glBindTexture(GL10.GL_TEXTURE_2D, img.textureId);
      		   // The colour array is enabled only when SetColorPoint queued colours, which must
      		   // then cover every vertex of the batch.
      		   if(res.mColors.position()>0){
                 res.mColors.position(0);
                 gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
                 gl.glColorPointer(4, GL10.GL_FLOAT, 0, res.mColors);

               }

      		  res.mVertices.position(0);
      		  res.mUVs.position(0);
      		  gl.glVertexPointer(2, GL10.GL_FLOAT, 0, res.mVertices);
      		  gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, res.mUVs);
      		  gl.glDrawArrays(GL10.GL_TRIANGLES, 0, (RenderIndex/2));
    		  RenderIndex=0;
      		  res.mVertices.clear();
      		  res.mUVs.clear();
    		  res.mColors.clear();

              // Disabling the colour array after each flush keeps a later batch without colours
              // from using it.
              gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
         	 gl.glPopMatrix();
    	}

    }

    /**
     * Snaps the point to its cell on the 9 by 4 grid. Magic mode (isBuildLine false) lights the
     * cell's column and row with frame 38, then the skill's area from Skill field 4. Build mode
     * limits the row to columns up to item_build_line_col and marks target cells with frame 39.
     */
    void DrawMovingCross(GL10 g, float xx, float yy, Boolean isBuildLine) {
        int i, j;

        int dis_y = res.GetMapRowWithY(yy);
        int dis_x = res.GetMapColWithX(xx);

        int dx = res.GetMapXWithCol(dis_x);
        int dy = res.GetMapYWithRow(dis_y);

        if (!isBuildLine) {
            for (i = 0; i < 9; i++) {

                // At the snapped column all 4 rows are queued, elsewhere only the touched row, so
                // the centre cell is queued once.
                if (dis_x == i) {
                    for (j = 0; j < 4; j++) {
                        res.Game_UI.SetBUFF(g, dx, res.GetMapYWithRow(j), 38, -1, 0, res.mVertices, res.mUVs, this);
                    }
                } else {
                    res.Game_UI.SetBUFF(g, res.GetMapXWithCol(i), dy, 38, -1, 0, res.mVertices, res.mUVs, this);
                }
            }

            if (res.nowSkillID == -1) {
                return;
            }

            int range = res.Skill.getData(res.nowSkillID, 4, true);
            DrawRange(g, dx, dy, range);
            return;
        }

        // The row only lights when the touched column is within the build line and the grid.
        if (dis_x <= res.item_build_line_col && dis_x < 9) {

            for (i = 0; i < 9 && i <= res.item_build_line_col; i++) {

                if (dis_x == i) {
                    for (j = 0; j < 4; j++) {
                        res.Game_UI.SetBUFF(g, dx, res.GetMapYWithRow(j), 38, -1, 0, res.mVertices, res.mUVs, this);
                    }
                } else {

                    res.Game_UI.SetBUFF(g, res.GetMapXWithCol(i), dy, 38, -1, 0, res.mVertices, res.mUVs, this);
                }
            }
        }

        // Item type 11 gets no target marker; with no item selected two cells are marked, the
        // touched one and the one 50 px to its left.
        if (res.ItemSelect != -1) {
            try {
			            if (11 != res.ItemSelect) {
			            res.Game_UI.SetBUFF(g,  dx, dy, 39, -1, 0, res.mVertices, res.mUVs, this);

			            }
            } catch (Exception e) {
            }

        } else {

            res.Game_UI.SetBUFF(g, dx - 50, dy, 39, -1, 0, res.mVertices, res.mUVs, this);
            res.Game_UI.SetBUFF(g, dx, dy, 39, -1, 0, res.mVertices, res.mUVs, this);
        }
    }

    /**
     * Queues frame 39 over the cells that pattern type covers around the cell holding (xx, yy);
     * cells are 50 px apart and any off the 9 by 4 grid are skipped, and a row outside 0..3 draws
     * nothing. CROSS at column 0, row 0 gives three cells: (0,0), (1,0) and (0,1).
     */
    void DrawRange(GL10 g, float xx, float yy, int type) {
        int i, j;
        int dis_y = res.GetMapRowWithY(yy);
        if (dis_y < 0 || dis_y >= 4) {
            return;
        }

        int dis_x = res.GetMapColWithX(xx);

        int dx = res.GetMapXWithCol(dis_x);
        int dy = res.GetMapYWithRow(dis_y);
        int bg = 39;
        switch (type) {
        case GameConfig.IDX_RANGE_THREE_ONE:
            for (i = -1; i <= 1; i++) {
                int tCol = dis_x + i;
                if (tCol < 0 || tCol >= 9)
                    continue;
                res.Game_UI.SetBUFF(g, dx + i * 50, dy, bg, -1, 0, res.mVertices, res.mUVs, this);
            }
            break;
        case GameConfig.IDX_RANGE_ONE_THREE:
            for (i = -1; i <= 1; i++) {
                int tRow = dis_y + i;
                if (tRow < 0 || tRow >= 4)
                    continue;

                res.Game_UI.SetBUFF(g, dx, dy + i * 50, bg, -1, 0, res.mVertices, res.mUVs, this);
            }
            break;
        case GameConfig.IDX_RANGE_CROSS:

            for (j = -1; j <= 1; j++) {
                int tRow = dis_y + j;
                if (tRow < 0 || tRow >= 4)
                    continue;

                if (j == 0) {
                    for (i = -1; i <= 1; i++) {

                        int tCol = dis_x + i;

                        if (tCol < 0 || tCol >= 9)
                            continue;

                        res.Game_UI.SetBUFF(g, dx + i * 50, dy, bg, -1, 0, res.mVertices, res.mUVs, this);
                    }
                } else {
                    res.Game_UI.SetBUFF(g, dx, dy + j * 50, bg, -1, 0, res.mVertices, res.mUVs, this);
                }
            }

            break;
        case GameConfig.IDX_RANGE_THREE_THREE:

            for (j = -1; j <= 1; j++) {
                int tRow = dis_y + j;
                if (tRow < 0 || tRow >= 4)
                    continue;
                for (i = -1; i <= 1; i++) {
                    int tCol = dis_x + i;

                    if (tCol < 0 || tCol >= 9)
                        continue;

                    res.Game_UI.SetBUFF(g, dx + i * 50, dy + j * 50, bg, -1, 0, res.mVertices, res.mUVs, this);
                }
            }

            break;
        // ONE_LINE covers all 9 columns of the row and ONE_FOUR all 4 rows of the column, so
        // neither needs a bounds check.
        case GameConfig.IDX_RANGE_ONE_LINE:
            for (i = 0; i < 9; i++) {
                res.Game_UI.SetBUFF(g,  res.GetMapXWithCol(i), dy, bg, -1, 0, res.mVertices, res.mUVs, this);
            }

            break;
        case GameConfig.IDX_RANGE_ONE_FOUR:

            for (j = 0; j < 4; j++) {
                res.Game_UI.SetBUFF(g, dx, res.GetMapYWithRow(j), bg, -1, 0, res.mVertices, res.mUVs, this);
            }

            break;
        default:
            res.Game_UI.SetBUFF(g, dx, dy, bg, -1, 0, res.mVertices, res.mUVs, this);
            break;
        }
    }

    /**
     * The chain scrolls only while some item card is in state 4; once none is, the speed is
     * zeroed. The offset wraps at 480, and copies at offset-480, offset and offset+480 keep the
     * strip covering the width: 470 plus speed 20 gives 490, wrapped to 10.
     */
    void drawGame_SoulBar(GL10 g, float xOffset, float yOffset) {

        if (res.chains_move_speed != 0) {
            boolean isItemMoving = false;
            for (int i = 0; i < res.myItemList.size(); i++) {
                Card cd = res.myItemList.elementAt(i);
                if (cd.state == 4) {
                    isItemMoving = true;
                    break;
                }
            }
            if (!isItemMoving) {
                res.chains_move_speed = 0;
            } else {
                res.chains_move_offset += res.chains_move_speed;

                if (res.chains_move_offset >= 80f*6) {
                    res.chains_move_offset -= (80f*6);
                }
            }
        }

        res.Game_UI.SetBUFF(g, res.chains_move_offset - 480, yOffset-3, 2, -1, 0,res.mVertices, res.mUVs,this);
        res.Game_UI.SetBUFF(g, res.chains_move_offset, yOffset-3, 2, -1, 0,res.mVertices, res.mUVs,this);
        res.Game_UI.SetBUFF(g, 480 + res.chains_move_offset, yOffset-3, 2, -1, 0,res.mVertices, res.mUVs,this);

        // The two end pieces (frame 4) get -chains_move_offset as their angle, so they turn as the
        // chain moves; frames 8 and 9 go on top unrotated, and the soul count is centred in 46 px.
        res.Game_UI.SetBUFF(g, offset2/2 + 20, 20 + yOffset,4, -1, -res.chains_move_offset,res.mVertices, res.mUVs, this);
        res.Game_UI.SetBUFF(g, SCREEN_WIDTH-30+xOffset,  20 + yOffset, 4, -1, -res.chains_move_offset,res.mVertices, res.mUVs, this);
        res.Game_UI.SetBUFF(g, offset2/2 + (20 + xOffset),  20 + yOffset, 8, -1, 0,res.mVertices, res.mUVs, this);
        res.Game_UI.SetBUFF(g,SCREEN_WIDTH-30+xOffset, 20 + yOffset, 9, -1, 0,res.mVertices, res.mUVs, this);

        drawNumber(g, res.Game_UI, res.player_soul, xOffset + offset2/2, 38 + yOffset, 51, 10, 46);

    }

    /**
     * Pause menu centred over the map; the touched entry i gets Pause_BG frame i+1 at y i*43+102,
     * and -1 means no entry is touched.
     */
    void drawGamePause(GL10 g) {

        res.MAP.paintSpriteX(g, 0, 0, 0, -1, 0);


        res.Pause_BG.setFrame(0);
        res.Pause_BG.setPosition(( SCREEN_WIDTH  - res.Pause_BG.getFrameWidth()) / 2, ( SCREEN_HEIGHT - res.Pause_BG.getFrameHeight()) / 2);
        res.Pause_BG.paint(g);

        for (int i = 0; i < 4; i++) {
            if (
                    res.pausemenu_isTouchingIdx == i&& res.pausemenu_isTouchingIdx!=-1
            ) {
                res.Pause_BG.setFrame((i + 1));
                res.Pause_BG.setPosition((SCREEN_WIDTH - 194) / 2, i * 43 + 102);
                res.Pause_BG.paint(g);
            }
        }

    }



    /**
     * Only types 0 to TOTAL_EQUIPMENT_ID-1 draw. Alpha goes in through glColor4f and is reset to
     * opaque afterwards, so later draws are not faded.
     */
    void drawGame_Equipment(GL10 g, Equipment e) {
        if (e.type >= 0 && e.type < GameConfig.TOTAL_EQUIPMENT_ID) {
            g.glColor4f(1, 1, 1, e.alpha);
            res.EQUI.setFrame(e.type);
            res.EQUI.setAngleOffset(e.angle, 0, 0);
            res.EQUI.setPosition(e.x, e.y);
            res.EQUI.paint(g);
            g.glColor4f(1, 1, 1, 1);
        }

    }

    int shopCount = 0;

    /**
     * Shop: background, sales animation, bottom bar and the next button (59 while touched, 56
     * otherwise), then the skill or item tab, final flushes, the shared sc pulse and, if showStr
     * is set, handler message 1 once.
     */
    void drawShop(GL10 g) {

        shopCount++;
        if (shopCount > 5000)
            shopCount = 0;
        res.SHOP.paintSpriteX(g, 0+offset2, 0, 28, -1, 0);

        DrawShop_Sales(g);
        res.SHOP.SetBUFF(g, 0+offset2, 275, 42, -1, 0,res.mVertices, res.mUVs,this);

        if (res.shop_isTouchNext)
            res.SHOP.SetBUFF(g, offset2 + 390, 264, 59, -1, 0,res.mVertices, res.mUVs,this);
        else
            res.SHOP.SetBUFF(g, offset2 + 390, 264, 56, -1, 0,res.mVertices, res.mUVs,this);



        if (res.isShopSkillButton) {
            DrawSkillShop(g);
            drawImage(g, res.SHOP.getImage());
            drawNumber(g, res.Game_UI, res.player_money, 40 * 2 + offset2, 290, 51, 10, -1);
            drawImage(g, res.Game_UI.getImage());
            res.money.setScale(1, 1);
            // shopCount serves as the frame number for money action 1 and wraps after 5000.
            res.money.paintSpriteX(g, 30 * 2, 307, shopCount, 1, 0);
        } else {
            DrawItemShop(g);
            drawImage(g, res.SHOP.getImage());
            drawNumber(g, res.Game_UI, res.player_money, 40 * 2 + offset2, 290, 51, 10, -1);
            drawImage(g, res.Game_UI.getImage());
            res.money.setScale(1, 1);
            res.money.paintSpriteX(g, 30 * 2, 307, shopCount, 1, 0);
        }

        // These flushes pick up quads queued after the tab's own flushes.
        drawImage(g, res.SHOP.getImage());
        drawImage(g, res.Game_UI.getImage());

        if(scbool){
        	sc+=0.003f;
        	scindex++;
        }else{
        	sc-=0.003f;
        	scindex--;
        }
        if(scindex==15||scindex==0){
        	scbool=!scbool;
        }
          if(res.showStr){
        context.mHandler.sendEmptyMessage(1);
        res.showStr=false;
          }
    }

    /**
     * Skill tab: tab buttons, the skill list clipped to 80 by 200 px at x 146+offset2, an outline
     * on the shown skill, scroll arrows and the buy or upgrade button picked from the shop flags
     * and from comparing Skill fields 10 and 11.
     */
    void DrawSkillShop(GL10 g) {

        int Skill_frame = 57;

         res.SHOP.SetBUFF(g, GameConfig.SHOP_BUTTON_SALEITEM_X+offset2, GameConfig.SHOP_BUTTON_SALEITEM_Y, 57, -1, 0,res.mVertices, res.mUVs,this);
         if (!res.shop_isTouchNext)
           Skill_frame = 61;
        else {
            Skill_frame = 58;
        }
         res.SHOP.SetBUFF(g, GameConfig.SHOP_BUTTON_SALESKILL_X+offset2 , GameConfig.SHOP_BUTTON_SALESKILL_Y, Skill_frame, -1, 0,res.mVertices, res.mUVs,this);

        drawImage(g, res.SHOP.getImage());

        setClip(g, 146+offset2, 35, 4 * 20, 25 * 8);

        for (int i = 0; i < res.shopSkillList.size(); i++) {
            Card c = res.shopSkillList.elementAt(i);
            drawSkillCard(g, c, 3+offset2, 0, false);
            if (res.shop_display_skill_nowDisplayIdx == c.type) {
                res.Game_UI.paintSpriteX(g, c.x - 5+offset2, c.y - 10, 33, -1, 0);
            }
        }

        drawImage(g, res.Game_UI.getImage());
        resetClip(g);

				if (res.shop_display_skill_idx > 0) {
					res.SHOP.paintSpriteX(g, GameConfig.SHOP_BUTTON_UP_X+offset2, GameConfig.SHOP_BUTTON_UP_Y, 64, -1, 0);
				} else {
					res.SHOP.paintSpriteX(g, GameConfig.SHOP_BUTTON_UP_X+offset2, GameConfig.SHOP_BUTTON_UP_Y, 65, -1, 0);
				}
				// The down arrow is enabled while shop_display_skill_idx is below list size minus
				// SHOP_ITEM_DISPLAY_MAX; with 9 skills and 5 shown, start indices 0 to 3 can still
				// scroll.
				if (res.shop_display_skill_idx < res.shopSkillList.size() - GameConfig.SHOP_ITEM_DISPLAY_MAX) {

					res.SHOP.paintSpriteX(g, GameConfig.SHOP_BUTTON_DOWN_X+offset2, GameConfig.SHOP_BUTTON_DOWN_Y, 62, -1, 0);
				} else {

					res.SHOP.paintSpriteX(g, GameConfig.SHOP_BUTTON_DOWN_X+offset2, GameConfig.SHOP_BUTTON_DOWN_Y, 63, -1, 0);
				}


        // Level tabs show only when an upgrade is pending and field 10 is below field 11;
        // nextLevel swaps which frame of each pair is used.
        if (res.shop_display_skill_needUpgrade && res.Skill.getData(res.shop_display_skill_nowDisplayIdx, 10, true) < res.Skill.getData(res.shop_display_skill_nowDisplayIdx, 11, true)) {

            if (res.shop_display_skill_nextLevel ) {
                res.SHOP.paintSpriteX(g, 242+offset2, 6, 54, -1, 0);
                res.SHOP.paintSpriteX(g, 347+offset2, 6, 53, -1, 0);
            } else {
                res.SHOP.paintSpriteX(g, 242+offset2, 6, 52, -1, 0);
                res.SHOP.paintSpriteX(g, 347+offset2, 6, 55, -1, 0);
            }
        }

        // With nextLevel set the buy button (48 pressed, 49 idle) shows when needUpgrade is set;
        // otherwise the upgrade button shows, pressed 46 or idle 45, or frame 51 once field 10
        // reaches field 11.
        if (res.shop_display_skill_nextLevel &&res.Skill.getData(res.shop_display_skill_nowDisplayIdx, 10, true) < res.Skill.getData(res.shop_display_skill_nowDisplayIdx, 11, true)) {

            if (res.shop_display_skill_needUpgrade) {
                if (res.shop_isTouchBuy) {
                    res.SHOP.paintSpriteX(g, GameConfig.SHOP_BUTTON_BUY_X+offset2, GameConfig.SHOP_BUTTON_BUY_Y, 48, -1, 0);
                } else {
                    res.SHOP.paintSpriteX(g, GameConfig.SHOP_BUTTON_BUY_X+offset2, GameConfig.SHOP_BUTTON_BUY_Y, 49, -1, 0);
                }
            }
        } else {
            if (res.Skill.getData(res.shop_display_skill_nowDisplayIdx, 10, true) < res.Skill.getData(res.shop_display_skill_nowDisplayIdx, 11, true)) {
                if (res.shop_isTouchUpgrade){
                    Skill_frame = 46;
                }
                else{
                    Skill_frame = 45;
                }
                res.SHOP.paintSpriteX(g, GameConfig.SHOP_BUTTON_UPGRADE_X+offset2, GameConfig.SHOP_BUTTON_UPGRADE_Y, Skill_frame, -1, 0);
            } else {
                res.SHOP.paintSpriteX(g, GameConfig.SHOP_BUTTON_UPGRADE_X+offset2, GameConfig.SHOP_BUTTON_UPGRADE_Y, 51, -1, 0);
            }
        }


    }

    /**
     * Adds mask frame 34 over a card on cooldown or costing more dander than the player has;
     * quick-bar cards skip it, since drawGame_SkillBar paints its own masks for them.
     */
    void drawSkillCard(GL10 g, Card c, float x, float y, boolean isQuickButton) {

        float dx = c.x + x;
        float dy = c.y + y;

        DrawCard(g, c, x, y, isQuickButton);

        if (!isQuickButton && (c.isDelay || c.dander_need > res.player_dander)) {
            res.Game_UI.SetBUFF(g, dx, dy, 34, -1, 0,res.mVertices, res.mUVs,this);
        }

    }

    /**
     * card_type 0 is a creature card: sprite at 0.6 scale (0.45 for type 11) offset (26, 50),
     * outline when it is the dragged type and, unless isShopOnly, its soul cost and play-time
     * glow. card_type 1 is a skill card: icon frame type+20, frame 74 and the Skill field 10
     * number.
     */
    void DrawCard(GL10 g, Card c, float offset_x, float offset_y, Boolean isShopOnly) {
        float dx, dy;
        int idx_spx;
        int type = c.type;
        int card_type = c.card_type;

        dx = c.x;
        dy = c.y;

        dx += offset_x + 2 ;
        dy += offset_y;
        if (card_type == 0) {

            // The sprite drawn is SPX_Devil[idx_data_spriteId], so several types can share one
            // sprite.
            idx_spx = res.SPX_Devil[type].idx_data_spriteId;
            if (type == 11) {
                res.SPX_Devil[idx_spx].setScale(0.45f, 0.45f);
                res.SPX_Devil[idx_spx].setPosition(26 + dx, 50 + dy);
                res.SPX_Devil[idx_spx].paint(g);
            } else {

                res.SPX_Devil[idx_spx].setScale(0.6f, 0.6f);
                res.SPX_Devil[idx_spx].setPosition(26 + dx, 50 + dy);
                res.SPX_Devil[idx_spx].paint(g);
            }
            if (res.ItemSelect == type) {

                res.Game_UI.SetBUFF(g, dx - 9, dy - 5, 6, -1, 0,res.mVertices, res.mUVs,this);

            }
            if (!isShopOnly) {
                drawNumber(g, res.Game_UI, c.soul_need, dx, dy + 45, 51, 10, 50);

                if (res.app_state == GameConfig.STATE_GAME_PLAYING) {
                    if (c.isFlashlight) {
                        switch (c.flashlightType) {
                        case 1:
                            if (res.spx_boss_effects != null)
                                res.spx_boss_effects.paintSpriteX(g, dx+25, dy+30+5, c.flashlightFrame, 3, 0);
                            break;
                        default:
                                res.fireBall.paintSpriteX(g, 25 + dx, dy + 35, c.flashlightFrame, 1, 0);
                            break;

                        }

                    }
                }
            }
        }
        if (1 == card_type) {
            res.Game_UI.SetBUFF(g, dx, dy, type + 20, -1, 0,res.mVertices, res.mUVs,this);
            res.Game_UI.SetBUFF(g, dx, dy, 74, -1, 0,res.mVertices, res.mUVs,this);
            // auto_xOffset_w 0 centres the number on x+15: for "12", (0 - 10) / 2 moves the start
            // 5 px left.
            drawNumber(g, res.Game_UI, res.Skill.getData(type, 10, true), dx + 15, dy, 74, 5, 0);
        }

    }

    /**
     * Queues one quad per decimal digit of n, frame frameIndex + digit, size_w apart. Unless
     * auto_xOffset_w is -1 the digits are centred in that width with integer halving: 305 with
     * size 10 in 60 starts at dx + 15 with frames 54, 51, 56. n must not be negative, as "-"
     * cannot be parsed.
     */
    void drawNumber(GL10 g, SpriteX spx, int n, float dx, float dy, int frameIndex, int size_w, int auto_xOffset_w) {
        String digits = n + "";

        if (auto_xOffset_w != -1) {
            int len = digits.length();
            dx += (auto_xOffset_w - (len * size_w)) / 2;
        }
        for (int i = 0; i < digits.length(); i++) {
            spx.SetBUFF(g, dx + (size_w * i), dy, frameIndex + Integer.parseInt("" + digits.charAt(i)), -1, 0,res.mVertices, res.mUVs,this);
        }
    }

    /**
     * Item tab: tab buttons, slot backgrounds flushed before the cards, the list clipped like the
     * skill tab, an outline on the entry at shop_display_item_nowDisplayIdx, scroll arrows, and
     * either the buy button (47 idle, 48 pressed) or frame 51 at the SALEOUT spot.
     */
    void DrawItemShop(GL10 g) {

        res.SHOP.SetBUFF(g, GameConfig.SHOP_BUTTON_SALEITEM_X+offset2, GameConfig.SHOP_BUTTON_SALEITEM_Y, 60, -1, 0,res.mVertices, res.mUVs,this);
        res.SHOP.SetBUFF(g, GameConfig.SHOP_BUTTON_SALESKILL_X+offset2, GameConfig.SHOP_BUTTON_SALESKILL_Y, 58, -1, 0,res.mVertices, res.mUVs,this);
        drawImage(g, res.SHOP.getImage());
        setClip(g, 146+offset2, 36, 4 * 20, 25 * 8);
        for(int i = 0;i<res.saleItemList.size();i++){
            Card c = res.saleItemList.elementAt(i);
            res.Game_UI.paintSpriteX(g, c.x+offset2, c.y, 5, -1, 0);
        }
        drawImage(g, res.Game_UI.getImage());
        for (int i = 0; i < res.saleItemList.size(); i++) {

            Card c = res.saleItemList.elementAt(i);



            DrawShopBuildCard(g, c, 0+offset2, 0);
            if (res.shop_display_item_nowDisplayIdx == i) {
                res.Game_UI.paintSpriteX(g, c.x - 7+offset2, c.y - 7, 6, -1, 0);
            }

        }

        resetClip(g);

        if (res.shop_display_item_idx > 0) {
            res.SHOP.SetBUFF(g, GameConfig.SHOP_BUTTON_UP_X+offset2, GameConfig.SHOP_BUTTON_UP_Y, 64, -1, 0,res.mVertices, res.mUVs,this);
        } else {
            res.SHOP.SetBUFF(g, GameConfig.SHOP_BUTTON_UP_X+offset2, GameConfig.SHOP_BUTTON_UP_Y, 65, -1, 0,res.mVertices, res.mUVs,this);
        }
        if (res.shop_display_item_idx < res.saleItemList.size() - GameConfig.SHOP_ITEM_DISPLAY_MAX) {
            res.SHOP.SetBUFF(g, GameConfig.SHOP_BUTTON_DOWN_X+offset2, GameConfig.SHOP_BUTTON_DOWN_Y, 62, -1, 0,res.mVertices, res.mUVs,this);
        } else {
            res.SHOP.SetBUFF(g, GameConfig.SHOP_BUTTON_DOWN_X+offset2, GameConfig.SHOP_BUTTON_DOWN_Y, 63, -1, 0,res.mVertices, res.mUVs,this);
        }


        if (res.shop_display_item_nowDisplayIdx < res.saleItemList.size()) {
            if (res.shop_display_item_needBuy) {
                int frame = 48;
                if (!res.shop_isTouchBuy) {
                    frame = 47;
                } else {
                    frame = 48;
                }

                res.SHOP.paintSpriteX(g, GameConfig.SHOP_BUTTON_BUY_X+offset2, GameConfig.SHOP_BUTTON_BUY_Y, frame, -1, 0);

            } else
                res.SHOP.SetBUFF(g, GameConfig.SHOP_BUTTON_SALEOUT_X+offset2 , GameConfig.SHOP_BUTTON_SALEOUT_Y, 51, -1, 0,res.mVertices, res.mUVs,this);

        }

    }

    /**
     * Shop card: no cost or glow, plus frame 66 20 px lower when isPossess is set.
     */
    void DrawShopBuildCard(GL10 g, Card c, float det_x, float det_y) {
        DrawCard(g, c, (int) det_x, (int) det_y, true);
        if (c.isPossess) {
            res.SHOP.paintSpriteX(g, c.x+offset2, c.y + 20, 66, -1, 0);
        }

    }

    /**
     * Advances and paints the SHOP sheet's running animation at (offset2+50, 320) on every call.
     */
    public void DrawShop_Sales(GL10 g) {
        res.SHOP.nextFrame();
        res.SHOP.setPosition(offset2 + 50, 320);
        res.SHOP.paint(g);

    }

    /**
     * Four profile rows, the selected one in frame 1, and three buttons whose frame is i*3, plus 1
     * when highlighted. Then the selected profile's name decides: if it differs from R.string.kong
     * button 0 takes frame 2, and if it matches buttons 1 and 2 take frames 5 and 8.
     */
    public void drawProFile(GL10 g) {
        drawImage(g, images[10], (SCREEN_WIDTH - images[10].getWidth()) / 2.0f, (SCREEN_HEIGHT - images[10].getHeight()) / 2.0f, 0);

        for (int i = 0; i < 4; i++) {
            if (res.ProIndex == i) {
                res.SP_Name.setFrame(1);
                res.SP_Name.setPostion(80, i * 55 + 38);
            } else {
                res.SP_Name.setFrame(0);
                res.SP_Name.setPostion(80, i * 55 + 38);
            }
            res.SP_Name.paint(g);
        }
        for (int i = 0; i < 3; i++) {
            res.BUT_ProFlie.setPosition(330, i * 75 + 25 + 20);
            if (res.MenuIndex == i) {
                res.BUT_ProFlie.setFrame(i * 3+1);
            } else {
                res.BUT_ProFlie.setFrame(i * 3);
            }

            switch (i) {
            case 0:

                if (!context.proFlieName[res.ProIndex].getText().toString().equals(context.getString(R.string.kong)))
                    res.BUT_ProFlie.setFrame(2);

                break;
            case 1:

                if (context.proFlieName[res.ProIndex].getText().toString().equals(context.getString(R.string.kong)))
                    res.BUT_ProFlie.setFrame(5);
                break;
            case 2:

                if (context.proFlieName[res.ProIndex].getText().toString().equals(context.getString(R.string.kong)))
                    res.BUT_ProFlie.setFrame(8);

                break;
            }
            res.BUT_ProFlie.paint(g);
        }
        res.money.paintSpriteX(g, SCREEN_WIDTH-90, SCREEN_HEIGHT-60, 58, -1, 0);
    }


    /**
     * Menu: sky mesh on screens 533 px or wider, plain image otherwise; cover animation, four
     * buttons, title, then on wide screens the tree mesh and wave update; the bottom title frame,
     * handler message 3 once per showStr, and when res.lite is set image 36 pulsing at scale sc.
     */
    public void drawMainMenu(GL10 g) {


         if(SCREEN_WIDTH>=533){
         	HGE_SKY.Render(g,this,offSet+0,-20);
         }else{
             drawImage(g, images[19], 0, 0, 0);
    	}

        load.setFrame(4);
        load.setPosition(images[19].getWidth(), 0);
        load.paint(g);

        res.spx_cover.nextFrame();
        res.spx_cover.setPosition(240, 160);
        res.spx_cover.paint(g);


        for (int i = 0; i < 4; i++) {
            if (res.MenuIndex == i) {
                // The highlighted button uses frame i*2+1 and sits 1 px lower; rows are 45 px
                // apart.
                res.MenButton.setFrame(i * 2 + 1);
                res.MenButton.setPostion(364, i * 45 + 5 + 1);
            } else {
                res.MenButton.setFrame(i * 2);
                res.MenButton.setPostion(364, i * 45 + 5);
            }
            res.MenButton.paint(g);
        }



        res.men_title.setPosition(0,0);
        res.men_title.setFrame(0);
        res.men_title.paint(g);

        if(SCREEN_WIDTH>=533){
            	HGE_TREE.Render(g,this,offSet+200,480-195);
                // tt grows 0.03 per frame. For i 0..19 and j 1..18 both meshes get the same offset
                // (cos, sin)(2*tt + j/2) * 2, at most 2 px; j/2 is integer division, so j 2 and 3
                // share a phase, as do 4 and 5. j 0 and 19 stay fixed.
                tt+= 0.03f;
                for(int i=0; i<20; i++)
                    for(int j=1; j<19; j++)
                    {
                        HGE_SKY.SetDisplacement(j, i, (float)Math.cos(tt*2.0f+j/2)*2, (float)Math.sin(tt*2.0f+j/2)*2, 0);
                        HGE_TREE.SetDisplacement(j, i, (float)Math.cos(tt*2.0f+j/2)*2, (float)Math.sin(tt*2.0f+j/2)*2, 0);
                    }
         }

      res.men_title.setFrame(1);
      res.men_title.setPosition(2, SCREEN_HEIGHT - res.men_title.getFrameHeight());
      res.men_title.paint(g);

      if(res.showStr){
      context.mHandler.sendEmptyMessage(3);
      res.showStr=false;
      }
      if(scbool){
      	sc+=0.003f;
      	scindex++;
      }else{
      	sc-=0.003f;
      	scindex--;
      }
      if(scindex==15||scindex==0){
      	scbool=!scbool;
      }
      if(res.lite){
       drawImage(g,images[36],360,230,0,sc);
      }
    }

    /**
     * Frame counters: libFrame paces library animations and wraps after 5000, the gameEnding pair
     * drive DrawGameEnding, and danderFrame is the dander fill's frame number.
     */
    int libFrame = 0;
    int gameEnding_spx_frame = 0;
    int gameEnding_spx_ACT = 0;
    int danderFrame = 0;

    /**
     * Three strips share det_x: magic at det_y-320, items at det_y and enemies at det_y+320, each
     * drawing the previous, current and next entry 480 px apart, so moving the offsets by 480 or
     * 320 slides between entries or strips. Arrows hide at list ends and on strip edges; showStr2
     * sends handler message 1 once.
     */
    public void DrawPage_Library(GL10 g) {
        res.LIBRARY.setFrame(0);
        libFrame++;
        if (libFrame > 5000)
            libFrame = 0;
        int x = (SCREEN_WIDTH - res.LIBRARY.getFrameWidth()) / 2;

        int det_x = res.infolibrary_showOffset_x + x;
        int det_y = res.infolibrary_showOffset_y;

        int dis_item = res.lib_Idx_devil;
        int dis_enemy = res.lib_Idx_enemy;
        int dis_magic = res.lib_Idx_magic;



       // On screens wider than 480 the strips are clipped to x 30 through SCREEN_WIDTH-10.
       if(SCREEN_WIDTH>480)
        setClip(g,30,0, SCREEN_WIDTH-40, SCREEN_HEIGHT);


        for (int i = -1; i <= 1; i++) {

            int idx = dis_item + i;

            if (idx >= 0 && idx < GameConfig.TOTAL_ITEM_TYPE) {
                DrawInfoPage_Item(g, i * 480 + det_x, det_y, idx);
            }

            idx = dis_enemy + i;

            // Lib_str[2] holds name and text pairs, so length/2 - 1 is the last enemy index;
            // indices 31 to 34 show the boss sprite constants instead of their own slot.
            if (idx >= 0 && idx <= (res.Lib_str[2].length / 2 - 1)) {
                if (idx == 34) {
                    idx = GameConfig.etype_boss4;
                } else if (idx == 33) {
                    idx = GameConfig.etype_boss3_1;
                }else if (idx == 32) {
                    idx = GameConfig.etype_boss2_1;
                }else if (idx == 31) {
                    idx = GameConfig.etype_boss1_1;
                }

                res.LIBRARY.paintSpriteX(g, det_x + 10 + i * 480, det_y+ 10 + 320, 0, -1, 0);

                res.SPX_Hero[idx].setScale(1, 1);
                if (libFrame % 2 == 0)
                    res.SPX_Hero[idx].nextFrame();
                res.SPX_Hero[idx].setPosition(GameConfig.LIBRARY_INFO_SPX_X + i * 480 + det_x, det_y + GameConfig.LIBRARY_INFO_SPX_Y+320);
                res.SPX_Hero[idx].paint(g);
            }


            idx = dis_magic + i;

            if (idx >= 0 && idx < 13) {
                DrawInfoPage_Magic(g, i * 480 + det_x, det_y - 320, idx + 7, false);
            }

        }
        if(SCREEN_WIDTH>480)
        {
        	resetClip(g);
        }
        for (int i = 0; i < 4; i++) {
            boolean isShown = true;
            float xx = 0, yy = 0;
            switch (i) {
            case 0:
                res.LIBRARY.setFrame(4);
                xx = (SCREEN_WIDTH - res.LIBRARY.getFrameWidth()) / 2;
                yy = 10 + 10;

                if (res.infolibrary_isShowType == 0)
                    isShown = false;
                break;
            case 1:
                res.LIBRARY.setFrame(6);
                xx = (SCREEN_WIDTH - res.LIBRARY.getFrameWidth()) / 2;
                yy = SCREEN_HEIGHT - res.LIBRARY.getFrameHeight() + 10 + 15;

                if (res.infolibrary_isShowType == 2)
                    isShown = false;
                break;
            case 2:
                xx = 10 + 10;
                yy = (SCREEN_HEIGHT - res.LIBRARY.getFrameHeight()) / 2 + 10 + 5;

                // && binds tighter than ||, so the left arrow hides in three cases: the first
                // item, the first enemy or the first magic entry of the strip being shown.
                if (res.lib_Idx_devil == 0
                        && res.infolibrary_isShowType == 1 || res.lib_Idx_enemy == 0
                        && res.infolibrary_isShowType == 2
                        ||
                                res.lib_Idx_magic == 0
                                && res.infolibrary_isShowType == 0
                )
                    isShown = false;

                res.LIBRARY.setFrame(5);
                break;
            case 3:
                if(SCREEN_WIDTH==480)
                	xx = SCREEN_WIDTH - 480 + 450;
                else
                	xx = SCREEN_WIDTH - res.LIBRARY.getFrameWidth() - 15;

                    yy = (SCREEN_HEIGHT - res.LIBRARY.getFrameHeight()) / 2 + 10 + 5;



                // The right arrow hides at the last entry: item index 15, enemy length/2 - 1,
                // magic 12.
                if (((res.lib_Idx_devil >= 15 && res.infolibrary_isShowType == 1)
                        || (res.lib_Idx_enemy >= res.Lib_str[2].length / 2 - 1 && res.infolibrary_isShowType == 2) || (
                        res.lib_Idx_magic >= 13 - 1 && res.infolibrary_isShowType == 0)
                ))
                    isShown = false;

                res.LIBRARY.setFrame(3);
                break;
            }
            res.LIBRARY.setPosition(x + xx, yy);

            if (isShown)
                res.LIBRARY.paint(g);

            // The money frame res.libBut is painted while infolibrary_showOffset_state is -1.
            if (res.infolibrary_showOffset_state == -1) {
                res.money.setScale(1, 1);
                res.money.paintSpriteX(g, x + 380, 250, res.libBut, -1, 0);
            }
        }

        if (res.showStr2) {
            context.mHandler.sendEmptyMessage(1);
            res.showStr2 = false;
        }
    }

    /**
     * Each pass repaints and sleeps for what is left of 33 ms, so a 12 ms repaint sleeps 21 ms and
     * one over 33 ms starts the next at once. An interrupt only prints its trace, and the loop
     * goes on until GameRun is false.
     */
    @Override
    public void run() {

        while (GameRun) {
            long starttime = System.currentTimeMillis();
            repaintCanvas();

            long sleeptime = 33 - (System.currentTimeMillis() - starttime);
            if (sleeptime > 0) {
                try {
                    Thread.sleep(sleeptime);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True until the first menu load finishes at InitMENU step 240; guards one-time work there and
     * in onLoad.
     */
    boolean frist = true;

    /**
     * Menu loader with steps at 10, 20, 110, 150, 160 and 240; other counter values only fill the
     * bar.
     */
    public void InitMENU(GL10 g) {

        switch (res.count_loading_display) {
        case 10:
            // Frees what a level left behind (its music, its textures) before the menu loads.
            GC(g, 9);

            loadImage(g, new int[] { 29, 0, 10, 15, 19, 30, 4,
                    6, 5, 36, 37 }, GL10.GL_LINEAR, context);
            // The sprites and meshes below are built on the textures loaded just above, so they
            // must follow that loadImage call.
            res.BUT_ProFlie = new SpriteX(g, images[4], "others/porfile.sprite", context);


            // Both meshes are 20 by 20 and take their whole texture as the source rectangle.
            HGE_TREE = new hgeDistortionMesh(20,20);
            HGE_SKY = new hgeDistortionMesh(20,20);
            HGE_SKY.SetTexture(images[19]);
            HGE_TREE.SetTexture(images[6]);
            HGE_TREE.SetTextureRect(0, 0, images[6].getWidth(), images[6].getHeight());
            HGE_SKY.SetTextureRect(0, 0, images[19].getWidth(), images[19].getHeight());

            res.spx_cover = new SpriteX(g, images[29], "cover.sprite", context);
            res.MenButton = new Sprite(g, images[5], 5, 2);
            if(res.LIBRARY == null)
                res.LIBRARY = new SpriteX(g, images[30], "lib/library.sprite", context);

            break;

        case 20:
        	res.BG = new Sound(context, R.raw.mainmenu);
        	// The sound pool is made once and kept across later menu loads.
        	if(res.sound == null){
        		res.sound = new audio(context, soundID);
        	}

            break;
        case 110:
        	// Step 110 only asks the VM to collect, between the texture loads and the sprite
        	// builds.
        	VMRuntime.getRuntime().gcSoftReferences();
            System.gc();
        	  break;
        case 150:

            res.MenuIndex = -1;
            res.SP_Name = new Sprite(g, images[15], 1, 2);

            res.men_title = new SpriteX(g, images[0], "others/MenuStr.sprite", context);

            // The creature and enemy tables are built only when slot 0 is empty, so tables left
            // from an earlier load are reused; each creature sprite is painted once at (-200,
            // -200), off screen.
            if (res.SPX_Devil == null) {
                res.SPX_Devil = new dataspx[GameConfig.TOTAL_ITEM_TYPE];
            }

            if (res.SPX_Devil[0] == null) {
                for (int i = 0; i < GameConfig.TOTAL_ITEM_TYPE ; i++) {
                    res.SPX_Devil[i] = new dataspx(g, images[21], "dv/m" + i + ".sprite", context);
                    res.SPX_Devil[i].setPosition(-200, -200);
                    res.SPX_Devil[i].paint(g);
                }
            }

            if (res.SPX_Hero == null) {
                res.SPX_Hero = new dataspx[GameConfig.total_enemy_type];
            }

            if (res.SPX_Hero[0] == null) {
                // Enemy slots: 0..17 from e1..e18, 18 and 19 from ty1 and ty2, 20..23 lance1..4,
                // 24 grass, 25..27 jump1..3, 28 and 29 single files, 30..57 lv30..lv57, and 58..64
                // boss files with 61..63 reusing bs1..bs3. Slots 0 to 64 all get a sprite.
                for (int i = 0; i <= 17; i++) {
                    res.SPX_Hero[i] = new dataspx(g, images[11], "he/e" + (i + 1) + ".sprite", context);
                }
                for (int i = 30; i <= 57; i++) {
                    res.SPX_Hero[i] = new dataspx(g, images[11], "he/lv" + i + ".sprite", context);
                }
                res.SPX_Hero[29] = new dataspx(g, images[11], "he/e19.sprite", context);
                res.SPX_Hero[24] = new dataspx(g, images[11], "he/grass.sprite", context);

                res.SPX_Hero[18] = new dataspx(g, images[11], "he/ty1.sprite", context);
                res.SPX_Hero[19] = new dataspx(g, images[11], "he/ty2.sprite", context);
                res.SPX_Hero[28] = new dataspx(g, images[11], "he/Zalgradis.sprite", context);

                for (int i = 20; i <= 23; i++) {
                    res.SPX_Hero[i] = new dataspx(g, images[11], "he/lance" + (i - 20 + 1) + ".sprite", context);
                }
                for (int i = 25; i <= 27; i++) {
                    res.SPX_Hero[i] = new dataspx(g, images[11], "he/jump" + (i - 25 + 1) + ".sprite", context);
                }

                res.SPX_Hero[58] = new dataspx(g, images[11], "boss/bs1.sprite", context);
                res.SPX_Hero[59] = new dataspx(g, images[11], "boss/bs2.sprite", context);
                res.SPX_Hero[60] = new dataspx(g, images[11], "boss/bs3.sprite", context);
                res.SPX_Hero[61] = new dataspx(g, images[11], "boss/bs1.sprite", context);
                res.SPX_Hero[62] = new dataspx(g, images[11], "boss/bs2.sprite", context);
                res.SPX_Hero[63] = new dataspx(g, images[11], "boss/bs3.sprite", context);
                res.SPX_Hero[64] = new dataspx(g, images[11], "boss/bs4.sprite", context);

            }
            break;
        case 160:
            if (frist) {
                // initRes runs only on the first menu load. Adding 70 leaves the counter at 230,
                // so the next frame's +10 lands on step 240.
                res.initRes();
            }
            res.count_loading_display += 70;

            break;

        // Final step: stops loading and enters the menu; the first time it also loads saved data
        // and, when res.lite is set, calls the context's setup. Handler message 14 goes out when
        // the selected profile's name equals R.string.kong.
        case 240:
            res.Game_Init_InfoPage();
            res.showStr=true;

            res.isLoading = false;
            res.initState(GameConfig.STATE_MAINMENU);
            if (frist) {
                res.Game_LoadData();
                frist = false;
                if (res.lite) {
                    context.InitStarePaypal();
                }
            }
            if (context.proFlieName[res.ProIndex].getText().toString()
                    .equalsIgnoreCase(context.getString(R.string.kong))) {
                context.mHandler.sendEmptyMessage(14);
            }
            break;
        }
    }

    /**
     * Level-group switch: step 10 frees the map textures and MAP, step 30 loads the group's
     * textures, intro animation and music, and step 240 starts STATE_GAME_ACTION. LV 15 gives
     * group 2: textures 33 and 27, action_03.sprite and music m3.
     */
    public void ChangMap(GL10 g) {
        switch (res.count_loading_display) {
        case 10:


            System.out.println("GameDispy.ChangMap()");

            // MAP is dropped with its texture; InitGame step 170 builds MAP only when it is null,
            // so the next build uses the new group's texture.
            Deletc(g, new int[] { 25, 25, 26, 27, 25 });
            System.gc();

            VMRuntime.getRuntime().gcSoftReferences();
            res.MAP = null;
            break;
        case 30:
             int lv = res.LV / 7;
             loadImage(g, new int[] { lv + 31,lv+25 }, GL10.GL_LINEAR, context);
             res.spx_gameAction = new SpriteX(g, images[lv + 31], "action/action_0" + (lv + 1) + ".sprite", res.mid);
            res.spx_gameAction.setFrame(0);

            switch (lv) {
            case 0:
                res.BG = new Sound(context, R.raw.b1);
                break;
            case 1:
                res.BG = new Sound(context, R.raw.m2);
                break;
            case 2:
                res.BG = new Sound(context, R.raw.m3);
                break;
            case 3:
                res.BG = new Sound(context, R.raw.m4);
                break;

            }


             // Jumping to 200 leaves 210, 220 and 230 to fill the bar before 240 switches state.
             res.count_loading_display = 200;

            break;
         case 240:
             res.initState(GameConfig.STATE_GAME_ACTION);

            break;
        }
    }

    /**
     * World-map loader: step 10 frees everything with GC(1), step 30 rebuilds the batch buffers
     * GC(1) nulled and loads the shop, icon and UI sheets, step 40 reads the shop data, step 100
     * jumps ahead, and step 280 enters the map or, from LV 28 on, the ending.
     */
    public void LoadWORDMAP(GL10 g) {

        switch (res.count_loading_display) {

        case 10:
            System.out.println("GameDispy.LoadWORDMAP()");
            GC(g, 1);
            break;

        case 30:
            if (res.mVertices == null) {
                // Direct native-order buffers, as GL array pointers read them: MAX_BUFF floats
                // each for vertices and UVs, and 4096 floats, 1024 RGBA colours, for mColors.
                res.mVertices = ByteBuffer.allocateDirect(GameConfig.MAX_BUFF * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                res.mUVs = ByteBuffer.allocateDirect(GameConfig.MAX_BUFF * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

                res.mColors = ByteBuffer.allocateDirect(4096 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            }
            loadImage(g, new int[]{12, 7, 13, 18}, GL10.GL_LINEAR,context);
            res.SHOP = new SpriteX(g, images[7], "others/shop.sprite", res.mid);
            res.world_icon = new SpriteX(g, images[18], "wordmap/wordmap.sprite", context);
            res.Game_UI = new SpriteX(g, images[12], "others/spx_game_ui.sprite", res.mid);

            break;

        case 40:

            // Each shop/i<N>.it file is converted to UTF and split on <br> into one row of
            // SaleItemData.
            res.SaleItemData = new String[GameConfig.IDX_ITEMSHOP_TYPE_TOTAL][GameConfig.IDX_ITEMSHOP_DATA_TOTAL];
            for (int i = 0; i < GameConfig.IDX_ITEMSHOP_TYPE_TOTAL ; i++) {
                res.SaleItemData[i] = StringFunction.split(StringFunction.convertToUTF(readFile("shop/i" + i + ".it", context)),
                        "<br>");
            }

            res.shopSkillList = new Vector<>();
            res.saleItemList = new Vector<>();

            break;



        // Adding 170 leaves 270, so the next frame's +10 reaches 280.
        case 100:
            res.count_loading_display += 170;
            break;

        case 280:

        	// Below 28, LV/7 is 0 to 3, the four groups ChangMap and InitGame handle; from 28 on,
        	// GC(9) frees the battle assets and sheet 35 is loaded for the ending.
        	if(res.LV<28){
            res.initState(GameConfig.STATE_WORLD_MAP);

        	}else{
        		GC(g, 9);
                loadImage(g, new int[]{35}, GL10.GL_LINEAR,context);
              res.spx_GameEnding = new SpriteX(g, images[35], "others/ending.sprite", res.mid);
                res.initState(GameConfig.STATE_GAME_ENDING);
        	}
            break;
        }
    }

    /**
     * Level-clear loader: step 30 drops battle objects and music and deletes their textures,
     * including map slot LV/7+25, then sets the counter to 90; step 100 loads the library sheet
     * and jumps to 270; step 280 sets STATE_GAME_PASS_1 directly and rewinds its animation.
     */
    public void LoadPASS(GL10 g) {

        switch (res.count_loading_display) {

        case 30:

            System.out.println("GameDispy.LoadPASS()");

            res.aryAllDevil = null;
            res.item_exchange_item = null;
            res.aryAllEffect = null;
            res.spx_boss_effects = null;

            res.aryAllSoul = null;
            res.spx_laser = null;
            res.fireBall = null;
            res.aryAllEquipment = null;
            res.aryAllEnemy = null;

            res.aryAllSoul = null;
            res.aryAllEffect = null;
            res.aryAllEquipment = null;
            res.aryAllBullet = null;
            res.aryReadyEnemy = null;

            res.myItemList = null;
            res.ryBossShadow = null;
            res.areAllDander = null;

            res.shopSkillList = null;
            res.chooseSkillList = null;
            res.aryBossShadow = null;
            res.saleItemList = null;

            res.EQUI = null;
            res.MAP = null;
            res.spx_GameOver = null;
            res.SaleItemData = null;
            res.Pause_BG = null;

            res.SaleItemData = null;
            res.BulletData = null;
            res.spx_all_effects = null;

            res.game_randomEnemyList_data = null;
            res.spx_bullet = null;
            res.random_enemy_idx_list = null;
            res.random_enemy_idx_list = null;
            res.fall = null;

            if (res.BG != null)
                res.BG.Close();
            res.BG = null;
            Deletc(g, new int[] { 7, 8, 9, 14, 20, 22, 16, 17, res.LV / 7 + 25 , 5});
            res.count_loading_display = 90;

            break;
        case 100:

            loadImage(g, new int[]{30}, GL10.GL_LINEAR,context);
            if(res.LIBRARY == null)res.LIBRARY = new SpriteX(g, images[30], "lib/library.sprite", context);


            res.count_loading_display += 170;
            break;

        case 280:
            res.app_state = GameConfig.STATE_GAME_PASS_1;
            res.pass_1_spx_frame = 0;
            break;
        }
    }

    /**
     * Opens the library mid-game: pauses the music, drops the UI sheet (slot 12), loads the
     * library sheet and enters STATE_LIBRARY; ReturnGame reverses each step.
     */
    public void loadLib(GL10 g) {

        switch (res.count_loading_display) {

        case 30:

            res.Game_UI = null;
            if (res.BG != null)
                res.BG.Pause();
            Deletc(g, new int[] {12 });
            res.count_loading_display = 90;
            break;
        case 100:

            loadImage(g, new int[]{30}, GL10.GL_LINEAR,context);
            if(res.LIBRARY == null)res.LIBRARY = new SpriteX(g, images[30], "lib/library.sprite", context);

            res.count_loading_display += 170;
            break;

        case 280:
            res.initState(GameConfig.STATE_LIBRARY);
            res.pass_1_spx_frame = 0;
            break;
        }
    }

    /**
     * Leaves the library: frees the library sheet, resumes music when haveMusic is set, reloads
     * the UI sheet and restores the state kept in res.state.
     */
    public void ReturnGame(GL10 g) {

        switch (res.count_loading_display) {

        case 30:

            res.LIBRARY = null;
            res.Game_UI = null;
                if (res.BG != null && res.haveMusic)
                    res.BG.Play(true, 1f);

            Deletc(g, new int[]{30});
            res.count_loading_display = 90;

            break;
        case 100:

            loadImage(g, new int[]{12}, GL10.GL_LINEAR,context);
            res.Game_UI = new SpriteX(g, images[12], "others/spx_game_ui.sprite", res.mid);
            res.count_loading_display += 170;
            break;

        case 280:
            res.app_state = res.state;

            break;
        }

    }

    /**
     * Battle loader with steps at 10, 60, 110, 150, 170, 270 and 280. Battle sheets load with
     * GL_NEAREST, where the other loaders use GL_LINEAR. Objects are built only when their null
     * check finds them missing, so assets kept from an earlier load are reused.
     */
    public void InitGame(GL10 g) {



        switch (res.count_loading_display) {
        case 10:
        	 System.out.println("GameDispy.InitGame()");
             GC(g, 6);
            break;

        case 60:
          loadImage(g, new int[]{9, 12, 20, 8, 11, 16, 17, res.LV/7+25, 14},
                  GL10.GL_NEAREST, context);

            break;

        case 110:

            // The effect sprites are built as one group keyed on EQUI; the game-over sprite only
            // when sheet 22 is already loaded.
            if (res.EQUI == null) {
                res.EQUI = new SpriteX(g, images[11], "others/equi.sprite", res.mid);

                res.spx_hit = new SpriteX(g, images[11], "others/hit.sprite", res.mid);

                res.spx_laser = new SpriteX(g, images[14], "effects/laser.sprite", res.mid);
                res.fireBall = new SpriteX(g, images[20], "ma/fireBall.sprite", res.mid);

                res.spx_boss_effects = new SpriteX(g, images[8], "boss/bossEffect.sprite", res.mid);

                if (images[22] != null)
                    res.spx_GameOver = new SpriteX(g, images[22], "others/gameover.sprite", context);

            }

            // Four rows, each with its own Vector of enemies, items, souls, effects and equipment;
            // the other lists are single.
            if (res.aryAllEnemy == null) {
                res.aryAllEnemy = new Vector[4];
                res.aryAllDevil = new Vector[4];
                res.item_exchange_item = new Item[2];
                res.aryAllEffect = new Vector[4];
                res.aryAllSoul = new Vector[4];
                res.aryAllEquipment = new Vector[4];

                for (int i = 0; i < 4; i++) {
                    res.aryAllEnemy[i] = new Vector<>(30);
                    res.aryAllDevil[i] = new Vector<>(30);
                    res.aryAllSoul[i] = new Vector<>(3);
                    res.aryAllEffect[i] = new Vector<>(4);
                    res.aryAllEquipment[i] = new Vector<>(3);

                }

                res.aryAllBullet = new Vector<>();
                res.aryReadyEnemy = new Vector<>();
                res.myItemList = new Vector<>();
                res.ryBossShadow = new Vector<>();
                res.areAllDander = new Vector<>();

                res.mySkillList = new Vector<>();

                res.chooseSkillList = new Vector<>();
                res.aryBossShadow = new Vector<>();

                res.des_datas = new int[GameConfig.TOTAL_DES_DATA];

            }


            break;

        case 150:

            if (res.SPX_Devil == null) {
                res.SPX_Devil = new dataspx[GameConfig.TOTAL_ITEM_TYPE];
            }

            if (res.SPX_Devil[0] == null) {
                for (int i = 0; i < GameConfig.TOTAL_ITEM_TYPE ; i++) {
                    res.SPX_Devil[i] = new dataspx(g, images[21], "dv/m" + i + ".sprite", context);
                    res.SPX_Devil[i].setPosition(-200, -200);
                    res.SPX_Devil[i].paint(g);
                }
            }

            if (res.SPX_Hero == null) {
                res.SPX_Hero = new dataspx[GameConfig.total_enemy_type];
            }

            if (res.SPX_Hero[0] == null) {
                for (int i = 0; i <= 17; i++) {
                    res.SPX_Hero[i] = new dataspx(g, images[11], "he/e" + (i + 1) + ".sprite", context);
                }
                for (int i = 30; i <= 57; i++) {
                    res.SPX_Hero[i] = new dataspx(g, images[11], "he/lv" + i + ".sprite", context);
                }
                res.SPX_Hero[29] = new dataspx(g, images[11], "he/e19.sprite", context);
                res.SPX_Hero[24] = new dataspx(g, images[11], "he/grass.sprite", context);

                res.SPX_Hero[18] = new dataspx(g, images[11], "he/ty1.sprite", context);
                res.SPX_Hero[19] = new dataspx(g, images[11], "he/ty2.sprite", context);
                res.SPX_Hero[28] = new dataspx(g, images[11], "he/Zalgradis.sprite", context);

                for (int i = 20; i <= 23; i++) {
                    res.SPX_Hero[i] = new dataspx(g, images[11], "he/lance" + (i - 20 + 1) + ".sprite", context);
                }
                for (int i = 25; i <= 27; i++) {
                    res.SPX_Hero[i] = new dataspx(g, images[11], "he/jump" + (i - 25 + 1) + ".sprite", context);
                }

                res.SPX_Hero[58] = new dataspx(g, images[11], "boss/bs1.sprite", context);
                res.SPX_Hero[59] = new dataspx(g, images[11], "boss/bs2.sprite", context);
                res.SPX_Hero[60] = new dataspx(g, images[11], "boss/bs3.sprite", context);
                res.SPX_Hero[61] = new dataspx(g, images[11], "boss/bs1.sprite", context);
                res.SPX_Hero[62] = new dataspx(g, images[11], "boss/bs2.sprite", context);
                res.SPX_Hero[63] = new dataspx(g, images[11], "boss/bs3.sprite", context);
                res.SPX_Hero[64] = new dataspx(g, images[11], "boss/bs4.sprite", context);

                // heroes use "h" data files, bosses (58..64) use "b" data files
                for (int i = 0; i < GameConfig.total_enemy_type; i++) {
                    if (i <= 57) {
                        // Slot i above 57 reads b(i-57), so slot 58 reads b1; this loop only runs
                        // when this block built the table.
                        res.SPX_Hero[i].loadData(readFile2("he/h" + i + ".orz", context));
                    } else {
                        res.SPX_Hero[i].loadData(readFile2("he/b" + (i - 57) + ".orz", context));
                    }
                }

            }

            break;
        case 170:
            // fall holds 15 tables; each Fall/c<i>.fall keeps only the text before its first <r>,
            // split on <br>.
            if (res.fall == null) {
                res.fall = new String[15][];

                for (int i = 0; i < res.fall.length; i++) {

                    String[] temp = StringFunction.split(StringFunction.convertToUTF(readFile("Fall/c" + i + ".fall",
                            context)), "<r>");

                    res.fall[i] = StringFunction.split(temp[0], "<br>");

                }
            }



            // Groups 0 and 2 use map1.sprite and groups 1 and 3 map2.sprite, each on texture
            // LV/7+25.
            if (res.MAP == null) {
                switch (res.LV / 7) {
                case 0:
                case 2:
                    res.MAP = new SpriteX(g, images[res.LV / 7 + 25], "map/map1.sprite", res.mid);
                    break;
                case 1:
                case 3:
                    res.MAP = new SpriteX(g, images[res.LV / 7 + 25], "map/map2.sprite", res.mid);
                    break;

                }
            }


            // Keyed on Pause_BG: bullet data is read, des_datas is refilled with 1, the effect and
            // bullet sheets are painted once off screen (the bullet sheet once per action), and
            // the four random-enemy slots start at -1.
            if (res.Pause_BG == null) {
                res.Pause_BG = new SpriteX(g, images[GameConfig.IMAGE_PAUSE_BG], "others/pause.sprite", res.mid);
                res.BulletData = new int[GameConfig.TOTAL_BULLET_TYPE][];
                for (int i = 0; i < GameConfig.TOTAL_BULLET_TYPE; i++) {
                    res.BulletData[i] = readFile2("bullet/b" + i + ".bl", context);
                }

                res.des_datas = new int[GameConfig.TOTAL_DES_DATA];
                for (int i = 0; i < GameConfig.TOTAL_DES_DATA; i++) {
                    res.des_datas[i] = 1;
                }

                res.spx_all_effects = new SpriteX(g, images[16], "others/allEffect.sprite",
                        context);
                res.spx_all_effects.setPosition(-200, -200);
                res.spx_all_effects.paint(g);

                res.game_randomEnemyList_data = new Vector<>();
                res.spx_bullet = new SpriteX(g, images[17], "others/allBullet.sprite", context);
                for (int ii = 0; ii < res.spx_bullet.getActionCount(); ii++) {
                    res.spx_bullet.setPosition(-200, -200);
                    res.spx_bullet.paint(g);
                }

                res.random_enemy_idx_list = new int[4];
                for (int i = 0; i < res.random_enemy_idx_list.length; i++) {
                    res.random_enemy_idx_list[i] = -1;
                }

            }
            // Leaves the counter at 260, so the next frame's +10 reaches step 270.
            res.count_loading_display += 90;
            break;

        case 270:
            if (res.mVertices == null) {
                res.mVertices = ByteBuffer.allocateDirect(GameConfig.MAX_BUFF * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                res.mUVs = ByteBuffer.allocateDirect(GameConfig.MAX_BUFF * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                res.mColors = ByteBuffer.allocateDirect(4096 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            }
            break;

        case 280:
            // Paints bullet frame 0 at (-150, -150), off screen, before the choose-item screen
            // starts.
            res.spx_bullet.paintSpriteX(g, -150, -150, 0, 0, 0);

            res.isLoading = false;
            res.initState(GameConfig.STATE_GAME_CHOOSE_ITEM_START);

            break;

        }



    }

    /**
     * Shows text for the current show type through res.mid.ShowString. Lib_str tables hold pairs,
     * name at 2*i and text at 2*i+1. Type 3 indexes by the shown sale item, types 4 and 5 read the
     * skill table, and other types show nothing.
     */
    public void Showinfo() {

        switch (res.infolibrary_isShowType) {
        case 0:
            res.mid.ShowString(res.Lib_str[0][res.lib_Idx_magic * 2], res.Lib_str[0][res.lib_Idx_magic * 2 + 1], 155, 55,
                    50+offset2, 55,200, 180,240+offset2, 55);
            break;
        case 1:

            res.mid.ShowString(res.Lib_str[1][res.lib_Idx_devil * 2], res.Lib_str[1][res.lib_Idx_devil * 2 + 1], 155, 55,
                    50+offset2, 55,200, 180, 240+offset2, 55);
            break;
        case 2:
            res.mid.ShowString(res.Lib_str[2][res.lib_Idx_enemy * 2], res.Lib_str[2][res.lib_Idx_enemy * 2 + 1], 155, 55,
                    50+offset2, 55,200, 180, 240+offset2, 55);
            break;
        case 3:
            // Field 0 of the shown sale item is parsed as an int and doubled to reach its name and
            // text pair, so it must hold digits.
            int index = Integer.parseInt(res.GetSaleItemData(res.shop_display_item_nowDisplayIdx, 0)) * 2;


            res.mid.ShowString(res.Lib_str[1][index], res.Lib_str[1][index + 1], 200, 30, 240+offset2, 10, 190, 140, 240+offset2+20, 10+25);
            break;
        case 4:

            res.mid.ShowString(res.Skill.getData(res.shop_display_skill_nowDisplayIdx,0), res.Skill.getData(
                    res.shop_display_skill_nowDisplayIdx, 9), 200, 30, 240+offset2, 25,
                    190, 140, 240+offset2+20, 55);
            break;
        case 5:

            // Type 5 returns without showing anything when no next-level data exists; otherwise it
            // adds next-level field 9 and field 7 after a Need label.
            if (res.NextSkill == null || res.NextSkill[res.shop_display_skill_nowDisplayIdx] == null)
                return;

            res.mid.ShowString(res.Skill.getData(res.shop_display_skill_nowDisplayIdx, 0),
                    res.NextSkill[res.shop_display_skill_nowDisplayIdx]
                            [9] + "\n\nNeed：" + res.NextSkill[res.shop_display_skill_nowDisplayIdx][7],
                    200, 30, 240+offset2, 25, 190, 140, 240+offset2+20, 55);
            break;

        default:

        }
    }

    /**
     * Appends six vertices, triangles 0-1-2 and 3-2-1, for a width*scaleX by height*scaleY quad
     * rotated by angle about corner (x, y); the (x - x) and (y - y) terms are zero, so corner 0 is
     * always (x, y). A negative scale puts the quad on the other side: scaleY -1 at y+h spans y+h
     * up to y.
     */
    public void AddVer(float x, float y, float width, float height, double angle, float scaleX, float scaleY) {
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        float width2 = width * scaleX;
        float height2 = height * scaleY;

        float x_x = ((x - x) * c - (y - y) * s) + x;
        float x_y = ((x - x) * s + (y - y) * c) + y;
        res.mVertices.put(x_x);
        res.mVertices.put(x_y);

        float y_x = ((x + width2 - x) * c - (y - y) * s) + x;
        float y_y = ((x + width2 - x) * s + (y - y) * c) + y;

        res.mVertices.put(y_x);
        res.mVertices.put(y_y);

        float z_x = ((x - x) * c - (y + height2 - y) * s) + x;
        float z_y = ((x - x) * s + (y + height2 - y) * c) + y;
        res.mVertices.put(z_x);
        res.mVertices.put(z_y);

        float w_x = ((x + width2 - x) * c - (y + height2 - y) * s) + x;
        float w_y = ((x + width2 - x) * s + (y + height2 - y) * c) + y;
        res.mVertices.put(w_x);
        res.mVertices.put(w_y);

        res.mVertices.put(z_x);
        res.mVertices.put(z_y);

        res.mVertices.put(y_x);
        res.mVertices.put(y_y);
    }
    /**
     * Same six-vertex layout without scaling, used for the turns in AddVertices.
     */
    public void AddVer(float x, float y, float width, float height, float angle) {
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);

        float x_x = ((x - x) * c - (y - y) * s) + x;
        float x_y = ((x - x) * s + (y - y) * c) + y;
        res.mVertices.put(x_x);
        res.mVertices.put(x_y);

        float y_x = ((x + width - x) * c - (y - y) * s) + x;
        float y_y = ((x + width - x) * s + (y - y) * c) + y;

        res.mVertices.put(y_x);
        res.mVertices.put(y_y);

        float z_x = ((x - x) * c - (y + height - y) * s) + x;
        float z_y = ((x - x) * s + (y + height - y) * c) + y;
        res.mVertices.put(z_x);
        res.mVertices.put(z_y);

        float w_x = ((x + width - x) * c - (y + height - y) * s) + x;
        float w_y = ((x + width - x) * s + (y + height - y) * c) + y;
        res.mVertices.put(w_x);
        res.mVertices.put(w_y);

        res.mVertices.put(z_x);
        res.mVertices.put(z_y);

        res.mVertices.put(y_x);
        res.mVertices.put(y_y);
    }
    /**
     * Queues one w by h quad at (x,y) into mVertices. mirrormode picks a flip or a turn, and each
     * case moves the anchor so the result still covers the box at (x,y). A vertical flip anchors
     * at y+h with scaleY -1, a horizontal flip anchors at x+w with scaleX -1, and a half turn
     * anchors at (x+w, y+h). The quarter turns anchor at x+h or y+w, and the mirrored ones at
     * (x,y), so the turned quad fills an h wide, w tall box.
     */
    public void AddVertices(float x, float y, float w, float h, int index, int mirrormode){
        // mirrormode 0, or any value outside 1 to 7, falls to the default: an unrotated quad.
        switch (mirrormode) {
        case 1:
            AddVer(x, y + h, w, h, 0, 1, -1);
            break;
        case 2:
            AddVer(x + w, y, w, h, 0, -1, 1);
            break;
        case 3:
            AddVer(x + w, y + h, w, h, (float) Math.PI);
            break;
        case 4:
            AddVer(x, y, w, h, Math.PI * -1 / 2, -1, 1);
            break;
        case 5:
            AddVer(x + h, y, w, h, (float) (Math.PI / 2));
            break;
        case 6:
            AddVer(x, y + w, w, h, (float) (-Math.PI / 2));
            break;
        case 7:
            AddVer(x, y, w, h, Math.PI / 2, 1, -1);
            break;
        default:

        	   // Vertex order TL, TR, BL, BR, BL, TR matches the order AddVer writes.
        	   res.mVertices.put(x);
               res.mVertices.put(y);

               res.mVertices.put(x+ w);
               res.mVertices.put(y);

               res.mVertices.put(x);
               res.mVertices.put(y+h);

               res.mVertices.put(x + w);
               res.mVertices.put(y+h);


               res.mVertices.put(x);
               res.mVertices.put(y+h);


               res.mVertices.put(x+w);
               res.mVertices.put(y);

        }
    }

    /**
     * Drops references in res and deletes texture slots for one kind of transition: type 1 clears
     * nearly everything, including SPX_Hero and the batch buffers; type 6 clears menu, map and
     * battle objects; type 9 clears battle objects and music. Collection then runs for every type,
     * including values with no case.
     */
    public void GC(GL10 g, int type) {
        switch (type) {

        case 1:
            {
                HGE_TREE = null;
                HGE_SKY = null;
                res.spx_cover = null;
                res.SP_Name = null;
                res.BUT_ProFlie = null;

                res.Game_UI = null;
                res.SHOP = null;
                res.spx_hit = null;
                res.aryAllEnemy = null;
                res.aryAllDevil = null;
                res.item_exchange_item = null;
                res.aryAllEffect = null;
                res.spx_boss_effects = null;
                res.aryAllSoul = null;
                res.spx_laser = null;
                res.fireBall = null;
                res.aryAllEquipment = null;
                res.aryAllBullet = null;
                res.aryReadyEnemy = null;
                res.myItemList = null;
                res.ryBossShadow = null;
                res.areAllDander = null;

                res.mySkillList = null;
                res.shopSkillList = null;
                res.chooseSkillList = null;
                res.aryBossShadow = null;
                res.saleItemList = null;
                res.SPX_Hero = null;
                res.des_datas = null;
                // mVertices and mUVs are nulled here; LoadWORDMAP step 30 and InitGame step 270
                // rebuild them when null.
                res.mVertices = null;
                res.mUVs = null;

                res.EQUI = null;
                res.MAP = null;
                res.spx_GameOver = null;
                res.Pause_BG = null;
                res.SaleItemData = null;
                res.BulletData = null;
                res.BulletData = null;
                res.EQUI = null;
                res.spx_hit = null;
                res.spx_all_effects = null;
                res.game_randomEnemyList_data = null;
                res.spx_bullet = null;
                res.LIBRARY = null;

                res.random_enemy_idx_list = null;
                res.random_enemy_idx_list = null;
                res.fall = null;

                if (res.BG != null)
                    res.BG.Close();
                res.BG = null;

                // The list includes LV/7+31 and LV/7+25, so GC must run while LV still names the
                // group that was loaded.
                int[]list = { 8, 9, 12, 30, 4, 24, 14, 20, 22,
                		    res.LV / 7 + 31,
                		    16,
                		    17,
                		    res.LV / 7 + 25,
                		    5,
                		    5};

                Deletc(g, list);
                System.out.println("GC->STATE_MAINMENU");
            }
            break;

        case 6:
            {
            System.out.println("GC->STATE_WORLD_MAP");
            res.SHOP = null;
            res.world_icon = null;

            res.shopSkillList = null;
            res.saleItemList = null;

            res.SaleItemData = null;
            res.spx_gameAction = null;
            res.SP_Name = null;
            res.men_title = null;
            res.world_icon = null;
            HGE_TREE = null;
            HGE_SKY = null;
            res.spx_cover = null;
            res.MenButton = null;

            HGE_TREE = null;
            HGE_SKY = null;
            res.spx_cover = null;
            res.SP_Name = null;
            res.BUT_ProFlie = null;
            res.SHOP = null;
            res.spx_hit = null;
            res.aryAllEnemy = null;
            res.aryAllDevil = null;
            res.item_exchange_item = null;
            res.aryAllEffect = null;
            res.spx_boss_effects = null;
            res.aryAllSoul = null;
            res.spx_laser = null;
            res.fireBall = null;
            res.aryAllEquipment = null;
            res.aryAllBullet = null;
            res.aryReadyEnemy = null;
            res.myItemList = null;
            res.ryBossShadow = null;
            res.areAllDander = null;

            res.mySkillList = null;
            res.shopSkillList = null;
            res.chooseSkillList = null;
            res.aryBossShadow = null;
            res.saleItemList = null;
            res.des_datas = null;
            res.mVertices = null;
            res.mUVs = null;

            res.EQUI = null;
            res.MAP = null;
            res.spx_GameOver = null;
            res.Pause_BG = null;
            res.SaleItemData = null;
            res.BulletData = null;
            res.BulletData = null;
            res.EQUI = null;
            res.spx_hit = null;
            res.spx_all_effects = null;
            res.game_randomEnemyList_data = null;
            res.spx_bullet = null;
            res.LIBRARY = null;

            res.random_enemy_idx_list = null;
            res.random_enemy_idx_list = null;
            res.fall = null;

            // lv picks the group's intro texture lv+31 among the slots deleted below.
            int lv = res.LV / 7;
            int[]list = {29, 0, 10, 15, 30, 6, 4, 5, 7, 18, 13, lv + 31, 18};
            Deletc(g, list);
            }
            break;

        case 9:
            {
            System.out.println("GC->STATE_GAME_PLAYING");
            res.Game_UI = null;
            res.SHOP = null;

            res.aryAllDevil = null;
            res.item_exchange_item = null;
            res.aryAllEffect = null;
            res.spx_boss_effects = null;

            res.aryAllSoul = null;
            res.spx_laser = null;
            res.fireBall = null;
            res.aryAllEquipment = null;
            res.aryAllEnemy = null;
            res.aryAllBullet = null;
            res.aryReadyEnemy = null;
            res.myItemList = null;
            res.ryBossShadow = null;
            res.areAllDander = null;

            res.mySkillList = null;
            res.shopSkillList = null;
            res.chooseSkillList = null;
            res.aryBossShadow = null;
            res.saleItemList = null;
            res.mVertices = null;
            res.mUVs = null;

            res.EQUI = null;
            res.MAP = null;
            res.fall = null;
            res.spx_GameOver = null;
            res.SaleItemData = null;
            res.Pause_BG = null;
            res.BulletData = null;
            res.spx_all_effects = null;
            res.game_randomEnemyList_data = null;
            res.spx_bullet = null;
            res.random_enemy_idx_list = null;
           if(res.BG != null)
               res.BG.Close();
            res.BG = null;

            Deletc(g, new int[] { 7, 8, 9, 12, 14, 20, 22, res.LV / 7 + 31, 16, 17, res.LV / 7 + 25, 5 });
            }
            break;
        }
        System.gc();
        VMRuntime.getRuntime().gcSoftReferences();
    }

	/**
	 * First-launch setup only while frist is true: core textures, the loading background, the
	 * loading and money sprites, then the frame thread, with the logo as first state.
	 */
	@Override
	public void onLoad(GL10 g) {
   		if (frist) {
            loadImage(g, new int[] { 3, 24, 2, 21, 11 }, GL10.GL_LINEAR, context);
            // Image 19 comes from drawable a00019 at SCREEN_WIDTH by 512 rather than through
            // loadImage; drawLoading and drawMainMenu use it as background.
            images[19] = new Image(g, BitmapFactory.decodeResource(getResources(), R.drawable.a00019), GL10.GL_LINEAR, SCREEN_WIDTH, 512);
            load = new SpriteX(g, images[3], "others/load.sprite", context);
            res.money = new SpriteX(g, images[21], "others/money.sprite", context);
            load.setAction(0);
            // The thread starts only after the images and sprites the logo and loading screens
            // draw with have been built.
            gameThread = new Thread(this);
            gameThread.start();

            res.initState(GameConfig.STATE_LOGO);

        }

	}

}
