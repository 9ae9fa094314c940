/*
 * Collects fixed network settings as constants: string keys naming each service domain, the IM
 * gateway hosts and their fallback lists, numeric environment ids, two data-center codes, a list
 * of host names grouped as HTTPS hosts, an initially empty list for extra third-party hosts, and
 * the formal environment's host for most service keys. Because this is an interface, every field
 * is implicitly public, static and final; the arrays and the ArrayList are final references only,
 * so their contents can still be changed by any code that reaches them.
 */
package com.brirevan.httplib;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：域名配置类
 *
 */

public interface DomainConfig {

    /**域名key*/
    interface DomainNameConfig {

        /**
         * key
         */
        String GATEWAY_DOMAIN = "gatewayDomain";
        /**
         * Each value is a lookup name, not a host, and its text differs from the field name in
         * case and wording, so code should use the constant rather than retype the string;
         * GATEWAY_DOMAIN above pairs with AppFormalDomain.GATEWAY_DOMAIN.
         */
        String WATCH_DOMAIN = "watchDomain";
        String STORE_DOMAIN = "storeDomain";
        String THEME_DOMAIN = "themeDomain";
        String MOMENT_DOMAIN = "momentDomain";
        String ACTIVITY_DOMAIN = "activityDomain";
        String POINTS_DOMAIN = "pointsDomain";
        String GAME_DOMAIN = "gameDomain";
        String SPORT_DOMAIN = "sportDomain";
        String LOCATION_DOMAIN = "locationDomain";
        /**
         * Emoji has no host in AppFormalDomain, and neither do the shop, both IM join keys, the IM
         * backup key, SSO or H5, so their hosts are fixed nowhere in this interface.
         */
        String EMOJI_DOMAIN = "emojiDomain";
        /**
         * Its formal host is AppFormalDomain.THIRD_PARTY_DOMAIN; the two field names differ, so
         * matching the key set and the host set by field name would miss this pair.
         */
        String THIRD_DOMAIN = "thirdDomain";
        /**
         * In the formal set CHAT_DOMAIN and WATCH_DOMAIN hold the same host, so this key and the
         * watch key lead to one server there.
         */
        String CHAT_DOMAIN = "chatDomain";
        String SHOP_DOMAIN = "shopDomain";
        /**
         * Grey and formal IM join each have their own key; ImDomain below likewise holds one grey
         * and one formal gateway host.
         */
        String IM_JOIN_GREY_DOMAIN = "imJoinGreyDomain";
        String IM_JOIN_DOMAIN = "imJoinDomain";
        String IM_BACK_UP_DOMAIN = "imBakcupDomainList";
        String SSO_DOMAIN = "ssoDomain";
        String ROUTE_DOMAIN = "routeDomain";
        String WEATHER_DOMAIN = "weatherDomain";
        String H5_DOMAIN = "h5Domain";
    }


    /**
     * im域名
     */
    interface ImDomain{
        /**
         * Written as host and port with no scheme; this value is also the last element of
         * FORMAL_STANDBY, so walking that list in order ends back on the primary gateway.
         */
        String FORMAL_DOMAIN = "gw.im.watchhub.example:8000";
        /**
         * Grey counterpart in the same host:port form; GRAY_STANDBY is empty, so this interface
         * gives the grey gateway no fallback.
         */
        String GREY_DOMAIN = "gw.beta.im.watchhub.example:8000";
        //灰度网关备用域名
        String[] GRAY_STANDBY = {};
        //im应急域名
        String[] FORMAL_STANDBY = {"203.0.113.10:1883", "203.0.113.10:8000", FORMAL_DOMAIN};
    }

    /**
     * 域名id
     */
    interface DomainIdConfig{
        /**
         * Ids are int constants, whereas AppFormalDomain.ENV_ID stores this same 1 as a String, so
         * the two need a conversion before they can be compared.
         */
        int OFFICIAL_ENV=1;//正式环境
        int GREY_ENV=2;//灰度环境
        int DEVELOP_ENV=3;//开发环境
        int MOUDULE_ENV=4;//模组环境
        int INTEGRATION_ENV=5;//集成环境
        int IM_VERSION_3_ENV=6;//im3环境
        /**
         * Value 9 follows 6 with 7 and 8 unassigned, so these ids are not a contiguous range and
         * must not be used as array indexes.
         */
        int PRE_INTEGRATION_ENV=9;//预集成环境
    }

    /**
     * 数据中心
     */
    interface DataCenterConfig{
        /**
         * Plain code strings with no link to any host list here, so picking one data center or the
         * other changes none of the hosts in this interface.
         */
        String EUROPE_DATA_CENTER = "DE_FRA";
        String ASIA_DATA_CENTER = "CN_BJ";
    }

