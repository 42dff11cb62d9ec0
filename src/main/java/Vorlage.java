/**
 * Builds a piece from entry nr of a VorlagenListe, copying its corner count and sharing its Ecke
 * objects in a new array; a bad nr or a null entry falls back to a fixed four-corner shape.
 */
class Vorlage extends Teil {

  Vorlage(int nr, VorlagenListe vl, int pdreh, int pposx, int pposy) {
    super(pdreh, pposx, pposy);
    if(nr<0 || nr>=vl.getCount() || vl.getVorlage(nr)==null) {
      defaultVorlage();
      return;
    }
    anzEcken = vl.getVorlage(nr).anzEcken;
    punkte = new Ecke[anzEcken];
    for(int i=0; i<anzEcken; i++)
      punkte[i] = vl.getVorlage(nr).punkte[i];
  }

  private void defaultVorlage() {
    anzEcken = 4;
	  punkte = new Ecke[anzEcken];
    punkte[0] = new Ecke(0,0);
    punkte[1] = new Ecke(5,0);
    punkte[2] = new Ecke(5,2);
    punkte[3] = new Ecke(5,4);
  }
  
}
