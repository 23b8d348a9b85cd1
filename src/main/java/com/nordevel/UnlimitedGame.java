/*
 * Runs an endless game mode as a state machine over a shared GameBoard. setState performs each
 * numbered state's entry work (restart, load, menu reset, level setup, save), and render draws the
 * screen for the current state. pickTargets, spawnEnemies and startWave decide what appears during
 * a level. State 5 saves progress as a '|'-separated string of level, score and per-lane actors;
 * loadGame reads the same layout back through readInt, which consumes the board's gameData token
 * by token. State 4 must run before pickTargets(false) or spawnEnemies, because it fills
 * candidates, limit, ceiling and multiplier.
 */
package com.nordevel;

import android.database.Cursor;

import java.util.Iterator;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import app.boss.Actor;
import app.boss.Card;
import app.boss.Hero;

import com.c.graphics.MusicPlayer;
import com.c.graphics.SpriteSheet;

public final class UnlimitedGame implements GameCallback {
	int interval;
	int limit;
	int threshold;
	/**
	 * A capacity of 81 holds every index state 4 can add, since it scans only card definitions 0
	 * to 57; combatantCount counts the filled entries.
	 */
	int[] candidates;
	/**
	 * pickTargets fills the first targetCount entries; whenever hasChoice is set, at least one
	 * entry is filled.
	 */
	int[] targets;
	boolean hasChoice;
	int targetKind;
	int targetCount;
	int countdown;
	float multiplier;
	float duration;
	final GameBoard game;
	float ceiling;
	int state;
	int previousState;
	int selectedLevel;
	int highlightedItem;
	SpriteSheet pending;
	/**
	 * Only applyState(0) sets this; releasePending clears it and drops the pending sheet at the
	 * same time.
	 */
	boolean pendingRelease;
	String saveKey;
	public final int slotCount;
	int difficulty;
	boolean finished;
	long startTime;
	long finishTime;
	int combatantCount;
	int remaining;
	int offset;
	int groupSize;
	int groupOffset;
	int perGroup;

	public UnlimitedGame(GameBoard game) {
		this.candidates = new int[81];
		this.targets = new int[81];
		this.highlightedItem = -1;
		this.pendingRelease = false;
		this.saveKey = "UKEY";
		this.slotCount = 5;
		this.game = game;
	}

	/**
	 * Takes column 1 of cursor row 6 as the save string and parses it in the layout setState(5)
	 * writes: level, score, then for each of four lanes its index, its actor count, and type, x
	 * and y per actor. Example: "3|250|0|1|2|40|60|1|0|2|0|3|0|" gives level 3, score 250, one
	 * type-2 actor at (40,60) in lane 0, and lanes 1 to 3 empty.
	 */
	private void loadGame() {
		int actorCount;
		int lane;
		Actor actor;
		int actorType;
		int actorX;
		int actorY;
		String saveDataBackup = "";
		Cursor dataCursor = null;
		try {
			dataCursor = game.gameDatabase.queryTitles();
			dataCursor.moveToFirst();
			dataCursor.moveToPosition(6);
			game.gameData = dataCursor.getString(1);
			saveDataBackup = game.gameData;
			System.out.println("UnlimitedGame.Unlimit_LoadGameData()" + game.gameData);
			if (dataCursor != null) {
				dataCursor.close();
			}
			this.selectedLevel = readInt();
			game.score = readInt();
			for (int i = 0; i < 4; i++) {
				lane = readInt();
				actorCount = readInt();
				// Uses the lane index read from the data, not the loop counter; an index outside 0
				// to 3 throws and leads to a restart.
				game.actorLanes[lane].removeAllElements();
				for (int j = 0; j < actorCount; j++) {
					actor = new Actor(game);
					actorType = readInt();
					actorX = readInt();
					actorY = readInt();
					actor.sprite = game.actorDefs[actorType];
					actor.place(actorType, actorX, actorY);
					game.actorLanes[lane].addElement(actor);
				}
			}
		} catch (Exception ex) {
			// Any failure, such as a missing row, a malformed token or a bad index, closes the
			// cursor if it is still open and falls back to a new run through setState(1).
			if (dataCursor != null && !dataCursor.isClosed()) {
				dataCursor.close();
			}
			setState(1);
		}
		// readInt consumed gameData while parsing, so the loaded string is put back. Heroes,
		// bullets and effects are never saved, so every load empties their lanes.
		game.gameData = saveDataBackup;
		for (int i = 0; i < 4; i++) {
			game.heroLanes[i].removeAllElements();
			game.bulletLanes[i].removeAllElements();
			game.effectLanes[i].removeAllElements();
		}
	}
	
