/*
 * Page of the doctor's own studios: a total plus a list of DocCircle entries, each carrying an id
 * and a name.
 */
package com.jalvano.nateng.circle.model;

import com.jalvano.nateng.base.BaseResponse;
import java.io.Serializable;
import java.util.List;

/**
 * The doctor's own studios from GET Coterie/query.
 */
public class DoctorsCirclesEntity extends BaseResponse {
    private int total;
    private List<DocCircle> list;

    public int getTotal() {
        return total;
    }

    public List<DocCircle> getList() {
        return list;
    }

    /**
     * Implements Serializable, so a single studio can be put into an Intent extra.
     */
    public static class DocCircle implements Serializable {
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
