/*
 * Runs an app resource update as a chain of asynchronous steps. start checks its inputs, then
 * reads a local JSON config to decide whether the bundled project.zip must first be copied from
 * assets and unzipped into the project folder. It then fetches a server JSON config and compares
 * resource versions. When the server version is higher, it fetches a resource list, downloads each
 * file in turn with Aria and checks its MD5, writes a new local config, unzips every downloaded
 * archive over a temporary copy of the project folder, and renames that copy into place. Network
 * reads run on new threads and hand control back through operatorHandler, and every outcome is
 * posted to msgHandler, which calls the UpdateResListener.
 */
package com.jalvano.xapp.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvano.xapp.bean.Config;
import com.jalvano.xapp.bean.Res;
import com.jalvano.xapp.bean.UpdateMsg;
import com.jalvano.xapp.listener.CopyListener;
import com.jalvano.xapp.listener.UnzipListener;
import com.jalvano.xapp.listener.UpdateResListener;
import com.jalvano.xapp.utils.CommonUtils;
import com.jalvano.xapp.utils.FileUtils;
import com.jalvano.xapp.utils.Logg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class XUpdateOperator {
    /**
     * Asset name used both as the source inside assets and as the file name of its copy under
     * resFilePath.
     */
    private final String PROJECT = "project.zip";

    private Context context;
    private String serverConfigPath;
    private String resUpdatePath;
    private Config serverConfig; //服务器的配置文件
    private Gson gson;
    /**
     * Parsed from the JSON array at resUpdatePath; startDownload walks it by downloadIndex.
     */
    private List<Res> resList;
    /**
     * True when the bundled project.zip must be unpacked again: either no local config file exists
     * yet, or the installed version code is higher than the recorded one.
     */
    private boolean upzipRes;
    /**
     * Resource version from the local config, compared against the server's in compareConfig. With
     * no config file it keeps its default of 0, so any positive server version triggers a
     * download.
     */
    private float resVersion;
    private int clientVersion;

    private UpdateResListener updateResListener;
    /**
     * Volatile so that the double-checked locking in getOperator publishes a fully built instance.
     */
    private static volatile XUpdateOperator operator;

    public static XUpdateOperator getOperator(){
        if(operator == null){
            synchronized(XUpdateOperator.class){
                if(operator == null){
                    operator = new XUpdateOperator();
                }
            }
        }
        return operator;
    }

    /**
     * Public, so separate instances can be made besides the shared one from getOperator; each
     * keeps its own state and handlers.
     */
    public XUpdateOperator(){}

    /**
     * The context is used for the version code and for reading assets, so it must be set before
     * start.
     */
    public XUpdateOperator with(Context context){
        this.context = context;
        return this;
    }

    /**
     * If either path or the listener is missing, the method only logs and returns, and no listener
     * callback fires. gson is created here because every later step parses or writes with it, so
     * calling those steps directly without start would hit a null gson.
     */
    public void start(){
        if(TextUtils.isEmpty(serverConfigPath)){
            Logg.e("--------------服务器配置文件路径为空-------------------");
            return;
        }

        if(TextUtils.isEmpty(resUpdatePath)){
            Logg.e("--------------资源配置文件路径为空-------------------");
            return;
        }

        if(updateResListener == null){
            Logg.e("--------------请设置更新监听-------------------");
            return;
        }

        Logg.e("--------------开始流程-------------------");
        gson = new Gson();
        checkClientConfig();
    }

    public XUpdateOperator setServerConfigPath(String serverConfigPath) {
        this.serverConfigPath = serverConfigPath;
        return this;
    }

    public XUpdateOperator setResUpdatePath(String resUpdatePath){
        this.resUpdatePath = resUpdatePath;
        return this;
    }

    public XUpdateOperator setUpdateResListener(UpdateResListener updateResListener){
        this.updateResListener = updateResListener;
        return this;
    }

    /**
     * 检查本地配置文件
     */
    public void checkClientConfig(){
        //读取本地的配置文件，比较安装包的版本是否更新
        int appVersion = CommonUtils.getVersionCode(context);
        File clientConfigFile = new File(FileUtils.getInstance().clientConfigFilepath());
        if((clientConfigFile != null) && (clientConfigFile.exists())){
            try {
                FileInputStream fin = new FileInputStream(clientConfigFile);
                // Reads the whole file into a buffer sized by available() and decodes it with the
                // platform default charset.
                byte[] buffer = new byte[fin.available()];
                fin.read(buffer);
                fin.close();
                String configs = new String(buffer);
                Config config = gson.fromJson(configs, Config.class);
                // An empty file, such as the one created on first run and never written, parses to
                // null. That skips the unzip and leaves resVersion at its current value.
                if(config == null){
                    upzipRes = false;
                }else{
                    clientVersion = config.getAppversion();
                    resVersion = config.getResverison();
                    // Example: installed version code 5 and recorded 4 means the bundled project
                    // is unpacked again; 5 and 5 means it is kept.
                    if(appVersion > clientVersion){
                        upzipRes = true;
                    }else{
                        upzipRes = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendMsg(XUpdateState.ERR, new UpdateMsg.Builder().msgStr("读取本地配置文件出错").build());
                return;
            }
        }else{
            // First run: an empty config file is created and the bundled project is always
            // unpacked. The file stays empty until changeClientConfig writes to it.
            try {
                clientConfigFile.createNewFile();
                upzipRes = true;
            } catch (IOException e) {
                e.printStackTrace();
                sendMsg(XUpdateState.ERR, new UpdateMsg.Builder().msgStr("创建本地配置文件出错").build());
                return;
            }
        }
        Logg.e("upzipRes = " + upzipRes);
        unzipRes();
    }

    /**
     * Runs on a background thread started by unzipRes. It copies project.zip from assets to
     * resFilePath, unzips it into proPath, clears resPath, and only then continues to the server
     * check. A copy or unzip failure ends the run with ERR.
     */
    private Runnable copyAssets2SdRunnable = new Runnable() {
        @Override
        public void run() {
            FileUtils.getInstance().assets2Sd(context, PROJECT, FileUtils.getInstance().resFilePath(PROJECT), new CopyListener() {
                @Override
                public void copySuccess() {
                    Logg.e("资源工程里面的文件复制成功");
                    FileUtils.getInstance().unZipFolder(FileUtils.getInstance().resFilePath(PROJECT), FileUtils.getInstance().proPath(), new UnzipListener() {
                        @Override
                        public void UnzipSuccess() {
                            Logg.e("解压工程里面的资源文件成功");
                            try {
                                // Removes the copied zip; a failed delete is only printed and the
                                // flow continues.
                                FileUtils.getInstance().deleteAllFiles(new File(FileUtils.getInstance().resPath()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            checkResConfig();
                        }

                        @Override
                        public void UnzipFailed() {
                            sendMsg(XUpdateState.ERR, new UpdateMsg.Builder().msgStr("解压工程里面的资源文件出错").build());
                        }
                    });
                }

                @Override
                public void fileExists() {
                    // Reported as an error, so the run stops here rather than reusing the existing
                    // file.
                    sendMsg(XUpdateState.ERR, new UpdateMsg.Builder().msgStr("工程里面的文件已存在").build());
                }

                @Override
                public void copyFailed() {
                    sendMsg(XUpdateState.ERR, new UpdateMsg.Builder().msgStr("资源工程里面的文件复制出错").build());
                }
            });
        }
    };

    /**
     * 需要时复制并解压assets里的project.zip
     */
    public XUpdateOperator unzipRes(){
        // When no unpack is needed, the server check starts directly on the calling thread.
        if (upzipRes) {
            new Thread(copyAssets2SdRunnable).start();
        } else {
            checkResConfig();
        }
        return this;
    }

    /**
     * 检查资源包的版本
     */
    public void checkResConfig() {
        readServerConfig();
    }

    /**
     * 读取服务器的配置文件
     */
    public void readServerConfig(){
        // Fetches the server config on a new thread with 5-second connect and read timeouts. A
        // non-200 code or any exception reports ERR with the code or message. On success
        // serverConfig is set before message 0 posts compareConfig to operatorHandler's thread.
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {
                    final URL url = new URL(serverConfigPath);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        String str = convertStreamToString(is);
                        serverConfig = gson.fromJson(str, Config.class);
                        operatorHandler.sendEmptyMessage(0);
                    } else {
                        sendMsg(XUpdateState.ERR, new UpdateMsg.Builder().msgStr("读取服务器配置文件出现错误" + " : " + conn.getResponseCode()).build());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMsg(XUpdateState.ERR, new UpdateMsg.Builder().msgStr("读取服务器配置文件出现错误" + " : " + e.getMessage()).build());
                }
            }

        };
        thread.start();
    }

    /**
     * 开始比较两个配置
     */
    private void compareConfig(){
        // Example: local 1.0 and server 1.2 gives START and then the list fetch. With server 1.0,
        // nothing is downloaded.
        float sConfig = serverConfig.getResverison();
        Logg.e(resVersion + " === >> " + sConfig);
        if(sConfig > resVersion){
            sendNullMsg(XUpdateState.START);
            readServerRes();
        }else{
            File tempFile = null;
            try {
                tempFile = new File(FileUtils.getInstance().proTempPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // allEnd renames the temp project away on success, so a leftover temp folder runs the
            // unpack step again instead of reporting NONE.
            if((tempFile != null) && (tempFile.exists())){
                startOperateUpdateRes();
            }else{
                sendNullMsg(XUpdateState.NONE);
            }
        }
    }

    /**
     * 读取服务器的更新资源列表
     */
    public void readServerRes(){
        // Same request pattern as readServerConfig. The body is parsed as a JSON array of Res, and
        // message 1 starts the downloads.
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {
                    final URL url = new URL(resUpdatePath);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        String str = convertStreamToString(is);
                        resList = gson.fromJson(str, new TypeToken<List<Res>>(){}.getType());
                        operatorHandler.sendEmptyMessage(1);
                    } else {
                        sendMsg(XUpdateState.ERR, new UpdateMsg.Builder().msgStr("读取服务器更新文件出现错误" + " : " + conn.getResponseCode()).build());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMsg(XUpdateState.ERR, new UpdateMsg.Builder().msgStr("读取服务器更新文件出现错误" + " : " + e.getMessage()).build());
                }
            }

        };
        thread.start();
    }

    /**
     * Position in resList for the next download. Both indexes are reset to 0 on completion or
     * failure so the next run starts from the first item.
     */
    private int downloadIndex = 0;
    private int upzipIndex = 0;

    /**
     * Downloads one file at a time. Each MD5 match in onTaskComplete increments downloadIndex and
     * calls this again; past the end, the index is reset and the local config is rewritten. A null
     * or empty list reports ERR.
     */
    private void startDownload(){
        Logg.d("-----开始下载文件--------");
        if((resList != null) && (resList.size() > 0)){
            if(downloadIndex < resList.size()){
                Res res = resList.get(downloadIndex);
                String path = res.getPath();
                String fileMD5 = res.getMd5();
                // Example: ".../a/b.zip" gives "b.zip". A path with no "/" keeps the whole string,
                // since -1 + 1 = 0.
                String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                String saveFilePath = FileUtils.getInstance().resFilePath(fileName);
                Logg.e("下载Path = " + path + "  ,  保存路径是 = " + saveFilePath);

                downloadFile(path, fileMD5, fileName, saveFilePath);
            }else{
                downloadIndex = 0;
                Logg.e("下载完成 = ");
                changeClientConfig();
            }
        }else{
            sendMsg(XUpdateState.ERR, new UpdateMsg.Builder().msgStr("服务器更新资源列表为空").build());
        }
    }

    /**
     * Registers a new listener for each file, bound to that file's expected MD5 and save path,
     * before starting the download into savePath.
     */
    private void downloadFile(String downloadPath, final String md5, final String saveFileName, final String savePath){
        Aria.download(this)
                .addSchedulerListener(new MySchedulerListener(md5, savePath, saveFileName))
                .load(downloadPath)
                .setDownloadPath(savePath)
                .start();
    }

    /**
     * 改变客服端配置文件
     */
    private void changeClientConfig(){
        // Records the current app version and the server resource version so the next
        // compareConfig finds nothing newer. It is written before unpacking, so if unpacking
        // fails, only the leftover temp folder makes a later run retry it.
        Config config = new Config();
        config.setAppversion(CommonUtils.getVersionCode(context));
        config.setResverison(serverConfig.getResverison());
        String configStr = gson.toJson(config);
        Logg.e("configStr = " + configStr);
        FileUtils.getInstance().writeStrToFile(new File(FileUtils.getInstance().clientConfigFilepath()), configStr);

        startOperateUpdateRes();
    }

    /**
     * 准备操作升级资源，就是解压下载的更新压缩包
     */
    private void startOperateUpdateRes(){
        // Creates and empties the temp folder, then copies the current project into it. Archives
        // are unzipped over this full copy, and proPath stays untouched until allEnd. Any
        // IOException reports ERR.
        try {
            FileUtils.getInstance().createProTempFile();
            FileUtils.getInstance().deleteAllFiles(new File(FileUtils.getInstance().proTempPath()));
            FileUtils.getInstance().copyFolder(FileUtils.getInstance().proPath(), FileUtils.getInstance().proTempPath());
            startUnzipRes();
        } catch (IOException e) {
            e.printStackTrace();
            sendMsg(XUpdateState.ERR, new UpdateMsg.Builder().msgStr("开始解压压缩包是失败").build());
        }
    }

    /**
     * 开始解压
     */
    private void startUnzipRes(){
        // Every file found in resPath is treated as an archive, in the order getFilePaths returns
        // them; a null result reports ERR.
        List<String> resUpdatePaths = FileUtils.getInstance().getFilePaths(FileUtils.getInstance().resPath());
        if(resUpdatePaths != null){
            upZipRes(resUpdatePaths);
        }else{
            sendMsg(XUpdateState.ERR, new UpdateMsg.Builder().msgStr("Res里面没有资源包").build());
            Logg.e("------Res里面没有资源包----");
        }
    }

    /**
     * Walks the list through unzip callbacks: each success increments upzipIndex, posts PROGRESS,
     * and unzips the next archive. Example with 3 archives: PROGRESS 1/3, 2/3 and 3/3, then the
     * else branch.
     */
    private void upZipRes(final List<String> resUpdatePaths){
        if((resUpdatePaths != null) && (resUpdatePaths.size() > 0)){
            if(upzipIndex < resUpdatePaths.size()){
                final String path = resUpdatePaths.get(upzipIndex);
                FileUtils.getInstance().unZipFolder(path, FileUtils.getInstance().proTempPath(), new UnzipListener() {
                    @Override
                    public void UnzipSuccess() {
                        Logg.e("--------解压完成------" + path);
                        upzipIndex ++;
                        sendMsg(XUpdateState.PROGRESS, new UpdateMsg.Builder().p(upzipIndex).total(resUpdatePaths.size()).msgStr("正在解压").build());
                        upZipRes(resUpdatePaths);
                    }

                    @Override
                    public void UnzipFailed() {
                        // Reset so that a retry starts again from the first archive.
                        upzipIndex = 0;
                        Logg.e("--------解压失败------");
                        sendMsg(XUpdateState.ERR, new UpdateMsg.Builder().msgStr("解压" + path + "失败").build());
                    }
                });
            }else{
                Logg.e("--------全部解压完成------");
                upzipIndex = 0;
                try {
                    // The downloaded archives are removed once all are applied; a failed delete is
                    // only printed.
                    FileUtils.getInstance().deleteAllFiles(new File(FileUtils.getInstance().resPath()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                allEnd();
            }
        }
    }

    /**
     * Swaps the folders: clears the project folder, recreates it, then renames the temp copy onto
     * it. A false result from renameTo becomes an IOException and is reported as ERR; otherwise
     * END is posted.
     */
    private void allEnd(){
        try {
            FileUtils.getInstance().deleteAllFiles(new File(FileUtils.getInstance().proPath()));
            FileUtils.getInstance().createProFile();

            File tempProFile = new File(FileUtils.getInstance().proTempPath());
            File proFile = new File(FileUtils.getInstance().proPath());
            if(!tempProFile.renameTo(proFile)){
                throw new IOException("临时工程改名出错");
            }
            sendNullMsg(XUpdateState.END);
        } catch (IOException e) {
            e.printStackTrace();
            sendMsg(XUpdateState.ERR, new UpdateMsg.Builder().msgStr("临时工程改名出错").build());
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the operator, so
     * compareConfig and startDownload run there, and that thread must have a Looper.
     */
    Handler operatorHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 is sent by readServerConfig and 1 by readServerRes once their parsed results are
            // stored.
            switch (msg.what){
                case 0: //开始比较配置
                    compareConfig();
                    break;
                case 1: //开始下载
                    startDownload();
                    break;
            }
        }
    };

    /**
     * Translates state codes into listener calls on the constructing thread. msg.obj is null for
     * START, END and NONE, so only the PROGRESS and ERR branches read updateMsg.
     */
    Handler msgHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpdateMsg updateMsg = (UpdateMsg) msg.obj;
            switch (msg.what){
                case XUpdateState.START: //开始
                    updateResListener.updateStart();
                    break;
                case XUpdateState.PROGRESS: //进度
                    updateResListener.updateProgress(updateMsg.getP(), updateMsg.getTotal(), updateMsg.getMsgStr());
                    break;
                case XUpdateState.ERR: //出错
                    updateResListener.updateError(updateMsg.getMsgStr());
                    break;
                case XUpdateState.END: //结束
                    updateResListener.updateEnd();
                    break;
                case XUpdateState.NONE://没有资源需要更新
                    updateResListener.updateNone();
                    break;
            }
        }
    };

    /**
     * Used for states that carry no payload.
     */
    private void sendNullMsg(int state){
        Message msg = new Message();
        msg.what = state;
        msgHandler.sendMessage(msg);
    }

    /**
     * Can be called from the worker threads; the listener call itself runs when msgHandler handles
     * the message.
     */
    private void sendMsg(int state, UpdateMsg message){
        Message msg = new Message();
        msg.what = state;
        msg.obj = message;
        msgHandler.sendMessage(msg);
    }

    /**
     * Joins lines without separators, so line breaks are dropped, which leaves JSON intact. The
     * stream is closed in finally, and read errors are rethrown to the caller's catch, which
     * reports ERR.
     */
    private String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null){
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * One instance per file, holding that file's expected MD5 and its save location for the checks
     * on completion.
     */
    private class MySchedulerListener extends Aria.DownloadSchedulerListener {
        private String fileMD5;
        private String savePath;
        private String saveFileName;

        public MySchedulerListener(String fileMD5, String savePath, String saveFileName) {
            this.fileMD5 = fileMD5;
            this.savePath = savePath;
            this.saveFileName = saveFileName;
        }

        @Override
        public void onTaskStart(DownloadTask task) {
            Logg.e("-------开始下载--------" + task.getConvertFileSize());
        }

        @Override
        public void onTaskStop(DownloadTask task) {
            Logg.e("-------停止下载--------");
        }

        @Override
        public void onTaskCancel(DownloadTask task) {
            Logg.e("-------取消下载--------");
        }

        /**
         * Resets the download position and clears resPath so that no partial downloads remain,
         * then reports ERR naming the file.
         */
        @Override
        public void onTaskFail(DownloadTask task) {
            Logg.e("-------下载失败--------");
            downloadIndex = 0;
            try {
                FileUtils.getInstance().deleteAllFiles(new File(FileUtils.getInstance().resPath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            sendMsg(XUpdateState.ERR, new UpdateMsg.Builder().msgStr("下载" + saveFileName + "出错" + " : ").build());
        }

        @Override
        public void onTaskComplete(DownloadTask task) {
            Logg.e("-------下载完成--------");
            // The expected MD5 is lowercased before comparing it with the hash computed from the
            // saved file. A match advances to the next file; a mismatch resets the index, clears
            // resPath and reports ERR.
            String md5 = CommonUtils.getFileMD5(new File(savePath));
            Logg.e("本地的MD5 = " + md5 + " , 下载文件信息的MD5 = " + fileMD5);
            if(md5.equals(fileMD5.toLowerCase())){ //下载成功
                Logg.e("下载成功 = " + saveFileName);
                downloadIndex ++;
                // p counts finished files, for example 2 of 5 after the second successful check.
                sendMsg(XUpdateState.PROGRESS, new UpdateMsg.Builder().p(downloadIndex).total(resList.size()).msgStr("正在下载").build());
                startDownload();
            }else{ //下载md5值错误失败
                downloadIndex = 0;
                Logg.e("下载比较MD5值出错" + saveFileName);
                try {
                    FileUtils.getInstance().deleteAllFiles(new File(FileUtils.getInstance().resPath()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                sendMsg(XUpdateState.ERR, new UpdateMsg.Builder().msgStr("下载" + saveFileName + "的MD5值出错").build());
            }
        }

        @Override
        public void onTaskRunning(DownloadTask task) {
            Logg.e("-------下载进度--------" + task.getConvertSpeed() + "  ,  " + task.getPercent() + "%");
        }
    }
}
