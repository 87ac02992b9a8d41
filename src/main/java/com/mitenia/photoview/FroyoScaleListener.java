package com.mitenia.photoview;

import android.view.ScaleGestureDetector;

/**
 * Passes each pinch step of the scale detector on to the detector's gesture listener.
 */
class FroyoScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    final VersionedGestureDetector detector ;

    FroyoScaleListener(VersionedGestureDetector detector) {
        this.detector = detector ;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleDetector) {
        detector.listener.onScale(scaleDetector.getScaleFactor(), scaleDetector.getFocusX(), scaleDetector.getFocusY()) ;
        return true ;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
        return true ;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleDetector) {
        // nothing to finish
    }
}
