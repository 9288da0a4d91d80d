/*
 * Turns the field labels of the current page into Lov rows for a list view bound to the lovs
 * property, and fetches further pages when that view asks for more rows. Rows are built by
 * splitting each label on "|", laid out according to the first "|" part of the title label, and
 * numbered from 1 across all pages. A range change clears the page fields, sends key 3, waits on
 * Render's latch and then appends the rows now present, announcing each one with a create event. A
 * page shorter than fifty rows ends paging, and lovMark keeps one row flagged as selected.
 */
package oracle.apps.mwa.mobile.common.dc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.RangeChangeListener;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.adfmf.java.beans.ProviderChangeListener;
import oracle.adfmf.java.beans.ProviderChangeSupport;
import oracle.apps.mwa.awt.beans.BaseBean;
import oracle.apps.mwa.awt.client.MWAClient;
import oracle.apps.mwa.awt.client.Render;
import oracle.apps.mwa.awt.event.KeyListener;
import oracle.apps.mwa.awt.utils.AppLogger;
import oracle.apps.mwa.mobile.common.entity.Lov;

public class LovCache implements RangeChangeListener {
    /**
     * Passed as the size of the first load and compared with each page's size to decide whether
     * more pages exist.
     */
    private static  int _initialSize = 50; // Initial range
    /**
     * All rows loaded so far; null means nothing is loaded, and the next getLovs call rebuilds the
     * list.
     */
    private List _lovs = null;
    /**
     * Rows counted so far across pages, used as the base for new row numbers.
     */
    private int alreadyFetchedRowCount = 0;
    /**
     * Recomputed on every load; while it is false, rangeChange does nothing.
     */
    private Boolean moreDataAvailable = true;
    /**
     * Set when a range change starts and cleared only by resetLovCache; the
     * "#{pageFlowScope.rangeChange}" EL value carries a matching flag to the page.
     */
    Boolean rangeChange = false;
    /**
     * Zero-based list position of the row currently flagged as selected, or -1 when no row is
     * flagged.
     */
    int oldKey = -1;

    public LovCache() {
        super();
        AppLogger.logInfo(getClass(), "LovCache", "In LovCache");
        // _lovs starts out null, so a new instance always loads the current page here.
        if (_lovs == null){
            oldKey = -1;
            AdfmfJavaUtilities.setELValue("#{pageFlowScope.rangeChange}", "N");
            _lovs = new ArrayList();
            loadMoreData(_initialSize);
            // A refresh, rather than per-row creates, tells the view to reread the whole list.
            providerChangeSupport.fireProviderRefresh("lovs");
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction("feature2",
                                                                      "myClientListener",
                                                                      new Object[] { "lv1:0:li1" });
        }
    }
    
