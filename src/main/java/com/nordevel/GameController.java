/*
 * Turns touch events from the game view into changes on one shared GameBoard. onTap drives the
 * shop and battle menus, onClick and onLongTap drive the playfield, card pages and hand, onRelease
 * starts card drags, and onMove commits a dragged card. Some taps only raise flags (tapPending,
 * purchaseRequested, cancelRequested), and update consumes them on its next call. Every hit test
 * uses fixed pixel rectangles through contains, subtracting GameView.viewMode from x where the
 * area scrolls with the view. When board.autoPlay is false, most handlers first consult
 * board.frame and either drop the event or advance it with moveTo.
 */
package com.nordevel;

import android.graphics.Point;
import com.c.graphics.GameView;
import app.boss.Actor;
import app.boss.Card;
import app.boss.Monster;
import app.boss.Tweener;

public final class GameController implements GameCallback {

	// reference to the game canvas
	GameBoard board;

	/**
	 * Every handler dereferences board with no null check, so the controller needs a non-null
	 * board before the first event arrives.
	 */
	public GameController(GameBoard board) {
		this.board = board;
	}

	/**
	 * 检查点是否在矩形内
	 * 
	 * @param x 点X坐标
	 * @param y 点Y坐标
	 * @param L 矩形左边界
	 * @param T 矩形上边界
	 * @param R 矩形右边界
	 * @param B 矩形下边界
	 * @return true。点在矩形内，否则返回false
	 */
	public static boolean contains(float x, float y, float L, float T, float R,
			float B) {
		// Edges are exclusive, so contains(141, 10, 141, 0, 231, 43) is false. A rectangle with L
		// >= R or T >= B never matches.
		return x > L && x < R && y > T && y < B;
	}

	/**
	 * 处理菜单滚动事件
	 * 
	 * @param x 触摸点X坐标
	 * @param y 触摸点Y坐标
	 * @return 是否处理了菜单滚动
	 */
	private boolean tapMenu(float x, float y) {
		// Callers pass x already shifted by GameView.viewMode. A true result tells them to stop
		// processing the tap. The board.inBattle flag chooses between queue scrolling and magic
		// scrolling.
		boolean handled = false;

		// 上滚动按钮
		if (contains(x, y, 141, 0, 231, 43)) {
			if (board.inBattle) {
				board.scrollQueue();
			} else {
				board.scrollMagic();
			}
			handled = true;
		}
		// 下滚动按钮
		else if (contains(x, y, 151, 231, 232, 274)) {
			if (board.inBattle) {
				board.scrollDown();
			} else {
				board.scrollMagicDown();
			}
			handled = true;
		}

		return handled;
	}

	public final void update() {

		// At most one flag is served per call, in the order tapPending, purchaseRequested,
		// cancelRequested. Any other raised flag waits for a later update.
		if (board.tapPending) {
			board.playSound(8);
			if (board.inBattle) {
				// Both branches close and drop the dialog. Only the exitReady branch resets
				// exitTimer, sends message 4 and sets screen 6.
				if (board.exitReady) {
					board.exitTimer = 0;
					board.activity.handler.sendEmptyMessage(4);
					board.screen = 6;
					if (board.dialog != null) {
						board.dialog.close();
						board.dialog = null;
					}
				} else {
					board.enterState(37);
					if (board.dialog != null) {
						board.dialog.close();
						board.dialog = null;
					}
				}
			} else {
				// Mirrors the onTap button at 297..379 and needs battleCards to be non-empty.
				// canBuy compares column 10 of the selected row with column 11 of the first battle
				// card minus one. For example, 2 <= 3 - 1 sets canBuy to true.
				board.inBattle = true;
				board.tab = 4;
				board.selectedIndex = 0;
				board.inShop = true;
				board.playSound(8);
				board.selectedIndex = 0;
				if (board.statusTable.getValue(board.selectedIndex, 10) <= board.statusTable.getValue(
						((Card) board.battleCards.elementAt(0)).cardId, 11) - 1) {
					board.tab = 4;
					board.canBuy = true;
				} else {
					board.canBuy = false;
				}
				board.activity.handler.sendEmptyMessage(1);
				board.inShop = false;
			}
			// Cleared only after the work above, so one tap is handled exactly once.
			board.tapPending = false;
		}

		else if (board.purchaseRequested) {
			board.purchaseRequested = false;
			if (board.inBattle) {
				// In battle, the selected index is passed together with its column-10 status
				// value; outside battle, buyItem is called instead.
				board.rewardRoll(board.selectedIndex, board.statusTable
						.getValue(board.selectedIndex, 10));
			} else {
				board.buyItem();
			}
		}

		else if (board.cancelRequested) {
			// Returns to tab 5 with inShop set and asks the activity to refresh with message 1.
			board.cancelRequested = false;
			board.inShop = true;
			board.tab = 5;
			board.activity.handler.sendEmptyMessage(1);
		}
	}

