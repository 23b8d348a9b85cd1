/*
 * Models one placed unit on the lane grid. initWithType loads its hp, hit box, attack and timing
 * figures from res.SPX_Devil[type], and Update then drives it each tick. Update advances the
 * sprite frame on a countdown and, only on ticks where the frame moved, runs AI: AI slides the
 * unit toward a move target, handles the rhinoceros laser, fires once per attack animation and, at
 * the last frame of each action, steps the NORMAL, ATTACK, DELAY, READY state machine. Enemies are
 * read by row from res.aryAllEnemy and res.enemy_boss, and bullets, explosions, souls and effects
 * are handed back to res. Damage raises an hp level that selects which set of actions the sprite
 * shows.
 */
package Game;

import android.graphics.Point;
import android.graphics.Rect;

import com.nordevel.GameConfig;
import com.nordevel.GameResource;
import com.qualeren.lib.SpriteX;

import javax.microedition.khronos.opengles.GL10;

public class Item implements GameConfig {
	GameResource res;
	public SpriteX sp;
	public int idx_spx;
	public float x, y;
	public int type;
	public int hp;
	public float max_delay;
	public int upgrade_need, attack_mode;
	public int row;
	public int col;

	float mXScale, mYScale;
	float mRed;
	float mGreen;
	float mBlue;
	float mAlpha;
	float mAngle;
	public int state;
	public int mActionIndex;
	public int mFrameIndex;
	float mAngleOffsetX;
	float mAngleOffsetY;

	int collition_offset_x;
	int collition_offset_w;
	int collition_offset_y;
	int collition_offset_h;

	public boolean can_attack;
	int attack;
	int attack_range;
	public boolean isCanLaserAttack;
	long start_delay_laser;
	/**
	 * 24000 ms that must pass after the last laser before GetLaserAttack arms another one.
	 */
	public final long MAX_DELAY_LASER_TIME = 4000l * 6l;
	int buttle_id;
	float buttle_speed;
	long start_delay_time;
	public boolean isDie;
	public int speedup_delay;
	public int target_enemy_type;
	public int target_enemy_frame;
	public int target_enemy_action;

	/**
	 * Frame countdown: with a maximum of 1 the frame advances on every second UpdateFrame call,
	 * and with 0 (during a speed-up) on every call.
	 */
	int nextFrame_delay, nextFrame_delay_max;
	public boolean is_move_target;
	float move_target_x, move_target_y;
	float add_x, add_y;
	/**
	 * True until the current attack animation has fired; changeState resets it on NORMAL and
	 * DELAY, so attacking runs once per attack cycle.
	 */
	boolean isAttackOver;
	/**
	 * Set by attacking when something was actually launched, so the end of the ATTACK animation
	 * goes to DELAY instead of READY.
	 */
	boolean isAttackFinish;
	int invincibility_delay;

	/**
	 * Damage bands: hp_level_now is 0 at full health and rises as hp drops, and it chooses which
	 * action indices changeAction uses.
	 */
	int hp_level_now, hp_level_total, hp_level_each;

	public Item(GameResource res) {
		this.res = res;
	}

	public void initWithSprite(SpriteX spx) {
		this.sp = spx;
	}

