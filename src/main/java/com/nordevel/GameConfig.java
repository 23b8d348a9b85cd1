/*
 * Holds the game's shared constants in one interface with no methods. They cover pixel positions,
 * sizes, scales and speeds for screens and touch areas. They also give small integer codes for
 * states, sounds, images, enemies, items, bullets, effects and menus, and positions of fields
 * inside data records whose width a matching TOTAL value gives. Code reaches the values by
 * implementing the interface or by naming GameConfig. Many codes are the one before plus one, so
 * inserting or reordering a value shifts the rest of its chain. imgID and soundID turn image and
 * sound indices into Android resource ids.
 */
package com.nordevel;

/**
 * Fields declared in an interface are implicitly public, static and final, so no value below can
 * be reassigned at run time. Compile-time constants are copied into the classes that read them, so
 * changing one needs those classes recompiled.
 */
public interface GameConfig
{
	/**
	 * Origin and extent of the library info panel. If the panel moves XY_LIBRARY_INFO_MOVE_SPEED
	 * per step, crossing the 480 width takes 480 / 20 = 24 steps.
	 */
	static final int XY_LIBRARY_INFO_OFFSET_X = 0;
	static final int XY_LIBRARY_INFO_OFFSET_Y = 0;
	static final int XY_LIBRARY_INFO_OFFSET_W = 480;
	static final int XY_LIBRARY_INFO_OFFSET_H = 320;
	static final int XY_LIBRARY_INFO_MOVE_SPEED = 20;

	static final int ITEM_BAR_OFFSET_SY = -56;
	
	/**
	 * Library info layout positions written as hex literals; they are plain pixel numbers, for
	 * example 0x00e4 is 228 and 0x0020 is 32.
	 */
	static final int LIBRARY_INFO_CONTENT_X=0x00e4;
	static final int LIBRARY_INFO_CONTENT_Y=0x0020;
	static final int LIBRARY_INFO_NAME_X=0x007c	;
	static final int LIBRARY_INFO_NAME_Y=0x002d	;  
	static final int LIBRARY_INFO_SPX_X =  0x007c;
	static final int LIBRARY_INFO_SPX_Y =  0x00ea;
	static final int LIBRARY_INFO_HP_X=0x017a;
	static final int LIBRARY_INFO_HP_Y=0x00fd;  
	static final int LIBRARY_INFO_ATTACK_X=0x0118;
	static final int LIBRARY_INFO_ATTACK_Y=  0x00fd;  
	static final int LIBRARY_INFO_SKILL_FRAME_X= 0x25;
	static final int LIBRARY_INFO_SKILL_FRAME_Y= 0x71;
	static final int LIBRARY_INFO_SKILL_MASK_X= 0xde;
	static final int LIBRARY_INFO_SKILL_MASK_Y= 0xf6;
	
	static final float LIBRARY_INFO_STRING_SCALE=0.5f;
	
	
	static final int IMAGE_PAUSE_BG=9;
	
	static final int MAX_BUFF = 2048;
	static final int RUN_STEP_TIME = 50;

	/**
	 * Sound codes run from IDX_SND_TEST 0 up to 41. IDX_SND_TOTAL 42 equals the number of entries
	 * in soundID, so each code 0 to 41 is a valid position in that array.
	 */
	static final int IDX_SND_TEST=0;
	static final int IDX_SND_TOTAL=42;

	/**
	 * Each collectable kind has a per-pickup value and a target point on screen; money and soul
	 * also carry a maximum.
	 */
	static final int DANDER_VALUE_EACH=2;
	static final int DANDER_TARGET_X=20;
	static final int DANDER_TARGET_Y=68;

	static final int MONEY_VALUE_EACH=10;//钱
	static final int MONEY_VALUE_MAX=99999;
	static final int MONEY_TARGET_X=68;
	static final int MONEY_TARGET_Y=300;

	static final int SOUL_VALUE_EACH=30;//灵魂
	static final int SOUL_VALUE_MAX=9999;
	static final int SOUL_TARGET_X=22;
	static final int SOUL_TARGET_Y=26;
	static final int SOUL_W=40;
	static final int SOUL_H=40;
	static final int SOUL_OFFSET=25;
	/**
	 * Soul shadow copies step alpha by 0.3 and spacing by 5. SOUL_DELETE_TIME is a long, so it
	 * compares with long time values without a cast.
	 */
	static final float SOUL_SHADOW_EACH_ALPHA=0.3f;
	static final int SOUL_SHADOW_EACH_SPACE=5;
	static final long SOUL_DELETE_TIME=10000;
	
	/**
	 * Hex offsets for the choose screen: 0x108 is 264 and 0x41 is 65.
	 */
	static final int CHOOSE_FRAME_OFFSET_Y= 0x108;
	static final int CHOOSE_BAR_OFFSET_Y= 0x41;
	static final float SKILL_CARD_SCALE=0.7f;
	static final float ITME_CARD_SCALE = 0.6f;
	
	static final float BOSS_SHADOW_EACH_ALPHA=0.1f;
	static final int BOSS_SHADOW_EACH_SPACE=10;
	
	/**
	 * These are bytes, so a new value must stay within -128 to 127 or the declaration stops
	 * compiling; the same holds for every byte constant here.
	 */
	static final byte NUM_SOUL_X = 5;
	static final byte NUM_SOUL_Y = 38;
	
	/**
	 * Shop button positions are floats while the item grid values are ints, so arithmetic that
	 * mixes the two yields a float.
	 */
	static final float SHOP_BUTTON_SALESKILL_X= 291;
	static final float SHOP_BUTTON_SALESKILL_Y= 264;
	static final float SHOP_BUTTON_SALEITEM_X=189 ;
	static final float SHOP_BUTTON_SALEITEM_Y=264 ;
	static final float SHOP_BUTTON_UPGRADE_X=360;
	static final float SHOP_BUTTON_UPGRADE_Y=201;
	static final int SHOP_ITEM_DISPLAY_MAX= 3;
	static final int SHOP_ITEM_W=55;
	static final int SHOP_ITEM_H=65;
	static final int SHOP_ITEM_X=165;
	static final int SHOP_ITEM_Y=40;
	static final float SHOP_BUTTON_SALEOUT_X= 361;
	static final float SHOP_BUTTON_SALEOUT_Y= 200;
	static final float SHOP_DISPLAY_STRING_SCALE=0.5f;
	static final int SHOP_DISPLAY_NAME_Y=15;
	static final int SHOP_DISPLAY_INFO_X=250;
	static final int SHOP_DISPLAY_INFO_Y=50;
	static final float SHOP_BUTTON_BUY_X= 380;
	static final float SHOP_BUTTON_BUY_Y= 201;
	static final int SHOP_BUTTON_UP_X=190;
	static final int SHOP_BUTTON_UP_Y=10;
	static final int SHOP_BUTTON_DOWN_X=190;
	static final int SHOP_BUTTON_DOWN_Y=250;

	
	//		bash state//
	static final byte IDX_BASH_RANDOMTYPE = 3;
	/**
	 * Positions of fields in one bash record, declared out of numeric order: LISTTYPE 0, BOSSID 1,
	 * COOLDOWN 2, RANDOMTYPE 3, TIPS_X 4, ITPS_Y 5, TIPS_STRING 6. A record therefore needs at
	 * least seven slots.
	 */
	static final byte IDX_BASH_LISTTYPE = 0;
	static final byte IDX_BASH_BOSSID = 1;
	static final byte IDX_BASH_COOLDOWN = 2;
	static final byte IDX_BASH_TIPS_X = 4;
	static final byte IDX_BASH_ITPS_Y = 5;
	static final byte IDX_BASH_TIPS_STRING = 6;
	
