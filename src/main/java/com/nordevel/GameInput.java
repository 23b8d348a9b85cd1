/*
 * Turns raw touch events into game actions. touchBegan, touchMoved and touchEnded each switch on
 * the shared res.app_state and pass the coordinates to a per-screen handler, which tests them
 * against fixed pixel rectangles. All game state lives in the GameResource given to the
 * constructor, so the handlers work only by setting its fields or calling its methods. Many
 * screens record a choice on press (MenuIndex, pausemenu_isTouchingIdx, the shop_isTouch flags)
 * and act on it and clear it on release, so the press handler must run before the release handler.
 * While the tutorial runs (isSkipHowToPlay false), res.gameNowEvent decides which touches count
 * and receives success or failure events.
 */
package com.nordevel;

import Game.Card;
import Game.Item;
import Game.Soul;

import android.graphics.Point;
import android.view.View;
import android.widget.Toast;

import com.qualeren.lib.ORZCanvas;

/**
 * Takes the state and layout constants from GameConfig without qualification; apart from the last
 * touch point, all state it reads or writes belongs to res.
 */
public class GameInput implements GameConfig {
	/**
	 * Set on every touchBegan, and set again by TouchMove_GamePlaying when a move lands on the
	 * card bar and is not consumed there.
	 */
	float began_x, began_y;
	GameResource res;

	public GameInput(GameResource res) {
		this.res = res;
	}

	/**
	 * The comparisons are strict, so a point exactly on an edge is outside; the parameters are
	 * left, top, right and bottom. For example, x = 217 against a box starting at 217 is a miss.
	 */
	public boolean isTouchOff(float x, float y, float offset_x, float offset_y, float x1, float y1) {
		if (x > offset_x && x < x1 && y > offset_y && y < y1)
			return true;
		return false;
	}

