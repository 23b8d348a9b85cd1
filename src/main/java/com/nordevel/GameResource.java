package com.nordevel;

import Game.Boss;
import Game.Bullet;
import Game.Card;
import Game.Effects;
import Game.Enemy;
import Game.Event;
import Game.Item;
import Game.Soul;
import Game.dataspx;
import Game.sklii;

import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;

import com.Car.tools.StringFunction;
import com.qualeren.lib.Image;
import com.qualeren.lib.ORZCanvas;
import com.qualeren.lib.Sound;
import com.qualeren.lib.Sprite;
import com.qualeren.lib.SpriteX;
import com.qualeren.lib.audio;
import com.qualeren.lib.dbHelper;

import java.nio.FloatBuffer;
import java.util.Random;
import java.util.Vector;

public class GameResource implements GameConfig {
	/**
	 * Seeded from the clock and shared by random() and pRandom(), so every random draw in the game
	 * comes from this single generator.
	 */
	public static Random randomObj = new Random(System.currentTimeMillis());
	/**
	 * Supplies file reading (readFile, readFile2) and the context that the constructor stores in
	 * mid.
	 */
	public GameDispy display;

	SpriteX MAP;
	boolean isTouching;
	/**
	 * Sprite data per enemy type, indexed by type; initRes fills each slot from he/h<i>.orz or
	 * he/b<n>.orz, and enemies, bosses and the caption sprite are initialised from it.
	 */
	public dataspx[] SPX_Hero;
	/**
	 * Sprite data per item type, loaded from dv/d<i>.orz; addCItem reads a type's
	 * idx_data_spriteId here and then uses the slot at that index, so several item types can share
	 * one sprite.
	 */
	public dataspx[] SPX_Devil;

	public int state;
	/**
	 * Current screen state; initState copies it into app_old_state before overwriting, except in
	 * the cases that return early.
	 */
	public int app_state;
	public int app_old_state;
	public boolean isLoading;
	public int count_loading_display;
	public int loadType;

	/**
	 * Frame budget set by the game-over states (130 or 20); the code that counts it down lives
	 * outside this class.
	 */
	public int offset_for_update;
	/**
	 * Three text tables filled by initRes: index 0 from magic.info, 1 from devil.info, 2 from
	 * hero.info.
	 */
	public String[][] Lib_str;
	public int[][] BulletData;

	boolean isGamePlaying;
	public int offset_choose_bg = 0;
	public int offset_choose_itemBar;
	public int offset_choose_skillBar;
	public int offset_choose_frame;

	public int itemListSize;
	int LV = 0;
	public int player_money = 0;
	public int player_soul;
	/**
	 * Third numeric field of every saved profile record; Game_LoadData restores it, ChangFlie
	 * reads past it without storing it.
	 */
	public int player_技能点 = 0;
	/**
	 * Per-type seen flags shown in the library; the magic and item arrays are reallocated empty
	 * each time initState enters STATE_MAINMENU, the enemy array is created once with the object.
	 */
	boolean[] InfoData_IsDispaly_Magic;
	boolean[] InfoData_IsDispaly_Item;
	boolean[] InfoData_IsDispaly_Enemy = new boolean[total_enemy_type];
	public int lib_Idx_enemy;
	/**
	 * Spawn x for new enemies and bosses; addRandomEnemy adds 20 to 39 to it so enemies do not
	 * appear stacked.
	 */
	public int DEFAULT_ENEMY_CREATE_X = 520;
	public boolean isGameUpdatePause;
	/**
	 * Single list, not split by row, holding dander souls from addDander and trail shadows from
	 * addSoulShadow.
	 */
	public Vector<Soul> areAllDander;
	/**
	 * Each of these arrays holds four vectors indexed by grid row 0..3; methods choose the vector
	 * with GetMapRowWithY or an explicit row, so a row outside 0..3 would index past the array.
	 */
	public Vector<Item>[] aryAllDevil;
	public Vector<Equipment>[] aryAllEquipment;
	public Vector<Effects>[] aryAllEffect;
	public Vector<Enemy>[] aryAllEnemy;
	public Vector<Enemy> aryReadyEnemy;
	public Vector<Bullet> aryAllBullet;
	public Vector<Soul>[] aryAllSoul;
	public Vector<AutoShadow> aryBossShadow;
	public Vector<AutoShadow> ryBossShadow;
	int count_shock;
	int count_flashlight;
	float delay_addEnemy;
	/**
	 * Rows already used by Game_RandomEnemy create type 1 in the current group of four; random_idx
	 * counts how many slots are filled.
	 */
	int[] random_enemy_idx_list;
	int random_idx;
	/**
	 * Row of the most recent addRandomEnemy call, so that a randomly chosen row differs from the
	 * previous one.
	 */
	int last_row;
	int count_add_enemy;
	int count_die_enemy;
	/**
	 * Position of the last enemy that died; Game_Init_PassPage places the reward card near it.
	 */
	public float last_die_enemy_x;
	public float last_die_enemy_y;
	/**
	 * At most one boss exists; Boss_Init_Data and Game_Init_GameOver2 replace it and Boss_Remove
	 * clears it.
	 */
	public Boss enemy_boss;

	Card GotCard;
	/**
	 * Integers parsed from the head of the level's des file, read through the IDX_DES_* indices
	 * (rewards, starting soul, build line, wave file id).
	 */
	int[] des_datas;
	public FloatBuffer mVertices;
	public FloatBuffer mColors;
	public FloatBuffer mUVs;
	/**
	 * Drag state for placing an item: ItemSelect is the chosen item type (-1 for none, see
	 * TouchItem_Init), the X/Y fields hold the touch point and Col/Row the grid cell from
	 * setTouchItem_XY.
	 */
	public float ItemSelectX;
	public float ItemSelectY;
	public float ItemSelectYY;
	public int ItemSelectCol;
	public int ItemSelectRow;
	public int ItemSelect;

	boolean isSkillButton;
	boolean isShopSkillButton;
	SpriteX EQUI;
	public SpriteX fireBall;
	SpriteX spx_gameAction;

	public SpriteX spx_bullet;
	SpriteX spx_all_effects;
	SpriteX spx_laser;
	public SpriteX spx_boss_effects;
	public SpriteX spx_hit;
	SpriteX spx_soul;
	SpriteX spx_cover;
	SpriteX spx_GameEnding;
	SpriteX spx_GameOver;
	SpriteX world_icon;
	SpriteX money;
	SpriteX men_title;
	SpriteX SHOP;
	SpriteX Pause_BG;
	SpriteX BUT_ProFlie;
	public SpriteX LIBRARY;
	Sprite MenButton;
	Sprite SP_Name;
	Image Img_Game_bg;
	Enemy caption_spx;
	int caption_display_offset;
	int caption_display_spx_speed;
	int caption_display_y;
	boolean caption_isTouchBack;
	public Tips gameNowTips;
	public int ProIndex;
	/**
	 * Dander bar: current value, amount added on top of each addDanderValue gain, and ceiling; the
	 * ceiling and bonus come from skills 12 and 10 in Game_Init_ChooseItem.
	 */
	public int player_dander;
	public int player_dander_add;
	public int player_dander_max;
	public boolean isAbleBuildSkill;
	public int count_game_itemBarOffset;
	public int each_game_itemBarOffset;
	public boolean isMoving;
	public int MenuIndex;
	public int TimeIndex;
	public boolean isRandomEnemyRun;
	/**
	 * Scroll speed of the item bar chains; setItemBarLeft makes it negative and setItemBarRight
	 * positive, both with magnitude (size - 5) * 4 + 10.
	 */
	float chains_move_speed;
	float chains_move_offset;
	boolean isTouchingItemCreating = false;
	/**
	 * False while a scripted tutorial runs; several methods consult gameNowEvent only when this is
	 * false, so gameNowEvent must be set before clearing it.
	 */
	public boolean isSkipHowToPlay = true;
	public boolean enable_touch_itemBar = true;
	boolean ActionOver;
	boolean showStr;
	boolean showStr2;
	public boolean showTips = true;
	byte libBut = 58;
	/**
	 * Gates both playSound and the background music calls.
	 */
	public boolean haveMusic = true;
	public audio sound;
	public boolean mainmenu_isTouching;
	int pausemenu_isTouchingIdx;
	int idx_event;
	int item_upgrade_rgb_delay;
	boolean bl_movingMagic;
	int xy_movingMagic_x;
	int xy_movingMagic_y;

	/**
	 * Owned cards live in readyItemList and readySkillList and are saved; myItemList and
	 * mySkillList hold the cards chosen for the current level; chooseSkillList, shopSkillList and
	 * saleItemList are display copies rebuilt from the owned lists.
	 */
	public Vector<Card> mySkillList;
	public Vector<Card> chooseSkillList;
	public Vector<Card> shopSkillList;
	public Vector<Card> readySkillList;
	public Vector<Card> myItemList;
	Vector<Card> readyItemList;
	public Vector<Card> saleItemList;
	Event gameNowEvent;

	/**
	 * Paging over readyItemList, ten cards per page, as used by updateReadyItemList and
	 * removeFromItemList.
	 */
	public int choose_item_start_idx;
	public int choose_item_page_total;
	public int now_display_select_item_idx;

	dbHelper sql;
	public int choose_item_page_idx;
	/**
	 * Saved as "1" when true and "2" when false in the second stored row.
	 */
	public boolean lite = true;

	/**
	 * Drop table rows indexed by an enemy's fallIdx; each row's fields are read through the
	 * IDX_FALL_DATA_* indices by addMoneyWithEnemy.
	 */
	public String[][] fall;
	public Sound BG;
	public GameMidlet mid;
	/**
	 * Per-skill string table; getData(type, field, true) returns an int. Field 10 is the current
	 * level, 11 the maximum, and fields 1, 2 and 4 are read as power, duration and range by the
	 * magic routines; skills 10, 11 and 12 supply player stats.
	 */
	public sklii Skill;
	/**
	 * Build line: item_build_line_col is the last column where items may be placed,
	 * item_build_line_x the pixel x where the line started, and item_build_line_offset_x how far
	 * it has moved from there.
	 */
	int item_build_line_offset_x;
	int item_build_line_cut;
	int item_build_line_col;
	int item_build_line_x;
	/**
	 * Two-slot buffer for Magic_Exchange_Item: slot 0 is the first tapped item, slot 1 the second.
	 */
	Item[] item_exchange_item;

	/**
	 * Enchantment wave state: when armed by CreateEnchantmentReady, Game_RandomEnemy_CheckWaveList
	 * creates an enchantment row of the stored type once the stored delay has elapsed.
	 */
	boolean game_randomEnemyList_BossEnchantmentEnd;
	boolean game_randomEnemyList_enchantmentReady;
	boolean game_randomEnemyList_enchantment;
	long game_randomEnemyList_enchantmentStartTime;
	long game_randomEnemyList_enchantmentDelay;
	int game_randomEnemyList_enchantmentType;

	/**
	 * Wave list state loaded by Game_RandomEnemy_InitWaveList: number of waves, current wave
	 * index, remaining spawn entries, boss code, list type, cooldown in milliseconds and
	 * row-picking mode.
	 */
	int game_randomEnemyList_total;
	int game_randomEnemyList_wave;
	public Vector<String[]> game_randomEnemyList_data;
	int game_randomEnemyList_boss;
	int game_randomEnemyList_type;

	long game_randomEnemyList_coolDown;
	int game_randomEnemyList_randomType;
	public int idxReadyEnemyList;
	public int totalReadyEnemyList;
	public float worldmap_target_x;
	public float worldmap_target_y;
	public float worldmap_offset_x;
	public float worldmap_offset_y;
	int worldmap_offset_state;
	public Item item_worldmap;
	long game_randomEnemyList_lastTime;
	public int skillListSize = 5;
	/**
	 * Next-level skill data, [skill type][field], built by UpDateSkill; field 7 is read as the
	 * upgrade price and field 10 as the next level.
	 */
	String[][] NextSkill;
	int gameBegining_stringIdx;
	int gameEnding_stringIdx;
	int gameEnding_spx_action;
	float gameEnding_spx_frame;
	boolean gameEnding_spx_frameEnd;
	float gameEnding_spx_frameMax;
	int gameover_frameIdx;
	int gameover_frameMax;
	int pass_1_spx_frame;
	int pass_1_spx_frameMax;
	int pass_2_info_offset_y;
	public int pass_add_got_rewards;
	public boolean pass_isDisplay_next;
	public int pass_display_got_money;
	public int pass_display_got_rewards;
	public int pass_display_kill_enemy;
	public int pass_display_got_totalMoney;
	public int pass_add_got_money;
	public int pass_add_kill_enemy;
	int pass_count_got_money;
	int pass_count_kill_enemy;
	int pass_count_got_rewards;

	public String[][] SaleItemData;
	public int shop_display_item_nowDisplayIdx;

	public int shop_display_skill_nowDisplayIdx;
	int shop_display_skill_idx;
	public boolean shop_display_item_needBuy = true;
	boolean shop_display_skill_needUpgrade = false;
	boolean shop_display_skill_needBuy;
	boolean shop_display_skill_nextLevel;
	public int shop_display_item_idx;
	public int shop_display_item_needBuy_value;
	public boolean shop_isTouchBuy;
	public boolean shop_isTouchNext;
	public boolean shop_isTouchUpgrade;

	/**
	 * Random door used by boss magic: cell, pixel position, current animation action and frame,
	 * and whether it is shown.
	 */
	int randomDoor_row;
	int randomDoor_x;
	int randomDoor_y;
	int randomDoor_action;
	int randomDoor_frame;
	int randomDoor_frameMax;
	boolean randomDoor_isShow;
	public SpriteX Game_UI;
	int nowSkillID = -1;
	/**
	 * Enemy id counter; GetEnemyID increments before returning, so the first id after ResetEnemyID
	 * is 1.
	 */
	public int Data_enemy_count = 0;

	/**
	 * Constants given fixed values 0..3 in the constructor.
	 */
	public final int BASHLIST_TYPE_ENEMY;
	public final int BASHLIST_TYPE_TOTAL;
	public final int BASHLIST_TYPE_WHILE;
	public final int BASHLIST_TYPE_WHILE2;

	/**
	 * Only sets the constants, links display and its context, and allocates the sprite-data arrays
	 * and the dbHelper; the per-row vectors, card lists and sprites are created elsewhere.
	 */
	public GameResource(GameDispy display) {
		super();
		BASHLIST_TYPE_ENEMY = 0;
		BASHLIST_TYPE_TOTAL = 1;
		BASHLIST_TYPE_WHILE = 2;
		BASHLIST_TYPE_WHILE2 = 3;
		loadType = 0;
		this.display = display;
		mid = display.context;
		SPX_Hero = new dataspx[total_enemy_type];
		SPX_Devil = new dataspx[TOTAL_ITEM_TYPE];
		sql = new dbHelper(mid);
	}

	/**
	 * Reads the three library text files and loads every sprite-data slot; magic and hero text are
	 * split by newline, devil text by "<br>".
	 */
	public void initRes() {
		this.Lib_str = new String[3][];
		String tmp = StringFunction.convertToUTF(display.readFile(
				"lib/hero.info", mid));
		this.Lib_str[2] = StringFunction.split(tmp, "\n");
		tmp = StringFunction.convertToUTF(display.readFile("lib/magic.info",
				mid));
		this.Lib_str[0] = StringFunction.split(tmp, "\n");
		tmp = StringFunction.convertToUTF(display.readFile("lib/devil.info",
				mid));
		this.Lib_str[1] = StringFunction.split(tmp, "<br>");
		int i;
		// Each SPX_Devil and SPX_Hero slot must already hold an object before this loop, since
		// loadData is called on it directly.
		for (i = 0; i < TOTAL_ITEM_TYPE; i++) {
			SPX_Devil[i].loadData(display.readFile2("dv/d" + i + ".orz", mid));
		}
		for (i = 0; i < total_enemy_type; i++) {
			// Types 0..57 load he/h<i>.orz; higher types load he/b<i-57>.orz, so type 58 reads
			// b1.orz and type 59 reads b2.orz.
			if (i <= 57) {
				SPX_Hero[i].loadData(display.readFile2("he/h" + i + ".orz"
						, mid));
			} else {
				SPX_Hero[i].loadData(display.readFile2("he/b" + (i - 57)
						+ ".orz", mid));
			}
		}
	}

	/**
	 * Takes the absolute value of a random int and reduces it modulo the span, giving a value from
	 * minvalue up to maxvalue - 1; random(3, 7) with a drawn 10 returns 10 % 4 + 3 = 5.
	 */
	public static int random(int minvalue, int maxvalue) {
		int a = randomObj.nextInt();
		if (a < 0) {
			a = -a;
		}
		return a % (maxvalue - minvalue) + minvalue;
	}

	/**
	 * Moves one coordinate a step of speed towards the target without overshooting: from 10
	 * towards 12 with speed 5 the result is min(15, 12) = 12, and a value already at the target is
	 * returned unchanged.
	 */
	public float GetNextXY(float sxy, float exy, float speed) {
		if (sxy > exy) {
			sxy = Math.max(sxy - speed, exy);
		} else if (sxy < exy) {
			sxy = Math.min(sxy + speed, exy);
		}
		return sxy;
	}

	/**
	 * Dander souls all go into the single areAllDander list whatever row they appear in.
	 */
	public void addDander(int row, float x, float y, int value) {
		Soul sl = new Soul(this);
		sl.initWithDander(x, y, value);
		this.areAllDander.addElement(sl);
	}

	/**
	 * Resets the library page to type 1 with all list indices at 0; the scroll targets are set
	 * equal to the current offset (0, 0) so no scrolling starts.
	 */
	public void Initlib() {
		this.infolibrary_isShowType = 1;
		this.lib_Idx_devil = 0;
		this.lib_Idx_enemy = 0;
		this.lib_Idx_magic = 0;
		this.infolibrary_showOffset_state = -1;
		this.infolibrary_showOffset_x = 0;
		this.infolibrary_showOffset_y = 0;
		this.infolibrary_showOffset_target_x = this.infolibrary_showOffset_x;
		this.infolibrary_showOffset_target_y = this.infolibrary_showOffset_y;
	}

	/**
	 * Rejects types outside 0..TOTAL_ITEM_TYPE-1 with false; callers deduct the soul cost only
	 * when this returns true.
	 */
	public boolean addCItem(int type, float x, float y, int row, int h) {
		boolean result = false;
		if (type < 0 || type >= TOTAL_ITEM_TYPE) {
			return result;
		}
		Item item = new Item(this);
		int idx_spx = SPX_Devil[type].idx_data_spriteId;
		item.initWithSprite(SPX_Devil[idx_spx]);
		item.initWithType(type, x, y);
		item.row = row;
		item.col = h;
		// Type 10 is appended at the end of the row vector while every other type is inserted at
		// index 0, so loops that walk a row from index 0 meet type 10 items last.
		if (type != 10) {
			this.aryAllDevil[row].insertElementAt(item, 0);
		} else {
			this.aryAllDevil[row].addElement(item);
		}
		result = true;
		return result;
	}

	public void addSoul(int row, int x, int y, int value) {
		Soul sl = new Soul(this);
		sl.initWithType(0, x, y, value);
		this.aryAllSoul[row].addElement(sl);
		// During a tutorial whose check type is 7, gaining a soul completes the step and starts
		// the success event.
		if (!isSkipHowToPlay && gameNowEvent.check_type == 7) {
			Game_Init_Event(this.gameNowEvent.eventIdx_s);
		}
	}

