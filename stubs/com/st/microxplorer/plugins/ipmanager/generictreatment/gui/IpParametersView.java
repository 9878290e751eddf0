// Stand-in of the host application: the generic view of an IP's parameters, one label and text
// field each.
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IpParametersView extends JPanel {

    private static final long serialVersionUID = 1L;

    private final transient ParamManager mclParamManager;

    private transient List<ParameterProperty> mclProperties = new ArrayList<>();

    public IpParametersView(ParamManager clParamManager) {
        super(new GridLayout(0, 2));
        mclParamManager = clParamManager;
        rebuild();
    }

    /**
     * Puts back the values saved before, makes one property per parameter, lets the subclass
     * adjust them, then fills the panel: each parameter that has its check is validated by it, and
     * its field shows the current value, in red while invalid. Enter in a field applies it.
     */
    public void rebuild() {
        mclParamManager.restoreSavedParameters();
        mclProperties = new ArrayList<>();
        for (Parameter clParam : mclParamManager.getIpParameters()) {
            mclProperties.add(new ParameterProperty(clParam));
        }
        doSpecificStaffOnPropertiesBeforePopulating(mclProperties);

        removeAll();
        for (ParameterProperty clProperty : mclProperties) {
            Parameter clParam = clProperty.getCorrespondingParameter();
            if (clParam.hasCheck()) {
                clParam.setValid(clParam.passesCheck());
            }
            JTextField clField = new JTextField(clParam.getCurrentValue(), 30);
            clField.setName(clParam.getName());
            if (!clParam.hasValidValue()) {
                clField.setForeground(Color.RED);
            }
            clField.addActionListener(e -> {
                clProperty.setText(clField.getText());
                verifyFieldAction(clProperty);
            });
            add(new JLabel(clParam.getName()));
            add(clField);
        }
        revalidate();
        repaint();
    }

    protected void doSpecificStaffOnPropertiesBeforePopulating(List<ParameterProperty> properties) {
    }

    /** Turns the parameter's check back on and stores the typed text through the IP. */
    public void verifyFieldAction(ParameterProperty clParamProperty) {
        Parameter clParam = clParamProperty.getCorrespondingParameter();
        clParam.setHasCheck(true);
        mclParamManager.getIp().setParameterValue(clParam.getName(), clParamProperty.getText());
    }

    public ParameterProperty getProperty(Parameter clParam) {
        for (ParameterProperty clProperty : mclProperties) {
            if (clProperty.getName().equals(clParam.getName())) {
                return clProperty;
            }
        }
        return null;
    }
}
