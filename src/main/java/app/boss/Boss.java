/*
 * Runs a boss actor as a state machine held in phase. startAttack picks attack settings for a
 * type, places the boss in a lane and starts a movement or entry state. setState does the entry
 * work for a phase and then starts its animation through updateAnimation. update runs once per
 * tick to move, time and interrupt states. When an animation reaches its last frame, nextAction
 * picks the following state. timer acts as a damage budget that takeDamage lowers. Most states are
 * timed with System.currentTimeMillis, while 44, 47, 50, 52, 54 and 56 use level.now and
 * level.elapsedSince.
 */
package app.boss;

import com.nordevel.GameBoard;

public final class Boss extends Hero {

	// action whose states use their own animation set
	private static final int STAGE_BOSS = 80;

	/**
	 * Damage budget for the current timed state, set from duration, or 4000 in state 52, on entry
	 * and lowered by every hit in takeDamage. update ends or diverts the state once it is zero or
	 * below.
	 */
	int timer;
	/**
	 * Chosen by startAttack: 300 by default, 500, 750, 2000 or 6000 for particular types; copied
	 * into timer by the timed states.
	 */
	public int duration;
	/**
	 * When true, entering 19 forwards straight to 3, and the death states skip level.pickMode.
	 */
	boolean quick;
	public boolean hidden;
	/**
	 * Set only for types 60 and 63 as shotMs / 15, and passed to spawnRing in nextAction.
	 */
	int interval;
	/**
	 * Shots left in a volley. Types 60 and 63 set it to 2, so after the first shot it is 1 and the
	 * boss goes back to 33; after the second it is 0 and it retreats to 18.
	 */
	float remaining;
	/**
	 * False only for type 63, so an exhausted timer does not cut states 28, 30 and 32 short for
	 * that type.
	 */
	boolean canRetreat;
	/**
	 * 1 by default, 2 for type 63; passed to spawnRow when state 29 ends.
	 */
	int mode;
	/**
	 * 6 by default, 14 for type 62; passed to roll on entering 24 and to dropAt while 24 runs.
	 */
	int skill;
	boolean fast;

	/**
	 * Floating heal number: state 40 fills these, and update shifts the position one pixel right
	 * and up each tick until healedTicks runs out.
	 */
	public boolean showHealed;
	public int healedX;
	public int healedY;
	public int healed;
	public int healedTicks;

 	/**
 	 * Time of the last level.tick during states 36 and 37; with no carried item the tick repeats
 	 * every 3000 ms.
 	 */
 	long lastSummon;
	/**
	 * Chosen when state 44 is entered and applied by nextAction when the animation of 45 ends.
	 */
	public int nextState;
	public int spawnCount;

	public Boss(GameBoard level) {
		super(level);
	}

	/**
	 * Horizontal move at a fixed 20 per tick on the current row; update's movement states call
	 * setState(action) once the target is reached.
	 */
	private void moveTo(float tx, int action) {
		targetX = tx;
		targetY = posY;
		moveStep = 20f;
		targetAction = action;
	}

	/**
	 * The parameter is the state to reach, while this.action (the field) indexes stageData. For
	 * example, stepMs 300 gives a moveStep of 20. The boss restarts at level.baseX in a random
	 * lane, and setTarget receives the destination and the state.
	 */
	private void initChangeLine(int action) {
		scaleX = 1f;
		System.out.println("Boss.InitChangeLine()" + level.stageData[this.action].stepMs);
		// move step derived from stage speed
		moveStep = level.stageData[this.action].stepMs / 15f;
		// random lane, starting from the base line
		lane = level.randomRange(0, 5 - 1);
		posX = level.baseX;
		posY = level.rowCenter(lane);
		setTarget(level.addItem(7), posY, action);
	}

	/**
	 * No movement: the boss is placed directly, and state 22 plays its entry animation, whose end
	 * picks 23 or 24 in nextAction.
	 */
	private void appearInRandomLane() {
		lane = level.randomRange(0, 5 - 1);
		posX = level.addItem(7);
		posY = level.rowCenter(lane);
		setState(22);
	}

