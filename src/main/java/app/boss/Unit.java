/*
 * Moves one attack object built from a pattern's table values and resolves its hits. init reads
 * the frames, hitbox and mode for the pattern and sets state 4. setTarget or setDestination gives
 * the unit a target, and in state 4 update moves it each frame, either along an arc or in a
 * straight line. Outside state 7, update calls tryHitTarget, which strikes actors, heroes or the
 * boss. Spending the last charge calls activate, which switches to state 7 to play the attack
 * frames, sounds and blasts; state 3 marks the unit finished. When tryHitTarget returns true,
 * update asks the game to add a new unit of the same type at this position.
 */
package app.boss;

import android.graphics.Rect;

import com.nordevel.GameBoard;
import com.nordevel.GameCallback;

public final class Unit implements GameCallback {
	public int type;// 類型
	int effect;// 效果
	int width,height;// 寬/高
	int offsetX,offsetY;// 位移 x/y
	public float posX;
	public float posY;
	public int state;//（3出場完畢，4亮出中，7攻擊中）
	public int stepIndex;
	int stepCount;
	public int row;// 當前列
	public int damage;
	public int slot;// 起始影格
	int mode;
	public float speed;// 速度

	float targetX;
	float targetY;
	float decel;

	float step;

	int lastHit;
	public boolean blocked;
	int charges;
	GameBoard game;

	public Unit(GameBoard game) {
		this.blocked=false;
		this.charges = 1;
		this.game = game;
	}

	/**
	 * The arcing types (3, 7, 17, 19, 20) keep the row given to setTarget, because their posY
	 * drifts along the arc.
	 */
	private boolean tryHitTarget() {
		boolean ret=false;
		switch (this.type) {
		case 3:
		case 7:
		case 17:
		case 19:
		case 20:
			break;
		case 22:
			this.row = GameBoard.rowOf(this.targetY);
			break;
		default:
			this.row = GameBoard.rowOf(this.posY);
			break;
		}
		// 共 4 列
		if (this.row < 0 || this.row >= 4) {
			ret= false;
		} else {
			// Types 10, 17 and 22 and blocked units strike actors instead. The first visible
			// overlapping actor takes the damage and the unit ends.
			if (this.type == 10 || this.type == 17 || this.type == 22 || this.blocked) { 
				for (int j = 0; j < game.actors[this.row].size(); j++) {
					Actor actor = (Actor) game.actors[this.row].elementAt(j);
					if (actor.visible && actor.intersects(getBounds())) {
						actor.takeDamage(damage);
						// Hitting an actor ends the unit and returns true, so update also spawns a
						// new unit of this type.
						state = 3;
						ret = true;
						break;
					}
				}
			} else {
				for (int j = 0; j < game.heroes[row].size(); j++) {
					Hero hero = (Hero) game.heroes[row].elementAt(j);
					// 連續傷害時不重複命中同一目標
					boolean ignored = (mode == 1) && (lastHit == hero.id);
					if (hero.canBeHit() && !ignored) {
						if (hero.isHitBy(this)) {
							// Mode 2 skips the damage call but still records the hit and spends a
							// charge.
							if (mode == 2) {
							} else {
								hero.receiveDamage(this);
							}
							lastHit = hero.id;
							// Mode 7 spends no charges, so it keeps striking while it overlaps.
							// Otherwise, while charges are left (mode 1 starts with 2), true is
							// returned and update spawns a new unit.
							if (mode != 7) {
								if (consumeCharge()) {
									activate();
								} else {
									ret = true;
								}
							}
							return ret;
						}
					}
				}

				// The boss is tried only when no hero in the lane was hit this frame.
				if (game.boss != null) {
					Boss boss = game.boss;
					if (row == boss.lane) {
						if (boss.canBeHit()) {
							boolean ignored = (mode == 1) && (lastHit == boss.id);
							if (!ignored) {
								if (boss.isHitBy(this)) {
									boss.receiveDamage(this);
									lastHit = boss.id;
									if (mode != 7) {
										if (consumeCharge()) {
											activate();
										} else {
											ret = true;
										}
									}
								}
							}
						}
					}
				}

			}
		}
		return ret;
	}

	/**
	 * Returns true once charges reach 0, and also ends the unit with state 3.
	 */
	private boolean consumeCharge() {
		charges--;
		if (charges <= 0) {
			state=3;
			return true;
		}
		return false;
	}

	// 在 攻擊圖檔中的碰撞範圍
	public final Rect getBounds() {
		return new Rect((int)posX + offsetX, (int)posY + offsetY, (int)posX + offsetX + width, (int)posY + offsetY + height);
	}

	public final void setTarget(float x, float y, int row) {
		targetX = x;
		targetY = y;
		this.row = row;

		// k=d/s
		
		float distance = Math.abs(targetX - posX);
		float duration = distance / speed;

		// v=(d/k)*1.5
		step = (float) (Math.abs(distance * 1.5) / duration);

		// 1.5v=a*k
		decel = step * 2 / duration;
		state = 4;
	}

