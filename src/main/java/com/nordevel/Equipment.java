/*
 * Animates an item arcing from its start toward a row slot 40 pixels to the right. Each update
 * spins it and steps it, fades it once level with the slot, and sets STATE_DIE when both
 * coordinates arrive.
 */
package com.nordevel;

public class Equipment implements GameConfig {

	public float x;
	public float y;
	public float speed;
	public float angle;
	public float angle_a;
	public int type;
	public float alpha;
	public int state;
	public float target_x;
	public float target_y;
	public int row;
	public float upSpeed;
	public float upA;

	GameResource res;

	public Equipment(GameResource res) {
		this.res = res;
	}

	public void initWithType(int type_, float x_, float y_, int row_, int h) {
		type = type_;
		x = x_;
		y = y_;
		row = row_;
		angle = 0;
		target_x = x + 40;
		target_y = res.GetItemYWithRow(row);
		speed = 0.5f;
		upSpeed = 0.8f;
		upA = 0.05f;
		alpha = 1;
		state = STATE_MOVE;
		angle_a = 15;
	}

	public void update() {
		// 路径
		if (x == target_x && y == target_y) {
			state = STATE_DIE;
			return;
		}

		angle -= angle_a;
		angle_a -= 0.05;

		// At 0.5 per call, x needs 80 calls. upSpeed goes negative after 16 calls, so y falls
		// first, then rises, and is capped at target_y.
		x = Math.min(x + speed, target_x);
		y = Math.min(y - upSpeed, target_y);
		upSpeed -= upA;

		if (y == target_y) {
			alpha -= 0.25f;
		}

	}
}
