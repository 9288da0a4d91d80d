/*
 * Multi-line text bean holding trimmed text, read-only and required flags, and a type code; a
 * leading '*' on the label marks the field required.
 */
package oracle.apps.mwa.awt.beans;

public class MultiTextBean extends BaseBean {

  public static int TYPE_TEXT = 0;
  
  private String m_text = "";

  private boolean m_ReadOnly = false;

  private boolean m_Required = false;
  
  private int  mType = TYPE_TEXT;

  public MultiTextBean() {
  }

  /**
   * super(label) stores the raw label, then setLabel replaces it with the stripped one; e.g.,
   * "*Notes" gives the label "Notes" and required true.
   */
  public MultiTextBean(String label, String text) {
    super(label);
    setLabel(label);
    if (text != null) {
        m_text = text.trim();
    }
  }

  /**
   * Only a '*' at index 0 is removed and sets required; a label without it leaves the required
   * flag as it was.
   */
  public void setLabel(String label) {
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

  public void setReadOnly(boolean readOnly) {
    m_ReadOnly = readOnly;
  }

    public boolean isReadOnly() {
      return m_ReadOnly;
    }

    /**
     * Accepts codes 0 through 3; anything else stores 0.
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

}
