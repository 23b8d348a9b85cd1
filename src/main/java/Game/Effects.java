/*
 * Runs one on-screen spell or attack effect: its type picks how update() ends it, moves it, spawns
 * enemies from it or waits out a start delay, and checkCollitions() then decides whether this
 * update deals damage. state carries the life cycle: 1 playing, 2 waiting after setActionDelay, 4
 * flying after setDoomsday, 3 finished as isDie() reports. frame is never incremented here; the
 * end and hit checks only read it. row selects which lane's enemy or devil list is searched for
 * hits.
 */
package Game;

import android.graphics.Rect;

import com.nordevel.GameConfig;
import com.nordevel.GameResource;
import com.qualeren.lib.SpriteX;

public class Effects implements GameConfig {
    public SpriteX sp;    
    GameResource res;
    
    public int type;
    public int frame;
    public int frame_max;
    public float duration;
    
    /**
     * Offsets from (x, y); by default a 50 by 50 box centred on x with its bottom edge at y.
     */
    float collition_offset_x;
    float collition_offset_y;
    float collition_offset_w;
    float collition_offset_h;
    
    public static final byte IDX_TYPE_EFFECT_EXPLOSION          = 0;
    public static final byte IDX_TYPE_EFFECT_FIREBALL          = 1;
    public static final byte IDX_TYPE_EFFECT_TREAT              = 2;
    public static final byte IDX_TYPE_EFFECT_EXCHANGE           = 3;
    public static final byte IDX_TYPE_EFFECT_SPEEDUP_BEGAN      = 4;
    public static final byte IDX_TYPE_EFFECT_SPEEDUP            = 5;
    public static final byte IDX_TYPE_EFFECT_LIGHTNING          = 6;
    public static final byte IDX_TYPE_EFFECT_FIREWALL_BEGAN     = 7;
    public static final byte IDX_TYPE_EFFECT_FIREWALL           = 8;
    public static final byte IDX_TYPE_EFFECT_SHOCK              = 9;
    public static final byte IDX_TYPE_EFFECT_ICE                = 10;
    public static final byte IDX_TYPE_EFFECT_CDEND              = 11;
    public static final byte IDX_TYPE_EFFECT_BOSSLIGHTNING      = 12;
    public static final byte IDX_TYPE_EFFECT_AEROLITE           = 13;
    public static final byte IDX_TYPE_EFFECT_CALL_LANCE         = 14;
    public static final byte IDX_TYPE_EFFECT_MAGIC_COOLDOWN     = 15;
    public static final byte IDX_TYPE_EFFECT_DOOR               = 16;
    public static final byte IDX_TYPE_EFFECT_LASER              = 17;
    
    
    
    public int state;
    public int row;
    public int rangeType;
    int speed;
    int target_state;
    float target_x;
    float target_y;    
    float add_x;
    float add_y;
    
    public float x;
    public float y;
    
    
    public int attack_effect;
    public int power;
    public final long FIREWALL_ATTACK_DELAY = 500;
    public final long DOOR_RANDOMENEMY_DELAY = 3000;
    public final long DOOR_RANDOMENEMY_DELEY_MAX = 15000;
    
    long last_time;
    long start_time;
    
    public float angle;

