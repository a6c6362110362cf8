/*
 * Static helpers that turn a connection configuration record into a MinIO client and run single
 * bucket and object operations with it. Every public operation builds its own client through
 * createMinioClient, so no client or connection state is shared between calls. Library exceptions
 * are caught and rethrown as IscBizException, with a localized message that includes the cascaded
 * cause. The existence checks list objects under a prefix and then filter the results in memory.
 * Downloads check the object size against a configured limit before streaming the content.
 */
package kd.isc.iscb.platform.core.connector.minio;

import io.minio.BucketExistsArgs;
import io.minio.GetObjectArgs;
import io.minio.ListObjectsArgs;
import io.minio.MakeBucketArgs;
import io.minio.MinioClient;
import io.minio.PutObjectArgs;
import io.minio.RemoveBucketArgs;
import io.minio.RemoveObjectArgs;
import io.minio.Result;
import io.minio.StatObjectArgs;
import io.minio.messages.Item;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Iterator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.isc.iscb.platform.core.connector.sunftp.FtpUtil;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.except.IscBizException;
import kd.isc.iscb.util.misc.StringUtil;

public class MinIOUtil {
	/**
	 * 5 * 60 * 1000 = 300000 ms, used for all three client timeouts.
	 */
	private static int TIMEOUT = 5 * 60 * 1000;
	/**
	 * 5 * 1024 * 1024 = 5242880 bytes, the part size for uploads whose total length is unknown.
	 */
	private static long PARTSIZE = 5 * 1024 * 1024L;
	
	public static MinioClient createMinioClient(DynamicObject cfg) {
		// TLS is enabled only for the exact lowercase value "https"; any other value, or null,
		// gives plain HTTP.
		boolean secure = "https".equals(cfg.getString("http_protocal"));
		String endpoint = cfg.getString("server_ip");
		int port = cfg.getInt("server_port");
		String user = cfg.getString("user");
		String pwd = cfg.getString("newpwd");

		String region = cfg.getString("attr1");
		MinioClient minioClient = null;
		// The region setting is optional; when empty, the builder is left without one.
		if(StringUtil.isEmpty(region)) {
			minioClient = MinioClient.builder().endpoint(endpoint, port, secure).credentials(user, pwd).build();
		}else {
			minioClient = MinioClient.builder().endpoint(endpoint, port, secure).credentials(user, pwd).region(region).build();
		}
		minioClient.setTimeout(TIMEOUT, TIMEOUT, TIMEOUT);
		
		return minioClient;
	}
	
	/**
	 * An existing bucket still returns true. A failure inside isBucketExists is caught here and
	 * wrapped again, under the create-bucket message.
	 */
	public static boolean makeBucket(DynamicObject cfg, String name) {
		try {
			if(!isBucketExists(cfg,name)) {
				createMinioClient(cfg).makeBucket(MakeBucketArgs.builder().bucket(name).build());	
			}		
			return true;
		}catch(Exception e) {
			String msg = String.format(ResManager.loadKDString("创建桶失败，原因是：%s", "MinIOUtil_0", "isc-iscb-connector-minio"), StringUtil.getCascadeMessage(e));
			throw new IscBizException(msg, e);
		}
	}

	public static boolean removeBucket(DynamicObject cfg, String name) {
		// The client is built outside the try block, so configuration errors escape without the
		// delete-bucket message.
		MinioClient minioClient = createMinioClient(cfg);	
		try {
			minioClient.removeBucket(RemoveBucketArgs.builder().bucket(name).build());		
			return true;
		}catch(Exception e) {
			String msg = String.format(ResManager.loadKDString("删除桶失败，原因是：%s", "MinIOUtil_1", "isc-iscb-connector-minio"), StringUtil.getCascadeMessage(e));
			throw new IscBizException(msg, e);
		}
	}
	
	public static boolean isFolderExists(DynamicObject cfg, String bucketName, String folderName) {
		 Iterator<Result<Item>> it = getListObjects(cfg, bucketName, folderName);
		 boolean isExist = false;
		 // The loop stops at the first match, so a large listing is read only up to that point.
		 while (!isExist && it.hasNext()) {
			 Result<Item> result = it.next();
			
			 try {
				 Item item = result.get();
				 // This is a plain string prefix test, so "logs" matches "logs/a.txt".
				 if (item.objectName().startsWith(folderName)) {
					 isExist=true;
				 }
				
			 } catch (Exception e) {
				 String msg = String.format(ResManager.loadKDString("判断文件夹是否存在失败，原因是：%s", "MinIOUtil_2", "isc-iscb-connector-minio"), StringUtil.getCascadeMessage(e));
				 throw new IscBizException(msg, e);
			 }
		}	
		return isExist;
	}

