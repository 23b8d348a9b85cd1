/*
 * Models one enemy that walks left along a map row, attacks the items in that row and reacts to
 * damage and status effects. initWithType loads the stats for the enemy's type from res.SPX_Hero.
 * sp must be set by initWithSprite before Update runs, because frame wrapping reads sequence
 * lengths from it. On each tick Update advances the cap counter, then runs either the angle-fly
 * motion or, unless the cold delay takes the tick, one animation step followed by the effect
 * countdown and AI. changeState records the state and picks the animation, AI moves the enemy, and
 * checkState chooses the next state once the last frame of the current sequence is reached.
 */
package Game;

import android.graphics.Point;
import android.graphics.Rect;

import com.nordevel.GameConfig;
import com.nordevel.GameResource;
import com.qualeren.lib.SpriteX;

import javax.microedition.khronos.opengles.GL10;

public class Enemy implements GameConfig {

	/**
	 * Ticks left before the next animation frame. It is reloaded from nextFrame_delay_max, which
	 * is 1 normally (a frame every second tick), 0 while sped up (every tick) and 3 while slowed
	 * (every fourth tick).
	 */
	int nextFrame_delay;
	int nextFrame_delay_max;
	int delay_nextFrame;
	int attack_range;
	int hp;
	int att;
	/**
	 * Tick counters for cold, slow (ice), red flash, stun, palsy and speed-up. Each counts down to
	 * zero while its effect lasts.
	 */
	int delay_cold;
	int ice_delay;
	int red_delay;
	public int stop_delay;
	int plasy_delay;
	int speedup_delay;
	int equipId ;
	int equipHp ;
	/**
	 * Value passed to res.addDander when the enemy enters a dying or flying state.
	 */
	int fallDander;
	/**
	 * Ticks since the cap was set. Update clears isHadCap once this reaches 6.
	 */
	public int capFrame ;
	public boolean isHadCap;

	public int type;
	public int id_e;
	public int row;
	public int col;
	public int fallIdx;
	public int state;
	int last_state;
	/**
	 * Destination and follow-up state for STATE_MOVE_TARGET, set by SetMoveTarget.
	 */
	float target_x, target_y;
	int target_state;
	public float speed;
	public float x;
	public float y;

	int collition_offset_x;
	int collition_offset_y;
	int collition_offset_w;
	int collition_offset_h;

	public float r;
	public float g;
	public float b;
	public float a;

	float max_delay;

	/**
	 * Remaining jumps. It is 1 for jump types and drops to 0 at the first time the enemy comes
	 * within attack range.
	 */
	int isJumpAbel;
	/**
	 * Wall-clock milliseconds when STATE_DELAY began. CheckAttackDelay compares the time since
	 * then with max_delay, so max_delay is in milliseconds.
	 */
	long start_delay_time;
	public final int MAX_DELAY_ICE=15;
	public final int MAX_DELAY_RED=2;
	public final int MAX_DELAY_STOP=60;
	public final int MAX_DELAY_PALSY=10;

	// sprite
	public SpriteX sp;

	public int mActionIndex;
	float mAngle;
	float mAlpha;
	float mRed;
	float mGreen;
	float mBlue;
	public float mXScale = 1f;
	public float mYScale = 1f;
	public int mFrameIndex = 0;
	float mAngleOffsetX;
	float mAngleOffsetY;

	/**
	 * Stores the tint that paintSpriteX applies through glColor4f.
	 */
	public void setColorR(float R,float G,float B,float A)
	{
		r=R;
		g=G;
		b=B;
		a=A;
	}
	public GameResource res;
	public Enemy(GameResource r) {
		res = r;
		
	}

