/*
 * Counts timer ticks and calls the AdLauncher's reload once every 120 runs, then starts counting
 * again.
 */
package unnamed;

import java.util.TimerTask;

public final class PeriodicTask extends TimerTask
	
	{
		private AdLauncher callback;
		private int period;
		private int counter;
			
 		PeriodicTask(AdLauncher callback)
 			{
				counter = 0; 
				this.callback = callback;
				period = 120;
			}
	
 		public final void run()
			{
	 			counter++;
				if(counter >= period)
		 			{
		 				counter = 0;
		 				callback.reload();
		 			}	
			}
	}
