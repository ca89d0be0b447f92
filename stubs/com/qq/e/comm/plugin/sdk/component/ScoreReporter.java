// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.sdk.component.ScoreReporter): the score report component. Plain.
package com.qq.e.comm.plugin.sdk.component;

public class ScoreReporter {
    public void report(int score) {
    }
}
