/*
 * Reads and writes one ScoreInfoBean as JSON under score_info, and turns ScoreBean rewards into
 * toasts through the score_reward and score_tip strings. showScoreReward and showScoreTip only
 * forward to the two showScore overloads.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import android.content.Context;

import com.jalnoren.android.fw.bean.ScoreBean;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.PreferencesHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.ScoreInfoBean;

/**
 * The user's score (coins, level, rank, first-time task flags), kept as JSON in preferences, and the
 * toasts that tell a reward.
 */
public class ScoreManager {

    private static final String PREFS = "score_manager";
    private static final String KEY_SCORE = "score_info";

    public static ScoreInfoBean getScoreInfo() {
        // Returns whatever JsonHelper.fromJson gives for the stored text; when nothing is stored,
        // it is handed null.
        return JsonHelper.fromJson(PreferencesHelper.getInstance(PREFS).getString(KEY_SCORE, null),
                ScoreInfoBean.class);
    }

    public static void saveScoreInfo(ScoreInfoBean scoreInfo) {
        // A null scoreInfo is passed on as a null string rather than as JSON.
        PreferencesHelper.getInstance(PREFS).putString(KEY_SCORE, scoreInfo == null ? null : JsonHelper.toJson(scoreInfo));
    }

    /** Tells the coins and exp a reward gave (nothing when both are 0). */
    public static void showScore(Context context, ScoreBean score) {
        // A reward with only coins, or only exp, still shows; when both are zero or negative
        // nothing shows.
        if (context == null || score == null || (score.getCoin() <= 0 && score.getExp() <= 0)) {
            return;
        }
        // score_reward takes the coin count and then the exp count as its format arguments.
        ToastHelper.showToast(context.getString(R.string.score_reward, score.getCoin(), score.getExp()));
    }

    public static void showScoreReward(Context context, ScoreBean score) {
        showScore(context, score);
    }

    /**
     * Tells an action's result: with coins earned "title +n action" style text, otherwise the title
     * alone.
     */
    public static void showScore(Context context, ScoreBean score, String title, String action) {
        if (context == null) {
            return;
        }
        // Exp is never shown here. score_tip's arguments are title, action and coins, in that
        // order. With no coins the title alone shows, and action is not used.
        if (score != null && score.getCoin() > 0) {
            ToastHelper.showToast(context.getString(R.string.score_tip, title, action, score.getCoin()));
        } else {
            ToastHelper.showToast(title);
        }
    }

    public static void showScoreTip(Context context, ScoreBean score, String title, String action) {
        showScore(context, score, title, action);
    }
}