	/**
	 * Attaches the sprite and resets animation, tint, scale and angle, but sets no stats, so
	 * initWithType still has to run.
	 */
	public void initWithSprite(SpriteX pSprite) {

		sp = pSprite;

		// default animation
		mActionIndex = 0;
		mFrameIndex = 0;
		
		r=1;
		g=1;
		b=1;
		a=1;
		
		mXScale = 1f;
		mYScale = 1f;

		mAngle = 0;
		mAngleOffsetX = 0;
		mAngleOffsetY = 0;

		delay_nextFrame = 0;
	}
	public final int MAX_ANGLE_FLY_Y=200;
	public final int OFFSET_ANGLE_FLY_X=10;
	public final int OFFSET_ANGLE_FLY_Y=8;
	float offset_angleFly_count;
	/**
	 * Copies stats for type t from res.SPX_Hero. Speed is the table's move speed divided by 15, so
	 * a move speed of 30 moves the enemy 2 units left on each AI step.
	 */
	public void initWithType(int t, float newX, float newY) {
		type = t;
		x = newX;
		y = newY;
		id_e=res.GetEnemyID();
		hp = res.SPX_Hero[t].idx_data_hp;
		attack_range = res.SPX_Hero[t].idx_data_attackRange;
		att = res.SPX_Hero[t].idx_data_attack;
		max_delay = res.SPX_Hero[t].idx_data_maxDelay;
		
		speed = res.SPX_Hero[t].idx_data_move_speed/15.0f;

		equipId = res.SPX_Hero[t].idx_data_equipId;
		equipHp = res.SPX_Hero[t].idx_data_equipHp;
		collition_offset_x = res.SPX_Hero[t].idx_data_collition_offset_x;
		collition_offset_w = res.SPX_Hero[t].idx_data_collition_offset_w;
		collition_offset_y = res.SPX_Hero[t].idx_data_collition_offset_y;
		collition_offset_h = res.SPX_Hero[t].idx_data_collition_offset_h;
		fallIdx = res.SPX_Hero[t].idx_data_fallId;
		fallDander = res.SPX_Hero[t].idx_data_fall_dander;
		
		nextFrame_delay_max = 1;
		

		// For types at or above etype_boss1_1 this returns early, so the effect counters keep
		// whatever values they had.
		cancelEffectDelay();

		offset_angleFly_count = 0f;

		mXScale = 1f;
		mYScale = 1f;
		if (t >= etype_jump1 && t <= etype_jump3) {
			isJumpAbel = 1;

		} else {
			isJumpAbel = 0;
		}
		isHadCap=false;
		// The starting state comes from the table, and changeState may play a sound or add dander
		// right away.
		changeState(res.SPX_Hero[t].idx_data_state);
	}

	

	public void SetCap() {
		 isHadCap=true;
		 capFrame=0;
	}

	/**
	 * Maps a state to a sprite action. The equipped and unequipped variants differ by equipId ==
	 * -1. STATE_DIE returns before mFrameIndex is reset, while any other state, listed or not,
	 * restarts the frame at 0.
	 */
	public void changeAction(int state) {
		switch (state) {
		case STATE_NORMAL:
			if (equipId == -1)
				mActionIndex = 2;
			else
				mActionIndex = 1;
			break;
		case STATE_ATTACK:
			if (equipId == -1)
				mActionIndex = 6;
			else
				mActionIndex = 5;
			
			PlayAttackSound();
			break;
		case STATE_DELAY:
			if (equipId == -1)
				mActionIndex = 2;
			else
				mActionIndex = 0;
			break;
		case STATE_DIE:
			return;
		case STATE_MOVE:
		case STATE_MOVE_TARGET:
		case STATE_RECOIL:
			if (equipId == -1)
				mActionIndex = 4;
			else
				mActionIndex = 3;
			
			break;
		case STATE_INEXTREMIS:
			mActionIndex = 7;
			break;
		case STATE_JUMP:
		case STATE_JUMP_FAIL:
			if (equipId == -1)
				mActionIndex = 17;
			else
				mActionIndex = 16;
			break;
		case STATE_GIDDY:
			if (equipId == -1)
				mActionIndex = 11;
			else
				mActionIndex = 10;
			break;
		case STATE_PALSY:
			mActionIndex = 9;
			break;
		case STATE_INEXTREMIS2:
			mActionIndex = 8;
			break;
		case STATE_READY:
			mActionIndex = 12;
			break;
		case STATE_APPEAR:
			mActionIndex = 12;
			break;
		}
		mFrameIndex = 0;
	}

	/**
	 * STATE_DIE returns before changeAction, so the last animation stays as it was.
	 */
	public void changeState(int s) {
		state = s;
		switch (state) {
		case STATE_DELAY:
			start_delay_time = System.currentTimeMillis();
			break;
		case STATE_DIE:
			return;
		case STATE_INEXTREMIS:
		case STATE_INEXTREMIS2:
		case STATE_ANGLE_FLY:
			PlayDieSound();
			res.addDander(row,x, y, fallDander);
			break;
			
		case STATE_APPEAR:
			// Drops the equipment id without takeOffEquip, so no equipment item is spawned and the
			// unequipped actions are used from here on.
			equipId=-1;
			break;
		}
		changeAction(state);
	}

