/*
 * Runs one frame of game logic, picking the handler by the current res.app_state. The only state
 * is the GameResource passed to the constructor, and every method reads or changes it. That
 * includes the four per-row sprite lists, the animation offsets, the card lists and the event
 * data. Scripted transitions move the offsets a fixed step each frame and then call res.initState
 * to go to the next state. Dead elements are removed from the lists while they are looped over, by
 * not advancing the index after a removal.
 */
package com.nordevel;

import Game.Card;
import Game.Effects;
import Game.Enemy;
import Game.Item;
import Game.Soul;

import com.qualeren.lib.ORZCanvas;

public class GameLogic implements GameConfig
{
	/**
	 * Column, step and pixel state of the build line. Only upgradeBuildLine in this class reads or
	 * changes these four fields, and they are separate from the res.item_build_line_* values.
	 */
	int item_build_line_col;
	int item_build_line_cut;
	int item_build_line_offset_x;
	int item_build_line_x;

	/**
	 * Shared game state that every update method reads and changes; it is set once in the
	 * constructor.
	 */
	GameResource res;

	public GameLogic(GameResource resource)
	{
		res = resource;
	}

	int count_update_createMoney = 0;
	/* 是否允許repaint */
	boolean repaintPending = true;

	/**
	 * 根据不同适用状态调用相应方法
	 */
	public void updateAllPage()
	{
		// Only the states listed here advance per frame; any other state leaves the game
		// unchanged.
		switch (res.app_state)
		{
		// 小遊戲"遊戲中"
		case STATE_GAME_PLAYING:
			updateGamePlaying();
			break;
		// 過關統計頁面
		case STATE_GAME_PASS:
			// 更新通過统计数据
			UpdatePassPage();
			break;
		// 準備選物
		case STATE_GAME_CHOOSE_ITEM:
			// Cards in the DIE state are dropped here before the others are updated, so a dead
			// card is never updated again.
			for (int i = 0; i < res.myItemList.size();)
			{
				Card card = res.myItemList.elementAt(i);
				if (card.state == STATE_DIE)
				{
					res.myItemList.removeElementAt(i);
					continue;
				}
				card.update();
				i++;
			}
			// 更新物品选择处的精灵显示
			UpdateItemFrame();
			break;
		// 選物中
		case STATE_GAME_CHOOSE_ITEM_START:
			// 读圖動畫
			if (res.offset_choose_bg < 220)
			{
				res.offset_choose_bg += 5;
				int en_size = res.aryReadyEnemy.size();
				for (int i = 0; i < en_size; i++)
				{
					Enemy em = res.aryReadyEnemy.elementAt(i);
					em.x -= 5;
				}
			}

			else if (res.offset_choose_itemBar < 65)
			{
				res.offset_choose_itemBar += 4;
				res.offset_choose_frame += 28;
			}
			else
			{
				res.initState(STATE_GAME_CHOOSE_ITEM);
			}
			break;
		// 選卡動初始化
		case STATE_GAME_CHOOSE_ITEM_END:
			if (res.offset_choose_frame > 0)
			{
				// The frame shrinks by 32 per frame until it is at or below zero, and only then
				// does the magic selection start.
				res.offset_choose_frame -= 0x20;
			}
			else
			{
				res.initState(STATE_GAME_CHOOSE_MAGIC_START);
			}
			break;
		// 選卡動畫
		case STATE_GAME_CHOOSE_MAGIC_START:
			if (res.offset_choose_skillBar < 65)
			{
				res.offset_choose_skillBar += 4;
				res.offset_choose_frame += 28;
			}
			else
			{
				res.initState(STATE_GAME_CHOOSE_MAGIC);
			}
			break;
		// 選卡中
		case STATE_GAME_CHOOSE_MAGIC:
			for (int i = 0; i < res.mySkillList.size();)
			{
				Card card = res.mySkillList.elementAt(i);
				if (card.state == STATE_DIE)
				{
					res.mySkillList.removeElementAt(i);
					continue;
				}
				card.update();
				i++;
			}
			break;
		// 選卡動初始化
		case STATE_GAME_CHOOSE_MAGIC_END:
			if (res.offset_choose_frame > 0)
			{
				res.offset_choose_frame -= 0x20;
			}
			else
			{
				// Mirrors the opening slide: the background falls by 5 per frame and the enemies
				// move right by 5, so 220 returns to 130 in 18 frames before play begins.
				if (res.offset_choose_bg > 130)
				{
					res.offset_choose_bg -= 5;
					int en_size = res.aryReadyEnemy.size();
					for (int i = 0; i < en_size; i++)
					{
						Enemy em = res.aryReadyEnemy.elementAt(i);
						em.x += 5;
					}
				}
				else
				{
					res.initState(STATE_GAME_PLAYING);
				}
			}
			break;
		case STATE_GAME_OVER_2:
			if (res.offset_for_update > 0)
			{
				float y_add = (130 - res.offset_for_update) / (float) 130;
				y_add = 1 - y_add;
				res.offset_for_update--;
			}
			else
			{
				res.initState(STATE_GAME_OVER_3);
			}
			break;
		case STATE_GAME_OVER_3:
			// While the background offset is positive, every devil and enemy in all four rows
			// moves right by 2 per frame. Once it is used up, they animate in place instead.
			if (res.offset_choose_bg > 0)
			{
				res.offset_choose_bg -= 2;
				for (int r = 0; r < 4; r++)
				{
					for (int i = 0; i < res.aryAllDevil[r].size(); i++)
					{
						Item it = res.aryAllDevil[r].elementAt(i);
						it.x += 2;
					}
					for (int j = 0; j < res.aryAllEnemy[r].size(); j++)
					{
						Enemy em = res.aryAllEnemy[r].elementAt(j);
						em.x += 2;
					}
				}
			}
			else
			{
				for (int r = 0; r < 4; r++)
				{
					for (int i = 0; i < res.aryAllDevil[r].size(); i++)
					{
						Item it = res.aryAllDevil[r].elementAt(i);
						it.UpdateFrame();
					}
					for (int i = 0; i < res.aryAllEnemy[r].size(); i++)
					{
						Enemy em = res.aryAllEnemy[r].elementAt(i);
						// Enemies in state 0 get an x scale of -1.0 before their Update call.
						if (em.state == 0)
							em.mXScale = -1.0F;
						em.Update();
					}
				}
				if (!res.enemy_boss.isDie())
				{
					// When the boss reaches state 1, the break leaves the switch at once, so the
					// shadow list is not updated on that frame.
					if (res.enemy_boss.state == 1)
					{
						res.initState(STATE_GAME_OVER_4);
						break;
					}
					else
					{
						res.enemy_boss.Update();
					}
				}
				for (int i = 0; i < res.aryBossShadow.size();)
				{
					AutoShadow as = res.aryBossShadow
							.elementAt(i);
					if (as.isDie())
					{
						res.aryBossShadow.removeElementAt(i);
						continue;
					}
					as.Update();
					i++;
				}
			}
			break;
		case STATE_GAME_OVER_4:
			// The decrement happens after the test, so a counter at 0 needs one more frame
			// (becoming -1) before the state changes and the counter is reset to 15.
			if (res.offset_for_update-- < 0)
			{
				res.offset_for_update = 0xf;
				res.initState(STATE_GAME_OVER_5);
			}
			break;
		// 當前關卡統計
		case STATE_GAME_PASS_STATISTICS:
			UpdatePassStatistics();
			break;
		// 資料庫
		case STATE_LIBRARY:
			UpdateLibrary();
			break;
		// 商城
		case STATE_SHOP:
			updateShop();
			break;
		case STATE_WORLD_MAP:
			UpdateWorldMap();
			break;
		}
	}

