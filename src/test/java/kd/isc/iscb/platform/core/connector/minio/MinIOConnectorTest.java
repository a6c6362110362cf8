/*
 * Runs the MinIO connector end to end against an in-memory S3Proxy that is started once for the
 * class on a loopback port. Each call builds a connection record aimed at that port, makes a
 * connection through the factory and invokes the named script function with the connection put
 * first. The tests share the server and a bucket counter, so each bucket name is new within one
 * run. Failures are matched by the start of the IscBizException message, and the rest of the
 * message is returned so its reason can be checked.
 */
package kd.isc.iscb.platform.core.connector.minio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.net.URI;
import java.nio.charset.Charset;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStoreContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.isc.iscb.platform.core.connector.ConnectionWrapper;
import kd.isc.iscb.util.except.IscBizException;
import kd.isc.iscb.util.script.Script;

/**
 * Goes through the connector as the platform joins it: a connection record, the factory, and the
 * script functions looked up by name, against S3Proxy on a free loopback port.
 */
public class MinIOConnectorTest {
	private static final String ID = "test-identity";
	private static final String SECRET = "test-credential";
	private static final MinIOConnectionFactory FACTORY = new MinIOConnectionFactory();

	private static S3Proxy server;
	private static int buckets;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port, and record() reads the chosen one back
		// through server.getPort().
		server = S3Proxy.builder()
				.blobStore(ContextBuilder.newBuilder("transient").credentials(ID, SECRET)
						.build(BlobStoreContext.class).getBlobStore())
				.awsAuthentication(AuthenticationType.AWS_V2_OR_V4, ID, SECRET)
				.endpoint(URI.create("http://127.0.0.1:0")).build();
		server.start();
		// The wait for STARTED means no test connects before the server is listening.
		while (!"STARTED".equals(server.getState())) {
			Thread.sleep(10);
		}
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/**
	 * These are the field names the factory reads from the stored record. The port is set as text,
	 * as a properties file would give it.
	 */
	private static DynamicObject record() {
		DynamicObject cfg = new DynamicObject();
		cfg.set("http_protocal", "http");
		cfg.set("server_ip", "127.0.0.1");
		cfg.set("server_port", String.valueOf(server.getPort()));
		cfg.set("user", ID);
		cfg.set("newpwd", SECRET);
		return cfg;
	}

	/**
	 * A new connection is made from cfg on every call, so changes a test makes to its record apply
	 * to the next call. For example, call(cfg, "getBytes", "b", "k") passes [connection, "b",
	 * "k"].
	 */
	private static Object call(DynamicObject cfg, String name, Object... rest) {
		Object[] args = new Object[rest.length + 1];
		args[0] = FACTORY.create(cfg);
		System.arraycopy(rest, 0, args, 1, rest.length);
		return Script.get(name).call(null, args);
	}

	private static Object call(String name, Object... rest) {
		return call(record(), name, rest);
	}

	/** A new bucket for each test, made through the connector. */
	private static String bucket() {
		// The counter is shared by all tests and starts at zero, so the first name is "bucket-1".
		String name = "bucket-" + (++buckets);
		assertEquals(true, call("makeBucket", name));
		return name;
	}

