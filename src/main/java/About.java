/*
 * Shows two alerts on a caller-supplied Display that stay up until dismissed: an about box with an
 * optional icon, and a help text. Both methods are static, share no state and can be called in any
 * order.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public class About {
	
	/**
	 * Body of the about alert; the leading newline puts a blank line above the text.
	 */
	private static final String aboutText =	
       	"\n" +
		"This application is written just for fun and learning JAVA.\n" +
		"It is for free using.\n" +
		"The source code of some projects I have posted at my homepage www.homepage.example\n" +
		"Max Muster, Februrary 2006\n";
	
	/**
	 * Help body shown by showHelp; paragraphs are separated only by the embedded newline
	 * characters, and the rest wraps as the Alert lays it out.
	 */
	private static final String helpText = 
      	"When you start the program you can choose a puzzle different form the standard square. " +
      	"There are 25 Tangram puzzles. Push the Choose button and navigate with the Left and Right key. " +
      	"If you found a nice puzzle, then push again the Choose button or the Fire key. " +
      	"The number of the puzzle will disappear and you can start with moving the parts.\n\n" +
      	"Moving:\n" +
      	"You must select the piece you want to move. The selectet piece is yellow. Use the numer keys to select a piece of the puzzle\n" +
      	"1 - small triangle\n" +
      	"2 - medium triangle\n" +
      	"3 - big triangle\n" +
      	"4 - square\n" +
      	"5 - parallelogramm\n" +
      	"6 - nothing selected\n\n" +
      	"Rotating:\n" +
		"A selected piece can be moved or rotated. With the Fire key you can switch between this two modes.\n\n" +
      	"Align:\n" +
      	"To align the piece, use the numer key 0. " +
      	"If the effect is not what you want, try the align from an other position. " +
      	"If you can't get the piece to the position you want, then use the PixelMove from the menue.\n\n" +
      	"Extras:\n" +
      	"With the BiggerSize and SmallerSize in the menue you can adjust the size of the pieces to the display size of your mobile phone. " +
      	"Don't adjust the size of your pieces when you nearly solved the puzzle, because on every change the pieces are moved to a standard place. " +
      	"When you solved the puzzle, the program should tell it to you. " +
      	"If you leave tangram and start it again, the last position schould be restored.\n\n" +
      	"So try and enjoy the game.\n" +
      	"Max";
      	    
	public static void showAbout(Display display) 
	{
		Alert alert = new Alert("About");
		// FOREVER keeps the alert up until the user dismisses it, so the long text can be read.
		alert.setTimeout(Alert.FOREVER);
		String icon = "/icons/myicon.png";
		// If the icon cannot be loaded, the IOException is dropped and the alert shows text only.
		try {
			Image image = Image.createImage(icon);
			alert.setImage(image);
		} catch (IOException x) {
		}
		alert.setString(aboutText);
		// Making the alert current shows it over the present screen, to which MIDP returns after
		// dismissal.
		display.setCurrent(alert);
	}
	
	
	public static void showHelp(Display display) 
	{
		Alert alert = new Alert("Help");
		alert.setTimeout(Alert.FOREVER);
		alert.setString(helpText);
		display.setCurrent(alert);
	}

	
}
