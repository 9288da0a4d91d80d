/*
 * Replays a tap on a page field as the key input a keyboard user would have typed, sent through
 * KeyListener. handleEvent reads the Render singleton and MWAClient.m_pagefields to find where the
 * cursor was. It walks the fields between there and the tapped one, sending DOWN or UP for each
 * field that can hold the cursor, then sends the value and a final key. Button taps end in
 * checkButtonPressed, which sends ESC plus the hot key or ENTER, or in
 * checkButtonPressedBeforeCursorPosition, which records in Render.sendEnter how many keys precede
 * the ENTER. Sends happen under Render's write lock and end with KeyListener.flush(true).
 */
package oracle.apps.mwa.awt.event;

import oracle.apps.mwa.awt.MWAConstants;
import oracle.apps.mwa.awt.beans.BaseBean;
import oracle.apps.mwa.awt.beans.ButtonBean;
import oracle.apps.mwa.awt.beans.ChoiceBean;
import oracle.apps.mwa.awt.beans.ReverseTextBean;
import oracle.apps.mwa.awt.beans.TextInputBean;
import oracle.apps.mwa.awt.client.MWAClient;
import oracle.apps.mwa.awt.client.MWAProperties;
import oracle.apps.mwa.awt.client.Render;
import oracle.apps.mwa.awt.utils.AppLogger;

/**
 * Holds no per-tap state of its own. Cursor positions, counters and the lock all live in Render
 * and MWAClient, so each call sees what earlier taps left there.
 */
public class TouchListener
{
  
  /**
   * Compared with getClass().getName(), so it matches only ButtonBean itself. A subclass of
   * ButtonBean fails this check and takes the branches used for other fields.
   */
  final String BUTTONBEAN = "oracle.apps.mwa.awt.beans.ButtonBean";
  
  /**
   * Presses a tapped button. A hot key other than a space is sent as ESC followed by that key,
   * while a space hot key sends ENTER. A non-button returns without sending anything.
   */
  void checkButtonPressed(BaseBean c)
  {
    final String TAG = "checkButtonPressed";
  
    if (!(c instanceof ButtonBean ))
    {
      return;
    }
    
    char hotKey = ((ButtonBean)c).getHotKey();

    if ( hotKey != ' ')
    {
      // ESC followed by the button's hot key
      KeyListener.sendKey(MWAConstants.ESC);
      KeyListener.sendKey(hotKey);
      
      AppLogger.logInfo(
         getClass(), TAG, "Button Clicked Using Mouse... Sent ESC+" + hotKey);
    }
    else
    {
        KeyListener.sendKey(MWAConstants.ENTER);
      
        AppLogger.logInfo(getClass(),TAG, "Button Pressed... Sent ENTER Key... ActionCommand=" + hotKey);
    }
  }
  
