/*
 * Holds one condition of a scripted sequence: a check type, a touch rectangle with the touch phase
 * it expects, and an item count to reach. Callers set these with the init methods, then test them
 * with isTouching or checkItem.
 */
package com.nordevel;

public class GameEvent {
	/**
	 * A new event starts at 0, which equals EVENT_STATE_CHECK.
	 */
	int state;

	char text;

	// 步及参数
	EventAction eventAction;

	// 触屏判断参数
	int tType;
	int tx;
	int ty;
	int tw;
	int th;

	// 判断参数
	int check_type;
	int needItemType;
	int needItemTotal;

	final public byte EVENT_STATE_CHECK = 0;
	final public byte EVENT_STATE_FINISH = 1;

	final public byte EVENT_TOUCH_TYPE_BEGAN = 0;
	final public byte EVENT_TOUCH_TYPE_MOVE = 1;
	final public byte EVENT_TOUCH_TYPE_END = 2;

	final public byte EVENT_CHECK_TYPE_TOUCH = 0;
	final public byte EVENT_CHECK_TYPE_BUILD_ITEM = 1;
	final public byte EVENT_CHECK_TYPE_ITEM_TOTAL = 2;
	final public byte EVENT_CHECK_TYPE_ADDENEMY = 3;
	final public byte EVENT_CHECK_TYPE_ENEMY_NULL = 4;
	final public byte EVENT_CHECK_TYPE_GAME_END = 5;

	public GameEvent() {

	}

	public void initWithType(int type) {
		check_type = type;
	}

	public void initWithTouch(int type, int x, int y, int w, int h) {
		tType = type;
		tx = x;
		ty = y;
		tw = w;
		th = h;
	}

	public boolean isTouching(int type, int x, int y) {
		// Both edges are excluded, so with tx 10 and tw 20 only x from 11 to 29 counts, and the
		// touch phase must match too.
		return tType == type && (x > tx && x < tx + tw && y > ty && y < ty + th);
	}

	public void initItemNeed(int type, int total) {
		needItemType = type;
		needItemTotal = total;
	}

	public boolean checkItem(int total) {
		// Only the count is compared; needItemType is not checked here.
		return total >= needItemTotal;
	}

	public boolean isFinish() {
		return state == EVENT_STATE_FINISH;
	}

}
