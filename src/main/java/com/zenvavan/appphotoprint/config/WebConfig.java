/*
 * Addresses of the shop server. Every one is built on one base address, the system property
 * "shop.server" (ending with "/"), which points at this machine's shop server by default. Constants
 * ending with "?", "/" or "=" get their query or id appended by the caller.
 */
package com.zenvavan.appphotoprint.config;

/**
 * BASE is not a compile-time constant, so none of these fields is inlined into callers; all of
 * them are computed once when the class loads.
 */
public class WebConfig {
    /**
     * The property is read only at class loading, so setting "shop.server" afterwards does not
     * move any of these addresses.
     */
    private static final String BASE = System.getProperty("shop.server", "http://127.0.0.1:8080/");

    // member
    public static final String URL_LOGIN = BASE + "api/login";
    public static final String URL_OAUTH_LOGIN = BASE + "api/oauth-login";
    public static final String URL_LOGOUT = BASE + "api/logout";
    /**
     * Takes no id and is the public-token lookup, unlike URL_GET_AIPS_MEMBER just below, which
     * ends with "/" for an appended member path.
     */
    public static final String URL_GET_AIPS_MEMBER_BY_PUBLICTOKEN = BASE + "api/member";
    public static final String URL_GET_AIPS_MEMBER = BASE + "api/member/";
    public static final String URL_UPDATE_INVOCIE_EMAIL = BASE + "api/invoice-email";
    public static final String URL_UPDATE_NOTIFI_INFO = BASE + "api/notifi-info";
    public static final String URL_CAPTCHA_URL = BASE + "api/captcha";
    public static final String URL_CHECK_DUP_NAME_URL = BASE + "api/check-username";
    public static final String URL_AJAX_SIGN_UP = BASE + "api/signup";

    // app and products
    public static final String URL_VERSION_INFO = BASE + "api/version";
    public static final String URL_GET_PRODUCTS = BASE + "api/products";
    /**
     * Both this and URL_GET_PRICE end with "?", so the caller supplies the whole query string.
     */
    public static final String URL_GET_PRODUCT_OPTION = BASE + "api/product-option?";
    public static final String URL_GET_PRICE = BASE + "api/price?";
    public static final String URL_GET_PARTY = BASE + "api/party";

    // upload and orders
    public static final String URL_CO_EDITION_UPLOAD = BASE + "coedition/upload";
    public static final String URL_MAKE_BATCH_ORDER = BASE + "api/batch-order";
    public static final String URL_UPDATE_FILE_INFO = BASE + "api/file-info";
    public static final String URL_UPLOAD_HANDLER = BASE + "upload";
    public static final String URL_ADD_ORDER = BASE + "api/order/add";
    public static final String URL_SAVE_ORDER = BASE + "api/order/save";
    /**
     * The order list's paging or filter query is appended after "?".
     */
    public static final String URL_GET_ORDER_LIST = BASE + "api/orders?";
    public static final String URL_DELETE_ORDER = BASE + "api/order/cancel";

    // payment and deposit
    public static final String URL_ADD_DEPOSIT = BASE + "api/deposit";
    /**
     * The deposit's id is appended after the slash; URL_GET_PAYMENT_ORDER does the same for an
     * order.
     */
    public static final String URL_GET_PAYMENT = BASE + "pay/deposit/";
    public static final String URL_GET_ONLINE_DEPOSIT_STATUS = BASE + "api/deposit/status?";
    public static final String URL_GET_PAYMENT_ORDER = BASE + "pay/order/";
    public static final String URL_GET_APP_ORDER_INFO = BASE + "api/allpay/order-info?";
    /**
     * The order id is appended directly, since the query is already open at "orderId=".
     */
    public static final String LINEPAY = BASE + "api/linepay/request?orderId=";
    /**
     * AppDispatchActivity appends the encoded query of LINE Pay's return link here unchanged.
     */
    public static final String LINEPAY_RECEIVE = BASE + "api/linepay/confirm?";

    // pages opened in the browser
    public static final String URL_DEPOSITHISTORY = BASE + "member/deposit-history";
    public static final String URL_QUERY_PWD = BASE + "member/forgot-password";
    public static final String URL_PROVISION1 = BASE + "member/terms";
    public static final String URL_PROVISION2 = BASE + "member/privacy";
    public static final String ZENVAVAN_LINK1 = BASE + "links/1";
    public static final String ZENVAVAN_LINK2 = BASE + "links/2";
    public static final String ZENVAVAN_LINK4 = BASE + "links/4";
    public static final String ZENVAVAN_LINK5 = BASE + "links/5";
}