	/**
	 * Sets state directly, skipping changeAction, so the current animation keeps playing while the
	 * enemy walks to the target.
	 */
	public void SetMoveTarget(float tx, float ty, int tstate) {
		target_x = tx;
		target_y = ty;
		target_state = tstate;
		state = STATE_MOVE_TARGET;
	}

	/**
	 * Returns true only on ticks where the frame advances. With a max of 1 the pattern is advance,
	 * wait, advance, and Update runs the effects and AI only on those ticks.
	 */
	public boolean UpdateFrame() {
		boolean result = false;
		if (nextFrame_delay <= 0) {
			nextFrame_delay = nextFrame_delay_max;
			mFrameIndex++;
			mFrameIndex = (mFrameIndex % sp.getSequenceLength(mActionIndex));
			result = true;
		} else {
			nextFrame_delay--;
		}

		return result;
	}

	/**
	 * The effective delay is halved during speed-up and doubled during slow: with max_delay 1000
	 * that gives 500 or 2000 ms. Types ty1 and ty2 skip the timer and go straight to STATE_NORMAL.
	 */
	public void CheckAttackDelay() {
		float md=max_delay;
		if(speedup_delay>0)md/=2.0f;
		else if(ice_delay>0)md*=2.0f;
		if(type==etype_ty1||type==etype_ty2)changeState(STATE_NORMAL);
		else
		if(System.currentTimeMillis()-start_delay_time>md )
		{
			if(inAttackRange())changeState(STATE_ATTACK);
			else changeState(STATE_MOVE);
		}
		
	}
	public void AI() {
		switch (this.state) {

		case STATE_NORMAL:
			return;
		case STATE_DELAY:
			CheckAttackDelay();
			break;
		case STATE_DIE:
			return;
		case STATE_MOVE:
			
			// Moves left by speed on each AI step until some attackable item in the row overlaps
			// the attack rectangle.
			x -= speed;
			if (inAttackRange()) {
				if (isJumpAbel > 0) {
					isJumpAbel--;
					boolean isJumpFail = false;
					// The jump fails if any attackable item in the row is a super rock or a
					// rhinoceros. Otherwise the enemy jumps over.
					for (int i = 0; i < res.aryAllDevil[row].size(); i++) {
						Item everyItem = res.aryAllDevil[row].elementAt(i);
						if (everyItem.isCanAttack()) {
							int itype=everyItem.type;
							if (itype == IDX_ITEYP_SUPER_ROCK
									|| itype == IDX_ITEYP_RHINOCEROS) {
								isJumpFail = true;
								break;
							}
						}
					}
					if (isJumpFail==true) {
						changeState(STATE_JUMP_FAIL);
					} else {
						changeState(STATE_JUMP);
					}
					break;
				}
				// An equipped grass enemy enters STATE_APPEAR instead of attacking, and checkState
				// then deals the hit when that animation ends.
				if (type == etype_grass
						&& equipId != -1) {
					changeState(STATE_APPEAR);
					break;
				}
				changeState(STATE_ATTACK);
				break;
			}
			break;

		case STATE_GIDDY:
			if (stop_delay > 0) {
				stop_delay--;
				return;
			}
			
			break;
		case STATE_JUMP:
			
			x -= 10;
			break;
		case STATE_PALSY:
			if(plasy_delay>0){
				plasy_delay--;
				return;
			}	
			break;
		case STATE_MOVE_TARGET:
			// Clamps at target_x so the enemy never overshoots. The return skips checkState, so
			// the follow-up state starts only on arrival.
			x = Math.max(x - speed, target_x);
			if (x == target_x) {
				changeState(target_state);

			}
			return;

		}
		// State changes that wait for an animation to finish run on the sequence's last frame.
		if (mFrameIndex == sp.getSequenceLength(mActionIndex) - 1) {
			checkState();
		}
	}