	/**
	 * Only argument 0 has an effect: it arms pendingRelease so the next releasePending drops the
	 * pending sheet. States 0, 3 and 9 call this right after releasePending, so only state 0 ends
	 * with pendingRelease true.
	 */
	private void applyState(int i) {
		switch (i) {
			case 0:
				if (!this.pendingRelease) {
					this.pendingRelease = true;
				}
				break;
		}
	}

	/**
	 * Starts a fresh run at level 0, difficulty 0 and score 100. It deactivates every deck and
	 * discarded card and empties all four lanes of actors, heroes, bullets and effects, then
	 * resetLevel clears the per-level queues.
	 */
	private void restart() {
		System.out.println("UnlimitedGame.Unlimit_Init_Restart()");
		this.selectedLevel = 0;
		this.difficulty = 0;
		game.activeCards.removeAllElements();
		game.queuedCards.removeAllElements();
		for (Card card: (Vector<Card>) game.deckCards) {
			card.deactivate();
		}
		for (Card card: (Vector<Card>) game.discardedCards) {
			card.deactivate();
		}
		game.score = 100;
		for (int i = 0; i < 4; i++) {
			game.actorLanes[i].removeAllElements();
			game.heroLanes[i].removeAllElements();
			game.bulletLanes[i].removeAllElements();
			game.effectLanes[i].removeAllElements();
		}
		resetLevel();
	}

	/**
	 * Clears only the per-level queues and the current target, then applies mode 0; lanes and
	 * score stay untouched, so both restart and level setup can call it.
	 */
	private void resetLevel() {
		int i = 0;
		while (i < 4) {
			game.pendingLanes[i].removeAllElements();
			i++;
		}
		game.spawnQueue.removeAllElements();
		game.magicQueue.removeAllElements();
		game.pendingCards.removeAllElements();
		game.clearTarget();
		game.applyMode(0);
	}

	// Reads the next '|'-separated integer from the save string and consumes it.
	private int readInt() {
		int value;
		// Example: gameData "12|7|" returns 12 and leaves "7|", while "7" with no separator
		// returns 7 and consumes everything. A non-numeric token makes Integer.parseInt throw
		// NumberFormatException, which loadGame catches.
		int position = game.gameData.indexOf('|');
		if (position == -1) {
			String token = game.gameData;
			game.gameData = "";
			value = Integer.parseInt(token);
		} else {
			String token = game.gameData.substring(0, position);
			game.gameData = game.gameData.substring(position + 1);
			value = Integer.parseInt(token);
		}
		return value;
	}
	
	/**
	 * With useCurrentLevel false, the time shrinks as the board fills and as levelOffset grows.
	 * totalScale is 1 plus all actor weights, the cap is min(12, 640/totalScale), and the floor is
	 * max(0.5, 4 - 0.5*difficulty), all before the ×1000. Example: weights summing to 79 give a
	 * cap of 640/80 = 8; difficulty 2 gives a floor of 3 and a step of 0.25, so levelOffset 4
	 * yields 7, returned as 7000.
	 */
	final float computeDuration(int levelOffset, boolean useCurrentLevel) {
		if (useCurrentLevel == false) {
			float totalScale = 1.0F;
			for (int i = 0; i < 4; i++) {
				for (Iterator iterator = game.actorLanes[i].iterator(); iterator.hasNext();) {
					Actor actor = (Actor) iterator.next();
					totalScale += game.actorDefs[actor.type].weight;
				}
			}
			float maxSeconds = Math.min(12.0F, 640.0F / totalScale);
			return Math.max(Math.max(0.5F, 4.0F - this.difficulty * 0.5F),
					maxSeconds - (0.2F + this.difficulty * 0.025F) * levelOffset) * 1000.0F;
		}
		// This branch ignores levelOffset and returns its values without the ×1000, so 30000 and
		// 6000 are on the same scale as the other branch's results.
		float seconds;
		switch (this.selectedLevel) {
			case 0:
				seconds = 30000f;
				break;
			default:
				seconds = 6000f;
				break;
		}
		return seconds;
	}
	