	/**
	 * Snaps y to a row, clamping rows above 3 down to 3, and plays auto effect 10 at the row's
	 * item y.
	 */
	public void Magic_Ice(float x, float y) {
		int row = GetMapRowWithY(y);
		row = Math.min(row, 3);
		float dy = GetItemYWithRow(row);
		Add_AutoEffect(10, x, dy, 0, -1);
	}

	boolean infolibrary_isShowItem;
	public int infolibrary_isShowType;
	public int infolibrary_showOffset_state;
	public int infolibrary_showOffset_target_x;
	public int infolibrary_showOffset_target_y;
	public int infolibrary_showOffset_x;
	public int infolibrary_showOffset_y;
	public int lib_Idx_devil;
	public int lib_Idx_magic;

	/**
	 * Same reset as Initlib, plus lazy creation of the owned card lists and the Skill table on the
	 * first call; later calls keep the existing lists.
	 */
	public void Game_Init_InfoPage() {
		this.infolibrary_isShowType = 1;
		this.lib_Idx_devil = 0;
		this.lib_Idx_enemy = 0;
		this.lib_Idx_magic = 0;
		this.infolibrary_showOffset_state = -1;
		this.infolibrary_showOffset_x = 0;
		this.infolibrary_showOffset_y = 0;
		this.infolibrary_showOffset_target_x = this.infolibrary_showOffset_x;
		this.infolibrary_showOffset_target_y = this.infolibrary_showOffset_y;
		if (this.readyItemList == null) {
			this.readyItemList = new Vector<Card>();
			this.readySkillList = new Vector<Card>();
			this.Skill = new sklii();
		}
		// If a choose-screen card is selected and the index is still valid, the library opens on
		// that card's type.
		if (now_display_select_item_idx != -1
				&& now_display_select_item_idx < this.readyItemList.size()) {
			Card card = this.readyItemList.elementAt(this.now_display_select_item_idx);
			this.lib_Idx_enemy = card.type;
		}
	}

	public void SetDataIsDisplay_Magic(int idx, boolean isDisplay) {
		this.InfoData_IsDispaly_Magic[idx] = isDisplay;
	}

	public void SetDataIsDisplay_Item(int idx, boolean isDisplay) {
		this.InfoData_IsDispaly_Item[idx] = isDisplay;
	}

	/**
	 * True when an owned item card has type idx; a linear scan over readyItemList.
	 */
	boolean GetDataIsDisplay_Item(int idx) {
		boolean have = false;
		Card card;
		for (int i = 0; i < this.readyItemList.size(); i++) {
			card = this.readyItemList.elementAt(i);
			if (card.type == idx) {
				have = true;
				break;
			}
		}
		return have;
	}

	/**
	 * Truncates towards zero, so a y less than one tile above the grid top still yields row 0
	 * while points further above give negative rows; callers that index row vectors check or clamp
	 * the result.
	 */
	public int GetMapRowWithY(float y) {
		return (int) ((y - MAP_TOUCH_TILE_SY) / MAP_TILE_WH);
	}

	public int GetMapColWithX(float x) {
		return (int) ((x - MAP_TOUCH_TILE_SX) / MAP_TILE_WH);
	}

	/**
	 * The float overloads compute the same as the int versions below; Java picks this one only for
	 * float arguments.
	 */
	public int GetMapXWithCol(float col) {
		return (int) (MAP_TILE_WH * col + MAP_TOUCH_TILE_SX);
	}

	public int GetMapYWithRow(float row) {
		return (int) (MAP_TILE_WH * row + MAP_TOUCH_TILE_SY);
	}

	public int GetBulletData(int type, int idx) {
		return BulletData[type][idx];
	}

	public int GetEnemyID() {
		this.Data_enemy_count++;
		return this.Data_enemy_count;
	}

	public String GetSaleItemData(int type, int idx) {
		return this.SaleItemData[type][idx];
	}

	public void setGotCard(int x, int y) {
		if (this.GotCard != null) {
			this.GotCard = null;
		}
		this.GotCard = new Card(this);
		GotCard.initGotCard(des_datas[IDX_DES_REWARDS_ID], des_datas[IDX_DES_REWARDS_TYPE], x, y);
	}

	/**
	 * Returns a value in [a, b); Random.nextInt throws when b - a is not positive. pRandom(-20,
	 * 20) yields -20..19.
	 */
	public int pRandom(int a, int b) {
		return randomObj.nextInt(b - a) + a;
	}

	public void addEquipment(int type, float x, float y, int row, int h) {
		Equipment eq = new Equipment(this);
		eq.initWithType(type, x, y, row, h);
		this.aryAllEquipment[row].addElement(eq);
	}

	/**
	 * Int overload used whenever the argument is an int; same result as the float version above.
	 */
	int GetMapXWithCol(int col) {
		return col * MAP_TILE_WH + MAP_TOUCH_TILE_SX;
	}

	int GetMapYWithRow(int row) {
		return row * MAP_TILE_WH + MAP_TOUCH_TILE_SY;
	}

	/**
	 * Item x for a column: the cell's map x plus ITEM_TILE_X, the point where placed items and
	 * effects are snapped.
	 */
	public int GetItemXWithCol(int col) {
		return (GetMapXWithCol(col) + ITEM_TILE_X);
	}

	public int GetItemYWithRow(int row) {
		return (GetMapYWithRow(row) + ITEM_TILE_Y);
	}

	/**
	 * Snaps any pixel x to the item x of the column it falls in.
	 */
	public int GetItemXWithMapX(int x) {
		int col = GetMapColWithX(x);
		return GetItemXWithCol(col);
	}

	public int GetItemYWithMapY(float y) {
		int row = GetMapRowWithY(y);
		return GetItemYWithRow(row);
	}

	public int Get_BulletActionSize(int actionIdx) {
		return this.spx_bullet.getSequenceLength(actionIdx);
	}

	public void addRangeExplosion(float x, float y, int power, int range) {
		AddRangeEffect(0, range, x, y, power);
	}

	/**
	 * Only types 0 (damaging explosion) and 7 (auto effect) produce anything; any other type is
	 * ignored.
	 */
	public void AddTypeEffect(int type, float x, float y, int power) {
		switch (type) {
		case 0:
			addExplosion(x, y, power);
			break;
		case 7:
			Add_AutoEffect(7, x, y, 0, -1);
			break;
		}
	}

	/**
	 * Row is clamped to at most 3; the effect carries power and attack_effect 5 and lasts as many
	 * frames as action 0 of the effects sprite.
	 */
	public void addExplosion(float x, float y, int power) {
		Effects ef = new Effects(this);
		int row = GetMapRowWithY(y);
		row = Math.min(row, 3);
		ef.initWithType(0, x, y);
		ef.setRow(row);
		ef.attack_effect = 5;
		ef.frame_max = this.spx_all_effects.getSequenceLength(0);
		ef.power = power;
		this.aryAllEffect[row].addElement(ef);
	}

	/**
	 * A row of -1 means the row is derived from y; any resulting row outside 0..3 returns false
	 * and adds nothing.
	 */
	public boolean Add_AutoEffect(int type, float x, float y, float delay,
			int row) {
		boolean isOk = false;
		if (row == -1) {
			row = GetMapRowWithY(y);
		}
		if (row < 0 || row >= 4) {
			return isOk;
		}
		Effects ef = new Effects(this);
		ef.initWithType(type, x, y);
		ef.setRow(row);
		int maxFrame;
		// Type 14 takes its length from action 1 of the fireBall sprite; every other type uses the
		// effects sprite action of the same number.
		if (type == 14) {
			maxFrame = this.fireBall.getSequenceLength(1);
		} else {
			maxFrame = this.spx_all_effects.getSequenceLength(type);
		}
		ef.frame_max = maxFrame;
		// A delay of 0 leaves the effect's default start.
		if (delay != 0) {
			ef.setActionDelay(delay);
		}
		this.aryAllEffect[row].addElement(ef);
		isOk = true;
		return isOk;
	}

	/**
	 * Lays the effect over a pattern of cells around the tapped cell, spacing cells 50 px apart; a
	 * tap outside rows 0..3 does nothing.
	 */
	public void AddRangeEffect(int type, int range, float x, float y, int power) {
		int row = GetMapRowWithY(y);
		if (row < 0 || row >= 4) {
			return;
		}
		int col = GetMapColWithX(x);
		int dx = GetItemXWithCol(col);
		int dy = GetItemYWithRow(row);
		int tRow;
		int tCol;
		switch (range) {
		// Whole row: nine cells starting at column 0, whatever column was tapped.
		case IDX_RANGE_ONE_LINE:
			dx = GetItemXWithCol(0);
			for (int i = 0; i < 9; i++) {
				AddTypeEffect(type, dx + i * 50, dy, power);
			}
			break;
		// Whole column: four cells from row 0 down.
		case IDX_RANGE_ONE_FOUR:
			dy = GetItemYWithRow(0);
			for (int i = 0; i < 4; i++) {
				AddTypeEffect(type, dx, dy + i * 50, power);
			}
			break;
		// The tapped cell and its left and right neighbours; neighbours outside columns 0..8 are
		// skipped, so a tap in column 0 covers columns 0 and 1 only.
		case IDX_RANGE_THREE_ONE:
			for(int i = -1;i<=1;i++){
				tCol = col+i;
				if(tCol<0||tCol>=9)continue;
				AddTypeEffect(type, dx+i*50, dy, power);
			}
			break;
		case IDX_RANGE_ONE_THREE:
			for(int i = -1;i<=1;i++){
				tRow = row+i;
				if(tRow<0||tRow>=4)continue;
				AddTypeEffect(type, dx, dy+i*50, power);
			}
			break;
		// Plus shape: three cells across the tapped row and one cell above and below, up to five
		// cells, with off-grid rows and columns skipped.
		case IDX_RANGE_CROSS:
			for(int i = -1;i<=1;i++){
				tRow = row+i;
				if(tRow<0||tRow>=4)continue;
				if(i==0){
					for(int j = -1;j<=1;j++){
						tCol = col+j;
						if(tCol<0||tCol>=9)continue;
						AddTypeEffect(type, dx+j*50, dy, power);
					}
				}else{
					AddTypeEffect(type, dx, dy+i*50, power);
				}
			}
			break;
		// Three by three block around the tapped cell, up to nine cells, clipped at the grid
		// edges.
		case IDX_RANGE_THREE_THREE:
			for(int i = -1;i<=1;i++){
				tRow = row+i;
				if(tRow<0||tRow>=4)continue;
					for(int j = -1;j<=1;j++){
						tCol = col+j;
						if(tCol<0||tCol>=9)continue;
					AddTypeEffect(type, dx+j*50, dy+i*50, power);
				}
			}
			break;
		default:
			AddTypeEffect(type, dx, dy, power);
			break;
		}
	}

	/**
	 * Raises a skill by one level. The magic file is split by "<dr>" and the piece for level + 1
	 * is split by "<br>" into fields 1, 2, ...; then field 10 is incremented. At level 2, piece 3
	 * is loaded and "3" is stored.
	 */
	public void UPDATEMAGIC(Card c) {
		String tmp;
		byte[] fileBytes = display.readFile("ma/k" + c.type + ".magic",
				mid);
		tmp = StringFunction.convertToUTF(fileBytes);
		String[] s = StringFunction.split(StringFunction.split(tmp, "<dr>",
				Skill.getData(c.type, 10, true)+ 1), "<br>");
		for (int j = 0; j < s.length; j++) {
			Skill.setData(c.type, j+ 1, s[j]);
		}
		Skill.setData(c.type, 10,
				"" + (Skill.getData(c.type, 10, true)+ 1));
		mid.mHandler.sendEmptyMessage(1);
		// The upgrade button stays available while the new level is below the maximum held in
		// field 11.
		if (Skill.getData(c.type, 10, true)>= Skill.getData(
				c.type, 11, true)) {
			shop_display_skill_needUpgrade = false;
		} else {
			shop_display_skill_needUpgrade = true;
		}
		shop_display_skill_nextLevel = false;
		infolibrary_isShowType = 4;
		mid.mHandler.sendEmptyMessage(1);
	}

	public void addCBullet(int type, float x, float y, float tx, float ty,
			float speed, int attack) {
		Bullet bullet = new Bullet(this);
		bullet.initWithType(type, x, y);
		bullet.speed = speed;
		bullet.attack = attack;
		// Type 8 explodes where it is created instead of travelling; other types move in a line
		// towards (tx, ty) truncated to ints.
		if (type == 8) {
			bullet.setExplosion();
		} else {
			bullet.setMoveLine_x((int) tx, (int) ty);
		}
		this.aryAllBullet.addElement(bullet);
	}

	/**
	 * Moves a card from the choose grid into the item bar. In a check-type-6 tutorial step, a card
	 * other than the expected one starts the failure event and is not added.
	 */
	void addToItemList(Card tCard) {
		if (!isSkipHowToPlay&&gameNowEvent.check_type == 6) {
			if (!gameNowEvent.isCheckCardChoose(0,
					tCard.type)) {
				Game_Init_Event(this.gameNowEvent.eventIdx_f);
				return;
			} else {
				Game_Init_Event(this.gameNowEvent.eventIdx_s);
			}
		}
		// Nothing is added once the bar holds itemListSize cards, or when the source card is
		// already delayed (already picked).
		if (this.myItemList.size()< this.itemListSize) {
			int x = tCard.x;
			int y = tCard.y;
			Card itemCard;
			if (!tCard.isDelay) {
				tCard.enableDelay();
				Card card = new Card(this);
				card.initWithType(tCard.type, x, y);
				int size = myItemList.size()+ 1;
				// With more than five cards, the new card slides to 341 (the fifth slot, 4 * 63 +
				// 89) and the others shift left starting at slot 5 - size; for size 7 the six
				// existing cards go to -37, 26, 89, 152, 215 and 278, keeping the last five
				// visible.
				if (size > 5) {
					card.setMove_x(341, 3, 0);
					int cid = 5 - size;
					for (int i = 0; i < this.myItemList.size(); i++) {
						itemCard = this.myItemList.elementAt(i);
						if (itemCard.state == 0) {
							itemCard.setMove_x(cid* 63+ 89, 3, 0);
							cid++;
						}
					}
				} else {
					// Slot n sits at x = n * 63 + 89, y = 3.
					card.setMove_x(myItemList.size() * 63+ 89, 3, 0);
				}
				this.myItemList.addElement(card);
			}
		}
	}

	/**
	 * Power comes from field 1 and the range pattern from field 4 of the skill.
	 */
	public void addSkillExplosion(float x, float y, int skillId) {
		int power = this.Skill.getData(skillId, 1, true);
		int range = this.Skill.getData(skillId, 4, true);
		addRangeExplosion(x, y, power, range);
	}

	/**
	 * A state of -1 keeps the state set by initWithType; any other value forces state 0. The type
	 * is also marked as seen in the library.
	 */
	public void addCEnemy(int type, float x, float y, int row, int state) {
		Enemy enemy = new Enemy(this);
		enemy.initWithSprite(this.SPX_Hero[type]);
		enemy.initWithType(type, x, y);
		enemy.setRow(row);
		if (state != -1) {
			enemy.changeState(0);
		}
		this.aryAllEnemy[row].addElement(enemy);
		SetDataIsDisplay_Enemy(type, true);
	}

	public void addBulletExplosion(int type, float x, float y) {
		Bullet bullet = new Bullet(this);
		bullet.initWithType(type, x, y);
		bullet.setExplosion();
		this.aryAllBullet.addElement(bullet);
	}

	public void addParabolaBullet(int type, int row, float x, float y,
			float tx, float ty, float speed, int attack){
		Bullet bullet = new Bullet(this);
		bullet.initWithType(type, x, y);
		bullet.speed = speed;
		bullet.attack = attack;
		bullet.setMoveParabola_x(tx, ty, row);
		this.aryAllBullet.addElement(bullet);
	}

	/**
	 * The shadow is created with alpha 0.3 and the given alpha then replaces it.
	 */
	public void addSoulShadow(float sx, float sy, float alpha, int type) {
		Soul sl = new Soul(this);
		sl.initShadow(sx, sy, 0.3F);
		sl.alpha = alpha;
		sl.soul_type = type;
		this.areAllDander.addElement(sl);
	}

	/**
	 * Draws a trail: one shadow at the start with alpha 0.7, then one every 5 px up to the end,
	 * with alpha rising by 0.3 / num so the last reaches 1.0. From (0,0) to (30,40) the distance
	 * is 50, giving ten steps of (3,4) with alpha +0.03 each.
	 */
	public void addSoulShadow(float sx, float sy, float ex, float ey, int type) {
		float x = sx;
		float y = sy;
		float alpha = 0.7F;
		addSoulShadow(x, y, alpha, type);

		float space = 5.0F;
		float xS = ex - sx;
		float yS = ey - sy;
		float S = (float) Math.sqrt(xS * xS + yS * yS);

		int num = (int) (S / space);
		if(num>0){
			float alpha_cut = 0.3F/num;
			float xV = xS/num;
			float yV = yS/num;
			for(int i = 0;i<num;i++){
				x += xV;
				y += yV;
				alpha += alpha_cut;
				addSoulShadow(x,y,alpha,type);
			}
		}
	}

	/**
	 * Money is clamped at MONEY_VALUE_MAX, but the level total for the pass screen counts the full
	 * value; nothing is added once at the cap, though the sound still plays.
	 */
	public void addMoneyValue(int value) {
		if (player_money < MONEY_VALUE_MAX) {
			pass_count_got_money += value;
			player_money = Math.min(player_money + value, MONEY_VALUE_MAX);
		}
		playSound(18);
	}

	/**
	 * Makes up to (row length - 1) attempts, each a 0..99 roll against the row's percentage; the
	 * first success drops one money item of the row's type and value. With 30 percent and a
	 * four-field row there are three tries.
	 */
	void addMoneyWithEnemy(Enemy enemy) {
		int total = fall[enemy.fallIdx].length - 1;
		int randomNum, fallPercent, fallIdx, fallValue;
		for (int i = 0; i < total; i++) {
			randomNum = pRandom(0, 100);
			fallPercent = Integer.parseInt(fall[enemy.fallIdx][IDX_FALL_DATA_PERCENTAGE]);
			if (randomNum < fallPercent) {
				fallIdx = Integer.parseInt(fall[enemy.fallIdx][IDX_FALL_DATA_TYPE]);
				fallValue = Integer.parseInt(fall[enemy.fallIdx][IDX_FALL_DATA_VALUE]);
				addMoney(enemy.row, (int) enemy.x, (int) enemy.y, fallIdx,
						fallValue);
				break;
			}
		}
	}

