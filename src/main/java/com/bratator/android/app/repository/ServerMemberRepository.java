/*
 * Supplies a fixed privacy-policy page address; cachePrivacyPolicy does nothing.
 */
package com.bratator.android.app.repository;

public class ServerMemberRepository extends BaseRepository {
    public String getPrivacyPolicyUrl() {
        return "https://web.company.example/#/serverMember";
    }

    public void cachePrivacyPolicy(String url) {
    }
}