	public void initWithType(int type, float x, float y) {
		this.type = type;
		this.x = x;
		this.y = y;

		nextFrame_delay_max = 1;
		speedup_delay = 0;
		invincibility_delay = 0;
		mXScale = 1.0f;
		mYScale = 1.0f;
		// A negative type only marks the item as not upgradable; no stats are loaded and the state
		// is left unchanged.
		if (type < 0) {
			upgrade_need = -1;
		} else {
			this.hp = res.SPX_Devil[type].idx_data_hp;
			this.max_delay = res.SPX_Devil[type].idx_data_maxDelay;

			collition_offset_x = res.SPX_Devil[type].idx_data_collition_offset_x;
			collition_offset_w = res.SPX_Devil[type].idx_data_collition_offset_w;
			collition_offset_y = res.SPX_Devil[type].idx_data_collition_offset_y;
			collition_offset_h = res.SPX_Devil[type].idx_data_collition_offset_h;

			this.attack = res.SPX_Devil[type].idx_data_attack;
			this.attack_range = res.SPX_Devil[type].idx_data_attackRange;
			this.attack_mode = res.SPX_Devil[type].idx_data_attackMode;
			this.buttle_id = res.SPX_Devil[type].idx_data_bulletId;
			this.buttle_speed = res.SPX_Devil[type].idx_data_bulletSpeed
					/ 15;
			this.upgrade_need = res.SPX_Devil[type].idx_data_upgrade_need;
			this.idx_spx = res.SPX_Devil[type].idx_data_spriteId;

			// The attack cooldown and laser timers both start at creation time.
			start_delay_time = System.currentTimeMillis();
			target_enemy_type = -1;
			isAttackOver = true;
			isAttackFinish = false;
			isCanLaserAttack = false;
			move_target_x = 0;
			move_target_y = 0;
			add_x = 0;
			add_y = 0;
			is_move_target = false;
			start_delay_laser = System.currentTimeMillis();

			if (type == IDX_ITEYP_ROCK || type == IDX_ITEYP_SUPER_ROCK) {
				hp_level_total = 3;
			} else {
				hp_level_total = 2;
			}

			// Rocks use three bands and other types two. Adding 1 keeps the band width non-zero
			// and level 0 at full hp. With hp 100 and 2 bands the width is 51 and the level is
			// max(0, 2 - 1 - 1) = 0; at hp 50 it is 2 - 0 - 1 = 1. checkAction repeats this
			// formula.
			hp_level_each = (hp / hp_level_total) + 1;
			hp_level_now = Math.max(
					0,
					hp_level_total - (hp / hp_level_each) - 1);
			// Bats start unable to attack, and isCanAttack reports this flag.
			if( type == IDX_ITEYP_BAT ){
				can_attack = false;
			}else{
				can_attack = true;
			}

			changeState(res.SPX_Devil[type].idx_data_state);
		}

	}

	/**
	 * Rebuilds this item as a copy of another: stats come from the type table, then hp, grid cell,
	 * state and delay timer are taken from the source.
	 */
	public void initWithCItem(Item item) {
		initWithType(item.type, item.x, item.y);

		this.hp = item.hp;
		this.row = item.row;
		this.col = item.col;
		changeState(item.state);
		// Recomputes the hp band from the copied hp so the shown action matches the damage.
		checkAction();
		start_delay_time = item.start_delay_time;

	}

	public void MoveTarget(float X, float Y) {
		MoveTarget(X, Y, 5.0f);
	}

	/**
	 * Steps are sized so the move takes about Speed AI ticks, with at least 1 per axis; 100 px
	 * apart at Speed 5 moves 20 per tick. row and col are set to the destination cell at once,
	 * before the item arrives.
	 */
	public void MoveTarget(float X, float Y, float Speed) {

		move_target_x = X;
		move_target_y = Y;

		row = res.GetMapRowWithY(move_target_y);
		col = res.GetMapColWithX(move_target_x);
		add_x = Math.max(1, Math.abs((x - move_target_x) / Speed));
		add_y = Math.max(1, Math.abs((y - move_target_y) / Speed));
		is_move_target = true;
	}

	/**
	 * Sets the logical state, then picks the matching action. READY collapses to NORMAL unless the
	 * item attacks by touch or explosion, and BUILD becomes NORMAL. DIE leaves a dander drop and
	 * returns without changing the action.
	 */
	public void changeState(int state_) {
		state = state_;
		switch (state) {
		case STATE_READY:
			if (attack_mode != IDX_ATTMODE_TOUCH && attack_mode != IDX_ATTMODE_EXPLOSION)
				state = STATE_NORMAL;
			// falls through
		case STATE_NORMAL:
			isAttackOver = true;
			break;
		case STATE_DELAY:
			isAttackOver = true;
			start_delay_time = System.currentTimeMillis();
			break;
		case STATE_DIE:
			res.addDander(row, x, y, 0);
			return;
		case STATE_BUILD:
			state = STATE_NORMAL;
			break;
		}
		changeAction(state);

	}

