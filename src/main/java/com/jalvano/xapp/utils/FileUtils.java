/*
 * Lazily created singleton whose rootPath, set by createFile, is the base of every path getter.
 * Those getters throw XException until it is set, while parentFileExists just answers false. Some
 * getters create their folder as a side effect; the others only build a path. Deleting and copying
 * folders throw IOException, whereas assets2Sd and unZipFolder catch I/O errors, log them and
 * report the outcome through their listener.
 */
package com.jalvano.xapp.utils;

import android.content.Context;

import com.jalvano.xapp.listener.CopyListener;
import com.jalvano.xapp.listener.UnzipListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * XApp文件夹：根目录（setXPath）下有 pro/（当前网页工程）、proTemp/（正在生成的新工程）、
 * res/（下载的更新包）、cache/（WebView缓存）和 config.json（本地配置）。
 */
public class FileUtils {
    private static final String PRO = "pro";
    private static final String PRO_TEMP = "proTemp";
    private static final String RES = "res";
    private static final String CACHE = "cache";
    private static final String CLIENT_CONFIG = "config.json";

    private static FileUtils instance;
    /**
     * Stays null until createFile is called, and is shared by every caller of the singleton.
     */
    private String rootPath;

    public static FileUtils getInstance() {
        if (instance == null) {
            synchronized (FileUtils.class) {
                if (instance == null) {
                    instance = new FileUtils();
                }
            }
        }
        return instance;
    }

    private FileUtils() {
    }

    /**
     * 设置并创建XApp根目录
     */
    public boolean createFile(String path) {
        File root = new File(path);
        // The path is kept even when the folder cannot be created, so later getters can return
        // paths under a missing folder.
        rootPath = root.getAbsolutePath();
        return root.isDirectory() || root.mkdirs();
    }

    private String root() {
        if (rootPath == null) {
            throw new XException("请设置文件夹路径");
        }
        return rootPath;
    }

    /**
     * 根目录下是否有该文件
     */
    public boolean parentFileExists(String fileName) {
        // Unlike the getters below, a missing root gives false instead of an exception.
        return rootPath != null && new File(rootPath, fileName).exists();
    }

    public String clientConfigFilepath() {
        return new File(root(), CLIENT_CONFIG).getAbsolutePath();
    }

    public String proPath() {
        return new File(root(), PRO).getAbsolutePath();
    }

    public String proTempPath() {
        return new File(root(), PRO_TEMP).getAbsolutePath();
    }

    public String resPath() {
        return new File(root(), RES).getAbsolutePath();
    }

    public String cachePath() {
        File cache = new File(root(), CACHE);
        // The result of mkdirs is ignored, so the path is returned even if the folder could not be
        // made.
        cache.mkdirs();
        return cache.getAbsolutePath();
    }

    /**
     * res/下的文件路径，需要时创建res/
     */
    public String resFilePath(String fileName) {
        File res = new File(resPath());
        res.mkdirs();
        return new File(res, fileName).getAbsolutePath();
    }

