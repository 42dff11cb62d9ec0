/*
 * MIDlet lifecycle: each start builds a fresh MyCanvas, attaches it and restores saved state;
 * pause saves it and drops it, and destroy saves it if still held, then writes the DataStore
 * table.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Tangram extends MIDlet 
{
	MyCanvas mainForm;
	Display display;
	DataStore store;
	
	public void startApp() 
	{
		// DataStore is opened only on the first start, while display is still null.
		if(display==null)
		{
			store = new DataStore("Tangram");
		}
		
		display = Display.getDisplay(this);

		mainForm = new MyCanvas();
		mainForm.setMidlet(this);
		mainForm.restoreStatus();
		
		display.setCurrent(mainForm);

	}

	public void pauseApp()
	{ 
		mainForm.saveStatus();
		mainForm = null; 
	}
	
	public void destroyApp(boolean unconditional)
	{
		// After a pause mainForm is cleared and its state was saved by pauseApp.
		if(mainForm!=null)
			mainForm.saveStatus();
		DataStore.saveHashTable();
	}
}
