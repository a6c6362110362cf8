/*
 * Implements the script function bucketExists: it takes a connection wrapper and a bucket name,
 * and returns what the wrapper's bucketExists reports for that bucket.
 */
package kd.isc.iscb.platform.core.connector.minio.script.function;

import javax.script.ScriptContext;

import kd.bos.dataentity.resource.ResManager;
import kd.isc.iscb.platform.core.connector.minio.MinIOConnectionWrapper;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.except.IscBizException;
import kd.isc.iscb.util.script.core.NativeFunction;

/**
 * 判断bucket是否存在
 */
public class BucketExists implements NativeFunction {
    @Override
    public Object call(ScriptContext ctx, Object[] args) {
        // Exactly two arguments are required, connection first and then bucket name; a null array
        // or any other count fails with a localized IscBizException before the connection is used.
        if (args == null || args.length != 2) {
            throw new IscBizException(ResManager.loadKDString("参数个数不匹配。", "Function_params_0",
                    "isc-iscb-connector-minio"));
        }

        // A first argument that is not a MinIOConnectionWrapper fails here with a
        // ClassCastException.
        MinIOConnectionWrapper cn = (MinIOConnectionWrapper) args[0]; // 连接信息
        String bucketName = D.s(args[1]); // bucket名

        return cn.bucketExists(bucketName);
    }

    @Override
    public String name() {
        return "bucketExists";
    }
}
