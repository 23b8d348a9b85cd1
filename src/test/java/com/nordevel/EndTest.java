/*
 * Robolectric tests that carry levels to their end through GameHost: a win with reward and
 * statistics, a loss, quitting to the menu, and the last level followed by the ending. The helpers
 * takeReward, statistics and lastLevelAndEnding chain together by waiting on app_state with
 * framesUntil and tapping fixed screen points. Each helper must therefore be called in the state
 * the previous step leaves. The paid answer is reset after every test.
 */
package com.nordevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.paypal.android.MEP.PayPalActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs J23, J24, J27: the end of a level, and the ending. */
@RunWith(RobolectricTestRunner.class)
public class EndTest {

	@After
	public void unpaid() {
		PayPalActivity.answerPaidForTest(false);
	}

	/** Taps the reward card once it has settled. */
	static void takeReward(GameHost h) {
		Game.Card card = h.res().GotCard;
		// Waits at most 100 frames for the card's state to reach 0, then taps 25,30 from its x,y;
		// the tap happens even if the wait ran out.
		for (int f = 0; f < 100 && card.state != 0; f++) {
			h.frames(1);
		}
		h.tap(card.x + 25, card.y + 30);
		assertTrue(card.isPossess);
	}

	/** Counts the statistics up, notes the money, and leaves for the world map's loader. */
	static int statistics(GameHost h) {
		assertTrue(h.framesUntil(34, 200));
		// The total is read only after pass_isDisplay_next turns true, or after 400 frames if it
		// never does.
		for (int f = 0; f < 400 && !h.res().pass_isDisplay_next; f++) {
			h.frames(1);
		}
		int total = h.res().pass_display_got_totalMoney;
		h.tap(450, 280);
		return total;
	}

	@Test
	public void aWonLevelGivesItsRewardInfoAndStatistics() {
		GameHost h = PlayTest.guarded();
		assertTrue(h.framesUntil(10, 1200));
		assertEquals(7, h.res().LV);
		assertTrue(h.saveRows().get(2).startsWith("Ann|7|"));
		takeReward(h);
		assertTrue(h.framesUntil(30, 200));
		assertTrue("the reward, skill 3", h.texts().contains("Lightning"));
		h.tap(450, 280);
		int money = h.res().player_money;
		int total = statistics(h);
		// Worked: 3 kills at 5 each make 15, plus 110, so the total must be 125.
		assertEquals("kills at 5 and des/j7's 110", 3 * 5 + 110, total);
		assertTrue(h.framesUntil(6, 100));
		// The money noted before the statistics, plus the total, must equal player_money once
		// state 6 is reached.
		assertEquals(money + total, h.res().player_money);
	}

	@Test
	public void aLostLevelShowsGameOverAndKeepsTheSave() {
		GameHost h = PlayTest.play(3, "2|0|1", WorldTest.SKILLS, new int[] { 0, 1 }, 0);
		// Captured before the loss, so the last check shows that the lost level wrote no save.
		List<String> rows = h.saveRows();
		assertTrue(h.framesUntil(20, 700));
		assertTrue(h.framesUntil(25, 200));
		assertTrue(h.framesUntil(26, 200));
		assertTrue(h.framesUntil(27, 100));
		h.tap(266, 160);
		assertTrue(h.framesUntil(6, 100));
		assertEquals(3, h.res().LV);
		assertEquals(rows, h.saveRows());
	}

	@Test
	public void leavingALevelForTheMenuStopsItsMusicAndFreesItsArt() throws Exception {
		GameHost h = PlayTest.play(3, "2|0|1", WorldTest.SKILLS, new int[] { 0, 1 }, 0);
		com.qualeren.lib.Sound level = h.res().BG;
		h.tap(500, 300);
		PlayTest.pauseRow(h, 0);
		assertTrue(h.framesUntil(1, 60));
		// Sound keeps its player in a private field, so reflection is used to read it.
		java.lang.reflect.Field player = com.qualeren.lib.Sound.class.getDeclaredField("player");
		player.setAccessible(true);
		assertNull("the level's music is closed", player.get(level));
		assertTrue(MenuTest.playing(h));
		assertNull("the battle map's texture", h.midlet.dis.images[25]);
	}

	/** From the world map at level 27, plays the level, wins it and watches the ending to its end. */
	static void lastLevelAndEnding(GameHost h) {
		h.tap(420, 25);
		assertTrue(h.framesUntil(6, 60));
		h.frames(30);
		h.tap(300, 200);
		h.frames(2);
		h.tap(450, 300);
		h.tap(450, 300);
		assertTrue(h.framesUntil(12, 300));
		PlayTest.choose(h, 0, 1);
		PlayTest.go(h, 0, 1);
		PlayTest.defend(h);
		assertTrue(h.framesUntil(10, 1200));
		assertEquals(28, h.res().LV);
		takeReward(h);
		statistics(h);
		assertTrue(h.framesUntil(31, 100));
		// Actions 1 to 10 must each be reached in turn, within 100 frames each; if the counter
		// jumps, e.g. from 2 to 4, the wait for 3 exits and the equality check fails.
		for (int action = 1; action <= 10; action++) {
			for (int f = 0; f < 100 && h.midlet.dis.gameEnding_spx_ACT < action; f++) {
				h.frames(1);
			}
			assertEquals("the ending plays its actions in order", action, h.midlet.dis.gameEnding_spx_ACT);
		}
		h.frames(15);
		h.tap(266, 160);
		assertTrue(h.framesUntil(1, 60));
	}

	@Test
	public void theLastLevelEndsTheGameAndStartReplaysFromLevelThree() {
		String skills = "5|10|1|11|1|12|1|0|1|1|1";
		// Both profiles start at level 27 with 5000, so the ending is played once for each
		// profile.
		ProfileTest.seed("0", "1", WorldTest.slot("Ann", 27, 5000, "2|0|1", skills),
				WorldTest.slot("Bob", 27, 5000, "2|0|1", skills), ProfileTest.EMPTY, ProfileTest.EMPTY);
		GameHost h = ProfileTest.boot();
		PayPalActivity.answerPaidForTest(true);
		h.tap(400, 280);
		h.frames(2);
		h.tap(295, 285);
		assertFalse("bought", h.res().lite);
		assertTrue(h.framesUntil(1, 60));

		lastLevelAndEnding(h);
		ProfileTest.profileButton(h, 1, 1);
		lastLevelAndEnding(h);

		h.tap(420, 25);
		// LV is checked right after the tap, before any frame runs.
		assertEquals(3, h.res().LV);
		assertTrue(h.framesUntil(6, 60));
	}
}
