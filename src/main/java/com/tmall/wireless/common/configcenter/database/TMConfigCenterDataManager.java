/*
 * Resolves config modules in three places: first an LRU cache, then the SQLite database through
 * TMConfigCenterDatabaseManager, and last a map read from a local file. The local file is used
 * only while the database was last found to hold no module. The class also keeps the file_config
 * table in step with the file list from TMConfigUtils. New or newer entries are marked as not
 * downloaded and queued to a TMConfigFileDownloadManager, and they are marked downloaded when that
 * manager calls onFileDownloadUpdated. getModuleItem runs init itself, and after shutdown every
 * lookup returns null.
 */
package com.tmall.wireless.common.configcenter.database;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tmall.wireless.common.configcenter.file.IDownloadObserver;
import com.tmall.wireless.common.configcenter.file.TMConfigFile;
import com.tmall.wireless.common.configcenter.file.TMConfigFileDownloadManager;
import com.tmall.wireless.common.configcenter.file.TMConfigFileManager;
import com.tmall.wireless.common.configcenter.file.TMLocalConfig;
import com.tmall.wireless.common.configcenter.network.mtop.TMFetchConfigResponseDataModule;
import com.tmall.wireless.common.configcenter.utils.TMConfigUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TMConfigCenterDataManager implements IDownloadObserver {
    private Context context;
    private String localFileName;
    /**
     * Holds modules already read from the database, up to 30 entries; it is created lazily by init
     * and dropped by shutdown.
     */
    private TMConfigCenterCacheManager<String, TMFetchConfigResponseDataModule> moduleLruCache;
    private TMConfigFileDownloadManager downloadManager;
    /**
     * Modules parsed from the local file; getModuleItem reads them only while isDatabaseEmpty is
     * true.
     */
    private Map<String, TMFetchConfigResponseDataModule> localModuleCache;
    public TMConfigCenterDatabaseManager databaseManager;
    private TMLocalConfig localConfig;
    private Object lockObject;
    /**
     * Starts true; init and setDataLoadSuccess refresh it from the database, and once it is false
     * init stops re-reading the local file.
     */
    private boolean isDatabaseEmpty;

    /**
     * Leaves databaseManager null, so getModuleItem returns null and the file methods do nothing.
     */
    public TMConfigCenterDataManager() {
        lockObject = new Object();
    }

    /**
     * The database of the given context; the local file is read on the first lookup while the
     * database holds no module.
     */
    public TMConfigCenterDataManager(Context context, String localFileName) {
        this();
        this.context = context;
        this.localFileName = localFileName;
        this.databaseManager = new TMConfigCenterDatabaseManager(context);
        this.isDatabaseEmpty = true;
    }

    /**
     * While the database was last found empty, each call re-reads the local file and checks the
     * database again under lockObject. Once a module is stored and the check returns false, later
     * calls only make sure the LRU cache exists.
     */
    public void init(Context appContext) {
        synchronized (lockObject) {
            if (isDatabaseEmpty) {
                localConfig = new TMLocalConfig(appContext, localFileName);
                localModuleCache = localConfig.getLocalData();
                isDatabaseEmpty = databaseManager.isDatabaseEmpty();
            }
            if (null == moduleLruCache) {
                moduleLruCache = new TMConfigCenterCacheManager<>();
            }
        }
    }

    /**
     * Each step checks for null before releasing, so a second call finds nothing left to close.
     */
    public void shutdown() {
        if (null != context) {
            context = null;
        }
        if (null != localConfig) {
            localConfig = null;
        }
        if (null != databaseManager) {
            databaseManager.destroy();
            databaseManager = null;
        }
        if (null != downloadManager) {
            downloadManager.removeDownloadObserver(this);
        }
        if (null != moduleLruCache) {
            moduleLruCache.clearAllCache();
            moduleLruCache = null;
        }
        if (null != localModuleCache) {
            localModuleCache.clear();
            localModuleCache = null;
        }
    }

    public TMFetchConfigResponseDataModule getModuleItem(String moduleName) {
        // After shutdown there is no database to read, so the lookup returns null.
        if (null == databaseManager) {
            return null;
        }
        init(context);
        TMFetchConfigResponseDataModule module = null;
        if (null != moduleLruCache) {
            module = getModuleItemFromCache(moduleName);
        }
        if (null == module) {
            module = databaseManager.getModuleItemFromDatabase(moduleName);
            if (null != module) {
                // Caching the hit lets the next lookup for this name skip the database query.
                moduleLruCache.addLruCache(moduleName, module);
            }
        }
        // The local file is only a fallback: once the database holds any module, a name missing
        // from it returns null rather than the file's copy.
        if (null == module && isDatabaseEmpty) {
            // Get data from local file.
            return localModuleCache.get(moduleName);
        }
        return module;
    }

    private TMFetchConfigResponseDataModule getModuleItemFromCache(String moduleName) {
        TMFetchConfigResponseDataModule module = null;
        if (null != moduleLruCache) {
            module = moduleLruCache.getLruCache(moduleName);
        }
        return module;
    }

    /**
     * A stored row with a lower version is replaced and its download flag reset to 0 so that it is
     * fetched again, and an unknown name is inserted as given. Example: stored version 2 and
     * incoming 3 replaces the row with isDownload 0, while incoming 2 leaves it unchanged.
     */
    public void updateConfigFile(@NonNull List<TMConfigFile> fileList) {
        for (TMConfigFile configFile : fileList) {
            if (null == databaseManager) {
                continue;
            }
            TMConfigFile file = databaseManager.retrieveFile(configFile.name);
            if (null != file) {
                if (configFile.version > file.version) {
                    configFile.isDownload = 0;
                    databaseManager.updateFile(configFile);
                }
            } else {
                databaseManager.addFile(configFile);
            }
        }
    }

    private void setFileDownloadSuccessful(@NonNull String filename) {
        if (null == databaseManager) {
            return;
        }
        TMConfigFile file = databaseManager.retrieveFile(filename);
        if (null != file) {
            // A flag of 1 keeps the file out of getNotDownloadFiles, so it is not queued again.
            file.isDownload = 1;
            databaseManager.updateFile(file);
        }
    }

    private void setFileDownloadFailed(@NonNull String filename) {
        if (null == databaseManager) {
            return;
        }
        TMConfigFile file = databaseManager.retrieveFile(filename);
        if (null != file) {
            file.isDownload = 0;
            databaseManager.updateFile(file);
        }
    }

    /**
     * Rows whose download flag is 0 are the ones downloadAddFiles hands to the download manager.
     */
    public LinkedList<TMConfigFile> getNotDownloadFiles() {
        LinkedList<TMConfigFile> downloadFiles = new LinkedList<>();
        if (null != databaseManager) {
            List<TMConfigFile> files = databaseManager.getAllFiles();
            for (TMConfigFile file : files) {
                if (file.isDownload == 0) {
                    downloadFiles.add(file);
                }
            }
        }
        return downloadFiles;
    }

    /**
     * A row whose name is absent from getDownloadFileList is reset to not downloaded, and a row
     * missing from the current file config is deleted from the table and returned. The result is
     * an empty list when either list is null.
     */
    public List<TMConfigFile> getIllegalFiles() {
        List<TMConfigFile> illegalFileList = new ArrayList<>();
        if (null != databaseManager) {
            List<TMConfigFile> localFileList = databaseManager.getAllFiles();
            List<TMConfigFile> configFileList = TMConfigUtils.getFileConfig();
            List<String> downloadList = TMConfigFileManager.getDownloadFileList(context);
            if (null != downloadList && null != localFileList) {
                for (int i = 0; i < localFileList.size(); i++) {
                    if (!TMConfigFileManager.isFileNameInList(localFileList.get(i), downloadList)) {
                        setFileDownloadFailed(localFileList.get(i).name);
                    }
                    if (!TMConfigFileManager.isFileInList(localFileList.get(i), configFileList)) {
                        illegalFileList.add(localFileList.get(i));
                        databaseManager.deleteFile(localFileList.get(i).name);
                    }
                }
            }
        }
        return illegalFileList;
    }

    @Override
    public void onFileDownloadUpdated(String fileName) {
        setFileDownloadSuccessful(fileName);
    }

    /**
     * Keeping the subject lets shutdown unregister this observer from it.
     */
    public void setDownloadSubject(TMConfigFileDownloadManager downloadSubject) {
        downloadManager = downloadSubject;
        downloadSubject.registerDownloadObserver(this);
    }

    public void cleanLruCache() {
        if (null != moduleLruCache) {
            moduleLruCache.clearAllCache();
        }
    }

    /**
     * The flag is rechecked only on success; once data lands in the database it turns false and
     * lookups stop falling back to the local file.
     */
    public void setDataLoadSuccess(boolean isDataLoadSuccess) {
        if (isDataLoadSuccess && null != databaseManager) {
            isDatabaseEmpty = databaseManager.isDatabaseEmpty();
        }
    }

    /**
     * First syncs the table with the configured file list so that new or newer files carry flag 0.
     * It then starts a fresh download manager only when at least one file still needs downloading.
     */
    public void downloadAddFiles() {
        // check files need download.
        List<TMConfigFile> fileConfig = TMConfigUtils.getFileConfig();
        updateConfigFile(fileConfig);
        LinkedList<TMConfigFile> downloadFiles = getNotDownloadFiles();
        if (null != downloadFiles && downloadFiles.size() > 0) {
            // download add-on files.
            TMConfigFileDownloadManager manager = new TMConfigFileDownloadManager(context);
            setDownloadSubject(manager);
            manager.setDownloadList(downloadFiles);
            manager.setDownloadPath(TMConfigFileManager.getDownloadDir(context));
            manager.startDownloadFiles();
        }
    }
}
