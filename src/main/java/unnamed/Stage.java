/*
 * Holds static level and mode progress: a per-level unlock flag, a per-level, per-mode lock flag
 * and the current level, read from ConfigStore keys and written back when a level is cleared.
 */
package unnamed;

public final class Stage {
	
	public static int levelCount = 50;  //livelli totali
	
	public static int currentLevel = 0; //la partita partirà dal livello 0 di default
	
	public static int[] levelUnlocked= new int[levelCount]; 
	
	public static int modeCount = 3; //numero totale di modalità
	
	public static int[][] modeLocked; 
	
	
	static
		{
			modeLocked = new int[levelCount][modeCount]; 
		}
	
	/**
	 * Unlocks and moves to the next level only if one exists; with 50 levels, finishing level 49
	 * changes nothing.
	 */
	public static void unlockNextLevel(int currentlevelNb)
		{
			if((currentlevelNb + 1) < levelCount) 
				{
					levelUnlocked[currentlevelNb+1] = 1; 	
					
					ConfigStore.setValue("level_lock" + (currentlevelNb+1), "1"); 		
					currentLevel = currentlevelNb + 1;
				}
		}
		
	public static void setCurrentLevel(int levelnb)
		{
			currentLevel = levelnb;
		}
	
	public static void loadLevelLocks()//reads levels saved locks
		{
			for(int i=0; i<levelCount; i++)
				{
					// A missing key reads as "0" from ConfigStore, so an unsaved level stays
					// locked, while level 0 is always unlocked.
					String savedLock = ConfigStore.getValue("level_lock" + i).trim();

					if(i == 0) 
						levelUnlocked[i] = 1; 
					
					else if(savedLock.equals("1")) 
						try{ 
								levelUnlocked[i] = 1; 
								
							}catch(Exception ex){}
							
					else 
						levelUnlocked[i] = 0; 
				}
		}
		
		public static void loadModeLocks()//reads modes saved locks
		{
			for(int i=0; i<levelCount; i++)
			{
				for(int j=0; j<modeCount; j++){
				
					// The key joins the level and mode numbers with no separator, and mode 0 of
					// every level is always open.
					String savedLock = ConfigStore.getValue("mode_lock" + i + j).trim();

					if(j == 0) 
						modeLocked[i][j] = 1; 
					
					else if(savedLock.equals("1")) 
						try{ 
								modeLocked[i][j] = 1; 
								
							}catch(Exception ex){}
							
					else 
						modeLocked[i][j] = 0; 
				}
			}
		}
		
		
	
}
