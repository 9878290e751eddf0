// Stand-in of the host application: the parameters of one IP instance and its configuration
// state.
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.RefParameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParamManager {

    private final IP mclIp;

    /** One parameter per definition of the IP, in order. */
    private final List<Parameter> mclParameters = new ArrayList<>();

    /** Values kept by saveParameterToBeThenRestored, put back once; null when none. */
    private Map<String, String> mclSavedValues = null;

    private String mState = "CONFIGURED";

    public ParamManager(IP clIp) {
        mclIp = clIp;
        for (RefParameter clRefParameter : clIp.getRefParameters()) {
            mclParameters.add(new Parameter(clIp, clRefParameter));
        }
    }

    public IP getIp() {
        return mclIp;
    }

    public List<Parameter> getIpParameters() {
        return mclParameters;
    }

    public Parameter getParam(RefParameter clRefParameter) {
        for (Parameter clParam : mclParameters) {
            if (clParam.getRefParameter() == clRefParameter) {
                return clParam;
            }
        }
        return null;
    }

    /** Puts clParameter in place of the parameter of the same name. */
    public void setParameter(Parameter clParameter) {
        for (int i = 0; i < mclParameters.size(); i++) {
            if (mclParameters.get(i).getName().equals(clParameter.getName())) {
                mclParameters.set(i, clParameter);
            }
        }
    }

    public void saveParameterToBeThenRestored() {
        mclSavedValues = new LinkedHashMap<>();
        for (Parameter clParam : mclParameters) {
            mclSavedValues.put(clParam.getName(), mclIp.getParameterValue(clParam.getName(), null));
        }
    }

    /** Puts back the values saved before, once. */
    public void restoreSavedParameters() {
        if (mclSavedValues != null) {
            mclSavedValues.forEach(mclIp::setParameterValueNoFire);
            mclSavedValues = null;
        }
    }

    /** "Error" while a parameter fails its usual check, else the state kept. */
    public String getConfigurationState() {
        for (Parameter clParam : mclParameters) {
            if (!clParam.passesCheck()) {
                return "Error";
            }
        }
        return mState;
    }

    public void setConfigurationState(String sState) {
        mState = sState;
    }

    public List<String> fetchSharedComponentsDependency() {
        return mclIp.getSharedComponents();
    }
}