	/**
	 * Returns a chosen item card from the bar. The whole method is skipped during a check-type-6
	 * tutorial step so the required card cannot be taken back.
	 */
	void removeFromItemList(int idx) {

		if (isSkipHowToPlay||gameNowEvent.check_type != 6) {
			Card card = this.myItemList.elementAt(idx);
			int type = card.type;
			int size;
			int tx = 0;
			int ty = 0;
			int listIdx = type;
			Card cd;
			int i;
			// The owned card is found by type; if none matches, listIdx keeps the type value
			// itself.
			for (i = 0; i < this.readyItemList.size(); i++) {
				cd = this.readyItemList.elementAt(i);
				if (cd.type == type) {
					listIdx = i;
					break;
				}
			}
			Card tCard = this.readyItemList.elementAt(listIdx);
			tCard.disableDelay();
			// Owned cards are paged ten at a time; when the card's page is not the one shown, it
			// flies to (200, 340) instead of to its grid spot.
			if (choose_item_page_idx != (listIdx / 10)) {
				card.setMove_x(200, 340, 3);
			} else {
				tx = tCard.x;
				ty = tCard.y;
				card.setMove_x(tx, ty, 3);
			}
			// The remaining cards are laid out again; size counts them without the removed one.
			// Only cards in state 0 take a slot.
			size = this.myItemList.size()- 1;
			Card card2;
			Card card3;
			if (size > 5) {
				int cid = 5 - size;
				card = this.myItemList.elementAt(0);
				// When the first card already sits at the leftmost slot (89, 3), the layout starts
				// at slot 0 instead of scrolling to the right end.
				if (card.x== 89&& card.y== 3){
					cid = 0;
				}
				for (i = 0; i < this.myItemList.size(); i++) {
					card3 = this.myItemList.elementAt(i);
					if (card3.state == 0) {
						card3.setMove_x(cid* 63+ 89, 3, 0);
						cid++;
					}
				}
			} else {
				int cid = 0;
				for (i = 0; i < this.myItemList.size(); i++) {
					card2 = this.myItemList.elementAt(i);
					if (card2.state == 0) {
						card2.setMove_x(cid* 63+ 89, 3, 0);
						cid++;
					}
				}
			}
		}
	}

	/**
	 * With more than five cards, lays them out so the last five are visible and scrolls the chains
	 * left; for seven cards the speed is -(2 * 4 + 10) = -18.
	 */
	void setItemBarLeft() {
		playSound(IDX_SND_BUTTON);
		int size = this.myItemList.size();
		if (size > 5) {
			int cid = 5 - size;
			Card itemCard;
			for (int i = 0; i < this.myItemList.size(); i++) {
				itemCard = this.myItemList.elementAt(i);
				if (itemCard.state == 0) {
					itemCard.setMove_x(cid* 63+ 89, 3, 0, 10);
					cid++;
				}
			}
			chains_move_speed = -((size - 5)* 4+ 10);
		}
	}

	public void Game_RandomEnemy_Running() {
		Game_RandomEnemy_CheckWaveList();
	}

	/**
	 * Runs at most once per cooldown; the timestamp is refreshed at the end of each run, so
	 * cooldowns set by Game_RandomEnemy_PopEnemyID take effect from then.
	 */
	void Game_RandomEnemy_CheckWaveList() {
		long delay = System.currentTimeMillis()- game_randomEnemyList_lastTime;
		if (delay > game_randomEnemyList_coolDown) {
			boolean isListEnd = false;
			boolean isEnemyNull = true;
			boolean isBossEvent = false;
			// An odd boss code is a single boss: its death clears the code so normal spawning
			// resumes. An even code keeps spawning without consuming the list while the boss
			// lives, and its death pushes the build line to column 9 once and ends the wave.
			if(game_randomEnemyList_boss != 0&&enemy_boss != null){
				boolean isOnce = true;
				if(game_randomEnemyList_boss%2==0)isOnce=false;
				if(enemy_boss.isDie()){
					if(isOnce){
						game_randomEnemyList_boss = 0;
					}else{
					if(!game_randomEnemyList_BossEnchantmentEnd){
						game_randomEnemyList_BossEnchantmentEnd = true;
						upgradeBuildLine(9);
					}
					isListEnd = true;
					isBossEvent = true;
					}
				}else{
					if(!isOnce){
					Game_RandomEnemy_PopEnemyID(false);
					isBossEvent = true;
					}
				}
			}
			// isEnemyNull is true only when all four enemy rows are empty.
			for (int i = 0; i < 4; i++) {
				if (aryAllEnemy[i].size()> 0) {
					isEnemyNull = false;
					break;
				}
			}
			if(!isBossEvent)
			switch (game_randomEnemyList_type) {
			// Type 0 ends the wave when the list is exhausted and the field is clear; type 1 ends
			// it as soon as the list is exhausted.
			case 0:
				if (!Game_RandomEnemy_PopEnemyID(true)&&isEnemyNull) {
					isListEnd = true;
				}
				break;
			case 1:
				if (!Game_RandomEnemy_PopEnemyID(true)) {
					isListEnd = true;
				}
				break;
			// Types 2 and 3 spawn without consuming entries while the enchantment flag is on,
			// creating the enchantment once its delay has passed; with the flag off they wait for
			// an empty field.
			case 2:
			case 3:
				if (game_randomEnemyList_enchantment) {
					Game_RandomEnemy_PopEnemyID(false);
					if (game_randomEnemyList_enchantmentReady) {
						long delay1 = System.currentTimeMillis() - game_randomEnemyList_enchantmentStartTime;
						if(delay1>game_randomEnemyList_enchantmentDelay){
							CreateEnchantment(game_randomEnemyList_enchantmentType);
							game_randomEnemyList_enchantmentReady = false;
						}
					}
				}else{
				if (isEnemyNull) {
					isListEnd = true;
				}
				}
				break;
			}
			// waves are indexed 0..total-1; a later wave is loaded when one remains, otherwise the
			// level passes once no enemies are left.
			if (isListEnd) {
				if (game_randomEnemyList_wave < game_randomEnemyList_total - 1) {
					game_randomEnemyList_wave++;
					Game_RandomEnemy_InitWaveList(true);
				} else {
					if (isEnemyNull) {
						game_randomEnemyList_wave = 0;
						initState(STATE_GAME_PASS);
					}
				}
			}
			game_randomEnemyList_lastTime = System.currentTimeMillis();
		}
	}

	/**
	 * Arms a delayed enchantment; Game_RandomEnemy_CheckWaveList checks the start time against the
	 * delay on each run.
	 */
	public void CreateEnchantmentReady(int type, long delay) {
		game_randomEnemyList_enchantment = true;
		game_randomEnemyList_enchantmentReady = true;
		game_randomEnemyList_enchantmentDelay = delay;
		game_randomEnemyList_enchantmentType = type;
		game_randomEnemyList_enchantmentStartTime = System.currentTimeMillis();
	}

	/**
	 * Places one enemy of the given type in each of the four rows at column 8's map x, all in
	 * state 14.
	 */
	public void CreateEnchantment(int type) {
		Enemy enemy;
		for (int i = 0; i < 4; i++) {
			enemy = new Enemy(this);
			enemy.initWithSprite(SPX_Hero[type]);
			float ty = GetItemYWithRow(i);
			enemy.setRow(i);
			enemy.initWithType(type, GetMapXWithCol(8), ty);
			enemy.changeState(14);
			this.aryAllEnemy[i].addElement(enemy);
		}
		SetDataIsDisplay_Enemy(type, true);
		game_randomEnemyList_enchantment = true;
		game_randomEnemyList_enchantmentReady = false;
		playSound(IDX_SND_TY_DISPLAY);
	}

	/**
	 * Picks a random entry and rolls its percentage. A zero percentage removes the entry and
	 * returns false at once; a failed roll picks again. Returns false only for an empty list or a
	 * zero entry.
	 */
	public boolean Game_RandomEnemy_PopEnemyID(boolean isCutDown) {
		int type_total = this.game_randomEnemyList_data.size();
		int listIdx;
		String[] enemy_data;
		String random_percentage;
		String coolDown;
		boolean isPop = false;
		while (type_total > 0) {
			listIdx = pRandom(0, type_total);
			enemy_data = this.game_randomEnemyList_data.elementAt(listIdx);
			random_percentage = enemy_data[data_randomList_percentage];

			if (Integer.parseInt(random_percentage) == 0) {
				this.game_randomEnemyList_data.removeElementAt(listIdx);
				isPop = false;
				break;
			}
			if (pRandom(0, 100) < Integer.parseInt(random_percentage)) {
				// Consuming mode: a copy with the count reduced by one is appended before the
				// picked entry is removed; appending at the end leaves listIdx pointing at the
				// same entry. An entry with count 3 comes back with count 2, and one with count 1
				// disappears.
				if (isCutDown) {
					String enemyTotal = enemy_data[data_randomList_enemyTotal];
					String enemyID = enemy_data[data_randomList_idx];
					coolDown = enemy_data[data_randomList_coolDown];
					int rest = Integer.parseInt(enemyTotal) - 1;
					String[] newEntry;
					if (rest > 0) {
						enemyTotal = "" + rest;
						newEntry = new String[] { enemyID, random_percentage,
								enemyTotal, coolDown };
						this.game_randomEnemyList_data.addElement(newEntry);
					}

					Game_RandomEnemy(Integer.parseInt(enemyID),
							this.game_randomEnemyList_randomType, -1);
					this.game_randomEnemyList_coolDown = Integer
							.parseInt(coolDown);
					this.game_randomEnemyList_data.removeElementAt(listIdx);
				} else {
					Game_RandomEnemy(Integer.parseInt(enemy_data[data_randomList_idx]),
							this.game_randomEnemyList_randomType, -1);
					this.game_randomEnemyList_coolDown = Integer
							.parseInt(enemy_data[data_randomList_coolDown]);
				}
				isPop = true;
				break;
			}
		}
		return isPop;
	}

	/**
	 * Create type 0 uses the given row (or a random one for -1); type 1 ignores the row and picks
	 * rows without repeats in groups of four; other types spawn nothing.
	 */
	void Game_RandomEnemy(int eType, int createType, int row) {
		int nRow;
		if (createType == 0) {
			addRandomEnemy(eType, row);
		} else if (createType == 1) {
			// After four rows have been used the list is cleared, so each group of four spawns
			// covers every row once.
			if (this.random_idx >= 4) {
				for (int i = 0; i < random_enemy_idx_list.length; i++) {
					random_enemy_idx_list[i] = -1;
				}
				this.random_idx = 0;
			}
			if (this.random_idx != 0) {
				// Draws rows until one is not yet in the list; with rows 2, 0 and 3 used, only row
				// 1 is accepted.
				do {
					nRow = pRandom(0, 4);
					boolean isContinue = false;
					for (int i = 0; i < this.random_idx; i++) {
						int num = random_enemy_idx_list[i];
						if (num == nRow) {
							isContinue = true;
							break;
						}
					}
					if (isContinue)
						continue;
					break;

				} while (true);
				random_enemy_idx_list[this.random_idx] = nRow;
				addRandomEnemy(eType, nRow);
				this.random_idx++;

			} else {
				nRow = pRandom(0, 4);
				random_enemy_idx_list[this.random_idx] = nRow;
				addRandomEnemy(eType, nRow);
				this.random_idx++;
			}

		}
	}

	/**
	 * A column of -1 advances the line by one 50 px step; otherwise the line moves to the given
	 * column, with the offset clamped at 0 so it never ends left of its start. Explosions of power
	 * 0 are played in every row at item_build_line_x, the line's starting x.
	 */
	public void upgradeBuildLine(int col) {
		int target_x;
		if(col == -1){
			 target_x = item_build_line_offset_x+50;
			this.item_build_line_offset_x = target_x;
			this.item_build_line_col++;
		}else{
		 target_x = GetItemXWithCol(col)+25;
		 this.item_build_line_offset_x = Math.max(target_x-item_build_line_x, 0);
		 this.item_build_line_col = col;
		}
		int ty;
		for (int i = 0; i < 4; i++) {
			 ty = GetItemYWithRow(i);
			 addExplosion(this.item_build_line_x, ty, 0);
		}
	}

	/**
	 * Reward card position: x capped at 420, y at least the row-0 item y, then raised 50 px.
	 */
	public void Game_Init_PassPage() {
		int newItem_x = (int) Math.min(last_die_enemy_x, 420.0F);
		int newItem_y = (int) (Math.max(last_die_enemy_y, GetItemYWithRow(0))- 50.0F);
		setGotCard(newItem_x, newItem_y);
		for (int i = 0; i < 4; i++) {
			this.aryAllEnemy[i].removeAllElements();
			this.aryAllEquipment[i].removeAllElements();
			this.aryAllEffect[i].removeAllElements();
		}
		Item it;
		// Placed items stay on the grid but are put back to state 0.
		for(int i = 0;i<4;i++){
			for(int j = 0;j< this.aryAllDevil[i].size();j++){
				it = this.aryAllDevil[i].elementAt(j);
				it.changeState(0);
			}
		}
		
		int len = this.areAllDander.size();
		Soul sl;
		// Dander souls are marked state 3 before the list is emptied.
		for (int i = 0; i < len; i++) {
			sl = this.areAllDander.elementAt(i);
			sl.state = 3;
		}
		this.areAllDander.removeAllElements();
		this.aryBossShadow.removeAllElements();
		Boss_Remove();
		TouchItem_Init();
		Magic_Exchange_Init();
		idx_event = 0;
		for (int j = 0; j < myItemList.size(); j++) {
			Card card = this.myItemList.elementAt(j);
			card.state = 0;
		}
		// The reward is added to the owned lists before saving, so it is stored with the profile.
		if (des_datas[IDX_DES_REWARDS_TYPE]== REWARDS_TYPE_ITEMCARD) {
			updateReadyItemList(des_datas[IDX_DES_REWARDS_ID]);
		} else if (des_datas[IDX_DES_REWARDS_TYPE]== REWARDS_TYPE_SKILLCARD) {
			updateReadySkillList(des_datas[IDX_DES_REWARDS_ID]);
		}
		// LV is increased before Game_SaveData, so the saved level is the next one to play.
		LV++;
		Game_SaveData();
		playSound(IDX_GAMEPASS);
		if (this.BG != null) {
			this.BG.Close();
		}
		SetLoad(4);
	}

	/**
	 * Adds skill skillId (0..12) to the owned list once; a skill already owned leaves everything
	 * unchanged.
	 */
	public void updateReadySkillList(int skillId) {
		if (skillId < 0 || skillId >= 13) {
			return;
		}
		boolean isNew = true;
		Card card;
		for (int i = 0; i < this.readySkillList.size(); i++) {
			card = this.readySkillList.elementAt(i);
			if (card.type == skillId) {
				isNew = false;
			}
		}
		if (isNew) {
			String tmp;
			byte[] fileBytes = display.readFile("ma/k" + skillId + ".magic",
					mid);
			tmp = StringFunction.convertToUTF(fileBytes);
			// Piece 0 of the magic file is the header: its first field becomes the maximum level
			// (field 11) and its second field 0.
			String[] s = StringFunction.split(StringFunction.split(tmp, "<dr>",
					0), "<br>");
			Skill.setData(skillId, 11, s[0]);
			Skill.setData(skillId, 0, s[1]);
			int lv;
			// A skill with no stored level is given level 1; a level set before this call (as
			// Game_LoadData and ChangFlie do) picks which piece is loaded.
			try {
				lv = Skill.getData(skillId, 10,true);
			} catch (Exception e) {
				lv = 1;
				Skill.setData(skillId, 10, "1");
			}
			String ss=StringFunction.split(tmp, "<dr>",
					lv);
			s = StringFunction.split(ss,"<br>");
			for (int j = 0; j < s.length; j++) {
				Skill.setData(skillId, j + 1, s[j]);
			}
			this.SetDataIsDisplay_Magic(skillId, true);
			int idx = this.readySkillList.size();
			// Skill cards sit in rows of five: x = (idx % 5) * 57 + 60, y = (idx / 5) * 67 + 105,
			// so the seventh card (idx 6) lands at (117, 172).
			int x = (idx % 5) * 57 + 60;
			int y = (idx / 5) * 67 + 105;
			Card card2 = new Card(this);
			card2.initWithSkillType(skillId, x, y);
			this.readySkillList.addElement(card2);
		}
	}

	public void updateReadyItemList(int itemId) {
		Card card;
		if (itemId < 0 || itemId >= TOTAL_ITEM_TYPE) {
			return;
		}
		// The seen flag is set even when the item is already owned.
		SetDataIsDisplay_Item(itemId, true);
		if (this.readyItemList.size()> 0) {
			for (int i = 0; i < this.readyItemList.size(); i++) {
				card = this.readyItemList.elementAt(i);
				if (card.type == itemId) {
					return;

				}
			}
		}
		// Positions repeat every ten cards, two rows of five per page; card 13 uses slot 3, at
		// (243, 120).
		int idx = readyItemList.size()% 10;
		int x = (idx % 5) * 54 + 81;
		int y = (idx / 5) * 79 + 120;
		Card card2 = new Card(this);
		card2.initWithType(itemId, x, y);
		this.readyItemList.addElement(card2);

	}

	/**
	 * Boxed overload; a primitive boolean argument selects the version further down instead. A
	 * true argument only plays effect 9 at the screen centre; false shakes the screen and shocks
	 * every attackable enemy overlapping the screen with skill 7's power, for field 2 / 66 ticks
	 * (3300 gives 50).
	 */
	public boolean Magic_AllEnemyShock(Boolean isBagen) {
		if (isBagen) {
			Add_AutoEffect(9,
					GameDispy.SCREEN_WIDTH / 2, GameDispy.SCREEN_HEIGHT / 2, 0, -1);
		} else {
			screenShock();
			playSound(IDX_SND_SKILL_STOP);
			int delay = Skill.getData(7, 2,true) / 66;
			int power = Skill.getData(7, 1,true);
			Rect r = new Rect(0, 0, GameDispy.SCREEN_WIDTH, GameDispy.SCREEN_HEIGHT);
			Enemy em;
			for (int row = 0; row < 4; row++) {
				for(int i = 0;i<this.aryAllEnemy[row].size();i++){
					em = this.aryAllEnemy[row].elementAt(i);
					if (em.isCanAttack()&&em.checkCollitionsWithRect(r)){
						em.SetShock(delay, power);
					}
				}
			}
		}
		return true;
	}

	/**
	 * Empties both exchange slots.
	 */
	public void Magic_Exchange_Init() {
		for (int i = 0; i < 2; i++) {
			if (item_exchange_item[i] != null) {
				this.item_exchange_item[i] = null;
			}
		}
	}

	/**
	 * The begin phase only plays effect 7 over skill 6's range pattern with power 0; the later
	 * phase adds one type-8 effect carrying skill 6's power, range type and duration (fields 1, 4,
	 * 2).
	 */
	public boolean Magic_Firewall(float x, float y, Boolean isBagen) {
		int row = GetMapRowWithY(y);
		row = Math.min(row, 3);
		int dx = GetItemXWithMapX((int) x);
		int dy = GetItemYWithRow(row);
		Effects ef;
		if (isBagen) {
			playSound(IDX_SND_MAGIC_FIREWALL);
			AddRangeEffect(7, Skill.getData(6, 4, true), dx,
					dy, 0);
		} else {
			ef = new Effects(this);
			ef.initWithType(8, dx, dy);
			ef.setRow(row);
			ef.power = Skill.getData(6, 1, true);
			ef.rangeType = Skill.getData(6, 4, true);
			ef.duration = Skill.getData(6, 2, true);
			this.aryAllEffect[row].addElement(ef);
		}
		return true;
	}

	public void SetDataIsDisplay_Enemy(int idx, Boolean isDisplay) {
		this.InfoData_IsDispaly_Enemy[idx] = isDisplay;
	}