	/** Runs the job, which must fail with an IscBizException whose message starts so; returns the rest. */
	private static String assertFails(String message, Runnable job) {
		// An exception of any other type propagates. If nothing is thrown, the AssertionError
		// fails the test. For a message of "获取文件大小失败，原因是：X" and that prefix, "X" is returned.
		try {
			job.run();
		} catch (IscBizException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(message));
			return e.getMessage().substring(message.length());
		}
		throw new AssertionError("expected: " + message);
	}

	@Test
	public void testsTheConnection() {
		ConnectionWrapper cn = FACTORY.create(record());
		FACTORY.test(cn);
	}

	@Test
	public void makeBucketIsTrueAgainOnceItExists() {
		// Making a bucket that already exists still gives true.
		String name = bucket();
		assertEquals(true, call("makeBucket", name));
		assertEquals(true, call("bucketExists", name));
	}

	@Test
	public void bucketExists() {
		assertEquals(false, call("bucketExists", "not-made"));
		assertEquals(true, call("bucketExists", bucket()));
	}

	@Test
	public void removeBucket() {
		String name = bucket();
		assertEquals(true, call("removeBucket", name));
		assertEquals(false, call("bucketExists", name));
	}

	@Test
	public void putBytesThenGetBytes() {
		String name = bucket();
		byte[] data = { 0, 1, 2, (byte) 0xff, 'x' };
		assertEquals(true, call("putBytes", name, "data.bin", data));
		assertArrayEquals(data, (byte[]) call("getBytes", name, "data.bin"));
		// A stream that has more to give than available() says is stored whole.
		MinIOConnectionWrapper cn = (MinIOConnectionWrapper) FACTORY.create(record());
		// Over this SequenceInputStream, available() reports 2 bytes, from the first stream only,
		// while 3 are readable. Getting back {1, 2, 3} shows that all of the input was stored.
		assertEquals(true, cn.putBytes(name, "joined.bin", new SequenceInputStream(
				new ByteArrayInputStream(new byte[] { 1, 2 }), new ByteArrayInputStream(new byte[] { 3 }))));
		assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) call("getBytes", name, "joined.bin"));
	}

	@Test
	public void putStringThenGetStringInTheNamedCharset() {
		String name = bucket();
		assertEquals(true, call("putString", name, "hello.txt", "你好", "GBK"));
		assertArrayEquals("你好".getBytes(Charset.forName("GBK")),
				(byte[]) call("getBytes", name, "hello.txt"));
		assertEquals("你好", call("getString", name, "hello.txt", "GBK"));
	}

	@Test
	public void fileExistsByExactNameOnly() {
		String name = bucket();
		call("putString", name, "dir/a.txt", "a", "UTF-8");
		assertEquals(true, call("fileExists", name, "dir/a.txt"));
		assertEquals(false, call("fileExists", name, "dir/a"));
	}

	@Test
	public void folderExistsByPrefix() {
		String name = bucket();
		call("putString", name, "dir/a.txt", "a", "UTF-8");
		assertEquals(true, call("folderExists", name, "dir"));
		assertEquals(false, call("folderExists", name, "other"));
	}

	@Test
	public void removeFile() {
		String name = bucket();
		call("putString", name, "a.txt", "a", "UTF-8");
		assertEquals(true, call("removeFile", name, "a.txt"));
		assertEquals(false, call("fileExists", name, "a.txt"));
	}

	@Test
	public void everyFunctionRefusesAWrongArgumentCount() {
		String[] names = { "makeBucket", "bucketExists", "removeBucket", "putBytes", "putString", "getBytes",
				"getString", "fileExists", "folderExists", "removeFile" };
		for (String name : names) {
			// With no arguments after it, the connection alone is passed. With five after it, six
			// are passed. The test expects both counts to be refused for every listed name.
			assertFails("参数个数不匹配。", () -> call(name));
			assertFails("参数个数不匹配。", () -> call(name, "b", "c", "d", "e", "f"));
		}
	}

	@Test
	public void aMissingCharsetIsRefused() {
		String name = bucket();
		// The charset is explicitly null, in both the put and the get.
		assertFails("字符集参数不能为空。", () -> call("putString", name, "a.txt", "a", null));
		assertFails("字符集参数不能为空。", () -> call("getString", name, "a.txt", null));
	}

	@Test
	public void getBytesKeepsToTheSizeLimit() {
		String name = bucket();
		call("putBytes", name, "five.bin", new byte[5]);
		DynamicObject cfg = record();
		// attr8 is the size limit in bytes. A limit of 4 against 5 stored bytes fails and names
		// both sizes. A limit of 5 succeeds, so a file exactly at the limit is allowed.
		cfg.set("attr8", "4");
		assertFails("最大支持获取文件大小为[4 字节], 实际文件大小为[5 字节]。", () -> call(cfg, "getBytes", name, "five.bin"));
		cfg.set("attr8", "5");
		assertEquals(5, ((byte[]) call(cfg, "getBytes", name, "five.bin")).length);
	}

	@Test
	public void storageFailuresGiveTheReason() {
		String name = bucket();
		// The missing object fails at the size lookup, and the returned reason must not be empty.
		assertFalse(assertFails("获取文件大小失败，原因是：", () -> call("getBytes", name, "missing.txt")).isEmpty());
		DynamicObject cfg = record();
		// A wrong secret makes the server reject the request's authentication.
		cfg.set("newpwd", "wrong");
		assertFalse(assertFails("判断桶是否存在失败，原因是：", () -> call(cfg, "bucketExists", name)).isEmpty());
	}

	@Test
	public void theProtocolAndRegionReachTheClient() {
		DynamicObject cfg = record();
		// The region from attr1 still reaches the server. Switching to https against the
		// plain-http server then makes the same call fail.
		cfg.set("attr1", "us-east-1");
		assertEquals(true, call(cfg, "bucketExists", bucket()));
		cfg.set("http_protocal", "https");
		assertFails("判断桶是否存在失败，原因是：", () -> call(cfg, "bucketExists", "any"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void anEmptyServerAddressFailsTheTest() {
		DynamicObject cfg = record();
		// An empty address is expected to end in IllegalArgumentException from create or test, not
		// in an IscBizException.
		cfg.set("server_ip", "");
		FACTORY.test(FACTORY.create(cfg));
	}
}
