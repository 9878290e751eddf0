// Stand-in of the host application: one row of a parameters view, with the text typed for it.
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

public class ParameterProperty {

    private final Parameter mclParameter;

    private String mText;

    public ParameterProperty(Parameter clParameter) {
        mclParameter = clParameter;
    }

    public String getName() {
        return mclParameter.getName();
    }

    public Parameter getCorrespondingParameter() {
        return mclParameter;
    }

    public String getText() {
        return mText;
    }

    public void setText(String sText) {
        mText = sText;
    }
}