	/**
	 * The counter of 10 is counted down by the drawing code outside this class.
	 */
	public void screenShock() {
		count_shock = 10;
	}

	/**
	 * Runs the setup for the new state, then records the old and new app_state; the library,
	 * pause-back and begining cases return before that bookkeeping.
	 */
	public void initState(int state) {
		switch (state) {
		case STATE_MAINMENU:
			// Before the cover sprite is loaded, entering the main menu starts loading type 0 and
			// leaves app_state untouched.
			if (spx_cover == null) {
				SetLoad(0);
				return;
			}
			mid.mHandler.sendEmptyMessage(11);
			InfoData_IsDispaly_Item = new boolean[TOTAL_ITEM_TYPE];
			InfoData_IsDispaly_Magic = new boolean[13];
			if (this.BG != null&&haveMusic) {
				this.BG.Play(true, 1);
			}
			this.showStr = true;
			break;
		case STATE_LIBRARY:
			libBut = 58;
			// Opened from pause, app_state stays at pause so leaving the library returns there.
			if (app_state != STATE_GAME_PAUSE) {
				app_old_state = app_state;
				app_state = state;
			}
			showStr2 = true;
			return;
		case STATE_PROFILE:
			mid.mHandler.sendEmptyMessage(12);
			break;
		case STATE_WORLD_MAP:
			if (spx_gameAction != null) {
				spx_gameAction = null;
			}
			Game_Init_WorldMap(LV);
			// The pass total is banked here and zeroed so it cannot be added twice.
			addMoneyValue(pass_display_got_totalMoney);
			pass_display_got_totalMoney = 0;
			if (this.BG != null) {
				this.BG.Close();
			}
			mid.mHandler.sendEmptyMessage(4);
			break;
		case STATE_GAME_PLAYING:
			Game_Init_Playing();
			break;
		case STATE_GAME_PASS:
			Game_Init_PassPage();
			break;
		case STATE_GAME_CHOOSE_ITEM:
			// Levels 0, 1 and 2 start the card-choice tutorials 3, 5 and 6.
			if (LV == 0) {
				isSkipHowToPlay = false;
				Game_Init_Event(3);
			} else if (LV == 1) {
				isSkipHowToPlay = false;
				Game_Init_Event(5);
			} else if (LV == 2) {
				isSkipHowToPlay = false;
				Game_Init_Event(6);
			} else {
				isSkipHowToPlay = true;
			}
			// One track per seven levels: levels 0-6 b1, 7-13 m2, 14-20 m3, 21-27 m4; from level
			// 28 the current BG is kept.
			switch (LV / 7) {
			case 0:
				 BG = new Sound(mid, R.raw.b1);
				break;
			case 1:
				BG = new Sound(mid, R.raw.m2);
				break;
			case 2:
				BG = new Sound(mid, R.raw.m3);
				break;
			case 3:
				BG = new Sound(mid, R.raw.m4);
				break;

			}
			break;
		case STATE_GAME_CHOOSE_ITEM_START:
			
			this.offset_choose_bg = -50;
			offset_choose_itemBar = 0;
			offset_choose_skillBar = 0;
			offset_choose_frame = 0;
			// Game_Init_ChooseItem resets the data before event 1 turns random enemies back on.
			Game_Init_ChooseItem();
			Game_Init_Event(1);
			isSkillButton = false;
			if (this.BG != null) {
				this.BG.Close();
			}
			break;
		case STATE_GAME_CHOOSE_ITEM_END:
			this.now_display_select_item_idx = -1;
			break;
		case STATE_GAME_CHOOSE_MAGIC_START:
			isSkillButton = true;
			offset_choose_frame = 0;
			break;
		case STATE_GAME_CHOOSE_MAGIC:
			if (LV == 0) {
				isSkipHowToPlay = false;
				Game_Init_Event(4);
			} else {
				isSkipHowToPlay = true;
			}
			break;
		case STATE_GAME_CHOOSE_MAGIC_END:
			if (this.haveMusic)
				this.BG.Play(true, 1);
			break;
		case STATE_GAME_PAUSE:
			mid.mHandler.sendEmptyMessage(7);
			pausemenu_isTouchingIdx = -1;
			break;
		// Returns straight to playing without running Game_Init_Playing or overwriting
		// app_old_state.
		case STATE_GAME_PAUSE_BACK:
			app_state = STATE_GAME_PLAYING;
			return;
		case STATE_GAME_OVER_1:
			if (this.BG != null) {
				this.BG.Close();
			}
			offset_for_update = 130;
			break;
		case STATE_GAME_OVER_2:
			Game_Init_GameOver2();
			offset_for_update = 130;

			break;
		case STATE_GAME_OVER_3:
			offset_choose_bg = 130;
			break;
		case STATE_GAME_OVER_4:
			offset_for_update = 20;
			break;
		case STATE_GAME_OVER_6:
			gameover_frameIdx = 0;
			gameover_frameMax = spx_GameOver.getSequenceLength();
			Game_ResetGameData();
			offset_for_update = 130;
			playSound(IDX_SND_GAMEOVER);
			break;
		case STATE_GAME_OVER_8:
			gameover_frameIdx = gameover_frameMax - 1;
			break;
		case STATE_GAME_PASS_2:
			pass_2_info_offset_y = -320;
			break;
		case STATE_GAME_PASS_3:
			pass_2_info_offset_y = 0;
			break;
		case STATE_GAME_ENDING:
			Game_Init_GameEnding();
			break;
		case STATE_CAPTION:
			Game_Init_Caption();
			break;
		// Same as SetLoad(3); returns so app_state stays 0 while loading.
		case STATE_GAME_BEGINING:
			this.loadType = 3;
			this.app_state = 0;
			this.count_loading_display = 0;
			this.isLoading = true;
			return;
		case STATE_GAME_PASS_STATISTICS:
			Game_Init_PassStatistics();
			break;
		case STATE_SHOP:
			Shop_InitPage();
			this.infolibrary_isShowType = 3;
			this.showStr = true;
			this.BG = new Sound(mid, R.raw.shop);
			if (this.haveMusic) {
				this.BG.Play(true, 1);
			}
			break;
		case 36:
			mid.mHandler.sendEmptyMessage(20);

			break;
		}
		app_old_state = app_state;
		app_state = state;
	}

	/**
	 * Same cell patterns as AddRangeEffect, but each strike starts 0.08 s after the previous one;
	 * a full three by three block ends with a delay of 0.64 s. The whole-row and whole-column
	 * cases start from map coordinates rather than item coordinates.
	 */
	boolean Magic_ElectricShock(float x, float y) {
		float delay;
		int row = GetMapRowWithY(y);
		if(row < 0 || row >= 4){
			return false;
		}
		int col = GetMapColWithX(x);
		int dx = GetItemXWithCol(col);
		int dy = GetItemYWithRow(row);
		int range = Skill.getData(3, 4, true);
		delay = 0.0F;
		float delay_add = 0.08F;
		int tRow;
		int tCol;
		switch (range) {
		case IDX_RANGE_ONE_LINE:
			dx = GetMapXWithCol(0);
			for (int i = 0; i < 9; i++) {
				Magic_Lightning(dx + i * 50, dy, delay);
				delay += delay_add;
			}
			break;
		case IDX_RANGE_ONE_FOUR:
			dy = GetMapYWithRow(0);
			for (int i = 0; i < 4; i++) {
				Magic_Lightning(dx, dy + i * 50, delay);
				delay += delay_add;
			}
			break;
		case IDX_RANGE_THREE_ONE:
			for(int i = -1;i<=1;i++){
				tCol = col+i;
				if(tCol<0||tCol>=9)continue;
				Magic_Lightning(dx+i*50, dy, delay);
				delay += delay_add;
			}
			break;
		case IDX_RANGE_ONE_THREE:
			for(int i = -1;i<=1;i++){
				tRow = row+i;
				if(tRow<0||tRow>=4)continue;
				Magic_Lightning(dx, dy+i*50, delay);
				delay += delay_add;
			}
			break;
		case IDX_RANGE_CROSS:
			for(int i = -1;i<=1;i++){
				tRow = row+i;
				if(tRow<0||tRow>=4)continue;
				if(i==0){
					for(int j = -1;j<=1;j++){
						tCol = col+j;
						if(tCol<0||tCol>=9)continue;
						Magic_Lightning(dx+j*50, dy, delay);
						delay += delay_add;
					}
				}else{
				Magic_Lightning(dx, dy+i*50, delay);
				delay += delay_add;
				}
			}
			break;
		case IDX_RANGE_THREE_THREE:
			for(int i = -1;i<=1;i++){
				tRow = row+i;
				if(tRow<0||tRow>=4)continue;
					for(int j = -1;j<=1;j++){
						tCol = col+j;
						if(tCol<0||tCol>=9)continue;
					Magic_Lightning(dx+j*50, dy+i*50, delay);
					delay += delay_add;
				}
			}
			break;
		default:
			Magic_Lightning(dx, dy, delay);
			break;

		}
		return true;
	}

	/**
	 * Converts the delay to milliseconds for setActionDelay; power is skill 3's field 1.
	 */
	boolean Magic_Lightning(float x, float y, float delay) {
		int row = GetMapRowWithY(y);
		if(row < 0 || row >= 4){
			return false;
		}
		Effects ef = new Effects(this);
		ef.initWithType(6, x, y);
		ef.row = row;
		ef.frame_max = Get_EffectActionSize(6);
		ef.power = Skill.getData(3, 1, true);
		ef.attack_effect = 3;
		ef.setActionDelay(1000.0F * delay);
		this.aryAllEffect[row].addElement(ef);
		return true;
	}

	int Get_EffectActionSize(int actionIdx) {
		return this.spx_all_effects.getSequenceLength(actionIdx);
	}

	/**
	 * Library index idx maps to skill type idx - 7, so index 7 checks skill 0.
	 */
	boolean GetDataIsDisplay_Magic(int idx) {
		int skillType = idx - 7;
		boolean have = false;
		Card card;
		for (int i = 0; i < this.readySkillList.size(); i++) {
			card = this.readySkillList.elementAt(i);
			if (card.type == skillType) {
				have = true;
				break;
			}
		}
		return have;
	}

	/**
	 * The caption sprite speed is set to 5 here and flipped to -5 by the first Caption_InitSpx
	 * call.
	 */
	public void Game_Init_Caption() {
		caption_isTouchBack = false;
		this.caption_display_y = 330;
		this.caption_display_offset = 800;
		this.caption_display_spx_speed = 5;
		Caption_InitSpx();
	}

	/**
	 * Each call reverses the walking direction; a negative speed starts the enemy at x 0 with a
	 * mirrored sprite, a positive one at DEFAULT_ENEMY_CREATE_X. A random enemy type is shown at y
	 * 250 in state 4, reusing one Enemy object.
	 */
	void Caption_InitSpx() {
		int etype;
		if (caption_spx == null) {
			caption_spx = new Enemy(this);
		}
		int xScale = 1;
		int x = this.DEFAULT_ENEMY_CREATE_X;
		this.caption_display_spx_speed = -this.caption_display_spx_speed;
		if (this.caption_display_spx_speed < 0) {
			xScale = -1;
			x = 0;
		}
		etype = pRandom(0, total_enemy_type);
		caption_spx.initWithSprite(SPX_Hero[etype]);
		caption_spx.initWithType(etype, x, 250);
		caption_spx.changeState(4);
		caption_spx.mXScale = xScale;
		caption_spx.speed = this.caption_display_spx_speed;
	}

	public void addSoulValue(int value) {
		this.player_soul = Math.min(this.player_soul + value,
				SOUL_VALUE_MAX);
	}

	/**
	 * Boss code 0 means no boss. Codes map pairwise to bosses: (code - 1) / 2 capped at 6, added
	 * to etype_boss1_1, so codes 1 and 2 give the first boss and 13 or more the seventh; even
	 * codes make a boss that is not single-shot.
	 */
	void Boss_Init_Event(int eventIdx) {
		this.randomDoor_isShow = false;
		this.game_randomEnemyList_BossEnchantmentEnd = false;
		if (eventIdx == 0) {
			return;
		}
		int boss_id = Math.min((eventIdx - 1) / 2, 6)+ etype_boss1_1;
		// The second forms of bosses 1 to 3 are replaced by their first forms.
		switch (boss_id) {
		case etype_boss1_2:
			boss_id = etype_boss1_1;
			break;
		case etype_boss2_2:
			boss_id = etype_boss2_1;
			break;
		case etype_boss3_2:
			boss_id = etype_boss3_1;
			break;
		}
		boolean isOnce = true;
		if(eventIdx%2==0){
			isOnce = false;
		}
		Boss_Init_Data(boss_id, isOnce);
	}

	/**
	 * The previous boss is dropped; the new one starts at the spawn x and y 100.
	 */
	void Boss_Init_Data(int bossIdx, Boolean isOnce) {
		if (enemy_boss != null) {
			enemy_boss = null;
		}
		enemy_boss = new Boss(this);
		enemy_boss.initWithSprite(SPX_Hero[bossIdx]);
		enemy_boss.initWithType(bossIdx, DEFAULT_ENEMY_CREATE_X, 100);
		enemy_boss.InitBossState(bossIdx, isOnce);
	}

	/**
	 * Collision points 0 and 1 of the level's frame are taken as the start and target positions;
	 * with fewer than two points both are (0, 0).
	 */
	public void Game_Init_WorldMap(int level) {
		int ix0 = 0;
		int iy0 = 0;
		int ix1 = 0;
		int iy1 = 0;
		world_icon.setPosition(0, 0);
		world_icon.setFrame(level);
		if (world_icon.getCollidesCount(level) >= 2) {
			ix0 = world_icon.getCollidesX(0);
			iy0 = world_icon.getCollidesY(0);
			ix1 = world_icon.getCollidesX(1);
			iy1 = world_icon.getCollidesY(1);
		}
		// Centres the start at (240, 160) and clamps the offset to [-544, 0] by [-704, 0]; a start
		// at (600, 400) gives an offset of (-360, -240).
		worldmap_offset_x = 240 - ix0;
		worldmap_offset_y = 160 - iy0;
		worldmap_offset_y = Math.min(0, worldmap_offset_y);
		worldmap_offset_y = Math.max(-704, worldmap_offset_y);
		worldmap_offset_x = Math.min(0, worldmap_offset_x);
		worldmap_offset_x = Math.max(-544, worldmap_offset_x);
		// The target offset shifts by the start-to-target difference and is clamped the same way;
		// a target at (700, 380) from that start gives (-460, -220).
		float offset_x = ix0 - ix1;
		float offset_y = iy0 - iy1;
		worldmap_target_x = worldmap_offset_x + offset_x;
		worldmap_target_y = worldmap_offset_y + offset_y;
		worldmap_target_y = Math.min(0, worldmap_target_y);
		worldmap_target_y = Math.max(-704, worldmap_target_y);

		worldmap_target_x = Math.min(0, worldmap_target_x);
		worldmap_target_x = Math.max(-544, worldmap_target_x);
		this.worldmap_offset_state = -1;
		// The marker item is created once with the money sprite and then moves to the target point
		// at speed 10 on each visit.
		if (item_worldmap == null) {
			item_worldmap = new Item(this);
			item_worldmap.initWithSprite(money);
			item_worldmap.mActionIndex = 8;
			item_worldmap.initWithType(0, ix0, iy0);
		}
		item_worldmap.mActionIndex = 8;
		item_worldmap.MoveTarget(ix1, iy1, 10);
	}

	/**
	 * Prepares the choose-cards screen: player stats from skills 10, 11 and 12, page count, level
	 * data and an enemy preview.
	 */
	void Game_Init_ChooseItem() {
		Game_ResetGameData();
		Initlib();
		this.NextSkill = null;
		player_dander_max = Skill.getData(10, 1, true);
		this.itemListSize = Skill.getData(11, 1,
				true);
		player_dander_add = Skill.getData(12, 1, true);
		now_display_select_item_idx = -1;
		this.choose_item_page_idx = 0;
		this.choose_item_start_idx = 0;
		// One page is added even when the list exactly fills pages, so ten owned cards give two
		// pages.
		this.choose_item_page_total = (this.readyItemList.size() / 10) + 1;
		InitChooseReadySkillList();
		mid.mHandler.sendEmptyMessage(4);
		String tmp;
		tmp = StringFunction.convertToUTF(display.readFile("des/j"
				+ (LV + 1) + ".des", mid));
		// The des file is split by "<h>": piece 0 holds the numbers for des_datas (its last "<br>"
		// piece is skipped), piece 1 the preview enemy ids separated by "<br><r>".
		String[] data = StringFunction.split(tmp, "<h>");
		String[] values = StringFunction.split(data[0], "<br>");
		for (int i = 0; i < values.length - 1; i++) {
			des_datas[i] = Integer.parseInt(values[i]);
		}
		this.player_soul = des_datas[IDX_DES_DEFAULT_SOUL];
		int maxPreview = 3;
		int enemyId;
		int row;
		int dx;
		int dy;
		String[] list;
		int count = 0;
		Enemy enemy;
		list = StringFunction.split(data[1], "<br><r>");
		// The preview needs at least three pieces and shows at most three ids, skipping -1; count
		// 0, 1 and 2 land in rows 0, 1 and 2 at x 710, each 18 px lower than the row's item y
		// times its count, plus 12.
		if (list.length >= 3) {
			for (int i = 0; i < list.length - 1; i++) {
				if (count >= maxPreview) {
					break;
				}
				enemyId = Integer.parseInt(list[i]);
				if (enemyId != -1) {
					enemy = new Enemy(this);
					enemy.initWithSprite(SPX_Hero[enemyId]);
					row = count % 3;
					dx = 710 - (count / 3) * 35;
					dy = GetItemYWithRow(row) + count * 18+12;
					enemy.initWithType(enemyId, dx, dy);
					enemy.changeState(0);
					enemy.mFrameIndex = pRandom(0, 5);
					this.aryReadyEnemy.addElement(enemy);
					count++;
				}
			}
		}
		this.player_dander_max = this.Skill.getData(10,
				1, true);
		this.player_dander = this.player_dander_max;
	}

	/**
	 * Only skill types 0..9 get a choose card; cards already in mySkillList are put on delay so
	 * they cannot be chosen twice.
	 */
	void InitChooseReadySkillList() {
		this.chooseSkillList.removeAllElements();
		int idx = 0;
		int x, y;
		Card c;
		int i;
		for (i = 0; i < this.readySkillList.size(); i++) {
			c = this.readySkillList.elementAt(i);
			x = (idx % 5) * 57 + 60;
			y = (idx / 5) * 67 + 105;
			if (c.type <= 9) {
				Card card = new Card(this);
				card.initWithSkillType(c.type, x, y);
				this.chooseSkillList.addElement(card);
				idx++;
			}
		}
		Card card;
		Card card2;
		for (i = 0; i < chooseSkillList.size(); i++) {
			card = chooseSkillList.elementAt(i);
			for (int j = 0; j < mySkillList.size(); j++) {
				card2 = mySkillList.elementAt(j);
				if (card.type == card2.type) {
					card.enableDelay();
					break;
				}
			}
		}
	}

