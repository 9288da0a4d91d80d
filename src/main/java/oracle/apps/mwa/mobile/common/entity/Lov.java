/*
 * Holds one row for a list of values: an index, an alreadySelected string, eight text columns and
 * a selected flag. Each setter saves the old value, stores the new one and fires a property change
 * event named after the field through the shared propertyChangeSupport, so bound listeners can
 * refresh. The ten-argument constructor sets index and alreadySelected directly but routes every
 * column through its setter, turning the literal "NULL" into an empty string.
 */
package oracle.apps.mwa.mobile.common.entity;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;

public class Lov 
{
  int index;
  String alreadySelected;
  String col1;
  String col2;
  String col3;
  String col4;
  String col5;
  String col6;
  String col7;
  String col8;
  /**
   * Starts as Boolean false, not null, so getSelected returns false until setSelected is called.
   */
  Boolean selected=false;
  
  public void setIndex(int index) {
    // The old value is read before the field is overwritten so the event carries both the previous
    // and the new index.
    int oldIndex = this.index;
    this.index = index;
    propertyChangeSupport.firePropertyChange("index", oldIndex, index);
  }
  
  /**
   * Returns the index itself, so the key and the index can never differ.
   */
  public int getKey() {
    return getIndex();
  }

  public int getIndex() {
    return index;
  }
  
  public void setAlreadySelected(String alreadySelected) {
    String oldAlreadySelected = this.alreadySelected;
    this.alreadySelected = alreadySelected;
    propertyChangeSupport.firePropertyChange("alreadySelected", oldAlreadySelected, alreadySelected);
  }

  public String getAlreadySelected() {
    return alreadySelected;
  }

  public void setCol1(String col1) {
    String oldCol1 = this.col1;
    this.col1 = col1;
    propertyChangeSupport.firePropertyChange("col1", oldCol1, col1);
  }

  public String getCol1() {
    return col1;
  }

  public void setCol2(String col2) {
    String oldCol2 = this.col2;
    this.col2 = col2;
    propertyChangeSupport.firePropertyChange("col2", oldCol2, col2);
  }

  public String getCol2() {
    return col2;
  }

  public void setCol3(String col3) {
    String oldCol3 = this.col3;
    this.col3 = col3;
    propertyChangeSupport.firePropertyChange("col3", oldCol3, col3);
  }

  public String getCol3() {
    return col3;
  }

  public void setCol4(String col4) {
    String oldCol4 = this.col4;
    this.col4 = col4;
    propertyChangeSupport.firePropertyChange("col4", oldCol4, col4);
  }

  public String getCol4() {
    return col4;
  }

  public void setCol5(String col5) {
    String oldCol5 = this.col5;
    this.col5 = col5;
    propertyChangeSupport.firePropertyChange("col5", oldCol5, col5);
  }

  public String getCol5() {
    return col5;
  }

  public void setCol6(String col6) {
    String oldCol6 = this.col6;
    this.col6 = col6;
    propertyChangeSupport.firePropertyChange("col6", oldCol6, col6);
  }

  public String getCol6() {
    return col6;
  }

  public void setCol7(String col7) {
    String oldCol7 = this.col7;
    this.col7 = col7;
    propertyChangeSupport.firePropertyChange("col7", oldCol7, col7);
  }

  public String getCol7() {
    return col7;
  }

  public void setCol8(String col8) {
    String oldCol8 = this.col8;
    this.col8 = col8;
    propertyChangeSupport.firePropertyChange("col8", oldCol8, col8);
  }

  public String getCol8() {
    return col8;
  }
  
  /**
   * Takes a Boolean, so null can be stored and passed to listeners as the new value.
   */
  public void setSelected(Boolean selected) {
    Boolean oldSelected = this.selected;
    this.selected = selected;
    propertyChangeSupport.firePropertyChange("selected", oldSelected, selected);
  }
  
  public Boolean getSelected() {
    return selected;
  }
  
  /**
   * Field initializers run before any constructor body, so this is already set when the
   * constructor calls the column setters, even though it is declared below them; transient keeps
   * it out of Java serialization.
   */
  private transient PropertyChangeSupport propertyChangeSupport =
    new PropertyChangeSupport(this);
  
  public Lov() {
  }
  
  /**
   * Every column argument must be non-null, because equals is called on it. The match is
   * case-sensitive: col3 "NULL" gives getCol3() == "", while "null" or "A" is stored as given.
   */
  public Lov(int index,String alreadySelected,String col1,String col2,String col3,String col4,String col5, String col6, String col7, String col8) {
    // Set without setters, so no event fires for index or alreadySelected; the column events fire
    // while no listener can be registered yet.
    this.index=index;
    this.alreadySelected=alreadySelected;
    if(col1.equals("NULL")){
      this.setCol1("");
    } else {
      this.setCol1(col1);
    }
    if(col2.equals("NULL")){
    this.setCol2("");
    } else {
    this.setCol2(col2);
    }
    if(col3.equals("NULL")){
    this.setCol3("");
    } else {
    this.setCol3(col3);
    }
    if(col4.equals("NULL")){
    this.setCol4("");
    } else {
    this.setCol4(col4);
    }
    if(col5.equals("NULL")){
    this.setCol5("");
    } else {
    this.setCol5(col5);
    }
    if(col6.equals("NULL")){
    this.setCol6("");
    } else {
    this.setCol6(col6);
    }
    if(col7.equals("NULL")){
    this.setCol7("");
    } else {
    this.setCol7(col7);
    }
    if(col8.equals("NULL")){
    this.setCol8("");
    } else {
    this.setCol8(col8);
    }
  }
  
  /**
   * Listeners added here receive the events from every setter.
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.addPropertyChangeListener(l);
  }


  public void removePropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.removePropertyChangeListener(l);
  }
}
