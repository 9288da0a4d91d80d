/*
 * Shows and hides the springboard and switches features from page actions. A single static flag
 * records whether this code last showed the springboard: goToSpringBoard toggles on it, while
 * invokeFeature and onResume clear it. Enabling and disabling actions both call one container
 * JavaScript function with "N" or "Y". The selected feature keys are kept per bean and reported to
 * listeners through property change events.
 */
package mobile.mb;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.SelectionEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;

public class SpringBoardBean {
    /**
     * Static, so every instance and the static onResume share one value; it only mirrors the last
     * show or hide call made here.
     */
    private static boolean springBoardOn = false;
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private Object[] selectedFeature;
    
    public SpringBoardBean() {
        super();
    }

    public void goToSpringBoard(ActionEvent actionEvent) {
        if (springBoardOn) {
            AdfmfContainerUtilities.hideSpringboard();
            springBoardOn = false;
        } else {
            AdfmfContainerUtilities.gotoSpringboard();
            springBoardOn = true;
        }
    }

    public static void onResume() {
        springBoardOn = false;
        enableActions();
    }
    
    /**
     * Both this and enableActions pass the id read from pageFlowScope.disable_id, so that value
     * must be set in the current page flow before either runs.
     */
    public static void disableActions() {
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(
            AdfmfJavaUtilities.getFeatureId(), 
            "disableActions",
            new Object[]{AdfmfJavaUtilities.getELValue("#{pageFlowScope.disable_id}"), "Y"});
    }
 
    public static void enableActions() {
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(
            AdfmfJavaUtilities.getFeatureId(), 
            "disableActions",
            new Object[]{AdfmfJavaUtilities.getELValue("#{pageFlowScope.disable_id}"), "N"});
    }

    public void logout() {
        AdfmfJavaUtilities.logout();
    }

    public void invokeFeature(ActionEvent ae) {
        String featureId = (String) AdfmfJavaUtilities.getELValue("#{applicationScope.featureId}");
        // feature1 is marked as entered from the springboard, then reset and opened. feature4 is
        // not opened; onExit runs in feature3's container instead. Any other id clears
        // isConnected, then is reset and opened.
        if ("feature1".equals(featureId)) {
            AdfmfJavaUtilities.setELValue("#{applicationScope.fromSpringBoard}","Y");
            AdfmfContainerUtilities.resetFeature(featureId, false);
            AdfmfContainerUtilities.gotoFeature(featureId);
        } else if ("feature4".equals(featureId)) {
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction("feature3", "onExit", new  Object[]{});
        } else {
            AdfmfJavaUtilities.setELValue("#{applicationScope.isConnected}", false);
            AdfmfContainerUtilities.resetFeature(featureId, false);
            AdfmfContainerUtilities.gotoFeature(featureId);
        }
        springBoardOn = false;
    }

    public void setSelectedFeature(Object[] selectedFeature) {
        Object[] oldSelectedFeature = this.selectedFeature;
        this.selectedFeature = selectedFeature;
        propertyChangeSupport.firePropertyChange("selectedFeature", oldSelectedFeature, selectedFeature);
    }

    public Object[] getSelectedFeature() {
        if(selectedFeature == null) {
            // With nothing set yet, a one-element array holding "0" is stored and returned, so
            // callers never get null.
            selectedFeature = new String[]{"0"};
        }
        return selectedFeature;
    }
    
    public void selectedFeatures(SelectionEvent selectionEvent) {
        setSelectedFeature(selectionEvent.getSelectedRowKeys());
    }
    
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }
}
