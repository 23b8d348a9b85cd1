/*
 * Drives a boss enemy through an integer state machine. InitBossState picks an opening pattern for
 * each boss type. Every type except the boss2 pair walks in from DEFAULT_ENEMY_CREATE_X to column
 * 7 of a random row, then charges, attacks, summons or heals, then recoils past the spawn point
 * and waits to pick a new line. AI runs once per frame and handles timed and moving states itself;
 * otherwise it hands off to checkState when an animation reaches its last frame. changeState does
 * each state's entry work, then changeAction picks the animation, with separate indices for the
 * equipped and unequipped forms. Damage lowers both hit points and a per-phase damage budget,
 * count_delay_hp.
 */
package Game;

import com.nordevel.GameResource;

public class Boss extends Enemy {
	
	/**
	 * Milliseconds a recoiled boss waits in state 19 before starting a new line, shortened
	 * slightly by the number of items on the field.
	 */
	public static final int BOSS_DELAY_TIMP_CHANGE_LINE = 6000;//毫秒
	/**
	 * Default damage budget: timed phases reset count_delay_hp to count_delay_hpMax, and damage
	 * taken is subtracted from it.
	 */
	public static final int BOSS_DELAY_HP_MAX = 300;
	/**
	 * Value passed to setStop when the damage budget of the waiting state 2 runs out.
	 */
	public static final int BOSS_DELAY_STOP = 80;
	/**
	 * Hit points restored on entering the healing state 40, capped at the type's maximum.
	 */
	public static final int BOSS_DEFAULT_TREAT_HP = 2000;
	/**
	 * Argument to Magic_EnemySpeedUp, cast at most every 3000 ms during states 36 and 37 by the
	 * unequipped form.
	 */
	public static final int BOSS_DEFAULT_LAST_SPEEDUP = 12 * 11;
	
	/**
	 * Column the boss walks to, retreats to and summons lance columns at.
	 */
	public static final byte BOSS_DEFAULT_CALLENEMY_COL = 7;
	public static final int BOSS_DEFAULT_DELAY_CALLENEMY = 3000;
	public static final byte BOSS_DEFAULT_MOVECALLENEMY_COLTOTAL = 5;
	
	
	
	/**
	 * Floating heal number: Treat_SetHP sets it, and Treat_UpdateDisplay moves it one pixel right
	 * and one up per frame until treatDisplayOffset runs out.
	 */
	public boolean isDisplayTreatNum;
	int treatDisplayHp;
	int treatDisplayOffset;
	int treatDisplayX;
	int treatDisplayY;
	
	/**
	 * Bullet speed for the three-line attack: the type's bullet speed divided by 15 using integer
	 * division.
	 */
	int buttle_speed;
	/**
	 * Attacks left in the current volley; firing states 27 and 29 decrement it and return to the
	 * random charge state 33 while it stays above zero.
	 */
	float attack_time_total;
	/**
	 * Damage still absorbable in the current timed phase; at zero or below, several timed states
	 * end early.
	 */
	int count_delay_hp;
	int count_delay_hpMax;
	
	/**
	 * When true, reaching state 19 removes the boss (state 3) instead of starting a new line, and
	 * its death drops no money.
	 */
	boolean isAttackOnce;
	/**
	 * Whether an exhausted damage budget cuts the charge states 28, 30 and 32 short; only boss3_2
	 * turns it off.
	 */
	boolean isAttackCutCheck;
	
	int totalCallLanceCol;
	/**
	 * Enemy type the summoning door uses; boss2_2 uses 14, all others 6.
	 */
	int callEnemyType;
	boolean isOneLightning;
	/**
	 * Time of the last speed-up cast in states 36 and 37.
	 */
	long last_magic_time;
	public Boss(GameResource res){
		super(res);
	}
	
