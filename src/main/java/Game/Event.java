/*
 * Holds a tutorial step as plain public state with no logic beyond storing and comparing.
 * initWithEvent must run first to set the -1 markers and the default gates. The setters then
 * record the touch rectangle, the finishing check, the mark and the follow-up indices. Each check
 * setter has a matching is* method that compares live input against what it stored.
 * setCheckItemMap and setCheckCard both write check_item_type, and setCheckItemTotal and
 * setCheckCard both write check_item_idx. So one Event holds only one of these checks at a time,
 * and the last setter called wins.
 */
package Game;

/**
 * One step of the tutorial: its input gates, the check that ends it, its mark and the steps that
 * follow it. The constants are final instance fields, not static, so reading them needs an
 * instance.
 */
public class Event {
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

	/**
	 * Nothing is set here, so before initWithEvent every int reads 0 and every flag reads false,
	 * not the -1 markers that init uses.
	 */
	public Event() {

	}

	/**
	 * No method in this class sets it; callers assign the text directly.
	 */
	public String displayString;
	/**
	 * Holds one of the TOUCH_TYPE values after setCollition, or -1 when the step has no touch
	 * area.
	 */
	public int touch_type;
	public int touch_x;
	public int touch_y;
	public int touch_w;
	public int touch_h;

	public boolean isPauseGame;

	/**
	 * All three start true in initWithEvent, so a step blocks a touch phase only by clearing its
	 * flag afterwards.
	 */
	public boolean isAbleTouchBegan;
	public boolean isAbleTouchMoved;
	public boolean isAbleTouchEnded;

	public boolean isAbleBuildSkill;

	// 判断用的坐标
	public int check_type;
	public int check_item_map_row;
	public int check_item_map_col;
	public int check_item_total;
	public int check_item_type;
	public int check_item_idx;

	// 图片参数
	public int mark_img_idx;
	public int mark_x;
	public int mark_y;
	public int mark_offset;

	// 条件执行的数据
	public int eventIdx_f;
	public int eventIdx_s;

	// 当前事件索引
	public int event_idx;

	/**
	 * Starts step idx with every touch allowed, the game paused, skills locked, no check, no touch
	 * area, no mark and no following step.
	 */
	public void initWithEvent(int idx) {
		event_idx = idx;
		isPauseGame = true;
		isAbleTouchBegan = true;
		isAbleTouchMoved = true;
		isAbleTouchEnded = true;
		isAbleBuildSkill = false;
		check_type = -1;
		touch_type = -1;
		mark_img_idx = -1;
		eventIdx_s = -1;
		eventIdx_f = -1;
	}

	public void setFinishEventIdx(int s, int f) {
		eventIdx_s = s;
		eventIdx_f = f;
	}

	public void initMark(int img, int x, int y) {
		mark_img_idx = img;
		mark_x = x;
		mark_y = y;
	}

	public void setCollition(int type, int x, int y, int w, int h) {
		touch_type = type;
		touch_x = x;
		touch_y = y;
		touch_w = w;
		touch_h = h;
	}

	/**
	 * Bounds are exclusive, as in GameEvent.isTouching.
	 */
	public boolean isCollition(int x, int y) {
		// Example: touch_x 10 and touch_w 30 accept x from 11 through 39.
		return x > touch_x && x < touch_x + touch_w && y > touch_y && y < touch_y + touch_h;
	}

	/**
	 * type is an item type, -2 for the remove tool, or a skill id for a skill check.
	 */
	public void setCheckItemMap(int type, int row, int col) {
		check_item_type = type;
		check_item_map_row = row;
		check_item_map_col = col;
	}

	public boolean isCheckOk_ItemMap(int type, int row, int col) {
		// All three values must match exactly; no neighbouring cell is accepted.
		return type == check_item_type && row == check_item_map_row && col == check_item_map_col;
	}

	public void setCheckItemTotal(int total, int itemType) {
		check_item_total = total;
		check_item_idx = itemType;
	}

	public boolean isItemTotalOk(int count, int itemType) {
		// Example: with a total of 3, counts of 3 and up pass and 2 fails. The type is compared
		// against check_item_idx, where setCheckItemTotal stored it.
		return itemType == check_item_idx && count >= check_item_total;
	}

	/**
	 * cardType is 0 for a devil card and 1 for a skill card.
	 */
	public void setCheckCard(int cardType, int type) {
		check_item_idx = cardType;
		check_item_type = type;
	}

	public boolean isCheckCardChoose(int cardType, int type) {
		return cardType == check_item_idx && type == check_item_type;
	}
}
