/*
 * Plays a six-frame explosion sprite over a grid cell and then applies the blast to
 * GameCanvas.tileMap. Once createSprite has run and the shared isAnimating flag is raised, each
 * update call advances one frame. One step after the last frame it blasts the cell and its
 * neighbours, and one step later it clears blast markers and checks for a finished stage. The two
 * flags are static, so every instance reads and clears the same ones.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class FlipSprite
{
    private GameCanvas game;
    private Sprite sprite;
    public static boolean isAnimating = false;
    public static boolean isChaining = false;
    private int frameSequence[] = {0,1,2,3,4,5};
    /**
     * Counts update steps: 0 to 5 animate, 6 applies the blast and 7 cleans up; any update while
     * not animating sets it back to 0.
     */
    private int frameIndex;
    public int spriteX;
    public int spriteY;
    public int cellRow;
    public int cellCol;
    public static int frameCount = 6;
    public static int frameRows = 1;

    public FlipSprite(GameCanvas game)
    {
        this.game = game;
    }

    public final void createSprite()
    {
        // Frames are cut from one horizontal strip: with frameCount 6 and frameRows 1, a 240x40
        // image gives 40x40 frames.
        sprite =  new Sprite(Resources.explosionImage, Resources.explosionImage.getWidth()/frameCount, Resources.explosionImage.getHeight()/frameRows);
        sprite.setFrameSequence(frameSequence);        
    }
    
    public final void destroySprite()
    {
        sprite = null;
    }
    
    public final void reset()
    {
        isAnimating = false;
        isChaining = false;
        frameIndex = 0;
    }
    
    public final void paint(Graphics g)
    {
        // The sprite is only touched while isAnimating is set, so createSprite must have run
        // before the flag is raised.
        if(isAnimating)
        {
            sprite.setPosition(spriteX, spriteY);
            sprite.paint(g);
        }
    }
    
    public final void update()
    {
        // With six frames, frameIndex 0 to 5 each call nextFrame, so the blast lands on the
        // seventh update and the cleanup on the eighth.
        if(isAnimating && frameIndex <= sprite.getFrameSequenceLength() - 1)
        {
            sprite.nextFrame();
            frameIndex++;
        }
        else if(isAnimating && frameIndex == sprite.getFrameSequenceLength())
        {
            explodeCell(cellRow, cellCol);
            // Chaining sends the blast up to three cells up, left, down and right, each ray
            // stopping before the first cell holding 1; without chaining, only the four direct
            // neighbours are hit, again skipping cells holding 1.
            if(isChaining)
            {
                if(GameCanvas.tileMap[cellRow - 1][cellCol] != 1)
                {
                    explodeCell(cellRow - 1, cellCol);
                    if(GameCanvas.tileMap[cellRow - 2][cellCol] != 1)
                    {
                        explodeCell(cellRow - 2, cellCol);
                        if(GameCanvas.tileMap[cellRow - 3][cellCol] != 1)
                            explodeCell(cellRow - 3, cellCol);
                    }
                }
                if(GameCanvas.tileMap[cellRow][cellCol - 1] != 1)
                {
                    explodeCell(cellRow, cellCol - 1);
                    if(GameCanvas.tileMap[cellRow][cellCol - 2] != 1)
                    {
                        explodeCell(cellRow, cellCol - 2);
                        if(GameCanvas.tileMap[cellRow][cellCol - 3] != 1)
                            explodeCell(cellRow, cellCol - 3);
                    }                    
                }
                if(GameCanvas.tileMap[cellRow + 1][cellCol] != 1)
                {
                    explodeCell(cellRow + 1, cellCol);
                    if(GameCanvas.tileMap[cellRow + 2][cellCol] != 1)
                    {
                        explodeCell(cellRow + 2, cellCol);
                        if(GameCanvas.tileMap[cellRow + 3][cellCol] != 1)
                            explodeCell(cellRow + 3, cellCol);
                    }
                }
                if(GameCanvas.tileMap[cellRow][cellCol + 1] != 1)
                {
                    explodeCell(cellRow, cellCol + 1);
                    if(GameCanvas.tileMap[cellRow][cellCol + 2] != 1)
                    {
                        explodeCell(cellRow, cellCol + 2);
                        if(GameCanvas.tileMap[cellRow][cellCol + 3] != 1)
                            explodeCell(cellRow, cellCol + 3);
                    }
                }                
            }
            else
            {
                if(GameCanvas.tileMap[cellRow - 1][cellCol] != 1) 
                    explodeCell(cellRow - 1, cellCol);
                
                if(GameCanvas.tileMap[cellRow][cellCol - 1] != 1) 
                    explodeCell(cellRow, cellCol - 1);
                
                if(GameCanvas.tileMap[cellRow + 1][cellCol] != 1) 
                    explodeCell(cellRow + 1, cellCol);
                
                if(GameCanvas.tileMap[cellRow][cellCol + 1] != 1) 
                    explodeCell(cellRow, cellCol + 1);                            
            }
            game.midlet.sound.playSound(6);            
            // Restoring the sequence puts the sprite back on frame 0 for the next explosion.
            sprite.setFrameSequence(frameSequence);            
            frameIndex++;           
        }
        else if(isAnimating && frameIndex == sprite.getFrameSequenceLength() + 1)
        {
            boolean moversLeft = false;
            for(int i = 0; i < Level.rows; i++)
            {
                for(int j = 0; j < Level.cols; j++)
                {
                    // Tile 11 marks a blasted cell only from the blast step until this cleanup
                    // step, where it becomes 0.
                    if(GameCanvas.tileMap[i][j] == 11)
                        GameCanvas.tileMap[i][j] = 0;
                    
                    if(GameCanvas.tileMap[i][j] == 4 || GameCanvas.tileMap[i][j] == 5 || 
                            GameCanvas.tileMap[i][j] == 6 || GameCanvas.tileMap[i][j] == 7 || 
                            GameCanvas.tileMap[i][j] == 8 || GameCanvas.tileMap[i][j] == 9 || GameCanvas.tileMap[i][j] == 10)
                                moversLeft = true;  
                }
            }
            // With no tile from 4 to 10 left, the stage counter advances, the next level is
            // unlocked and loaded, and showMidBillboard is called.
            if(!moversLeft)
            {
                GameCanvas.stage++;
                Stage.unlockNextLevel(Stage.currentLevel);
                Level.load(GameCanvas.stage);
                game.midlet.showMidBillboard();
            }
            isAnimating = false;
        }
        else
        {
            frameIndex = 0;            
        }
    }
    
    /**
     * Tile 3 clears Game.active and becomes the marker 11; tile 10 turns into 12 without scoring;
     * any other value, the centre cell included, scores one point and becomes 11.
     */
    private static void explodeCell(int i, int j)
    {
        if(GameCanvas.tileMap[i][j] == 3)
        {
            Game.active = false;
            
            GameCanvas.tileMap[i][j] = 11;
        }
        else if(GameCanvas.tileMap[i][j] == 10)
        {
            GameCanvas.tileMap[i][j] = 12;
        }
        else
        {
            GameCanvas.incrementScore(1);
            
            GameCanvas.tileMap[i][j] = 11;
        }
    }    
}
