/**
 * Four-corner piece whose outline is a chain of steps from posX/posY, each an Ecke length and
 * winkel turned by drehung through rotateX/rotateY; the gespiegelt flag replaces each winkel with
 * 8 minus winkel. getEcken writes absolute corners, mpX/mpY and mpSX/mpSY give mean corner
 * offsets, and spiegelX uses the latter to flip the piece while keeping that mean in place.
 */
class Parallelogramm extends Teil
{

	boolean gespiegelt;

	Parallelogramm(int psize,int pdreh,int pposx,int pposy)
	{
		super(pdreh,pposx,pposy);

		anzEcken = 4;

		gespiegelt = false;

		punkte = new Ecke[anzEcken];

		// punkte[0] has length zero and stands for the anchor; getEcken starts its loop at 1 and
		// never reads it.
		punkte[0] = new Ecke(0,0);
		punkte[1] = new Ecke(psize,7);
		punkte[2] = new Ecke(psize+1,0);
		punkte[3] = new Ecke(psize,3);

	}

	public void getEcken(int ofs,int[] px,int[]py)
	{
		px[ofs] = posX;
		py[ofs] = posY;
		for(int i=1;i<anzEcken;i++)
		if(!gespiegelt)
		{
			// Each corner is the previous one plus its rotated step, so a change to one step moves
			// every later corner.
			px[ofs+i] = px[ofs+i-1]
					   + rotateX(punkte[i].len,punkte[i].winkel+drehung);
			py[ofs+i] = py[ofs+i-1]
					   + rotateY(punkte[i].len,punkte[i].winkel+drehung);
		}
		else
		{
			px[ofs+i] = px[ofs+i-1]
		   + rotateX(punkte[i].len,8-punkte[i].winkel+drehung);
			py[ofs+i] = py[ofs+i-1]
		   + rotateY(punkte[i].len,8-punkte[i].winkel+drehung);

		}

	}

	/**
	 * sumTotal adds up the running corner offsets, so the result is the mean corner position
	 * relative to posX.
	 */
	public int mpX(int rot)
	{
		int sumX=0;
		int sumTotal=0;

		// Mittel der Eckpunkte
		if(!gespiegelt)
			for(int i=0;i<anzEcken;i++)
			{
				sumX += rotateX(punkte[i].len,punkte[i].winkel+drehung+rot);
				sumTotal += sumX;
			}
		else
			for(int i=0;i<anzEcken;i++)
			{
				sumX += rotateX(punkte[i].len,8-punkte[i].winkel+drehung+rot);
				sumTotal += sumX;
			}

		return sumTotal/anzEcken;
	}

	public int mpY(int rot)
	{
		int sumY=0;
		int sumTotal=0;

		// Mittel der Eckpunkte
		if(!gespiegelt)
			for(int i=0;i<anzEcken;i++)
			{
				sumY += rotateY(punkte[i].len,punkte[i].winkel+drehung+rot);
				sumTotal += sumY;
			}
		else
			for(int i=0;i<anzEcken;i++)
			{
				sumY += rotateY(punkte[i].len,8-punkte[i].winkel+drehung+rot);
				sumTotal += sumY;
			}

		return sumTotal/anzEcken;
	}

	/**
	 * Works like mpX, but the mirror state comes from the argument, which shadows the field, so
	 * spiegelX can compare both states.
	 */
	public int mpSX(int rot,boolean gespiegelt)
	{
		int sumX=0;
		int sumTotal=0;

		// Mittel der Eckpunkte
		if(!gespiegelt)
			for(int i=0;i<anzEcken;i++)
			{
				sumX += rotateX(punkte[i].len,punkte[i].winkel+drehung+rot);
				sumTotal += sumX;
			}
		else
			for(int i=0;i<anzEcken;i++)
			{
				sumX += rotateX(punkte[i].len,8-punkte[i].winkel+drehung+rot);
				sumTotal += sumX;
			}

		return sumTotal/anzEcken;
	}

	public int mpSY(int rot,boolean gespiegelt)
	{
		int sumY=0;
		int sumTotal=0;

		// Mittel der Eckpunkte
		if(!gespiegelt)
			for(int i=0;i<anzEcken;i++)
			{
				sumY += rotateY(punkte[i].len,punkte[i].winkel+drehung+rot);
				sumTotal += sumY;
			}
		else
			for(int i=0;i<anzEcken;i++)
			{
				sumY += rotateY(punkte[i].len,8-punkte[i].winkel+drehung+rot);
				sumTotal += sumY;
			}

		return sumTotal/anzEcken;
	}

	public void spiegelX()
	{
		switch(drehung%2)
		{
			case 0:
				rotate(0);
				break;
			case 1:
				rotate(2);
				break;
		}

		// Shifting the position by the change in mean corner offset keeps the mean corner where it
		// was once the flag flips.
		posX -= mpSX(0,!gespiegelt) - mpSX(0,gespiegelt);
		posY -= mpSY(0,!gespiegelt) - mpSY(0,gespiegelt);

		gespiegelt = !gespiegelt;
	}

	public void spiegelY()
	{
		spiegelX();
	}


}
