// Stand-in of the host application: its start, which shows the registered plug-in of one IP
// instance in a window.
package com.st.microxplorer.maingui;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import javax.swing.JFrame;

public final class STM32CubeMX {

    private STM32CubeMX() {
    }

    /**
     * Builds an MCU of the family given first (STM32F4 when none) with one CRYP instance, enables
     * its plug-in and shows its UI; after each event the UI is asked for again and the instance's
     * state and dependencies printed. Closing the window disables the plug-in.
     */
    public static void main(String[] args) {
        Mcu clMcu = new Mcu(args.length > 0 ? args[0] : "STM32F4");
        IP clIp = new IP("CRYP", Arrays.asList("RCC"));
        clIp.addParameter(new RefParameter("Algorithm", "CRYP_AES_ECB", 0));
        clIp.addParameter(new RefParameter("HeaderInput", "", 0));
        clIp.addParameter(new RefParameter("Header", "00000000", 1));
        clIp.addParameter(new RefParameter("HeaderSize", "1", 0));

        IPUIPlugin clPlugin = IpPluginManagement.createPlugin(clMcu, clIp);
        clPlugin.onEnable();

        JFrame clFrame = new JFrame(clIp.getInstanceName() + " on " + clMcu.getFamily());
        clFrame.add(clPlugin.getUI());
        MxSystem.getMxSystem().addPropertyChangeListener(e -> {
            clFrame.getContentPane().removeAll();
            clFrame.add(clPlugin.getUI());
            clFrame.validate();
            clFrame.repaint();
            System.out.println(clIp.getInstanceName() + " " + clPlugin.getConfigurationState() + " "
                    + clPlugin.getDependencyList());
        });
        clFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        clFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                clPlugin.onDisable();
            }
        });
        clFrame.pack();
        clFrame.setVisible(true);
    }
}