	/**
	 * Chained codes: DOOR_BEGIN 0, DOOR_ING 1, DOOR_END 2, COOLDOWN 3, LIGHTNING 4, CHENMO 5. Byte
	 * plus one is an int, and Java accepts it in a byte initializer only because it is a constant
	 * expression that fits in a byte.
	 */
	static final byte IDX_BOSS_MAGIC_DOOR_BEGIN=0;
	static final byte IDX_BOSS_MAGIC_DOOR_ING=IDX_BOSS_MAGIC_DOOR_BEGIN+1;
	static final byte IDX_BOSS_MAGIC_DOOR_END=IDX_BOSS_MAGIC_DOOR_ING+1;
	static final byte IDX_BOSS_MAGIC_COOLDOWN=IDX_BOSS_MAGIC_DOOR_END+1;
	static final byte IDX_BOSS_MAGIC_LIGHTNING=IDX_BOSS_MAGIC_COOLDOWN+1;
	static final byte IDX_BOSS_MAGIC_CHENMO=IDX_BOSS_MAGIC_LIGHTNING+1;

	/**
	 * These are positions in soundID, not the numbers in the resource names. From position 18 on,
	 * each entry is the raw resource numbered four higher. So IDX_SHOP_TOUCH_ITEM 18 selects
	 * R.raw.k22 and IDX_SND_SKILL_ICE 41 selects R.raw.k45.
	 */
	static final int IDX_SND_SKILL_STOP =  1;
	static final int IDX_SND_EXPLOSION =  2;
	static final int IDX_SND_SKILL_LIGHTNING =  3;
	static final int IDX_SND_ENEMY_DIE =  4;
	static final int IDX_SND_BULLET_HIT =  5;
	static final int IDX_SND_BULLET_MUMMY =  6;
	static final int IDX_SND_BULLET_AZRAEL =  7;
	static final int IDX_SND_BUTTON =  8;
	static final int IDX_SND_TY_DISPLAY =  9;
	static final int IDX_SND_ENEMY_ATTACK_ZALGRADIS =  10;
	static final int IDX_SND_BAT_EXPLOSION =  11;
	static final int IDX_SND_SKILL_TREAT =  12;
	static final int IDX_SND_SKILL_SPEEDUP =  13;
	static final int IDX_SND_GAMEOVER =  14;
	static final int IDX_SND_ENEMY_ATTACK_LV =  15;
	static final int IDX_SND_ENEMY_ATTACK_GRASS =  16;
	static final int IDX_SND_ENEMY_ATTACK_JUMP =  17;
	static final int IDX_SHOP_TOUCH_ITEM =  18;
	static final int IDX_SHOP_TOUCH_BUY =  19;
	static final int IDX_SHOP_BUY_FINISH =  20;
	static final int IDX_GAMEPASS =  21;
	static final int IDX_SND_BOSS3_ATTACK =  22;
	static final int IDX_SND_BOSS1_DIE =  23;
	static final int IDX_SND_BOSS2_DIE =  24;
	static final int IDX_SND_BOSS3_DIE =  25;
	static final int IDX_SND_BOSS4_DIE =  26;
	static final int IDX_SND_GRASS_DIE =  27;
	static final int IDX_SND_JUMP_DIE =  28;
	static final int IDX_SND_LANCE_DIE =  29;
	static final int IDX_SND_ZALGRADIS_DIE =  30;
	static final int IDX_SND_EATATTACK =  31;
	static final int IDX_SND_RHINOCEROS_SPECIAL_ATTACK =  32;
	static final int IDX_SND_MAGIC_FIREWALL =  33;
	static final int IDX_SND_TIPS =  34;
	static final int IDX_SND_TOUCH_SOUL =  35;
	static final int IDX_SND_ELECTRIC_SHOCK =  36;
	static final int IDX_SND_SELECT_ITEM=37;
	static final int IDX_SND_REMOVE_ITEM=38;
	static final int IDX_SND_PASS_GOT_MONEY =  39;
	static final int IDX_SND_PASS_GOT_ITEMV =  40;
	static final int IDX_SND_SKILL_ICE =  41;
	
	
	
	
	/**
	 * Main menu codes chained from START 0: LIBRARY 1, PROFILE 2, MOREGAME 3, CONTINUE 4.
	 */
	static final byte IDX_MAINMENU_START =0;
	static final byte IDX_MAINMENU_LIBRARY =IDX_MAINMENU_START+1;
	static final byte IDX_MAINMENU_PROFILE =IDX_MAINMENU_LIBRARY+1;
	static final byte IDX_MAINMENU_MOREGAME =IDX_MAINMENU_PROFILE+1;
	static final byte IDX_MAINMENU_CONTINUE =IDX_MAINMENU_MOREGAME+1;
	
	
	/**
	 * Direction codes 0 to 3 and anchor codes 0 to 2 overlap, so a bare number does not tell which
	 * set it belongs to.
	 */
	static final byte UP = 0;
	static final byte DOWN = 1;
	static final byte LEFT = 2;
	static final byte RIGHT = 3;
	static final byte ANC_TL = 0;
	static final byte ANC_CC = 1;
	static final byte ANC_TC = 2;
	static final byte ROUND = 7;

	/**
	 * Aliases for false and true, used as initializers further down.
	 */
	static final boolean NO = false;
	static final boolean YES = true;
	
	


