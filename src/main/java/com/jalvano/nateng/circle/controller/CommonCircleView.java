package com.jalvano.nateng.circle.controller;

import com.jalvano.nateng.circle.model.commoncircle.CommonCircleListResponse;

/**
 * getCircleDataFailed covers a null body, a server error or a transport failure.
 */
public interface CommonCircleView {
    void getCircleDataSuc(CommonCircleListResponse response);
    void getCircleDataFailed(String msg);
}
