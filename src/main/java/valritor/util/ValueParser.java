/*
 * Static helpers that turn configuration text into ints, booleans, colours and string arrays, and
 * compare version strings. Most fall back to a default, zero or null instead of throwing. Most
 * share trim and an ASCII-only toLowerCase. parseColor also uses a name table that initColors
 * builds once under a lock, and sleepWithLog logs its sleeps when the log manager's wait-loop flag
 * is on.
 */
package valritor.util;

import java.awt.Color;
import java.util.StringTokenizer;

import valritor.logging.jiLogManager;

public abstract class ValueParser 
{
  /**
   * Parallel arrays: names[i] is the lowercase name of colors[i]; both stay null until initColors
   * runs.
   */
  private static String[] names=null;
  private static Color[] colors=null;
  /**
   * Returns defValue for null or empty text. The text may hold a decimal, which is truncated toward
   * zero: "3.7" gives 3, "-3.7" gives -3.
   */
  public static final int parseIntOrDefault(String s,int defValue)
  {
    boolean needValue=true;
    if(s==null)
      return defValue;
    if(s.length()==0)
      return defValue;
    String goodPart=null;
    // once whitespace appears, keep only the characters that are not whitespace
    for(int i=0;i<s.length();i++)
    {
      char cc=s.charAt(i);
      // Example: "12 34" keeps "12" at the space and then appends 3 and 4, giving 1234; "   "
      // leaves an empty part and so returns defValue.
      if(cc<=' '&&cc!='-')
      {
        if(goodPart==null)
        {
          if(i==0)
            goodPart="";
          else
            goodPart=s.substring(0,i);
        }
      }
      else if(goodPart!=null)
        goodPart=goodPart+cc;
    }
    if(goodPart==null)
    {
      if(isNumeric(s))
      {
        try
        {
          return Integer.parseInt(s);
        }
        catch(NumberFormatException e)
        {
          // Text that passes isNumeric but is no number, such as "1-2", fails both parses, and the
          // NumberFormatException leaves this method.
          return (int)Double.parseDouble(s);
        }
      }
      return defValue;
    }
    if(isNumeric(goodPart))
      return (int)Double.parseDouble(goodPart);
    return defValue;
  }

  /**
   * Checks characters only: digits, '.' and '-' in any order, so "1.2.3" and "-" pass.
   * Character.isDigit also accepts non-ASCII digits.
   */
  public static final boolean isNumeric(String s)
  {
    boolean rval=true;
    if(s==null)
      return false;
    if(s.length()==0)
      return false;
    for(int i=0;i<s.length();i++)
    {
      char cc=s.charAt(i);
      if(!Character.isDigit(cc)&&cc!='.'&&cc!='-')
      {
        rval=false;
        break;
      }
    }
    return rval;
  }

  public static final boolean isDigit(char c)
  {
    return (c>='0'&&c<='9');
  }

  public static final boolean isLetter(char c)
  {
    return (c>='a'&&c<='z')||(c>='A'&&c<='Z');
  }

  /**
   * Only whole numbers parse: "3.7" passes isNumeric, but Integer.parseInt throws, so the result
   * is 0.
   */
  public static final int parseIntLenient(String s)
  {
    int storeValue=0;
    if(!isEmpty(s))
    {
      String newS=trim(s);
      // blank or unparsable text leaves the value at zero
      try
      {
        if(newS!=null&&isNumeric(newS))
        {
          int value=Integer.parseInt(newS);
          storeValue=value;
        }
      }
      catch(Exception se)
      {}
    }
    return storeValue;
  }

  /**
   * Only the space character is stripped from the ends. eliminateSpaceChars then drops every
   * character, anywhere in the text, whose low eight bits are 32 or less, such as a tab. Null
   * returns null.
   */
  public static final String trimText(String t,boolean eliminateSpaceChars)
  {
    String rval=t;
    try
    {
      if(rval!=null)
      {
        while(rval.startsWith(" "))
          rval=rval.substring(1);
        while(rval.endsWith(" "))
          rval=rval.substring(0,rval.length()-1);
        if(eliminateSpaceChars&&rval!=null)
        {
          char[] orig=rval.toCharArray();
          rval="";
          for(int i=0;i<orig.length;i++)
          {
            if((orig[i]&255)>32)
              rval=rval+orig[i];
          }
        }
      }
    }
    catch(Exception e)
    {
    }
    return rval;
  }

  public static final String trim(String t)
  {
    return trimText(t,false);
  }

  public static final boolean isEmpty(String s)
  {
    return (s==null)||s.length()==0;
  }

  public static final boolean isNullOrNonEmpty(String[] array)
  {
    return (array==null)||array.length>0;
  }

  /**
   * Compares part by part and returns -1, 0 or 1 at the first difference; missing or non-numeric
   * parts count as 0. Example: "1.2" against {1,2,0} gives 0, and "1.10" against {1,9} gives 1.
   */
  public static final int compareVersion(String version,int[] compareVersion)
  {
    int rval=0;
    StringTokenizer st=new StringTokenizer(version,".");
    int maxLen=Math.max(st.countTokens(),compareVersion.length);
    for(int i=0;i<maxLen;i++)
    {
      int thisSubVer=0;
      int compSubVer=0;
      if(st.hasMoreTokens())
        thisSubVer=parseIntOrDefault(st.nextToken(),0);
      if(i<compareVersion.length)
        compSubVer=compareVersion[i];
      if(thisSubVer!=compSubVer)
      {
        rval=(thisSubVer<compSubVer)?-1:1;
        break;
      }
    }
    return rval;
  }

