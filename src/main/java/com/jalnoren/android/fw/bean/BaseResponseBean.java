/*
 * Reply envelope that adds result code, message, score and total count to the inherited fields. It
 * redefines success by resultCode, so the inherited status no longer affects isSuccess for this
 * type.
 */
package com.jalnoren.android.fw.bean;

/**
 * Reply envelope of the OLD user / forum endpoints:
 * {"resultCode":1,"resultMessage":"...","data":...,"score":{...},"totalcount":n}, plus the
 * catalogue fields of {@link BaseRespBean} the same servers send. resultCode 1 is success; any other
 * code is an error told by resultMessage.
 */
public class BaseResponseBean<T> extends BaseRespBean<T> {

    public static final int CODE_SUCCESS = 1;

    private int resultCode;
    private String resultMessage;
    private ScoreBean score;
    /**
     * A missing key leaves the default 0.
     */
    private int totalcount;

    /**
     * Only resultCode decides success here; a reply with status 1 and resultCode 0 counts as a
     * failure.
     */
    @Override
    public boolean isSuccess() {
        return resultCode == CODE_SUCCESS;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public ScoreBean getScore() {
        return score;
    }

    public void setScore(ScoreBean score) {
        this.score = score;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }
}
