/*
 * Text input bean whose label may carry prefix markers: '#' marks the current text as defaulted
 * and '*' marks the field required. It also keeps read-only, password and dirty flags, an input
 * type string that starts as "text", and a type code from 0 to 3.
 */
package oracle.apps.mwa.awt.beans;

public class TextInputBean extends BaseBean {

  /**
   * By default text is editable
   */
  private String m_text = "";

  private boolean m_ReadOnly = false;

  private boolean m_Required = false;

  private boolean m_Defaulted = false;
  
  private boolean mPassword;

  public static int TYPE_TEXT = 0;
   
  public static int TYPE_LOV = 1;
  
  public static int TYPE_FLEX = 2;
  
  public static int TYPE_DFF = 3;
  
  private int  mType = TYPE_TEXT;

  private boolean dirty = false;
  
  private String inputType = "text";

  
  public TextInputBean() {
  }

  /**
   * Text is stored before setLabel runs so that the '#' check sees it; e.g., label "#*Qty" with
   * text "5" gives label "Qty" with defaulted and required both true.
   */
  public TextInputBean(String label, String text) {
    super(label);
    
    if (text != null) { 
      m_text = text.trim();
    }
    setLabel(label);
  }

  /**
   * Both flags are cleared first, so each call sets them from this label alone; '#' must come
   * before '*' for both to apply, and with empty text '#' is stripped but defaulted stays false.
   */
  public void setLabel(String label) {
    setDefaulted(false);
    setRequired(false);
    if (label != null && label.indexOf('#') == 0) {
      label = label.substring(1);
      if (!m_text.equals("")) { 
        setDefaulted(true);
      }
    }
    if (label != null && label.indexOf('*') == 0) {
      label = label.substring(1);
      setRequired(true);
    }
    
    super.setLabel(label);
  }


  public String getText() {
    return m_text;
  }

  public void setText(String text) {
    if (text != null) {
        m_text = text.trim();
    }
  }

  public void setPassword(boolean flag) {
    mPassword = flag;
  }

    public boolean isPassword() {
      return mPassword;
    }

  public void setReadOnly(boolean readOnly) {
    m_ReadOnly = readOnly;
  }

  public boolean isReadOnly() {
    return m_ReadOnly;
  }
  
  /**
   * Out-of-range codes store TYPE_TEXT (0); e.g., setType(4) stores 0.
   */
  public void setType(int textType) {
    if(textType < 0 || textType > 3) {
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

  public void setDefaulted(boolean defaulted) {
    m_Defaulted = defaulted;
  }

    public boolean isDefaulted() {
      return m_Defaulted;
    }
    
    public void setDirty(boolean dirty) {
      this.dirty = dirty;
    }

    public boolean isDirty() {
      return dirty;
    }

    public String getInputType() {
      return inputType;
    }

    public void setInputType(String inputType) {
      this.inputType = inputType;
    }

  
  
}