	public void UpdateWorldMap()
	{
		int wm_target_speed = 2;
		// The x offset only moves toward its target while the map image's right edge is past the
		// screen width; the y offset always moves toward its target at speed 2.
		if (res.worldmap_offset_x + res.display.images[13].getWidth() > ORZCanvas.SCREEN_WIDTH)
		{
			res.worldmap_offset_x = res.GetNextXY(res.worldmap_offset_x,
					res.worldmap_target_x, wm_target_speed);
		}
		res.worldmap_offset_y = res.GetNextXY(res.worldmap_offset_y,
				res.worldmap_target_y, wm_target_speed);
	}

	/**
	 * 更新統計過關相關資料
	 */
	public void UpdatePassStatistics()
	{
		// 獲得金錢的更新
		if (res.pass_display_kill_enemy > 0)
		{
			// One phase moves per frame: the kill count drains first, in chunks of
			// pass_add_kill_enemy, with each chunk paid at the per-kill value. For example, 25
			// kills with a chunk of 10 drain as 10, 10 and 5 over three frames.
			if (res.pass_display_kill_enemy > res.pass_add_kill_enemy)
			{
				res.pass_display_got_totalMoney += res.pass_add_kill_enemy * STATISTICS_KILL_ONE_ENEMY_VAULE;
				res.pass_display_kill_enemy -= res.pass_add_kill_enemy;
			}
			else
			{
				res.pass_display_got_totalMoney += res.pass_display_kill_enemy * STATISTICS_KILL_ONE_ENEMY_VAULE;
				res.pass_display_kill_enemy = 0;
			}
		}
		else
		{
			boolean isReturn = false;
			// Rewards start draining only after the kill count reaches zero. When both are zero,
			// the "next" display is enabled.
			if (res.pass_display_got_rewards > 0)
			{
				if (res.pass_display_got_rewards > res.pass_add_got_rewards)
				{
					res.pass_display_got_totalMoney += res.pass_add_got_rewards;
					res.pass_display_got_rewards -= res.pass_add_got_rewards;
				}
				else
				{
					res.pass_display_got_totalMoney += res.pass_display_got_rewards;
					res.pass_display_got_rewards = 0;
				}
				isReturn = true;
			}
			if (!isReturn)
			{
				res.pass_isDisplay_next = true;
			}
		}
	}

