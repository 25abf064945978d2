/*
 * Holds a page of articles as a total count and an ArticleEntity list, on top of the BaseResponse
 * fields. The list stays null until set, and toString prints both fields.
 */
package com.jalvano.nateng.circle.model;

import com.jalvano.nateng.base.BaseResponse;

import java.util.ArrayList;

public class ArticleListResponse extends BaseResponse {
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    private ArrayList<ArticleEntity> list;

    public ArrayList<ArticleEntity> getList() {
        return list;
    }

    public void setList(ArrayList<ArticleEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ArticleListResponse{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }
}
