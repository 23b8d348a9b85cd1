/*
 * Holds one card in the selection bar, either a devil card (card_type 0) or a skill card
 * (card_type 1), with its position, cost and build-delay timer. update() runs per frame: it
 * advances the flash, then steps a move (states 2 and 4), plays the bounce (state 5) or, in any
 * other state, advances the delay timer. enableDelay() starts the timer, updateDelay() fills
 * count_delay toward delay by wall-clock time, and disableDelay() ends it with a flash; CoolDown()
 * pauses the timer until its own flash ends.
 */
package Game;

import com.nordevel.GameConfig;
import com.nordevel.GameResource;

public class Card implements GameConfig{
    public int x,y;
    public int type;
    public int card_type;
    public int dander_need,soul_need;
    int upgrade_need;
    /**
     * 0 is the idle state in which isTouched_x can report a touch; 2 grows while flying to the
     * screen centre, 4 flies to a target, 5 plays the bounce, and any other value runs the delay
     * timer.
     */
    public byte state;
    public int delay;
    /**
     * Delay progress scaled to 0..delay rather than to milliseconds; it equals delay once the
     * delay ends.
     */
    public int count_delay;

    GameResource res;
    int add_x;
    int add_y;
    
    public int flashlightType;
    public int flashlightFrame;
    public int flashlightFrameMax;
    int delay_cooldown;
    
    public boolean isFlashlight = false;
    
    byte target_state;
    int target_x;
    int target_y;
    
    public boolean isPossess = false;
    
    /////////offset/////////
    int offset_up;
    int offset_down;
    
    float scale;
    
    public boolean isDelay;
    public boolean isCoolDown;
    float delay_time;
    long start_delay_time;
    
    
    public Card(GameResource r){
        res = r;
    }
    
    public void initWithType(int Type, int X , int Y){
        card_type = 0;
        x = X;
        y = Y;
        type = Type;
        state  = 0;
        
        isDelay = false;
        // delay scales count_delay and delay_time is the same table value in milliseconds, e.g. a
        // buildDelay of 3000 gives both 3000, so 1500 ms in count_delay reads 1500*3000/3000 =
        // 1500.
        delay = Math.max(1,res.SPX_Devil[type].idx_data_buildDelay);
        count_delay = 0;
        
        soul_need = res.SPX_Devil[type].idx_data_value;
        
        isPossess= false;
        isFlashlight = false;
        delay_time = (float) Math.max(0.001, res.SPX_Devil[type].idx_data_buildDelay);
        start_delay_time = System.currentTimeMillis();
    }
    
    public void initWithSkillType(int Type, int X , int Y){
        card_type = 1;
        x = X;
        y = Y;
        type= Type;
        state  = 0;
        
        isDelay = false;
        count_delay = 0;
        
        delay = Math.max(1,Integer.parseInt(res.Skill.getData(type, 3)));
        dander_need = Integer.parseInt(res.Skill.getData(type, 5));
        
        delay_time = (float) Math.max(0.001, res.Skill.getData(type, 3, true));
        start_delay_time = System.currentTimeMillis();
    }
    public void initGotCard(int Type, int CType, int X, int Y){//Hiem ma trong quay nhan dc
        card_type = CType;
        x = X;
        y = Y;
        type = Type;
        
        offset_up = 8;
        offset_down = 25;
        
        if(CType == 0)
            soul_need = res.SPX_Devil[type].idx_data_value;
        else if(CType == 1)
            dander_need = res.SPX_Devil[type].idx_data_attack;
        state  = 5;
    }
    public void updateDelay(){            
        // Nothing updates while isCoolDown is set, but start_delay_time is untouched, so after the
        // cool-down flash count_delay jumps to the full elapsed time.
        if(!isCoolDown && isDelay){
            if((System.currentTimeMillis() - start_delay_time < delay_time))
                count_delay = (int) ((System.currentTimeMillis() - start_delay_time) * delay / delay_time);
            else disableDelay();
        }
    }

    

   public void SetFlashlight(int Type){
       isFlashlight = true;
       flashlightFrame = 0;
       flashlightType = Type;
       switch(Type){
           default:// normal
               if (res.fireBall!= null)
                   flashlightFrameMax = res.fireBall.getSequenceLength(1);
               break;
           case 1://cooldown
               delay_cooldown = 300;
               if (res.spx_boss_effects!= null) flashlightFrameMax = res.spx_boss_effects.getSequenceLength(3);
               
               break;
       }

   }
    
    public void enableDelay(){
        count_delay = 0;
        isDelay = true;
        start_delay_time = System.currentTimeMillis();
    }
    
    public void disableDelay(){// Tro lai trang thai binh thuong
        count_delay = delay;
        isDelay = false;
        isCoolDown = false;
        SetFlashlight(0);
    }
    public void setMove_x(int x_, int y_, int statex){
        target_x = x_;
        target_y = y_;  
        target_state = (byte) statex;
        // Step per frame is a seventh of the distance, at least 1, e.g. 140 pixels away gives 20;
        // update() switches to target_state only when both coordinates equal the target exactly.
        add_x = Math.max(1, Math.abs(x - target_x)/7);
        add_y = Math.max(1, Math.abs((y - target_y))/7);
        state = 4;
    }
    
    public void setMove_x(int x_, int y_, int statex, int speed_){
        target_x = x_;
        target_y = y_;  
        target_state = (byte) statex;
        add_x = speed_;
        add_y = speed_ ;
        state = 4;
    }
    public void setShowIn(){
        target_x = 240;
        target_y = 160;
        target_state = 3;
        add_x = Math.max(1, Math.abs((x - target_x)/10));
        add_y = Math.max(1, Math.abs((y - target_y))/10);
        state = 2;
        scale = 1.f;
    }
    public void update(){

        if(isFlashlight){
            if(flashlightFrame>flashlightFrameMax -2){
                // After the animation's last frames, delay_cooldown more frames (300 after
                // CoolDown, whatever is left otherwise) pass before the flash and cool-down end.
                if(delay_cooldown>0) delay_cooldown--;
                else {
                    isFlashlight = false;
                    flashlightFrame = 0;    
                    isCoolDown = false;
                }
            }
            else flashlightFrame++;
        }
        
        switch(state){                
            case 4:
            case 2:
                if(x == target_x && y == target_y) 
                    state = target_state;
                else {
                    if(state == 2) scale += 0.1f;
                    x = (int) res.GetNextXY(x, target_x, add_x);
                    y = (int) res.GetNextXY(y, target_y, add_y);                   
                }
            break;
            // The card rises a pixel per frame while offset_up climbs from 8 to 25 (17 frames),
            // then sinks a pixel per frame for 25 frames, settling 8 pixels below its start before
            // returning to state 0.
            case 5:  // Hom nhu hieu ung tren hieu
                if(offset_up < 25){
                    offset_up++;
                    y--;
                } else {
                    offset_down--;
                    y++;
                    if(offset_down <= 0) state = 0;
                }
            break;
            default:
                updateDelay();
            break;
        }  
    }
    public void CoolDown(){
        isCoolDown = true;
        SetFlashlight(1);
    }
    
    public boolean isTouched_x(float x_, float y_){
        // Only idle cards can be touched; the bounds exclude all four edges.
        return (state != 0) ? false:(x_ > x && x_ < x + CHOOSE_ITEM_CARD_W)&& (y_ > y && y_ < y + CHOOSE_ITEM_CARD_H);
    }
    public void setState(byte stateX){
        state = stateX;
    }
}
