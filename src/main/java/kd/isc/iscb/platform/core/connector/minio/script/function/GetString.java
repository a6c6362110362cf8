/*
 * Implements the script function getString: it reads a file through the connection wrapper and
 * decodes it with a charset named by the script. It resolves the charset name to a Charset before
 * delegating to the wrapper's getString.
 */
package kd.isc.iscb.platform.core.connector.minio.script.function;

import java.nio.charset.Charset;

import javax.script.ScriptContext;

import kd.bos.dataentity.resource.ResManager;
import kd.isc.iscb.platform.core.connector.minio.MinIOConnectionWrapper;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.except.IscBizException;
import kd.isc.iscb.util.script.core.NativeFunction;

/**
 * 获取文件
 */
public class GetString implements NativeFunction {
    @Override
    public Object call(ScriptContext ctx, Object[] args) {
        // Four arguments are required in the order connection, bucket, file, charset name; a null
        // array or any other count raises a localized IscBizException.
        if (args == null || args.length != 4) {
            throw new IscBizException(ResManager.loadKDString("参数个数不匹配。", "Function_params_0",
                    "isc-iscb-connector-minio"));
        }

        MinIOConnectionWrapper cn = (MinIOConnectionWrapper) args[0]; // 连接信息
        String bucketName = D.s(args[1]); // bucket名
        String fileName = D.s(args[2]); // 文件名
        String charset = D.s(args[3]); // 字符集

        // The null check gives a localized message in place of the IllegalArgumentException that
        // Charset.forName throws on null.
        if (null == charset) {
            throw new IscBizException(ResManager.loadKDString("字符集参数不能为空。", "Function_PutString_0",
                    "isc-iscb-connector-minio"));
        }

        // An unknown name such as "NOPE" makes Charset.forName throw UnsupportedCharsetException,
        // and a malformed name throws IllegalCharsetNameException, both before the wrapper is
        // called.
        return cn.getString(bucketName, fileName, Charset.forName(charset));
    }

    @Override
    public String name() {
        return "getString";
    }
}
