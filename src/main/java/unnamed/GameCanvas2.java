/*
 * Full-screen loading canvas shown between menu and game: it paints the loading image on white and
 * owns the scroll counter and Timer that TransitionTask advances; setMode picks the target screen
 * and frees both screens' resources before startTimer begins the transition.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.Midlet;

public final class GameCanvas2 extends Canvas
	{
		Midlet midlet;
		
		public static int screenMode;		

		int scroll = 10;

		private int timerPeriod = 100;
		
 		public Timer timer;
 			
		public GameCanvas2(Midlet m)
			{
				setFullScreenMode(true);
				midlet = m;
				screenMode = 1;
				Midlet.CURRENT_SCREEN = 0;
			}
	
		public final void startTimer()
			{
				if(timer == null) 
					{
						timer = new Timer();
		      			// Only one timer is ever created here; a repeat call just rewinds scroll
		      			// to 10.
		      			timer.schedule(new TransitionTask(this), 50, timerPeriod);
					}
				scroll = 10;
			}
			
 		public final void paint(Graphics g)
   			{
				g.setColor(255, 255, 255);   
				g.fillRect(0, 0, FlipEffect.viewWidth, FlipEffect.viewHeight);   //riempie tutto di bianco

				g.drawImage(midlet.loadingImage, FlipEffect.viewWidth/2, FlipEffect.viewHeight/2, Graphics.HCENTER | Graphics.VCENTER);
				g.setColor(255, 255, 255);
			}
  			
		public final void setMode(int mode)
   			{
				screenMode = mode;  //mode = 1 -> menu, mode = 2 -> gioco
				midlet.gameCanvas.unloadAssets();
				midlet.menuCanvas.releaseResources();
				scroll = FlipEffect.viewWidth/4;
			}
	}