    /**
     * Does not reload anything: it drops the list so that the next getLovs call rebuilds it from
     * the page fields present then, numbering again from 1.
     */
    public void resetLovCache(){
        AppLogger.logInfo(getClass(), "resetLovCache", "In resetLovCache");
        _lovs=null;
        rangeChange = false;
        oldKey = -1;
        alreadyFetchedRowCount=0;
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.rangeChange}", "N");
    }

    private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    protected transient ProviderChangeSupport providerChangeSupport = new ProviderChangeSupport(this);
    

    /**
     * Loads lazily after a reset and returns a new array built from the list on each call.
     */
    public Lov[] getLovs() {
        if (_lovs == null){
            _lovs = new ArrayList();
            loadMoreData(_initialSize);
            providerChangeSupport.fireProviderRefresh("lovs");
        }
        return (Lov[])_lovs.toArray(new Lov[_lovs.size()]);
    }
    
    /**
     * Flags the row named by "#{pageFlowScope.rowKey}" as selected and unflags the row this method
     * flagged before, so it leaves at most one row flagged.
     */
    public void lovMark() {
        final String TAG="lovMark";
        AppLogger.logInfo(getClass(), TAG, "Entering...");
        if (oldKey != -1) {
            Lov lov = (Lov)_lovs.get(oldKey);
            lov.setSelected(false);
        }
        // The row key is one-based like the row numbers, hence the minus one: rowKey 3 selects
        // list position 2.
        int rowKey = Integer.parseInt("" + AdfmfJavaUtilities.getELValue("#{pageFlowScope.rowKey}"));
        AppLogger.logInfo(getClass(), TAG, "rowKey: "+ rowKey + " _lovs.size: " +_lovs.size());
        Lov lov = (Lov)_lovs.get(rowKey-1);
        lov.setSelected(true);
        oldKey = rowKey-1;
        AppLogger.logInfo(getClass(), TAG, "Exiting...");
    }

    /**
     * Called by the view when it needs more rows; once a short page has set moreDataAvailable to
     * false, further calls do nothing.
     */
    public void rangeChange(RangeChangeEvent rangeChangeEvent) {
        final String TAG="rangeChange";
        List newRows = null;
        AppLogger.logInfo(getClass(), TAG, "In rangeChange moreDataAvailable: " + moreDataAvailable);
        if (moreDataAvailable) {
            rangeChange = true;
            AdfmfJavaUtilities.setELValue("#{pageFlowScope.rangeChange}", "Y");
            // Emptied first so that only the next page's fields are read after the wait.
            MWAClient.m_pagefields.clear();
			 
            // The latch is taken before the key is sent, so it is already held before the request
            // goes out.
            CountDownLatch latch = Render.getInstance().getLatch();
            KeyListener.sendKey(3);
            KeyListener.flush(true);
            try{
                AppLogger.logInfo(getClass(), TAG, "Waiting for Latch to complete" );
                // Blocks the calling thread until the latch is released.
                latch.await();
                AppLogger.logInfo(getClass(), TAG, "Latch Completed" );
            } catch(InterruptedException e){
                    AppLogger.logException(getClass(), TAG, e); 
            }
            // Appends the new page to _lovs and returns only the rows it added, which are
            // announced below.
            newRows = loadMoreData(rangeChangeEvent.getFetchSize());
            Lov lov = null;
            int  len  = newRows.size();
            for(int i=0; i<len; i++){
                lov = (Lov)newRows.get(i);
                // Each new row is announced by its key; the full list was already extended inside
                // loadMoreData.
                providerChangeSupport.fireProviderCreate("lovs", lov.getKey(), lov);
            }
        }
    }

    /**
     * Appends one row per page field to _lovs, returns just those rows, and decides whether paging
     * continues.
     */
    private List loadMoreData(int range) {
        final String TAG="loadMoreData";
        AppLogger.logInfo(getClass(), TAG, "In loadMoreData");
        List loadedData = new ArrayList();
        Lov newList = null;
        int pageFieldsSize = MWAClient.m_pagefields.size();
        // The part before the first "|" of the title label chooses the layout; "S" starts each row
        // at the first text slot.
        String lovTitle = MWAClient.mTitle.getLabel().split("\\|")[0];
        AppLogger.logInfo(getClass(), TAG, "pageFieldsSize: " + pageFieldsSize);
        
        // Every row of the page is taken, even past range: the next range change reads the next
        // page, so rows left here would be lost and the keys would no longer be list positions.
        for (int i = 0; i < pageFieldsSize; i++) {
            AppLogger.logInfo(getClass(), TAG, "i: " + i + ", " +  ((BaseBean)MWAClient.m_pagefields.get(i)).getLabel());
            String[] labelParts = ((BaseBean)MWAClient.m_pagefields.get(i)).getLabel().split("\\|");
            String[] strArray = new String[labelParts.length];
            for (int j=0; j<strArray.length; j++) {
                strArray[j] = labelParts[j].trim();
            }
            if (lovTitle.equals("S")) {
                // An empty first part becomes "#", so the first slot of a row is never blank in
                // the "S" layout.
                if (strArray[0].equals("")) strArray[0] = "#"; //Check for empty labels
                switch(strArray.length) {
                case 1:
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
                default:
                    // With nine or more parts, only the first nine are kept.
                    newList = new Lov(alreadyFetchedRowCount + i + 1, strArray[0],strArray[1],strArray[2],strArray[3],strArray[4],strArray[5],strArray[6],strArray[7],strArray[8]);
                    break;
                }
            } else {
                // Other layouts leave the first slot empty and shift the parts right, so "A | B"
                // becomes "", "A", "B".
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
                default:
                    // With eight or more parts, only the first eight fit after the empty slot.
                    newList = new Lov(alreadyFetchedRowCount + i + 1, "",strArray[0],strArray[1],strArray[2],strArray[3],strArray[4],strArray[5],strArray[6],strArray[7]);
                    break;
                }
            }
            _lovs.add(newList);
            loadedData.add(newList);
        }
        // The counter advances by the page size, the number of rows added.
        alreadyFetchedRowCount += pageFieldsSize;
        moreDataAvailable = true;
        // Example: a page of 50 rows keeps paging on, while a page of 12 stops it and resets the
        // EL flag to "N".
        if (pageFieldsSize < _initialSize) {
            moreDataAvailable = false;
            AdfmfJavaUtilities.setELValue("#{pageFlowScope.rangeChange}", "N");
        } 
        AppLogger.logInfo(getClass(), TAG, "alreadyFetchedRowCount: " + alreadyFetchedRowCount + " moreDataAvailable: " + moreDataAvailable);
		
        return loadedData;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * Announces the swap as a property change. Listeners added earlier stay on the old support,
     * because the add and remove methods act on whichever object the field holds at the time of
     * the call.
     */
    public void setProviderChangeSupport(ProviderChangeSupport providerChangeSupport) {
        ProviderChangeSupport oldProviderChangeSupport = this.providerChangeSupport;
        this.providerChangeSupport = providerChangeSupport;
        propertyChangeSupport.firePropertyChange("providerChangeSupport", oldProviderChangeSupport,
                                                 providerChangeSupport);
    }

    public ProviderChangeSupport getProviderChangeSupport() {
        return providerChangeSupport;
    }
    public void addProviderChangeListener(ProviderChangeListener l) {
        providerChangeSupport.addProviderChangeListener(l);
    }
    
    public void removeProviderChangeListener(ProviderChangeListener l) {
        providerChangeSupport.removeProviderChangeListener(l);
    }
}
