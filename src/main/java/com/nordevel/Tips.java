/*
 * Drives the slide animation of an on-screen tip through a small state machine that each upadte
 * call advances one step. initWithNSString sets the text and leaves the tip sliding to the push
 * offset and holding there. Calling setAutoDie afterwards switches it to slide in, wait the given
 * seconds, slide back out and stop.
 */
package com.nordevel;

public class Tips implements GameConfig {

	//状态 
	private static final int		Tips_STATE_NONE			= 0;
	private static final int		Tips_STATE_MOVE_IN		= 2;
	private static final int		Tips_STATE_EXIST_ONLY	= 3;
	private static final int		Tips_STATE_FLING		= 5;
	private static final int		Tips_STATE_MOVE_OUT		= 6;
	private static final int		Tips_FLING_DISTANCE		= 5;
	private static final int		Tips_FLING_PUSH_OFFSET	= 30;

	public int		offset;
	//自动消失前的停留时间(毫秒)
	float		delay_time;
	//绘制字符串
	public String tipString;
	int				state;
	
	long			last_time;

	public void initWithNSString(String tips_) {
		tipString = tips_;
		offset = 0;
		state = Tips_STATE_FLING;
	}

	public String getTipsString() {
		return tipString;
	}

	public void setAutoDie(float time) {
		// Seconds become milliseconds, e.g. 1.5 gives 1500, compared against the wall-clock gap in
		// upadte.
		delay_time = time * 1000;
		state = Tips_STATE_MOVE_IN;
	}

	public void upadte() {
		switch (state) {

		case Tips_STATE_FLING:
			// Offset is clamped at 30 and the state never changes here: from 0 it reaches 30 after
			// six updates.
			offset = Math.min(offset + Tips_FLING_DISTANCE, Tips_FLING_PUSH_OFFSET);
			break;

		case Tips_STATE_MOVE_IN:
			offset = Math.min(offset + Tips_FLING_DISTANCE, Tips_FLING_PUSH_OFFSET);
			if (offset >= Tips_FLING_PUSH_OFFSET) {
				state = Tips_STATE_NONE;
				// The wait is stamped only once the slide-in finishes, so the delay does not
				// include the animation.
				last_time = System.currentTimeMillis();
			}
			break;

		case Tips_STATE_NONE:
			if (System.currentTimeMillis() - last_time > delay_time) {
				state = Tips_STATE_MOVE_OUT;
			}
			break;

		case Tips_STATE_MOVE_OUT:
			// Offset steps 30, 25, down to 0, then the state becomes exist-only, which no case
			// handles, so the tip stops changing.
			offset -= Tips_FLING_DISTANCE;
			if (offset <= 0) {
				state = Tips_STATE_EXIST_ONLY;
			}
			break;
		}
	}
}