	final void releasePending() {
		if (this.pendingRelease == true) {
			this.pending = null;
			this.pendingRelease = false;
		}
	}

	/**
	 * Performs the entry work for theState, then moves state into previousState and stores
	 * theState. The state therefore changes even for values that have no case here.
	 */
	public final void setState(int theState) {
		boolean isBusy;
		this.highlightedItem = -1;
		switch (theState == -1 ? this.state : theState) {
			case 7:
				isBusy = game.busy;
				break;
		}
		switch (theState) {
			case 0:
				releasePending();
				applyState(theState);
				break;
			case 1:
				restart();
				break;
			case 2:
				loadGame();
				break;
			case 3:
				if (game.music != null) {
					game.music.stop();
					game.music = null;
				}
				game.busy = false;
				game.rollTable[6] = GameBoard.randomRange(0, 4);
				releasePending();
				applyState(theState);
				game.stage = 0;
				game.turn = 0;
				game.cursorLimit = 0;
				game.combo = 0;
				game.skipped = false;
				game.lastSlot = -1;
				game.spawning = false;
				game.scroll = 0.0F;
				game.scrollTarget = -80F;
				game.cursorX = 0;
				game.cursorY = 0;
				game.ready = true;
				game.focusIndex = -1;
				game.pageIndex = 0;
				game.pageCount = 0;
				// Pages hold ten cards each, and the count uses integer division plus one: 25 deck
				// cards give 3 pages, and 20 cards also give 3.
				game.pageTotal = (game.deckCards.size() / 10) + 1;
				for (Card card: (Vector<Card>) game.activeCards) {
					card.deactivate();
				}
				for (Card card: (Vector<Card>) game.queuedCards) {
					card.deactivate();
				}
				game.queueTop = game.queueBase;
				// Chooses one of four tracks at random; the previous player was already stopped
				// and dropped at the start of this case.
				switch (GameBoard.randomRange(0, 4)) {
					case 0:
						game.music = new MusicPlayer(game.midlet, R.raw.b1);
						break;
					case 1:
						game.music = new MusicPlayer(game.midlet, R.raw.m2);
						break;
					case 2:
						game.music = new MusicPlayer(game.midlet, R.raw.m3);
						break;
					case 3:
						game.music = new MusicPlayer(game.midlet, R.raw.m4);
						break;
				}
				game.initInfoPage();
				break;
			case 4:
				game.setupLevel();
				game.layoutQueue();
				game.accuracyHits = 0;
				game.accuracyMisses = 0;
				game.fxCount = 0;
				game.waveIndex = -1;
				game.busy = true;
				resetLevel();
				this.finished = false;
				this.difficulty = this.selectedLevel / 5;
				this.threshold = 10;
				this.offset = 0;
				this.startTime = GameBoard.now();
				// Example for selectedLevel 7: ceiling = 10 + 7×50 = 360, limit = 10 + 7×25 = 185
				// and difficulty = 7/5 = 1, so multiplier = min(1.5, 360/185 ≈ 1.95) = 1.5. At
				// level 0, ceiling and limit are both 10 and the multiplier is 1.
				int i = 10;
				for (int j = 0; j < this.selectedLevel; j++) {
					i += 50;
				}
				this.ceiling = i;
				int k = 10;
				for (int j = 0; j < this.selectedLevel; j++) {
					k += 25;
				}
				this.limit = k;
				this.difficulty = this.selectedLevel / 5;
				this.multiplier = Math.min((float) (1.0 + (this.difficulty * 0.5)), this.ceiling / this.limit);
				this.difficulty = this.selectedLevel / 5;
				// A card qualifies when its level times (difficulty + 1) lies between difficulty +
				// 1 and selectedLevel + 1. At level 7 (difficulty 1) that range is 2 to 8, so
				// cards of levels 1 to 4 become candidates.
				int minLevel = this.difficulty + 1;
				int maxLevel = this.selectedLevel + 1;
				this.combatantCount = 0;
				for (int j = 0; j <= 57; j++) {
					int cardLevel = game.cardDefs[j].level * (this.difficulty + 1);
					if (cardLevel >= minLevel && cardLevel <= maxLevel) {
						this.candidates[this.combatantCount] = j;
						this.combatantCount += 1;
					}
				}
				this.finishTime = GameBoard.now();
				this.duration = computeDuration(1, true);
				this.countdown = 0;
				this.interval = 12;
				// This call must follow the candidate scan and the limit and multiplier setup,
				// because pickTargets divides limit into groups and draws from candidates.
				pickTargets(Boolean.valueOf(true));
				game.markStart();
				break;
			case 5:
				// The level is advanced before writing, so the stored level is the next one to
				// play.
				this.selectedLevel++;
				game.gameData = "";
				// Writes the layout loadGame parses: level|score|, then lane|count| per lane, then
				// type|x|y| per actor, with coordinates truncated to int.
				game.gameData += this.selectedLevel + "|" + game.score + "|";
				for (int j = 0; j < 4; j++) {
					int j1 = game.actorLanes[j].size();
					game.gameData += j + "|" + j1 + "|";
					for (Iterator iterator = game.actorLanes[j].iterator(); iterator
							.hasNext();) {
						Actor actor = (Actor) iterator.next();
						game.gameData += actor.type + "|"
								+ (int) actor.x + "|" + (int) actor.y + "|";
					}
				}
				// insertTitle runs in a fixed order: the selected slot, "1" or "2" for fast mode,
				// each other slot's existing title, and the level save string last.
				game.gameDatabase.onUpgrade(game.gameDatabase.getWritableDatabase(), 1, 2);
				game.gameDatabase.insertTitle("" + game.selectedSlot);
				if (game.fastMode) {
					game.gameDatabase.insertTitle("1");
				} else {
					game.gameDatabase.insertTitle("2");
				}
				for (int j = 0; j < game.midlet.slotLabels.length; j++) {
					if (j == game.selectedSlot) {
						// For the selected slot, pendingTitles is rebuilt token by token from the
						// label text, gold, points, level, deck size and card ids, then hand size
						// with each hand card's id and its statusTable.getValue(id, 10), then the
						// player name. saveToSlot then stores it.
						game.gameDatabase.pendingTitles = "";
						game.gameDatabase.appendToken(game.midlet.slotLabels[j].getText().toString());
						game.gameDatabase.appendToken("" + game.gold);
						game.gameDatabase.appendToken("" + game.points);
						game.gameDatabase.appendToken("" + game.level);
						int j2 = game.deckCards.size();
						game.gameDatabase.appendToken("" + j2);
						for (int j1 = 0; j1 < j2; j1++) {
							game.gameDatabase.appendToken("" + ((Card)game.deckCards.elementAt(j1)).cardId);
						}
						j2 = game.handCards.size();
						game.gameDatabase.appendToken("" + j2);
						for (int j1 = 0; j1 < j2; j1++) {
							game.gameDatabase.appendToken("" + ((Card)game.handCards.elementAt(j1)).cardId);
							game.gameDatabase.appendToken("" + 
								game.statusTable.getValue(
									((Card)game.handCards.elementAt(j1)).cardId,
									10));
						}
						game.gameDatabase.appendToken(game.midlet.playerName);
						game.gameDatabase.saveToSlot(j);	
					} else {
						game.gameDatabase.insertTitle(game.gameDatabase.titles[j]);
					}
				}
				System.out.println("Unlimit_SaveGameData==========" + game.gameData);
				game.gameDatabase.insertTitle(game.gameData);
				break;
			case 6:
				game.pendingAction = -1;
				game.lastActionMillis = System.currentTimeMillis();
				break;
			case 7:
				// Resumes play: after markStart the state becomes 4 if the board is busy and 14
				// otherwise. The setup code of those states does not run again.
				game.markStart();
				if (game.busy) {
					theState = 4;
				} else {
					theState = 14;
				}
				break;
			case 8:
				game.midlet.billingHandler.sendEmptyMessage(10);
				game.uiState = 58;
				
				// Phases 0, 1 and 2 record the transition themselves and return. Any other phase
				// reaches the shared assignment below with the same effect, but without setting
				// needsRefresh.
				switch(game.phase) {
					case 0:
						if (game.checkNext(7+game.nextCheckIndex)) {
							game.needsRefresh = true;
						}
						previousState = state;
						state = theState;
						return;
					case 2:
						game.needsRefresh = true;
						previousState = state;
						state = theState;
						return;
					case 1:
						game.needsRefresh = true;
						previousState = state;
						state = theState;
						return;
				}
							
				break;
			case 9:
				releasePending();
				applyState(theState);
				game.openShop();
				break;
			case 12:
				game.focusIndex = -1;
				break;
			case 13:
				game.skipped = true;
				game.cursorLimit = 0;
				break;
			case 14:
				game.hasEvent = true;
				break;
			case 15:
				if (game.soundOn) {
					game.music.play();
				}
				break;

		}
		// Every state reaches this except phases 0 to 2 of state 8; state 7 stores its rewritten
		// target here.
		previousState = state;
		state = theState;
	}

