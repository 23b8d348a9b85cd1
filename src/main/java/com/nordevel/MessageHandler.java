/*
 * Applies message codes to GameMidlet's shared views: it shows, hides and places the slot labels
 * and the message text, toggles the ad view, sets the game's showAd flag, or opens dialog 3.
 * Positions are written in design units, multiplied by GameView.scaleX and scaleY, and shifted
 * horizontally by hudX. Most cases index slotLabels by the game's selectedSlot, so that index must
 * be valid when such a message arrives.
 */
package com.nordevel;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsoluteLayout;

import com.c.graphics.GameView;

public final class MessageHandler extends Handler {
	final GameMidlet midlet;

	public MessageHandler(GameMidlet midlet) {
		this.midlet = midlet;
	}

	@Override
	public final void handleMessage(Message msg) {
		int i = 0;
		// visibility values: 0 = visible, 4 = invisible
		switch (msg.what) {
			case 1:
				// Hides the current slot label only if it exists, then asks the game to redraw its
				// status panel.
				if (midlet.slotLabels[midlet.game.game.selectedSlot] != null) {
					midlet.slotLabels[midlet.game.game.selectedSlot].setVisibility(4);
				}
				midlet.game.drawStatusPanel();
				break;
			case 2:
				midlet.messageText.setVisibility(4);
				midlet.scrollPanel.setVisibility(4);
				break;
			case 3:
				midlet.messageText.setVisibility(4);
				midlet.scrollPanel.setVisibility(4);
				// Places the selected label in a 90 by 20 unit box at x = hudX + 80, y = 288, then
				// shows it.
				midlet.slotLabels[midlet.game.game.selectedSlot].setTextSize(GameView.scaleX * 8.0F);
				midlet.slotLabels[midlet.game.game.selectedSlot].setLayoutParams(
					new AbsoluteLayout.LayoutParams((int) (90.0F * GameView.scaleX),
						(int) (GameView.scaleY * 20.0F),
						(int) ((GameView.hudX + 80) * GameView.scaleX),
						(int) (288.0F * GameView.scaleY)));
				midlet.slotLabels[midlet.game.game.selectedSlot].setVisibility(0);
				break;
			case 4:
				midlet.scrollPanel.setVisibility(4);
				midlet.messageText.setVisibility(4);
				
				if (midlet.slotLabels[midlet.game.game.selectedSlot] != null) {
					midlet.slotLabels[midlet.game.game.selectedSlot].setVisibility(4);
				}

				break;
			case 5:
				// A color of -1 is opaque white and gravity 1 centers horizontally; the 160 by 27
				// box sits at x = hudX + 130 + viewMode, y = 68.
				midlet.messageText.setTextSize(GameView.scaleX * 8.0F);
				midlet.messageText.setTextColor(-1);
				midlet.messageText.setLayoutParams(new AbsoluteLayout.LayoutParams(
					(int) (160.0F * GameView.scaleX),
					(int) (27.0F * GameView.scaleY),
					(int) ((GameView.hudX + 130 + GameView.viewMode) * GameView.scaleX),
					(int) (68.0F * GameView.scaleY)));
				midlet.messageText.setVisibility(0);
				midlet.messageText.setGravity(1);
				break;
			case 6:
			
				// Shown only when a notice with text exists. The width is designWidth minus twice
				// (hudX + 50), so equal margins center the 60-unit-high box at y = 200.
				if (midlet.game.game.notice != null && midlet.game.game.notice.text != null) {
					midlet.messageText.setGravity(1);
					midlet.messageText.setLayoutParams(new AbsoluteLayout.LayoutParams(
						(int) ((GameRenderer.designWidth - (GameView.hudX + 50) * 2) * GameView.scaleX),
						(int) (60.0F * GameView.scaleY),
						(int) ((GameView.hudX + 50) * GameView.scaleX),
						(int) (200.0F * GameView.scaleY)));
					midlet.messageText.setText(midlet.game.game.notice.text);
					midlet.messageText.setVisibility(0);
				}
				break;
			case 7:
				midlet.slotLabels[midlet.game.game.selectedSlot].setVisibility(4);
				midlet.messageText.setVisibility(4);
				break;
			case 10:
				midlet.messageText.setVisibility(4);
				break;
			case 11:
				// Hides every slot label and leaves their sizes and positions as they were.
				while (i < midlet.slotLabels.length) {
					midlet.slotLabels[i].setVisibility(4);
					i++;
				}
				break;
			case 12:
				// Stacks all labels in one column at x = hudX + 120, 55 units apart: label 0 sits
				// at y 55 and label 2 at y 165.
				while (i < midlet.slotLabels.length) {
					midlet.slotLabels[i].setTextSize(GameView.scaleX * 8.0F);
					midlet.slotLabels[i].setLayoutParams(
						new AbsoluteLayout.LayoutParams((int) (100.0F * GameView.scaleX),
							(int) (GameView.scaleY * 20.0F),
							(int) ((GameView.hudX + 120) * GameView.scaleX),
							(int) (((i * 55) + 55) * GameView.scaleY)));
					midlet.slotLabels[i].setVisibility(0);
					i++;
				}
				break;
			case 13:
				midlet.game.game.showAd = true;
				break;
			case 14:
				midlet.showDialog(3);
				break;
			case 55:
				// Flips the selected label between hidden and visible each time this message
				// arrives.
				if (midlet.slotLabels[midlet.game.game.selectedSlot].getVisibility() == 4) {
					midlet.slotLabels[midlet.game.game.selectedSlot].setVisibility(0);
				} else {
					midlet.slotLabels[midlet.game.game.selectedSlot].setVisibility(4);
				}
				break;
			case 56:
				// Ad visibility messages are ignored while no ad view exists.
				if (midlet.adView != null) {
					midlet.adView.setVisibility(0);
				}
				break;
			case 57:
				if (midlet.adView != null) {
					midlet.adView.setVisibility(4);
				}
				break;
		}
	}
}
