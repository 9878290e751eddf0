// Stand-in of the host application: the registry of IP plug-ins by instance name.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;

import java.util.LinkedHashMap;
import java.util.Map;

public final class IpPluginManagement {

    private static final Map<String, Class<?>> PLUGINS_BY_MATCH = new LinkedHashMap<>();

    private IpPluginManagement() {
    }

    /** Keeps the plug-in class for the instance names that match the regular expression. */
    public static void registerViewForDebug(Class<?> clPluginClass, String sMatch) {
        PLUGINS_BY_MATCH.put(sMatch, clPluginClass);
    }

    /**
     * Creates the plug-in registered for the IP's instance name and hands it the MCU and the IP;
     * null when none matches.
     */
    public static IPUIPlugin createPlugin(Mcu clMcu, IP clIp) {
        for (Map.Entry<String, Class<?>> clEntry : PLUGINS_BY_MATCH.entrySet()) {
            if (clIp.getInstanceName().matches(clEntry.getKey())) {
                IPUIPlugin clPlugin;
                try {
                    clPlugin = (IPUIPlugin) clEntry.getValue().getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                clPlugin.mcu = clMcu;
                clPlugin.ip = clIp;
                return clPlugin;
            }
        }
        return null;
    }
}