    public Effects(GameResource r){
        res = r;
    }
    public void initWithType(int Type, float X , float Y){
        x = X;
        y = Y;
        type = Type;
        state = 1;
        frame = 0;
        frame_max = 0;
        rangeType = 0;
        duration = 1;
        
        collition_offset_x = -25;
        collition_offset_y = -50;
        collition_offset_w = 50;
        collition_offset_h = 50;
        if(type == IDX_TYPE_EFFECT_LASER){
            collition_offset_x = 0;
            // A laser's box starts at x and reaches to 500, e.g. fired at x = 120 it spans 120 to
            // 500.
            collition_offset_w = 500-x;
        }
            
        start_time = System.currentTimeMillis();
        last_time = System.currentTimeMillis();
        speed = 0;        
    }
    public Rect GetCollitionRect(){
        return new Rect((int)(x + collition_offset_x), (int)(y + collition_offset_y), (int)(x + collition_offset_x + collition_offset_w), (int)(y + collition_offset_y + collition_offset_h));
    }
    public boolean isCollitionWithCGRect(Rect rect){        
        Rect myRect = GetCollitionRect();
        // Rect.intersect returns true on overlap and then also shrinks the argument rect to the
        // overlap.
        return rect.intersect(myRect);
    }
    public void setActionDelay(float deley){
        duration = deley;
        // Only the shock and lightning branches of update() honour state 2; duration is compared
        // with milliseconds since start_time.
        state = 2;
    }
    public void update(){//Update logic va` frame
        switch(type){
            case IDX_TYPE_EFFECT_ICE:
            {
            	// Ice pulls its frame back to frame_max - 2 on every update, so its end is decided
            	// by duration in the firewall expiry check it falls into.
            	frame = Math.min(frame_max - 2,frame);
                duration = res.Skill.getData(1, 2, true);
            }
            // the ice effect then expires like the firewall
            case IDX_TYPE_EFFECT_FIREWALL:// tu dong mat
            {
                // duration is 1 ms unless changed, so a firewall whose duration was never set ends
                // on its first update after 1 ms.
                if(System.currentTimeMillis() - start_time > duration)
                    state = 3;
                break;
            }
            case IDX_TYPE_EFFECT_DOOR:// tu dong xuat hien
            	// Returning skips checkCollitions. The k-th spawn needs more than 3000·k ms since
            	// start_time while the door must still be within 15000 ms, so at most four enemies
            	// appear, the first after 3 s.
            	if(System.currentTimeMillis() - start_time > DOOR_RANDOMENEMY_DELEY_MAX){
            		state = 3;
            		return ;
            	}
            	else if (System.currentTimeMillis() - last_time > DOOR_RANDOMENEMY_DELAY){
            		res.addCEnemy(etype_lv1, x, y, row, -1);
            		last_time = System.currentTimeMillis();
            	}
            	return ;
            case IDX_TYPE_EFFECT_FIREWALL_BEGAN:// Tu check mat
                if(frame >= frame_max - 1){
                    state = 3;
                    res.Magic_Firewall(x,y,false);
                }     
                break;
            case IDX_TYPE_EFFECT_CALL_LANCE:
            	if(frame >= frame_max - 1){
                    state = 3;
                    res.addCEnemy(etype_lance4, x, y, row, -1);
                    
            	}
                break;
            case IDX_TYPE_EFFECT_SHOCK://screen_shock
            	// Shock applies Magic_AllEnemyShock at frame 4, shakes the screen on every later
            	// update, then falls through to the lightning logic for its delay and end.
            	if(frame == 4){
            		res.Magic_AllEnemyShock(false);
            	}
            	else if (frame > 4)
            		res.screenShock();
            case IDX_TYPE_EFFECT_LIGHTNING:// Check cuoi
                // delayed effects wait before playing
                if(state == 2){
                    // While delayed the frame is pinned to 0 and the method returns before
                    // checkCollitions, so no damage or sound happens until the wait ends.
                    if(System.currentTimeMillis() - start_time > duration){
                        state = 1;
                    }
                    frame = 0;
                    return;
                }
                if(frame >= frame_max - 1){
                    state = 3;
                }
                break;

                
            case IDX_TYPE_EFFECT_AEROLITE:// update ban di
                
            case IDX_TYPE_EFFECT_FIREBALL:// update ban di
                switch(state){
                    case 4:
                        // Arrival is detected only by exact equality, so steps must land on the
                        // target: from (0, 0) to (100, 200) with steps (5, 10) it arrives in 20
                        // updates.
                        if(x == target_x && y == target_y){
                        	state = target_state;
                        	if(type == IDX_TYPE_EFFECT_AEROLITE){
                        		res.screenShock();
                        		res.addSkillExplosion(x, y, 8);
                        	}
                        	else if(type == IDX_TYPE_EFFECT_FIREBALL)
                        		res.addSkillExplosion(x, y, 0);
                        } 
                        else {
                            x += add_x;
                            y += add_y;                                           
                        }
                        break;
                }
                break;
            case IDX_TYPE_EFFECT_EXPLOSION:    // Update binh thuong
            case IDX_TYPE_EFFECT_TREAT:              
            case IDX_TYPE_EFFECT_SPEEDUP_BEGAN:      
            case IDX_TYPE_EFFECT_CDEND:           
            case IDX_TYPE_EFFECT_BOSSLIGHTNING:   
            case IDX_TYPE_EFFECT_LASER:
                if(frame >= frame_max - 1){
                    state = 3;
                    }
                break;
            default:
                break;
        }  
        checkCollitions();
    }
    
