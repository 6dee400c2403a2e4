package main;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdLauncher;
import unnamed.FlipEffect;
import unnamed.GameCanvas;
import unnamed.GameCanvas2;
import unnamed.GameTimerTask;
import unnamed.InterstitialAd;
import unnamed.Resources;
import unnamed.SoundPlayer;
import unnamed.Stage;

/**
 * The MIDlet: loads the shared fonts, images and sounds, creates the menu, game and loading
 * canvases and the ads, and switches the display between the screens.
 */
public final class Midlet extends MIDlet {
	public static int AdHeight = 20;
	public static int ExtraAdSpace;
	public static boolean TouchPad;
	// 1 menu, 2 game, 0 while the loading screen shows.
	public static int CURRENT_SCREEN;
	public static int AppTimerSpeed = 100;
	public Font font, fontBoldL;
	public SoundPlayer sound;
	public Image adSelected, imagePause, backButton, loadingImage;
	public GameCanvas gameCanvas;
	public MainCanvas menuCanvas;
	private GameCanvas2 loading;
	private AdLauncher banner;
	private InterstitialAd interstitial;

	protected void startApp() {
		if (gameCanvas != null)
			return;
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		fontBoldL = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
		sound = new SoundPlayer(this);
		Stage.loadModeLocks();
		menuCanvas = new MainCanvas(this);
		// The game canvas sets FlipEffect.viewWidth and viewHeight, which the background needs.
		gameCanvas = new GameCanvas(this);
		loading = new GameCanvas2(this);
		TouchPad = gameCanvas.hasPointerEvents();
		try {
			adSelected = Image.createImage("/adselected.png");
			imagePause = Image.createImage("/pause.png");
			backButton = Image.createImage("/back.png");
			loadingImage = Image.createImage("/loading.png");
			Resources.background = FlipEffect.scaleImage(Image.createImage("/background.png"), FlipEffect.viewWidth, FlipEffect.viewHeight);
		} catch (IOException e) {
			System.out.println("ERROR");
		}
		ExtraAdSpace = adSelected.getHeight();
		String versionId = System.getProperty("versionId");
		if (versionId == null)
			versionId = "000000000000000000000000";
		banner = new AdLauncher(this, 0, versionId, 0);
		interstitial = new InterstitialAd(this, 0, versionId, 0);
		new Timer().schedule(new GameTimerTask(this, menuCanvas), AppTimerSpeed, AppTimerSpeed);
		interstitial.show(loading);
		loading.startTimer();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		interstitial.showEnd();
	}

	// Draws the banner in the top bar (slot 0) or the bottom bar (slot 2).
	public final void ShowAd(Graphics g, int slot) {
		if (AdLauncher.adImage == null)
			return;
		if (slot == 0)
			g.drawImage(AdLauncher.adImage, FlipEffect.viewWidth / 2, AdHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		else if (slot == 2)
			g.drawImage(AdLauncher.adImage, FlipEffect.viewWidth / 2, FlipEffect.viewHeight - AdHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void ClickAd() {
		banner.openUrl("");
	}

	public final void showMidBillboard() {
		interstitial.showMid();
	}

	// Frees both screens and shows the loading canvas, which then opens the menu (1) or the game (2).
	public final void Display_Canvas_MemoryCleaner(int mode) {
		CURRENT_SCREEN = 0;
		gameCanvas.stopTimer();
		Display.getDisplay(this).setCurrent(loading);
		loading.setMode(mode);
		loading.startTimer();
	}

	public final void Display_Canvas_Menu() {
		CURRENT_SCREEN = 1;
		Display.getDisplay(this).setCurrent(menuCanvas);
	}

	public final void Display_Canvas_Game() {
		CURRENT_SCREEN = 2;
		gameCanvas.resetGame();
		Display.getDisplay(this).setCurrent(gameCanvas);
	}
}