	public final void onMove(float x, float y) {
		// Drags only matter once the player is on the playfield.
		if (!board.inPlayfield)
			return;

		boolean b = false;

		// 自己走的时候
		if (!board.autoPlay) {
			// In manual play nothing moves unless the frame is invincible. In phase 3 the drop
			// cell must satisfy matchesAll, and the frame advances to animIndex on a match or to
			// cooldown otherwise.
			if (!board.frame.invincibleFrame) {
				return;
			}
			if (board.frame.phase == 3) {
				int card = board.selectedCard;
				int row = GameBoard.rowOf(y);
				int col = GameBoard.columnOf(x);
				b = board.frame.matchesAll(card, row, col);
				if (b) {
					board.moveTo(board.frame.animIndex);
				} else {
					board.moveTo(board.frame.cooldown);
				}
			} else {
				b = true;
			}
		} else {
			// 自动走
			b = true;
		}
		// 可以走的时候
		if (b) {
			// 触摸区域
			if (contains(x, y, 40, 65, 490, 265)) {
				// Looks for the slot holding the selected card that is inactive and affordable. b
				// is reset so that card ids without a case below never commit. Only the first
				// matching slot is tried, and the method returns after it whether or not the
				// action applied.
				int n = board.battleSlots.size();
				for (int i = 0; i < n; i++) {
					Card card = (Card) board.battleSlots.elementAt(i);
					if (board.selectedCard == card.cardId && !card.active && board.mana >= card.range) {
						b = false;
						switch (board.selectedCard) {
						case 0:
							b = board.tapCell(x, y);
							break;
						case 2:
							b = board.castAt(x, y);
							break;
						case 3:
							b = board.tryMove(x, y);
							break;
						case 5:
							b = board.fuse((int) x, (int) y);
							break;
						case 6:
							b = board.castWithFlag(x, y, true);
							break;
						case 13:
							b = board.dragTo(x, y);
							break;
						}
						// A successful action spends the card: for example, mana 10 and range 3
						// leave 7. The selection and drag state are then cleared.
						if (b) {
							card.start();
							board.mana -= card.range;
							board.selectedCard = -1;
							board.dragging = false;
						}
						return;
					}
				}
			}
		}
	}

