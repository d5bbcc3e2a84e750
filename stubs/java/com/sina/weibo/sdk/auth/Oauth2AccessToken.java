// Stand-in for the Weibo SDK's Oauth2AccessToken: a signed-in account's token. The sign-in
// stand-in never issues one.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
}
