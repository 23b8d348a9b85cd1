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
	public float scale;
	public float rotation;
	public float decay;
	GameResource game;

	public MovingSprite(GameResource owner) {
		this.game = owner;
	}

	public final void update() {
		if (this.posX == this.targetX && this.posY == this.targetY) {
			this.state = 3;
			return;
		}
		this.scale -= this.decay;
		this.decay = (float) (this.decay - 0.05);
		this.posX = Math.min(this.posX + this.speedX, this.targetX);
		this.posY = Math.min(this.posY - this.velocityY, this.targetY);
		this.velocityY -= this.gravity;
		if (this.posY == this.targetY) {
			this.rotation -= 0.25f;
		}
	}
}
