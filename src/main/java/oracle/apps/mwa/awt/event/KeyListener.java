/*
 * Sends keystrokes and field values to the server by writing integer key codes to the shared
 * MWAClient output stream. A text field is cleared with a clear-field code and then retyped
 * character by character, while a choice field is moved with repeated LEFT or RIGHT escape
 * sequences. The static password flag is set while a password field's characters are written, so
 * neither the per-character log nor sendKeyInternal logs them. Most methods only write, so callers
 * must call flush afterwards; sendCharArray flushes itself, and the bean form of sendKey flushes
 * after any key except DOWN.
 */
package oracle.apps.mwa.awt.event;

import oracle.apps.mwa.awt.MWAConstants;
import oracle.apps.mwa.awt.beans.BaseBean;
import oracle.apps.mwa.awt.beans.ChoiceBean;
import oracle.apps.mwa.awt.beans.TextInputBean;
import oracle.apps.mwa.awt.client.MWAClient;
import oracle.apps.mwa.awt.client.MWAProperties;
import oracle.apps.mwa.awt.client.Render;
import oracle.apps.mwa.awt.utils.AppLogger;

public class KeyListener implements MWAConstants
{
    /**
     * True only while a password field's characters are being written; it is reset to false once
     * the value has been sent.
     */
    private static boolean password = false;
    /**
     * Public and set outside this class; sendKeyInternal reads it and clears it on the next ENTER.
     */
    public static boolean sendLovSubmit = false;

    public static void sendKeyInternal( int key )
    {
        final String TAG = "sendKeyInternal";
        try
        {
            // A pending LOV submit replaces only the next Enter, and the flag is cleared so later
            // Enters go through. The key is replaced before the CR check below, so the LF follows
            // only if the new value is ENTER.
            if( sendLovSubmit && key == ENTER )
            { 
                AppLogger.logInfo( KeyListener.class, TAG, " SendLov Submit is set to true ,so send LOV Submit in place of ENTER");
                key = MWAProperties.MWA_LOVSUBMIT;
                sendLovSubmit = false;
            }
 
         
            // Nothing is flushed here, so a batch of keys stays unflushed until flush is called.
            MWAClient.m_output.write( key );
            
            if (password == false)
            {
            
               AppLogger.logInfo( KeyListener.class, TAG, "[" + (char) key + ":" + key + "]" );
            }
               
            // Enter is sent as CR followed by LF
            if( key == ENTER )
            {
                MWAClient.m_output.write( LF );
                AppLogger.logInfo( KeyListener.class, TAG, "Sending Enter...10");
            }
            
        } catch( Exception ex )
        {
            AppLogger.logException( KeyListener.class, TAG, ex );
        }
    }

    /**
     * Same as sendKeyInternal, with no flush.
     */
    public static void sendKey( int key )
    {
        final String TAG = "sendKey";
        sendKeyInternal( key );
    }

    /**
     * Sends the END_OF_SSL_STREAM key only when the system property mwa.ssl.enable is "yes" and
     * SSL_SOCKET equals "TRUE" in any case, then flushes the stream; errors are logged, not
     * thrown.
     */
    public static void flush( boolean cr )
    {
        final String TAG = "flush";
        AppLogger.logInfo( KeyListener.class, TAG, "Entered flush...");
        try
        {
        	String sslEnable = System.getProperty("mwa.ssl.enable", "no");
        	AppLogger.logInfo( KeyListener.class, TAG, " SSL_SOCKET: " + MWAProperties.SSL_SOCKET );
   		    AppLogger.logInfo( KeyListener.class, TAG, " END_OF_SSL_STREAM: " + MWAProperties.END_OF_SSL_STREAM );   		    
   		    // The property defaults to "no", so the marker is sent only when SSL is turned on
   		    // explicitly.
   		    if (("yes".equals(sslEnable)) && 
   		    		(MWAProperties.SSL_SOCKET.equalsIgnoreCase("TRUE")))
   		    {
   		         sendKey( MWAProperties.END_OF_SSL_STREAM );
   		         AppLogger.logInfo( KeyListener.class, TAG, "Sent " + MWAProperties.END_OF_SSL_STREAM);
   		    }
            MWAClient.m_output.flush();
            AppLogger.logInfo( KeyListener.class, TAG, "Sent flush..." );
        } catch( Exception ex )
        {
            AppLogger.logException( KeyListener.class, TAG, ex );
        }
    }

    /**
     * Writes three codes and does not flush.
     */
    public static void sendSpecialKey( int key )
    {
        final String TAG = "sendSpecialKey";
        // Escape sequence: ESC '[' key
        sendKeyInternal(ESC);
        sendKeyInternal(0x5b);
        sendKeyInternal(key);
        AppLogger.logInfo( KeyListener.class, TAG, "Sending Special Key..." + key);
    }

