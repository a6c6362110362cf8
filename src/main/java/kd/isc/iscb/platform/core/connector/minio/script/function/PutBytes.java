/*
 * Implements the script function putBytes: it uploads a byte array as a file. It wraps the bytes
 * in an in-memory stream and hands that stream to the wrapper's putBytes, returning the wrapper's
 * result.
 */
package kd.isc.iscb.platform.core.connector.minio.script.function;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.script.ScriptContext;

import kd.bos.dataentity.resource.ResManager;
import kd.isc.iscb.platform.core.connector.minio.MinIOConnectionWrapper;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.except.IscBizException;
import kd.isc.iscb.util.script.core.NativeFunction;

/**
 * 上传文件
 */
public class PutBytes implements NativeFunction {
    @Override
    public Object call(ScriptContext ctx, Object[] args) {
        // Four arguments are required in the order connection, bucket, file name, content; a null
        // array or any other count raises a localized IscBizException.
        if (args == null || args.length != 4) {
            throw new IscBizException(ResManager.loadKDString("参数个数不匹配。", "Function_params_0",
                    "isc-iscb-connector-minio"));
        }

        MinIOConnectionWrapper cn = (MinIOConnectionWrapper) args[0]; // 连接信息
        String bucketName = D.s(args[1]); // bucket名
        String fileName = D.s(args[2]); // 文件名
        // Content must already be a byte array; any other type fails with a ClassCastException,
        // and null makes the stream constructor throw a NullPointerException.
        byte[] fileContent = (byte[]) args[3]; // 文件内容

        // Try-with-resources closes the stream once putBytes returns or throws, and the stream is
        // only read inside that call.
        try (InputStream inputStream = new ByteArrayInputStream(fileContent)) {
            return cn.putBytes(bucketName, fileName, inputStream);
        } catch (IOException e) {
            // InputStream.close declares IOException, so the catch is required; any IOException
            // from the block is rethrown unchecked with the original as cause.
            throw new RuntimeException(e);
        }

    }

    @Override
    public String name() {
        return "putBytes";
    }
}
