package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import main.Midlet;

public final class MovingTile {

    private Sprite sprite;
    private int[] frames = { 0, 1 };
    private int row;
    private int col;
    private int x;
    private int y;
    public static int heightDivisor = 1;
    public static int widthDivisor = 2;
    private static int direction = 1;

    public MovingTile(Midlet parent) {
    }

    // Create the animated sprite.
    public final void initSprite() {
        try {
            sprite = new Sprite(Resources.imageF,
                    Resources.imageF.getWidth() / widthDivisor,
                    Resources.imageF.getHeight() / heightDivisor);

            sprite.setFrameSequence(frames);
        } catch (Exception e) {
        }
    }

    // Drop the sprite reference.
    public final void releaseSprite() {
        sprite = null;
    }

    // Reset the shared movement direction.
    public static void resetDirection() {
        direction = 1;
    }

    // Remember the tile's cell and screen position and paint it if the cell holds this tile type.
    public final void paint(Graphics g, int x, int y, int _row, int _col) {
        row = _row;
        col = _col;
        this.x = x;
        this.y = y;

        if (GameCanvas.tileMap[row][col] == 9) {
            sprite.setPosition(this.x, this.y);
            sprite.paint(g);
        }
    }

    // Advance the animation and move the tile one cell in the current direction, picking a new direction when blocked.
    public final void move() {
        if (GameCanvas.tileMap[row][col] == 9) {
            sprite.nextFrame();
        }

        int type = GameCanvas.tileMap[row][col];
        if (direction <= 0 && direction > 4) {
            chooseDirection();
        }

        if (direction == 1) {
            if (col > 0) {
                if (GameCanvas.tileMap[row][col - 1] == 0 || GameCanvas.tileMap[row][(col - 1)] == 12 || GameCanvas.tileMap[row][(col - 1)] == 2) {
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
                if (GameCanvas.tileMap[row][(col + 1)] == 0 || GameCanvas.tileMap[row][(col + 1)] == 12 || GameCanvas.tileMap[row][(col + 1)] == 2) {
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
                if (GameCanvas.tileMap[(row - 1)][col] == 0 || GameCanvas.tileMap[(row - 1)][col] == 12 || GameCanvas.tileMap[(row - 1)][col] == 2) {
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
                if (GameCanvas.tileMap[(row + 1)][col] == 0 || GameCanvas.tileMap[(row + 1)][col] == 12 || GameCanvas.tileMap[(row + 1)][col] == 2) {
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

    // Select a new random direction.
    private static void chooseDirection() {
        direction = FlipEffect.randomStep(1, 5);
    }
}