	/**
	 * Maps a state plus the hp band to an action index of the sprite, using the laser variants
	 * while a laser is armed. It always restarts at frame 0, even when the index did not change.
	 */
	public void changeAction(int state_) {
		switch (state_) {
		case STATE_NORMAL:
			if (hp_level_now == 0) {
				if (isCanLaserAttack)
					mActionIndex = 2;
				else
					mActionIndex = 0;
			} else {
				if (hp_level_now == 1) {
					if (isCanLaserAttack)
						mActionIndex = 8;
					else
						mActionIndex = 6;
				} else {
					mActionIndex = 12;
				}
			}
			break;
		case STATE_ATTACK:
			if (hp_level_now == 0) {
				if (isCanLaserAttack)
					mActionIndex = 12;
				else
					mActionIndex = 1;
			} else {
				if (isCanLaserAttack)
					mActionIndex = 13;
				else
					mActionIndex = 7;
			}
			break;
		case STATE_DELAY:
			if (hp_level_now == 0) {
				if (isCanLaserAttack)
					mActionIndex = 2;
				else
					mActionIndex = 4;
			} else {
				if (isCanLaserAttack)
					mActionIndex = 8;
				else
					mActionIndex = 10;
			}
			break;
		case STATE_BUILD:
			changeAction(STATE_ATTACK);
			break;

		case STATE_READY:
			if (hp_level_now == 0) {
				mActionIndex = 5;
			} else {
				mActionIndex = 11;
			}
			break;
		case STATE_LASER_ATTACK:
			if (hp_level_now == 0) {
				mActionIndex = 3;
			} else {
				mActionIndex = 9;
			}
			break;
		}
		mFrameIndex = 0;
	}

	public boolean isDie() {
		return state == STATE_DIE;
	}

	public boolean isCanAttack() {
		return can_attack;
	}

	/**
	 * Damage is skipped while invincibility_delay is positive, but hp is still checked: at 0 or
	 * below the item enters DIE, otherwise the hp band is refreshed.
	 */
	public void suffer_injuries(int injure) {
		if (invincibility_delay <= 0)
			hp -= injure;
		if (hp <= 0) {
			changeState(STATE_DIE);
		} else {
			checkAction();
		}

	}

	public void SetLaserAttack() {
		changeState(STATE_LASER_ATTACK);
	}

	/**
	 * Rhinoceros laser, in two phases. Once 24 s have passed and the current action reaches its
	 * last frame, the laser is armed and the delay animation is shown. Later, in LASER_ATTACK on a
	 * frame that has a collision box, the beam fires from that box and the timer restarts.
	 */
	void GetLaserAttack() {
		if (!isCanLaserAttack && type == IDX_ITEYP_RHINOCEROS
				&& System.currentTimeMillis() - start_delay_laser > MAX_DELAY_LASER_TIME
				&& mFrameIndex == sp.getSequenceLength(mActionIndex) - 1) {
			isCanLaserAttack = true;
			changeAction(STATE_DELAY);
		} else if (STATE_LASER_ATTACK == state && isCanLaserAttack
				&& sp.getCollidesCount(sp.getSequenceFrame(mActionIndex, mFrameIndex)) > 0) {
		// Collision box 0 is in sprite coordinates; subtracting sp.getX() and adding x converts it
		// to a world position, and attacking uses the same conversion.
		float bullet_x = sp.getCollidesX(0, mActionIndex, mFrameIndex) + x
				- sp.getX();
		float bullet_y = sp.getCollidesY(0, mActionIndex, mFrameIndex) + y
				- sp.getY();
		res.Magic_LaserLight(bullet_x, bullet_y);
		isCanLaserAttack = false;
		start_delay_laser = System.currentTimeMillis();
		}
	}