	/**
	 * Picks the draw routine from the current state; a state with no case draws nothing.
	 */
	final void render(GameRenderer r, GL10 gl) {
		int i = 0;
		switch (this.state) {
			case 0:
				r.drawAt(r.textures[19], 0f, 0f);
				game.cursorSprite.setFrame(0);
				game.cursorSprite.setOffset(90f, 0f);
				game.cursorSprite.draw(gl);
				// Menu items are drawn at x 172 and y 90 + 45i, so item 2 sits at y 180. The
				// highlighted item uses frame i+5 instead of i+1.
				for (i = 0; i < 4; i++) {
					if (this.highlightedItem == i) {
						game.cursorSprite.setFrame(i + 5);
					} else {
						game.cursorSprite.setFrame(i + 1);
					}
					game.cursorSprite.setOffset(172, 90 + (i * 45));
					game.cursorSprite.draw(gl);
				}
				break;
			case 4:
			case 5:
				r.drawScene(gl);
				break;
			case 8:
				r.drawPlayfield(gl);
				break;
			case 3:
			case 14:
			case 15:
			case 10:
			case 13:
			case 11:
			case 12:
				
				// Resets the scissor to the full design area, so any narrower clip set earlier
				// does not cut these screens.
				GameRenderer.setScissor(0, 0,
					GameRenderer.designWidth, 
					GameRenderer.designHeight);
					
				r.renderScene(gl);
				break;
			case 6:
				r.drawLevelSelect(gl);
				break;
			case 9:
				r.drawTitle(gl);
				break;
		}
	}

