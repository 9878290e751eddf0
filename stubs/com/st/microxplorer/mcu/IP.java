// Stand-in of the host application: one IP instance of the MCU, its parameter definitions and
// values.
package com.st.microxplorer.mcu;

import com.st.microxplorer.mxsystem.MxSystem;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IP {

    private static final String SET_IP_PARAMETER = "EventMcuSetIPParameter";

    private final String mInstanceName;

    private final List<String> mclSharedComponents;

    private final Map<String, RefParameter> mclRefParameters = new LinkedHashMap<>();

    /** Values by parameter name; a null value is unset. */
    private final Map<String, String> mclValues = new HashMap<>();

    public IP(String sInstanceName, List<String> clSharedComponents) {
        mInstanceName = sInstanceName;
        mclSharedComponents = clSharedComponents;
    }

    /** Adds a definition, its default value becoming the value. */
    public void addParameter(RefParameter clRefParameter) {
        mclRefParameters.put(clRefParameter.getName(), clRefParameter);
        mclValues.put(clRefParameter.getName(), clRefParameter.getDefaultValue());
    }

    public Collection<RefParameter> getRefParameters() {
        return mclRefParameters.values();
    }

    public List<String> getSharedComponents() {
        return mclSharedComponents;
    }

    public String getInstanceName() {
        return mInstanceName;
    }

    public RefParameter getRefParameter(String sName) {
        return mclRefParameters.get(sName);
    }

    public RefParameter getParameter(String sName) {
        return getRefParameter(sName);
    }

    /** Gives the value, or sFallback when it is unset. */
    public String getParameterValue(String sName, String sFallback) {
        String sValue = mclValues.get(sName);
        return sValue == null ? sFallback : sValue;
    }

    /** Gives the value, or else the definition's default. */
    public String getParameterValue(RefParameter clRefParameter) {
        return getParameterValue(clRefParameter.getName(), clRefParameter.getDefaultValue());
    }

    public void setParameterValueNoFire(String sName, String sValue) {
        mclValues.put(sName, sValue);
    }

    /**
     * Stores the value, then fires EventMcuSetIPParameter on the MxSystem with this instance's
     * name as old value and the parameter's name as new value.
     */
    public void setParameterValue(String sName, String sValue) {
        setParameterValueNoFire(sName, sValue);
        MxSystem.getMxSystem().firePropertyChange(SET_IP_PARAMETER, mInstanceName, sName);
    }
}