  /**
   * Runs after the walk sent at least one key. Hot-key buttons still get ESC plus the key at once.
   * For other buttons no ENTER is sent here; instead Render.sendEnter is set from count, and the
   * closing log describes this as postponing the ENTER until the earlier UP or DOWN events finish.
   * Non-buttons return at once.
   */
  void checkButtonPressedBeforeCursorPosition(BaseBean c, int count)
  {
    final String TAG = "checkButtonPressedBeforeCursorPosition";
    BaseBean currComp = null;
    // Reads Render.previousCursorComponentIndex directly rather than the start index handleEvent
    // chose, so the checks below look at the recorded cursor field even when the walk began at
    // currentComponentIndex.
    int prevIndex = Render.getInstance().previousCursorComponentIndex;
    if (!(c instanceof ButtonBean ))
    {
      return;
    }
    
    char hotKey = ((ButtonBean)c).getHotKey();

    if ( hotKey != ' ')
    {
      KeyListener.sendKey(MWAConstants.ESC);
      KeyListener.sendKey(hotKey);
      
      AppLogger.logInfo(
         getClass(), TAG, "Button Clicked Using Mouse... Sent ESC+" + hotKey);
         return;
    }
        
     // Example: a walk of 3 keys with a navigable field above the old cursor makes sendEnter 4. If
     // keyPressed is also 1 and the old cursor field is a required text input, it becomes 5.
     Render.getInstance().sendEnter = count;
    // Clears a required-field message, recognised by its key INDUSTRIAL_REQUIRED_FIELD, before the
    // button press is queued. The bar, its label and its key are each null-checked first, and a
    // bar without them is left unchanged.
    if(MWAClient.mStatusBar != null && 
      MWAClient.mStatusBar.getLabel() != null &&
      MWAClient.mStatusBar.getKey() != null &&
      MWAClient.mStatusBar.getKey().equals("INDUSTRIAL_REQUIRED_FIELD"))
    {
      MWAClient.mStatusBar.setLabel(" ");
      MWAClient.mStatusBar.setKey(" ");
      AppLogger.logInfo(getClass(), TAG, "Clearing off the Required Field status message:" + MWAClient.mStatusBar.getLabel());
    }
    currComp = (BaseBean)MWAClient.m_pagefields.get(prevIndex);
    if(this.haveNavigableFieldOnTop() )
    {
      AppLogger.logInfo(getClass(),TAG, "haveNavigableFieldOnTop. sendEnter++");
      Render.getInstance().sendEnter++;
    }
    
    if(Render.getInstance().keyPressed == 1)
    {
      if(this.haveNavigableFieldOnTop() && 
          (MWAClient.m_pagefields.get(prevIndex) instanceof TextInputBean) &&
        ((TextInputBean)MWAClient.m_pagefields.get(prevIndex)).isRequired() )
      {
        //sending the enter twice to send the text from the typed string not sending the text field value.
        AppLogger.logInfo(getClass(),TAG, "user entered some value on a mandatory field and directly clicked on the mouse");
        Render.getInstance().sendEnter++;
      }
      // keyPressed is reset only here, so it is consumed only when a button without a hot key is
      // tapped after a walk.
      Render.getInstance().keyPressed = 0;
    }
    
    AppLogger.logInfo(
      getClass(),TAG, "Postponing MWA_SUBMIT (ENTER) event till the previous event (UP or DOWN) is complete - sendEnter:" + 
    Render.getInstance().sendEnter);
  }
  
