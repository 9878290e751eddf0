/*
 * Drives the settings panel for the CRYP peripheral and keeps its Header parameter consistent with
 * the selected algorithm. onEnable must run first: it creates the ParamManager that getUI,
 * propertyChange's rules, setConfigurationState and getDependencyList rely on, and subscribes to
 * MxSystem events, which onDisable undoes. On every parameter-set event for this instance,
 * propertyChange (outside the STM32F2 family) rebuilds Header and HeaderSize from HeaderInput for
 * GCM, forces a four-block header for CCM, and blanks the header for any other algorithm.
 * setConfigurationState applies the same rules again to choose between an error and the generic
 * state.
 */
package com.st.microxplorer.plugins.ip.cryp;

import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.cryp.gui.CRYPParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.MainPanel;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

// CHECKSTYLE:OFF
public class CRYP extends IPUIPlugin implements PropertyChangeListener {

    /**
     * Created on the first getUI call and reused afterwards; later calls only refresh it.
     */
    private MainPanel mclMainPanel = null;

    private ParamManager mclParamManager = null;
    
    private CRYPParametersView mclCrypParametersView = null;
	
	private IpParametersView mclIpParametersView = null;
    
    private static String HEADER = "Header";
    
    private static String HEADER_INPUT = "HeaderInput";
    
    private static String HEADER_SIZE = "HeaderSize";
    
    private static String GCM_ALGO = "GCM";
    
    private static String CCM_ALGO = "CCM";
    
    private static String ALGORITHM = "Algorithm";
    
    private static String STM32F2_FAMILY = "STM32F2"; 
    
    private static String EMPTY = "";
    
    private static String SPACE = " ";
    
    /**
     * Number of hex characters a CCM Header must hold once spaces are removed: four blocks of 8,
     * the same length as the zero blocks written in propertyChange.
     */
    private static int HEADER_PARAM_VALUE_REQUIRED_LENGTH = 32;
    
  
    public Component getUI() {
		
		// Families other than STM32F2 get the CRYP-specific view, which checks HeaderInput;
		// STM32F2 gets the generic view.
		if (!mcu.getFamily().equals(STM32F2_FAMILY)){
			if (mclCrypParametersView == null) {
				mclCrypParametersView = new CRYPParametersView(mclParamManager);
			} else {
				// After the first call the existing view is rebuilt instead of replaced, and
				// current parameter values are saved first so the rebuild can restore them.
				mclParamManager.saveParameterToBeThenRestored();
				mclCrypParametersView.rebuild();
			}
			
			if (mclMainPanel == null) {
				// The panel is bound to the view present when it is first built; the STM32F2
				// branch below follows the same pattern.
				mclMainPanel = new MainPanel(this, mclParamManager, mclCrypParametersView);	
			} else {
				mclMainPanel.update();
			}

			return mclMainPanel;
		}
		if (mclIpParametersView == null){
			mclIpParametersView = new IpParametersView(mclParamManager);
		} else {
			mclParamManager.saveParameterToBeThenRestored();
			mclIpParametersView.rebuild();
		}

		if (mclMainPanel == null) {
			mclMainPanel = new MainPanel(this, mclParamManager, mclIpParametersView);
		} else {
			mclMainPanel.update();
		}

		return mclMainPanel;
    }

    @Override
    public void onDisable() {
        MxSystem.getMxSystem().removePropertyChangeListener(this);
        super.onDisable();
    }