	/**
	 * Places the configured offsets and size relative to the item's current x and y.
	 */
	public Rect GetCollitionRect() {
		return new Rect((int) (x + collition_offset_x), (int) (y
				+ collition_offset_y), (int) (x + collition_offset_x)
				+ collition_offset_w, (int) (y + collition_offset_y)
				+ collition_offset_h);
	}

	public void setColorR(float r, float g, float b, float a) {
		mRed = r;
		mGreen = g;
		mBlue = b;
		mAlpha = a;
	}

	public boolean checkCollitionsWithPoint(Point p) {
		Rect r = GetCollitionRect();
		return r.contains(p.x, p.y);
	}

	public boolean checkCollitionsWithRect(Rect r) {
		Rect r2 = GetCollitionRect();
		// intersect also shrinks r2 to the overlap, which leaves nothing behind since r2 is a
		// fresh rectangle.
		return r2.intersect(r);
	}

	/**
	 * Compares against the cell under the current position, not the stored row and col.
	 */
	public boolean checkCollitionsWithRow(int r, int c) {
		return r == res.GetMapRowWithY(y) && c == res.GetMapColWithX(x);
	}

	public boolean UpdateFrame() {
		boolean result = false;
		if (nextFrame_delay <= 0) {
			nextFrame_delay = nextFrame_delay_max;

			nextFrame();
			result = true;
		} else {
			nextFrame_delay--;
		}
		return result;
	}

	/**
	 * AI runs only on ticks where the frame advanced, so a speed-up raises both the animation rate
	 * and the decision rate.
	 */
	public void Update() {
		if (UpdateFrame())
			AI();
	}

	/**
	 * The move ends only when both coordinates exactly equal the target.
	 */
	public void UpdateMoveTarget() {
		if (is_move_target) {
			if (x == move_target_x && y == move_target_y) {
				is_move_target = false;
			} else {
				x = res.GetNextXY(x, move_target_x, add_x);
				y = res.GetNextXY(y, move_target_y, add_y);
			}
		}
	}

	/**
	 * Order matters: movement and laser handling come first. The attack fires on the first frame
	 * of the ATTACK action that carries a collision box, and state changes happen only on the last
	 * frame of the current action.
	 */
	public void AI() {
		UpdateMoveTarget();
		GetLaserAttack();

		if (STATE_ATTACK==state && isAttackOver && sp.getCollidesCount(sp.getSequenceFrame(mActionIndex, mFrameIndex)) > 0) {
		
			isAttackOver = false;
			attacking();
		}

		updateSpeedUp();

		if (invincibility_delay > 0)
			invincibility_delay--;

		if (mFrameIndex == sp.getSequenceLength(mActionIndex) - 1) {
			switch (state) {
			case STATE_NORMAL:
				if (checkAttack())
					changeState(STATE_ATTACK);
				else {
					if (checkAttackWithBoss())
						changeState(STATE_ATTACK);
				}
				break;
			case STATE_ATTACK:

				// When the attack animation ends, the item goes to cooldown if something was
				// fired, otherwise to READY, which for most modes turns straight back into NORMAL.
				if (isAttackFinish) {
					isAttackFinish = false;
					changeState(STATE_DELAY);
				} else
					changeState(STATE_READY);

				break;
			case STATE_DELAY:
				// Cooldown is measured in wall-clock ms from start_delay_time and is halved while
				// a speed-up is active.
				if( speedup_delay > 0 ){
					if (System.currentTimeMillis() - start_delay_time > 
							max_delay/2) {
						changeState(STATE_READY);
					}
				}else{

					if (System.currentTimeMillis() - start_delay_time > max_delay) {
						changeState(STATE_READY);
					}
				}
				break;
			case STATE_READY:
				changeState(STATE_NORMAL);
				break;
			case STATE_LASER_ATTACK:
				changeState(STATE_DELAY);
				break;
			}
		}
	}