	/** Progress of the current timed state, or -1 when no such state runs. */
	public float stateProgress() {
		// Progress is clamped to 1 once the duration has passed. State 44 is timed with
		// level.now, the others with System.currentTimeMillis.
		float progress = Math.min(1f, (phase == 44 ? level.elapsedSince(actionStartTime) : System.currentTimeMillis() - actionStartTime) / actionDuration);
		// For example, actionDuration 2000 with 500 ms elapsed gives 0.25; anything past 2000 ms
		// gives 1.
		switch (phase) {
			// only counts while the timer is running
			case 36: case 37:
				// With a positive timer, 36 and 37 fall through to the timed cases and report
				// progress.
				if (timer <= 0)
					return -1;
			// timed states
			case 2: case 25: case 28: case 30: case 32: case 44:
				return progress;
		}
		return -1;
	}

	@Override
	public void updateAnimation(int state) {
				// The superclass receives phase rather than the argument; every call in this class
				// passes phase.
				super.updateAnimation(phase);
		
		if (STAGE_BOSS== action) {
			// No carried item selects the alternate animation set, mostly numbered 20 and up for
			// STAGE_BOSS.
			boolean empty = carriedItem == -1;
			if (empty) {
				// Without a carried item the state lasts three quarters of the stage duration.
				actionDuration = level.stageData[action].durationMs * 0.75f;
			}

			switch (state) {
		    case 2:
		    case 44:
		    		if (empty) {
		    			animState = 23;
					}
		    		else {
					animState = 3;
				}
		    		break;
		    case 12:
		    case 6:
		    		animState = 29;
		    		break;
			case 42:
				if (empty) {
					animState = 21;
				}
				else {
					animState = 1;
				}
				break;
			case 43:
				if (empty) {
					animState = 22;
				}
				else {
					animState = 2;
				}
				break;
			case 45:
				if (empty) {
					animState = 24;
				}
				else {
					animState = 4;
				}
				break;
			case 46:
				if (empty) {
					animState = 26;
				}
				else {
					animState = 6;
				}
				break;
			case 47:
				animState = 14;
				break;
			case 48:
				if (empty) {
					animState = 27;
				}
				else {
					animState = 15;
				}
				break;
			case 49:
				level.playSound(54);
				level.spawnEffect(40, posX, posY, -1, 0);
				if (empty) {
					animState = 25;
				}
				else {
					animState = 5;
				}
				break;
			// Returns without touching animState, so the previous animation keeps playing while
			// the effect runs; the effect lasts at most 3000 ms.
			case 50:
				level.spawnEffect(41, posX, posY, lane, Math.min(3000, actionDuration));
				return;
			case 51:
				level.playSound(55);
				level.spawnEffect(42, posX, posY, -1, 0);
				if (empty) {
					animState = 25;
				}
				else {
					animState = 5;
				}
				break;
			case 52:
				level.spawnEffect(43, posX, posY, lane,  empty ? 8000 : 5000);
				return;
			// No break: 53 plays its sound and effect, then shares 54's animation choice.
			case 53:
				level.playSound(61);
				level.spawnEffect(38, posX, posY, -1, 0);
			case 54:
				if (empty) {
					animState = 25;
				}
				else {
					animState = 5;
				}
				break;
			// death
			case 55:
				animState = 7;
				break;
			case 56:
				animState = 28;
				break;
				
				default:
					if (empty) {
						animState = 20;
					}
					else {
						animState = 0;
					}
					
			}
			// This branch returns before the frameIndex reset at the end of the method.
			return;
		}

	
		// States not listed here, and state 1 outside action 64 or when the roll fails, keep the
		// animState left by the superclass.
		switch (state) {
			case 49:
				level.playSound(54);
				level.spawnEffect(40, posX, posY, -1, 0);
				animState = 5;
				break;
			case 2: {
				if (carriedItem == -1) {
					animState = 15;
				} else {
					animState = 14;
				}
				break;
			}
			case 25: {
				if (carriedItem == -1) {
					animState = 2;
				} else {
					animState = 0;
				}
				break;
			}
			case 22: {
				if (carriedItem == -1) {
					animState = 4;
				} else {
					animState = 3;
				}
				break;
			}
			case 23: {
				if (carriedItem == -1) {
					animState = 13;
				} else {
					animState = 12;
				}
				break;
			}
			case 24: {
				if (carriedItem == -1) {
					animState = 6;
				} else {
					animState = 5;
				}
				break;
			}
			case 26: {
				if (carriedItem == -1) {
					animState = 15;
				} else {
					animState = 14;
				}
				break;
			}
			case 27: {
				if (carriedItem == -1) {
					animState = 6;
				} else {
					animState = 5;
				}
				break;
			}
			case 28: {
				if (carriedItem == -1) {
					animState = 15;
				} else {
					animState = 12;
				}
				break;
			}
			case 29: {
				if (carriedItem == -1) {
					animState = 17;
				} else {
					animState = 14;
				}
				break;
			}
			case 30: {
				if (carriedItem == -1) {
					animState = 15;
				} else {
					animState = 12;
				}
				break;
			}
			case 31: {
				if (carriedItem == -1) {
					animState = 16;
				} else {
					animState = 13;
				}
				break;
			}
			case 32:
			case 33: {
				if (carriedItem == -1) {
					animState = 15;
				} else {
					animState = 12;
				}
				break;
			}
			case 36: case 37: {
				if (carriedItem == -1) {
					animState = 23;
				} else {
					animState = 22;
				}
				break;
			}
			case 35: case 38: case 39: {
				if (carriedItem == -1) {
					animState = 19;
				} else {
					animState = 18;
				}
				break;
			}
			case 20: case 21: {
				if (carriedItem == -1) {
					animState = 13;
				} else {
					animState = 12;
				}
				break;
			}
			case 40: {
				if (carriedItem == -1) {
					animState = 15;
				} else {
					animState = 14;
				}
				break;
			}
			case 1: {
				if (64 == action) {
					// A coin flip between the default attack animation and the 20/21 variants.
					if (level.randomRange(0, 10) < 5) {
						if (carriedItem == -1) {
							animState = 21;
						}
						else {
							animState = 20;
						}
					}
				}
				break;
			}
		}
		// Restarts the chosen animation from its first frame, so update's last-frame check
		// measures the new animation.
		frameIndex = 0;
	}