    /**
     * https域名列表
     */
    String[] HTTPS_DOMAIN_ARRAY = new String[] {
            "watch.watchhub.example",
            "store.watch.watchhub.example",
            "talentshow.watch.watchhub.example",
            "points.watchhub.example",
            "oauth.watch.watchhub.example",
            "open.watch.watchhub.example",
            "chat.watch.watchhub.example",
            "location.watch.watchhub.example",
            "thirdparty.watch.watchhub.example",
            "game.watch.watchhub.example",
            "weather.watch.watchhub.example",
            "act.watchhub.example",
            "energybean.watch.watchhub.example",
            "static.watch.watchhub.example",
            "sport.watch.watchhub.example",
            "moment.watch.watchhub.example",
            "www.watch.watchhub.example",
            "pay.paystar.example",
            "www.pay.paystar.example",
            "article.paystar.example",
            "upload-file.paystar.example",
            "admin.article.paystar.example",
            "oper.paystar.example",
            "user.paystar.example",
            "gray.paystar.example",
            "account.watchhub.example",
            "admin.acct-net.example",
            "account.acct-com.example",
            "appoffice.watchhub.example",
            "account.acct-net.example",
            "account.global.watchhub.example",
            "pay.acct-com.example",
            "paduser.padhub.example",
            "mark.acct-net.example",
            "sms.watchhub.example",
            "theme.watch.watchhub.example",
            "accountm.acct-net.example",
            "yun.kidcloud.example",
            "wxcrm.watchhub.example",
            "oauth.watchhub.example",
            "accountsea.acct-net.example",
            "account.kidcloud.example",
            "open.watchhub.example",
            "i18n.watch.watchhub.example",
            "i18n.points.watchhub.example",
            "i18n.weather.watch.watchhub.example",
            "i18n.static.watch.watchhub.example",
            "i18n.location.watch.watchhub.example",
            "i18n.open.watch.watchhub.example",
            "i18n.act.watchhub.example",
            "i18n.chat.watch.watchhub.example",
            "i18n.thirdparty.watch.watchhub.example",
            "i18n.store.watch.watchhub.example",
            "i18n.oauth.watch.watchhub.example",
            "i18n.sport.watch.watchhub.example",
            "i18n.game.watch.watchhub.example",
            "resource.watch.watchhub.example",
            "down.im.watchhub.example",
            "storefs.watch.watchhub.example",
            "storefs-pvt.watch.watchhub.example",
            "smartwatch.cdn-bucket.example",
            "actcdn.watchhub.example",
            "qiniu.video.down.im.watchhub.example",
            "watchcdn-pvt.watchhub.example",
            "watchcdn.watchhub.example",
            "api.watch.watchhub.example",
            "watch.develop.watchhub.example",
            "www.watch.develop.watchhub.example",
            "test3.watchhub.example",
            "static.module.watch.watchhub.example",
            "i18n.oauth.develop.watchhub.example",
            "points.develop.watchhub.example",
            "location.develop.watchhub.example",
            "act.alpha.watchhub.example",
            "i18n.open.alpha.watchhub.example",
            "i18n.static.alpha.watchhub.example",
            "theme.watch.module.watchhub.example",
            "chat.alpha.watchhub.example",
            "game.module.watch.watchhub.example",
            "store.module.watchhub.example",
            "i18n.game.alpha.watchhub.example",
            "theme.watch.develop.watchhub.example",
            "i18n.gw.im.module.watchhub.example",
            "open.alpha.watchhub.example",
            "act.develop.watchhub.example",
            "gzucloud.account.watchhub.example",
            "i18n.static.module.watchhub.example",
            "game.develop.watch.watchhub.example",
            "i18n.account.develop.watchhub.example",
            "points.module.watchhub.example",
            "sport.develop.watch.watchhub.example",
            "theme.watch.alpha.watchhub.example",
            "i18n.store.develop.watchhub.example",
            "gzucloud.account.global.watchhub.example",
            "i18n.thirdparty.develop.watchhub.example",
            "i18n.thirdparty.module.watchhub.example",
            "location.alpha.watchhub.example",
            "oauth.alpha.watchhub.example",
            "test.acct-net.example",
            "gzucloud.i18n.watch.watchhub.example",
            "i18n.game.develop.watchhub.example",
            "i18n.location.module.watchhub.example",
            "gzucloud.game.watch.watchhub.example",
            "ts.shop.paystar.example",
            "i18n.alpha.watchhub.example",
            "pay.test.paystar.example",
            "i18n.oauth.alpha.watchhub.example",
            "i18n.develop.watchhub.example",
            "i18n.act.alpha.watchhub.example",
            "gzucloud.thirdparty.watch.watchhub.example",
            "gzucloud.chat.watch.watchhub.example",
            "i18n.open.develop.watchhub.example",
            "chat.module.watchhub.example",
            "test-https.acct-net.example",
            "i18n.module.watchhub.example",
            "i18n.thirdparty.alpha.watchhub.example",
            "location.module.watchhub.example",
            "oauth.develop.watchhub.example",
            "i18n.sport.module.watchhub.example",
            "i18n.chat.module.watchhub.example",
            "thirdparty.alpha.watchhub.example",
            "i18n.chat.alpha.watchhub.example",
            "sport.alpha.watch.watchhub.example",
            "gzucloud.watch.watchhub.example",
            "i18n.sport.develop.watchhub.example",
            "thirdparty.module.watchhub.example",
            "gzucloud.sport.watch.watchhub.example",
            "ite.acct-net.example",
            "act.module.watchhub.example",
            "i18n.open.module.watchhub.example",
            "points.alpha.watchhub.example",
            "i18n.location.develop.watchhub.example",
            "store.develop.watchhub.example",
            "i18n.chat.develop.watchhub.example",
            "i18n.push.im.module.watchhub.example",
            "i18n.account.module.watchhub.example",
            "static.develop.watch.watchhub.example",
            "watch.module.watchhub.example",
            "i18n.location.alpha.watchhub.example",
            "acttest.watchhub.example",
            "i18n.act.module.watchhub.example",
            "open.develop.watchhub.example",
            "i18n.points.develop.watchhub.example",
            "i18n.points.module.watchhub.example",
            "i18n.gw.im.develop.watchhub.example",
            "i18n.store.module.watchhub.example",
            "open.module.watchhub.example",
            "static.alpha.watch.watchhub.example",
            "i18n.store.alpha.watchhub.example",
            "gzucloud.store.watch.watchhub.example",
            "i18n.sport.alpha.watchhub.example",
            "watch.alpha.watchhub.example",
            "gzucloud.points.watchhub.example",
            "chat.develop.watchhub.example",
            "gzucloud.static.watch.watchhub.example",
            "thirdparty.develop.watchhub.example",
            "i18n.game.module.watchhub.example",
            "i18n.oauth.module.watchhub.example",
            "i18n.static.develop.watchhub.example",
            "i18n.act.develop.watchhub.example",
            "game.alpha.watch.watchhub.example",
            "store.alpha.watchhub.example",
            "oauth.module.watchhub.example",
            "gzucloud.location.watch.watchhub.example",
            "sport.module.watch.watchhub.example",
            "i18n.push.im.develop.watchhub.example",
            "api.module.watch.watchhub.example",
    };


