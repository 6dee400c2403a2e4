/*
 * Advances the game once per timer tick and calls the owner's refresh on every tick, whether or
 * not the game is running. While the game is paused after a lost life it counts ticks and animates
 * lifeSprite; otherwise it updates overlay and input, moves every drawn object in the four pools
 * and animates the power and bomb sprites.
 */
package unnamed;

import java.util.TimerTask;

// Main game loop timer task
final class GameTickTask extends TimerTask
{
    private GameCanvas owner;
    private int tickCount;
    private int maxTicks;
	
    // Constructor
    GameTickTask(GameCanvas owner)
    {
        this.tickCount = 0;
        this.maxTicks = 4;
        this.owner = owner;
    }
    
    public final void run() {
        if (GameCanvas.running)
        {
        	if (!Game.active)
            {
        		// tickCount climbs from 0 to 5 over five ticks; the sixth inactive tick resets it,
        		// reloads the current stage, calls loseLife(-1) and resumes play.
        		if (tickCount <= this.maxTicks)
            	{
        			tickCount++;
        		}else
        		{
        			tickCount = 0;
        			Level.load(GameCanvas.stage);
        			this.owner.loseLife(-1);
        			Game.active = true;
        		}
            	this.owner.lifeSprite.nextFrame();
        	}else
        	{
                this.owner.overlay.update();                
                this.owner.input.advanceFrame();
                for (int i = 0; i < this.owner.drawnCountA; i++) {
                    this.owner.poolA[i].move();
                }
                for (int i = 0; i < this.owner.drawnCountB; i++) {
                	this.owner.poolB[i].move();
				}
				 for (int i = 0; i < this.owner.drawnCountC; i++) {
	                 this.owner.poolC[i].move();
				}
				 for (int i = 0; i < this.owner.drawnCountD; i++) {
	                 this.owner.poolD[i].move();
				}
				this.owner.powerSprite.nextFrame();
				this.owner.bombSprite.nextFrame();
			}
		}
        this.owner.refresh();
	}
}
