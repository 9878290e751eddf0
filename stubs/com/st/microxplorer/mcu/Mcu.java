// Stand-in of the host application: the microcontroller being configured.
package com.st.microxplorer.mcu;

public class Mcu {

    private final String mFamily;

    public Mcu(String sFamily) {
        mFamily = sFamily;
    }

    public String getFamily() {
        return mFamily;
    }
}
