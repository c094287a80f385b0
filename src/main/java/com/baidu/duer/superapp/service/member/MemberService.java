/*
 * Contract for adding or removing a membership with a token and for checking VIP status.
 */
package com.baidu.duer.superapp.service.member;

public interface MemberService {
    void addMember(Long memberCard, String token);

    void removeMember(Long time, String token);

    boolean isVip();
}