	/**
	 * The speed-up lasts delay AI calls, counted down by updateSpeedUp.
	 */
	public void SetSpeedUp(int delay){
		speedup_delay = delay ;
		res.Add_AutoEffect(Effects.IDX_TYPE_EFFECT_SPEEDUP_BEGAN, x, y, 0, -1) ;	
	}
	/**
	 * Counts the speed-up down once per AI call. While it is active, frames advance on every call;
	 * at 0 the every-other-call rate is restored.
	 */
	public void updateSpeedUp() {
		
		if( speedup_delay > 0 ){
			speedup_delay -- ;
			if( speedup_delay <= 0 ){
				nextFrame_delay_max = 1;
				speedup_delay = 0 ;
			}else{
				nextFrame_delay_max = 0;
			}
		}
	}

	/**
	 * Restores the full table hp, refreshes the hp band and clears invincibility.
	 */
	public void therapy() {
		System.out.println("Item.therapy()" + row);
		this.hp = res.SPX_Devil[type].idx_data_hp;
		checkAction();
		invincibility_delay = 0;
		res.Add_AutoEffect(Effects.IDX_TYPE_EFFECT_TREAT, x, y, 0, -1) ;
	}

	/**
	 * Changes the action, and so restarts the animation, only when the band actually changes.
	 */
	public void checkAction() {
		int hp_level = Math.max(0, hp_level_total - (hp / hp_level_each) - 1);

		if (hp_level != hp_level_now) {
			hp_level_now = hp_level;
			changeAction(state);
		}
	}

	public int getCollidesCount() {
		int sequenceFrame = sp.getFrameSequenceIndex(mFrameIndex, mActionIndex);
		return sp.getCollidesCount(sequenceFrame);
	}

