/*
 * Moves a sprite in an arc toward a target, one step per update. It spins with a slowing angle
 * speed and fades by 0.25 per step once it has landed at targetY. It switches itself to STATE_DIE
 * when both coordinates equal the target.
 */
package com.nordevel;

public final class MovingSprite implements GameConfig {

	public int state;
	public int kind;
	public int level;
	public float posX;
	public float posY;
	public float targetX;
	public float targetY;
	public float speedX;
	public float velocityY;
	public float gravity;
	public float angle;
	public float alpha;
	public float angleSpeed;
	GameResource game;

	public MovingSprite(GameResource owner) {
		this.game = owner;
	}

	public final void update() {
		if (this.posX == this.targetX && this.posY == this.targetY) {
			this.state = STATE_DIE;
			return;
		}
		this.angle -= this.angleSpeed;
		this.angleSpeed = (float) (this.angleSpeed - 0.05);
		this.posX = Math.min(this.posX + this.speedX, this.targetX);
		// Y shrinks by velocityY, so a positive velocity moves the sprite up. Gravity lowers
		// velocityY each step until the sprite falls back, and targetY caps the fall.
		this.posY = Math.min(this.posY - this.velocityY, this.targetY);
		this.velocityY -= this.gravity;
		if (this.posY == this.targetY) {
			this.alpha -= 0.25f;
		}
	}
}
