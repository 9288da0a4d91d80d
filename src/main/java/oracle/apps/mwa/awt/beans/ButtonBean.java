/*
 * Button bean whose hot key is a single character; a space means no hot key, and isHotKeyEnabled
 * is true for any other character.
 */
package oracle.apps.mwa.awt.beans;

public class ButtonBean extends BaseBean {
  char m_hotkey = ' ';

  public ButtonBean() {
  }

  public ButtonBean(String label) {
    super(label);
  }

  /**
   * ' ' (space) means no hot key.
   * @param ch
   */
  public void setHotKey(char ch) {
    m_hotkey = ch;
  }

  public boolean isHotKeyEnabled() {
    return m_hotkey != ' ';
  }

  public char getHotKey() {
    return m_hotkey;
  }


}
