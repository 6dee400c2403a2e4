package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import adserver.AdServer;
import main.Midlet;

/**
 * Test helper: starts the program once per test run as a user does (the ad server stand-in, then
 * main.Midlet in MicroEmulator headless) and drives its screens.
 */
final class Phone {
	static Midlet midlet;
	static final ByteArrayOutputStream output = new ByteArrayOutputStream();
	static GameTickTask ticker;

	static synchronized Midlet start() throws Exception {
		if (midlet == null) {
			PrintStream console = System.out;
			System.setOut(new PrintStream(new OutputStream() {
				public void write(int b) {
					console.write(b);
					synchronized (output) {
						output.write(b);
					}
				}
			}, true));
			AdServer adServer = new AdServer(0, "sms:5550100?body=Hello from the ad");
			System.setProperty("adserver.url", "http://localhost:" + adServer.getPort() + "/ad?format=banner");
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "main.Midlet" });
			waitFor(() -> MIDletBridge.getCurrentMIDlet() != null);
			midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
			waitForMenu();
		}
		return midlet;
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	static String printed() {
		synchronized (output) {
			return output.toString();
		}
	}

	/** Starts a game on the level (from 1) as the level select does, then stops the clocks so that tick() drives it. */
	static GameCanvas newGame(int level) throws Exception {
		start();
		LevelSelect.selectedLevel = level - 1;
		midlet.Display_Canvas_MemoryCleaner(2);
		waitFor(() -> Midlet.CURRENT_SCREEN == 2 && current() == midlet.gameCanvas);
		Midlet.CURRENT_SCREEN = 0;
		Thread.sleep(3 * Midlet.AppTimerSpeed);
		midlet.gameCanvas.stopTimer();
		Thread.sleep(100);
		if (GameCanvas.view != GameCanvas.viewGame)
			midlet.gameCanvas.keyReleased(-5);
		ticker = new GameTickTask(midlet.gameCanvas);
		paint();
		return midlet.gameCanvas;
	}

	static void toMenu() throws Exception {
		start();
		if (Midlet.CURRENT_SCREEN != 1) {
			midlet.Display_Canvas_MemoryCleaner(1);
			waitForMenu();
		}
	}

	static void waitForMenu() throws InterruptedException {
		waitFor(() -> Midlet.CURRENT_SCREEN == 1 && current() == midlet.menuCanvas);
	}

	/** A private static int of GameCanvas: score, highScore or lives. */
	static int get(String name) throws Exception {
		Field field = GameCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.getInt(null);
	}

	static void set(String name, int value) throws Exception {
		Field field = GameCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		field.setInt(null, value);
	}

	/** Writes the map, one hexadecimal tile code a cell as in Level, and draws it so that the pieces know their cells. */
	static void map(String... rows) {
		for (int i = 0; i < Level.rows; i++)
			for (int j = 0; j < Level.cols; j++)
				GameCanvas.tileMap[i][j] = Character.digit(rows[i].charAt(j), 16);
		paint();
	}

	static String row(int i) {
		StringBuffer row = new StringBuffer();
		for (int j = 0; j < Level.cols; j++)
			row.append(Integer.toHexString(GameCanvas.tileMap[i][j]));
		return row.toString();
	}

	static void paint() {
		midlet.gameCanvas.paint(Image.createImage(FlipEffect.viewWidth, FlipEffect.viewHeight).getGraphics());
	}

	static void tick(int count) {
		for (int i = 0; i < count; i++) {
			ticker.run();
			paint();
		}
	}

	static void key(int keyCode) {
		midlet.gameCanvas.keyPressed(keyCode);
		midlet.gameCanvas.keyReleased(keyCode);
		paint();
	}
}