	/**
	 * 數據庫更新
	 */
	public void UpdateLibrary()
	{
		int direction = res.infolibrary_showOffset_state;
		// A state of -1 means no slide is in progress; otherwise the state holds the direction of
		// the current slide.
		if (direction != -1)
		{
			float speed = XY_LIBRARY_INFO_MOVE_SPEED;
			res.infolibrary_showOffset_x = (int) res.GetNextXY(
					res.infolibrary_showOffset_x,
					res.infolibrary_showOffset_target_x, speed);
			res.infolibrary_showOffset_y = (int) res.GetNextXY(
					res.infolibrary_showOffset_y,
					res.infolibrary_showOffset_target_y, speed);
			boolean isReset = false;
			// 切換索引
			if (direction == LEFT || direction == RIGHT)
			{
				// The index changes only when the slide reaches its target. Each type is clamped
				// to its own range: type 1 to 0..15, type 2 to 0..64 and type 0 to 0..12.
				if (res.infolibrary_showOffset_x == res.infolibrary_showOffset_target_x)
				{
					switch (direction)
					{
					case LEFT:
						if (res.infolibrary_isShowType == 1)
						{
							res.lib_Idx_devil = Math.max(
									res.lib_Idx_devil - 1, 0);
						}
						else if (res.infolibrary_isShowType == 2)
						{
							res.lib_Idx_enemy = Math.max(
									res.lib_Idx_enemy - 1, 0);
						}
						else if (res.infolibrary_isShowType == 0)
						{
							res.lib_Idx_magic = Math.max(
									res.lib_Idx_magic - 1, 0);
						}
						break;
					case RIGHT:
						if (res.infolibrary_isShowType == 1)
						{
							res.lib_Idx_devil = Math.min(
									res.lib_Idx_devil + 1,
									15);
						}
						else if (res.infolibrary_isShowType == 2)
						{
							res.lib_Idx_enemy = Math.min(res.lib_Idx_enemy + 1,
									64);
						}
						else if (res.infolibrary_isShowType == 0)
						{
							res.lib_Idx_magic = Math.min(res.lib_Idx_magic + 1,
									13 - 1);
						}
						break;
					}

					isReset = true;
				}
			}
			else if (direction == UP || direction == DOWN)// 左向右
			{
				// Up and down change the shown category by one, with no clamp in this method.
				if (res.infolibrary_showOffset_y == res.infolibrary_showOffset_target_y)
				{
					switch (direction)
					{
					case UP:
						res.infolibrary_isShowType--;
						break;
					case DOWN:
						res.infolibrary_isShowType++;
						break;
					}
					isReset = true;
				}
			}
			if (isReset)
			{
				// After a move, the state goes back to idle and both the x offset and its target
				// are set to 0; the y offset keeps its value.
				res.infolibrary_showOffset_state = -1;
				res.infolibrary_showOffset_x = 0;
				res.infolibrary_showOffset_target_x = res.infolibrary_showOffset_x;
				switch (res.infolibrary_isShowType)
				{
				case 1:
					// 说明已图鉴，就加值
					if (res.GetDataIsDisplay_Item(res.lib_Idx_devil) == true)
					{
						res.mid.mHandler.sendEmptyMessage(1);
					}
					break;
				case 2:
					res.mid.mHandler.sendEmptyMessage(1);
					break;
				case 0:
					// 说明已图鉴，就加值
					if (res.GetDataIsDisplay_Magic(res.lib_Idx_magic
							+ 7) == true)
					{
						res.mid.mHandler.sendEmptyMessage(1);
					}
					break;
				}
			}
		}
	}

