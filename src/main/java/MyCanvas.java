/*
 * Runs the puzzle screen: it builds seven pieces (five Dreieck, one Quadrat, one Parallelogramm)
 * and one Vorlage, draws them, and turns key and command input into selecting, moving, rotating
 * and mirroring the active piece. The constructor calls init, which places the pieces and the
 * template for the current index. setMidlet must then attach the commands and listener, and
 * restoreStatus may overwrite index, selection and piece positions from DataStore, reading the
 * keys saveStatus writes. gameStickModus decides what the direction keys do. Every paint asks
 * Loesung whether the solution holds and latches geloest until the next init.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

class MyCanvas
extends Canvas implements CommandListener
{

	Command exitCommand
			= new Command ("Exit",  Command.EXIT, 1);

	Command chooseCommand 
			= new Command ("Choose", "Choose Puzzle", Command.SCREEN,13);

	Command biggerCommand 
			= new Command ("Bigger", "Bigger Size", Command.SCREEN,14);

	Command smallerCommand 
			= new Command ("Smaller", "Smaller Size", Command.SCREEN,15);
			
	Command aboutCommand
			= new Command ("About",  Command.HELP, 20);

	Command helpCommand
			= new Command ("Help",  Command.HELP, 20);
			
	/**
	 * PixelMove and NormalMove share a priority; init and commandAction swap them so that only one
	 * of the two is on the menu at a time.
	 */
	Command pixelCommand = new Command("PixelMove",Command.SCREEN,16);
	Command npixelCommand = new Command("NormalMove",Command.SCREEN,16);
	

	MIDlet mid;

	final int colorBackground = 0xffffff;
	final int colorLine = 0x000000;
	final int colorFill = 0x0000ff;
	/**
	 * Used in init as the gap between the screen edges and the starting piece positions.
	 */
	final int ld = 3;	// Line Distance

	/**
	 * Loaded once per canvas from the "vorlagen" resource; countVorlagen caps the index that RIGHT
	 * can reach in choose mode.
	 */
	VorlagenListe vl = new VorlagenListe("vorlagen");
	int countVorlagen = vl.getCount();

	/**
	 * Field initializers run before the constructor body, so init sees the stored scale; init then
	 * replaces it with what Teil.setScale returns.
	 */
	int scale = DataStore.getInt("Scale");
	/**
	 * Side length of size 1 at the current scale, used as the snap radius for key '0'; init
	 * recomputes it after every scale change.
	 */
	int raster;

	// Vorlagensteine
	Teil vorlage;
	/**
	 * Seven pieces, indexed as the number keys select them: '1' toggles 0/1, '2' picks 2, '3'
	 * toggles 3/4, '4' picks 5 and '5' picks 6.
	 */
	Teil set [];

	int vorlIdx = 0;

	/**
	 * FIRE switches between 0 and 1 and sends 2 back to 0; the Choose command sends 2 to 0 and 0
	 * or 1 to 2.
	 */
	int gameStickModus = 0;		//	0: Steine-Steuerung
								//	1: Steine-Drehung
								//	2: Vorlagen-Auswahl
	
	boolean geloest = false;
	/**
	 * Reset to false by every init, toggled by the PixelMove/NormalMove commands and passed to
	 * each move call.
	 */
	boolean pixelMode = false;
	
	int active;
	Teil activeTeil;

	boolean debug = false;

	/**
	 * Must run after construction: the menu commands exist only once this adds them, and
	 * commandAction needs mid for exit, help and about.
	 */
	void setMidlet(MIDlet pmid)
	{
		mid = pmid;
		setCommandListener(this);
		addCommand(smallerCommand);
		addCommand(biggerCommand);
		addCommand(chooseCommand);
		addCommand(helpCommand);
		addCommand(aboutCommand);
		addCommand(exitCommand);
		addCommand(pixelCommand);
	}

	
	MyCanvas()
	{
		init(vorlIdx);
	}

	private void init(int vorlNr)
	{

		// Generate Stones
		set=null;
		set = new Teil[7]; 
		// Teil.setScale returns the scale it applied, and that value is kept so later
		// Bigger/Smaller steps start from it.
		scale = Teil.setScale(scale);

		raster = Teil.getSideLen(1);

		// Pieces start against the screen edges at ld. Math.abs keeps the half of the leftover
		// width positive on narrow screens, and it offsets pieces placed between the corners.
		set[0] = new Dreieck(2,5,ld+Teil.getSideLen(4)+Math.abs
				(getWidth()-3*Teil.getSideLen(2)-6)/2,
								  Teil.getSideLen(1)+ld);
		set[1] = new Dreieck(2,7,getWidth()-ld-1-Teil.getSideLen(1)
								 ,ld+Teil.getSideLen(2)+
								 Math.abs(getWidth()-3*Teil.getSideLen(2)-6)/2);
		set[2] = new Dreieck(3,6,ld,getHeight()-ld-1);
		set[3] = new Dreieck(4,0,ld,ld);
		set[4] = new Dreieck(4,4,getWidth()-ld-1,getHeight()-ld-1);
		set[5] = new Quadrat(2,2,getWidth()-ld-1,ld);
		set[6] = new Parallelogramm(2,2,ld
									  ,ld+Teil.getSideLen(4)+
									  Math.abs(getWidth()
									  -Teil.getSideLen(3)-
									  Teil.getSideLen(4)-6)/2-
									  Teil.getSideLen(1));

		//Default
		active = 0;
		// Selection returns to piece 0 on every init, including template changes and rescaling.
		setActive(active);

		Teil.setColors(colorLine,colorFill);


		// Choose mode survives init so LEFT and RIGHT can keep stepping through templates; mode 1
		// falls back to moving.
		if(gameStickModus != 2)gameStickModus = 0;
		geloest = false;
		
		pixelMode = false;
		
		vorlage=null;
		vorlage = new Vorlage(vorlNr,vl,0,0,0);
		
		vorlage.posCenter(getWidth(),getHeight());

		// Both are removed before one is added so the menu never shows both; since pixelMode was
		// just cleared, this adds PixelMove.
		removeCommand(pixelCommand);
		removeCommand(npixelCommand);

		if(pixelMode)
			addCommand(npixelCommand);
		else
			addCommand(pixelCommand);

	}

	public void saveStatus()
	{
		// Each piece stores its own position under its index.
		DataStore.put("VorlageIdx",vorlIdx);
		DataStore.put("TeilActive",active);
		DataStore.put("Geloest",geloest);
		for(int i=0;i<set.length;i++)	
			set[i].savePos(i);
	}

	public void restoreStatus()
	{
		int tmp = DataStore.getInt("VorlageIdx");
		// A negative stored index stops here, leaving the layout init built for template 0.
		if(tmp<0)return;
		vorlIdx = tmp;
		vorlage=null;
		// The template is rebuilt directly rather than through init, so pieces keep their
		// construction positions until restorePos below.
		vorlage = new Vorlage(vorlIdx,vl,0,0,0);
		vorlage.posCenter(getWidth(),getHeight());

		active = DataStore.getInt("TeilActive");
		setActive(active);

		// For a saved game that was solved, positions are not restored and the pieces stay in
		// their starting layout; the field geloest stays false.
		if(!DataStore.getBoolean("Geloest"))
		for(int i=0;i<set.length;i++)	
			set[i].restorePos(i);

	}

	protected void paint(Graphics g)
	{

		// Clear Background
		g.setColor(colorBackground);
		g.fillRect(0,0,getWidth(),getHeight());

		vorlage.paint(g,false);
		
		for(int i=0;i<set.length;i++)
		if(set[i]!=null)
			set[i].paint(g,true);

		// In choose mode the template index is drawn centred, shifted by half the text width and
		// height because the anchor is TOP|LEFT.
		if(gameStickModus==2)
		{
			g.setColor(0x000000);
			String strTmp = Integer.toString(vorlIdx);
			int xofs = g.getFont().stringWidth(strTmp)/2;
			int yofs = g.getFont().getHeight()/2;
			g.drawString(strTmp,getWidth()/2 - xofs,
					getHeight()/2 - yofs,Graphics.TOP|Graphics.LEFT);
		}
		
		// Überprüfung Lösung
		boolean drinnen = Loesung.isSteineInVorlage(vorlage,set);
		boolean ueber = Loesung.isSteinAufStein(set);
		// geloest latches: once set it stays true until init clears it, even if a piece is moved
		// off again.
		if(drinnen && !ueber && !geloest)geloest=true;
		if(geloest)
		{
			g.setColor(0x000000);
			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,
					Font.SIZE_LARGE));
			g.drawString("Congratulations",getWidth()/2,3,
					Graphics.HCENTER|Graphics.TOP);
		}
	}

	/**
	 * Maps val in 0..max-1 onto six sections: i picks the section, and the tables say which
	 * channel ramps, which is 0 and which is 255. Example with val=0 and max=60: i=0, k=0,
	 * ziza=1530/60=25, so blue=25, red=0 and green=255, giving 0x00FF19. val=max gives i=6,
	 * outside the tables, and a max below 6 divides by zero in k.
	 */
	private int setCol(int val,int max)
	{
		int[] vtab = new int[] {2,1,0,2,1,0};
		int[] lotab = new int[] {0,0,1,1,2,2};
		int[] hitab = new int[] {1,2,2,0,0,1};

		int[] rgb = new int[] {0x00,0x00,0x00};
		int i = val*6/max;
		int k = val%(max/6);
		// Farbanteil innerhalb des Sextanten, auf 0..255 gebracht
		int ziza = (i%2 * 2 - 1) * -1 * (255*6*(k+1))/max;
		// Odd sections give a negative ramp, and this turns it into 256 minus its size; i=1, k=0,
		// max=60 gives -25, then 231.
		ziza=(ziza+256)%256;
		rgb[vtab[i]] = ziza;
		rgb[lotab[i]] = 0;
		rgb[hitab[i]] = 255;
		return (rgb[0]<<16)|(rgb[1]<<8)|rgb[2];
	}

	/**
	 * An index outside 0..6 leaves activeTeil null and all pieces inactive; key '6' selects index 7
	 * this way.
	 */
	public void setActive(int nr)
	{
		// Every piece is cleared first, so afterwards only set[nr] has received setActive.
		for(int i=0;i<set.length;i++)
		if(set[i]!=null)
			set[i].resetActive();
		try
		{
			if(set[nr]!=null)
				set[nr].setActive();
			activeTeil=set[nr];
		}
		catch(Exception e){activeTeil=null;}

	}
	
	/**
	 * Snaps akt to the nearest corner of another object. Corners of the template and of every
	 * piece are gathered, each slot with its owner. Every pair where an akt corner lies within rd
	 * of another object's corner on both axes is a hit, and the hit with the smallest sum of axis
	 * distances wins. Example with rd=10, akt corner (50,40) and other corner (46,43): both gaps
	 * fit, the sum is 7, so setDiffPos(4,-3).
	 */
	private void rasterTeil(Teil akt,int rd)
	{
		if(akt==null)return;
		int cnt= vorlage.getCnt()+23; //Max aller Objekte
		int offset = 0;
		int[] px = new int[cnt];
		int[] py = new int[cnt];
		// Records which object owns each corner slot so that corners of akt itself are skipped in
		// the search.
		Teil[] id = new Teil[cnt];
		vorlage.getEcken(offset,px,py);
		int tmpCnt= vorlage.getCnt();
		for(int i=0;i<tmpCnt;i++)
		id[offset+i]=vorlage;
		offset += tmpCnt;
		for(int idx=0;idx<set.length;idx++)
		{
			set[idx].getEcken(offset,px,py);
			tmpCnt = set[idx].getCnt();
			for(int i=0;i<tmpCnt;i++)
			id[offset+i]=set[idx];
			offset += tmpCnt;
		}
		int acnt = akt.getCnt();
		int[] apx = new int[acnt];
		int[] apy = new int[acnt];
		akt.getEcken(0,apx,apy);
		
		// Starts one above the largest sum a hit can have (rd+rd), so the first hit always sets
		// minx and miny.
		int  min = 2*rd+1;
		int minx = rd+1;
		int miny = rd+1;
		boolean treffer = false;
		for(int i=0;i<cnt;i++)
		if(id[i]!=akt)
		for(int k=0;k<acnt;k++)
			if( (Math.abs(apx[k]-px[i])<=rd) && (Math.abs(apy[k]-py[i])<=rd) )
			{
				treffer = true;
				//Naechste Ecke nach Summe der Achsabstaende
				if((Math.abs(apx[k]-px[i])+Math.abs(apy[k]-py[i])) < min) 
				{
					minx = apx[k]-px[i];
					miny = apy[k]-py[i];
					min = (Math.abs(apx[k]-px[i])+Math.abs(apy[k]-py[i]));
				}
			}
		// With no corner in range the piece stays where it is.
		if(treffer)akt.setDiffPos(minx,miny);
	}
	
	/**
	 * Identifies a piece by reference, not by equality, against the seven slots and the template.
	 */
	private String TName(Teil t)
	{
		if( set[0] == t )return "Kleines Dreieck 1";
		if( set[1] == t )return "Kleines Dreieck 2";
		if( set[2] == t )return "Mittleres Dreieck";
		if( set[3] == t )return "Grosses Dreieck 1";
		if( set[4] == t )return "Grosses Dreieck 2";
		if( set[5] == t )return "Quadrat";
		if( set[6] == t )return "Parallelogramm";
		if( vorlage == t )return "Vorlage";
		return "Undefiniertes Teil";
	}

	private String Zahl(int z)
	{
		return Integer.toString(z);
	}

	public void keyPressed(int key)
	{
		switch(key)
		{
			
			// '0' snaps the active piece; activeTeil may be null, which rasterTeil ignores.
			case '0':
				rasterTeil(activeTeil,raster);
				break;
			// '1' and '3' alternate between two pieces each on repeated presses; any other current
			// selection goes to the first of the pair.
			case '1':
				if(active==0)
					active=1;
				else
					active=0;
				setActive(active);
				break;
			case '2':
				active=2;
				setActive(active);
				break;
			case '3':
				if(active==3)
					active=4;
				else
					active=3;
				setActive(active);
				break;
			case '4':
				active=5;
				setActive(active);
				break;
			case '5':
				active=6;
				setActive(active);
				break;
			case '6':
				active=7;
				setActive(active);
				break;
			// Digits 7 to 9, '*' and '#' are consumed without effect, so they never reach the
			// game-action mapping below.
			case '7':
				break;
			case '8':
				break;
			case '9':
				break;
			case '*':
				break;
			case '#':
				break;
			default:
				switch(getGameAction(key))
				{
					// FIRE cycles the move and rotate modes: 0 becomes 1, 1 becomes 0, and choose
					// mode 2 returns to 0.
					case Canvas.FIRE:
						if(gameStickModus==2)
							gameStickModus = 0;
						else
						if(gameStickModus==0)
							gameStickModus = 1;
						else
							gameStickModus = 0;
						break;
					case Canvas.UP:
						if(activeTeil!=null)
							switch(gameStickModus)
							{
								case 0:
									activeTeil.moveUp(pixelMode);
									break;
								// In mode 1, UP and DOWN mirror the piece, and LEFT and RIGHT
								// rotate it one step either way.
								case 1:
									activeTeil.spiegelX();
									break;
								default:
									break;
							}
						break;
					case Canvas.DOWN:
						if(activeTeil!=null)
							switch(gameStickModus)
							{
								case 0:
									activeTeil.moveDown(pixelMode);
									break;
								case 1:
									activeTeil.spiegelY();
									break;
								default:
									break;
							}
						break;
					case Canvas.RIGHT:
						switch(gameStickModus)
						{
							case 0:
								if(activeTeil!=null)activeTeil.moveRight(pixelMode);
								break;
							case 1:
								if(activeTeil!=null)activeTeil.rotate(1);
								break;
							// Choose mode keeps the template index within 0..countVorlagen-1 and
							// rebuilds everything through init, which resets piece positions.
							case 2:
								vorlIdx = Math.min(countVorlagen-1,vorlIdx+1);
								init(vorlIdx);
								break;
							default:
								break;
						}
						break;
					case Canvas.LEFT:
						switch(gameStickModus)
						{
							case 0:
								if(activeTeil!=null)activeTeil.moveLeft(pixelMode);
								break;
							case 1:
								if(activeTeil!=null)activeTeil.rotate(-1);
								break;
							case 2:
								vorlIdx = Math.max(0,vorlIdx-1) ;
								init(vorlIdx);
								break;
							default:
								break;
						}
						break;
				}
		}
		// Every key triggers a repaint, including the ignored ones.
		repaint();
	}


	public void keyRepeated(int key)
	{
		// Auto-repeat is honoured only when the stored isRepeated flag is set.
		if(!DataStore.getBoolean("isRepeated"))return;
		switch(key)
		{
			case '1':
				break;
			case '2':
				break;
			case '3':
				break;
			case '4':
				break;
			case '5':
				break;
			case '6':
				break;
			case '7':
				break;
			case '8':
				break;
			case '9':
				break;
			case '*':
				break;
			case '#':
				break;
			case '0':
				break;
			default:
				// Repeats only continue moving in mode 0 or template stepping in mode 2; rotation,
				// mirroring, FIRE and the digit keys ignore repeats.
				switch(getGameAction(key))
				{
					case Canvas.FIRE:
						break;
					case Canvas.UP:
						if(activeTeil!=null)
							switch(gameStickModus)
							{
								case 0:
									activeTeil.moveUp(pixelMode);
									break;
								default:
									break;
							}
						break;
					case Canvas.DOWN:
						if(activeTeil!=null)
							switch(gameStickModus)
							{
								case 0:
									activeTeil.moveDown(pixelMode);
									break;
								default:
									break;
							}
						break;
					case Canvas.RIGHT:
						switch(gameStickModus)
						{
							case 0:
								if(activeTeil!=null)activeTeil.moveRight(pixelMode);
								break;
							case 2:
								vorlIdx = Math.min(countVorlagen-1,vorlIdx+1);
								init(vorlIdx);
								break;
							default:
								break;
						}
						break;
					case Canvas.LEFT:
						switch(gameStickModus)
						{
							case 0:
								if(activeTeil!=null)activeTeil.moveLeft(pixelMode);
								break;
							case 2:
								vorlIdx = Math.max(0,vorlIdx-1) ;
								init(vorlIdx);
								break;
							default:
								break;
						}
						break;
				}
		}
		repaint();
	}

	public void commandAction(Command c,Displayable s)
	{
		// Exit is matched by command type; destroyApp saves state and the DataStore table before
		// the MIDlet signals it is gone.
		if(c.getCommandType()==Command.EXIT)
		{
			((Tangram)mid).destroyApp(false);
			mid.notifyDestroyed();
		}

		if(c==chooseCommand)
		{
			if(gameStickModus==2)
				gameStickModus = 0;
			else
				gameStickModus = 2;
			repaint();
		}
		if(c==biggerCommand)
		{
			// Rescaling rebuilds all pieces and the template through init, so current positions
			// and selection are lost.
			scale = Teil.setScale(scale+1);
			init(vorlIdx);
			repaint();
		}
		if(c==smallerCommand)
		{
			scale = Teil.setScale(scale-1);
			init(vorlIdx);
			repaint();
		}

		if(c==helpCommand)
		{
			About.showHelp(Display.getDisplay(mid));
		}

		if(c==aboutCommand)
		{
			About.showAbout(Display.getDisplay(mid));
		}
		
		// Only the menu entry is swapped to match the new pixelMode; unlike init, this leaves
		// positions and selection alone.
		if(c==pixelCommand || c==npixelCommand)
		{
			pixelMode=!pixelMode;
			removeCommand(pixelCommand);
			removeCommand(npixelCommand);

			if(pixelMode)
				addCommand(npixelCommand);
			else
				addCommand(pixelCommand);
		}

	}

}