    public void onEnable() {

        if (!mcu.getFamily().equals(STM32F2_FAMILY)){
            String sAlgorithm = ip.getParameterValue(ALGORITHM, null);

            // Header is stored as space-separated 8-digit blocks, so stripping spaces gives the
            // block count, e.g. "00000123 456789AB" becomes 16 characters and an array size of 2.
            if (sAlgorithm.contains(GCM_ALGO)){
                String clStHeader = ip.getParameterValue(HEADER, null);
                RefParameter clRefHeaderParameter = ip.getRefParameter(HEADER);
                if (clStHeader != null) {
                    clStHeader = clStHeader.replaceAll(SPACE, EMPTY);  
                    int headerSize = clStHeader.length() / 8;
                    clRefHeaderParameter.setArraySize(headerSize);
                    clRefHeaderParameter.setDefaultValue(clStHeader); 
                }
            }

        }

        // The manager survives disable and enable cycles, so parameter state carries over between
        // them.
        if (mclParamManager == null) {
            mclParamManager = new ParamManager(ip);
        }
        MxSystem.getMxSystem().addPropertyChangeListener(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        
        if (!mcu.getFamily().equals(STM32F2_FAMILY)){
            final String FIRST_BLOCK  = "00000000";
            final String FIRST_BLOCK_WITH_SPACE  = "00000000 ";
            final String FOUR_BLOCKS = "00000000 00000000 00000000 00000000";
            final String ZERO_VALUE  = "0";
            final String ONE_VALUE = "1";
            final String ZERO_X = "0x";
            final String REGEX = "(?<=\\G........)";
            final String NULL_VALUE = "__NULL";
            final String cSetIPParameter = "EventMcuSetIPParameter"; 

            // Only parameter changes on this IP instance are handled; the event's old value
            // carries the instance name.
            if (pce.getPropertyName().equals(cSetIPParameter) && pce.getOldValue().equals(ip.getInstanceName())) {
                if (!mcu.getFamily().equals(STM32F2_FAMILY)){
                    boolean isHex = false;
                    String sAlgorithm = ip.getParameterValue(ALGORITHM, null);

                    if (sAlgorithm.contains(GCM_ALGO)){
                        String headerInputValue = ip.getParameterValue(HEADER_INPUT, null);

                        if (headerInputValue != null) {
                            // Every "0x" and every non-alphanumeric character is removed; letters
                            // g to z are kept, so the hex check below rejects them.
                            headerInputValue = headerInputValue.replaceAll("(0x|[^0-9a-zA-Z])", EMPTY);
                            isHex = headerInputValue.matches("^[0-9a-fA-F]+$");
                        }

                        if (isHex){

                            int headerInputValueLength = headerInputValue.length();
                            // Short inputs are left-padded to a multiple of 8, e.g. "123456789AB"
                            // has 11 characters, 11 % 8 = 3, so 5 zeros are added giving
                            // "00000123456789AB" and 2 blocks.
                            int headerInputValueModulo = headerInputValueLength % 8;
                            headerInputValueLength = headerInputValueLength / 8;

                            if (headerInputValueModulo != 0){
                                StringBuilder sBuilder = new StringBuilder();
                                int nbre_zeros = 8 -headerInputValueModulo;

                                for (int i=1; i<=nbre_zeros; i++){
                                    sBuilder.append(ZERO_VALUE);
                                }

                                sBuilder.append(headerInputValue);
                                headerInputValue = sBuilder.toString();
                                headerInputValueLength = headerInputValueLength +1;
                            }

                            if (headerInputValueLength >0){ 
                                // The look-behind anchored on \G splits after every 8 characters,
                                // e.g. "00000123456789AB" gives "00000123" and "456789AB".
                                String[] sAHeaderInputBlok = headerInputValue.split(REGEX);
                                String leftBlock = sAHeaderInputBlok[0];
                                int lenghtOfBlock = sAHeaderInputBlok.length;
                                int isLeft = 0;

                                // A single leading all-zero block is dropped when other blocks
                                // follow, e.g. "0000000012345678" keeps only "12345678" with size
                                // 1; a lone zero block is kept.
                                if ((lenghtOfBlock > 1) && (leftBlock.equals(FIRST_BLOCK))){
                                    lenghtOfBlock = lenghtOfBlock -1;
                                    isLeft = 1;
                                    headerInputValueLength = headerInputValueLength - 1;
                                }

                                String[] destinationSBlok = new String[lenghtOfBlock];
                                // isLeft is the offset past the dropped block, so the copy starts
                                // at the first kept block.
                                System.arraycopy(sAHeaderInputBlok, isLeft, destinationSBlok, 0, lenghtOfBlock);

                                String headerParamValue = EMPTY; 
                                String headerParamDefaultValue = EMPTY; 

                                // Header receives the real blocks, while its default gets the same
                                // number of zero blocks, both joined by spaces.
                                for (String block : destinationSBlok) {
                                    headerParamValue = headerParamValue.concat(block).concat(SPACE);
                                    headerParamDefaultValue = headerParamDefaultValue.concat(FIRST_BLOCK_WITH_SPACE);
                                }
                                // Removes the trailing space left by the loop; the array always
                                // has at least one block here, so the string is never empty.
                                headerParamValue = headerParamValue.substring(0, headerParamValue.length()-1);
                                headerParamDefaultValue = headerParamDefaultValue.substring(0, headerParamDefaultValue.length()-1);

                                RefParameter clRefHeaderParameter = ip.getRefParameter(HEADER);
                                // Array size, default and HeaderSize all use the block count after
                                // any leading zero block is dropped.
                                clRefHeaderParameter.setArraySize(headerInputValueLength);
                                clRefHeaderParameter.setDefaultValue(headerParamDefaultValue);

                                ip.setParameterValueNoFire(HEADER, headerParamValue);
                                ip.setParameterValueNoFire(HEADER_SIZE, String.valueOf(headerInputValueLength));
                            }
                            else { //case : empty header input, headerParamValue is set to default value
                                ip.setParameterValueNoFire(HEADER, FIRST_BLOCK);
                                ip.setParameterValueNoFire(HEADER_SIZE, ONE_VALUE);

                                RefParameter clRefHeaderParameter = ip.getRefParameter(HEADER);
                                clRefHeaderParameter.setArraySize(1);
                                clRefHeaderParameter.setDefaultValue(FIRST_BLOCK);
                            } 
                        }

                        else { //case not only Hex value, headerParamValue not change
                            // Non-hex input leaves Header untouched; rebuilding lets the view mark
                            // HeaderInput invalid. Before getUI has built the view there is none
                            // to rebuild.
                            if (mclCrypParametersView != null) {
                                mclCrypParametersView.rebuild();
                            }
                        }
                    }
                    else if (sAlgorithm.contains(CCM_ALGO)){
                        //Case CCM Algo.
                        RefParameter clRefHeaderParameter = ip.getRefParameter(HEADER);
                        // CCM always uses a four-block header, whatever HeaderInput holds.
                        clRefHeaderParameter.setArraySize(4);
                        clRefHeaderParameter.setDefaultValue(FOUR_BLOCKS);

                        RefParameter clRefHeaderSizeParameter = ip.getRefParameter(HEADER_SIZE);
                        String clHeaderSizeValue = ip.getParameterValue(clRefHeaderSizeParameter);

                        //Reinitialization Header Parameter Value
                        String clHeaderValue = ip.getParameterValue(clRefHeaderParameter);

                        // The "__NULL" marker left by the non-GCM/non-CCM branch is replaced with
                        // four zero blocks on switching to CCM.
                        if (NULL_VALUE.equals(clHeaderValue)) {
                            ip.setParameterValueNoFire(HEADER, FOUR_BLOCKS);
                        }

                        // header size minimum is 4
                        if (clHeaderSizeValue.startsWith(ZERO_X)) {
                            long x = Long.parseLong(clHeaderSizeValue.substring(2), 16);
                            if ( x < 4) {
                                ip.setParameterValueNoFire(HEADER_SIZE, "0x4");
                            }

                        }
                        else {
                            long x = Long.parseLong(clHeaderSizeValue);
                            if ( x < 4) {
                                ip.setParameterValueNoFire(HEADER_SIZE, String.valueOf(4));
                            }
                        }
                    }
                    else {
                        // Any other algorithm has no header: size cleared, value set to the
                        // "__NULL" marker, array size 0.
                        ip.setParameterValueNoFire(HEADER_SIZE, null);
                        ip.setParameterValueNoFire(HEADER, NULL_VALUE);

                        RefParameter clRefHeaderParameter = ip.getRefParameter(HEADER);
                        clRefHeaderParameter.setArraySize(0);
                        clRefHeaderParameter.setDefaultValue(NULL_VALUE);
                    }
                }
            }
        }
    }

    @Override
    public void setConfigurationState() {
		
        // The manager's own state stands for STM32F2, where none of the checks below apply.
        String sConfigurationState = mclParamManager.getConfigurationState();
		
		if (!mcu.getFamily().equals(STM32F2_FAMILY)){
			final String cError = "Error";
			final String cConfigured = "CONFIGURED";
			

			 String sAlgorithm = ip.getParameterValue(ALGORITHM, null);

			// Uses the same HeaderInput cleaning as propertyChange, so a value rejected there also
			// yields "Error" here.
			if (sAlgorithm.contains(GCM_ALGO)){
				boolean isHex = false;
				Parameter headerInputParameter = mclParamManager.getParam(mclParamManager.getIp().getParameter(HEADER_INPUT));
				String headerInputValue = headerInputParameter.getCurrentValue();

				if (headerInputValue != null) {
					headerInputValue = headerInputValue.replaceAll("(0x|[^0-9a-zA-Z])", EMPTY);
					isHex = headerInputValue.matches("^[0-9a-fA-F]+$");
				}

				if (!isHex) {
					headerInputParameter.setValid(false);          
					sConfigurationState = cError;
				}
				else {
					super.setConfigurationState();
					// The generic state computed by the superclass is copied into the manager so
					// the view and plugin report the same result.
					mclParamManager.setConfigurationState(super.getConfigurationState());
					sConfigurationState = mclParamManager.getConfigurationState(); 
				}
			}
			else if (sAlgorithm.contains(CCM_ALGO)){
				//Case CCM Alogrithm
				Parameter headerParameter = mclParamManager.getParam(mclParamManager.getIp().getParameter(HEADER));
				String headerValue = headerParameter.getCurrentValue();
				// E.g. the four-block default "00000000 00000000 00000000 00000000" becomes 32
				// characters and passes; three blocks give 24 and mark Header invalid.
				headerValue = headerValue.replaceAll(SPACE, EMPTY);
				int headerValueLength = headerValue.length();

				if (headerValueLength != HEADER_PARAM_VALUE_REQUIRED_LENGTH) {
					headerParameter.setValid(false);
				}
				else {
					sConfigurationState = cConfigured;
				}

				// Header can also be invalid from earlier checks, so validity is tested again even
				// when the length is right.
				if (!headerParameter.hasValidValue()) {       
					sConfigurationState = cError;
				}
				else {
					super.setConfigurationState();
					mclParamManager.setConfigurationState(super.getConfigurationState());
					sConfigurationState =  mclParamManager.getConfigurationState(); 
				}
			}
			else {
				super.setConfigurationState();
				mclParamManager.setConfigurationState(super.getConfigurationState());
				sConfigurationState = mclParamManager.getConfigurationState(); 
			}
		}
        // All branches end here, so mState always holds the last computed state.
        mState = sConfigurationState;
    }

    @Override
    public List<String> getDependencyList() {
        
        // Outside STM32F2 the dependencies come from the shared components tracked by the manager.
        if (!mcu.getFamily().equals(STM32F2_FAMILY)){
            return mclParamManager.fetchSharedComponentsDependency();
        }
        else {
            return super.getDependencyList();
        }
    }

    //code test pour afficher la vue correspond à CRYP.java
    public static void main(String[] args) {
      // Registers this plugin's view for instances matching "CRYP.*", then launches the full
      // application to show it.
      IpPluginManagement.registerViewForDebug(CRYP.class, "CRYP.*");

        STM32CubeMX.main(args);
    }
}
// CHECKSTYLE:ON