    public static void sendSourceTextInternal( BaseBean obj, String value )
    {
        final String TAG = "sendSourceTextInternal";
         if ((obj instanceof TextInputBean ) )
         {
             
            // A read-only field is skipped entirely, so nothing is sent and its dirty flag is left
            // as it was.
            if((((TextInputBean)obj).isReadOnly()))
            {
                return;
            }
             if (((TextInputBean)obj).isPassword())
             {
                 password = true;
                 AppLogger.logInfo( KeyListener.class, TAG, "sendSourceText...[" + "**********" + "]" );
             }
             else
             {
                 AppLogger.logInfo( KeyListener.class, TAG, "sendSourceText...[" + value + "]" );
             }
              Render.getInstance().keyPressed = 1; 
              // The clear-field code is written before any character, so a null value sends only
              // this code.
              sendKeyInternal( MWAProperties.MWA_CLEAR_FIELD );
            
             if( value != null )
             {
                  
                 char[] array = value.toCharArray();
                 int delimeter = 0;
                  /* Find if a delimeter present in the send string */
                  try 
                    {
						// The property holds a semicolon-separated list of decimal character
						// codes. The first code whose character occurs in value becomes the
						// delimiter. For example, with "29;30" and a value containing only char
						// 30, delimeter becomes 30. A non-numeric entry throws, is logged, and
						// leaves delimeter at 0.
						String GlobalDelimeter =  MWAProperties.getProperties().getProperty("mwa.GlobalBarcodeDelimiter")!= null?MWAProperties.getProperties().getProperty("mwa.GlobalBarcodeDelimiter"):"";
						String delimeterArray[] = null;
				           if(!(GlobalDelimeter == null)  && !(GlobalDelimeter.equals("")))
					      {
					         delimeterArray = GlobalDelimeter.split(";");  
					         for(int i = 0; i < delimeterArray.length; i++) {
								if(! "".equals(delimeterArray[i]) &&  value.indexOf((char)Integer.parseInt(delimeterArray[i])) != -1 )
					            {
									delimeter= Integer.parseInt(delimeterArray[i]);
									break;
					            }          
					         }
					      }
					} 
					catch (Exception e) 
					{
						AppLogger.logException( KeyListener.class, TAG, e);
					}
                  
                 for( int i = 0; i < array.length; i++ )
                 {
                  if( !password)
			      {
			        AppLogger.logInfo( KeyListener.class, TAG, "sendSourceText...[" + array[i] + "]" );
                  }
                  
                  // Characters from space upward are always sent. A control character is sent only
                  // if it is the chosen delimiter or DATASTREAMINDICATOR; others are dropped, so
                  // "A\tB" sends just A and B.
                  if( array[i] >= ' '  ) 
                  	sendKeyInternal( array[i] );
                  else if (delimeter != 0 && array[i] == delimeter)
                  	sendKeyInternal( array[i]);  
                  else if (array[i] == MWAProperties.DATASTREAMINDICATOR) 
                    sendKeyInternal( array[i] );
                  	             
                 }
             }
              
              // Cleared here so that later keys are logged again.
              if (password == true)
                  password = false;

              ((TextInputBean)obj).setDirty( false );
          }       
          else if( obj instanceof ChoiceBean )
          {
            // A null or non-numeric value throws NumberFormatException to the caller. "-3" sends
            // LEFT three times, and "0" sends nothing.
            int delta = Integer.parseInt(value);
              if(delta > 0)
              {
                for( int i = 0; i < delta; i++ )
                    sendSpecialKey( RIGHT );
              }           
              else if(delta < 0)
              {
                delta = Math.abs( delta );
                  for( int i = 0; i < delta; i++ )
                      sendSpecialKey( LEFT );
              }
          } else
          {
              // Beans that are neither TextInputBean nor ChoiceBean send nothing.
              AppLogger.logInfo( KeyListener.class, TAG, "Object is not dirty and hence not sending the source...");
          }
   }   

    /**
     * Delegates without flushing, so the caller must flush.
     */
    public static void sendSourceText( BaseBean obj, String value )
   {
           sendSourceTextInternal( obj, value );
   }

    /**
     * Sends the bean's value first, then the key; a key of 0 sends only the value and leaves it
     * unflushed.
     */
    public static void sendKey( BaseBean obj, String value, int key )
   {
        final String TAG = "sendKey";
        sendSourceTextInternal( obj, value );
        if( key != 0 )
        {
            // DOWN goes as an escape sequence with no flush. Any other key is sent raw and then
            // flushed.
            if( key == DOWN )
            {
                sendSpecialKey( key );
            } else
            {
                sendKeyInternal( key );
                flush( key == ENTER );
            }
        }
   }

    /**
     * A null value sends nothing and skips the flush, while an empty string sends no characters
     * but still flushes.
     */
    public static void sendString( String value )
    {
        if( value == null )
        {
             return;
        }
        char[] array = value.toCharArray();
        sendCharArray( array ); 
    }

    public static void sendCharArray( char[] charArray )
    {
        if ( charArray == null )
        {
            return;
        }
    
        
        for( int i = 0; i < charArray.length; i++ )
        {
        	// This is to handle rocker switch button events
        	// coming from Multi-mode scanner. Rocker switch event
        	// sends a CRLF. So always ignore the LF. 
        	if (i > 0)
        	{
        		// For "AB\r\n" this sends A, B and CR, and the LF is dropped; a '\n' at index 0 or
        		// after any other character is still sent.
        		if ((charArray[i] == '\n') && (charArray[i-1] == '\r'))
        			continue;
        	}
	        sendKeyInternal( charArray[i] );
         
        }
        // Flushes once after the whole array rather than after each character.
        flush( false );
    }

   
    
}
