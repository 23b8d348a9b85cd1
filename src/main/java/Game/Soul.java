/*
 * A collectible token with three lives. It can bob in place, wait, then vanish; it can fly to a
 * fixed point and credit its value to res as soul, dander or money; or it can fade out as a trail
 * shadow. update steps a numeric state: 5 bobs, 0 waits, 4 flies, STATE_SHADOW fades, and 3 means
 * finished, which isDie reports.
 */
package Game;

import com.nordevel.GameConfig;
import com.nordevel.GameResource;

public class Soul implements GameConfig{
	public float x, y;
	public float target_x , target_y ;
	public float add_x , add_y ;
	GameResource res ;
	public int offset_down , offset_up ;
	public int value ;
	long last_time ;
	public int state ;
	/**
	 * Static, so this flag is shared by every Soul instance.
	 */
	public static boolean isdie = true ;		//标记是否死亡
	public int frame ;						//动画帧
	public float alpha , alpha_cut ;					//透明度
	public int fallIdx ;
	public static final byte SOUL_TYPE_SOUL = 0x00;
	public static final byte SOUL_TYPE_DANDER = 0x01;
	public static final byte SOUL_TYPE_MONEY = 0x02;
	public int soul_type ;
	public Soul( GameResource res ){
		this.res = res ;
	}
	public void initWithDander(float sx , float sy , int v){
		this.x = sx ;
		this.y = sy ;
		this.setMove_x( DANDER_TARGET_X , DANDER_TARGET_Y );
		this.alpha = 1.0f ;
		this.value = v ;
		soul_type = SOUL_TYPE_DANDER ;
	}
	public void initWithMoney(int sx , int sy , int vl){
		this.x = res.GetItemXWithMapX(sx);
		this.y = res.GetItemYWithMapY(sy);
		this.value = vl ;
	
		this.offset_up = 8 ;
		this.offset_down = 25 ;
		this.state = 5 ;
		this.last_time = System.currentTimeMillis();	
		soul_type = SOUL_TYPE_MONEY ;
		frame = res.pRandom( 0 ,  5 ) ;
	}
	public void initWithType( int type , int x , int y , int v ){
		this.x = res.pRandom(-20, 10) + x;
		this.y = res.pRandom(-40, -25) + y;
		this.value = v ;
	
		this.offset_up = 8 ;
		this.offset_down = 25 ;
		this.state = 5 ;
		this.last_time = System.currentTimeMillis();	
		alpha = 1.0f ;
		frame = res.pRandom( 0 ,  5 ) ;
		soul_type = type ;
	}
	/**
	 * Steps are sized so the flight takes about 10 updates, with at least 1 px per axis.
	 */
	public void setMove_x( int x_ , int y_ ){
		this.target_x = x_ ;
		this.target_y = y_ ;
		this.add_x = Math.max(1, Math.abs((x - target_x) / 10f));
		this.add_y = Math.max(1, Math.abs((y - target_y) / 10f));
		this.state = 4 ;
	}
	public void initShadow( float x_ , float y_ , float cut ){
		x = x_ ;
		y = y_ ;
		alpha = 1.0f ;
		alpha_cut = cut ;
		state = STATE_SHADOW;
	}
	public void update(){
		switch( state ){
		case 0:
			// Waits SOUL_DELETE_TIME ms from creation, then ends unclaimed.
			if (System.currentTimeMillis() - last_time > SOUL_DELETE_TIME)
				state = 3;

			break;
			
		case 4:
			
			if (x == target_x && y == target_y) {
				switch (soul_type) {
				case SOUL_TYPE_SOUL:
					res.addSoulValue(value);
					break;
				case SOUL_TYPE_DANDER:
					res.addDanderValue( value );
					break;
				case SOUL_TYPE_MONEY:
					res.addMoneyValue( value );
					break;
				}
				state = 3;
			} else {
				float lx = x ;
				float  ly = y ;
				
				x = res.GetNextXY(x, target_x, add_x);
				y = res.GetNextXY(y, target_y, add_y);
				
				// Only dander leaves a shadow trail, drawn from the old position to the new one.
				if( soul_type == SOUL_TYPE_DANDER )
					res.addSoulShadow(lx, ly, x, y, soul_type);
			}

			break;
		case 5:
			
			// Rises 17 px (offset_up goes from 8 to 25), then sinks 25 px before waiting in state
			// 0.
			if (offset_up < 25) {
				offset_up++;
				y -= 1;
			} else {
				offset_down--;
				y += 1;
				if (offset_down <= 0) {
					state = 0;
				}
			}
			break;

		case STATE_SHADOW:
			alpha -= alpha_cut ;
			if( alpha <= 0 )
				state = 3 ;
			break; 
		}
	}
	/**
	 * Touchable only while bobbing or waiting, and only within 40 px of the centre on each axis.
	 */
	public boolean isTouched_x(float x_ , float y_ ){
		return (   this.state == 0 ||  this.state == 5 ) && 
				x_ > x- 40 && 
				x_ < x + 40 &&  
				y_ > y  -40 && 
				y_ < y + 40 ;
	}
	public boolean isDie(){
		return state == 3 ;
	}
	public void setFrame(int drawSpriteXNextFrame) {
		this.frame = drawSpriteXNextFrame ;
		
	}
}
