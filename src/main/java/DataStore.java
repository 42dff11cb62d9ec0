/*
 * Keeps settings as string pairs in a static Hashtable and persists them in a MIDP RecordStore,
 * one record per pair written as two UTF strings. The constructor must run first: it stores the
 * name, creates the table and either loads all records or seeds defaults. Static getters and
 * setters then work on the table only, and nothing reaches storage until saveHashTable rewrites
 * the store.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class DataStore 
{
	/**
	 * Created in the constructor; any static call before that throws NullPointerException.
	 */
	private static Hashtable ht;
	private static String storeName;

	
	public DataStore(String name)
	{
		storeName=name;
		ht = new Hashtable();
		// An exception while loading is ignored, leaving only the pairs read so far.
		if (existStore(storeName)) 
		{
			// Lese Daten ein
			try 
			{
				// Load the RecordStore
				RecordStore rmsDB = RecordStore.openRecordStore(storeName, false);
				// get an enumerator for the database 
				RecordEnumeration e = rmsDB.enumerateRecords(null, null, false);
				
				while (e.hasNextElement()) {
										
					// Read hashtable entry
					buildHashFromByteArray(e.nextRecord());
				}
				// Close the RecordStore
				rmsDB.closeRecordStore();
			} 
			catch (Exception error) 
			{
			}
		}
		else // Initialisiere einige Defaultwerte
		{
			// Defaults are stored as strings, here "0", "-1" and "false".
			ht.put("Scale",Integer.toString(0));
			ht.put("VorlageIdx",Integer.toString(-1));
			ht.put("isRepeated",Boolean.toString(false));
		}
	}
	
	
	/**
	 * Profile and key are joined with no separator, so profile "A" with key "bc" hits the same
	 * entry as "Ab" with "c".
	 */
	public static String get(String profil, String key)
	{
		return (String) ht.get(profil+key);
	}

	public static String get(String key)
	{
		return (String) ht.get(key);
	}
	
	public static void put(String key, String value)
	{
		ht.put(key,value);
	}
	
	public static void put(String key, int value)
	{
		ht.put(key,Integer.toString(value));
	}

	public static void put(String key, boolean value)
	{
		ht.put(key,new Boolean(value).toString());
	}
	
	public static void put(String profil, String key, String value)
	{
		ht.put(profil+key,value);
	}

	public static void remove(String key)
	{
		ht.remove(key);
	}

	public static void remove(String profil, String key)
	{
		ht.remove(profil+key);
	}

	public static Enumeration elements()
	{
		return ht.elements();
	}

	public static Enumeration keys()
	{
		return ht.keys();
	}

	/**
	 * A missing key yields 0; a non-numeric value throws NumberFormatException.
	 */
	public static int getInt(String key)
	{
		String tmp=(String) ht.get(key);
		if (tmp==null) return 0;
		return Integer.parseInt(tmp);
	}
	
	public static boolean getBoolean(String key)
	{
		String tmp=(String) ht.get(key);
		if (tmp==null) return false;
		if (tmp.equals("true")) return true;
		return false;
	}

	/**
	 * If no "AktuellesProfil" entry exists, the prefix becomes "null" through string
	 * concatenation.
	 */
	public static String getActString(String key)
	{
		String profil=(String) ht.get("AktuellesProfil");
		return (String) ht.get(profil+key);
	}
	
	
	public static void saveHashTable() 
	{
		try {
			
			// Deleting first makes the store hold exactly the table's current pairs, with no
			// leftovers from removed keys.
			if (existStore(storeName)) 
				RecordStore.deleteRecordStore(storeName);

			// open the store
			RecordStore rmsDB = RecordStore.openRecordStore(storeName, true);
			
			String key,value;
			
			for(Enumeration e = ht.keys();e.hasMoreElements(); )
			{
				key = (String) e.nextElement();
				value = (String) ht.get(key);
				
				storeTwoStr(rmsDB,key,value);

			}

			// Close the RecordStore
			rmsDB.closeRecordStore();
			
		} catch (Exception error) {
			
		}
		
	}
	
    private static void storeTwoStr(RecordStore store, String str1, String str2) 
    {
    	ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(out);
        try {
            dout.writeUTF(str1);
            dout.writeUTF(str2);
            // Each record is two length-prefixed UTF strings, key then value, read back in that
            // order by buildHashFromByteArray.
            store.addRecord(out.toByteArray(), 0, out.size());
        } 
        catch (Exception e) 
        {
        }
    }
	
    private static void buildHashFromByteArray(byte[] inp) 
    {
        ByteArrayInputStream in = new ByteArrayInputStream( inp);
        DataInputStream din = new DataInputStream(in);
        try {
            String key=din.readUTF();    
            String value=din.readUTF();    
            ht.put(key,value);
        } 
        catch (Exception e) 
        {
        }
    }
    

    /**
     * listRecordStores returns null when this suite owns no stores, hence the null check.
     */
    private static boolean existStore(String store)
    {
    	int i;
    	
    	String[] namen = RecordStore.listRecordStores();
    	if (namen==null) return false;
    	for (i=0;i<namen.length; i++)
    	{
    		if (namen[i].equals(store))  return true;
    	}
    	return false;
    }
    

}
