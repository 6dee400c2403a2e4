/*
 * Runs a full-screen tile-grid game on a MIDP canvas and switches between a help image, the
 * playing grid with its HUD, and an end menu. The constructor builds the Game input handler, the
 * FlipSprite overlay, the ExitMenu and four pools of five mover objects. loadAssets must then
 * scale every image to the screen before resetGame runs, because resetGame centres the grid using
 * the tile sprite size. After that a Timer drives GameTickTask while paint walks tileMap cell by
 * cell and records the mover positions it finds. Key and pointer handlers pause, resume, move the
 * ad cursor or forward input to Game, and score, lives and the persisted high score are static
 * fields shared with the other game classes.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.Midlet;

public final class GameCanvas extends Canvas {
  public Midlet midlet;
  /**
   * gameState values: paint draws the grid while gameState is statePlay and the ExitMenu once
   * loseLife has set it to stateOver.
   */
  private static int statePlay = 1;
  private static int stateOver = 2;
  private static int gameState;
  /**
   * view starts at viewHelp, and the first key or pointer release in play switches it to viewGame;
   * resetGame does not set it back.
   */
  private static int viewHelp = 1;
  public static int viewGame = 2;
  public static int view = viewHelp;
  /**
   * Null whenever no timer runs, so startTimer and stopTimer can use it as the guard that keeps at
   * most one timer alive.
   */
  private Timer timer = null;
  private static Image imageFrame;
  private static Image imageFrameRight;
  public static Image imageLife;
  private static Image imageHelp;
  private static int score = 0;
  private static int highScore = 0;
  /**
   * Counts down in loseLife but never below 1; paint reads the value 1 together with an inactive
   * Game as game over.
   */
  private static int lives = 5;
  /**
   * Milliseconds, used by startTimer as both the first delay and the repeat period.
   */
  private static int tickPeriod = 500;
  public Game input;
  public FlipSprite overlay;
  private ExitMenu menu;
  /**
   * False means paused: paint shows GAME PAUSED, Game receives no keys, and the next key press or
   * pointer release sets it true again.
   */
  public static boolean running = true;
  /**
   * Top-left pixel of the grid, so that Level.cols by Level.rows tiles sit centred on the canvas.
   */
  private static int originX;
  private static int originY;
  /**
   * cursorSelected has cursorLast+1 = 3 slots, and exactly one is true after resetGame. Slot 0 is
   * the top ad band, cursorLast is the bottom ad band and cursorFirst (1) is the play action.
   */
  private int cursorFirst = 1;
  private int cursorLast = 2;
  private int dirUp = 1;
  private int dirDown = 2;
  private boolean[] cursorSelected = new boolean[cursorLast+1];
  /**
   * Pool A collects cells with codes 4 to 6 during one paint. poolCountA is the running count
   * within that paint, drawnCountA keeps the final count after the reset, and the arrays hold at
   * most poolSizeA positions per frame.
   */
  private int poolSizeA = 5;
  private int poolCountA = 0;
  public int drawnCountA = 0;
  private int[] poolRowA = new int[poolSizeA];
  private int[] poolColA = new int[poolSizeA];
  public TripleMover[] poolA = new TripleMover[poolSizeA];
  /**
   * Pool B collects cells with codes 7 and 8 in the same way as pool A, with up to five entries.
   */
  private int poolSizeB = 5;
  private int poolCountB = 0;
  public int drawnCountB = 0;
  private int[] poolRowB = new int[poolSizeB];
  private int[] poolColB = new int[poolSizeB];
  public PairedMover[] poolB = new PairedMover[poolSizeB];
  /**
   * Pool C collects cells with code 9, with up to five entries.
   */
  private int poolSizeC = 5;
  private int poolCountC = 0;
  public int drawnCountC = 0;
  private int[] poolRowC = new int[poolSizeC];
  private int[] poolColC = new int[poolSizeC];
  public MovingTile[] poolC = new MovingTile[poolSizeC];
  /**
   * Pool D collects cells with code 10, with up to five entries.
   */
  private int poolSizeD = 5;
  private int poolCountD = 0;
  public int drawnCountD = 0;
  private int[] poolRowD = new int[poolSizeD];
  private int[] poolColD = new int[poolSizeD];
  public MovingPiece[] poolD = new MovingPiece[poolSizeD];
  /**
   * One-based level number, set in resetGame from the zero-based LevelSelect.selectedLevel.
   */
  public static int stage = 1;
  /**
   * Cell codes read by paint: 3 is drawn by Game, 4 to 10 by the mover pools, 12 by powerSprite,
   * and any other code is used directly as a tileSprite frame index.
   */
  public static int[][] tileMap = new int[Level.rows][Level.cols];
  /**
   * The builder sheet is cut into 2 rows of 6 columns, giving 12 frames, so a plain tile code must
   * lie in 0 to 11.
   */
  private int builderRows = 2;
  private int builderCols = 6;
  private Sprite tileSprite;
  public Sprite lifeSprite;
  public Sprite arrowSprite;
  public Sprite bombSprite;
  public Sprite powerSprite;
  /**
   * Also used as the bomb sprite's frame sequence, which matches the six columns of the bomb
   * sheet.
   */
  private int[] builderFrames = {0, 1, 2, 3, 4, 5};
  private int[] powerFrames = {0, 1, 2, 3, 4};
  private static int bombCols = 6;
  private static int bombRows = 1;
  public static int powerCols = 5;
  public static int powerRows = 1;
  private int lifeRows = 1;
  private int lifeCols = 3;
  private int[] lifeFrames = {0, 1, 2};


  /**
   * Hands the stored and the new canvas size to FlipEffect.setClearFlag. While FlipEffect.isClear
   * is false, paint shows SIZE NOT SUPPORTED and every input handler does nothing; the stored view
   * size itself is refreshed only by setViewDimensions.
   */
  protected final void sizeChanged(int w, int h) {
    FlipEffect.setClearFlag(FlipEffect.viewWidth, FlipEffect.viewHeight, w, h);
  }


  /**
   * Switches the cursor in given direction.
   * @param direction The direction of the cursor.
   */
  private void shiftCursor(int direction) {
    // Up scans the slots in ascending order and moves the selection one slot lower, for example 1
    // becomes 0. From slot 0 it wraps to cursorLast and jumps the loop index past the end; without
    // that jump the scan would reach cursorLast, find it selected and move it straight back to 1.
    if(direction == dirUp) {
      for(int cursorState = 0; cursorState <= cursorLast; cursorState++) {
        if(cursorSelected[cursorState]) {
          cursorSelected[cursorState] = false;
          if(cursorState != 0) {
            cursorSelected[cursorState-1] = true;
          }
          else {
            cursorState = cursorLast + 1;
            cursorSelected[cursorLast] = true;
          }
        }
        else {
          cursorSelected[cursorState] = false;
        }
      }
    }
    // Down scans in descending order and moves the selection one slot higher, for example 1
    // becomes 2. From cursorLast it wraps to 0, and setting the index to -1 ends the loop so that
    // slot 0 is not moved on to 1 in the same call.
    if(direction == dirDown) {
      for(int cursorState = cursorLast; cursorState >= 0; cursorState--) {
        if(cursorSelected[cursorState]) {
          cursorSelected[cursorState] = false;
          if(cursorState != cursorLast) {
            cursorSelected[cursorState+1] = true;
          }
          else {
            cursorState = -1;
            cursorSelected[0] = true;
          }
        }
        else {
          cursorSelected[cursorState] = false;
        }
      }
    }
  }


  /**
   * Constructor for GameCanvas.
   * @param midlet The main class of application.
   */
  public GameCanvas(Midlet midlet) {
    // The stored highScore must parse as a decimal integer, otherwise Integer.parseInt throws
    // NumberFormatException and construction fails.
    setFullScreenMode(true);
    this.midlet = midlet;
    highScore = Integer.parseInt(ConfigStore.getValue("highScore"));
    input = new Game(this.midlet, this);
    overlay = new FlipSprite(this);
    menu = new ExitMenu(this);
    // Pool objects are created once here and kept for the canvas's lifetime. Only their sprites
    // are created and dropped, by loadAssets and unloadAssets.
    for(int tile = 0; tile < poolSizeA; tile++) {
      poolA[tile] = new TripleMover(this.midlet);
    }
    for(int tile = 0; tile < poolSizeB; tile++) {
      poolB[tile] = new PairedMover(this.midlet);
    }
    for(int tile = 0; tile < poolSizeC; tile++) {
      poolC[tile] = new MovingTile(this.midlet);
    }
    for(int tile = 0; tile < poolSizeD; tile++) {
      poolD[tile] = new MovingPiece(this.midlet);
    }
    setViewDimensions();
  }

  /**
   * Sets the height and width of canvas.
   */
  private void setViewDimensions() {
    FlipEffect.viewWidth = getWidth();
    FlipEffect.viewHeight = getHeight();
  }


  /**
   * Loads game images and sprites.
   */
  public final void loadAssets() {
    try {
      // HUD images are sized in multiples of the font's width of "A": the lives box is 5 by 2 of
      // those widths and each score frame is 7 by 2.
      imageLife = FlipEffect.scaleImage(Image.createImage("/life.png"), 5 * midlet.font.stringWidth("A"), 2 * midlet.font.stringWidth("A"));
      imageFrame = FlipEffect.scaleImage(Image.createImage("/frame.png"), 7 * midlet.font.stringWidth("A"), 2 * midlet.font.stringWidth("A"));
      imageFrameRight = FlipEffect.scaleImage(Image.createImage("/frame.png"), 7 * midlet.font.stringWidth("A"), 2 * midlet.font.stringWidth("A"));
      imageHelp = FlipEffect.scaleImage(Image.createImage("/help.png"), FlipEffect.viewWidth, FlipEffect.viewHeight);
      int dimension;
      try {
        // dimension is the smaller of the canvas width and the height left after two ad bands and
        // the HUD row. For example, 240x320 with AdHeight 30 and a 20 px lives box gives 320-60-20
        // = 240, which is not greater than 240, so dimension is 240.
        if((FlipEffect.viewHeight - 2 * Midlet.AdHeight - imageLife.getHeight()) > FlipEffect.viewWidth) {
          dimension = FlipEffect.viewWidth;
        }
        else {
          dimension = (FlipEffect.viewHeight - 2 * Midlet.AdHeight - imageLife.getHeight());
        }
        // One tile is (int)(dimension*0.1), 24 px in the example, and each sheet is scaled to its
        // column and row count times that size so every frame is exactly one tile.
        Resources.imageA = FlipEffect.scaleImage(Image.createImage("/enemy1.png"), TripleMover.widthDivisor * (int) (dimension * 0.1), TripleMover.heightDivisor * (int) (dimension * 0.1));
        Resources.imageB = FlipEffect.scaleImage(Image.createImage("/enemy2.png"), TripleMover.widthDivisor * (int) (dimension * 0.1), TripleMover.heightDivisor * (int) (dimension * 0.1));
        Resources.imageC = FlipEffect.scaleImage(Image.createImage("/enemy3.png"), TripleMover.widthDivisor * (int) (dimension * 0.1), TripleMover.heightDivisor * (int) (dimension * 0.1));
        Resources.imageD = FlipEffect.scaleImage(Image.createImage("/enemy4.png"), PairedMover.widthDivisor * (int) (dimension * 0.1), PairedMover.heightDivisor * (int) (dimension * 0.1));
        Resources.imageE = FlipEffect.scaleImage(Image.createImage("/enemy5.png"), PairedMover.widthDivisor * (int) (dimension * 0.1), PairedMover.heightDivisor * (int) (dimension * 0.1));
        Resources.imageF = FlipEffect.scaleImage(Image.createImage("/enemy6.png"), MovingTile.widthDivisor * (int) (dimension * 0.1), MovingTile.heightDivisor * (int) (dimension * 0.1));
        Resources.pieceImage = FlipEffect.scaleImage(Image.createImage("/enemy7.png"), MovingPiece.frameCols * (int) (dimension * 0.1), MovingPiece.frameRows * (int) (dimension * 0.1));
        Resources.explosionImage = FlipEffect.scaleImage(Image.createImage("/bomb.png"), FlipSprite.frameCount * (int) (dimension * 0.1), FlipSprite.frameRows * (int) (dimension * 0.1));
        Resources.imagePower = FlipEffect.scaleImage(Image.createImage("/power.png"), powerCols * (int) (dimension * 0.1), powerRows * (int) (dimension * 0.1));
      }
      catch(IOException e) {}
      if((FlipEffect.viewHeight - 2 * Midlet.AdHeight - imageLife.getHeight()) > FlipEffect.viewWidth) {
        dimension = FlipEffect.viewWidth;
      }
      else {
        dimension = (FlipEffect.viewHeight - 2 * Midlet.AdHeight - imageLife.getHeight());
      }
      // The tile sheet becomes 6*24 by 2*24 = 144x48 in the example, so each frame is 24x24 and
      // paint steps through the grid by that size.
      Image image = FlipEffect.scaleImage(Image.createImage("/gamebuilder.png"), builderCols * (int) (dimension * 0.1), builderRows * (int) (dimension * 0.1));
      tileSprite = new Sprite(image, image.getWidth() / builderCols, image.getHeight() / builderRows);
      // The life-lost frames are a third of dimension each, 80 px when dimension is 240.
      image = FlipEffect.scaleImage(Image.createImage("/lifelost.png"), lifeCols * (dimension / 3), lifeRows * (dimension / 3));
      lifeSprite = new Sprite(image, image.getWidth() / lifeCols, image.getHeight() / lifeRows);
      lifeSprite.setFrameSequence(lifeFrames);
      // Arrow and bomb frames are (int)(dimension*0.208333) pixels, which is 49 when dimension is
      // 240.
      image = FlipEffect.scaleImage(Image.createImage("/arrow.png"), (int) (dimension * 0.208333), (int) (dimension * 0.208333));
      arrowSprite = new Sprite(image);
      image = FlipEffect.scaleImage(Image.createImage("/bomb1.png"), bombCols * (int) (dimension * 0.208333), bombRows * (int) (dimension * 0.208333));
      bombSprite = new Sprite(image, image.getWidth() / bombCols, image.getHeight() / bombRows);
      bombSprite.setFrameSequence(builderFrames);
      // Uses Resources.imagePower from the inner block; if that image was not loaded this line
      // throws, and the outer catch leaves the remaining sprites unset.
      powerSprite = new Sprite(Resources.imagePower, Resources.imagePower.getWidth() / powerCols, Resources.imagePower.getHeight() / powerRows);
      powerSprite.setFrameSequence(powerFrames);
      // Helper and pool sprites are created last because they draw on the Resources images loaded
      // above.
      input.createSprite();
      overlay.createSprite();
      menu.createLabels();
      for(int tile = 0; tile < poolSizeA; tile++) {
        poolA[tile].initSprites();
      }
      for(int tile = 0; tile < poolSizeB; tile++) {
        poolB[tile].initSprites();
      }
      for(int tile = 0; tile < poolSizeC; tile++) {
        poolC[tile].initSprite();
      }
      for(int tile = 0; tile < poolSizeD; tile++) {
        poolD[tile].createSprite();
      }
    }
    catch(Exception e) {
      // Any failure is only printed. Sprites after the failing step stay null, and paint will
      // dereference them later.
      System.out.println("ERROR");
    }
  }

  /**
   * Releases game images and sprites.
   */
  public final void unloadAssets() {
    // Drops the image and sprite references so the memory can be reclaimed. loadAssets must run
    // again before the next paint, and the pool objects themselves are kept.
    imageLife = null;
    imageFrame = null;
    imageFrameRight = null;
    imageHelp = null;
    tileSprite = null;
    lifeSprite = null;
    arrowSprite = null;
    powerSprite = null;
    bombSprite = null;
    input.releaseSprite();
    overlay.destroySprite();
    menu.labels = null;
    for(int tile = 0; tile < poolSizeA; tile++) {
      poolA[tile].releaseSprites();
    }
    for(int tile = 0; tile < poolSizeB; tile++) {
      poolB[tile].releaseSprites();
    }
    for(int tile = 0; tile < poolSizeC; tile++) {
      poolC[tile].releaseSprite();
    }
    for(int tile = 0; tile < poolSizeD; tile++) {
      poolD[tile].releaseSprite();
    }
  }


  /**
   * Sets the game properties like number of lives, score etc to default.
   */
  public final void resetGame() {
    // Puts the cursor on cursorFirst so that neither ad slot is selected and key input goes to the
    // game.
    int cursorIndex = cursorFirst;
    for(int cursorState = 0; cursorState < cursorSelected.length; cursorState++) {
      if(cursorState == cursorIndex) {
        cursorSelected[cursorState] = true;
      }
      else {
        cursorSelected[cursorState] = false;
      }
    }
    // Re-reads the canvas size, because sizeChanged does not update FlipEffect.viewWidth and
    // viewHeight.
    setViewDimensions();
    gameState = statePlay;
    running = true;
    midlet.sound.playSound(5);
    input.reset();
    overlay.reset();
    menu.select(menu.firstOption);
    menu.lineHeight = (int) (0.1 * FlipEffect.viewHeight);
    for(int tile = 0; tile < poolSizeA; tile++) {
      TripleMover.resetDirection();
    }
    for(int tile = 0; tile < poolSizeB; tile++) {
      PairedMover.resetDirection();
    }
    for(int tile = 0; tile < poolSizeC; tile++) {
      MovingTile.resetDirection();
    }
    for(int tile = 0; tile < poolSizeD; tile++) {
      MovingPiece.resetDirection();
    }
    // Clears the counters but not drawnCount's meaning: the pool counts and drawn counts start at
    // 0 and paint refills them.
    lives = 5;
    score = 0;
    poolCountA = 0;
    drawnCountA = 0;
    poolCountB = 0;
    drawnCountB = 0;
    poolCountC = 0;
    drawnCountC = 0;
    poolCountD = 0;
    drawnCountD = 0;
    // stage is one-based for Level.load, while Stage.setCurrentLevel receives the zero-based
    // selection.
    stage = LevelSelect.selectedLevel + 1;
    Stage.setCurrentLevel(LevelSelect.selectedLevel);
    Level.load(stage);
    // Needs tileSprite, so loadAssets must already have run. For example, width 240 with 8 columns
    // of 24 px gives originX = (240-192)/2 = 24.
    originX = (FlipEffect.viewWidth - Level.cols * tileSprite.getWidth())/2;
    originY = (FlipEffect.viewHeight - Level.rows * tileSprite.getHeight())/2;
    // If a timer is still running from an earlier game, this call keeps it and schedules nothing
    // new.
    startTimer();
  }


  /**
   * Starts the timer for game.
   */
  public final void startTimer() {
    if(timer == null) {
      timer = new Timer();
      // GameTickTask first runs tickPeriod ms after this call and then every tickPeriod ms.
      timer.schedule(new GameTickTask(this), tickPeriod, tickPeriod);
    }
  }


  /**
   * Stops the timer for game.
   */
  public final void stopTimer() {
    if(timer != null) {
      // A cancelled java.util.Timer cannot schedule again, so the field is cleared and startTimer
      // creates a fresh one.
      timer.cancel();
      timer = null;
    }
  }


  protected final void paint(Graphics g) {
    // The whole canvas is cleared to black and the background is centred before any state-specific
    // drawing.
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, FlipEffect.viewWidth, FlipEffect.viewHeight);
    g.drawImage(Resources.background, FlipEffect.viewWidth/2, FlipEffect.viewHeight/2, Graphics.HCENTER | Graphics.VCENTER);
    if(FlipEffect.isClear) {
      if(gameState == statePlay) {
        if(view == viewHelp) {
          g.drawImage(imageHelp, FlipEffect.viewWidth / 2, FlipEffect.viewHeight / 2,
                      Graphics.HCENTER | Graphics.VCENTER);
        }
        else if(view == viewGame) {
          GameCanvas context = this;
          context.overlay.paint(g);
          // tileX moves right by one tile width per column and returns to originX at the start of
          // each row, while tileY moves down by one tile height per row.
          int tileX = originX;
          int tileY = originY;
          for(int rowIndex = 0; rowIndex < Level.rows; rowIndex++) {
            for(int colIndex = 0; colIndex < Level.cols; colIndex++) {
              if(tileMap[rowIndex][colIndex] == 3) {
                context.input.drawAt(g, tileX, tileY, rowIndex, colIndex);
              }
              else if(tileMap[rowIndex][colIndex] == 4 ||
                      tileMap[rowIndex][colIndex] == 5 ||
                      tileMap[rowIndex][colIndex] == 6) {
                // Each newly found cell is appended, then every entry collected so far in this
                // frame is painted again with the current cell's screen position and that entry's
                // stored row and column.
                context.poolRowA[context.poolCountA] = rowIndex;
                context.poolColA[context.poolCountA] = colIndex;
                context.poolCountA++;
                for(int poolIndex = 0; poolIndex < context.poolCountA; poolIndex++) {
                  context.poolA[poolIndex].paint(g, tileX, tileY, context.poolRowA[poolIndex], context.poolColA[poolIndex]);
                }
              }
              else if(tileMap[rowIndex][colIndex] == 7 ||
                      tileMap[rowIndex][colIndex] == 8) {
                context.poolRowB[context.poolCountB] = rowIndex;
                context.poolColB[context.poolCountB] = colIndex;
                context.poolCountB++;
                for(int poolIndex = 0; poolIndex < context.poolCountB; poolIndex++) {
                  context.poolB[poolIndex].paint(g, tileX, tileY, context.poolRowB[poolIndex], context.poolColB[poolIndex]);
                }
              }
              else if(tileMap[rowIndex][colIndex] == 9) {
                context.poolRowC[context.poolCountC] = rowIndex;
                context.poolColC[context.poolCountC] = colIndex;
                context.poolCountC++;
                for(int poolIndex = 0; poolIndex < context.poolCountC; poolIndex++) {
                  context.poolC[poolIndex].paint(g, tileX, tileY, context.poolRowC[poolIndex], context.poolColC[poolIndex]);
                }
              }
              else if(tileMap[rowIndex][colIndex] == 10) {
                context.poolRowD[context.poolCountD] = rowIndex;
                context.poolColD[context.poolCountD] = colIndex;
                context.poolCountD++;
                for(int poolIndex = 0; poolIndex < context.poolCountD; poolIndex++) {
                  context.poolD[poolIndex].drawAt(g, tileX, tileY, context.poolRowD[poolIndex], context.poolColD[poolIndex]);
                }
              }
              else if(tileMap[rowIndex][colIndex] == 12) {
                context.powerSprite.setPosition(tileX, tileY);
                context.powerSprite.paint(g);
              }
              else {
                // Any code not handled above selects a frame of the shared tile sprite, which is
                // repositioned for each cell.
                context.tileSprite.setFrame(tileMap[rowIndex][colIndex]);
                context.tileSprite.setPosition(tileX, tileY);
                context.tileSprite.paint(g);
              }
              tileX += context.tileSprite.getWidth();
            }
            tileY += context.tileSprite.getHeight();
            tileX = originX;
          }
          // drawnCount keeps the number of entries filled in this frame after poolCount is reset
          // below, so a pool none of whose tiles is left moves no stale entry on the next tick.
          context.drawnCountA = context.poolCountA;
          context.drawnCountB = context.poolCountB;
          context.drawnCountC = context.poolCountC;
          context.drawnCountD = context.poolCountD;
          context.poolCountA = 0;
          context.poolCountB = 0;
          context.poolCountC = 0;
          context.poolCountD = 0;
          // The life-lost picture is centred while Game is inactive and more lives remain. With
          // one life left, the GAME OVER text is drawn further down instead.
          if(!Game.active && lives > 1) {
            context.lifeSprite.setPosition(FlipEffect.viewWidth / 2 - context.lifeSprite.getWidth() / 2,
                                        FlipEffect.viewHeight / 2 - context.lifeSprite.getHeight() / 2);
            context.lifeSprite.paint(g);
          }
          context.midlet.ShowAd(g, 0);
          context.midlet.ShowAd(g, 2);
          // The highlight covers the top ad band when slot 0 is selected and the bottom ad band
          // when cursorLast is selected; slot 1 draws none.
          if(context.cursorSelected[0]) {
            g.drawImage(context.midlet.adSelected, FlipEffect.viewWidth / 2, Midlet.AdHeight,
                        Graphics.HCENTER | Graphics.TOP);
          }
          else if(context.cursorSelected[context.cursorLast]) {
            g.drawImage(context.midlet.adSelected, FlipEffect.viewWidth / 2,
                        FlipEffect.viewHeight - Midlet.AdHeight, Graphics.HCENTER | Graphics.BOTTOM);
          }
          // The HUD row sits just below the top ad band and its highlight height: lives on the
          // right, score centred, high score on the left.
          g.drawImage(imageLife, FlipEffect.viewWidth, Midlet.AdHeight + context.midlet.adSelected.getHeight(),
                      Graphics.RIGHT | Graphics.TOP);
          g.drawImage(imageFrame, FlipEffect.viewWidth / 2, Midlet.AdHeight + context.midlet.adSelected.getHeight(),
                      Graphics.HCENTER | Graphics.TOP);
          g.drawImage(imageFrameRight, 0, Midlet.AdHeight + context.midlet.adSelected.getHeight(),
                      Graphics.LEFT | Graphics.TOP);
          g.setColor(255, 255, 255);
          // Lives are prefixed with "0", so 5 lives show as "05".
          g.drawString("0" + lives, FlipEffect.viewWidth - imageLife.getWidth() / 2,
                       Midlet.AdHeight + context.midlet.adSelected.getHeight() + imageLife.getHeight() / 16,
                       Graphics.TOP | Graphics.LEFT);
          // (W - frameW + a)/2 equals the left edge of the centred frame plus half an "A" width.
          // For example, W 240, frameW 70 and a 10 give x = 90.
          g.drawString("" + score, (FlipEffect.viewWidth - imageFrame.getWidth() + context.midlet.font.stringWidth("A")) / 2,
                       Midlet.AdHeight + context.midlet.adSelected.getHeight() + imageLife.getHeight() / 16,
                       Graphics.TOP | Graphics.LEFT);
          g.drawString("" + highScore, context.midlet.font.stringWidth("A") / 2,
                       Midlet.AdHeight + context.midlet.adSelected.getHeight() + imageLife.getHeight() / 16,
                       Graphics.TOP | Graphics.LEFT);
          // One arrow sprite is re-transformed and moved four times: right edge, mirrored on the
          // left edge, rotated to the top below the HUD, and rotated to the bottom above the ad
          // band.
          if(Midlet.TouchPad) {
            context.arrowSprite.setTransform(Sprite.TRANS_NONE);
            context.arrowSprite.setPosition(FlipEffect.viewWidth - context.arrowSprite.getWidth(),
                                       (FlipEffect.viewHeight - context.arrowSprite.getHeight())/2);
            context.arrowSprite.paint(g);
            context.arrowSprite.setTransform(Sprite.TRANS_MIRROR);
            context.arrowSprite.setPosition(0,
                                       (FlipEffect.viewHeight - context.arrowSprite.getHeight())/2);
            context.arrowSprite.paint(g);
            context.arrowSprite.setTransform(Sprite.TRANS_ROT270);
            context.arrowSprite.setPosition((FlipEffect.viewWidth - context.arrowSprite.getWidth()) / 2,
                                       Midlet.AdHeight + Midlet.ExtraAdSpace + imageLife.getHeight());
            context.arrowSprite.paint(g);
            context.arrowSprite.setTransform(Sprite.TRANS_ROT90);
            context.arrowSprite.setPosition((FlipEffect.viewWidth - context.arrowSprite.getWidth()) / 2,
                                       FlipEffect.viewHeight - Midlet.AdHeight - context.arrowSprite.getHeight());
            context.arrowSprite.paint(g);
            // The bomb icon is hidden while a flip animation runs, which is the same flag
            // activateSelected checks before starting a new flip.
            if(!FlipSprite.isAnimating) {
              context.bombSprite.setPosition(0, FlipEffect.viewHeight -
                                          Midlet.AdHeight - context.bombSprite.getHeight());
              context.bombSprite.paint(g);
            }
          }
          drawBackButton(g);
          // While paused, the GAME PAUSED text replaces the pause icon in the bottom-left corner.
          if(!running) {
            g.setFont(context.midlet.fontBoldL);
            g.setColor(0,0,0);
            g.drawString("GAME",context.getWidth()/2,context.getHeight()/2,
                         Graphics.BOTTOM|Graphics.HCENTER);
            g.drawString("PAUSED", context.getWidth()/2, context.getHeight()/2,
                         Graphics.TOP|Graphics.HCENTER);
          }
          else {
            g.drawImage(context.midlet.imagePause, 0, FlipEffect.viewHeight,
                        Graphics.BOTTOM|Graphics.LEFT);
          }
          if(!Game.active && lives == 1) {
            g.setFont(context.midlet.fontBoldL);
            g.setColor(0,0,0);
            g.drawString("GAME", context.getWidth()/2, context.getHeight()/2,
                         Graphics.BOTTOM|Graphics.HCENTER);
            g.drawString("OVER", context.getWidth()/2, context.getHeight()/2,
                         Graphics.TOP|Graphics.HCENTER);
          }
        }
      }
      else if(gameState == stateOver) {
        // In the end state only the menu, the ads and the back button are drawn; the grid and HUD
        // are not.
        GameCanvas context = this;
        context.menu.paint(g);
        context.midlet.ShowAd(g, 0);
        context.midlet.ShowAd(g, 2);
        drawBackButton(g);
      }
    }
    else {
        // Shown whenever FlipEffect.isClear is false, whatever the game state.
        g.setColor(0, 0, 0);
        g.drawString("SIZE", getWidth()/2, getHeight()/2,
                     Graphics.BOTTOM|Graphics.HCENTER);
        g.drawString("NOT SUPPORTED", getWidth()/2, getHeight()/2 + midlet.fontBoldL.getHeight(),
                     Graphics.TOP|Graphics.HCENTER);
    }
  }


  /**
   * Draws back button on canvas.
   * @param g The graphics object for drawing on canvas.
   */
  private void drawBackButton(Graphics g) {
    g.drawImage(midlet.backButton, FlipEffect.viewWidth, FlipEffect.viewHeight,
                Graphics.RIGHT|Graphics.BOTTOM);
  }


  protected final void keyPressed(int keyCode) {
    if(FlipEffect.isClear) {
      if(gameState == statePlay) {
        if(view == viewGame) {
          if(running) {
            // While running, keys go to Game first and then to the soft keys: -6 pauses, -7
            // leaves, -1 and -2 move the cursor, and -5 or KEY_NUM5 activate the selection.
            input.onKeyPressed(keyCode);
            switch(keyCode) {
              case -6:
                running = false;
                midlet.sound.stopThemeSound(5);
                break;
              case -5:
                activateSelected();
                break;
              // Moving the cursor onto either ad slot pauses the game and stops the theme, and
              // moving back to slot 1 resumes it. Starting from 1, Up gives 0 (paused), Up again
              // gives 2 (still paused), and a third Up gives 1 (running).
              case -1:
                shiftCursor(dirUp);
                if(!cursorSelected[0] && !cursorSelected[cursorLast]) {
                  running = true;
                  midlet.sound.playSound(5);
                }
                else {
                  running = false;
                  midlet.sound.stopThemeSound(5);
                }
                break;
              case -2:
                shiftCursor(dirDown);
                if(!cursorSelected[0] && !cursorSelected[cursorLast]) {
                  running = true;
                  midlet.sound.playSound(5);
                }
                else {
                  running = false;
                  midlet.sound.stopThemeSound(5);
                }
                break;
              case -7:
                midlet.Display_Canvas_MemoryCleaner(1);
                midlet.sound.stopThemeSound(5);
                break;
              // These codes have no action of their own here; they reach Game only through
              // onKeyPressed above.
              case -3:
              case -4:
                break;
              case KEY_NUM5:
                activateSelected();
                break;
            }
          }
          else {
            // While paused, any key only resumes the game and is not passed on. With the cursor on
            // an ad slot, the first -5 resumes and a second -5 then opens the ad.
            running = true;
            midlet.sound.playSound(5);
          }
        }
      }
    }
  }


  protected final void keyReleased(int keyCode) {
    if(FlipEffect.isClear) {
      if(gameState == statePlay) {
        if(view == viewGame) {
          if(running) {
            // Releases reach Game only while the game is running.
            input.onKeyReleased(keyCode);
          }
        }
        else if(view == viewHelp) {
          // Any key release leaves the help screen. In the end state, the release is handed to the
          // menu as its key press.
          view = viewGame;
        }
      }
      else if(gameState == stateOver) {
        menu.keyPressed(keyCode);
      }
    }
  }


  /**
   * Activates the selected cursor.
   */
  private void activateSelected() {
    // Both ad slots open the ad and stop the theme. The middle slot starts a flip only when none
    // is animating and Game is active, copying Game's pixel position and grid cell into the
    // overlay as the flip's origin.
    if(cursorSelected[0]) {
      midlet.ClickAd();
      midlet.sound.stopThemeSound(5);
    }
    else if(cursorSelected[cursorFirst]) {
      if(!FlipSprite.isAnimating && Game.active) {
        FlipSprite.isAnimating = true;
        overlay.spriteX = input.x;
        overlay.spriteY = input.y;
        overlay.cellRow = input.row;
        overlay.cellCol = input.col;
      }
    }
    else if(cursorSelected[cursorLast]) {
      midlet.ClickAd();
      midlet.sound.stopThemeSound(5);
    }
  }


  protected final void pointerPressed(int x, int y) {
    if(FlipEffect.isClear) {
      if(gameState == statePlay) {
        if(view == viewGame) {
          if(running) {
            // Only presses between the top and bottom ad bands reach Game, and only while the game
            // is running.
            if(y >= Midlet.AdHeight &&
               (x <= FlipEffect.viewWidth - midlet.backButton.getWidth() ||
                y <= FlipEffect.viewHeight - Midlet.AdHeight)) {
              if(y <= FlipEffect.viewHeight - Midlet.AdHeight) {
                if(running) {
                  input.onPointerPressed(x, y);
                }
              }
            }
          }
        }
      }
    }
  }


  protected final void pointerReleased(int x, int y) {
    if(FlipEffect.isClear) {
      if(gameState == statePlay) {
        if (view == viewHelp) {
          view = viewGame;
          midlet.sound.playSound(5);
        }
        else if(view == viewGame) {
          // While paused, a release anywhere only resumes the game.
          if(!running) {
            running = true;
            midlet.sound.playSound(5);
          }
          else {
            // Regions are tested in this order: the top band opens the ad, the bottom-right
            // back-button area leaves as key -7 does, the bottom-left pause-icon area pauses, and
            // the rest of the bottom band opens the ad. The pause test must come before the
            // general bottom-band test, or a tap on the icon would open the ad.
            if(y < Midlet.AdHeight) {
              midlet.ClickAd();
              midlet.sound.stopThemeSound(5);
            }
            else if(x > FlipEffect.viewWidth - midlet.backButton.getWidth() &&
                     y > FlipEffect.viewHeight - Midlet.AdHeight) {
              midlet.Display_Canvas_MemoryCleaner(1);
              midlet.sound.stopThemeSound(5);
            }
            else if(x < midlet.imagePause.getWidth() &&
                    y > FlipEffect.viewHeight - Midlet.AdHeight) {
              running = false;
              midlet.sound.stopThemeSound(5);
            }
            else {
              if(y > FlipEffect.viewHeight - Midlet.AdHeight) {
                midlet.ClickAd();
                midlet.sound.stopThemeSound(5);
              }
              else {
                // A release inside the play area ends Game's current movement.
                if(running) {
                  input.stopMoving();
                }
              }
            }
          }
        }
      }
      else if(gameState == stateOver) {
        // In the end state, the release position is passed to the menu as its press.
        menu.pointerPressed(x, y);
      }
    }
  }


  protected final void hideNotify() {
    super.hideNotify();
    // The theme stops whenever the canvas is hidden. showNotify restarts it on return even if the
    // game is paused.
    midlet.sound.stopThemeSound(5);
  }


  protected final void showNotify() {
    super.showNotify();
    midlet.sound.playSound(5);
  }


  /**
   * Adds one point per call whatever pts is. Each new record is written straight away to
   * ConfigStore under the key the constructor reads.
   */
  public static void incrementScore(int pts) {
    score++;
    if(score > highScore) {
      highScore = score;
      ConfigStore.setValue("highScore", "" + highScore);
    }
  }

  public final void loseLife(int spare) {
    // With lives left, Game is reactivated, both flip flags are cleared and the grid origin is
    // recomputed. For example, starting from 5, four losses reach 1 and the fifth call ends the
    // game.
    if(lives > 1) {
      lives--;
      Game.active = true;
      FlipSprite.isChaining = false;
      FlipSprite.isAnimating = false;
      originX =
          (FlipEffect.viewWidth - Level.cols * tileSprite.getWidth()) / 2;
      originY =
          (FlipEffect.viewHeight - Level.rows * tileSprite.getHeight()) / 2;
    }
    else {
      // The billboard is shown only on the first call that ends the game. lives stays at 1, so
      // paint keeps drawing GAME OVER.
      if(gameState != stateOver) {
        midlet.showMidBillboard();
      }
      gameState = stateOver;
      midlet.sound.stopThemeSound(5);
    }
  }


  public final void refresh() {
    // serviceRepaints blocks until the pending paint has finished, so the frame is complete when
    // this returns.
    repaint();
    serviceRepaints();
  }
}
