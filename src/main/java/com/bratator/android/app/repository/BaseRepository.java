package com.bratator.android.app.repository;

import com.google.gson.Gson;

/**
 * 数据仓库层基类
 */
public class BaseRepository {
    
    /**
     * One instance per repository, used by every method in it; Gson is thread-safe, so concurrent
     * response callbacks can share it.
     */
    protected final Gson gson = new Gson();
}
