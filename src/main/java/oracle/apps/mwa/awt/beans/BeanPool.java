/*
 * Recycles screen beans by type name: getBean returns an idle pooled bean or builds a new one, and
 * releaseBean resets a bean and returns it to the pool. Two static maps, shared by every instance,
 * are keyed by type: one holds the idle beans, the other a count kept as a decimal string that
 * getBean raises and releaseBean lowers. Only names starting with "MWA_" are pooled or built. The
 * showLovIcon flag is read once when the class loads.
 */
package oracle.apps.mwa.awt.beans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import oracle.apps.mwa.awt.MWAConstants;
import oracle.apps.mwa.awt.client.MWAProperties;
import oracle.apps.mwa.awt.utils.AppLogger;

public class BeanPool implements MWAConstants {
  private static HashMap beanCache = new HashMap(5);
  /**
   * A type with no entry in this map counts as "0".
   */
  private static HashMap beanCountCache = new HashMap(5);
  private static int maxPrompts, maxTableComponents;
  public static boolean mShowLOVIcon = false;
  public static int listCurrentIndex = 0;
  public static int listCount = 0;

  static {
    initParameters();
  }
  
  /**
   * Only a case-insensitive "TRUE" sets the flag; on an exception it is logged and the flag keeps
   * its old value.
   */
  public static void initParameters() {
    try {
       
      Properties p = MWAProperties.getProperties(); 
      if ("TRUE".equalsIgnoreCase(p.getProperty("mwa.gui.showLovIcon"))) {
        mShowLOVIcon = true;
      } else {
        mShowLOVIcon = false;
      }
    } catch (Exception e) {
      AppLogger.logException(BeanPool.class, "initParameters", e);
    }
  }

  /**
   * comp must be a BaseBean when type starts with "MWA_", or the cast fails; other types only
   * lower the count.
   */
  public void releaseBean(String type, Object comp) {
    ArrayList list = (ArrayList)beanCache.get(type);
    String counterStr = (String)beanCountCache.get(type);
    if (list == null) {
      list = new ArrayList(5);
      counterStr = "0";
    }
    if (type.startsWith("MWA_")) {
      BaseBean bean = refreshBean((BaseBean)comp);
      list.add(bean);
    } 
    
    // E.g., the first release of a type never fetched lowers "0" to -1.
    int counter = Integer.parseInt(counterStr);

    counter --;

    beanCache.put(type, list);
    beanCountCache.put(type, Integer.toString(counter));
  }
  
  /**
   * Resets what a previous use set, so a reused bean starts blank; a line bean goes back to "-",
   * and a class with no branch, such as MultiTextBean, is returned as it is.
   */
  private BaseBean refreshBean(BaseBean bean){
    if(bean instanceof ButtonBean){
        bean.setLabel("");
        ((ButtonBean)bean).setHotKey(' ');
    }else if(bean instanceof HorizontalLineBean){
        bean.setLabel("-");
    }else if(bean instanceof ListBean){
        bean.setLabel("");
    }else if(bean instanceof ReverseTextBean){
        bean.setLabel("");
        ((ReverseTextBean)bean).setKey("");
    }else if(bean instanceof TextInputBean){
        bean.setLabel("");
        ((TextInputBean)bean).setText("");
        ((TextInputBean)bean).setRequired(false);
        ((TextInputBean)bean).setReadOnly(false);
        ((TextInputBean)bean).setType(TextInputBean.TYPE_TEXT);
        ((TextInputBean)bean).setDefaulted(false);
        ((TextInputBean)bean).setInputType("");
    }else if(bean instanceof ChoiceBean){
      ((ChoiceBean)bean).setOptions(null);        
    }
    return bean;
  }
  /**
   * Returns null for a type without the "MWA_" prefix, and throws UnsupportedOperationException
   * for an MWA_ name that newBean does not know.
   */
  public BaseBean getBean(String type) throws Exception {
    return (BaseBean)getComponentInternal(null, type);
  }
  
  private Object getComponentInternal(String menu, String type) {

    Object control = null;
    ArrayList list = (ArrayList)beanCache.get(type);
    String counterStr = (String)beanCountCache.get(type);
    if (list == null) {
      list = new ArrayList(5);
      counterStr = "0";
    }
    
    int counter = Integer.parseInt(counterStr);
    // Beans leave from the front and releaseBean appends at the back, so the oldest released bean
    // is reused first.
    if (list.size() > 0) {
        if (type.startsWith("MWA_")) {
            control = list.get(0);
        } 
        list.remove(0);
    } else {
        if (type.startsWith("MWA_")) {
            control =newBean(type);
        }
    }
    // The count rises for pooled and new beans alike; e.g., two gets then one release on a new
    // type leave "1".
    counter ++;
    
    beanCache.put(type, list);
    beanCountCache.put(type, Integer.toString(counter));
    return control;
  }

  public BaseBean newBean(String type) {
    
    return (BaseBean)newComponentInternal(null, type);
  }
  
  /**
   * MWA_Base and MWA_Lov have no branch here, so they throw.
   */
  private Object newComponentInternal(String menu, String type) {
    Object control = null;

    if (MWA_BUTTON_BEAN.equals(type)) {
      control = createButtonBean();
    } else if (MWA_LINE_BEAN.equals(type)) {
      control = createHorizontalLineBean();
    } else if (MWA_LIST_BEAN.equals(type)) {
      control = createListBean();
    } else if (MWA_REV_TEXT_BEAN.equals(type)) {
      control = createReverseTextBean();
    } else if (MWA_TEXT_BEAN.equals(type)) {
      control = createTextInputBean();
    } else if (MWA_CHOICE_BEAN.equals(type)) {
      control = createChoiceBean();
    } else if (MWA_MULTI_TEXT.equals(type)) {
      control = createMultiTextBean();
    } else {
      throw new UnsupportedOperationException("Component of type (" +
                                              type +
                                              ") not supported");
    }
    return control;
  }

  private MultiTextBean createMultiTextBean() {
    return new MultiTextBean("","");      
  }

  private ButtonBean createButtonBean() {
    return  new ButtonBean();      
  }

  private ChoiceBean createChoiceBean() {
    return new ChoiceBean();      
  }

  private HorizontalLineBean createHorizontalLineBean() {
    return  new HorizontalLineBean();      
  }

  private ListBean createListBean() {
    return new ListBean("");      
  }

  private ReverseTextBean createReverseTextBean() {
    return  new ReverseTextBean("");      
  }

  private TextInputBean createTextInputBean() {
    return  new TextInputBean();    
  }

}
