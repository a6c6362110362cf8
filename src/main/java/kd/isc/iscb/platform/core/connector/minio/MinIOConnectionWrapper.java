/*
 * Adapts a stored connection configuration to MinIO object-storage operations. Each method reads
 * the configuration again through getConfig and passes it, with its arguments, straight to
 * MinIOUtil, which builds a new client per call. The wrapper keeps no state of its own beyond what
 * ConnectionWrapper holds. Failures come back as IscBizException from MinIOUtil, not as a false
 * result.
 */
package kd.isc.iscb.platform.core.connector.minio;

import java.io.InputStream;
import java.nio.charset.Charset;

import kd.bos.dataentity.entity.DynamicObject;
import kd.isc.iscb.platform.core.connector.ConnectionFactory;
import kd.isc.iscb.platform.core.connector.ConnectionWrapper;

public class MinIOConnectionWrapper extends ConnectionWrapper{
	public MinIOConnectionWrapper(ConnectionFactory factory, DynamicObject cfg) {
		super(factory, cfg);
	}
	
	/**
	 * Works as a connectivity check only by building a client from the current settings; the
	 * client is discarded and nothing is returned.
	 */
	public void test() {
        DynamicObject cfg = getConfig();
        MinIOUtil.createMinioClient(cfg);
    }
	
	/**
	 * Reading is capped by the size limit configured in cfg; a larger object raises an exception
	 * before any download starts.
	 */
	public byte[] getBytes(String bucketName, String fileName) {
		DynamicObject cfg = getConfig();
        return MinIOUtil.getBytes(cfg, bucketName, fileName);
	}
	
	public String getString(String bucketName, String fileName, Charset charset) {
		DynamicObject cfg = getConfig();
        return MinIOUtil.getString(cfg, bucketName, fileName,charset);
	}
	
	/**
	 * The stream is uploaded with unknown length, and this method does not close it, so the caller
	 * must.
	 */
	public boolean putBytes(String bucketName, String fileName, InputStream inputStream) {
		DynamicObject cfg = getConfig();
        return MinIOUtil.putBytes(cfg,bucketName, fileName, inputStream);
	}
	
	/**
	 * The boolean is always true on return; errors are thrown instead.
	 */
	public boolean removeFile(String bucketName, String fileName) {
		DynamicObject cfg = getConfig();
        return MinIOUtil.removeFile(cfg,bucketName, fileName);
	}
	
	public boolean removeBucket(String bucketName) {
		DynamicObject cfg = getConfig();
        return MinIOUtil.removeBucket(cfg,bucketName);
	}
	
	public boolean makeBucket(String bucketName) {
		DynamicObject cfg = getConfig();
        return MinIOUtil.makeBucket(cfg,bucketName);
	}
	
	public boolean bucketExists(String bucketName) {
		DynamicObject cfg = getConfig();
        return MinIOUtil.isBucketExists(cfg,bucketName);
	}
	
	public boolean fileExists(String bucketName, String fileName) {
		DynamicObject cfg = getConfig();
        return MinIOUtil.isFileExists(cfg,bucketName,fileName);
	}
	
	/**
	 * True when any object name starts with folderName, including objects in nested paths.
	 */
	public boolean folderExists(String bucketName, String folderName) {
		DynamicObject cfg = getConfig();
        return MinIOUtil.isFolderExists(cfg,bucketName,folderName);
	}
}