	public void Update() {
		if(isHadCap)
		{
			capFrame++;
			if(capFrame>=6)
			{
				capFrame=0;
				isHadCap=false;
			}
		}
		if (state == STATE_ANGLE_FLY)
			updateAngleMove();
		else {
			// While cold, the whole tick is taken: no frame advance, no effect countdown and no
			// AI.
			if (!updateColdDelay()) {
				if (UpdateFrame()) {
					updateColor();
					AI();
				}
			}
		}
	}
	public boolean updateColdDelay(){
		boolean ret=false;
		if (delay_cold > 0) {
			ret=true;
			delay_cold--;
			if (delay_cold <= 0)
				setColorR(1, 1, 1, 1);
			else
				setColorR(0.016f, 0.616f, 0.988f, 1);

		} 
		return ret;
	}
	/**
	 * Only one effect counts down per call, in the order speed-up, then slow, then red flash. The
	 * result is always false.
	 */
	public boolean updateColor() {
		if (speedup_delay > 0) {
			speedup_delay--;
			if (speedup_delay <= 0) {
				setColorR(1, 1, 1, 1);
				nextFrame_delay_max = 1;
				speedup_delay=0;
			}else 
			{
				nextFrame_delay_max = 0;
				setColorR(0,1,0,1);//green
			}
		} else if (ice_delay > 0) {
			ice_delay--;
			if (ice_delay <= 0) {
				setColorR(1, 1, 1, 1);
				nextFrame_delay_max = 1;
				// Clears any red flash waiting behind the slow effect, so it does not show once
				// the slow ends.
				red_delay=0;
			}else 
			{
				nextFrame_delay_max = 3;
				setColorR(0.016f, 0.616f, 0.988f, 1);
			}
		} else if (red_delay > 0) {
			red_delay--;
			if (red_delay <= 0)
				setColorR(1, 1, 1, 1);
			else
				setColorR(1, 0, 0, 1);
			

		}
		return false;
	}
	

	/**
	 * Bosses keep their current effects, and every other type starts clean before a new effect is
	 * applied.
	 */
	public void cancelEffectDelay() {
		if(type>=etype_boss1_1)return;
		red_delay = 0;
		ice_delay=0;
		delay_cold = 0;
		stop_delay = 0;
		plasy_delay = 0;
		speedup_delay = 0;
		nextFrame_delay_max = 1;
		setColorR(1, 1, 1, 1);
	}
	
	public void setStop(int count) {
		cancelEffectDelay();
		stop_delay = count;
		changeState(STATE_GIDDY);
	}

	/**
	 * Damage is dealt with the flying effect, so a killing shock sends the enemy flying. A
	 * survivor is stunned for count ticks.
	 */
	public void SetShock(int count, int force) {
		cancelEffectDelay();
		sufferInjuriesWithAttack(force,IDX_EFFECT_FLIED);
		if(hp>0)
			setStop(count);
	
	}
	/**
	 * Only sets the cold counter and shows the ice magic. The freeze itself happens in
	 * updateColdDelay.
	 */
	public void SetCold(int count) {
		cancelEffectDelay();
		delay_cold = count;
		res.Magic_Ice(x, y);

	}

	public void setPlasy(int count) {
		cancelEffectDelay();
		plasy_delay = count;
		changeState(STATE_PALSY);
	}

	public void SetSlowDown(int count) {
		cancelEffectDelay();
		ice_delay = count;
	}

	public void SetSpeedUp(int count) {
		cancelEffectDelay();
		speedup_delay = count;
	}

