package oracle.apps.mwa.awt.beans;

public class ReverseTextBean extends BaseBean {
  private String key;
  public ReverseTextBean(String label) {
    super(label);
  }

  /**
   * Stored as given, including null, and not trimmed like the label.
   */
  public void setKey(String key){
    this.key = key;
  }
  
  public String getKey(){
    return key;
  }
  
}
