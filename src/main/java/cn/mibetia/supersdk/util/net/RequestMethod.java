/*
 * The two HTTP verbs an HttpRequest can carry; POST is its default.
 */
package cn.mibetia.supersdk.util.net;

public enum RequestMethod {
    GET, POST
}