	/**
	 * Values in this state list are not unique. STATE_NORMAL and STATE_LOADING are 0,
	 * STATE_LIBRARY and STATE_MOVE are 4, STATE_BUILD and STATE_PROFILE are 5, STATE_INEXTREMIS
	 * and STATE_WORLD_MAP are 6, STATE_READY_TO_GAME and STATE_EXPLOSION are 7. Java rejects two
	 * case labels with the same value, so one switch can use only one name per value.
	 */
	static final byte STATE_NORMAL=0;
	static final byte STATE_ATTACK=STATE_NORMAL+1;
	static final byte STATE_DELAY=STATE_ATTACK+1;
	static final byte STATE_DIE=STATE_DELAY+1;
	static final byte STATE_LIBRARY=STATE_DIE+1;
	static final byte STATE_BUILD=STATE_LIBRARY+1;
	static final byte STATE_PROFILE=5;
	static final byte STATE_MOVE=4;
	static final byte STATE_INEXTREMIS=6;
	static final byte STATE_READY_TO_GAME=STATE_INEXTREMIS+1;
	static final byte STATE_WORLD_MAP=6;
	static final byte STATE_LOADING=0;
	static final byte STATE_LOGO=3;
	static final byte STATE_MAINMENU=1;
	static final byte STATE_ANGLE_FLY=13;
	static final byte STATE_GAME_ACTION=8;
	static final byte STATE_EXPLOSION=7;
	static final byte STATE_JUMP=8;
	static final byte STATE_JUMP_FAIL=9;
	static final byte STATE_GIDDY=10;
	static final byte STATE_PALSY=11;
	static final byte STATE_INEXTREMIS2=12;
	static final byte STATE_READY=14;
	static final byte STATE_MOVE_TARGET=15;
	static final byte STATE_LASER_ATTACK=16;
	static final byte STATE_CHECK=17;
	static final byte STATE_RECOIL=18;
	static final byte STATE_CHANGE_LINE=19;
	static final byte STATE_MOVE_ATTACK=20;
	static final byte STATE_MOVE_ATTACK_BACK=21;
	static final byte STATE_APPEAR=22;
	/**
	 * Chain from STATE_GAME_PLAYING 9: PASS 10, PLAY_END 11, CHOOSE_ITEM to CHOOSE_MAGIC_END 12 to
	 * 17, PAUSE 18, PAUSE_BACK 19, GAME_OVER_1 to _8 at 20 to 27, GAME_PASS_1 to _3 at 28 to 30.
	 * Changing 9 shifts all of these and the chain built on GAME_OVER_1 below.
	 */
	static final byte STATE_GAME_PLAYING=9;
	static final byte STATE_GAME_PASS =STATE_GAME_PLAYING+1;
	static final byte STATE_GAME_PLAY_END=STATE_GAME_PASS+1;
	static final byte STATE_GAME_CHOOSE_ITEM=STATE_GAME_PLAY_END+1;
	static final byte STATE_GAME_CHOOSE_ITEM_START=STATE_GAME_CHOOSE_ITEM+1;
	static final byte STATE_GAME_CHOOSE_ITEM_END=STATE_GAME_CHOOSE_ITEM_START+1;
	static final byte STATE_GAME_CHOOSE_MAGIC_START=STATE_GAME_CHOOSE_ITEM_END+1;
	static final byte STATE_GAME_CHOOSE_MAGIC=STATE_GAME_CHOOSE_MAGIC_START+1;
	static final byte STATE_GAME_CHOOSE_MAGIC_END=STATE_GAME_CHOOSE_MAGIC+1;
	static final byte STATE_GAME_PAUSE=STATE_GAME_CHOOSE_MAGIC_END+1;
	static final byte STATE_GAME_PAUSE_BACK=STATE_GAME_PAUSE+1;
	static final byte STATE_GAME_OVER_1=STATE_GAME_PAUSE_BACK+1;
	static final byte STATE_GAME_OVER_2=STATE_GAME_OVER_1+1;
	static final byte STATE_GAME_OVER_3=STATE_GAME_OVER_2+1;
	static final byte STATE_GAME_OVER_4=STATE_GAME_OVER_3+1;
	static final byte STATE_GAME_OVER_5=STATE_GAME_OVER_4+1;
	static final byte STATE_GAME_OVER_6=STATE_GAME_OVER_5+1;
	static final byte STATE_GAME_OVER_7=STATE_GAME_OVER_6+1;
	static final byte STATE_GAME_OVER_8=STATE_GAME_OVER_7+1;
	static final byte STATE_GAME_PASS_1=STATE_GAME_OVER_8+1;
	static final byte STATE_GAME_PASS_2=STATE_GAME_PASS_1+1;
	static final byte STATE_GAME_PASS_3=STATE_GAME_PASS_2+1;
	/**
	 * A literal 34, outside the chains, equal to STATE_MOVECALL_CHECK further down.
	 */
	static final byte STATE_GAME_PASS_STATISTICS=34;
	/**
	 * GAME_OVER_1 + 3 = 23, so MAGIC_ATTACK_LAST is 24, MAGIC_DELAY 25 and DISAPPEAR 26, and the
	 * chain ends at COOLDOWNMAGIC_DELAY 32. It overlaps GAME_OVER_4 through GAME_PASS_3, and at 31
	 * and 32 it overlaps STATE_GAME_ENDING and STATE_CAPTION.
	 */
	static final byte STATE_MAGIC_ATTACK=STATE_GAME_OVER_1+3;
	static final byte STATE_MAGIC_ATTACK_LAST=STATE_MAGIC_ATTACK+1;
	static final byte STATE_MAGIC_DELAY=STATE_MAGIC_ATTACK_LAST+1;
	static final byte STATE_DISAPPEAR=STATE_MAGIC_DELAY+1;
	static final byte STATE_BULLET_ATTACK=STATE_DISAPPEAR+1;
	static final byte STATE_BULLET_DELAY=STATE_BULLET_ATTACK+1;
	static final byte STATE_CALLENEMY_ATTACK=STATE_BULLET_DELAY+1;
	static final byte STATE_CALLENEMY_DELAY=STATE_CALLENEMY_ATTACK+1;
	static final byte STATE_COOLDOWNMAGIC_ATTACK=STATE_CALLENEMY_DELAY+1;
	static final byte STATE_COOLDOWNMAGIC_DELAY=STATE_COOLDOWNMAGIC_ATTACK+1;
	/**
	 * Fixed numbers: ENDING 31, CAPTION 32, and both GAME_BEGINING and RANDOM_MAIGC_DELAY at 33.
	 */
	static final byte STATE_GAME_ENDING=31;
	static final byte STATE_CAPTION=32;
	static final byte STATE_GAME_BEGINING=33;
	static final byte STATE_RANDOM_MAIGC_DELAY=33;
	/**
	 * STATE_MOVE 4 plus 30 gives MOVECALL_CHECK 34, then ATTACK 35, CALLENMEY 36, MAGICDEALY 37,
	 * MOVEATTACK_LINE 38, LINE_BACK 39, TREAT 40 and SHADOW 41. STATE_SHOP 35 and STATE_BUY 36
	 * share values with MOVECALL_ATTACK and MOVECALL_CALLENMEY.
	 */
	static final byte STATE_MOVECALL_CHECK=STATE_MOVE+30;
	static final byte STATE_MOVECALL_ATTACK=STATE_MOVECALL_CHECK+1;
	static final byte STATE_MOVECALL_CALLENMEY=STATE_MOVECALL_ATTACK+1;
	static final byte STATE_MOVECALL_MAGICDEALY=STATE_MOVECALL_CALLENMEY+1;
	static final byte STATE_MOVEATTACK_LINE=STATE_MOVECALL_MAGICDEALY+1;
	static final byte STATE_MOVEATTACK_LINE_BACK=STATE_MOVEATTACK_LINE+1;
	static final byte STATE_TREAT=STATE_MOVEATTACK_LINE_BACK+1;
	static final byte STATE_SHOP=35;
	static final byte STATE_BUY=36;
	static final byte STATE_SHADOW=STATE_TREAT+1;