	public final void onTouch(float x, float y, int type) {
		// -1: no edge area was touched
		int n = -1;
		// Only type 0 with no scroll already running is handled. Left and right edges are 150 px
		// wide and 200 px tall around the vertical centre. Top and bottom edges are 140 px wide
		// and 100 px tall, so for a width of 480 the top edge spans x 171..309.
		if (type == 0 && board.scrollDir == -1) {
			// 上区域
			if (x > Display2.width / 2 - 70
					&& x < Display2.width / 2 + 70 && y < 100) {
				n = 0;
			}
			// 下区域
			else if (x > Display2.width / 2 - 70
					&& x < Display2.width / 2 + 70
					&& y > Display2.height - 100) {
				n = 1;
			}
			// 左区域
			else if (x < 150 && y > Display2.height / 2 - 100
					&& y < Display2.height / 2 + 100) {
				n = 2;
			}
			// 右区域
			else if (x > Display2.width - 150
					&& y > Display2.height / 2 - 100
					&& y < Display2.height / 2 + 100) {
				n = 3;
			}
			// 右下角
			else if (x > 400 && y > Display2.height - 100) {
				// Sets only helpTimer and leaves n at -1, so no scroll follows.
				board.helpTimer = 59;
			}

			// A scroll sets scrollDir, which blocks later touches here until scrollDir returns to
			// -1. It also moves the target 320 px vertically or 480 px horizontally from the
			// current scroll and sends message 2. Vertical moves keep tab within 0..2; the per-tab
			// counters are only read here, never changed.
			switch (n) {
			case 0:
				if (board.tab > 0) {
					board.scrollDir = 0;
					board.targetY = board.scrollY + 320;
					board.activity.handler.sendEmptyMessage(2);
				}
				break;
			case 1:
				if (board.tab < 2) {
					board.scrollDir = 1;
					board.targetY = board.scrollY - 320;
					board.activity.handler.sendEmptyMessage(2);
				}
				break;
			case 2:
				if (board.tab == 1) {
					if (board.pageCol > 0) {
						board.scrollDir = 2;
						board.targetX = board.scrollX + 480;
						board.activity.handler.sendEmptyMessage(2);
					}
				} else if (board.tab == 2) {
					if (board.pageRow > 0) {
						board.scrollDir = 2;
						board.targetX = board.scrollX + 480;
						board.activity.handler.sendEmptyMessage(2);
					}
				} else if (board.tab == 0) {
					if (board.magicIndex > 0) {
						board.scrollDir = 2;
						board.targetX = board.scrollX + 480;
						board.activity.handler.sendEmptyMessage(2);
					}
				}
				break;
			case 3:
				if (board.tab == 1) {
					if (board.pageCol < 19) {
						board.scrollDir = 3;
						board.targetX = board.scrollX - 480;
						board.activity.handler.sendEmptyMessage(2);
					}
				} else if (board.tab == 2) {
					// The limit is derived from the string table: with strings[2].length of 10,
					// pageRow may advance up to 4.
					if (board.pageRow < board.strings[2].length / 2 - 1) {
						board.scrollDir = 3;
						board.targetX = board.scrollX - 480;
						board.activity.handler.sendEmptyMessage(2);
					}
				} else if (board.tab == 0) {
					if (board.magicIndex < 13) {
						board.scrollDir = 3;
						board.targetX = board.scrollX - 480;
						board.activity.handler.sendEmptyMessage(2);
					}
				}
				break;
			}
		}
	}

	// 松开弹起
	public final void onRelease(float x, float y) {
		// Outside auto play and full-hit frames, only the top strip responds, using unshifted x,
		// and the release goes no further.
		if (board.autoPlay || board.frame.fullHit) {
		} else {

			if (contains(x, y, 89, 0, 390, 89)) {
				board.panelMode = 3;
				board.panelOpen = false;
			}
			return;
		}

		// For frame group 1, a release outside the frame is dropped, and in phase 0 a release
		// inside advances the frame.
		if (!board.autoPlay && board.frame.groupId == 1) {
			if (!board.frame.containsPoint((int) x, (int) y)) {
				return;
			}
			if (board.frame.phase == 0) {
				board.moveTo(board.frame.animIndex);
			}
		}

		// 点弹框
		tapTweeners(x, y);

		// A pending touch takes priority over every other use of the release.
		if (board.panelOpen) {
			if (board.pendingTouch != -1) {
				board.handleFire(x, y);
				return;
			}

			if (!board.inPlayfield) {
				return;
			}

			// 触摸区域
			if (contains(x, y, 40, 65, 490, 265)) {
				// Ids 0, 2, 3, 5 and 6 start a drag with the point snapped through columnCenterOf
				// and cellX. onMove also commits card 13, but card 13 never starts a drag here.
				switch (board.selectedCard) {
				case 0:
				case 2:
				case 3:
				case 5:
				case 6:
					board.dragging = true;
					board.dragX = GameBoard.columnCenterOf((int) x);
					board.dragY = GameBoard.cellX((int) y);
					break;
				}
			}
		} else if (!board.panelLocked) {
			if (contains(x - GameView.viewMode, y, 89, 0, 390, 60)) {
			}
		}
	}

