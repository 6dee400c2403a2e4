/*
 * Draws the main menu and handles its input: three options are stacked in rows centred on the
 * view, with the highlight image behind the selected one and ad banners in the top and bottom
 * bars. While FlipEffect's clear flag is down, paint shows only the flip image. Up and down keys
 * move the cursor with wrap-around, and fire or a tap on a row runs the option. loadResources must
 * run before painting, because paint draws both selectedImage and the flip image.
 */
package main;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.FlipEffect;
import unnamed.LevelSelect;
import unnamed.Resources;
import unnamed.SoundSettings;

/**
 * The main menu: PLAY opens the level select screen, SOUND switches the sound on and off and EXIT
 * leaves the application.
 */
public final class MainCanvas extends Canvas {
	private Midlet midlet;
	/**
	 * Stays in 0..optionCount-1: both key steps wrap modulo optionCount, and a tap only sets it
	 * inside the option block.
	 */
	private int selected = 0;
	private int optionCount = 3;
	private Image selectedImage;

	public MainCanvas(Midlet midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
	}

	public final void loadResources() {
		try {
			selectedImage = Image.createImage("/selected.png");
		} catch (IOException e) {
			// On failure only a message is printed, and loading goes on to the flip image.
			System.out.println("ERROR");
		}
		FlipEffect.loadFlipImage();
	}

	public final void releaseResources() {
		selectedImage = null;
		FlipEffect.flipImage = null;
	}

	protected final void sizeChanged(int w, int h) {
		// Passes the old view size and the new size; RulesTest shows the flag stays clear only
		// when the width or the height is unchanged.
		FlipEffect.setClearFlag(FlipEffect.viewWidth, FlipEffect.viewHeight, w, h);
	}

	private int lineHeight() {
		// Each row is twice the bold font's height, e.g. 40 px for a 20 px font.
		return 2 * midlet.fontBoldL.getHeight();
	}

	// The y of the first option; the options are centred on the view.
	private int top() {
		// Example: viewHeight 320, row 40, three options gives 160 - 120/2 = 100, so the rows
		// cover 100 to 220.
		return FlipEffect.viewHeight / 2 - optionCount * lineHeight() / 2;
	}

	protected final void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (!FlipEffect.isClear) {
			g.drawImage(FlipEffect.flipImage, FlipEffect.viewWidth / 2, FlipEffect.viewHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
			return;
		}
		g.drawImage(Resources.background, FlipEffect.viewWidth / 2, FlipEffect.viewHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		// Rebuilt on each paint so that the SOUND label follows the current setting after a
		// toggle.
		String[] labels = { "PLAY", SoundSettings.isSoundEnabled() ? "SOUND ON" : "SOUND OFF", "EXIT" };
		g.setFont(midlet.fontBoldL);
		g.setColor(255, 255, 255);
		int y = top();
		for (int i = 0; i < optionCount; i++) {
			if (i == selected)
				g.drawImage(selectedImage, FlipEffect.viewWidth / 2, y + lineHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			// The text top sits half a font height above the row's centre, which centres it on the
			// highlight.
			g.drawString(labels[i], FlipEffect.viewWidth / 2, y + lineHeight() / 2 - midlet.fontBoldL.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
			y += lineHeight();
		}
		midlet.ShowAd(g, 0);
		midlet.ShowAd(g, 2);
	}

	protected final void keyPressed(int keyCode) {
		switch (keyCode) {
		case -1:// up
			// Adding optionCount first keeps the operand non-negative: from 0 it gives (0 + 3 - 1)
			// % 3 = 2, which wraps to EXIT.
			selected = (selected + optionCount - 1) % optionCount;
			break;
		case -2:// down
			selected = (selected + 1) % optionCount;
			break;
		case -5:// fire
			activate();
			break;
		}
		repaint();
	}

	protected final void pointerPressed(int x, int y) {
		if (y >= top() && y < top() + optionCount * lineHeight()) {
			// Integer division picks the row: with top 100 and rows 40 high, y = 150 gives 50 / 40
			// = 1, which is SOUND.
			selected = (y - top()) / lineHeight();
			activate();
		}
		repaint();
	}

	private void activate() {
		if (selected == 0) {
			Display.getDisplay(midlet).setCurrent(new LevelSelect(midlet));
		} else if (selected == 1) {
			SoundSettings.toggleSound();
		} else {
			// destroyApp runs first so that the end interstitial is shown before the MIDlet
			// reports itself destroyed.
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
		}
	}

	public final void updateMenu() {
		repaint();
	}

	// Repaints the game canvas, so that a move shows before the next game tick.
	public final void updateGame() {
		midlet.gameCanvas.repaint();
	}
}
