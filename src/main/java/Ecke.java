/**
 * Plain holder pairing a length and an angle value for one corner of a piece.
 */
class Ecke
{
	int len;
	int winkel;
	
	Ecke(int plen, int pwinkel)
	{
		len=plen;
		winkel=pwinkel;
	}

}