	public final void onTap(float x, float y) {
		int cx;
		int cy;

		// 退出
		if (x > 394 && y > 272) {
			board.tapPending = true;
			board.tab = 5;
			return;
		} else if (x < 180 && y > 200) {
			com.dradalio.main.b.a(board.activity);
			com.dradalio.main.b.b(board.activity);
			return;
		} else if (x < 180 && y < 200) {
			com.dradalio.main.b.a(board.activity);
			// The returned string is parsed and the amount is added to credits before
			// commitCredits runs. A non-numeric string throws inside the try and is swallowed,
			// leaving credits unchanged.
			String s = com.dradalio.main.b.a();
			try {
				int amount = Integer.parseInt(s);
				com.dradalio.main.b.a(board.activity);
				com.dradalio.main.b.a(amount);
				board.credits = amount + board.credits;
				board.commitCredits();
				board.playSound(19);
			} catch (Exception e) {
			}
			return;
		} else if (contains(x, y, 297, 272, 379, 316)) {
			// These two buttons do not return, so the same tap continues into the mode-specific
			// section below using the mode just set.
			board.inBattle = true;
			board.tab = 4;
			board.selectedIndex = 0;
			board.inShop = true;
			board.playSound(8);
			board.selectedIndex = 0;
			if (board.statusTable.getValue(board.selectedIndex, 10) <= board.statusTable.getValue(
					((Card) board.battleCards.elementAt(0)).cardId, 11) - 1) {
				board.tab = 4;
				board.canBuy = true;
			} else {
				board.canBuy = false;
			}
			board.activity.handler.sendEmptyMessage(1);
			board.inShop = false;
		} else if (contains(x, y, 195, 272, 279, 316)) {
			board.inBattle = false;
			board.tab = 3;
			board.activity.handler.sendEmptyMessage(1);
			board.playSound(8);
		}

		if (board.inBattle) {
			// Any battle card in mode 4 blocks all further battle input for this tap.
			for (int i = 0; i < board.battleCards.size(); i++) {
				Card card = (Card) board.battleCards.elementAt(i);
				if (card.mode == 4) {
					return;
				}
			}

			if (tapMenu(x - GameView.viewMode, y)) {
				return;
			}
			// at most three cards are visible from the offset on
			int size = board.battleOffset + 3;
			// Checks at most three cards from battleOffset: for example, offset 2 with 7 cards
			// checks indexes 2, 3 and 4.
			for (int i = board.battleOffset; i < board.battleCards.size() && i < size; i++) {
				Card card = (Card) board.battleCards.elementAt(i);
				if (card.contains(x - GameView.viewMode, y)) {
					// Re-tapping the already selected card only consumes the tap. A new selection
					// compares columns 10 and 11 for the same card id, and when buying is possible
					// it parses selectedCost from itemData[...][7].
					if (board.selectedIndex != card.cardId) {
						board.selectedIndex = card.cardId;
						if (board.statusTable.getValue(board.selectedIndex, 10) <= board.statusTable
								.getValue(card.cardId, 11) - 1) {
							board.tab = 4;
							board.canBuy = true;
							board.selectedCost = Integer.parseInt(board.itemData[board.selectedIndex][7]);
						} else {
							board.tab = 4;
							board.canBuy = false;
						}
						board.inShop = false;
						board.activity.handler.sendEmptyMessage(1);
						board.playSound(18);
					}
					return;
				}
			}
			// The buy button only raises purchaseRequested, and update does the purchase. The
			// method always returns here, so the shop code below never runs in battle.
			if (board.canBuy) {
				if (board.inShop && contains(x - GameView.viewMode, y, 378, 205, 454, 246)) {
					board.purchaseRequested = true;
					board.playSound(19);
					return;
				}

				if (contains(x - GameView.viewMode, y, 243, 7, 350, 29)) {
					board.inShop = false;
					board.tab = 4;
					board.activity.handler.sendEmptyMessage(1);
					board.playSound(8);
				}
				else if (contains(x - GameView.viewMode, y, 350, 7, 456, 31)) {
					board.inShop = true;
					board.tab = 5;
					board.activity.handler.sendEmptyMessage(1);
					board.playSound(8);
				} else if (!board.inShop && contains(x - GameView.viewMode, y, 366, 200, 449, 238)) {
					board.cancelRequested = true;
				}
			}
			return;
		}

		cx = (int) x;
		cy = (int) y;
		// Same mode-4 guard as in battle, but this one covers the shop list.
		for (int i = 0; i < board.shopCards.size(); i++) {
			Card card = (Card) board.shopCards.elementAt(i);
			if (card.mode == 4) {
				return;
			}
		}
		if (tapMenu(cx - GameView.viewMode, cy)) {
			return;
		}
		int n = 0;
		int size = board.shopCards.size();
		// n caps the visible window at three cards starting from shopOffset.
		for (int i = board.shopOffset; i < size && n < 3; i++, n++) {
			Card card = (Card) board.shopCards.elementAt(i);
			if (card.contains(cx - GameView.viewMode, cy)) {
				if (board.shopSelected != i) {
					board.shopSelected = i;
					board.shopCardId = card.cardId;
					board.selectCard(card);
					board.activity.handler.sendEmptyMessage(1);
					board.playSound(18);
				}
				return;

			}
		}

		// Outside battle the same buy rectangle is gated by hasShopTarget rather than canBuy.
		if (board.hasShopTarget) {
			if (contains(cx - GameView.viewMode, cy, 378, 205, 454, 246)) {
				board.purchaseRequested = true;
				board.playSound(19);
			}
		}
	}

