/*
 * Reads a face-comparison result when a progress task starts and, when it finishes, fills the
 * result screen of MpssimActivityNew with a success or a failure layout. onStart copies the score,
 * local score and status from a new FaceScoreQuery into fields. onFinish reads only those fields
 * and the activity's order sequence, so onStart must run first; before it does, both doubles are
 * 0.0 and status is null. Every failure branch ends in the manpower and retry buttons, and only
 * the success branch shows the next button.
 */
package com.calvonix.activity.open;

import android.text.TextUtils;
import android.view.View;

import com.calvonix.approve.FaceScoreQuery;
import com.calvonix.view.ProgressListener;

final class ApproveStatusCallback implements ProgressListener {
    /**
     * Remote score. It is compared against 0 and 45 and shown on screen as "颜值".
     */
    private double score;
    /**
     * Local score. Below 20 it fails before the remote score is looked at.
     */
    private double localScore;
    private String status;
    private MpssimActivityNew activity;

    ApproveStatusCallback(MpssimActivityNew mpssimActivityNew) {
        this.activity = mpssimActivityNew;
    }

    @Override
    public final void onStart() {
        // Only score, local score and status are kept.
        FaceScoreQuery approveRequest = new FaceScoreQuery();
        this.score = approveRequest.getScore();
        this.localScore = approveRequest.getLocalScore();
        this.status = approveRequest.getStatus();
    }

    @Override
    public final void onFinish() {
        this.activity.container.setVisibility(View.VISIBLE);
        // The order sequence is checked before any score, so an empty one shows the
        // network-failure text even with a high score. No score is displayed in this branch.
        if (TextUtils.isEmpty(this.activity.appConfig.getOrderSeq())) {
            this.activity.headerImage.setImageResource(this.activity.resourceHelper.getDrawableId("zt_open_fail_approve"));
            this.activity.resultText.setText("认证失败");
            this.activity.scoreText.setText("亲网络加载失败哦，请根据动作提示重新尝试");
            this.activity.showManpowerAndRetryButtons();
        } else if (this.localScore < 20.0) {
            this.activity.headerImage.setImageResource(this.activity.resourceHelper.getDrawableId("zt_open_fail_approve"));
            this.activity.resultText.setText("认证失败");
            this.activity.messageText.setText("颜值增长太快，我已认不出你");
            this.activity.scoreText.setText("颜值：" + this.score + " 分");
            this.activity.loadingText.setText("本地颜值：" + this.localScore + " 分");
            this.activity.showManpowerAndRetryButtons();
        } else if (this.score == 0.0) {
            this.activity.headerImage.setImageResource(this.activity.resourceHelper.getDrawableId("zt_open_fail_approve"));
            this.activity.resultText.setText("认证失败");
            this.activity.messageText.setText("现场图片欠佳, 请重新拍摄!");
            this.activity.scoreText.setText("颜值：" + this.score + " 分");
            this.activity.loadingText.setText("本地颜值：" + this.localScore + " 分");
            this.activity.showManpowerAndRetryButtons();
        } else if (this.score > 0.0 && this.score < 45.0) {
            this.activity.headerImage.setImageResource(this.activity.resourceHelper.getDrawableId("zt_open_fail_approve"));
            this.activity.resultText.setText("认证失败");
            this.activity.messageText.setText("客户认证失败");
            this.activity.scoreText.setText("颜值：" + this.score + " 分");
            this.activity.loadingText.setText("本地颜值：" + this.localScore + " 分");
            this.activity.showManpowerAndRetryButtons();
        } else {
            // To get here, orderSeq is set, localScore is at least 20, and score is neither 0 nor
            // in the range from 0 up to but not including 45. That leaves a score of 45 or more, a
            // negative score, or NaN.
            if ("00".equals(this.status)) {
                // A negative or NaN score with status 00 fails here.
                if (this.score >= 45.0) {
                    this.activity.headerImage.setImageResource(this.activity.resourceHelper.getDrawableId("zt_open_succee_approve"));
                    this.activity.resultText.setText("认证成功");
                    this.activity.scoreText.setText("颜值：" + this.score + " 分");
                    this.activity.loadingText.setText("本地颜值：" + this.localScore + " 分");
                    this.activity.showNextButton();
                } else {
                    this.activity.headerImage.setImageResource(this.activity.resourceHelper.getDrawableId("zt_open_fail_approve"));
                    this.activity.resultText.setText("认证失败");
                    this.activity.scoreText.setText("颜值: " + this.score + " 分");
                    this.activity.loadingText.setText("本地颜值：" + this.localScore + " 分");
                    this.activity.showManpowerAndRetryButtons();
                }
            } else {
                this.activity.headerImage.setImageResource(this.activity.resourceHelper.getDrawableId("zt_open_fail_approve"));
                this.activity.resultText.setText("认证失败");
                this.activity.showManpowerAndRetryButtons();
            }
            // Only this last branch clears the order sequence. The three earlier failure branches
            // leave it set.
            this.activity.appConfig.setOrderSeq("");
        }
    }
}
