/* Stand-in for the Tencent cloud upload SDK: an upload task and its states (with the state text the
 * app shows and counts). */
package com.tencent.upload.task;

public abstract class ITask {

    public enum TaskState {
        WAITING("等待"),
        SENDING("上传中"),
        SUCCEED("成功"),
        FAILED("失败"),
        PAUSE("暂停"),
        CANCEL("取消");

        private final String desc;

        TaskState(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    private String bucket;
    private String auth;

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getBucket() {
        return bucket;
    }

    public String getAuth() {
        return auth;
    }
}
