/*
 * Stand-in for the platform's class: the script registry, in which a script finds a function by
 * its name.
 */
package kd.isc.iscb.util.script;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.isc.iscb.util.script.core.AbstractToolKit;
import kd.isc.iscb.util.script.core.NativeFunction;

public class Script {
    private static final Map<String, NativeFunction> FUNCTIONS = new ConcurrentHashMap<String, NativeFunction>();

    /**
     * Puts each of the kit's functions into the registry under its name.
     */
    public static void register(AbstractToolKit kit) {
        for (NativeFunction function : kit.getFunctions()) {
            FUNCTIONS.put(function.name(), function);
        }
    }

    /**
     * The function registered under the name, or null.
     */
    public static NativeFunction get(String name) {
        return FUNCTIONS.get(name);
    }
}
