// Stand-in for Tencent TLS (sign-in service) TLSUserInfo: a signed-in account.
package tencent.tls.platform;

public class TLSUserInfo {
    public String identifier;

    public TLSUserInfo(String identifier) {
        this.identifier = identifier;
    }
}
