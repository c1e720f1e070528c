/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * The logged-in member: HSP's member number and the identity provider's data (JSON).
 */
package com.ixrorio.hsp.auth.login;

public class LoginMemberInfo {
    public long memberNo;
    public String reserved;

    public LoginMemberInfo(long memberNo, String reserved) {
        this.memberNo = memberNo;
        this.reserved = reserved;
    }

    @Override
    public String toString() {
        return "LoginMemberInfo[" + memberNo + " " + reserved + "]";
    }
}