	/**
	 * etype_lv1 to etype_lv18 are 0 to 17, and the named kinds continue to 30. etype_lv57 jumps to
	 * 57 and the boss codes take 58 to 64; no name here carries 31 to 56.
	 */
	static final byte etype_lv1=0;
	static final byte etype_lv2=1;
	static final byte etype_lv3=2;
	static final byte etype_lv4=3;
	static final byte etype_lv5=4;
	static final byte etype_lv6=5;
	static final byte etype_lv7=6;
	static final byte etype_lv8=7;
	static final byte etype_lv9=8;
	static final byte etype_lv10=9;
	static final byte etype_lv11=10;
	static final byte etype_lv12=11;
	static final byte etype_lv13=12;
	static final byte etype_lv14=13;
	static final byte etype_lv15=14;
	static final byte etype_lv16=15;
	static final byte etype_lv17=16;
	static final byte etype_lv18=17;
	static final byte etype_ty1=18;
	static final byte etype_ty2=19;
	static final byte etype_lance1=20;
	static final byte etype_lance2=21;
	static final byte etype_lance3=22;
	static final byte etype_lance4=23;
	static final byte etype_grass=24;
	static final byte etype_jump1=25;
	static final byte etype_jump2=26;
	static final byte etype_jump3=27;
	static final byte etype_zalgradis=28;
	static final byte etype_guidon=29;
	static final byte etype_lv30=30;
	static final byte etype_lv57=57;
	static final byte etype_boss1_1=58;
	static final byte etype_boss2_1=59;
	static final byte etype_boss3_1=60;
	static final byte etype_boss1_2=61;
	static final byte etype_boss2_2=62;
	static final byte etype_boss3_2=63;
	static final byte etype_boss4=64;
	
	/**
	 * 0x41 is 65, one more than the highest enemy code etype_boss4 64, so an array of this length
	 * has a slot for each code 0 to 64.
	 */
	static final byte total_enemy_type=0x41;
	/**
	 * Attack range codes chained from MONOMER 0 to ONE_FOUR 9.
	 */
	static final byte IDX_RANGE_MONOMER=0;
	static final byte IDX_RANGE_PUNCTURE=IDX_RANGE_MONOMER+1;
	static final byte IDX_RANGE_ONE_ONE=IDX_RANGE_PUNCTURE+1;
	static final byte IDX_RANGE_THREE_ONE=IDX_RANGE_ONE_ONE+1;
	static final byte IDX_RANGE_ONE_THREE=IDX_RANGE_THREE_ONE+1;
	static final byte IDX_RANGE_CROSS=IDX_RANGE_ONE_THREE+1;
	static final byte IDX_RANGE_THREE_THREE=IDX_RANGE_CROSS+1;
	static final byte IDX_RANGE_ONE_LINE=IDX_RANGE_THREE_THREE+1;
	static final byte IDX_RANGE_ONE_FRAME=IDX_RANGE_ONE_LINE+1;
	static final byte IDX_RANGE_ONE_FOUR=IDX_RANGE_ONE_FRAME+1;
	
	/**
	 * Collision box fields of a bullet data record sit at 4 to 7. The action and attack fields
	 * declared further down take 0 to 3, and TOTAL_BULLET_DATA 8 is the width that covers all of
	 * them.
	 */
	static final byte IDX_BULLET_COLLITION_X=4;
	static final byte IDX_BULLET_COLLITION_Y=5;
	static final byte IDX_BULLET_COLLITION_W=6;
	static final byte IDX_BULLET_COLLITION_H=7;
	/**
	 * Attack mode codes 0 to 7, with NULL at 0.
	 */
	static final byte IDX_ATTMODE_NULL=0x00;
	static final byte IDX_ATTMODE_ONE_LINE=0x01;
	static final byte IDX_ATTMODE_THREE_LINE=0x02;
	static final byte IDX_ATTMODE_PARABOLA=0x03;
	static final byte IDX_ATTMODE_TOUCH=0x04;
	static final byte IDX_ATTMODE_EXPLOSION=0x05;
	static final byte IDX_ATTMODE_PASSAGE=0x06;
	static final byte IDX_ATTMODE_SOUL=0x07;
	
