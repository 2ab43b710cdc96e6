package com.bratator.android.app.repository;

import com.bratator.android.app.entity.Msg;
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

    /**
     * Parses a reply into Msg; an unparseable reply gives null, as an empty one does.
     */
    protected Msg parseMsg(String body) {
        try {
            return gson.fromJson(body, Msg.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
