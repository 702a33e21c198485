/*
 * Disk cache singleton that stores byte arrays in a DiskLruCache under the app's cache directory.
 * Each entry begins with a text header so its freshness can be checked later. setUp must run
 * before saving, because saveToCache uses the disk cache directly. setUp also fetches the account
 * manager that both the save and the expiry check use. saveToCache writes the save time and, for
 * keys configured to need a session, the current session id or LOGOUT. isThisKeyExpired reads that
 * header back and compares it with the item's expiry and the current login.
 */
package com.tmall.wireless.cache.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;
import com.tmall.wireless.cache.data.TMCacheItem;
import com.tmall.wireless.common.core.ITMAccountManager;
import com.tmall.wireless.common.core.TMParametersProxyFactory;
import com.tmall.wireless.common.datatype.TMAccountInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

class TMACacheMgr implements ITMACache {

	/**
	 * Eager singleton; the constructor is private, so getsInstance is the only way to reach the
	 * cache.
	 */
	private static TMACacheMgr sInstance = new TMACacheMgr();

	public static TMACacheMgr getsInstance() {
		return sInstance;
	}

	public static final String FIELD_SEPRATOR = "@@@@@";

	private TMACacheMgr() {
		mDiskLruCache = null;
	}

	/**
	 * 30 MiB, i.e. 31,457,280 bytes, the size DiskLruCache evicts entries down to.
	 */
	private final int DISK_CACHE_SIZE = 30 * 1024 * 1024;
	private final String CACHE_DIR_NAME = "tm_cache";

	/**
	 * Per-key settings consulted on save; a key with no entry here is saved with only the
	 * timestamp header.
	 */
	protected HashMap<String, TMCacheItem> mConfigCacheMap = new HashMap<String, TMCacheItem>();
	private DiskLruCache mDiskLruCache;


	ITMAccountManager am;

