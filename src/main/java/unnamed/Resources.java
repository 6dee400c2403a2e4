package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Images shared by the canvases and sprites: GameCanvas.loadAssets scales the sheets into these
 * fields and the sprite classes cut their frames from them; background is loaded by the MIDlet.
 */
public final class Resources
{
    public static Image imageA;
    public static Image imageB;
    public static Image imageC;
    public static Image imageD;
    public static Image imageE;
    public static Image imageF;
    public static Image pieceImage;
    public static Image explosionImage;
    public static Image imagePower;
    public static Image background;
}
