package com.bratator.android.app.repository;

/**
 * 用户协议数据仓库
 * 处理用户协议页面相关数据操作
 */
public class UserAgreementRepository extends BaseRepository {

    /**
     * 获取用户协议URL
     * @return 用户协议URL
     */
    public String getAgreementUrl() {
        return "https://app.example/#/agreement";
    }

    /**
     * 获取页面标题
     * @return 页面标题
     */
    public String getPageTitle() {
        return "用户协议";
    }
}
