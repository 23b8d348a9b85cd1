/*
 * Plays levels end to end with taps, drags and frames on a GameHost, and checks the game's lists
 * and counters afterwards. The helpers build on one another: cards() seeds a one-slot save and
 * walks from the world map to the card choice (state 12), choose() and go() fill the devil and
 * skill bars and start play (state 9), and play() chains all three. build(), drag() and pauseRow()
 * turn bar places, grid cells and pause rows into screen points. Tests read res() fields directly,
 * so each assertion depends on the frames waited before it.
 */
package com.nordevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs J14-J22, J25, J26: choosing cards and skills, and playing a level. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/** A saved full-version profile at level lv, taken from the world map to the level's card choice. */
	static GameHost cards(int lv, String items, String skills) {
		// The slot gets level lv, 5000 money and the given items and skills. Row 1 is "2", where
		// WorldTest.map writes the "1" under which level 5 is stopped with state 36.
		ProfileTest.seed("0", "2", WorldTest.slot("Ann", lv, 5000, items, skills), ProfileTest.EMPTY,
				ProfileTest.EMPTY, ProfileTest.EMPTY);
		GameHost h = ProfileTest.boot();
		// Start on the menu opens the world map, state 6. The 30 frames let it finish before the
		// level tap at (300, 200).
		h.tap(420, 25);
		assertTrue(h.framesUntil(6, 60));
		h.frames(30);
		h.tap(300, 200);
		// From level 3 a screen comes before the card choice; WorldTest shows it is the shop, and
		// (450, 300) leaves it. It is tapped twice here.
		if (lv > 2) {
			h.frames(2);
			h.tap(450, 300);
			h.tap(450, 300);
		}
		// Loading into the card choice, state 12, is given up to 300 frames.
		assertTrue(h.framesUntil(12, 300));
		return h;
	}

	/** Adds the ready cards at these places on the page to the bar. */
	static void choose(GameHost h, int... places) {
		for (int i : places) {
			// Places run five to a row: place i is column i % 5 and row i / 5, so place 7 is
			// tapped at (240, 229). Two taps take a card, as the first tutorial asks, and 20
			// frames pass before the next one.
			h.tap(132 + 54 * (i % 5), 150 + 79 * (i / 5));
			h.tap(132 + 54 * (i % 5), 150 + 79 * (i / 5));
			h.frames(20);
		}
	}

	/** Continue, then the skill cards at these places, then GO. */
	static void go(GameHost h, int... places) {
		// (100, 280) is Continue, and the skill choice is state 16.
		h.tap(100, 280);
		assertTrue(h.framesUntil(16, 100));
		for (int i : places) {
			// Skill places are 57 apart on one row, so place 1 is at (142, 130).
			h.tap(85 + 57 * i, 130);
			h.frames(20);
		}
		// GO at (370, 165) starts the level, state 9.
		h.tap(370, 165);
		assertTrue(h.framesUntil(9, 100));
	}

	/** A level with these cards and skills on the bars. */
	static GameHost play(int lv, String items, String skills, int[] cards, int... skillPlaces) {
		GameHost h = cards(lv, items, skills);
		choose(h, cards);
		go(h, skillPlaces);
		return h;
	}

	static void drag(GameHost h, float x0, float y0, int row, int col) {
		h.touch(android.view.MotionEvent.ACTION_DOWN, x0, y0);
		// A cell's centre is (65 + 50 * col, 90 + 50 * row), so row 1, column 2 is (165, 140). A
		// down on the source, a move and an up on the target make one drag.
		h.touch(android.view.MotionEvent.ACTION_MOVE, 65 + 50 * col, 90 + 50 * row);
		h.touch(android.view.MotionEvent.ACTION_UP, 65 + 50 * col, 90 + 50 * row);
	}

	/** Drags the bar card at place i onto a cell. */
	static void build(GameHost h, int place, int row, int col) {
		// Bar places are 63 apart at y 30, so place 2 starts at (266, 30).
		drag(h, 140 + 63 * place, 30, row, col);
	}

	@Test
	public void cardChoiceNeedsATombstone() {
		// Items are a count followed by card types, so "3|0|1|2" offers cards 0, 1 and 2.
		GameHost h = cards(4, "3|0|1|2", WorldTest.SKILLS);
		choose(h, 0, 2);
		assertEquals(Arrays.asList(0, 2), ProfileTest.types(h.res().myItemList));
		// Tapping the first bar card at (140, 30) takes it back and leaves only card 2.
		h.tap(140, 30);
		h.frames(20);
		assertEquals(Arrays.asList(2), ProfileTest.types(h.res().myItemList));
		h.tap(100, 280);
		// Without card 1 in the bar, Continue is refused with this dialog. Once card 1 is added it
		// moves on to state 14.
		assertEquals("Take a tombstone card with you.", MenuTest.title(h));
		h.button(true);
		choose(h, 1);
		h.tap(100, 280);
		assertEquals(14, h.res().app_state);
	}

	@Test
	public void skillChoiceAndGoStartTheLevel() {
		GameHost h = cards(4, "2|0|1", WorldTest.SKILLS);
		choose(h, 0, 1);
		go(h, 0);
		assertEquals(Arrays.asList(0), ProfileTest.types(h.res().mySkillList));
		assertTrue(h.res().isGamePlaying);
		assertEquals("des/j5's souls", 500, h.res().player_soul);
	}

	@Test
	public void devilsAreBuiltUpgradedAndRemoved() {
		GameHost h = play(4, "3|0|1|12", WorldTest.SKILLS, new int[] { 0, 1, 2 }, 0);
		// Card 0 costs 50 souls, taking 500 down to 450, and then cools down.
		build(h, 0, 1, 2);
		assertEquals(1, h.res().aryAllDevil[1].size());
		assertEquals(450, h.res().player_soul);
		assertTrue("the card cools down", h.res().myItemList.elementAt(0).isDelay);
		// Column 6 lies past the build line, so nothing is built in row 2.
		build(h, 1, 2, 6);
		assertEquals("past the build line", 0, h.res().aryAllDevil[2].size());
		build(h, 1, 1, 2);
		assertEquals("a taken cell", 1, h.res().aryAllDevil[1].size());

		// Card 2, type 12, dropped on the taken cell turns that devil into type 12 for 100 souls,
		// 450 down to 350, instead of being refused.
		build(h, 2, 1, 2);
		assertEquals(12, h.res().aryAllDevil[1].elementAt(0).type);
		assertEquals(350, h.res().player_soul);

		// (470, 30) is the remove tool: dragging it onto a devil removes the devil and adds one
		// entry to areAllDander.
		drag(h, 470, 30, 1, 2);
		assertEquals(0, h.res().aryAllDevil[1].size());
		assertEquals(1, h.res().areAllDander.size());
	}

	/** The first soul (kind 0) or coin (kind 2) lying on the field, waiting up to max frames. */
	static Game.Soul lying(GameHost h, int kind, int max) {
		// Every row is searched before each single frame, so the first item in state 0 is returned
		// as soon as it appears. The AssertionError is thrown only after max frames have passed.
		for (int f = 0; f < max; f++) {
			for (java.util.Vector<Game.Soul> row : h.res().aryAllSoul) {
				for (Game.Soul sl : row) {
					if (sl.soul_type == kind && sl.state == 0) {
						return sl;
					}
				}
			}
			h.frames(1);
		}
		throw new AssertionError("nothing of kind " + kind + " on the field");
	}

	/** Level 6 (one wave, bash/g1), defended. */
	static GameHost guarded() {
		// The skill string is a count and then type-and-level pairs, so this one adds type 1 at
		// level 1 to the usual four. Skill places 0 and 1 go on the bar.
		GameHost h = play(6, "2|0|1", "5|10|1|11|1|12|1|0|1|1|1", new int[] { 0, 1 }, 0, 1);
		defend(h);
		return h;
	}

	/** A fireball cast, then a tombstone in row 0 and sand devils in every row. */
	static void defend(GameHost h) {
		// (185, 295) picks the first bar skill and (165, 240) is row 3, column 2. The cast leaves
		// 80 rage.
		h.tap(185, 295);
		h.tap(165, 240);
		assertEquals(80, h.res().player_dander);
		// Bar place 1 puts a tombstone at row 0, column 0. Place 0 then builds in column 2 of each
		// row, with 65 frames before each build because the card cools down after use.
		build(h, 1, 0, 0);
		for (int row = 0; row < 4; row++) {
			h.frames(65);
			build(h, 0, row, 2);
		}
	}

	@Test
	public void soulsAndCoinsAreCollectedByTouchAndRageByItself() {
		GameHost h = guarded();
		Game.Soul soul = lying(h, 0, 400);
		int souls = h.res().player_soul;
		// A soul adds 25 souls and a coin adds 20 money, each counted 12 frames after its tap.
		h.tap(soul.x, soul.y);
		h.frames(12);
		assertEquals(souls + 25, h.res().player_soul);

		Game.Soul coin = lying(h, 2, 600);
		int money = h.res().player_money;
		h.tap(coin.x, coin.y);
		h.frames(12);
		assertEquals(money + 20, h.res().player_money);
		// defend() left rage at 80, so any rise within 60 frames comes without a tap.
		for (int f = 0; f < 60 && h.res().player_dander == 80; f++) {
			h.frames(1);
		}
		assertTrue("a dead enemy's rage orb flew to the bar", h.res().player_dander > 80);
	}

	@Test
	public void skillsCostRageAndCoolDown() {
		GameHost h = play(3, "2|0|1", "5|10|1|11|1|12|1|0|1|1|1", new int[] { 0, 1 }, 0, 1);
		// (233, 295) is the second bar skill. It acts without a target and leaves 70 rage.
		h.tap(233, 295);
		assertEquals("freeze, at once", 70, h.res().player_dander);
		assertTrue(h.res().mySkillList.elementAt(1).isDelay);

		// The first skill needs a cell: rage stays 70 until (315, 140), row 1 column 5, is tapped.
		// That spends 20 and adds one effect to row 1.
		h.tap(185, 295);
		assertEquals(70, h.res().player_dander);
		h.tap(315, 140);
		assertEquals("fireball, on a cell", 50, h.res().player_dander);
		assertTrue(h.res().mySkillList.elementAt(0).isDelay);
		assertEquals(1, h.res().aryAllEffect[1].size());
		// A second cast while the skill cools down spends nothing.
		h.tap(185, 295);
		h.tap(315, 140);
		assertEquals("cooling down", 50, h.res().player_dander);
	}

	@Test
	public void shakingSendsEverySoulAndCoinToItsCounter() {
		GameHost h = guarded();
		lying(h, 0, 400);
		lying(h, 2, 600);
		// After a shake, every soul and coin on the field is in state 4, whatever state it was in
		// before.
		h.shake();
		for (java.util.Vector<Game.Soul> row : h.res().aryAllSoul) {
			for (Game.Soul sl : row) {
				assertEquals(4, sl.state);
			}
		}
	}

	@Test
	public void aChargedLaserDevilFiresWhenTapped() {
		GameHost h = play(4, "3|0|1|11", WorldTest.SKILLS, new int[] { 0, 1, 2 }, 0);
		// Card 2 here is type 11 and takes two cells. Dropped at row 1 column 1, it clashes with
		// the devil at column 2, so nothing is built and souls stay 450. At row 2 it is built.
		build(h, 0, 1, 2);
		build(h, 2, 1, 1);
		assertEquals("its second cell is taken", 1, h.res().aryAllDevil[1].size());
		assertEquals(450, h.res().player_soul);
		build(h, 2, 2, 1);
		for (int row : new int[] { 0, 2, 3 }) {
			h.frames(65);
			build(h, 0, row, 3);
		}
		Game.Item laser = h.res().aryAllDevil[2].stream().filter(it -> it.type == 11).findFirst().get();
		for (int f = 0; f < 900 && !laser.isCanLaserAttack; f++) {
			h.frames(1);
		}
		assertTrue("charged after 24 s", laser.isCanLaserAttack);
		// (120, 200) lies on row 2 column 1, the laser's cell. The tap fires it, and within 4
		// frames a type-17 effect appears in row 2.
		h.tap(120, 200);
		h.frames(4);
		assertFalse(laser.isCanLaserAttack);
		assertTrue(h.res().aryAllEffect[2].stream().anyMatch(ef -> ef.type == 17));
	}

	@Test
	public void theWaveFileSendsItsEnemiesAndAClearFieldWins() {
		GameHost h = guarded();
		// The loop runs while state 9 lasts, up to 1200 frames, checking that every enemy is type
		// 0. State 10 then marks the win, and LV moves from 6 to 7.
		for (int f = 0; f < 1200 && h.res().app_state == 9; f++) {
			for (java.util.Vector<Game.Enemy> row : h.res().aryAllEnemy) {
				for (Game.Enemy em : row) {
					assertEquals("bash/g1's enemy", 0, em.type);
				}
			}
			h.frames(1);
		}
		assertEquals(10, h.res().app_state);
		assertEquals("its count", 3, h.res().count_die_enemy);
		assertEquals(7, h.res().LV);
	}

	@Test
	public void aBossWaveBringsItsBoss() {
		GameHost h = play(5, "2|0|1", WorldTest.SKILLS, new int[] { 0, 1 }, 0);
		assertNull(h.res().enemy_boss);
		// Frames run until a boss appears; it comes with game_randomEnemyList_wave at 1 and type
		// 58.
		for (int f = 0; f < 600 && h.res().enemy_boss == null; f++) {
			h.frames(1);
		}
		assertEquals(1, h.res().game_randomEnemyList_wave);
		assertEquals(58, h.res().enemy_boss.type);

		// With its row's enemies gone, a lobbing devil (attack mode 3) still shoots the boss.
		for (int row = 0; row < 4; row++) {
			// addCItem puts a type-4 devil in column 0 of every row directly, with no card or soul
			// cost.
			h.res().addCItem(4, h.res().GetItemXWithCol(0), h.res().GetItemYWithRow(row), row, 0);
		}
		boolean fired = false;
		for (int f = 0; f < 300 && !fired; f++) {
			for (java.util.Vector<Game.Enemy> row : h.res().aryAllEnemy) {
				// Every row's enemies are cleared before each frame, so only the boss is left to
				// shoot at, and any bullet in aryAllBullet counts.
				row.clear();
			}
			h.frames(1);
			fired = !h.res().aryAllBullet.isEmpty();
		}
		assertTrue("a bullet flies at the boss", fired);
	}

	@Test
	public void anEnemyPastTheLeftEdgeLoses() {
		GameHost h = play(3, "2|0|1", WorldTest.SKILLS, new int[] { 0, 1 }, 0);
		// With a single devil built, state 20 is reached within 700 frames while enemies are still
		// on the field.
		assertTrue(h.framesUntil(20, 700));
		assertTrue(h.res().aryAllEnemy[0].size() + h.res().aryAllEnemy[1].size() + h.res().aryAllEnemy[2].size()
				+ h.res().aryAllEnemy[3].size() > 0);
	}

	static void pauseRow(GameHost h, int row) {
		h.touch(android.view.MotionEvent.ACTION_DOWN, 266, 115 + 50 * row);
		h.touch(android.view.MotionEvent.ACTION_UP, 266, 115 + 50 * row);
	}

	@Test
	public void pauseOffersContinueLibraryAndTheWorldMap() {
		GameHost h = play(3, "2|0|1", WorldTest.SKILLS, new int[] { 0, 1 }, 0);
		// (500, 300) pauses, state 18. Of pauseRow's rows, 3 resumes to 9, 1 opens the library
		// (state 4), whose back button returns to the pause, and 2 leaves for the world map with
		// LV unchanged.
		h.tap(500, 300);
		assertEquals(18, h.res().app_state);
		pauseRow(h, 3);
		assertEquals(9, h.res().app_state);

		// The back key pauses just as the corner tap does.
		h.key(android.view.KeyEvent.KEYCODE_BACK);
		assertEquals(18, h.res().app_state);
		pauseRow(h, 1);
		assertTrue(h.framesUntil(4, 60));
		h.tap(480, 290);
		assertTrue(h.framesUntil(18, 60));
		pauseRow(h, 3);
		assertEquals(9, h.res().app_state);

		// The activity's own pause also brings up the pause screen, and resume leaves it there
		// until a row is tapped.
		h.controller.pause();
		assertEquals(18, h.res().app_state);
		h.controller.resume();
		pauseRow(h, 2);
		assertTrue(h.framesUntil(6, 100));
		assertEquals(3, h.res().LV);
	}

	@Test
	public void aWavesTipLeavesByItselfAndContinueShowsItAgain() {
		GameHost h = play(3, "2|0|1", WorldTest.SKILLS, new int[] { 0, 1 }, 0);
		// The tip hides while the game is paused and comes back on Continue. It then stays for at
		// least 60 frames and is gone by 120.
		assertTrue(h.texts().contains("Here they come!"));
		h.tap(500, 300);
		assertFalse(h.texts().contains("Here they come!"));
		pauseRow(h, 3);
		assertTrue(h.texts().contains("Here they come!"));
		h.frames(60);
		assertTrue(h.texts().contains("Here they come!"));
		h.frames(60);
		assertFalse("gone after 3 s", h.texts().contains("Here they come!"));
	}

	static void step(GameHost h, int event, String tip) {
		// Checks the tutorial's event number and, when a tip is given, that the screen's texts
		// include it. A null tip skips the text check.
		assertEquals(event, h.res().gameNowEvent.event_idx);
		assertTrue(tip, tip == null || h.texts().contains(tip));
	}

	@Test
	public void theFirstTutorialGoesOnStepByStep() {
		GameHost h = WorldTest.intro();
		// Declining the skip keeps the tutorial, which opens on the card choice at event 3.
		h.button(false);
		assertTrue(h.framesUntil(12, 200));
		step(h, 3, "Tap the sand devil card twice to take it.");
		assertEquals(1, h.res().gameNowEvent.mark_img_idx);
		choose(h, 0);
		step(h, 7, "Tap here to go on.");
		// The tutorial's Continue is tapped at (150, 280), where go() uses (100, 280).
		h.tap(150, 280);
		assertTrue(h.framesUntil(16, 100));
		step(h, 4, "Tap the fireball skill card to take it.");
		h.tap(85, 130);
		step(h, 8, "Tap GO to start the battle.");
		h.tap(370, 165);
		assertTrue(h.framesUntil(9, 100));
		step(h, 9, "This bar shows your souls. Devils cost souls. Tap to go on.");
		// (266, 160) answers each "Tap to go on" step.
		h.tap(266, 160);
		step(h, 10, "Drag the sand devil card out of the bar.");
		// Lifting the card off the bar, without an up, moves event 10 on to 11.
		h.touch(android.view.MotionEvent.ACTION_DOWN, 140, 30);
		h.touch(android.view.MotionEvent.ACTION_MOVE, 130, 50);
		step(h, 11, "Drop the sand devil on the marked cell.");
		// Row 2 column 2 is not the marked cell, so event 11 stays and nothing is built. Row 1
		// column 2 is the marked cell.
		drag(h, 140, 30, 2, 2);
		assertEquals("a wrong cell builds nothing", 0, h.res().aryAllDevil[2].size());
		step(h, 11, "Drop the sand devil on the marked cell.");
		build(h, 0, 1, 2);
		assertEquals(1, h.res().aryAllDevil[1].size());
		step(h, 12, "An enemy is coming. Let your devil defeat it.");
		// Events 12 and 14 move on by themselves, and each loop waits up to 400 frames for that.
		for (int f = 0; f < 400 && h.res().gameNowEvent.event_idx == 12; f++) {
			h.frames(1);
		}
		step(h, 13, "This bar shows your rage. Skills cost rage. Tap to go on.");
		h.tap(266, 160);
		step(h, 14, "Another enemy is coming. Watch it walk in.");
		for (int f = 0; f < 400 && h.res().gameNowEvent.event_idx == 14; f++) {
			h.frames(1);
		}
		step(h, 15, "Tap the fireball skill in the skill bar.");
		h.tap(185, 295);
		step(h, 16, "Cast the fireball on the marked cell.");
		// (265, 190) is row 2 column 4 and casts nothing; (365, 190), row 2 column 6, is the
		// marked cell.
		h.tap(265, 190);
		step(h, 16, "Cast the fireball on the marked cell.");
		assertEquals("a wrong cell casts nothing", 100, h.res().player_dander);
		h.tap(365, 190);
		step(h, 17, "Defeat all the enemies.");
		// Winning level 0 leaves LV at 1.
		assertTrue(h.framesUntil(10, 200));
		assertEquals(1, h.res().LV);
	}

	/** Taps the first soul on the field, if there is one. */
	static void collectASoul(GameHost h) {
		for (java.util.Vector<Game.Soul> row : h.res().aryAllSoul) {
			for (Game.Soul sl : row) {
				// A soul in state 5 is also taken, which lying() skips. The method returns after
				// one tap, so one call collects at most one soul.
				if (sl.soul_type == 0 && (sl.state == 0 || sl.state == 5)) {
					h.tap(sl.x, sl.y);
					return;
				}
			}
		}
	}

	/** The tutorial's cards (tapped in the order asked), the fireball, GO. */
	static GameHost tutorial(int lv, int... cards) {
		// The slot's items are "0", with no cards, yet the tutorial levels still offer cards to
		// choose.
		GameHost h = cards(lv, "0", WorldTest.SKILLS);
		choose(h, cards);
		h.tap(150, 280);
		assertTrue(h.framesUntil(16, 100));
		h.tap(85, 130);
		h.frames(20);
		h.tap(370, 165);
		assertTrue(h.framesUntil(9, 100));
		return h;
	}

	@Test
	public void theSecondTutorialTeachesSoulsAndTheRemoveTool() {
		GameHost h = tutorial(1, 0, 1);
		step(h, 18, "Tombstones make souls for you. Tap to go on.");
		h.tap(266, 160);
		build(h, 0, 1, 2);
		step(h, 20, null);
		for (int f = 0; f < 600 && h.res().gameNowEvent.event_idx == 20; f++) {
			h.frames(1);
		}
		step(h, 21, "Tap the soul to collect it.");
		// A tap away from any soul, at (10, 300), leaves event 21 as it is.
		h.tap(10, 300);
		step(h, 21, "Tap the soul to collect it.");
		collectASoul(h);
		step(h, 22, "Collected souls fill the soul bar. Tap to go on.");
		h.tap(266, 160);
		for (int row : new int[] { 0, 2, 3 }) {
			step(h, 23, "Build three more tombstones.");
			// Each tombstone waits for 50 souls, collecting them as they appear, then 100 more
			// frames before it is built in column 2.
			for (int f = 0; f < 400 && h.res().player_soul < 50; f++) {
				h.frames(1);
				collectASoul(h);
			}
			h.frames(100);
			build(h, 0, row, 2);
		}
		h.frames(1);
		step(h, 24, "This button removes a devil and gives rage. Tap to go on.");
		h.tap(266, 160);
		step(h, 25, "Remove the marked tombstone.");
		// Removing the tombstone in row 1 is refused. Only row 3, the marked one, ends the
		// tutorial and starts random enemies at event 2.
		drag(h, 475, 30, 1, 2);
		assertEquals("not the marked one", 1, h.res().aryAllDevil[1].size());
		drag(h, 475, 30, 3, 2);
		step(h, 2, "Here they come!");
		assertTrue(h.res().isRandomEnemyRun);
	}

	@Test
	public void theThirdTutorialWaitsForSoulsAndAnEnemy() {
		GameHost h = tutorial(2, 0, 1, 2);
		for (int row = 0; row < 3; row++) {
			// Events 26 to 28 show tips Tipa23 to Tipa25 in turn, which relies on those string ids
			// being consecutive. One tombstone is built in column 0 per row.
			step(h, 26 + row, h.midlet.getString(R.string.Tipa23 + row));
			build(h, 1, row, 0);
			h.frames(100);
		}
		step(h, 29, "Wait until you have 100 souls.");
		// Souls are gathered each frame, for up to 1500 frames, until 100 are held.
		for (int f = 0; f < 1500 && h.res().player_soul < 100; f++) {
			h.frames(1);
			collectASoul(h);
		}
		h.frames(1);
		step(h, 30, "Wait for the enemy to come closer.");
		for (int f = 0; f < 600 && h.res().gameNowEvent.event_idx == 30; f++) {
			h.frames(1);
		}
		step(h, 31, "Build the rock devil on the marked cell.");
		// Bar place 0 builds the rock devil at row 1 column 5, and place 2 builds the sand devil
		// at row 1 column 2. Event 2 then starts the waves.
		build(h, 0, 1, 5);
		step(h, 32, "Build the sand devil on the marked cell.");
		h.frames(100);
		build(h, 2, 1, 2);
		step(h, 2, "Here they come!");
	}
}
