/*
 * List bean that only carries the trimmed label from BaseBean.
 */
package oracle.apps.mwa.awt.beans;

public class ListBean extends BaseBean {
  public ListBean(String label) {
    super(label);
  }
}
