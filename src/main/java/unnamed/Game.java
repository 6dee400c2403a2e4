/*
 * Controls the player on the GameCanvas tile map: key presses and touches set a direction and call
 * moveSelf, which rewrites board.tileMap in place, writing 3 into the destination cell and 0 into
 * the old one. The row, col, x and y fields are refreshed only by drawAt while the board paints,
 * so a move reads the position from the last draw. The static active flag gates all input and is
 * also cleared by MovingPiece on contact, and keyTaken limits keys to one move per press.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.Midlet;

public final class Game {
	
	private GameCanvas board;

	 
	private Sprite sprite;
	
	private int[] frameSequence = {0,1,2,3,4};
	
	private int rows = 1;   //abbiamo un'immagine con quella struttura

	private int columns = 5;  //vd sopra
	
	public int x;
	
	public int y;
	
	public int row; //riga sul tabellone del personaggio
	
	public int col;  //colonna sul tabellone del personaggio	
	
	private int idle = 0; //il personaggio non si muove 
	
	private int direction;  //0 è a sinistra
	
	/**
	 * Direction codes read by moveSelf; left is the literal 0, and none (4) makes moveSelf skip to
	 * its cleanup pass.
	 */
	private int right = 2; 	
	private int down = 3;	
	private int up = 1; 	
	private int none = 4;
	
	
	
	
	
	
	
	public static boolean active = true; //è una variabile statica -> il suo valore è lo stesso tra i diversi personaggi di questa classe (in questo caso ce n'è uno solo).
	
	/**
	 * Set when a movement key is handled and cleared on release, so holding a key moves one cell
	 * only; touch input never checks it.
	 */
	private static boolean keyTaken = false;
	
	public Game(Midlet m, GameCanvas c) //creazione di un personaggio
		{
			board = c; //collegamento tra classe Game e classe GameCanvas
		}
		
	public final void createSprite()
		{
			// Any failure is swallowed and leaves sprite null, but drawAt and advanceFrame need it
			// set.
			try
				{
					int resize = 0;

					// resize is the smaller of the view width and the height left after two ad
					// bars and the life icon. Example: a 240x320 view, AdHeight 50 and a 20-tall
					// life icon give 320-100-20 = 200, so frames are 20x20 in a 100x20 strip.
					if(((FlipEffect.viewHeight-2*Midlet.AdHeight-GameCanvas.imageLife.getHeight()) > FlipEffect.viewWidth))
						resize = FlipEffect.viewWidth;
					else
						resize = (FlipEffect.viewHeight - 2*Midlet.AdHeight - GameCanvas.imageLife.getHeight()); //altrimenti è il contrario

					Image image = FlipEffect.scaleImage(Image.createImage("/player.png"), columns*((int)(resize*0.1)), rows*((int)(resize*0.1))); //cambio grandezza
					
					// Cutting the scaled strip into 5 columns and 1 row gives one frame per
					// animation step.
					sprite = new Sprite(image, image.getWidth() / columns, image.getHeight() / rows); //width e heigth vengono modificati
					
					sprite.setFrameSequence(frameSequence); //diamo la sequenza
				}
			catch(Exception ex)
				{
				
				}			
		}
		
	public final void releaseSprite() //clean up
		{
			sprite = null;
		}
	
	public final void reset() //quando rigiochiamo
		{           
			active = true;  //ricomincia a funzionare
			// keyTaken may still be true if the player died while a key was held, because
			// onKeyReleased ignores keys once active is false.
			keyTaken = false;
			direction = none;  //fermo
		}
		
	/**
	 * moveSelf reads the row and col set here, so the player must be drawn once before any move;
	 * sx, sy is the sprite's top-left corner.
	 */
	public final void drawAt(Graphics g, int sx, int sy, int row, int col) //disegna il personaggio in un determinato punto del grid
		{   
			this.row = row;  //posizioni
			this.col = col; 
			this.x = sx;
			this.y = sy;
			
			sprite.setPosition(this.x, this.y);
		    sprite.paint(g);		    
		}
	
	
	public final void onKeyPressed(int keyCode) //cosa fare quando si preme un determinato pulsante
		{
			// Only the first movement key acts until a release; other key codes leave keyTaken
			// untouched.
			if(active && !keyTaken)
        		{			   
			         switch(keyCode)
			               {
        		               	case Canvas.KEY_NUM4:
        		               	keyTaken = true;
			               	direction = 0; //sinistra
			               	moveSelf(); //ogni volta che prende una decisione, deve applicarla.
        		               	break;
          	     
          	            		case Canvas.KEY_NUM6:
          	            		keyTaken = true;
	               			direction = right; 
	               			moveSelf();
          	            		break;
          	   
          	            		case Canvas.KEY_NUM2:
          	            		keyTaken = true;
	               			direction = up; 
	               			moveSelf(); 
          	            	 break;

         	                	case Canvas.KEY_NUM8:
         	                	keyTaken = true;
			                	direction = down; 
		               		moveSelf();
          	                break;	                
        	                }
		                }	        	
		        }

     	public final void onKeyReleased(int keyCode)
			{
		        // Any of the four movement keys stops the player and re-arms input, not only the
		        // key that set it.
		        if(active)
       			{			
			          switch(keyCode)
			                {
                   			case Canvas.KEY_NUM4:
          	          		   direction = none;
                   				keyTaken = false;
                   			break;
                   
                   			case Canvas.KEY_NUM6:
          	          		   direction = none;
                   				keyTaken = false;
                   			break;
                   
                   			case Canvas.KEY_NUM2:
          	          		   direction = none;
                   				keyTaken = false;
                   			break;
                   
                  		case Canvas.KEY_NUM8:
          	         		 	direction = none;
                   				keyTaken = false;
                   		break;
                                       
                         case Canvas.KEY_NUM5:
                         break;
			                }
       			}
			}
			
  	public final void onPointerPressed(int sx, int sy)
    		{
        		if(active)
           	   {
				// Left and right touch areas are arrow-wide strips at the screen edges, centred
				// vertically; e.g. a 240x320 view with a 40x40 arrow gives right x > 200 and left
				// x < 40, both for 140 < y < 180, with every border exclusive.
				if((sx > FlipEffect.viewWidth - board.arrowSprite.getWidth()) && ((sy > (FlipEffect.viewHeight - board.arrowSprite.getHeight())/2) && (sy < (FlipEffect.viewHeight + board.arrowSprite.getHeight())/2)))
		   			{ 
      	   	direction = right; 
		   			moveSelf();
				   		return;
      	      	}
           	 	else if((sx < board.arrowSprite.getWidth()) && ((sy > (FlipEffect.viewHeight - board.arrowSprite.getHeight())/2) && (sy < (FlipEffect.viewHeight + board.arrowSprite.getHeight())/2)))
	   				{ 
                  direction = 0; 
	               	moveSelf();
					   	return;     
					   }
				else if((sx > (FlipEffect.viewWidth - board.arrowSprite.getWidth())/2) && (sx < (FlipEffect.viewWidth + board.arrowSprite.getWidth())/2) && (sy > Midlet.AdHeight + Midlet.ExtraAdSpace) && (sy < Midlet.AdHeight + Midlet.ExtraAdSpace + board.arrowSprite.getHeight()))
            		{
               	// Up area: a centred, arrow-wide column starting just below the top ad bar plus
               	// ExtraAdSpace, one arrow tall.
               	direction = up;
		       	moveSelf();
			   	return;   
		        }
	            else if((sx > (FlipEffect.viewWidth - board.arrowSprite.getWidth())/2) && (sx < (FlipEffect.viewWidth + board.arrowSprite.getWidth())/2) && (sy > FlipEffect.viewHeight - Midlet.AdHeight - board.arrowSprite.getHeight()) && (sy < FlipEffect.viewHeight - Midlet.AdHeight))//coordinate della freccia da schiacciare
   	            {
               	// Down area: the same column, ending just above the bottom ad bar.
               	direction = down; 
		       	moveSelf(); 
			    	return;
		         }
		         
				// A touch outside all arrows may trigger the bomb at the bottom-left corner above
				// the ad bar, but only while no FlipSprite animation runs; it hands the player's
				// screen position and cell to board.overlay and sets isAnimating, so further bomb
				// touches are refused until it is cleared.
				if(!FlipSprite.isAnimating && active) 
					{ 		
						if((sx < board.bombSprite.getWidth()) && (sy > FlipEffect.viewHeight - Midlet.AdHeight - board.bombSprite.getHeight()) && (sy < FlipEffect.viewHeight - Midlet.AdHeight))
							{ 
								FlipSprite.isAnimating = true;				
		        			
		        			board.overlay.spriteX = x;
		        			board.overlay.spriteY = y;
		        			board.overlay.cellRow = row;
		        			board.overlay.cellCol = col;
		        			

		        			return;
		    			}			   									
					}				        			   									
				}
    		}	
	
	/**
	 * Once the player is dead, direction is left as it was.
	 */
	public final void stopMoving()
		{
			if(active) 
				direction = none;
		}
		