	/**
	 * 商店状态更新
	 */
	public void updateShop()
	{
		// 對魔法飛行動畫的更新
		for (int i = 0; i < res.shopSkillList.size(); i++)
		{
			Card card = res.shopSkillList.elementAt(i);
			card.update();
		}
		for (int i = 0; i < res.saleItemList.size(); i++)
		{
			Card card = res.saleItemList.elementAt(i);
			card.update();
		}
		// 物品滾動條上的箭頭更新
		UpdateItemFrame();
	}

	public void UpdateItemFrame()
	{
		// Advances exactly the first 16 SPX_Devil sprites, so the array must hold at least 16
		// entries.
		int count = 16;
		for (int i = 0; i < count; i++)
		{
			res.SPX_Devil[i].nextFrame();
		}
	}

	/**
	 * 更新遊戲功能
	 */
	public void updateGamePlaying()
	{
		// Event checks run only when isSkipHowToPlay is false. The pause flag is tested only
		// inside this branch, so it has no effect once the checks are skipped.
		if (res.isSkipHowToPlay == false)
		{
			// 檢查事件
			if (res.gameNowEvent.check_type == 9)
			{
				// The soul check is outside the else-if chain, so it can fire in the same frame as
				// one of the other checks.
				if (res.player_soul >= 100)
				{
					res.Game_Init_Event(res.gameNowEvent.eventIdx_s);
				}
			}
			if (res.gameNowEvent.check_type == 5)// 清場
			{
				boolean isNull = true;
				// The clear-field event fires only when all four enemy rows are empty. It then
				// ends the frame early, so sprites are not updated on that frame.
				for (int i = 0; i < 4; i++)
				{
					if (res.aryAllEnemy[i].size() > 0)
					{
						isNull = false;
						break;
					}
				}
				if (isNull)
				{
					res.Game_Init_Event(res.gameNowEvent.eventIdx_s);
					return;
				}
			}
			else if (res.gameNowEvent.check_type == 4)
			{
				int idx = res.gameNowEvent.check_item_idx;
				int total = 0;
				for (int i = 0; i < 4; i++)
				{
					for (int j = 0; j < res.aryAllDevil[i].size(); j++)
					{
						Item it = res.aryAllDevil[i].elementAt(j);
						if (idx == it.type)
						{
							total += 1;
						}
					}
					// The running total is tested after each row. The event can therefore fire
					// before all four rows are counted, as soon as the partial count satisfies
					// isItemTotalOk.
					if (res.gameNowEvent.isItemTotalOk(total, idx))
					{
						res.Game_Init_Event(res.gameNowEvent.eventIdx_s);
						return;
					}
				}
			}
			else if (res.gameNowEvent.check_type == 2)
			{
				for (int idxROW = 0; idxROW < 4; idxROW++)
				{
					for (int i = 0; i < res.aryAllEnemy[idxROW].size(); i++)
					{
						Enemy em = res.aryAllEnemy[idxROW].elementAt(i);
						// There is no early exit here, so Game_Init_Event is called once for each
						// enemy whose position collides in this frame.
						if (res.gameNowEvent.isCollition((int) em.x, (int) em.y))
						{
							res.Game_Init_Event(res.gameNowEvent.eventIdx_s);
						}
					}
				}
			}
			if (res.isGameUpdatePause)
			{
				return;
			}
		}
		// Enemy对于Sprite的判断、碰撞侦测
		updateSprite();
		// 隨機生成敵人
		if (res.isRandomEnemyRun)
			res.Game_RandomEnemy_Running();
		// 遊戲中物品上排的滚动画面
		updateGameItemBar();
		// 带有时间性的效果动画
		updateEffects();
		// 更新敵人產生列表的附加效果
		UpdateEnchantment();
		// 魔法积累更新
		UpdateMagic_ExchangeItem();
	}

