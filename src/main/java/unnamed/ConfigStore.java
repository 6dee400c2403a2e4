/*
 * Keeps string settings in one RMS record store, one record per key formatted as #key#value. Every
 * call opens the store, scans all records and closes it again, and calls share only the static
 * handle.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ConfigStore  //metodi statici
	{
		private static RecordStore store;
 	
		private ConfigStore(){} //costruttore
		
		public static String getValue(String Key)
			{
				String result = "0";
				try
					{
						store = RecordStore.openRecordStore("BloglinesConfiguration", true); 
						
						// Record ids start at 1; if several records contain the key the last match
						// wins, and an absent key yields "0".
						for(int i = 1; i <= store.getNumRecords(); i++) 
							{
								
								// The # on both sides keeps a key such as level_lock1 from
								// matching level_lock10.
								String full_key = "#" + Key + "#";
								String fetch_rec = new String(store.getRecord(i));
								if(fetch_rec.indexOf(full_key) >= 0)
								
							result = fetch_rec.substring(fetch_rec.indexOf(full_key) + full_key.length());	
							}
							
						store.closeRecordStore();
						return result;
					}
				catch(RecordStoreException e)
					{
						// On a store error the exception message is returned in place of a value,
						// so callers receive it as text.
						return e.getMessage();
					} 
			}
		
		public static String setValue(String Key, String Value)
			{
				try
					{
						String temp = "";
						store = RecordStore.openRecordStore("BloglinesConfiguration", true);
						for(int i = 1; i <= store.getNumRecords(); i++)
							{
								String full_key = "#" + Key + "#";
								String fetch_rec = new String(store.getRecord(i));
								if(fetch_rec.indexOf(full_key) >= 0){
								temp = "#" + Key + "#" + Value;
								store.setRecord(i, temp.getBytes(), 0, temp.getBytes().length );
								}
								
							} 
							
						store.closeRecordStore();
						// If no existing record matched, a new #key#value record is appended
						// instead.
						if(temp == "") addValue(Key, Value);
						return "";
					}
				catch(RecordStoreException e)
					{
						return e.getMessage();
					} 
			}
			
		private static String addValue(String Key, String Value)
			{
				try
					{	
						store = RecordStore.openRecordStore("BloglinesConfiguration", true);
						String temp = "#" + Key + "#" + Value;
						store.addRecord(temp.getBytes(), 0, temp.getBytes().length );
						store.closeRecordStore();
						return "";
					}
				catch(RecordStoreException e)
					{
						return e.getMessage();
					} 		
			}
	}
