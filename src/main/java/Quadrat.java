/**
 * Teil with four Ecke corners: an anchor of length zero, then three of length psize.
 */
class Quadrat extends Teil
{

	Quadrat(int psize,int pdreh,int pposx,int pposy)
	{
		super(pdreh,pposx,pposy);

		anzEcken = 4;
		punkte = new Ecke[anzEcken];

		punkte[0] = new Ecke(0,0);
		punkte[1] = new Ecke(psize,0);
		punkte[2] = new Ecke(psize,2);
		punkte[3] = new Ecke(psize,4);

	}

}
