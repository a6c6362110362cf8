/*
 * Stand-in for the platform's class: a connection made by a ConnectionFactory from its record.
 */
package kd.isc.iscb.platform.core.connector;

import kd.bos.dataentity.entity.DynamicObject;

public abstract class ConnectionWrapper {
	private final DynamicObject config;

	/**
	 * @param factory the factory that made this connection; the stand-in has no use for it
	 * @param config the stored connection record
	 */
	protected ConnectionWrapper(ConnectionFactory factory, DynamicObject config) {
		this.config = config;
	}

	public DynamicObject getConfig() {
		return config;
	}

	/**
	 * The platform's flow control is not rebuilt here: the call always goes on.
	 */
	public void ensureFluidControl() {
	}
}
