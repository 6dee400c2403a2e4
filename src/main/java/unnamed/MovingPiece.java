/*
 * Animates a piece that wanders the static GameCanvas.tileMap. drawAt records its cell and screen
 * position and paints it only where the map holds 10, and move shifts that cell's value one step
 * in the shared direction. Entering a 0 or 12 cell moves it, and entering the player's 3 also
 * clears Game.active. Any blocked step or edge picks a new random direction. direction is static,
 * so every instance steers together, and resetDirection sets it back to 1 (col-1).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import main.Midlet;

public final class MovingPiece {
   
	/** Image sprite of the piece */
	private Sprite sprite;
	
	/** Frame index array of the piece image */
	private int[] frames = {0, 1};
	
	/** Frame rows of the piece image */
	public static int frameRows = 1;
	
	/** Frame columns of the piece image */
	public static int frameCols = 2;
	
	/** Position of the MovingPiece in the grid array */
	private int row;
    private int col;
	
   /** Coordinates of the sprite on the screen */
	private int screenX;
	private int screenY;
	
	/** Current direction of the MovingPiece movement (1 to 4) */
	private static int direction = 1;
	
	
	
	
   public MovingPiece(Midlet m)
		{
		
		}
		
    public final void createSprite()
		{
		   try
            {
               // Frames are cut from the shared Resources.pieceImage as 2 columns by 1 row; a
               // failure is swallowed and leaves sprite null.
               sprite = new Sprite(Resources.pieceImage, Resources.pieceImage.getWidth()/frameCols, Resources.pieceImage.getHeight()/frameRows);

               sprite.setFrameSequence(frames);
            }
         catch(Exception ex) { }   			
		}
		
	public final void releaseSprite()
		{
			sprite = null;
		}
	
	/**
	 * Because direction is static, this resets every piece at once.
	 */
	public static void resetDirection()
		{
			direction = 1;
		}	
   
   public final void drawAt(Graphics g, int sx, int sy, int row, int col)
		{   
			this.row = row;
		   this.col = col; 
			this.screenX = sx;
			this.screenY = sy;
					
			// Only a cell that still holds 10 is painted, so a piece whose cell was overwritten is
			// not drawn.
			if(GameCanvas.tileMap[this.row][this.col] == 10) 
		    	{		    	
		    		sprite.setPosition(this.screenX, this.screenY);
		    		sprite.paint(g);	
		    	}			
		}
		
	public final void move()
		{
			
			if(GameCanvas.tileMap[this.row][this.col] == 10) 
				sprite.nextFrame();
		   
		   // id is the piece's current cell value, copied into the destination so the piece keeps
		   // its value. move uses row and col from the last drawAt, so each move must follow a
		   // draw.
		   int id = GameCanvas.tileMap[this.row][this.col];
			
		   if(direction <= 0 && direction > 4) 
				chooseDirection();
				
			if(direction == 1)
			   {
				   if(this.col > 0)
				      {
				         if(GameCanvas.tileMap[this.row][this.col-1] == 0 || GameCanvas.tileMap[this.row][this.col-1] == 12)
					   	   {
					            GameCanvas.tileMap[this.row][this.col-1] = id;
						   	    GameCanvas.tileMap[this.row][this.col] = 0;
					      	}
					   
					      else if(GameCanvas.tileMap[this.row][this.col-1] == 3)
						   	 {
					            // Moving onto the player's cell (3) overwrites it and clears
					            // Game.active, which stops all player input.
					            GameCanvas.tileMap[this.row][this.col-1] = id;
						   	    GameCanvas.tileMap[this.row][this.col] = 0;
					            Game.active = false;
						   	 }
				      	 
				 	      else chooseDirection();
				      }
				   
				   else chooseDirection();
				}
					
	        // The direction tests are separate ifs, so a direction chosen by an earlier blocked
	        // test can still move the piece in this same call, e.g. blocked at 1 and then given 3;
	        // a lower new direction waits for the next call.
	        if(direction == 2)
	           {
	              if(this.col < Level.cols-1)
	                 {	
	                    if(GameCanvas.tileMap[this.row][this.col+1] == 0 || GameCanvas.tileMap[this.row][this.col+1] == 12)
					            {
					               GameCanvas.tileMap[this.row][this.col+1] = id;
						   	       GameCanvas.tileMap[this.row][this.col] = 0;
						   	    }
					   
					         else if(GameCanvas.tileMap[this.row][this.col+1] == 3)
						          {
						             GameCanvas.tileMap[this.row][this.col+1] = id;
						             GameCanvas.tileMap[this.row][this.col] = 0;
					                Game.active = false;
					             }
				      	 
					         else chooseDirection();
			         }
			      
			      else chooseDirection();
				}
				
			if(direction == 3)
				{
				   if(this.row > 0)
				         {					
						      if(GameCanvas.tileMap[this.row-1][this.col] == 0 || GameCanvas.tileMap[this.row-1][this.col] == 12)
					   	      {
					               GameCanvas.tileMap[this.row-1][this.col] = id;
						   	       GameCanvas.tileMap[this.row][this.col] = 0;						   	       
					   	      }
					   
					         else if(GameCanvas.tileMap[this.row-1][this.col] == 3)
					            {
					               GameCanvas.tileMap[this.row-1][this.col] = id;
					               GameCanvas.tileMap[this.row][this.col] = 0;
					               Game.active = false;
					            }
				      	 
					         else chooseDirection();
		            }  
        
				   else chooseDirection();
				}
	            
            
         if(direction == 4)
            {
     	         if(this.row < Level.rows-1)
     	            {
     		            if(GameCanvas.tileMap[this.row+1][this.col] == 0 || GameCanvas.tileMap[this.row+1][this.col] == 12)
     			            {
     				            GameCanvas.tileMap[this.row+1][this.col] = id;
     				            GameCanvas.tileMap[this.row][this.col] = 0;	
     			            }
     			      
     			         else if(GameCanvas.tileMap[this.row+1][this.col] == 3)
     		            	 {
     		                   GameCanvas.tileMap[this.row+1][this.col] = id;
     		                  GameCanvas.tileMap[this.row][this.col] = 0;
     			               Game.active = false;
     			            }
     		                  else chooseDirection();
                   }
               
                  else chooseDirection();
		      }
		}
		
	private static void chooseDirection()
		{
			// The next direction comes from FlipEffect.randomStep(1, 5); the move blocks act only
			// on 1 to 4.
			direction = FlipEffect.randomStep(1, 5);
		}
			
}
