// Stand-in of the host application: the base of an IP plug-in, which the host hands its MCU and
// IP instance.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public abstract class IPUIPlugin {

    protected Mcu mcu;

    protected IP ip;

    protected String mState;

    public abstract Component getUI();

    public void onEnable() {
    }

    public void onDisable() {
    }

    public void setConfigurationState() {
        mState = "CONFIGURED";
    }

    public String getConfigurationState() {
        return mState;
    }

    public List<String> getDependencyList() {
        return new ArrayList<>();
    }
}
