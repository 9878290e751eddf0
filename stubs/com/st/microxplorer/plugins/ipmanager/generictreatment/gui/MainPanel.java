// Stand-in of the host application: a plug-in's panel, its parameters view above its
// configuration state.
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.awt.BorderLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MainPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final transient IPUIPlugin mclPlugin;

    private final JLabel mclStateLabel = new JLabel();

    public MainPanel(IPUIPlugin clPlugin, ParamManager clParamManager, IpParametersView clView) {
        super(new BorderLayout());
        mclPlugin = clPlugin;
        add(clView, BorderLayout.CENTER);
        add(mclStateLabel, BorderLayout.SOUTH);
        update();
    }

    /** Has the plug-in work out its configuration state, and shows it. */
    public void update() {
        mclPlugin.setConfigurationState();
        mclStateLabel.setText(mclPlugin.getConfigurationState());
    }
}
