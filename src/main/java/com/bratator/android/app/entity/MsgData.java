package com.bratator.android.app.entity;

import com.alibaba.fastjson.JSONArray;

/**
 * One page of a list response. list stays a fastjson JSONArray, so its toString() is JSON
 * that both fastjson and Gson callers re-parse.
 */
public class MsgData {
    private Integer total;
    private Integer nextPage;
    private JSONArray list;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getNextPage() {
        return nextPage;
    }

    public void setNextPage(Integer nextPage) {
        this.nextPage = nextPage;
    }

    public JSONArray getList() {
        return list;
    }

    public void setList(JSONArray list) {
        this.list = list;
    }
}