	/**
	 * Records the press point first, then dispatches on app_state; states without a case ignore
	 * the press.
	 */
	public void touchBegan(float x, float y, int pointID) {
		began_x = x;
		began_y = y;
		switch (res.app_state) {
		case STATE_MAINMENU:
			touchMainMenu(x, y, pointID);
			break;
		case STATE_LIBRARY:
			TouchMove_Library(x, y, pointID);
			break;
		case STATE_PROFILE:
			touchProFlie(x, y, pointID);
			break;
		case STATE_WORLD_MAP:
			touchWorldMap(x, y);
			break;
		case STATE_GAME_ACTION:
			// Only once the action animation has reached its last frame, and only for a press
			// beyond (394, 272). touchEnded repeats this test and advances the money frame a
			// second time before it leaves the state.
			if (res.spx_gameAction.getFrame() >= res.spx_gameAction.getSequenceLength() - 1 && x > 394 && y > 272) {
				res.money.nextFrame();
			}
			break;
		case STATE_GAME_PLAYING:
			touchGamePlaying(x, y);
			break;
		case STATE_GAME_PASS:
			touchSoul(x, y);
			// picking up the dropped card
			if (res.GotCard != null && !res.GotCard.isPossess && res.GotCard.isTouched_x((int) x, (int) y)) {
				if (res.des_datas[IDX_DES_REWARDS_TYPE] == REWARDS_TYPE_MONEY) {
					res.playSound(IDX_SND_PASS_GOT_MONEY);
				} else {
					res.playSound(IDX_SND_PASS_GOT_ITEMV);
				}
				res.GotCard.disableDelay();
				res.GotCard.isPossess = true;
			}
			break;
		case STATE_GAME_CHOOSE_ITEM:
		case STATE_GAME_CHOOSE_MAGIC:
			touchGameChooseItem(x, y);
			break;
		case STATE_GAME_PAUSE:
			// The menu is a 194-pixel-wide column centred on the screen, with 50-pixel rows
			// starting at y = 90; y = 150 gives (60 / 50) = 1. The int cast truncates toward zero,
			// so y = 60 also gives 0. A touch outside the column keeps the previous index.
			if (x > (GameDispy.SCREEN_WIDTH - 194) / 2 && x < (GameDispy.SCREEN_WIDTH - 194) / 2 + 194) {
				res.pausemenu_isTouchingIdx = (int) ((y - 90) / 50);
			}
			break;
		// Both game-over screens resume the game on any touch, wherever it lands.
		case STATE_GAME_OVER_5:
			res.resumeGameData();
			break;
		case STATE_GAME_OVER_8:
			res.resumeGameData();
			break;
		case STATE_GAME_PASS_3:
			// The lower-right box beyond (380, 230) advances to the statistics screen; in
			// STATE_GAME_PASS_STATISTICS the same box resumes the game only once
			// pass_isDisplay_next is set.
			if (x > 380 && y > 230) {
				res.initState(STATE_GAME_PASS_STATISTICS);
			}
			break;
		case STATE_GAME_ENDING:
			// The ending can be dismissed only when gameEnding_spx_ACT is 10 and its animation
			// sits on the last frame; earlier touches do nothing.
			if (res.display.gameEnding_spx_ACT == 10) {
				if (res.spx_GameEnding.getFrame() == res.spx_GameEnding.getSequenceLength() - 1)
					res.initState(STATE_MAINMENU);
			}
			break;
		case STATE_GAME_PASS_STATISTICS:
			if (x > 380 && y > 230 && res.pass_isDisplay_next) {
				res.resumeGameData();
			}
			break;
		case STATE_SHOP:
			touchShopping(x, y);
			break;
		// State 36 has no named constant. A press beyond (450, 260) switches to state 1 and hides
		// launchPayPalButton.
		case 36:
			if (x > 450 && y > 260) {
				res.initState(1);
				res.mid.launchPayPalButton.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reacts only to pointer ids 0 and 2, within y 40 to 250. The right column picks a button from
	 * 83-pixel rows, so y = 130 gives (90 / 83) = 1 and the result is 0 to 2. Row 0 is allowed
	 * only when the selected profile's name equals the kong string resource; rows 1 and 2 are
	 * allowed only when it differs. A refused row leaves MenuIndex at -1, so touchEnded does
	 * nothing. The left column picks the profile slot from 62-pixel rows: y = 200 gives (160 / 62)
	 * = 2, and the largest result is 3.
	 */
	public void touchProFlie(float x, float y, int id) {
		if (id == 0 || id == 2) {
			if (y > 40 && y < 250) {
				if (x > 300 && x < 450) {
					res.MenuIndex = (int) ((y - 40) / 83);
					switch (res.MenuIndex) {
					case 0:
						if (!(res.mid.proFlieName[res.ProIndex].getText().toString().equals(res.mid
								.getString(R.string.kong)))) {
							res.MenuIndex = -1;
						}
						break;
					case 1:
						if ((res.mid.proFlieName[res.ProIndex].getText().toString().equals(res.mid
								.getString(R.string.kong)))) {
							res.MenuIndex = -1;
						}
						break;
					case 2:
						if ((res.mid.proFlieName[res.ProIndex].getText().toString().equals(res.mid
								.getString(R.string.kong)))) {
							res.MenuIndex = -1;
						}
						break;
					default:
						break;
					}
				} else if (x > 70 && x < 280) {
					res.ProIndex = (int) ((y - 40) / 62);
				}
			}
		}
	}

	public void touchWorldMap(float x, float y) {
		// the four arrows scroll the map, any other touch enters the level
		if (isTouchOff(x, y, 217, 4, 269, 43)) {
			res.worldmap_offset_state = 0;
		} else if (isTouchOff(x, y, 218, 282, 261, 316)) {
			res.worldmap_offset_state = 1;
		} else if (isTouchOff(x, y, 0, 140, 44, 178)) {
			res.worldmap_offset_state = 2;
		} else if (isTouchOff(x, y, 438, 148, 475, 184)) {
			res.worldmap_offset_state = 3;
		} else {
			res.worldmap_offset_state = -1;
			// In lite mode, a touch with LV above 4 shows the toast and switches to state 36
			// instead of loading.
			if (res.lite && res.LV > 4) {
				Toast.makeText(res.mid, "You finished lite version,Please buy full version!", Toast.LENGTH_LONG).show();
				res.initState(36);
			} else if (!res.item_worldmap.is_move_target) {
				if (res.LV % 7 == 0) {
					res.GameAction_InitPage();
				}
				if (res.LV % 7 == 0 && !res.ActionOver) {
					res.SetLoad(2);
				} else if (res.LV > 2) {
					res.initState(35);
				} else {
					res.SetLoad(1);
				}
			}
		}
	}

	/**
	 * Acts on whatever the matching press selected, then clears isTouching, bl_movingMagic and
	 * isMoving. Three early returns skip that reset: the library while a scroll is running,
	 * tutorial play when release is not allowed, and the choose-screen next button.
	 */
	public void touchEnded(float x, float y) {
		switch (res.app_state) {
		case STATE_MAINMENU:
			TouchEnd_MainMenu(x, y);
			break;
		case STATE_LIBRARY:
			// Handled only when no library scroll is in progress. The lower-right back button
			// returns to the main menu if the library was opened from there, otherwise calls
			// SetLoad(6), and it hides both library views. libBut is set to 58 and the button
			// sound plays on every release, not only on the button; the press sets 59.
			if (res.infolibrary_showOffset_state == -1) {
				if (x > 400 && y > GameDispy.SCREEN_HEIGHT - 100) {
					if (res.app_old_state == STATE_MAINMENU)
						res.initState(res.app_old_state);
					else
						res.SetLoad(6);
					res.mid.Lib_title.setVisibility(View.INVISIBLE);
					res.mid.sv.setVisibility(View.INVISIBLE);
				}
				res.libBut = 58;
				res.playSound(IDX_SND_BUTTON);
			} else {
				return;
			}
			break;
		case STATE_PROFILE:
			// The lower-right button checks whether the selected profile's text is literally
			// "null": if so it opens dialog 3, otherwise it goes to the main menu. It then clears
			// MenuIndex so the switch below does nothing.
			if (x > GameDispy.SCREEN_WIDTH - 100 && y > GameDispy.SCREEN_HEIGHT - 100) {
				if (res.mid.proFlieName[res.ProIndex].getText().toString().equals("null"))
					res.mid.showDialog(3);
				else
					res.initState(STATE_MAINMENU);
				res.MenuIndex = -1;
			}
			// MenuIndex comes from touchProFlie: 0 opens dialog 1, 1 enters the main menu and
			// calls ChangFlie(true) unless the name is "null", and 2 opens dialog 2. The index is
			// cleared afterwards in every case.
			switch (res.MenuIndex) {
			case 0:
				res.mid.showDialog(1);
				break;
			case 1:
				if (res.mid.proFlieName[res.ProIndex].getText().toString().equals("null")) {
					res.mid.showDialog(3);
				} else {
					res.initState(STATE_MAINMENU);
					res.ChangFlie(true);
				}
				break;
			case 2:
				res.mid.showDialog(2);
				break;
			default:
				break;
			}
			res.MenuIndex = -1;
			break;
		case STATE_GAME_ACTION:
			if (res.spx_gameAction.getFrame() >= res.spx_gameAction.getSequenceLength() - 1 && x > 394 && y > 272) {
				res.money.nextFrame();
				// After the same last-frame and corner test as touchBegan: LV above 2 opens the
				// shop, LV 0 opens dialog 6, and LV 1 or 2 loads with SetLoad(1).
				if (res.LV > 2) {
					res.initState(STATE_SHOP);
				} else {
					if (res.LV == 0) {
						res.mid.showDialog(6);
					} else {
						res.SetLoad(1);
					}
				}
			}
			break;
		case STATE_GAME_PLAYING:
			// During the tutorial a release is ignored unless the current event allows it; this
			// return also skips the flag reset at the end.
			if (!res.isSkipHowToPlay && !res.gameNowEvent.isAbleTouchEnded)
				return;
			// A dragged item is dropped at the release point first, then the release is also
			// offered to targeted magic.
			if (res.ItemSelect != -1) {
				res.setTouchItem_ToCItem(x, y);
			}
			TouchMap_Magic(x, y);
			break;
		case STATE_GAME_CHOOSE_ITEM:
		case STATE_GAME_CHOOSE_MAGIC:
			// When the tutorial did not swallow the touch, the lower-right button beyond (370,
			// 250) works only outside skill mode. It saves the current state into res.state before
			// SetLoad(5), and returns without clearing the touch flags.
			if (!HowToPlay_SkipChooseItem(x, y)) {
				if (x > 370 && y > 250 && !res.isSkillButton) {
					res.state = res.app_state;
					res.SetLoad(5);
					return;
				}
			}
			break;
		case STATE_GAME_PAUSE:
			touchGamePause(x, y);
			break;
		case STATE_SHOP:
			TouchEnd_Shop(x, y);
			break;
		default:
			break;
		}
		res.isTouching = false;
		res.bl_movingMagic = false;
		res.isMoving = false;
	}

	/**
	 * Casts a targeted skill on release. In the tutorial nothing happens unless isAbleBuildSkill
	 * is set. With check_type 3, the cell under the finger is checked, and either the success or
	 * the failure event is started; a failure also blocks the cast. Only the first card matching
	 * nowSkillID that is off delay and affordable is tried, and the loop stops after it even if
	 * the cast fails. Only ids 0, 2, 3, 5 and 6 are cast here; the others cast on press in
	 * touchGamePlaying.
	 */
	public void TouchMap_Magic(float x, float y) {
		if (res.isSkillButton) {
			boolean targetOk = true;
			if (!res.isSkipHowToPlay) {
				if (!res.gameNowEvent.isAbleBuildSkill)
					return;
				if (res.gameNowEvent.check_type == 3) {
					int skillID = res.nowSkillID;
					int row = res.GetMapRowWithY(y);
					int col = res.GetMapColWithX(x);
					if (!res.gameNowEvent.isCheckOk_ItemMap(skillID, row, col))
						targetOk = false;
					if (targetOk)
						res.Game_Init_Event(res.gameNowEvent.eventIdx_s);
					else
						res.Game_Init_Event(res.gameNowEvent.eventIdx_f);
				}
			}
			if (targetOk && isTouchOff(x, y, MAP_TOUCH_TILE_SX, MAP_TOUCH_TILE_SY, MAP_TOUCH_TILE_EX, MAP_TOUCH_TILE_EY)) {
				for (Card card : res.mySkillList) {
					if (res.nowSkillID == card.type && !card.isDelay && res.player_dander >= card.dander_need) {
						boolean cast = false;
						switch (res.nowSkillID) {
						case 0:
							cast = res.Magic_FireBall(x, y);
							break;
						case 2:
							cast = res.Magic_ItemTreat(x, y);
							break;
						case 3:
							cast = res.Magic_ElectricShock(x, y);
							break;
						case 5:
							cast = res.Magic_Exchange_Item((int) x, (int) y);
							break;
						case 6:
							cast = res.Magic_Firewall(x, y, true);
							break;
						default:
							break;
						}
						// A successful cast starts the card's delay, pays its dander and clears
						// the selection and the aim marker. Example: 50 dander and a card needing
						// 30 leaves 20.
						if (cast) {
							card.enableDelay();
							res.player_dander -= card.dander_need;
							res.nowSkillID = -1;
							res.bl_movingMagic = false;
						}
						break;
					}
				}
			}
		}
	}

	public void TouchMove_Library(float x, float y, int id) {
		// Only pointer 0 scrolls, and only when no scroll animation is running (state -1). The
		// chosen direction becomes infolibrary_showOffset_state, which blocks further scrolls and
		// releases until it is reset.
		if (id != 0 || res.infolibrary_showOffset_state != -1) {
			return;
		}
		// 0 = up, 1 = down, 2 = left, 3 = right
		int i = -1;
		if (x > GameDispy.SCREEN_WIDTH / 2 - 70 && x < GameDispy.SCREEN_WIDTH / 2 + 70 && y < 100) {
			i = 0;
		} else if (x > GameDispy.SCREEN_WIDTH / 2 - 70 && x < GameDispy.SCREEN_WIDTH / 2 + 70
				&& y > GameDispy.SCREEN_HEIGHT - 100) {
			i = 1;
		} else if (x < 150 && y > GameDispy.SCREEN_HEIGHT / 2 - 100 && y < GameDispy.SCREEN_HEIGHT / 2 + 100) {
			i = 2;
		} else if (x > GameDispy.SCREEN_WIDTH - 150 && y > GameDispy.SCREEN_HEIGHT / 2 - 100
				&& y < GameDispy.SCREEN_HEIGHT / 2 + 100) {
			i = 3;
		} else if (x > 400 && y > GameDispy.SCREEN_HEIGHT - 100) {
			res.libBut = 59;
		}
		switch (i) {
		// Vertical moves go between pages 0 to 2 of infolibrary_isShowType, 320 pixels apart. Up
		// raises the target y and needs a page above 0; down lowers it and needs a page below 2.
		// Only the target is set here; message 2 to mHandler starts the movement.
		case 0:
			if (res.infolibrary_isShowType > 0) {
				res.infolibrary_showOffset_state = i;
				res.infolibrary_showOffset_target_y = res.infolibrary_showOffset_y + 320;
				res.mid.mHandler.sendEmptyMessage(2);
			}
			break;
		case 1:
			if (res.infolibrary_isShowType < 2) {
				res.infolibrary_showOffset_state = i;
				res.infolibrary_showOffset_target_y = res.infolibrary_showOffset_y - 320;
				res.mid.mHandler.sendEmptyMessage(2);
			}
			break;
		// Horizontal moves step 480 pixels per entry within the current page, and left raises the
		// target x. The upper limit depends on the page: index 15 for page 1, 12 for page 0, and
		// for page 2 half the length of Lib_str[2] minus one, because that array holds two strings
		// per entry (20 strings give a last index of 9).
		default:
			if (res.infolibrary_isShowType == 1) {
				switch (i) {
				case 2:
					if (res.lib_Idx_devil > 0) {
						res.infolibrary_showOffset_state = i;
						res.infolibrary_showOffset_target_x = res.infolibrary_showOffset_x + 480;
						res.mid.mHandler.sendEmptyMessage(2);
					}
					break;
				case 3:
					if (res.lib_Idx_devil < 15) {
						res.infolibrary_showOffset_state = i;
						res.infolibrary_showOffset_target_x = res.infolibrary_showOffset_x - 480;
						res.mid.mHandler.sendEmptyMessage(2);
					}
					break;
				default:
					break;
				}
			} else if (res.infolibrary_isShowType == 2) {
				switch (i) {
				case 2:
					if (res.lib_Idx_enemy > 0) {
						res.infolibrary_showOffset_state = i;
						res.infolibrary_showOffset_target_x = res.infolibrary_showOffset_x + 480;
						res.mid.mHandler.sendEmptyMessage(2);
					}
					break;
				case 3:
					if (res.lib_Idx_enemy < res.Lib_str[2].length / 2 - 1) {
						res.infolibrary_showOffset_state = i;
						res.infolibrary_showOffset_target_x = res.infolibrary_showOffset_x - 480;
						res.mid.mHandler.sendEmptyMessage(2);
					}
					break;
				default:
					break;
				}
			} else if (res.infolibrary_isShowType == 0) {
				switch (i) {
				case 2:
					if (res.lib_Idx_magic > 0) {
						res.infolibrary_showOffset_state = i;
						res.infolibrary_showOffset_target_x = res.infolibrary_showOffset_x + 480;
						res.mid.mHandler.sendEmptyMessage(2);
					}
					break;
				case 3:
					if (res.lib_Idx_magic < 13 - 1) {
						res.infolibrary_showOffset_state = i;
						res.infolibrary_showOffset_target_x = res.infolibrary_showOffset_x - 480;
						res.mid.mHandler.sendEmptyMessage(2);
					}
					break;
				default:
					break;
				}
			}
			break;
		}
	}

	/**
	 * Only three screens react to moves: play, where dragging also collects souls; the level-pass
	 * screen, which only collects souls; and pause, where the highlighted row follows the finger
	 * exactly as in touchBegan.
	 */
	void touchMoved(float x, float y, int id) {
		switch (res.app_state) {
		case STATE_GAME_PLAYING:
			TouchMove_GamePlaying(x, y, id);
			break;
		case STATE_GAME_PASS:
			touchSoul(x, y);
			break;
		case STATE_GAME_PAUSE:
			if (x > (GameDispy.SCREEN_WIDTH - 194) / 2 && x < (GameDispy.SCREEN_WIDTH - 194) / 2 + 194) {
				res.pausemenu_isTouchingIdx = (int) ((y - 90) / 50);
			}
			break;
		default:
			break;
		}
	}

	public void TouchMove_GamePlaying(float x, float y, int id) {
		// In the tutorial, moves are dropped unless isAbleTouchMoved is set. With touch_type 1 the
		// move must hit the event area, and a hit on a check_type 0 event starts the success
		// event. Moves outside that area end here.
		if (!res.isSkipHowToPlay && !res.gameNowEvent.isAbleTouchMoved)
			return;
		if (!res.isSkipHowToPlay) {
			if (res.gameNowEvent.touch_type == 1) {
				if (res.gameNowEvent.isCollition((int) x, (int) y)) {
					if (res.gameNowEvent.check_type == 0) {
						res.Game_Init_Event(res.gameNowEvent.eventIdx_s);
					}
				} else {
					return;
				}
			}
		}
		touchSoul(x, y);
		// While the item bar accepts touches, a move does one of three things. It repositions a
		// dragged item. In skill mode over the map, it places the aim marker for targeted skills
		// 0, 2, 3, 5 and 6 at tile coordinates. With nothing selected and not already moving, a
		// move over the card bar with pointer 0 outside the tutorial starts the bar sliding with
		// offset -3 and locks it.
		if (res.enable_touch_itemBar) {
			if (res.ItemSelect != -1) {
				res.setTouchItem_XY(x, y);
			} else if (res.isSkillButton) {
				if (isTouchOff(x, y, MAP_TOUCH_TILE_SX, MAP_TOUCH_TILE_SY, MAP_TOUCH_TILE_EX, MAP_TOUCH_TILE_EY)) {
					switch (res.nowSkillID) {
					case 0:
					case 2:
					case 3:
					case 5:
					case 6:
						res.bl_movingMagic = true;
						res.xy_movingMagic_x = res.GetItemXWithMapX((int) x);
						res.xy_movingMagic_y = res.GetItemYWithMapY((int) y);
						break;
					default:
						break;
					}
				}
			} else if (!res.isMoving) {
				if (isTouchOff(x - ORZCanvas.offset2, y, GAME_CARD_BAR_SX, GAME_CARD_BAR_SY, GAME_CARD_BAR_EX, GAME_CARD_BAR_EY)) {
					switch (id) {
					case 0:
						if (res.isSkipHowToPlay) {
							res.each_game_itemBarOffset = -3;
							res.enable_touch_itemBar = false;
							return;
						}
						break;
					default:
						break;
					}
					began_x = x;
					began_y = y;
				}
			}
		} else {
			// When the bar is locked, pointer 1 moving inside the top strip from x 89 to 390 sets
			// the offset to 3, the opposite sign, and locks it again.
			if (isTouchOff(x, y, 89, 0, 390, 89)) {
				switch (id) {
				case 1:
					res.each_game_itemBarOffset = 3;
					res.enable_touch_itemBar = false;
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * The lower-right next button is only flagged here, with show type 5; TouchEnd_Shop acts on it
	 * on release. The two tab buttons switch between the skill tab (show type 4) and the item tab
	 * (show type 3) and post message 1. The same touch is then also passed to the current tab's
	 * handler.
	 */
	public void touchShopping(float x, float y) {
		if (x > 394 && y > 272) {
			res.shop_isTouchNext = true;
			res.infolibrary_isShowType = 5;
		} else {
			if (isTouchOff(x, y, 297, 272, 379, 316)) {
				res.isShopSkillButton = true;
				res.infolibrary_isShowType = 4;
				res.shop_display_skill_nowDisplayIdx = 0;
				res.shop_display_skill_nextLevel = true;
				res.playSound(IDX_SND_BUTTON);
				res.shop_display_skill_nowDisplayIdx = 0;
				// Skill data columns 10 and 11 are compared, and an upgrade is offered when column
				// 10 is strictly below column 11: 2 against 3 offers one, 3 against 3 does not.
				if (res.Skill.getData(
						res.shop_display_skill_nowDisplayIdx,
						9 + 1,
						true) <= res.Skill
						.getData(res.shop_display_skill_nowDisplayIdx, 9 + 2, true) - 1) {
					res.infolibrary_isShowType = 4;
					res.shop_display_skill_needUpgrade = true;
				} else {
					res.shop_display_skill_needUpgrade = false;
				}
				res.mid.mHandler.sendEmptyMessage(1);
				res.shop_display_skill_nextLevel = false;
			} else if (isTouchOff(x, y, 195, 272, 279, 316)) {
				res.isShopSkillButton = false;
				res.infolibrary_isShowType = 3;
				res.mid.mHandler.sendEmptyMessage(1);
				res.playSound(IDX_SND_BUTTON);
			}
			if (res.isShopSkillButton) {
				TouchShop_SkillShop(x, y);
			} else {
				TouchShop_ItemShop((int) x, (int) y);
			}
		}
	}

	/**
	 * Uses the flag the press set, and at most one of them per release. Next on the skill tab
	 * leaves the shop: from the world map or the action screen it loads with SetLoad(1), posts
	 * message 4 and closes BG if it is present; from anywhere else it returns to app_old_state.
	 * Next on the item tab switches to the skill tab with the same setup as touchShopping. Buy
	 * upgrades the shown skill from its column-10 value, or buys the shown item. Upgrade flips to
	 * the next-level page.
	 */
	public void TouchEnd_Shop(float x, float y) {
		if (res.shop_isTouchNext) {
			res.playSound(IDX_SND_BUTTON);
			if (res.isShopSkillButton) {
				switch (res.app_old_state) {
				case STATE_WORLD_MAP:
				case STATE_GAME_ACTION:
					res.SetLoad(1);
					res.mid.mHandler.sendEmptyMessage(4);
					if (res.BG != null)
						res.BG.Close();
					break;
				default:
					res.initState(res.app_old_state);
					break;
				}
			} else {
				res.isShopSkillButton = true;
				res.infolibrary_isShowType = 4;
				res.shop_display_skill_nowDisplayIdx = 0;
				res.shop_display_skill_nextLevel = true;
				res.playSound(IDX_SND_BUTTON);
				res.shop_display_skill_nowDisplayIdx = 0;
				if (res.Skill.getData(res.shop_display_skill_nowDisplayIdx, 9 + 1, true) <= res.Skill.getData(
						res.shop_display_skill_nowDisplayIdx, 9 + 2, true) - 1) {
					res.infolibrary_isShowType = 4;
					res.shop_display_skill_needUpgrade = true;
				} else {
					res.shop_display_skill_needUpgrade = false;
				}
				res.mid.mHandler.sendEmptyMessage(1);
				res.shop_display_skill_nextLevel = false;
			}
			res.shop_isTouchNext = false;
		} else if (res.shop_isTouchBuy) {
			res.shop_isTouchBuy = false;
			if (res.isShopSkillButton) {
				int level = res.Skill.getData(res.shop_display_skill_nowDisplayIdx, 9 + 1, true);
				res.upgradeSkill(res.shop_display_skill_nowDisplayIdx, level);
			} else {
				res.Shop_BuyItem();
			}
		} else if (res.shop_isTouchUpgrade) {
			res.shop_isTouchUpgrade = false;
			res.shop_display_skill_nextLevel = true;
			res.infolibrary_isShowType = 5;
			res.mid.mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Touches are ignored while any skill card is animating, and the scroll arrows take priority.
	 * Only the three cards from shop_display_skill_idx onward can be picked; the selection is
	 * stored by card.type, and touching the already shown card does nothing. When an upgrade
	 * exists, the buy box works only on the next-level page and the upgrade box only on the
	 * current page. The two boxes overlap, so nextLevel decides which one a touch hits. The two
	 * header tabs switch between show types 4 and 5.
	 */
	public void TouchShop_SkillShop(float x, float y) {
		int i, j;
		// ignore touches while a card is still moving
		for (i = 0; i < res.shopSkillList.size(); i++) {
			Card card = res.shopSkillList.elementAt(i);
			if (card.state == STATE_MOVE) {
				return;
			}
		}
		if (TouchShop_CardUpAndDown(x - ORZCanvas.offset2, y)) {
			return;
		}
		for (i = res.shop_display_skill_idx, j = 0; i < res.shopSkillList.size() && j < 3; i++, j++) {
			Card card = res.shopSkillList.elementAt(i);
			if (card.isTouched_x(x - ORZCanvas.offset2, y)) {
				if (res.shop_display_skill_nowDisplayIdx != card.type) {
					res.shop_display_skill_nowDisplayIdx = card.type;
					if (res.Skill.getData(res.shop_display_skill_nowDisplayIdx, 9 + 1, true) <= res.Skill.getData(
							card.type, 9 + 2, true) - 1) {
						res.infolibrary_isShowType = 4;
						res.shop_display_skill_needUpgrade = true;
					} else {
						res.infolibrary_isShowType = 4;
						res.shop_display_skill_needUpgrade = false;
					}
					res.shop_display_skill_nextLevel = false;
					res.mid.mHandler.sendEmptyMessage(1);
					res.playSound(IDX_SHOP_TOUCH_ITEM);
				}
				return;
			}
		}
		if (res.shop_display_skill_needUpgrade) {
			if (res.shop_display_skill_nextLevel
					&& isTouchOff(x - ORZCanvas.offset2, y, 378, 205, 378 + 76, 205 + 41)) {
				res.shop_isTouchBuy = true;
				res.playSound(IDX_SHOP_TOUCH_BUY);
				return;
			} else if (isTouchOff(x - ORZCanvas.offset2, y, 243, 7, 350, 29)) {
				res.shop_display_skill_nextLevel = false;
				res.infolibrary_isShowType = 4;
				res.mid.mHandler.sendEmptyMessage(1);
				res.playSound(IDX_SND_BUTTON);
				return;
			} else if (isTouchOff(x - ORZCanvas.offset2, y, 350, 7, 456, 31)) {
				res.shop_display_skill_nextLevel = true;
				res.infolibrary_isShowType = 5;
				res.mid.mHandler.sendEmptyMessage(1);
				res.playSound(IDX_SND_BUTTON);
				return;
			} else if (!res.shop_display_skill_nextLevel
					&& isTouchOff(x - ORZCanvas.offset2, y, 366, 200, 366 + 83, 200 + 38)) {
				res.shop_isTouchUpgrade = true;
				return;
			}
		}
	}

	/**
	 * Same guard, arrows and three-card window as the skill shop, but the selection is stored as
	 * the list index i rather than the card type. The buy box only raises shop_isTouchBuy, which
	 * TouchEnd_Shop consumes on release, and it works only when shop_display_item_needBuy is set.
	 */
	public void TouchShop_ItemShop(int x, int y) {
		int i, j;
		// ignore touches while a card is still moving
		for (i = 0; i < res.saleItemList.size(); i++) {
			Card card = res.saleItemList.elementAt(i);
			if (card.state == STATE_MOVE) {
				return;
			}
		}
		if (TouchShop_CardUpAndDown(x - ORZCanvas.offset2, y)) {
			return;
		}
		for (i = res.shop_display_item_idx, j = 0; i < res.saleItemList.size() && j < 3; i++, j++) {
			Card card = res.saleItemList.elementAt(i);
			if (card.isTouched_x(x - ORZCanvas.offset2, y)) {
				if (res.shop_display_item_nowDisplayIdx != i) {
					res.shop_display_item_nowDisplayIdx = i;
					res.Shop_ChangeItemDisplay(card);
					res.mid.mHandler.sendEmptyMessage(1);
					res.playSound(IDX_SHOP_TOUCH_ITEM);
				}
				return;
			}
		}
		if (res.shop_display_item_needBuy && isTouchOff(x - ORZCanvas.offset2, y, 378, 205, 378 + 76, 205 + 41)) {
			res.shop_isTouchBuy = true;
			res.playSound(IDX_SHOP_TOUCH_BUY);
		}
	}

	/**
	 * The top box calls the Down list method and the bottom box the Up one, for whichever tab
	 * isShopSkillButton selects. Returning true tells the caller the touch is used up.
	 */
	boolean TouchShop_CardUpAndDown(float x, float y) {
		if (isTouchOff(x, y, 141, 0, 231, 43)) {
			if (res.isShopSkillButton) {
				res.Shop_SetSkillListDown();
			} else {
				res.Shop_SetItemList_Down();
			}
			return true;
		} else if (isTouchOff(x, y, 151, 231, 232, 274)) {
			if (res.isShopSkillButton) {
				res.Shop_SetSkillListUp();
			} else {
				res.Shop_SetItemList_Up();
			}
			return true;
		}
		return false;
	}

	public void touchMainMenu(float x, float y, int id) {
		// Only pointer 0 counts. The four stacked buttons on the right set MenuIndex 0 to 3 and
		// play the sound, and the action waits for release. In lite mode, the lower-right area
		// jumps to state 36 at once.
		if (id == 0) {
			if (isTouchOff(x, y, 373, 8, 472, 42)) {
				res.MenuIndex = 0;
				res.playSound(IDX_SND_BUTTON);
			} else if (isTouchOff(x, y, 372, 56, 468, 87)) {
				res.MenuIndex = 1;
				res.playSound(IDX_SND_BUTTON);
			} else if (isTouchOff(x, y, 373, 99, 472, 133)) {
				res.MenuIndex = 2;
				res.playSound(IDX_SND_BUTTON);
			} else if (isTouchOff(x, y, 371, 144, 473, 178)) {
				res.MenuIndex = 3;
				res.playSound(IDX_SND_BUTTON);
			} else if (res.lite) {
				if (isTouchOff(x, y, 330, 240, 473, 320)) {
					res.initState(36);
				}
			}
		}
	}

	/**
	 * Acts on the pressed button no matter where the finger is released. Button 0 opens the
	 * profile screen when the selected name matches kong ignoring case. Otherwise it loads with
	 * SetLoad(3) and wraps LV from 28 or more back to 3, so LV = 30 becomes 3, then posts message
	 * 11.
	 */
	public void TouchEnd_MainMenu(float x, float y) {
		switch (res.MenuIndex) {
		case 0:
			if (res.mid.proFlieName[res.ProIndex].getText().toString()
					.equalsIgnoreCase(res.mid.getString(R.string.kong))) {
				res.initState(STATE_PROFILE);
			} else {
				res.SetLoad(3);
				if (res.LV >= 28)
					res.LV = 3;
				res.mid.mHandler.sendEmptyMessage(11);
			}
			break;
		case 1:
			res.initState(STATE_LIBRARY);
			break;
		case 2:
			res.initState(STATE_PROFILE);
			break;
		case 3:
			res.mid.OpenUrl();
			break;
		}

		res.MenuIndex = -1;
	}

	/**
	 * The row comes from the press or a move. Row 1 stores app_state into res.state before
	 * SetLoad(5), and row 3 posts message 6 only when a tip is present. The sound plays for any
	 * index other than -1, including rows with no action, and the index is always cleared.
	 */
	public void touchGamePause(float x, float y) {
		switch (res.pausemenu_isTouchingIdx) {
		case 0:
			res.initState(STATE_MAINMENU);
			break;
		case 1:
			res.state = res.app_state;
			res.SetLoad(5);
			break;
		case 2:
			res.resumeGameData();
			break;
		case 3:
			if (res.gameNowTips != null) {
				res.mid.mHandler.sendEmptyMessage(6);
			}
			res.initState(STATE_GAME_PAUSE_BACK);
			break;
		default:
			break;
		}
		if (res.pausemenu_isTouchingIdx != -1)
			res.playSound(IDX_SND_BUTTON);
		res.pausemenu_isTouchingIdx = -1;
	}

	public void touchGamePlaying(float x, float y) {
		// pause button in the lower right corner
		if (x > 420 && y > 284) {
			res.initState(STATE_GAME_PAUSE);
			res.playSound(IDX_SND_BUTTON);
			return;
		}
		if (!res.isSkipHowToPlay) {
			if (!res.gameNowEvent.isAbleTouchBegan)
				return;
			// With touch_type 0, a hit on the event area starts the success event and a miss
			// starts the failure event, both only for check_type 0. A miss always ends the
			// handling.
			if (res.gameNowEvent.touch_type == 0) {
				if (res.gameNowEvent.isCollition((int) x, (int) y)) {
					if (res.gameNowEvent.check_type == 0) {
						res.Game_Init_Event(res.gameNowEvent.eventIdx_s);
					}
				} else {
					if (res.gameNowEvent.check_type == 0) {
						res.Game_Init_Event(res.gameNowEvent.eventIdx_f);
					}
					return;
				}
			}
		}
		// item bar at the top
		if (y < 80) {
			if (isTouchOff(x - ORZCanvas.offset2, y, TOUCH_ITEM_BAR_LEFT_SX, TOUCH_ITEM_BAR_LEFT_SY, TOUCH_ITEM_BAR_LEFT_EX, TOUCH_ITEM_BAR_LEFT_EY)) {
				res.setItemBarRight();
				return;
			}
			if (isTouchOff(x - ORZCanvas.offset2, y, TOUCH_ITEM_BAR_RIGHT_SX, TOUCH_ITEM_BAR_RIGHT_SY, TOUCH_ITEM_BAR_RIGHT_EX, TOUCH_ITEM_BAR_RIGHT_EY)) {
				res.setItemBarLeft();
				return;
			}
			// The top-right area beyond offset2 + 427 starts dragging the special item id -2.
			if (x > ORZCanvas.offset2 + 427 && y < 60) {
				res.setTouchItem_Spx(-2, x, y);
				return;
			}

			// Touching an item card starts a drag only when the card is off delay and player_soul
			// covers soul_need; the touch is used up either way.
			for (int i = 0; i < res.myItemList.size(); i++) {
				Card card = res.myItemList.elementAt(i);
				if (card.isTouched_x(x - ORZCanvas.offset2, y)) {
					if (!card.isDelay && res.player_soul >= card.soul_need) {
						res.setTouchItem_Spx(card.type, x, y);
					}
					return;
				}
			}
		}
		// Switches between item and skill mode. The top-right corner and the card bar select item
		// mode and reset the exchange magic; the skill bar selects skill mode. Processing
		// continues afterwards.
		if (res.enable_touch_itemBar) {
			if (x > GameDispy.SCREEN_WIDTH - 50 + ORZCanvas.offset2 && y < 60) {
				res.isSkillButton = false;
				res.nowSkillID = -1;
				res.Magic_Exchange_Init();
			} else if (isTouchOff(x, y, CHOOSE_SKILL_BAR_SX, CHOOSE_SKILL_BAR_SY, CHOOSE_SKILL_BAR_EX, CHOOSE_SKILL_BAR_EY)) {
				res.isSkillButton = true;
			} else if (isTouchOff(x - ORZCanvas.offset2, y, GAME_CARD_BAR_SX, GAME_CARD_BAR_SY, GAME_CARD_BAR_EX, GAME_CARD_BAR_EY)) {
				res.isSkillButton = false;
				res.nowSkillID = -1;
				res.Magic_Exchange_Init();
			}
		}
		// Collecting a soul does not end the handling, so the same touch can also trigger a
		// devil's laser or a skill.
		touchSoul(x, y);
		// The first devil in any of the four lists that can laser attack and contains the point
		// fires, and that ends the touch.
		for (int i = 0; i < 4; i++) {
			for (Item item : res.aryAllDevil[i]) {
				if (item.isCanLaserAttack && item.checkCollitionsWithPoint(new Point((int) x, (int) y))) {
					item.SetLaserAttack();
					return;
				}
			}
		}
		if (res.isSkillButton) {
			if (res.isSkipHowToPlay || res.gameNowEvent.isAbleBuildSkill) {
				// skill bar at the bottom
				if (isTouchOff(x, y, CHOOSE_SKILL_BAR_SX, CHOOSE_SKILL_BAR_SY, CHOOSE_SKILL_BAR_EX, CHOOSE_SKILL_BAR_EY)) {
					// Touching a cooling-down card ends the touch. An affordable card that is off
					// delay is selected, and in the tutorial with check_type 6 it must be the card
					// the event expects. Touching the selected card again deselects it. Ids 1, 4,
					// 7, 8 and 9 cast immediately. Id 5 resets the exchange and stays selected.
					// Targeted ids wait for TouchMap_Magic on release. A card that cannot be used
					// is skipped, and the loop goes on to the other cards.
					for (Card card : res.mySkillList) {
						int id = card.type;
						if (card.isTouched_x(x, y)) {
							if (card.isCoolDown)
								return;
							if (!card.isDelay && res.player_dander >= card.dander_need) {
								if (!res.isSkipHowToPlay) {
									if (res.gameNowEvent.check_type == 6) {
										if (!res.gameNowEvent.isCheckCardChoose(1, id))
											return;
										res.Game_Init_Event(res.gameNowEvent.eventIdx_s);
									}
								}
								if (res.nowSkillID == id) {
									res.nowSkillID = -1;
									return;
								}
								res.nowSkillID = id;

								boolean cast = false;

								switch (id) {
								case 1:
									cast = res.Magic_EnemyColdStop();
									break;
								case 4:
									cast = res.Magic_ItemSpeedUp();
									break;
								case 5:
									res.Magic_Exchange_Init();
									break;
								case 7:
									cast = res.Magic_AllEnemyShock(true);
									break;
								case 8:
									cast = res.Magic_Doomsday();
									break;
								case 9:
									cast = res.Magic_CardEnable();
									break;
								default:
									break;
								}
								if (cast) {
									card.enableDelay();
									res.player_dander -= card.dander_need;
									res.nowSkillID = -1;
									res.bl_movingMagic = false;
								}
								return;
							}
						}
					}
					return;
				} else if (isTouchOff(x, y, MAP_TOUCH_TILE_SX, MAP_TOUCH_TILE_SY, MAP_TOUCH_TILE_EX, MAP_TOUCH_TILE_EY)) {
					for (Card card : res.mySkillList) {
						if (res.nowSkillID == card.type && !card.isDelay && res.player_dander >= card.dander_need) {
							switch (res.nowSkillID) {
							case 0:
							case 2:
							case 3:
							case 5:
							case 6:
								res.bl_movingMagic = true;
								res.xy_movingMagic_x = res.GetItemXWithMapX((int) x);
								res.xy_movingMagic_y = res.GetItemYWithMapY((int) y);
								break;
							default:
								break;
							}
							return;
						}
					}

				}
			}
		}
	}

	/**
	 * Returns true only during the tutorial when a check_type 0 event misses, meaning the caller
	 * must ignore the touch. A hit starts the success event and returns false so the touch is
	 * processed normally.
	 */
	boolean HowToPlay_SkipChooseItem(float x, float y) {
		if (res.isSkipHowToPlay) {
			return false;
		}
		if (res.gameNowEvent.check_type == 0) {
			if (res.gameNowEvent.isCollition((int) x, (int) y)) {
				res.Game_Init_Event(res.gameNowEvent.eventIdx_s);
			} else {
				return true;
			}
		}
		return false;
	}

	public void touchGameChooseItem(float x, float y) {
		if (!HowToPlay_SkipChooseItem(x, y)) {
			boolean canProceed = true;
			if (!res.isSkipHowToPlay) {
				// A check_type 6 tutorial step blocks the proceed buttons but still lets cards be
				// picked below.
				if (res.gameNowEvent.check_type == 6) {
					canProceed = false;
				}
			}
			if (canProceed) {
				if (res.isSkillButton) {
					if (res.mySkillList.size() > 0) {
						// In skill mode, the proceed button needs at least one chosen skill.
						if (isTouchOff(x, y, CHOOSE_GOTOPLAY_SX, CHOOSE_GOTOPLAY_SY, CHOOSE_GOTOPLAY_EX, CHOOSE_GOTOPLAY_EY)) {
							res.initState(STATE_GAME_CHOOSE_MAGIC_END);
							res.playSound(IDX_SND_BUTTON);
							return;
						}
					}
				} else {
					if (res.myItemList.size() > 0) {
						// In item mode, the lower-left area proceeds when at least one item is
						// chosen. Outside the tutorial a tombstone must be among them, otherwise
						// dialog 4 is shown.
						if (x < 320 && y >= 250) {
							boolean hasTombstone = false;
							for (int i = 0; i < res.myItemList.size(); i++) {
								if (IDX_ITEYP_TOMBSTONE == res.myItemList.elementAt(i).type) {
									hasTombstone = true;
									break;
								}
							}

							if (!hasTombstone && res.isSkipHowToPlay) {
								res.mid.showDialog(4);
								return;
							}

							res.initState(STATE_GAME_CHOOSE_ITEM_END);
							res.mid.mHandler.sendEmptyMessage(10);
							res.playSound(IDX_SND_BUTTON);
							return;
						}
					}
				}
			}
			if (!res.isSkillButton) {
				// Paging appears only when the ready items exceed one page. Page 0 tests only the
				// next arrow, and any later page only the previous arrow. With a total of 2 pages,
				// next moves from 0 to 1 and sets the start index to CHOOSE_ITEM_FRAME_ONEPAGE;
				// previous moves back to 0. The selection is cleared on every page change.
				if (res.readyItemList.size() > CHOOSE_ITEM_FRAME_ONEPAGE) {
					if (res.choose_item_page_idx == 0) {
						if (isTouchOff(x - ORZCanvas.offset2, y, 362, 178, 412, 220)) {
							res.choose_item_page_idx++;
							res.choose_item_page_idx %= res.choose_item_page_total;
							res.choose_item_start_idx = res.choose_item_page_idx * CHOOSE_ITEM_FRAME_ONEPAGE;
							res.now_display_select_item_idx = -1;
							res.playSound(IDX_SND_BUTTON);
							return;
						}
					} else {
						if (isTouchOff(x - ORZCanvas.offset2, y, 24, 174, 69, 225)) {
							res.choose_item_page_idx--;
							res.choose_item_page_idx %= res.choose_item_page_total;
							res.choose_item_start_idx = res.choose_item_page_idx * CHOOSE_ITEM_FRAME_ONEPAGE;
							res.now_display_select_item_idx = -1;
							res.playSound(IDX_SND_BUTTON);
							return;
						}
					}
				}
				// Touches are dropped while any card in either list is animating.
				boolean cardMoving = false;
				for (int i = 0; i < res.myItemList.size(); i++) {
					Card card = res.myItemList.elementAt(i);
					if (card.state == STATE_MOVE) {
						cardMoving = true;
						break;
					}
				}
				if (!cardMoving) {
					for (int i = 0; i < res.readyItemList.size(); i++) {
						Card card = res.readyItemList.elementAt(i);
						if (card.state == STATE_MOVE) {
							cardMoving = true;
							break;
						}
					}
				}
				if (!cardMoving) {
					// The first touch on a visible ready card selects it and shows its title from
					// Lib_str[1][type * 2], so type 3 reads entry 6. A second touch on the same
					// card adds it to myItemList.
					int idx = res.choose_item_start_idx;
					for (int i = 0; i < CHOOSE_ITEM_FRAME_ONEPAGE && idx < res.readyItemList.size(); i++, idx++) {
						Card card = res.readyItemList.elementAt(idx);
						if (card.isTouched_x(x - ORZCanvas.offset2, y)) {
							// second touch on the selected card adds it
							if (res.now_display_select_item_idx == idx) {
								res.addToItemList(card);
								res.now_display_select_item_idx = -1;
								res.mid.mHandler.sendEmptyMessage(10);
							} else {
								res.now_display_select_item_idx = idx;
								res.mid.Lib_title.setText(res.Lib_str[1][card.type * 2]);
								res.mid.mHandler.sendEmptyMessage(5);
							}
							res.playSound(IDX_SND_SELECT_ITEM);
							return;
						}
					}
					// Tapping a card already on the bar removes it by its index.
					if (isTouchOff(x - ORZCanvas.offset2, y, GAME_CARD_BAR_SX, GAME_CARD_BAR_SY, GAME_CARD_BAR_EX, GAME_CARD_BAR_EY)) {
						for (int i = 0; i < res.myItemList.size(); i++) {
							Card card = res.myItemList.elementAt(i);
							if (card.isTouched_x(x - ORZCanvas.offset2, y)) {
								res.removeFromItemList(i);
								res.playSound(IDX_SND_REMOVE_ITEM);
								return;
							}
						}
					}
					if (isTouchOff(x - ORZCanvas.offset2, y, TOUCH_ITEM_BAR_LEFT_SX, TOUCH_ITEM_BAR_LEFT_SY, TOUCH_ITEM_BAR_LEFT_EX, TOUCH_ITEM_BAR_LEFT_EY)) {
						res.setItemBarRight();
						return;
					}
					if (isTouchOff(x - ORZCanvas.offset2, y, TOUCH_ITEM_BAR_RIGHT_SX, TOUCH_ITEM_BAR_RIGHT_SY, TOUCH_ITEM_BAR_RIGHT_EX, TOUCH_ITEM_BAR_RIGHT_EY)) {
						res.setItemBarLeft();
						return;
					}
					// Item mode never reaches TouchGame_ChooseMagic: every path returns, including
					// a touch that hits nothing.
					return;

				}
				return;
			}
			TouchGame_ChooseMagic(x, y);
		}
	}

	/**
	 * Touches are ignored while any skill card is animating. A tapped offered skill is added; a
	 * tapped chosen skill on the skill bar is removed by its index.
	 */
	public void TouchGame_ChooseMagic(float x, float y) {
		boolean cardMoving = false;
		for (int i = 0; i < res.mySkillList.size(); i++) {
			Card card = res.mySkillList.elementAt(i);
			if (card.state == STATE_MOVE) {
				cardMoving = true;
				break;
			}
		}
		if (!cardMoving) {
			for (int i = 0; i < res.chooseSkillList.size(); i++) {
				Card card = res.chooseSkillList.elementAt(i);
				if (card.state == STATE_MOVE) {
					cardMoving = true;
					break;
				}
			}
		}
		if (!cardMoving) {
			for (int i = 0; i < res.chooseSkillList.size(); i++) {
				Card card = res.chooseSkillList.elementAt(i);
				if (card.isTouched_x(x, y)) {
					res.addToSkillList(card);
					res.playSound(IDX_SND_SELECT_ITEM);
					return;
				}
			}

			if (isTouchOff(x, y, CHOOSE_SKILL_BAR_SX, CHOOSE_SKILL_BAR_SY, CHOOSE_SKILL_BAR_EX, CHOOSE_SKILL_BAR_EY)) {
				for (int i = 0; i < res.mySkillList.size(); i++) {
					Card card = res.mySkillList.elementAt(i);
					if (card.isTouched_x(x, y)) {
						res.removeFromSkillList(i);
						res.playSound(IDX_SND_REMOVE_ITEM);
						return;
					}
				}
			}
		}
	}

	/**
	 * Scans the four soul lists and sends the first touched soul flying, then stops, so at most
	 * one soul moves per call. Souls of type 2 go to the money target and all others to the soul
	 * target.
	 */
	public void touchSoul(float x, float y) {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < res.aryAllSoul[i].size(); j++) {
				Soul sl = res.aryAllSoul[i].elementAt(j);
				if (sl.isTouched_x(x, y)) {
					res.playSound(IDX_SND_TOUCH_SOUL);
					if (sl.soul_type == 2) {
						sl.setMove_x(MONEY_TARGET_X, MONEY_TARGET_Y);
					} else {
						sl.setMove_x(SOUL_TARGET_X, SOUL_TARGET_Y);
					}
					return;
				}
			}
		}
	}
}
