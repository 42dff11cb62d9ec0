class Loesung 
{
	
	/**
	 * Direction from (x1,y1) to (x2,y2) in 16 steps: 0 is +x, 4 is +y, 8 is -x, 12 is -y. For
	 * example (0,0) to (2,1) gives 1. Returns -1 when both points coincide.
	 */
	static int  getW(int x1, int y1, int x2, int y2) 
	{
		int x = x2 - x1;
		int y = y2 - y1;
		
		int erg=-1;
		
		if((x != 0) && (y != 0)) {
			if(Math.abs(x) == Math.abs(y)) {
				if(x > 0 && y > 0) erg = 2;
				if(x < 0 && y > 0) erg = 6;
				if(x < 0 && y < 0) erg = 10;
				if(x > 0 && y < 0) erg = 14;
			} else {
				if(x > 0 && y > 0){
					if(y < x) erg = 1;
					else erg = 3;
				}
					
				if(x < 0 && y > 0){
					if(y > Math.abs(x)) erg = 5;
					else erg = 7;
				}
				
				if(x < 0 && y < 0) {
					if(y > x) erg = 9;
					else erg = 11;
				}
				
				if(x > 0 && y < 0)  {
					if(Math.abs(y) > x) erg = 13;
					else erg = 15;
				}
				
			}
		} else {
			if(y == 0 && x > 0) erg = 0;
			if(x == 0 && y > 0) erg = 4;
			if(y == 0 && x < 0) erg = 8;
			if(x==0 &&y < 0) erg = 12;
		}
	    return erg;
	}
	
	
// sagt aus ob ein Punkt GENAU AUF dem Vektor liegt oder RECHTS davon
	
	static boolean  OnOrRightOfVector( int x1, int y1, int x2, int y2 , int px, int py)
	{
		int rv1 = getW(x1,y1,x2,y2);
		// rv2 is the opposite direction; the points to the right lie between rv1 and rv2, wrapping
		// past 15 when rv2 < rv1.
		int rv2 = (rv1 + 8) % 16;
		
		// The start point itself counts as on the vector.
		if (x1==px && y1==py) return true;
		
		int rp = getW(x1,y1,px,py);
		
		if(rv2 < rv1)
		{
			if(rp < rv1 && rp > rv2) return false;
			else return true;
		}
		else
		{
			if(rp >= rv1 && rp <= rv2) return true;
			else return false;
		}
	}
	
	
	static boolean  RightOfVector( int x1, int y1, int x2, int y2 , int px, int py)
	{
		int rv1 = getW(x1,y1,x2,y2);
		int rv2 = (rv1 + 8) % 16;
		
		// The start point itself is not strictly right of the vector.
		if (x1==px && y1==py) return false;
		
		int rp = getW(x1,y1,px,py);
		
		if(rv2 < rv1)
		{
			if(rp <= rv1 && rp >= rv2) return false;
			else return true;
		}
		else
		{
			if(rp > rv1 && rp < rv2) return true;
			else return false;
		}
	}
	
	
	/**
	 * True if any corner of any piece lies strictly inside any piece; because every corner is
	 * tested against every piece, the own piece is included.
	 */
	static boolean isSteinAufStein(Teil[] set)
	{
		boolean erg=false;
		for (int i=0; i<set.length; i++)
		{
			int cnt=set[i].getCnt();
			int[] ax=new int[cnt];
			int[] ay=new int[cnt];
			set[i].getEcken(0, ax, ay);
			for (int k=0;k<cnt;k++)
			{
				for (int m=0; m<set.length; m++)
				{
					erg=erg||isPunktInStein(set[m],ax[k],ay[k]);
				}
			}
		}		
		return erg;
	}
	
	
	/**
	 * All corners of every piece must lie on or inside the template; this is checked only against
	 * the edge closest to each corner.
	 */
	static boolean isSteineInVorlage(Teil vor, Teil[] set)
	{
		boolean erg=true;
		for (int i=0; i<set.length; i++)
		{
			int cnt=set[i].getCnt();
			int[] ax=new int[cnt];
			int[] ay=new int[cnt];
			set[i].getEcken(0, ax, ay);
			for (int k=0;k<cnt;k++)
			{
				erg=erg&&isPunktAtOrInTeil(vor,ax[k],ay[k]);
			}
		}		
		return erg;
	}
	
	
	
	/*
	 * Achtung: Es wird vorausgesetzt, dass das Teil !NICHT! AUF einem anderen liegt.
	 */
	static boolean isPunktInStein(Teil t, int px, int py)
	{
		boolean erg =true;
		
		int cnt=t.getCnt();
		int[] ax=new int[cnt];
		int[] ay=new int[cnt];
		
		t.getEcken(0,ax,ay);
		
		// A point is inside only if it lies strictly right of every edge, so it assumes a convex
		// polygon whose edges are walked clockwise in screen coordinates.
		for (int i=0;i<cnt;i++)
			erg=erg&&RightOfVector(ax[i],ay[i],ax[(i+1)%cnt],ay[(i+1)%cnt],px,py);
		
		return erg;
		
	}
	
	
	static boolean isPunktAtOrInTeil(Teil t, int px, int py)
	{
		int cnt=t.getCnt();
		int[] ax=new int[cnt];
		int[] ay=new int[cnt];
		
		t.getEcken(0,ax,ay);
		
		int idx1=getVectorMinDist(cnt,ax,ay,px,py);
		int idx2=(idx1+1)%cnt;
		
		return OnOrRightOfVector(ax[idx1],ay[idx1],ax[idx2],ay[idx2],px,py);		
	}
	
	
	
	/*
	 * Liefert den Index der Ecke, an der die Kante beginnt, die dem Punkt
	 * am naechsten liegt: die Kante ab der naechsten Ecke, oder die Kante
	 * davor, wenn die vorherige Ecke naeher liegt als die folgende.
	 */
	
	static int getVectorMinDist(int cnt, int[] ax, int[] ay, int px, int py)
	{
		// Ermittle den Punkt P0, zu dem der Abstand am kleinsten ist
		
		int min=1000000;
		int idx=0;
		for (int i=0;i<cnt;i++)
		{
			// These are squared distances, so no square root is needed for the comparison; the
			// 1000000 start limits the usable range.
			int d=(px-ax[i])*(px-ax[i]) + (py-ay[i])*(py-ay[i]);
			if (d<min)
			{
				min=d;
				idx=i;
			}
		}
		
		int iN, dplus, iP, dminus;
		
		iN=(idx+1)%cnt;
		dplus=(px-ax[iN])*(px-ax[iN]) + (py-ay[iN])*(py-ay[iN]);

		
		iP=(idx+cnt-1)%cnt;
		dminus=(px-ax[iP])*(px-ax[iP]) + (py-ay[iP])*(py-ay[iP]);
		
		// On a tie the edge starting at the nearest corner wins.
		if (dminus<dplus)
			return iP;
		return idx;
	}
	
}
