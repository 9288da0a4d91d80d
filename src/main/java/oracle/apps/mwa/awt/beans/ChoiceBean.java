/*
 * Choice bean holding an options array and a selected index that starts at 0; setSelectedOption
 * stores any int without checking it against the array, which may be null.
 */
package oracle.apps.mwa.awt.beans;

public class ChoiceBean extends BaseBean {
  private int selectedOption = 0; //Default to the 0th choice.
  private String [] m_options = null;
  public ChoiceBean() {
  }


  public int getSelectedOption() {
    return selectedOption;
  }

  public void setSelectedOption(int option) {
    selectedOption = option;
  }
  
  public void setOptions(String [] options)
  {
    m_options = options;
  }
  
  public String [] getOptions()
  {
    return m_options;
  }
  
}
