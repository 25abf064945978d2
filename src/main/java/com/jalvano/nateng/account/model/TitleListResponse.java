/*
 * Same shape as DeptListResponse but for TitleEntity items: total and list are set separately, so
 * total is never checked against list.size(), and toString shows null for a list never set.
 */
package com.jalvano.nateng.account.model;

import com.jalvano.nateng.base.BaseResponse;

import java.util.ArrayList;

public class TitleListResponse extends BaseResponse {

    private int total;
    private ArrayList<TitleEntity> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<TitleEntity> getList() {
        return list;
    }

    public void setList(ArrayList<TitleEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "TitleListResponse{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }
}
