package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import main.Midlet;

public final class TripleMover {

    private Sprite firstSprite;
    private Sprite secondSprite;
    private Sprite thirdSprite;
    private int[] frames = { 0, 1 };
    private int row;
    private int col;
    private int x;
    private int y;

    // Base sprite sizing divisors used for cropping animation frames from source images.
    public static int heightDivisor = 1;
    public static int widthDivisor = 2;
    private static int direction = 1;

    public TripleMover(Midlet parent) {
    }

    // Initialize triple mover sprites (each uses a 2-frame loop).
    public final void initSprites() {
        try {
            firstSprite = new Sprite(Resources.imageA, Resources.imageA.getWidth() / widthDivisor,
                    Resources.imageA.getHeight() / heightDivisor);
            firstSprite.setFrameSequence(frames);

            secondSprite = new Sprite(Resources.imageB, Resources.imageB.getWidth() / widthDivisor,
                    Resources.imageB.getHeight() / heightDivisor);
            secondSprite.setFrameSequence(frames);

            thirdSprite = new Sprite(Resources.imageC, Resources.imageC.getWidth() / widthDivisor,
                    Resources.imageC.getHeight() / heightDivisor);
            thirdSprite.setFrameSequence(frames);
        } catch (Exception ignored) {
        }
    }

    // Unload mover sprites.
    public final void releaseSprites() {
        firstSprite = null;
        secondSprite = null;
        thirdSprite = null;
    }

    // Reset the shared movement direction.
    public static void resetDirection() {
        direction = 1;
    }

    // Paint triple mover by block type (4 / 5 / 6).
    public final void paint(Graphics g, int x, int y, int _row, int _col) {
        row = _row;
        col = _col;
        this.x = x;
        this.y = y;

        if (GameCanvas.tileMap[row][col] == 4) {
            firstSprite.setPosition(this.x, this.y);
            firstSprite.paint(g);
        } else if (GameCanvas.tileMap[row][col] == 5) {
            secondSprite.setPosition(this.x, this.y);
            secondSprite.paint(g);
        } else if (GameCanvas.tileMap[row][col] == 6) {
            thirdSprite.setPosition(this.x, this.y);
            thirdSprite.paint(g);
        }
    }

    // Move mover in current direction, advance animation and bounce on walls/blocks.
    public final void move() {
        // Advance animation frame for current mover type.
        if (GameCanvas.tileMap[row][col] == 4) {
            firstSprite.nextFrame();
        } else if (GameCanvas.tileMap[row][col] == 5) {
            secondSprite.nextFrame();
        } else if (GameCanvas.tileMap[row][col] == 6) {
            thirdSprite.nextFrame();
        }

        int type = GameCanvas.tileMap[row][col];
        if (direction > 0 || direction <= 4) {
            switch (direction) {
                case 1:
                    if (col > 0) {
                        if (GameCanvas.tileMap[row][(col - 1)] == 0 || GameCanvas.tileMap[row][(col - 1)] == 12) {
                            GameCanvas.tileMap[row][(col - 1)] = type;
                            GameCanvas.tileMap[row][col] = 0;
                        } else if (GameCanvas.tileMap[row][(col - 1)] == 3) {
                            GameCanvas.tileMap[row][(col - 1)] = type;
                            GameCanvas.tileMap[row][col] = 0;
                            Game.active = false;
                        } else {
                            chooseDirection();
                        }
                    } else {
                        chooseDirection();
                    }
                    return;
                case 2:
                    if (col < Level.cols - 1) {
                        if (GameCanvas.tileMap[row][(col + 1)] == 0 || GameCanvas.tileMap[row][(col + 1)] == 12) {
                            GameCanvas.tileMap[row][(col + 1)] = type;
                            GameCanvas.tileMap[row][col] = 0;
                        } else if (GameCanvas.tileMap[row][(col + 1)] == 3) {
                            GameCanvas.tileMap[row][(col + 1)] = type;
                            GameCanvas.tileMap[row][col] = 0;
                            Game.active = false;
                        } else {
                            chooseDirection();
                        }
                    } else {
                        chooseDirection();
                    }
                    return;
                case 3:
                    if (row > 0) {
                        if (GameCanvas.tileMap[(row - 1)][col] == 0 || GameCanvas.tileMap[(row - 1)][col] == 12) {
                            GameCanvas.tileMap[(row - 1)][col] = type;
                            GameCanvas.tileMap[row][col] = 0;
                        } else if (GameCanvas.tileMap[(row - 1)][col] == 3) {
                            GameCanvas.tileMap[(row - 1)][col] = type;
                            GameCanvas.tileMap[row][col] = 0;
                            Game.active = false;
                        } else {
                            chooseDirection();
                        }
                    } else {
                        chooseDirection();
                    }
                    return;
                case 4:
                    if (row < Level.rows - 1) {
                        if (GameCanvas.tileMap[(row + 1)][col] == 0 || GameCanvas.tileMap[(row + 1)][col] == 12) {
                            GameCanvas.tileMap[(row + 1)][col] = type;
                            GameCanvas.tileMap[row][col] = 0;
                        } else if (GameCanvas.tileMap[(row + 1)][col] == 3) {
                            GameCanvas.tileMap[(row + 1)][col] = type;
                            GameCanvas.tileMap[row][col] = 0;
                            Game.active = false;
                            return;
                        } else {
                            chooseDirection();
                        }
                        return;
                    }
                    break;
                default:
                    return;
            }
        }
        chooseDirection();
    }

    // Pick a random movement direction.
    private static void chooseDirection() {
        direction = FlipEffect.randomStep(1, 5);
    }
}
