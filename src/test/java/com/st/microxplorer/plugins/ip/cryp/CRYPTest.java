/*
 * Tests for the CRYP plug-in. Each test builds one IP instance named "CRYP" with Algorithm,
 * HeaderInput, Header and HeaderSize parameters, creates the plug-in through the registry and
 * enables it; the plug-in is disabled after each test. setParameterValue fires
 * EventMcuSetIPParameter on the shared MxSystem bus so the plug-in reacts, while
 * setParameterValueNoFire changes a value silently, so the plug-in only sees it on its next getUI,
 * rebuild or state computation. On STM32F2 the tests expect the generic view, state and
 * dependencies.
 */
package com.st.microxplorer.plugins.ip.cryp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.cryp.gui.CRYPParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JTextField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CRYPTest {

    private static final String GCM = "CRYP_AES_GCM";

    private static final String CCM = "CRYP_AES_CCM";

    private static final String ECB = "CRYP_AES_ECB";

    private static final String FOUR_BLOCKS = "00000000 00000000 00000000 00000000";

    private IP mclIp;

    /**
     * Set by enable and disabled after each test, so every test must call enable first or the
     * AfterEach hits a null plug-in.
     */
    private CRYP mclPlugin;

    /** Builds a CRYP instance as the host's start does, creates its plug-in through the registry and enables it. */
    private CRYP enable(String sFamily, String sAlgorithm, String sHeader) {
        // The registry map is static and keyed by the expression, so each test's call replaces the
        // same entry rather than adding one.
        IpPluginManagement.registerViewForDebug(CRYP.class, "CRYP.*");
        // RCC is the shared component that the plug-in's dependency list is expected to give back.
        mclIp = new IP("CRYP", Arrays.asList("RCC"));
        mclIp.addParameter(new RefParameter("Algorithm", sAlgorithm, 0));
        mclIp.addParameter(new RefParameter("HeaderInput", "", 0));
        // Header's array size is its word count, so "00000001 00000002" gives 2.
        mclIp.addParameter(new RefParameter("Header", sHeader, sHeader.split(" ").length));
        mclIp.addParameter(new RefParameter("HeaderSize", "1", 0));
        // createPlugin gives null when no registered expression matches the instance name.
        mclPlugin = (CRYP) IpPluginManagement.createPlugin(new Mcu(sFamily), mclIp);
        mclPlugin.onEnable();
        return mclPlugin;
    }

    @AfterEach
    void disable() {
        mclPlugin.onDisable();
    }

    /**
     * Depth-first search by component name, first match wins; the views name each text field after
     * its parameter.
     */
    private static JTextField field(Component clComponent, String sName) {
        if (sName.equals(clComponent.getName())) {
            return (JTextField) clComponent;
        }
        if (clComponent instanceof Container) {
            for (Component clChild : ((Container) clComponent).getComponents()) {
                JTextField clField = field(clChild, sName);
                if (clField != null) {
                    return clField;
                }
            }
        }
        return null;
    }

    private void assertHeader(String sValue, String sSize, int iArraySize, String sDefault) {
        RefParameter clHeader = mclIp.getRefParameter("Header");
        assertEquals(sValue, mclIp.getParameterValue("Header", null));
        assertEquals(sSize, mclIp.getParameterValue("HeaderSize", null));
        assertEquals(iArraySize, clHeader.getArraySize());
        assertEquals(sDefault, clHeader.getDefaultValue());
    }

    /**
     * The base getConfigurationState only returns what setConfigurationState last stored, so both
     * are called.
     */
    private String state() {
        mclPlugin.setConfigurationState();
        return mclPlugin.getConfigurationState();
    }

    @Test
    void startShowsCrypViewButTheGenericOneOnF2() {
        Container clUi = (Container) enable("STM32F4", ECB, "00000000").getUI();
        // MainPanel puts the view first and the state label second.
        assertTrue(clUi.getComponent(0) instanceof CRYPParametersView);
        // Disabled before a second plug-in is enabled, so only one plug-in reacts to the bus.
        mclPlugin.onDisable();

        clUi = (Container) enable("STM32F2", ECB, "00000000").getUI();
        assertEquals(IpParametersView.class, clUi.getComponent(0).getClass());
    }

    @Test
    void getUiAgainRebuildsTheSamePanelWithItsValues() {
        Component clUi = enable("STM32F4", GCM, "00000000").getUI();
        // No event is fired, so getUI alone must pick up the new text.
        mclIp.setParameterValueNoFire("HeaderInput", "xyz");

        assertSame(clUi, mclPlugin.getUI());
        JTextField clField = field(clUi, "HeaderInput");
        assertEquals("xyz", clField.getText());
        assertEquals(Color.RED, clField.getForeground());
        assertEquals("Error", ((JLabel) ((Container) clUi).getComponent(1)).getText());
    }

    @Test
    void onEnableSizesTheGcmHeaderByItsWords() {
        enable("STM32F4", GCM, "00000001 00000002");
        RefParameter clHeader = mclIp.getRefParameter("Header");
        assertEquals(2, clHeader.getArraySize());
        // The default joins the words without spaces.
        assertEquals("0000000100000002", clHeader.getDefaultValue());
    }

    @Test
    void gcmHeaderInputBecomesPaddedHeaderWords() {
        enable("STM32F4", GCM, "00000000");
        mclIp.setParameterValue("HeaderInput", "0x12, 0x34");
        // "0x12, 0x34" becomes the single word "00001234".
        assertHeader("00001234", "1", 1, "00000000");

        // One leading all-zero word is dropped.
        mclIp.setParameterValue("HeaderInput", "00000000 00000001 00000002");
        // Three words minus the dropped leading zero word leave two, so HeaderSize becomes "2" and
        // the default is two zero words.
        assertHeader("00000001 00000002", "2", 2, "00000000 00000000");
    }

    @Test
    void gcmNonHexHeaderInputLeavesHeaderAndIsMarkedRed() {
        enable("STM32F4", GCM, "00000000");
        // Also before the view is first shown.
        mclIp.setParameterValue("HeaderInput", "xyz");
        assertHeader("00000000", "1", 1, "00000000");

        Component clUi = mclPlugin.getUI();
        mclIp.setParameterValue("HeaderInput", "xyz");
        assertHeader("00000000", "1", 1, "00000000");
        assertEquals(Color.RED, field(clUi, "HeaderInput").getForeground());
    }

    @Test
    void ccmGetsFourWordHeaderAndSizeOfAtLeastFour() {
        enable("STM32F4", ECB, "00000000");
        // Header is set to "__NULL" silently; only the Algorithm change fires the event.
        mclIp.setParameterValueNoFire("Header", "__NULL");
        mclIp.setParameterValue("Algorithm", CCM);
        assertHeader(FOUR_BLOCKS, "4", 4, FOUR_BLOCKS);

        mclIp.setParameterValue("HeaderSize", "0x2");
        // A size below four is raised to four, keeping the hex form.
        assertEquals("0x4", mclIp.getParameterValue("HeaderSize", null));
    }

    @Test
    void otherAlgorithmClearsTheHeader() {
        enable("STM32F4", GCM, "00000000");
        mclIp.setParameterValue("Algorithm", ECB);
        // HeaderSize is left unset, so getParameterValue returns the null fallback.
        assertHeader("__NULL", null, 0, "__NULL");
    }

    @Test
    void configurationStateFollowsTheHeaderRules() {
        enable("STM32F4", GCM, "00000000");
        // GCM with an empty HeaderInput is an error, while "0x12" is accepted.
        assertEquals("Error", state());
        mclIp.setParameterValueNoFire("HeaderInput", "0x12");
        assertEquals("CONFIGURED", state());

        mclIp.setParameterValue("Algorithm", CCM);
        mclIp.setParameterValueNoFire("Header", FOUR_BLOCKS);
        assertEquals("CONFIGURED", state());
        mclIp.setParameterValueNoFire("Header", "00000000 00000000");
        // CCM needs four words, and two fall short.
        assertEquals("Error", state());

        // Otherwise the manager's state, which fails a Header that does not fill its array.
        mclIp.setParameterValueNoFire("Algorithm", ECB);
        assertEquals("Error", state());
    }

    @Test
    void configurationStateOnF2IsTheManagers() {
        enable("STM32F2", GCM, "00000000");
        // On F2 the state stays CONFIGURED even though HeaderInput is empty.
        assertEquals("CONFIGURED", state());
    }

    @Test
    void dependenciesComeFromTheManagerButOnF2() {
        // List.of and the Arrays.asList list compare equal by elements.
        assertEquals(List.of("RCC"), enable("STM32F4", ECB, "00000000").getDependencyList());
        mclPlugin.onDisable();
        assertTrue(enable("STM32F2", ECB, "00000000").getDependencyList().isEmpty());
    }

    @Test
    void eventsOfAnotherInstanceOrAfterDisableChangeNothing() {
        enable("STM32F4", GCM, "00000000");
        mclIp.setParameterValueNoFire("HeaderInput", "0x12");
        // The old value names the instance, and "CRYP2" is not this one.
        MxSystem.getMxSystem().firePropertyChange("EventMcuSetIPParameter", "CRYP2", "HeaderInput");
        assertHeader("00000000", "1", 1, "00000000");

        mclPlugin.onDisable();
        mclIp.setParameterValue("HeaderInput", "0x12");
        assertHeader("00000000", "1", 1, "00000000");
    }

    @Test
    void enterInAFieldAppliesItAndRebuildsTheView() {
        Component clUi = enable("STM32F4", ECB, "00000000").getUI();
        JTextField clField = field(clUi, "Algorithm");
        clField.setText(GCM);
        clField.postActionEvent();
        // The Algorithm change rebuilds the view, so the HeaderInput field is looked up again
        // instead of reusing a reference.
        clField = field(clUi, "HeaderInput");
        clField.setText("0x12, 0x34");
        // postActionEvent runs the field's listener, which stores the text through
        // setParameterValue and fires the event.
        clField.postActionEvent();

        assertEquals("00001234", field(clUi, "Header").getText());
    }

    @Test
    void cloneIsANewViewOnTheSameManager() {
        Container clUi = (Container) enable("STM32F4", GCM, "00000000").getUI();
        CRYPParametersView clView = (CRYPParametersView) clUi.getComponent(0);
        CRYPParametersView clClone = clView.clone();
        assertNotSame(clView, clClone);

        mclIp.setParameterValueNoFire("HeaderInput", "xyz");
        // The clone reads the same IP, so rebuilding it shows the silently set invalid text in
        // red.
        clClone.rebuild();
        assertEquals(Color.RED, field(clClone, "HeaderInput").getForeground());
    }
}