	/**
	 * Chained from NULL 0: BOSS1_0 1 to BOSS3_1 6, the underscore-suffixed set 7 to 12, BOSS4_0
	 * 13, BOSS4_1 14. IDX_BOSS_ENENT_TOTAL 15 is a literal, not derived, so adding an event means
	 * updating it by hand.
	 */
	static final byte IDX_BOSS_ENENT_NULL=0x00;
	static final byte IDX_BOSS_ENENT_BOSS1_0=IDX_BOSS_ENENT_NULL+1;
	static final byte IDX_BOSS_ENENT_BOSS1_1=IDX_BOSS_ENENT_BOSS1_0+1;
	static final byte IDX_BOSS_ENENT_BOSS2_0=IDX_BOSS_ENENT_BOSS1_1+1;
	static final byte IDX_BOSS_ENENT_BOSS2_1=IDX_BOSS_ENENT_BOSS2_0+1;
	static final byte IDX_BOSS_ENENT_BOSS3_0=IDX_BOSS_ENENT_BOSS2_1+1;
	static final byte IDX_BOSS_ENENT_BOSS3_1=IDX_BOSS_ENENT_BOSS3_0+1;
	static final byte IDX_BOSS_ENENT_BOSS1_0_=IDX_BOSS_ENENT_BOSS3_1+1;
	static final byte IDX_BOSS_ENENT_BOSS1_1_=IDX_BOSS_ENENT_BOSS1_0_+1;
	static final byte IDX_BOSS_ENENT_BOSS2_0_=IDX_BOSS_ENENT_BOSS1_1_+1;
	static final byte IDX_BOSS_ENENT_BOSS2_1_=IDX_BOSS_ENENT_BOSS2_0_+1;
	static final byte IDX_BOSS_ENENT_BOSS3_0_=IDX_BOSS_ENENT_BOSS2_1_+1;
	static final byte IDX_BOSS_ENENT_BOSS3_1_=IDX_BOSS_ENENT_BOSS3_0_+1;
	static final byte IDX_BOSS_ENENT_BOSS4_0=IDX_BOSS_ENENT_BOSS3_1_+1;
	static final byte IDX_BOSS_ENENT_BOSS4_1=IDX_BOSS_ENENT_BOSS4_0+1;
	static final byte IDX_BOSS_ENENT_TOTAL=15;
	
	
	/**
	 * Effect codes 0 to 8, with NULL at 0.
	 */
	static final byte IDX_EFFECT_NULL=0x00;
	static final byte IDX_EFFECT_ICE=0x01;
	static final byte IDX_EFFECT_STOP=0x02;
	static final byte IDX_EFFECT_PALSY=0x03;
	static final byte IDX_EFFECT_TREAT=0x04;
	static final byte IDX_EFFECT_EXPLOSION=0x05;
	static final byte IDX_EFFECT_SELF_ACCELERATE=0x06;
	static final byte IDX_EFFECT_ENEMY_ACCELERATE=0x07;
	static final byte IDX_EFFECT_FLIED=0x08;
	
	/**
	 * 0x21 is 33, and 0b100 is a binary literal equal to 4.
	 */
	static final byte DELAY_COUNT_OFFSET=0x21;
	static final byte GAMEACTION_SPX_TOTAL=0b100;
	static final byte GAMEACTION_LEVEL_OFFSET=7;
	/**
	 * Colour codes chained WHITE 0, RED 1, BLUE 2, GREEN 3.
	 */
	static final byte IDX_COLOR_WHITE=0x00;
	static final byte IDX_COLOR_RED=IDX_COLOR_WHITE+1;
	static final byte IDX_COLOR_BLUE=IDX_COLOR_RED+1;
	static final byte IDX_COLOR_GREEN=IDX_COLOR_BLUE+1;
	/**
	 * The +2 jumps make declaration order differ from value order: SAND 0, TOMBSTONE 1, ROCK 2,
	 * WAWA 3, NEWT 4, GHOST 5, SUPER_ROCK 6, MUMMY 7, BAT 8, AZRAEL 9, SERPENT 10, RHINOCEROS 11,
	 * SUPER_SAND 12 up to SUPER_AZRAEL 15. Each code 0 to 15 is used once, and TOTAL_ITEM_TYPE 16
	 * counts them.
	 */
	static final byte IDX_ITEYP_SAND=0x00;
	static final byte IDX_ITEYP_TOMBSTONE=IDX_ITEYP_SAND+1;
	static final byte IDX_ITEYP_ROCK=IDX_ITEYP_TOMBSTONE+1;
	static final byte IDX_ITEYP_WAWA=IDX_ITEYP_ROCK+1;
	static final byte IDX_ITEYP_NEWT=IDX_ITEYP_WAWA+1;
	static final byte IDX_ITEYP_GHOST=IDX_ITEYP_NEWT+1;
	static final byte IDX_ITEYP_MUMMY=IDX_ITEYP_GHOST+2;
	static final byte IDX_ITEYP_SUPER_ROCK=IDX_ITEYP_GHOST+1;
	static final byte IDX_ITEYP_BAT=IDX_ITEYP_MUMMY+1;
	static final byte IDX_ITEYP_AZRAEL=IDX_ITEYP_BAT+1;
	static final byte IDX_ITEYP_RHINOCEROS=IDX_ITEYP_AZRAEL+2;
	static final byte IDX_ITEYP_SERPENT=IDX_ITEYP_AZRAEL+1;
	static final byte IDX_ITEYP_SUPER_SAND=IDX_ITEYP_SERPENT+2;
	static final byte IDX_ITEYP_SUPER_GHOST=IDX_ITEYP_SUPER_SAND+1;
	static final byte IDX_ITEYP_SUPER_SERPENT=IDX_ITEYP_SUPER_GHOST+1;
	static final byte IDX_ITEYP_SUPER_AZRAEL=IDX_ITEYP_SUPER_SERPENT+1;
	/**
	 * -2 lies outside 0 to TOTAL_ITEM_TYPE - 1, so this marker never equals a real item type.
	 */
	static final byte IDX_ITEYP_REMOVE_BUTTON=-2;
	static final byte TOTAL_ITEM_TYPE=IDX_ITEYP_SUPER_AZRAEL+1;
	
	/**
	 * Counts written as literals: TOTAL_BULLET_TYPE 11 matches the eleven IDX_BTEYP codes 0 to 10,
	 * and TOTAL_DES_DATA 12 covers the IDX_DES positions 0 to 11.
	 */
	static final byte TOTAL_BULLET_DATA = 8;
	static final byte TOTAL_BULLET_TYPE=11;
	static final byte TOTAL_DES_DATA=12;
	static final byte TOTAL_EQUIPMENT_ID=6;
	static final byte TOTAL_FALL_TYPE=5;
	
	/**
	 * Bullet type codes chained from SAND 0 to BOSS_3 10.
	 */
	static final byte IDX_BTEYP_SAND=0;
	static final byte IDX_BTEYP_GHOST=IDX_BTEYP_SAND+1;;
	static final byte IDX_BTEYP_SERPENT=IDX_BTEYP_GHOST+1;;
	static final byte IDX_BTEYP_AZRAEL=IDX_BTEYP_SERPENT+1;;
	static final byte IDX_BTEYP_BIG_SAND=IDX_BTEYP_AZRAEL+1;;
	static final byte IDX_BTEYP_BIG_GHOST=IDX_BTEYP_BIG_SAND+1;;
	static final byte IDX_BTEYP_BIG_SERPENT=IDX_BTEYP_BIG_GHOST+1;;
	static final byte IDX_BTEYP_BIG_AZRAEL=IDX_BTEYP_BIG_SERPENT+1;;
	static final byte IDX_BTEYP_MUMMY=IDX_BTEYP_BIG_AZRAEL+1;
	static final byte IDX_BTEYP_RHINOCEROS=IDX_BTEYP_MUMMY+1;
	static final byte IDX_BTEYP_BOSS_3=IDX_BTEYP_RHINOCEROS+1;
	
	
	static final byte IDX_BOSS_TOTAL=7;
	static final int CHAINS_MOVE_SPEED=10;
	
