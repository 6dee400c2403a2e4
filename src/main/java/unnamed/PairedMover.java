package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import main.Midlet;

public final class PairedMover {

    private Sprite firstSprite;
    private Sprite secondSprite;
    private int[] frames = { 0, 1 };
    private int row;
    private int col;
    private int x;
    private int y;
    public static int heightDivisor = 1;
    public static int widthDivisor = 2;
    private static int direction = 1;

    public PairedMover(Midlet parent) {
    }

    // Initialize two animated blocks.
    public final void initSprites() {
        try {
            firstSprite = new Sprite(Resources.imageD,
                    Resources.imageD.getWidth() / widthDivisor,
                    Resources.imageD.getHeight() / heightDivisor);

            firstSprite.setFrameSequence(frames);
            secondSprite = new Sprite(Resources.imageE,
                    Resources.imageE.getWidth() / widthDivisor,
                    Resources.imageE.getHeight() / heightDivisor);

            secondSprite.setFrameSequence(frames);
        } catch (Exception e) {
        }
    }

    // Release the paired block sprites.
    public final void releaseSprites() {
        firstSprite = null;
        secondSprite = null;
    }

    // Reset the shared movement direction.
    public static void resetDirection() {
        direction = 1;
    }

    // Remember the block's cell and screen position and paint the sprite matching its type.
    public final void paint(Graphics g, int x, int y, int _row, int _col) {
        row = _row;
        col = _col;
        this.x = x;
        this.y = y;

        if (GameCanvas.tileMap[row][col] == 7) {
            firstSprite.setPosition(this.x, this.y);
            firstSprite.paint(g);
        } else if (GameCanvas.tileMap[row][col] == 8) {
            secondSprite.setPosition(this.x, this.y);
            secondSprite.paint(g);
        }
    }

    // Advance the animation and move the block one cell in the current direction, picking a new direction when blocked.
    public final void move() {

        if (GameCanvas.tileMap[row][col] == 7) {
            firstSprite.nextFrame();
        } else if (GameCanvas.tileMap[row][col] == 8) {
            secondSprite.nextFrame();
        }

        int type = GameCanvas.tileMap[row][col];
        if (direction <= 0 && direction > 4) {
            chooseDirection();
        }

        if (direction == 1) {
            if (col > 0) {
                if (GameCanvas.tileMap[row][col - 1] == 0 || GameCanvas.tileMap[row][(col - 1)] == 12) {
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
        }

        if (direction == 2) {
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
        }

        if (direction == 3) {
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
        }

        if (direction == 4) {
            if (row < Level.rows - 1) {
                if (GameCanvas.tileMap[(row + 1)][col] == 0 || GameCanvas.tileMap[(row + 1)][col] == 12) {
                    GameCanvas.tileMap[(row + 1)][col] = type;
                    GameCanvas.tileMap[row][col] = 0;
                } else if (GameCanvas.tileMap[(row + 1)][col] == 3) {
                    GameCanvas.tileMap[(row + 1)][col] = type;
                    GameCanvas.tileMap[row][col] = 0;
                    Game.active = false;
                } else {
                    chooseDirection();
                }
            } else {
                chooseDirection();
            }
        }
    }

    // Choose a random direction for the paired blocks movement.
    private static void chooseDirection() {
        direction = FlipEffect.randomStep(1, 5);
    }
}