  /**
   * Any exception from the sleep, an interrupt included, is ignored, and Thread.sleep clears the
   * thread's interrupt flag when it throws.
   */
  public static final void sleepWithLog(int millis,int sleepID,String logname)
  {
    try
    {
      if(jiLogManager.monitorWaitLoops)
        jiLogManager.logText(logname,"Sleep id:"+sleepID+", time:"+millis);
      Thread.sleep(millis);
    }
    catch(Exception e)
    {
    }
  }

  /**
   * dv is used only for null text; any other text, even empty, is true only when it reads "true"
   * in any case after trimming spaces.
   */
  public static final boolean parseBoolean(String t,boolean dv)
  {
    String trimmedText=trim(t);
    if(trimmedText!=null)
      return (toLowerCase(trimmedText).equals("true"));
    return dv;
  }

  /**
   * A part counts as true when it contains "true" anywhere, so " TRUE " and "untrue" both give
   * true; StringTokenizer skips empty parts, so "a,,b" gives two entries.
   */
  public static final boolean[] parseBooleanArray(String t)
  {
    String trimmedText=trim(t);
    if(trimmedText!=null)
    {
      StringTokenizer st=new StringTokenizer(trimmedText,",");
      boolean rval[]=new boolean[st.countTokens()];
      for(int i=0;i<rval.length;i++)
      {
        String toke=st.nextToken();
        if(toke!=null)
          rval[i]=(toLowerCase(toke).indexOf("true")>=0);
      }
      return rval;
    }
    return null;
  }

  public static final boolean parseBooleanOrFalse(String text)
  {
    return parseBoolean(text,false);
  }

  /**
   * Builds the 13-entry table once; later calls find names set and return at once.
   */
  private static synchronized void initColors()
  {
    if(names==null)
    {
      try
      {
        names=new String[13];
        colors=new Color[13];
        int i=0;
        names[i]="black";      colors[i++]=java.awt.Color.black;
        names[i]="blue";       colors[i++]=java.awt.Color.blue;
        names[i]="cyan";       colors[i++]=java.awt.Color.cyan;
        names[i]="darkgray";   colors[i++]=java.awt.Color.darkGray;
        names[i]="gray";       colors[i++]=java.awt.Color.gray;
        names[i]="green";      colors[i++]=java.awt.Color.green;
        names[i]="lightgray";   colors[i++]=java.awt.Color.lightGray;
        names[i]="magenta";    colors[i++]=java.awt.Color.magenta;
        names[i]="orange";     colors[i++]=java.awt.Color.orange;
        names[i]="pink";       colors[i++]=java.awt.Color.pink;
        names[i]="red";        colors[i++]=java.awt.Color.red;
        names[i]="white";      colors[i++]=java.awt.Color.white;
        names[i]="yellow";     colors[i++]=java.awt.Color.yellow;
      }
      catch(Exception e){}
    }
  }

  public static final Color parseColor(String t,Color dv)
  {
    Color rval=dv;
    String trimmedText=trim(t);
    // Text that trims to empty is treated like null and returns dv.
    if(trimmedText!=null&&isEmpty(trimmedText))
      trimmedText=null;
    if(trimmedText!=null)
    {
      String cleanName=toLowerCase(trimmedText);
      initColors();
      // look for names
      try
      {
        // Names match after lowercasing, so "DarkGray" finds darkgray.
        for(int i=0;i<names.length;i++)
          if(cleanName.equals(names[i]))
            return colors[i];
      }
      catch(Exception iae)
      {
      }
      int r=0;
      int g=0;
      int b=0;
      String sr=null;
      String sg=null;
      String sb=null;
      StringTokenizer st=new StringTokenizer(trimmedText,",");
      if(st.countTokens()==3)
      {
        sr=trim(st.nextToken());
        sg=trim(st.nextToken());
        sb=trim(st.nextToken());
        if(sr!=null&&sg!=null&&sb!=null)
        {
          // we have 3 numeric parts of the color mix
          r=parseIntLenient(sr);
          g=parseIntLenient(sg);
          b=parseIntLenient(sb);
          // Parts are parsed leniently and packed as r*65536 + g*256 + b with no range check:
          // "255,128,0" gives 0xFF8000, while "0,256,0" carries into red as 0x010000.
          int rgbRep=r*256*256+g*256+b;
          return new Color(rgbRep);
        }
      }
      if(r!=0)
        return new Color(r);
    }
    return rval;
  }

  /**
   * Lowercases only A-Z and returns an empty string, not null, for null input.
   */
  public static final String toLowerCase(String a)
  {
    if(a!=null)
    {
      int alen=a.length();
      char[] chars=new char[alen];
      for(int i=0;i<alen;i++)
      {
        char cc=a.charAt(i);
        if(cc>64&&cc<91)
          cc+=32;
        chars[i]=cc;
      }
      return new String(chars);
    }
    else
      return "";
  }

  /**
   * Returns null only for null text; each part is trimmed of spaces, and StringTokenizer skips
   * empty parts, so "a,,b" gives two entries.
   */
  public static final String[] parseStringArray(String t)
  {
    String trimmedText=trim(t);
    if(trimmedText!=null)
    {
      StringTokenizer st=new StringTokenizer(trimmedText,",");
      String[] rval=new String[st.countTokens()];
      for(int i=0;i<rval.length;i++)
      {
        String toke=st.nextToken();
        if(toke!=null)
          rval[i]=trim(toke);
      }
      return rval;
    }
    return null;
  }
  public static final boolean isUnsupported()
  { return false; }
}