public final void advanceFrame()
		{
			sprite.nextFrame();		 		
		}
										
			
	/**
	 * Moves the player one cell if the neighbour is inside the grid. A 0 or a 12 takes the
	 * player's 3 and the old cell becomes 0, and a 12 also sets FlipSprite.isChaining. Any value
	 * from 4 to 10 clears the player's cell and active but leaves the neighbour intact, and every
	 * other value blocks the move.
	 */
	private void moveSelf()  //movimento giocatore
		{
			int playersFound = 0;
			
			if(direction != none)
				{
					if(direction == 0)
					{					
						if(col > 0)
							{
								if(board.tileMap[row][col-1] == 0)  //posizione sul grid di gioco
							   	{
										board.tileMap[row][col-1] = 3;
								  		board.tileMap[row][col] = 0;
							   	}
							   	
							   else if(board.tileMap[row][col-1] == 12)
							   	{
									board.tileMap[row][col-1] = 3;
							  		board.tileMap[row][col] = 0;
							  		
							  		FlipSprite.isChaining = true;
							   	}
							   
								else if(board.tileMap[row][col-1] == 4 || board.tileMap[row][col-1] == 5 || board.tileMap[row][col-1] == 6 || board.tileMap[row][col-1] == 7 || board.tileMap[row][col-1] == 8 || board.tileMap[row][col-1] == 9 || board.tileMap[row][col-1] == 10)
									{
										board.tileMap[row][col] = 0; //tolgo il giocatore
										active = false; //il giocatore muore
									}
							}
					}
				else if(direction == right)//direction == 2, si muove a destra
					{
						if(col < Level.cols-1)
							{
								if(board.tileMap[row][col+1] == 0)
							   	{
										board.tileMap[row][col+1] = 3;
							   		board.tileMap[row][col] = 0;							   		
							   	}
							   
							   else if(board.tileMap[row][col+1] == 12)
							   	{
									board.tileMap[row][col+1] = 3;
							  		board.tileMap[row][col] = 0;
							  		
							  		FlipSprite.isChaining = true;
							   	}
							   
								else if(board.tileMap[row][col+1] == 4 || board.tileMap[row][col+1] == 5 || board.tileMap[row][col+1] == 6 || board.tileMap[row][col+1] == 7 || board.tileMap[row][col+1] == 8 || board.tileMap[row][col+1] == 9 || board.tileMap[row][col+1] == 10)
									{
										board.tileMap[row][col] = 0; 
										active = false; 
									}
					   	}
					}
					else if(direction == up)//direction == 1, si muove in alto
						{
							if(row > 0)
								{
									if(board.tileMap[row-1][col] == 0)
								   	{
											board.tileMap[row-1][col] = 3;
										board.tileMap[row][col] = 0;
								   	}
								   
								   else if(board.tileMap[row-1][col] == 12)
								   	{
										board.tileMap[row-1][col] = 3;
								  		board.tileMap[row][col] = 0;
								  		
								  		FlipSprite.isChaining = true;
								   	}
								   
									else if(board.tileMap[row-1][col] == 4 || board.tileMap[row-1][col] == 5 || board.tileMap[row-1][col] == 6 || board.tileMap[row-1][col] == 7 || board.tileMap[row-1][col] == 8 || board.tileMap[row-1][col] == 9 || board.tileMap[row-1][col] == 10)
										{
											board.tileMap[row][col] = 0;
											active = false;
										}
        					}
        				   }
        				 else if(direction == down)//direction == 3, si muove in basso
        				    {
        				    	if(row < Level.rows-1)
        				    		{
        				    			if(board.tileMap[row+1][col] == 0)
								{
									board.tileMap[row+1][col] = 3;
								  	board.tileMap[row][col] = 0;
						   		}
						   
						   	else if(board.tileMap[row+1][col] == 12)
						   		{
									board.tileMap[row+1][col] = 3;
							  		board.tileMap[row][col] = 0;
							  		
							  		FlipSprite.isChaining = true;
							   	}

							else if(board.tileMap[row+1][col] == 4 || board.tileMap[row+1][col] == 5 || board.tileMap[row+1][col] == 6 || board.tileMap[row+1][col] == 7 || board.tileMap[row+1][col] == 8 || board.tileMap[row+1][col] == 9 || board.tileMap[row+1][col] == 10)
								{
									board.tileMap[row][col] = 0; 
									active = false; 
								}   								    	
							}
						}						
				}
			
			//lascia un solo giocatore sul tabellone
			for(int i = 0; i < Level.rows; i++)
				{
					for(int j = 0; j < Level.cols; j++)
						{
							if(board.tileMap[i][j] == 3)
								{
									// playersFound counts cells holding 3 in row-major order; the
									// first one found is kept and any later one is zeroed, so a
									// move never leaves more than one 3 on the map.
									if(playersFound == 0) 
										playersFound++;
									else 
										board.tileMap[i][j] = 0;
								}
						}
				}
		}
			
			
}