	/**
	 * Order matters: the build line and wave list depend on des_datas loaded by
	 * Game_Init_ChooseItem, and the wave timer starts after the first wave is read.
	 */
	public void Game_Init_Playing() {

		initBuildLine(des_datas[IDX_DES_DEFAULT_BUILD_LINE]);
		setItemBarRight();

		Game_RandomEnemy_InitWaveList(true);
		game_randomEnemyList_lastTime = System.currentTimeMillis();

		this.count_add_enemy = 0;
		this.count_die_enemy = 0;
		this.pass_count_got_money = 0;
		// Levels 0, 1 and 2 start tutorials 9, 18 and 26, which leave isRandomEnemyRun false;
		// later levels spawn at once.
		if (LV == 0) {
			isSkipHowToPlay = false;
			Game_Init_Event(9);
		} else if (LV == 1) {
			isSkipHowToPlay = false;
			Game_Init_Event(18);
		} else if (LV == 2) {
			isSkipHowToPlay = false;
			Game_Init_Event(26);
		} else {
			isSkipHowToPlay = true;
			isRandomEnemyRun =true;
		}
		this.isGamePlaying = true;
	}

	/**
	 * Resets the bar to start at slot 0 and scrolls the chains right; for seven cards the speed is
	 * 18.
	 */
	void setItemBarRight() {
		playSound(IDX_SND_BUTTON);
		int size = this.myItemList.size();
		if (size > 5) {
			Card card;
			int cid = 0;
			for (int i = 0; i < this.myItemList.size(); i++) {
				card = this.myItemList.elementAt(i);
				if (card.state == 0) {
					card.setMove_x(cid* 63+ 89, 3, 0, 10);
					cid++;
				}
			}

			chains_move_speed = (size - 5)* 4+ 10;
		}
	}

	/**
	 * The line's pixel x is the column's item x plus 25.
	 */
	public void initBuildLine(int col) {
		this.item_build_line_cut = 0;
		this.item_build_line_offset_x = 0;
		this.item_build_line_col = col;
		this.item_build_line_x = GetItemXWithCol(item_build_line_col)+ 25;
	}

	public void GameAction_InitPage() {
		this.money.setAction(10);
		this.money.setFrame(0);
		this.ActionOver = false;
	}

	/**
	 * Builds the game-over scene: rows 1 and 3 get four enemies of one random type starting at
	 * 520, 610, 700 and 790 and walking to 180, 240, 300 and 360; row 2 gets a type 0 item at x
	 * 100 and a boss of another random type that walks from 1040 to 350.
	 */
	public void Game_Init_GameOver2() {
		Game_ResetGameData();
		float ty;
		int etype = pRandom(0, total_enemy_type);
		Enemy enemy;
		for (int row = 1; row < 4; row += 2) {
			for (int i = 0; i < 4; i++) {
				enemy = new Enemy(this);
				int offset_x = i * 60;
				enemy.initWithSprite(SPX_Hero[etype]);
				ty = GetItemYWithRow(row);
				enemy.initWithType(etype, DEFAULT_ENEMY_CREATE_X + offset_x
						* 1.5f, ty);
				enemy.speed = 8;
				enemy.SetMoveTarget(offset_x + 180, ty,
						0);
				this.aryAllEnemy[row].add(enemy);
			}
		}
		int row = 2;
		ty = GetItemYWithRow(row);
		addCItem(0, 100, ty, row, GetMapColWithX(100));
		etype = pRandom(0, total_enemy_type);
		if (this.enemy_boss != null) {
			this.enemy_boss = null;
		}
		this.enemy_boss = new Boss(this);
		this.enemy_boss.initWithSprite(SPX_Hero[etype]);
		enemy_boss.initWithType(etype, DEFAULT_ENEMY_CREATE_X * 2, ty);
		enemy_boss.SetMoveTarget(350.0F, ty, 20);
		enemy_boss.speed = 7;
		enemy_boss.row = row;
		playSound(IDX_SND_GAMEOVER);
	}

	void Boss_Remove() {
		if (enemy_boss != null) {
			enemy_boss = null;
		}
	}

	/**
	 * Each counter on the pass screen rises by one thirty-third of its total, at least 1; 100
	 * kills count up in steps of 3.
	 */
	public void Game_Init_PassStatistics() {
		this.pass_isDisplay_next = false;
		this.pass_count_kill_enemy = this.count_die_enemy;
		this.pass_count_got_rewards = des_datas[IDX_DES_REWARDS_MONEY];
		this.pass_add_kill_enemy = Math.max(1, pass_count_kill_enemy / 33);
		this.pass_add_got_money = Math.max(1, pass_count_got_money / 33);
		this.pass_add_got_rewards = Math.max(1, pass_count_got_rewards / 33);
		this.pass_display_kill_enemy = pass_count_kill_enemy;
		this.pass_display_got_money = pass_count_got_money;
		this.pass_display_got_rewards = pass_count_got_rewards;
		// When the reward type is money, the reward id field is added as the reward amount.
		if (des_datas[IDX_DES_REWARDS_TYPE] == REWARDS_TYPE_MONEY) {
			this.pass_display_got_rewards += des_datas[IDX_DES_REWARDS_ID];
		}
		this.pass_display_got_totalMoney = 0;
		mid.mHandler.sendEmptyMessage(4);
	}

	/**
	 * The lists are cleared only once myItemList exists, so the method is usable before the play
	 * lists are created; owned and chosen cards are taken off delay either way.
	 */
	public void Game_ResetGameData() {
		if (this.myItemList != null) {
			for (int i = 0; i < 4; i++) {
				this.aryAllEnemy[i].removeAllElements();
				this.aryAllDevil[i].removeAllElements();
				this.aryAllSoul[i].removeAllElements();
				this.aryAllEquipment[i].removeAllElements();
				this.aryAllEffect[i].removeAllElements();
			}
			aryAllBullet.removeAllElements();
			this.aryReadyEnemy.removeAllElements();
			this.areAllDander.removeAllElements();
			this.aryBossShadow.removeAllElements();
			this.myItemList.removeAllElements();
		}
		for (Card card : this.readyItemList) {
			card.disableDelay();
		}
		for (Card card : this.mySkillList) {
			card.disableDelay();
		}
		TouchItem_Init();
		game_randomEnemyList_wave = 0;
		Boss_Remove();
		if (this.GotCard != null) {
			this.GotCard = null;
		}
		if (gameNowTips != null) {
			gameNowTips = null;
		}
	}

	/**
	 * Builds the shop: skill list, item list, next-level table, then shows the first sale item;
	 * saleItemList must not be empty at that point.
	 */
	public void Shop_InitPage() {
		this.isShopSkillButton = false;
		shop_isTouchNext = false;
		shop_display_skill_nextLevel = false;
		shop_isTouchBuy = false;
		shop_isTouchUpgrade = false;
		this.showStr = true;
		Shop_InitReadySkillList();
		Shop_Init_ItemShopPage();
		this.shop_display_skill_idx = 0;
		this.shop_display_skill_nowDisplayIdx = 11;
		UpDateSkill();
		this.shop_display_item_nowDisplayIdx = 0;
		Shop_ChangeItemDisplay(this.saleItemList.elementAt(0));
	}

	/**
	 * Fills a fresh table only for owned skills: [type][10] is the next level and fields 1.. come
	 * from that level's piece of the magic file.
	 */
	public void UpDateSkill() {
		NextSkill = new String[13][12];
		String tmp;
		for (int i = 0; i < readySkillList.size(); i++) {
			int type = readySkillList.elementAt(i).type;
			byte[] fileBytes = display.readFile("ma/k" + type
					+ ".magic", mid);
			tmp = StringFunction.convertToUTF(fileBytes);
			NextSkill[type][10] = ""
					+ (Skill.getData(type, 10,true)+ 1);
			String[] s = StringFunction.split(StringFunction.split(tmp, "<dr>",
					Integer.parseInt(NextSkill[type][10])), "<br>");
			for (int j = 0; j < s.length; j++) {
				NextSkill[type][j + 1] = s[j];
			}
		}
	}

	public void Shop_Init_ItemShopPage() {
		this.shop_display_item_idx = 0;
		shop_display_item_nowDisplayIdx = 0;
		Shop_InitSaleItemList();
	}

	/**
	 * One card per owned skill in a single column at SHOP_ITEM_X, each SHOP_ITEM_H below the
	 * previous.
	 */
	public void Shop_InitReadySkillList() {
		this.shopSkillList.removeAllElements();
		Card c;
		Card card;
		int x, y;
		for (int i = 0; i < this.readySkillList.size(); i++) {
			c = this.readySkillList.elementAt(i);
			card = new Card(this);
			x = SHOP_ITEM_X;
			y = this.shopSkillList.size() * SHOP_ITEM_H + SHOP_ITEM_Y;
			card.initWithSkillType(c.type, x, y);
			this.shopSkillList.addElement(card);
		}
	}

	/**
	 * The gain is value plus player_dander_add, capped at the maximum: with max 100, current 90,
	 * value 5 and bonus 2 the result is 97. A check-type-8 tutorial step advances on any gain.
	 */
	public void addDanderValue(int value) {
		player_dander = Math.min(player_dander_max, player_dander+ value+ player_dander_add);
		if (!isSkipHowToPlay&&gameNowEvent.check_type == 8) {
			Game_Init_Event(this.gameNowEvent.eventIdx_s);
		}
	}

	/**
	 * One sale card per shop row, its type parsed from SaleItemData; cards whose type is already
	 * owned are flagged isPossess.
	 */
	public void Shop_InitSaleItemList() {
		this.saleItemList.removeAllElements();
		int i;
		Card card;
		Card saleCard;
		Card ownedCard;
		int type;
		for (i = 0; i < IDX_ITEMSHOP_TYPE_TOTAL; i++) {
			card = new Card(this);
			int x = SHOP_ITEM_X;
			int y = this.saleItemList.size() * SHOP_ITEM_H + SHOP_ITEM_Y;
			type = Integer
					.parseInt(GetSaleItemData(i, IDX_ITEMSHOP_DATA_ID));
			card.initWithType(type, x, y);
			this.saleItemList.addElement(card);
		}
		for (i = 0; i < saleItemList.size(); i++) {
			saleCard = saleItemList.elementAt(i);
			type = saleCard.type;
			for (int j = 0; j < readyItemList.size(); j++) {
				ownedCard = readyItemList.elementAt(j);
				if (type == ownedCard.type) {
					saleCard.isPossess = true;
					break;
				}
			}
		}
	}

	public void Game_Init_GameEnding() {
		this.gameEnding_stringIdx = 0;
		// DrawGameEnding counts the ending's progress in the display's fields.
		display.gameEnding_spx_frame = 0;
		display.gameEnding_spx_ACT = 0;
		GameEnding_SetAction(0, false);
		// Saving at the start of the ending stores the profile as it stands.
		Game_SaveData();
	}

	/**
	 * An action number past the last one removes the tip and goes to the caption screen. Otherwise
	 * odd actions, when not ending, show the next of six tips and any later odd action removes the
	 * tip; even actions leave the tip alone.
	 */
	void GameEnding_SetAction(int actionIdx, Boolean isEnd) {
		boolean isAuto;
		if (actionIdx >= this.spx_GameEnding.getActionCount()) {
			Game_RemeveTips();
			initState(STATE_CAPTION);
		} else {
			if (!isEnd) {
				isAuto = false;
				if(actionIdx%2==0){
					isAuto = true;
				}
				if(!isAuto) {
				switch (gameEnding_stringIdx) {
				case 0:
					Game_CreateTips("0: %d! Double tap to seclet the sand monster card");
					break;
				case 1:
					Game_CreateTips("1: %d! Double tap to seclet the sand monster card");
					break;
				case 2:
					Game_CreateTips("2: %d! Double tap to seclet the sand monster card");
					break;
				case 3:
					Game_CreateTips("3: %d! Double tap to seclet the sand monster card");
					break;
				case 4:
					Game_CreateTips("4: %d! Double tap to seclet the sand monster card");
					break;
				case 5:
					Game_CreateTips("5: %d! Double tap to seclet the sand monster card");
					break;
				default:
					Game_RemeveTips();
					break;
				}
				gameEnding_stringIdx++;
				}
			}
			// The action is clamped to the last one; reaching the second-to-last adds an explosion
			// at (280, 80).
			gameEnding_spx_action = Math.min(actionIdx,
					this.spx_GameEnding.getActionCount() - 1);
			if (gameEnding_spx_action == (this.spx_GameEnding.getActionCount() - 2)) {
				addExplosion(280, 80, 0);
			}
			this.gameEnding_spx_frame = 0;
			gameEnding_spx_frameEnd = isEnd;
			gameEnding_spx_frameMax = this.spx_GameEnding
					.getSequenceLength(gameEnding_spx_action);
		}
	}

	/**
	 * The old tip is removed (handler message 7) before the new one is created and message 6 is
	 * sent.
	 */
	void Game_CreateTips(String str) {
		Game_RemeveTips();
		gameNowTips = new Tips();
		gameNowTips.initWithNSString(str);
		mid.mHandler.sendEmptyMessage(6);
	}

	/**
	 * Message 7 is sent even when no tip is shown.
	 */
	void Game_RemeveTips() {
		if (gameNowTips != null) {
			gameNowTips = null;
		}
		mid.mHandler.sendEmptyMessage(7);

	}

	public void Logic() {
	}

	/**
	 * Flash type 0, then every attackable enemy in all rows is sped up for delay ticks.
	 */
	public void Magic_EnemySpeedUp(int delay) {
		screenFlashlight(0);
		Vector<Enemy> ary;
		Enemy em;
		for (int row = 0; row < 4; row++) {
			ary = this.aryAllEnemy[row];
			for(int i= 0;i<ary.size();i++){
				em = ary.get(i);
			if (em.isCanAttack()) {
				em.SetSpeedUp(delay);
			}
		}}
	}

	void screenFlashlight(int ctype) {
		this.ctype_flashlight = ctype;
		this.count_flashlight = 10;
	}

	/**
	 * Fixed power 750; the effect lasts as long as action 0 of the laser sprite.
	 */
	public boolean Magic_LaserLight(float x, float y) {
		int row = GetMapRowWithY(y);
		if(row < 0 || row >= 4){
			return false;
		}
		playSound(IDX_SND_RHINOCEROS_SPECIAL_ATTACK);
		Effects ef = new Effects(this);
		ef.initWithType(17, x, y);
		ef.row = row;
		ef.frame_max = this.spx_laser.getSequenceLength(0);
		ef.power = 750;
		ef.attack_effect = 5;
		this.aryAllEffect[row].addElement(ef);
		return true;
	}

	/**
	 * Only while the door is shown; the enemy appears at the door's cell with its default state.
	 */
	public void Magic_EnemyDoor_AddEnemy(int type) {
		if (randomDoor_isShow) {
			addCEnemy(type, randomDoor_x, randomDoor_y, randomDoor_row, -1);
		}
	}

	/**
	 * Switches the door to its closing action 2; the frame count is read only when the boss
	 * effects sprite is loaded.
	 */
	public void Magic_EnemyDoor_Remove() {
		if (randomDoor_isShow) {
			randomDoor_frame = 0;
			randomDoor_action = 2;
			if(spx_boss_effects!=null)
			randomDoor_frameMax = this.spx_boss_effects.getSequenceLength(randomDoor_action);
		}
	}

	/**
	 * The column is drawn from [3, colMax) with colMax = build line column + 2 clamped to 4..9:
	 * build column 5 gives columns 3..6, build column 1 gives column 3 only. The enemy is added
	 * only when the boss effects sprite is loaded.
	 */
	public void Magic_EnemyDoor_Random(int type) {
		this.randomDoor_isShow = true;
		int colMax = Math.min(9, item_build_line_col + 2);
		colMax = Math.max(4, colMax);
		int row_ = pRandom(0, 4);
		int col_ = pRandom(3, colMax);
		randomDoor_row = row_;
		randomDoor_x = GetItemXWithCol(col_);
		randomDoor_y = GetItemYWithRow(row_);
		this.randomDoor_frame = 0;
		this.randomDoor_action = 0;
		if(spx_boss_effects!=null){
		randomDoor_frameMax = this.spx_boss_effects.getSequenceLength(randomDoor_action);
		Magic_EnemyDoor_AddEnemy(type);
		}
	}

	/**
	 * Builds a pool of 36 money types: (boss level) * 2 + 5 of type 2 and boss level + 3 of type 3
	 * at the end, the rest 0 or 1, then 35 random swaps. Boss code 3 gives level 1: 7 twos, 4
	 * threes and 25 low values.
	 */
	public void addMoneyWithBossDie(int col) {
		int total = 36;
		int bossLv = (game_randomEnemyList_boss - 1) / 2;
		int getLv3 = bossLv * 2 + 5;
		int getLv4 = bossLv + 3;
		int[] tmpReadyMoney = new int[total];
		int i;
		for (i = 0; i < getLv3; i++) {
			tmpReadyMoney[--total] = 2;
		}
		for (i = 0; i < getLv4; i++) {
			tmpReadyMoney[--total] = 3;
		}
		for (i = 0; i < total; i++) {
			tmpReadyMoney[i] = pRandom(0, 2);
		}
		for (i = 0; i < tmpReadyMoney.length - 1; i++) {
			int idxA = pRandom(0, tmpReadyMoney.length);
			int idxB = pRandom(0, tmpReadyMoney.length);
			int swap = tmpReadyMoney[idxA];
			tmpReadyMoney[idxA] = tmpReadyMoney[idxB];
			tmpReadyMoney[idxB] = swap;
		}

		// The drop block spans three columns starting at col clamped to 1..5; each of its 12 cells
		// gets three drops picked from the pool with replacement, 36 in all.
		int startCol = Math.max(Math.min(col, 5), 1);
		for (i = 0; i < 4; i++) {
			for (int j = startCol; j < startCol + 3; j++) {
				for (int k = 0; k < 3; k++) {
					if (tmpReadyMoney.length > 0) {
						int idx = pRandom(0, tmpReadyMoney.length);
						int type = tmpReadyMoney[idx];
						addMoney(i, GetItemXWithCol(j), GetItemYWithRow(i),
								type, Money_Value[type]);
					}
				}
			}
		}
		tmpReadyMoney = null;
	}

	/**
	 * The money type is stored in the soul's fallIdx.
	 */
	void addMoney(int row, int x, int y, int type, int value) {
		Soul sl = new Soul(this);
		sl.initWithMoney(x, y, value);
		sl.fallIdx = type;
		this.aryAllSoul[row].addElement(sl);
	}

	/**
	 * colTotal columns 40 px apart, one enemy per row in each, each x jittered by -20..19 px.
	 */
	public void Magic_BossCallColEnemys(int x, int colTotal, int type) {
		for (int i = 0; i < colTotal; i++) {
			for (int row = 0; row < 4; row++)
				addCEnemy(type, x + pRandom(-20, 20), GetItemYWithRow(row),
						row, -1);
			x += 40;
		}
	}

	/**
	 * Strikes cells in columns 0 up to the build line column; with isOne false a second, different
	 * cell is struck as well.
	 */
	public void Magic_RandomLightning(int power, Boolean isOne) {
		int colMax = item_build_line_col + 1;
		int row1 = pRandom(0, 4);
		int col1 = pRandom(0, colMax);
		int col2;
		if (!isOne) {
			int row2 = pRandom(0, 4);
			col2 = pRandom(0, colMax);
			while (row1 == row2&& col1 == col2) {
				row2 = pRandom(0, 4);
				col2 = pRandom(0, colMax);
			}
			Magic_BossLightning(GetItemXWithCol(col2), GetItemYWithRow(row2),
					power);
		}
		Magic_BossLightning(GetItemXWithCol(col1), GetItemYWithRow(row1), power);
		playSound(IDX_SND_SKILL_LIGHTNING);
	}

