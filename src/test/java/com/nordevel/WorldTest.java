/*
 * Walks the library, world map, chapter intro and shop screens from a seeded save. slot() builds a
 * record from name, level, money, a fixed 0, the item and skill lists and a fixed last field.
 * map() seeds up to four such records with slot 0 active and walks to the world map, where (300,
 * 200) enters the next level. intro() is shared with PlayTest's first tutorial and ends on the
 * skip prompt.
 */
package com.nordevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs J9-J13: library, world map, chapter intro, shop. */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {

	static String slot(String name, int lv, int money, String items, String skills) {
		// slot("Ann", 3, 1000, "1|1", SKILLS) gives
		// "Ann|3|1000|0|1|1|4|10|1|11|1|12|1|0|1|93891|".
		return name + "|" + lv + "|" + money + "|0|" + items + "|" + skills + "|93891|";
	}

	/**
	 * These are four skills, types 10, 11, 12 and 0, each at level 1.
	 */
	static final String SKILLS = "4|10|1|11|1|12|1|0|1";

	/** Boots with the given slot records (slot 0 active) and goes to the world map. */
	static GameHost map(String... slots) {
		String[] rows = new String[6];
		rows[0] = "0";
		rows[1] = "1";
		for (int i = 0; i < 4; i++) {
			// Slots not given are filled with the empty default.
			rows[2 + i] = i < slots.length ? slots[i] : ProfileTest.EMPTY;
		}
		ProfileTest.seed(rows);
		GameHost h = ProfileTest.boot();
		h.tap(420, 25);
		assertTrue(h.framesUntil(6, 60));
		h.frames(30);
		return h;
	}

	@Test
	public void libraryBrowsesCategoriesAndEntries() {
		GameHost h = MenuTest.menu();
		h.tap(420, 70);
		h.frames(2);
		assertEquals(Arrays.asList("A devil that guards the graveyard.", "Sand devil"), h.texts());
		// (500, 160) moves to the next devil, (266, 280) switches to show type 2, and two taps at
		// (266, 20) come round to type 0.
		h.tap(500, 160);
		h.frames(30);
		assertEquals(1, h.res().lib_Idx_devil);
		h.tap(266, 280);
		h.frames(30);
		assertEquals(2, h.res().infolibrary_isShowType);
		assertTrue(h.texts().contains("e1"));
		h.tap(266, 20);
		h.frames(30);
		h.tap(266, 20);
		h.frames(30);
		assertEquals(0, h.res().infolibrary_isShowType);
		assertTrue(h.texts().contains("Fireball"));
		h.tap(480, 290);
		assertEquals(1, h.res().app_state);
	}

	@Test
	public void mapTapEntersTheNextLevel() {
		GameHost h = map(slot("Ann", 1, 0, "1|1", SKILLS));
		h.tap(300, 200);
		// Level 1 goes straight to loading (state 0) with loadType 1, the card choice.
		assertEquals(0, h.res().app_state);
		assertEquals("card choice", 1, h.res().loadType);
	}

	@Test
	public void liteStopsAfterLevelFourAndTheShopOpensBefore() {
		GameHost h = map(slot("Ann", 5, 0, "1|1", SKILLS), slot("Bob", 3, 0, "1|1", SKILLS));
		h.tap(300, 200);
		// Ann at level 5, with row 1 "1", is stopped at state 36 with a toast. Bob at level 3
		// reaches the shop, state 35, instead.
		assertEquals(36, h.res().app_state);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("buy full version"));
		h.tap(500, 300);
		assertTrue("the corner returns to the menu", h.framesUntil(1, 40));

		// Loading slot 1 makes Bob active before the walk back to the map.
		ProfileTest.profileButton(h, 1, 1);
		h.tap(420, 25);
		assertTrue(h.framesUntil(6, 60));
		h.frames(30);
		h.tap(300, 200);
		assertEquals(35, h.res().app_state);
	}

	/** The chapter intro of level 0, played to its end; then "next". */
	static GameHost intro() {
		GameHost h = map(slot("Ann", 0, 0, "0", SKILLS));
		h.tap(300, 200);
		// Level 0 shows the chapter intro, state 8, and 40 frames play it out before next is
		// tapped at (450, 300).
		assertTrue(h.framesUntil(8, 40));
		h.frames(40);
		h.tap(450, 300);
		assertEquals("Skip the tutorial?", MenuTest.title(h));
		return h;
	}

	@Test
	public void skippingTheTutorialGivesLevelThree() {
		GameHost h = intro();
		// Skipping grants level 3, 3000 money, cards 0 to 2 and skill 1, then loads the card
		// choice.
		h.button(true);
		assertEquals(3, h.res().LV);
		assertEquals(3000, h.res().player_money);
		assertEquals(Arrays.asList(0, 1, 2), ProfileTest.types(h.res().readyItemList));
		assertTrue(ProfileTest.types(h.res().readySkillList).contains(1));
		assertEquals(1, h.res().loadType);
		assertEquals(0, h.res().app_state);
	}

	@Test
	public void shopSellsDevilCards() {
		GameHost h = map(slot("Ann", 3, 1000, "1|1", SKILLS));
		h.tap(300, 200);
		h.frames(10);
		// (216, 70) picks the first shop entry and (430, 225) buys it: card 3 for 400 money,
		// taking 1000 down to 600. The card is added and saved at once.
		h.tap(216, 70);
		h.tap(430, 225);
		h.frames(2);
		assertEquals(600, h.res().player_money);
		assertEquals(Arrays.asList(1, 3), ProfileTest.types(h.res().readyItemList));
		assertEquals(slot("Ann", 3, 600, "2|1|3", SKILLS), h.saveRows().get(2));

		// The entry at (216, 200) costs more than the 600 left, so the buy is refused with a
		// dialog and money stays.
		h.tap(216, 200);
		h.tap(430, 225);
		assertEquals("Not enough money.", MenuTest.title(h));
		assertEquals(600, h.res().player_money);
	}

	@Test
	public void shopUpgradesSkillsThenLeaves() {
		GameHost h = map(slot("Ann", 3, 1000, "1|1", "4|10|1|11|1|12|1|0|3"));
		h.tap(300, 200);
		h.frames(10);
		// (338, 294) switches to skills, and skill 0 at level 3 cannot be upgraded further.
		h.tap(338, 294);
		assertFalse("skill 0 is at its top level", h.res().shop_display_skill_needUpgrade);

		h.tap(216, 70);
		assertTrue(h.res().shop_display_skill_needUpgrade);
		// (430, 219) then (430, 225) upgrade skill 10 from level 1 to 2 for 800 money, 1000 down
		// to 200. Its value 1 then reads 120.
		h.tap(430, 219);
		h.tap(430, 225);
		assertEquals(200, h.res().player_money);
		assertEquals(2, h.res().Skill.getData(10, 10, true));
		assertEquals(120, h.res().Skill.getData(10, 1, true));
		assertEquals(slot("Ann", 3, 200, "1|1", "4|10|2|11|1|12|1|0|3"), h.saveRows().get(2));

		h.tap(216, 135);
		h.tap(430, 219);
		h.tap(430, 225);
		assertEquals("Not enough money.", MenuTest.title(h));
		// Dialog 5 is removed so the next tap reaches the shop, where (450, 300) leaves for
		// loading the card choice.
		h.midlet.removeDialog(5);

		h.tap(450, 300);
		assertEquals(0, h.res().app_state);
		assertEquals(1, h.res().loadType);
	}
}