	@Override
	public void takeDamage(int attackPower, int type) {
		// Every hit shrinks the timer, whatever absorbs it. For example, with duration 300, three
		// hits of 120 leave -60, and the running timed state is interrupted on the next update.
		timer -= attackPower;
		if (-1 == carriedItem) {
			health -= attackPower;
		} else {
			// While an item is carried, it absorbs the damage instead of health; launchProjectile
			// runs on each hit that leaves itemHealth at zero or below.
			itemHealth -= attackPower;
			if (itemHealth <= 0) {
				launchProjectile();
			}
		}

		// No death state is entered during phase 18. STAGE_BOSS dies through 55; others go to 12
		// for type 5 and to 6 otherwise.
		if (health <= 0 && phase != 18) {
			if (action == STAGE_BOSS) {
				setState(55);
			}
			else {
				if (5 == type) {
					setState(12);
					} else {
						setState(6);
					}
			}
		} else {
			// Non-lethal hits, and hits taken while retreating in 18, only set the hurt flag.
			hurtState = 2;
		}
	}

	/** Sets up the attack parameters for the given action type. */
	public void startAttack(int type, boolean quick) {
		canRetreat = true;

		mode = 1;
		skill = 6;
		fast = true;
		duration = 300;
		showHealed = false;

		switch (type) {
			case 64: {
				duration = 2000;
				// Without a carried item, about 40 of each 100 rolls go to 37, which can charge or
				// heal; otherwise 34.
				if (-1 == carriedItem && level.randomRange(0,100) < 40) {
						initChangeLine(37);	
					}
				else {
					initChangeLine(34);	
				}
			
				break;
			}
			case 58:
			case 61:
				initChangeLine(17);
				break;
			case 59:
				duration = 500;
				appearInRandomLane();
				break;
			case 62:
				skill = 14;
				duration = 750;
				appearInRandomLane();
				break;
			case 63:
				// No break: 63 is type 60 with two spawnRow lines and no retreat on damage.
				mode = 2;
				canRetreat = false;
			case 60:
				duration = 750;
				interval = level.stageData[action].shotMs/ 15;
				remaining = 2f;
				initChangeLine(27);
				break;
			case 80:
					duration = 6000;
					initChangeLine(41);
					break;
		}

		// Assigned after the switch, so states entered during it still see the previous value.
		this.quick = quick;
	}

