// Stand-in for the saitron base library's error-handler callback.
package com.hbsc.saitronsdk.utils.errparse;

public interface ShowParseValue {
    void showValue(String value);
}
