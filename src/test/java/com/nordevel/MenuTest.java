/*
 * Drives GameMidlet through a GameHost under Robolectric to check boot, the main menu's buttons,
 * the exit prompt and the music setting, along with the asset reader and fillRect. host() builds a
 * host whose report goes nowhere, and menu() boots it and closes the first-run profile prompt, so
 * most tests start on the menu. title() and playing() read the open dialog and the BG Sound's
 * private player, so a dialog must be showing, or the music set up, before they are called.
 */
package com.nordevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.qualeren.lib.Sound;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs J1-J4: boot, the main menu, exit, music. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	static GameHost host() {
		// The report goes to a null stream so tests print nothing; Play passes a real stream
		// instead.
		return new GameHost(new PrintStream(OutputStream.nullOutputStream()));
	}

	/** Boots a new install to the menu and closes the create-a-profile prompt. */
	static GameHost menu() {
		GameHost h = host().start();
		// The game waits for state 1, two more frames let the first-run prompt open, and then
		// dialog 3 is removed so later taps reach the menu.
		assertTrue(h.framesUntil(1, 200));
		h.frames(2);
		h.midlet.removeDialog(3);
		return h;
	}

	static String title(GameHost h) {
		// The cast is needed because shadowOf takes the platform AlertDialog; this fails when no
		// dialog is open.
		return shadowOf((android.app.AlertDialog) h.dialog()).getTitle().toString();
	}

	@Test
	public void bootShowsTheLogoLoadsTheMenuAndOffersAProfile() {
		GameHost h = host().start();
		// Right after start, the game view sits inside widget37 and no dialog is shown yet.
		assertSame(h.midlet.findViewById(R.id.widget37), h.midlet.dis.getParent());
		assertNull(h.dialog());
		assertEquals(3, h.res().app_state);
		// State 3 gives way to 0 within 100 frames, and 0 gives way to 1 within 40 more.
		h.frames(100);
		assertEquals(0, h.res().app_state);
		assertTrue(h.framesUntil(1, 40));
		h.frames(1);

		// There are six rows: row 0 is "0" and rows 2 to 5 are the four slots in their default
		// form. Row 1 is not checked here.
		List<String> rows = h.saveRows();
		assertEquals(6, rows.size());
		assertEquals("0", rows.get(0));
		for (int slot = 2; slot < 6; slot++) {
			assertEquals("Empty|0|0|0|0|4|10|1|11|1|12|1|0|1|93891|", rows.get(slot));
		}
		assertEquals("Create a new profile?", title(h));
		// Accepting the prompt goes to state 5, the same screen the third menu button opens.
		h.button(true);
		assertEquals(5, h.res().app_state);
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		GameHost h = menu();
		h.tap(420, 25);
		assertEquals("Start on an empty slot", 5, h.res().app_state);
		// (480, 290) is the back button on each screen and returns to the menu, state 1.
		h.tap(480, 290);
		assertEquals(1, h.res().app_state);
		h.tap(420, 70);
		assertEquals(4, h.res().app_state);
		// Two frames pass on the library before its back button is tapped.
		h.frames(2);
		h.tap(480, 290);
		assertEquals(1, h.res().app_state);
		h.tap(420, 115);
		assertEquals(5, h.res().app_state);
		h.tap(480, 290);
		h.tap(420, 160);
		// The fourth button starts a web-view intent instead of changing app_state.
		Intent started = shadowOf(h.midlet).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://www.publisher.example", started.getDataString());
	}

	@Test
	public void backAsksBeforeLeaving() {
		GameHost h = menu();
		h.key(KeyEvent.KEYCODE_BACK);
		assertEquals("Exit the game?", title(h));
		h.button(false);
		assertNull(h.dialog());
		assertFalse(h.midlet.isFinishing());
		h.key(KeyEvent.KEYCODE_BACK);
		h.button(true);
		// Confirming clears the GameRun flag as well as finishing the activity.
		assertFalse(h.midlet.dis.GameRun);
		assertTrue(h.midlet.isFinishing());
	}

	static boolean playing(GameHost h) throws ReflectiveOperationException {
		// Sound's private field named "player" is read by reflection, so renaming that field
		// breaks every music check.
		Field f = Sound.class.getDeclaredField("player");
		f.setAccessible(true);
		MediaPlayer p = (MediaPlayer) f.get(h.res().BG);
		return p.isPlaying();
	}

	@Test
	public void menuKeySetsTheMusic() throws Exception {
		GameHost h = menu();
		assertTrue(playing(h));
		h.key(KeyEvent.KEYCODE_MENU);
		assertEquals("Settings", title(h));
		h.button(true);
		assertTrue("OK on an untouched box keeps it", h.res().haveMusic);
		assertTrue(playing(h));

		h.key(KeyEvent.KEYCODE_MENU);
		// check(0) toggles the first box each time, so the two rounds turn the music off and then
		// back on.
		h.check(0);
		h.button(true);
		assertFalse(h.res().haveMusic);
		assertFalse(playing(h));

		h.key(KeyEvent.KEYCODE_MENU);
		h.check(0);
		h.button(true);
		assertTrue(h.res().haveMusic);
		assertTrue(playing(h));
	}

	@Test
	public void readFile3ReadsEveryIntOfAnAsset() {
		GameHost h = host().start();
		byte[] bytes = h.midlet.dis.readFile("bullet/b0.bl", h.midlet);
		// Each int takes four bytes, so an asset of 40 bytes gives 10 ints.
		assertEquals(bytes.length / 4, h.midlet.dis.readFile3("bullet/b0.bl", h.midlet).length);
	}

	@Test
	public void fillRectCoversOnlyItsOwnSize() {
		GameHost h = host().start();
		h.midlet.dis.fillRect(h.gl, 100, 50, 30, 20, 0, 0, 0);
		// Vertex buffer entries 6 and 7 must hold 30 and 20, the rectangle's size, and not its far
		// corner at (130, 70).
		assertEquals(30f, h.midlet.dis.vertexBuffer.get(6), 0f);
		assertEquals(20f, h.midlet.dis.vertexBuffer.get(7), 0f);
	}
}
