/*
 * Checks profile creation, loading, deletion and save reading against the SQLite file the game
 * opens at boot. seed() writes that file before the game starts, boot() brings the game to the
 * menu with any first-run prompt left open, and profileButton() walks through Profile, a slot and
 * a button. The save has six rows: two short values, then four slot records with fields split by
 * "|". The first two rows change as slots are made or deleted, for example "0","1" becomes "1","1"
 * after Bob's delete.
 */
package com.nordevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs J5-J8: profiles and the save database. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * This is the record of an unused slot as a new install writes it.
	 */
	static final String EMPTY = "Empty|0|0|0|0|4|10|1|11|1|12|1|0|1|93891|";
	/**
	 * Ann's items "2|0|3" are cards 0 and 3, and her skills add type 2 to the default four.
	 */
	static final String ANN = "Ann|5|1200|0|2|0|3|5|10|1|11|1|12|1|0|2|2|1|93891|";
	static final String BOB = "Bob|2|300|0|1|1|4|10|1|11|1|12|1|0|1|93891|";

	/** A database as an earlier run left it. */
	static void seed(String... rows) {
		File f = RuntimeEnvironment.getApplication().getDatabasePath("sec_db");
		f.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
		// Rows are inserted in order, so the first argument becomes row 0 of the save.
		db.execSQL("CREATE TABLE sec_pwd2(_id INTEGER PRIMARY KEY AUTOINCREMENT, Battle_Title TEXT)");
		for (String row : rows) {
			ContentValues v = new ContentValues();
			v.put("Battle_Title", row);
			db.insert("sec_pwd2", null, v);
		}
		db.setVersion(1);
		db.close();
	}

	static GameHost boot() {
		GameHost h = MenuTest.host().start();
		assertTrue(h.framesUntil(1, 200));
		h.frames(2);
		return h;
	}

	static List<String> names(GameHost h) {
		List<String> names = new ArrayList<>();
		for (android.widget.TextView t : h.midlet.proFlieName) {
			names.add(t.getText().toString());
		}
		return names;
	}

	static List<Integer> types(java.util.Vector<Game.Card> cards) {
		List<Integer> types = new ArrayList<>();
		for (Game.Card c : cards) {
			types.add(c.type);
		}
		return types;
	}

	/** Menu, Profile, a slot's row, then a button: 0 New, 1 Load, 2 Delete. */
	static void profileButton(GameHost h, int slot, int button) {
		// From the menu (state 1) the Profile button is tapped first; from any other state the
		// profile screen is taken as already open. Slots are 62 apart from y 50 and buttons 85
		// apart from y 60, so slot 2 is at (150, 174) and Delete at (400, 230).
		if (h.res().app_state == 1) {
			h.tap(420, 115);
		}
		h.frames(1);
		h.tap(150, 50 + 62 * slot);
		h.tap(400, 60 + 85 * button);
	}

	@Test
	public void createNamesAnEmptySlotAndSaves() {
		GameHost h = boot();
		// OK on the first-run prompt opens the profile screen.
		h.button(true);
		profileButton(h, 0, 0);
		h.type("Ann");
		h.button(true);

		assertEquals(1, h.res().app_state);
		assertTrue("a new install starts lite", h.res().lite);
		assertEquals(Arrays.asList("Ann", "Empty", "Empty", "Empty"), names(h));
		assertEquals(0, h.res().LV);
		assertEquals(Arrays.asList(10, 11, 12, 0), types(h.res().readySkillList));
		// Creating sets row 1 to "1" and writes Ann at level 0 with the default bars.
		assertEquals(Arrays.asList("0", "1", "Ann|0|0|0|0|4|10|1|11|1|12|1|0|1|93891|", EMPTY, EMPTY, EMPTY),
				h.saveRows());
	}

	@Test
	public void loadMakesASlotActive() {
		seed("0", "1", ANN, BOB, EMPTY, EMPTY);
		GameHost h = boot();
		// Boot already loads slot 0, Ann at level 5, before any Load.
		assertEquals(5, h.res().LV);
		profileButton(h, 1, 1);

		assertEquals(1, h.res().app_state);
		assertEquals(1, h.res().ProIndex);
		assertEquals(2, h.res().LV);
		assertEquals(300, h.res().player_money);
		assertEquals(Arrays.asList(1), types(h.res().readyItemList));
		assertEquals(Arrays.asList(10, 11, 12, 0), types(h.res().readySkillList));
	}

	@Test
	public void deleteAsksWithTheSlotsNameThenEmptiesIt() {
		seed("0", "1", ANN, BOB, EMPTY, EMPTY);
		GameHost h = boot();
		profileButton(h, 1, 2);
		assertEquals("Delete profile Bob", MenuTest.title(h));
		// Cancel leaves the save untouched. (400, 230) is Delete again on the same slot.
		h.button(false);
		assertEquals(Arrays.asList("0", "1", ANN, BOB, EMPTY, EMPTY), h.saveRows());

		h.tap(400, 230);
		h.button(true);
		assertEquals(Arrays.asList("Ann", "Empty", "Empty", "Empty"), names(h));
		assertEquals(Arrays.asList("1", "1", ANN, EMPTY, EMPTY, EMPTY), h.saveRows());

		profileButton(h, 0, 2);
		assertEquals("Delete profile Ann", MenuTest.title(h));
	}

	@Test
	public void restartReadsTheSaveBack() {
		seed("0", "1", ANN, BOB, EMPTY, EMPTY);
		GameHost h = boot();
		profileButton(h, 2, 0);
		h.type("Cid");
		h.button(true);
		// restart rebuilds the activity, so the names and ProIndex come only from the database.
		// Slot 0 is then loaded by hand, Load at (400, 145), to read Ann back in full.
		h.restart();
		assertTrue(h.framesUntil(1, 200));

		assertEquals(2, h.res().ProIndex);
		assertEquals(Arrays.asList("Ann", "Bob", "Cid", "Empty"), names(h));
		assertEquals(0, h.res().LV);
		assertEquals(Arrays.asList(10, 11, 12, 0), types(h.res().readySkillList));
		h.tap(420, 115);
		h.frames(1);
		h.tap(150, 50);
		h.tap(400, 145);
		assertEquals(5, h.res().LV);
		assertEquals(1200, h.res().player_money);
		assertEquals(Arrays.asList(0, 3), types(h.res().readyItemList));
		assertEquals(Arrays.asList(10, 11, 12, 0, 2), types(h.res().readySkillList));
		// getData(0, 10, true) gives 2, the level stored for skill 0 in Ann's record.
		assertEquals(2, h.res().Skill.getData(0, 10, true));
	}

	@Test
	public void unreadableRowsGiveTheDefaults() {
		// A row that does not parse leaves all four slots at their defaults, and the first-run
		// prompt still appears.
		seed("not a slot");
		GameHost h = boot();
		assertEquals(Arrays.asList("Empty", "Empty", "Empty", "Empty"), names(h));
		assertEquals(Arrays.asList(10, 11, 12, 0), types(h.res().readySkillList));
		assertEquals("Create a new profile?", MenuTest.title(h));
	}

	@Test
	public void aSaveFromAnotherDeviceClosesTheGame() {
		// Only the last field of Ann's record changes, and the game finishes during boot. The
		// framesUntil result is not asserted because the menu may never come.
		seed("0", "1", ANN.replace("93891", "12391"), BOB, EMPTY, EMPTY);
		GameHost h = MenuTest.host().start();
		h.framesUntil(1, 200);
		assertTrue(h.midlet.isFinishing());
	}
}