	@Override
	public void update() {
		if (showHealed) {
			healedX++;
			healedY--;
			// The decrement comes after the test, so with healedTicks 20 the flag clears on the
			// 21st tick.
			if (healedTicks-- <= 0) {
				showHealed = false;
			}
		}

		switch (phase) {
			case 47:
			// For the first 3000 ms on the level clock, the end of the animation is ignored; after
			// that it leads to 48.
			if (level.elapsedSince(actionStartTime) < 3000)
				return;
			break;
			case 18:
			case 21:
			case 15: {
				// Moves both coordinates toward the target and hands over to targetAction only
				// when both match it exactly.
				if (posX == targetX && posY == targetY) {
					setState(targetAction);
				} else {
					posX =  level.approach(posX, targetX, moveStep);
					posY =  level.approach(posY, targetY, moveStep);
				}
				return;
			}
			case 10:
				// Counts waitTicks down first; only then can the animation end lead to 6 or 18
				// through nextAction.
				if (waitTicks > 0) {
					waitTicks--;
					return;
				}
				break;
			// wait until an enemy reaches the hitbox
			case 20:
			case 35: {
				// Any enemy touching the hitbox stops the walk and starts the melee state 1, whose
				// end damages the enemies touching the body.
				for (int i = 0; i < level.laneActors[lane].size(); i++) {
					if (((Actor) level.laneActors[lane].elementAt(i)).intersects(getHitbox())) {
						setState(1);
						return;
					}
				}
				if (posX == targetX && posY == targetY) {
					setState(targetAction);
				} else {
					posX =  level.approach(posX, targetX, moveStep);
					posY =  level.approach(posY, targetY, moveStep);
				}
				return;
			}
			case 2: {
				// If the damage budget runs out, the boss is stunned; otherwise, after
				// actionDuration, it walks toward x 0 through state 20.
				if (timer <= 0) {
					stun(80);
					break;
				}
				if (System.currentTimeMillis() - actionStartTime> actionDuration) {
					setState(20);
				}
				break;
			}
			// restart the attack sooner the more enemies are on the field
			case 19: {
				int total = 0;
				for (int i = 0; i < 4; i++) {
					total += level.laneActors[i].size();
				}
				// Integer average over lanes 0 to 3: for example, 12 enemies give 3, so the attack
				// restarts after 5997 ms instead of 6000.
				int average = total / 4;
				if (System.currentTimeMillis() - actionStartTime > 6000 - average) {
					startAttack(action, quick);
					return;
				}
				break;
			}
			case 25: {
				if (System.currentTimeMillis() - actionStartTime > actionDuration) {
					setState(26);
					return;
				}
				break;
			}
			case 54: 
			case 50: 
				{
				// Both end on the level clock after actionDuration and go to 43, whose animation
				// end retreats to 18.
				if (level.elapsedSince(actionStartTime) > actionDuration) {
					setState(43);
					return;
				}
				break;
				}
				
				
			case 52: 
					// No return here: the 6000 ms check below still runs in the same tick and can
					// replace 46 with 43.
					if (timer <= 0) {
						setState(46);
					}
					if (level.elapsedSince(actionStartTime) > 6000) {
						setState(43);
						return;
					}
					break;
			case 56:
				if (level.elapsedSince(actionStartTime) > 2000) {
					setState(6);
					return;
				}
				break;
			case 44:
				// An exhausted budget goes to 46 and then the 47 wait; otherwise 45 plays and
				// hands over to nextState.
				if (timer <= 0) {
					setState(46);
					break;
				}
				if (level.elapsedSince(actionStartTime) > actionDuration) {
					setState(45);
					return;
				}
			break;
			case 24:
				// Drops repeat every actionDuration, because the start time is reset after each
				// one, until the budget runs out and the boss leaves through 26.
				if (timer <= 0) {
					level.resetFlag();
					setState(26);
					break;
				}
				if (System.currentTimeMillis() - actionStartTime > actionDuration) {
					level. dropAt(skill);
					actionStartTime = System.currentTimeMillis();
				}
				break;
			case 32:
				// States 28, 30 and 32 share one pattern: retreat on an exhausted budget when
				// allowed, or go to the shot state 27, 29 or 31 after actionDuration.
				if (timer <= 0 && canRetreat) {
					setState(18);
					break;
				}
				if (System.currentTimeMillis() - actionStartTime > actionDuration) {
				setState(31);
				return;
			}
			break;
			case 30:
				if (timer <= 0 && canRetreat) {
					setState(18);
					break;
				}
				if (System.currentTimeMillis() - actionStartTime > actionDuration) {
				setState(29);
				return;
			}
				break;
				case 28:
					if (timer <= 0 && canRetreat) {
						setState(18);
						break;
					}
					if (System.currentTimeMillis() - actionStartTime > actionDuration) {
					setState(27);
					return;
				}
				break;
			// stop the first enemy and all allies in the way while moving
			case 38:
			case 39: {
				// Only the first intersecting enemy is stopped each tick, but every intersecting
				// ally is set to 13.
				for (int i = 0; i < level.laneActors[lane].size(); i++) {
					Actor enemy = (Actor) level.laneActors[lane].elementAt(i);
					if (enemy.intersects(getHitbox())) {
						enemy.setState(3);
						break;
					}
				}
				for (int i = 0; i < level.laneUnits[lane].size(); i++) {
					Hero ally = (Hero) level.laneUnits[lane].elementAt(i);
					if (ally.intersects(getHitbox())) {
							ally.setState(13);
					}
				}
				if (posX == targetX && posY == targetY) {
					setState(targetAction);
				} else {
					posX = level.approach(posX, targetX, moveStep);
					posY = level.approach(posY, targetY, moveStep);
				}
				return;
			}
				
			case 36:
				// Both summon states call level.tick every 3000 ms while no item is carried, and
				// end early on an exhausted budget.
				if (-1 == carriedItem) {
					if (System.currentTimeMillis() - lastSummon > 3000) {
						level.tick();
						lastSummon = System.currentTimeMillis();
					}
				}
				if (timer <= 0) {
					setState(18);
					return;
				}
				if (System.currentTimeMillis() - actionStartTime > actionDuration) {
					setState(18);
					return;
				}
			break;
			case 37:
				if (-1 == carriedItem) {
					if (System.currentTimeMillis() - lastSummon > 3000) {
						level.tick();
						lastSummon = System.currentTimeMillis();
					}
				}
				if (timer <= 0) {
					setState(18);
					break;
				}
				if (System.currentTimeMillis() - actionStartTime > actionDuration) {
					// After the duration, about 20 rolls in 100 start a charge, but only if the
					// lane has enemies; otherwise the boss heals in 40.
					if (level.randomRange(0, 100) < 20) {
						if (level.laneActors[lane].size() > 0 ) {
							setState(38);		
							return;
						}
					}
					setState(40);
					return;
				}
			break;
			// Idle and finished states never advance through nextAction.
			case 0:
			case 3:
			return;
		}

		// last frame of the animation reached
			if (frameIndex == sprite.getFrameCount(animState) - 1) {
				// nextAction can fire on each tick while the last frame is showing, until a new
				// state resets frameIndex.
				nextAction();
			}
	}


