/*
 * Drives the main menu by taps and checks that level select refuses a locked level and opens an
 * unlocked one, and that SOUND toggles the setting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import javax.microedition.lcdui.List;

import org.junit.Test;

import main.Midlet;

public class MenuTest {
	/** Taps the menu option that many lines below (or above) the middle one, SOUND. */
	static void tap(int lines) {
		// Rows are twice the bold font height, as in MainCanvas; with three rows centred, the
		// view's centre falls in SOUND and one row up lands mid-PLAY, since h/2 - L equals top +
		// L/2.
		display().pointerPressed(FlipEffect.viewWidth / 2, FlipEffect.viewHeight / 2 + lines * 2 * midlet.fontBoldL.getHeight());
	}

	@Test
	public void playShowsTheLevelsWhereALockedOneIsRefusedAndAnOpenOneStartsTheGame() throws Exception {
		toMenu();
		// Opens index 2, the level chosen below.
		ConfigStore.setValue("level_lock2", "1");
		tap(-1);
		waitFor(() -> current() instanceof LevelSelect);
		LevelSelect levels = (LevelSelect) current();
		assertEquals("Level 50 (locked)", levels.getString(49));
		int before = LevelSelect.selectedLevel;
		levels.setSelectedIndex(49, true);
		levels.commandAction(List.SELECT_COMMAND, levels);
		assertEquals(before, LevelSelect.selectedLevel);
		// A refused level leaves the menu's screen number, 1, in place.
		assertEquals(1, Midlet.CURRENT_SCREEN);
		levels.setSelectedIndex(2, true);
		levels.commandAction(List.SELECT_COMMAND, levels);
		waitFor(() -> Midlet.CURRENT_SCREEN == 2 && current() == midlet.gameCanvas);
		// stage counts levels from 1 and currentLevel from 0.
		assertEquals(3, GameCanvas.stage);
		assertEquals(2, Stage.currentLevel);
	}

	@Test
	public void soundSwitchesOffAndOn() throws Exception {
		toMenu();
		boolean before = SoundSettings.isSoundEnabled();
		tap(0);
		waitFor(() -> SoundSettings.isSoundEnabled() != before);
		tap(0);
		waitFor(() -> SoundSettings.isSoundEnabled() == before);
	}
}
