/*
 * Implements the script function putString: it encodes a string with a charset named by the
 * script, wraps the bytes in an in-memory stream, and uploads them through the wrapper's putBytes.
 * The content string comes before the charset in the argument order.
 */
package kd.isc.iscb.platform.core.connector.minio.script.function;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.script.ScriptContext;

import kd.bos.dataentity.resource.ResManager;
import kd.isc.iscb.platform.core.connector.minio.MinIOConnectionWrapper;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.except.IscBizException;
import kd.isc.iscb.util.script.core.NativeFunction;

/**
 * 上传文件
 */
public class PutString implements NativeFunction {
    @Override
    public Object call(ScriptContext ctx, Object[] args) {
        // Five arguments are required in the order connection, bucket, file name, content, charset
        // name; a null array or any other count raises a localized IscBizException.
        if (args == null || args.length != 5) {
            throw new IscBizException(ResManager.loadKDString("参数个数不匹配。", "Function_params_0",
                    "isc-iscb-connector-minio"));
        }

        MinIOConnectionWrapper cn = (MinIOConnectionWrapper) args[0]; // 连接信息
        String bucketName = D.s(args[1]); // bucket名
        String fileName = D.s(args[2]); // 文件名
        // The charset is taken from index 4 and the content from index 3. For example,
        // putString(cn, "b", "a.txt", "hi", "UTF-8") encodes "hi" with UTF-8 into a two-byte
        // upload.
        String charset = D.s(args[4]); // 字符集

        if (null == charset) {
            throw new IscBizException(ResManager.loadKDString("字符集参数不能为空。", "Function_PutString_0",
                    "isc-iscb-connector-minio"));
        }
        try {
            // Content must be a String, otherwise this cast throws a ClassCastException;
            // String.getBytes throws UnsupportedEncodingException for an unknown charset name,
            // which the outer catch wraps.
            byte[] bytes = ((String) args[3]).getBytes(charset);

            // The stream is closed after putBytes returns, and an IOException from the close or
            // the upload is rethrown unchecked.
            try (InputStream inputStream = new ByteArrayInputStream(bytes)) {
                return cn.putBytes(bucketName, fileName, inputStream);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } catch (UnsupportedEncodingException e) {
            // The unsupported-encoding failure surfaces as an unchecked RuntimeException with the
            // original exception as its cause.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String name() {
        return "putString";
    }
}