	/**
	 * Fires according to attack_mode and sets isAttackFinish only when something was launched; AI
	 * uses that flag to choose DELAY over READY.
	 */
	public void attacking() {
		float bullet_x =  ( (int)x ) + (sp.getCollidesX(0, mActionIndex, mFrameIndex) - sp.getX());
		float bullet_y = ( (int)y ) +  (sp.getCollidesY(0, mActionIndex, mFrameIndex) - sp.getY());
		int target_idx = -1;
		switch (attack_mode) {
		case IDX_ATTMODE_ONE_LINE:
			// A straight shot along the bullet's own y toward x = 540.
			res.addCBullet(this.buttle_id, bullet_x, bullet_y, 10
					* 54, bullet_y, this.buttle_speed, attack);
			isAttackFinish = true;

			break;
		case IDX_ATTMODE_THREE_LINE:
			// Fires one bullet for each lane from row-1 to row+1 that lies within lanes 0 to 3,
			// each aimed j * 50 px higher or lower.
			for (int j = -1; j <= 1; j++) {
				int tRow = row + j;
				if (tRow >= 0 && tRow < 4) {
					res.addCBullet(this.buttle_id, bullet_x, bullet_y,
							10 * 54, bullet_y + j * 50, this.buttle_speed,
							attack);
					isAttackFinish = true;
				}
			}
			break;
		// Picks the nearest enemy ahead within attack_range whose isBulletInvalid() is true.
		case IDX_ATTMODE_PARABOLA:
			for (int i = 0; i < res.aryAllEnemy[row].size(); i++) {

				Enemy em = res.aryAllEnemy[row].elementAt(i);
				if (em.isBulletInvalid()) {

					float ex = em.x;
					if (x < ex && x + attack_range > ex) {
						if (target_idx != -1) {
							Enemy tmp_em = res.aryAllEnemy[row]
									.elementAt(target_idx);
							if (ex < tmp_em.x)
								target_idx = i;
						} else
							target_idx = i;
					}
				}
			}

			// The boss is aimed at instead when no enemy was found or the boss is nearer.
			// The break then leaves the switch, so no second bullet is fired.
			if (res.enemy_boss != null) {
				Boss bs = res.enemy_boss;
				float ex = bs.x;
				if (x < ex && x + attack_range > ex) {

					int offset_x = 0;

					if (target_idx == -1 || ex < res.aryAllEnemy[row]
							.elementAt(target_idx).x) {
							if (bs.state == STATE_MOVE
									&& bs.stop_delay <= 0) {
								// Leads a moving boss. With 200 px to cover, bullet speed 4 and
								// boss speed 1, the time is 200 / 6 ≈ 33.3, so the aim moves 33 px
								// back (offset_x is an int).
								float offset_time = Math.abs(bullet_x - bs.x)
										/ (buttle_speed + bs.speed * 2);
								offset_x -= bs.speed * offset_time;
							}
							res.addParabolaBullet(this.buttle_id, this.row,
									bullet_x, bullet_y, bs.x + offset_x, bs.y,
									this.buttle_speed, attack);
							isAttackFinish = true;

							break;
					}
				}
			}

			// Aims at the chosen enemy with the same lead formula as for the boss.
			if (target_idx != -1) {
				Enemy em = res.aryAllEnemy[row].elementAt(target_idx);
				int offset_x = 0;

				if (em.state == STATE_MOVE && em.stop_delay <= 0) {
					float offset_time = Math.abs(bullet_x - em.x)
							/ (buttle_speed + em.speed * 2);
					offset_x -= em.speed * offset_time;
				}
				res.addParabolaBullet(this.buttle_id, this.row, bullet_x,
						bullet_y, em.x + offset_x, em.y, this.buttle_speed,
						attack);
				isAttackFinish = true;
			}

			break;
		case IDX_ATTMODE_TOUCH:
			// Eats the first enemy in range that is not one of the three excluded types: it
			// records that enemy's look, drops its dander and kills it. The break stops the loop
			// after one enemy.
			for (int i = 0; i < res.aryAllEnemy[row].size(); i++) {
				Enemy em = res.aryAllEnemy[row].elementAt(i);
				float ex = em.x;
				if (x < ex && x + attack_range > ex) {
					if( em.type != etype_ty1 && 
							em.type != etype_ty2 &&
							em.type != etype_zalgradis ){
					em.takeOffEquip();
					target_enemy_type = em.type;
					target_enemy_frame = em.mFrameIndex;
					target_enemy_action = em.mActionIndex;
					res.addDander(row, em.x, em.y, em.fallDander);
					em.changeState(STATE_DIE);
					isAttackFinish = true;
					
					res.playSound(IDX_SND_EATATTACK);
					break;
					}
				}
			}
			break;

		// Bats blast only their own lane, other types a three-lane range, and the item then dies.
		case IDX_ATTMODE_EXPLOSION:
			if(  type ==  IDX_ITEYP_BAT  ){
				res.playSound(IDX_SND_BAT_EXPLOSION);
				res.addRangeExplosion(x, y, attack, IDX_RANGE_ONE_LINE);
			
			}else
				res.addRangeExplosion(x, y, attack, IDX_RANGE_THREE_ONE);
			
			changeState(STATE_DIE);
			isAttackFinish = true;
			break;
		case IDX_ATTMODE_SOUL:
			res.addSoul(row, (int) x, (int) y, attack);
			isAttackFinish = true;
			break;
		}

	}

