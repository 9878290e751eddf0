/*
 * A CRYP parameter view that keeps HeaderInput's validity visible. After each field verification
 * it writes HeaderInput back to the shared ParamManager and rebuilds the view. Before properties
 * are populated it marks Header and HeaderInput invalid when HeaderInput, once stripped of "0x"
 * and non-alphanumeric characters, is not pure hex, which is the same rule CRYP applies.
 */
package com.st.microxplorer.plugins.ip.cryp.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the class for the CRYP view.
 */
public class CRYPParametersView extends IpParametersView {
    
	private static final long serialVersionUID = -2549138824945230592L;

	private  static String HEADER_INPUT = "HeaderInput";
    
    private static String HEADER = "Header";
    
    private static String EMPTY = "";
    
    
    private List<String> mclParamPropertyNameList = new ArrayList<>();

    /**
     * Transient, so a deserialized view would have it null; every method that uses it either
     * checks for null or is reached only after such a check.
     */
    transient private ParamManager crypParamManager = null;

    /**
     * Constructor of CRYPParametersView.
     * @param clParamManager
     *          the parameter manager
     */
    public CRYPParametersView(ParamManager clParamManager) {
        super(clParamManager);
        this.crypParamManager = clParamManager;
    }

    
    @Override
    public void verifyFieldAction(ParameterProperty clparamProperty) {
        // Whichever field was verified, HeaderInput is pushed back and the view rebuilt, so its
        // validity marking stays current.
        super.verifyFieldAction(clparamProperty);

        List<Parameter> clUpdateParamList = new ArrayList<Parameter>();

        if (crypParamManager != null){
            clUpdateParamList.add(crypParamManager.getParam(crypParamManager.getIp().getParameter(HEADER_INPUT)));

            updateParameters(false, clparamProperty.getCorrespondingParameter(), clUpdateParamList);
        }
    }

    @Override
    public CRYPParametersView clone() {
        // The copy shares the same manager rather than copying it.
        return new CRYPParametersView(crypParamManager);
    }

    private void updateParameters(boolean bFirst, Parameter clSourceParameter,
            List<Parameter> clUpdateParamList) {
        // The name list is reset on each call, so it holds only names from the current update.
        mclParamPropertyNameList.clear();

        if (clUpdateParamList != null) {
            for (Parameter clParam : clUpdateParamList) {
                // Each parameter is written back before its property is looked up, so the rebuild
                // sees the stored value.
                crypParamManager.setParameter(clParam);
                ParameterProperty clParameterProperty = getProperty(clParam);

                // The source parameter and any parameter without a displayed property are left out
                // of the list.
                if (!bFirst && clParam != clSourceParameter && clParameterProperty != null) {
                    mclParamPropertyNameList.add(clParameterProperty.getName());
                }
            }
        }

        rebuild();
    }


    
    protected void doSpecificStaffOnPropertiesBeforePopulating(List<ParameterProperty> properties) {

        if (crypParamManager != null){
            boolean isHex = false;
            Parameter headerParameter = crypParamManager.getParam(crypParamManager.getIp().getParameter(HEADER));
            Parameter headerInputParameter = crypParamManager.getParam(crypParamManager.getIp().getParameter(HEADER_INPUT));
            String headerInputValue = headerInputParameter.getCurrentValue();
            
            if (headerInputValue != null) {
                headerInputValue = headerInputValue.replaceAll("(0x|[^0-9a-zA-Z])", EMPTY);
                isHex = headerInputValue.matches("^[0-9a-fA-F]+$");
            }

            // A null HeaderInput counts as not hex, so it is marked invalid too.
            if (!isHex) {
                headerParameter.setValid(false);

                for (Parameter clParam : crypParamManager.getIpParameters()) {
                    if (clParam.getName().equals(HEADER_INPUT)) {
                        clParam.setValid(false);
                        // Turning off the check stops the generic validation from overriding the
                        // invalid flag set just before.
                        clParam.setHasCheck(false);
                        crypParamManager.setParameter(clParam);
                    }
                }
            }
        }
    }
}
