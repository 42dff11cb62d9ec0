/*
 * Models a polygon piece drawn as a chain of edges from its first corner. Each entry of punkte
 * holds a length index and a direction in eighths of a turn, and getEcken walks them from (posX,
 * posY) through rotateX/rotateY. Those read pixel lengths from tables shifted by the shared static
 * scale. paint fills and outlines the resulting corners, while mpX/mpY average the corners so
 * rotate and posCenter can keep or place the shape's centre. Position and rotation are kept in
 * DataStore under numbered keys, and setColors sets colours shared by every piece.
 */
import javax.microedition.lcdui.Graphics;

class Teil {
    protected int anzEcken;
	protected Ecke[]  punkte;
    protected int drehung;
    protected int posX;
    protected int posY;
    protected boolean active;
	static int scale = 0;
	static int lineColor;
	static int fillColor;


	static int lTab[]      = {0,12,17,24,34,48,68,96,136};
  static int extraTab[]  = { 1, 2, 3, 4, 6, 8,12,16,24, 32, 48, 64, 96,128};

  Teil(int pdreh, int pposx, int pposy) {
  	// Adding 800000, a multiple of 8, leaves the direction unchanged but keeps winkel+drehung+rot
  	// non-negative for ordinary turns, so the Math.abs in rotateX/rotateY keeps the direction as
  	// it is (abs(-1)%8 would give 1 instead of 7).
  	drehung = 800000 + pdreh;
  	posX    = pposx;
  	posY    = pposy;
  }

  public static void setColors(int line, int fill) {
  	lineColor = line;
  	fillColor = fill;
  }

  public static int getSideLen(int i) {
  	return getLTab(i);
  }

  /**
   * The upper clamp is lTab.length-6 = 3, so lengths 1..5 reach at most lTab[8] and lengths 10..19
   * at most extraTab[13]
   */
  public static int setScale(int pscale) {
  	if(pscale > lTab.length-6)
    	scale = lTab.length-6;
    else if(pscale < 0)
    	scale = 0;
    else
    	scale = pscale;
    // The clamped value, not the requested one, is stored and returned; e.g. setScale(7) stores
    // and returns 3.
    DataStore.put("Scale", scale);
    return scale;
  }

  /**
   * Length 0 is always 0 whatever the scale; lengths from 9 up (9 only as the diagonal of 10) read
   * extraTab, smaller ones lTab, both shifted by scale
   */
  private static int getLTab(int l) {
  	if(l==0)
    	return 0;
    else if(l>=9)
    	return extraTab[l-9+scale];
    else
    	return lTab[l+scale];
  }

  /**
   * Keys carry the piece number, e.g. nr 2 writes PosX2, PosY2 and Drehung2; restorePos reads the
   * same keys, so both calls need the same nr.
   */
  public void savePos(int nr) {
  	String nrStr = Integer.toString(nr);
    DataStore.put("PosX"+nrStr, posX);
    DataStore.put("PosY"+nrStr, posY);
    DataStore.put("Drehung"+nrStr, drehung);
  }

  public void restorePos(int nr) {
  	String nrStr = Integer.toString(nr);
    posX = DataStore.getInt("PosX"+nrStr);
    posY = DataStore.getInt("PosY"+nrStr);
    drehung = DataStore.getInt("Drehung"+nrStr);
  }

  /**
   * w=0 points right and w=4 left, with w=2 and w=6 having no x part. Diagonals use the table
   * entry one below l on both axes: at scale 0, l=2 and w=1 give 12 here and 12 in rotateY.
   */
  public int rotateX(int l, int w) {
  	if(l==0)
    	return 0;
  	w = (Math.abs(w))%8;
    switch(w) {
      case 0 : return getLTab(l);
      case 1 : return getLTab(l-1);
      case 2 : return 0;
      case 3 : return -getLTab(l-1);
      case 4 : return -getLTab(l);
      case 5 : return -getLTab(l-1);
      case 6 : return 0;
      case 7 : return getLTab(l-1);
      default: return 0;
		}
  }

  /**
   * Positive results point down the screen, so w=2 moves down and w=6 moves up.
   */
  public int rotateY(int l, int w) {
  	if(l==0)
    	return 0;
    w = (Math.abs(w))%8;
    switch(w) {
      case 0 : return 0;
      case 1 : return getLTab(l-1);
      case 2 : return getLTab(l);
      case 3 : return getLTab(l-1);
      case 4 : return 0;
      case 5 : return -getLTab(l-1);
      case 6 : return -getLTab(l);
      case 7 : return -getLTab(l-1);
      default: return 0;
		}
  }