    /**
     * 工程里文件的路径，不以"/"开头（调用者会加上"file:///"）
     */
    public String proFilePath(String relativePath) {
        String path = proPath();
        // Example: with root /data/x, "/index.html" loses its slash and the path becomes
        // /data/x/pro/index.html. The loop below then strips the leading slash, giving
        // data/x/pro/index.html. A null or empty relative path gives data/x/pro.
        while (relativePath != null && relativePath.startsWith("/")) {
            relativePath = relativePath.substring(1);
        }
        if (relativePath != null && relativePath.length() > 0) {
            path = path + "/" + relativePath;
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    public void createProTempFile() throws IOException {
        mkdirs(new File(proTempPath()));
    }

    public void createProFile() throws IOException {
        mkdirs(new File(proPath()));
    }

    private void mkdirs(File dir) throws IOException {
        // A plain file already at that path makes mkdirs fail, and this is reported as an
        // IOException.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("创建文件夹失败: " + dir);
        }
    }

    /**
     * 删除文件或文件夹（连同里面的全部文件），不存在时不做任何事
     */
    public void deleteAllFiles(File file) throws IOException {
        if (file == null || !file.exists()) {
            return;
        }
        // Folder contents go first because File.delete removes only empty folders. A folder that
        // cannot be listed is not reported here; its own delete fails instead.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteAllFiles(child);
                }
            }
        }
        // A false return from delete is only an error when the file is still there.
        if (!file.delete() && file.exists()) {
            throw new IOException("删除失败: " + file);
        }
    }

    /**
     * 把整个文件夹复制到目标文件夹
     */
    public void copyFolder(String fromPath, String toPath) throws IOException {
        File from = new File(fromPath);
        if (!from.isDirectory()) {
            throw new IOException("文件夹不存在: " + fromPath);
        }
        // copy merges into any existing target: files of the same name are overwritten, and other
        // files already there are left alone.
        copy(from, new File(toPath));
    }

    private void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            mkdirs(to);
            File[] children = from.listFiles();
            // A null listing means the folder could not be read. This is reported rather than
            // treated as empty, though siblings copied earlier stay copied.
            if (children == null) {
                throw new IOException("无法读取文件夹: " + from);
            }
            for (File child : children) {
                copy(child, new File(to, child.getName()));
            }
        } else {
            InputStream in = new FileInputStream(from);
            try {
                // writeStream never closes its input stream, so the caller that opened it closes
                // it here.
                writeStream(in, to);
            } finally {
                in.close();
            }
        }
    }

    private void writeStream(InputStream in, File to) throws IOException {
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
        }
    }

    /**
     * 文件夹里全部文件的路径（按名称排序）；文件夹不存在或没有文件时为null
     */
    public List<String> getFilePaths(String dirPath) {
        // listFiles gives null when the path is not a folder or cannot be read.
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            if (file.isFile()) {
                paths.add(file.getAbsolutePath());
            }
        }
        // Also null when the folder holds only subfolders, since those are skipped above.
        return paths.isEmpty() ? null : paths;
    }

    public boolean writeStrToFile(File file, String str) {
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // The whole file is replaced with str in UTF-8, and an IOException is logged and
            // turned into false.
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                writer.write(str);
            } finally {
                writer.close();
            }
            return true;
        } catch (IOException e) {
            Logg.e("写入文件失败: " + file + " , " + e.getMessage());
            return false;
        }
    }

    /**
     * 把assets里的文件复制到targetPath；目标已存在且无法替换时回调fileExists
     */
    public void assets2Sd(Context context, String assetName, String targetPath, CopyListener listener) {
        File target = new File(targetPath);
        // An existing folder, or a file that cannot be deleted, is left alone and reported through
        // fileExists. An existing file that can be deleted is deleted before copying, so a failed
        // copy leaves nothing at targetPath.
        if (target.exists() && (target.isDirectory() || !target.delete())) {
            listener.fileExists();
            return;
        }
        boolean ok = false;
        // The copy goes to a .tmp file that is then renamed onto the target, so the target name
        // appears only once the copy is complete.
        File temp = new File(targetPath + ".tmp");
        InputStream in = null;
        try {
            File parent = target.getParentFile();
            if (parent != null) {
                mkdirs(parent);
            }
            in = context.getAssets().open(assetName);
            writeStream(in, temp);
            ok = temp.renameTo(target);
        } catch (IOException e) {
            Logg.e("复制assets文件失败: " + assetName + " , " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            // Any failure, including a failed rename, removes the temporary file.
            if (!ok) {
                temp.delete();
            }
        }
        // The listener is called only after the asset stream is closed, with exactly one of
        // copySuccess or copyFailed.
        if (ok) {
            listener.copySuccess();
        } else {
            listener.copyFailed();
        }
    }

    /**
     * 把zip解压到outDir（覆盖同名文件）
     */
    public void unZipFolder(String zipPath, String outDir, UnzipListener listener) {
        // ok is set only after every entry was written; on failure the entries already written
        // stay in outDir.
        boolean ok = false;
        ZipInputStream zin = null;
        try {
            File out = new File(outDir);
            mkdirs(out);
            zin = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File file = new File(out, entry.getName());
                if (entry.isDirectory()) {
                    mkdirs(file);
                } else {
                    // Parent folders are made for each file because a zip need not list its folder
                    // entries.
                    mkdirs(file.getParentFile());
                    // ZipInputStream reports end of stream at the end of the current entry, so
                    // writeStream copies one entry and leaves zin open for the next.
                    writeStream(zin, file);
                }
                zin.closeEntry();
            }
            ok = true;
        } catch (IOException e) {
            Logg.e("解压失败: " + zipPath + " , " + e.getMessage());
        } finally {
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException ignored) {
                }
            }
        }
        // As in assets2Sd, the listener hears the outcome only after the zip stream is closed.
        if (ok) {
            listener.UnzipSuccess();
        } else {
            listener.UnzipFailed();
        }
    }
}