	// unit 產生
	public final void init(int patternId, float caster_posX, float caster_posY) {
		this.posX = caster_posX;
		this.posY = caster_posY;
		this.type = patternId;// 類型
		this.mode = game.getValue(patternId, 2);
		this.effect = game.getValue(patternId, 3);
		// 影格相關
		this.slot = game.getValue(patternId, 0);// 起始影格
		this.stepIndex = 0;
		state = 4;
		// -1 lets the first hit pass the mode 1 repeat check unless a target's id is -1.
		lastHit = -1;

		// 範圍的設定
		offsetX = game.getValue(patternId, 4);
		width = game.getValue(patternId, 6);
		offsetY = game.getValue(patternId, 5);
		height = game.getValue(patternId, 7);
		charges = 1;
		switch (this.mode) {
		case 1:
			charges = 2;
			break;
		default:
			break;
		}
		this.row = GameBoard.rowOf(posY);
	}

	public final void setDestination(int x, int y) {
		targetX = x;
		targetY = y;;
		state = 4;
	}

	public final void update() {
		switch (this.state) {
		case 4: {
			switch (this.type) {
			case 3:
			case 17:
			case 7:
			case 19:
			case 20:
				// 拋物線移動
				if (posX != targetX) {
					posX = GameBoard.approach(posX, targetX, speed);
					posY -= step;
					step -= decel;

					if (this.type == 17) {
						float alpha = (float) (Math.atan(this.step / this.speed) * 180 / Math.PI);
						// Picks one of 36 frames, one for each 15 degrees of flight angle: step 15
						// at speed 10 gives atan(1.5) ≈ 56°, so frame 3; a falling step of -15
						// gives -3, which wraps to 33.
						this.stepIndex = ((int) (alpha / 15) + 36) % 36;
					}

				} else {
					state=3;
				}
				break;
			default:
				// 抵達定點
				if (posX == targetX && posY == targetY) {
					state=3;
				} else {
					posX = GameBoard.approach(posX, targetX, speed);
					posY = GameBoard.approach(posY, targetY, speed);
				}
				break;
			}
			break;
		}
		case 7: {
			// stepIndex is not advanced in this class; state 7 ends only when stepIndex equals
			// stepCount.
			if (this.stepIndex == this.stepCount) {
				state=3;
			} else {
				switch (type) {
				// Type 8 damages every hittable, overlapping hero on each attack frame, using the
				// damage that activate split across the frames.
				case 8:
					this.row = GameBoard.rowOf(this.posY);
					for (int i = 0; i < game.heroes[row].size(); i++) {
						Hero hero = (Hero) game.heroes[row].elementAt(i);
						if (hero.canBeHit() && hero.isHitBy(this)) {
							hero.receiveDamage(this);
						}
					}
					break;
				default:
					switch (mode) {
					case 10:
						// 影格 第2 作用
						if (this.stepIndex == 1) {
							// Mode 10 strikes once, on frame 1, with a box 100 wide starting at
							// posX; mode 2 below does the same with a box 50 wide.
							Rect r2 = new Rect((int) this.posX, (int) this.posY + this.offsetY, (int) this.posX + 100, (int) this.posY + this.height);
							for (int i = 0; i < game.heroes[row].size(); i++) {
								Hero hero = (Hero) game.heroes[row].elementAt(i);
								if (hero.canBeHit() && hero.intersects(r2)) {
									hero.receiveDamage(this);
								}
							}
						}
						break;
					case 2:
						// 影格 第2 作用
						if (this.stepIndex == 1) {
							Rect r2 = new Rect((int) this.posX, (int) this.posY + this.offsetY, (int) this.posX + 50, (int) this.posY + this.height);
							for (int i = 0; i < game.heroes[row].size(); i++) {
								Hero hero = (Hero) game.heroes[row].elementAt(i);
								if (hero.canBeHit() && hero.intersects(r2)) {
									hero.receiveDamage(this);
								}
							}
						}
						break;
					default:
						break;
					}
					break;
				}
			}
			// Returning here keeps attacking units out of tryHitTarget.
			return;
		}
		default:
			break;
		}
		// 判定 攻擊
		if (tryHitTarget()) {
			game.addUnit(this.type, this.posX , this.posY);
		}
	}

	public final void activate() {
		// Type 17 ends immediately with a sound and plays no attack frames.
		if (this.type==17) {
			game.playSound(77);
			state=3;
		}else {
			state = 7;

			this.slot = game.getValue(this.type, 1);// 攻擊 影格
			this.stepIndex = 0;
			// stepCount is the last frame index, one less than the frame count.
			this.stepCount = game.countSteps(this.slot) - 1;

			// Example: damage 100 over a stepCount of 4 gives 25 per frame, rounded down by
			// integer division.
			if (this.type == 8) {
				// 傷害分攤到每個影格
				this.damage = this.damage / this.stepCount;
			}

			switch (this.type) {
			case 3:
			case 7:
			case 19:
			case 20:
				game.playSound(7);
				break;
			case 8:
				game.playSound(6);
				break;
			case 11:
			case 15:
				game.playSound(59);
				break;
			case 12:
			case 16:
				game.playSound(50);
				break;
			case 22:
				game.playSound(76);
				break;
			default:
				game.playSound(5);
				break;
			}

			// 繪製方式
			switch (effect) {
			// Effect 11 places two blasts 50 apart, with parameters 0 and 0.3. Effect 12 passes
			// damage / 6, which is rounded down before it becomes a float.
			case 11:
				for (int i = 0; i < 2; i++) {
					game.spawnBlast(this.posX + i * 50, this.posY+20, 0.3f * i);
				}
				break;
			case 12:
				game.spawnBlast(this.posX, this.posY, this.damage / 6);
				break;
			default:
				break;
			}
		}
	}

}
