/*
 * Plays levels step by step. newGame stops the clocks so that tick(n) runs exactly n game steps,
 * map writes the board, and key presses and releases a key. The tests cover moving and blocking,
 * bombs and their range after a power-up, movers that reach the player, lost lives and the
 * game-over menu, clearing and unlocking levels, pause, and the saved high score.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

import main.Midlet;

public class PlayTest {
	// A mover boxed in by walls in rows 6 to 8 keeps a level from being cleared.
	static final String WALL = "1111111111", OPEN = "1000000001", BOX = "1000000011", BOXED = "1000000141";
	/**
	 * Character codes of the keys '2', '4', '6', '8' and '5'.
	 */
	static final int UP = 50, LEFT = 52, RIGHT = 54, DOWN = 56, BOMB = 53;

	/** The player alone in his first cell drops a bomb on himself and waits to come back. */
	static void die() {
		map(WALL, "1300000001", OPEN, OPEN, OPEN, OPEN, BOX, BOXED, BOX, WALL);
		tick(1);
		key(BOMB);
		// Each loop runs at most ten ticks: first until the life ends, then until the level is
		// reloaded.
		for (int i = 0; i < 10 && Game.active; i++)
			tick(1);
		for (int i = 0; i < 10 && !Game.active; i++)
			tick(1);
	}

	@Test
	public void numberKeysMoveOntoFloorAndPowerUpAndWallsBlock() throws Exception {
		newGame(1);
		map(WALL, "130c000001", OPEN, OPEN, OPEN, OPEN, OPEN, OPEN, OPEN, WALL);
		key(RIGHT);
		assertEquals("103c000001", row(1));
		key(RIGHT);
		assertEquals("1003000001", row(1));
		assertTrue(FlipSprite.isChaining);
		key(UP);
		// UP is blocked by the wall in row 0.
		assertEquals("1003000001", row(1));
		key(DOWN);
		key(LEFT);
		assertEquals(OPEN, row(1));
		assertEquals("1030000001", row(2));
	}

	@Test
	public void theBombClearsItsNeighboursScoresAndTurnsAMovingPieceIntoAPowerUp() throws Exception {
		newGame(1);
		map(WALL, OPEN, OPEN, "1000200001", "1001300001", "1000200001", BOX, BOXED, BOX, WALL);
		key(BOMB);
		key(RIGHT);
		key(RIGHT);
		// Six ticks leave the bomb unexploded, so the piece placed next stands beside it when it
		// goes off.
		tick(6);
		// A MovingPiece beside the bomb as it goes off.
		GameCanvas.tileMap[4][5] = 10;
		tick(2);
		assertEquals(OPEN, row(3));
		// The bomb was at column 4. The cells above and below it are cleared, the wall to its left
		// stays, and the piece to its right becomes a power-up, while the player stands two cells
		// away at column 6.
		assertEquals("10010c3001", row(4));
		assertEquals(OPEN, row(5));
		assertEquals(3, get("score"));
		assertTrue(Game.active);
	}

	@Test
	public void afterAPowerUpTheBlastReachesThreeCellsAndKillsThePlayerInRange() throws Exception {
		newGame(1);
		map(WALL, OPEN, OPEN, OPEN, "1222c30001", OPEN, OPEN, OPEN, OPEN, WALL);
		key(LEFT);
		key(BOMB);
		key(RIGHT);
		key(RIGHT);
		// Bomb at column 4 with a reach of three cells, so the blast covers columns 1 to 7 and
		// rows 1 to 7, and the player at column 6 dies.
		tick(7);
		assertFalse(Game.active);
		assertEquals("1bbbbbbb01", row(4));
		assertEquals("1000b00001", row(1));
		assertEquals("1000b00001", row(7));
	}

	@Test
	public void aMoverStepsOntoFloorAndOntoThePlayerEndsHisLife() throws Exception {
		newGame(1);
		map(WALL, OPEN, "1003040001", OPEN, OPEN, OPEN, OPEN, OPEN, OPEN, WALL);
		tick(1);
		// The mover steps left onto the floor at column 4, then onto the player at column 3.
		assertEquals("1003400001", row(2));
		tick(1);
		assertEquals("1004000001", row(2));
		assertFalse(Game.active);
	}

	@Test
	public void aKindOfMoverNoLongerOnTheMapMovesNothing() throws Exception {
		newGame(1);
		map(WALL, OPEN, "1000040001", OPEN, OPEN, OPEN, OPEN, OPEN, OPEN, WALL);
		// The first map's paint registers a mover; the second map removes it, and the tick must
		// move nothing for it.
		map(WALL, OPEN, "1000300001", OPEN, OPEN, OPEN, OPEN, OPEN, OPEN, WALL);
		tick(1);
		assertEquals("1000300001", row(2));
		assertTrue(Game.active);
	}

	@Test
	public void aLifeLostReloadsTheLevelAfterACountdownAndTheLastEndsTheGame() throws Exception {
		newGame(1);
		map(WALL, "1300000001", OPEN, OPEN, OPEN, OPEN, OPEN, OPEN, OPEN, WALL);
		key(BOMB);
		// Seven ticks set off the bomb on the player's own cell; the level comes back only on the
		// thirteenth tick.
		tick(7);
		assertFalse(Game.active);
		tick(5);
		assertFalse(Game.active);
		tick(1);
		assertTrue(Game.active);
		assertEquals(4, get("lives"));
		// The reload puts back the level's own map in place of the test's map.
		assertEquals("1000060001", row(2));
		int before = printed().length();
		for (int life = 4; life > 0; life--)
			die();
		assertEquals(1, get("lives"));
		assertTrue(printed().substring(before).contains("showAt=mid"));
		// A tap on the row below EXIT, where no option stands, changes nothing; CONTINUE then starts over.
		int lineHeight = (int) (0.1 * FlipEffect.viewHeight);
		midlet.gameCanvas.pointerReleased(FlipEffect.viewWidth / 2, FlipEffect.viewHeight / 2 + lineHeight * 3 / 2 - midlet.fontBoldL.getHeight());
		// Fire on CONTINUE restarts the game with five lives.
		key(-5);
		assertEquals(2, Midlet.CURRENT_SCREEN);
		assertEquals(5, get("lives"));

		newGame(1);
		for (int life = 5; life > 0; life--)
			die();
		// Moves the game-over cursor down to EXIT.
		key(-2);
		// EXIT frees the game's images, so nothing is painted after it.
		midlet.gameCanvas.keyReleased(-5);
		waitForMenu();
	}

	static void clear() {
		map(WALL, "1300000001", OPEN, OPEN, OPEN, OPEN, OPEN, OPEN, OPEN, WALL);
		key(BOMB);
		key(DOWN);
		key(DOWN);
		tick(6);
		// The last mover beside the bomb as it goes off.
		GameCanvas.tileMap[1][2] = 4;
		tick(2);
	}

	@Test
	public void clearingALevelUnlocksAndLoadsTheNextAndContinueGoesBackToTheChosenOne() throws Exception {
		newGame(1);
		// Kept at "0" so the end of the test can show that replaying the first level still leaves
		// this lock untouched.
		ConfigStore.setValue("level_lock2", "0");
		clear();
		assertEquals(2, GameCanvas.stage);
		assertEquals(1, Stage.currentLevel);
		assertEquals("1", ConfigStore.getValue("level_lock1"));
		assertEquals("1010000001", row(2));
		for (int life = 5; life > 0; life--)
			die();
		key(-5);
		// CONTINUE restarted the clock; stopping it again keeps tick() as the only driver, as
		// newGame arranges.
		midlet.gameCanvas.stopTimer();
		Midlet.CURRENT_SCREEN = 0;
		assertEquals(1, GameCanvas.stage);
		assertEquals(0, Stage.currentLevel);
		clear();
		assertEquals(2, GameCanvas.stage);
		assertEquals("0", ConfigStore.getValue("level_lock2"));
	}

	@Test
	public void pauseHoldsTheGameUntilAKeyAndTheRightSoftKeyGoesBackToTheMenu() throws Exception {
		newGame(1);
		map(WALL, "1300040001", OPEN, OPEN, OPEN, OPEN, OPEN, OPEN, OPEN, WALL);
		key(-6);
		assertFalse(GameCanvas.running);
		tick(1);
		// While paused, a tick moves nothing.
		assertEquals("1300040001", row(1));
		key(-6);
		assertTrue(GameCanvas.running);
		tick(1);
		assertEquals("1300400001", row(1));
		midlet.gameCanvas.keyPressed(-7);
		waitForMenu();
	}

	@Test
	public void theHighScoreIsSavedAndReadBackByANewGameCanvas() throws Exception {
		start();
		set("score", 0);
		set("highScore", 0);
		// Each rise above the saved high score is written to the store, so two steps leave "2".
		GameCanvas.incrementScore(1);
		GameCanvas.incrementScore(1);
		assertEquals("2", ConfigStore.getValue("highScore"));
		set("highScore", 0);
		// The constructor reads the high score back from the store.
		new GameCanvas(midlet);
		assertEquals(2, get("highScore"));
	}
}
