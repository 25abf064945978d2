package com.jalvano.nateng.circle.controller;

import com.jalvano.nateng.circle.model.commoncircle.CommonCircleListResponse;

/**
 * getCircleDataFailed covers a null body or a transport failure, not server errors.
 */
public interface CommonCircleView {
    void getCircleDataSuc(CommonCircleListResponse response);
    void getCircleDataFailed(String msg);
}
