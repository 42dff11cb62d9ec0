import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Tangram extends MIDlet 
{
	MyCanvas mainForm;
	Display display;
	DataStore store;
	
	public void startApp() 
	{
		// The store is created only on the first start; later starts only rebuild the canvas and
		// restore state.
		if(display==null)
		{
			store = new DataStore("Tangram");
		}
		
		display = Display.getDisplay(this);

		mainForm = new MyCanvas();
		mainForm.getMidlet(this);
		mainForm.restoreStatus();
		
		display.setCurrent(mainForm);

	}

	public void pauseApp()
	{ 
		mainForm = null; 
	}
	
	public void destroyApp(boolean unconditional)
	{
		// Assumes mainForm is set; pauseApp clears it.
		mainForm.saveStatus();
		DataStore.saveHashTable();
	}
}