	/**
	 * Rows outside 0..3 are ignored, and the effect is added only when the boss effects sprite is
	 * loaded.
	 */
	void Magic_BossLightning(float x, float y, int power) {
		int row = GetMapRowWithY(y);
		if(row < 0 || row >= 4){
			return;
		}
		Effects ef = new Effects(this);
		ef.initWithType(12, x, y);
		ef.row = row;
		if(this.spx_boss_effects!=null){
		ef.frame_max = this.spx_boss_effects.getSequenceLength(4);
		ef.power = power;
		ef.attack_effect = 3;
		this.aryAllEffect[row].addElement(ef);
		}
	}

	/**
	 * All bullets start at the row centre and head to x -10 at the row above, the same row and the
	 * row below; rows off the grid are skipped, so the outer bullets travel diagonally.
	 */
	public void Magic_BossThreeLineAttack(float x, float y, int bullet_speed,
			int attack) {
		playSound(IDX_SND_BOSS3_ATTACK);
		int row = GetMapRowWithY(y);
		float rowY = GetItemYWithRow(row);
		int tRow;
		for(int i = -1;i<=1;i++){
			tRow = row+i;
			if(tRow<0||tRow>=4)continue;
		addCBullet(10, x, rowY, -10f, rowY+i*50, bullet_speed, attack);
		}
	}

	/**
	 * Plays effect 14 in every row of each of colTotal columns starting at col.
	 */
	public void Magic_CallEnemyCol(int col, int colTotal) {
		int x;
		for (int i = 0; i < colTotal; i++) {
			x = GetMapXWithCol(col + i);
			for (int row = 0; row < 4; row++) {
				Add_AutoEffect(14, x, GetItemYWithRow(row), 0, -1);
			}
		}
	}

