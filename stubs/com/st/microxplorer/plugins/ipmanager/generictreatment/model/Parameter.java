// Stand-in of the host application: one parameter of an IP instance as the views show it.
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.RefParameter;

public class Parameter {

    private final IP mclIp;

    private final RefParameter mclRefParameter;

    private boolean mValid = true;

    private boolean mHasCheck = true;

    public Parameter(IP clIp, RefParameter clRefParameter) {
        mclIp = clIp;
        mclRefParameter = clRefParameter;
    }

    public RefParameter getRefParameter() {
        return mclRefParameter;
    }

    public String getName() {
        return mclRefParameter.getName();
    }

    /** Read live from the IP: the value, else the definition's default. */
    public String getCurrentValue() {
        return mclIp.getParameterValue(mclRefParameter);
    }

    public void setValid(boolean bValid) {
        mValid = bValid;
    }

    public boolean hasValidValue() {
        return mValid;
    }

    public void setHasCheck(boolean bHasCheck) {
        mHasCheck = bHasCheck;
    }

    public boolean hasCheck() {
        return mHasCheck;
    }

    /** The usual check: an array parameter holds as many space-separated words as its size. */
    public boolean passesCheck() {
        int iArraySize = mclRefParameter.getArraySize();
        return iArraySize == 0 || getCurrentValue().split(" ").length == iArraySize;
    }
}
