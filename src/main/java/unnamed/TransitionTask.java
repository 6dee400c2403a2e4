/*
 * Drives the loading-screen transition on a timer: it loads menu or game resources once, moves
 * scroll on until it passes the view width, then shows that screen and cancels the canvas timer.
 */
package unnamed;

import java.util.TimerTask;

final class TransitionTask extends TimerTask
   {
      	private GameCanvas2 canvas;
    	
     	TransitionTask(GameCanvas2 canvas)
     		{
           		this.canvas = canvas;
     		}
     		
 		public final void run()
			{
				if(canvas.scroll != FlipEffect.viewWidth / 2 && canvas.scroll < (FlipEffect.viewWidth - 20))
					{
						canvas.scroll = FlipEffect.viewWidth / 2;
						
						if(GameCanvas2.screenMode == 1) 
							canvas.midlet.menuCanvas.loadResources(); 
						else if(GameCanvas2.screenMode == 2) 
							canvas.midlet.gameCanvas.loadAssets();
							
						// Setting scroll to viewWidth-20 makes the first test false from now on,
						// so resources load only once and later ticks just add 4.
						canvas.scroll = FlipEffect.viewWidth - 20;
					}
				
				if(canvas.scroll >= (FlipEffect.viewWidth - 20)) 
					canvas.scroll += 4;
					
				if(canvas.scroll > FlipEffect.viewWidth) 
					{
						if(GameCanvas2.screenMode == 1) 
							canvas.midlet.Display_Canvas_Menu();
						else if(GameCanvas2.screenMode == 2) 
							canvas.midlet.Display_Canvas_Game();
		      			
		      			canvas.scroll = 10;				
		      			if(canvas.timer != null)
							{
    			     			canvas.timer.cancel();
								canvas.timer = null;
							}
					}
			}
    }
