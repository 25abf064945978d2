/*
 * Holds one page of topics from CommonCircleController.getContentList, as a total count and a list
 * of CommCircleEntity; the list is null until set.
 */
package com.jalvano.nateng.circle.model.commoncircle;

import com.jalvano.nateng.base.BaseResponse;

import java.util.ArrayList;

public class CommonCircleListResponse extends BaseResponse {
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    private ArrayList<CommCircleEntity> list;

    public ArrayList<CommCircleEntity> getList() {
        return list;
    }

    public void setList(ArrayList<CommCircleEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "CircleListResponse{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }
}
