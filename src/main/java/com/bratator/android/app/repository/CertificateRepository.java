/*
 * Supplies the certificate screen with a constant page address that needs no request and no stored
 * state.
 */
package com.bratator.android.app.repository;

/**
 * 认证界面数据仓库
 */
public class CertificateRepository extends BaseRepository {
    
    /**
     * 获取隐私政策页URL
     */
    public String getPrivacyPolicyUrl() {
        return "https://app.vendor.example/#/certificate";
    }
    
    /**
     * 缓存隐私政策页（空实现）
     */
    public void cachePrivacyPolicy(String url) {
    }
}
