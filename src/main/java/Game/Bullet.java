/*
 * Moves a projectile in a straight line or an arc and resolves its hits against enemies, the boss,
 * or, for the boss3 type, the items on the field. State 4 is flying, 7 is the explosion animation
 * and 3 is dead. update moves the bullet, then checkCollitions deals damage and decides what
 * happens next. The bullet may keep going, explode in place through setExplosion, or have a
 * separate explosion added through the resource object.
 */
package Game;

import android.graphics.Rect;

import com.nordevel.GameConfig;
import com.nordevel.GameResource;

public class Bullet implements GameConfig {

	public int frameIdx;
	int frameEndIdx;
	public int actionIdx;
	public int row;
	public int attack;
	public float speed;
	public int state;
	public float x;
	public float y;
	float target_x;
	float target_y;
	int type;
	int attack_range;
	int attack_effect;
	int collition_offset_x;
	int collition_offset_w;
	int collition_offset_y;
	int collition_offset_h;
	/**
	 * Hits left before the bullet is spent: 2 for puncture bullets, 1 otherwise.
	 */
	int hit_total = 1;
	/**
	 * Id of the last enemy hit, so a puncture bullet does not hit the same enemy on consecutive
	 * frames.
	 */
	int last_target_eid;
	GameResource res;
	/**
	 * Vertical speed and its per-frame decrease for arc flight; y shrinks by upSpeed each frame.
	 */
	float upSpeed;
	float upA;
	