	/**
	 * Spins the sprite and moves it 10 right and 8 up on each tick. It sets STATE_DIE once x
	 * passes 500 while y is below 350.
	 */
	public void updateAngleMove() {
		mAngle -= res.pRandom(15, 45);

		mAngleOffsetY = -15;

		x += OFFSET_ANGLE_FLY_X;
		y -= OFFSET_ANGLE_FLY_Y;

		if (x > 500 && y < 350) {
			state = STATE_DIE;
			return;
		}
	}
	public void PlayDieSound() {
		switch (type) {
		case etype_lance1:
		case etype_lance2:
		case etype_lance3:
		case etype_lance4:
			res.playSound(IDX_SND_LANCE_DIE);
			break;
		case etype_grass:
			res.playSound(IDX_SND_GRASS_DIE);
			break;
		case etype_jump1:
		case etype_jump2:
		case etype_jump3:
			res.playSound(IDX_SND_JUMP_DIE);
			break;
		case etype_zalgradis:
			res.playSound(IDX_SND_ZALGRADIS_DIE);
			break;
		case etype_boss1_1:
		case etype_boss1_2:
			res.playSound(IDX_SND_BOSS1_DIE);
			break;
		case etype_boss2_1:
		case etype_boss2_2:
			res.playSound(IDX_SND_BOSS2_DIE);
			break;
		case etype_boss3_1:
		case etype_boss3_2:
			res.playSound(IDX_SND_BOSS3_DIE);
			break;
		case etype_boss4:
			res.playSound(IDX_SND_BOSS4_DIE);
			break;
		default:
			res.playSound(IDX_SND_ENEMY_DIE);
			break;
		}
	}
	public void PlayAttackSound() {
		switch (type) {
			case etype_grass:
				res.playSound(IDX_SND_ENEMY_ATTACK_GRASS);
				break;
			case etype_jump1:
			case etype_jump2:
			case etype_jump3:
				res.playSound(IDX_SND_ENEMY_ATTACK_JUMP);
				break;
			case etype_zalgradis:
			case etype_boss1_1:
			case etype_boss1_2:
				res.playSound(IDX_SND_ENEMY_ATTACK_ZALGRADIS);
				break;
			default:
				res.playSound(IDX_SND_ENEMY_ATTACK_LV);
		 	break;
		}
	}
	/**
	 * Called on the last frame of an animation to pick the next state.
	 */
	public void checkState()
	{
		switch (state) {

		case STATE_NORMAL:
			
			break;
		case STATE_ATTACK:
			boolean suffer=false;
			// Only the first colliding attackable item takes the hit. A hit leads to the cooldown,
			// and a miss resumes walking.
			for (int i = 0; i < res.aryAllDevil[row].size(); i++) {
						Item everyItem = res.aryAllDevil[row].elementAt(i);
						if (everyItem.isCanAttack()) {
							
							if(everyItem.checkCollitionsWithRect(GetAttackRect()))
							{
								everyItem.suffer_injuries(att);
								suffer=true;
								break;
							}
						}
			}
			if(suffer){
				changeState(STATE_DELAY);
			}else{
				changeState(STATE_MOVE);
			}

			
			break;
		case STATE_DELAY:
			
			break;
		case STATE_GIDDY:
			if (hp <= 0) {
				changeState(STATE_INEXTREMIS);
			} else {
				CheckAttackDelay();
			}
			break;

		case STATE_INEXTREMIS:
			changeState(STATE_DIE);
			break;
		
		case STATE_INEXTREMIS2:
			changeState(STATE_DIE);
			break;
		case STATE_PALSY:
			if (hp <= 0) {
				changeState(STATE_INEXTREMIS2);
			} else {
				CheckAttackDelay();
			}
			break;
		case STATE_READY:
			changeState(STATE_NORMAL);
			break;
		
		case STATE_APPEAR:
			boolean suffer2=false;
			for (int i = 0; i < res.aryAllDevil[row].size(); i++) {
						Item everyItem = res.aryAllDevil[row].elementAt(i);
						if (everyItem.isCanAttack()) {
							
							if(everyItem.checkCollitionsWithRect(GetAttackRect()))
							{
								everyItem.suffer_injuries(att);
								suffer2=true;
								break;
							}
						}
			}
			if(suffer2){
				changeState(STATE_DELAY);
			}else{
				changeState(STATE_MOVE);
			}
			break;
		// Every unlisted state, including moving and jumping, checks the attack timer here.
		default:
			CheckAttackDelay();
			break;
		
		}
	}
	/**
	 * True as soon as one attackable item in this enemy's row overlaps the attack rectangle.
	 */
	public boolean inAttackRange() {
		for (int i = 0; i < res.aryAllDevil[row].size(); i++) {
			Item everyItem = res.aryAllDevil[row].elementAt(i);
			if (everyItem.isCanAttack()) {
				if (everyItem.checkCollitionsWithRect(GetAttackRect())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * False for dying, jumping, flying and appearing states, and true otherwise.
	 */
	public boolean isCanAttack() {
		switch (this.state) {
		case STATE_DIE:
		case STATE_INEXTREMIS:
		case STATE_JUMP:
		case STATE_JUMP_FAIL:
		case STATE_INEXTREMIS2:
		case STATE_ANGLE_FLY:
		case STATE_APPEAR:
			return false;
		}
		return true;
	}

	/**
	 * An equipped grass enemy gives false here whatever its state. Other types follow isCanAttack.
	 */
	public boolean isBulletInvalid() {
		if(type==etype_grass&&equipId!=-1)return false;
		return isCanAttack();
	}

	public boolean isDie() {
		if (state == STATE_DIE)
			return true;
		return false;
	}
	/**
	 * Compares grid cells derived from the enemy's own position, not from its collision rectangle.
	 */
	public boolean checkCollitionsWithRow(int inRow,int col)
	{
		return (inRow==res.GetMapRowWithY(this.y)&&col==res.GetMapColWithX(this.x));
	}

	public Rect GetCollitionRect() {
		return new Rect((int) (x + collition_offset_x), (int) (y + collition_offset_y),
						(int) (x + collition_offset_x) + collition_offset_w,
						(int) (y + collition_offset_y) + collition_offset_h);
	
	}
	/**
	 * The rectangle spans from attack_range left of x up to x, over the collision band's height.
	 * For example, x=300 with range 40 gives 260..300.
	 */
	public Rect GetAttackRect() {
		return new Rect((int) x -attack_range, (int) y + collition_offset_y,
						(int) x -attack_range+ attack_range,
						(int) y + collition_offset_y + collition_offset_h);
	}

	public boolean checkCollitionsWithPoint(Point r) {
		return GetCollitionRect().contains(r.x, r.y);
	
	}

	public boolean checkCollitionsWithRect(Rect r) {
		return GetCollitionRect().intersect(r);
	}

	public boolean checkCollitionsWithBullet(Bullet b) {
		return checkCollitionsWithRect(b.GetCollitionRect());
	}

	public void sufferInjuriesWithBullet(Bullet b) {
		
		sufferInjuriesWithAttack(b.attack,b.attack_effect);		
	}

	public void sufferInjuriesWithEffect(Effects e) {
		int myAtt=e.power;
		
		if(type==etype_ty1||type==etype_ty2){
			if(e.type==Effects.IDX_TYPE_EFFECT_FIREWALL)return;
			myAtt/=2;
		}	
		cancelEffectDelay();
		sufferInjuriesWithAttack(myAtt,e.attack_effect);		
	}

	/**
	 * Equipment absorbs damage first, and any overflow is passed on to hp through a recursive
	 * call. For example, equipHp 5 hit for 12 becomes -7, the equipment comes off, and 7 is taken
	 * from hp. The recursion stops because equipId is then -1.
	 */
	public void sufferInjuriesWithAttack(int attack,int effect) {
		if(type==etype_ty1||type==etype_ty2)
			SetCap();
		if (equipId == -1)
			hp -= attack;
		else
		{
			equipHp -= attack;
			if (equipHp <= 0) {
				if (type == etype_grass) {
					changeState(STATE_APPEAR);
				} else
					takeOffEquip();
				sufferInjuriesWithAttack(-equipHp,effect);
				return;
			}
		}
		if (hp <= 0) {
			if (effect == IDX_EFFECT_FLIED) {
				angleFly();
			} else if (effect == IDX_EFFECT_EXPLOSION)
				changeState(STATE_INEXTREMIS2);
			else if(effect==IDX_EFFECT_PALSY)setPlasy(MAX_DELAY_PALSY);
			else
				changeState(STATE_INEXTREMIS);
		} else {
			switch (effect) {
				case IDX_EFFECT_ICE:
						if(speedup_delay<=0)
							ice_delay = MAX_DELAY_ICE;
					break;
				case IDX_EFFECT_STOP:
					// When res.pRandom(0,100) gives below 25 the enemy is stunned. Otherwise it
					// only flashes red.
					if (res.pRandom(0,100)<25) {
						setStop(MAX_DELAY_STOP);
						break;
					}
					red_delay = MAX_DELAY_RED;
					break;
				case IDX_EFFECT_PALSY:
					setPlasy(MAX_DELAY_PALSY);
					break;
				default:
					red_delay = MAX_DELAY_RED;
			}

		}
	}
	/**
	 * The equipment is dropped at the first collide point of the current frame when there is one,
	 * otherwise 40 above the enemy. The action is then switched to its unequipped variant.
	 */
	public void takeOffEquip()
	{
		if(equipId!=-1){
			if(sp.getCollidesCount(mActionIndex, mFrameIndex)>0)
				res.addEquipment(equipId,x+sp.getCollidesX(0, mActionIndex, mFrameIndex),
					   y+sp.getCollidesY(0, mActionIndex, mFrameIndex),row,sp.getFrameHeight());
			else
			res.addEquipment(equipId, x, y-40,row,sp.getFrameHeight());
			equipId=-1;
			changeAction(state);
		}
	}
	public void angleFly() {
		changeState(STATE_ANGLE_FLY);
	}

	public void setRow(int r) {
		row = r;

	}

	/**
	 * The GL colour is reset after drawing so later draws are not tinted. Only the x scale is
	 * applied.
	 */
	public void paintSpriteX(GL10 gl) {
		gl.glColor4f(r, g, b, a);
		
		sp.setScale(mXScale,1f);
		sp.paintSpriteX(gl, x, y, mFrameIndex, mActionIndex, 0);
		gl.glColor4f(1, 1, 1, 1);
	}
	

}
