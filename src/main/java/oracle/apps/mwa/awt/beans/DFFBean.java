/*
 * Bean for a DFF field that stores trimmed text, read-only and required flags, and a type code of
 * 0, 1 or 2 that starts at TYPE_FLEX (2).
 */
package oracle.apps.mwa.awt.beans;

public class DFFBean extends BaseBean {

  /**
   * By default text is editable
   */
  private String m_text = "";

  private boolean m_ReadOnly = false;

  private boolean m_Required = false;

  public static int TYPE_TEXT = 0;
   
  public static int TYPE_LOV = 1;
  
  public static int TYPE_FLEX = 2;
  
  
  private int  mType = TYPE_FLEX;

  
  public DFFBean() {
  }

  public DFFBean(String text) {
    super("");
    
    if (text != null) { 
      m_text = text.trim();
    }
  }

  public String getText() {
    return m_text;
  }

  /**
   * A null text keeps the previous value; other text is trimmed, so " A1 " is stored as "A1".
   */
  public void setText(String text) {
    if (text != null) {
        m_text = text.trim();
    }
  }

  public void setReadOnly(boolean readOnly) {
    m_ReadOnly = readOnly;
  }

  public boolean isReadOnly() {
    return m_ReadOnly;
  }
  
  /**
   * Out-of-range codes fall back to TYPE_TEXT; e.g., setType(5) and setType(-1) both store 0.
   */
  public void setType(int textType) {
    if(textType < 0 || textType > 2) {
      textType = 0;
    }
    mType = textType;
  }
  
  public int getType() {
    return mType;
  }
  
  public void setRequired(boolean required) {
    m_Required = required;
  }

  public boolean isRequired() {
    return m_Required;
  }

}