	/**
	 * Four money levels 0 to 3, the same index range as the four entries of Money_Value.
	 */
	static final byte IDX_FALL_TYPE_MONEY_LV1=0;
	static final byte IDX_FALL_TYPE_MONEY_LV2=IDX_FALL_TYPE_MONEY_LV1+1;
	static final byte IDX_FALL_TYPE_MONEY_LV3=IDX_FALL_TYPE_MONEY_LV2+1;
	static final byte IDX_FALL_TYPE_MONEY_LV4=IDX_FALL_TYPE_MONEY_LV3+1;

	/**
	 * Fall data record: TYPE 0, PERCENTAGE 1, VALUE 2, and width IDX_FALL_DATA_TOTAL 3. If records
	 * are stored back to back, record n starts at n * 3, so record 2 starts at 6.
	 */
	static final int IDX_FALL_DATA_TYPE=0;
	static final int IDX_FALL_DATA_PERCENTAGE=IDX_FALL_DATA_TYPE+1;
	static final int IDX_FALL_DATA_VALUE=IDX_FALL_DATA_PERCENTAGE+1;
	static final int IDX_FALL_DATA_TOTAL=IDX_FALL_DATA_VALUE+1;

	/**
	 * Reward kinds chained ITEMCARD 0, SKILLCARD 1, MONEY 2.
	 */
	static final byte REWARDS_TYPE_ITEMCARD=0;
	static final byte REWARDS_TYPE_SKILLCARD=REWARDS_TYPE_ITEMCARD+1;
	static final byte REWARDS_TYPE_MONEY=REWARDS_TYPE_SKILLCARD+1;
	//数据类型之一
	static final byte IDX_DES_BASH_ID=2;
	/**
	 * In value order: DEFAULT_SOUL 0, BOSS_ID 1, BASH_ID 2, REWARDS_TYPE 3, REWARDS_ID 4,
	 * DEFAULT_DANDER 5, MAP_ID 6, DEFAULT_BUILD_LINE 7, BUILD_LINE_MOVE1 to 3 at 8 to 10,
	 * REWARDS_MONEY 11.
	 */
	static final byte IDX_DES_BOSS_ID=1;
	static final byte IDX_DES_REWARDS_ID=4;
	static final byte IDX_DES_REWARDS_TYPE=3;
	static final byte IDX_DES_MAP_ID=6;
	static final byte IDX_DES_DEFAULT_SOUL=0;
	static final byte IDX_DES_DEFAULT_DANDER=5;
	static final byte IDX_DES_BUILD_LINE_MOVE1=8;
	static final byte IDX_DES_BUILD_LINE_MOVE2=9;
	static final byte IDX_DES_BUILD_LINE_MOVE3=10;
	static final byte IDX_DES_REWARDS_MONEY=11;
	static final byte IDX_DES_DEFAULT_BUILD_LINE=7;
	static final byte STATISTICS_KILL_ONE_ENEMY_VAULE=5;
	//数据类型之三
	static final int IDX_ITEMSHOP_DATA_ID=0;
	/**
	 * Item shop record: ID 0, VALUE 1, NAME 2, DISPLAY 3, width 4. With IDX_ITEMSHOP_TYPE_TOTAL 9
	 * records stored back to back, that is 36 slots.
	 */
	static final int IDX_ITEMSHOP_DATA_VALUE=IDX_ITEMSHOP_DATA_ID+1;
	static final int IDX_ITEMSHOP_DATA_NAME=IDX_ITEMSHOP_DATA_VALUE+1;
	static final int IDX_ITEMSHOP_DATA_DISPLAY=IDX_ITEMSHOP_DATA_NAME+1;
	static final int IDX_ITEMSHOP_DATA_TOTAL=IDX_ITEMSHOP_DATA_DISPLAY+1;
	static final int IDX_ITEMSHOP_TYPE_TOTAL=9;
	static final int DEFAULE_ITEM_TOTAL=10;
	static final int DEFAULE_SKILL_TOTAL=5;
	/**
	 * Random list record: idx 0, percentage 1, enemyTotal 2, coolDown 3; coolDown is declared
	 * before enemyTotal.
	 */
	static final byte data_randomList_idx=0;
	static final byte data_randomList_percentage=1;
	static final byte data_randomList_coolDown=3;
	static final byte data_randomList_enemyTotal=2;
	
	
	/**
	 * W and H fit in a byte, while X 0xcb (203) and Y 300 need int; 203 + 101 puts the bar's right
	 * edge at 304.
	 */
	static final byte GAME_PROCESS_BAR_W=101;
	static final byte GAME_PROCESS_BAR_H=13;
	static final int GAME_PROCESS_BAR_X=0xcb;
	static final int GAME_PROCESS_BAR_Y=300;
	
	static final byte MAX_DELAY_INVINCIBILITY=0;
	
	
	static final int ITEM_DISPALY_START_X=25;
	static final int ITEM_DISPALY_START_Y=80;
	static final int ITEM_DISPALY_END_X=460;
	static final int ITEM_DISPALY_END_Y=280;
	
	static final int GAME_BG_OFFSET_X=130;
	
	static final int GAME_CARD_BAR_SX=89;
	static final int GAME_CARD_BAR_SY=0;
	static final int GAME_CARD_BAR_EX=390;
	static final int GAME_CARD_BAR_EY=60;
	
	/**
	 * The negative Y of -4 places the button above the top edge.
	 */
	static final int GAME_REMOVE_ITEM_BUTTON_X=416;
	static final byte GAME_REMOVE_ITEM_BUTTON_Y=-4;
	static final byte GAME_CARD_MASK_W=51;
	static final byte GAME_CARD_MASK_H=52;
	static final byte GAME_CARD_MASK_Y=9;
	
	static final int ITEM_BAR_ITEM_DISPLAY_TOTAL=5;
	
