/*
 * Stand-in for the platform's interface: a function that the platform's scripts call by its name.
 */
package kd.isc.iscb.util.script.core;

import javax.script.ScriptContext;

public interface NativeFunction {
    Object call(ScriptContext ctx, Object[] args);

    String name();
}
