/**
 * Loads shape templates from a resource through MyStrings, one Teil per "Figure" value, read in
 * order after reset. Each value is a digit string parsed into length and direction pairs that
 * become that template's Ecke entries, and getVorlage hands templates out by index.
 */
class VorlagenListe {
    private Teil[] liste;
    private int count;

    public int getCount() {
    	return count;
    }
    
    public Teil getVorlage(int i) {
    	return liste[i];
    }

    VorlagenListe(String pfile) {
  	    MyStrings tmp = new MyStrings();
  	    tmp.loadFromResource(pfile);
        count = tmp.getCountKey("Figure");
        liste = new Teil[count];
        tmp.reset();
        String figureStr = null;
        for(int i=0; i<count; i++) {
          figureStr = tmp.getNextStrValOf("Figure");
        	makeVorlage(figureStr, i);
        }
        tmp = null;
        figureStr = null;
    }

    private boolean is0_9(char c) {
      if(c>='0' && c<='9') {
        return true;
      } else
        return false;
    }
    
    /**
     * Counts only the digits that become values, so '9' is skipped; e.g. "0 0 9 2 1" counts 4.
     */
    private int cntZahlen(String str) {
      int len = str.length();
      int cnt = 0;
      for(int i=0; i<len; i++) {
        if(is0_9(str.charAt(i)) && str.charAt(i)!='9')
          cnt++;
      }
      return cnt;
    }

    // a '9' is no value of its own but adds 10 to the following digit
    private void getNumbers(int[] pl, int[] pw, String s) {
      int len = s.length();
      int cnt = 0;
      int extra=0;
      for(int i=0; i<len; i++) {
        if(is0_9(s.charAt(i))) {
          if(s.charAt(i)=='9')
            extra=10;
          else {
            if(cnt%2==0)  {
              // Non-digit characters are skipped, and values alternate between lengths and
              // directions. cnt++/2 uses the count before the increment, so counts 0, 1, 2 write
              // pl[0], pw[0], pl[1]; e.g. "92 1" gives length 12 with direction 1.
              pl[cnt++/2] = extra + Integer.parseInt(s.substring(i, i+1));
            } else {
              pw[cnt++/2] = extra + Integer.parseInt(s.substring(i, i+1));
            }
            extra=0;
          }
        }
      }
    }

    private void makeVorlage(String s, int i) {
      int cnt = cntZahlen(s);
      // An odd count leaves liste[i] null after the message, and Vorlage answers a null entry with
      // its default shape.
      if(cnt%2 != 0) {
        System.out.println("Fehler bei Vorlage (Index="+Integer.toString(i)+")");
        System.out.println("Keine Zahlenpaare");
        return;
      }
      cnt /= 2;
      int[] pl = new int[cnt];
      int[] pw = new int[cnt];
      getNumbers(pl, pw, s);
      // Built at rotation 0 and position 0,0; Vorlage copies only anzEcken and punkte from it.
      liste[i] = new Teil(0,0,0);
      liste[i].anzEcken = cnt;
      liste[i].punkte = new Ecke[cnt];
      for(int k=0; k<cnt; k++) {
        liste[i].punkte[k] = new Ecke(pl[k], pw[k]);
      }
    }
}
