// Stand-in of the host application: its single event bus.
package com.st.microxplorer.mxsystem;

import java.beans.PropertyChangeSupport;

public final class MxSystem extends PropertyChangeSupport {

    private static final long serialVersionUID = 1L;

    private static final MxSystem MX_SYSTEM = new MxSystem();

    private MxSystem() {
        super(MxSystem.class);
    }

    public static MxSystem getMxSystem() {
        return MX_SYSTEM;
    }
}
