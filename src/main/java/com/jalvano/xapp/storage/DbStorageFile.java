/*
 * Maps each key to one file by URL-encoding it and adding .pt, so listing the folder and decoding
 * the names gives the keys back. Writes go to a .tmp file that is renamed over the old one only
 * after the whole object was serialized, so a serialization failure leaves the previous file in
 * place. Every public method is synchronized on the instance, and they share one Kryo and one
 * folder. When the folder is missing, reads give null, an empty key list or -1 instead of an
 * error.
 */
package com.jalvano.xapp.storage;

import android.content.Context;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.serializers.CompatibleFieldSerializer;

import org.objenesis.strategy.StdInstantiatorStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 以文件保存的存储层：files/dbName/ 下每个key一个文件，内容是用Kryo写入的PaperTable。
 */
public class DbStorageFile implements Storage {
    private static final String SUFFIX = ".pt";

    private final File dbDir;
    private final Kryo kryo;

    public DbStorageFile(Context context, String dbName, HashMap<Class, Serializer> serializers) {
        dbDir = new File(context.getFilesDir(), dbName);
        kryo = createKryo(serializers);
    }

    private Kryo createKryo(HashMap<Class, Serializer> serializers) {
        Kryo kryo = new Kryo();
        // Without reference tracking, an object reachable twice is written twice and read back as
        // two separate copies.
        kryo.setReferences(false);
        // CompatibleFieldSerializer writes field names with the data, so classes that gained or
        // lost fields can still read older files.
        kryo.setDefaultSerializer(CompatibleFieldSerializer.class);
        // The fallback strategy lets Kryo create classes that have no no-argument constructor.
        kryo.setInstantiatorStrategy(new Kryo.DefaultInstantiatorStrategy(new StdInstantiatorStrategy()));
        // 没有无参构造或不可修改的集合按ArrayList读回
        NoArgCollectionSerializer collectionSerializer = new NoArgCollectionSerializer();
        // These JDK collection classes are not public, so their runtime classes are taken from
        // sample instances.
        List<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        kryo.addDefaultSerializer(Arrays.asList("a").getClass(), collectionSerializer);
        kryo.addDefaultSerializer(list.subList(0, 1).getClass(), collectionSerializer);
        kryo.addDefaultSerializer(Collections.unmodifiableList(list).getClass(), collectionSerializer);
        kryo.addDefaultSerializer(Collections.unmodifiableCollection(list).getClass(), collectionSerializer);
        // Serializers supplied by the caller are registered after the built-in collection ones.
        if (serializers != null) {
            for (Map.Entry<Class, Serializer> entry : serializers.entrySet()) {
                kryo.addDefaultSerializer(entry.getKey(), entry.getValue());
            }
        }
        return kryo;
    }

    private File keyFile(String key) {
        try {
            // Example: key user/1 becomes the file user%2F1.pt, and a space becomes +, so slashes
            // in a key never create subfolders; getAllKeys decodes the names back.
            return new File(dbDir, URLEncoder.encode(key, "UTF-8") + SUFFIX);
        } catch (UnsupportedEncodingException e) {
            throw new DbException("key无法编码: " + key, e);
        }
    }

    private void ensureDir() {
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists.
        if (!dbDir.isDirectory() && !dbDir.mkdirs()) {
            throw new DbException("无法创建存储目录: " + dbDir);
        }
    }

    @Override
    public synchronized <E> void insert(String key, E value) {
        ensureDir();
        File file = keyFile(key);
        File temp = new File(file.getPath() + ".tmp");
        try {
            Output output = new Output(new FileOutputStream(temp));
            try {
                // The value is wrapped in PaperTable, and select returns its mContent. A stored
                // null reads back the same as a missing key; exist tells the two apart.
                kryo.writeObject(output, new PaperTable<>(value));
            } finally {
                output.close();
            }
        } catch (Exception e) {
            temp.delete();
            throw new DbException("保存" + key + "失败", e);
        }
        // Read as (the old file exists and cannot be deleted) or (the rename failed). The old file
        // is removed first because File.renameTo may not replace an existing target on every
        // platform.
        if (file.exists() && !file.delete() || !temp.renameTo(file)) {
            temp.delete();
            throw new DbException("保存" + key + "失败");
        }
    }

    @Override
    public synchronized void deleteIfExists(String key) {
        File file = keyFile(key);
        if (file.exists() && !file.delete()) {
            throw new DbException("删除" + key + "失败");
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <E> E select(String key) {
        File file = keyFile(key);
        // A missing file, a folder with that name, or a missing dbDir all give null rather than an
        // error.
        if (!file.isFile()) {
            return null;
        }
        try {
            Input input = new Input(new FileInputStream(file));
            try {
                // The cast to E is unchecked, so a caller expecting the wrong type fails at its
                // own assignment, not here.
                PaperTable<E> table = kryo.readObject(input, PaperTable.class);
                return table.mContent;
            } finally {
                input.close();
            }
        } catch (Exception e) {
            throw new DbException("读取" + key + "失败", e);
        }
    }

    @Override
    public synchronized <E> List<E> selectLike(String keyword) {
        List<E> values = new ArrayList<>();
        // Keys are visited in the sorted order getAllKeys returns, and values read as null are
        // left out.
        for (String key : getAllKeys()) {
            if (keyword == null || key.contains(keyword)) {
                E value = select(key);
                if (value != null) {
                    values.add(value);
                }
            }
        }
        return values;
    }

    @Override
    public synchronized List<String> getAllKeys() {
        List<String> keys = new ArrayList<>();
        String[] names = dbDir.list();
        if (names == null) {
            return keys;
        }
        // Names are sorted in their encoded form, so keys with percent-encoded characters sort by
        // that encoding.
        Arrays.sort(names);
        for (String name : names) {
            // Only .pt names count, so a .pt.tmp file left by an interrupted insert is not listed.
            if (name.endsWith(SUFFIX)) {
                try {
                    keys.add(URLDecoder.decode(name.substring(0, name.length() - SUFFIX.length()), "UTF-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // A name that fails to decode is logged and skipped instead of failing the
                    // whole listing.
                    e.printStackTrace();
                }
            }
        }
        return keys;
    }

    @Override
    public synchronized boolean exist(String key) {
        return keyFile(key).isFile();
    }

    @Override
    public synchronized void destroy() {
        if (!deleteAll(dbDir)) {
            throw new DbException("无法删除存储目录: " + dbDir);
        }
    }

    /**
     * Children are deleted first because File.delete removes only empty folders. A child that
     * cannot be deleted shows up only as its parent failing, and true is also returned when the
     * file was already gone.
     */
    private boolean deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * 上次写入该key的时间（毫秒），不存在时为-1
     */
    @Override
    public synchronized long lastModified(String key) {
        File file = keyFile(key);
        // The time comes from the file system. Since insert renames a freshly written file, it is
        // roughly the time of the last insert.
        return file.isFile() ? file.lastModified() : -1;
    }
}