	/**
	 * phase is set before the switch so that nested setState calls and updateAnimation see the new
	 * value. Most forwarding cases return, so only the final state starts an animation; 53 starts
	 * its own first for its sound and effect. States 3 and 19 also return and keep the current
	 * animation.
	 */
	@Override
	public void setState(int val) {
		phase = val;

		switch (phase) {
			case 47:
				actionStartTime = level.now();
				level.playSound(46);
				break;
			case 25:
			case 2: {
				timer = duration;
				actionStartTime = System.currentTimeMillis();
				break;
			}
			// Breaks instead of returning, so after the nested setState(54) the closing
			// updateAnimation runs again with phase already 54.
			case 53:
				level.placeWave(posX, posY);
				updateAnimation(phase);
				setState(54);
				break;
			case 44:
				if (-1 == carriedItem) {
					// One roll picks among three follow-ups: for example, 35 gives 49 and 70 gives
					// 53. A second roll decides the bonus.
					int chance = level.randomInt(100);
					if (chance < 20) {
						nextState = 51;
					}
					else if (chance < 50) {
						nextState = 49;
					}
					else nextState = 53;
					if (level.randomInt(100)  < 25) {
						level.spawnBonus();
					}
				} else {
					if (level.randomInt(100) < 50) {
						nextState = 53;
					}
					else nextState = 51;
					if (level.randomInt(100) < 50) {
						level.spawnBonus();
					}
				}
				timer = duration;
				actionStartTime = level.now();
				break;
			case 54:
			case 50:
				actionStartTime = level.now();
				break;
			case 52:
				timer =4000;
				actionStartTime = level.now();
				break;
			case 19:
				// Both branches return, so 19 keeps the current animation; quick bosses go to 3,
				// the others wait for update's restart check.
				if (quick) {
					setState(3);
					return;
				}
				actionStartTime = System.currentTimeMillis();
				return;
			case 24:
				// No break: after the roll, 24 shares the timer and clock setup of 28, 30 and 32.
				level.roll(skill);
			case 28:
			case 30:
			case 32:
				timer = duration;
				actionStartTime = System.currentTimeMillis();
				break;
			case 17: {
				// Attacks the lane in state 2 only when it has enemies; otherwise it retreats at
				// once.
				if (level.laneActors[lane].size() > 0) {
					setState(2);
				} else {
					setState(18);
				}
				return;
			}
			case 33: {
				// 10%
				if (level.randomRange(0, 100) < 10) {
					setState(32);
				}
				// 20%
				else if (level.randomRange(0, 100) < 20) {
					setState(30);
				}
				else setState(28);
				return;
			}
			case 13:
			case 12:
			case 6: {
				playEntrySound();
				level.resetFlag();
				// A quick boss skips the mode pick that follows a death.
				if (!quick) {
						level.pickMode(level.columnOf(posX));
				}
				break;
			}
			case 18: {
				// Faces backward and heads to 50 past level.baseX; on arrival update enters 19.
				// For action 64, the speed is taken from stage data and the boss is pushed 50
				// forward first.
				scaleX = -1;
				targetX = level.baseX + 50;
				targetY = posY;
				if (action == 64) {
				moveStep = level.stageData[action].stepMs / 15f;
				posX +=50;
				}
				targetAction = 19;
				break;
			}
			case 21: 
			case 39: {
				scaleX = -1;
				// Returns to the point given by level.addItem(7), then retreats from there through
				// 18.
				moveTo(level.addItem(7), 18);
				break;
			}
			case 20: {
				moveTo( 0, 21);
				break;
			}
			case 41: {
				setState(42);
				return;
			}
			case 34: {
				if (level.laneActors[lane].size() > 0) {
					setState(35);
				} else {
					setState(36);
				}
				return;
			}
			case 35: {
				moveTo(50, 36);
				break;
			}
			
			case 37:
			case 36: {
				timer = duration;
				actionStartTime = System.currentTimeMillis();
				lastSummon = System.currentTimeMillis();
				int i;
				if (-1 == carriedItem) {
					// Three groups at baseX, baseX + 50 and baseX + 100, with different group ids
					// depending on whether an item is carried.
					int arr[] = {16, 21, 23};
					for(i=0; i < arr.length; i++) {
						level.spawnGroup(level.baseX + i * 50, arr[i]);
					}
				}
				else {
					int arr[] = {4, 8, 12};
					for(i=0; i < arr.length; i++) {
						level.spawnGroup(level.baseX + i * 50, arr[i]);
					}
				}
				break;
			}
			case 38: {
				moveTo(0, 39);
				break;
			}
			// heal by up to 2000, capped at the stage maximum
			case 40: {
				// For example, with maxHealth 5000, health 4000 becomes 5000 and healed is 1000,
				// and health 1000 becomes 3000 and healed is 2000. healed never goes below 0.
				int restored = Math.min(level.stageData[action].maxHealth, health + 2000);
				healed = Math.max(0, restored - health);
				health = restored;
				healedTicks = 20;
				healedX = (int)posX + 30;
				healedY = (int)posY - 80;
				showHealed = true;
			}
			break;
			case 56: {
				actionStartTime = level.now();
				level.playSound(78);
				break;
			}
			
			// Returns without changing the animation.
			case 3:
			
			return;
		}

		// start animation for the new state
		updateAnimation(phase);
	}

