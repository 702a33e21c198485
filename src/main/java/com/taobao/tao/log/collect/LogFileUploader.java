/*
 * Copies a log file into a "tmp" folder under the TLog path, zips that copy, and hands the result
 * to an abstract upload step that subclasses supply. If the copy or zip step yields nothing, the
 * original file path is uploaded instead. A copy failure is reported to the listener as an "io"
 * error, and no upload is attempted.
 */
package com.taobao.tao.log.collect;

import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class LogFileUploader {

	/**
	 * The copy and zip both write into the same tmp folder. Zipping works on the copy, so the
	 * source log file is only read.
	 */
	public void startUpload(String filePath, FileUploadListener listener) {
		File tmpDir = new File(TLogInitializer.getPath() + File.separator
				+ "tmp");
		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
		}
		File tmpHotFile = new File(filePath);

		// copyFile
		File tmpHotCopyFile;
		try {
			tmpHotCopyFile = TLogUtils.copyFile(tmpHotFile, new File(tmpDir,
					tmpHotFile.getName()));

			String zipFile = null;
			if (tmpHotCopyFile != null) {
				zipFile = zipFile(tmpHotCopyFile);
			}

			// A null zip path means the copy returned null or zipping failed. In that case the
			// unzipped original is uploaded.
			if (zipFile == null) {
				upload(filePath, listener);
			} else {
				upload(zipFile, listener);
			}
		} catch (IOException e) {
			e.printStackTrace();
			if(listener != null){
				listener.onError("io", "1", "copy the log file failed: " + e.getMessage());
			}
		}
	}

	public abstract void upload(String filePath, FileUploadListener listener);

	public abstract void cancel();

	/**
	 * Writes one zip entry, named after the input file, into the tmp folder. Returns the archive's
	 * absolute path, or null when the file is missing, the TLog path is null, or an IOException
	 * occurs.
	 */
	public String zipFile(File file) {
		if (file != null && file.exists()) {
			File zipFile;
			FileInputStream fis = null;
			FileOutputStream fos = null;
			ZipOutputStream zipOutputStream = null;
			try {
				if(TLogInitializer.getPath() == null){
					return null;
				}
				File tmpDir = new File(TLogInitializer.getPath() + File.separator + "tmp");
				if (!tmpDir.exists()) {
					tmpDir.mkdirs();
				}
				
				// For an input named "a.log", the archive becomes "tmp/a.log.log" and holds a
				// single entry "a.log".
				zipFile = new File(tmpDir.getAbsolutePath() + File.separator + file
						.getName() + ".log");
				fis = new FileInputStream(file);
				BufferedInputStream bufferedinputstream = new BufferedInputStream(
						fis);
				int BUFSZ = 1024;
				byte[] buffer = new byte[BUFSZ];
				fos = new FileOutputStream(zipFile);
				BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
						fos);
				zipOutputStream = new ZipOutputStream(
						bufferedOutputStream);
				zipOutputStream.putNextEntry(new ZipEntry(file.getName()));

				int len = -1;

				while ((len = bufferedinputstream.read(buffer)) != -1) {
					zipOutputStream.write(buffer, 0, len);
					zipOutputStream.flush();
				}

				bufferedinputstream.close();
				zipOutputStream.close();

				return zipFile.getAbsolutePath();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(fis);
				closeQuietly(zipOutputStream);
				closeQuietly(fos);
			}
		}

		return null;
	}

	/**
	 * Any IOException raised while closing is swallowed, so cleanup never throws.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

}
