package com.nordevel;

/**
 * Holds one event's settings in package-private fields with no behaviour of its own. The constants
 * are final instance fields, not static, so reading them needs an instance.
 */
public class EventConfig {
	// 代表事件索引
	final public byte IDX_EVENT_WIN = 0;
	final public byte IDX_EVENT_INIT = 1;
	final public byte IDX_EVENT_CONTINUE = 2;
	final public byte IDX_EVENT_CHOOSE_SAND = 3;
	final public byte IDX_EVENT_CHOOSE_FIREBALL = 4;
	final public byte IDX_EVENT_CHOOSE_TOMBSTONE = 5;
	final public byte IDX_EVENT_CHOOSE_ROCK = 6;
	final public byte IDX_EVENT_TOUCH_GO = 7;
	final public byte IDX_EVENT_TOUCH_GO2 = 8;
	final public byte IDX_EVENT_INFO_SOUL_BAR = 9;
	final public byte IDX_EVENT_MOVEHERE = 10;
	final public byte IDX_EVENT_BUILT_SAND_HERE = 11;
	final public byte IDX_EVENT_ADDENEMY = 12;
	final public byte IDX_EVENT_INFO_DANDER_BAR = 13;
	final public byte IDX_EVENT_ADDENEMY2 = 14;
	final public byte IDX_EVENT_TOUCH_MAGIC = 15;
	final public byte IDX_EVNET_BUILT_FIREBALL_HERE2 = 16;
	final public byte IDX_EVENT_CHECK_ENEMYNULL = 17;
	final public byte IDX_EVENT_INFO_TOMBSTONE = 18;
	final public byte IDX_EVENT_BUILT_TOMBSTONE_HERE2 = 19;
	final public byte IDX_EVENT_WAIT_SOUL = 20;
	final public byte IDX_EVENT_TOUCH_SOUL = 21;
	final public byte IDX_EVENT_INFO_SOUL_BAR2 = 22;
	final public byte IDX_EVENT_BULIT_3TOMBSTONE = 23;
	final public byte IDX_EVENT_INFO_REMOVE_BUTTON = 24;

	final public byte IDX_EVENT_REMOVE_TOMBSTONE = 25;
	final public byte IDX_EVENT_BUILT_TOMBSTONE_HERE3_1 = 26;
	final public byte IDX_EVENT_BUILT_TOMBSTONE_HERE3_2 = 27;
	final public byte IDX_EVENT_BUILT_TOMBSTONE_HERE3_3 = 28;

	final public byte IDX_EVENT_WAIT_SOUL_100 = 29;
	final public byte IDX_EVENT_WAIT_ENEMY_MOVE_TARGET = 30;

	/**
	 * Event indices run from 0 through 32 with no gaps or repeats, so a new event would take 33.
	 */
	final public byte IDX_EVENT_BUILT_ROCK_HERE = 31;
	final public byte IDX_EVENT_BUILT_SAND_HERE3 = 32;

	// 代表事件中的类型
	final public byte TOUCH_TYPE_BEGAN = 0;
	/**
	 * These equal GameEvent's EVENT_TOUCH_TYPE_* values: 0 began, 1 moved, 2 ended.
	 */
	final public byte TOUCH_TYPE_MOVED = 1;
	final public byte TOUCH_TYPE_ENDED = 2;

	// 判断类型
	final public byte CHECK_TYPE_COLLITION = 0;
	final public byte CHECK_TYPE_MAP_ITEM = 0;
	final public byte CHECK_TYPE_MAP_ENEMY = 0;
	final public byte CHECK_TYPE_MAP_SKILL = 0;
	final public byte CHECK_TYPE_ITEM_TOTAL = 0;
	final public byte CHECK_TYPE_ENEMY_NULL = 0;
	final public byte CHECK_TYPE_CHOOSE_CARD = 0;
	final public byte CHECK_TYPE_HAVE_SOUL = 0;
	final public byte CHECK_TYPE_HAVE_DANDER = 0;
	final public byte CHECK_TYPE_SOUL_100 = 0;

	public EventConfig() {

	}

	String displayString;
	int touch_type;
	int touch_x;
	int touch_y;
	int touch_w;
	int touch_h;

	boolean isPauseGame;

	boolean isAbleTouchBegan;
	boolean isAbleTouchMoved;
	boolean isAbleTouchEnded;

	boolean isAbleBuildSkill;

	// 判断用的坐标
	int check_type;
	int check_item_map_row;
	int check_item_map_col;
	int check_item_total;
	int check_item_type;
	int check_item_idx;

	// 图片参数
	int mark_img_idx;
	int mark_x;
	int mark_y;
	int mark_offset;

	// 条件执行的数据
	int eventIdx_f;
	int eventIdx_s;

	// 当前事件索引
	int event_idx;
}
