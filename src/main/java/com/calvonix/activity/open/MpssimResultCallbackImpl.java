/*
 * Turns a face score query into the result screen of MpssimActivity. onStart copies each value of
 * a new FaceScoreQuery into this object, and onFinish reads those values to choose the text, image
 * and button. If onStart has not run, every value is null and onFinish takes the first failure
 * branch.
 */
package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.approve.FaceScoreQuery;
import com.calvonix.view.ProgressListener;

final class MpssimResultCallbackImpl implements ProgressListener {

    /**
     * Shown only on success, using Java's default text form of a double.
     */
    private double score;//分数

    private String resultCode;//返回的结果代码

    private String statusCode;//对接口获取结果

    private String statusMessage;//状态信息

    private String errorMessage;//错误信息

    private String errorNo;//失败原因

    private MpssimActivity activity;

    MpssimResultCallbackImpl(MpssimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        // Each getter result is copied once. Every later call to onFinish reads these copies.
        FaceScoreQuery faceScore = new FaceScoreQuery();

        score = faceScore.getScore();

        resultCode = faceScore.getRespCode();

        statusCode = faceScore.getStatus();

        statusMessage = faceScore.getRespInfo();

        errorMessage = faceScore.getErrorInfo();

        errorNo = faceScore.getErrorNo();
    }
    @Override
    public final void onFinish() {
        // The container is made visible on every path before the branches fill it.
        activity.container.setVisibility(View.VISIBLE);
        // Checks run in a fixed order: errorNo, then statusCode, then resultCode. Example: errorNo
        // "0", statusCode "02", resultCode "1000" and score 88.5 give "认证成功" and "颜值：88.5 分".
        if (!"0".equals(errorNo)) {//第一个判断失败原因
            activity.headerImage.setImageResource(activity.resourceHelper.getDrawableId(
                    "zt_open_fail_approve"));
            activity.resultText.setText("认证失败");
            activity.scoreText.setText(errorMessage);
            activity.showRetryButton();
        } else if ("03".equals(statusCode) || "01".equals(statusCode)) {
            activity.headerImage.setImageResource(activity.resourceHelper.getDrawableId(
                    "zt_open_fail_approve"));
            activity.resultText.setText("认证失败");
            activity.scoreText.setText(statusMessage);
            activity.showRetryButton();
        } else {
            if ("1000".equals(resultCode)) {
                activity.headerImage.setImageResource(activity.resourceHelper.getDrawableId(
                        "zt_open_succee_approve"));

                activity.resultText.setText("认证成功");

                activity.scoreText.setText("颜值：" + score + " 分");

                activity.showNextButton();
            } else {
                activity.headerImage.setImageResource(activity.resourceHelper.getDrawableId(
                        "zt_open_fail_approve"));
                activity.resultText.setText("认证失败");
                activity.scoreText.setText("请确保本人操作，核实信息后重新认证");
                activity.showRetryButton();
            }
            // Runs after both outcomes of the resultCode check. It never runs after the two
            // earlier failure branches, which leave the order sequence unchanged.
            activity.appConfig.setOrderSeq("");
        }
    }
}
