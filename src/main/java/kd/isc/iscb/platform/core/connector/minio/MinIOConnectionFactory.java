/*
 * Creates MinIO connections from a configuration record and checks that they work. Loading the
 * class registers the MinIO script toolkit with the scripting engine once.
 */
package kd.isc.iscb.platform.core.connector.minio;

import kd.bos.dataentity.entity.DynamicObject;
import kd.isc.iscb.platform.core.connector.ConnectionFactory;
import kd.isc.iscb.platform.core.connector.ConnectionWrapper;
import kd.isc.iscb.platform.core.connector.minio.script.MinIOToolKit;
import kd.isc.iscb.util.script.Script;

public class MinIOConnectionFactory implements ConnectionFactory{
	static {
        // 注册工具包
        Script.register(new MinIOToolKit());
    }
	
	@Override
	public ConnectionWrapper create(DynamicObject cfg) {
		// Each wrapper gets its own new factory instance rather than this one, and keeps cfg for
		// every later call.
		MinIOConnectionFactory minioConFactory = new MinIOConnectionFactory();
        return new MinIOConnectionWrapper(minioConFactory, cfg);
	}
	@Override
	public void test(ConnectionWrapper cn) {
		// Flow control runs before the cast, so the probe happens only once it passes.
		cn.ensureFluidControl();
        MinIOConnectionWrapper minioCn = (MinIOConnectionWrapper) cn;
        minioCn.test();
	}
}
