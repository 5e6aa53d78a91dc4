/*
 * Event holding nickname, signature, avatar and a reload flag, all fixed at construction and
 * exposed through getters only.
 */
package com.obvolix.event;

/**
 * 个人资料修改后发出：携带修改后的昵称、签名、头像（构造参数里的性别、生日、邮箱不保存），
 * whetherToChange 为 true 时个人中心重新加载资料
 */
public class PersonDataEvent {
    private String nickname;
    private String signature;
    private String header;
    private boolean whetherToChange;

    /**
     * Callers must still pass all seven arguments in order; swapping signature and header compiles
     * silently because both are strings.
     */
    public PersonDataEvent(String nickname, String sex, String birthday, String email,
                           String signature, String header, boolean whetherToChange) {
        this.nickname = nickname;
        this.signature = signature;
        this.header = header;
        this.whetherToChange = whetherToChange;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public String getHeader() {
        return header;
    }

    public boolean isWhetherToChange() {
        return whetherToChange;
    }
}