  /**
   * Handles a tap on the field at position index of m_pagefields. key is the key to end with, and
   * 0 selects a default (ENTER or a move). Render.currentComponent, currentComponentType and
   * currentComponentIndex are set to the tapped field, except for taps on ReverseTextBean or
   * read-only text, which change nothing.
   */
  public void handleEvent(BaseBean currComp,  int index,  String fieldValue, int key)
  {
    final String TAG = "handleEvent";
    BaseBean typeComp = null;
    int currentCursorComponentIndex = -1;
    if ((currComp instanceof TextInputBean && ((TextInputBean)currComp).isPassword() || currComp instanceof ButtonBean)
        && fieldValue.length() > 0)
    {
      // Masks the password in the log by padding an empty string to its length and turning the
      // spaces into '*'. For example, "abc" logs as "***". A button's value is the text typed into
      // the field under the cursor, which may be a password, so it is masked too.
      AppLogger.logInfo(getClass(),TAG, "index: " + index + " fieldValue: " + String.format("%" + fieldValue.length() + "s", "").replace(' ', '*') + " key: " + key);
    }
    else
    {
      AppLogger.logInfo(getClass(),TAG, "index: " + index + " fieldValue: " + fieldValue + " key: " + key);
    }
    
    AppLogger.logInfo(getClass(),TAG, "R.currentComponentIndex ==" + Render.getInstance().currentComponentIndex 
                      + " R.previousCursorComponentIndex ==" + Render.getInstance().previousCursorComponentIndex);

    // Chooses where the replayed navigation starts. currentComponentIndex is used when it is ahead
    // of a positive previousCursorComponentIndex and is a field of the page. Otherwise
    // previousCursorComponentIndex is used.
    int prevIndex = -1;
    // When the cursor has been moved past the recorded cursor position (e.g. with the arrow keys),
    // previousCursorComponentIndex lags behind, so start from currentComponentIndex instead.
    if((Render.getInstance().previousCursorComponentIndex > 0) &&
          (Render.getInstance().currentComponentIndex < MWAClient.m_pagefields.size()) &&
        (Render.getInstance().previousCursorComponentIndex < Render.getInstance().currentComponentIndex))
    {
      prevIndex = Render.getInstance().currentComponentIndex;    
    }
    else
    {
      prevIndex = Render.getInstance().previousCursorComponentIndex;
    }
    AppLogger.logInfo(getClass(),TAG, ">>> Render.getInstance().currentComponentIndex: " + Render.getInstance().currentComponentIndex);
    AppLogger.logInfo(getClass(),TAG, ">>> Changing previousCursorComponentIndex: " + Render.getInstance().previousCursorComponentIndex + " to " + prevIndex);
    AppLogger.logInfo(getClass(),TAG, ">>> Index is " + index);
    
    //while the component is tapped using mouse 

    AppLogger.logInfo(getClass(),TAG, "currComp label: " + currComp.getLabel() );

    // These taps return before any Render state changes or any key is sent, so the cursor stays
    // where it was.
    if (currComp instanceof ReverseTextBean || 
          (currComp instanceof TextInputBean && ((TextInputBean)currComp).isReadOnly()) )
    {
      return ;
    }
    
    // Hot-key buttons skip the walk. The button is pressed through its hot key from wherever the
    // cursor is, after any pending text is handed to the field at prevIndex.
    if (currComp instanceof ButtonBean && ((ButtonBean)currComp).getHotKey() != ' ')
    {
      AppLogger.logInfo(getClass(),TAG, "Button with HotKey hence no need to move...");
      currentCursorComponentIndex = index;
      Render.getInstance().currentComponent = currComp.getLabel();
      Render.getInstance().currentComponentType = "B";
      Render.getInstance().currentComponentIndex = index;
      AppLogger.logInfo(getClass(),TAG, "Current Index ==" + currentCursorComponentIndex + " Previous  Index ==" + prevIndex);
      if(currComp.getClass().getName().equals(BUTTONBEAN))
      {
        // The text is handed over only when the field at prevIndex is a text input that is
        // required, an LOV, a flex field or a password, and fieldValue is not empty. For a button
        // or choice at prevIndex the outer test passes but nothing is sent.
        Render.getInstance().lockUtil.getWriteLock();
        typeComp = (BaseBean)MWAClient.m_pagefields.get(prevIndex); 
        if( typeComp instanceof TextInputBean &&
              (((TextInputBean)typeComp).isRequired() || 
               ((TextInputBean)typeComp).getType() == TextInputBean.TYPE_LOV ||
               ((TextInputBean)typeComp).getType() == TextInputBean.TYPE_FLEX ||
               ((TextInputBean)typeComp).isPassword() )
              || typeComp instanceof ButtonBean
             || typeComp instanceof ChoiceBean)
        {
         if(typeComp instanceof TextInputBean && !fieldValue.equals("")) 
         {
           AppLogger.logInfo(getClass(),TAG, "fieldValue ==" + (((TextInputBean)typeComp).isPassword() ? "**********" : fieldValue) + " sending to KeyListener.sendSourceText");
           KeyListener.sendSourceText(typeComp, fieldValue);
         }
        }
        Render.getInstance().lockUtil.releaseLock();
      }
      checkButtonPressed(currComp);
      
      // flush(true) pushes out the queued keys. Each path that ends normally after sending keys
      // calls it before returning.
      KeyListener.flush(true);
      return;
    }
    Render.getInstance().currentComponent = currComp.getLabel();
    
    if (currComp instanceof ButtonBean )
    {
      Render.getInstance().currentComponentType = "B";
    }
    else
    {
      // Render.currentComponentType holds "B" for a tapped button and "X" for any other tapped
      // field.
      Render.getInstance().currentComponentType = "X";
    }
    currentCursorComponentIndex = index;
    Render.getInstance().currentComponentIndex = index;
    if (!(currComp instanceof ButtonBean ))
    {
      if (currentCursorComponentIndex == prevIndex )
      {
          currentCursorComponentIndex = index;
          Render.getInstance().currentComponentIndex = index;
        }
        else if ( currentCursorComponentIndex > prevIndex )
        {
          currentCursorComponentIndex = index;
          Render.getInstance().currentComponentIndex = index;
        }
        else if ( currentCursorComponentIndex < prevIndex )
        {
          currentCursorComponentIndex = index;
          Render.getInstance().currentComponentIndex = index;
        }
    }
      // The hold count taken before the try lets the catch release only the holds taken inside it.
      int holds = Render.getInstance().lockUtil.getWriteHoldCount();
      try{
    AppLogger.logInfo(getClass(),TAG, "Current Index ==" + currentCursorComponentIndex + " Previous  Index ==" + prevIndex);
        // Tapping the field the cursor is already on sends no moves. A non-button gets the value
        // followed by key, or ENTER when key is 0. A button gets only the source text.
        if (currentCursorComponentIndex == prevIndex)
        {
          AppLogger.logInfo(getClass(),TAG, "Current & Previous are same hence not moving...");
          //Textfields,Buttons
          Render.getInstance().lockUtil.getWriteLock();
          // Both indices are equal here, so typeComp is the tapped field itself, and a button tap
          // hands fieldValue to the button as source text.
          typeComp = (BaseBean)MWAClient.m_pagefields.get(prevIndex); 
          if(typeComp instanceof TextInputBean && 
                !((TextInputBean)typeComp).isReadOnly()
               || typeComp instanceof ButtonBean 
			   || typeComp instanceof ChoiceBean)
          {
           if (!(currComp instanceof ButtonBean ))
           {
             if (key != 0) 
             {
                AppLogger.logInfo(getClass(),TAG, "key==" + key + " sending to KeyListener.sendKey");
                KeyListener.sendKey(typeComp,fieldValue, key);
             }
             else
             { 
                AppLogger.logInfo(getClass(),TAG, "sending to KeyListener.sendKey");
                KeyListener.sendKey(typeComp,fieldValue, MWAConstants.ENTER);
             }
          }
           else
           {
             KeyListener.sendSourceText(typeComp, fieldValue);
           }
          }
          // Hot-key buttons returned earlier, so the checkButtonPressed call that follows sends
          // ENTER for a tapped button and nothing for other fields.
          Render.getInstance().lockUtil.releaseLock();
           //Return Back
          checkButtonPressed(currComp);
      
          KeyListener.flush(true);
          return;
        }
      
        // The write lock is held across the whole walk and the final flush. It is released at the
        // end of the try, or by the catch.
        Render.getInstance().lockUtil.getWriteLock();
        // Counts the keys sent during the walk. Its value decides which button-press method runs
        // afterwards.
        int upDownFlag = 0;
        if (currentCursorComponentIndex > prevIndex)
        {
          // Steps downward from prevIndex to the tapped index, both ends included. Only fields
          // that can hold the cursor count: editable text fields, read-only text longer than
          // MWAProperties.VISIBLE_TEXT_WIDTH, buttons and choices. Each step that sends a key adds
          // one to upDownFlag. Example: prevIndex 2 and index 5 with fields 2 to 4 navigable sends
          // DOWN three times, then the final key at 5, so upDownFlag is 4.
          for (int j = prevIndex; j <= currentCursorComponentIndex; j++)
          {
            typeComp = (BaseBean)MWAClient.m_pagefields.get(j); 
            if (typeComp instanceof TextInputBean)
            {
              AppLogger.logInfo(getClass(),TAG, "Label: " + typeComp.getLabel()  + " ReadOnly: " + 
                ((TextInputBean)typeComp).isReadOnly() + " Text: " + ((TextInputBean)MWAClient.m_pagefields.get(j)).getText());
            }
            else
            {
              AppLogger.logInfo(getClass(),TAG, "Label: " + typeComp.getLabel() );
            }
            if( 
                (typeComp instanceof TextInputBean && 
                ((!((TextInputBean)typeComp).isReadOnly()) 
                  
                || ((TextInputBean)typeComp).isReadOnly() && 
                ((TextInputBean)MWAClient.m_pagefields.get(j)).getText().length() >
                  MWAProperties.VISIBLE_TEXT_WIDTH)
                )
                || typeComp instanceof ButtonBean ||
                typeComp instanceof ChoiceBean ) 
            {
              if (j == currentCursorComponentIndex )
              {
                  if (!(typeComp instanceof ButtonBean ))
                  {
                    // The value goes out with key 0 first, and the final key follows from the
                    // branch below, so a non-button target receives two sends.
                    KeyListener.sendKey(typeComp,fieldValue, 0);
                  }
              }
              // An exact ButtonBean target sends nothing here and adds nothing to upDownFlag. It
              // is pressed afterwards by checkButtonPressed or
              // checkButtonPressedBeforeCursorPosition.
              if (typeComp.getClass().getName().equals(BUTTONBEAN) && j == currentCursorComponentIndex)
              {
                //Button will be pressed
                
              }
              else
              {
                if (j == currentCursorComponentIndex)
                  {
                    if ( key != 0 )
                    {
                      // When the next field is a button, ENTER is sent with the value instead of
                      // the requested key. Example: tapping a text field at 4 with key UP while
                      // field 5 is a button sends ENTER, not UP.
                      if ( currentCursorComponentIndex + 1 < MWAClient.m_pagefields.size() &&
                          MWAClient.m_pagefields.get(currentCursorComponentIndex + 1) instanceof ButtonBean )
                      {
                        KeyListener.sendKey(typeComp, fieldValue, MWAConstants.ENTER);
                      }
                      else
                      {
                         // UP and DOWN go through sendSpecialKey, the same keys this method sends
                         // for each step. Any other key goes through sendKeyInternal.
                         if (key != MWAConstants.UP && key != MWAConstants.DOWN )
                         {
                           KeyListener.sendKeyInternal(key);
                         }
                         else
                         {
                           KeyListener.sendSpecialKey(key);
                         }
			          }	
                    }
                    else
                    {
                      // With key 0, a downward tap ends with ENTER, while the upward loop ends
                      // with DOWN in the same case.
                      KeyListener.sendKeyInternal(MWAConstants.ENTER);
                    }
                  }
                else
                {
                  // Each navigable field before the target sends one DOWN, including the start
                  // field itself, which moves the cursor off it.
                  KeyListener.sendSpecialKey(MWAConstants.DOWN);
                }
                upDownFlag++;
              }
            }
          }
        }
        else //Moving Up...
        {
          // Mirror of the downward loop. It sends UP for each navigable field from prevIndex down
          // to just above the tapped one. At the tapped field it sends the final key, or DOWN when
          // key is 0.
          for (int j = prevIndex; j >= currentCursorComponentIndex; j--)
          {
            typeComp = (BaseBean)MWAClient.m_pagefields.get(j); 
            if (typeComp instanceof TextInputBean)
            {
              AppLogger.logInfo(getClass(),TAG, "Label: " + typeComp.getLabel()  + " ReadOnly: " + 
                  ((TextInputBean)typeComp).isReadOnly() + " Text: " + ((TextInputBean)MWAClient.m_pagefields.get(j)).getText());
            }
            else
            {
              AppLogger.logInfo(getClass(),TAG, "Label: " + typeComp.getLabel() );
            }
            
            
            if( 
              (typeComp instanceof TextInputBean && 
                (!((TextInputBean)typeComp).isReadOnly()
                || ((TextInputBean)typeComp).isReadOnly() && 
                ((TextInputBean)MWAClient.m_pagefields.get(j)).getText().length() >
                  MWAProperties.VISIBLE_TEXT_WIDTH)) 
                  || typeComp instanceof ButtonBean
                  || typeComp instanceof ChoiceBean) 
            {
              // Unlike the downward loop, this excludes only the exact ButtonBean class. A
              // ButtonBean subclass at the target therefore also gets the value with key 0.
              if (j == currentCursorComponentIndex && 
                      !(typeComp.getClass().getName().equals(BUTTONBEAN)))
              {
                KeyListener.sendKey(typeComp,fieldValue, 0);
                AppLogger.logInfo(getClass(),TAG, "Sending Down for Up"); 
              }
              if (typeComp.getClass().getName().equals(BUTTONBEAN) && j == currentCursorComponentIndex)
              {
                //Button will be pressed
                
              }
              else
              { 
                if (j != currentCursorComponentIndex)
                {
                  KeyListener.sendSpecialKey(MWAConstants.UP);
                  upDownFlag++;
                }
                else
                {
                   if (key != 0)
                   {
                     // There is no check for a button below the target here, so the requested key
                     // is always the one sent.
                     if (key != MWAConstants.UP && key != MWAConstants.DOWN )
                       {
                         KeyListener.sendKeyInternal(key);
                       }
                       else
                       {
                         KeyListener.sendSpecialKey(key);
                       }
                   }
                   else
                   {
                       KeyListener.sendSpecialKey(MWAConstants.DOWN);
                   }
				   upDownFlag++;
					
                }
                
              }
            }
          }
        }
        
          // A count above zero means the walk sent at least one key, so a button without a hot key
          // records the pending ENTER in Render.sendEnter. At zero, no navigable field lay in
          // range, and such a button gets ENTER at once.
          if ( upDownFlag > 0 )
    {
      checkButtonPressedBeforeCursorPosition(currComp, upDownFlag);
    }
    else
    {
      checkButtonPressed(currComp);
    }
    KeyListener.flush(true);
       upDownFlag = 0;
    Render.getInstance().lockUtil.releaseLock();
      }catch(Exception ee)
      {
        AppLogger.logException(getClass(),TAG, ee);
        // the holds taken here are given back, so that the reader and later taps can go on
        while (Render.getInstance().lockUtil.getWriteHoldCount() > holds)
        {
          Render.getInstance().lockUtil.releaseLock();
        }
      }
      
    
  }
   