	@Override
	public boolean isActive() {
		switch (phase) {
			case 2:
			
			case 52:
			case 54:
			case 50:
			case 25:
			case 24:
			case 32:
			case 30:
			case 28:
			case 22:
			case 44:
			case 36:
			case 37:
			case 40:
			case 10:
			case 47:
			case 18:
			case 26:
			case 27:
			case 29:
			case 23:
			case 31:
			case 35:
			return true;
		}
		return false;
	}

	@Override
	public void nextAction() {
		int i;
		int len;
		switch (phase) {
			case 12:
			case 6: {
				setState(3);
				break;
			}
			case 43: {
				setState(18);
				break;
			}
			case 46: {
									
					setState(47);
					break;
			}
			case 48: {
				
				setState(18);
				break;
			}
			case 47: {
				
				setState(48);
				break;
			}
			case 53: {
				setState(54);
				break;
			}
			case 51: {
				setState(52);
				break;
			}
			case 49: {
				level.spawnMarker();
				setState(50);
				break;
			}
			
			case 10: {
				if (health <= 0) {
					setState(6);
				} else {
					setState(18);
				}
				break;
			}
			case 42: {
				setState(44);
				break;
			}
			case 55: {
				setState(56);
				break;
			}
			case 22: {
				if (level.randomRange(0, 100) < 50) {
					setState(23);
				} else {
					setState(24);
				}
				break;
			}
			case 45: {
				// Applies the follow-up chosen on entering 44: 49, 51 or 53.
				setState(nextState);
				break;
			}
			case 40: {
				setState(18);
				break;
			}
			case 31: {
				level.refreshHand();
				setState(18);
				break;
			}
			case 29: {
				// Fires one spawnRow line for this volley, then either picks another shot state
				// through 33 or retreats when remaining reaches 0.
				level.spawnRow(mode);
				remaining--;
				if (remaining > 0) {
					setState(33);
				} else {
					setState(18);
				}
				break;
			}
			case 27: {
				level.spawnRing( posX, posY, interval, hitPower);
				remaining--;
				if (remaining > 0) {
					setState(33);
				} else {
					setState(18);
				}
				break;
			}
			case 26: {
				setState(19);
				break;
			}
			case 23: {
				// The entry path from 22 through 23 enables with hitPower and fast, then holds for
				// 25's duration before 26 and the wait in 19.
				level.setEnabled(hitPower, fast);
				setState(25);
				break;
			}
			// damage every enemy touching the body
			case 1: {
					len = level.laneActors[lane].size();
					for (i = 0; i < len; i++) {
							Actor enemy = (Actor) level.laneActors[lane].elementAt(i);
							if (enemy.intersects(getBodyRect())) {
								 enemy.takeDamage(hitPower);
							}
					}
					// Action 64 goes on into a summon in 36; other actions walk back through 21.
					if (action == 64) {
					setState(36);
					} else {
					setState(21);
					}
					break;
			}
		}
	}
}
