package com.nordevel;

public class EventAction {
	int start_x;
	int x;
	int target_x;

	int start_y;
	int y;
	int target_y;

	int add_x;
	int add_y;

	int type;

	final public byte ACTION_TYPE_MOVE = 0;
	final public byte ACTION_TYPE_OFFSET = 1;

	int offset_move_count;
	float offset_move;

	public EventAction() {
	}

	public void initMove(int sx, int sy, int ex, int ey) {
		start_x = sx;
		start_y = sy;
		target_x = ex;
		target_y = ey;

		// Integer division before abs: a 130-pixel gap gives a step of 2, and a gap under 50 a
		// step of 1, so each axis reaches its target.
		add_x = Math.max(1, Math.abs((start_x - target_x) / 50));
		add_y = Math.max(1, Math.abs((start_y - target_y) / 50));

		x = sx;
		y = sy;
		type = ACTION_TYPE_MOVE;
	}

	public void initOffset(int sx, int sy) {
		start_x = sx;
		start_y = sy;
		x = sx;
		y = sy;
		offset_move_count = 0;
		type = ACTION_TYPE_OFFSET;
	}

	public void update() {
		switch (type) {
		case ACTION_TYPE_MOVE:
			// restart from the beginning once both axes reach their targets
			if (x == target_x && y == target_y) {
				x = start_x;
				y = start_y;
				break;
			}

			if (x > target_x)
				x = Math.max(x - add_x, target_x);
			else if (x < target_x)
				x = Math.min(x + add_x, target_x);

			if (y > target_y)
				y = Math.max(y - add_y, target_y);
			else if (y < target_y)
				y = Math.min(y + add_y, target_y);

			break;
		case ACTION_TYPE_OFFSET:
			// The count cycles 0 to 19, so y goes from start_y+10 at count 0 down to start_y at
			// count 10 and back up, repeating every 20 updates.
			offset_move_count = (offset_move_count + 1) % 20;
			offset_move = Math.abs(offset_move_count - 10) / 10f;
			y = (int) (start_y + offset_move * 10);

			break;
		}
	}
}