	/**
	 * Item grid of 9 columns by 4 rows of 50-pixel tiles spans 450 by 200 from (25, 40), ending at
	 * (475, 240).
	 */
	static final int ITEM_TILE_SCALE=1;
	static final int ITEM_TILE_WH=50;
	static final int ITEM_TILE_X=25;
	static final int ITEM_TILE_Y=40;
	static final int ITEM_TILE_COL=9;
	static final int ITEM_TILE_ROW=4;
	/**
	 * Touch rectangles given as start and end corners; the right one covers x 400 to 440, the left
	 * one x 46 to 88, both y 0 to 60.
	 */
	static final int TOUCH_ITEM_BAR_RIGHT_SX=400;
	static final int TOUCH_ITEM_BAR_RIGHT_SY=0;
	static final int TOUCH_ITEM_BAR_RIGHT_EX=440;
	static final int TOUCH_ITEM_BAR_RIGHT_EY=60;
	static final int TOUCH_ITEM_BAR_LEFT_SX=46;
	static final int TOUCH_ITEM_BAR_LEFT_SY=0;
	static final int TOUCH_ITEM_BAR_LEFT_EX=88;
	static final int TOUCH_ITEM_BAR_LEFT_EY=60;
	/**
	 * SX 0x28 (40) to EX 0x1ea (490) gives TW 450, which is 9 columns of 50; SY 0x41 (65) to EY
	 * 0x109 (265) gives 200, equal to TH 0xc8 and to 4 rows of 50. Counting columns from SX, a
	 * touch at x 140 falls in column (140 - 40) / 50 = 2.
	 */
	static final int MAP_TILE_ROW=4;
	static final int MAP_TILE_WH=50;
	static final int MAP_TILE_COL=9;
	static final int MAP_TOUCH_TILE_EX=0x1ea;
	static final int MAP_TOUCH_TILE_EY=0x109;
	static final int MAP_TOUCH_TILE_SX=0x28;
	static final int MAP_TOUCH_TILE_SY=0x41;
	static final int MAP_TOUCH_TILE_TW=0x1ea-0x28;
	static final int MAP_TOUCH_TILE_TH=0xc8;
	static final int TOTAL_MAP_LINE = 4;
	
	/**
	 * First four positions of the bullet data record, whose collision fields take 4 to 7.
	 */
	static final byte IDX_BULLET_ATTACK_RANGE = 2;
	static final byte IDX_BULLET_ACTION_MOVE =  0;
	static final byte IDX_BULLET_ACTION_ATTACK =  1;
	static final byte IDX_BULLET_ATTACK_EFFECT =  3;
	
	
	/**
	 * Start button covers x 100 to 289 and y 250 to 319; the go-to-play area is a 50 by 50 square
	 * from (349, 142) to (399, 192).
	 */
	static final int CHOOSE_START_GAME_SX=100;
	static final int CHOOSE_START_GAME_SY=250;
	static final int CHOOSE_START_GAME_EX=289;
	static final int CHOOSE_START_GAME_EY=319;
	static final int CHOOSE_GOTOPLAY_EX=399;
	static final int CHOOSE_GOTOPLAY_EY=192;
	static final int CHOOSE_GOTOPLAY_SX=349;
	static final int CHOOSE_GOTOPLAY_SY=142;
	
	static final int CHOOSE_BG_SPEED=5;
	static final int CHOOSE_FRAME_SPEED=8;
	static final int CHOOSE_BAR_SPEED=4;
	static final int CHOOSE_BG_OFFSET_X=220;
	
	/**
	 * 219 + 54 = 273, so the skill bar spans y 273 to 319 and x 161 to 398.
	 */
	static final int CHOOSE_SKILL_BAR_SY=219+54;
	static final int CHOOSE_SKILL_BAR_SX=161;
	static final int CHOOSE_SKILL_BAR_EY=319;
	static final int CHOOSE_SKILL_BAR_EX=398;
	static final int CHOOSE_SKILL_BAR_W=48;
	
	static final int CHOOSE_ITEM_BAR_SX=54;
	static final int CHOOSE_ITEM_BAR_X=89;
	static final byte CHOOSE_ITEM_BAR_W=63;
	static final int CHOOSE_ITEM_BAR_Y=3;
	
	static final int CHOOSE_ITEM_FRAME_Y=120;
	static final int CHOOSE_ITEM_FRAME_X=81;
	static final int CHOOSE_ITEM_FRAME_W=54;
	static final int CHOOSE_ITEM_FRAME_H=79;
	static final int CHOOSE_ITEM_FRAME_COL=5;
	/**
	 * COL shifted left by one is 5 * 2 = 10 frames per page.
	 */
	static final int CHOOSE_ITEM_FRAME_ONEPAGE=(CHOOSE_ITEM_FRAME_COL<<1);
	static final int CHOOSE_ITEM_CARD_W=51;
	static final int CHOOSE_ITEM_CARD_H=61;
	
	static final int CHOOSE_SKILL_FRAME_X=60;
	static final int CHOOSE_SKILL_FRAME_Y=105;
	static final int CHOOSE_SKILL_FRAME_W=57;
	static final int CHOOSE_SKILL_FRAME_H=67;
	
	static final int TOTAL_SKILL_NUM=6;
	static final int BAR_ITEM_MOVE_SPEED = 10;
	/**
	 * Button states NORMAL 0 and HIGHLIGHT 1; BUTTON_STATE_TOTAL 2 counts them.
	 */
	static final int BUTTON_STATE_NORMAL=0;
	static final int BUTTON_STATE_HIGHLIGHT=BUTTON_STATE_NORMAL+1;
	static final int BUTTON_STATE_TOTAL=BUTTON_STATE_HIGHLIGHT+1;
	
	
	
	
	
	/**
	 * Bullet bounds run from (-10, -10) to (540, 340).
	 */
	static final int BULLET_OFFSET_SX = -10;
	static final int BULLET_OFFSET_SY = -10;
	static final int BULLET_OFFSET_EX = 540;
	static final int BULLET_OFFSET_EY = 340;
	
	/**
	 * Action indices in value order: MONEY 0, TIPSARROW_RIGHT 4, TIPSARROW_LEFT 5, JIEJIE 6, SOUL
	 * 7, WORLDMAPITEM 8, REMOVEITEM 9.
	 */
	static final int IDX_ACTION_DEFAULT_MONEY = 0;
	static final int IDX_ACTION_DEFAULT_JIEJIE=6;
	static final int IDX_ACTION_DEFAULT_TIPSARROW_RIGHT = 4;
	static final int IDX_ACTION_DEFAULT_TIPSARROW_LEFT = IDX_ACTION_DEFAULT_TIPSARROW_RIGHT + 1;
	static final int IDX_ACTION_DEFAULT_SOUL = IDX_ACTION_DEFAULT_JIEJIE + 1;
	static final int IDX_ACTION_DEFAULT_WORLDMAPITEM = IDX_ACTION_DEFAULT_SOUL + 1;
	static final int IDX_ACTION_DEFAULT_REMOVEITEM=IDX_ACTION_DEFAULT_WORLDMAPITEM+1;




	
	/**
	 * Drawable resource ids from the Android-generated R class, 38 entries a00000 to a00037, so
	 * valid indices are 0 to 37. The final modifier fixes only the reference; the elements can
	 * still be assigned.
	 */
	static final  int [] imgID=
	{
			R.drawable.a00000,
			R.drawable.a00001,
			R.drawable.a00002,
			R.drawable.a00003,
			R.drawable.a00004,
			R.drawable.a00005,
			R.drawable.a00006,
			R.drawable.a00007,
			R.drawable.a00008,
			R.drawable.a00009,
			R.drawable.a00010,
			R.drawable.a00011,
			R.drawable.a00012,
			R.drawable.a00013,
			R.drawable.a00014,
			R.drawable.a00015,
			R.drawable.a00016,
			R.drawable.a00017,
			R.drawable.a00018,
			R.drawable.a00019,
			R.drawable.a00020,
			R.drawable.a00021,
			R.drawable.a00022,
			R.drawable.a00023,
			R.drawable.a00024,
			R.drawable.a00025,
			R.drawable.a00026,
			R.drawable.a00027,
			R.drawable.a00028,
			R.drawable.a00029,
			R.drawable.a00030,
			R.drawable.a00031,
			R.drawable.a00032,
			R.drawable.a00033,
			R.drawable.a00034,
			R.drawable.a00035,
			R.drawable.a00036,
			R.drawable.a00037
			
};
	
