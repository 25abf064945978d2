/*
 * Holds a page of circles as a total count and a CircleEntity list, on top of the BaseResponse
 * fields. The list stays null until set, and toString prints both fields.
 */
package com.jalvano.nateng.circle.model;

import com.jalvano.nateng.base.BaseResponse;

import java.util.ArrayList;

public class CircleListResponse extends BaseResponse {
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    private ArrayList<CircleEntity> list;

    public ArrayList<CircleEntity> getList() {
        return list;
    }

    public void setList(ArrayList<CircleEntity> list) {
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
