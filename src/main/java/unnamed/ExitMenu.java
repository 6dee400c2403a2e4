/*
 * Draws and drives a pause menu with two text rows between two ad banners. The selected array has
 * four slots, 0 the top banner, 1 CONTINUE, 2 EXIT and 3 the bottom banner, and key or pointer
 * input moves or sets the single true slot before activate acts on it through the owner's MIDlet.
 * createLabels has to run before paint, which draws selectedImage, and row spacing comes from the
 * public lineHeight, which starts at 0.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Midlet;

public final class ExitMenu {
    public int firstOption, lineHeight;
    private int secondOption, lastOption, upKey, downKey;
	private boolean[] selected;
	public String[] labels = { "CONTINUE","EXIT" }; 
	public Image selectedImage;
	public GameCanvas owner;

	
	/**
	 * Scans in the direction of travel so the newly set neighbour was already visited and is not
	 * moved again; at an end the index is pushed past the loop so the wrapped slot is not cleared.
	 * Up from slot 0 wraps to 3 and down from 3 wraps to 0; with no slot selected, nothing becomes
	 * selected.
	 */
	private void moveSelection(int direction) {
		if (direction == upKey) {
			for (int i = 0; i <= lastOption; i++) {
				if (selected[i]) {
					selected[i] = false;
					if (i != 0)
						selected[i - 1] = true;
					else {
						i = lastOption + 1;
						selected[lastOption] = true;
					}
				} else
					selected[i] = false;
			}
		}
		if (direction == downKey) {
			for (int i = lastOption; i >= 0; i--) {
				if (selected[i]) {
					selected[i] = false;
					if (i != lastOption)
						selected[i + 1] = true;
					else {
						i = -1;
						selected[0] = true;
					}
				} else
					selected[i] = false;
			}
		}
	}
	
	public final void select(int which) {
		for (int i = 0; i < selected.length; i++)
		{
			if (i ==which)
			{
				selected[i] = true;
			}else
				selected[i] = false;
		}
	}

	public ExitMenu(GameCanvas gameCanvas) {
		this.firstOption = 1;
		this.secondOption = 2;
		this.lastOption = 3;
		this.upKey = 1;
		this.downKey = 2;
		// No slot starts selected; select has to be called before the arrow keys can move
		// anything.
		selected = new boolean[this.lastOption + 1];
		this.owner = gameCanvas;
	}

	public final void createLabels() throws IOException {
		labels = new String[] { "CONTINUE","EXIT" };
		selectedImage = Image.createImage("/selected.png");
	}

	public final void paint(Graphics g) {
		g.drawImage(Resources.background, FlipEffect.viewWidth / 2, FlipEffect.viewHeight / 2, Graphics.HCENTER|Graphics.VCENTER);
		// The first row's top sits one line and one bold-font height above the vertical centre;
		// pointerPressed uses the same origin.
		int y = (FlipEffect.viewHeight / 2) - lineHeight - owner.midlet.fontBoldL.getHeight();
		int x = FlipEffect.viewWidth / 2;
		for (int i = firstOption; i <= secondOption; i++) {
			if (selected[i]) {
				g.drawImage(selectedImage, x, y
						- owner.midlet.fontBoldL.getHeight() / 2,
						Graphics.TOP | Graphics.HCENTER);
			}
			g.drawString(labels[i - 1], x, y, Graphics.TOP | Graphics.HCENTER);
			y += lineHeight;
		}
		if (selected[0])
        	g.drawImage(owner.midlet.adSelected, FlipEffect.viewWidth / 2, Midlet.AdHeight, Graphics.HCENTER | Graphics.TOP);
		else
		if (selected[lastOption])
        	g.drawImage(owner.midlet.adSelected, FlipEffect.viewWidth / 2, FlipEffect.viewHeight - Midlet.AdHeight, Graphics.BOTTOM | Graphics.HCENTER);
	}

    public final void keyPressed(int keyCode)
    {
        switch (keyCode) {
        case -5://fire
        	activate();
        	break;
        case -1:// up
            moveSelection(upKey);
            return;
        case -2:// down
            moveSelection(downKey);
            return; 
        case -3:// left
            return;
        case -4:// right
            return;
        case -7:// right soft key
            return;
        }
    }

	private void activate() {
		if (selected[0]) {
				owner.midlet.ClickAd();
		} else if (selected[firstOption]) {
			owner.midlet.Display_Canvas_Game();
			owner.midlet.sound.playSound(5);
			return;
			
		}else if (selected[secondOption]) {
			owner.midlet.Display_Canvas_MemoryCleaner(1);
			return;
		
		} else if (selected[lastOption]) {
			owner.midlet.ClickAd();
			return;
		}
	}

	final void pointerPressed(int px, int py) {
		// Hit rows match paint: with viewHeight 320, lineHeight 30 and font height 20, CONTINUE
		// spans y 110 to 140 and EXIT 140 to 170, edges excluded. Width is estimated from the
		// first label's length times half the font height, 80 pixels either side of centre for
		// eight characters, and is used for both rows.
		int rowTop = FlipEffect.viewHeight / 2 - lineHeight- owner.midlet.fontBoldL.getHeight();
		int centerX = FlipEffect.viewWidth / 2;
	for (int i = 0; i < secondOption; i++) 
	{
			if ((px > centerX- (labels[0].length() * owner.midlet.fontBoldL.getHeight() / 2))
					&& (px < centerX + (labels[0].length() * owner.midlet.fontBoldL
							.getHeight() / 2))) {
				if ((py > rowTop) && (py < rowTop + lineHeight)) {
					select(i + 1);
					activate();
				}
			}
		rowTop += lineHeight;
	}

	}
}
