/*
 * Lazily created singleton that prepares the XApp folder, reports whether web resources are
 * packaged, and starts resource update checks. setXPath and checkUpdateRes return this so they can
 * be chained.
 */
package com.jalvano.xapp.base;

import android.content.Context;
import android.text.TextUtils;

import com.jalvano.xapp.listener.UpdateResListener;
import com.jalvano.xapp.update.XUpdateOperator;
import com.jalvano.xapp.utils.FileUtils;
import com.jalvano.xapp.utils.XException;

/**
 * XApp初始化配置。
 */
public class XConfig {
    private static volatile XConfig instance;


    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static XConfig getInstance() {
        if(instance==null){
            synchronized (XConfig.class){
                if(instance==null){
                    instance=new XConfig();
                }
            }
        }
        return instance;
    }

    /**
     *设置XApp路径
     *@param XPATH XApp文件夹路径
     *
     * */
    public XConfig setXPath(String XPATH){
        // A null or empty path throws before any folder is created.
        if(TextUtils.isEmpty(XPATH)){
            throw new XException("请设置文件夹路径");
        }
        FileUtils.getInstance().createFile(XPATH);
        return this;
    }

    /**
     * 当前Apk是否包含网页资源
     * */
    public boolean hasWebResourse(){
        return FileUtils.getInstance().parentFileExists("config.json");
    }


    /**
     * 检查更新资源
     *@param context 上下文。
     *@param Url json配置路径
     *@param zipUrl zip压缩包路径
     *
     * */
    public XConfig checkUpdateRes(Context context,String Url,String zipUrl,UpdateResListener updateResListener){
        // Context, config URL, zip URL and listener are set on the shared operator first, and
        // start is called last so it runs with all of them.
        XUpdateOperator.getOperator().with(context).setServerConfigPath(Url).setResUpdatePath(zipUrl).setUpdateResListener(updateResListener).start();
        return this;
    }
}