	public void UpdatePassPage()
	{
		// 通关之前的画面更新
		UpdatePass_SpriteDisplay();
		// 通关、失败过程的精灵更新
		updateBuildLine();
		// The load screen is requested on every pass-page frame while a held card other than the
		// flashlight is present.
		if (res.GotCard != null)
		{
			if (res.GotCard.isPossess)
			{
				// 除了手電筒外，若是新獲得物品或魔法，則將視窗跳到獲得物品/魔法視窗
				if (!res.GotCard.isFlashlight)
				{
					res.SetLoad(4);
				}
			}
		}
	}

	/** 更新特效動畫 */
	public void updateEffects()
	{
		for (int idxRow = 0; idxRow < 4;)
		{
			for (int i = 0; i < res.aryAllEffect[idxRow].size();)
			{
				Effects ef = res.aryAllEffect[idxRow].elementAt(i);
				if (ef.isDie())
				{
					res.aryAllEffect[idxRow].removeElement(ef);
					continue;
				}
				ef.update();
				// Only the first live effect of a frame can trigger a repaint, and nothing in this
				// class sets the flag back to true.
				if (repaintPending)
				{
					res.display.repaintCanvas();
					repaintPending = false;
				}
				i++;
			}
			idxRow++;
		}
	}

	/** 敵人產生列表的附加效果更新 */
	public void UpdateEnchantment()
	{
		// 附魔行走
		if (res.game_randomEnemyList_enchantment
				&& !res.game_randomEnemyList_enchantmentReady)
		{
			// The break exits only the inner row loop, but any enchanting enemy in any row keeps
			// the flag false.
			boolean isNoEnchantment = true;
			// 判断敵人附魔能力是否執行完畢
			for (int i = 0; i < 4; i++)
			{
				for (int j = 0; j < res.aryAllEnemy[i].size(); j++)
				{
					Enemy em = res.aryAllEnemy[i].elementAt(j);
					if (em.type == etype_ty1
							|| em.type == etype_ty2)
					{
						isNoEnchantment = false;
						break;
					}
				}
			}
			// 魔法已解除后，敵人行动条扩张
			if (isNoEnchantment)
			{
				res.game_randomEnemyList_enchantment = false;
				// When the last enchanting enemy is gone, the column moves by the des_datas step
				// for the current cut. The cut then grows by one up to 2, for example 0, 1, 2, 2.
				res.item_build_line_col += res.des_datas[res.item_build_line_cut + IDX_DES_BUILD_LINE_MOVE1];
				res.upgradeBuildLine(res.item_build_line_col);

				// 有不同方块之分
				res.item_build_line_cut = Math.min(2,
						res.item_build_line_cut + 1);
			}
			return;
		}
	}

	public void upgradeBuildLine(int col)
	{
		// A column of -1 pushes the line one step: 50 more pixels of travel and the next column.
		// Otherwise the travel is the distance to the column's x plus 25, never negative. For
		// example, x 100 and a target of 175 give 75.
		if (col == -1)
		{
			item_build_line_offset_x += 50;
			item_build_line_col++;
		}
		else
		{
			int target_x = res.GetItemXWithCol(col) + 25;

			item_build_line_offset_x = Math.max(target_x - item_build_line_x, 0);
			item_build_line_col = col;
		}
		// 利用动画效果表现出来
		for (int i = 0; i < 4; i++)
		{
			// One explosion is placed at the current line x for each of the four rows.
			res.addExplosion(item_build_line_x, res.GetItemYWithRow(i),
					0);
		}
	}