	public static boolean isFileExists(DynamicObject cfg, String bucketName, String fileName) {
		Iterator<Result<Item>> it = getListObjects(cfg, bucketName, fileName);
		boolean isExist = false;
		// The prefix listing can also return longer names such as "a.txt.bak" for "a.txt", so the
		// loop keeps going until it finds an exact name.
		while (!isExist && it.hasNext()) {
			Result<Item> result = it.next();
			try {
				Item item = result.get();	
				if (fileName.equals(item.objectName())) {
					isExist=true;
				}
			} catch (Exception e) {
				String msg = String.format(ResManager.loadKDString("判断文件是否存在失败，原因是：%s", "MinIOUtil_5", "isc-iscb-connector-minio"), StringUtil.getCascadeMessage(e));
				throw new IscBizException(msg, e);
			}
		}	
		return isExist;
	}

	/**
	 * The listing is recursive, so nested objects are included. Errors for each entry surface only
	 * when a caller invokes Result.get, and the callers wrap them.
	 */
	public static Iterator<Result<Item>> getListObjects(DynamicObject cfg, String bucketName,String prefix) {
		MinioClient minioClient = createMinioClient(cfg);	
		Iterable<Result<Item>> results =  minioClient.listObjects(ListObjectsArgs.builder().bucket(bucketName).prefix(prefix).recursive(true).build());   
		return results.iterator();
	}
	
	public static boolean isBucketExists(DynamicObject cfg, String name) {
		MinioClient minioClient = createMinioClient(cfg);	
		try {
			 return minioClient.bucketExists(BucketExistsArgs.builder().bucket(name).build());
			
		   }catch(Exception e) {
			   String msg = String.format(ResManager.loadKDString("判断桶是否存在失败，原因是：%s", "MinIOUtil_6", "isc-iscb-connector-minio"), StringUtil.getCascadeMessage(e));
				throw new IscBizException(msg, e);
		   }	
	}
	
	public static String getString(DynamicObject cfg, String bucketName, String fileName, Charset charset) {
		byte[] bytes = MinIOUtil.getBytes(cfg, bucketName, fileName);
		// The whole object is decoded at once, so the size limit in getBytes also bounds this
		// string.
		return new String(bytes, charset);
	}

	public static byte[] getBytes(DynamicObject cfg, String bucketName, String fileName) {		
		MinioClient minioClient = createMinioClient(cfg);
		// The limit comes from the attr8 setting. The size check sits outside the try, so an
		// oversized file raises its own message rather than a wrapped one.
		long maxFileSize = FtpUtil.getMaxFileSize(D.s(cfg.get("attr8")));
		long fileSize = MinIOUtil.getSize(minioClient, bucketName, fileName);
		if (fileSize > maxFileSize) {
			throw new IscBizException(
					String.format(
							ResManager.loadKDString("最大支持获取文件大小为[%1$s 字节], 实际文件大小为[%2$s 字节]。",
									"MinIOUtil_3",
									"isc-iscb-connector-minio"),
							maxFileSize, fileSize));
		}
		
		// try-with-resources closes the object stream on both success and failure.
		try (InputStream is = minioClient.getObject(GetObjectArgs.builder().bucket(bucketName).object(fileName).build())) {		
			return FtpUtil.readBytes(is);	
		}catch (Exception e) {
			String msg = String.format(ResManager.loadKDString("获取文件内容失败，原因是：%s", "MinIOUtil_7", "isc-iscb-connector-minio"), StringUtil.getCascadeMessage(e));
			throw new IscBizException(msg, e);
		}
	}
	
	/**
	 * The caller's client is reused here rather than a new one being built, so getBytes needs only
	 * one client for both the stat and the download.
	 */
	public static long getSize(MinioClient minioClient, String bucketName, String fileName) {		
		try {
			return minioClient.statObject(StatObjectArgs.builder().bucket(bucketName).object(fileName).build()).size();	
		}catch (Exception e) {
			String msg = String.format(ResManager.loadKDString("获取文件大小失败，原因是：%s", "MinIOUtil_8", "isc-iscb-connector-minio"), StringUtil.getCascadeMessage(e));
			throw new IscBizException(msg, e);
		}
	}
	
	/**
	 * Always returns true if no exception is raised; the server call's outcome is not inspected.
	 */
	public static boolean removeFile(DynamicObject cfg, String bucketName, String fileName) {
		MinioClient minioClient = createMinioClient(cfg);	
		try {
			minioClient.removeObject(RemoveObjectArgs.builder().bucket(bucketName).object(fileName).build());	
			return true;
		}catch(Exception e) {
			String msg = String.format(ResManager.loadKDString("删除文件失败，原因是：%s", "MinIOUtil_9", "isc-iscb-connector-minio"), StringUtil.getCascadeMessage(e));
			throw new IscBizException(msg, e);
		}	
	}
	
	public static boolean putBytes(DynamicObject cfg, String bucketName, String fileName, InputStream inputStream) {
		MinioClient minioClient = createMinioClient(cfg);	
		try {
			PutObjectArgs putObjectArgs = PutObjectArgs.builder().bucket(bucketName).object(fileName)
					.stream(inputStream, -1, PARTSIZE).build();		
			minioClient.putObject(putObjectArgs);	
			return true;
		}catch(Exception e) {
			String msg = String.format(ResManager.loadKDString("上传文件失败，原因是：%s", "MinIOUtil_10", "isc-iscb-connector-minio"), StringUtil.getCascadeMessage(e));
			throw new IscBizException(msg, e);
		}	
	}
}
