/*
 * Robolectric tests of buying the full version: checkOut taps the menu's buy button and then the
 * checkout button, and PayPalActivity answers either unpaid or paid. An unpaid answer leaves lite
 * set and the second save row at "1". A paid answer clears lite, writes "2" there and still holds
 * after a restart.
 */
package com.nordevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.paypal.android.MEP.PayPalActivity;
import com.paypal.android.MEP.PayPalPayment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job J28: buying the full version. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

	@After
	public void unpaid() {
		// The paid answer is set on the class itself, so without this reset it would carry into
		// the next test.
		PayPalActivity.answerPaidForTest(false);
	}

	/** The menu's buy button, then the cover's checkout button. */
	static void checkOut(GameHost h) throws InterruptedException {
		// Polls up to 100 times at 10 ms, one second of real time, for launchPayPalButton to
		// exist, and goes on even if it never does.
		for (int i = 0; i < 100 && h.midlet.launchPayPalButton == null; i++) {
			Thread.sleep(10);
		}
		h.tap(400, 280);
		assertEquals(36, h.res().app_state);
		h.frames(1);
		assertTrue(h.texts().contains("Check out"));
		h.tap(295, 285);
	}

	@Test
	public void theFullVersionIsBoughtOnlyByAPaidPayment() throws Exception {
		GameHost h = MenuTest.menu();
		assertTrue(h.res().lite);
		assertTrue("the buy button", h.lastQuads.containsKey(h.midlet.dis.images[36].textureId));
		checkOut(h);
		Intent payment = shadowOf(h.midlet).getNextStartedActivity();
		assertTrue(payment.getSerializableExtra("com.paypal.android.PAYPAL_PAYMENT") instanceof PayPalPayment);
		assertEquals("Failure to pay! no payment service here", ShadowToast.getTextOfLatestToast());
		assertTrue(h.res().lite);
		// Index 1 is the second row, ordered by _id.
		assertEquals("1", h.saveRows().get(1));
		h.tap(500, 300);
		assertEquals(1, h.res().app_state);

		PayPalActivity.answerPaidForTest(true);
		checkOut(h);
		assertFalse(h.res().lite);
		assertEquals("2", h.saveRows().get(1));
		assertEquals(1, h.res().app_state);
		// Once bought, the checkout button is detached from its parent view.
		assertNull(h.midlet.launchPayPalButton.getParent());
		h.restart();
		assertTrue(h.framesUntil(1, 200));
		assertFalse(h.res().lite);
	}

	@Test
	public void aLiteSaveStaysLiteAfterARestart() {
		ProfileTest.seed("0", "1", ProfileTest.ANN, ProfileTest.EMPTY, ProfileTest.EMPTY, ProfileTest.EMPTY);
		GameHost h = ProfileTest.boot();
		assertTrue(h.res().lite);
		h.restart();
		assertTrue(h.framesUntil(1, 200));
		assertTrue(h.res().lite);
	}
}