	/** 魔法積累更新 */
	public void UpdateMagic_ExchangeItem()
	{
		// 等候魔法积累
		if (res.item_exchange_item[0] != null)
		{
			// The stored exchange item counts as gone when no devil in its row still sits in its
			// column. In that case the exchange state is reset.
			boolean isDie = true;
			int lRow = res.item_exchange_item[0].getRow();
			int size = res.aryAllDevil[lRow].size();
			for (int i = 0; i < size; i++)
			{
				Item item = res.aryAllDevil[lRow].elementAt(i);
				if (res.item_exchange_item[0] != null)
				{
					if (res.item_exchange_item[0].getCol() == item.getCol())
					{
						isDie = false;
						break;
					}
				}
			}
			// 若是取不到第二個，重置
			if (isDie)
			{
				res.Magic_Exchange_Init();
			}
			return;
		}
	}

	/**
	 * 通關畫面的精靈更新
	 */
	void UpdatePass_SpriteDisplay()
	{
		// Unlike updateSprite, devils and enemies here only advance their frames: nothing is
		// removed and the loss line is not checked.
		int len_devil = 0;
		// 对于魔物、卡片、靈魂的更新
		for (int idxROW = 0; idxROW < 4; idxROW++)
		{
			// 各排水晶更新
			len_devil = res.aryAllDevil[idxROW].size();

			for (int i = 0; i < len_devil; i++)
			{
				Item it = res.aryAllDevil[idxROW].elementAt(i);
				it.UpdateFrame();// 各魔物狀態更新

			}
			// 各排敵人更新
			for (int i = 0; i < res.aryAllEnemy[idxROW].size(); i++)
			{
				Enemy em = res.aryAllEnemy[idxROW].elementAt(i);
				em.UpdateFrame();
			}

			// 各排灵魂对象更新
			for (int i = 0; i < res.aryAllSoul[idxROW].size();)
			{
				Soul sl = res.aryAllSoul[idxROW].elementAt(i);
				if (sl.isDie())
				{
					// Every soul type is simply removed, and the index is kept so the next soul
					// moves into the same slot.
					switch (sl.soul_type)
					{
					case 0:
					case 2:
						res.aryAllSoul[idxROW].removeElementAt(i);
						break;
					case 1:
						res.aryAllSoul[idxROW].removeElementAt(i);
						break;
					}
					continue;
				}
				sl.update();
				i++;
			}

			// 各排道具更新
			for (int i = 0; i < res.aryAllEquipment[idxROW].size();)
			{
				if (res.aryAllEquipment[idxROW].elementAt(i).state == STATE_DIE)
				{
					res.aryAllEquipment[idxROW].removeElementAt(i);
					continue;
				}
				res.aryAllEquipment[idxROW].elementAt(i).update();
				i++;
			}
		}
		// 各種特效動畫更新
		for (int i = 0; i < res.areAllDander.size();)
		{
			if (res.areAllDander.elementAt(i).isDie())
			{
				res.areAllDander.removeElementAt(i);
				continue;
			}
			res.areAllDander.elementAt(i).update();
			i++;
		}
	}

