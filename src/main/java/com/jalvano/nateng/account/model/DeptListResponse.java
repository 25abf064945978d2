/*
 * Carries a department list result: total and list are set independently through their setters, so
 * nothing makes total match list.size(), and toString prints the list through ArrayList's own
 * formatting, or null when it was never set.
 */
package com.jalvano.nateng.account.model;

import com.jalvano.nateng.base.BaseResponse;

import java.util.ArrayList;

public class DeptListResponse extends BaseResponse{
    private int total;
    private ArrayList<DeptEntity> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<DeptEntity> getList() {
        return list;
    }

    public void setList(ArrayList<DeptEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "DeptListResponse{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }
}