	/**
	 * Replaces the current tutorial event; -1 is ignored. Random enemies are paused unless the
	 * event turns them back on, and isGameUpdatePause is copied from the event at the end.
	 */
	public void Game_Init_Event(int eventIdx) {
		if (-1 == eventIdx) {
			return;
		}
		if (gameNowEvent != null) {
			gameNowEvent = null;
		}
		gameNowEvent = new Event();
		Game_RemeveTips();
		gameNowEvent.initWithEvent(eventIdx);
		isRandomEnemyRun = false;
		int offset_card_x = 20;
		// Events 1 and 2 end a tutorial phase and resume random spawning; 2 also reloads the
		// current wave list.
		if (eventIdx == 1) {
			gameNowEvent.isPauseGame = false;
			gameNowEvent.isAbleBuildSkill = true;
			game_randomEnemyList_lastTime = System.currentTimeMillis();
			isRandomEnemyRun = true;
		} else if (eventIdx == 2) {
			gameNowEvent.isPauseGame = false;
			gameNowEvent.isAbleBuildSkill = true;
			Game_RandomEnemy_InitWaveList(true);
			game_randomEnemyList_lastTime = System.currentTimeMillis();
			isRandomEnemyRun = true;
		} else if (eventIdx == 3) {
			updateReadyItemList(0);
			gameNowEvent.check_type = 6;
			gameNowEvent.setCheckCard(0, 0);
			gameNowEvent.setFinishEventIdx(7, -1);
			Card card;
			int x = 0;
			int y = 0;
			for (int i = 0; i < readyItemList.size(); i++) {
				card = readyItemList.elementAt(i);
				if (card.type == 0) {
					x = card.x;
					y = card.y;
					gameNowEvent.initMark(1, x + offset_card_x
							+ ORZCanvas.offset2, y);
					break;
				}
			}
			Game_CreateTips(mid.getString(R.string.Tipa1));
		} else if (eventIdx == 6) {
			updateReadyItemList(2);
			gameNowEvent.check_type = 6;
			gameNowEvent.setCheckCard(0, 2);
			gameNowEvent.setFinishEventIdx(5, -1);
			Card card;
			int x = 0;
			int y = 0;
			for (int i = 0; i < readyItemList.size(); i++) {
				card = readyItemList.elementAt(i);
				if (card.type == 2) {
					x = card.x;
					y = card.y;
					gameNowEvent.initMark(1, x + offset_card_x
							+ ORZCanvas.offset2, y);
					break;
				}
			}
			Game_CreateTips(mid.getString(R.string.Tipa2));
		} else if (eventIdx == 5) {
			updateReadyItemList(1);
			gameNowEvent.check_type = 6;
			gameNowEvent.setCheckCard(0, 1);
			gameNowEvent.setFinishEventIdx(3, -1);
			Card card;
			int x = 0;
			int y = 0;
			for (int i = 0; i < readyItemList.size(); i++) {
				card = readyItemList.elementAt(i);
				if (card.type == 1) {
					x = card.x;
					y = card.y;
					gameNowEvent.initMark(1, x + offset_card_x
							+ ORZCanvas.offset2, y);
					break;
				}
			}
			Game_CreateTips(mid.getString(R.string.Tipa3));
		} else if (eventIdx == 4) {
			updateReadySkillList(0);
			gameNowEvent.check_type = 6;
			gameNowEvent.setCheckCard(1, 0);
			gameNowEvent.setFinishEventIdx(8, -1);
			Card card;
			int x = 0;
			int y = 0;
			for (int i = 0; i < chooseSkillList.size(); i++) {
				card = chooseSkillList.elementAt(i);
				if (card.type == 0) {
					x = card.x;
					y = card.y;
					gameNowEvent.initMark(1, x + offset_card_x, y
							- offset_card_x);
					break;
				}
			}
			Game_CreateTips(mid.getString(R.string.Tipa4));
		} else if (eventIdx == 7) {
			gameNowEvent.check_type = 0;
			gameNowEvent.setCollition(0, 100, 250, 155, 70);
			gameNowEvent.setFinishEventIdx(1, -1);
			gameNowEvent.initMark(3, 109+ORZCanvas.offset2, 305);
			Game_CreateTips(mid.getString(R.string.Tipa5));
		} else if (eventIdx == 8) {
			gameNowEvent.check_type = 0;
			gameNowEvent.setCollition(0, 349, 142, 45, 45);
			gameNowEvent.setFinishEventIdx(1, -1);
			gameNowEvent.initMark(3, 327, 167);
			Game_CreateTips(mid.getString(R.string.Tipa6));
		} else if (eventIdx == 9) {
			gameNowEvent.isAbleTouchEnded = false;
			gameNowEvent.check_type = 0;
			gameNowEvent.setCollition(0, 0, 0, GameDispy.SCREEN_WIDTH, 320);
			gameNowEvent.setFinishEventIdx(10, -1);
			gameNowEvent.initMark(0, 34, 80);
			Game_CreateTips(mid.getString(R.string.Tipa7));
		} else if (eventIdx == 10) {
			gameNowEvent.setCollition(1, 81, 0, 100, 100);
			gameNowEvent.check_type = 0;
			gameNowEvent.setFinishEventIdx(11, -1);
			gameNowEvent.initMark(0, 118+ORZCanvas.offset2, 81);
			Game_CreateTips(mid.getString(R.string.Tipa8));
		} else if (eventIdx == 11) {
			gameNowEvent.check_type = 1;
			int row = 1;
			int col = 2;
			gameNowEvent.setCheckItemMap(0, row, col);
			gameNowEvent.setFinishEventIdx(12, -1);
			gameNowEvent.initMark(1, GetItemXWithCol(col), GetMapYWithRow(row));
			Game_CreateTips(mid.getString(R.string.Tipa9));
		} else if (eventIdx == 12) {
			gameNowEvent.isPauseGame = false;
			gameNowEvent.isAbleTouchBegan = false;
			gameNowEvent.isAbleTouchMoved = false;
			gameNowEvent.isAbleTouchEnded = false;
			// Check type 8 finishes when addDanderValue adds dander.
			gameNowEvent.check_type = 8;
			gameNowEvent.setFinishEventIdx(13, -1);
			addRandomEnemy(0, 1);
			Game_CreateTips(mid.getString(R.string.Tipa10));
		} else if (eventIdx == 13) {
			gameNowEvent.isAbleTouchMoved = false;
			gameNowEvent.isAbleTouchEnded = false;
			gameNowEvent.check_type = 0;
			gameNowEvent.setCollition(0, 0, 0, GameDispy.SCREEN_WIDTH, 320);
			gameNowEvent.setFinishEventIdx(14, -1);
			gameNowEvent.initMark(2, 52, 104);
			Game_CreateTips(mid.getString(R.string.Tipa11));
		} else if (eventIdx == 14) {
			gameNowEvent.isPauseGame = false;
			gameNowEvent.isAbleTouchBegan = false;
			gameNowEvent.isAbleTouchMoved = false;
			gameNowEvent.isAbleTouchEnded = false;
			gameNowEvent.check_type = 2;
			gameNowEvent.setCollition(0, 331, 167, 60, 60);
			gameNowEvent.setFinishEventIdx(15, -1);
			addRandomEnemy(1, 2);
			Game_CreateTips(mid.getString(R.string.Tipa12));
		} else if (eventIdx == 15) {
			gameNowEvent.isAbleBuildSkill = true;
			gameNowEvent.isAbleTouchMoved = false;
			gameNowEvent.isAbleTouchEnded = false;
			gameNowEvent.check_type = 6;
			gameNowEvent.setCheckCard(1, 0);
			gameNowEvent.setFinishEventIdx(16, -1);
			gameNowEvent.initMark(3, 137, 299);
			Game_CreateTips(mid.getString(R.string.Tipa13));
			nowSkillID = -1;
		} else if (eventIdx == 16) {
			gameNowEvent.isAbleBuildSkill = true;
			gameNowEvent.check_type = 3;
			int row = 2;
			int col = 6;
			gameNowEvent.setCheckItemMap(0, row, col);
			gameNowEvent.setFinishEventIdx(17, -1);
			gameNowEvent.initMark(1, GetItemXWithCol(col), GetMapYWithRow(row));
			Game_CreateTips(mid.getString(R.string.Tipa14));
		} else if (eventIdx == 17) {
			gameNowEvent.isPauseGame = false;
			gameNowEvent.check_type = 5;
			// Success event 0 leads to the pass state through the check at the end of this method.
			gameNowEvent.setFinishEventIdx(0, -1);
			Game_CreateTips(mid.getString(R.string.Tipa15));
		} else if (eventIdx == 18) {
			gameNowEvent.check_type = 0;
			gameNowEvent.setCollition(0, 0, 0, GameDispy.SCREEN_WIDTH, 320);
			gameNowEvent.setFinishEventIdx(19, -1);
			gameNowEvent.initMark(0, 118+ORZCanvas.offset2, 81);
			Game_CreateTips(mid.getString(R.string.Tipa16));
		} else if (eventIdx == 19) {
			gameNowEvent.isPauseGame = false;
			gameNowEvent.check_type = 1;
			int row = 1;
			int col = 2;
			gameNowEvent.setCheckItemMap(1, row, col);
			gameNowEvent.setFinishEventIdx(20, -1);
			gameNowEvent.initMark(1, GetItemXWithCol(col), GetMapYWithRow(row));
			Game_CreateTips(mid.getString(R.string.Tipa17));
		} else if (eventIdx == 20) {
			gameNowEvent.isPauseGame = false;
			// Check type 7 finishes when addSoul creates a soul.
			gameNowEvent.check_type = 7;
			gameNowEvent.setFinishEventIdx(21, -1);
		} else if (eventIdx == 21) {
			gameNowEvent.check_type = 0;
			int x = 0, y = 0;
			Soul sl;
			for (int i = 0; i < 4; i++) {
				// only the first soul of each row is looked at
				for (int j = 0; j < this.aryAllSoul[i].size(); j++) {
					sl = this.aryAllSoul[i].elementAt(j);
					x = (int) sl.x;
					y = (int) sl.y;
					break;
				}
			}
			// x and y end as the first soul of the last non-empty row, or (0, 0) when there are
			// none.
			gameNowEvent.setCollition(0, x - 40, y - 40, 80, 80);
			gameNowEvent.setFinishEventIdx(22, -1);
			gameNowEvent.initMark(3, x - 40, y);
			Game_CreateTips(mid.getString(R.string.Tipa18));
		} else if (eventIdx == 22) {
			gameNowEvent.isPauseGame = false;
			gameNowEvent.check_type = 0;
			gameNowEvent.setCollition(0, 0, 0, GameDispy.SCREEN_WIDTH, 320);
			gameNowEvent.setFinishEventIdx(23, -1);
			gameNowEvent.initMark(0, 34, 80);
			Game_CreateTips(mid.getString(R.string.Tipa19));
		} else if (eventIdx == 23) {
			gameNowEvent.isPauseGame = false;
			gameNowEvent.check_type = 4;
			gameNowEvent.setCheckItemTotal(4, 1);
			gameNowEvent.setFinishEventIdx(24, -1);
			Game_CreateTips(mid.getString(R.string.Tipa20));
		} else if (eventIdx == 24) {
			gameNowEvent.check_type = 0;
			gameNowEvent.setCollition(0, 0, 0, GameDispy.SCREEN_WIDTH, 320);
			gameNowEvent.setFinishEventIdx(25, -1);
			gameNowEvent.initMark(0, 454+ORZCanvas.offset2, 75);
			Game_CreateTips(mid.getString(R.string.Tipa21));
		} else if (eventIdx == 25) {
			gameNowEvent.isPauseGame = false;
			gameNowEvent.check_type = 1;
			int row = 0;
			int col = 0;
			Item it;
			// The break leaves only the inner loop, so the type 1 item found in the last such row
			// decides the cell.
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < this.aryAllDevil[i].size(); j++) {
					it = this.aryAllDevil[i].elementAt(j);
					if (it.type == 1) {
						row = it.getRow();
						col = it.getCol();
						break;
					}
				}
			}
			gameNowEvent.setCheckItemMap(-2, row, col);
			gameNowEvent.setFinishEventIdx(2, -1);
			gameNowEvent.initMark(1, GetItemXWithCol(col), GetMapYWithRow(row));
			Game_CreateTips(mid.getString(R.string.Tipa22));
		} else if (eventIdx == 26) {
			gameNowEvent.isPauseGame = false;
			gameNowEvent.check_type = 1;
			int row = 0;
			int col = 0;
			gameNowEvent.setCheckItemMap(1, row, col);
			gameNowEvent.setFinishEventIdx(27, -1);
			gameNowEvent.initMark(1, GetItemXWithCol(col), GetMapYWithRow(row));
			Game_CreateTips(mid.getString(R.string.Tipa23));
		} else if (eventIdx == 27) {
			gameNowEvent.isPauseGame = false;
			gameNowEvent.check_type = 1;
			int row = 1;
			int col = 0;
			gameNowEvent.setCheckItemMap(1, row, col);
			gameNowEvent.setFinishEventIdx(28, -1);
			gameNowEvent.initMark(1, GetItemXWithCol(col), GetMapYWithRow(row));
			Game_CreateTips(mid.getString(R.string.Tipa24));
		} else if (eventIdx == 28) {
			gameNowEvent.isPauseGame = false;
			gameNowEvent.check_type = 1;
			int row = 2;
			int col = 0;
			gameNowEvent.setCheckItemMap(1, row, col);
			gameNowEvent.setFinishEventIdx(29, -1);
			gameNowEvent.initMark(1, GetItemXWithCol(col), GetMapYWithRow(row));
			Game_CreateTips(mid.getString(R.string.Tipa25));
		} else if (eventIdx == 29) {
			gameNowEvent.isPauseGame = false;
			gameNowEvent.isAbleTouchMoved = false;
			gameNowEvent.check_type = 9;
			gameNowEvent.setFinishEventIdx(30, -1);
			Game_CreateTips(mid.getString(R.string.Tipa26));
		} else if (eventIdx == 30) {
			gameNowEvent.isPauseGame = false;
			gameNowEvent.check_type = 2;
			gameNowEvent.isAbleTouchMoved = false;
			gameNowEvent.setCollition(0, 380, 107, 60, 60);
			gameNowEvent.setFinishEventIdx(31, -1);
			addRandomEnemy(1, 1);
			Game_CreateTips(mid.getString(R.string.Tipa27));
		} else if (eventIdx == 31) {
			gameNowEvent.isPauseGame = true;
			gameNowEvent.check_type = 1;
			int row = 1;
			int col = 5;
			gameNowEvent.setCheckItemMap(2, row, col);
			gameNowEvent.setFinishEventIdx(32, -1);
			gameNowEvent.initMark(1, GetItemXWithCol(col), GetMapYWithRow(row));
			Game_CreateTips(mid.getString(R.string.Tipa28));
		} else if (eventIdx == 32) {
			gameNowEvent.isPauseGame = false;
			gameNowEvent.check_type = 1;
			int row = 1;
			int col = 2;
			gameNowEvent.setCheckItemMap(0, row, col);
			gameNowEvent.setFinishEventIdx(2, -1);
			gameNowEvent.initMark(1, GetItemXWithCol(col), GetMapYWithRow(row));
			Game_CreateTips(mid.getString(R.string.Tipa29));
		}
		isGameUpdatePause = gameNowEvent.isPauseGame;
		// An event whose event_idx is 0 ends the level straight away.
		if (gameNowEvent.event_idx == 0) {
			this.initState(STATE_GAME_PASS);
		}
	}

	/**
	 * A type of -1 picks a random enemy type; a row of -1 picks a random row other than last_row.
	 */
	public void addRandomEnemy(int type, int row) {
		int dx, dy;
		if (type == -1) {
			type = pRandom(0, total_enemy_type);
		}
		if (row == -1) {
			row = pRandom(0, 4);
			while (last_row == row) {
				row = pRandom(0, 4);
			}

		}
		last_row = row;
		dy = GetItemYWithRow(row);
		dx = DEFAULT_ENEMY_CREATE_X + pRandom(20, 40);
		addCEnemy(type, dx, dy, row, -1);
	}

	/**
	 * app_state 0 with isLoading set hands control to the loading screen for the given load type.
	 */
	public void SetLoad(int index) {
		this.loadType = index;
		this.app_state = 0;
		this.count_loading_display = 0;
		this.isLoading = true;
	}

	/**
	 * Clears the play data and enemy ids, drops skill and magic selections, then restarts through
	 * the begining state.
	 */
	public void resumeGameData() {
		Game_ResetGameData();
		ResetEnemyID();
		isSkillButton = false;
		nowSkillID = -1;
		bl_movingMagic = false;
		this.isGamePlaying = false;
		initState(STATE_GAME_BEGINING);
	}

	void ResetEnemyID() {
		this.Data_enemy_count = 0;
	}

	/**
	 * Places, upgrades or removes an item at the selected cell when the touch ends; a cell right
	 * of the build line cancels the selection.
	 */
	public void setTouchItem_ToCItem(float x, float y) {
		float dx = GetItemXWithCol(ItemSelectCol);
		int build_line = GetMapColWithX(dx);
		if (build_line > item_build_line_col) {
			TouchItem_Init();
			return;
		}
		if (x > ITEM_DISPALY_START_X&& x < ITEM_DISPALY_END_X&& y > ITEM_DISPALY_START_Y
				&& y < ITEM_DISPALY_END_Y) {
			// The labelled block lets each rejection skip straight to the selection clean-up at
			// the end.
			At_main: {
				float dy = GetItemYWithRow(ItemSelectRow);
				int row = ItemSelectRow;
				int col = ItemSelectCol;
				int type = ItemSelect;
				int check_type;
				boolean isBuild = true;
				if (!isSkipHowToPlay) {
					check_type = this.gameNowEvent.check_type;
					// In a check-type-1 tutorial step the placement is checked first; a wrong one
					// starts the failure event and builds nothing.
					if (check_type == 1) {
						isBuild = this.gameNowEvent.isCheckOk_ItemMap(type,
								row, col);
						if (isBuild) {
							this
									.Game_Init_Event(this.gameNowEvent.eventIdx_s);
						} else {
							this
									.Game_Init_Event(this.gameNowEvent.eventIdx_f);
						}
					}
				}
				if (!isBuild) {
					break At_main;
				}
				if(row< 0|| col< 0)break At_main;
				boolean isEmpty;
				Item item;
				// Type 11 covers two columns, so it needs a free 90 by 40 px area starting 5 px
				// into the cell and a column left of both the build line and column 8.
				if (type == 11) {
					if (col > this.item_build_line_col - 1) {
						break At_main;
					}
					if(col>=8){
						break At_main;
					}
					isEmpty = true;
					int mapx = GetMapXWithCol(col)+5;
					int mapy = GetMapYWithRow(row)+5;
					int mapw = 90;
					int maph = 40;
					Rect rect = new Rect(mapx,mapy,mapx+mapw,mapy+maph);
					for (int i = 0; i < this.aryAllDevil[row].size(); i++) {
						item = this.aryAllDevil[row].elementAt(i);
						if (item.checkCollitionsWithRect(rect)) {
							isEmpty = false;
							break;
						}
					}
					if (isEmpty) {
						if(addCItem(type, dx, dy, row, col)){
							for (int i = 0; i < myItemList.size(); i++) {
								Card card = myItemList.elementAt(i);
								if (type == card.type) {
									// The soul cost is taken from the first chosen card of this
									// type, which is then put on delay.
									this.player_soul -= card.soul_need;
									card.enableDelay();
									break;
								}
							}
						}
					}
				} else if (type >= 12) {
					Card card;
					for (int i = 0; i < this.aryAllDevil[row].size(); i++) {
						item = this.aryAllDevil[row].elementAt(i);
						if (item
								.checkCollitionsWithPoint(new Point((int) dx,
										(int) dy))) {
							int old_type = item.type;
							int upgrade_need = this.SPX_Devil[type].idx_data_upgrade_need;
							if (old_type == upgrade_need) {
								this.aryAllDevil[row].removeElement(item);
								if(addCItem(type, dx, dy, row, col)){
									for (int j = 0; j < myItemList.size(); j++) {
										card = myItemList.elementAt(j);
										if (type == card.type) {
											this.player_soul -= card.soul_need;
											card.enableDelay();
											break;
										}
									}
								}
							}
							break;
						}
					}
				} else if (type >= 0) {
					isEmpty = true;
					for (int i = 0; i < this.aryAllDevil[row].size(); i++) {
						item = this.aryAllDevil[row].elementAt(i);
						item.GetCollitionRect();

						if (item
								.checkCollitionsWithPoint(new Point((int) dx,
										(int) dy))) {
							isEmpty = false;
							break;
						}
					}
					if (isEmpty) {
						if(addCItem(type, dx, dy, row, col)){
							for (int i = 0; i < myItemList.size(); i++) {
								Card card = myItemList.elementAt(i);
								if (type == card.type) {
									this.player_soul -= card.soul_need;
									card.enableDelay();
									break;
								}
							}
						}
					}
				} else {
					for (int i = 0; i < this.aryAllDevil[row].size(); i++) {
						item = this.aryAllDevil[row].elementAt(i);
						if (item
								.checkCollitionsWithPoint(new Point((int) dx,
										(int) dy))) {
							addDander(row, item.x, item.y, 2);
							this.aryAllDevil[row].removeElement(item);
							break;
						}
					}
				}
				}
		} else {
			if (!isSkipHowToPlay&&gameNowEvent.check_type == 1)
				Game_Init_Event(this.gameNowEvent.eventIdx_f);
		}
		// Touches that end below ITEM_DISPALY_START_Y clear the selection.
		if (y > ITEM_DISPALY_START_Y) {
			TouchItem_Init();
		}
	}

	/**
	 * -1 means no item is selected.
	 */
	void TouchItem_Init() {
		this.ItemSelect = -1;
	}

	/**
	 * Lists scroll three cards at a time, 195 px per step.
	 */
	void Shop_SetSkillListDown() {
		if (shop_display_skill_idx > 0) {
			shop_display_skill_idx-=3;
			moveCardBarList(shopSkillList, 0, 195);
		}
	}

	/**
	 * Only cards in state 0 are shifted.
	 */
	void moveCardBarList(Vector<Card> cardList, int offset_x, int offset_y) {
		playSound(IDX_SND_BUTTON);
		Card card; 
		for (int i = 0; i < cardList.size(); i++) {
			card = cardList.elementAt(i);
			if (card.state == 0) {
				card.setMove_x(card.x + offset_x, card.y + offset_y, 0);
			}
		}
	}

	/**
	 * needBuy is false when the item is already owned; the price is read from the sale row
	 * shop_display_item_nowDisplayIdx.
	 */
	void Shop_ChangeItemDisplay(Card sale_card) {
		this.shop_isTouchBuy = false;
		int type = sale_card.type;
		this.shop_display_item_needBuy = true;
		Card card;
		for (int i = 0; i < this.readyItemList.size(); i++) {
			card = this.readyItemList.elementAt(i);
			if (type == card.type) {
				this.shop_display_item_needBuy = false;
				break;
			}
		}
		this.shop_display_item_needBuy_value = Integer
				.parseInt(this.GetSaleItemData(shop_display_item_nowDisplayIdx,IDX_ITEMSHOP_DATA_VALUE));

	}

	void Shop_SetItemList_Down() {
		if (shop_display_item_idx > 0) {
			shop_display_item_idx-=3;
			moveCardBarList(saleItemList, 0, 195);
		}
	}

	public void Shop_SetSkillListUp() {
		int shop_list_total = shopSkillList.size();
		if (shop_display_skill_idx < shop_list_total -3) {
			shop_display_skill_idx+=3;
			moveCardBarList(shopSkillList, 0, -195);
		}
	}

	void Shop_SetItemList_Up() {
		int shop_list_total = saleItemList.size();
		if (shop_display_item_idx < shop_list_total -3) {
			shop_display_item_idx+=3;
			moveCardBarList(saleItemList, 0, -195);
		}
	}

	/**
	 * Loads the current wave of the level's bash file: split by "<w>" into waves (the last piece
	 * is not counted), then by "<h>" into a header and an entry list.
	 */
	public void Game_RandomEnemy_InitWaveList(Boolean isStart) {
		String tmp;
		byte[] by = this.display.readFile("bash/g"
				 + des_datas[IDX_DES_BASH_ID] + ".bash", mid);
		tmp = StringFunction.convertToUTF(by);
		String[] waves = StringFunction.split(tmp, "<w>");
		game_randomEnemyList_total = waves.length - 1;
		String[] string_data = StringFunction.split(waves[game_randomEnemyList_wave], "<h>");
		String[] head_data = StringFunction.split(string_data[0], "<br>");
		// A tip field longer than two characters is shown and disappears after 3 units.
		if(head_data.length>IDX_BASH_TIPS_STRING&&head_data[IDX_BASH_TIPS_STRING].length()>2){
		Game_CreateTips( head_data[IDX_BASH_TIPS_STRING]);
		gameNowTips.setAutoDie(3); 
		}
		game_randomEnemyList_type = Integer.parseInt(head_data[IDX_BASH_LISTTYPE]);
		game_randomEnemyList_coolDown = Integer.parseInt(head_data[IDX_BASH_COOLDOWN]);
		// List types 2 and 3 arm an enchantment of etype_ty1 or etype_ty2 after twice the
		// cooldown; any other type disarms it.
		if(game_randomEnemyList_type==2){
			CreateEnchantmentReady(etype_ty1, game_randomEnemyList_coolDown*2);
		}else if(game_randomEnemyList_type==3){
			CreateEnchantmentReady(etype_ty2, game_randomEnemyList_coolDown*2);
		}else{
			game_randomEnemyList_enchantment = false;
			game_randomEnemyList_enchantmentReady = false;
		}
		game_randomEnemyList_boss = Integer.parseInt(head_data[IDX_BASH_BOSSID]);
		Boss_Init_Event(game_randomEnemyList_boss);
		game_randomEnemyList_randomType = Integer.parseInt(head_data[IDX_BASH_RANDOMTYPE]);
		// Each wave starts a fresh group of four rows for create type 1.
		random_idx = 0;
		// Entries are split by "<r>" with the last piece dropped, and each entry by "<br>".
		String[] list_data = StringFunction.split(string_data[1], "<r>");
		int list_total = list_data.length - 1;
		if (this.game_randomEnemyList_data.size() > 0) {
			this.game_randomEnemyList_data.removeAllElements();
		}
		for (int i = 0; i < list_total; i++) {
			String[] random_data = StringFunction.split(list_data[i], "<br>");
			this.game_randomEnemyList_data.addElement(random_data);
		}
	}

	/**
	 * Same flow as addToItemList for skill cards, except that a wrong card in the tutorial step is
	 * simply ignored.
	 */
	public void addToSkillList(Card tCard) {
		if (!isSkipHowToPlay&&gameNowEvent.check_type == 6) {
			if (!gameNowEvent.isCheckCardChoose(1,
					tCard.type)) {
				return;
			} else {
				Game_Init_Event(this.gameNowEvent.eventIdx_s);
			}
		}
		if (this.mySkillList.size()< this.skillListSize) {
			int x = tCard.x;
			int y = tCard.y;
			Card card;
			if (!tCard.isDelay) {
				tCard.enableDelay();
				card = new Card(this);
				card.initWithSkillType(tCard.type, x, y);
				int size = mySkillList.size()+ 1;
				int cid;
				if (size > 5) {
					card.setMove_x(353, CHOOSE_SKILL_BAR_SY, 0);
					cid = 5 - size;
					for (int i = 0; i < this.mySkillList.size(); i++) {
						card = this.mySkillList.elementAt(i);
						if (card.state == 0) {
							card.setMove_x(cid* CHOOSE_SKILL_BAR_W + CHOOSE_SKILL_BAR_SX, CHOOSE_SKILL_BAR_SY, 0);
							cid++;
						}
					}
				} else {
					// Slot n sits at n * CHOOSE_SKILL_BAR_W + CHOOSE_SKILL_BAR_SX on
					// CHOOSE_SKILL_BAR_SY.
					card.setMove_x(mySkillList.size() * CHOOSE_SKILL_BAR_W + CHOOSE_SKILL_BAR_SX, CHOOSE_SKILL_BAR_SY, 0);
				}
				this.mySkillList.addElement(card);
			}
		}
	}

	/**
	 * Sends a chosen skill card back to its spot in the choose grid and re-enables the source
	 * card.
	 */
	void removeFromSkillList(int idx) {
		Card card = this.mySkillList.elementAt(idx);
		int type = card.type;
		int size;
		Card card2,firstCard;
		int tx = 0;
		int ty = 0;
		int listIdx = type;
		Card cd;
		int i;
		for (i = 0; i < this.chooseSkillList.size(); i++) {
			cd = this.chooseSkillList.elementAt(i);
			if (cd.type == type) {
				listIdx = i;
				break;
			}
		}
		Card tCard = this.chooseSkillList.elementAt(listIdx);
		tCard.disableDelay();
		tx = tCard.x;
		ty = tCard.y;
		card.setMove_x(tx, ty, 3);
		size = this.mySkillList.size()- 1;
		if (size > 5) {
			int cid = 5 - size;
			firstCard = this.mySkillList.elementAt(0);
			if (firstCard.x== CHOOSE_SKILL_BAR_SX&& firstCard.y== CHOOSE_SKILL_BAR_SY){
				cid = 0;
			}
			for (i = 0; i < this.mySkillList.size(); i++) {
				card2 = this.mySkillList.elementAt(i);
				if (firstCard.state == 0) {
					card2.setMove_x(cid* CHOOSE_SKILL_BAR_W + CHOOSE_SKILL_BAR_SX, CHOOSE_SKILL_BAR_SY, 0);
					cid++;
				}
			}
		} else {
			int cid = 0;
			for (i = 0; i < this.mySkillList.size(); i++) {
				card2 = this.mySkillList.elementAt(i);
				if (card2.state == 0) {
					card2.setMove_x(cid* CHOOSE_SKILL_BAR_W + CHOOSE_SKILL_BAR_SX, CHOOSE_SKILL_BAR_SY, 0);
					cid++;
				}
			}
		}
	}

	void Shop_changeDisplayString(int idx, int level) {
	}

	/**
	 * Upgrades only below the maximum level; the price is field 7 of the next-level row of the
	 * skill shown in the shop. A price of 0 or less does nothing and a shortfall opens dialog 5.
	 */
	void upgradeSkill(int skillId, int level) {
		if (level < Skill.getData(skillId, 11,true)) {
			int needMoney = Integer.parseInt(NextSkill[shop_display_skill_nowDisplayIdx][7]);
			if (needMoney > 0) {
				if (player_money >= needMoney) {
					player_money -= needMoney;
				} else {
					mid.showDialog(5);
					return;
				}
			} else {
				return;
			}
			// Every shop card of the shown type is upgraded, then the profile is saved and the
			// next-level table rebuilt.
			for(int i = 0;i<shopSkillList.size();i++){
				if(shopSkillList.elementAt(i).type == shop_display_skill_nowDisplayIdx)
					UPDATEMAGIC(shopSkillList.elementAt(i));
			}
			Game_SaveData();
			this.UpDateSkill();
			mid.mHandler.sendEmptyMessage(1);
		}
	}

	void initSkillData(int type, int level) {
	}

	/**
	 * Type 11 is shifted 25 px left for the cell calculation, then the display x gets the 25 back;
	 * column and row are capped at 8 and 3.
	 */
	void setTouchItem_XY(float x, float y) {
		int col;
		int row;
		ItemSelectYY = y;
		if (ItemSelect == 11) {
			x -= 25;
		}
		col = GetMapColWithX(x);
		col = Math.min(col, 8);
		row = GetMapRowWithY(y);
		row = Math.min(row, 3);
		ItemSelectX = ItemSelect == 11 ? x + 25 : x;
		ItemSelectY = y;
		ItemSelectCol = col;
		ItemSelectRow = row;
	}

	/**
	 * The remove button, or any type outside the item range, switches to removal mode; choosing
	 * the same type again clears the selection.
	 */
	void setTouchItem_Spx(int type, float x, float y) {
		this.isTouchingItemCreating = true;
		if (type == IDX_ITEYP_REMOVE_BUTTON || type >= TOTAL_ITEM_TYPE) {
			TouchItem_Init();
			this.money.sequenceIndex=35;
			ItemSelect = IDX_ITEYP_REMOVE_BUTTON;
		} else {
			if (ItemSelect != type) {
				ItemSelect = type;
			} else {
				TouchItem_Init();
			}
		}
		ItemSelectX = x;
		ItemSelectY = y;
		setTouchItem_XY(x, y);
		this.isTouchingItemCreating = false;
	}

	/**
	 * The fireball starts ten steps up-left of the target cell; with steps of 7 and 30 px it
	 * starts 70 px left and 300 px above and falls onto the cell.
	 */
	boolean Magic_FireBall(float x, float y) {
		int row = GetMapRowWithY(y);
		if(row < 0 || row >= 4){
			return false;
		}
		Effects ef = new Effects(this);
		int target_y = GetItemYWithRow(row);
		int target_x = GetItemXWithMapX((int) x);
		int addx = pRandom(5, 10);
		int addy = pRandom(20, 40);
		int count = 10;
		int start_x = target_x - addx * count;
		int start_y = target_y - addy * count;
		ef.initWithType(1, start_x, start_y);
		ef.setDoomsday(target_x, target_y, addx, addy);
		ef.row = row;
		ef.power = Integer.parseInt(Skill.getData(0, 1));
		ef.rangeType = Integer.parseInt(Skill.getData(0, 4));
		this.aryAllEffect[row].addElement(ef);
		return true;
	}

	/**
	 * Heals placed items within skill 2's range pattern; the sound plays only when at least one
	 * item was healed.
	 */
	boolean Magic_ItemTreat(float x, float y) {
		int range = Skill.getData(2, 4, true);
		int row = GetMapRowWithY(y);
		row = Math.min(row, 3);
		int tRow;
		boolean isFinish = false;
		System.out.println("GameResource.Magic_ItemTreat()"+range);
		switch (range) {
		case IDX_RANGE_MONOMER:
		case IDX_RANGE_ONE_ONE:
			Item item;
			for (int i = 0; i < this.aryAllDevil[row].size(); i++) {
				item = this.aryAllDevil[row].elementAt(i);
				if (item.checkCollitionsWithPoint(new Point((int) x, (int) y))) {
					item.therapy();
					isFinish = true;
					break;
				}
			}
			break;
		case IDX_RANGE_ONE_THREE:
		case IDX_RANGE_CROSS:
		case IDX_RANGE_THREE_THREE:
			// Row-based patterns test the rows around the tap with a 5 by 5 rect at each item's
			// origin against the area from CheckCollition.
			for (int i = -1; i <= 1; i++) {
				tRow = row + i;
				if (tRow < 0 || tRow >= 4) {
					continue;
				}
				for (int j = 0; j < aryAllDevil[tRow].size(); j++) {
					item = this.aryAllDevil[tRow].elementAt(j);
					if (CheckCollition(range, x, y, new Rect((int) item.x,
							(int) item.y, (int) item.x + 5, (int) item.y + 5))) {
						item.therapy();
						isFinish = true;
					}
				}
			}
			break;
		// Full-screen range heals every placed item.
		case IDX_RANGE_ONE_FRAME:
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < this.aryAllDevil[i].size(); j++) {
					item = this.aryAllDevil[i].elementAt(j);
					item.therapy();
					isFinish = true;
				}
			}
			break;
		case IDX_RANGE_ONE_FOUR:
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < this.aryAllDevil[i].size(); j++) {
					item = this.aryAllDevil[i].elementAt(j);
					if (CheckCollition(range, x, y, new Rect((int) item.x,
							(int) item.y, (int) item.x + 5, (int) item.y + 5))) {
						item.therapy();
						isFinish = true;
					}
				}
			}
			break;
		default:
			break;

		}
		if (isFinish) {
			playSound(IDX_SND_SKILL_TREAT);
		}
		return isFinish;
	}

	/**
	 * Two-tap swap. The first tap stores a copy of the tapped item (type 11 items cannot be
	 * picked) and returns false.
	 */
	boolean Magic_Exchange_Item(int x, int y) {
		int row = GetMapRowWithY(y);
		if(row < 0 || row >= 4){
			return false;
		}
		int col = GetMapColWithX(x);
		if(col < 0 || col >= 9){
			return false;
		}
		Item item;
		Item it;
		if (item_exchange_item[0] == null) {
			for (int i = 0; i < this.aryAllDevil[row].size(); i++) {
				item = this.aryAllDevil[row].elementAt(i);
				if (item.type != 11) {
					if (item.checkCollitionsWithRow(row, col)) {
						item_exchange_item[0] = new Item(this);
						item_exchange_item[0].initWithSprite(SPX_Devil[item.idx_spx]);
						item_exchange_item[0].initWithCItem(item);
						break;
					}
				} else {
					if (item.checkCollitionsWithPoint(new Point(x, y))) {
						return false;
					}
				}

			}
			return false;
		}
		// With both slots filled, each original item is set to state 3 and a copy of the other is
		// added moving to its cell.
		if (item_exchange_item[1] != null) {
			int lRow = item_exchange_item[0].getRow();
			for (int i = 0; i < aryAllDevil[lRow].size(); i++) {
				it = aryAllDevil[lRow].elementAt(i);
				if (item_exchange_item[0].getCol() == it.getCol()) {
					col = GetMapColWithX(it.x);
					int dx = GetItemXWithCol(col);
					int dy = GetItemYWithRow(lRow);
					item = new Item(this);

					item.initWithSprite(SPX_Devil[item_exchange_item[1].idx_spx]);
					item.initWithCItem(item_exchange_item[1]);
					item.MoveTarget(dx, dy);
					aryAllDevil[lRow].addElement(item);
					it.state = 3;
					break;
				}
			}
			
			lRow = item_exchange_item[1].getRow();
			for (int i = 0; i < aryAllDevil[lRow].size(); i++) {
				it = aryAllDevil[lRow].elementAt(i);
				if (item_exchange_item[1].getCol() == it.getCol()) {
					col = GetMapColWithX(it.x);
					int dx = GetItemXWithCol(col);
					int dy = GetItemYWithRow(lRow);
					item = new Item(this);

					item.initWithSprite(SPX_Devil[item_exchange_item[0].idx_spx]);
					item.initWithCItem(item_exchange_item[0]);
					item.MoveTarget(dx, dy);
					aryAllDevil[lRow].addElement(item);
					it.state = 3;
					break;
				}
			}
			
			Magic_Exchange_Init();
			return true;
		}
		// Tapping the first item's own cell cancels the exchange.
		if (item_exchange_item[0].checkCollitionsWithRow(row, col)) {
			Magic_Exchange_Init();
			return false;
		}
		for (int j = 0; j < aryAllDevil[row].size(); j++) {
			item = aryAllDevil[row].elementAt(j);

			if (item.type != 11) {
				if (item.checkCollitionsWithRow(row, col)) {
					item_exchange_item[1] = new Item(this);
					item_exchange_item[1].initWithSprite(SPX_Devil[item.idx_spx]);
					item_exchange_item[1].initWithCItem(item);
					// A second item fills slot 1 and the recursive call performs the swap.
					return Magic_Exchange_Item(x, y);
				}

			} else {
				if (item.checkCollitionsWithPoint(new Point(x, y))) {
					return false;
				}
			}
		}
		// An empty cell within the build line moves the first item there instead.
		col = GetMapColWithX(x);
		if (col > item_build_line_col) {
			return false;
		}
		int lRow = item_exchange_item[0].getRow();
		for (int i = 0; i < aryAllDevil[lRow].size(); i++) {
			item = aryAllDevil[lRow].elementAt(i);
			if (item_exchange_item[0].getCol() == item.getCol()) {
				item_exchange_item[0].initWithCItem(item);
				item.state = 3;
				break;
			}
		}
		int dx = GetItemXWithCol(col);
		int dy = GetItemYWithRow(row);
		item = new Item(this);

		item.initWithSprite(SPX_Devil[item_exchange_item[0].idx_spx]);
		item.initWithCItem(item_exchange_item[0]);
		item.MoveTarget(dx, dy);
		aryAllDevil[row].addElement(item);
		Magic_Exchange_Init();
		return true;
	}

	/**
	 * Builds the range area in pixels from the tapped cell's corner (xx, yy) using 50 px steps;
	 * for a corner at (100, 100) the three-one area is (50, 100)-(250, 150). Rect.intersects needs
	 * overlap, not just touching edges.
	 */
	boolean CheckCollition(int rangeType, float x, float y, Rect rect) {
		int sRow = GetMapRowWithY(y);
		int sCol = GetMapColWithX(x);
		int xx = GetMapXWithCol(sCol);
		int yy = GetMapYWithRow(sRow);
		Rect sRect = null;
		Rect sRect2 = null;
			switch (rangeType) {
			case IDX_RANGE_MONOMER:
			case IDX_RANGE_PUNCTURE:
			case IDX_RANGE_ONE_ONE:
				sRect = new Rect(xx, yy, xx + 50, yy + 50);
				break;
			case IDX_RANGE_THREE_ONE:
				sRect = new Rect(xx - 50, yy, xx + 150, yy + 50);
				break;
			case IDX_RANGE_ONE_THREE:
				sRect = new Rect(xx, yy - 50, xx + 50, yy + 150);
				break;
			case IDX_RANGE_CROSS:
				sRect = new Rect(xx - 50, yy, xx + 150, yy + 50);
				sRect2 = new Rect(xx, yy - 50, xx + 50, yy + 150);

				break;
			case IDX_RANGE_THREE_THREE:
				sRect = new Rect(xx - 50, yy - 50, xx + 150, yy + 150);

				break;
			case IDX_RANGE_ONE_LINE:
				sRect = new Rect(0, yy, 480, yy + 50);
				break;
			case IDX_RANGE_ONE_FRAME:
				sRect = new Rect(0, 0, 480, 320);
				break;
			case IDX_RANGE_ONE_FOUR:
				yy = GetMapYWithRow(0);
				sRect = new Rect(xx, yy, xx + 50, yy + 200);
				break;
			default:
				break;
			}
		if (Rect.intersects(rect, sRect)) {
			return true;
		} else if (rangeType == IDX_RANGE_CROSS) {
			if (Rect.intersects(rect, sRect2)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Flash type 1, then speeds up placed items.
	 */
	boolean Magic_ItemSpeedUp() {
		ctype_flashlight = 1;
		this.count_flashlight = 10;
		allItemSpeedUp();
		playSound(IDX_SND_SKILL_SPEEDUP);
		return true;
	}

	/**
	 * Clears the delay on every chosen item card and on every chosen skill card except type 9.
	 */
	boolean Magic_CardEnable() {
		for (Card card : this.myItemList) {
			card.disableDelay();
		}
		for (Card card : this.mySkillList) {
			if (card.type != 9) {
				card.disableDelay();
			}
		}
		return true;
	}

	public boolean Magic_CardDisable() {
		for (Card card : this.mySkillList) {
			if (card.type != 9) {
				card.CoolDown();
			}
		}
		return true;
	}

	/**
	 * Builds one meteor per cell, 36 in all, each starting 10 to 49 steps up-left; they are then
	 * moved to the row lists in random order, so their order within each row is shuffled.
	 */
	boolean Magic_Doomsday() {
		Effects ef;
		int target_y;
		int target_x;
		int addx, addy, count, start_x, start_y;

		Vector<Effects> tmpReadyAerolite = new Vector<Effects>();
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 9; j++) {
				ef = new Effects(this);
				target_y = GetItemYWithRow(i);
				target_x = GetItemXWithCol(j);
				addx = pRandom(5, 10);
				addy = pRandom(20, 40);
				count = pRandom(10, 50);
				start_x = target_x - addx * count;
				start_y = target_y - addy * count;
				ef.initWithType(13, start_x, start_y);
				ef.setDoomsday(target_x, target_y, addx, addy);
				ef.row = i;
				ef.attack_effect = 8;
				ef.power = Skill.getData(8, 1,true);
				tmpReadyAerolite.addElement(ef);
			}
		}
		while (tmpReadyAerolite.size() > 0) {
			int idx = pRandom(0, tmpReadyAerolite.size());
			ef = tmpReadyAerolite.elementAt(idx);
			this.aryAllEffect[ef.row].addElement(ef);
			tmpReadyAerolite.removeElementAt(idx);
		}
		return true;
	}

	/**
	 * Slows attackable enemies left of the screen's right edge for skill 1 field 2 / 132 ticks.
	 */
	boolean Magic_EnemySlowDown() {
		int delay = Skill.getData(1, 2,true) / 132;
		Enemy em;
		for (int row = 0; row < 4; row++) {
			for(int i = 0;i<aryAllEnemy[row].size();i++){
				em = aryAllEnemy[row].elementAt(i);
				if (em.isCanAttack()&&em.x < GameDispy.SCREEN_WIDTH) {
					em.SetSlowDown(delay);
				}
			}
		}
		return true;
	}

	int ctype_flashlight;

	/**
	 * Freezes for skill 1 field 2 / 33 ticks, four times the slow-down value (6600 gives 200
	 * versus 50); the enchantment types etype_ty1 and etype_ty2 are not frozen.
	 */
	boolean Magic_EnemyColdStop() {
		ctype_flashlight = 0;
		this.count_flashlight = 10;
		playSound(IDX_SND_SKILL_ICE);
		int delay = Skill.getData(1, 2,true) / 33;
		int etype;
		Enemy em;
		for (int row = 0; row < 4; row++) {
			for(int i = 0;i<aryAllEnemy[row].size();i++){
				em = aryAllEnemy[row].elementAt(i);
				etype = em.type;
				if (etype != etype_ty1&& etype != etype_ty2
						&&em.isCanAttack()&&em.x < GameDispy.SCREEN_WIDTH) {
					em.SetCold(delay);
				}
			}
		}
		return true;
	}

	boolean Magic_AllEnemyShock(boolean isBagen) {
		if (isBagen) {
			Add_AutoEffect(9,
					GameDispy.SCREEN_WIDTH / 2, GameDispy.SCREEN_HEIGHT / 2, 0, -1);
		} else {
			screenShock();
			playSound(IDX_SND_SKILL_STOP);
			int delay = Skill.getData(7, 2,true) / 66;
			int power = Skill.getData(7, 1,true);
			Rect r = new Rect(0, 0, GameDispy.SCREEN_WIDTH,
					GameDispy.SCREEN_HEIGHT);
			Enemy em;
			for (int row = 0; row < 4; row++) {
				for(int i = 0;i<aryAllEnemy[row].size();i++){
					em = aryAllEnemy[row].elementAt(i);
					if (em.isCanAttack()&&em.checkCollitionsWithRect(r)){
						em.SetShock(delay, power);
					}
				}
			}
		}
		return true;
	}

	/**
	 * No sound plays while haveMusic is false.
	 */
	public void playSound(int id) {
		if (this.haveMusic)
			this.sound.playSound(id);
	}

	/**
	 * Every placed item except type 1 gets skill 4 field 2 / 33 ticks of speed-up.
	 */
	void allItemSpeedUp() {
		int delay = Skill.getData(4, 2,true) / 33;
		int type;
		Item it;
		for (int row = 0; row < 4; row++) {
			for (int i = 0; i < this.aryAllDevil[row].size(); i++) {
				it = this.aryAllDevil[row].elementAt(i);
				type = it.type;
				if (type != 1) {
					it.SetSpeedUp(delay);
				}

			}
		}
	}

	/**
	 * Buys the shown sale item: money is deducted, the item joins the owned list, the display is
	 * refreshed and the profile saved; without enough money dialog 5 opens.
	 */
	boolean Shop_BuyItem() {
		boolean result ;
		if (this.player_money >= shop_display_item_needBuy_value) {
			player_money -= shop_display_item_needBuy_value;
			Card card = this.saleItemList.elementAt(shop_display_item_nowDisplayIdx);
			updateReadyItemList(card.type);
			card.isPossess = true;
			Shop_ChangeItemDisplay(card);
			Game_SaveData();
			playSound(IDX_SHOP_BUY_FINISH);
			result = true;
		} else {
			mid.showDialog(5);
			result = false;
		}
		return result;
	}

	/**
	 * Rewrites every stored row: first the profile index, then the lite flag, then one record per
	 * profile.
	 */
	public void Game_SaveData() {
		sql.onUpgrade(sql.getWritableDatabase(), 1, 2);
		sql.insert(""+this.ProIndex);
		if(lite){
		sql.insert("1");
		}else{
			sql.insert("2");
		}
		for(int k = 0;k<mid.proFlieName.length;k++){
			if(k==ProIndex){
				// The current profile's record is rebuilt as name, level, money, the third numeric
				// field, item count with item types, skill count with type and level pairs, and
				// mid.imei; Game_LoadData reads them back in this order.
				sql.temp ="";
				sql.addStr(mid.proFlieName[k].getText().toString());
				sql.addStr(LV+"");
				sql.addStr(player_money + "");
				sql.addStr(this.player_技能点 + "");
				int size = this.readyItemList.size();
				sql.addStr(size+"");
				for (int i = 0; i < size; i++) {
					sql.addStr(this.readyItemList.elementAt(i).type+"");
				}
				 size = this.readySkillList.size();
				sql.addStr(size+"");
				for (int i = 0; i < size; i++) {
					sql.addStr(this.readySkillList.elementAt(i).type+"");
					sql.addStr(Skill.getData(readySkillList.elementAt(i).type, 10,true)+"");
				}
				sql.addStr(mid.imei);
				sql.insert(k);
			}else{
				// Other profiles are written back from the copies kept in sql.data.
				sql.insert(sql.data[k]);
			}
		}
	}

	/**
	 * Switches to profile ProIndex. With name true the stored name is shown in the UI; otherwise
	 * the stored name is replaced by the UI text.
	 */
	public void ChangFlie(boolean name) {
		this.readyItemList.removeAllElements();
		this.readySkillList.removeAllElements();
		sql.temp = sql.data[ProIndex];
		if(name){
			mid.proFlieName[ProIndex].setText(sql.cutLineFromContent());
		}else{
			sql.cutLineFromContent();
			sql.data[ProIndex] = mid.proFlieName[ProIndex].getText().toString()+'|'+sql.temp;
		}
		LV = sql.cutLineFromContent(true);
		player_money = sql.cutLineFromContent(true);
		// The third numeric field is read past without being kept.
		sql.cutLineFromContent(true);
		int size = sql.cutLineFromContent(true);
		for (int j = 0; j < size; j++) {
			this.updateReadyItemList(sql.cutLineFromContent(true));
		}
		size = sql.cutLineFromContent(true);
		for (int k = 0; k < size; k++) {
			int type = sql.cutLineFromContent(true);
			// The level is stored before updateReadySkillList so it loads that level's data.
			Skill.setData(type, 10, "" + sql.cutLineFromContent(true));
			this.updateReadySkillList(type);
		}
	}

	/**
	 * Starts from the default skills 10, 11, 12 and 0, then writes the header rows and the same
	 * empty record (placeholder name, zeros, every skill at level 1) for every profile.
	 */
	public void InitNewFile() {
		this.readyItemList.removeAllElements();
		this.readySkillList.removeAllElements();
		this.updateReadySkillList(10);
		this.updateReadySkillList(11);
		this.updateReadySkillList(12);
		this.updateReadySkillList(0);
		sql.insert(""+this.ProIndex);
		if(lite){
		sql.insert("1");
		}else{
			sql.insert("2");
		}
		for(int k = 0;k<mid.proFlieName.length;k++){
			sql.addStr(mid.getString(R.string.kong));
			sql.addStr(0+"");
			sql.addStr(0 + "");
			sql.addStr(this.player_技能点 + "");
			int size = this.readyItemList.size();
			sql.addStr(size+"");
			for (int i = 0; i < size; i++) {
				sql.addStr(this.readyItemList.elementAt(i).type+"");
			}
			 size = this.readySkillList.size();
			sql.addStr(size+"");
			for (int i = 0; i < size; i++) {
				sql.addStr(this.readySkillList.elementAt(i).type+"");
				sql.addStr(1+"");
			}
			sql.addStr(mid.imei);
			sql.insert(k);
		}
	}

	/**
	 * Resets the owned lists to the default skills, stores an empty record in slot index, then
	 * rewrites all stored rows.
	 */
	public void DeleteFile(int index) {
		this.readyItemList.removeAllElements();
		this.readySkillList.removeAllElements();
		this.updateReadySkillList(10);
		this.updateReadySkillList(11);
		this.updateReadySkillList(12);
		this.updateReadySkillList(0);
		LV = 0;
		player_money = 0;
		sql.temp ="";
		sql.addStr(mid.getString(R.string.kong));
		sql.addStr(0+"");
		sql.addStr(0 + "");
		sql.addStr(this.player_技能点 + "");
		int size = this.readyItemList.size();
		sql.addStr(size+"");
		for (int i = 0; i < size; i++) {
			sql.addStr(this.readyItemList.elementAt(i).type+"");
		}
		 size = this.readySkillList.size();
		sql.addStr(size+"");
		for (int i = 0; i < size; i++) {
			sql.addStr(this.readySkillList.elementAt(i).type+"");
			sql.addStr(1+"");
		}
		sql.addStr(mid.imei);
		sql.data[index] = sql.temp;
		
		sql.onUpgrade(sql.getWritableDatabase(), 1, 2);
		sql.insert(""+this.ProIndex);
		if(lite){
		sql.insert("1");
		}else{
			sql.insert("2");
		}
		for(int k = 0;k<mid.proFlieName.length;k++){
			sql.insert(sql.data[k]);
		}
	}
	
	/**
	 * Reads the stored rows in order: profile index, lite flag, then one record per profile from
	 * column 1. Only the active profile's record is parsed into level, money, items and skills.
	 */
	public void Game_LoadData() {
		Cursor c = null;
		this.readyItemList.removeAllElements();
		this.readySkillList.removeAllElements();
		try {

			c = sql.select();
			c.moveToFirst();
		ProIndex= Integer.parseInt(c.getString(1));
			c.moveToNext();
			if(Integer.parseInt(c.getString(1))==1){
			lite = true;
			}else{
			lite = false;
			}
			c.moveToNext();
			for (int i = 0; i < mid.proFlieName.length; i++) {
				sql.data[i] = c.getString(1);
				sql.temp = sql.data[i];
				c.moveToNext();
				mid.proFlieName[i].setText(sql.cutLineFromContent());
				if(i==this.ProIndex){
					LV = sql.cutLineFromContent(true);
					this.player_money = sql.cutLineFromContent(true);
					this.player_技能点 = sql.cutLineFromContent(true);
					int size = sql.cutLineFromContent(true);
					for (int j = 0; j < size; j++) {
						this.updateReadyItemList(sql.cutLineFromContent(true));
					}
					size = sql.cutLineFromContent(true);
					for (int k = 0; k < size; k++) {
						int type = sql.cutLineFromContent(true);
						String s = sql.cutLineFromContent();
						Skill.setData(type, 10, s);
						this.updateReadySkillList(type);
						}
					// A last field that differs from mid.imei closes the activity; errors while
					// reading it are ignored.
					try {
						String s = sql.cutLineFromContent();
						if(!mid.imei.equalsIgnoreCase(s))
						mid.finish();
						}catch (Exception e) {
						}
					}
				}
		} catch (Exception e) {
			// Any failure while reading, such as missing rows or unparsable numbers, falls back to
			// creating fresh records.
			e.printStackTrace();
			InitNewFile();
		}finally{
			if(c!=null)c.close();
		}
	}
	
}
