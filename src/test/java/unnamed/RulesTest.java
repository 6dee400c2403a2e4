/*
 * Checks rules beneath the screens: config store defaults, overwrites and exact key matches,
 * unlocking past the last level, the shape of every level map, cursor wrapping in the game and
 * game-over menus, FlipEffect's clear flag, and image scaling.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import main.Midlet;

public class RulesTest {
	@Test
	public void configStoreReadsAMissingKeyAsZeroOverwritesInPlaceAndMatchesWholeKeys() throws Exception {
		start();
		assertEquals("0", ConfigStore.getValue("rules_missing"));
		ConfigStore.setValue("rules_lock10", "1");
		// A key that is a prefix of a stored key still reads as missing.
		assertEquals("0", ConfigStore.getValue("rules_lock1"));
		// The count is taken before the overwrite; an equal count afterwards shows that the record
		// was replaced in place.
		int records = RecordStore.openRecordStore("BloglinesConfiguration", true).getNumRecords();
		ConfigStore.setValue("rules_lock10", "2");
		assertEquals("2", ConfigStore.getValue("rules_lock10"));
		assertEquals(records, RecordStore.openRecordStore("BloglinesConfiguration", true).getNumRecords());
	}

	@Test
	public void unlockingAfterTheLastLevelChangesNothing() throws Exception {
		start();
		Stage.setCurrentLevel(Stage.levelCount - 1);
		// From the last level there is no next level, so the level and the lock keys stay as they
		// were.
		Stage.unlockNextLevel(Stage.levelCount - 1);
		assertEquals(Stage.levelCount - 1, Stage.currentLevel);
		assertEquals("0", ConfigStore.getValue("level_lock" + Stage.levelCount));
	}

	@Test
	public void everyLevelIsWalledRoundWithOnePlayerAndPoolsThatHoldItsMovers() throws Exception {
		toMenu();
		for (int n = 1; n <= Stage.levelCount; n++) {
			Level.load(n);
			// One counter for each tile code 0 to 12; any larger code would throw in the count
			// below.
			int[] tiles = new int[13];
			for (int i = 0; i < Level.rows; i++) {
				for (int j = 0; j < Level.cols; j++) {
					tiles[GameCanvas.tileMap[i][j]]++;
					if (i == 0 || j == 0 || i == Level.rows - 1 || j == Level.cols - 1)
						assertEquals(1, GameCanvas.tileMap[i][j]);
				}
			}
			assertEquals(1, tiles[3]);
			assertTrue(tiles[4] + tiles[5] + tiles[6] <= 5 && tiles[7] + tiles[8] <= 5 && tiles[9] <= 5 && tiles[10] <= 5);
		}
		// One past the last level loads the same map as level 1.
		Level.load(Stage.levelCount + 1);
		String wrapped = row(2);
		Level.load(1);
		assertEquals(row(2), wrapped);
	}

	@Test
	public void theGameCursorWrapsPastTheAdBars() throws Exception {
		newGame(1);
		// The first press leaves play; the cursor goes round the options and both ad bars, and the
		// fifth press brings it back to the game.
		key(-2);
		assertFalse(GameCanvas.running);
		key(-2);
		key(-2);
		assertFalse(GameCanvas.running);
		key(-2);
		key(-2);
		assertTrue(GameCanvas.running);
	}

	@Test
	public void theGameOverMenuCursorWrapsFromTheTopAdToExit() throws Exception {
		start();
		ExitMenu menu = new ExitMenu(midlet.gameCanvas);
		menu.select(menu.firstOption);
		// Three presses up from the first option go through the top ad bar round to EXIT.
		menu.keyPressed(-1);
		menu.keyPressed(-1);
		menu.keyPressed(-1);
		menu.keyPressed(-5);
		assertEquals(0, Midlet.CURRENT_SCREEN);
		waitForMenu();
	}

	@Test
	public void aMoveIsClearOnlyWhenItKeepsTheRowOrTheColumn() {
		try {
			// Width kept (2 to 2) is clear, both sides changed is not, and height kept (3 to 3) is
			// clear.
			FlipEffect.setClearFlag(2, 3, 2, 5);
			assertTrue(FlipEffect.isClear);
			FlipEffect.setClearFlag(2, 3, 4, 5);
			assertFalse(FlipEffect.isClear);
			FlipEffect.setClearFlag(2, 3, 4, 3);
			assertTrue(FlipEffect.isClear);
		} finally {
			// Restored so that later painting is not stuck on the flip image.
			FlipEffect.isClear = true;
		}
	}

	@Test
	public void scaleImageGivesTheAskedSizeAndKeepsAFlatColour() throws Exception {
		start();
		Image scaled = FlipEffect.scaleImage(Image.createImage("/player.png"), 7, 30);
		assertEquals(7, scaled.getWidth());
		assertEquals(30, scaled.getHeight());
		int[] pixel = new int[1];
		// One pixel inside a flat-coloured area must keep its exact ARGB value, so scaling must
		// not blend colours there.
		scaled.getRGB(pixel, 0, 1, 3, 20, 1, 1);
		assertEquals(0xfff0dc28, pixel[0]);
	}
}