	// 点按钮
	public final void onClick(float x, float y) {

		// The bottom-right corner switches state according to screen and reopens the dialog if one
		// exists.
		if (x > 420 && y > 284) {
			switch (board.screen) {
			case 37:
				board.scene.goTo(6);
				break;

			default:
				board.enterState(18);
				break;
			}
			board.playSound(8);
			if (board.dialog != null) {
				board.dialog.open();
			}
			return;
		}

		if (!board.autoPlay) {
			// In manual play, taps are ignored unless the frame loops. For group 0, a tap outside
			// the frame in phase 0 sends the frame to cooldown and is dropped; a tap inside
			// advances it.
			if (!board.frame.loop) {
				return;
			}
			if (board.frame.groupId == 0) {
				if (!board.frame.containsPoint((int) x, (int) y)) {
					if (board.frame.phase == 0) {
						board.moveTo(board.frame.cooldown);
					}
					return;
				}
				if (board.frame.phase == 0) {
					board.moveTo(board.frame.animIndex);
				}
			}
		}

		if (y < 80) {

			if (contains(x - GameView.viewMode, y, 46, 0, 88, 60)) {
				board.layoutQueue();
				return;
			}
			else if (contains(x - GameView.viewMode, y, 400, 0, 440, 60)) {
				board.layoutHand();
				return;
			}
		}
		// 触摸单位
		int row = GameBoard.rowOf(y + 20);
		int col = GameBoard.columnOf(x);

		if (row >= 0 && row < 4) {
			int n = board.monsterLists[row].size();
			for (int i = 0; i < n; i++) {
				Monster unit = (Monster) board.monsterLists[row].elementAt(i);
				if (15 == unit.type && unit.state == 0x01) {
					if (unit.isAt(row, col)) {
						board.playSound(53);
						unit.state = 0x07;
						break;
					}
				}
			}
		}
		if (x > GameView.viewMode + 427 && y < 60) {
			board.addEffect(-2, x, y);
			return;
		}

		// A tap on any shop slot ends the click even when the card is active or gold is below
		// card.damage.
		for (int i = 0; i < board.shopSlots.size(); i++) {
			Card card = (Card) board.shopSlots.elementAt(i);
			if (card.contains(x - GameView.viewMode, y)) {
				if (!card.active && board.gold >= card.damage) {
					board.addEffect(card.cardId, x, y);
				}
				return;
			}
		}

		// None of these panel branches return, so the same click still reaches tweeners, actors
		// and the hand below.
		if (board.panelOpen) {
			if (x > Display2.width - 50 + GameView.viewMode
					&& y < 60) {
				board.inPlayfield = false;
				board.selectedCard = -1;
				board.clearBoard();
			} else if (contains(x, y, 161, 273, 398, 319)) {
				board.inPlayfield = true;
			}
			else if (contains(x - GameView.viewMode, y, 89, 0, 390, 60)) {
				board.inPlayfield = false;
				board.selectedCard = -1;
				board.clearBoard();
			}
		}

		// The result is not used, so a tweener hit does not stop the checks that follow.
		tapTweeners(x, y);

		// Only actors marked onHold respond, and the first one under the point consumes the click.
		for (int i = 0; i < 4; i++) {
			int n = board.actorLists[i].size();
			for (int j = 0; j < n; j++) {
				Actor actor = (Actor) board.actorLists[i].elementAt(j);
				if (actor.onHold) {
					if (actor.containsPoint(new Point((int) x, (int) y))) {
						actor.startAttack();
						return;
					}
				}
			}
		}

		if (board.inPlayfield) {
			if (!board.autoPlay && !board.frame.invincibleFrame) {
				return;
			}
			if (contains(x, y, 161, 273, 398, 319)) {
				for (int i = 0; i < board.battleSlots.size(); i++) {
					Card card = (Card) board.battleSlots.elementAt(i);
					int cardId = card.cardId;
					// An active or unaffordable card is skipped with continue, so a later card
					// under the same point can still match. A finished card ends the click.
					if (card.contains(x, y)) {
						if (card.finished) {
							return;
						}
						if (card.active || board.mana < card.range) {
							continue;
						}
						// 自己走的时候
						if (!board.autoPlay) {
							// Phase 6 accepts only a card that the frame marks as its target, and
							// then advances the frame.
							if (board.frame.phase == 6) {
								if (!board.frame.matchesTarget(1, cardId)) {
									return;
								}
								board.moveTo(board.frame.animIndex);
							}
						}
						// tapping the selected card again deselects it
						if (board.selectedCard == cardId) {
							board.selectedCard = -1;
							return;
						}
						// The ids in the switch act at once. Other ids stay selected and wait for
						// onMove. Id 5 clears the board but leaves b false, so the card stays
						// selected and is not spent.
						board.selectedCard = cardId;

						boolean b = false;

						switch (cardId) {

						case 1:
							b = board.enterPhase();
							break;

						case 4:
							b = board.rollBlock();
							break;

						case 5:
							board.clearBoard();
							break;

						case 7:
							b = board.buildDeck();
							break;

						case 8:
							b = board.castSpell();
							break;

						case 9:
							b = board.clearAll();
							break;
						}

						if (b) {
							card.start();
							board.mana -= card.range;
							board.selectedCard = -1;
							board.dragging = false;
						}
						return;
					}
				}
			} else if (contains(x, y, 40, 65, 490, 265)) {
				// Tapping the board with an affordable selected card starts the same drag as
				// onRelease.
				for (int i = 0; i < board.battleSlots.size(); i++) {
					Card card = (Card) board.battleSlots.elementAt(i);
					if (board.selectedCard == card.cardId && !card.active && board.mana >= card.range) {
						switch (board.selectedCard) {
						case 0:
						case 2:
						case 3:
						case 5:
						case 6:
							board.dragging = true;
							board.dragX = GameBoard.columnCenterOf((int) x);
							board.dragY = GameBoard.cellX((int) y);
							break;
						}
						break;
					}
				}
			}
		}

		// A pending touch is still forwarded after every check above that did not return.
		if (board.panelOpen) {
			if (board.pendingTouch != -1) {
				board.handleFire(x, y);
				return;
			}
		}
	}

