package com.ralbetec.jalnoren.recommendapp.home.anim;

/**
 * <p>类说明：动画接口</p>
 */
public interface AnimController {
    /**
     * 3秒后开始执行动画，之后循环执行动画
     */
    void start();

    /**
     * 停止播放动画
     */
    void stop();

    /**
     * 销毁动画
     */
    void destoryPlay();

    /**
     * 暂停动画
     */
    void pausePlay();

    /**
     * 恢复动画
     */
    void resumePlay();
}