  /**
   * Scans fields 0 through previousCursorComponentIndex - 1 and returns true at the first
   * TextInputBean or ButtonBean, read-only or not; choices do not count. It returns false when the
   * index is 0 or negative, or larger than the page size, because the loop condition then fails on
   * its first check. Example: a ChoiceBean at 0 and a TextInputBean at 1, with index 2, gives true
   * at field 1.
   */
  public boolean haveNavigableFieldOnTop()
  {
    final String TAG = "haveNavigableFieldOnTop";
    boolean haveNavigableFieldOnTop = false;
    int pageFieldsSize = MWAClient.m_pagefields.size();
    int prevIndex = Render.getInstance().previousCursorComponentIndex;
    for(int i=0;i<prevIndex && prevIndex <= pageFieldsSize ;i++)
    {
      AppLogger.logInfo(getClass(),TAG, "haveNavigableFieldOnTop-previousCursorComponentIndex:" +prevIndex);
      AppLogger.logInfo(getClass(),TAG, "haveNavigableFieldOnTop-label:" + ((BaseBean)MWAClient.m_pagefields.get(i)).getLabel()+ ", "+ ((BaseBean)MWAClient.m_pagefields.get(i)).getClass().getName());
      if (MWAClient.m_pagefields.get(i) instanceof TextInputBean ||
        MWAClient.m_pagefields.get(i) instanceof ButtonBean)
      {
        haveNavigableFieldOnTop = true;
        break;
      }
    }
    return haveNavigableFieldOnTop;
  }
  
}
