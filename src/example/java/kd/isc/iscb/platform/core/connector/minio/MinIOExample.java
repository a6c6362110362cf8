package kd.isc.iscb.platform.core.connector.minio;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import kd.bos.dataentity.entity.DynamicObject;
import kd.isc.iscb.platform.core.connector.ConnectionWrapper;
import kd.isc.iscb.util.script.Script;
import kd.isc.iscb.util.script.core.NativeFunction;

/**
 * The start: does the platform's part for one call. The connection record is loaded from
 * src/example/connection.properties and the connection made by MinIOConnectionFactory; then
 * "test" tests it, and any other first argument names the script function to call, with the
 * connection first and the other arguments after it. An argument written @path is passed as that
 * file's bytes; a byte[] result is written to standard output as it is.
 */
public class MinIOExample {
	public static void main(String[] args) {
		if (args.length == 0) {
			System.err.println("usage: test | FUNCTION [ARGUMENT ...]");
			System.exit(2);
		}
		int status = 0;
		try {
			Properties props = new Properties();
			try (InputStream in = new FileInputStream("src/example/connection.properties")) {
				props.load(in);
			}
			DynamicObject record = new DynamicObject();
			for (String key : props.stringPropertyNames()) {
				record.set(key, props.getProperty(key));
			}

			MinIOConnectionFactory factory = new MinIOConnectionFactory();
			ConnectionWrapper connection = factory.create(record);
			if ("test".equals(args[0])) {
				factory.test(connection);
				System.out.println("ok");
			} else {
				NativeFunction function = Script.get(args[0]);
				if (function == null) {
					throw new IllegalArgumentException("no script function " + args[0]);
				}
				Object[] callArgs = new Object[args.length];
				callArgs[0] = connection;
				for (int i = 1; i < args.length; i++) {
					callArgs[i] = args[i].startsWith("@") ? Files.readAllBytes(Paths.get(args[i].substring(1))) : args[i];
				}
				Object result = function.call(null, callArgs);
				if (result instanceof byte[]) {
					// Straight to the process's standard output: Maven's System.out drops escape sequences.
					OutputStream out = new FileOutputStream(FileDescriptor.out);
					out.write((byte[]) result);
					out.flush();
				} else {
					System.out.println(result);
				}
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
			status = 1;
		}
		// The MinIO client's HTTP threads would otherwise keep the program alive for a minute.
		System.exit(status);
	}
}
