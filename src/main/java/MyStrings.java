/*
 * Reads a text resource of key=value lines into memory and answers lookups by key prefix.
 * loadFromResource must run first; until it succeeds items stays null and every lookup returns
 * null or 0. getStrValOf and getIntValOf return the first matching line, while getNextStrValOf
 * walks the matches with a cursor that reset() rewinds.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

//
//key=pair
//key=*,#,show-menu,Menu
//key=0,g,fire,F1,install

public class MyStrings
{
	private String[] items;

	private int count;

	private byte[] buf;
	private int ptr;

	public MyStrings(){}

	public void loadFromResource(String name)
	{
		buf = null;
		InputStream fhnd = null;

		try
		{
			fhnd = getClass().getResourceAsStream(name);

			// available() and a single read may stop short of the end, so read until the stream ends
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			buf = new byte[512];
			for(int n; (n=fhnd.read(buf))!=-1;)
				bytes.write(buf,0,n);
			buf = bytes.toByteArray();
			int lencheck = buf.length;

			if(lencheck!=0)
			{
				String all = new String(buf);
				buf = null;
				lencheck = all.length();

				count = 0;
				// The line count equals the number of '\r' characters; text after the last one
				// gets no slot.
				for(int i=0;i<lencheck;i++)
				if(all.charAt(i) == '\r')
					count++;

				items = null;
				items = new String[count];

				int i=0;
				int von = 0;
				int bis;
				while(true)
				{
					// Example: "a=1\r\nb=2\r\n" yields "a=1" and "b=2"; the second step sets von
					// to 10, the length, and the loop ends.
					if((bis=all.indexOf('\r',von))!=-1)
					{
						items[i]=
							all.substring(von,bis);
						i++;
						von=bis+2; //Zeilenumbruch=2 Terminatoren
						if(von < lencheck)continue;
					}
					all=null;
					break;
				}

			}
		}
		catch(Exception e){}
		finally
		{
			try{fhnd.close();}catch(Exception e){}
		}
	}

	public String toString()
	{
		String tmp = "";
		for(int i=0;i<count;i++)
			tmp += items[i]+"\n";
		return tmp;
	}

	/**
	 * startsWith lets a name also match longer keys sharing the prefix, so "key" matches
	 * "keyboard=1".
	 */
	public int getCountKey(String name)
	{
		int cnt = 0;
		if(items==null)return 0;

		for(int i=0;i<count;i++)
			if(items[i].startsWith(name))
			{
				int ist = items[i].indexOf("=");
				if(ist!=-1)cnt++;
			}
		return cnt;
	}

	public String getStrValOf(String name)
	{
		if(items==null)return null;

		for(int i=0;i<count;i++)
			if(items[i].startsWith(name))
			{
				int ist = items[i].indexOf("=");
				if(ist!=-1)return items[i].substring(ist+1);
			}
		return null;
	}

	public void reset(){ptr=0;}
	
	public String getNextStrValOf(String name)
	{
		if(items==null)return null;

		for(int i=ptr;i<count;i++)
			if(items[i].startsWith(name))
			{
				int ist = items[i].indexOf("=");
				if(ist!=-1)
				{
					ptr = i+1; 
					return items[i].substring(ist+1);
				}
			}
		return null;
	}
	
	public int getIntValOf(String name)
	{
		if(items==null)return 0;

		for(int i=0;i<count;i++)
			if(items[i].startsWith(name))
			{
				int ist = items[i].indexOf("=");
				if(ist!=-1)
					return Integer.parseInt(items[i].substring(ist+1));
			}
		return 0;
	}

}
