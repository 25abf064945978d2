/*
 * Holds one page of institute search results: total and list come straight from the response, and
 * each Institute entry carries only an id and a name.
 */
package com.jalvano.nateng.account.model;

import com.jalvano.nateng.base.BaseResponse;
import java.io.Serializable;
import java.util.List;

/**
 * A page of GET Institute/Search.
 */
public class InstituteEntiy extends BaseResponse {
    private int total;
    private List<Institute> list;

    public int getTotal() {
        return total;
    }

    public List<Institute> getList() {
        return list;
    }

    /**
     * Implements Serializable, which lets a single entry be passed on as an Intent extra.
     */
    public static class Institute implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
