/*
 * Holds a sprite frame at a fixed point and fades its alpha each Update until isDie reports true.
 * InitSpxShadow must run first because it sets the sprite and starts the fading state.
 */
package com.nordevel;

import com.qualeren.lib.SpriteX;

import javax.microedition.khronos.opengles.GL10;

public class AutoShadow implements GameConfig {
	SpriteX spx_shadow;
	int frame;
	int action;
	int x;
	int y;
	float alpha;
	float xScale;
	float yScale;
	int state;
	float alpha_cut;

	public AutoShadow() {

	}

	public void InitSpxShadow(SpriteX spx_, int frame_, int action_, int x_,
			int y_, float cut) {
		x = x_;
		y = y_;
		spx_shadow = spx_;
		frame = frame_;
		action = action_;
		alpha = 1;
		xScale = 1;
		yScale = 1;
		alpha_cut = cut;
		// fading state
		state = STATE_SHADOW;
	}

	public void setScale(float xScale_, float yScale_) {
		xScale = xScale_;
		yScale = yScale_;
	}

	public void Update() {
		switch (state) {
		case STATE_SHADOW:
			// With a cut of 0.25, alpha steps 1, 0.75, 0.5, 0.25, 0, so the fourth Update marks it
			// dead.
			alpha -= alpha_cut;
			if (alpha <= 0)
				state = STATE_DIE;
			break;
		default:
			break;
		}
	}

	public void Draw(GL10 g) {
		spx_shadow.paintSpriteX(g, x, y, frame, action, 0.0f);
	}

	public boolean isDie() {
		return state == STATE_DIE;
	}
}
