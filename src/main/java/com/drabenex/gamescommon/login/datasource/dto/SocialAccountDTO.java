package com.drabenex.gamescommon.login.datasource.dto;

/**
 * A social network account (network name, its user id and access token) sent to log in, sign up,
 * link or check it.
 */
public class SocialAccountDTO {

    private String network;
    private String id;
    private String access_token;
    private String email;
    private UserInfo user_info;

    public SocialAccountDTO(String network, String id, String accessToken) {
        this.network = network;
        this.id = id;
        this.access_token = accessToken;
    }

    public SocialAccountDTO(String network, String id, String accessToken, UserInfo userInfo) {
        this(network, id, accessToken);
        this.user_info = userInfo;
    }

    public SocialAccountDTO(String network, String id, String accessToken, UserInfo userInfo, String email) {
        this(network, id, accessToken, userInfo);
        this.email = email;
    }
}
