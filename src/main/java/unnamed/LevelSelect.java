package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import main.Midlet;

/**
 * The level select screen: lists the levels from 1, marks the locked ones and refuses them; an
 * open one becomes the level that the game starts on.
 */
public final class LevelSelect extends List implements CommandListener {
	// The chosen level, counted from 0.
	public static int selectedLevel = 0;
	private Midlet midlet;
	private Command back = new Command("Back", Command.BACK, 1);

	public LevelSelect(Midlet midlet) {
		super("Select level", List.IMPLICIT);
		this.midlet = midlet;
		Stage.loadLevelLocks();
		for (int i = 0; i < Stage.levelCount; i++)
			append("Level " + (i + 1) + (Stage.levelUnlocked[i] == 0 ? " (locked)" : ""), null);
		addCommand(back);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == back) {
			midlet.Display_Canvas_Menu();
		} else if (Stage.levelUnlocked[getSelectedIndex()] == 1) {
			selectedLevel = getSelectedIndex();
			midlet.Display_Canvas_MemoryCleaner(2);
		}
	}
}
