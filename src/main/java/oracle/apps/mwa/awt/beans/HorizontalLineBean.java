/*
 * Separator bean whose label defaults to "-", the value BeanPool restores on reuse.
 */
package oracle.apps.mwa.awt.beans;

public class HorizontalLineBean extends BaseBean {
  public HorizontalLineBean() {
    super("-");
  }

  public HorizontalLineBean(String label) {
    super(label);
  }
}