	public void setUp(final Context context) {
		if (am == null) {
			am = TMParametersProxyFactory.getProxy().getAccountManager();
		}
		// Closes any cache already open before reopening, so repeated setUp calls do not keep two
		// instances on one directory.
		if (mDiskLruCache != null) {
			try {
				mDiskLruCache.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mDiskLruCache = null;
		try {
			File cacheDir = getDiskCacheDir(context, CACHE_DIR_NAME);
			// If the directory cannot be created, mDiskLruCache stays null: isThisKeyExpired then
			// reports every item expired, and saves fail and return false.
			if (!cacheDir.exists())
				if (!cacheDir.mkdirs()) {
					if (TMACacheUtil.DEBUG) {
						Log.w(TMACacheUtil.LOG_TAG, "Cache setUp, create dir failed");
					}
					return;
				}

			// The app versionCode is passed as the cache version, so DiskLruCache discards entries
			// written under another version; each entry holds one value.
			mDiskLruCache = DiskLruCache.open(cacheDir, getAppVersion(context), 1, DISK_CACHE_SIZE);
		} catch (Exception e) {
			e.printStackTrace();
			if (TMACacheUtil.DEBUG) {
				Log.w(TMACacheUtil.LOG_TAG, "Cache setUp failed");
			}
		}

	}

	public File getDiskCacheDir(Context context, String uniqueName) {
		String cachePath;
		// Uses the external cache directory when storage is mounted or not removable, otherwise
		// the internal one.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return new File(cachePath + File.separator + uniqueName);
	}

	public int getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fallback version when package info cannot be read.
		return 1;
	}

	@Override
	public boolean saveToCache(String key, byte[] content) {
		// With a null key or content nothing is written, yet true is still returned.
		if (key != null && content != null) {
			OutputStream out = null;
			try {
				// The thrown exception is caught below, so a main-thread call writes nothing and
				// returns false.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					throw new RuntimeException("save can't called on main thread");
				}
				String sid = null;
				long c = System.currentTimeMillis();
				if (mConfigCacheMap != null && mConfigCacheMap.get(key) != null) {
					// The in-memory item gets the same time c that goes into the header.
					mConfigCacheMap.get(key).saveTime = c;
					if (mConfigCacheMap.get(key).needSession) {
						boolean isUserLogin = false;
						TMAccountInfo accountInfo = null;
						if (am != null) {
							// The account info is fetched on each save, so the current session
							// is used.
							accountInfo = am.getAccountInfo();
							if (accountInfo != null && accountInfo.getSid() != null
									&& accountInfo.getSid().length() > 0) {
								isUserLogin = true;
							}
						}
						if (isUserLogin) {
							sid = accountInfo.getSid();
						} else {
							// Marks entries saved without a login, so the expiry check can tell
							// them apart from a real session.
							sid = "LOGOUT";
						}
					}
				}
				DiskLruCache.Editor editor = mDiskLruCache.edit(key);

				/* header: save time, then the session id if needed, each followed by the separator */
				out = editor.newOutputStream(0);
				StringBuilder timestamp = new StringBuilder();
				timestamp.append(c).append(FIELD_SEPRATOR);
				out.write(new String(timestamp.toString()).getBytes());
				if (sid != null) {
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append(sid).append(FIELD_SEPRATOR);
					byte[] sidBytes = new String(stringBuilder.toString()).getBytes();
					if (TMACacheUtil.DEBUG) {
						Log.w(TMACacheUtil.LOG_TAG, "saveToCache key=" + key + ",sid= <hidden>");
					}
					out.write(sidBytes);
				}
				out.write(content, 0, content.length);

				// The new entry becomes visible to get only after commit; an exception before this
				// line returns false.
				editor.commit();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				if (TMACacheUtil.DEBUG) {
					Log.w(TMACacheUtil.LOG_TAG, "save failed key= " + key + ",value=" + content);
				}
				return false;
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
				}
			}
		}
		return true;
	}

	public  boolean isThisKeyExpired(TMCacheItem it) {
		if (it != null && mDiskLruCache != null) {
			// Keys containing "$" count as expired without reading the disk.
			if (it.key != null && it.key.contains("$")) {
				return true;
			}
			InputStream in = null;
			try {
				DiskLruCache.Snapshot snapshot = mDiskLruCache.get(it.key);
				if (snapshot == null) {
					/* 无此key在硬盘上 */
					return true;
				}
				in = snapshot.getInputStream(0);
				// Only the first 120 bytes are read, so the time, the separators and the session
				// id must fit within them.
				byte[] buffer = new byte[120];
				long fileSaveTime = 0;
				int modified = -1;
				modified = in.read(buffer);
				if (modified == -1) {
					if (TMACacheUtil.DEBUG) {
						Log.w(TMACacheUtil.LOG_TAG, "isThisKeyExpired read null buffer");
					}
				}
				String timeSegment = new String(buffer);
				int firstFieldIndex = timeSegment.indexOf(TMACacheMgr.FIELD_SEPRATOR);
				if (firstFieldIndex != -1) {
					// With no separator found, fileSaveTime stays 0 and the branches below return
					// false as having no expiry.
					fileSaveTime = Long.parseLong(timeSegment.substring(0, firstFieldIndex));
				}
				long c = System.currentTimeMillis();

				/* get sessionid */
				String sid_file = null;
				// The search starts just after the first separator; the text between the two
				// separators is the stored session id.
				int secondFieldIndex = timeSegment.indexOf(TMACacheMgr.FIELD_SEPRATOR, firstFieldIndex
						+ TMACacheMgr.FIELD_SEPRATOR.length());

				if (secondFieldIndex != -1) {
					sid_file = timeSegment.substring(firstFieldIndex + TMACacheMgr.FIELD_SEPRATOR.length(),
							secondFieldIndex);
				}

				boolean isUserLogin = false;
				TMAccountInfo accountInfo = null;
				if (am != null) {
					accountInfo = am.getAccountInfo();
					if (accountInfo != null && accountInfo.getSid() != null && accountInfo.getSid().length() > 0) {
						isUserLogin = true;
					}
				}
				String sid = null;
				if (isUserLogin) {
					sid = accountInfo.getSid();
				}
				if (TMACacheUtil.DEBUG) {
					Log.w(TMACacheUtil.LOG_TAG, "isThisKeyExpired item=" + it + ",fileTime=" + fileSaveTime + ",c="
							+ c + ",fileSid=" + (sid_file != null ? "<hidden>" : null) + ",isUserLogin="
							+ isUserLogin + ",sid=" + (sid != null ? "<hidden>" : null));
				}
				if (timeSegment.length() > 0) {
					// Example: an entry saved at 10,000 ms with expireSeconds 60 is expired once
					// the current time passes 70,000 ms.
					if (it.needSession) {
						if (firstFieldIndex != -1) {
							/* 带有有效期 */
							if (fileSaveTime + it.expireSeconds * 1000 < c) {
								/* expired */
								return true;
							} else {
								// Expired when a LOGOUT entry meets a logged-in user, or an entry
								// without LOGOUT (a session id, or none at all) meets a logged-out
								// user.
								if ("LOGOUT".equalsIgnoreCase(sid_file) == isUserLogin) {
									/* 过期了 */
									return true;
								} else {
									// When logged in, the stored session must match the current
									// one ignoring case; on a match, the file's save time is
									// copied into the item.
									if (isUserLogin) {
										if (sid != null && sid.equalsIgnoreCase(sid_file)) {
											/* 是同一个用户 */
											it.saveTime = fileSaveTime;
										} else {
											/* 不是同一个用户 */
											return true;
										}
									} else {
										it.saveTime = fileSaveTime;
									}
								}
							}
						} else {
							/* 不带有效期 */
							return false;
						}
					} else {
						// Without a session requirement, only the time limit applies.
						if (firstFieldIndex != -1) {
							/* 带有有效期 */
							if (fileSaveTime + it.expireSeconds * 1000 < c) {
								return true;
							} else {
								it.saveTime = fileSaveTime;
							}
						} else {
							/* 不带有效期 */
							return false;
						}
					}
				} else {
					/* 字符串为空 */
					return false;
				}

			} catch (IOException e) {
				// I/O errors fall through to the final return false, so the item counts as not
				// expired.
				e.printStackTrace();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {

				}

			}
		} else {
			// A null item, or a cache that was never opened, counts as expired.
			return true;
		}

		return false;
	}

}
