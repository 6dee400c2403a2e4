/*
 * Runs on each timer tick, but only while FlipEffect.isClear holds. Depending on
 * Midlet.CURRENT_SCREEN, it updates either the menu or the game. In the game it also counts ticks
 * until a time limit stops the run and the theme.
 */
package unnamed;

import java.util.TimerTask;

import main.MainCanvas;
import main.Midlet;

public final class GameTimerTask extends TimerTask
{
    private Midlet midlet;
    private MainCanvas canvas;
    private int timerLimit;
    private int elapsedTicks = 0;        
    
    public GameTimerTask(Midlet midlet, MainCanvas canvas)
    {
        this.midlet = midlet;
        this.canvas = canvas;
    }
    
    public final void run()
    {
        if(FlipEffect.isClear)
        {
            if(Midlet.CURRENT_SCREEN == 1)
            {
                canvas.updateMenu();                
                midlet.gameCanvas.stopTimer();             
            }
            else if(Midlet.CURRENT_SCREEN == 2)
            {
                midlet.gameCanvas.startTimer();
                canvas.updateGame();

                // The limit shrinks as AppTimerSpeed grows: a speed of 100 gives 900 ticks, and
                // integer division drops any remainder.
                timerLimit = 90000 / Midlet.AppTimerSpeed;

                if(elapsedTicks >= timerLimit)
                {                
                    if(Midlet.CURRENT_SCREEN == 2 && GameCanvas.view == GameCanvas.viewGame)
                    {
                        midlet.showMidBillboard();
                    }
                    GameCanvas.running = false;

                    midlet.sound.stopThemeSound(5);                     

                    // Resetting the count starts the next limit from zero.
                    elapsedTicks = 0;
                }
                else
                {
                    elapsedTicks++;
                }
            }
        }       
    }    
}