	/**
	 * Resets the per-line defaults and starts the opening pattern for the given type; AI calls it
	 * again from state 19 each time the boss comes back for a new line. Types not listed get only
	 * the defaults.
	 */
	public void InitBossState(int Type,boolean isOnce){
		
		isAttackCutCheck = true;
		totalCallLanceCol = 1;
		callEnemyType = 6;
		isOneLightning =true;
		count_delay_hpMax = BOSS_DELAY_HP_MAX;
		isDisplayTreatNum = false;
		switch(Type){
		case etype_boss4:
			InitChangeLine_MoveCallAttack();
			break;
		case etype_boss1_1:
		case etype_boss1_2:
			InitChangeLine_MoveAttack();
			break;
		// boss3_2 has no break and runs on into boss3_1, so it also gets the 750 budget and the
		// three-line opening, plus uncuttable charges and two summon columns.
		case etype_boss3_2:
			isAttackCutCheck = false;
			totalCallLanceCol = 2;
			//两排召唤
		case etype_boss3_1:
			//三线攻击
			count_delay_hpMax = 750;
			InitChangeLine_ButtleAttack();
			break;
		case etype_boss2_2:
			callEnemyType = 14;
			count_delay_hpMax = 750;
			InitChangeLine_MagicAttack();
			break;
		case etype_boss2_1:
			count_delay_hpMax = 500;
			InitChangeLine_MagicAttack();
			break;
		}
		
		isAttackOnce = isOnce;
		
		
	}
	/**
	 * Unequipped boss4 opens with the push-or-heal state 37 when pRandom(0, 100) is below 40;
	 * otherwise it opens with state 34, which attacks the row's items if there are any.
	 */
	void InitChangeLine_MoveCallAttack(){
		if(equipId == -1 && res.pRandom(0, 100)<40){
			InitChangeLine(37);
		}
		else{
			InitChangeLine(34);
		}
	}
	/**
	 * Chooses the cool-down magic on a first roll below 10, else summoning on a second,
	 * independent roll below 20, else the three-line attack.
	 */
	public void RandomBoss3Attack(){
		//随机攻击
		if(res.pRandom(0, 100)<10){
			InitChangeLine_CoolDownMagic();
		}
		//召唤攻击
		else if(res.pRandom(0, 100)<20){
			InitChangeLine_CallEnemyAttack();
		}
		//两次三线攻击
		else{
			InitChangeLine_ButtleAttack();
		}
	}
	/**
	 * Places the boss at the spawn x on a random row, facing forward, and sets it walking to
	 * column 7 with TargetState to follow. Speed uses integer division, so a move speed of 60
	 * gives 4 per frame.
	 */
	void InitChangeLine(int TargetState){
		mXScale = 1.0f;
		speed = res.SPX_Hero[type].idx_data_move_speed / 15;
		row = res.pRandom(0, 4);
		x = res.DEFAULT_ENEMY_CREATE_X;
		y = res.GetItemYWithRow(row);
		int tx = res.GetItemXWithCol(BOSS_DEFAULT_CALLENEMY_COL);//第7列
		SetMoveTarget(tx, y,TargetState);
		
	}
	public void InitChangeLine_CoolDownMagic(){
		//boss3特殊攻击
		InitChangeLine(32);
	}
	public void InitChangeLine_CallEnemyAttack(){
		
		// One summon, then recoil: checkState for state 29 lowers this to 0 and goes to 18.
		attack_time_total = 1;
		InitChangeLine(29);
		
	}
	public void InitChangeLine_ButtleAttack(){
		buttle_speed = res.SPX_Hero[type].idx_data_bulletSpeed/15;
		// Two volleys: after the first, 2 becomes 1 and the boss charges again through state 33;
		// after the second it recoils.
		attack_time_total = 2;
		InitChangeLine(27);
		
	}
	/**
	 * Magic bosses skip the walk-in and appear directly at column 7 in the cast state 22.
	 */
	public void InitChangeLine_MagicAttack(){
		row = res.pRandom(0, 4);
		x = res.GetItemXWithCol(BOSS_DEFAULT_CALLENEMY_COL);
		y = res.GetItemYWithRow(row);
		changeState(22);
	}
	/**
	 * Turns the boss around and aims it 50 pixels past the spawn x in its row, to reach state 19
	 * there. Only boss4 resets its speed and jumps 50 pixels at once; other types keep the speed
	 * of their last move.
	 */
	public void InitRecoil(){
		mXScale = -1.0f;
		target_x = res.DEFAULT_ENEMY_CREATE_X + 50;
		target_y = y;
		if(type == etype_boss4){
			speed = res.SPX_Hero[type].idx_data_move_speed / 15;
			x+=50;
		}
		
		target_state = 19;
	}
	public void InitChangeLine_MoveAttack(){
		InitChangeLine(17);
	}
	/**
	 * An exhausted budget stuns the boss; otherwise, after max_delay, it charges forward (state
	 * 20).
	 */
	public void CheckBossDelayState(){
		if(count_delay_hp <= 0){
			setStop(BOSS_DELAY_STOP);
		}
		else if(System.currentTimeMillis() - start_delay_time > max_delay ){
			changeState(20);
		}
			
	}
	@Override
	public void AI() {
		// The heal number animates in every state, including the idle ones that return early.
		Treat_UpdateDisplay();
		//移动到目标点的状态不检查动画帧
		boolean isMoving = false;
		
		switch(state){
		case 0:
		case 3:
			return;
		case 2:
			CheckBossDelayState();
			break;
		// Stunned: stop_delay counts down one frame at a time, then the animation-end check sends
		// the boss to death or recoil.
		case 10:
			if(stop_delay > 0){
				stop_delay --;
				return;
			}
			break;
		case 19:
			// Each item on the field shortens the wait by a quarter millisecond: 40 items give
			// 6000 - 10 = 5990 ms.
			int count_item = 0;
			for(int i = 0;i<4;i++){
				count_item += res.aryAllDevil[i].size();
			}
			int offset_delay = count_item/4;
			if(System.currentTimeMillis() - start_delay_time > (BOSS_DELAY_TIMP_CHANGE_LINE - offset_delay)){
				InitBossState(type, isAttackOnce);
				return;
			}
			break;
		case 20:
		case 35:
			// Touching any item in the row while charging switches to the melee state 1 before the
			// move ends.
			for(Item item:res.aryAllDevil[row]){
				if(item.checkCollitionsWithRect(GetCollitionRect())){
					changeState(1);
					return;
				}
			}
			isMoving = true;
			break;
		case 21:
		case 15:
		case 18:
			isMoving = true;
			break;
		case 24:
			// The summoning door closes when the budget runs out; otherwise it adds one enemy per
			// max_delay and restarts the timer.
			if(count_delay_hp <= 0){
				res.Magic_EnemyDoor_Remove();
				changeState(26);
				
			}
			else{
				if(System.currentTimeMillis() - start_delay_time > max_delay ){
					//进行随机召唤步骤
					res.Magic_EnemyDoor_AddEnemy(callEnemyType);
					start_delay_time = System.currentTimeMillis();
				}
				
			}
			
			break;
		case 25:
			if(System.currentTimeMillis() - start_delay_time > max_delay ){
				changeState(26);
				return;
			}
			break;
		case 27:
			break;
		case 28:
			// Charge phase: an exhausted budget aborts to recoil unless isAttackCutCheck is off;
			// otherwise the attack state fires after max_delay.
			if(count_delay_hp <= 0 && isAttackCutCheck){
				changeState(18);
				
			}
			else{
				
				if(System.currentTimeMillis() - start_delay_time > max_delay ){
					changeState(27);
					return;
				}
				
			}
			
			break;
		case 29:
			break;
		case 30:
			if(count_delay_hp <= 0 && isAttackCutCheck){
				changeState(18);
				
			}
			else{
				
				if(System.currentTimeMillis() - start_delay_time > max_delay ){
					changeState(29);
					return;
				}
				
			}

			break;
		case 31:
			break;
		case 32:
			if(count_delay_hp <= 0 && isAttackCutCheck){
				changeState(18);
				
			}
			else{
				
				if(System.currentTimeMillis() - start_delay_time > max_delay ){
					changeState(31);
					return;
				}
				
			}

			break;
		case 33:
			break;
		case 36:
			if(equipId == -1){
				if(System.currentTimeMillis() - last_magic_time > 3000){
					res.Magic_EnemySpeedUp(BOSS_DEFAULT_LAST_SPEEDUP);
					last_magic_time = System.currentTimeMillis();
				}
				
			}
			// Unlike state 37, this phase also ends by recoil on timeout.
			if(count_delay_hp <= 0 || System.currentTimeMillis() - start_delay_time > max_delay){
				changeState(18);
				return;
			}
			break;
		case 37:
			if(equipId == -1){
				if(System.currentTimeMillis() - last_magic_time > 3000){
					res.Magic_EnemySpeedUp(BOSS_DEFAULT_LAST_SPEEDUP);
					last_magic_time = System.currentTimeMillis();
				}
			}
			
			if(count_delay_hp <= 0 ){
				changeState(18);
			}
			else{
				
				if(System.currentTimeMillis() - start_delay_time > max_delay ){
					// On timeout, push the row's items when pRandom gives below 20 and the row
					// holds items; otherwise heal (state 40).
					if(res.pRandom(0, 100)<20 && res.aryAllDevil[row].size()>0){
						//往前推
						changeState(38);
						return;
					}
					changeState(40);
					return;
					
				}
				
			}

			break;
		case 38:
		case 39:
			// Only the first overlapping item is set to state 3 each frame, and every overlapping
			// enemy is knocked away. The move is done here, so the shared moving block and the
			// animation check are skipped.
			for(Item item:res.aryAllDevil[row]){
				if(item.checkCollitionsWithRect(GetCollitionRect())){
					item.changeState(3);
					break;
				}
			}
			for(Enemy enemy:res.aryAllEnemy[row]){
				if(enemy.checkCollitionsWithRect(GetCollitionRect())){
					enemy.angleFly();
					
				}
			}
			if((x == target_x) && (y == target_y)){
				changeState(target_state);
				return;
			}
			else{
				this.x = res.GetNextXY(this.x,target_x,speed);
				this.y = res.GetNextXY(this.y,target_y,speed);
			}
			return;
		default:
			break;
		}
		

		// Moving states ignore animation frames, stepping x and y toward the target until both
		// match exactly, then entering target_state.
		if(isMoving){
			if((x == target_x) && (y == target_y)){
				
				changeState(target_state);
				return;
			}
			else{
				this.x = res.GetNextXY(this.x,target_x,speed);
				this.y = res.GetNextXY(this.y,target_y,speed);
			}
			return;
		}
		// Other states advance only when the current animation reaches its last frame.
		if(mFrameIndex == sp.getSequenceLength(mActionIndex)-1){
			checkState();
		}
	}
	@Override
	public boolean isCanAttack(){
		boolean isCan = false;
		switch(state){
		case 2:
		case 10:
		case 18:
		case 22://法术攻击块
		case 23:
		case 24:
		case 25:
		case 26:
		case 35:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
			
		case 36:
		case 37:
		case 40:
			isCan = true;
			break;
		default:
			break;
		}
		return isCan;
	}
	/**
	 * Used only for the boss1 types: true where the boss cannot be attacked, except the melee and
	 * charge states 1, 20 and 21.
	 */
	public boolean NeedCap(){
		if(type == etype_boss1_1 || type == etype_boss1_2){
			switch(state){
			case 1:
			case 20:
			case 21:
				return false;
			}
			return !isCanAttack();
		}
		return false;
	}
	/**
	 * Horizontal dash within the current row at a fixed 20 per frame, ending in tState.
	 */
	public void MoveAttack(float X,int tState){
		target_x = X;
		target_y = y;
		speed = 20;
		target_state = tState;
	}
	@Override
	public void changeAction(int newState) {
		super.changeAction(state);
		switch(newState){
		case 1:
		
			// boss4 melee uses an alternate animation when pRandom(0, 10) is below 5.
			if(etype_boss4 == type && res.pRandom(0, 10) < 5){
				if(equipId == -1){
					mActionIndex = 21;
				}
				else{
					mActionIndex = 20;
				}
				 
			}
			break;
		case 20:
		case 21:
			if(equipId == -1){
				mActionIndex = 13;
			}
			else{
				mActionIndex = 12;
			}
			break;
		case 2:
			if(equipId == -1){
				mActionIndex = 15;
			}
			else{
				mActionIndex = 14;
			}
			break;
		case 23:
			if(equipId == -1){
				mActionIndex = 13;
			}
			else{
				mActionIndex = 12;
			}
			break;
		case 26:
			if(equipId == -1){
				mActionIndex = 15;
			}
			else{
				mActionIndex = 14;
			}
			break;
		case 31:
			if(equipId == -1){
				mActionIndex = 16;
			}
			else{
				mActionIndex = 13;
			}
			break;
		case 35:
			if(equipId == -1){
				mActionIndex = 19;
			}
			else{
				mActionIndex = 18;
			}
			break;
		case 38:
		case 39:
			if(equipId == -1){
				mActionIndex = 19;
			}
			else{
				mActionIndex = 18;
			}
			break;
		case 33:
		case 28:
		case 30:
		case 32:
			if(equipId == -1){
				mActionIndex = 15;
			}
			else{
				mActionIndex = 12;
			}
			break;
		case 29:
			if(equipId == -1){
				mActionIndex = 17;
			}
			else{
				mActionIndex = 14;
			}
			break;
		case 36:
			if(equipId == -1){
				mActionIndex = 23;
			}
			else{
				mActionIndex = 22;
			}
			break;
		case 37:
			if(equipId == -1){
				mActionIndex = 23;
			}
			else{
				mActionIndex = 22;
			}
			break;
		case 40:
			if(equipId == -1){
				mActionIndex = 15;
			}
			else{
				mActionIndex = 14;
			}
			break;
		case 27:
			
			if(equipId == -1){
				mActionIndex = 6;
			}
			else{
				mActionIndex = 5;
			}
			break;
		case 24:
			
			if(equipId == -1){
				mActionIndex = 6;
			}
			else{
				mActionIndex = 5;
			}
			break;
		case 22:
			if(equipId == -1){
				mActionIndex = 4;
			}
			else{
				mActionIndex = 3;
			}
			break;
		case 25:
			if(equipId == -1){
				mActionIndex = 2;
			}
			else{
				mActionIndex = 0;
			}
			break;
		}
		mFrameIndex = 0;
	}
	@Override
	public void changeState(int newState) {
		state = newState;
		switch(state){
		case 1:
			break;
		case 3:
			return;
		case 17:
			
			// Approach to melee only if the row has items to hit; otherwise retreat at once.
			if(res.aryAllDevil[row].size()>0){
				changeState(2);
			}
			else{
				changeState(18);
			}
			return;
		case 18:
			
			InitRecoil();
			break;
		case 19:
			// A one-time boss leaves here; a repeating one starts the wait that AI checks in state
			// 19.
			if(isAttackOnce){
				changeState(3);
			}
			else{
				start_delay_time = System.currentTimeMillis();
			}
			
			
			return;
		case 20://攻击前方
			MoveAttack(0, 21);
			break;
		case 38:
			MoveAttack(0, 39);
			break;
		//后退
		case 39:
		case 21:
			mXScale = -1.0f;
			MoveAttack(res.GetItemXWithCol(BOSS_DEFAULT_CALLENEMY_COL),18);
			break;
		// Opening a summon door falls through into the shared reset of the budget and the timer.
		case 24:
			res.Magic_EnemyDoor_Random(callEnemyType);
		case 2:
		case 25:
		case 28:
		case 30:
		case 32:
			count_delay_hp = count_delay_hpMax;
			start_delay_time = System.currentTimeMillis();
			break;
		case 36:
		case 37:
			count_delay_hp = count_delay_hpMax;
			start_delay_time = System.currentTimeMillis();
			last_magic_time = System.currentTimeMillis();
			Boss4_CallCollEnemys();
			break;
		case 40:
			//治疗状态
			Treat_SetHP(BOSS_DEFAULT_TREAT_HP);
			
			break;
		// Death states: money drops at the boss's column only when isAttackOnce is false.
		case 6:
		case 12:
		case 13:
			PlayDieSound();
			res.Magic_EnemyDoor_Remove();
			if(!isAttackOnce){
				//非必须击杀，掉落金钱
				res.addMoneyWithBossDie(res.GetMapColWithX(x));
			}
			break;
		// Picks 32 on a first roll below 10, else 30 on an independent roll below 20, else 28.
		case 33:
			//随机攻击
			if(res.pRandom(0, 100)<10){
				changeState(32);
			}
			else if(res.pRandom(0, 100)<20){
				changeState(30);
			}
			else{
				changeState(28);
			}
			
			return;
		case 34:
			if(res.aryAllDevil[row].size() > 0){
				changeState(35);
			}
			else{
				changeState(36);
			}
			return;
		case 35:
			MoveAttack(50, 36);
			break;
		default:
			break;
		}
		changeAction(state);
	}
	/**
	 * 加血
	 */
	public void Treat_SetHP(int treatHp){
		int hpMax = res.SPX_Hero[type].idx_data_hp;
		int hpNow = Math.min(hpMax, hp+treatHp);
		treatDisplayHp = Math.max(0, hpNow-hp);
		hp = hpNow;
		treatDisplayOffset = 20;
		treatDisplayX = (int)x+30;
		treatDisplayY = (int)y - 80;
		isDisplayTreatNum = true;
	}
	public void Treat_UpdateDisplay(){
		if(isDisplayTreatNum){
			treatDisplayX ++;
			treatDisplayY --;
			// Post-decrement: the number stays for 21 updates, offset 20 down to 0.
			if(treatDisplayOffset--<=0){
				isDisplayTreatNum = false;
			}
		}
	}
	/**
	 * Summons three column enemies 50 pixels apart starting at the spawn x, using a different type
	 * list for each form.
	 */
	public void Boss4_CallCollEnemys(){
		if(equipId == -1){
			int total = 3;
			int list[] = new int[]{16,21,23};
			for(int i = 0;i<total;i++){
				res.Magic_BossCallColEnemys(res.DEFAULT_ENEMY_CREATE_X +  i*50, 1, list[i]);
			}
			
		}
		else{
			int total = 3;
			int list[] = new int[]{4,8,12};
			for(int i = 0;i<total;i++){
				res.Magic_BossCallColEnemys(res.DEFAULT_ENEMY_CREATE_X +  i*50, 1, list[i]);
			}
		}
		
	}
	@Override
	public void checkState() {

		switch(state){
		case 1:
			// The melee hit lands on every item in the row that overlaps the attack rectangle;
			// boss4 then enters its summon phase 36, others walk back.
			for(Item item:res.aryAllDevil[row]){
				if(item.checkCollitionsWithRect(GetAttackRect())){
					item.suffer_injuries(att);
				}
			}
			if(type == etype_boss4){
				changeState(36);
			}
			else{
				changeState(21);

			}
			break;
		case 22:
			//随机攻击召唤
			if(res.pRandom(0, 100) < 50){
				changeState(23);
			}
			else{
				changeState(24);
			}
			break;
		case 23:
			res.Magic_RandomLightning(att,isOneLightning);
			changeState(25);
			break;
		case 26:
			changeState(19);
			break;
		case 27:
			//三排攻击
			res.Magic_BossThreeLineAttack(x,y,buttle_speed, att);
			// The volley counter is shared with state 29, so a volley started with 2 may end with
			// a summon chosen through state 33.
			attack_time_total --;
			if(attack_time_total > 0){
				changeState(33);
			}
			else{
				changeState(18);
			}
			break;
		case 29:
			//召唤攻击
			res.Magic_CallEnemyCol(BOSS_DEFAULT_CALLENEMY_COL,totalCallLanceCol);
			attack_time_total --;
			if(attack_time_total > 0){
				changeState(33);
			}
			else{
				changeState(18);
			}
			break;
		case 31:
			//冷却
			res.Magic_CardDisable();
			changeState(18);
			break;

		case 40:
			changeState(18);
			break;
		case 6:
		case 12:
			changeState(3);
			break;
		case 10:
			// After a stun, the boss dies if its hit points ran out meanwhile; otherwise it
			// recoils.
			if(hp <= 0){
				changeState(6);
			}
			else{
				changeState(18);

			}
			break;
		default:
			break;
		}
		
		
	}
	@Override
	public void sufferInjuriesWithAttack(int attack,int effect) {
		
		count_delay_hp -= attack;

		if(equipId == -1){
			hp -= attack;
		}
		else{
			equipHp -= attack;
			if(equipHp <= 0){
				takeOffEquip();
			}
		}
		
		if(hp <= 0 && state != 18){
			if(effect == IDX_EFFECT_EXPLOSION){
				changeState(12);
			}
			else{
				changeState(6);
			}
			
		}
		else{

			red_delay = MAX_DELAY_RED;
		}
	}
	
}