	/**
	 * Chooses the card group for the next wave. A new level splits limit into groupSize groups of
	 * perGroup each. Later calls may force an event with card 28, or else reset the multiplier to
	 * its base value. Unless card 28 was forced, a 50 percent roll can end the call with hasChoice
	 * false and no new targets.
	 */
	final void pickTargets(Boolean isNew) {
		int bossKind;
		boolean isBossEvent;
		if (isNew.booleanValue()) {
			this.groupSize = GameBoard.randomRange(2, 6);
			this.groupOffset = 0;
			this.perGroup = this.limit / this.groupSize;
			this.remaining = this.perGroup;
			bossKind = -1;
			isBossEvent = true;
		} else {
			this.remaining = this.perGroup;
			int totalWeight = sumWeight();
			int roll = GameBoard.randomRange(0, 100);
			int baseChance = Math.min(20, this.difficulty * 5);
			// The event chance in percent is min(20, 5×difficulty) plus totalWeight/20, and the
			// event needs a difficulty above 0. For example, difficulty 2 and a weight of 100 give
			// 10 + 5 = 15.
			if (roll < (baseChance + (totalWeight / 20)) && this.difficulty > 0) {
				// With difficulty 2, min(4, 1) + 2 = 3, so remaining = randomRange(1, 3) × 4.
				this.remaining = GameBoard.randomRange(1, Math.min(4, this.difficulty / 2) + 2) * 4;
				// All operands are ints, so max(4, perGroup)/remaining uses integer division. The
				// factor scales the current multiplier, so successive events compound until the
				// other branch resets it.
				float groupsPerEvent = Math.min(Math.min(10, this.difficulty + 5),
						Math.max(4, this.perGroup) / this.remaining);
				this.multiplier = Math.max(1.0F, groupsPerEvent) * this.multiplier;
				bossKind = 28;
				isBossEvent = false;
			} else {
				this.multiplier = (float)Math.min((1.0 + (this.difficulty * 0.5)), this.ceiling / this.limit);
				bossKind = -1;
				isBossEvent = true;
			}
		}
		if (GameBoard.randomRange(0, 100) >= 50 && bossKind == -1) {
			this.hasChoice = false;
			return;
		}
		this.hasChoice = true;
		// isBossEvent is false only on the forced card-28 path. Otherwise card 24 is chosen with a
		// 30 percent chance when difficulty is above 0, and a random candidate is chosen in all
		// other cases.
		if (isBossEvent) {
			if (GameBoard.randomRange(0, 100) < 30 && this.difficulty > 0) {
				bossKind = 24;
			} else {
				bossKind = this.candidates[GameBoard.randomRange(0, this.combatantCount)];
			}
		}
		// The targets are all candidates in the chosen card's group; if none share that group, the
		// chosen card is the only target.
		this.targetKind = game.cardDefs[bossKind].group;
		this.targetCount = 0;
		for (int i = 0; i < this.combatantCount; i++) {
			if (game.cardDefs[this.candidates[i]].group == this.targetKind) {
				this.targets[this.targetCount] = this.candidates[i];
				this.targetCount++;
			}
		}
		if (this.targetCount == 0) {
			this.targets[0] = bossKind;
			this.targetCount++;
		}
	}

