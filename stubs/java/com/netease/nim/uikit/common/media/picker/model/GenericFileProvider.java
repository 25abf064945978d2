// Stand-in for the IM UIKit's file provider: the support FileProvider under the UIKit's class name.
package com.netease.nim.uikit.common.media.picker.model;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