	/**
	 * 表現Sprites显示，Enemy对应Sprite的碰撞侦测
	 */
	public void updateSprite()
	{
		// 更新一般魔物、敵人、靈魂、道具、掉落金錢的更新
		for (int idxROW = 0; idxROW < 4; idxROW++)
		{
			// 各排魔法更新
			for (int i = 0; i < res.aryAllDevil[idxROW].size();)
			{

				if (res.aryAllDevil[idxROW].elementAt(i).isDie())// 死亡的魔物要清除
				{
					res.aryAllDevil[idxROW].removeElementAt(i);
					continue;
				}
				res.aryAllDevil[idxROW].elementAt(i).Update();// 各魔物狀態更新
				i++;
			}

			// 各排敵人更新
			for (int i = 0; i < res.aryAllEnemy[idxROW].size();)
			{
				Enemy em = res.aryAllEnemy[idxROW].elementAt(i);
				// An enemy past x -40 ends the game and returns at once, so later rows, the boss,
				// the effects and the build line are skipped on that frame.
				if (em.x < -40.0F)// 檢查怪物是否到底線，若則失敗
				{
					res.initState(STATE_GAME_OVER_1);
					return;
				}
				else if (em.isDie())// 若是HP低於0，則死亡
				{
					// Before a dead enemy is removed, its position is recorded, its money is added
					// and the death count is raised. The index stays put so the next enemy is not
					// skipped.
					res.last_die_enemy_x = em.x;
					res.last_die_enemy_y = em.y;
					res.addMoneyWithEnemy(em);// 死亡後，加財富金錢
					res.aryAllEnemy[idxROW].removeElementAt(i);
					res.count_die_enemy++;
				}
				else
				{
					em.Update();
					i++;
				}
			}

			// 各排灵魂对象更新
			for (int i = 0; i < res.aryAllSoul[idxROW].size();)
			{
				Soul sl = res.aryAllSoul[idxROW].elementAt(i);
				if (sl.isDie())
				{
					switch (sl.soul_type)
					{
					case 0:
					case 2:
						res.aryAllSoul[idxROW].removeElementAt(i);
						break;
					case 1:
						res.aryAllSoul[idxROW].removeElementAt(i);
						break;
					}
					continue;
				}
				sl.update();
				i++;
			}

			// 各排道具更新
			for (int i = 0; i < res.aryAllEquipment[idxROW].size();)
			{
				if (res.aryAllEquipment[idxROW].elementAt(i).state == STATE_DIE)
				{
					res.aryAllEquipment[idxROW].removeElementAt(i);
					continue;
				}
				res.aryAllEquipment[idxROW].elementAt(i).update();
				i++;
			}
		}

		// The boss is updated only when it exists and is alive.
		if (res.enemy_boss != null && res.enemy_boss.isDie() == false)
		{
			res.enemy_boss.Update();
		}
		// 各種特效動畫更新
		for (int i = 0; i < res.areAllDander.size();)
		{
			if (res.areAllDander.elementAt(i).isDie())
			{
				res.areAllDander.removeElementAt(i);
				continue;
			}
			res.areAllDander.elementAt(i).update();
			i++;
		}
		updateBuildLine();
	}

	/**
	 * 更新通关的道路表现动画
	 */
	public void updateBuildLine()
	{
		// The line slides 2 pixels per frame while offset remains. An offset of 75 drains in 38
		// frames, ending at -1 with x moved by 76.
		if (res.item_build_line_offset_x > 0)
		{
			res.item_build_line_offset_x -= 2;
			res.item_build_line_x += 2;
		}
	}

	/**
	 * 执行物品栏的滚动更新动画
	 */
	public void updateGameItemBar()
	{
		// While touch is locked, the bar offset moves by its per-frame step. A positive step
		// unlocks the bar when it reaches 0, for example -30 with a step of 10 gives -20, -10 and
		// then 0. A negative step stops at ITEM_BAR_OFFSET_SY and the bar stays locked.
		if (res.enable_touch_itemBar == false)
		{
			res.count_game_itemBarOffset += res.each_game_itemBarOffset;
			if (res.each_game_itemBarOffset > 0)// 解锁
			{
				// 一直到0
				if (res.count_game_itemBarOffset >= 0)
				{
					res.count_game_itemBarOffset = 0;
					res.enable_touch_itemBar = true;
				}
			}
			else// 加锁
			{
				if (res.count_game_itemBarOffset <= ITEM_BAR_OFFSET_SY)
				{
					res.count_game_itemBarOffset = ITEM_BAR_OFFSET_SY;
				}
			}
		}
		// 對魔法飛行動畫的更新
		for (int i = 0; i < res.myItemList.size(); i++)
		{
			Card card = res.myItemList.elementAt(i);
			card.update();
		}
		for (int i = 0; i < res.mySkillList.size(); i++)
		{
			Card card = res.mySkillList.elementAt(i);
			card.update();
		}
		// 物品滚动条上的箭头更新
		UpdateItemFrame();
	}
}
