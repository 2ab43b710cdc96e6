package com.bratator.android.app.repository;

/**
 * 隐私政策数据仓库
 * 处理隐私政策页面相关数据操作
 */
public class UserPrivacyRepository extends BaseRepository {

    /**
     * 获取隐私政策URL
     * @return 隐私政策URL
     */
    public String getPrivacyPolicyUrl() {
        return "https://app.example/#/privacy";
    }

    /**
     * 缓存隐私政策内容（当前为空实现）
     * @param content 政策内容
     */
    public void cachePrivacyPolicy(String content) {
    }
}
