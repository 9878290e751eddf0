// Stand-in of the host application: the definition of one IP parameter.
package com.st.microxplorer.mcu;

public class RefParameter {

    private final String mName;

    private String mDefaultValue;

    /** Number of space-separated words the value holds; 0 when the parameter is no array. */
    private int mArraySize;

    public RefParameter(String sName, String sDefaultValue, int iArraySize) {
        mName = sName;
        mDefaultValue = sDefaultValue;
        mArraySize = iArraySize;
    }

    public String getName() {
        return mName;
    }

    public String getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(String sDefaultValue) {
        mDefaultValue = sDefaultValue;
    }

    public int getArraySize() {
        return mArraySize;
    }

    public void setArraySize(int iArraySize) {
        mArraySize = iArraySize;
    }
}
