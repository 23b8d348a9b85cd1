/*
 * Turns a purchase result into rewards. On RESULT_OK it credits the pending item, plays sound 19,
 * enters state 35, clears pendingItem and saves the game. On RESULT_USER_CANCELED it shows a toast
 * and clears pendingItem. Any other result leaves pendingItem set.
 */
package com.nordevel;

import android.os.Handler;

import billing.h;
import billing.k;

public final class PurchaseListener extends k {
	final GameMidlet midlet;

	public PurchaseListener(GameMidlet midlet, Handler handler) {
		super(midlet, handler);
		this.midlet = midlet;
	}

	@Override
	public final void a() {
	}

	@Override
	public final void a(h result) {
		if (result == h.RESULT_OK) {
			int item = this.midlet.game.game.pendingItem;
			// Items 0 to 2 only add points, item 3 only unlocks, and items 4 and 5 do both. Any
			// other value gets no reward but still plays the sound, changes the state and saves.
			switch (item) {
				case 0:
					midlet.game.game.points += 40000;
					break;
				case 1:
					midlet.game.game.points += 100000;
					break;
				case 2:
					midlet.game.game.points += 250000;
					break;
				case 3:
					midlet.game.game.unlocked = true;
					break;
				case 4:
					midlet.game.game.unlocked = true;
					midlet.game.game.points += 400000;
					break;
				case 5:
					midlet.game.game.unlocked = true;
					midlet.game.game.points += 1000000;
					break;
			}
			midlet.game.game.playSound(19);
			midlet.game.game.enterState(35);
			midlet.game.game.pendingItem = -1;
			midlet.game.game.saveGame();
		} else if (result == h.RESULT_USER_CANCELED) {
			midlet.showToast("Failure to purchase");
			midlet.game.game.pendingItem = -1;
		}
	}

	@Override
	public final void b() {
	}
}
