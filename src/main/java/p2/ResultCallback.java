/*
 * Callback from the result screen's tabs to the screen, carrying the four result-type texts and
 * the items to store.
 */
package p2;

import com.coloros.healthcheck.diagnosis.bean.DetectTypeBean;

import java.util.List;

/**
 * The result screen's tabs hand it what they show, so that it can store the result: the result
 * type each tab stands for (abnormal, optimized, not detected, normal, in that order; empty when
 * the tab has nothing of its kind) and the items the tab keeps in the stored record.
 */
public interface ResultCallback {
    void onResultsReady(String abnormalType, String optimizedType, String notDetectedType, String normalType,
                        List<DetectTypeBean> items);
}
