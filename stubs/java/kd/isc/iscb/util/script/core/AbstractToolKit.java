/*
 * Stand-in for the platform's class: a kit of script functions, handed to Script.register.
 */
package kd.isc.iscb.util.script.core;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractToolKit {
    private final List<NativeFunction> functions = new ArrayList<NativeFunction>();

    protected void register(NativeFunction function) {
        functions.add(function);
    }

    public List<NativeFunction> getFunctions() {
        return functions;
    }

    public abstract boolean isFor(Object object);

    /**
     * The kit's own name, its class's simple name.
     */
    public String name() {
        return getClass().getSimpleName();
    }
}