	/**
	 * Four entries, so only indices 0 to 3 are valid: 20, 100, 500 and 2000.
	 */
	static final int Money_Value[]={20,100,500,2000};
	
	
	
	
	/**
	 * 42 raw resource ids, so positions 0 to 17 hold k00 to k17 and positions 18 to 41 hold k22 to
	 * k45.
	 */
	static final int [] soundID=
	{
		R.raw.k00,
		R.raw.k01,
		R.raw.k02,
		R.raw.k03,
		R.raw.k04,
		R.raw.k05,
		R.raw.k06,
		R.raw.k07,
		R.raw.k08,
		R.raw.k09,
		R.raw.k10,
		R.raw.k11,
		R.raw.k12,
		R.raw.k13,
		R.raw.k14,
		R.raw.k15,
		R.raw.k16,
		R.raw.k17,
		R.raw.k22,
		R.raw.k23,
		R.raw.k24,
		R.raw.k25,
		R.raw.k26,
		R.raw.k27,
		R.raw.k28,
		R.raw.k29,
		R.raw.k30,
		R.raw.k31,
		R.raw.k32,
		R.raw.k33,
		R.raw.k34,
		R.raw.k35,
		R.raw.k36,
		R.raw.k37,
		R.raw.k38,
		R.raw.k39,
		R.raw.k40,
		R.raw.k41,
		R.raw.k42,
		R.raw.k43,
		R.raw.k44,
		R.raw.k45
	};
	/**
	 * Interface fields are implicitly final, so isMsn and test cannot be assigned even without the
	 * keyword; both are always false.
	 */
	static boolean isMsn=NO;
	static boolean test=NO;
	
	/**
	 * TITLE 0, LOADING 3 and EMTPY 2; the chain then continues from LOADING: BUT_CREATE 4,
	 * BUTTON_MENU 5, MENU_TREE 6, SHOP 7, BOSS_MAGIC 8.
	 */
	static final int IMAGE_TITLE = 0;
	static final int IMAGE_LOADING = IMAGE_TITLE + 3;
	
	static final int IMAGE_EMTPY = 2;

	static final int IMAGE_BUT_CREATE = IMAGE_LOADING + 1;

	static final int IMAGE_BUTTON_MENU = IMAGE_BUT_CREATE + 1;
	static final int IMAGE_MENU_TREE = IMAGE_BUTTON_MENU + 1;
	static final int IMAGE_SHOP = IMAGE_MENU_TREE + 1;
	static final int IMAGE_BOSS_MAGIC = IMAGE_SHOP + 1;
	/**
	 * BOSS_MAGIC + 2 skips 9, the value of IMAGE_PAUSE_BG. The chain then runs PROFILE 10, ENEMY
	 * 11, GAME_UI 12 and so on to LOGO 24.
	 */
	static final int IMAGE_PROFILE = IMAGE_BOSS_MAGIC + 2;
	static final int IMAGE_ENEMY = IMAGE_PROFILE + 1;
	static final int IMAGE_GAME_UI = IMAGE_ENEMY + 1;
	static final int IMAGE_WORDMAP = IMAGE_GAME_UI + 1;
	static final int IMAGE_laser = IMAGE_WORDMAP + 1;
	static final int IMAGE_NAME = IMAGE_laser + 1;
	static final int IMAGE_allEffect = IMAGE_NAME + 1;
	static final int IMAGE_allBullett = IMAGE_allEffect + 1;
	static final int IMAGE_WORDMAP_BUTTON = IMAGE_allBullett + 1;
	static final int IMAGE_SKY = IMAGE_WORDMAP_BUTTON + 1;
	static final int IMAGE_FIREBALL = IMAGE_SKY + 1;
	static final int IMAGE_DEVIL = IMAGE_FIREBALL + 1;
	static final int IMAGE_GAMEOVER = IMAGE_DEVIL + 1;
	static final int IMAGE_BG = IMAGE_GAMEOVER + 1;
	static final int IMAGE_LOGO = IMAGE_BG + 1;
	/**
	 * GAMEBG1 is 25 and GAMEBG2 shares it, GAMEBG3 is 26 and GAMEBG4 27; IMAGE_ACTION is 25 + 6 =
	 * 31.
	 */
	static final int IMAGE_GAMEBG1 = IMAGE_LOGO+1;
	static final int IMAGE_GAMEBG2 = IMAGE_GAMEBG1;
	static final int IMAGE_GAMEBG3 = IMAGE_GAMEBG1+1;
	static final int IMAGE_GAMEBG4 = IMAGE_GAMEBG1+2;
	

	static final int IMAGE_ACTION = IMAGE_GAMEBG1+6;
	
	/**
	 * COVER_MENU 29, ALLLIBRE 30, ENDING 35, BUYBUTTON 36 and BUYCOVER 37, which is the last index
	 * of imgID.
	 */
	static final int IMAGE_COVER_MENU = 29;

	static final int IMAGE_ALLLIBRE = IMAGE_COVER_MENU+1;

	static final int IMAGE_ENDING = IMAGE_ALLLIBRE+5;

	static final int IMAGE_BUYBUTTON = IMAGE_ENDING+1;
	static final int IMAGE_BUYCOVER = IMAGE_ENDING+2;

	

	/**
	 * Loading bar width 284 needs int, while X 100, H 27 and Y 112 fit in bytes; the bar's right
	 * edge is 100 + 284 = 384.
	 */
	static final int LOADING_BAR_W=284;
	static final byte LOADING_BAR_X=100;
	static final byte LOADING_BAR_H=27;
	static final byte LOADING_BAR_Y=112;



	
}
