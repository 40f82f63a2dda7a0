// Stand-in for the Umeng social SDK (not served by any registry), written from its callers
// (AlkMainActivity): the SDK's public name of the service factory.
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return a_2.a(descriptor);
    }
}
