/*
 * Builds an array of Lov rows from the field labels of the current page in MWAClient.m_pagefields
 * and keeps it for a list view bound to the lov1s property. Each label is split on "|" into
 * trimmed parts, and the first "|" part of MWAClient.mTitle's label picks the layout: "S" fills
 * the row from its first text slot, while any other value leaves that slot empty and shifts the
 * parts one slot right. The constructor loads once, and resetLov1Cache withdraws every row with
 * delete events and then reloads from whatever page fields are present at that moment. Each added
 * row is announced with a provider create event.
 */
package oracle.apps.mwa.mobile.common.dc;

import java.util.ArrayList;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.ProviderChangeListener;
import oracle.adfmf.java.beans.ProviderChangeSupport;
import oracle.apps.mwa.awt.beans.BaseBean;
import oracle.apps.mwa.awt.client.MWAClient;
import oracle.apps.mwa.awt.utils.AppLogger;
import oracle.apps.mwa.mobile.common.entity.Lov;

public class Lov1Cache { 
    /**
     * Rows in load order, so after a load that starts from a zero counter, position p holds the
     * row whose index is p + 1.
     */
    private ArrayList lov1s = new ArrayList();
    /**
     * Rows taken so far; it is added to each new row's index so that indexes keep counting across
     * loads.
     */
    private int alreadyFetchedRowCount = 0;

    /**
     * The page fields must already be filled when this runs, because the first load reads them
     * directly.
     */
    public Lov1Cache() {
        super();
        loadMoreData1();
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction("feature2",
                                                                  "myClientListener", new Object[] { "lv1:0:li1" });
    }
    
    /**
     * Holds the listeners registered below; load and reset send their create and delete events
     * through it.
     */
    protected transient ProviderChangeSupport providerChangeSupport = new ProviderChangeSupport(this);
    public void addProviderChangeListener(ProviderChangeListener l) {
        providerChangeSupport.addProviderChangeListener(l);
    }
    public void removeProviderChangeListener(ProviderChangeListener l) {
        providerChangeSupport.removeProviderChangeListener(l);
    }
    
    public Lov[] getLov1s() {
        final String TAG="getLov1s";
        return (Lov[])lov1s.toArray(new Lov[lov1s.size()]);
    }
    