	/**
	 * Decides whether an attack should start. ONE_LINE measures from the sprite's front edge and
	 * the other modes from x. Ranges run forward only, except EXPLOSION, which reaches both ways;
	 * SOUL always attacks and NULL never does.
	 */
	public boolean checkAttack() {

		switch (attack_mode) {
		case IDX_ATTMODE_NULL:
			break;
		case IDX_ATTMODE_ONE_LINE:
			for (int i = 0; i < res.aryAllEnemy[row].size(); i++) {
				Enemy em = res.aryAllEnemy[row].elementAt(i);
				if (em.isBulletInvalid()) {

					float ex = em.x;
					float frontX = sp.getFrameRightPos(mFrameIndex) + x - sp.getX();
					if (frontX < ex && frontX + attack_range > ex) {

						return true;
					}
					
				}
			}
			break;
		case IDX_ATTMODE_THREE_LINE:
			for (int j = -1; j <= 1; j++) {
				int tRow = row + j;
				if (tRow >= 0 && tRow < 4) {
					for (int i = 0; i < res.aryAllEnemy[tRow].size(); i++) {
						Enemy em = res.aryAllEnemy[tRow].elementAt(i);
						if (em.isBulletInvalid()) {
	
							float ex = em.x;
							if (x < ex && x + attack_range > ex) {
								return true;
							}
						}
					
					}
				
				}
			}
			break;
		// The default case covers every mode without its own case, including PARABOLA; its place
		// in the switch does not affect matching.
		default:
			for (int i = 0; i < res.aryAllEnemy[row].size(); i++) {
				Enemy em = res.aryAllEnemy[row].elementAt(i);
				if (em.isBulletInvalid()) {
					float ex = em.x;
					if (x < ex && x + attack_range > ex) {
						return true;
					}
				}
			}

			break;
		case IDX_ATTMODE_TOUCH:
			for (int i = 0; i < res.aryAllEnemy[row].size(); i++) {
				Enemy em = res.aryAllEnemy[row].elementAt(i);
				if (em.isBulletInvalid()) {
					float ex = em.x;
					if( em.type != etype_ty1 && 
							em.type != etype_ty2 &&
							em.type != etype_zalgradis ){
						if (x < ex && x + attack_range > ex) {
							return true;
						}
					}
					}
			}
			break;
		case IDX_ATTMODE_EXPLOSION:
			 for( Enemy em : res.aryAllEnemy[row] ){
				
				if (em.isCanAttack()) {
					float ex = em.x;
					if (x - attack_range < ex && x + attack_range > ex) {
						return true;
					}
				}
			}
			break;
		case IDX_ATTMODE_SOUL:
			return true;
		}

		return false;
	}

	
	/**
	 * Boss version of checkAttack, using the boss row; NULL, TOUCH and SOUL never target the boss.
	 */
	public boolean checkAttackWithBoss() {
		if (res.enemy_boss == null)
			return false;
		Boss bs = res.enemy_boss;		
		switch (attack_mode) {
		case IDX_ATTMODE_PARABOLA:
			if (row == bs.row && bs.isBulletInvalid()) {
				float ex = bs.x;
				if (x < ex && x + attack_range > ex) {
					return true;
				}
			}
			break;
		case IDX_ATTMODE_THREE_LINE:


			for (int j = -1; j <= 1; j++) {
				int tRow = row + j;
				if (tRow >= 0 && tRow < 4) {
					if( tRow == bs.row &&  bs.isBulletInvalid()){
						float ex = bs.x;
						if (x < ex && x + attack_range > ex) {
							return true;
						}
					}
				
				}
			}
			
			break;
		case IDX_ATTMODE_EXPLOSION:
			if (row == bs.row && bs.isCanAttack()) {
				float ex = bs.x;
				if (x - attack_range < ex && x + attack_range > ex) {
					return true;
				}
			}
			break;
		case IDX_ATTMODE_NULL:
		case IDX_ATTMODE_TOUCH:
		case IDX_ATTMODE_SOUL:
			break;
		default:
			if (row == bs.row && bs.isBulletInvalid()) {
				float ex = bs.x;
				if (x < ex && x + attack_range > ex) {
					return true;
				}
			}
			
		}
		return false;
	}

	/**
	 * The scale stays set on sp after painting.
	 */
	public void paintSpriteX(GL10 g, float x, float y, float scall) {
		sp.setScale(scall,scall);
		sp.paintSpriteX(g, x, y, mFrameIndex, mActionIndex, 0.0f );
	}

	/**
	 * Wraps to 0 after the last frame of the current action.
	 */
	public void nextFrame() {
		mFrameIndex++;
		mFrameIndex = mFrameIndex % sp.getSequenceLength(mActionIndex);
	}

	
	public void setRow(int row_, int col_) {
		this.row = row_;
		this.col = col_;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

}