  /**
   * sumX runs along the edges to each corner's x offset from the first corner under the extra turn
   * rot, and sumTotal adds those running offsets. E.g. offsets 0, 12, 12, 0 average to 6. Integer
   * division truncates, and anzEcken must not be 0.
   */
  public int mpX(int rot) {
    int sumX=0, sumTotal=0;
    for(int i=0; i<anzEcken; i++) {
      sumX += rotateX(punkte[i].len, punkte[i].winkel+drehung+rot);
      sumTotal += sumX;
    }
    return sumTotal/anzEcken;
  }

  public int mpY(int rot) {
   int sumY=0, sumTotal=0;
   for(int i=0; i<anzEcken; i++) {
      sumY += rotateY(punkte[i].len, punkte[i].winkel+drehung+rot);
      sumTotal += sumY;
    }
    return sumTotal/anzEcken;
  }

  /**
   * E.g. width 240 with mpX(0) of 6 gives posX 114, putting the averaged corner at the middle.
   */
  public void posCenter(int width, int height) {
    posX = (width / 2) - mpX(0);
    posY = (height/2) - mpY(0);
	}

  /**
   * Subtracts, so positive x and y move the piece left and up.
   */
  public void setDiffPos(int x, int y) {
    posX -= x;
    posY -= y;
  }
		
  private int diffMittelPunktX(int rot) {
    return ( mpX(rot)-mpX(0) );
  }

  private int diffMittelPunktY(int rot) {
    return ( mpY(rot)-mpY(0) );
  }


  public void paint(Graphics g, boolean fill) {
  	int[] px = new int[anzEcken];
  	int[] py = new int[anzEcken];
    getEcken(0, px, py);
    
    if(fill) {
			// The active piece uses the bitwise inverse of the fill colour within 24 bits, e.g.
			// 0x00FF00 becomes 0xFF00FF.
			if(active)
	    	g.setColor(~fillColor & 0xffffff);
			else
	    	g.setColor(fillColor);
	    // Needs at least three corners. Four-corner pieces are covered by triangles 0-1-2 and
	    // 0-2-3 sharing the diagonal from corner 0 to 2; any larger count gets only the first
	    // triangle filled.
	    g.fillTriangle(px[0], py[0], px[1], py[1], px[2], py[2]);
	    if(anzEcken==4)
	    	g.fillTriangle(px[0], py[0], px[2], py[2], px[3], py[3]);
  	}
    g.setColor(lineColor);
    for(int i=0; i<anzEcken; i++) {
    	// k wraps to 0 after the last corner so the outline closes.
    	int k=(i+1)%anzEcken;
	    g.drawLine(px[i], py[i], px[k], py[k]);
    }
  }


  /**
   * The arrays need room for ofs+anzEcken entries. punkte[0] is not read here, because the first
   * corner is the position itself.
   */
  public void getEcken(int ofs, int[] px, int[] py) {
  	px[ofs] = posX;
  	py[ofs] = posY;
    for(int i=1; i<anzEcken; i++) {
	    px[ofs+i] = px[ofs+i-1] + rotateX(punkte[i].len, punkte[i].winkel+drehung);
	    py[ofs+i] = py[ofs+i-1] + rotateY(punkte[i].len, punkte[i].winkel+drehung);
		}
  }

	public void setActive() {
		active = true;
	}
	public void resetActive() {
		active = false;
	}

  public int getCnt() {
  	return anzEcken;
  }

  /**
   * Both differences are taken before drehung changes, comparing the centre at drehung+cnt with
   * the centre now. Shifting posX/posY by that difference keeps the centre fixed while the piece
   * turns cnt eighths.
   */
  public void rotate(int cnt) {
  	posX -= diffMittelPunktX(cnt);
  	posY -= diffMittelPunktY(cnt);
    drehung += cnt;
  }

  public void spiegelX() {}
  public void spiegelY() {}

  /**
   * Grid mode steps by getSideLen(1), which is lTab[1+scale], e.g. 12 pixels at scale 0 and 34 at
   * scale 3.
   */
  public void moveRight(boolean pixelMode) {
  	if(pixelMode)
    	posX++;
    else
    	posX += getSideLen(1);
  }
  
  public void moveLeft(boolean pixelMode) {
  	if(pixelMode)
    	posX--;
    else
    	posX -= getSideLen(1);
  }
  
  public void moveUp(boolean pixelMode) {
  	if(pixelMode)
    	posY--;
    else
    	posY -= getSideLen(1);
  }
  
  public void moveDown(boolean pixelMode) {
  	if(pixelMode)
    	posY++;
    else
    	posY += getSideLen(1);
  }

}