    /**
     * 第三方扩充列表
     */
    List<String> THIRD_HTTPS_DOMAIN_ARRAY = new ArrayList<>();

    /**
     * 正式环境域名配置
     */
    interface AppFormalDomain{
        /**
         * Holds "1", the String form of DomainIdConfig.OFFICIAL_ENV; parse it before comparing
         * with that int, because equals between a String and an Integer is always false.
         */
        String ENV_ID="1";//域名 id
        /**
         * Chinese label naming the formal environment, kept beside its id.
         */
        String DNV_NAME="正式环境";//域名id对应的中文名称
        /**
         * These hosts carry no scheme, port or path, unlike ImDomain's entries, which include a
         * port.
         */
        String WATCH_DOMAIN = "watch.watchhub.example";
        String ACTIVITY_DOMAIN = "act.watchhub.example";
        String STORE_DOMAIN = "store.watch.watchhub.example";
        String MOMENT_DOMAIN = "moment.watch.watchhub.example";
        String THEME_DOMAIN = "theme.watch.watchhub.example";
        /**
         * Same host as WATCH_DOMAIN above, so chat and watch requests in this environment go to
         * one host.
         */
        String CHAT_DOMAIN = "watch.watchhub.example";
        String LOCATION_DOMAIN = "location.watch.watchhub.example";
        String POINTS_DOMAIN = "points.watchhub.example";
        /**
         * The only host in this set that HTTPS_DOMAIN_ARRAY does not list; every other host here,
         * the gateway included, appears in that array.
         */
        String ROUTE_DOMAIN = "route.watchhub.example";
        String SPORT_DOMAIN = "sport.watch.watchhub.example";
        String WEATHER_DOMAIN = "weather.watch.watchhub.example";
        String GAME_DOMAIN = "game.watch.watchhub.example";
        String THIRD_PARTY_DOMAIN = "thirdparty.watch.watchhub.example";
        /**
         * Formal host for the DomainNameConfig GATEWAY_DOMAIN key.
         */
        String GATEWAY_DOMAIN = "api.watch.watchhub.example";
    }


}
