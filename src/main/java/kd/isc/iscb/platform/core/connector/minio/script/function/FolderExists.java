/*
 * Implements the script function folderExists: it takes a connection wrapper, a bucket name and a
 * folder name, and returns the wrapper's result for whether that folder exists inside the bucket.
 */
package kd.isc.iscb.platform.core.connector.minio.script.function;

import javax.script.ScriptContext;

import kd.bos.dataentity.resource.ResManager;
import kd.isc.iscb.platform.core.connector.minio.MinIOConnectionWrapper;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.except.IscBizException;
import kd.isc.iscb.util.script.core.NativeFunction;

/**
 * 判断文件夹是否存在
 */
public class FolderExists implements NativeFunction {
    @Override
    public Object call(ScriptContext ctx, Object[] args) {
        // Three arguments are needed in the order connection, bucket, folder; a null array or any
        // other count is rejected with a localized IscBizException.
        if (args == null || args.length != 3) {
            throw new IscBizException(ResManager.loadKDString("参数个数不匹配。", "Function_params_0",
                    "isc-iscb-connector-minio"));
        }

        // The first argument must be a MinIOConnectionWrapper, otherwise this cast throws a
        // ClassCastException.
        MinIOConnectionWrapper cn = (MinIOConnectionWrapper) args[0]; // 连接信息
        String bucketName = D.s(args[1]); // bucket名
        String folderName = D.s(args[2]); // 文件夹名

        return cn.folderExists(bucketName, folderName);
    }

    @Override
    public String name() {
        return "folderExists";
    }
}
