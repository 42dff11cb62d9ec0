/**
 * Defines a three-corner piece whose corners are Ecke values built from the given size, and
 * mirrors it by calling rotate with a direction chosen from drehung modulo 4, following the
 * compass layout in the comments.
 */
class Dreieck extends Teil
{
	Dreieck(int psize, int pdreh, int pposx, int pposy)
	{
		super(pdreh,pposx,pposy);
		anzEcken=3;
		punkte=new Ecke[anzEcken];
		punkte[0] = new Ecke(0,0);
		punkte[1] = new Ecke(psize,0);
		punkte[2] = new Ecke(psize+1,3);
	}
	
	public void spiegelX()
	{
		// 7 0 1
		// 6 x 2
		// 5 4 3
		
		switch (drehung % 4)
		{
		case 0 : rotate(2); break;
		case 1 : rotate(0); break;
		case 2 : rotate(6); break;
		case 3 : rotate(4); break;
		}
	}

	public void spiegelY()
	{
		// 7 0 1
		// 6 x 2
		// 5 4 3
		
		switch (drehung % 4)
		{
		case 0 : rotate(6); break;
		case 1 : rotate(4); break;
		case 2 : rotate(2); break;
		case 3 : rotate(0); break;
		}
	}

	

}
