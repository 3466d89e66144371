/*
 * Lists the recognised status codes as enum constants, each pairing a readable message with its
 * number: 200 for success, 601 to 608 for request and account failures, and 10001 to 10004 for
 * token problems.
 */
package com.quatalio.gamebox.net;

public interface ResponseCode {
    /**
     * All numbers are distinct, but no map from number to constant is kept, so matching a number
     * means scanning values().
     */
    public enum Code {
        OJBK("Success", 200),

        NICKNAME_EXIST("MC小游戏 昵称被占用", 601),
        NICKNAME_TOOMUCH("MC小游戏 昵称太多", 602),
        ACCOUNT_ERROR("帐号密码错误", 603),
        ACCOUNT_UNFOUND("帐号不存在", 604),
        PARAMS_ERROR("参数不符合规范", 605),
        DB_ERROR("参数不符合规范", 606),
        REQUEST_TOO_MUCH("请求次数过多", 607),
        ACCOUNT_EXIST("帐号、邮箱等已存在", 608),
        OP_TOKEN_UNFOUND("token不存在 请强制手动重新登录", 10001),
        OP_TOKEN_TIMEOUT("token已过期 请客户端重新登录", 10002),
        OP_TOKEN_MACCHANGE("用户设备信息发生变化，强制下线", 10003),
        OP_TOKEN_IPCHANGE("用户设备IP信息发生变化，客户端视情况而定", 10004);

        private String desc;
        private int code;

        Code(String desc, int code) {
            this.desc = desc;
            this.code = code;
        }

        public String getDesc() {
            return desc;
        }

        public int getCode() {
            return code;
        }
    }
}