	/**
	 * Computes the same sum as computeDuration's loop, without its starting 1.
	 */
	final int sumWeight() {
		int totalWeight = 0;
		for (int i = 0; i < 4; i++) {
			for (Iterator iterator = game.actorLanes[i].iterator(); iterator.hasNext();) {
				Actor actor = (Actor) iterator.next();
				totalWeight += game.actorDefs[actor.type].weight;
			}
		}
		return totalWeight;
	}

	final void startWave(int waveSeed) {
		game.startEffect(waveSeed, Boolean.valueOf(true));
		game.timer.running = false;
		// Example: level 7 gives 500 + 700 = 1200, and level 10 and above hit the 1500 cap.
		game.timer.duration = Math.min(1500, (this.selectedLevel * 100) + 500);
	}

	/**
	 * With allLanes, places one hero of the given card in each of the four lanes, each 20 to 40
	 * units past heroBaseX, with stats scaled by the multiplier but never below 1. Otherwise it
	 * places a single unscaled hero in a random lane.
	 */
	final void spawnEnemies(int kind, boolean allLanes) {
		int i = 0;
		if (allLanes) {
			for (i = 0; i < 4; i++) {
				Hero hero = new Hero(game);
				hero.applyHit(game.cardDefs[kind]);
				float x = (game.heroBaseX + GameBoard.randomRange(20, 40));
				float y = (float) GameBoard.frameFor(i);
				hero.setAction(kind, x, y);
				hero.lane = i;
				hero.scaleStats(Math.max(1.0F, this.multiplier));
				game.heroLanes[i].addElement(hero);
			}
			return;
		}
		Hero hero = new Hero(game);
		hero.applyHit(game.cardDefs[kind]);
		int startLine = GameBoard.randomRange(0, 4);
		float x = game.heroBaseX + GameBoard.randomRange(20, 40);
		float y = (float) GameBoard.frameFor(startLine);
		hero.setAction(kind, x, y);
		hero.lane = startLine;
		game.heroLanes[startLine].addElement(hero);
	}
}
