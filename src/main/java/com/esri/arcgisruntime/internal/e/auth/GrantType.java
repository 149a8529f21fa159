package com.esri.arcgisruntime.internal.e.auth;

/**
 * Indicates the type of grant in an {@link OAuthTokenRequest}.
 */
public enum GrantType {
    /**
     * Each constant selects the grant_type value and the parameter name that OAuthTokenRequest
     * sends.
     */
    AUTH_CODE,
    REFRESH_TOKEN,
    EXCHANGE_REFRESH_TOKEN
}