    public void checkCollitions(){
    	if(type == IDX_TYPE_EFFECT_BOSSLIGHTNING){
            // Boss lightning strikes devils rather than enemies: only the first attackable
            // overlapping devil in its row is sent to changeState(3), and the damage pass below is
            // never reached.
            for(int j=0; j<res.aryAllDevil[row].size(); j++){                
                Item it = res.aryAllDevil[row].elementAt(j);
                if(it.isCanAttack()){
                    if(isCollitionWithCGRect(it.GetCollitionRect())){
                    	it.changeState(3);
                        return ;
                    }
                }
            }
            return ;
    	}
        boolean needCheck = false;
        switch(type){
        case IDX_TYPE_EFFECT_EXPLOSION:
        	// Explosion and lightning hit and play their sound only on frame 1, the laser only on
        	// frame 14, the aerolite on every update.
        	if(frame == 1){
        		needCheck = true;
        		res.playSound(IDX_SND_EXPLOSION);
        	}
        	break;
        case IDX_TYPE_EFFECT_FIREWALL:
        	// Firewall damages at most once per FIREWALL_ATTACK_DELAY ms; between ticks it returns
        	// at once.
        	if(System.currentTimeMillis() - last_time >= FIREWALL_ATTACK_DELAY){
        		last_time = System.currentTimeMillis();
        		needCheck = true;
        	}
        	else return ; // Han che tu check va cham
        	break;
        case IDX_TYPE_EFFECT_AEROLITE:
        	needCheck = true;
        	break;
        case IDX_TYPE_EFFECT_LASER:
        	if(frame == 14)
        		needCheck = true;
        	break;
        case IDX_TYPE_EFFECT_LIGHTNING:
        	if(frame == 1){
        		needCheck = true;
        		res.playSound(IDX_SND_SKILL_LIGHTNING);
        	}
        	break;
        default:
        	break;
        }
        if(needCheck){
        	// Every attackable enemy in the row whose box overlaps takes the hit; the boss is
        	// checked only if it shares this row.
        	for(int i=0; i<res.aryAllEnemy[row].size(); i++){                
        		Enemy em = res.aryAllEnemy[row].elementAt(i);
        		if(em.isCanAttack()){
        			if(isCollitionWithCGRect(em.GetCollitionRect())){
        				em.sufferInjuriesWithEffect(this);
        			}
        		}
        	}
        	Boss bs = res.enemy_boss;
        	if(bs!=null && row == bs.row)
        	if(bs.isCanAttack())
                if(isCollitionWithCGRect(bs.GetCollitionRect())){
	        		bs.sufferInjuriesWithEffect(this);
	                return ;
                }
        	return ;
        }
        
    }
    
    public void setDoomsday(int tx, int ty, int addx, int addy){
    	target_x = tx;
    	target_y = ty;
        target_state = 3;
        add_x = addx;
        add_y = addy;
        // Turns the sprite along its velocity in degrees: steps (5, 10) give atan(0.5) ≈ 26.57°,
        // so angle ≈ -26.57; state 4 starts the flight in update() and target_state 3 ends it on
        // arrival.
        angle = (float) (-(Math.atan(add_x/add_y)*180)/Math.PI);
        state = 4;
    }
    
 
    public boolean isDie(){
        return (state == 3);
    }
    public void setRow(int Row){
    	row = Row;
    }
}
