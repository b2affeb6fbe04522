package unnamed;

import java.io.IOException;

public class ConsoleLineReader extends ConsoleInput
{
	public ConsoleLineReader(String prompt)
	{
		super(prompt);
	}
	
	public final String readLine()
		throws IOException
	{
		// The spinner runs while waiting for input and stops when running is cleared before
		// returning.
		ConsoleSpinner spin = new ConsoleSpinner(this);
		spin.start();
		String str = new java.lang.StringBuffer(30).toString();
		
		// Input is read one byte at a time until CR, LF or the end of the input. Each byte is cast
		// to a char, so multi-byte characters are not decoded.
		for (int c = System.in.read();
				(c != -1) && (c != '\n') && (c != '\r') ;
				c = System.in.read())
		{
			if(c == '\b')
			{
				// A backspace on an empty line is ignored.
				if(str.length() == 0) continue;
				str = str.substring(0, str.length() -1);				
				continue;
			}
		
			str = str + (char) c;
		}
		// Discard whatever is left in the input
		int av = System.in.available();
		
		// Leftover bytes, such as the LF after a CR, are dropped so the next read starts clean.
		for(int i=0; i<av; i++)
		{
			char c = (char) System.in.read();
		}
			
		spin.running = false;
		return str;
	}

}
