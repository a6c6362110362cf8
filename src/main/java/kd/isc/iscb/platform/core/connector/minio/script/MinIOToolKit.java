/*
 * Exposes MinIO storage operations to scripts as one toolkit. The constructor passes one instance
 * of each of ten NativeFunction classes to the inherited register method, which covers bucket
 * checks, file and folder checks, byte and string reads and writes, bucket creation, and bucket
 * and file removal. Each registered function takes a connection wrapper as its first script
 * argument and holds no fields, so a single shared instance of each works for every call.
 */
package kd.isc.iscb.platform.core.connector.minio.script;

import javax.script.ScriptContext;

import kd.isc.iscb.platform.core.connector.minio.script.function.BucketExists;
import kd.isc.iscb.platform.core.connector.minio.script.function.FileExists;
import kd.isc.iscb.platform.core.connector.minio.script.function.FolderExists;
import kd.isc.iscb.platform.core.connector.minio.script.function.GetBytes;
import kd.isc.iscb.platform.core.connector.minio.script.function.GetString;
import kd.isc.iscb.platform.core.connector.minio.script.function.MakeBucket;
import kd.isc.iscb.platform.core.connector.minio.script.function.PutBytes;
import kd.isc.iscb.platform.core.connector.minio.script.function.PutString;
import kd.isc.iscb.platform.core.connector.minio.script.function.RemoveBucket;
import kd.isc.iscb.platform.core.connector.minio.script.function.RemoveFile;
import kd.isc.iscb.util.script.core.AbstractToolKit;
import kd.isc.iscb.util.script.core.NativeFunction;

/**
 * MinIO Script 工具类
 */
public class MinIOToolKit extends AbstractToolKit implements NativeFunction {
    /**
     * Registration happens once per toolkit instance. Each function supplies its own script-facing
     * name through name(), such as bucketExists or putString, so a new operation needs its own
     * NativeFunction class plus one more register call here.
     */
    public MinIOToolKit() {
        register(new BucketExists());
        register(new FileExists());
        register(new FolderExists());
        register(new GetBytes());
        register(new GetString());
        register(new MakeBucket());
        register(new RemoveFile());
        register(new RemoveBucket());
        register(new PutBytes());
        register(new PutString());
    }

    @Override
    public Object call(ScriptContext ctx, Object[] args) {
        return null;
    }

    @Override
    public boolean isFor(Object object) {
        return false;
    }
}