	public Bullet(GameResource res){
		this.res = res;
	}
	/**
	 * Loads the type's range, effect, animation and collision box, and derives the row from y;
	 * speed must be set before setMoveParabola_x, which divides by it.
	 */
	public void initWithType(int newType,float newX,float newY){

		x = newX;
		y = newY;
		type = newType;
		attack_range = res.GetBulletData(type, IDX_BULLET_ATTACK_RANGE);
		attack_effect = res.GetBulletData(type, IDX_BULLET_ATTACK_EFFECT);
		actionIdx = res.GetBulletData(type, IDX_BULLET_ACTION_MOVE);
		frameIdx = 0;
		state = 4;
		last_target_eid = -1;
		collition_offset_x = res.GetBulletData(type, IDX_BULLET_COLLITION_X);
		collition_offset_w = res.GetBulletData(type, IDX_BULLET_COLLITION_W);
		collition_offset_y = res.GetBulletData(type, IDX_BULLET_COLLITION_Y);
		collition_offset_h = res.GetBulletData(type, IDX_BULLET_COLLITION_H);
		
		hit_total = 1;
		switch(attack_range){
		case IDX_RANGE_PUNCTURE:
			hit_total = 2;
			break;
		}
		
		row = res.GetMapRowWithY(y);
	}
	/**
	 * Offsets are relative to the position truncated to int.
	 */
	public Rect GetCollitionRect(){
		return new Rect(
				(int)x + collition_offset_x,
				(int)y + collition_offset_y,
				(int)x + collition_offset_x + collition_offset_w,
				(int)y + collition_offset_y + collition_offset_h
				);
	}
	public void setMoveLine_x(int newX,int newY){
		
		target_x = newX;
		target_y = newY;
		state = 4;
	}
	/**
	 * time = distance / speed frames, initial rise 1.5 * speed, deceleration 2 * upSpeed / time.
	 * With distance 300 and speed 10: 30 frames, upSpeed 15 and upA 1, so the bullet climbs 120
	 * pixels and lands 15 pixels above its start height. The row comes from newRow, since arc
	 * bullets do not recompute it.
	 */
	public void setMoveParabola_x(float newX,float newY,int newRow){
		target_x = newX;
		target_y = newY;
		row = newRow;
		float space = Math.abs(target_x - x);
		float time = space / speed;
		upSpeed = (float) (Math.abs(space*1.5) / time);
		upA = upSpeed * 2 / time; 
		state = 4;
	}
	public void update(){

		switch(state){
			case 4:
				switch(type){
				case IDX_BTEYP_AZRAEL:
				case IDX_BTEYP_BIG_AZRAEL:
					parabolaMove();
					break;
				default:
					lineMove();
					break;
				}
				
				break;
			case 7://爆炸效果
				if(frameIdx == frameEndIdx){
					state = 3;
					
				}
				else{
					switch(type){
					// The mummy blast damages every overlapping hittable enemy in its row on each
					// frame, using the attack already divided in setExplosion.
					case IDX_BTEYP_MUMMY:
						row = res.GetMapRowWithY(y);
						for(int i= 0;i<res.aryAllEnemy[row].size();i++){
							Enemy em = res.aryAllEnemy[row].elementAt(i);
							
							if(em.isBulletInvalid()){
								if(em.checkCollitionsWithBullet(this)){
									em.sufferInjuriesWithBullet(this);
								}
								
							}
						
						}
						break;
					default:
						// Single-target bullets deal their delayed damage once, on explosion frame
						// 1, to enemies at the column just past the bullet.
						if(attack_range == IDX_RANGE_ONE_ONE){
							if(frameIdx == 1){
								int col = res.GetMapColWithX(x + collition_offset_w);
								for(int i= 0;i<res.aryAllEnemy[row].size();i++){
									Enemy em = res.aryAllEnemy[row].elementAt(i);
									if(em.isBulletInvalid()){
										if(em.checkCollitionsWithRow(row, col)){
											if(em.checkCollitionsWithBullet(this)){
												em.sufferInjuriesWithBullet(this);
											}
										}
									}
								
								}
							}
						}
						
						break;
					}
					
				}
				
				// No collision checks while exploding.
				return;
			default:
				break;
		}
		
		if(checkCollitions()){
			res.addBulletExplosion(type, x, y);
		}
	}
	/**
	 * Returns true only when a hit should add a separate explosion effect: boss3 magic hitting an
	 * item, or a puncture bullet with hits left. Returns false on no hit, when the bullet started
	 * its own explosion, or when a line bullet passed through. At most one target is handled per
	 * call.
	 */
	public boolean checkCollitions(){
		
		switch(type){
		case IDX_BTEYP_AZRAEL:
		case IDX_BTEYP_BIG_AZRAEL://抛物线的碰撞检测为手动设置
			
			break;
		default:
			row = res.GetMapRowWithY(y);
			break;
		}
		int tmpRow = row;
		// Rows outside 0 to 3 hit nothing.
		if(tmpRow < 0 || tmpRow>= 4){
			return false;
		}
		// Boss3 magic collides only with attackable items, damaging the first one and dying.
		if(type == IDX_BTEYP_BOSS_3){
			//魔法是否与屏障相撞
			for(int i = 0;i<res.aryAllDevil[row].size();i++){
				Item it = res.aryAllDevil[row].elementAt(i);
				if(it.isCanAttack() &&
						it.checkCollitionsWithRect(GetCollitionRect())){
					//撞到屏障
					it.suffer_injuries(attack);
					state = 3;
					return true;
				}
			}
			return false;
		}
		for(int i = 0;i<res.aryAllEnemy[tmpRow].size();i++){
			Enemy em = res.aryAllEnemy[tmpRow].elementAt(i);
			if(em.isBulletInvalid()){
				
				boolean check_contains = true;
				if(attack_range == IDX_RANGE_PUNCTURE){
					if(last_target_eid == em.id_e){
						check_contains = false;
					}
				}
				
				if(check_contains && em.checkCollitionsWithBullet(this)){
					// Single-target bullets delay their damage until the explosion; other bullets
					// hurt on contact.
					if(attack_range != IDX_RANGE_ONE_ONE){
						em.sufferInjuriesWithBullet(this);
					}
					
					last_target_eid = em.id_e;
					// Line bullets never use up hits and keep flying; other bullets explode in
					// place when spent, otherwise report the hit and continue.
					if(attack_range != IDX_RANGE_ONE_LINE){
						if(hitTargetOver()){
							setExplosion();
							return false;
						}
					}
					else{
						return false;
					}
					
					return true;
				}
			}
		
		}
		if(res.enemy_boss == null){
			return false;
		}
		Boss bs = res.enemy_boss;
		// The boss is checked only in its own row and takes damage on contact for every range,
		// including single-target.
		if(tmpRow == bs.row){
			if(bs.isBulletInvalid()){
				boolean check_contains = true;
				if(attack_range == IDX_RANGE_PUNCTURE){
					if(last_target_eid == bs.id_e){
						check_contains = false;
					}
				}
				if(check_contains && bs.checkCollitionsWithBullet(this)){
					bs.sufferInjuriesWithBullet(this);
					
					last_target_eid = bs.id_e;
					if(attack_range != IDX_RANGE_ONE_LINE){
						if(hitTargetOver()){
							setExplosion();
							return false;
						}
					}
					else{
						return false;
					}
					
					return true;
				}
			}
				
			
		}
		return false;
	}
	public void lineMove(){
		
		// The bullet dies once x reaches target_x, even if y has not; y moves only while x does.
		if (x != target_x) {
			x = res.GetNextXY(x,target_x,speed);
			if (y != target_y) {
				y = res.GetNextXY(y,target_y,speed);
			}
		}
		else{
			state = 3;
		}
		
	}
	public void setExplosion(){
		// Replaces the dead state set by hitTargetOver, so the explosion animation plays first.
		state = 7;
		actionIdx = res.GetBulletData(type, IDX_BULLET_ACTION_ATTACK);
		frameIdx = 0;
		frameEndIdx = res.Get_BulletActionSize(actionIdx)-1;
		// Mummy damage is spread over the explosion frames: attack 100 with frameEndIdx 4 gives 25
		// per frame.
		if(type == IDX_BTEYP_MUMMY){
			attack /= frameEndIdx; 
		}
		switch(type){
		case IDX_BTEYP_AZRAEL:
		case IDX_BTEYP_BIG_AZRAEL://抛物线子弹
			res.playSound(IDX_SND_BULLET_AZRAEL);
			break;
		case IDX_BTEYP_MUMMY:
			//进行爆炸
			res.playSound(IDX_SND_BULLET_MUMMY);
			break;
		default:
			res.playSound(IDX_SND_BULLET_HIT);
			break;
		}
	}
	public void parabolaMove(){

		if (x != target_x) {
			x = res.GetNextXY(x,target_x,speed);
			y -= upSpeed;
			upSpeed -= upA;
		}
		else{
			state = 3;
		}
		
	}
	public boolean hitTargetOver(){
		hit_total --;
		if(hit_total<= 0){
			state = 3;//子弹死亡
			return true;
		}
		return false;
	}
	public boolean isDie(){
		return state == 3;
	}
	
}