    private void loadMoreData1() {
        final String TAG="loadMoreData1";
        Lov newList = null;
        int pageFieldsSize = MWAClient.m_pagefields.size();
        // Only the part before the first "|" counts, so a title "S|Items" selects the "S" layout.
        String lovTitle = MWAClient.mTitle.getLabel().split("\\|")[0];
        AppLogger.logInfo(getClass(), TAG, "pageFieldsSize: " + pageFieldsSize);
        
        for (int i = 0; i < pageFieldsSize ; i++) {
            AppLogger.logInfo(getClass(), TAG, "i: " + i + ", " +  ((BaseBean)MWAClient.m_pagefields.get(i)).getLabel());
            
            // A label "A | B" yields the parts "A" and "B" after trimming.
            String[] labelParts = ((BaseBean)MWAClient.m_pagefields.get(i)).getLabel().split("\\|");
            String[] strArray = new String[labelParts.length];
            for (int j=0; j<strArray.length; j++) {
                strArray[j] = labelParts[j].trim();
            }
            if (lovTitle.equals("S")) {
                switch(strArray.length) {
                case 1:
                    // Index example: with the counter at 0, the third field (i = 2) gets index 3.
                    newList = new Lov(alreadyFetchedRowCount + i + 1, strArray[0],"","","","","","","","");
                    break;
                case 2:
                    newList = new Lov(alreadyFetchedRowCount + i + 1, strArray[0],strArray[1],"","","","","","","");
                    break;
                case 3:
                    newList = new Lov(alreadyFetchedRowCount + i + 1, strArray[0],strArray[1],strArray[2],"","","","","","");
                    break;
                case 4:
                    newList = new Lov(alreadyFetchedRowCount + i + 1, strArray[0],strArray[1],strArray[2],strArray[3],"","","","","");
                    break;
                case 5:
                    newList = new Lov(alreadyFetchedRowCount + i + 1, strArray[0],strArray[1],strArray[2],strArray[3],strArray[4],"","","","");
                    break;
                case 6:
                    newList = new Lov(alreadyFetchedRowCount + i + 1, strArray[0],strArray[1],strArray[2],strArray[3],strArray[4],strArray[5],"","","");
                    break;
                case 7:
                    newList = new Lov(alreadyFetchedRowCount + i + 1, strArray[0],strArray[1],strArray[2],strArray[3],strArray[4],strArray[5],strArray[6],"","");
                    break;
                case 8:
                    newList = new Lov(alreadyFetchedRowCount + i + 1, strArray[0],strArray[1],strArray[2],strArray[3],strArray[4],strArray[5],strArray[6],strArray[7],"");
                    break;
                // With nine or more parts, only the first nine are kept.
                default:
                    newList = new Lov(alreadyFetchedRowCount + i + 1, strArray[0],strArray[1],strArray[2],strArray[3],strArray[4],strArray[5],strArray[6],strArray[7],strArray[8]);
                    break;
                }
            } else {
                // Here the first text slot stays empty, so "A | B" becomes "", "A", "B", with the
                // rest empty.
                switch(strArray.length) {
                case 1:
                    newList = new Lov(alreadyFetchedRowCount + i + 1, "",strArray[0],"","","","","","","");
                    break;
                case 2:
                    newList = new Lov(alreadyFetchedRowCount + i + 1, "",strArray[0],strArray[1],"","","","","","");
                    break;
                case 3:
                    newList = new Lov(alreadyFetchedRowCount + i + 1, "",strArray[0],strArray[1],strArray[2],"","","","","");
                    break;
                case 4:
                    newList = new Lov(alreadyFetchedRowCount + i + 1, "",strArray[0],strArray[1],strArray[2],strArray[3],"","","","");
                    break;
                case 5:
                    newList = new Lov(alreadyFetchedRowCount + i + 1, "",strArray[0],strArray[1],strArray[2],strArray[3],strArray[4],"","","");
                    break;
                case 6:
                    newList = new Lov(alreadyFetchedRowCount + i + 1, "",strArray[0],strArray[1],strArray[2],strArray[3],strArray[4],strArray[5],"","");
                    break;
                case 7:
                    newList = new Lov(alreadyFetchedRowCount + i + 1, "",strArray[0],strArray[1],strArray[2],strArray[3],strArray[4],strArray[5],strArray[6],"");
                    break;
                // With eight or more parts, only the first eight fit after the empty slot.
                default:
                    newList = new Lov(alreadyFetchedRowCount + i + 1, "",strArray[0],strArray[1],strArray[2],strArray[3],strArray[4],strArray[5],strArray[6],strArray[7]);
                    break;
                }
            }
            lov1s.add(newList);
            // The event is keyed by the row's index, so a later delete for the same index matches
            // this create.
            providerChangeSupport.fireProviderCreate("lov1s", newList.getIndex(), newList);
        }
        // Advances by the page size, which equals the number of rows just added.
        alreadyFetchedRowCount += pageFieldsSize;
        AppLogger.logInfo(getClass(), TAG, "alreadyFetchedRowCount: " + alreadyFetchedRowCount);
    }
    
    /**
     * Withdraws every row, zeroes the counter and rebuilds from the current page fields, so
     * indexes start again at 1.
     */
    public void resetLov1Cache(){
        AppLogger.logInfo(getClass(), "resetLov1Cache", "In resetLov1Cache");
        for (int i=0; i<lov1s.size(); i++ ) {
          // Deletes go out before the list is replaced, while the old rows and their indexes can
          // still be read.
          providerChangeSupport.fireProviderDelete("lov1s",((Lov)lov1s.get(i)).getIndex());
        }
        lov1s = new ArrayList();
        alreadyFetchedRowCount=0;
        // Marks that no range change is in progress before the fresh load.
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.rangeChange}", "N");
        loadMoreData1();
    }
}