	/**
	 * Returns true only in manual play, in phase 0, for a point outside the frame. A point inside
	 * the frame advances it as a side effect, so this should be called once per event.
	 */
	final boolean isOutsideFrame(float x, float y) {
		if (board.autoPlay) {
			return false;
		}
		if (board.frame.phase == 0) {
			if (!board.frame.containsPoint((int) x, (int) y)) {
				return true;
			} else {
				board.moveTo(board.frame.animIndex);
			}
		}
		return false;
	}

	public final void onLongTap(float x, float y) {
		if (isOutsideFrame(x, y)) {
			return;
		}

		// Frame phase 6 in manual play skips both button groups.
		if ((board.autoPlay || board.frame.phase != 6)) {
			// 战略
			if (board.inPlayfield) {
				// The first button needs at least one battle slot. The second leaves the playfield
				// without returning, so the !inPlayfield section below then runs for the same
				// point.
				if (board.battleSlots.size() > 0 && contains(x, y, 345, 70, 399, 135)) {
					switch (board.screen) {
					case 37:
						board.scene.goTo(15);
						break;

					default:
						board.enterState(17);
						break;
					}
					board.playSound(8);
					return;
				}
				else if (contains(x, y, 345, 206, 399, 260)) {
					switch (board.screen) {
					case 37:
						board.scene.nextState = 11;
						break;

					default:
						board.screen = 13;
						break;
					}
					board.selectedSpell = 0;
					board.selectedRune = 0;
					board.cursorSlot = 0;
					board.moveTo(1);
					board.inPlayfield = false;
					board.playSound(8);
				}
			}
			// 调牌
			else {
				// In auto play, except on screen 37, the strip needs card 1 or 16 among the shop
				// slots; otherwise dialog 4 is shown. Manual play skips this check.
				if (board.shopSlots.size() > 0 && x > 150 && x < 320 && y >= 250) {
					boolean hasKeyCard = false;
					for (int i = 0; i < board.shopSlots.size(); i++) {
						Card card = (Card) board.shopSlots.elementAt(i);
						if (1 == card.cardId || 16 == card.cardId) {
							hasKeyCard = true;
							break;
						}
					}
					if (!hasKeyCard && !(37 == board.screen)) {
						if (board.autoPlay) {
							board.activity.showDialog(4);
							return;
						}
					}
					switch (board.screen) {
					case 37:
						board.scene.goTo(12);
						break;

					default:
						board.enterState(14);
						break;
					}
					board.activity.handler.sendEmptyMessage(10);
					board.playSound(8);
					return;
				}
			}
		}

		if (!board.inPlayfield) {

			int n, i;

			// page arrows appear only with more than one page of cards
			if (board.pageCards.size() > 10) {
				// The forward arrow exists only on page 0 and the back arrow only on later pages,
				// so pageIndex alternates between 0 and 1 modulo pageCount. For example, going
				// from page 0 to page 1 sets itemOffset to 10.
				if (0 == board.pageIndex) {
					if (contains(x - GameView.viewMode, y, 362, 178, 412, 220)) {
						board.pageIndex++;
						board.pageIndex %= board.pageCount;
						board.itemOffset = board.pageIndex * 10;
						board.selectedItem = -1;
						board.playSound(8);
						return;
					}
				} else {
					if (contains(x - GameView.viewMode, y, 24, 174, 69, 225)) {
						board.pageIndex--;
						board.pageIndex %= board.pageCount;
						board.itemOffset = board.pageIndex * 10;
						board.selectedItem = -1;
						board.playSound(8);
						return;
					}
				}
			}

			boolean cardMoving = false;

			// A mode-4 card in either list blocks card taps and buttons for this long tap.
			for (i = 0; i < board.shopSlots.size(); i++) {
				Card card = (Card) board.shopSlots.elementAt(i);
				if (card.mode == 4) {
					cardMoving = true;
					break;
				}
			}

			if (!cardMoving) {
				for (i = 0; i < board.pageCards.size(); i++) {
					Card card = (Card) board.pageCards.elementAt(i);
					if (card.mode == 4) {
						cardMoving = true;
						break;
					}
				}
			}

			if (!cardMoving) {
				i = board.itemOffset;
				int j = 0;
				// Ten cards are visible from itemOffset. The first long tap selects a card and
				// shows its text at strings[1][cardId * 2] (card 3 reads index 6). A second long
				// tap on the same card adds it to a slot.
				for (; j < 10 && i < board.pageCards.size(); i++, j++) {
					Card card = (Card) board.pageCards.elementAt(i);
					if (card.contains(x - GameView.viewMode, y)) {
						if (board.selectedItem == i) {
							board.addSlot(card);
							board.selectedItem = -1;
							board.activity.handler.sendEmptyMessage(10);
						} else {
							board.selectedItem = i;
							board.activity.infoText.setText(board.strings[1][card.cardId * 2]);
							board.activity.handler.sendEmptyMessage(5);
						}
						board.playSound(37);
						return;
					}
				}
				// Only slots inside the top strip can be focused, and the shifted x is used.
				if (contains(x - GameView.viewMode, y, 89, 0, 390, 60)) {
					for (i = 0; i < board.shopSlots.size(); i++) {
						Card card = (Card) board.shopSlots.elementAt(i);
						if (card.contains(x - GameView.viewMode, y)) {
							board.focusLast(i);
							board.playSound(38);
							return;
						}
					}
				}
				if (contains(x - GameView.viewMode, y, 46, 0, 88, 60)) {
					board.layoutQueue();
				}
				else if (contains(x - GameView.viewMode, y, 400, 0, 440, 60)) {
					board.layoutHand();
				}
			}
			return;
		}

		int i;

		boolean cardMoving = false;

		// The playfield uses battleSlots and extraCards for the same mode-4 guard.
		for (i = 0; i < board.battleSlots.size(); i++) {
			Card card = (Card) board.battleSlots.elementAt(i);
			if (card.mode == 4) {
				cardMoving = true;
				break;
			}
		}

		if (!cardMoving) {
			for (i = 0; i < board.extraCards.size(); i++) {
				Card card = (Card) board.extraCards.elementAt(i);
				if (card.mode == 4) {
					cardMoving = true;
					break;
				}
			}
		}

		if (!cardMoving) {
			// Extra cards are tested before the hand strip, so an extra card overlapping the strip
			// wins.
			for (i = 0; i < board.extraCards.size(); i++) {
				Card card = (Card) board.extraCards.elementAt(i);
				if (card.contains(x, y)) {
					board.addQueue(card);
					board.playSound(37);
					return;
				}
			}

			if (contains(x, y, 161, 273, 398, 319)) {
				for (i = 0; i < board.battleSlots.size(); i++) {
					Card card = (Card) board.battleSlots.elementAt(i);
					if (card.contains(x, y)) {
						board.arrangeHand(i);
						board.playSound(38);
						return;
					}
				}
			}
		}
	}

	public final void tapTweeners(float x, float y) {

		// Only the first tweener under the point reacts, in list order 0..3. Mode 2 moves it to
		// one target and every other mode to the other. An exception on one element is swallowed
		// and the scan moves on to the next element.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < board.tweeners[i].size(); j++) {
				try {
					Tweener tweener = (Tweener) board.tweeners[i].elementAt(j);
					if (tweener.containsPoint(x, y)) {
						board.playSound(35);
						if (2 == tweener.mode) {
							tweener.moveTo(68, 300);
							return;
						}
						tweener.moveTo(22, 26);
						return;
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
