/*
 * Stand-in for the platform's interface: a connection type, which the platform asks to make a
 * connection from its stored record and to test it.
 */
package kd.isc.iscb.platform.core.connector;

import kd.bos.dataentity.entity.DynamicObject;

public interface ConnectionFactory {
	ConnectionWrapper create(DynamicObject cfg);

	void test(ConnectionWrapper cn);
}
