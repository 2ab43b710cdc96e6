/*
 * Declares the success and error callbacks for the about-us screen's data layer.
 */
package com.bratator.android.app.repository;

/**
 * 关于我们界面数据仓库
 */
public class AboutUsRepository extends BaseRepository {
    
    /**
     * 数据回调接口
     */
    public interface Callback {
        void onSuccess();
        void onError(String message);
    }
}
